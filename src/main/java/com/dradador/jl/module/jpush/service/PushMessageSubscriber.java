/*
 * Callback that PushMessageManager invokes for each subscribed type with the incoming message.
 */
package com.dradador.jl.module.jpush.service;

import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.jpush.entity.PushMessage;

/**
 * 消息订阅者.
 */
public interface PushMessageSubscriber {
    void onSubscribeMessage(MessageType messageType, PushMessage reminderMessage);
}
