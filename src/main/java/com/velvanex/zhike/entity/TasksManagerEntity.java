package com.velvanex.zhike.entity;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 一个微课下载任务：课程id、标题、封面、类型、下载地址和保存路径
 */
public class TasksManagerEntity {

    private int id;
    private String title;
    private String thumb;
    private String type;
    private String url;
    private String path;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    /**
     * FileDownloader 中此任务的id，与 create(url).setPath(path) 的任务id相同
     */
    public int getDownloadId() {
        // Computed afresh on every call from url and path, so changing either through its setter
        // changes the result; the id field plays no part.
        return FileDownloadUtils.generateId(url, path);
    }
}
