/*
 * Binds a MyDraftActivity to the EmptyMarkerB type without adding any behaviour of its own.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import com.pelderex.baby_on_the_way.ui.fragment.EmptyMarkerB;

class DraftListener implements EmptyMarkerB {

    final MyDraftActivity activity;

    DraftListener(MyDraftActivity activity) {
        this.activity = activity;
    }
}
