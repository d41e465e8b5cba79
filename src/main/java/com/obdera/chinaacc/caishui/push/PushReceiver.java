/*
 * Stores the text of each pushed message it receives in the local message table through a new
 * MessageDao.
 */
package com.obdera.chinaacc.caishui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.caishui.push.db.MessageDao;

/**
 * Receives a pushed message (action {@link #ACTION}, text in the extra {@link #EXTRA_MESSAGE}) and
 * stores it for 我的 → 消息.
 */
public class PushReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.obdera.chinaacc.caishui.push.MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra(EXTRA_MESSAGE);
		// Broadcasts without the text extra are ignored; an empty string is still stored.
		if (text != null) {
			new MessageDao(context).insertMessage(text);
		}
	}
}
