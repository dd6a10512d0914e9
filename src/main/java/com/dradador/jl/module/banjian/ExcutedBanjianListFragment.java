/*
 * Shared single list fragment for finished items; its constructor sets status 3, which every
 * request from it then carries.
 */
package com.dradador.jl.module.banjian;

// 已办结
public class ExcutedBanjianListFragment extends BanjianListFragment{

	protected static ExcutedBanjianListFragment instance = null;

	public static ExcutedBanjianListFragment getInstance() {
		synchronized (ExcutedBanjianListFragment.class) {
			if (instance == null)
				instance = new ExcutedBanjianListFragment();
		}
		return instance;
	}
	public ExcutedBanjianListFragment() {
		status = 3;
	}
	
	
}
