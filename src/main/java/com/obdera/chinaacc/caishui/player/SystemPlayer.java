package com.obdera.chinaacc.caishui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.obdera.frame.player.base.BasePlayer;

/**
 * 系统播放器：Android 的 VideoView/MediaPlayer，不支持倍速
 */
public class SystemPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private boolean prepared;

    public SystemPlayer(Context context) {
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void setVideoPath(String path) {
        prepared = false;
        videoView.setVideoPath(path);
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return prepared ? videoView.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    /** 系统播放器不能变速 */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void release() {
        prepared = false;
        videoView.stopPlayback();
    }

    @Override
    public View getView() {
        return videoView;
    }
}
