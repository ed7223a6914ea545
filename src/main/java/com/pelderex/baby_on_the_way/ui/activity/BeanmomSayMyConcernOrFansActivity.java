/*
 * Shows either the user's fans or the users they follow, chosen by the "isMyFans" extra. onCreate
 * reads the extras, then registerNetworkReceiver reads the signed-in user id, sets the title,
 * hides the right button and replaces the container with the fragment from the matching factory.
 * The annotated view fields must be populated before that call, since it uses them directly. The
 * title back button returns result code 1 with an empty intent, then finishes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.BeanmomSayMyConcernOrFansFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class BeanmomSayMyConcernOrFansActivity extends BaseActivity implements View.OnClickListener {
  @ViewInject(idName = "title_bar_btn_back")
  private ImageButton backButton;
  @ViewInject(idName = "title_bar_btn_right")
  private ScaleImageButton rightButton;
  @ViewInject(idName = "title_bar_text_name")
  private TextView titleText;
  private boolean isFans = false;
  private String concernOrFansNumber;
  private String userId;
  private UserDao userDao4;
  /**
   * Sent as the activity result code when the title back button is pressed.
   */
  private final int resultCode = 1;
  
  /**
   * Despite its name, this sets up the title bar and fills the container with the list fragment.
   * It reads isFans and concernOrFansNumber, so it must run after onCreate has read the extras.
   */
  private void registerNetworkReceiver() {

    userDao4 = new UserDao(this);
    userId = userDao4.getUserId();
    backButton.setOnClickListener(this);
    rightButton.setVisibility(View.GONE);
    if (isFans) {
      titleText.setText(getResources().getString(R.string.say_my_fans));
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      BeanmomSayMyConcernOrFansFragment beanmomSayMyConcernOrFansFragment = new BeanmomSayMyConcernOrFansFragment();
      // Replace swaps out any fragment already in the container instead of stacking a second one.
      transaction.replace(R.id.layout_item_container,
          beanmomSayMyConcernOrFansFragment.newFansInstance(userId, concernOrFansNumber));
      transaction.commit();
    } else {
      titleText.setText(getResources().getString(R.string.say_my_concern));
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      BeanmomSayMyConcernOrFansFragment beanmomSayMyConcernOrFansFragment = new BeanmomSayMyConcernOrFansFragment();
      // This branch and the fans branch pass the same user id and count; only the factory method
      // differs.
      transaction.replace(R.id.layout_item_container,
          beanmomSayMyConcernOrFansFragment.newInstance(userId, concernOrFansNumber));
      transaction.commit();
    }
  }
  
  @Override
  public ComponentName getBroadcastComponent() {
    return this.getComponentName();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.title_bar_btn_back:
      CrashLogger.log("sample_dev", "title_bar_btn_back --> RESULT_CODE_CONCERN_OR_FANS = " + resultCode);
      // The empty intent carries no data, so the caller relies on the result code alone.
      setResult(resultCode, new Intent());
      finish();
      break;
    }
  }
  
  @Override
  protected void onCreate(Bundle arg0){
    super.onCreate(arg0);
    setContentView(R.layout.person_item_container);
    Intent intent = getIntent();
    // A missing extra gives false, which shows the followed list.
    isFans = intent.getBooleanExtra("isMyFans", false);
    concernOrFansNumber = intent.getStringExtra("myConcernOrFansNumber");
    // Called after both extras are read, since it branches on isFans and passes the count to the
    // fragment.
    registerNetworkReceiver();
    }
}
