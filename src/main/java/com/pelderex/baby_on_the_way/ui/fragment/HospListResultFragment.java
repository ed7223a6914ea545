/*
 * Shows the hospitals matched to the user's profile and region in a pull-to-refresh list. On
 * activity creation it reads the profile fields from the fragment arguments and sets up the list.
 * It then starts a SavePotentialUserTask on a worker thread or, when offline, broadcasts a
 * RESULT_CODE -1 failure under the same action. Results come back through onReceive as private
 * broadcasts. The save-user action fills the adapter from the hospitals list. The center-list
 * action, fed by fetchCenterList, replaces or appends rows according to the refreshing and
 * loadingMore flags, which are cleared once a gesture is finished.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dao.PotentialUserDao;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

public class HospListResultFragment extends BaseNewsFragment {

	public static final String TAG = NewsCenterFragment.class.getSimpleName();
	/**
	 * Name the save-user task is registered under when handed to runOnOtherThread.
	 */
	private final String matchTaskName = "MATCH_HOSPITAL_LIST_REGION";
	String regionCode;
	private int rankStar;
	NewsDao newsDao;
	private String birthdayStamp = null;
	private String residentProvCode = null;
	private String residentCityCode = null;
	private String preferenceProvCode = null;
	private String phoneNumber = null;
	private int sex = 0;
	private int affordablePrice = 0;
	private int expectedCircle = 0;
	PullListView pullListView;
	/**
	 * Set to true when BitmapLoader reports that loading for photoTag has completed; the adapter
	 * is then redrawn.
	 */
	boolean photoLoaded = false;
	PotentialUserDao potentialUserDao;
	/**
	 * Read by onReceive on a successful save-user result: when it is empty the no-result tip is
	 * shown, otherwise it is wrapped in centerList for the adapter.
	 */
	ArrayList hospitals;
	View emptyLayout;
	private HospListHandler handler = new HospListHandler(this);
	HospitalListAdapter2 adapter;
	BitmapLoader bitmapLoader;

	/**
	 * True while a pull-down refresh waits for its result; each result branch in onReceive clears
	 * it and calls refreshFinish so the list header stops spinning.
	 */
	boolean refreshing = false;
	/**
	 * True while a load-more waits for its result; it is checked only when refreshing is false,
	 * and cleared together with loadFinish.
	 */
	boolean loadingMore = false;

	private PullListView.OnPullListChangeListener changeListener = new HospListPullListener(
			this);

	/**
	 * Matched against the "tag" extra of BitmapLoader completion broadcasts, so that only loads
	 * started under this tag trigger a redraw.
	 */
	private final String photoTag = "TAG_COMMENT_PHOTO";

	private final String centerTaskName = "TASK_CENTER_LIST_REGION";
	/**
	 * Action used for center-list results; the offline branch of fetchCenterList broadcasts under
	 * it with RESULT_CODE -1.
	 */
	private final String actionFetchCenterList = "ACTION_FETCH_CENTER_LIST_REGION";

	/**
	 * Reused container that hands the hospitals list to the adapter through setData.
	 */
	private NewsCenterListDto centerList;
	private TextView tipText;
	private ImageView emptyPic;

	/**
	 * Component set on each intent this fragment broadcasts about its own results.
	 */
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), NewsCenterFragment.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before it is attached to the list further down.
		adapter = new HospitalListAdapter2(this);
		bitmapLoader = new BitmapLoader(this, 0.125f);

		View root = getActivity().findViewById(R.id.news_center_fragment_layout);

		// The tip and picture views are looked up through the activity, not root; the tip shows a
		// waiting text and the picture stays hidden until a result arrives.
		tipText = (TextView) getActivity().findViewById(R.id.tv_not_result_tip2);
		tipText.setText(getResources().getString(R.string.please_wait_for_data));
		emptyPic = (ImageView) getActivity().findViewById(R.id.iv_not_result_pic);
		emptyPic.setVisibility(View.GONE);

		emptyLayout = root.findViewById(R.id.layout_news_center_empty);

		pullListView = (PullListView) root.findViewById(R.id.news_center_list);
		pullListView.setOnPullListChangeListener(changeListener);
		pullListView.getListView().setVerticalScrollBarEnabled(false);
		pullListView.getListView().setCacheColorHint(0);
		pullListView.getListView().setDivider(null);
		pullListView.getListView().setAdapter(adapter);

		// Arguments are required here; by Bundle rules a missing int key reads as 0 and a missing
		// string key reads as null.
		Bundle bundle = getArguments();
		regionCode = bundle.getString("regionCode");
		rankStar = bundle.getInt("rankStar");
		phoneNumber = bundle.getString("phoneNumber");
		sex = bundle.getInt("sex");
		birthdayStamp = bundle.getString("birthdayStamp");
		residentProvCode = bundle.getString("residentProvCode");
		residentCityCode = bundle.getString("residentCityCode");
		preferenceProvCode = bundle.getString("preferenceProvCode");
		affordablePrice = bundle.getInt("affordablePrice");
		expectedCircle = bundle.getInt("expectedCircle");

		CrashLogger.log("tester", "HospListResultFragment (region,rank) = "
				+ regionCode + " , " + rankStar);

		// hospitals and centerList are created before fetchHospitalList, because the result it
		// triggers is handled in onReceive, which reads both.
		newsDao = new NewsDao(getActivity());
		centerList = new NewsCenterListDto();
		hospitals = new ArrayList();
		handler.sendEmptyMessageDelayed(100, 100);
		fetchHospitalList(phoneNumber, sex, birthdayStamp, residentProvCode,
				residentCityCode, preferenceProvCode, regionCode,
				affordablePrice, expectedCircle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_center, container, false);
	}

	/**首次加载医院列表*/
	private void fetchHospitalList(String phoneNumber, int sex,
			String birthdayStamp, String residentProvCode,
			String residentCityCode, String preferenceProvCode,
			String regionCode, int affordablePrice, int expectedCircle) {
		// The DAO is created again on every call. When offline, the failure is broadcast under the
		// save-user action, so onReceive takes its -1 branch and shows the no-network state.
		CrashLogger.log("tester", "firstFetchHospitalList()");

		potentialUserDao = new PotentialUserDao(getActivity());

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent("Service/BabywayService.svc/SavePotentialUser");
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(matchTaskName, new SavePotentialUserTask(this,
					phoneNumber, sex, birthdayStamp, residentProvCode,
					residentCityCode, preferenceProvCode, regionCode,
					affordablePrice, expectedCircle));
		}
	}

	/**按地区获取医院列表*/
	void fetchCenterList(String regionCode) {
		// Same offline pattern as fetchHospitalList, but under actionFetchCenterList. When online,
		// a FetchCenterListTask for the given region runs under centerTaskName.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(actionFetchCenterList);
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("RESULT_CODE", -1);
			intent.putExtra("MSG",
					getString(R.string.say_net_not_contact));
			sendPrivateBroadcast(intent);
		} else {
			runOnOtherThread(centerTaskName, new FetchCenterListTask(this,
					regionCode));
		}
	}

	@Override
	public void onReceive(Intent intent) {
		// Three actions are handled: the save-user result, BitmapLoader completion and the
		// center-list result. Any other action only reaches the superclass.
		super.onReceive(intent);

		if ("Service/BabywayService.svc/SavePotentialUser".equals(intent.getAction())) {
			// A missing RESULT_CODE reads as 1 and falls into the default branch, which is the
			// server-error display.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				// Success: with 0 hospitals the no-result picture and tip are shown and the
				// adapter is left as it is; with 3 hospitals they are wrapped in centerList and
				// replace the adapter data.
				int size = hospitals.size();
				if (size == 0) {
					emptyPic.setVisibility(View.VISIBLE);
					tipText.setText(getResources().getString(
							R.string.hospital_list_not_result));

				} else {
					centerList.setCenterList(hospitals);
					adapter.setData(centerList);
				}

				break;
			// No network: whichever pull gesture is pending is finished, the adapter is emptied,
			// and the MSG extra is shown inside the task-failed toast.
			case -1:
				emptyPic.setVisibility(View.VISIBLE);
				tipText.setText(getResources().getString(
						R.string.news_center_not_network));
				if (refreshing) {
					CrashLogger.log("tester", "下拉，统一放在广播接收中");
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					CrashLogger.log("tester", "上拉，统一放在广播接收中");
					loadingMore = false;
					pullListView.loadFinish();
				}
				adapter.clear2();
				CommonUtils.showToast(getActivity(), getString(
						R.string.bbs_task_failed,
						intent.getStringExtra("MSG")));
				break;
			// Any other code empties the list and shows the server-error tip. The toast uses MSG
			// when it is present, otherwise a fixed null-response text.
			default:
				adapter.clear2();
				emptyPic.setVisibility(View.VISIBLE);
				tipText.setText(getResources().getString(
						R.string.news_center_server_error));
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(getActivity(), getString(
							R.string.bbs_task_failed,
							intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.server_not_response_null));
				}

				break;
			}
		} else if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent
				.getAction())) {
			if (photoTag.equals(intent.getStringExtra("tag"))) {
				photoLoaded = true;
				adapter.notifyDataSetChanged();
			}
		} else if (actionFetchCenterList.equals(intent.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			// A successful center-list result with no entries ends the pending gesture and keeps
			// the current rows. A non-empty result replaces the rows on refresh or appends them on
			// load-more. With neither flag set, the adapter does not change.
			case 0:
				NewsCenterListDto listDto = intent
						.getParcelableExtra(NewsCenterListDto.TAG);
				if (listDto.getCenterList().size() == 0) {
					emptyPic.setVisibility(View.VISIBLE);
					tipText.setText(getResources().getString(
							R.string.hospital_list_not_result));

					if (refreshing) {
						CrashLogger.log("tester", "有网络时下拉");
						refreshing = false;
						pullListView.refreshFinish();
					} else if (loadingMore) {
						CrashLogger.log("tester", "有网络时加载");
						loadingMore = false;
						pullListView.loadFinish();
					}
				} else {
					if (refreshing) {
						refreshing = false;
						pullListView.refreshFinish();
						adapter.setData(listDto);
					} else if (loadingMore) {
						loadingMore = false;
						pullListView.loadFinish();
						adapter.appendData(listDto);
					}
				}
				break;
			// Same handling as the save-user -1 branch, except that the toast falls back to the
			// null-response text when MSG is empty.
			case -1:
				emptyPic.setVisibility(View.VISIBLE);
				tipText.setText(getResources().getString(
						R.string.news_center_not_network));
				if (refreshing) {
					CrashLogger.log("tester", "下拉，统一放在广播接收中");
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					CrashLogger.log("tester", "上拉，统一放在广播接收中");
					loadingMore = false;
					pullListView.loadFinish();
				}
				adapter.clear2();
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(getActivity(), getString(
							R.string.bbs_task_failed,
							intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.server_not_response_null));
				}
				break;
			// Server error: the pending gesture is finished first, then the list is emptied and
			// the error tip and toast are shown.
			default:
				if (refreshing) {
					refreshing = false;
					pullListView.refreshFinish();
				} else if (loadingMore) {
					loadingMore = false;
					pullListView.loadFinish();
				}
				adapter.clear2();
				emptyPic.setVisibility(View.VISIBLE);
				tipText.setText(getResources().getString(
						R.string.news_center_server_error));
				if (!TextUtils.isEmpty(intent
						.getStringExtra("MSG"))) {
					CommonUtils.showToast(getActivity(), getString(
							R.string.bbs_task_failed,
							intent.getStringExtra("MSG")));
				} else {
					CommonUtils.showToast(
							getActivity(),
							getResources().getString(
									R.string.server_not_response_null));
				}
				break;
			}
		}
	}

}
