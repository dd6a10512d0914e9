/*
 * Keeps the in-memory list of download items in a static concurrent queue behind a lazily created
 * singleton, and mirrors that queue to a JSON file in the Android cache directory. Lookups scan
 * for an exact URL match and take the first hit. init sets the record file and loads it, and save
 * and delete write to that file, so init has to run first. destroy empties the queue and drops the
 * singleton, so the next getProvider call starts with a fresh instance and an empty queue.
 */
package com.dradador.jl.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadItemProvider {

    /**
     * Static and shared; getProvider replaces it with a new empty queue whenever it creates a new
     * instance.
     */
    private static ConcurrentLinkedQueue<DownloadItem> lists = null;

    private static DownloadItemProvider instance = null;

    /**
     * Null until init sets it to DownloadModule.DOWNLOAD_FILE inside the Android cache directory.
     */
    private File downloadrecordFile = null;

    private DownloadItemProvider() {
    }

    public static DownloadItemProvider getProvider() {
        // Locking on the class keeps two threads from creating two instances and two queues at
        // once.
        synchronized (DownloadItemProvider.class) {
            if (instance == null) {
                instance = new DownloadItemProvider();
                lists = new ConcurrentLinkedQueue<DownloadItem>();
            }
        }
        return instance;

    }

    public ConcurrentLinkedQueue<DownloadItem> getAll() {
        return lists;
    }

    /**
     * Linear scan; items with an empty url never match, and with duplicate urls the first in queue
     * order is returned.
     */
    public DownloadItem get(String apkurl) {
        if (TextUtils.isEmpty(apkurl) || lists == null) {
            return null;
        } else {
            DownloadItem itemResult = null;
            for (DownloadItem item : lists) {
                String itemUrl = item.url;
                if (!TextUtils.isEmpty(itemUrl) && itemUrl.equals(apkurl)) {
                    itemResult = item;
                    break;
                }
            }
            return itemResult;
        }
    }

    /**
     * No duplicate check is made here; DownloadModule.begin and addThirdApp call get first and add
     * only when it returns null.
     */
    public void add(DownloadItem downItem) {
        if (lists != null) {
            lists.add(downItem);
        }
    }

    /**
     * Changes the item in memory only; nothing is written until save is called.
     */
    public void update(String url, int state, int percent) {
        DownloadItem item = get(url);
        if (item != null) {
            item.state = state;
            item.percent = percent;
        }
    }

    /**
     * Removes only the first item with this url, and writes the file only when something was
     * actually removed.
     */
    public void delete(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DownloadItem itemResult = null;
        for (DownloadItem item : lists) {
            String itemUrl = item.url;
            if (!TextUtils.isEmpty(itemUrl) && itemUrl.equals(url)) {
                itemResult = item;
                break;
            }
        }
        if (itemResult != null) {
            lists.remove(itemResult);
            save();
        }

    }

    public void save() {
        // The second argument turns on pretty formatting of the JSON text.
        String listString = JSON.toJSONString(lists, true);

        FileWriter filewriter = null;
        try {
            // FileWriter replaces the file's whole content on each save, so the file always holds
            // the full current queue.
            filewriter = new FileWriter(downloadrecordFile);
            filewriter.write(listString);
            filewriter.flush();
            filewriter.close();
            // Nulling after a successful close keeps finally from closing again; finally closes
            // only when the write or flush failed.
            filewriter = null;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (filewriter != null) {
                try {
                    filewriter.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public void destroy() {
        if (lists != null) {
            lists.clear();
        }
        // With instance null, the next getProvider builds a new provider and a new empty queue.
        instance = null;
    }

    /**
     * Reads the whole record file in 1024-byte chunks, parses it as a list of items and replaces
     * the queue with it. A missing file or unparsable JSON is caught before the clear, so the
     * queue keeps what it held.
     */
    public void init() {
        File androidCacheFile = FileUtil.getAndroidCacheFile();

        downloadrecordFile = new File(androidCacheFile, DownloadModule.DOWNLOAD_FILE);
        InputStream is = null;
        String downloadString = null;
        ByteArrayOutputStream baos = null;

        try {
            is = new FileInputStream(downloadrecordFile);
            baos = new ByteArrayOutputStream();
            int count = -1;
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, count);
            }

            // Decodes with the platform default charset, which is also what the FileWriter in save
            // uses.
            downloadString = baos.toString();
            List<DownloadItem> localDownloadList = JSON.parseArray(downloadString, DownloadItem.class);
            if (lists != null) {
                // Clearing first makes the file replace the in-memory list rather than merge with
                // it.
                lists.clear();
            }
            if (localDownloadList != null) {
                lists.addAll(localDownloadList);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
