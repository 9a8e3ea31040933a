/*
 * RecyclerView adapter that shows one row per download task, with a state line built from the
 * task's running or error state. The edit mode flag and each item's isSelect field decide the
 * checkbox. Clicks and delete taps go to the OnItemOperateListener with the row's current
 * position. Every change method redraws the whole list.
 */
package app.common.lib.download.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dorrivio.vod.R;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

/**
 * One row per download task: its name, state and progress; in edit mode also its selection mark.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because setItems replaces the list; it must not be null, since getItemCount and
     * setAllSelected read it directly.
     */
    private List<VideoTaskItem> items;
    private final OnItemOperateListener listener;
    private boolean editMode;

    public TaskListAdapter(Context context, List<VideoTaskItem> items, OnItemOperateListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<VideoTaskItem> getItems() {
        return items;
    }

    public void setItems(List<VideoTaskItem> items) {
        // The list is stored by reference, so later changes to it show only after another notify
        // call.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        for (VideoTaskItem item : items) {
            // Selection lives on the task objects themselves, so it survives rebinding and list
            // replacement as long as the same objects are reused.
            item.isSelect = selected;
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoTaskItem item = items.get(position);
        holder.name.setText(item.mName);
        // Running tasks show percent and speed, the speed formatted as a file size followed by /s.
        // Error tasks show a failure label with percent. Any other state falls to the paused
        // label.
        if (item.isRunningTask()) {
            holder.state.setText("下载中  " + item.getPercentString() + "  "
                    + Formatter.formatFileSize(context, item.getSpeed()) + "/s");
        } else if (item.getTaskState() == VideoTaskItem.ERROR) {
            holder.state.setText("下载失败  " + item.getPercentString());
        } else {
            holder.state.setText("已暂停  " + item.getPercentString());
        }
        holder.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The mark is set even while the box is hidden, so turning edit mode on shows each task's
        // current selection.
        holder.select.setChecked(item.isSelect);
        // The position is read at click time rather than captured here, because the row may have
        // moved since it was bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getBindingAdapterPosition()));
        holder.delete.setOnClickListener(v -> listener.onItemDelete(item, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Throws if items was set to null.
        return items.size();
    }

    public interface OnItemOperateListener {
        void onItemClick(VideoTaskItem item, int adapterPosition);

        void onItemDelete(VideoTaskItem item, int adapterPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final TextView name;
        final TextView state;
        final TextView delete;

        ViewHolder(View view) {
            super(view);
            select = view.findViewById(R.id.cb_select);
            name = view.findViewById(R.id.tv_name);
            state = view.findViewById(R.id.tv_state);
            delete = view.findViewById(R.id.tv_delete);
        }
    }
}
