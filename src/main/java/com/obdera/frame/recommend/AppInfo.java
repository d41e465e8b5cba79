/*
 * Mutable bean for one recommended app. RecommendRequest fills it from JSON, where missing fields
 * become empty strings. AppOpener uses the package name to launch an installed copy and otherwise
 * the download URL. A bean built elsewhere may still hold nulls, which AppOpener also checks for.
 */
package com.obdera.frame.recommend;

/**
 * 推荐应用
 */
public class AppInfo {
    private String name;
    private String description;
    private String iconUrl;
    private String packageName;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 介绍（HTML）
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
