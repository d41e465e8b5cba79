/*
 * Type annotation carrying a layout resource id; runtime retention keeps it readable through
 * reflection while the app runs.
 */
package com.obdera.chinaacc.caishui.user.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 把布局绑定的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutBinding {
	int layoutId();
}
