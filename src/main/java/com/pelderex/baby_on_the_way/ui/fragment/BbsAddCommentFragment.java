/*
 * Lets the user write a comment on a forum post. newInstance stores the user, post and parent ids
 * as fragment arguments, and onActivityCreated reads them back and wires the title bar. The OK
 * button starts an AddCommentTask on another thread and shows a cancellable progress dialog. The
 * task's result broadcast dismisses the dialog; success closes the screen with a toast, and
 * failure shows the server message or a generic one.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;

public class BbsAddCommentFragment extends BaseBbsFragment implements
		View.OnClickListener {

	public static final String TAG = BbsAddCommentFragment.class
			.getSimpleName();
	private final String taskName = "TASK_ADD_COMMENT";
	private final String actionName = "ACTION_ADD_COMMENT";
	String userId;
	String postId;
	String parentId;
	CircleDao circleDao;

	EditText commentInput;

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsAddCommentFragment.class);
	}

	/**
	 * Ids are passed in an arguments bundle rather than through a constructor, so they survive
	 * when the system re-creates the fragment.
	 */
	public static BbsAddCommentFragment newInstance(String userId, String postId, String parentId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putString("post_id", postId);
		bundle.putString("parent_id", parentId);
		BbsAddCommentFragment fragment = new BbsAddCommentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These keys must match the ones used in newInstance. If the fragment was created without
		// arguments, getArguments returns null and this line throws.
		userId = getArguments().getString("user_id");
		postId = getArguments().getString("post_id");
		parentId = getArguments().getString("parent_id");
		circleDao = new CircleDao(getActivity());
		View layoutView = getActivity().findViewById(
				R.id.bbs_add_comment_fragment_layout);
		layoutView.findViewById(R.id.title_bar_btn_back).setOnClickListener(
				this);
		ImageView okBtn = (ImageView) layoutView
				.findViewById(R.id.title_bar_btn_right);
		okBtn.setImageResource(R.drawable.button_icon_title_ok);
		okBtn.setOnClickListener(this);
		TextView titleText = (TextView) layoutView
				.findViewById(R.id.title_bar_text_name);
		titleText.setText(R.string.bbs_add_post_comment);
		commentInput = (EditText) layoutView
				.findViewById(R.id.comment_input_content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_add_comment, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.title_bar_btn_right:
			submitComment();
			break;
		default:
			break;
		}
	}

	private void submitComment() {
		// Whitespace-only comments are rejected with a toast. Otherwise the task is started first
		// and the progress dialog is shown afterwards.
		if (commentInput.getText() != null&&!commentInput.getText().toString().trim().isEmpty()) {
			runOnOtherThread(taskName, new AddCommentTask(this));
			showProgressDialog(getString(R.string.dialog_hold_on), new AddCommentCancelListener(this));
		}else {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_toast_comment_not_empty));
		}		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the soft keyboard when the view is destroyed, so it does not linger after the
		// comment input disappears.
		hideInputMethod();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// This literal equals actionName, the action this fragment's task reports on.
		if ("ACTION_ADD_COMMENT".equals(intent.getAction())) {
			// The dialog is dismissed for every result, success or failure.
			dismissProgressDialog();
			// A missing RESULT_CODE defaults to 1 and is treated as a failure.
			switch (intent.getIntExtra("RESULT_CODE",
					1)) {
			case 0:
				getFragmentManager().popBackStack();
				CommonUtils.showToast(getActivity(),
						getString(R.string.bbs_add_comment_done));
				break;

			default:
				// A server-supplied MSG is shown inside the formatted failure text; without one,
				// the generic no-response message is shown.
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(
							getActivity(),
							getString(R.string.bbs_task_failed,
									intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(getActivity(),
							getResources()
									.getString(R.string.server_not_response_null));
				}
				break;
			}
		}
	}
}
