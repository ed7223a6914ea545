/*
 * Loads the mother circles in the background and then shows them. doInBackground passes the work
 * to loadCircles. That method looks up a circle id with CircleDao2 by the circle_mother_same_age
 * string, passes it to BbsDto.getCircleList, and converts the reply with jsonTocircle.
 * onPostExecute then hands the list to showCircles on the UI thread.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.List;

class MotherCircleLoadTask extends AsyncTask<Void, Object, Object> {
	final MotherCircleChooseFragment fragment;

	MotherCircleLoadTask(MotherCircleChooseFragment fragment) {
		this.fragment = fragment;
	}

	protected List loadCircles(Void[] params) {
		return BbsDto.jsonTocircle(BbsDto.getCircleList("", 50, "",
				CircleDao2.getCircleIdByName(fragment.getActivity(),fragment.getString(R.string.circle_mother_same_age)),1, ""));
	}

	protected void showCircles(List result) {
		// The loading dialog closes even on a null result. A null result also leaves the circles
		// that were shown before.
		LoadingDialog.dismissLoading();
		if (null != result) {

			fragment.circles = result;
			fragment.adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	@Override
	protected Object doInBackground(Void[] params) {
		return loadCircles(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCircles((List) result);
	}
}
