/*
 * Base for expandable-list adapters whose groups come either from a ListLoader built for a request
 * type or from a list given to the constructor. The loader constructor registers the adapter as
 * the loader's listener, so a finished or failed load only triggers a redraw. useLocalData, off by
 * default, picks which source getGroupCount and getGroup read. Group and child ids are plain
 * positions.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.widget.BaseExpandableListAdapter;

import com.obdera.chinaacc.caishui.user.data.ListLoader;
import com.obdera.chinaacc.caishui.user.data.LoadCallback;
import com.obdera.chinaacc.caishui.user.util.RequestApi;

import java.util.List;

public abstract class DataExpandableAdapter<D> extends BaseExpandableListAdapter
		implements LoadCallback {
	protected ListLoader<D> loader;
	protected List<D> items;// 本地数据
	protected boolean useLocalData = false;// 是否使用本地数据,默认为false

	/**
	 * Registers this adapter with the loader so onComplete and onError refresh the list; items
	 * stays null on this path.
	 */
	public DataExpandableAdapter(RequestApi.RequestType2 type) {
		loader = new ListLoader<D>(type);
		loader.addListener(this);
	}

	/**
	 * No loader exists on this path, so reload and getLoaderData are only for adapters built with
	 * a request type; call setLocalMode(true) so the group methods read items.
	 */
	public DataExpandableAdapter(List<D> items) {
		this.items = items;
	}

	@Override
	public void onComplete() {
		notifyDataSetChanged();
	}

	@Override
	public void onError(Throwable e) {
		notifyDataSetChanged();
	}

	public Object getItemAt(int index) {
		// Null items gives null, but an index outside the list still throws from List.get.
		return items == null ? null : items.get(index);
	}

	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public void reload() {
		loader.execute();
	}

	public Object getLoaderData() {
		return loader.getData();
	}
	/**
	 * 设置本地模式
	 * @param useLocalData
	 */
	public void setLocalMode(boolean useLocalData){
		this.useLocalData = useLocalData;
	}

	/**
	 * Reads the loader whenever one exists, regardless of useLocalData.
	 */
	@Override
	public boolean isEmpty() {
		// 以本地数据构造时没有加载器
		return loader == null ? getItemCount() == 0 : loader.isEmpty();
	}
	
	@Override
	public int getGroupCount() {
		return useLocalData ? getItemCount() : (loader == null ? 0 : loader.getCount());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return useLocalData ? getItemAt(groupPosition):(loader == null ? null : loader.getItem(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
