/*
 * Checks whether the array holds value using equals, so a null value matches a null element.
 */
package com.solsavio.sdk.utils;

import java.util.Arrays;

public class AppUtils {

	public static boolean contain(String[] array, String value) {
		return Arrays.asList(array).contains(value);
	}
}
