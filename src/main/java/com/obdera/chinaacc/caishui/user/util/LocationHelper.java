/*
 * Wraps the location library's client: the constructor creates it, init registers a listener and
 * sets the options from createLocationOption, and start, stop and requestLocation pass straight
 * through to the client. Each location the client reports is forwarded to the LocationCallback
 * given to setLocationCallback. isGpsEnabled asks the system LocationManager separately and does
 * not use the client.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

/**
 * @说明：百度定位
 */
public class LocationHelper {

	// 定位相关
	private com.baidu.location.LocationClient locationClient;
	private LocationCallback callback; // 监听

	public interface LocationCallback {
		public void onLocation(BDLocation location);
	}

	public class BaiduLocationListener implements com.baidu.location.BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The callback is called without a null check, so setLocationCallback must run before
			// any location is delivered.
			callback.onLocation(location);
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}

	}

	public LocationHelper(Context context) {
		locationClient = new com.baidu.location.LocationClient(context);
	}

	public void init() {
		// 监听器
		BaiduLocationListener listener = new BaiduLocationListener();
		locationClient.registerLocationListener(listener); // 注册监听函数
		// 配置
		com.baidu.location.LocationClientOption option = createLocationOption();
		locationClient.setLocOption(option);
	}

	/**
	 * 开始定位, 第一次定位结果交给监听器
	 */
	public void start() {
		locationClient.start();
	}

	/**
	 * 结束定位
	 */
	public void stop() {
		locationClient.stop();
	}

	/**
	 * 请求百度定位
	 */
	public void requestLocation() {
		locationClient.requestLocation();
	}

	public void setLocationCallback(LocationCallback callback) {
		this.callback = callback;

	}

	/**
	 * 创建定位环境/设置定位参数
	 */
	private com.baidu.location.LocationClientOption createLocationOption() {
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption(); // 定义设置参数的实例
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(0);
		option.disableCache(true);
		option.setPriority(1);
		return option;
	}

	/**
	 * 判断GPS是否打开
	 */
	public boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// This reports only whether the GPS provider is switched on, not whether a fix is
		// available.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
