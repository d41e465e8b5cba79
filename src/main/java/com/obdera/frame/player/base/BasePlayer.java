/*
 * Abstract player API that the playback screen uses to drive any concrete player; all times are in
 * milliseconds and a speed of 1.0 is normal. Subclasses report readiness by calling
 * preparedListener after each setVideoPath.
 */
package com.obdera.frame.player.base;

import android.view.View;

/**
 * 播放器基类：播放界面只通过这些方法控制具体的播放器
 */
public abstract class BasePlayer {

    /**
     * 播放器准备完成(每次打开新地址都会回调)
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Protected so subclasses can fire it; it stays null until a listener is set, so subclasses
     * have to check it before calling.
     */
    protected OnPreparedListener preparedListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** 打开地址(网络地址或本地文件)，准备好后回调OnPreparedListener */
    public abstract void setVideoPath(String path);

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    /** 当前位置，毫秒 */
    public abstract int getCurrentPosition();

    /** 总时长，毫秒 */
    public abstract int getDuration();

    /** 跳到指定位置，毫秒 */
    public abstract void seekTo(int position);

    /** 倍速播放，1.0为正常速度 */
    public abstract void setSpeed(float speed);

    public abstract void release();

    /** 显示画面的控件 */
    public abstract View getView();
}
