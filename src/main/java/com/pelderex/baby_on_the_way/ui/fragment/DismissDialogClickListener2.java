/*
 * Click handler that only closes the fragment's delete dialog. Unlike DialogItemClickListener, it
 * starts no deletion.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final SelfBeanmomSayHomepageFragment fragment;

    DismissDialogClickListener2( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onClick( final View view ) {
        fragment.deleteDialog.dismiss();
    }
}
