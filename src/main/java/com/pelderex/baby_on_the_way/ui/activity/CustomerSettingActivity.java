/*
 * A settings screen for a logged-in user, with an About item and a logout action. The About item
 * swaps AboutUsFragment into fragment_container on the back stack. The logout text opens a
 * confirmation dialog whose buttons get LogoutCancelListener and LogoutConfirmListener. logout
 * clears the saved login through UserDao, stops BabyService, sends logout broadcasts and opens
 * WelcomeActivity. It then finishes the tab activity for the current user type and this screen.
 * userType is read once in onCreate and decides which tab activity logout closes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.service.BabyService;
import com.pelderex.baby_on_the_way.ui.fragment.AboutUsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.EventsFrontFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MainPageFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PersonFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.PopupDialog;

public class CustomerSettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = "layout_person_item_about")
	private LinearLayout aboutLayout;
	
	@ViewInject(id = "tv_person_setting_logout")
	private TextView logoutText;
	
	private ImageButton backButton;
	
	private final String cacheSize = "0.0MB";
	
	private UserDao userDao5;
	
	private final String doctorType = "doctor";
	private final String rainbowType = "rainbow";
	private String userType;

	PopupDialog logoutDialog;
	
	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}
	
	/**
	 * A new PopupDialog is built on each call and stored in logoutDialog, replacing the earlier
	 * reference. Its view is inflated without a parent and shown centered.
	 */
	private void showLogoutDialog() {
		logoutDialog = new PopupDialog(CustomerSettingActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout_confirm, null);
		view.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new LogoutCancelListener(CustomerSettingActivity.this));
		view.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new LogoutConfirmListener(CustomerSettingActivity.this));
		
		logoutDialog.setContentView(view);
		logoutDialog.setGravity(Gravity.CENTER);
		logoutDialog.show();
	}
	
	/**
	 * Depends on onCreate having set userDao5 and userType. WelcomeActivity is started before the
	 * finish calls, so a screen remains once the tab activity and this one close. If userType
	 * equals neither type string, no tab activity is finished.
	 */
	final void logout(){
		this.getFragmentManager().popBackStack();
		userDao5.clearLogin();
		stopService(new Intent(CustomerSettingActivity.this, BabyService.class));
		
		unregisterNetworkReceiver(); 
		startActivity(new Intent(CustomerSettingActivity.this, WelcomeActivity.class));
		if (userType.equals(doctorType)) {
			DoctorTabActivity.activeInstance.finish();	
		}else if(userType.equals(rainbowType)){
			RainbowSisterTabActivity.instance.finish();
		}
		finish();
	}
	
	public void registerNetworkReceiver() {
		this.aboutLayout.setOnClickListener(this);
		this.logoutText.setOnClickListener(this);
		
		backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Sends five broadcasts with action com.pelderex.baby.action_logout through
	 * sendPrivateBroadcast. Each one names a different class as its component: MainActivity and
	 * four fragment classes.
	 */
	public void unregisterNetworkReceiver() {
		Intent intent = new Intent(CustomerSettingActivity.this, MainActivity.class);
		intent.setAction("com.pelderex.baby.action_logout");
		
		sendPrivateBroadcast(intent);
		
		Intent intent2 = new Intent(CustomerSettingActivity.this, MainPageFragment.class);
		intent2.setAction("com.pelderex.baby.action_logout");
		
		sendPrivateBroadcast(intent2);
	
		Intent intent4 = new Intent(CustomerSettingActivity.this, EventsFragment.class);
		intent4.setAction("com.pelderex.baby.action_logout");
		
		sendPrivateBroadcast(intent4);
		
		Intent intent6 = new Intent(CustomerSettingActivity.this, EventsFrontFragment.class);
		intent6.setAction("com.pelderex.baby.action_logout");
		
		sendPrivateBroadcast(intent6);
		
		Intent intent8 = new Intent(CustomerSettingActivity.this, PersonFragment.class);
		intent8.setAction("com.pelderex.baby.action_logout");
		
		sendPrivateBroadcast(intent8);
	}
	
	@Override
	public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_btn_back: {
            	finish();
            	break;
            }
                
            case R.id.layout_person_item_about: {
            	AboutUsFragment fragment = new AboutUsFragment();
            	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, fragment);
                // Adding to the back stack makes the system back key pop AboutUsFragment and
                // return to the settings content instead of closing the activity.
                ft.addToBackStack(null);
                ft.commit();
            	
            	break;
            }
            
            case R.id.tv_person_setting_logout: {
            	showLogoutDialog();
                break;
            }
            
            default:
                break;
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_data_setting);
        
        // userDao5 is created after the listeners are wired; logout, which needs it, can only run
        // after a dialog click.
        registerNetworkReceiver();
        userDao5 = new UserDao(CustomerSettingActivity.this);
		userType = userDao5.getUserType();
		CrashLogger.log("lenita", "userType = " + userType);
    }
}
