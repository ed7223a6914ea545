/*
 * Shows the user's favourites in a three-page ViewPager, with news at index 0, knowledge at 1 and
 * posts at 2, switched by three buttons above it. A button click sets the page and calls the
 * matching select method to restyle the buttons. A FavouritePageChangeListener built with this
 * activity is registered for page changes. Login is checked before the layout is set: with no user
 * id the login screen opens with request code 0, and on return the activity finishes if there is
 * still no user id.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragmentActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.FavorKnowFragment;
import com.pelderex.baby_on_the_way.ui.fragment.FavorNewsFragment;
import com.pelderex.baby_on_the_way.ui.fragment.FavorPostsFragment;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class MyFavouriteActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "" + MyFavouriteActivity.class.getSimpleName();

    private Button knowledgeButton;

    private Button postButton;

    private Button informationButton;

    private ImageButton backButton;
    private ScaleImageButton postReplyButton;

    private ViewPager viewPager;
    /**
     * Raw list filled in the order news, knowledge, posts, matching the indexes 0, 1 and 2 that
     * onClick passes to setCurrentItem.
     */
    List fragments;
    private FavouritePagerAdapter pagerAdapter;

    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.btn_favor_back);
        backButton.setOnClickListener(this);
        postReplyButton = (ScaleImageButton) findViewById(R.id.btn_favor_post_reply);
        postReplyButton.setVisibility(View.GONE);
        postReplyButton.setOnClickListener(this);
    }

    private void checkLogin(Context context) {
        if (new UserDao(context).getUserId() == null) {
            Intent i = new Intent(this, LoginModuleActivity.class);
            // The login screen starts, but onCreate still goes on to build this screen underneath
            // it.
            startActivityForResult(i, 0);
        }
    }

    private void initViews() {
        fragments = new ArrayList();
        createFragments();

        viewPager = (ViewPager) findViewById(R.id.vp_favor);
        // 启用缓存所有页面的Fragment
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new FavouritePagerAdapter(this, getSupportFragmentManager());

        knowledgeButton = (Button) findViewById(R.id.btn_favor_knowledge_lib);
        postButton = (Button) findViewById(R.id.btn_favor_post);
        informationButton = (Button) findViewById(R.id.btn_favor_information);
        // The news button starts selected because the pager opens at index 0.
        informationButton.setSelected(true);
        informationButton.setTextColor(getResources().getColor(R.color.text_blue));

        informationButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        knowledgeButton.setOnClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new FavouritePageChangeListener(this));
    }

    private void createFragments() {
        FavorKnowFragment favorKnowFragment = new FavorKnowFragment();
        FavorPostsFragment favorPostFragmnet = new FavorPostsFragment();
        FavorNewsFragment favorNewsFragment = new FavorNewsFragment();

        fragments.add(favorNewsFragment);
        fragments.add(favorKnowFragment);
        fragments.add(favorPostFragmnet);

    }

    /**
     * Each select method marks one button selected and blue and the other two unselected and
     * black, and hides the reply button in every case.
     */
    final void selectKnowledgeTab() {
        knowledgeButton.setSelected(true);
        postButton.setSelected(false);
        informationButton.setSelected(false);
        knowledgeButton.setTextColor(getResources().getColor(R.color.text_blue));
        postButton.setTextColor(getResources().getColor(R.color.text_black));
        informationButton.setTextColor(getResources().getColor(R.color.text_black));
        postReplyButton.setVisibility(View.GONE);
    }

    final void selectPostTab() {
        knowledgeButton.setSelected(false);
        postButton.setSelected(true);
        informationButton.setSelected(false);
        knowledgeButton.setTextColor(getResources().getColor(R.color.text_black));
        postButton.setTextColor(getResources().getColor(R.color.text_blue));
        informationButton.setTextColor(getResources().getColor(R.color.text_black));
        postReplyButton.setVisibility(View.GONE);
    }

    final void selectInformationTab() {
        knowledgeButton.setSelected(false);
        postButton.setSelected(false);
        informationButton.setSelected(true);
        knowledgeButton.setTextColor(getResources().getColor(R.color.text_black));
        postButton.setTextColor(getResources().getColor(R.color.text_black));
        informationButton.setTextColor(getResources().getColor(R.color.text_blue));
        postReplyButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            // Runs for request code 0 whatever the result code. The activity closes only if login
            // still left no user id.
            if (new UserDao(this).getUserId() == null) {
                finish();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_favor_knowledge_lib:
            // The page index and the button styling are set together here, with 1 for knowledge, 2
            // for posts and 0 for news.
            viewPager.setCurrentItem(1);
            selectKnowledgeTab();
            break;

        case R.id.btn_favor_post:
            viewPager.setCurrentItem(2);
            selectPostTab();
            break;

        case R.id.btn_favor_information:
            viewPager.setCurrentItem(0);
            selectInformationTab();
            break;

        case R.id.btn_favor_back:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before setContentView and does not stop the rest of onCreate.
        checkLogin(this);
        setContentView(R.layout.activity_favor);
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog once the screen is no longer visible.
        LoadingDialog.dismissLoading();
    }
}
