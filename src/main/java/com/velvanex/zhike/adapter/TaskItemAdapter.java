/*
 * Shows the download tasks held by TasksManager as a RecyclerView list and keeps each row in step
 * with the FileDownloader status of its download. onBindViewHolder registers the holder with
 * TasksManager under its download id, reads the current status and byte counts, picks one of three
 * row renderers and routes the task's callbacks to the shared taskDownloadListener. That listener
 * gets the holder back from the task's tag and redraws the row. A tap chooses pause, restart or
 * play by comparing the row's state text, and a long press offers to delete the file and its
 * record. Each holder's id and position tie the row to its download and its index in data.
 */
package com.velvanex.zhike.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.FullScreenPlayerActivity;
import com.velvanex.zhike.entity.TasksManagerEntity;
import com.velvanex.zhike.utils.TasksManager;

import java.io.File;
import java.util.List;

/**
 * 下载任务适配器
 */

public class TaskItemAdapter extends RecyclerView.Adapter<TaskItemAdapter.TaskItemViewHolder> {

    //下载任务管理
    private List<TasksManagerEntity> data;
    /**
     * Used for string lookups, size formatting, the delete dialog, toasts and opening the player.
     */
    private Context context;

    public TaskItemAdapter(Context context) {
        // The list is read once here; delete() later removes entries from this same reference.
        data = TasksManager.getInstance().getAllTasks();
        this.context = context;
    }

    /**
     * One row of the list; the click handlers, the download listener and start() all reach the
     * row's views and its download through this object.
     */
    public class TaskItemViewHolder extends RecyclerView.ViewHolder {
        //下载的ID
        private int id;
        private LinearLayout itemLayout;
        //下载状态
        private TextView stateTextView;
        //标题
        private TextView titleTextView;
        //下载进度
        private ProgressBar progressBar;
        //下载大小
        private TextView sizeTextView;
        //位置
        private int position;
        //下载类型
        private TextView typeTextView;

        /**
         * The view fields must be filled before any update method or binding touches them.
         */
        TaskItemViewHolder(View itemView) {
            super(itemView);
            assignViews();
        }


        private View findViewById(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Position is the index into data at bind time; click handlers and start() use it, so it
         * stays valid only until the list changes, which is why delete() rebinds everything.
         */
        void update(int id, int position) {
            this.id = id;
            this.position = position;
        }

        //更新已下载完的holder
        void updateCompleteDownload(long soFarBytes, long totalBytes) {
            // Sets the bar to max 1 and progress 1 so it shows full whatever the byte counts are,
            // e.g. "1.5 MB/1.5 MB" with a full bar.
            String percent = getDataSize(soFarBytes) + "/" + getDataSize(totalBytes);
            sizeTextView.setText(percent);
            progressBar.setMax(1);
            progressBar.setProgress(1);
            stateTextView.setText(getString(R.string.download_complete));
        }

        /**
         * Percentage is used only when both counts are positive, e.g. sofar 30 and total 120 give
         * 0.25, so progress 25 of 100; otherwise the bar is empty.
         */
        void updateNotDownload(TaskItemViewHolder holder, int status, long sofar, long total) {
            String percent = getDataSize(sofar) + "/" + getDataSize(total);
            sizeTextView.setText(percent);
            if (sofar > 0 && total > 0) {
                float percent1 = sofar / (float) total;
                progressBar.setMax(100);
                progressBar.setProgress((int) (percent1 * 100));
            } else {
                progressBar.setMax(1);
                progressBar.setProgress(0);
            }

            // Paused and error only change the label. Any other status calls start(holder), so
            // binding a row in any other status begins a download. The listener callbacks pass a
            // null holder, and start() does nothing for null.
            switch (status) {
                case FileDownloadStatus.paused:
                    stateTextView.setText(getString(R.string.download_pause));
                    break;
                case FileDownloadStatus.error:
                    stateTextView.setText(getString(R.string.download_error));
                    break;
                default:
                    start(holder);
                    break;
            }
        }

        //更新下载中
        void updateDownloading(int status, long sofarBytes, long totalBytes) {
            String percent = getDataSize(sofarBytes) + "/" + getDataSize(totalBytes);
            sizeTextView.setText(percent);
            // Example: 512 of 2048 bytes gives 0.25, so the bar shows 25 of 100.
            float percent1 = sofarBytes / (float) totalBytes;
            progressBar.setMax(100);
            progressBar.setProgress((int) (percent1 * 100));
            switch (status) {
                case FileDownloadStatus.pending://等待中
                    stateTextView.setText(getString(R.string.download_wait));
                    break;
                case FileDownloadStatus.connected://连接成功
                    stateTextView.setText(getString(R.string.download_connect_success));
                    break;
                case FileDownloadStatus.progress://下载中
                    stateTextView.setText(getString(R.string.download_progress));
                    break;
                case FileDownloadStatus.started://开始下载
                    stateTextView.setText(getString(R.string.download_connect_resources));
                    break;
                // A status with no label of its own shows its raw code, "status : " plus the
                // number, which no tap action matches.
                default:
                    String string = "status : " + status;
                    stateTextView.setText(string);
                    break;
            }
        }

        //显示大小
        private void setSizeTextViewVisibility(boolean visibility) {
            // Switches only between VISIBLE and INVISIBLE, so the size keeps its layout space; a
            // view in any other state is left alone.
            if (visibility && sizeTextView.getVisibility() == View.INVISIBLE) {
                sizeTextView.setVisibility(View.VISIBLE);
            } else if (!visibility && sizeTextView.getVisibility() == View.VISIBLE) {
                sizeTextView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * The ids come from the download_recycle_item layout that onCreateViewHolder inflates.
         */
        private void assignViews() {
            itemLayout = ((LinearLayout) findViewById(R.id.ll_download_recycle_item));
            titleTextView = (TextView) findViewById(R.id.tv_download_recycle_item_title);
            stateTextView = (TextView) findViewById(R.id.tv_download_recycle_item_state);
            progressBar = (ProgressBar) findViewById(R.id.pb_download_recycle_item);
            sizeTextView = (TextView) findViewById(R.id.tv_download_recycle_item_size);
            typeTextView = (TextView) findViewById(R.id.tv_download_recycle_item_type);
        }
    }

    /**
     * A single listener serves every task; each callback finds its row through the task's tag.
     */
    private FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {

        // Holders are recycled, so the holder in the tag may have been rebound to another download
        // since the task started; comparing ids and returning null keeps a stale callback from
        // redrawing another row.
        private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
            if (tag.id != task.getId()) {
                return null;
            }

            return tag;
        }

        @Override
        protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // The size is hidden in the pending, started and connected phases and shown from
            // progress and completion on.
            tag.setSizeTextViewVisibility(false);
            tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
        }

        @Override
        protected void started(final BaseDownloadTask task) {
            super.started(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // This callback carries no byte counts, so they are read from the downloader by task
            // id.
            long sofarBytes = FileDownloader.getImpl().getSoFar(task.getId());
            long totalBytes = FileDownloader.getImpl().getTotal(task.getId());
            tag.setSizeTextViewVisibility(false);
            tag.updateDownloading(FileDownloadStatus.started, sofarBytes, totalBytes);
        }

        @Override
        protected void connected(final BaseDownloadTask task, final String etag,
                                 final boolean isContinue, final int soFarBytes, final int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.setSizeTextViewVisibility(false);
            tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.setSizeTextViewVisibility(true);
            tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
        }

        @Override
        protected void error(final BaseDownloadTask task, final Throwable e) {
            super.error(task, e);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.setSizeTextViewVisibility(false);
            // Long byte getters are used here; with the null holder only the paused or error label
            // is set and no restart happens.
            tag.updateNotDownload(null,FileDownloadStatus.error, task.getLargeFileSoFarBytes(),
                    task.getLargeFileTotalBytes());
            // After error, pause or completion the task no longer runs, so it is dropped from
            // TasksManager's task map.
            TasksManager.getInstance().removeTaskForViewHolder(task.getId()
            );
        }

        @Override
        protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // Unlike the other callbacks, pausing leaves the size visibility as it was.
            tag.updateNotDownload(null,FileDownloadStatus.paused, soFarBytes, totalBytes);
            TasksManager.getInstance().removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void completed(final BaseDownloadTask task) {
            super.completed(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            long sofarBytes = task.getLargeFileSoFarBytes();
            long totalBytes = task.getLargeFileTotalBytes();
            // The label is set before the size is shown, so the final "so far/total" text appears
            // with it.
            tag.updateCompleteDownload(sofarBytes, totalBytes);
            tag.setSizeTextViewVisibility(true);
            TasksManager.getInstance().removeTaskForViewHolder(task.getId());
        }
    };
    /**
     * 条目item的长按事件,删除事件
     */
    private View.OnLongClickListener taskOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            // The tag is the holder set in onBindViewHolder; an unbound row shows no dialog.
            if (v.getTag() != null) {
                new AlertDialog.Builder(context).setItems(new String[]{"删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
                                if (holder != null) {
                                    // The entry is looked up by the holder's bound position.
                                    TasksManagerEntity data1 = data.get(holder.position);
                                    String path = data1.getPath();
                                    // Status is read before pausing, so a finished download can
                                    // still be told apart from a partial one.
                                    int status = FileDownloader.getImpl().getStatus(data1.getDownloadId(), path);
                                    // Pausing first stops the downloader writing to the file
                                    // before it is deleted.
                                    FileDownloader.getImpl().pause(data1.getDownloadId());
                                    // For a completed download the final file is deleted, and the
                                    // record is removed only if that succeeds; otherwise a toast
                                    // is shown and the row stays.
                                    if (status == FileDownloadStatus.completed) {
                                        boolean delete = new File(path).delete();
                                        if (delete) {
                                            delete(data1.getDownloadId(), data1.getPath(), holder.position);
                                        } else {
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // For an unfinished download the path plus ".temp" is
                                        // deleted, and the record is removed whether or not that
                                        // delete succeeds.
                                        boolean delete = new File(path + ".temp").delete();
                                        if (delete) {
                                            delete(data1.getDownloadId(), data1.getPath(), holder.position);
                                        } else {
                                            delete(data1.getDownloadId(), data1.getPath(), holder.position);
                                        }
                                    }
                                }
                            }
                        }).show();
            }

            // Returning true consumes the long press, so the tap handler does not also run.
            return true;
        }
    };
    /**
     * 下载管理事件
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The action is picked by comparing the shown state text with string resources, so the
            // labels set by the update methods act as the row's state. Waiting, connecting,
            // connected and downloading pause the task; paused and error restart it; complete
            // opens the video. The loading text or a raw status code matches nothing, so the tap
            // is ignored.
            if (v.getTag() != null) {
                TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
                CharSequence text = holder.stateTextView.getText();
                if (text.equals(getString(R.string.download_wait))) {
                    pause(holder);
                } else if (text.equals(getString(R.string.download_connect_resources))) {
                    //连接资源中
                    pause(holder);
                } else if (text.equals(getString(R.string.download_connect_success))) {
                    //连接成功
                    pause(holder);
                } else if (text.equals(getString(R.string.download_progress))) {
                    //下载中
                    pause(holder);
                } else if (text.equals(getString(R.string.download_pause))) {
                    //已暂停
                    start(holder);
                } else if (text.equals(getString(R.string.download_complete))) {
                    //已完成，打开视频
                    openVideo(data.get(holder.position).getPath());
                } else if (text.equals(getString(R.string.download_error))) {
                    //下载错误
                    start(holder);
                }

            }
        }
    };
    /**
     * Told after each entry is removed through delete(); may stay null.
     */
    private StateToDeleteListener toDeleteListener;

    private String getString(int resId) {
        return this.context.getString(resId);
    }

    //播放一个视频
    private void openVideo(String path) {
        // A null or empty path opens nothing.
        if (!TextUtils.isEmpty(path)) {
            FullScreenPlayerActivity.open(context, path);
        }
    }


    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listeners are attached once per holder here, not on each bind; they find the current
        // row through itemLayout's tag.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_recycle_item, parent, false);
        TaskItemViewHolder holder = new TaskItemViewHolder(inflate);
        holder.itemLayout.setOnClickListener(this.taskActionOnClickListener);
        holder.itemLayout.setOnLongClickListener(this.taskOnLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TaskItemViewHolder holder, final int position) {
        // When TasksManager is ready the row is drawn by the first match: pending, started or
        // connected draws as downloading. If neither the file nor its temp file exists, the row is
        // not downloaded with zero bytes, which restarts the download unless paused or error. A
        // completed status takes the size from disk. Progress draws as downloading. Anything else
        // is not downloaded with the stored counts.
        TasksManagerEntity taskEntity = data.get(position);
        //更新item
        holder.update(taskEntity.getDownloadId(), position);
        //根据id放入holder
        TasksManager.getInstance().updateViewHolder(holder.id, holder);
        // The click and long-click handlers get the holder back from this tag.
        holder.itemLayout.setTag(holder);
        //设置视频标题
        holder.titleTextView.setText(taskEntity.getTitle());
        holder.typeTextView.setText(taskEntity.getType());
        // Until TasksManager is ready only the loading label is shown and no listener is attached;
        // the row is not refreshed unless it is bound again.
        if (TasksManager.getInstance().isReady()) {
            final int status = TasksManager.getInstance().getStatus(taskEntity.getDownloadId(), taskEntity.getPath());
            long sofar = TasksManager.getInstance().getSoFar(taskEntity.getDownloadId());
            long total = TasksManager.getInstance().getTotal(taskEntity.getDownloadId());
            //更新监听事件
            updateListener(holder, taskEntity);
            //判断状态
            if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started || status == FileDownloadStatus.connected) {
                // 此任务正在等待中【此任务status驱动的】
                holder.updateDownloading(status, sofar, total);
            } else if (!new File(taskEntity.getPath()).exists() && !new File(FileDownloadUtils.getTempPath(taskEntity.getPath())).exists()) {
                // Zero counts give an empty bar and "0/0".
                holder.updateNotDownload(holder, status, 0, 0);
            } else if (TasksManager.getInstance().isCompletedDownload(status)) {
                // The length on disk is used for both counts, so the row reads e.g. "2.0 MB/2.0
                // MB"; a missing file gives 0.
                long size = getFileSize(new File(taskEntity.getPath()));
                holder.updateCompleteDownload(size, size);
            } else if (status == FileDownloadStatus.progress) {// 正在下载,更新progress
                holder.updateDownloading(status, sofar, total);
            } else {
                holder.updateNotDownload(holder, status, sofar, total);
            }
        } else {//等待加载
            // Set from a resource id, so the label text matches none of the states the tap handler
            // checks.
            holder.stateTextView.setText(R.string.download_loading);
        }

    }

    /**
     * 设置删除事件监听
     */
    public void setToDeleteListener(StateToDeleteListener listener) {
        // Replaces any earlier listener; null turns the callback off.
        this.toDeleteListener = listener;
    }

    /**
     * 删除事件监听
     */
    public interface StateToDeleteListener {
        /**
         * Called after the entry has been removed from the list and the adapter notified.
         */
        void onDelete();
    }

    /**
     * replaceListener matches the running task by url and path, so a download started before this
     * row was bound reports to taskDownloadListener.
     */
    private void updateListener(TaskItemViewHolder holder, TasksManagerEntity entity) {
        if (holder != null && entity != null) {
            //更新监听
            TasksManager.getInstance().updateViewHolder(holder.id, holder);
            FileDownloader.getImpl().replaceListener(entity.getUrl(), entity.getPath(), taskDownloadListener);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that delete() shrinks.
        return data.size();
    }

    /**
     * Pauses by the id stored at bind time; a null holder does nothing.
     */
    private void pause(TaskItemViewHolder holder) {
        if (holder != null) {
            FileDownloader.getImpl().pause(holder.id);
        }
    }

    /**
     * Clears the downloader's stored state, removes the database row, then drops the list entry.
     * notifyDataSetChanged rebinds every row so the positions held by holders are renumbered after
     * the removal.
     */
    private void delete(int downloadId, String path, int position) {
        FileDownloader.getImpl().clear(downloadId, path);
        TasksManager.DB.getInstance().remove(downloadId);
        data.remove(position);
        notifyDataSetChanged();
        if (toDeleteListener != null) {
            toDeleteListener.onDelete();
        }
    }


    /**
     * Builds a new task from the entry's url and path with up to 100 progress callbacks. The task
     * is registered with TasksManager before start(), so its first callback can already find the
     * holder.
     */
    private void start(TaskItemViewHolder holder) {
        if (holder != null) {
            TasksManagerEntity taskManager = data.get(holder.position);
            BaseDownloadTask task = FileDownloader.getImpl().create(taskManager.getUrl())
                    .setPath(taskManager.getPath()).setCallbackProgressTimes(100)
                    .setListener(taskDownloadListener);
            TasksManager.getInstance().addTaskForViewHolder(task);
            TasksManager.getInstance().updateViewHolder(holder.id, holder);
            task.start();
        }
    }

    /**
     * 格式化文件大小单位
     *
     * @param size long
     * @return String
     */
    private String getDataSize(long size) {
        // Zero or negative sizes show a bare "0" with no unit; positive sizes use the platform's
        // size formatter.
        return size <= 0 ? String.valueOf(0) : Formatter.formatFileSize(context, size);
    }

    /**
     * 获取文件大小
     *
     * @param file {@link File}
     * @return long
     */
    private long getFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        return file == null || !file.exists() ? 0 : file.length();
    }


}
