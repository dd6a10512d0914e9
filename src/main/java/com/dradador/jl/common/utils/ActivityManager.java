/*
 * Keeps a process-wide list of live flow screens so that all of them can be finished together.
 */
package com.dradador.jl.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多步办理流程的界面栈：TaskActivity创建时入栈、销毁时出栈，finishAllActivity一次结束整个流程
 */
public class ActivityManager {
	private static ActivityManager instance;
	/**
	 * Insertion order is kept, and the list holds strong references until removeActivity or
	 * finishAllActivity.
	 */
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束栈中所有界面 */
	public void finishAllActivity() {
		// Iterates over a copy so the list can change during finish without breaking the loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		// Cleared at once instead of waiting for each onDestroy to remove its screen.
		activityStack.clear();
	}
}
