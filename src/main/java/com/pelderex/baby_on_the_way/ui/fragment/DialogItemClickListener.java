/*
 * Confirming click handler for the fragment's delete dialog. It closes the dialog, then asks the
 * fragment to delete the item whose id was fixed when this listener was built.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DialogItemClickListener implements View.OnClickListener {
    final SelfBeanmomSayHomepageFragment fragment;
    final String itemId;

    DialogItemClickListener( final SelfBeanmomSayHomepageFragment context, final String itemId ) {
        this.fragment = context;
        this.itemId = itemId;
    }

    @Override
    public void onClick( final View view ) {
        fragment.deleteDialog.dismiss();
        fragment.deletePost( itemId );
    }
}
