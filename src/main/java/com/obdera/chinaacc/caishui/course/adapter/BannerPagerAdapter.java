package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseLink;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.lib.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter<CourseLink> {

    private List<View> pageViews;
    private d_2 imageLoader;
    private c_2 options;
    private Context mContext;

    public BannerPagerAdapter(Context context) {
        super(RequestType2.Banner);
        init(context);
    }

    private void init(Context context) {
        pageViews = new ArrayList<View>();
        mContext = context;

        imageLoader = d_2.a();
        options = new c_2.a_2()
                .a(R.drawable.course_img_banner)
                .b(R.drawable.course_img_banner)
                .c(R.drawable.course_img_banner)
                .b()
                .c().a(com.b.a.b.a.d.EXACTLY)
                .a()
                .d();
    }
    
    /**
     * Page views are built before notifying, so instantiateItem finds one view per item when the
     * pager asks.
     */
    @Override
	public void onComplete() {
		createPageViews();
		super.onComplete();
	}
    
    @Override
    public void onError(Throwable err) {
    	// A failed load still builds views for the loader's current count, which keeps pageViews
    	// in step with getCount.
    	createPageViews();
		super.onError(err);
	}
    
    private void createPageViews(){
    	// Adds one inflated view per item, so pageViews.get(position) lines up with
    	// holder.getItem(position).
    	for (int i = 0; i < getCount(); i++) {
			View pageView = View.inflate(mContext, R.layout.home_information_item, null);
			pageViews.add(pageView);
		}
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }

    @Override
    public Object instantiateItem(View container, int position) {
    	CourseLink link = holder.getItem(position);
    	if(link!=null){
	        // The link's title is used as the image address. The image loads only when the title
	        // is non-empty and a valid URL; otherwise the layout's own image stays.
	        String pic = link.getTitle();
	        if (!TextUtils.isEmpty(pic) && UrlUtil.isValidUrl(pic)) {
	            try {
	                ImageView mImg = (ImageView) pageViews.get(position).findViewById(R.id.imageview);
	                imageLoader.a(pic, mImg, options, null);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	
	        ((ViewPager) container).addView(pageViews.get(position), 0);
    	}

        return pageViews.get(position);
    }

}
