/*
 * Lazily created singleton that forwards update-status Messages to every subscriber in one static
 * set. Subscribing the same object twice adds it once, because a HashSet is used.
 */
package com.dradador.jl.common.utils;

import android.os.Message;

import com.dradador.jl.module.sys.entity.UpdateStatusSubscriber;

import java.util.HashSet;
import java.util.Set;

/**
 * 外部订阅状态用
 */
public class UpdateStatusManager {

    // 状态订阅者独立Set[NotNull]
    private static Set<UpdateStatusSubscriber> subscriberMap = new HashSet<UpdateStatusSubscriber>();

    private static UpdateStatusManager INSTANCE;

    // 是否正在下载
    public boolean downloading = false;

    private UpdateStatusManager() {

    }

    /**
     * 发布状态变更统一接口
     */
    public void publishStatus(Message msg) {
        for (UpdateStatusSubscriber subscriber : subscriberMap) {
            // Each subscriber receives the same Message instance, in HashSet iteration order.
            subscriber.onStatusChange(msg);
        }
    }

    /**
     * 订阅状态管理
     */
    public void subscribeStatus(UpdateStatusSubscriber subscriber) {
        subscriberMap.add(subscriber);
    }

    public static UpdateStatusManager getManager() {
        if (INSTANCE == null) {
            INSTANCE = new UpdateStatusManager();
        }
        return INSTANCE;
    }
}
