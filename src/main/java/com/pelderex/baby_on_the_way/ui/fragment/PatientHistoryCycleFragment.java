/*
 * Shows a patient's history cycles in a list built from user info fetched in the background. Each
 * onStart calls fetchUserInfo, which either toasts a no-network message or runs
 * RefreshUserInfoTask on another thread. The result comes back to onReceive as an
 * ACTION_FETCH_USER_INFO intent. On success the received UserInfoDto replaces the placeholder made
 * in onActivityCreated and a new HistoryCycleAdapter is bound to the list; on failure a short
 * toast shows the message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class PatientHistoryCycleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The task key passed to runOnOtherThread and the action onReceive matches; both places use
     * the literals directly, so the literals must stay equal to these fields.
     */
    private final String taskName = "TASK_PERSON_INFO";
    private final String actionName = "ACTION_FETCH_USER_INFO";
    public static final String TAG = PatientHistoryCycleFragment.class.getSimpleName();

    String userId;
    UserInfoDto userInfo;
    UserDao userDao;
    private HistoryCycleAdapter adapter;

    private ListView listView;

    public PatientHistoryCycleFragment(){


    }

    public static PatientHistoryCycleFragment newInstance(String paramString){
        Bundle bundle = new Bundle();
        bundle.putString("user_id", paramString);
        PatientHistoryCycleFragment fragment = new PatientHistoryCycleFragment();
        fragment.setArguments(bundle);
        return fragment;



    }

    /**
     * Parses the text with DateUtils2 and formats the parsed value back, turning a date string
     * into that helper's output form.
     */
    final String processText(String paramString) {
        return DateUtils2.format(DateUtils2.parse(paramString));
    }

    /**
     * When the network is down no task starts, so the list keeps whatever adapter it already has.
     */
    public void fetchUserInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        }
        else {
            runOnOtherThread("TASK_PERSON_INFO", new RefreshUserInfoTask(this));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), PatientHistoryCycleFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.userDao = new UserDao(getActivity());
        this.userId = getArguments().getString("user_id");
        // An empty placeholder until a successful fetch replaces it.
        this.userInfo = new UserInfoDto();
        View rootView = getActivity().findViewById(R.id.fragment_patient_history_cycle);
        TextView title = (TextView) rootView.findViewById(R.id.title_bar_text_name);
        title.setText(R.string.patient_history_cycle);
        rootView.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listview_history_cycle);

    }

    /**
     * 操作处理
     * @param paramView
     */
    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.title_bar_btn_back:
                // Pops this screen when something is under it on the back stack; otherwise
                // finishes the hosting activity.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        if ("ACTION_FETCH_USER_INFO".equals(intent.getAction())) {
            // A missing result code defaults to 1, which takes the failure path; only 0 is
            // success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    userInfo = (UserInfoDto)intent.getParcelableExtra(UserInfoDto.TAG);
                    // A fresh adapter is built on each successful fetch rather than the old one
                    // being updated, so every start rebinds the list.
                    adapter = new HistoryCycleAdapter(this, userInfo);
                    listView.setAdapter(adapter);
                    break;
                default:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), getString(R.string.person_setting_get_record_failed, intent.getStringExtra("MSG")), 0).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen fetches the user info again.
        fetchUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_patient_history_cycle, container, false);
    }
}
