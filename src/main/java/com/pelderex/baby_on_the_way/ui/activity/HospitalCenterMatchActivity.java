/*
 * Shows a list of hospitals or news-center items for one region, lets the user switch regions
 * through a picker, and keeps the title bar, search bar and containers in step with what is shown.
 * onCreate calls registerNetworkReceiver, which does all of the setup: it reads the launch mode
 * and starting city from the intent extras, starts a province fetch when the local store is empty,
 * wires the views, and then places either HospListResultFragment or NewsCenterFragment. Tapping
 * the city header stacks a RegionListFragment over the list. Picker outcomes come back as
 * broadcasts to onReceive, which restores the list layout through restoreListLayout and, on a
 * selection, hands the new region to the news list. isListShowing decides whether Back closes the
 * screen or only pops the picker.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.RegionDto;
import com.pelderex.baby_on_the_way.ui.fragment.HospListResultFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NewsCenterFragment;
import com.pelderex.baby_on_the_way.ui.fragment.RegionListFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;

import shu.dong.shu.plugin.widget.ScaleFrameLayout;
import shu.dong.shu.plugin.widget.ScaleImageButton;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;
import shu.dong.shu.plugin.widget.ScaleRelativeLayout;

public class HospitalCenterMatchActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = HospitalCenterMatchActivity.class.getSimpleName();

	private ImageButton backButton,searchBackButton,clearButton;
	private TextView titleText;
	private ScaleImageButton searchButton;
	private TextView cancelText;
	private EditText keywordEdit;// 查询关键字的输入框
	private TextView waitingText;
	private LinearLayout searchBarLayout;
	private ScaleRelativeLayout titleLayout;
	private ScaleLinearLayout matchSelectLayout;
	private ScaleLinearLayout hospitalListLayout;
	public ScaleFrameLayout listContainer;
	private HospListResultFragment hospListFragment;
	private NewsCenterFragment newsCenterFragment;
	public ScaleFrameLayout cityContainer;
	private RegionListFragment regionListFragment;
	private RegionDto selectedRegion;
	private DisplayMetrics displayMetrics;

	@ViewInject(name = "layout_city_name")
	private LinearLayout cityNameLayout;
	@ViewInject(name = "tv_city_name")
	TextView cityNameText;
	@ViewInject(name = "iv_city_name")
	ImageView cityNameIcon;

	@ViewInject(name = "layout_rank_star")
	private LinearLayout rankStarLayout;
	@ViewInject(name = "tv_rank_star")
	TextView rankStarText;
	@ViewInject(name = "iv_rank_star")
	ImageView rankStarIcon;

	private ArrayList provinceItems;// 存储省
	private ArrayList cityItems;// 存储市
	private ArrayList regionItems;// 存储地区

	protected static Dialog progressDialog2, alertDialog;

	private final int CODE_ONE=1;
	private final int CODE_TWO=2;
	private final int CODE_THREE=3;
	private final int CODE_FOUR=4;
	private final int PREFERENCE_FLAG = 1;//0代表无意向城市，1代表有意向城市，2代表GPS定位
	private final int GPS_FLAG = 2;
	private final boolean flagR = false;
	private final boolean isSupportedDevice = true;
	private boolean isCityPickerLoading = false;
	/**
	 * Starts true and is cleared only when the local province store is empty or the device is
	 * offline. Only a RESULT_CODE 0 province broadcast sets it back to true.
	 */
	private boolean provinceListLoaded = true;// 省份列表数据是否加载
	private final String matchHospitalAction = "ACTION_MATCH_HOSPITAL_LIST";
	boolean isCityPickerShown = false;
	boolean isRankPickerShown = false;
	boolean flagW = false;
	private boolean isListShowing = true;
	private String cityCode = null;// 存放城市code
	String cityName = null;// 存放城市名称
	/**
	 * The code actually passed to the fragments. It starts as a copy of cityCode and is replaced
	 * by the code of the region picked in the picker.
	 */
	private String regionCode = null;
	private String initialCityName = null;
	/**
	 * Launch mode taken from the "jumpFlag" extra, compared with PREFERENCE_FLAG and GPS_FLAG. Any
	 * other value, including a missing extra (read as 0), falls through to the whole-country
	 * defaults.
	 */
	private int jumpFlag = 0;

	private int rankStar = 0;
	private String birthdayStamp = null;
	private String residentProvCode = null;
	private String residentCityCode = null;
	private String preferenceProvCode = null;
	private String phoneNumber = null;
	private int sex = 0;
	private int affordablePrice = 0;
	private int expectedCircle = 0;

	// View listerner
	private TextWatcher searchTextWatcher = new SearchTextWatcher3(this);

	Handler handler = new TabHighlightHandler(this);
	
	private final String infoBroadcastAction = "ACTION_INFO_BROADCAST";
	/**
	 * Stays true until showNewsCenter first runs. While it is true, showHospitalOrNewsCenter
	 * builds a new fragment instead of broadcasting new filters.
	 */
	private boolean isFirstEnter = true;

	private final String cancelSelectCityAction = "ACTION_CANCEL_SELECT_CITY";

	private final String getSelectCityAction = "ACTION_GET_SELECT_CITY";

	private final String provinceListTask = "TASK_PROVINCE_LIST";

	private final String fetchProvinceListAction = "ACTION_FETCH_PROVINCE_LIST";


	@Override
	public ComponentName getBroadcastComponent() {
		return this.getComponentName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_hospital_center);

		registerNetworkReceiver();
	}

	/**
	 * Clearing the static dialog fields stops them from keeping the dialogs referenced after this
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alertDialog != null) {
			alertDialog = null;
		}
		if (progressDialog2 != null) {
			progressDialog2 = null;
		}
	}

	protected void registerNetworkReceiver() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// The launching intent must carry extras; getExtras returns null without them, and the
		// next line would then throw.
		final Bundle bundle = this.getIntent().getExtras();
		jumpFlag = bundle.getInt("jumpFlag");
		// Example: an intent with no "jumpFlag" gives getInt 0, so cityName becomes the
		// whole_china string and cityCode becomes "WHOLE_CHINA".
		if (jumpFlag == PREFERENCE_FLAG) {
			cityName = bundle.getString("preferenceCityName");
			cityCode = bundle.getString("preferenceCityCode");
		}else if(jumpFlag == GPS_FLAG){
			cityName = bundle.getString("regionCityGPS");
			cityCode = bundle.getString("regionCodeGPS");
		}else{
			cityName = getResources().getString(R.string.whole_china);
			cityCode = "WHOLE_CHINA";
		}
		
		initialCityName = cityName;
		regionCode = cityCode;
		
		NewsDao newsDao = new NewsDao(this);
		// When the local store has no provinces, a fetch starts. Its outcome is handled in
		// onReceive under ACTION_FETCH_PROVINCE_LIST.
		if (newsDao.getProvinceList().getProvinceList().size() == 0) {
			provinceListLoaded = false;
			fetchProvinceList2();
		}

		CrashLogger.log("devtrace", "cityName = " + cityName + ", cityCode = "+cityCode);
		// Must run before either show method, because those write to cityNameText, waitingText and
		// keywordEdit.
		initViews();// 初始化控件
		regionItems = new ArrayList<>();

		// Preference mode copies the user's profile extras into fields so showHospListResult can
		// pass them to the hospital-list fragment. Every other mode goes to the news center
		// instead.
		if(jumpFlag == PREFERENCE_FLAG){
			phoneNumber = bundle.getString("phoneNumber");
			sex = bundle.getInt("sex");
			birthdayStamp = bundle.getString("birthdayStamp");
			residentProvCode = bundle.getString("residentProvCode");
			residentCityCode = bundle.getString("residentCityCode");
			preferenceProvCode = bundle.getString("preferenceProvCode");
			affordablePrice = bundle.getInt("affordablePrice");
			expectedCircle = bundle.getInt("expectedCircle");
			showHospListResult();
		}else{
			showHospitalOrNewsCenter(true, cityName);
		}

	}

	// 初始化View
	private void initViews() {

		titleLayout = (ScaleRelativeLayout) findViewById(R.id.normal_title_layout);
		searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
		keywordEdit = (EditText) findViewById(R.id.keyword_search_layout);
		clearButton = (ImageButton) findViewById(R.id.keyword_btn_clear);
		cancelText = (TextView) findViewById(R.id.keyword_btn_cancel);
		cancelText.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		keywordEdit.addTextChangedListener(searchTextWatcher);
		waitingText = (TextView) findViewById(R.id.tv_please_wait_data);
		backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
		backButton.setOnClickListener(this);
		searchBackButton = (ImageButton) findViewById(R.id.title_bar_btn_back_search);
		searchBackButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_bar_text_name);
		titleText.setText(getResources().getString(
				R.string.match_hospital));
		searchButton = (ScaleImageButton) findViewById(R.id.title_bar_btn_right);
		searchButton.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_titlebar_search));
		
		// Literal 1 is PREFERENCE_FLAG. For mode 0 the title and search bar keep whatever
		// visibility the layout gives them.
		if(jumpFlag == 1){
			titleLayout.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			searchBarLayout.setVisibility(View.GONE);
		}else if(jumpFlag == GPS_FLAG){
			titleLayout.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			searchBarLayout.setVisibility(View.VISIBLE);
		}
		searchButton.setOnClickListener(this);

		matchSelectLayout = (ScaleLinearLayout) findViewById(R.id.layout_match_hosp_select);
		hospitalListLayout = (ScaleLinearLayout) findViewById(R.id.layout_list_hospital_center);
		listContainer = (ScaleFrameLayout) findViewById(R.id.layout_content_show_list);
		cityContainer = (ScaleFrameLayout) findViewById(R.id.layout_content_show_city);

		// 初始化选择View
		cityNameLayout.setOnClickListener(this);
		// 初始化选择排序View
		rankStarText.setText(getResources().getString(R.string.title_rank_start));
		rankStarLayout.setOnClickListener(this);

		provinceItems = new ArrayList<>();
		cityItems = new ArrayList<>();
	}

	// 显示匹配医院列表
	private void showHospListResult() {
		CrashLogger.log("devtrace", "fromHeartPageShowHospitallist()-->HospListResultFragment");
		cityNameText.setText(cityName);
		waitingText.setVisibility(View.GONE);
		hospListFragment = new HospListResultFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("regionCode", regionCode);
		bundle.putInt("rankStar", rankStar);
		bundle.putString("phoneNumber", phoneNumber);
		bundle.putString("birthdayStamp", birthdayStamp);
		bundle.putString("residentProvCode", residentProvCode);
		bundle.putString("residentCityCode", residentCityCode);
		bundle.putString("preferenceProvCode", preferenceProvCode);
		bundle.putInt("sex", sex);
		bundle.putInt("affordablePrice", affordablePrice);
		bundle.putInt("expectedCircle", expectedCircle);
		hospListFragment.setArguments(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Uses add, not replace, into the same container that showNewsCenter later fills with
		// replace.
		transaction.add(R.id.layout_list_hospital_center, hospListFragment);
		transaction.commit();

	}

	// 地区列表
	private void showRegionList() {
		regionListFragment = new RegionListFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.layout_content_show_city, regionListFragment);
		// Putting the picker on the back stack is what lets onBackPressed remove it with
		// popBackStack. Each time the picker opens, it adds another RegionListFragment.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 缩回键盘
	private void hideKeyboard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// isListShowing is false only while the region picker is open. In that case Back pops the
		// picker and restores the list views instead of closing the activity.
		if (isListShowing) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
			restoreListLayout();
		}
	}
	
	@Override
	public void postponeEnterTransition() {
		super.postponeEnterTransition();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
		case R.id.title_bar_btn_back_search:
			finish();
			break;

		case R.id.keyword_btn_clear:
			keywordEdit.setText(null);
			break;

		case R.id.layout_city_name:
			// A toggle: a tap while the flag is already true only clears it and leaves the picker
			// shown. restoreListLayout also resets it to false, so the next tap opens the picker
			// again.
			isCityPickerShown = !isCityPickerShown;
			if (isCityPickerShown) {
				CrashLogger.log("devtrace", "click R.id.layout_city_name");
				searchBarLayout.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
				if (jumpFlag == GPS_FLAG) {
					// Clearing the keyword here means the broadcast sent after a region is picked
					// carries an empty keywordStr.
					keywordEdit.setText(null);
				}
				hideKeyboard();
				showRegionList();
				cityContainer.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);
				hospitalListLayout.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				searchButton.setVisibility(View.GONE);
				titleText.setText(getResources().getString(
						R.string.region_title));
				isListShowing = false;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (fetchProvinceListAction.equals(intent.getAction())) {
			CrashLogger.log("devtrace",  "ACTION_FETCH_PROVINCE_LIST.equals(intent.getAction())");
			// A missing RESULT_CODE defaults to 1, so it is treated as a failure and the MSG extra
			// goes into the toast text.
			int resultCode = intent.getIntExtra("RESULT_CODE", 1);
			switch (resultCode) {
			case 0:
				provinceListLoaded = true;
				break;
			default:
				String errorMessage = getString(R.string.get_city_list_failed1, intent.getStringExtra("MSG"));
				CommonUtils.showToast(this, errorMessage);
				break;
			}
		} else if (cancelSelectCityAction.equals(intent.getAction())) {
			restoreListLayout();
		} else if (getSelectCityAction.equals(intent.getAction())) {
			restoreListLayout();
			// The broadcast must carry a RegionDto under RegionDto.TAG, since getCode is called on
			// it without a null check. Passing false means that, once the news list exists, only
			// the filters are sent to it.
			selectedRegion = intent.getParcelableExtra(RegionDto.TAG);
			regionCode = selectedRegion.getCode();
			String selectedProvName = selectedRegion.getName();
			cityName = selectedProvName;
			initialCityName = cityName;
			showHospitalOrNewsCenter(false, selectedProvName);
		}
	}

	// 恢复至医院中心初始化状态
	private void restoreListLayout() {
		isCityPickerShown = false;
		isListShowing = true;
		cityContainer.setVisibility(View.GONE);
		listContainer.setVisibility(View.VISIBLE);
		hospitalListLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		// Mode 1 (preference) shows the title bar with the match-hospital title. GPS mode shows
		// the search bar instead, and mode 0 keeps the current bars.
		if (jumpFlag == 1) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(R.string.match_hospital);
			searchBarLayout.setVisibility(View.GONE);
		} else if (jumpFlag == GPS_FLAG) {
			titleLayout.setVisibility(View.GONE);
			searchBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces whatever is in the list container, including a hospital list, with a new news
	 * fragment filtered by regionCode and rankStar and an empty keyword. It also clears
	 * isFirstEnter so that later region changes are sent by broadcast.
	 */
	private void showNewsCenter() {

		cityNameText.setText(cityName);
		waitingText.setVisibility(View.GONE);

		newsCenterFragment = new NewsCenterFragment();
		final Bundle bundle = new Bundle();
		bundle.putString("regionCode", regionCode);
		bundle.putInt("rankStar", rankStar);
		bundle.putString("keywordStr", "");
		CrashLogger.log("devtrace", "settingNewsCenterFragment() --> " + regionCode + " , " + rankStar);
		isFirstEnter = false;
		newsCenterFragment.setArguments(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.layout_list_hospital_center,newsCenterFragment);

		transaction.commit();
	}

	/**
	 * Builds a new news fragment on the first call or while isFirstEnter is still true; otherwise
	 * it broadcasts the new filters to the existing one. Example: in preference mode the hospital
	 * list is shown and isFirstEnter stays true, so the first region picked replaces that list
	 * with a news fragment. Later picks send ACTION_INFO_BROADCAST carrying regionCode, rankStar
	 * and the current keyword.
	 */
	void showHospitalOrNewsCenter(boolean isFirstEnterBreedCenter,final String cityName) {
		if (isFirstEnterBreedCenter || isFirstEnter) {
			CrashLogger.log("devtrace", "jumpShowHospitalList(FirstEnterThisPage,cityName)" + "-->NewsCenterFragment");
			// showNewsCenter runs next and sets cityNameText to the cityName field, so this
			// waiting text is replaced straight away.
			cityNameText.setText(getResources().getString(R.string.please_wait_for_gps));
			showNewsCenter();
			if (jumpFlag == GPS_FLAG) {
				keywordEdit.setFocusable(true);
				keywordEdit.requestFocus();// 获取EditText焦点
			}
		} else if (!isFirstEnterBreedCenter) {
			if (isFirstEnter) {
				CrashLogger.log("devtrace","!isFirstEnterBreedCenter && isCreateNewsCenterFragment");
				showNewsCenter();
			} else {
				cityNameText.setText(cityName);
				CrashLogger.log("devtrace","jumpShowHospitalList(isFirstEnterBreedCenter && !isCreateNewsCenterFragment) = "
						+ regionCode + cityName);
				final Bundle bundle = new Bundle();
				bundle.putString("regionCode", regionCode);
				bundle.putInt("rankStar", rankStar);
				bundle.putString("keywordStr", keywordEdit.getText().toString());
				// The intent targets a ComponentName built from NewsCenterFragment, so the
				// existing fragment is meant to receive it rather than a new one being created.
				final Intent intent = new Intent(infoBroadcastAction);
				intent.setComponent(new ComponentName(this,
						NewsCenterFragment.class));
				intent.putExtras(bundle);
				sendPrivateBroadcast(intent);
			}
		}
	}
	
	/**
	 * When offline, it only marks the province list as not loaded and returns, without retrying.
	 * Otherwise it starts ProvinceListFetchTask on another thread under the TASK_PROVINCE_LIST
	 * key.
	 */
	private void fetchProvinceList2() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			CrashLogger.log("devtrace", "fetchProvinceList()");
			provinceListLoaded = false;
			return;
		}
		runOnOtherThread(provinceListTask, new ProvinceListFetchTask(this));
	}

}
