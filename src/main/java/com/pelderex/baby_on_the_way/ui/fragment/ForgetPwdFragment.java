/*
 * Runs the first step of password recovery: the user enters a phone number, requests a
 * verification code, types the six-digit code and moves on to ModifyPwdFragment with both values.
 * Requesting a code disables the code button and starts a countdown shown by updateCountdown,
 * which posts a refresh task each second. The request time is cached through UserDao, so a
 * recreated fragment resumes with the remaining seconds. The request runs on another thread, and
 * results under the verify action are handled in onReceive, which shows a toast and zeroes the
 * countdown on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class ForgetPwdFragment extends BaseLoginFragment implements
		View.OnClickListener {
	public static final String TAG = ForgetPwdFragment.class.getSimpleName();

	private final String verifyTaskName = "TASK_VERIFY";
	/**
	 * Action that onReceive matches; the offline branch of requestVerifyCode builds its intent
	 * with this same action.
	 */
	private final String verifyAction = "ACTION_FETCH_VERIFY_CODE";

	/**
	 * Seconds left before the code button is enabled again; updateCountdown decrements it, and any
	 * value of zero or below enables the button.
	 */
	private long countdownSeconds;
	EditText accountInput;
	private EditText verifyInput;
	private TextView verifyButton;

	public ForgetPwdFragment() {
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), ForgetPwdFragment.class);
	}

	UserDao userDao;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userDao = new UserDao(getActivity());
		View contentView = getActivity().findViewById(
				R.id.forget_pwd_fragment_layout);
		contentView.findViewById(R.id.title_bar_btn_back).setOnClickListener(
				this);
		contentView.findViewById(R.id.forget_button_confirm)
				.setOnClickListener(this);
		contentView.findViewById(R.id.title_bar_btn_right).setVisibility(
				View.GONE);

		((TextView) contentView.findViewById(R.id.title_bar_text_name))
				.setText(R.string.forget_pwd);

		// account
		accountInput = (EditText) contentView
				.findViewById(R.id.forget_input_account);
		accountInput.addTextChangedListener(new InputLengthWatcher(this, 11));
		 // verify
        verifyInput = (EditText) contentView
        .findViewById(R.id.forget_input_verify);
        verifyInput.addTextChangedListener(new InputLengthWatcher(this, 6));
        verifyButton = (TextView) contentView.findViewById(R.id.forget_button_verify);
        verifyButton.setOnClickListener(this);

        // calculate remaining seconds from cache timestamp
        final long padding = System.currentTimeMillis()
        		- userDao.getCachedTimestamp(ForgetPwdFragment.class.getName() + ".VERIFY_PADDING");
         countdownSeconds =
         		60L - padding / 1000L;
        updateCountdown();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_forget_pwd, container, false);
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction fragTransaction;
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			getFragmentManager().popBackStack();
			break;
		case R.id.forget_button_confirm:// next
			// The checks run in order and stop at the first failing field, so only one toast
			// appears. The account must be 11 digits, starting with 1 and then a digit from 3 to
			// 8; the code must be exactly six digits.
			if (isEmpty2(accountInput)) {
				CommonUtils.showToast(getActivity(),
						R.string.toast_account_not_empty);
			} else if (doesNotMatch(accountInput, "^1[3-8][\\d]{9}$")) {
				CommonUtils.showToast(getActivity(),
						R.string.toast_account_format_error);
			} else if (isEmpty2(verifyInput)) {
				CommonUtils.showToast(getActivity(),
						R.string.toast_verify_not_empty);
			} else if (doesNotMatch(verifyInput, "^[\\d]{6}$")) {
				CommonUtils.showToast(getActivity(),
						R.string.toast_verify_format_error);
			} else {
				hideInputMethod();
				// Hides this fragment rather than replacing it, and puts the step on the back
				// stack, so back returns here.
				fragTransaction = getFragmentManager().beginTransaction();
				fragTransaction.hide(this);
				fragTransaction.add(R.id.fragment_container, ModifyPwdFragment
						.newInstance(accountInput.getText().toString(),
								verifyInput.getText().toString()));
				fragTransaction.addToBackStack(null);
				fragTransaction.commit();
			}
			break;
		case R.id.forget_button_verify:
			 // get the verify code, then start timer
            requestVerifyCode();
            break;
		default:
			break;
		}
	}

	private void requestVerifyCode() {
		if (isEmpty2(accountInput)) {
			CommonUtils.showToast(getActivity(), R.string.toast_account_not_empty);
		} else if (doesNotMatch(accountInput, "^1[3-8][\\d]{9}$")) {
			CommonUtils.showToast(getActivity(), R.string.toast_account_format_error);
		} else {
			// start verify thread
			verifyButton.setEnabled(false);
			// Starts at 59, but updateCountdown decrements before it displays, so the button first
			// reads 58.
			countdownSeconds = 59L;
			updateCountdown();
			// cache current time padding, to calculate remaining seconds
			userDao.cacheTimestamp(ForgetPwdFragment.class.getName() + ".VERIFY_PADDING",
					System.currentTimeMillis());
			// The timestamp is cached before this check, so the countdown also resumes after a
			// recreate when offline. The offline intent carries the RESULT_CODE and MSG keys that
			// onReceive reads, and -1 falls into its default branch.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				runOnOtherThread(verifyTaskName, new ForgetPwdCodeTask(this));
			} else {
				// notify network can't reach.
				final Intent intent = new Intent(verifyAction);
				intent.setComponent(getBroadcastComponent());
				intent.putExtra("RESULT_CODE", -1);
				intent.putExtra("MSG",
						getString(R.string.say_net_not_contact));
				sendPrivateBroadcast(intent);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideInputMethod();
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		if (verifyAction.equals(action)) {
			// A missing code defaults to 1, which lands in the failure branch. 1001 and every
			// other non-zero code set countdownSeconds to 0, so the next updateCountdown call
			// enables the button; 0 leaves the countdown running.
			final int result = intent.getIntExtra(
					"RESULT_CODE", 1);
			switch (result) {
			case 1001:
				countdownSeconds = 0;
				CommonUtils.showToast(getActivity(),
						R.string.toast_phone_number_not_exist);
				break;
			case 0:
				CommonUtils.showToast(getActivity(),
						R.string.toast_verify_code_send);
				break;
			default:
				countdownSeconds = 0;
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(
							getActivity(),
							getString(
									R.string.toast_verify_code_failed,
									intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(getActivity(), getResources()
							.getString(R.string.server_not_response_null));
				}
				break;
			}
		}
	}

	// timer related
	final void updateCountdown() {
		// Decrements before displaying, so a value of 1 shows 0; the next call then takes the else
		// branch.
		if (countdownSeconds > 0) {
			countdownSeconds--;
			if (verifyButton.isEnabled()) {
				verifyButton.setEnabled(false);
			}
			verifyButton.setText(getString(
					R.string.sign_up_get_verify_code_again, countdownSeconds));
			verifyButton.postDelayed(new ForgetPwdRefreshTask(this),
					1000L);
		} else {
			if (!verifyButton.isEnabled()) {
				verifyButton.setEnabled(true);
			}
			verifyButton.setText(getString(R.string.sign_up_get_verify_code,
					59));
		}
	}
}
