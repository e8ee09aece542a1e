/*
 * Detects the device brand once by testing Build.FINGERPRINT for case-sensitive substrings, and
 * shares the result through a lazily created single instance. Every flag is set when the instance
 * is built. Model flags such as the Xiaomi and Samsung models also require their brand flag. This
 * works because field initializers run in order and read the brand fields declared above them.
 */
package com.weldator.control;

import android.os.Build;

/**
 * 设备品牌判定单例类.
 */
public final class DeviceBrandFlags {
	/** 小米判定，用于音乐控制 . */
	public boolean isXiaomi = (Build.FINGERPRINT.contains("Xiaomi")) ? true
			: false;
	/** 小米 ICS 设备判定. */
	private boolean isXiaomiIcs = (isXiaomi && (Build.FINGERPRINT.contains("ICS"))) ? true
			: false;
	/** 小米 aries 设备判定. */
	private boolean isXiaomiAries = (isXiaomi && (Build.FINGERPRINT
			.contains("aries"))) ? true : false;
	/** 小米 pisces 设备判定. */
	private boolean isXiaomiPisces = (isXiaomi && (Build.FINGERPRINT
			.contains("pisces"))) ? true : false;

	/** 三星判定. */
	public boolean isSamsung = (Build.FINGERPRINT.contains("samsung")) ? true
			: false;
	/** I9300 设备判定. */
	private boolean isSamsungI9300 = (isSamsung && (Build.FINGERPRINT.contains("I9300"))) ? true
			: false;

	/** HTC判定. */
	public boolean isHtc = (Build.FINGERPRINT.contains("htc")) ? true : false;
	/** 索尼判定. */
	public boolean isSony = (Build.FINGERPRINT.contains("Sony")) ? true : false;
	/** 魅族判定. */
	public boolean isMeizu = (Build.FINGERPRINT.contains("meizu")) ? true
			: false;
	/** Yusun判定. */
	public boolean isYusun = (Build.FINGERPRINT.contains("Yusun")) ? true
			: false;

	/** 谷歌判定. */
	public boolean isGoogle = (Build.FINGERPRINT.contains("google")) ? true
			: false;
	/** 谷歌 hammerhead 设备判定. */
	private boolean isHammerhead = (Build.FINGERPRINT.contains("hammerhead")
			&& isGoogle ? true : false);
	/** vivo判定. */
	private boolean isVivo = (Build.FINGERPRINT.contains("vivo")) ? true
			: false;

	/** 单例对象. */
	private static DeviceBrandFlags sInstance;

	/** 私有构造器. */
	private DeviceBrandFlags() {
	}

	/**
	 * 获取单例对象.
	 * 
	 * @return 单例
	 */
	public static DeviceBrandFlags getInstance() {
		// The instance is created on the first call only, and later calls return the same object,
		// so the fingerprint is tested once per loaded class.
		if (sInstance == null) {
			sInstance = new DeviceBrandFlags();
		}
		return sInstance;
	}
}
