/*
 * Shows the unfinished video download tasks from VideoDownloadManager and lets the user pause or
 * resume each one, pause or resume all of them, and delete tasks one at a time or in a
 * multi-select edit mode. initView builds the adapter over an empty list, asks the manager for its
 * tasks through infosCallback, and registers downloadListener; onDestroy unregisters both.
 * Download events replace the matching list entry through updateItem, and a finished task is
 * dropped through removeTask. The header state in downloadState, the edit flags and the adapter's
 * item list are shared by the click handlers and the download callbacks, and every view change is
 * posted to the UI thread.
 */
package cn.dorrivio.vod.ui.down;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.DeleteVideoEvent;
import cn.dorrivio.vod.ui.play.dialog.NormalDialog;
import cn.dorrivio.vod.ui.widget.EmptyView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.leaf.library.StatusBarUtil;

import app.common.lib.download.ui.adapter.TaskListAdapter;
import app.common.lib.log.LogUtil;
import app.youtube.search.DeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadingActivity extends BaseActivity {

    /**
     * The list most recently handed to the adapter; after the initial fetch it is the same object
     * as allItems.
     */
    private List<VideoTaskItem> taskItems;
    /**
     * Collects the unfinished tasks reported by the manager; infosCallback only appends to it.
     */
    public List<VideoTaskItem> allItems = new ArrayList<>();
    private TaskListAdapter adapter;
    public TextView selectAllButton;
    public TextView deleteButton;
    public TextView editButton;
    public View editLayout;
    public View toggleAllLayout;
    private RecyclerView downloadList;
    public EmptyView emptyView;
    /**
     * True while the edit bar is shown, so that row taps toggle selection instead of pausing or
     * resuming.
     */
    private boolean editMode;
    private boolean allSelected;
    public TextView statusText;
    public ImageView statusIcon;
    public TextView titleView;
    public final String logTag = "DownloadingActivity";
    /**
     * Header state: STATE_RUNNING or STATE_PAUSED. It starts at -1 so the first applyDownloadState
     * call always updates the header views.
     */
    public int downloadState = -1;
    /**
     * Times of the last progress and speed refreshes, kept separately so each event type is
     * throttled on its own.
     */
    private long lastProgressUpdateTime;
    private long lastSpeedUpdateTime;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 0;


    public DownloadingActivity() {

    }

    /**
     * Does nothing if it is called before initView has created the adapter.
     */
    public void updateTasks(List<VideoTaskItem> updateData) {
        if (adapter == null) {
            return;
        }
        taskItems = updateData;
        adapter.setItems(updateData);
    }

    /**
     * Ignores a task that equals one already listed, then appends it to the adapter's own list and
     * hands that list back so the adapter refreshes.
     */
    public void addTask(VideoTaskItem data) {
        List<VideoTaskItem> items = adapter.getItems();
        boolean exist = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(data)) {
                exist = true;
                break;
            }
        }
        if (exist) {
            return;
        }
        items.add(data);
        adapter.setItems(items);
    }

    /**
     * Matches by URL rather than equals and removes only the first match. When the list becomes
     * empty it shows the empty view and posts a DeleteVideoEvent. It touches views, so callers on
     * other threads must post it to the UI thread, as onDownloadSuccess does.
     */
    public void removeTask(VideoTaskItem data) {
        List<VideoTaskItem> items = adapter.getItems();
        for (Iterator<VideoTaskItem> iterator = items.iterator(); iterator.hasNext(); ) {
            VideoTaskItem item = iterator.next();
            if (item.getUrl().equals(data.getUrl())) {
                iterator.remove();
                adapter.setItems(items);
                if (items.size() == 0) {
                    emptyView.showNothingData(R.drawable.mydownload_empty, "无正在下载视频");
                    EventBus.getDefault().post(new DeleteVideoEvent(data, true));
                }
                return;
            }
        }
    }


    private TaskListAdapter.OnItemOperateListener itemListener = new TaskListAdapter.OnItemOperateListener() {

        @Override
        public void onItemClick(VideoTaskItem item, int adapterPosition) {
            // In edit mode a tap only flips the row's selection. Clearing a row while "select all"
            // is active also resets that flag and its label.
            if (editMode) {
                adapter.getItems().get(adapterPosition).isSelect = !adapter.getItems().get(adapterPosition).isSelect;
                if (allSelected && !item.isSelect) {
                    allSelected = false;
                    selectAllButton.setText("全选");
                }

                adapter.notifyItemChanged(adapterPosition);
                updateDeleteButton();
            } else if (item.isRunningTask()) {
                VideoDownloadManager.getInstance().pauseDownloadTask(item.getUrl());
                updateItem(item);
            } else {
                VideoDownloadManager.getInstance().resumeDownload(item.getUrl(), item.header);
                updateItem(item);
            }

        }

        @Override
        public void onItemDelete(VideoTaskItem item, int adapterPosition) {
            showDeleteDialog(item);
        }
    };

    /**
     * The dialog is shown first and configured afterwards. Confirming deletes the task in the
     * manager and then removes its row locally, so the list does not wait for a callback.
     */
    private void showDeleteDialog(VideoTaskItem item) {
        NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.show();
        normalDialog.setListener(new NormalDialog.NormalDialogListener() {
            @Override
            public void onCancel() {
                normalDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                VideoDownloadManager.getInstance().deleteVideoTask(item.getUrl(), true);
                removeTask(item);
                normalDialog.dismiss();
            }
        });
        normalDialog.setMessage("确定要删除吗");
        normalDialog.setCancelText("取消");
        normalDialog.setConfirmText("删除");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TV devices get light status-bar text and all other devices get dark text.
        if (DeviceUtil.isTv()) {
            ImmersionBar.with(this).statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoDownloadManager.getInstance().removeDownloadInfosCallback(infosCallback);
        VideoDownloadManager.getInstance().setGlobalDownloadListener(null);

    }

    /**
     * Filters the manager's full task list down to unfinished tasks and notes whether any of them
     * is running, then applies the result on the UI thread. For example, with three tasks of which
     * one is completed and one is running, two rows are shown and the header switches to
     * STATE_RUNNING ("全部暂停").
     */
    private IDownloadInfosCallback infosCallback = allList -> {
        boolean isRunningTask = false;


        // keep only the tasks that are not finished yet
        for (int i = 0; i < allList.size(); ++i) {
            VideoTaskItem item = allList.get(i);
            if (!item.isCompleted()) {
                Log.e(logTag, "-==" + allList.get(i).mName + " status:" + allList.get(i).getTaskState());
                allItems.add(item);
                if (item.isRunningTask()) {
                    isRunningTask = true;
                }
            }
        }
        taskItems = allItems;
        // Copied into a final local so the Runnable can capture it.
        boolean finalIsRunningTask = isRunningTask;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.setItems(taskItems);
                if (taskItems.size() == 0) {
                    emptyView.showNothingData(R.drawable.mydownload_empty, "无正在下载视频");
                }
                if (finalIsRunningTask) {
                    applyDownloadState(STATE_RUNNING);
                } else {
                    applyDownloadState(STATE_PAUSED);
                }
            }
        });


    };
    /**
     * Every state change is routed to updateItem, which replaces the matching row. Success is the
     * exception: the row is removed instead, because this screen lists only unfinished tasks.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadDefault(VideoTaskItem item) {
            LogUtil.log("allDownload", "onDownloadDefault: $item");
            updateItem(item);
        }


        @Override
        public void onDownloadError(VideoTaskItem videoTaskItem) {
            LogUtil.log("allDownload", "onDownloadError: " + videoTaskItem.getUrl());
            updateItem(videoTaskItem);
        }

        @Override
        public void onDownloadMerge(VideoTaskItem item) {
            super.onDownloadMerge(item);
            updateItem(item);
        }

        @Override
        public void onDownloadPause(VideoTaskItem videoTaskItem) {
            LogUtil.log("allDownload", "onDownloadPause: " + videoTaskItem.mName + " " + videoTaskItem.getUrl());
            updateItem(videoTaskItem);
        }

        @Override
        public void onDownloadPending(VideoTaskItem item) {
            LogUtil.log("allDownload", "onDownloadPending: $item");
            updateItem(item);
        }


        @Override
        public void onDownloadPrepare(VideoTaskItem videoTaskItem) {
            LogUtil.log("allDownload", "onDownloadPrepare: $item");
            updateItem(videoTaskItem);
        }


        // Throttled against lastProgressUpdateTime. If the last refresh was at T, an event at
        // T+600 ms is dropped and one at T+1001 ms is applied. Progress also means something is
        // downloading, so the header is forced to STATE_RUNNING.
        @Override
        public void onDownloadProgress(VideoTaskItem item) {
            long t = System.currentTimeMillis();
            // refresh at most once per second
            if (t - lastProgressUpdateTime > 1000) {
                LogUtil.log("allDownload", "-==onDownloadProgress: " + item.getPercentString() + ", curTs=" + item.getCurTs() + ", totalTs=" + item.getTotalSize() + ", name=" + item.mName);
                updateItem(item);
                lastProgressUpdateTime = t;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyDownloadState(STATE_RUNNING);
                    }
                });
            }
        }

        // Uses the same one-second throttle as progress, with its own timestamp, and leaves the
        // header alone.
        @Override
        public void onDownloadSpeed(VideoTaskItem item) {
            long t = System.currentTimeMillis();
            // refresh at most once per second
            if (t - lastSpeedUpdateTime > 1000) {
                updateItem(item);
                lastSpeedUpdateTime = t;
            }
        }

        @Override
        public void onDownloadStart(VideoTaskItem videoTaskItem) {
            LogUtil.log("allDownload", "onDownloadStart: " + videoTaskItem.mName + " " + videoTaskItem.getUrl());
            updateItem(videoTaskItem);
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem item) {
            LogUtil.log("allDownload", "onDownloadSuccess: $item");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeTask(item);
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloading;
    }


    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setDarkMode(this);
        editButton = findViewById(duck.xiaoya.tvseries.movie.R.id.tvEdit);
        editLayout = findViewById(R.id.edit_layout);
        selectAllButton = findViewById(duck.xiaoya.tvseries.movie.R.id.tvSelect);
        titleView = findViewById(duck.xiaoya.tvseries.movie.R.id.tv_task_title);
        deleteButton = findViewById(duck.xiaoya.tvseries.movie.R.id.tvSelectCount);
        downloadList = findViewById(R.id.down_list);
        downloadList.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(duck.xiaoya.tvseries.movie.R.id.emptyview);
        toggleAllLayout = findViewById(R.id.linear);
        statusText = findViewById(R.id.tv_status);
        statusIcon = findViewById(R.id.iv_status);
        taskItems = new ArrayList<>();
        adapter = new TaskListAdapter(this, taskItems, itemListener);
        downloadList.setAdapter(adapter);
        VideoDownloadManager.getInstance().fetchDownloadItems(infosCallback);
        // The global listener is set here and cleared in onDestroy.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
    }


    /**
     * Posted to the UI thread because download callbacks may arrive on other threads. The incoming
     * object replaces the first entry that equals it, so the adapter sees fresh progress fields,
     * and the whole list is rebound. An item that is not listed is ignored.
     */
    private void updateItem(VideoTaskItem item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<VideoTaskItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {

                    if (items.get(i).equals(item)) {
                        // keep the selection state of the replaced entry
                        item.isSelect = items.get(i).isSelect;
                        items.set(i, item);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        });
    }

    /**
     * Returns 0 for a null list and skips null entries.
     */
    private int getSelectedCount() {
        List<VideoTaskItem> items = adapter.getItems();
        if (items == null) {
            return 0;
        }
        int c = 0;
        for (VideoTaskItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.isSelect) {
                c++;
            }
        }
        return c;
    }

    /**
     * The label shows the count, for example "删除所选(2)" in the selected colour when two rows are
     * checked, and plain "删除" otherwise.
     */
    private void updateDeleteButton() {
        int selectCount = getSelectedCount();
        if (selectCount > 0) {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_select));
            deleteButton.setText("删除所选(" + selectCount + ")");
        } else {
            deleteButton.setTextColor(getResources().getColor(R.color.delete_status_noselect));
            deleteButton.setText("删除");
        }
    }

    /**
     * Entering edit mode always starts with nothing selected and "select all" reset. Leaving only
     * hides the bar. The adapter is told the mode in both cases.
     */
    private void refreshEditState() {
        if (editMode) {
            editButton.setText("取消");
            editLayout.setVisibility(View.VISIBLE);
            adapter.setAllSelected(false);
            allSelected = false;
            selectAllButton.setText("全选");
            updateDeleteButton();
        } else {
            editButton.setText("编辑");
            editLayout.setVisibility(View.GONE);
        }

        adapter.setEditMode(editMode);
    }

    /**
     * Leaves edit mode first, then deletes each task in the manager and removes its row. The
     * caller passes a separate list, so removeTask can change the adapter's list while this loop
     * runs.
     */
    private void deleteTasks(List<VideoTaskItem> delItems) {
        editMode = false;
        refreshEditState();
        for (int i = 0; i < delItems.size(); i++) {
            VideoTaskItem item = delItems.get(i);
            if (item == null) {
                continue;
            }
            VideoDownloadManager.getInstance().deleteVideoTask(item.getUrl(), true);
            removeTask(item);
        }
    }

    /**
     * Returns a new list rather than a view of the adapter's list, so that deleting from the
     * adapter does not disturb iteration in deleteTasks.
     */
    private List<VideoTaskItem> getSelectedItems() {
        List<VideoTaskItem> selectedItems = new ArrayList<>();
        List<VideoTaskItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            if (items.get(i).isSelect) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public void initListener() {
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles selection of every row through the adapter and keeps the flag and the
                // label in step.
                if (allSelected) {
                    adapter.setAllSelected(false);
                    allSelected = false;
                    selectAllButton.setText("全选");
                } else {
                    adapter.setAllSelected(true);
                    allSelected = true;
                    selectAllButton.setText("取消全选");
                }
                updateDeleteButton();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<VideoTaskItem> delItems = getSelectedItems();
                // An empty selection only shows a toast, and edit mode stays open.
                if (delItems == null || delItems.size() == 0) {
                    ToastUtils.showShort("未选择任何数据");
                    return;
                }
                deleteTasks(delItems);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                refreshEditState();
            }
        });
        findViewById(duck.xiaoya.tvseries.movie.R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Acts on every listed task according to the header state: each one is paused when the
        // header is STATE_RUNNING, and each one is resumed otherwise. The header then flips
        // without waiting for the manager's callbacks.
        toggleAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<VideoTaskItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); ++i) {
                    VideoTaskItem item = items.get(i);
                    if (downloadState == STATE_RUNNING) {
                        VideoDownloadManager.getInstance().pauseDownloadTask(item.getUrl());
                    } else {
                        VideoDownloadManager.getInstance().resumeDownload(item.getUrl(), false, item.header);
                    }
                }
                if (downloadState == STATE_RUNNING) {
                    applyDownloadState(STATE_PAUSED);
                } else {
                    applyDownloadState(STATE_RUNNING);
                }

            }
        });
    }


    /**
     * Skips the work when the state is unchanged. The label names the action the button will
     * perform next: while running it shows the pause icon and "全部暂停", and while paused it shows
     * the play icon and "全部开始".
     */
    private void applyDownloadState(int state) {
        if (state == downloadState) {
            return;
        }
        if (state == STATE_RUNNING) {
            statusIcon.setImageResource(R.drawable.downloading_pause);

            statusText.setText("全部暂停");

            downloadState = STATE_RUNNING;
        } else {
            statusIcon.setImageResource(R.drawable.downloading_play);
            statusText.setText("全部开始");

            downloadState = STATE_PAUSED;
        }
    }

    /**
     * Starts this screen from any Context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DownloadingActivity.class));
    }
}
