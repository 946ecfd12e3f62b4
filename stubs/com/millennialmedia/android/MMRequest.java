/*
 * Stand-in for the Millennial Media ad request: it keeps the meta values that the app sets.
 */
package com.millennialmedia.android;

import java.util.Map;

public class MMRequest {

	Map<String, String> metaValues;

	public void setMetaValues(Map<String, String> metaValues) {
		this.metaValues = metaValues;
	}
}
