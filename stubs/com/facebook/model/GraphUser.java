/*
 * Stand-in for the Facebook SDK 3 GraphUser (a sign-in service): the user's graph fields.
 */
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
	/**
	 * Only asMap is declared, where the SDK's GraphUser also has getters such as getId and
	 * getName.
	 */
	Map<String, Object> asMap();
}
