package com.jeffmony.downloader.model;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the jeffmony downloader's task: one URL and the state of its transfer. Two items
 * are equal when their URLs are.
 */
public class VideoTaskItem implements Cloneable {
    public static final int START = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int SUCCESS = 4;
    public static final int ERROR = 5;

    private final String mUrl;
    public String mName;
    public Map<String, String> header;
    public boolean isSelect;
    // written by the downloader
    public int mTaskState;
    public long mDownloadSize;
    public long mTotalSize;
    public long mSpeed;

    public VideoTaskItem(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public boolean isRunningTask() {
        return mTaskState == START || mTaskState == DOWNLOADING;
    }

    public boolean isCompleted() {
        return mTaskState == SUCCESS;
    }

    public String getPercentString() {
        float percent = mTotalSize > 0 ? mDownloadSize * 100f / mTotalSize : 0;
        return String.format(Locale.US, "%.1f%%", percent);
    }

    // bytes per second over the last second
    public long getSpeed() {
        return mSpeed;
    }

    // a plain file has no segments, so this counts the bytes fetched
    public long getCurTs() {
        return mDownloadSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    @Override
    public VideoTaskItem clone() {
        try {
            return (VideoTaskItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoTaskItem && mUrl.equals(((VideoTaskItem) o).mUrl);
    }

    @Override
    public int hashCode() {
        return mUrl.hashCode();
    }
}
