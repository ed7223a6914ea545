/*
 * Shows a list of due-date choices under the parent circle's title and hands on the sub circle the
 * server returns. newInstance stores the user id and an intent; onActivityCreated reads them back,
 * requires the parent circle in that intent and loads the saved sub-circle name. fetchSubCircles
 * starts the TASK_SUB_CIRCLE work behind a progress dialog. onReceive takes the
 * ACTION_FETCH_SUB_CIRCLE result and either replaces the screen with a post list or pops back and
 * broadcasts the sub circle.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import shu.dong.shu.plugin.widget.PullListView;

public class BbsSelectDueDateFragment extends BaseBbsFragment implements
		View.OnClickListener {

	public static final String TAG = BbsSelectDueDateFragment.class
			.getSimpleName();

	/**
	 * Intent passed through the arguments; on success KEY_SUB_CIRCLE is added to it and it is
	 * broadcast back.
	 */
	private Intent intent;

	/**
	 * These fields have package access and are set in onActivityCreated.
	 */
	String userId;
	MyCircleDto parentCircle;
	CircleDao circleDao;

	String subCircleName;
	DueDateListAdapter adapter;

	private PullListView listView;

	private final String TASK_SUB_CIRCLE = "TASK_SUB_CIRCLE";

	private final String ACTION_FETCH_SUB_CIRCLE = "ACTION_FETCH_SUB_CIRCLE";

	public static BbsSelectDueDateFragment newInstance(String userId,
			Intent intent) {

		Bundle args = new Bundle();
		args.putString("user_id", userId);
		args.putParcelable("KEY_INTENT", intent);
		BbsSelectDueDateFragment fragment = new BbsSelectDueDateFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void fetchSubCircles() {

		// The cancel listener and the task both receive this fragment; onReceive dismisses the
		// dialog for every result code.
		runOnOtherThread(TASK_SUB_CIRCLE, new DueDateSubCircleTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on),
				new DueDateCancelListener(this));
	}

	@Override
	public ComponentName getBroadcastComponent() {

		return new ComponentName(getActivity(), BbsSelectDueDateFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		intent = getArguments().getParcelable("KEY_INTENT");
		// Precondition: the intent must hold KEY_PARENT_CIRCLE, or the getId call below throws on
		// null.
		parentCircle = intent.getParcelableExtra("KEY_PARENT_CIRCLE");
		circleDao = new CircleDao(getActivity());
		subCircleName = circleDao.loadSubCircleName(userId,
				parentCircle.getId());

		adapter = new DueDateListAdapter(this);

		// Views are found through the activity, so the layout with this id must already be
		// attached there.
		View layout = getActivity().findViewById(
				R.id.bbs_select_due_date_fragment_layout);
		((TextView) layout.findViewById(R.id.title_bar_text_name))
				.setText(parentCircle.getName());
		layout.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);

		listView = (PullListView) layout
				.findViewById(R.id.bbs_select_due_date_list);
		listView.getListView().setVerticalScrollBarEnabled(false);
		listView.getListView().setCacheColorHint(0);
		listView.getListView().setDivider(null);
		listView.getListView().setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			// A from_main extra on the host activity, false when absent, makes back finish the
			// activity instead of popping this fragment.
			if (getActivity().getIntent().getBooleanExtra("from_main", false)) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_select_due_date, container,
				false);
	}

	@Override
	public void onReceive(Intent resultIntent) {

		super.onReceive(resultIntent);

		if (ACTION_FETCH_SUB_CIRCLE.equals(resultIntent.getAction())) {
			dismissProgressDialog();
			// 0 means the sub circle was fetched successfully
			switch (resultIntent.getIntExtra("RESULT_CODE", 1)) {
			// RESULT_CODE defaults to 1 when missing, so only an explicit 0 reaches this success
			// branch.
			case 0:

				// When opened from main, the post list for the parent circle and the returned sub
				// circle replaces fragment_container, with no back-stack entry.
				if (getActivity().getIntent().getBooleanExtra("from_main",
						false)) {
					FragmentManager fm = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction tran = fm.beginTransaction();
					tran.replace(
							R.id.fragment_container,
							BbsPostListFragment.createWithCircles(
									parentCircle,
									(MyCircleDto) resultIntent
											.getParcelableExtra(MyCircleDto.TAG)));
					tran.commit();
				} else {
					// Otherwise the fragment pops back and returns the sub circle in the original
					// intent through sendPrivateBroadcast.
					getFragmentManager().popBackStack();

					MyCircleDto subCircle = resultIntent
							.getParcelableExtra(MyCircleDto.TAG);
					intent.putExtra("KEY_SUB_CIRCLE", subCircle);
					sendPrivateBroadcast(intent);
				}
				break;
			default:
				// The server's MSG is shown if non-empty; null or empty falls back to the generic
				// no-response text.
				if (!TextUtils.isEmpty(resultIntent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(
							getActivity(),
							getString(
									R.string.bbs_task_failed,
									resultIntent
											.getStringExtra("MSG")));
				} else {
					CommonUtils
							.showToast(
									getActivity(),
									getResources()
											.getString(
													R.string.server_not_response_null));
				}
				break;
			}
		}
	}

}
