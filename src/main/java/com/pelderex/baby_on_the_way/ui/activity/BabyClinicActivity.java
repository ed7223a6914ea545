/*
 * Hosts a two-page pager with a doctor list on page 0 and an online-inquiry list on page 1. Two
 * tab buttons stay in step with the pager, and a title-bar search field can be animated open and
 * closed. onCreate finds the views, builds the fragment list and adapter, then starts a load task.
 * setupFragments and refreshPager are package-visible so that helper classes given this activity
 * can rebuild one page with search JSON and re-attach the adapter on the current tab. The search
 * button toggles between expandSearchBar and restoreTitleBar. These share the animator fields, the
 * captured location arrays and searchOpen. The locations are captured on the first click, before
 * either animation runs.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorPageFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NetInquiryFragment;
import com.pelderex.baby_on_the_way.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class BabyClinicActivity extends FragmentActivity implements View.OnClickListener {
  private static final String TAG = "" + BabyClinicActivity.class.getSimpleName();

  /**
   * Raw list ordered by page index: index 0 is the doctor fragment and index 1 the inquiry
   * fragment, matching currentTab and the two tab buttons.
   */
  List fragments = new ArrayList();
  private DoctorPageFragment doctorFragment;
  private NetInquiryFragment netInquiryFragment;
  /**
   * Updated only by tab clicks, and read by refreshPager to return the pager to the page the user
   * was on.
   */
  int currentTab = 0;

  private int initialTab = 1;

  ImageButton reportButton;
  AutoCompleteTextView searchInput;
  private ImageButton searchButton;
  private TextView titleView;
  private ImageButton backButton;
  private View titleLayout;
  private DisplayMetrics displayMetrics;
  private View titleBar;

  private Button doctorTabButton;
  private Button infoTabButton;
  private BabyClinicPagerAdapter pagerAdapter;
  private ViewPager viewPager;
  /**
   * Flipped when an open or close animation starts, not when it ends, so during an animation it
   * already holds the target state.
   */
  private boolean searchOpen = false;

  private ObjectAnimator backButtonAnimator = null;
  private ObjectAnimator titleLayoutAnimator = null;
  private ObjectAnimator searchWidthAnimator = null;
  private ObjectAnimator reportButtonAnimator = null;

  /**
   * The location arrays stay null until the first search click fills them. Both animation methods
   * read index 0 of these, so they depend on that click having run first.
   */
  private int [] backButtonLocation = null;
  private int [] titleLayoutLocation = null;
  private int [] searchInputLocation = null;
  /**
   * Never written by this class, so its x stays 0. restoreTitleBar slides the title there when the
   * report button should stay hidden.
   */
  private int [] defaultTitleLocation = new int[2];
  private int [] reportButtonLocation = null;

  /**
   * Its negative is used as an x far enough left to move a view fully off the bar.
   */
  private float titleBarWidth;
  private float initialSearchWidth;
  
  /**
   * Recreates only the fragment for the given tab, passing the JSON as the "search" argument. The
   * other field keeps its current instance. For example, tab 1 builds a new NetInquiryFragment and
   * leaves doctorFragment as it was. Any nonzero tab is treated as the inquiry page.
   */
  final void setupFragments(int tab, String jsonString) {
    if (0 == tab) {
      doctorFragment = new DoctorPageFragment();
      Bundle args = new Bundle();
      args.putString("search", jsonString);
      doctorFragment.setArguments(args);
    } else {
      netInquiryFragment = new NetInquiryFragment();
      Bundle args = new Bundle();
      args.putString("search", jsonString);
      netInquiryFragment.setArguments(args);
    }
    // Clearing before re-adding keeps the list at exactly two entries in page order instead of
    // growing on every call.
    fragments.clear();   
    fragments.add(doctorFragment);
    fragments.add(netInquiryFragment);
  }
  
  /**
   * Reverses expandSearchBar by sliding the back button and title in from -titleBarWidth to their
   * captured x, and shrinking the search field back to its declared width. The guard lets this run
   * only when no animator exists yet or none of the three is running, so a tap during an animation
   * is ignored. shouldShowReport picks whether the title returns to its captured spot or to x 0.
   */
  private void restoreTitleBar(boolean shouldShowReport) {
    if (backButtonAnimator == null || titleLayoutAnimator == null || searchWidthAnimator == null
        || (!backButtonAnimator.isRunning()
            && !titleLayoutAnimator.isRunning()
            && !searchWidthAnimator.isRunning())) {
      backButtonAnimator = ObjectAnimator.ofFloat(backButton,
          "x",
          -titleBarWidth, backButtonLocation[0]);
      
      
      if (shouldShowReport) {
        titleLayoutAnimator = ObjectAnimator.ofFloat(titleLayout,
            "x",
            -titleBarWidth, titleLayoutLocation[0]);
      } else {
        titleLayoutAnimator = ObjectAnimator.ofFloat(titleLayout,
            "x",
            -titleBarWidth, defaultTitleLocation[0]);
      }
      reportButtonAnimator = ObjectAnimator.ofFloat(reportButton, 
          "x", -titleBarWidth, titleLayoutLocation[0] + DimenUtil.dipToPx(BabyClinicActivity.this, 8F));
      
      // Shrinks from the screen width less 98dp back to the declared width. For example, on a
      // 1080px screen at density 3, 98dp is 294px, so the field goes from 786px down to
      // initialSearchWidth.
      searchWidthAnimator = ObjectAnimator.ofInt(searchInput, "width",
          displayMetrics.widthPixels - DimenUtil.dipToPx(BabyClinicActivity.this, 98F),
          (int)initialSearchWidth);
      // Only the width animator carries listeners, so any per-frame or end-of-animation work is
      // tied to it.
      searchWidthAnimator.addUpdateListener(new BabyClinicCollapseListener(BabyClinicActivity.this));
      
      searchWidthAnimator.addListener(new BabyClinicAnimatorListener(BabyClinicActivity.this));
      backButtonAnimator.setInterpolator(new LinearInterpolator());
      backButtonAnimator.setDuration(500L);
      titleLayoutAnimator.setDuration(500L);
      titleLayoutAnimator.setInterpolator(new LinearInterpolator());
      reportButtonAnimator.setDuration(500L);
      reportButtonAnimator.setInterpolator(new LinearInterpolator());
      searchWidthAnimator.setDuration(500L);
      searchWidthAnimator.setInterpolator(new LinearInterpolator());
      
      backButtonAnimator.start();
      titleLayoutAnimator.start();
      searchWidthAnimator.start();
      searchOpen = searchOpen ? false : true;
    }
  }
  
  /**
   * Creates both pages with no arguments. It runs once from initTabs, before the adapter is
   * attached.
   */
  private void initFragments() {
    doctorFragment = new DoctorPageFragment();
    netInquiryFragment = new NetInquiryFragment();
    
    fragments.add(doctorFragment);
    fragments.add(netInquiryFragment);
  }
  
  /**
   * Reads display metrics first because both search animations size the field from widthPixels.
   */
  private void initViews() {
    displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    searchInput = (AutoCompleteTextView) findViewById(R.id.auto_tv_know_search);
    searchButton = (ImageButton) findViewById(R.id.btn_know_find);
    reportButton = (ImageButton) findViewById(R.id.btn_medical_report);
    titleView = (TextView) findViewById(R.id.tv_know_current_style);
    titleView.setText(R.string.clinic_title);
    backButton = (ImageButton) findViewById(R.id.btn_know_back);
    titleLayout = findViewById(R.id.ll_know_title);
    titleBar = findViewById(R.id.rl_know_title);
    searchButton.setVisibility(View.VISIBLE);
    searchButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    reportButton.setOnClickListener(this);

    searchInput.addTextChangedListener(new SearchTextWatcher(this));
  }

  private void initTabs() {
    initFragments();

    viewPager = (ViewPager)findViewById(R.id.vp_info);
    doctorTabButton = (Button)findViewById(R.id.btn_medical_resource);
    infoTabButton = (Button)findViewById(R.id.btn_medical_information);

    doctorTabButton.setText(R.string.clinic_doctor_page);
    infoTabButton.setText(R.string.clinic_net_inquiry);
    // The doctor tab starts highlighted to match the pager's first page.
    doctorTabButton.setSelected(true);
    doctorTabButton.setTextColor(getResources().getColor(R.color.text_blue));

    infoTabButton.setOnClickListener(this);
    doctorTabButton.setOnClickListener(this);

    pagerAdapter = new BabyClinicPagerAdapter(this, getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new BabyClinicPageChangeListener(this));
  }

  /**
   * A fresh adapter makes the pager drop its pages and request them again. setAdapter alone would
   * land on the first page, so currentTab is restored right after it.
   */
  final void refreshPager() {
    pagerAdapter = new BabyClinicPagerAdapter(this, getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(currentTab);
  }
  
  /**
   * The report button belongs to the inquiry tab and shows only while search is closed. While
   * search is open it stays hidden, as expandSearchBar left it.
   */
  final void selectInfoTab() {
    doctorTabButton.setSelected(false);
    infoTabButton.setSelected(true);
    doctorTabButton.setTextColor(getResources().getColor(R.color.text_black));
    infoTabButton.setTextColor(getResources().getColor(R.color.text_blue));
    if (!searchOpen) {
      reportButton.setVisibility(View.VISIBLE);
    }
  }

  final void selectDoctorTab() {
    doctorTabButton.setSelected(true);
    infoTabButton.setSelected(false);
    doctorTabButton.setTextColor(getResources().getColor(R.color.text_blue));
    infoTabButton.setTextColor(getResources().getColor(R.color.text_black));
    reportButton.setVisibility(View.GONE);
  }
  
  /**
   * The public signature taking a View matches the form an XML onClick handler needs. It simply
   * closes the screen.
   */
  public void onFinish(View v) {
    finish();
  }

  /**
   * Hides the report button, shows the input, slides the back button and title off to
   * -titleBarWidth and widens the input, guarded the same way as restoreTitleBar. The back button
   * moves in 300ms while the rest take 500ms.
   */
  private void expandSearchBar() {
    if (backButtonAnimator == null || titleLayoutAnimator == null || searchWidthAnimator == null
        || (!backButtonAnimator.isRunning()
            && !titleLayoutAnimator.isRunning()
            && !searchWidthAnimator.isRunning())) {

      reportButton.setVisibility(View.GONE);
      searchInput.setVisibility(View.VISIBLE);
      backButtonAnimator = ObjectAnimator.ofFloat(backButton,
          "x",
          backButtonLocation[0], -titleBarWidth);

      titleLayoutAnimator = ObjectAnimator.ofFloat(titleLayout,
          "x",
          titleLayoutLocation[0], -titleBarWidth);

      reportButtonAnimator = ObjectAnimator.ofFloat(reportButton, 
          "x", titleLayoutLocation[0] + DimenUtil.dipToPx(BabyClinicActivity.this, 8F), -titleBarWidth);

      // Widens from the declared width to the screen width less 98dp. With the 1080px example
      // above, the target is 786px.
      searchWidthAnimator = ObjectAnimator.ofInt(searchInput, "width",
          (int)initialSearchWidth, displayMetrics.widthPixels - DimenUtil.dipToPx(BabyClinicActivity.this, 98F));
      searchWidthAnimator.addUpdateListener(new BabyClinicExpandListener(BabyClinicActivity.this));
      backButtonAnimator.setInterpolator(new LinearInterpolator());
      backButtonAnimator.setDuration(300L);
      titleLayoutAnimator.setDuration(500L);
      titleLayoutAnimator.setInterpolator(new LinearInterpolator());
      reportButtonAnimator.setDuration(500L);
      reportButtonAnimator.setInterpolator(new LinearInterpolator());
      searchWidthAnimator.setDuration(500L);
      searchWidthAnimator.setInterpolator(new LinearInterpolator());
      
      backButtonAnimator.start();
      titleLayoutAnimator.start();
      searchWidthAnimator.start();
      searchOpen = searchOpen ? false : true;
    } 
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_info);
    initViews();
    initTabs();
    // Runs after initTabs so the pager and fragments exist before loading starts.
    loadData(BabyClinicActivity.this);
  }

  public void loadData(Context c) {
    // The activity is handed to the task's constructor, and the context is passed both there and
    // as the execute parameter.
    new DoctPageLoadTask(this, c).execute(c);
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.btn_medical_resource:
      viewPager.setCurrentItem(0);
      currentTab = 0;
      selectDoctorTab();
      break;
    case R.id.btn_medical_information:
      viewPager.setCurrentItem(1);
      currentTab = 1;
      selectInfoTab();
      break;
    case R.id.btn_know_back:
      finish();
      break;
    case R.id.btn_medical_report:
      Intent reportIntent = new Intent(BabyClinicActivity.this, HistoryMedicalReportActivity.class);
      startActivity(reportIntent);
      break;
    case R.id.btn_know_find:
      // capture the initial positions and sizes before the first animation
      if (backButtonAnimator == null || titleLayoutAnimator == null || searchWidthAnimator == null) {
        backButtonLocation = new int[2];
        titleLayoutLocation = new int[2];
        searchInputLocation = new int[2];
        reportButtonLocation = new int[2];
        backButton.getLocationInWindow(backButtonLocation);
        titleLayout.getLocationInWindow(titleLayoutLocation);
        searchInput.getLocationInWindow(searchInputLocation);
        reportButton.getLocationInWindow(reportButtonLocation);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)searchInput.getLayoutParams();
        // Uses the declared layout width rather than the measured one. The search animations start
        // from or return to this value.
        initialSearchWidth = layoutParams.width;
        titleBarWidth = titleBar.getMeasuredWidth();
      }
      if (!searchOpen) {
        expandSearchBar();
      } else {
        // Clears the query before collapsing, which also triggers the registered text watcher.
        searchInput.setText("");
        restoreTitleBar(true);
      }
      break;
    }
  }
}
