/*
 * Defines the order in which queued image loading tasks run, with last-in-first-out as its only
 * value.
 */
package com.dradador.jl.widget.imageloader.core.assist;

/**
 * 图片加载任务的处理顺序，对应UIL的同名枚举
 */
public enum QueueProcessingType {
	LIFO
}
