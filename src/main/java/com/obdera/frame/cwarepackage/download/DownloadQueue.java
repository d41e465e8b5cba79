/*
 * Runs download tasks one at a time on a single background thread that exists only while the queue
 * has work. add starts the worker when none is running, and the worker loops on next until the
 * queue is empty, running each task and then calling finish. The indexes map tracks, per cware id,
 * which list positions are queued or downloading. All shared state is guarded by the class lock,
 * but task.run executes outside it, so cancel calls can reach a running task.
 */
package com.obdera.frame.cwarepackage.download;

import com.obdera.frame.cwarepackage.download.task.DownloadIndex;
import com.obdera.frame.cwarepackage.download.task.DownloadTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载队列：一个工作线程按顺序执行下载任务，同一时间只下载一个视频
 */
public class DownloadQueue {

    /**
     * FIFO of pending tasks. The running task is removed from here and held in currentTask
     * instead.
     */
    private static final LinkedList<DownloadTask> tasks = new LinkedList<DownloadTask>();
    /** 每个课件排队/下载中的列表位置 */
    private static final Map<String, List<DownloadIndex>> indexes = new HashMap<String, List<DownloadIndex>>();
    private static DownloadTask currentTask;
    private static Thread worker;

    private DownloadQueue() {
    }

    /**
     * 正在下载的任务，没有时为 null
     */
    public static synchronized DownloadTask getCurrentTask() {
        return currentTask;
    }

    /**
     * Creates the per-cware list on first use. It is a CopyOnWriteArrayList, so the returned list
     * can be read outside the lock while the queue changes it.
     */
    static synchronized List<DownloadIndex> getIndexes(String cwareId) {
        List<DownloadIndex> list = indexes.get(cwareId);
        if (list == null) {
            list = new CopyOnWriteArrayList<DownloadIndex>();
            indexes.put(cwareId, list);
        }
        return list;
    }

    static synchronized void add(DownloadTask task) {
        List<DownloadIndex> list = getIndexes(task.getCwareId());
        // An index is recorded once even if the same position is queued twice. Duplicate tasks
        // still both enter the queue.
        if (!list.contains(task.getIndex())) {
            list.add(task.getIndex());
        }
        tasks.add(task);
        // next resets worker to null only inside the lock, so a task added after the worker finds
        // the queue empty starts a new thread instead of waiting with no worker.
        if (worker == null) {
            worker = new Thread(new Worker(), "DownloadQueue");
            worker.start();
        }
    }

    /**
     * 取消一个课件某位置的任务(排队中的移出队列，正在下载的停止)
     */
    static synchronized void cancel(String cwareId, DownloadIndex index) {
        for (Iterator<DownloadTask> it = tasks.iterator(); it.hasNext(); ) {
            DownloadTask task = it.next();
            if (task.getCwareId().equals(cwareId) && task.getIndex().equals(index)) {
                task.cancel();
                it.remove();
            }
        }
        // The running task is no longer in tasks, so it is stopped only through its cancelled
        // flag, which DownloadTask checks between reads.
        if (currentTask != null && currentTask.getCwareId().equals(cwareId)
                && currentTask.getIndex().equals(index)) {
            currentTask.cancel();
        }
        getIndexes(cwareId).remove(index);
    }

    /**
     * 取消全部任务
     */
    public static synchronized void cancelAll() {
        for (DownloadTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        if (currentTask != null) {
            currentTask.cancel();
        }
        for (List<DownloadIndex> list : indexes.values()) {
            list.clear();
        }
    }

    /**
     * Clearing worker in the same locked step that finds the queue empty is what lets add decide
     * reliably whether a thread must be started.
     */
    private static synchronized DownloadTask next() {
        currentTask = tasks.poll();
        if (currentTask == null) {
            worker = null;
        }
        return currentTask;
    }

    private static synchronized void finish(DownloadTask task) {
        // Keeps the index while another task for the same position is still queued, so that
        // position stays marked.
        if (!isQueued(task.getCwareId(), task.getIndex())) {
            getIndexes(task.getCwareId()).remove(task.getIndex());
        }
        if (currentTask == task) {
            currentTask = null;
        }
        // A task that failed because the device was offline cancels the whole queue and empties
        // every index list.
        if (task.isNetworkLost()) {
            cancelAll();
        }
    }

    private static boolean isQueued(String cwareId, DownloadIndex index) {
        for (DownloadTask task : tasks) {
            if (task.getCwareId().equals(cwareId) && task.getIndex().equals(index)) {
                return true;
            }
        }
        return false;
    }

    private static class Worker implements Runnable {
        @Override
        public void run() {
            DownloadTask task;
            while ((task = next()) != null) {
                try {
                    task.run();
                } finally {
                    finish(task);
                }
            }
        }
    }
}
