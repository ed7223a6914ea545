/*
 * Shows the user's favorite posts by placing a FavorPostsFragment in layout_my_favor, with a back
 * button that closes the screen. onCreate sets the layout and then calls registerNetworkReceiver.
 * That method wires the back button, hides the reply button and commits the fragment.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.ui.fragment.FavorPostsFragment;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.widget.ScaleImageButton;

public class CustomerMyFavorActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = "btn_favor_back")
    private ImageButton backButton;
    
    @ViewInject(id = "btn_favor_post_reply")
    private ScaleImageButton replyButton;
    
    @Override
    public ComponentName getBroadcastComponent() {
        return getComponentName();
    }
    
    public void registerNetworkReceiver() {
        this.backButton.setOnClickListener(this);
        this.replyButton.setVisibility(View.GONE);
        
        FavorPostsFragment fragment = new FavorPostsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace is used rather than add, so each onCreate leaves exactly one FavorPostsFragment
        // in the container.
        ft.replace(R.id.layout_my_favor, fragment);
        ft.commit();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        setContentView(R.layout.activity_customer_my_favor);
        
        registerNetworkReceiver();
    }
}
