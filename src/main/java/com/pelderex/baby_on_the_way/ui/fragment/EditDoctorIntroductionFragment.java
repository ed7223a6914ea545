/*
 * Lets a doctor edit an introduction text and returns the outcome through the static
 * StringBooleanCallback. newInstance stores the text and a first introduction in the arguments and
 * sets the callback. onActivityCreated fills the editor and attaches IntroTextWatcher. Cancel
 * hides the keyboard and pops the back stack without calling the callback; done hides the
 * keyboard, reports a result with isEditIntroduction, and then pops.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class EditDoctorIntroductionFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(id = "title_bar_btn_cancel")
    private ImageButton cancelButton;

    @ViewInject(id = "title_bar_text_name")
    private TextView titleText;

    @ViewInject(id = "title_bar_btn_right")
    private TextView confirmButton;

    @ViewInject(id = "doctor_intro_edit")
    EditText introEdit;
    String introduction;
    /**
     * Static, so all instances share it and each newInstance call replaces it. A caller sets it
     * again in its onActivityCreated, so an editor restored with its screen answers the new
     * caller. onClick calls it without a null check.
     */
    static StringBooleanCallback callback = null;

    public static EditDoctorIntroductionFragment newInstance(String introduction, StringBooleanCallback callback, String firstIntroduction) {
        Bundle args = new Bundle();
        args.putString("introduction", introduction);
        args.putString("firstIntroduction", firstIntroduction);
        EditDoctorIntroductionFragment.callback = callback;
        EditDoctorIntroductionFragment fragment = new EditDoctorIntroductionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_doctor_introduction;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), EditDoctorIntroductionFragment.class);
    }

    /**
     * Starts false and is passed to the callback as the second argument when done is pressed.
     */
    boolean isEditIntroduction = false;
    String firstIntroduction;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The placeholder shown when no introduction exists becomes an empty editor. The arguments
        // must come from newInstance with a non-null introduction, because both are used without
        // null checks.
        if (getArguments().getString("introduction").equals(getResources().getString(R.string.not_introduction_now))) {
            introduction = "";
        } else {
            introduction = getArguments().getString("introduction");
        }
        firstIntroduction = getArguments().getString("firstIntroduction");
        cancelButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.edit_introduction));
        confirmButton.setOnClickListener(this);
        introEdit.setText(introduction);
        introEdit.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new IntroTextWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_cancel:
                hideKeyboard();
                getFragmentManager().popBackStack();
                break;
            case R.id.title_bar_btn_right:
                CrashLogger.log("dev_two", "完成编辑--> isEditIntroduction = " + isEditIntroduction);
                hideKeyboard();
                // Result choice: if the text was edited and is not empty, the typed text goes
                // back; an empty field returns an empty string whether edited or not; otherwise
                // the original introduction returns. For example, opened with the placeholder and
                // confirmed untouched, the field is empty, so the callback gets an empty string
                // and false.
                if (isEditIntroduction && !introEdit.getText().toString().equals("")) {
                    callback.onResult(introEdit.getText().toString(), isEditIntroduction);
                } else if (introEdit.getText().toString().equals("")) {
                    callback.onResult("", isEditIntroduction);
                } else {
                    callback.onResult(introduction, isEditIntroduction);
                }
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the soft keyboard for the window holding introEdit, before the fragment is popped.
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(introEdit.getWindowToken(), 0);
    }
}
