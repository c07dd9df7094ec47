/*
 * Result subtype for authentication answers, adding no fields of its own.
 */
package com.zalsavik.vas3gapi.entity;

public class Vas3gService extends Result {
}
