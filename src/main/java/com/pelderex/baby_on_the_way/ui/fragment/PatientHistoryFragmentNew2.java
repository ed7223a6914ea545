/*
 * Same history screen as PatientHistoryFragmentNew. The only difference is the component its
 * private broadcasts are addressed to, so results sent by loadPage return to this subclass.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;

public class PatientHistoryFragmentNew2 extends PatientHistoryFragmentNew{
	/**
	 * Builds the same arguments as the parent's factory, but creates the subclass.
	 */
	public static PatientHistoryFragmentNew2 newInstance4(String user_id, String cycle_id,String start_time,String end_time,boolean rightTextVisible) {
        // The parent's onActivityCreated reads these keys.
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        args.putString("cycle_id", cycle_id);
        args.putString("start_time", start_time);
        args.putString("end_time", end_time);
        args.putBoolean("right_text_visible", rightTextVisible);
        PatientHistoryFragmentNew2 fragment = new PatientHistoryFragmentNew2();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), PatientHistoryFragmentNew2.class);
    }
}
