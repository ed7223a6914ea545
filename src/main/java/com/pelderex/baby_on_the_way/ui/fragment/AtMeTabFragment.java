/*
 * Hosts two child fragments, a post list and a comment list, and switches between them with two
 * toggle buttons. newInstance stores a flag and a title in the arguments. onActivityCreated wires
 * the buttons, drops child fragments restored after recreation, creates fresh children, opens the
 * tab chosen by the flag and starts a background fetch. Which button is selected also decides
 * which child receives onHiddenChanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class AtMeTabFragment extends BaseNewsFragment implements View.OnClickListener {

    public static final String TAG = AtMeTabFragment.class.getSimpleName();

    private TextView postButton;
    private TextView commentButton;

    /**
     * This value is static. The title is kept in the arguments Bundle and copied here from the
     * arguments of the instance that starts a fetch.
     */
    static String sTitle = null;

    private AtMePostFragment postFragment;
    private AtMeFragment commentFragment;

    UserMainQuantityDao userMainQuantityDao;
    private final String taskKey = "TASK_USER_RELATE";
    private final String actionFetchUserRelate = "ACTION_FETCH_USER_RELATE";

    /**
     * A flag of 1 opens the comment tab, and any other value opens the post tab. The title goes
     * both into the static field and into the arguments, so it survives recreation through the
     * Bundle.
     */
    public static AtMeTabFragment newInstance(int fragmentFlag, String title) {
        sTitle = title;

        Bundle args = new Bundle();
        args.putInt("flag", fragmentFlag);
        args.putString("title", title);

        AtMeTabFragment fragment = new AtMeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Button selection is set before the transaction because onHiddenChanged uses it to pick a
     * child. Each child is added on its first showing and shown afterwards, and the other child is
     * hidden only if it was ever added.
     */
    private void showPostTab() {
        postButton.setSelected(true);
        commentButton.setSelected(false);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (postFragment.isAdded()) {
            fragmentTransaction.show(postFragment);
        } else {
            fragmentTransaction.add(R.id.at_me_tab_child_container, postFragment);
        }

        if (commentFragment.isAdded()) {
            fragmentTransaction.hide(commentFragment);
        }

        // commit() is asynchronous, so isAdded() can still be false for a fragment added in a
        // transaction that has not yet run.
        fragmentTransaction.commit();
    }

    private void showCommentTab() {
        postButton.setSelected(false);
        commentButton.setSelected(true);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (commentFragment.isAdded()) {
            fragmentTransaction.show(commentFragment);
        } else {
            fragmentTransaction.add(R.id.at_me_tab_child_container, commentFragment);
        }
        if (postFragment.isAdded()) {
            fragmentTransaction.hide(postFragment);
        }
        fragmentTransaction.commit();
    }


    /**
     * With no network, only a toast is shown and no task starts. Otherwise the static title is
     * reset from this instance's arguments just before the task is queued.
     */
    private void fetchUserRelate() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(),getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            sTitle = getArguments().getString("title");
            runOnOtherThread(taskKey, new AtMeTabFetchTask(AtMeTabFragment.this));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getContext(), AtMeTabFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is looked up through the activity's view tree, so this view must already be
        // attached there when onActivityCreated runs.
        View v = getActivity().findViewById(R.id.at_me_tab_fragment_layout);

        postButton = (TextView) v.findViewById(R.id.btn_at_me_post);
        postButton.setOnClickListener(this);
        commentButton = (TextView) v.findViewById(R.id.btn_at_me_comment);
        commentButton.setOnClickListener(this);

        // After recreation, the child manager restores the previous children. They are all removed
        // so that only the fresh instances created below are ever added.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment f : getChildFragmentManager().getFragments()) {
                transaction.remove(f);
            }
            transaction.commit();
        }

        postFragment = new AtMePostFragment();
        commentFragment = new AtMeFragment();

        // A missing flag reads as 0, which shows the post tab.
        switch (getArguments().getInt("flag", 0)) {
            case 1:
                showCommentTab();
                break;

            case 0:
            default:
                showPostTab();
                break;
        }

        // Created before fetchUserRelate, so it exists by the time the background task starts.
        userMainQuantityDao = new UserMainQuantityDao(getActivity());

        fetchUserRelate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_at_me_post:
                showPostTab();
                break;
            case R.id.btn_at_me_comment:
                showCommentTab();
                break;

            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_at_me_tab, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Only the selected child is notified; the other is already hidden by the tab transaction.
        if (postButton.isSelected()) {
            postFragment.onHiddenChanged(hide);
        } else if (commentButton.isSelected()) {
            commentFragment.onHiddenChanged(hide);
        }
    }




}
