/*
 * Base list adapter that gets its items either from a ListLoader fetching over the network or from
 * a list handed in directly. Which source getCount and getItem read is chosen by localMode and not
 * by which constructor ran. When a loader is used, the adapter registers itself as the loader's
 * callback, and both onComplete and onError trigger a redraw.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.widget.BaseAdapter;

import com.obdera.chinaacc.caishui.user.data.ListLoader;
import com.obdera.chinaacc.caishui.user.data.LoadCallback;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

/**
 * 数据列表适配器
 */
public abstract class DataListAdapter<D> extends BaseAdapter implements LoadCallback {

	/** 从接口自动加载数据时使用 **/
	protected ListLoader<D> loader;
	/** 从外部手动设置数据时使用 **/
	protected List<D> dataList;
	/** 是否采用手动设置的数据 **/
	protected boolean localMode = false;

	public DataListAdapter(RequestApi.RequestType2 type) {
		this.loader = new ListLoader<D>(type);
		loader.addListener(this);
	}

	public DataListAdapter(List<D> list) {
		this.dataList = list;
	}

	@Override
	public void onError(Throwable error) {
		notifyDataSetChanged();
	}

	@Override
	public void onComplete() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With localMode true, a list-built adapter reads dataList; otherwise it reads the loader,
		// and a missing loader counts as 0 items.
		return localMode ? getListSize() : getDataSize();
	}

	public int getDataSize() {
		return loader == null ? 0 : loader.getCount();
	}

	@Override
	public Object getItem(int i) {
		return localMode ? getItemAt(i) : loader == null ? null : loader.getItem(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public Object getItemAt(int i) {
		return dataList == null ? null : dataList.get(i);
	}

	public int getListSize() {
		return dataList == null ? 0 : dataList.size();
	}

	/**
	 * Needs the loader constructor; with the list constructor loader is null here.
	 */
	public void reload() {
		loader.execute();
	}

	public Object getLoadedData() {
		return loader.getData();
	}

	public void setLocalMode(boolean localMode) {
		this.localMode = localMode;
	}

	public boolean isEmpty() {
		// 手动设置数据时没有加载器
		return loader == null ? getListSize() == 0 : loader.isEmpty();
	}

}
