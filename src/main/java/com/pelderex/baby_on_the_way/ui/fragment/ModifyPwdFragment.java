/*
 * Second step of password recovery: takes the account and verification code handed over by
 * newInstance, checks the new password and its repeat, and runs ModifyPwdTask in the background
 * behind a cancellable progress dialog. The outcome comes back to onReceive as an intent with
 * actionModifyPassword and a RESULT_CODE. Success pops the back stack through the LoginFragment
 * entry. The known codes 1001 and 1002 and any other failure each get their own toast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class ModifyPwdFragment extends BaseLoginFragment implements View.OnClickListener {

    public final static String TAG = ModifyPwdFragment.class.getSimpleName();

    EditText pwdInput;
    private EditText pwdRepeatInput;

    String account, verifyCode;

    UserDao userDao;

    private final String taskModifyPassword = "TASK_MODIFY_PASSWORD",
            actionModifyPassword = "ACTION_MODIFY_PASSWORD";

    /**
     * The only place account and verify_code arguments are set; onActivityCreated reads them from
     * getArguments(), which returns null for an instance built otherwise.
     */
    public static ModifyPwdFragment newInstance(String account, String verifyCode) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("verify_code", verifyCode);

        ModifyPwdFragment fragment = new ModifyPwdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onReceive(Intent intent) {
        super.onReceive(intent);

        // The progress dialog is dismissed for every outcome, including the offline path, which
        // shows no dialog.
        if (actionModifyPassword.equals(intent.getAction())) {
            dismissProgressDialog();

            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CommonUtils.showToast(getActivity(), R.string.toast_modify_pwd_successfully);
                    hideInputMethod();
                    // POP_BACK_STACK_INCLUSIVE removes every entry down to and including the one
                    // named with LoginFragment's simple name, so the recovery screens leave
                    // together with it.
                    getFragmentManager().popBackStack(LoginFragment.class.getSimpleName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;

                case 1001:
                    CommonUtils.showToast(getActivity(), R.string.toast_phone_number_not_exist);
                    break;

                case 1002:
                    CommonUtils.showToast(getActivity(), R.string.toast_verify_code_error);
                    break;

                default:
                    CommonUtils.showToast(getActivity(),
                            getString(R.string.toast_modify_pwd_exception, intent.getStringExtra("MSG")));
                    break;
            }
        }
    }

    /**
     * Checks run in order: non-empty, the pattern ^.{6,16}$ (6 to 16 characters), then an exact
     * match with the repeat field. The first failed check shows its toast and stops.
     */
    private void attemptModifyPassword() {
        if (!isEmpty2(pwdInput)) {
            if (!doesNotMatch(pwdInput, "^.{6,16}$")) {
                if (pwdRepeatInput.getText() != null && pwdRepeatInput.getText().toString().equals(
                        pwdInput.getText().toString())) {

                    // Offline, a RESULT_CODE -1 broadcast is sent to this fragment, so onReceive
                    // reports it through its default branch with the no-network message.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(actionModifyPassword);
                        intent.setComponent(getBroadcastComponent());
                        intent.putExtra("RESULT_CODE", -1);
                        intent.putExtra("MSG", getString(R.string.say_net_not_contact));
                        sendPrivateBroadcast(intent);
                    } else {
                        runOnOtherThread(taskModifyPassword, new ModifyPwdTask(this));
                        // Started after the task is queued. The cancel listener lets the user
                        // dismiss the wait, and onReceive dismisses the dialog when the result
                        // arrives.
                        showProgressDialog(getString(R.string.dialog_hold_on), new ModifyPwdCancelListener(this));
                    }
                } else {
                    CommonUtils.showToast(getActivity(), R.string.toast_pwd_repeat_format_error);
                }
            } else {
                CommonUtils.showToast(getActivity(), R.string.toast_pwd_format_error);
            }
        } else {
            CommonUtils.showToast(getActivity(), R.string.toast_pwd_not_empty);
        }
    }

    @Override public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), ModifyPwdFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_pwd, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userDao = new UserDao(getActivity());

        account = getArguments().getString("account");
        verifyCode = getArguments().getString("verify_code");

        // Views are looked up through the activity's hierarchy under modify_pwd_fragment_layout,
        // so the layout inflated in onCreateView must already be attached, which holds by the time
        // onActivityCreated runs.
        View view = getActivity().findViewById(R.id.modify_pwd_fragment_layout);
        view.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        view.findViewById(R.id.modify_button_confirm).setOnClickListener(this);

        view.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_bar_text_name)).setText(
            R.string.forget_pwd_setting);

        pwdInput = (EditText) view.findViewById(R.id.modify_input_pwd);
        pwdInput.addTextChangedListener(new InputLengthWatcher(this, 20));

        pwdRepeatInput = (EditText) view.findViewById(R.id.modify_input_pwd_repeat);
        pwdRepeatInput.addTextChangedListener(new InputLengthWatcher(this, 20));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.modify_button_confirm:
                attemptModifyPassword();
                break;
        }
    }

    /**
     * Closes the soft keyboard once the view is gone so it does not stay over the next screen.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();

        hideInputMethod();
    }
}
