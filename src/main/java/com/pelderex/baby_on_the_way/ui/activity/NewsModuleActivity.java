/*
 * Hosts one NewsListFragment in a fragment container and chooses its mode from the
 * "TAG_REQUEST_CODE" extra, which the two static launchers set to 0 or 1.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.NewsListFragment;

public class NewsModuleActivity extends BaseActivity {

    public static void launchDefault(Activity from) {
        Intent intent = new Intent(from, NewsModuleActivity.class);
        intent.putExtra("TAG_REQUEST_CODE", 0);
        from.startActivity(intent);
    }

    public static void launchAlternate(Activity from) {
        Intent intent = new Intent(from, NewsModuleActivity.class);
        intent.putExtra("TAG_REQUEST_CODE", 1);
        from.startActivity(intent);
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        // On recreation the fragment manager restores the fragment already added, so adding only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (getIntent().getIntExtra("TAG_REQUEST_CODE", 0)) {
                // The default label shares case 0's branch, so any value other than 1 opens
                // NewsListFragment.newInstance(0); a code of 5, for example, yields mode 0.
                default:
                case 0:
                    transaction.add(R.id.fragment_container, NewsListFragment.newInstance(0));
                    break;
                case 1:
                    transaction.add(R.id.fragment_container, NewsListFragment.newInstance(1));
                    break;
            }
            transaction.commit();
        }
    }
}
