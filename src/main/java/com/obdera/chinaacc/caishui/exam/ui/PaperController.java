/*
 * Owns the pull-to-refresh XListView of one centre's papers and decides when to ask the server.
 * onStart always redraws from the local copy first, then requests only when the device is online
 * and either the cache entry has expired or no papers are stored for this centre and user.
 * requestPapers builds a signed GET URL and queues a PaperRequest that reports back to the same
 * handler. onStop ends a refresh animation that is still running.
 */
package com.obdera.chinaacc.caishui.exam.ui;

import android.os.Handler;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.exam.adapter.PaperListAdapter;
import com.obdera.chinaacc.caishui.exam.entity.ExamCenter;
import com.obdera.chinaacc.caishui.exam.entity.ExamPaper;
import com.obdera.chinaacc.caishui.exam.task.PaperRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.lib.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Binds the paper list of a center: the local copy at once (message 22), the server when the cache
 * is stale or the list empty (PaperRequest sends 2, PaperErrorListener -2).
 */
public class PaperController {
    PaperActivity activity;
    Handler handler;
    XListView listView;
    ExamCenter centerKey;

    public PaperController(PaperActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.centerKey = activity.center;
        listView = (XListView) activity.findViewById(R.id.examPaperListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // The same paperKey string is given to the list here and checked for expiry in onStart.
        listView.setRefreshListener(new PaperRefreshListener(this), new String[] { paperKey() });
    }

    private String paperKey() {
        // The key is the paper interface path followed by the centre id, so each centre has its
        // own cache entry.
        return AppConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE")
                + centerKey.getCenterId();
    }

    /** Each time the screen shows: redraw (counts change after an exam), fetch when due. */
    public void onStart() {
        String centerId = centerKey.getCenterId();
        handler.sendEmptyMessage(22);
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Expiry is checked first, so the database is queried only while the cache is fresh. A
            // fresh cache with no stored papers still triggers a request.
            if (CacheChecker.isExpired(1, paperKey())
                    || activity.paperHelper.listPapers(centerId, PageExtra.getToken()).isEmpty()) {
                requestPapers(centerId);
            }
        } else {
            ToastUtil.showToast(activity, R.string.global_no_internet);
        }
    }

    public void onStop() {
        listView.stopRefresh();
    }

    /**
     * centerId is not used here; the adapter gets centerKey instead.
     */
    public void showPapers(String centerId, ArrayList<ExamPaper> papers) {
        listView.setAdapter(new PaperListAdapter(activity, papers, centerKey));
    }

    public void scrollTo(int index) {
        // Header views come before the items, so the index is shifted by their count: with one
        // header, paper 0 sits at list position 1.
        listView.setSelection(index + listView.getHeaderViewsCount());
    }

    public void requestPapers(String centerId) {
        listView.startRefresh();
        Properties props = AppConfig.getInstance().getProperties();
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Map<String, String> params = new HashMap<String, String>();
        params.put("centerID", centerId);
        // pkey is built from the centre id, today's date and a configured property. The same date
        // is sent as time.
        params.put("pkey", EncryptUtil.encrypt(centerId + time + props.getProperty("PERSONAL_KEY4")));
        params.put("time", time);
        // userID is added only when PageExtra.isVisible() is true.
        if (PageExtra.isVisible()) {
            params.put("userID", PageExtra.getToken());
        }
        params.put("platformSource", "1");
        // A random long makes every request URL different.
        params.put("random", String.valueOf(new Random().nextLong()));
        String url = StringUtil.buildUrl(props.getProperty("examapi") + props.getProperty("EXAM_QZ_PAPER_INTERFACE"),
                params);
        BaseApplication.getInstance().addToRequestQueue(
                new PaperRequest(handler, activity, url, centerId, new PaperErrorListener(this)));
    }
}
