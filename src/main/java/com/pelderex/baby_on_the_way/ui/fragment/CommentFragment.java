/*
 * Lets the user write a reply to the comment described by the NewToMeCommentDto handed to
 * newInstance. initViews reads that dto from the arguments, uses the author's nickname for the
 * title and the input hint, focuses the input and schedules the keyboard 300 ms later on a Timer
 * that onDestroy cancels. Tapping the right title text submits the reply. A missing user id sends
 * the user to login. Non-blank text starts a background task with a progress dialog. onReceive
 * handles the ACTION_ADD_COMMENT broadcast: it closes the dialog, then pops back on success or
 * shows the error.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.NewToMeCommentDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.Timer;

// 一级回复
public class CommentFragment extends BaseBbsFragment implements View.OnClickListener {
	public static final String TAG = CommentFragment.class.getSimpleName();
	@ViewInject(id = "hrtlTv")
	protected View leftView;
	@ViewInject(id = "hrtcTv")
	protected TextView titleTextView;
	@ViewInject(id = "hrtrTv")
	protected TextView rightTextView;
	private Context context;
	// 评论输入框
	@ViewInject(id = "et_say_content")
	EditText contentEditText;
	NewToMeCommentDto dto;
	CircleDao circleDao;

	/**
	 * Stores the dto in the arguments under NewToMeCommentDto.TAG, the same key initViews reads
	 * back. Creating the fragment any other way leaves getArguments() null there.
	 */
	public static CommentFragment newInstance(NewToMeCommentDto dto) {
		CommentFragment fragment = new CommentFragment();
		Bundle args = new Bundle();
		args.putParcelable(NewToMeCommentDto.TAG, dto);
		fragment.setArguments(args);
		return fragment;
	}

	private void submitComment() {
		String userId = getUserId();
		// A null user id is treated as not logged in, and the login screen is opened instead of
		// submitting.
		if (userId == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else {
			// Trimming makes whitespace-only input such as "   " count as empty, so it gets the
			// empty-content toast rather than a post.
			if (contentEditText.getText() != null && !contentEditText.getText()
					.toString().trim().isEmpty()) { // 发布内容不为空，执发布
				runOnOtherThread(taskName, new AddCommentTask4(
						CommentFragment.this));
				showProgressDialog(
						getString(R.string.dialog_hold_on),
						new AddCommentCancelListener4(
								CommentFragment.this)); // 等待对话框
			} else {
				CommonUtils.showToast(getActivity(),
						getString(R.string.bbs_toast_comment_not_empty)); // 内容为空提示
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_comment;
	}

	@Override
	protected void initViews() {
		super.initViews();
		context = getContext();
		// Depends on the arguments set in newInstance. The nickname calls below dereference this
		// dto.
		dto = getArguments().getParcelable(NewToMeCommentDto.TAG);
		circleDao = new CircleDao(getActivity());
		leftView.setBackgroundResource(R.drawable.back_click);
		leftView.setOnClickListener(this);
		titleTextView.setText(getString(R.string.answer_sb,
				dto.getCreaternickname()));
		rightTextView.setText(getString(R.string.finish));
		rightTextView.setOnClickListener(this);
		contentEditText.setHint(getString(R.string.answer_sb,
				dto.getCreaternickname()));

		contentEditText.setFocusable(true);
		contentEditText.setFocusableInTouchMode(true);
		contentEditText.requestFocus();
		// The task runs on the Timer's own thread after 300 ms. Cancelling in onDestroy stops it
		// if it has not run yet.
		timer.schedule(new ShowKeyboardTask(CommentFragment.this), 300);
	}

	@Override
	public boolean handleBackPress() {
		// Pops one back-stack entry when there is one, otherwise closes the whole activity. In
		// both cases it returns true.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
		return true;
	}

	Timer timer = new Timer();

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getContext(), CommentFragment.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hrtlTv: {
			// Closes the keyboard first so it does not stay open over the screen revealed by the
			// pop.
			hideKeyboard(v);
			getFragmentManager().popBackStack();
			break;
		}
		case R.id.hrtrTv: {
			submitComment();
			break;
		}
		default:
			break;
		}

	}

	private final String taskName = "TASK_ADD_COMMENT";
	private final String actionName = "ACTION_ADD_COMMENT";

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (actionName.equals(intent.getAction())) {
			dismissProgressDialog();
			// A missing RESULT_CODE defaults to 1 and is therefore treated as a failure. Only 0
			// counts as success.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				CommonUtils.showToast(getActivity(),
						getString(R.string.reply_success)); // 回复成功，返回上一页
				getFragmentManager().popBackStack();
				break;
			default:
				// A non-empty MSG is inserted into the failure text. A null or "" MSG falls back
				// to the generic no-response message.
				if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
					CommonUtils.showToast(
							getActivity(),
							getString(R.string.bbs_task_failed,
									intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.server_not_response_null));
				}
				break;
			}
		}
	}
}
