/*
 * Registration screen for a phone number, a password entered twice and a six-digit SMS
 * verification code. requestVerifyCode validates the phone number and starts a countdown that
 * keeps the code button disabled. It stores the request time through UserDao, so a recreated
 * fragment resumes the countdown from the stored time. submitRegister validates every field in
 * order and then runs SignUpTask off the UI thread with a progress dialog. Results for both
 * requests return as broadcasts to onReceive. When offline, the same broadcasts are built locally
 * with RESULT_CODE -1.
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
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.activity.RecordCycleActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class SignUpFragment extends BaseLoginFragment implements View.OnClickListener {

    public static final String SIMPLE_NAME = SignUpFragment.class
            .getSimpleName();

    EditText accountEdit;
    EditText pwdEdit;
    private EditText pwdRepeatEdit;
    EditText verifyEdit;
    private TextView verifyButton;
    UserDao userDao;

    /**
     * Seconds left before the verification button is re-enabled; zero or negative means it is
     * available.
     */
    private long countdownSeconds;// 倒计时秒数

    private final String TASK_SIGN_UP_NAME = "TASK_SIGN_UP";

    private final String TASK_VERIFY_NAME = "TASK_VERIFY";

    private final String ACTION_SIGN_UP_NAME = "ACTION_SIGN_UP";
    private final String
            ACTION_FETCH_VERIFY_CODE_NAME = "ACTION_FETCH_VERIFY_CODE";


    /**
     * 提交注册信息
     */
    private void submitRegister() {

        // The first failing check shows its toast and stops. The phone number must be 11 digits,
        // starting with 1 and a second digit from 3 to 8: 13812345678 passes and 12812345678
        // fails.
        if (isEmpty2(accountEdit)) {

            CommonUtils.showToast(getActivity(), R.string.toast_account_not_empty);

        } else if (doesNotMatch(accountEdit, "^1[3-8][\\d]{9}$")) {
            CommonUtils.showToast(getActivity(),
                    R.string.toast_account_format_error);

        } else if (isEmpty2(pwdEdit)) {

            CommonUtils.showToast(getActivity(), R.string.toast_pwd_not_empty);

        } else if (doesNotMatch(pwdEdit, "^.{6,16}$")) {

            CommonUtils.showToast(getActivity(),
                    R.string.toast_pwd_format_error);

        } else if (!(pwdRepeatEdit.getText() != null && pwdRepeatEdit.getText()
                .toString().equals(pwdEdit.getText().toString()))) {

            CommonUtils.showToast(getActivity(),
                    R.string.toast_pwd_repeat_format_error);

        } else if (isEmpty2(verifyEdit)) {

            CommonUtils
                    .showToast(getActivity(), R.string.toast_verify_not_empty);

        } else if (doesNotMatch(verifyEdit, "^[\\d]{6}$")) {

            CommonUtils.showToast(getActivity(),
                    R.string.toast_verify_format_error);

        } else {

            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                runOnOtherThread(TASK_SIGN_UP_NAME, new SignUpTask(this));
                showProgressDialog(getString(R.string.dialog_hold_on),
                        new SignUpCancelListener(this));

            } else {
                Intent intentBroadcast = new Intent(ACTION_SIGN_UP_NAME);
                intentBroadcast.setComponent(getBroadcastComponent());
                intentBroadcast.putExtra("RESULT_CODE",
                        -1);
                intentBroadcast.putExtra(
                        "MSG",
                        getString(R.string.say_net_not_contact));
                sendPrivateBroadcast(intentBroadcast);
            }
        }
    }

    private void requestVerifyCode() {
        if (isEmpty2(accountEdit)) {

            CommonUtils.showToast(getActivity(), R.string.toast_account_not_empty);

        } else if (doesNotMatch(accountEdit, "^1[3-8][\\d]{9}$")) {

            CommonUtils.showToast(getActivity(),
                    R.string.toast_account_format_error);

        } else {

            // The countdown starts before the network check, so the button is locked even when the
            // request fails offline.
            verifyButton.setEnabled(false);
            countdownSeconds = 59;
            // Starting from 59, this call immediately decrements to 58 and shows that value.
            updateVerifyCountdown();
            // The stored timestamp lets onActivityCreated compute how much of the wait is left
            // after the fragment is recreated.
            userDao.cacheTimestamp(SignUpFragment.class
                    .getName() + ".VERIFY_PADDING", System
                    .currentTimeMillis());

            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                runOnOtherThread(TASK_VERIFY_NAME, new FetchVerifyCodeTask(this));
            } else {


                    // The offline failure goes to the verify-code branch of onReceive, which
                    // resets the countdown and shows MSG.
                    Intent intentBroadcast = new Intent(ACTION_FETCH_VERIFY_CODE_NAME);
                    intentBroadcast.setComponent(getBroadcastComponent());
                    intentBroadcast.putExtra("RESULT_CODE", -1);
                    intentBroadcast.putExtra("MSG", getString(R.string.say_net_not_contact));
                    sendPrivateBroadcast(intentBroadcast);

            }
        }
    }

    /**
     * 刷新验证码获取按钮的倒计时
     */
    final void updateVerifyCountdown() {

        // While time remains, this decrements the count, shows it on the disabled button and posts
        // SignUpRefreshTask on the button one second later. At zero or below, it re-enables the
        // button and restores its normal label.
        if (this.countdownSeconds > 0) {
            this.countdownSeconds--;
            if (verifyButton.isEnabled())
                verifyButton.setEnabled(false);
            verifyButton.setText(getString(R.string.sign_up_get_verify_code_again,
                    this.countdownSeconds));
            verifyButton.postDelayed(new SignUpRefreshTask(this), 1000);

        } else {

            if (!verifyButton.isEnabled())
                verifyButton.setEnabled(true);
            verifyButton.setText(getString(R.string.sign_up_get_verify_code,
                    59));

        }
    }

    @Override
    public ComponentName getBroadcastComponent() {

        return new ComponentName(getActivity(), SignUpFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userDao = new UserDao(getActivity());
        View view = getActivity().findViewById(R.id.sign_up_fragment_layout);
        view.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        view.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);

        view.findViewById(R.id.sign_up_button_register).setOnClickListener(
                this);
        ((TextView) view.findViewById(R.id.title_bar_text_name))
                .setText(R.string.sign_up_register);

        accountEdit = (EditText) view.findViewById(R.id.sign_up_account);
        // The length limits passed here (11, 16, 16 and 6) match the longest values the validation
        // patterns in submitRegister accept.
        accountEdit.addTextChangedListener(new InputLengthWatcher(this, 11));
        pwdEdit = (EditText) view.findViewById(R.id.sign_up_pwd);
        pwdEdit.addTextChangedListener(new InputLengthWatcher(this, 16));
        pwdRepeatEdit = (EditText) view.findViewById(R.id.sign_up_pwd_repeat);
        pwdRepeatEdit.addTextChangedListener(new InputLengthWatcher(this, 16));
        verifyEdit = (EditText) view.findViewById(R.id.sign_up_verify);
        verifyEdit.addTextChangedListener(new InputLengthWatcher(this, 6));
        verifyButton = (TextView) view
                .findViewById(R.id.sign_up_button_verify);
        verifyButton.setOnClickListener(this);
        // Remaining seconds equal 60 minus the whole seconds since the stored request time. A
        // request 25 s ago gives 35, which the next call shows as 34. After more than 60 s the
        // value is negative, so the button is enabled.
        countdownSeconds = 60
                - (System.currentTimeMillis() - userDao
                .getCachedTimestamp(SignUpFragment.class
                        .getName() + ".VERIFY_PADDING")) / 1000;
        updateVerifyCountdown();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_bar_btn_back:

                getFragmentManager().popBackStack();
                break;

            case R.id.sign_up_button_verify:

                requestVerifyCode();
                break;

            case R.id.sign_up_button_register:

                submitRegister();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Hides the soft keyboard when the view is torn down.
        hideInputMethod();
    }

    @Override
    public void onReceive(Intent intent) {

        super.onReceive(intent);
        if (ACTION_SIGN_UP_NAME.equals(intent.getAction())) {
            dismissProgressDialog();
            // A broadcast without RESULT_CODE defaults to 1 and falls through to the generic
            // registration-exception message.
            switch (intent.getIntExtra("RESULT_CODE",
                    1)) {
                case 0:

                    CommonUtils.showToast(getActivity(), R.string.toast_register_successfully);
                    // On success, the app opens RecordCycleActivity and finishes this activity, so
                    // back does not return to sign-up.
                    startActivity(
                            new Intent(getContext(), RecordCycleActivity.class));
                    getActivity().finish();
                    break;

                // Codes 1001 and 1002 get specific messages for an already-registered phone number
                // and a wrong verification code.
                case 1001:

                    CommonUtils.showToast(getActivity(),
                            R.string.toast_phone_number_exist);
                    break;

                case 1002:

                    CommonUtils.showToast(getActivity(),
                            R.string.toast_verify_code_error);
                    break;

                default:

                    CommonUtils.showToast(
                            getActivity(),
                            getString(R.string.toast_register_exception,
                                    intent.getStringExtra("MSG")));
                    break;
            }

        } else if (ACTION_FETCH_VERIFY_CODE_NAME.equals(intent.getAction())) {

            switch (intent.getIntExtra("RESULT_CODE",
                    1)) {
                case 0:

                    CommonUtils.showToast(getActivity(), R.string.toast_verify_code_send);
                    break;

                default:

                    // A failed code request sets the countdown to 0, so the next
                    // updateVerifyCountdown call takes its re-enable branch.
                    this.countdownSeconds = 0;
                    // An empty or missing MSG gets the generic no-response text; otherwise MSG is
                    // inserted into the verify-failed text.
                    if (TextUtils.isEmpty(intent.getStringExtra("MSG"))) {

                        CommonUtils.showToast(
                                getActivity(),
                                getResources().getString(
                                        R.string.server_not_response_null));
                    } else {

                        CommonUtils.showToast(getActivity(), getString(
                                R.string.toast_verify_code_failed,
                                intent.getStringExtra("MSG")));
                    }
                    break;
            }

        }
    }
}
