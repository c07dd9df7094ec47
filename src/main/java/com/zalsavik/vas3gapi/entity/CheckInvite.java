/*
 * Result subtype for invite checks, adding no fields of its own.
 */
package com.zalsavik.vas3gapi.entity;

public class CheckInvite extends Result {
}
