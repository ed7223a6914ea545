/*
 * Hosts a post list under a title bar with back, search and add buttons, choosing its content by
 * getBbsType. initViews sets the title and places RainBowBbsPostFragment or DoctorBbsPostFragment
 * in ll_container; getBbsType returns RAINBOW here, so the doctor branches apply only when an
 * override returns DOCTOR. Search is layered over this fragment, while add opens the new post
 * editor directly for a user with an id, or goes through login first, with onActivityResult
 * continuing to the editor.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.NewBbsPostActivity;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class RainbowSisterPostsListFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(idName = "hrtlTv")
    protected View backButton;
    @ViewInject(idName = "hrtcTv")
    protected TextView titleText;
    @ViewInject(idName = "hrtrTv")
    protected View searchButton;
    @ViewInject(idName = "hrtrTv2")
    protected View addButton;
    protected BaseFragment contentFragment;
    private UserDao userDao;
    private String userToken;
    /**
     * Request code for the login started by the add button; the same value is the result code
     * onActivityResult waits for.
     */
    private static int REQUEST_NEW_POST = 120;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rainbow_sister;
    }
    /**
     * Starts cls through an explicit intent with no extras.
     */
    public void startActivityOfClass(Class cls) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }
    @Override
    protected void initViews() {
        super.initViews();
        userDao = new UserDao(getActivity());
        backButton.setBackgroundResource(R.drawable.back_click);
        String title1;
        if(getBbsType() == PostsType.DOCTOR){
          title1 = getString(R.string.doctor_special_column);
        }else{
            title1 = getString(R.string.rainbow_sister);
        }
        titleText.setText(title1);
        searchButton.setBackgroundResource(R.drawable.btn_titlebar_search);
        addButton.setBackgroundResource(R.drawable.add);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Any type other than RAINBOW gets the doctor list.
        if(getBbsType()==PostsType.RAINBOW)
         contentFragment = new RainBowBbsPostFragment();
        else
            contentFragment = new DoctorBbsPostFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace keeps a single list fragment in ll_container.
        ft.replace(R.id.ll_container, contentFragment);
        ft.commit();
    }

    public PostsType getBbsType() {
        return PostsType.RAINBOW;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), RainbowSisterPostsListFragment.class);
    }

    /**
     * Reads the user id from UserDao and keeps it in userToken; onClick treats null as not logged
     * in.
     */
    public String loadUserToken() {
        userToken = userDao.getUserId();
        return userToken;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_NEW_POST) {

            switch (resultCode) {
                // Only result code 120 goes on to the editor; any other code, including a
                // cancelled login, leaves the screen as it is.
                case 120:
                    startActivityOfClass(NewBbsPostActivity.class);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hrtlTv:
                // Back pops the fragment back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.hrtrTv:
                FragmentManager fmm = getFragmentManager();
                FragmentTransaction ftt = fmm.beginTransaction();
                //不要把原来的fragment从container中移除，等搜索提交时，彩虹或者医生界面还要显示内容
                ftt.hide(this);
                // The search fragment gets 2 for the doctor list and 1 otherwise; because the
                // transaction is on the back stack, going back removes the search and shows this
                // hidden fragment again.
                ftt.add(R.id.fragment_container, (getBbsType()==PostsType.DOCTOR?BbsPostSearchFragment.newInstance(2):BbsPostSearchFragment.newInstance(1)));
                ftt.addToBackStack(null);
                ftt.commit();
                break;
            case R.id.hrtrTv2:
                String userId = loadUserToken();
                if (userId == null) {
                    // go to login activity
                    startActivityForResult(new Intent(getActivity(), LoginModuleActivity.class), REQUEST_NEW_POST);
                } else {
                    startActivityOfClass(NewBbsPostActivity.class);
                }
                break;
        }
    }

}
