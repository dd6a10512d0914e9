/*
 * Shared single list fragment for items waiting to be accepted; the constructor sets status 1, the
 * same as the base default.
 */
package com.dradador.jl.module.banjian;

//待受理
public class WaitingBanjianListFragment extends BanjianListFragment{

	private static WaitingBanjianListFragment instance = null;
	
	public static WaitingBanjianListFragment getInstance() {
		synchronized (WaitingBanjianListFragment.class) {
			if (instance == null)
				instance = new WaitingBanjianListFragment();
		}
		return instance;
	}
	
	public WaitingBanjianListFragment() {
		status = 1;
	}
	

}
