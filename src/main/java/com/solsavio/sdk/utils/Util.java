/*
 * Derives a device id that stays fixed for identical builds by hashing the joined Build strings
 * into a name-based UUID.
 */
package com.solsavio.sdk.utils;

import android.os.Build;

import java.util.UUID;

public class Util {

	/**
	 * A device id that stays the same for the device: a name-based UUID of its build fields.
	 */
	public static String getDeviceParams() {
		String device = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.BOARD;
		// getBytes uses the platform charset; two devices with the same brand, manufacturer,
		// model, device and board strings get the same id.
		return UUID.nameUUIDFromBytes(device.getBytes()).toString();
	}
}
