/*
 * Mutable record for one download task or app entry, kept in DownloadItemProvider's queue, saved
 * as JSON and updated by DownloadModule. A new item starts in state STATE_AIDL, with orderIndex
 * -1, accessLevel 0, added false and isThirdApp true. Its url is the key that every lookup matches
 * on.
 */
package com.dradador.jl.download;

public class DownloadItem {

    /** 下载文件地址*/
    public String url;
    /** 下载任务名字*/
    public String title;
    /** 下载状态*/
    public int state = DownloadModule.STATE_AIDL;
    /** 文件大小*/
    public long totalSize;
    /**文件当前大小*/
    public long currentSize;
    /** 文件保存路径*/
    public String filePath;
    /** 下载百分比*/
    public int percent;
    /** 是否是第三方应用*/
    public boolean isThirdApp = true;
    /** 网页应用打开路径*/
    public String webAppIndex;
    /** 是否已经添加*/
    public boolean added = false;
    public String desc;
    public String iconUrl;
    public String packageName;
    private String startClass;
    public int appSize;
    /**
     * Defaults to -1 until something assigns an order.
     */
    public int orderIndex = -1;

    /**
     * Read through getId by DownloadModule.addThirdApp and sent as the app id in the download
     * report.
     */
    private int id;

    public int accessLevel = 0;

    /**
     * Leaves every field at its declared default, including state STATE_AIDL.
     */
    public DownloadItem() {
        super();
    }

    /**
     * The url set here is the exact-match key that DownloadItemProvider.get compares against.
     */
    public DownloadItem(String url, String title) {
        super();
        this.url = url;
        this.title = title;
    }

    public boolean isThirdApp() {
        return isThirdApp;
    }

    public void setThirdApp(boolean isThirdApp) {
        this.isThirdApp = isThirdApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStartClass() {
        return startClass;
    }

    public void setStartClass(String startClass) {
        this.startClass = startClass;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
