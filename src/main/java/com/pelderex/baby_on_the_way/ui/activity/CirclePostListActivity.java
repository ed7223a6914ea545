/*
 * Shows the posts of one circle. The launching intent's action chooses the circle: hospital,
 * interact (city), same-age mother or same-age baby, stored in filterType as 0 to 3. onCreate
 * starts a background load for the id saved in AppPrefs. The reset button reopens the picker for
 * the current filter through startActivityForResult, with filterType as the request code.
 * onActivityResult switches on that code, stores or reads the choice in AppPrefs, updates the
 * heading text and reloads. The hospital path takes two steps, a region picker (code 0) and then a
 * hospital list (code 4), and onResume refreshes the heading from the same AppPrefs keys.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.fragment.BabyAgeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.HosptialListFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MotherAgeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PostSearchFragment;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class CirclePostListActivity extends Activity implements View.OnClickListener {
	
	// button
	private ScaleImageButton medicalReportButton;
	private ScaleImageButton knowFindButton;
	private ScaleImageButton resetButton;
	
	private TextView currentStyleText;
	private ListView listView;
	
	// adapter
	CircleListAdapter adapter;
	
	List dataList;
	
	// type tag
	int filterType = -1; //type 0:hospital, 1:interact, 2:mother, 3:baby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_post_list);
		
		// init views
		this.initViews();
		
		// When offline, the method returns before any action is matched, so filterType stays -1.
		// The reset button then opens nothing, onResume leaves the heading unchanged and search
		// starts with no circle_id extra.
		if (NetworkUtils.isNetworkConnected(this) == false) { 
			CommonUtils.showToast(this, getResources().getString(R.string.say_net_not_contact));
			return;
		}
		
		String action = getIntent().getAction();
		// Each branch sets filterType and shows the loading dialog before starting its task. The
		// task runs on the thread pool, so it is not queued behind other AsyncTasks on the serial
		// executor. An action that matches no branch leaves filterType at -1 and loads nothing.
		if (action.equals("CIRCLE_POST_HOSPITAL")) {	
			filterType = 0;
			
			// load data
			String hospitalId = AppPrefs.getString(this, "HOSPITAL_ID");
			LoadingDialog.showLoading(CirclePostListActivity.this);
			new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hospitalId);
		
		} else if (action.equals("CIRCLE_POST_INTERACT")) {
			filterType = 1;
			
			// load data
			LoadingDialog.showLoading(CirclePostListActivity.this);
			// Unlike the other branches, the interact load gets its inputs through the constructor
			// and receives no execute parameters.
			new LoadCityPostsTask(this, "", 1, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		} else if (action.equals("CIRCLE_POST_MOTHER_SAME_AGE")) {
			filterType = 2;
			
			// load data
			String motherSameAgeCircleId = AppPrefs.getString(this, "MOTHER_AGE");
			LoadingDialog.showLoading(CirclePostListActivity.this);
			new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, motherSameAgeCircleId);
			
		} else if (action.equals("CIRCLE_POST_BABY_SAME_AGE")) {
			filterType = 3;
			
			// load data
			String babySameAgeCircleId = AppPrefs.getString(this, "BABY_AGE");
			LoadingDialog.showLoading(CirclePostListActivity.this);
			new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, babySameAgeCircleId);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog that a still-running load left open, so it does not outlive
		// the screen.
		LoadingDialog.dismissLoading();
	}

	void initViews() {
		
		// initViews runs before the network check, so the list, buttons and heading exist even
		// when nothing is loaded; onResume relies on currentStyleText being set.
		this.dataList = new ArrayList();
		
		listView = (ListView) this.findViewById(R.id.lv_circle_post_list);
		
		medicalReportButton = (ScaleImageButton) findViewById(R.id.btn_medical_report);
		knowFindButton = (ScaleImageButton) findViewById(R.id.btn_know_find);
		resetButton = (ScaleImageButton) findViewById(R.id.btn_circle_reset);
		currentStyleText = (TextView)this.findViewById(R.id.tv_know_current_style);
		
		medicalReportButton.setVisibility(View.VISIBLE);
		knowFindButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.VISIBLE);
		
		medicalReportButton.setOnClickListener(this);
		knowFindButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
        this.findViewById(R.id.btn_know_back).setOnClickListener(this);
		
        // The adapter is built from the activity alone; the notifyDataSetChanged call in
        // onActivityResult refreshes it.
        adapter = new CircleListAdapter(this);
		this.listView.setAdapter(adapter);
		
	}
	 
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		// The request codes are those set in startFilterActivity, plus 4 for the hospital list.
		// Codes 0 and 1 act only when data carries a RegionDto. Codes 2 to 4 read their values
		// from AppPrefs rather than from data, so they reload whenever the picker returns,
		// whatever resultCode is.
		switch (requestCode) {				
			case 0: {
				if (data != null) {
					
					RegionDto region = data.getParcelableExtra(RegionDto.TAG);
					
					if (region != null) {
						String city = region.getName();
						String cityId = region.getCode();
						
						//save
						AppPrefs.putString(this, "hosptial_city", city);
						// The city is saved before the hospital list opens, and the reload waits
						// until that list returns under code 4.
						AppPrefs.putString(this, "hosptial_city_code", cityId);
						
						adapter.notifyDataSetChanged();
						
						Intent intent = new Intent(this, ConditionListActivity.class);
						// The action is the fragment's simple class name, which
						// ConditionListActivity compares against to choose the fragment it shows.
						intent.setAction(HosptialListFragment.class.getSimpleName());
						startActivityForResult(intent, 4);
					}
				}
				
				break;
			}
			
			case 1: {
				if (data != null) {
					
					RegionDto region = data.getParcelableExtra(RegionDto.TAG);
					
					if (region != null) {
						String city = region.getName();
						String cityId = region.getCode();
						
						//save
						AppPrefs.putString(this, "interact_city", city);
						AppPrefs.putString(this, "interact_city_code", cityId);
						
						// For interact posts the heading shows the chosen city name instead of a
						// circle name.
						currentStyleText.setText(city);
						
						LoadingDialog.showLoading(CirclePostListActivity.this);
						new LoadCityPostsTask(CirclePostListActivity.this, "", 1, CirclePostListActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				
				break;
			}
			
			case 2: {			
				String savedContent = AppPrefs.getString(this, "mother_circle_name");
				// The value stored under MOTHER_AGE is the id passed to the load, as in onCreate.
				String hospitalId = AppPrefs.getString(this, "MOTHER_AGE");
				
				currentStyleText.setText(savedContent);
				
				LoadingDialog.showLoading(CirclePostListActivity.this);
				new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hospitalId);
				
				break;
			}
			
			case 3: {
				String babyCircleName = AppPrefs.getString(this, "baby_circle_name");
				DateFormat format = new SimpleDateFormat("yyyy-MM"); 
				final String babyAge = AppPrefs.getString(this, "BABY_AGE");
				
				// baby_circle_name must hold milliseconds since the epoch as a decimal string, or
				// Long.parseLong throws NumberFormatException. The parsed value is shown as year
				// and month in the default time zone.
				String babyCircleNameStr = format.format(new Date(Long.parseLong(babyCircleName))); 	
				currentStyleText.setText(babyCircleNameStr);
				
				LoadingDialog.showLoading(CirclePostListActivity.this);
				new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, babyAge);
				
				break;
			}
			
			case 4: {
				String savedContent = AppPrefs.getString(this, "hosptial_circle_name");
				String hospitalId = AppPrefs.getString(this, "HOSPITAL_ID");
				
				LoadingDialog.showLoading(CirclePostListActivity.this);
				currentStyleText.setText(savedContent);
				new LoadCirclePostsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hospitalId);
				
				break;
			}
		}
	}
	
	/**
	 * Opens the picker for a filter, using a request code equal to the type. Types 0 and 1 share
	 * RegionListActivity and are told apart only by that code. Types 2 and 3 use
	 * ConditionListActivity with the fragment named in the action, and any other value, such as
	 * -1, opens nothing.
	 */
	private void startFilterActivity(int type) {
		switch (type) {
			case 0: { //hospital

				Intent intent = new Intent(CirclePostListActivity.this, RegionListActivity.class);
				startActivityForResult(intent, 0);
				break;
			}
	
			case 1: { //interact
	
				Intent intent = new Intent(CirclePostListActivity.this, RegionListActivity.class);
				startActivityForResult(intent, 1);
				break;
			}
	
			case 2: {
				Intent intent = new Intent(CirclePostListActivity.this, ConditionListActivity.class);
				
				intent.setAction(MotherAgeFragment.class.getSimpleName());
				
				startActivityForResult(intent, 2);
				
				break;
			}
	
			case 3: {
				Intent intent = new Intent(CirclePostListActivity.this, ConditionListActivity.class);
				
				intent.setAction(BabyAgeFragment.class.getSimpleName());
				startActivityForResult(intent, 3);
				
				break;
			}
	
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_medical_report: {
				
				break;
			}
	
			//发现搜索
			case R.id.btn_know_find: {
				// Search opens with the current filter's circle id from AppPrefs in the circle_id
				// extra. At most one extra is added, since filterType holds a single value, and
				// none is added for -1.
				Intent intent = new Intent(CirclePostListActivity.this, SearchActivity.class);
				intent.setAction(PostSearchFragment.class.getSimpleName());
				
				if (filterType == 0) { //hospital
					String circleId = AppPrefs.getString(CirclePostListActivity.this, "hosp_circle_id");
					intent.putExtra("circle_id", circleId);
				}
				
				if (filterType == 1) { //interact
					String circleId = AppPrefs.getString(CirclePostListActivity.this, "interact_city_id");
					intent.putExtra("circle_id", circleId);
				} else if (filterType == 2) {
					String circleId = AppPrefs.getString(CirclePostListActivity.this, "mother_circle_id");
					intent.putExtra("circle_id", circleId);
				} else if (filterType == 3) {
					String circleId = AppPrefs.getString(CirclePostListActivity.this, "baby_circle_id");
					intent.putExtra("circle_id", circleId);
				}
				
				startActivity(intent);
				
				break;
			}
	
			case R.id.btn_circle_reset: {
	
				// Reopens the picker for the filter this screen was started with, so the user can
				// choose a different circle.
				startFilterActivity(filterType);
				break;
			}
			
			case R.id.btn_know_back: {
				finish();
				
				break;
			}
				
		}
	}
	
	@Override
	protected void onResume() {
		// Android delivers onActivityResult before onResume, so on return from a picker the
		// heading shows the value just saved; onResume also runs right after onCreate.
		super.onResume();
		
		if (filterType == 0) { //hospital
			String savedContent = AppPrefs.getString(CirclePostListActivity.this, "hosptial_circle_name");
			currentStyleText.setText(savedContent);
		} else if (filterType == 1) { //interact
			String city = AppPrefs.getString(this, "interact_city");
			currentStyleText.setText(city);
		} else if (filterType == 2) { //mother
			String savedContent = AppPrefs.getString(this, "mother_circle_name");
			currentStyleText.setText(savedContent);
			
		} else if (filterType == 3) { //baby
			String savedContent = AppPrefs.getString(this, "baby_circle_name");
			DateFormat format = new SimpleDateFormat("yyyy-MM"); 
			
			// This uses the same year-month formatting as request code 3 in onActivityResult and
			// throws the same NumberFormatException for a non-numeric value.
			String babyCircleNameStr = format.format(new Date(Long.parseLong(savedContent))); 	
			currentStyleText.setText(babyCircleNameStr);
		}
	}
}
