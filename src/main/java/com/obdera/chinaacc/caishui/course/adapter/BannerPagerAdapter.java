/*
 * Shows banner links as ViewPager pages: the shared loader fetches CourseLink items, one clickable
 * page view is built per item, and each page loads the image from the link's getTitle value.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.CourseLink;
import com.obdera.chinaacc.caishui.user.util.RequestApi.RequestType2;
import com.obdera.lib.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends BasePagerAdapter<CourseLink> {

    /**
     * One inflated page per loaded item, indexed by position; rebuilt on every load result.
     */
    private List<View> pageViews;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Context mContext;

    public BannerPagerAdapter(Context context) {
        super(RequestType2.Banner);
        init(context);
    }

    private void init(Context context) {
        pageViews = new ArrayList<View>();
        mContext = context;

        imageLoader = ImageLoader.getInstance();
        // While loading, for an empty URL or on failure the banner placeholder shows; images are
        // cached in memory and on disc and scaled EXACTLY.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.course_img_banner)
                .showImageForEmptyUri(R.drawable.course_img_banner)
                .showImageOnFail(R.drawable.course_img_banner)
                .cacheInMemory()
                .cacheOnDisc().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .resetViewBeforeLoading()
                .build();
    }
    
    @Override
	public void onComplete() {
		// The pages must exist before super notifies the ViewPager, because it then calls
		// instantiateItem, which indexes pageViews by position.
		createPageViews();
		super.onComplete();
	}
    
    @Override
    public void onError(Throwable err) {
    	// An error also rebuilds the pages, so pageViews keeps matching getCount.
    	createPageViews();
		super.onError(err);
	}
    
    private void createPageViews(){
    	// Clearing first drops the pages of the previous load, so the list never holds more pages
    	// than items.
    	pageViews.clear();
    	for (int i = 0; i < getCount(); i++) {
			View pageView = View.inflate(mContext, R.layout.home_information_item, null);
			// Each page gets its own click listener bound to that item's link.
			pageView.setOnClickListener(new BannerClickListener(mContext, (CourseLink) holder.getItem(i)));
			pageViews.add(pageView);
		}
    }

    /**
     * Removes the page at this position from the ViewPager; pageViews keeps it for later reuse.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));

    }

    @Override
    public Object instantiateItem(View container, int position) {
    	CourseLink link = (CourseLink) holder.getItem(position);
    	// A null link leaves the page off the ViewPager, though its view is still returned below.
    	if(link!=null){
	        String pic = link.getTitle();
	        // Only a non-empty value that UrlUtil accepts as a URL is loaded; otherwise the page
	        // shows no loaded image.
	        if (!TextUtils.isEmpty(pic) && UrlUtil.isValidUrl(pic)) {
	            try {
	                ImageView mImg = (ImageView) pageViews.get(position).findViewById(R.id.imageview);
	                imageLoader.displayImage(pic, mImg, options, null);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	
	        ((ViewPager) container).addView(pageViews.get(position), 0);
    	}

        // The returned view is the page itself, which isViewFromObject compares by identity.
        return pageViews.get(position);
    }

}
