package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

/**
 * Stand-in for the jeffmony downloader's callback that receives the task list.
 */
public interface IDownloadInfosCallback {

    void onDownloadInfos(List<VideoTaskItem> items);
}
