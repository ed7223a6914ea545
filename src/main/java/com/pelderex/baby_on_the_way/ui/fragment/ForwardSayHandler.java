/*
 * Recolours the forward fragment's two radio buttons when it gets a message. Message 1 paints
 * publicRadio blue_green and myselfRadio grey. Message 2 does the reverse.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;

class ForwardSayHandler extends Handler {
    final BeanmomSayForwardSayFragment fragment;

    ForwardSayHandler(BeanmomSayForwardSayFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void  handleMessage(android.os.Message message)
    {
        // Each case sets both colours together, so after either message exactly one of the two
        // buttons is blue_green. Other codes leave both colours unchanged.
        switch(message.what)
        {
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
