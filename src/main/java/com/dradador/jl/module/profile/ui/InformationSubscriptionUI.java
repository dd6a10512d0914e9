/*
 * Lets the user switch push-message subscriptions on and off. Three SlideButtons each mirror a
 * SharePrefManager flag for one MessageType, and a fourth acts as a master switch. Changing one
 * switch writes its flag, then sets the master to the AND of the three. Changing the master sets
 * all three switches and writes the flags for all four types.
 */
package com.dradador.jl.module.profile.ui;

import android.os.Bundle;
import android.view.View;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.widget.SlideButton;

/**
 * 
 * 功能：信息订阅
 * 
 */
public class InformationSubscriptionUI extends AbsActionbarActivity {

	private SlideButton cbAll, cbCase, cbNews, cbSys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_subscription);

        findViews();
        initViews();
        setListener();
        
        setTitle(R.string.subscription);
    }
    
    private void findViews(){
    	cbAll = (SlideButton) findViewById(R.id.cb_select_all);
    	cbCase = (SlideButton) findViewById(R.id.cb_select_case);
    	cbNews = (SlideButton) findViewById(R.id.cb_select_news);
    	cbSys = (SlideButton) findViewById(R.id.cb_select_sys);
    }
    
    private void setListener(){
    	cbCase.SetOnChangedListener(new SlideButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				SharePrefManager.setSubScribe(MessageType.CASE_PROCESS, CheckState);
				checkSelectAll(); 
			}
		});
    	
    	cbNews.SetOnChangedListener(new SlideButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				SharePrefManager.setSubScribe(MessageType.LATEST_NEWS, CheckState);
				checkSelectAll();
			}
		});
    	
    	cbSys.SetOnChangedListener(new SlideButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				SharePrefManager.setSubScribe(MessageType.SYSTEM_NOTI, CheckState);
				checkSelectAll();
			}
		});
    	
    	cbAll.SetOnChangedListener(new SlideButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				cbCase.setCheck(CheckState);
				cbCase.refresh();
				
				cbNews.setCheck(CheckState);
				cbNews.refresh();
				
				cbSys.setCheck(CheckState);
				cbSys.refresh();
				
				// UPDATE_INFO is written here too, although it has no switch of its own on this
				// screen.
				SharePrefManager.setSubScribe(MessageType.CASE_PROCESS, CheckState);
				SharePrefManager.setSubScribe(MessageType.LATEST_NEWS, CheckState);
				SharePrefManager.setSubScribe(MessageType.UPDATE_INFO, CheckState);
				SharePrefManager.setSubScribe(MessageType.SYSTEM_NOTI, CheckState);
			}
		});
    }
    
    private void initViews(){
    	findViewById(R.id.banJianInfo).setVisibility(View.GONE);
    	// Runs before setListener, so these initial setCheck calls happen while no change
    	// listeners are attached.
    	cbCase.setCheck(SharePrefManager.getSubsrcibe(MessageType.CASE_PROCESS));
    	cbNews.setCheck(SharePrefManager.getSubsrcibe(MessageType.LATEST_NEWS));
    	cbSys.setCheck(SharePrefManager.getSubsrcibe(MessageType.SYSTEM_NOTI));
    	checkSelectAll();
    }
    
    private void checkSelectAll(){
    	// The master is on only when all three are on; for example, case on, news on and system
    	// off gives off.
    	cbAll.setCheck(cbCase.isChecked() & cbNews.isChecked() & cbSys.isChecked());
    	cbAll.refresh();
    }
}
