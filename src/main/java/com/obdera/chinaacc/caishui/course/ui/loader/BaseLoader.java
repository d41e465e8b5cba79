package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;

import com.obdera.frame.cache.CacheChecker;
import com.obdera.lib.util.NetworkUtil;

public class BaseLoader {
	protected Context context;

	public BaseLoader(Context context) {
		this.context = context;
	}

	/**
	 * Marks the cache entry under this key as fresh; nothing is shown.
	 */
	public void markUpdated(String key) {
		CacheChecker.markUpdated(key);
	}

	/**
	 * 网络可用时再交给 {@link CacheChecker} 检查
	 * 
	 * @param requestId
	 *            请求编号
	 * @return 网络可用且检查通过
	 */
	public boolean fetchData(int requestId, String message) {
		// Without a connection the check is skipped and false is returned.
		if (!NetworkUtil.isNetworkAvailable(context))
			return false;
		return CacheChecker.isExpired(requestId, message);
	}

	/**
	 * 使用默认请求编号 1
	 */
	public boolean fetchDefault(String message) {
		return fetchData(1, message);
	}
}
