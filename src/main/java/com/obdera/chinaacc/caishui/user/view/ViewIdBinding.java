/*
 * Field annotation carrying a view id; runtime retention keeps it readable through reflection
 * while the app runs.
 */
package com.obdera.chinaacc.caishui.user.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性绑定控件id的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewIdBinding {
	int viewId();
}
