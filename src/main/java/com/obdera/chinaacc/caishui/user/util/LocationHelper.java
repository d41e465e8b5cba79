package com.obdera.chinaacc.caishui.user.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

/**
 * @说明：百度定位
 */
public class LocationHelper {

	// 定位相关
	private com.baidu.location.g locationClient;
	/**
	 * Must be set before start, because every location delivered through the listener goes
	 * straight to it.
	 */
	private LocationCallback callback; // 监听

	public interface LocationCallback {
		public void onLocation(BDLocation location);
	}

	public class BaiduLocationListener implements com.baidu.location.c {

		@Override
		public void a(BDLocation location) {
			// Forwards the location with no filtering; callers receive every location exactly as
			// delivered.
			callback.onLocation(location);
		}

		@Override
		public void b(BDLocation location) {

		}

	}

	public LocationHelper(Context context) {
		locationClient = new com.baidu.location.g(context);
	}

	public void start() {
		// 监听器
		BaiduLocationListener listener = new BaiduLocationListener();
		// The listener is registered before the options are applied below.
		locationClient.b(listener); // 注册监听函数
		// 配置
		com.baidu.location.j option = createLocationOption();
		locationClient.a(option);
	}

	/**
	 * 结束定位
	 */
	public void stop() {
		locationClient.b();
	}

	/**
	 * 请求百度定位
	 */
	public void requestLocation() {
		locationClient.c();
	}

	public void setLocationCallback(LocationCallback callback) {
		this.callback = callback;

	}

	/**
	 * 创建定位环境/设置定位参数
	 */
	private com.baidu.location.j createLocationOption() {
		com.baidu.location.j option = new com.baidu.location.j(); // 定义设置参数的实例
		option.a(true);
		option.b("all");
		option.a("gcj02");
		option.a(0);
		option.b(true);
		option.b(1);
		return option;
	}

	/**
	 * 判断GPS是否打开
	 */
	public boolean isGpsEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Checks only the GPS provider; network location is not considered.
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
