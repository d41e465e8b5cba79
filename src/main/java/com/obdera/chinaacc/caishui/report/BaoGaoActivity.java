/*
 * Builds the course study report screen. It resolves the user and course, places three fragments
 * and ties each one to its own observable model. It then fetches six statistics at once. Each
 * fetch task writes one field of this activity and waits on a shared barrier. When all six have
 * arrived, ModelBinder copies the fields into the models and notifies the fragments, which redraw
 * on the UI thread.
 */
package com.obdera.chinaacc.caishui.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.report.cache.ReportRepository;
import com.obdera.chinaacc.caishui.report.model.AccuracyInfo;
import com.obdera.chinaacc.caishui.report.model.CourseReport;
import com.obdera.chinaacc.caishui.report.model.QuestionProgress;
import com.obdera.chinaacc.caishui.report.model.ReportBundle;
import com.obdera.chinaacc.caishui.report.model.ReportInfo;
import com.obdera.chinaacc.caishui.report.model.ReportSnapshot;
import com.obdera.chinaacc.caishui.report.model.ScoreInfo;
import com.obdera.chinaacc.caishui.report.model.StudyDetail;
import com.obdera.chinaacc.caishui.report.model.StudyProgress;
import com.obdera.chinaacc.caishui.shopping.ui.BaseTitleActivity;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaoGaoActivity extends BaseTitleActivity {

    /**
     * Written by the fetch tasks on pool threads and read by ModelBinder, which the barrier runs
     * only after every task has written.
     */
    protected StudyDetail        examStats;
    protected QuestionProgress   accuracyStats;
    protected ScoreInfo          chapterStats;
    protected StudyProgress      timeStats;
    protected CourseReport       progressStats;

    protected AccuracyInfo       examSummary;

    private FragmentManager      fragmentManager;
    /**
     * Observable models shared with the fragments; package-private so ModelBinder can fill and
     * notify them.
     */
    ReportInfo                   allReport;
    ReportBundle                 doExamReport;
    ReportSnapshot               listenReport;
    /**
     * uid and courseId are read by the fetch tasks, so both must be set before loadAllData starts
     * them.
     */
    String                       uid;
    String                       courseId;
    private String               courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baogao);
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            courseId = intent.getStringExtra("courseId");
            courseName = intent.getStringExtra("courseName");
            // With no uid in the intent, all three values come from PageExtra, and the course name
            // is taken from its class id.
            if (TextUtils.isEmpty(uid)) {
                uid = PageExtra.getToken();
                courseId = PageExtra.getCourseId();
                courseName = PageExtra.getClassId();
            }
        } else {
            uid = PageExtra.getToken();
            courseId = PageExtra.getCourseId();
            courseName = PageExtra.getClassId();
        }
        titleBar.setTitle(courseName + "学习报告");
        titleBar.refresh();
        setupContainer(savedInstanceState);
    }

    private void setupContainer(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // After recreation the manager has already restored the fragments into their containers,
        // so they are looked up by container id and created only when absent.
        AllReportFragment allReportFragment = (AllReportFragment) fragmentManager.findFragmentById(R.id.placeholder1);
        if (allReportFragment == null) {
            allReportFragment = new AllReportFragment();
        }
        DoExamFragment doExamFragment = (DoExamFragment) fragmentManager.findFragmentById(R.id.placeholder3);
        if (doExamFragment == null) {
            doExamFragment = new DoExamFragment();
        }
        ListenFragment listenFragment = (ListenFragment) fragmentManager.findFragmentById(R.id.placeholder2);
        if (listenFragment == null) {
            listenFragment = new ListenFragment();
        }

        // Fresh models are built on every call, and each is bound to its fragment both as an
        // observer and through the setter.
        allReport = new ReportInfo();
        doExamReport = new ReportBundle();
        listenReport = new ReportSnapshot();

        allReport.addObserver(allReportFragment);
        doExamReport.addObserver(doExamFragment);
        listenReport.addObserver(listenFragment);

        allReportFragment.setAllReport(allReport);
        doExamFragment.setDoExamModel(doExamReport);
        listenFragment.setListenModel(listenReport);
        // Adding only on a first start avoids putting a second copy over fragments the manager
        // restored.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.placeholder1, allReportFragment).commit();
            fragmentManager.beginTransaction().add(R.id.placeholder2, listenFragment).commit();
            fragmentManager.beginTransaction().add(R.id.placeholder3, doExamFragment).commit();
        }
        // Attached now: a cached report reaches the observers at once, and a detached one drops it.
        fragmentManager.executePendingTransactions();
        runOnUiTask();
        // 同时获取所有数据
        loadAllData();

    }

    private void loadAllData() {
        // A cached pool starts a thread for each waiting task; every task blocks in await until
        // all six arrive, so a pool with fewer than six threads would never release the barrier.
        ExecutorService executorService = Executors.newCachedThreadPool();
        // The party count must equal the number of tasks below. ModelBinder runs on the last
        // thread to arrive. If an await is interrupted, the barrier breaks and the binder never
        // runs.
        CyclicBarrier barrier = new CyclicBarrier(6, new ModelBinder(this));
        ReportRepository loader = new ReportRepository(getApplicationContext());
        Runnable runnables[] = new Runnable[] {
                new ExamSummaryTask(this, loader, barrier),
                new AccuracyStatsTask(this, loader, barrier),
                new ChapterStatsTask(this, loader, barrier),
                new ExamStatsTask(this, loader, barrier),
                new TimeStatsTask(this, loader, barrier),
                new ProgressStatsTask(this, loader, barrier) };
        for (Runnable runnable : runnables) {
            executorService.execute(runnable);
        }
        // shutdown lets the queued tasks finish and then frees the threads; it does not wait for
        // them.
        executorService.shutdown();
    }
}
