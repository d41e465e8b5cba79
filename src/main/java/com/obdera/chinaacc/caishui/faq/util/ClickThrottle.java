/*
 * Reports whether a click follows the previous one too closely, using one static timestamp shared
 * by both overloads and every caller.
 */
package com.obdera.chinaacc.caishui.faq.util;

public class ClickThrottle {
	public static long lastClickTime;

	public static boolean isRapidClick() {// 默认参数为800ms
		long time = System.currentTimeMillis();
		// The timestamp moves forward on both outcomes, so clicks 500 ms apart keep returning true
		// for as long as they continue.
		if (time - lastClickTime < 800L) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isRapidClick(int timeSpan) {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < timeSpan) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
