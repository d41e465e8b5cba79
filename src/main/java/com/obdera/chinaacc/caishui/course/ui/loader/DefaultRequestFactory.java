/*
 * Concrete RequestFactory that RequestFactory.getInstance creates as its shared instance.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

class DefaultRequestFactory extends RequestFactory {

	DefaultRequestFactory() {
		super();
	}
}
