package cn.dorrivio.vod.bean;

import com.jeffmony.downloader.model.VideoTaskItem;

/**
 * Posted when a task leaves the downloading list; listEmpty tells that none is left.
 */
public class DeleteVideoEvent {
    public final VideoTaskItem item;
    public final boolean listEmpty;

    /**
     * Both fields are final and fixed at construction.
     */
    public DeleteVideoEvent(VideoTaskItem item, boolean listEmpty) {
        this.item = item;
        this.listEmpty = listEmpty;
    }
}
