/*
 * Returns parsed responses through a file cache, with a timestamp per key in SharedPreferences
 * deciding freshness. getOrFetch refetches, parses and saves when the timestamp is missing or at
 * least three minutes old. It then reads the object back from the file in every case. The
 * preferences field is static, so every new ReportCache reassigns it to the same named store.
 */
package com.obdera.chinaacc.caishui.report.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obdera.chinaacc.caishui.report.model.base.Failable;
import com.obdera.chinaacc.caishui.report.parser.JsonParser;
import com.obdera.chinaacc.caishui.shopping.api.UrlFetcher;
import com.obdera.lib.codec.StringEncoder;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;

/**
 * 自定义的一个简单的缓存策略:根据时间来判定是否需要更新缓存 如果匹配上一次更新时间点 超过 3分钟,那么就表名缓存过期
 *
 */
public class ReportCache  {
	private Context context;

	 protected static SharedPreferences preferences;

	private static final String TAG=ReportCache.class.getSimpleName();
	public ReportCache(Context context) {
		this.context = context;
		// TAG doubles as the preferences file name.
		preferences=context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	
	/**
	 * 从网络或者缓存中读取数据
	 *
	 */
	public <T> T getOrFetch(Class<T> clz,String url,String cacheKey){
		//生成一个Key
		String key=buildKey(cacheKey);
		Object res=null;
		if(isExpired(key)){
			String data=UrlFetcher.fetchText(url);
			Object parsed=JsonParser.parse(clz, data);
			// The same encoded key names both the cache file and the timestamp entry.
			ObjectFileStore.saveObject(context, key, parsed);
			//更新时间戳
			updateTimestamp(key);
		}
		try {
			// Reading back right after a save means the caller always gets the file's copy; a
			// failed save or load shows up here as null.
			res=ObjectFileStore.loadObject(context, key);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			updateTimestamp(key);
		}
		//如果没有读取到,那么去更新一下缓存时间戳
		if(res==null){
			// A null result, or a Failable that reports failure, also renews the timestamp.
			// isExpired then returns false for three minutes, and calls in that window reuse
			// whatever the file holds.
			updateTimestamp(key);
		}else if(res instanceof Failable){
			if(((Failable)res).isFailed()){
				updateTimestamp(key);
			}
		}
		// The cast is unchecked, so a file holding another type fails only where the caller
		// assigns the result.
		return (T)res;
	}
	
	/**
	 * 根据多个参数生成key
	 * @return
	 */
	private String buildKey(String...args){
		StringBuilder sb=new StringBuilder();
		for (String string : args) {
			// Arguments are joined with no separator, so ("ab","c") and ("a","bc") give the same
			// key.
			sb.append(string);
		}
		return StringEncoder.encode(sb.toString());
	}
	
	/**
	 * 更新时间戳
	 */
	private void updateTimestamp(String key){
		if (preferences != null&&StringUtil.isNotNull(key)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, DateUtil.currentTime());
			editor.commit();
		}
	}
	/**
	 * 从缓存中判定缓存上一次时间戳是否有效
	 * @param key 缓存时间戳key
	 * @return
	 */
	private boolean isExpired(String key){
		boolean needRecache = true;
		// A missing entry, or one DateUtil cannot validate or parse, leaves needRecache true.
		String preTime = preferences.getString(key, "");
		if (DateUtil.isValid(preTime)) {
			Date past = DateUtil.parse(preTime);
			if (past != null) {
				Date now = DateUtil.parse(DateUtil.currentTime());
				long diff = now.getTime() - past.getTime();
				Log.i("缓存时间差",diff+"");
				// The limit is 3*60*1000 = 180000 ms: a diff of 179999 counts as fresh and 180000
				// as expired.
				if (diff < 3 * 60 * 1000L) {
					needRecache=false;
				}
			}
		}
		return needRecache;
	}
	
	
	
}
