/*
 * Lets callers ask a parsed result whether building it failed.
 */
package com.obdera.chinaacc.caishui.report.model.base;

public interface Failable
{
	boolean isFailed();
}
