/*
 * Base ViewPager adapter backed by a ListLoader: the loader, made for the given request type,
 * fetches the data, and its callbacks refresh the pager.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.obdera.chinaacc.caishui.user.data.ListLoader;
import com.obdera.chinaacc.caishui.user.data.LoadCallback;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;

public class BasePagerAdapter<D> extends PagerAdapter implements LoadCallback {

    /**
     * Created in the constructor with this adapter registered as its listener, so load results
     * reach onComplete or onError.
     */
    protected ListLoader<D> holder;

    public BasePagerAdapter(RequestType2 requestType) {
        holder = new ListLoader<D>(requestType);
        holder.addListener(this);
    }

    @Override
    public void onComplete() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable err) {
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return holder == null ? 0 : holder.getCount();
    }
    
    /**
     * Starts the fetch; the pager changes only when the loader calls back.
     */
    public void loadData() {
    	holder.execute();
    }

    public Object getData() {
        return holder.getData();
    }
    
    @Override
    public int getCount() {
        return getDataCount();
    }

    /**
     * Identity match, so an instantiateItem must return the page View itself as its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
