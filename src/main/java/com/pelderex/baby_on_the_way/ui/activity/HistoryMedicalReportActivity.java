/*
 * Shows the user's clinic report list. It reuses a layout that also holds a reply button, hides
 * that button, sets the title and binds a HistoryMedicalReportAdapter to the list view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

/**
 * 我的诊所报告列表
 */
public class HistoryMedicalReportActivity extends Activity {

    private ListView reportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report);
        findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_favor_title)).setText(R.string.clinic_reprot_my_report);
        reportList = (ListView) findViewById(R.id.lv_medical_report);
        reportList.setAdapter(new HistoryMedicalReportAdapter(this));
    }

    /**
     * Takes a View so it fits the signature of a layout click handler, and simply closes the
     * screen.
     */
    public void onFinish(View v){
        finish();
    }

}
