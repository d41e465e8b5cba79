/*
 * Bound to one row's checkbox: on every change, checked or unchecked, it passes that row's path
 * from the owning adapter to the adapter's PathActivity through selectPath.
 */
package com.obdera.chinaacc.caishui.app.adapter;

import android.widget.CompoundButton;

/**
 * 选择文件夹checkbox点击事件监听
 * 
 */
class PathCheckListener implements CompoundButton.OnCheckedChangeListener  {
	private final int position;
	final PathListAdapter owner;

	/**
	 * 构造
	 * 
	 * @param owner
	 * @param position
	 */
	PathCheckListener(PathListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.activity.selectPath((String) owner.paths.get(position));
	}
}
