/*
 * Shows a grid of tiles for the test-tube knowledge section, with a back button and a search
 * button in the title bar, plus two tappable views for a homepage and for a new post. The base
 * class calls initViews and loadData; loadData loads the tile names and then builds the grid
 * adapter from this activity, while onCreate attaches the click listeners to the two injected
 * views. openNewsAndKnowledge starts BearBetterNewsAndKnowledgeActivity with an action that makes
 * it show NewsOrKnowFragment. A result sent back with request and result code 120 opens the
 * new-post screen.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivityWithTitle;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowFragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

public class BearAndRearBetterChildrenActivity extends BaseActivityWithTitle {
    private GridView gridView;

    @ViewInject(value = "ll_rainbow_sister")
    private View rainbowSisterView;

    @ViewInject(value = "tv_add_new_post")
    private TextView addPostView;

    /**
     * Request code that onActivityResult checks; it is neither final nor private, so any code in
     * the package could change it.
     */
    static int REQUEST_CODE_POST = 120;

    Context context;

    private BearAndRearAdapter adapter;

    /**
     * Drawable ids for the tiles, in display order; they are expected to pair by index with the
     * entries of itemNames.
     */
    int[] itemIcons = new int[]{
            R.drawable.bear_better1_news, R.drawable.bear_better2_female, R.drawable.bear_better3_male,
            R.drawable.bear_better4_prepare, R.drawable.bear_better5_stage_hcg, R.drawable.bear_better6_stage_decrease,
            R.drawable.bear_better7_sperm_retrival, R.drawable.bear_better8_inject_yellow, R.drawable.bear_better9_transplant,
            R.drawable.bear_better10_tocolytic, R.drawable.bear_better11_other
    };
    /**
     * Filled from the bear_better_array resource in loadData, so it stays null until that method
     * has run.
     */
    String[] itemNames;

    private  String userId;

    private UserDao userDao;


    /**
     * Puts type and search into a Bundle stored under the extra "bearBetter" and sets the action
     * to NewsOrKnowFragment's simple name; BearBetterNewsAndKnowledgeActivity.loadFragment matches
     * on that action and passes the bundle on as the fragment's arguments.
     */
    void openNewsAndKnowledge(String type, String search) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("search", search);
        Intent intent = new Intent(context, BearBetterNewsAndKnowledgeActivity.class);
        intent.setAction(NewsOrKnowFragment.class.getSimpleName());
        intent.putExtra("bearBetter", bundle);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_bear_and_rear_better_children);
    }


    public void launch(Class c) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        startActivity(intent);
    }

    @Override
    protected String getCenterTitle() {
        return getString(R.string.know_test_tube);
    }

    @Override
    protected int getLeftBackgroundResId() {
        return R.drawable.btn_titlebar_back;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new FinishClickListener(this);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    protected int getRightBackgroundResId() {
        return R.drawable.btn_titlebar_search;
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return new SearchClickListener(this);
    }

    /**
     * context is set first and itemNames is loaded before the adapter is created, so the adapter
     * is built with both fields already filled.
     */
    @Override
    protected void loadData() {
        context = this;
        gridView = (GridView) findViewById(R.id.gv_bear_and_rear_better_children);
        itemNames = getResources().getStringArray(R.array.bear_better_array);
        adapter = new BearAndRearAdapter(this, context);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        // Only the pair request 120 and result 120 opens NewBbsPostActivity; any other result for
        // that request is ignored.
        if (req == REQUEST_CODE_POST) {
            switch (res) {
                case 120:
                    launch(NewBbsPostActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDao = new UserDao(BearAndRearBetterChildrenActivity.this);
        // The injected views are used straight after super.onCreate, so they must already be
        // filled by that point.
        rainbowSisterView.setOnClickListener(new OpenHomepageClickListener(this));
        addPostView.setOnClickListener(new NewPostClickListener(this));
    }

    /**
     * Reads the id again from userDao on every call and caches it in userId; userDao is created in
     * onCreate, so calling this earlier throws a NullPointerException.
     */
    public String getUserId(){
        userId = userDao.getUserId();
        return userId;
    }
}
