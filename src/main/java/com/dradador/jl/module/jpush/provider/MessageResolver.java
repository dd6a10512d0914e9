/*
 * Reads and updates push messages through the PushMessageProvider content URIs and converts cursor
 * rows into PushMessage objects. A single instance, created on the first getInstance call, keeps
 * the ContentResolver of the context passed then; later calls ignore their context. Count and list
 * queries build URIs from a type or channel code, while update and delete put the message id in
 * the channel path. List methods page by appending LIMIT/OFFSET to the sort order.
 */
package com.dradador.jl.module.jpush.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.jpush.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * PushMessage 获取器.
 */
public class MessageResolver {

    private static MessageResolver instance = null;
    private ContentResolver cr = null;

    private MessageResolver() {}

    private MessageResolver(Context context) {
        cr = context.getContentResolver();
    }

    /**
     * 单例对象get方法.
     * @param context
     */
    public static MessageResolver getInstance(Context context) {
        if (instance == null) {
            instance = new MessageResolver(context);
        }
        return instance;
    }

    /**
     * 获取指定类型的消息总数，出错时返回0.
     * @param type 消息类型
     */
    public long getMessageCount(int type) {
        Cursor cursor = null;
        // The type code is the last path segment; the count is read from the first column of the
        // first row.
        String qStr = "content://com.dradador.jl.PushMessageProvider/count/" + type;
        try {
            Uri uri = Uri.parse(qStr);
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0L;
    }

    /**
     * Pages read or unread messages across all channels when type is 0, or one channel otherwise;
     * isRead 1 or 0 matches the stored flag.
     */
    public List<PushMessage> getAllMessageByType(int isRead, int page, int rowOfPage, int type) {
        Cursor cursor = null;
        String qStr = "content://com.dradador.jl.PushMessageProvider/allchannel";
        List<PushMessage> messageList = new ArrayList<PushMessage>();
        try {
            Uri uri = Uri.parse(qStr);
            // A logged-in user with a non-empty guid sees rows owned by that guid plus shared
            // "all" rows; otherwise only "all" rows are returned.
            if (SharePrefManager.isLogin() && !JPushUtil.stringIsNullOrEmpty(SharePrefManager.getGuid())) {
            	if (type == 0) {
                    // page is zero-based: page 2 with rowOfPage 10 appends LIMIT 10 OFFSET 20 to
                    // the descending push_time sort.
                    cursor = cr.query(uri, null, "isread =? AND (belongto=? OR belongto =? )", new String[] { String.valueOf(isRead), SharePrefManager.getGuid(), "all" }, 
                    		"push_time DESC LIMIT " + rowOfPage + " OFFSET " + (page * rowOfPage));
                } else {
                    cursor = cr.query(uri, null, "isread =? AND chl_id =? AND (belongto =? OR belongto=?)", new String[] { String.valueOf(isRead), String.valueOf(type), SharePrefManager.getGuid(), "all" }, 
                    		"push_time DESC LIMIT " + rowOfPage + " OFFSET " + (page * rowOfPage));
                }
			} else {
            	if (type == 0) {
                    cursor = cr.query(uri, null, "isread =? AND belongto=?", new String[] { String.valueOf(isRead), "all" }, 
                    		"push_time DESC LIMIT " + rowOfPage + " OFFSET " + (page * rowOfPage));
                } else {
                    cursor = cr.query(uri, null, "isread =? AND chl_id =? AND belongto=?", new String[] { String.valueOf(isRead), String.valueOf(type), "all"}, 
                    		"push_time DESC LIMIT " + rowOfPage + " OFFSET " + (page * rowOfPage));
                }
            }
            // The projection is null, so indices 0 to 7 rely on the provider's default column
            // order being _id, chl_id, title, content, extra, push_time, exc_time, isread.
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // push_id and belongTo are not read, so they keep their defaults of 0 and
                    // "all".
                    PushMessage pmsg = new PushMessage();
                    pmsg.set_id(cursor.getLong(0));
                    pmsg.setChl_id(cursor.getInt(1));
                    pmsg.setTitle(cursor.getString(2));
                    pmsg.setContent(cursor.getString(3));
                    pmsg.setExtra(cursor.getString(4));

                    pmsg.setPush_time(cursor.getLong(5));
                    pmsg.setExc_time(cursor.getLong(6));
                    // Any stored value other than 1 reads as unread.
                    pmsg.setIsread(cursor.getInt(7) == 1);

                    messageList.add(pmsg);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Unlike getMessageCount there is no catch here, so query errors reach the caller
            // after the cursor is closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 获取消息列表.
     * @param type 消息类型
     * @param isRead 已读标志
     * @param page 当前页码
     * @param rowOfPage 每页行数
     */
    public List<PushMessage> getMessageList(int type, int isRead, int page, int rowOfPage) {
        Cursor cursor = null;
        String qStr = "content://com.dradador.jl.PushMessageProvider/channel/" + type;
        List<PushMessage> messageList = new ArrayList<PushMessage>();
        try {
            Uri uri = Uri.parse(qStr);
            // Requests the eight columns explicitly in the order the loop reads them, and filters
            // only by read flag, not by belongto.
            cursor = cr.query(uri, new String[] { "_id", "chl_id", "title", "content", "extra", "push_time", "exc_time", "isread" }, "isread =?", 
            		new String[] { String.valueOf(isRead) }, "push_time DESC LIMIT " + rowOfPage + " OFFSET " + (page * rowOfPage));
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    PushMessage pmsg = new PushMessage();
                    pmsg.set_id(cursor.getLong(0));
                    pmsg.setChl_id(cursor.getInt(1));
                    pmsg.setTitle(cursor.getString(2));
                    pmsg.setContent(cursor.getString(3));
                    pmsg.setExtra(cursor.getString(4));

                    pmsg.setPush_time(cursor.getLong(5));
                    pmsg.setExc_time(cursor.getLong(6));
                    pmsg.setIsread(cursor.getInt(7) == 1);

                    messageList.add(pmsg);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * 更新消息为已读.
     * @param id 消息ID
     * @return 成功：>0
     */
    public int updateMessageById(long id) {
        // Same channel/ path form as the list query, but carrying the message id; the result is
        // the provider's count of updated rows.
        String qStr = "content://com.dradador.jl.PushMessageProvider/channel/" + id;
        Uri uri = Uri.parse(qStr);
        ContentValues cv = new ContentValues();
        cv.put("isread", 1);
        return cr.update(uri, cv, null, null);
    }

    /**
     * 删除消息.
     * @param id 消息ID
     * @return 是否删除成功
     */
    public boolean removeMessageById(long id) {
        String qStr = "content://com.dradador.jl.PushMessageProvider/channel/" + id;
        Uri uri = Uri.parse(qStr);
        // Reports success only if the provider deleted at least one row.
        return cr.delete(uri, null, null) > 0;
    }
}
