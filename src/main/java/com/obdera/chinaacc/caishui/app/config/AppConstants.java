/*
 * Holds a static app key that stays null until some code assigns it.
 */
package com.obdera.chinaacc.caishui.app.config;

/** 
 * Remark: 程序的常量
 */
public class AppConstants {
	public static String appKey;
}
