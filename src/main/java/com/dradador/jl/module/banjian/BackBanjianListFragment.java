/*
 * One shared list fragment, created on the first call under a class lock, that queries with the
 * inherited status of 1.
 */
package com.dradador.jl.module.banjian;

public class BackBanjianListFragment extends BanjianListFragment{

	protected static BackBanjianListFragment instance = null;

	public static BackBanjianListFragment getInstance() {
		synchronized (BackBanjianListFragment.class) {
			if (instance == null)
				instance = new BackBanjianListFragment();
		}
		return instance;
	}

}
