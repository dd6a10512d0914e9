/*
 * Keeps per-MessageType lists of PushMessageSubscriber objects in a static EnumMap and delivers
 * each message to the list for its type. Lists are created lazily under a lock on the map. Each is
 * a CopyOnWriteArrayList, so notifyMessage iterates a snapshot and subscribers may unsubscribe
 * during their callback. Subscribing with a null type, or with no type, adds the subscriber to
 * every type.
 */
package com.dradador.jl.module.jpush.service;

import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.jpush.entity.PushMessage;

import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息管理器 负责处理推送消息的订阅者 订阅/取消订阅/通知.
 */
public class PushMessageManager {
    /*
     * 消息订阅者的Map对象
     * key:代表消息类型的枚举对象
     * value:代表实现了消息订阅者接口的订阅者列表，使用List的原因是为了可以管理多个同类型
     * 的消息订阅者对象
     */
    private static final EnumMap<MessageType, List<PushMessageSubscriber>> messageSubscribers = new EnumMap<MessageType, List<PushMessageSubscriber>>(MessageType.class);

    /**
     * 把消息通知相应类型的消息订阅者
     * @param messageType 消息类型
     * @param message 消息对象
     */
    public static void notifyMessage(MessageType messageType, PushMessage message) {
        // The type must be non-null, since a missing list leads to EnumMap.put with a null key,
        // which throws. A subscriber added twice is called twice.
        for (PushMessageSubscriber subscriber : subscriberListForType(messageType)) {
            subscriber.onSubscribeMessage(messageType, message);
        }
    }

    /**
     * 订阅所有的消息对象
     * @param messageSubscriber 消息订阅者对象
     */
    public static void subscribeMessage(PushMessageSubscriber messageSubscriber) {
        // Adds one entry per type, so subscribing twice leaves duplicates, and each unsubscribe
        // takes out only one occurrence per type.
        for (MessageType messageType : MessageType.values()) {
            subscribeMessage(messageType, messageSubscriber);
        }
    }

    /**
     * 实现消息的订阅
     * @param messageType
     * @param messageSubscriber
     */
    public static void subscribeMessage(MessageType messageType, PushMessageSubscriber messageSubscriber) {
        // 判断订阅的消息类型是否为空
        if (messageType != null) {
            // 直接把订阅者添加到相应消息类型的订阅者列表中
            subscriberListForType(messageType).add(messageSubscriber);
        } else {
            // 消息类型未指定 调用重载的订阅方法订阅所有类型的消息
            subscribeMessage(messageSubscriber);
        }
    }

    /**
     * 实现指定类型消息的取消订阅
     * @param messageType
     * @param messageSubscriber
     */
    public static void unsubscribeMessage(MessageType messageType, PushMessageSubscriber messageSubscriber) {
        // remove drops only the first entry equal to the subscriber; removing an absent subscriber
        // just leaves the type's list, possibly newly created and empty.
        subscriberListForType(messageType).remove(messageSubscriber);
    }

    /**
     * 实现所有类型消息的取消订阅
     * @param messageSubscriber
     */
    public static void unsubscribeMessage(PushMessageSubscriber messageSubscriber) {
        for (MessageType messageType : MessageType.values()) {
            unsubscribeMessage(messageType, messageSubscriber);
        }
    }

    /**
     * 工具类，获取相应类型的消息订阅者列表
     * @param messageType
     * @return 订阅者列表
     */
    private static List<PushMessageSubscriber> subscriberListForType(MessageType messageType) {
        List<PushMessageSubscriber> subscriberList = messageSubscribers.get(messageType);
        if (subscriberList == null) {
            // 加锁，构造新的订阅者列表，并解锁
            synchronized (messageSubscribers) {
                // Re-read inside the lock so two threads racing past the first check create only
                // one list per type.
                subscriberList = messageSubscribers.get(messageType);
                if (subscriberList == null) {
                    subscriberList = new CopyOnWriteArrayList<PushMessageSubscriber>();
                    messageSubscribers.put(messageType, subscriberList);
                }
            }
        }
        return subscriberList;
    }
}
