/*
 * Callback for push alias reset: success gets the alias; failure gets nothing.
 */
package com.dradador.jl.module.jpush.entity;

/**
 * jpush 别名重置监听器.
 */
public interface PushAliasResetListener {
    void onSuccess(String alias);
    void onFail();
}
