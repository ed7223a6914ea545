/*
 * Shows one step of a treatment flow as a bundled HTML page in a WebView, using the titled base
 * activity for the bar. The step index arrives as the "flow_tab" extra, getFlowUrl maps it to an
 * asset URL, and onCreate loads that URL. The load happens after super.onCreate, so the layout set
 * in initViews is expected to be in place by then.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;

public class BabyFlowActivity extends BaseActivityWithTitle {
  private int flowTab;
  @Override
  protected void initViews() {
    setContentLayout(R.layout.activity_baby_flow);
  }

  @Override
  protected String getCenterTitle() {
    return getResources().getString(R.string.info_detail);
  }

  @Override
  protected int getLeftBackgroundResId() {
    return R.drawable.btn_titlebar_back;
  }

  @Override
  protected View.OnClickListener getLeftClickListener() {
    return new BabyFlowBackClickListener(this);
  }
  /**
   * Set by initWebView during onCreate; it must be found before any URL can be loaded.
   */
  WebView flowWebView;
  private void initWebView() {
    flowWebView = (WebView)findViewById(R.id.wv_know_flow_description);

  }

  // maps a flow tab index to its local HTML page
  private String getFlowUrl(int flowTab) {
    // Indexes outside 0 to 8 match no case and leave this initial value unchanged.
    String flowDescription = "";
    switch (flowTab) {
      case 0:
        flowDescription = "file:///android_asset/know_flow_prepared.html";
        break;
      case 1:
        flowDescription = "file:///android_asset/know_flow_decrease.html";
        break;
      case 2:
        flowDescription = "file:///android_asset/know_flow_prompt.html";
        break;
      case 3:
        flowDescription = "file:///android_asset/know_flow_hcg.html";
        break;
      case 4:
        flowDescription = "file:///android_asset/know_flow_oocyte_retrival.html";
        break;
      case 5:
        flowDescription = "file:///android_asset/know_flow_sperm_retrival.html";
        break;
      case 6:
        flowDescription = "file:///android_asset/know_flow_adosculation.html";
        break;
      case 7:
        flowDescription = "file:///android_asset/know_flow_transplant.html";
        break;
      case 8:
        flowDescription = "file:///android_asset/know_flow_tocolytic.html";
        break;
    }
    return flowDescription;
  }

  private Context context;
  @Override
  protected void loadData() {
    // Only stores the activity as a context; nothing else is loaded here.
    context = this;
  }
  
  @Override
  public ComponentName getBroadcastComponent() {
    return this.getComponentName();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A missing extra gives 0, which maps to the first page of the flow.
    flowTab = intent.getIntExtra("flow_tab", 0);
    // The WebView lookup must come before loadUrl below and depends on the content layout already
    // being set.
    initWebView();

    String flowDescription = getFlowUrl(flowTab);
    flowWebView.loadUrl(flowDescription);


  }
}
