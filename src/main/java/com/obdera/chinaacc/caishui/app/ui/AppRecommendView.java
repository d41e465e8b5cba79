/*
 * Builds the recommended-apps panel and fills it from a remote API. The constructor inflates the
 * layout and creates the AppOpener. loadRecommendations then builds a signed request URL and
 * starts an AppRecommendAdapter, which hides the spinner and attaches itself to the list when it
 * finishes. The package-visible fields listView, adapter and appOpener are shared with that
 * adapter and with the item click listener.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.adapter.RecommendAdapter;
import com.obdera.chinaacc.caishui.user.view.HorizontalListView;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.recommend.AppOpener;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppRecommendView  {

	private View rootView;
	private Context context;
	HorizontalListView listView;
	
	RecommendAdapter adapter;
	private View loadingBar;
	AppOpener appOpener;
	
	public AppRecommendView(Context context){
		this.context = context;
		initViews(context);		
	}

	private void initViews(Context context) {
		rootView = View.inflate(context, R.layout.app_recommend, null);
		listView = (HorizontalListView) rootView.findViewById(R.id.app_list);
		// The view is inflated without a parent, so no layout params come from the XML root;
		// match-parent params are set here instead.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		loadingBar = rootView.findViewById(R.id.loading_bar);			
		//应用打开辅助类
		appOpener=new AppOpener(context);
	}
	
	/**
	 * Without a network, no new adapter is created and adapter keeps its previous value, null on
	 * the first call. The item click listener is bound either way.
	 */
	public void loadRecommendations() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			showLoading();
			
			String url = StringUtil.buildUrl(AppConfig.getInstance().getProperties().getProperty("recommendapi"), buildRequestParams());
			adapter = new AppRecommendAdapter(this, url, context);						
			
			adapter.reload();			
		}
		bindItemClick();
	}
	
	/**
	 * appKey comes from the APPKEY manifest meta-data and falls back to the default literal if the
	 * package lookup fails. pkey is the EncryptUtil.encrypt result over the formatted current
	 * time, the appKey and a fixed suffix. preTime is sent empty.
	 */
	private Map<String,String> buildRequestParams(){
		String appKey="YOUR_APP_KEY";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			appKey = appInfo.metaData.getString("APPKEY");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Logger.info("AppRecommendUI", "AppKey==" + appKey);
		String time = DateUtil
				.formatDate(new Date());
		String pkey = EncryptUtil
				.encrypt(time + appKey + "YOUR_SIGN_SALT");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("appKey", appKey);
		map.put("preTime", "");
		
		return map;
	}
	
	public View getView() {
		return rootView;
	}
	
	private void showLoading(){		
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	final void hideLoading(){		
		loadingBar.setVisibility(View.GONE);
	}
	
	private void bindItemClick() {
		listView.setOnItemClickListener(new AppRecommendItemClickListener(this));
	}

}
