/*
 * Turns each custom push message into a stored unread message and then tells that message type's
 * subscribers. The type comes from the JSON extra, and delivery stops early when the user has not
 * subscribed to it. Storing happens before notifying, so subscribers receive a message that
 * already carries its database id.
 */
package com.dradador.jl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.jpush.dao.PushMessageDao;
import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.jpush.entity.PushMessage;
import com.dradador.jl.module.jpush.service.PushMessageManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息：存为未读消息，再通知消息订阅者。
 * 消息类型为附加信息(JSON)中的type（MessageType的code，未知时为系统通知），未订阅的类型不保存；
 * 私有类型（办件过程）属于当前登录用户，其余属于所有用户。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
			return;
		Bundle bundle = intent.getExtras();
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// An empty or missing extra looks up code 0, and so does a JSON extra with no type key,
		// because getIntValue returns 0 when the key is missing.
		MessageType type = MessageType.lookUp(JPushUtil.stringIsNullOrEmpty(extra) ? 0 : JSON.parseObject(extra).getIntValue("type"));
		if (!SharePrefManager.getSubsrcibe(type))
			return;
		PushMessage message = new PushMessage();
		message.setChl_id(type.getCode());
		message.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
		message.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
		message.setExtra(extra);
		message.setPush_time(System.currentTimeMillis());
		// Messages of other types leave belongTo unset.
		if (type.isPrivate())
			message.setBelongTo(SharePrefManager.getGuid());
		// The id returned by the insert is written back onto the object that is passed to
		// subscribers.
		message.set_id(PushMessageDao.getInstance(context).insertData(message));
		SharePrefManager.setMsgNotiShow(true);
		PushMessageManager.notifyMessage(type, message);
	}
}
