/*
 * Serializable holder for one courseware video: its ids, its online and download URLs, and its
 * download progress and state. Subclasses supply the display name and the list play URL.
 * DownloadManager reads the URLs to choose what to fetch. It writes the media type, the downloaded
 * size and the status: 2 when a download starts, 4 on pause and 0 after delete.
 */
package com.obdera.frame.cwarepackage;

import java.io.Serializable;

/**
 * 课件视频基类：视频编号、各播放/下载地址和下载状态
 */
public abstract class BaseVideo implements Serializable {

    /**
     * DownloadManager passes this through StringUtil.normalize before using it in folder paths and
     * database keys.
     */
    private String videoId;
    private String cwareId;
    /** 在线播放地址 */
    private String streamUrl;
    /**
     * Download source for audio when audioZipUrl is empty.
     */
    private String audioUrl;
    private String hdUrl;
    /** 视频下载包地址 */
    private String zipUrl;
    /**
     * Used by DownloadManager when the download type is 1, with audioUrl as the fallback when it
     * is empty.
     */
    private String audioZipUrl;
    private String hdZipUrl;
    /** 0 未下载，1 已下载，4 暂停，大于1的其他值 排队/下载中 */
    private int downloadStatus;
    /** 已下载字节数 */
    private int downloadSize;
    /** 总字节数 */
    private int size;
    /** 0 视频，1 音频 */
    private int mediaType;
    /** 下载保存目录 */
    private String path;
    private int lastPlayPosition;
    private String videoNamePart;

    public abstract String getVideoName();

    /** 列表中的播放地址 */
    public abstract String getVideoUrl();

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getAudioZipUrl() {
        return audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public String getHdZipUrl() {
        return hdZipUrl;
    }

    public void setHdZipUrl(String hdZipUrl) {
        this.hdZipUrl = hdZipUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Returns the value stored by setDownloadSize; the two names differ but share one field.
     */
    public int getDownloadedSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Sets mediaType. DownloadManager passes its download type here, so 1 marks an audio download.
     */
    public void setType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLastPlayPosition(int lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    public String getVideoNamePart() {
        return videoNamePart;
    }

    public void setVideoNamePart(String videoNamePart) {
        this.videoNamePart = videoNamePart;
    }
}
