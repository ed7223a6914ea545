/*
 * Shows an inquiry list and, on request, a reusable dialog whose confirm button opens
 * ClinicInquiryActiviry. The ListView is looked up in the host activity once that activity is
 * created, and the dialog is built on the first showInquiryDialog call and reused afterwards. This
 * fragment handles both dialog buttons.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.activity.ClinicInquiryActiviry;

public class NetInquiryFragment extends Fragment implements View.OnClickListener  {
	
	private Dialog inquiryDialog = null;
	private ListView listView;

	/**
	 * Built only once, so later calls reuse the same dialog and its three page items, and only the
	 * first call's ctx is used.
	 */
	final void showInquiryDialog(Context ctx) {
		if (inquiryDialog == null) {
			inquiryDialog = new Dialog(ctx, R.style.inquiry_dialog);
			inquiryDialog.setContentView(R.layout.activity_inquiry);

			LinearLayout parent = (LinearLayout) inquiryDialog.findViewById(R.id.ll_clinic_relative_special_page);
			// Makes the container's background fully transparent and hides the content field and
			// title, leaving the three page items and the two buttons.
			inquiryDialog.findViewById(R.id.ll_clinic_inquiry).setBackgroundColor(Color.argb(0, 0, 0, 0));
			inquiryDialog.findViewById(R.id.btn_clinic_inquiry_cancle).setOnClickListener(this);
			inquiryDialog.findViewById(R.id.btn_clinic_inquiry_confirm).setOnClickListener(this);
			inquiryDialog.findViewById(R.id.et_clinic_inquiry_content).setVisibility(View.GONE);
			inquiryDialog.findViewById(R.id.inquiry_title).setVisibility(View.GONE);
			parent.addView(ClinicInquiryActiviry.createRelativePageItem("古道者专栏", R.drawable.app_logo, ctx));
			parent.addView(ClinicInquiryActiviry.createRelativePageItem("辣妈专栏", R.drawable.app_logo, ctx));
			parent.addView(ClinicInquiryActiviry.createRelativePageItem("好宝宝专栏", R.drawable.app_logo, ctx));
		}
		inquiryDialog.show();
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Found through getActivity, not through this fragment's own view, so the host layout must
		// contain this id.
		listView = (ListView) getActivity().findViewById(R.id.lv_clinic_inquiry);
		listView.setAdapter(new NetInquiryAdapter(this));
	}
	
	@Override
	public void onClick(View v) {
		// Cancel only dismisses, while confirm starts the activity and then dismisses. Both guard
		// against a null or already hidden dialog.
		switch (v.getId()) {
			case R.id.btn_clinic_inquiry_cancle:
				if(inquiryDialog != null && inquiryDialog.isShowing())
					inquiryDialog.dismiss();
				break ;
			case R.id.btn_clinic_inquiry_confirm:
				startActivity(new Intent(getActivity(), ClinicInquiryActiviry.class));
				if(inquiryDialog != null && inquiryDialog.isShowing())
					inquiryDialog.dismiss();
				break ;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// container.
		return inflater.inflate(R.layout.fragment_clinic_net_inquiry, null);
	}
	
}
