/*
 * Callback for one asynchronous load: onError on failure, onSuccess with the result.
 */
package com.obdera.chinaacc.caishui.faq.ui.widget;

public interface DataCallback<T> {

	public void onError();

	public void onSuccess(T info);
}
