/*
 * Hosts the three status lists under one radio group. Checking a button swaps the matching shared
 * fragment into the container, and the waiting list is shown first. currentFragment tracks the
 * fragment on screen, so the filter menu item opens that fragment's search dialog. The fragments
 * are single shared instances, so going back to a tab reuses the same object with its stored
 * filters.
 */
package com.dradador.jl.module.banjian;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class MyBanjianUI extends AbsActionbarActivity {
	private RadioGroup banjiantype;
	private RadioButton tv_daiyuyue;//待受理
	private RadioButton tv_banlizhong;//办理中
	private RadioButton tv_ended;//已办结
	
	BanjianListFragment currentFragment = null;
	private static final int MENU_SEARCH_KEY = 0x100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybanjianlayout);
		banjiantype = (RadioGroup) findViewById(R.id.banjiantype);
		tv_daiyuyue = (RadioButton) findViewById(R.id.tv_daiyuyue);
		tv_banlizhong = (RadioButton) findViewById(R.id.tv_banlizhong);
		tv_ended = (RadioButton) findViewById(R.id.tv_ended);
		setTitle(getResources().getString(R.string.wobanjiantitle));
		banjiantype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tv_daiyuyue:
					currentFragment = WaitingBanjianListFragment.getInstance();
					break;
				case R.id.tv_banlizhong:
					currentFragment = ExcutingBanjianListFragment.getInstance();
					break;

				case R.id.tv_ended:
					currentFragment = ExcutedBanjianListFragment.getInstance();
					break;

				// An unknown id leaves currentFragment unchanged, so the replace below re-adds the
				// fragment already shown.
				default:
					break;
				}
				getSupportFragmentManager().beginTransaction().replace(R.id.containerlayout, currentFragment).commit();
			}
		});
		currentFragment = WaitingBanjianListFragment.getInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.containerlayout, currentFragment).commit();

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single action kept in the action bar with its text; its id MENU_SEARCH_KEY is matched
		// in onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_SEARCH_KEY, Menu.NONE, "筛选").setTitle("筛选").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SEARCH_KEY:
			// Opens the search dialog of whichever list is on screen; the item is still passed on
			// to super afterwards.
			currentFragment.search();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
