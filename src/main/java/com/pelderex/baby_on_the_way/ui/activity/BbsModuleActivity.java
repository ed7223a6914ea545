/*
 * Single-container activity for forum screens. The integer "TAG_REQUEST_CODE" extra chooses what
 * goes into fragment_container on first creation: 2 a post detail, 1 a post list built from
 * whichever circle, type or unique extras are present, 3 a sub-circle picker, 4 a list for two
 * circles, and anything else the main forum page. The static starters all send code 1. Back
 * presses go first to the fragment registered through setSelectedFragment and fall back to the
 * default only if it declines.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BackHandledInterface;
import com.pelderex.baby_on_the_way.ui.fragment.BbsMainFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsMyCircleFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostDetailFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsPostListFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsSelectAgeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsSelectCityFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsSelectDueDateFragment;
import com.pelderex.baby_on_the_way.ui.fragment.BbsSelectHospitalFragment;

public class BbsModuleActivity extends BaseActivity implements
    BackHandledInterface {

  private static final String TAG = BbsModuleActivity.class.getSimpleName();
  private UserDao userDao3;
  private BackHandledFragment currentFragment;

  /**
   * Code 1 with "specifyType" reaches the specify-type branch, as long as no earlier check in that
   * branch matches first.
   */
  public static void startWithSpecifyType(final Activity fromActivity,
      final String typeName) {
    Intent intent = new Intent(fromActivity, BbsModuleActivity.class);
    intent.putExtra("TAG_REQUEST_CODE", 1);
    intent.putExtra("specifyType", typeName);
    fromActivity.startActivity(intent);
  }

  /**
   * Both circles must be present for the code 1 branch to build a list from them.
   */
  public static void startWithCircles(final Activity fromActivity,
      final MyCircleDto parentCircle, final MyCircleDto subCircle) {
    Intent intent = new Intent(fromActivity, BbsModuleActivity.class);
    intent.putExtra("TAG_REQUEST_CODE", 1);
    intent.putExtra("parentCircle", parentCircle);
    intent.putExtra("subCircle", subCircle);
    fromActivity.startActivity(intent);
  }

  /**
   * The flag is stored under "isUnique". With true and no "data" extra, onCreate builds a list
   * with createUnique(true). With false, none of the code 1 checks match, so no fragment is added.
   */
  public static void startUnique(final Activity fromActivity,
      final boolean isPost) {
    Intent intent = new Intent(fromActivity, BbsModuleActivity.class);
    intent.putExtra("TAG_REQUEST_CODE", 1);
    intent.putExtra("isUnique", isPost);
    fromActivity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container);
    userDao3 = new UserDao(this);

    // Fragments are added only on first creation; on recreation the fragment manager restores the
    // existing ones.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager()
          .beginTransaction();

      // A missing code gives 0, which falls to the default main forum page.
      switch (getIntent().getIntExtra("TAG_REQUEST_CODE", 0)) {
      case 2:
        transaction.add(R.id.fragment_container, BbsPostDetailFragment
            .newInstance((MyPostDto) getIntent().getParcelableExtra(
                MyPostDto.TAG)));
        break;
      case 3:
        // The method opens and commits its own transaction, so the outer one is committed with
        // nothing added.
        registerNetworkReceiver();
        break;
      case 1:
        // The checks run in order, and the first match wins. A MyCircleDto extra takes priority
        // over "isUnique", which takes priority over "specifyType" and then the circle pair.
        if (getIntent().hasExtra(MyCircleDto.TAG)) {
          transaction
              .add(
                  R.id.fragment_container,
                  BbsPostListFragment
                      .createWithParentCircle((MyCircleDto) getIntent()
                          .getParcelableExtra(MyCircleDto.TAG)));
        } else if (getIntent().getExtras().getBoolean("isUnique")) {
          // An optional post lets the unique list start from a given post. Without one, it starts
          // plain.
          MyPostDto postDto = getIntent().getParcelableExtra("data");
          if (postDto != null) {
            transaction.add(R.id.fragment_container,
                BbsPostListFragment.createUniqueWithPost(true, postDto));
          } else {
            transaction.add(R.id.fragment_container,
                BbsPostListFragment.createUnique(true));
          }
        } else if (getIntent().hasExtra("specifyType")) {
          transaction.add(
              R.id.fragment_container,
              BbsPostListFragment.createWithSpecifyType(getIntent()
                  .getStringExtra("specifyType")));
        } else if (getIntent().hasExtra("parentCircle")
            && getIntent().hasExtra("subCircle")) {
          transaction.add(
              R.id.fragment_container,
              BbsPostListFragment.createWithCircles((MyCircleDto) getIntent()
                  .getParcelableExtra("parentCircle"), (MyCircleDto) getIntent()
                  .getParcelableExtra("subCircle")));
        }
        break;
      case 4:
        transaction.add(
            R.id.fragment_container,
            BbsPostListFragment.createWithCircles((MyCircleDto) getIntent()
                .getParcelableExtra("parentCircle"), (MyCircleDto) getIntent()
                .getParcelableExtra("subCircle")));
        break;
      // The main fragment is tagged with its class name so it can be found by tag later.
      default:
        transaction.add(R.id.fragment_container, new BbsMainFragment(),
            BbsMainFragment.class.getSimpleName());
        break;
      }

      transaction.commit();
    }
  }

  // opens the sub-circle selection page matching the circle type, or the login page when no user is signed in
  private void registerNetworkReceiver() {
    // Read before the login check, but used only on the signed-in path.
    MyCircleDto myCircleDto = getIntent().getParcelableExtra("circleDto");
    // An empty user id means no one is signed in. The login screen opens and this activity
    // finishes without adding a fragment.
    if (TextUtils.isEmpty(userDao3.getUserId())) {
      startActivity(new Intent(this, LoginModuleActivity.class));
      finish();
    } else {
      // The intent carries an action, a component naming a fragment class and the parent circle.
      // It is handed to the picker fragment, which decides how to use it.
      Intent applyOccupyIntent = new Intent("ACTION_SELECT_SUB_CIRCLE");
      applyOccupyIntent.setComponent(new ComponentName(this,
          BbsMyCircleFragment.class));
      applyOccupyIntent.putExtra("KEY_PARENT_CIRCLE", myCircleDto);
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Picks the picker that matches how the circle is grouped. Other types add nothing, and an
      // empty transaction is committed.
      switch (myCircleDto.getType()) {
      case byHospital:
        transaction.add(R.id.fragment_container, BbsSelectHospitalFragment
            .newInstance(userDao3.getUserId(), applyOccupyIntent));
        break;
      case byCity:
        transaction.add(R.id.fragment_container, BbsSelectCityFragment
            .newInstance(userDao3.getUserId(), applyOccupyIntent));
        break;
      case byAge:
        transaction.add(R.id.fragment_container, BbsSelectAgeFragment
            .newInstance(userDao3.getUserId(), applyOccupyIntent));
        break;
      case byBirthday:
        transaction.add(R.id.fragment_container, BbsSelectDueDateFragment
            .newInstance(userDao3.getUserId(), applyOccupyIntent));
        break;
      default:
        break;
      }
      transaction.commit();
    }
  }

  /**
   * Fragments register themselves here so that back presses reach the one currently shown.
   */
  @Override
  public void setSelectedFragment(BackHandledFragment backHandledFragment) {
    this.currentFragment = backHandledFragment;
  }

  @Override
  public ComponentName getBroadcastComponent() {
    return this.getComponentName();
  }

  @Override
  public void onBackPressed() {
    // The fragment returns true when it consumed the press. With no fragment, or a false result,
    // the activity handles back normally.
    if (currentFragment == null || !currentFragment.handleBackPress()) {
      super.onBackPressed();
    }
  }

}
