/*
 * Hosts one content fragment in a single container and picks it by the starting intent's action:
 * news/knowledge with the "bearBetter" bundle, post search with a "circle_id" argument, or medical
 * search. onCreate runs three steps in order: it finds the views, attaches the click and text
 * listeners, and then adds the fragment. The back view finishes the activity. The search row opens
 * SearchActivity, but only when the action is the news/knowledge one.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.MedicalSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowFragment;
import com.pelderex.baby_on_the_way.ui.fragment.NewsOrKnowSearchFragment;
import com.pelderex.baby_on_the_way.ui.fragment.PostSearchFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;

/**
 * 熊妈熊爸常识 新闻 搜索
 */
public class BearBetterNewsAndKnowledgeActivity extends BaseActivity implements View.OnClickListener {
    private View contentView;

    private TextView backView;

    private TextView searchView;


    private LinearLayout searchLayout;

    /**
     * Created during field initialization with this activity, and attached to searchView once the
     * views have been found.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher2(this);

    private String action;


    Bundle bearBetterBundle;

    /**
     * Despite its name, it only looks up the four views. It must run before the next method, which
     * attaches listeners to them.
     */
    private void registerNetworkReceiver() {
        contentView = findViewById(R.id.news_or_knowledge_content);
        backView = (TextView) findViewById(R.id.tv_back);
        searchView = (TextView) findViewById(R.id.actv_search);
        searchLayout = (LinearLayout)findViewById(R.id.ll_search);
    }

    /**
     * Despite its name, it attaches the click listeners and the text watcher. It needs the views
     * found by the previous method.
     */
    private void unregisterNetworkReceiver() {
        backView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchView.addTextChangedListener(searchWatcher);
    }

    private void loadFragment() {

        // The action must not be null, because equals is called on it. An action that matches none
        // of the three fragments still commits an empty transaction and leaves the container
        // blank.
        action = getIntent().getAction();
        // Read for every action but used only in the news/knowledge branch here and in onClick; it
        // is null when the starter did not add the extra.
        bearBetterBundle = getIntent().getBundleExtra("bearBetter");
        String circleId = getIntent().getStringExtra("circle_id");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (action.equals(NewsOrKnowFragment.class.getSimpleName())) {
            CrashLogger.log("dev_user", "BearBetterNewsAndKnowledgeActivity-->NewsOrKnowFragment");
            NewsOrKnowFragment fragment = new NewsOrKnowFragment();
            fragment.setArguments(bearBetterBundle);
            transaction.replace(R.id.news_or_knowledge_content, fragment);
        } else if (action.equals(PostSearchFragment.class.getSimpleName())) {
            PostSearchFragment fragment = new PostSearchFragment();
            Bundle args = new Bundle();
            // circle_id is passed through as is, so the fragment's argument is null if the starter
            // did not supply it.
            args.putString("circle_id", circleId);
            fragment.setArguments(args);
            transaction.replace(R.id.news_or_knowledge_content, fragment);
        } else if (action.equals(MedicalSearchFragment.class.getSimpleName())) {
            transaction.replace(R.id.news_or_knowledge_content, new MedicalSearchFragment());
        }
        transaction.commit();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.ll_search:

                // Reads the action from the intent again rather than using the cached field; both
                // hold the same value.
                action = getIntent().getAction();
                if (action.equals(NewsOrKnowFragment.class.getSimpleName())) {
                    Intent searchIntent = new Intent(this, SearchActivity.class);
                    searchIntent.setAction(NewsOrKnowSearchFragment.class.getSimpleName());
                    // The "search" string from the bundle is sent through the intent's MIME type
                    // slot rather than an extra, so SearchActivity must read it with getType.
                    searchIntent.setType(bearBetterBundle.getString("search"));
                    startActivity(searchIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bear_better_news);
        registerNetworkReceiver();
        unregisterNetworkReceiver();
        loadFragment();
    }
}
