/*
 * Receives the outcome of a ResponseLoader load: either completion or the error.
 */
package com.obdera.chinaacc.caishui.user.data;

public interface LoadCallback {
    void onComplete();

    void onError(Throwable error);
}
