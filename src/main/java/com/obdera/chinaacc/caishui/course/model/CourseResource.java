/*
 * Serializable record of a downloadable course resource. It holds the remote URL, file type, size,
 * save and local paths, and a stored name alongside a display name. Each field is set
 * independently, with no checks or derived values.
 */
package com.obdera.chinaacc.caishui.course.model;

import java.io.Serializable;

/**
 * 课程资源
 *
 */

public class CourseResource implements Serializable {

    private String resourceUrl;
    private String fileType;
    private String savePath;
    /**
     * Defaults to 0, and as an int it cannot hold values above Integer.MAX_VALUE.
     */
    private int fileSize;
    private String localPath;
    private String resourceName;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Separate from resourceUrl; nothing here fills one from the other.
     */
    public String getLocalPath(){
    	return localPath;
    }
    
    public void setLocalPath(String localPath){
        this.localPath = localPath;
    }
    
    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

}
