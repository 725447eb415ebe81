/*
 * Keeps the list of course downloads both in a SQLite table and in memory, and links running
 * FileDownloader tasks to list rows. The singleton loads every stored row when it is constructed,
 * and addTask writes new entries to both stores. Running tasks are indexed by id, so
 * updateViewHolder can tag one with the row holder its callbacks update. onCreate binds the
 * download service, and each connect or disconnect refreshes every RecyclerView in the given
 * activity's view tree.
 */
package com.velvanex.zhike.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.velvanex.zhike.adapter.TaskItemAdapter;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.TasksManagerEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 微课下载任务管理
 * 任务列表保存在数据库中，下载由FileDownloader完成
 */
public class TasksManager {

    /**
     * Created on first use by the synchronized getInstance.
     */
    private static TasksManager instance;
    //所有下载任务
    private List<TasksManagerEntity> tasks;
    //正在下载的任务，按下载id
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();
    /**
     * Remembered so that a repeated onCreate can unregister the previous listener before adding a
     * new one.
     */
    private FileDownloadConnectListener listener;

    private TasksManager() {
        // Loaded once here, so later changes reach the list only through addTask.
        tasks = DB.getInstance().getAll();
    }

    public static synchronized TasksManager getInstance() {
        if (instance == null) {
            instance = new TasksManager();
        }
        return instance;
    }

    public List<TasksManagerEntity> getAllTasks() {
        return tasks;
    }

    /**
     * 添加下载任务，已有的任务不重复添加
     */
    public void addTask(TasksManagerEntity entity) {
        // A linear scan by download id. A duplicate is ignored in both the table and the list.
        int downloadId = entity.getDownloadId();
        for (TasksManagerEntity task : tasks) {
            if (task.getDownloadId() == downloadId) {
                return;
            }
        }
        // The row is written to the table first, then appended to the list object that getAllTasks
        // hands out, so holders of that list see the new entry.
        DB.getInstance().add(entity);
        tasks.add(entity);
    }

    public void addTaskForViewHolder(BaseDownloadTask task) {
        // Keyed by the task's id, so adding a task with an existing id replaces the earlier one.
        taskSparseArray.put(task.getId(), task);
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * 把条目交给正在下载的任务，下载回调据此更新条目
     */
    public void updateViewHolder(int id, TaskItemAdapter.TaskItemViewHolder holder) {
        BaseDownloadTask task = taskSparseArray.get(id);
        if (task != null) {
            // The tag lets the download callbacks find the row to update. If no task with this id
            // is registered, nothing is tagged.
            task.setTag(holder);
        }
    }

    /**
     * 连接下载服务，连上或断开后刷新界面上的列表
     */
    public void onCreate(final WeakReference<Activity> activityWeakReference) {
        // If the service is already connected, nothing is bound and no refresh happens.
        if (FileDownloader.getImpl().isServiceConnected()) {
            return;
        }
        // Without this removal, each repeated onCreate would leave another listener attached, and
        // every connect would refresh several times.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }
        listener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                refresh(activityWeakReference);
            }

            @Override
            public void disconnected() {
                refresh(activityWeakReference);
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(listener);
        FileDownloader.getImpl().bindService();
    }

    private void refresh(WeakReference<Activity> activityWeakReference) {
        // The weak reference does not keep the activity alive, and a finishing or collected
        // activity is skipped.
        final Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // notifyDataSetChanged must run on the UI thread, so the walk is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLists(activity.getWindow().getDecorView());
            }
        });
    }

    private void notifyLists(View view) {
        // A depth-first walk that notifies each RecyclerView it finds. It does not descend into a
        // RecyclerView's own children.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                notifyLists(group.getChildAt(i));
            }
        }
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public boolean isCompletedDownload(int status) {
        return status == FileDownloadStatus.completed;
    }

    public int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    /**
     * 下载任务数据库
     */
    public static class DB extends SQLiteOpenHelper {

        /**
         * Table name shared by the create, query, insert and delete statements.
         */
        private static final String TABLE = "tasks";
        private static DB db;

        private DB(Context context) {
            // Database version 1. onUpgrade is empty, so the schema is only ever created by
            // onCreate.
            super(context, "tasks_manager.db", null, 1);
        }

        public static synchronized DB getInstance() {
            if (db == null) {
                db = new DB(BaseApplication.getContext());
            }
            return db;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // downloadId is an INTEGER PRIMARY KEY, which makes it an alias for SQLite's rowid and
            // unique per row.
            db.execSQL("CREATE TABLE " + TABLE + " (downloadId INTEGER PRIMARY KEY, id INTEGER, title TEXT, "
                    + "thumb TEXT, type TEXT, url TEXT, path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        List<TasksManagerEntity> getAll() {
            List<TasksManagerEntity> list = new ArrayList<>();
            // Because rowid aliases downloadId, this returns rows in ascending downloadId order,
            // not insertion order.
            Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " ORDER BY rowid", null);
            try {
                while (c.moveToNext()) {
                    TasksManagerEntity entity = new TasksManagerEntity();
                    entity.setId(c.getInt(c.getColumnIndex("id")));
                    entity.setTitle(c.getString(c.getColumnIndex("title")));
                    entity.setThumb(c.getString(c.getColumnIndex("thumb")));
                    entity.setType(c.getString(c.getColumnIndex("type")));
                    entity.setUrl(c.getString(c.getColumnIndex("url")));
                    entity.setPath(c.getString(c.getColumnIndex("path")));
                    list.add(entity);
                }
            } finally {
                // The cursor is closed in finally even if reading a row throws.
                c.close();
            }
            return list;
        }

        void add(TasksManagerEntity entity) {
            ContentValues values = new ContentValues();
            values.put("downloadId", entity.getDownloadId());
            values.put("id", entity.getId());
            values.put("title", entity.getTitle());
            values.put("thumb", entity.getThumb());
            values.put("type", entity.getType());
            values.put("url", entity.getUrl());
            values.put("path", entity.getPath());
            // CONFLICT_REPLACE overwrites an existing row with the same downloadId instead of
            // failing.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void remove(int downloadId) {
            // Deletes the row with the matching downloadId, or does nothing if there is none.
            getWritableDatabase().delete(TABLE, "downloadId = ?", new String[]{String.valueOf(downloadId)});
        }
    }
}
