/*
 * Hosts two child post lists, a weekly top list and a newest list, and switches between them with
 * two tab buttons whose selected state mirrors which child is on screen. initViews wires the
 * buttons and recovers or creates both children, then onActivityCreated shows the top list first.
 * showChildFragment keeps currentFragment as the one visible child. It adds each child once,
 * tagged with its class name so initViews can find it again, and afterwards only shows or hides
 * it. Visibility changes of this fragment are passed to the child whose button is selected, and a
 * login-success broadcast opens the new-post screen.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.activity.NewBbsPostActivity;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class BbsFragment extends BaseBbsFragment implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; under it only result code 120 opens the new-post
     * screen.
     */
    private static int                 REQUEST_LOGIN     = 0x78;
    @ViewInject(id = "bbs_btn_week_top")
    private TextView weekTopButton;
    @ViewInject(id = "bbs_btn_newest")
    private TextView newestButton;
    /**
     * The child last passed to showChildFragment; it stays null until the first call, and that
     * null tells showChildFragment to hide the other child instead.
     */
    private BaseFragment            currentFragment;
    private BbsTopPostFragment topPostFragment;
    private BbsNewestPostFragment   newestPostFragment;
    private String                   userId;
    private UserDao                   userDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bbs;
    }

    @Override
    public void initViews() {
        userDao = new UserDao(getActivity());
        weekTopButton.setOnClickListener(this);
        newestButton.setOnClickListener(this);

        // Both children are created once and reused, or taken back from the child manager when it
        // still holds them. showChildFragment adds each on first use and afterwards only shows or
        // hides it, so a child keeps its state when the user switches tabs.
        topPostFragment = (BbsTopPostFragment) getChildFragmentManager()
                .findFragmentByTag(BbsTopPostFragment.class.getName());
        if (topPostFragment == null) {
            topPostFragment = new BbsTopPostFragment();
        }
        newestPostFragment = (BbsNewestPostFragment) getChildFragmentManager()
                .findFragmentByTag(BbsNewestPostFragment.class.getName());
        if (newestPostFragment == null) {
            newestPostFragment = new BbsNewestPostFragment();
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BbsFragment.class);
    }

    /**
     * Reads the id from the DAO on every call, so a login that happened after initViews is still
     * seen; the field only keeps the last value read.
     */
    @Override
    public String getUserId() {
        userId = userDao.getUserId();
        return userId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The top list is the default tab; this runs after initViews, so both children already
        // exist here.
        showTopPosts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code is ignored.
        if (requestCode == REQUEST_LOGIN) {
            switch (resultCode) {
                case 120:
                    // 跳转到发表新的个贴页面
                    openActivity(NewBbsPostActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                getActivity().finish();
                break;

            case R.id.bbs_btn_week_top:
                showTopPosts();
                break;

            case R.id.bbs_btn_newest:
                showNewestPosts();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The selected button is the only record of which child is on screen; only that child is
        // told, since the other one is already hidden.
        if (weekTopButton.isSelected()) {
            topPostFragment.onHiddenChanged(hidden);
        } else if (newestButton.isSelected()) {
            newestPostFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // A null intent is dropped before its action is read.
        if (intent == null) {
            return;
        }
        switch (intent.getAction()) {
            case "com.pelderex.baby.action_login_success":
                // 登录成功后跳转到发表新的帖子界面
                openActivity(NewBbsPostActivity.class);
                break;

            default:
                break;
        }
    }

    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 显示一周热贴
     */
    private void showTopPosts() {
        weekTopButton.setSelected(true);
        newestButton.setSelected(false);
        showChildFragment(topPostFragment);
    }

    /**
     * 显示最新帖子
     */
    private void showNewestPosts() {
        weekTopButton.setSelected(false);
        newestButton.setSelected(true);
        showChildFragment(newestPostFragment);
    }

    /**
     * 显示子Fragment
     */
    public void showChildFragment(BaseFragment fragment) {
        // Tapping the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if ((currentFragment != null) && (currentFragment == fragment)) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A child restored by the manager or added earlier is only shown; otherwise it is added
        // under its class name, the same tag initViews looks up.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.bbs_main_child_container, fragment, fragment.getClass().getName());
        }
        // Normal switch: the previously shown child is hidden in the same transaction, so exactly
        // one list is visible afterwards.
        if ((currentFragment != null) && currentFragment.isAdded()) {
            fragmentTransaction.hide(currentFragment);
        } else if (currentFragment == null) {
            BaseFragment other = (fragment == topPostFragment) ? newestPostFragment : topPostFragment;
            if ((other != null) && other.isAdded()) {
                fragmentTransaction.hide(other);
            }
        }
        // currentFragment is updated right after commit, without waiting for the transaction to
        // run, so a second tap on the same tab is caught by the first check.
        fragmentTransaction.commit();
        currentFragment = fragment;
    }
}
