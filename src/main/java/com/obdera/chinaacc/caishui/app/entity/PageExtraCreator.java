/*
 * Supplies the callbacks behind PageExtra.CREATOR. It rebuilds a PageExtra from a Parcel without
 * using the class loader, and makes arrays of the requested size.
 */
package com.obdera.chinaacc.caishui.app.entity;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class PageExtraCreator implements ParcelableCompatCreatorCallbacks<PageExtra> {
	// 必须实现
	@Override
	public PageExtra createFromParcel(Parcel in, ClassLoader loader) {
		return new PageExtra(in);
	}

	// 必须实现
	@Override
	public PageExtra[] newArray(int size) {
		return new PageExtra[size];
	}

}
