/*
 * Config properties with typed getters: getString returns null for a missing key, while getInt
 * trims and parses the value and throws on a missing or non-numeric one.
 */
package com.solsavio.sdk.bean;

import java.util.Properties;

/**
 * The SDK config: the key-value pairs of the properties file in assets.
 */
public class GrSDKParams extends Properties {

	public String getString(String key) {
		return getProperty(key);
	}

	public int getInt(String key) {
		return Integer.parseInt(getProperty(key).trim());
	}
}
