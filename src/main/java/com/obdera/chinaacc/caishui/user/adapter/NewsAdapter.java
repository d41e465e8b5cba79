/*
 * Lists news titles for one course, with each row marked as read or unread from NewsDao. Opening
 * an item records it as read in the DAO, redraws the list so the label updates, and starts an
 * activity with the News object as the "NEWS" extra. The context passed to the constructor is cast
 * to Activity to start it.
 */
package com.obdera.chinaacc.caishui.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.user.database.NewsDao;
import com.obdera.chinaacc.caishui.user.model.News;
import com.obdera.chinaacc.caishui.user.ui.NewsDetailActivity;

import java.util.List;

/**
 * 新闻中心适配器
 * 
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private String courseId;
    public List<News> newsList;
    private NewsDao readStore;

    public NewsAdapter(Context context, String courseId, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
        this.courseId = courseId;
        this.readStore = new NewsDao(context);
    }

    /** {@inheritDoc} */
    public int getCount() {
        return newsList.size();
    }

    /** {@inheritDoc} */
    public Object getItem(int position) {
        return newsList.get(position);
    }

    /** {@inheritDoc} */
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {

            view = View.inflate(context, R.layout.news_item, null);

        }
        // The holder is looked up by tag, so a recycled view reuses its cached child views, while
        // a fresh one gets a new holder.
        NewsHolder holder = (NewsHolder) view.getTag();
        if (holder == null) {
            holder = new NewsHolder();
            holder.titleView = (TextView) view.findViewById(R.id.new_title);
            holder.timeView = (TextView) view.findViewById(R.id.update_time);
            holder.readView = (TextView) view.findViewById(R.id.has_read_text);
            view.setTag(holder);
        }
        News news = newsList.get(position);
        holder.titleView.setText(news.getTitle());

        // Read state is keyed by course id and news URL. A result of 0 shows "未阅读", and any other
        // value shows "已阅读".
        int hasRead = readStore.getHasRead(courseId, news.getUrl());
        String text = hasRead == 0 ? "未阅读" : "已阅读";
        holder.readView.setText(text);
        holder.timeView.setText(news.getImageUrl());
        return view;
    }

    /**
     * 更新数据
     * 
     * @param newslist
     * @param isAppend 是否追加数据
     */
    public void updateData(List<News> newslist, boolean isAppend) {
        // Appending falls back to replacing the list when the current list is null; otherwise the
        // new items are added to the existing list object.
        if (newsList != null && isAppend) {
            newsList.addAll(newslist);
        } else {
            newsList = newslist;
        }
        notifyDataSetChanged();
    }

    /**
     * 打开新闻详情
     * 
     * @param position
     */
    public void openNewsDetail(int position) {
        openNewsActivity(position, NewsDetailActivity.class);
    }

    /**
     * 打开新闻Activity
     * 
     * @param position
     * @param actType
     */
    public void openNewsActivity(int position, Class<?> actType) {
        // The DAO is marked as read and the list is redrawn before the activity starts, so the
        // label already shows read when the user returns.
        News news = newsList.get(position);
        news.setCommentCount(1);
        readStore.markAsRead(courseId, news.getUrl());
        notifyDataSetChanged();
        Intent intent = new Intent(context, actType);
        // putExtra needs News to be Serializable or Parcelable for this overload to compile.
        intent.putExtra("NEWS", news);
        ((Activity) context).startActivity(intent);
    }

    /**
     * holder
     */
    class NewsHolder {
        public TextView titleView;
        public TextView readView;
        public TextView timeView;
    }

}
