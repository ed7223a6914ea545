/*
 * Fetches the circle list on a background thread. Back on the main thread, it closes the loading
 * dialog and puts the result into the fragment's adapter data.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.List;

class CircleListLoadTask extends AsyncTask<Void, Void, List> {
	@Override
	protected List doInBackground(Void... args) {
		return loadCircleList(args);
	}

	@Override
	protected void onPostExecute(List result) {
		showCircleList(result);
	}

	protected List loadCircleList(Void... args) {
		String zones = "";

		// The circle id sent with the request is looked up by the name from the same-stage string
		// resource. The returned JSON is then parsed into a list.
		return BbsDto.jsonTocircle(BbsDto.getCircleList("", 50, "",
				CircleDao2.getCircleIdByName(fragment.getActivity(), fragment.getString(R.string.circle_baby_same_stage)), 1,
				zones));
	}

	protected void showCircleList(List result) {
		LoadingDialog.dismissLoading();
		// A null result keeps the previous list and adapter unchanged, but the dialog is closed in
		// both cases.
		if (result != null) {
			fragment.circles = result;
			fragment.adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	CircleListLoadTask(BabyCircleChooseFragment f) {
		fragment = f;
	}

	final BabyCircleChooseFragment fragment;
}
