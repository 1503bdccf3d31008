/*
 * Stand-in for the Facebook SDK 3 Response (a sign-in service): the answer to a request.
 */
package com.facebook;

/**
 * Has no members, where the SDK's Response carries getError and the graph object.
 */
public class Response {
}
