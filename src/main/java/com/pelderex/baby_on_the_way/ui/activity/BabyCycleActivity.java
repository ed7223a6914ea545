/*
 * Shows the baby-period screen inside a titled base activity. initViews sets the content layout,
 * and the title and back-button hooks configure the bar. loadData adds a BabyKnowFlowFragment into
 * cycle_content, a container that exists only once the layout from initViews has been set.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.ui.fragment.BabyKnowFlowFragment;

public class BabyCycleActivity extends BaseActivityWithTitle {
  
  @Override
  protected void initViews() {
    // inflate the baby period content
    setContentLayout(R.layout.activity_baby_cycle);
  }

  @Override
  protected String getCenterTitle() {
    return getResources().getString(R.string.baby_period);
  }

  @Override
  protected int getLeftBackgroundResId() {
    return R.drawable.btn_titlebar_back;
  }

  @Override
  protected View.OnClickListener getLeftClickListener() {
    return new BabyCycleBackClickListener(this);
  }

  @Override
  protected void loadData() {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // The fragment is added with no tag or back-stack entry, so each loadData call would add
    // another instance.
    fragmentTransaction.add(R.id.cycle_content, new BabyKnowFlowFragment());
    fragmentTransaction.commit();
  }
  
  @Override
  public ComponentName getBroadcastComponent() {
    return this.getComponentName();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
