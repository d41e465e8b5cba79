/*
 * Immutable wrapper around a list position, with equality on the int value. This lets it serve as
 * a list element or map key and travel in broadcast Intents as a Serializable extra.
 */
package com.obdera.frame.cwarepackage.download.task;

import java.io.Serializable;

/**
 * 下载项在列表中的位置
 */
public class DownloadIndex implements Serializable {

    private final int index;

    public DownloadIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadIndex && ((DownloadIndex) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        return String.valueOf(index);
    }
}
