/*
 * Recolors two radio buttons on the fragment from messages: what 1 highlights the public button
 * and greys the myself button, what 2 does the reverse, and other values are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;

class TabColorHandler extends Handler {
    final BeanmomSayNewWantToSayFragment fragment;

    /**
     * The implicit Handler constructor binds to the looper of the creating thread, and
     * handleMessage runs there.
     */
    TabColorHandler(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
    	switch(msg.what) {
    	case 1:
    		fragment.publicRadio.setTextColor(fragment.getResources().getColor(R.color.blue_green));
    		fragment.myselfRadio.setTextColor(fragment.getResources().getColor(R.color.text_radiobtn_grey));
    		break;
    	case 2:
    		fragment.myselfRadio.setTextColor(fragment.getResources().getColor(R.color.blue_green));
    		fragment.publicRadio.setTextColor(fragment.getResources().getColor(R.color.text_radiobtn_grey));

    		break;
    	}
	}
}
