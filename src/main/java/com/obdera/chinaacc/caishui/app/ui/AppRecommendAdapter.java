/*
 * Reports a recommendation load back to its AppRecommendView. Both outcomes hide the spinner, and
 * only success attaches this adapter to the list before the parent callback runs.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Context;

import com.obdera.chinaacc.caishui.user.adapter.RecommendAdapter;

class AppRecommendAdapter extends RecommendAdapter {

	final AppRecommendView owner;
	
	AppRecommendAdapter(AppRecommendView owner,String url, Context context) {
		super(url, context);		
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.hideLoading();
		owner.listView.setAdapter(this);
		super.onComplete();
	}

	@Override
	public void onError(Throwable throwable) {
		owner.hideLoading();
		super.onError(throwable);
	}
}
