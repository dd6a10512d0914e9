/*
 * A singleton that records which downloadable modules are marked as added, on top of the items
 * held by DownloadModule, and persists a JSON list of removed module URLs in a file in the
 * download directory. add flags an item as added and takes its URL off that list, while remove
 * deletes the item and puts its URL on it; both then write the list and the download module's own
 * data. init reloads the list from the file. The sort helpers return the added items ordered by
 * orderIndex. A set of listeners with add and delete state codes is kept and handed out through
 * getListeners.
 */
package com.dradador.jl.module.home.thirdapp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.common.utils.FileUtil;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The helper is its own comparator: getSortAddedThirdApp passes the singleton to Collections.sort.
 */
public class ThirdAppHelper implements Comparator<DownloadItem> {

  public interface ThirdAppListener {
    /**
     * Codes passed as the state argument of notify.
     */
    static final int STATE_ADD = 0;
    static final int STATE_DELETE = 1;
    
    void notify(String url, String packageName, int state);
  }

  private static final String DELETE_FILE = "deletefile.json";
  private static ThirdAppHelper instance = null;
  private File deleteRecordFile = null;
  private DownloadModule downloadModule = DownloadModule.getModule();
  private CopyOnWriteArraySet<ThirdAppListener> listeners = new CopyOnWriteArraySet<ThirdAppHelper.ThirdAppListener>();
  // 删除的Apps
  private List<String> deleteApps = new ArrayList<String>();

  private ThirdAppHelper() {
  }

  @Override
  public int compare(DownloadItem lhs, DownloadItem rhs) {
    // Ascending by orderIndex: 2 against 5 gives -3, so the item at 2 comes first.
    return lhs.orderIndex - rhs.orderIndex;
  }

  /** 获得排序后的已添加的模块信息 */
  public List<DownloadItem> getSortAddedThirdApp() {
    List<DownloadItem> addedList = new ArrayList<DownloadItem>();
    ConcurrentLinkedQueue<DownloadItem> lists = downloadModule.getAll();
    // Null here, whereas getAddedApkThirdApp turns this case into an empty list.
    if (lists == null)
      return null;
    for (DownloadItem item : lists) {
      if (item.added)
        addedList.add(item);
    }
    // 根据orderIndex排序
    Collections.sort(addedList, instance);
    return addedList;
  }

  /** 获得排序后的已添加的apk形式的模块 */
  public List<DownloadItem> getAddedApkThirdApp() {
    List<DownloadItem> list = getSortAddedThirdApp();
    List<DownloadItem> apkList = new ArrayList<DownloadItem>();
    if (list == null)
      return apkList;
    for (DownloadItem item : list) {
      // Only items with both a package name and a start class count as apk modules; web-style
      // entries are skipped.
      if (TextUtils.isEmpty(item.packageName))
        continue;
      if (TextUtils.isEmpty(item.getStartClass()))
        continue;
      apkList.add(item);
    }
    return apkList;
  }

  // 添加模块
  public void add(String url) {
    // 更新本地数据状态
    DownloadItem item = downloadModule.getItem(url);
    // For an unknown URL only the removed list changes.
    if (item != null)
      item.added = true;
    // 更新已删除的模块列表
    if (deleteApps == null)
      deleteApps = new ArrayList<String>();
    // Drops every occurrence of url, also duplicates saved before.
    deleteApps.removeAll(Collections.singleton(url));
    // The removed list is written first, then the download module's data.
    saveDeleteApp();
    DownloadModule.getModule().save();
  }

  // 是否已经添加了指定的模块
  public boolean contain(String url) {
    DownloadItem item = downloadModule.getItem(url);
    // A URL with no item counts as not added.
    if (item != null)
      return item.added;
    return false;
  }

  public static ThirdAppHelper getInstance() {
    synchronized (ThirdAppHelper.class) {
      if (instance == null)
        instance = new ThirdAppHelper();
    }
    return instance;
  }

  public Set<ThirdAppListener> getListeners() {
    return listeners;
  }

  // 增加第三方模块上架状态变化的监听器
  public void addThirdAppListener(ThirdAppListener l) {
    if (listeners != null)
      listeners.add(l);
  }

  // 移除第三方模块上架状态变化的监听器
  public void removeThirdAppListener(ThirdAppListener l) {
    if (listeners != null)
      listeners.remove(l);
  }

  // 删除模块
  public void remove(String url) {
    // 更新本地状态
    downloadModule.delete(url);
    // 更新已删除的模块列表
    if (deleteApps == null)
      deleteApps = new ArrayList<String>();
    // Appended only once, so a URL removed twice is listed once.
    if (!deleteApps.contains(url))
      deleteApps.add(url);
    saveDeleteApp();
    DownloadModule.getModule().save();
  }

  // 重置模块的下载状态
  public void reload(String url) {
    DownloadItem item = downloadModule.getItem(url);
    // Only the in-memory state changes; nothing is saved here.
    if (item != null)
      item.state = 272;
  }

  public void saveDeleteApp() {
    // Resolved lazily so that saving works even if init never ran.
    if (deleteRecordFile == null)
      deleteRecordFile = FileUtil.getDownloadFile(DownloadModule.DOWNLOAD_DIR, DELETE_FILE);
    save();
  }

  public void init() {
    deleteRecordFile = FileUtil.getDownloadFile(DownloadModule.DOWNLOAD_DIR, DELETE_FILE);
    InputStream in = null;
    ByteArrayOutputStream out = null;
    try {
      in = new FileInputStream(deleteRecordFile);
      out = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int len = 0;
      // Reads the whole file in 1 KB chunks.
      while ((len = in.read(buf, 0, buf.length)) != -1) {
        out.write(buf, 0, len);
      }
      // Decoded with the platform default charset.
      String downloadString = out.toString();
      List<String> tem = JSON.parseArray(downloadString, String.class);
      // The list is cleared only after the read and parse succeed, so a missing file or bad JSON
      // throws first and leaves the current list as it was.
      if (deleteApps != null)
        deleteApps.clear();
      if (tem != null)
        deleteApps.addAll(tem);
    } catch (Exception e) {
      // Failures are only logged; the caller gets no signal.
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the live list itself, so changes made by callers affect what save writes.
   */
  public List<String> getDeleteApps() {
    return deleteApps;
  }

  public void save() {
    // Pretty-printed JSON array of the removed URLs.
    final String downloadString = JSON.toJSONString(deleteApps, true);
    FileWriter writer = null;
    try {
      // FileWriter truncates the file, so each save replaces the whole list; deleteRecordFile must
      // already be set by init or saveDeleteApp.
      writer = new FileWriter(deleteRecordFile);
      writer.write(downloadString);
      writer.flush();
      writer.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
