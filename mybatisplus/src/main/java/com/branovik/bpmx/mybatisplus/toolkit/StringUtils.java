/*
 * Wraps mybatis-plus's emptiness checks and adds one that also treats the text 0 as empty.
 */
package com.branovik.bpmx.mybatisplus.toolkit;

/**
 * String checks; hands on to mybatis-plus's StringUtils.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(CharSequence cs) {
		return com.baomidou.mybatisplus.core.toolkit.StringUtils.isEmpty(cs);
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return com.baomidou.mybatisplus.core.toolkit.StringUtils.isNotEmpty(cs);
	}

	/**
	 * Neither empty nor "0".
	 */
	public static boolean isNotZeroEmpty(CharSequence cs) {
		// contentEquals compares characters, so any CharSequence holding 0 counts; null is already
		// rejected by isNotEmpty.
		return isNotEmpty(cs) && !"0".contentEquals(cs);
	}
}
