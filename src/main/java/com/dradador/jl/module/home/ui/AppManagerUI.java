/*
 * Lets the user move shortcut items between a selected grid (DragGrid) and a candidate grid
 * (OtherGridView) by tapping them, and animates a bitmap snapshot of the tapped cell across the
 * window. onCreate builds the views, puts the fixed local item into the selected list, then an
 * AsyncTask appends the selected and unselected items from GridItemDao and attaches both adapters.
 * A tap appends the item to the target adapter in its hidden state, waits 50 ms, measures the
 * target grid's last visible child and runs MoveAnim. The animation's end restores the target,
 * removes the item from the source and clears isMove, which blocks further taps while a move runs.
 * Leaving the page through close() saves both lists without the fixed items, sends a broadcast and
 * finishes.
 */
package com.dradador.jl.module.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.appmarket.dao.GridItemDao;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.home.adapter.DragAdapter;
import com.dradador.jl.module.home.adapter.OtherAdapter;
import com.dradador.jl.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.jl.widget.DragGrid;
import com.dradador.jl.widget.OtherGridView;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理页面
 * 
 */
public class AppManagerUI extends Activity implements AdapterView.OnItemClickListener,
		TitleBar.OnClickBackButtonListener {

	/**
	 * 用户选择的GridView
	 */
	 private DragGrid selectGridView; 
	/**
	 * 备选的other的GridView
	 */
    private OtherGridView otherGridView;
	/**
	 * 用户选择的adapter
	 */
	DragAdapter selectAdapter;
	/**
	 * 备选的other的adapter
	 */
	private OtherAdapter otherAdapter;
	/**
	 * 用户选择的GridView数据
	 */
	private ArrayList<GridItem> selectList;
	/**
	 * 备选的other的GridView的数据
	 */
	private ArrayList<GridItem> notSelectList;
	/**
	 * 移动动画是否正在执行
	 */
	boolean isMove = false;
	/**
	 * Items that are added locally rather than loaded from GridItemDao; they sit at the front of
	 * the selected grid and are stripped from the selected list before it is saved.
	 */
	private ArrayList<GridItem> localGridItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manaager_layout);
		setupView();
		// setupView must run first because it creates the lists. The local items are added
		// synchronously, before the async load appends the DAO items, so they always come first in
		// selectList.
		loadLocalGridItem();//加载本地的无法删掉的快捷信息
		loadThirdGridItem();//加载第三方的信息
	}

	private void loadThirdGridItem() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Runs on a worker thread. Adapters and click listeners are created only in
				// onPostExecute, so taps cannot reach onItemClick before both lists are filled.
				List<GridItem> list = GridItemDao.getInstance(
						AppManagerUI.this).queryALLSelcted();
				
				// 获取展开的选项
				AppManagerUI.this.selectList.addAll(list);

				List<GridItem> temp = GridItemDao.getInstance(
						AppManagerUI.this).queryNotSelcted();
				AppManagerUI.this.notSelectList.addAll(temp);
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				selectAdapter = new DragAdapter(AppManagerUI.this,
						selectList);
				selectGridView.setAdapter(selectAdapter);
				otherAdapter = new OtherAdapter(AppManagerUI.this,
						notSelectList);
				// INVISIBLE hides an empty section but keeps its space in the layout.
				if (notSelectList.size() <= 0) {
					other_layout.setVisibility(View.INVISIBLE);
				}
				if (selectList.size() <= 0) {
					select_layout.setVisibility(View.INVISIBLE);
				}
				otherGridView.setAdapter(otherAdapter);
				otherGridView.setOnItemClickListener(AppManagerUI.this);
				selectGridView.setOnItemClickListener(AppManagerUI.this);
			}

		};
		task.execute();
	}

	private void loadLocalGridItem() {
		GridItem find_police = new GridItem("快撤理赔", R.drawable.icon_zjingcha,
				QuickPayAlertUI.class);
		localGridItem.add(find_police);
		// The DragGrid gets the count of local items minus one. With the single fixed item here,
		// the value passed is 0.
		selectGridView.setCannotMoveSize(localGridItem.size() - 1);
		selectList.addAll(localGridItem);
	}

	/**
	 * Section containers around each grid. They are shown or hidden as the matching list gains its
	 * first item or loses its last one.
	 */
	private View other_layout, select_layout;

	private void setupView() {
		TitleBar tb = (TitleBar) findViewById(R.id.tb_title);
		tb.setOnBackButtonClickListener(this);
		selectGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		notSelectList= new ArrayList<GridItem>();
		other_layout = findViewById(R.id.other_layout);
		select_layout = findViewById(R.id.select_layout);
		selectList = new ArrayList<GridItem>();
		localGridItem = new ArrayList<GridItem>();
	}

	/**
	 * GridView 的onItemClick事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// 判断点击的GridView是哪一个
		if (isMove)
			return;
		// The source grid is chosen by its view id. The target is the other grid.
		switch (parent.getId()) {
		case R.id.userGridView:
			final GridItem gridItem = ((DragAdapter) parent.getAdapter())
					.getItem(position);
			// A selected item whose app type is 2 is left in place, so a tap on it does nothing.
			if(gridItem.getAppType()==2)
				return;
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				isMove = true;
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				// The start point is the text label's window position, not the cell's.
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				// The target adapter is put into its not-visible state before the item is
				// appended. It returns to visible only in MoveAnim's end callback or in the
				// failure path below.
				otherAdapter.setVisible(false);
				otherAdapter.addItem(gridItem);//添加到备选列表当中， 添加是加到最后一项
				if(otherAdapter.getOtherList().size()>0){
					other_layout.setVisibility(View.VISIBLE);
				}
				// The 50 ms delay lets the target grid lay out the appended item before its last
				// child is measured.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							// The child index is last visible minus first visible, which gives the
							// last child on screen. For example, if positions 4 to 11 are visible,
							// the index is 7. A null child throws, and the catch below rolls the
							// move back.
							int[] endLocation = new int[2];
							
							//获取GridView 的最后一项的位置，把当前的view向最后一项移动过去
							
							otherGridView.getChildAt(
									otherGridView.getLastVisiblePosition() - otherGridView.getFirstVisiblePosition())
									.getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation, endLocation,
									gridItem, selectGridView);
							
							// This only marks the source position. The entry is actually removed
							// by selectAdapter.remove() when the animation ends.
							selectAdapter.setRemove(position);
						} catch (Exception localException) {
							// Rollback: undo the append, make the target adapter visible again,
							// hide the section if it is now empty, and re-enable taps.
							otherAdapter.getOtherList().remove(gridItem);
							otherAdapter.setVisible(true);
							otherAdapter.notifyDataSetChanged();
							if(otherAdapter.getOtherList().size()<=0){
								other_layout.setVisibility(View.INVISIBLE);
							}
							isMove = false;
						}
					}
				}, 50L);
			}
			break;
		case R.id.otherGridView:
			// This mirrors the branch above with the grids swapped. There is no app type check in
			// this direction.
			final ImageView moveImageView1 = getView(view);
			if (moveImageView1 != null) {
				isMove = true;
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final GridItem gridItem1 = ((OtherAdapter) parent.getAdapter())
						.getItem(position);
				selectAdapter.setVisible(false);
				selectAdapter.addItem(gridItem1);
				if(selectAdapter.getSelectList().size()>0){
					select_layout.setVisibility(View.VISIBLE);
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							selectGridView.getChildAt(
									selectGridView.getLastVisiblePosition() - selectGridView.getFirstVisiblePosition())
									.getLocationInWindow(endLocation);
							MoveAnim(moveImageView1, startLocation, endLocation,
									gridItem1, otherGridView);
							otherAdapter.setRemove(position);
						} catch (Exception localException) {
							selectAdapter.getSelectList().remove(gridItem1);
							selectAdapter.setVisible(true);
							selectAdapter.notifyDataSetChanged();
							if(selectAdapter.getSelectList().size()<=0){
								select_layout.setVisibility(View.INVISIBLE);
							}
							isMove = false;
						}
					}
				}, 50L);
			}
		}
	}

	/**
	 * 创建移动的ITEM对应的ImageView
	 * 
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// Any old cache is destroyed so the snapshot reflects the current state. The bitmap is
		// copied before caching is disabled, because disabling the drawing cache releases it.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 */
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation, final GridItem moveChannel,
			final GridView clickGridView) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		// The snapshot is placed in a full-window layout on the decor view, so it can cross both
		// grids without being clipped by either.
		final View mMoveView = getMoveView(moveViewGroup, moveView,
				initLocation);
		/*
		 * Translate
		 * 
		 * 1.
		 * FromXType：推算Animation的起始X坐标所用的参照类型。包括ABSOLUTE、RELATIVE_TO_SELF
		 * 、RELATIVE_TO_PARENT
		 * 2.FromXValue：Animation的起始X坐标。fromXType为ABSOLUTE时它是绝对坐标
		 * 、fromXType为RELATIVE_TO_SELF或RELATIVE_TO_PARENT是它是相对坐标
		 * 3.ToXType：推算Animation的结束X坐标所用的参照类型。参照类型与fromXType
		 * 相同。不同的是它决定Animation的结束X坐标——(参照类型+ToXValue)。
		 * 4.ToXValue：Animation的结束X坐标。值的解释参照fromXValue。
		 * 5.FromYType/FromYValue
		 * ：同FromXType/FromXValue。只不过它们是纵坐标。ToYType/ToYValue
		 * ：同ToXType/ToXValue。只不过它们是纵坐标。
		 */
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// TranslateAnimation values are offsets from the floating view's laid-out position. The
		// start and end window coordinates are passed in directly.
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// Both the snapshot and its overlay layout are removed, so no view is left on the
				// decor view after each move.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// A DragGrid source means the item moved from selected to candidate. The candidate
				// side is revealed and the marked selected entry is removed.
				if ((clickGridView instanceof DragGrid)) {//判断移动的哪个是拖拽的GridView,然后给otherAdapte实现通知动作
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					// This removes the entry marked earlier by setRemove(position).
					selectAdapter.remove();
					if(selectAdapter.getSelectList().size()<=0){
						select_layout.setVisibility(View.INVISIBLE);
					}					
				} else {
					// Candidate-to-selected move: the selected side is revealed and the marked
					// candidate entry is removed.
					selectAdapter.setVisible(true);
					selectAdapter.notifyDataSetChanged();
					otherAdapter.remove();
					if(otherAdapter.getOtherList().size()<=0){
						other_layout.setVisibility(View.INVISIBLE);
					}					
				}
				// Taps are re-enabled only once the adapters are updated.
				isMove = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
		});
	}

	/**
	 * Adds the snapshot to the overlay and positions it with left and top margins taken from
	 * initLocation.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动VIEW容器并添加到窗口中
	 */
	private ViewGroup getMoveViewGroup() {
		// The decor view is the window's root, so the overlay added to it spans the whole window.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * The title bar's back button saves the layout the same way the hardware back key does.
	 */
	@Override
	public void onClick() {
		// 退出界面
		close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeated key event is ignored, so holding back does not run close() more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK		// 判断用户是否点击了“返回键
		&& event.getRepeatCount() == 0) { 
			close();	
		}
		return false;
	}

	/**
	 * 关闭界面
	 */
	private void close() {
		// The adapters are null until the async load finishes. Leaving before that finishes
		// without saving.
		if (selectAdapter == null || otherAdapter == null) {
			finish();
			return;
		}
		// The adapters' current lists replace the fields, so the save reflects every move made on
		// this page.
		selectList = selectAdapter.getDragList();  //获取拖拽的GridView 的被选数据
		notSelectList = otherAdapter.getOtherList();	//获取备选的数据
		//本地固定的项不保存，先从已选数据中移除
		for (int i = 0; i < localGridItem.size(); i++) {
			if (selectList.contains(localGridItem.get(i))) {
				selectList.remove(localGridItem.get(i));
			}
		}
		GridItemDao.getInstance(this).updateData(selectList, notSelectList);
		// The broadcast carries only an action string, so any receiver registered for that action
		// can react to the change.
		sendBrocast();		//通知首页刷新
		setResult(RESULT_OK);
		finish();
	}

	private void sendBrocast() {
		Intent intent = new Intent();
		intent.setAction("com.dradador.jl.app_manager_action");
		sendBroadcast(intent);
	}
}
