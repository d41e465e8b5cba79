/*
 * Banner adapter that, when its load completes, stores the loaded data as the owner's items and
 * hands itself to the owner; on error it still hands itself over and leaves items as they were.
 */
package com.obdera.chinaacc.caishui.course.view;

import android.content.Context;

import com.obdera.chinaacc.caishui.course.adapter.BannerPagerAdapter;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

/**
 * 加载顶部信息列表
 */
class CwareLoadTask extends BannerPagerAdapter {

	final TopInformationView owner;

	CwareLoadTask(TopInformationView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		super.onComplete();
		owner.items = (List) this.getData();
		owner.showAdapter(this);
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		owner.showAdapter(this);
		RequestApi.printError(e);
	}
}
