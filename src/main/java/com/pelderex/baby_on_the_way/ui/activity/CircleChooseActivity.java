/*
 * Hosts one of three circle-choosing fragments, picked by the intent action, and sets the title
 * that matches it. The reply button in the shared layout is always hidden. The action must be
 * non-null; if it matches none of the three, an empty transaction is committed and the title is
 * left unchanged.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.fragment.BabyCircleChooseFragment;
import com.pelderex.baby_on_the_way.ui.fragment.HospCircleChooseFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MotherCircleChooseFragment;

public class CircleChooseActivity extends FragmentActivity {
    TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_choose);

        titleView = (TextView) findViewById(R.id.tv_favor_title);
        // The layout is shared with other screens, and this one has no reply button, so it is
        // removed from the layout with GONE.
        findViewById(R.id.btn_favor_post_reply).setVisibility(View.GONE);
        String action = getIntent().getAction();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each branch compares the action with a fragment's simple name, so the caller must set
        // exactly that string as the intent action.
        if (action.equals(BabyCircleChooseFragment.class.getSimpleName())){
            transaction.replace(R.id.age_choose_container, new BabyCircleChooseFragment());
            titleView.setText(R.string.circle_baby_same_stage);
        }else if (action.equals(MotherCircleChooseFragment.class.getSimpleName())){
            transaction.replace(R.id.age_choose_container, new MotherCircleChooseFragment());
            titleView.setText(R.string.circle_mother_same_age);
        } else if (action.equals(HospCircleChooseFragment.class.getSimpleName())){
            transaction.replace(R.id.age_choose_container, new HospCircleChooseFragment());
            titleView.setText(R.string.circle_my_hospital);
        }
        transaction.commit();
    }

    /**
     * Finishes the activity whichever view was tapped; the View parameter is not used.
     */
    public void onFinish(View view){
        finish();
    }

}
