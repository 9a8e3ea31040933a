package com.jeffmony.downloader;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the jeffmony video downloader: each task's URL is fetched over HTTP into the cache
 * folder on a thread of its own, and the global listener hears of every change. States change and
 * are reported under one lock, so the reports keep their order.
 */
public class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private final Map<String, VideoTaskItem> tasks = new LinkedHashMap<>();
    // the thread fetching each running task; a thread that is no longer listed here stops
    private final Map<String, Thread> workers = new HashMap<>();
    private DownloadListener listener = new DownloadListener();
    private File cacheDir;

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCacheDir(File dir) {
        cacheDir = dir;
    }

    /**
     * null leaves no one listening.
     */
    public synchronized void setGlobalDownloadListener(DownloadListener downloadListener) {
        listener = downloadListener != null ? downloadListener : new DownloadListener();
    }

    /**
     * Hands over copies of the tasks, as a list loaded afresh would be.
     */
    public synchronized void fetchDownloadItems(IDownloadInfosCallback callback) {
        // Tasks live only in memory here, so each process starts with an empty list, unlike the
        // library, which keeps them in a database.
        List<VideoTaskItem> items = new ArrayList<>();
        for (VideoTaskItem item : tasks.values()) {
            items.add(item.clone());
        }
        callback.onDownloadInfos(items);
    }

    public void removeDownloadInfosCallback(IDownloadInfosCallback callback) {
        // the list is handed over at once, so no callback is kept
    }

    public synchronized void startDownload(VideoTaskItem item) {
        tasks.put(item.getUrl(), item);
        start(item, true);
    }

    public void resumeDownload(String url, Map<String, String> header) {
        resumeDownload(url, false, header);
    }

    /**
     * Continues from the bytes already fetched, or from zero when restart is set. A running task
     * goes on as it is.
     */
    public synchronized void resumeDownload(String url, boolean restart, Map<String, String> header) {
        VideoTaskItem item = tasks.get(url);
        if (item != null && !workers.containsKey(url)) {
            item.header = header;
            start(item, restart);
        }
    }

    /**
     * The worker reports the pause once it has stopped.
     */
    public synchronized void pauseDownloadTask(String url) {
        if (workers.remove(url) != null) {
            tasks.get(url).mTaskState = VideoTaskItem.PAUSE;
        }
    }

    public synchronized void deleteVideoTask(String url, boolean deleteFile) {
        workers.remove(url);
        tasks.remove(url);
        if (deleteFile) {
            fileOf(url).delete();
        }
    }

    private File fileOf(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    private void start(VideoTaskItem item, boolean restart) {
        Thread worker = new Thread(() -> download(item, restart));
        item.mTaskState = VideoTaskItem.START;
        workers.put(item.getUrl(), worker);
        worker.start();
    }

    /**
     * Called under the lock. True once this thread no longer fetches the task; a pause is reported
     * here.
     */
    private boolean stopped(VideoTaskItem item) {
        if (workers.get(item.getUrl()) == Thread.currentThread()) {
            return false;
        }
        if (tasks.get(item.getUrl()) == item && item.mTaskState == VideoTaskItem.PAUSE) {
            listener.onDownloadPause(item);
        }
        return true;
    }

    private void download(VideoTaskItem item, boolean restart) {
        String url = item.getUrl();
        File file = fileOf(url);
        HttpURLConnection conn = null;
        try {
            synchronized (this) {
                if (stopped(item)) {
                    return;
                }
                listener.onDownloadStart(item);
            }
            // Every URL is fetched as one plain file, with a Range request to resume, while the
            // jeffmony downloader also splits M3U8 streams into segments.
            long have = restart ? 0 : file.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (item.header != null) {
                for (Map.Entry<String, String> entry : item.header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // a server that ignores the range sends the whole file, which then starts over
            boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long length = conn.getContentLengthLong();
            OutputStream out;
            synchronized (this) {
                if (stopped(item)) {
                    return;
                }
                out = new FileOutputStream(file, append);
                item.mDownloadSize = append ? have : 0;
                item.mTotalSize = length < 0 ? 0 : item.mDownloadSize + length;
            }
            try (OutputStream o = out; InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                long second = System.currentTimeMillis();
                long secondSize = item.mDownloadSize;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    synchronized (this) {
                        // a paused or deleted task keeps what was fetched so far
                        if (stopped(item)) {
                            return;
                        }
                        o.write(buffer, 0, n);
                        item.mDownloadSize += n;
                        item.mTaskState = VideoTaskItem.DOWNLOADING;
                        listener.onDownloadProgress(item);
                        long now = System.currentTimeMillis();
                        if (now - second >= 1000) {
                            item.mSpeed = (item.mDownloadSize - secondSize) * 1000 / (now - second);
                            second = now;
                            secondSize = item.mDownloadSize;
                            listener.onDownloadSpeed(item);
                        }
                    }
                }
            }
            synchronized (this) {
                if (!stopped(item)) {
                    workers.remove(url);
                    item.mTaskState = VideoTaskItem.SUCCESS;
                    listener.onDownloadSuccess(item);
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                if (!stopped(item)) {
                    workers.remove(url);
                    item.mTaskState = VideoTaskItem.ERROR;
                    listener.onDownloadError(item);
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
