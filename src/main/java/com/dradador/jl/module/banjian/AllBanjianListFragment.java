/*
 * Lazily created single shared list fragment; it keeps the base class's default status of 1 for
 * its requests.
 */
package com.dradador.jl.module.banjian;

public class AllBanjianListFragment extends BanjianListFragment{

	protected static AllBanjianListFragment instance = null;

	public static AllBanjianListFragment getInstance() {
		synchronized (AllBanjianListFragment.class) {
			if (instance == null)
				instance = new AllBanjianListFragment();
		}
		return instance;
	}

}
