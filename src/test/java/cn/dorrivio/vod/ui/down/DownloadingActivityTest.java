/*
 * Tests DownloadingActivity against the real VideoDownloadManager singleton, which downloads from
 * a local HTTP server that trickles out zero bytes at a fixed pace. Each test queues tasks with
 * start(), possibly pausing them, and then builds the screen with open(). Because the downloader
 * reports from its own threads, waitFor() polls a condition while draining the main looper. The
 * views and toasts are read through Robolectric shadows. clear() deletes every task after each
 * test, because the shared singleton would otherwise carry tasks into the next test's list.
 */
package cn.dorrivio.vod.ui.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import app.common.lib.download.ui.adapter.TaskListAdapter;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadingActivityTest {
    /**
     * Static and shared by every test: tasks outlive a test unless clear() removes them.
     */
    private static final VideoDownloadManager manager = VideoDownloadManager.getInstance();
    private static HttpServer server;
    private DownloadingActivity activity;

    // serves /name/size: size bytes, 4 KB every 20 ms
    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the system choose a free port; start() reads the real one back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int size = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll(".*/", ""));
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                // At 4 KB per 20 ms, 4000000 bytes take 977 chunks, about 19.5 s, so such tasks
                // stay unfinished during a test. 400000 bytes take 98 chunks, about 2 s, which
                // fits inside waitFor's limit. 10 bytes go in one chunk.
                for (int i = 0; i < size; i += 4096) {
                    // The last chunk is shorter: for 10 bytes, size - i = 10 is written once.
                    out.write(new byte[Math.min(4096, size - i)]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        // The default executor would run each slow response on the server's single dispatcher
        // thread, so parallel downloads would wait for one another; a cached pool serves them at
        // once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @AfterClass
    public static void stop() {
        // Stops without waiting for exchanges still being written.
        server.stop(0);
    }

    @After
    public void clear() {
        // Runs after each test, so tasks queued by one test never show up in the next test's list.
        manager.fetchDownloadItems(items -> items.forEach(item -> manager.deleteVideoTask(item.getUrl(), true)));
    }

    private VideoTaskItem start(String name, int size, boolean pause) throws InterruptedException {
        VideoTaskItem item = new VideoTaskItem("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + "/" + size);
        item.mName = name;
        manager.startDownload(item);
        if (pause) {
            manager.pauseDownloadTask(item.getUrl());
            Thread.sleep(200); // the worker stops and reports before the screen opens
        }
        return item;
    }

    private void open() {
        activity = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. Each round drains the main looper so that
        // downloader updates posted there reach the views. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.down_list);
    }

    private View row(int position) {
        // Indexes the attached child views, not adapter positions; this matches while every row
        // fits on screen.
        return list().getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posts to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsUnfinishedTasks() throws Exception {
        start("a", 4000000, false);
        start("b", 4000000, true);
        VideoTaskItem done = start("c", 10, false);
        waitFor(done::isCompleted);
        open();
        // Task c has completed and is left out; only a and b remain, in the order they were
        // started.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("a", text(row(0), R.id.tv_name));
        assertTrue(text(row(0), R.id.tv_state).startsWith("下载中"));
        assertEquals("b", text(row(1), R.id.tv_name));
        assertTrue(text(row(1), R.id.tv_state).startsWith("已暂停"));
        // With task a still running, the header offers to pause all.
        assertEquals("全部暂停", text(activity.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void tapPausesAndResumesAndFinishedTaskLeaves() throws Exception {
        start("a", 400000, true);
        open();
        // Each tap toggles the paused task: the first resumes it and the second pauses it again.
        row(0).performClick();
        waitFor(() -> text(row(0), R.id.tv_state).startsWith("下载中"));
        row(0).performClick();
        waitFor(() -> text(row(0), R.id.tv_state).startsWith("已暂停"));
        // The third tap resumes the 400000-byte task, which finishes in about 2 s and then drops
        // out of the list.
        row(0).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void leftScreenHearsNoMore() throws Exception {
        VideoTaskItem item = start("a", 400000, false);
        ActivityController<DownloadingActivity> controller = Robolectric.buildActivity(DownloadingActivity.class).setup();
        activity = controller.get();
        // The screen is torn down while the download runs; its list stays at one row, so it no
        // longer reacts to the completion.
        controller.pause().stop().destroy();
        waitFor(item::isCompleted);
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void editSelectAndHeaderKeepMarks() throws Exception {
        start("a", 4000000, true);
        start("b", 4000000, true);
        open();
        View decor = activity.getWindow().getDecorView();
        assertEquals("全部开始", text(decor, R.id.tv_status));
        click(R.id.tvEdit);
        assertEquals("取消", text(decor, R.id.tvEdit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());
        click(R.id.tvSelect);
        assertEquals("取消全选", text(decor, R.id.tvSelect));
        assertEquals("删除所选(2)", text(decor, R.id.tvSelectCount));
        // start all: the downloader's fresh items replace the rows and keep their marks
        List<VideoTaskItem> items = ((TaskListAdapter) list().getAdapter()).getItems();
        VideoTaskItem listed = items.get(0);
        click(R.id.linear);
        assertEquals("全部暂停", text(decor, R.id.tv_status));
        waitFor(() -> items.get(0) != listed && text(row(0), R.id.tv_state).startsWith("下载中"));
        assertTrue(((CheckBox) row(0).findViewById(R.id.cb_select)).isChecked());
        // In edit mode a row click toggles its mark: unmarking one of two turns the select-all
        // label back and the count drops to 1.
        row(1).performClick();
        assertEquals("全选", text(decor, R.id.tvSelect));
        assertEquals("删除所选(1)", text(decor, R.id.tvSelectCount));
        click(R.id.linear);
        assertEquals("全部开始", text(decor, R.id.tv_status));
        waitFor(() -> text(row(0), R.id.tv_state).startsWith("已暂停"));
    }

    @Test
    public void deleteSelected() throws Exception {
        start("a", 4000000, false);
        start("b", 4000000, false);
        open();
        click(R.id.tvEdit);
        // With nothing marked, delete only shows a toast and both rows stay.
        click(R.id.tvSelectCount);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("未选择任何数据", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        assertEquals(2, list().getAdapter().getItemCount());
        // Marks the first row; deleting then removes a, leaves b, and closes the edit bar.
        row(0).performClick();
        click(R.id.tvSelectCount);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("b", text(row(0), R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
        // Checks the downloader's own records as well as the list.
        manager.fetchDownloadItems(items -> assertEquals("b", items.get(0).mName));
    }

    @Test
    public void confirmDialogDeletesAndBackFinishes() throws Exception {
        start("a", 4000000, false);
        open();
        // The row's delete control opens a confirm dialog: cancel closes it and keeps the row, and
        // confirm removes the row from both the list and the downloader.
        row(0).findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", text(dialog.getWindow().getDecorView(), R.id.tv_message));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, list().getAdapter().getItemCount());
        row(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
        manager.fetchDownloadItems(items -> assertTrue(items.isEmpty()));
        // The back control finishes the screen.
        click(R.id.rlBack);
        assertTrue(activity.isFinishing());
    }
}
