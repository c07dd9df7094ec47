/*
 * Result subtype for activation answers, adding no fields of its own.
 */
package com.zalsavik.vas3gapi.entity;

public class ParticipantActivation extends Result {
}
