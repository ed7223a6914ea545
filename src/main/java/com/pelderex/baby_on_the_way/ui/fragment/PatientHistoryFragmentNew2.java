package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * All behaviour comes from the parent class except the broadcast target.
 */
public class PatientHistoryFragmentNew2 extends PatientHistoryFragmentNew{
	public static PatientHistoryFragmentNew2 newInstance4(String user_id, String cycle_id,String start_time,String end_time,boolean rightTextVisible) {
		// These are the parent's shared statics, so creating this fragment also changes them for
		// any live parent instance.
		cycleId = cycle_id;
		startTime = start_time;
		endTime = end_time;
		PatientHistoryFragmentNew.rightTextVisible = rightTextVisible;
        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        PatientHistoryFragmentNew2 fragment = new PatientHistoryFragmentNew2();
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), PatientHistoryFragmentNew2.class);
    }
}
