/*
 * Concrete LoaderFactory subclass that adds nothing to its parent.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

class DefaultRegistry extends LoaderFactory {

	DefaultRegistry() {
		super();
	}

}
