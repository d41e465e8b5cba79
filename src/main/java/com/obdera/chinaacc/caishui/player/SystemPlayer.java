/*
 * BasePlayer over one MediaPlayer drawn on a SurfaceView. setVideoPath replaces the MediaPlayer
 * and prepares it asynchronously. onPrepared sets the prepared flag and notifies the listener, and
 * every control call checks that flag first. The surface callbacks attach or detach the display as
 * the surface appears and goes, so a path set before the surface exists still shows once it is
 * created.
 */
package com.obdera.chinaacc.caishui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdera.frame.log.Logger;
import com.obdera.frame.player.base.BasePlayer;

/**
 * 系统播放器：Android 的 MediaPlayer，画面显示在 SurfaceView 上，不支持倍速
 */
public class SystemPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public SystemPlayer(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before notifying, so the listener can start or seek at once.
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void setVideoPath(String path) {
        // Releasing first clears prepared, so calls made while the new source loads are no-ops.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(path);
            // Only a valid surface is attached now; otherwise surfaceCreated attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error("SystemPlayer", "open " + path + ": " + e);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before preparation and after release.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Milliseconds, as MediaPlayer reports them; 0 until prepared.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    /** 系统播放器不能变速 */
    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public void release() {
        // Can be called again: with no MediaPlayer left it only clears the flag.
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaching keeps the player from drawing on a surface that is being destroyed.
            mediaPlayer.setDisplay(null);
        }
    }
}
