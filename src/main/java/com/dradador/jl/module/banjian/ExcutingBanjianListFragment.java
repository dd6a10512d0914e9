/*
 * Shared single list fragment for items in progress; its constructor sets status 2, which is sent
 * with each of its page and search requests.
 */
package com.dradador.jl.module.banjian;

// 办理中
public class ExcutingBanjianListFragment extends BanjianListFragment{

	protected static ExcutingBanjianListFragment instance = null;

	public static ExcutingBanjianListFragment getInstance() {
		synchronized (ExcutingBanjianListFragment.class) {
			if (instance == null)
				instance = new ExcutingBanjianListFragment();
		}
		return instance;
	}

	
	public ExcutingBanjianListFragment() {
		status = 2;
	}
}
