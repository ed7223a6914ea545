/*
 * Shows the login screen by placing LoginFragment in a plain container layout.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.LoginFragment;

/**
 * Hosts LoginFragment; the fragment sets result 120 on a successful login and finishes.
 */
public class LoginModuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // The fragment is added only on first creation. After a restore the fragment manager
        // brings the fragment back itself, and adding again would stack a second copy.
        if (null == savedInstanceState) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new LoginFragment());
            transaction.commit();
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // The broadcast component is this activity's own component.
        return getComponentName();
    }
}
