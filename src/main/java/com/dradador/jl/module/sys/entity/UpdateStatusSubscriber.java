/*
 * Callback interface that receives status changes delivered as Android Message objects.
 */
package com.dradador.jl.module.sys.entity;

import android.os.Message;

public interface UpdateStatusSubscriber {
	public void onStatusChange(Message msg);
}
