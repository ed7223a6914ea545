/*
 * Shows one news or knowledge item in a WebView and lets the user favorite, share and vote on it.
 * Network work goes through runOnOtherThread with task objects while a progress dialog is shown,
 * and each result returns as a broadcast that onReceive matches by action string, treating
 * RESULT_CODE 0 as success. The lifecycle sets the order: onAttach creates userDao26,
 * onActivityCreated reads the arguments and user id, then finds the views and loads the URL, then
 * binds listeners; onStart rechecks the favorite and onResume fetches votes. onReceive reads
 * favoriteState and voteRecord, package-private fields the tasks can reach through the fragment
 * reference they receive.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.sql.table.EventRecord;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.widget.WebProgressView;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

public class NewsOrKnowDetailFragment extends BaseNewsFragment implements View.OnClickListener {

	public static final String TAG = NewsOrKnowDetailFragment.class.getSimpleName();

	private final String taskInfoListKey = "TASK_INFO_LIST";

	private final String actionToFetchInfoList = "ACTION_TO_FETCH_INFO_LIST";

	/**
	 * Task key shared by the check, add and remove favorite requests.
	 */
	private final String taskFavorite = "TASK_FAVORITE";

	private final String actionAddFavoriteInfo = "ACTION_ADD_FAVORITE_INFO";

	private final String actionRemoveFavoriteInfo = "ACTION_REMOVE_FAVORITE_INFO";

	/**
	 * Result action of the favorite check; its branch in onReceive compares favoriteState with
	 * "true".
	 */
	private final String actionGetFavorite = "ACTION_GET_FAVORATE";

	/**
	 * Item taken from the fragment arguments in initViews; the back button also uses it to choose
	 * between finishing the activity and popping the back stack.
	 */
	NewsOrKnowDto newsDto;

	NewsDao newsDao;

	WebProgressView progressView;

	private WebView webView;

	private ImageView favoriteButton;

	private ImageView shareButton;

	/**
	 * Becomes true at the end of initViews4, so onStart calls checkFavorite only once
	 * favoriteButton has been found.
	 */
	private boolean viewReady = false;

	String favoriteState;

	/**
	 * User id cached from userDao26 in initViews and again in every onStart; getUserId returns it,
	 * so a login made in another screen takes effect when this fragment restarts.
	 */
	protected String userId13;

	protected UserDao userDao26;

	/**
	 * Static, so the most recent factory call that sets it applies to every instance; when true
	 * the vote bar is hidden, votes are not fetched and favorite toasts and broadcasts differ.
	 */
	static boolean fromPost;

	private final String taskGetVote = "TASK_GET_VOTE";

	private final String actionGetVote = "ACTION_GET_VOTE";

	private final String taskVote = "TASK_VOTE";

	private final String actionAddVote = "ACTION_ADD_VOTE";

	private final String actionCancelVote = "ACTION_CANCEL_VOTE";

	private LinearLayout voteLayout;

	private Button usefulButton;

	private Button uselessButton;

	private TextView usefulCount;

	private TextView uselessCount;

	/**
	 * Vote data read after each vote result: isSync marks the useful button, isDeleted the useless
	 * button, getEventType fills the useful count and getCount the useless count.
	 */
	EventRecord voteRecord;

	private WebChromeClient chromeClient = new NewsOrKnowWebChromeClient(this);

	private WebViewClient webViewClient = new NewsOrKnowWebViewClient(this);

	/**
	 * Static; the one-argument and (fromPost, dto) factories reset it to false, so only the
	 * three-argument factory can make back always finish the activity.
	 */
	private static boolean finishOnBack = false;
	
	/**
	 * Wraps the item in arguments and resets finishOnBack, but leaves fromPost as the previous
	 * factory call set it.
	 */
	public static NewsOrKnowDetailFragment newInstance(NewsOrKnowDto dto) {
		Bundle args = new Bundle();
		args.putParcelable(NewsOrKnowDto.TAG, dto);
		NewsOrKnowDetailFragment fragment = new NewsOrKnowDetailFragment();
		fragment.setArguments(args);
		finishOnBack = false;
		return fragment;
	}

	public static NewsOrKnowDetailFragment newInstance(NewsOrKnowDto dto, boolean finish, boolean fromPost) {
		Bundle args = new Bundle();
		args.putParcelable(NewsOrKnowDto.TAG, dto);
		NewsOrKnowDetailFragment fragment = new NewsOrKnowDetailFragment();
		fragment.setArguments(args);
		NewsOrKnowDetailFragment.finishOnBack = finish;
		NewsOrKnowDetailFragment.fromPost = fromPost;
		return fragment;
	}

	/**
	 * Differs from the three-argument overload only by parameter order; it sets fromPost and
	 * resets finishOnBack.
	 */
	public static NewsOrKnowDetailFragment newInstance(boolean fromPost, NewsOrKnowDto dto) {
		Bundle args = new Bundle();
		args.putParcelable(NewsOrKnowDto.TAG, dto);
		NewsOrKnowDetailFragment fragment = new NewsOrKnowDetailFragment();
		fragment.setArguments(args);
		NewsOrKnowDetailFragment.fromPost = fromPost;
		finishOnBack = false;
		return fragment;
	}

	/**
	 * Without a network it shows a toast and sends nothing; otherwise AddVoteTask runs under
	 * taskVote and the result arrives as actionAddVote. isUseful is true for the useful button and
	 * false for the useless one.
	 */
	private void vote(boolean isUseful) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return;
		}
		runOnOtherThread(taskVote, new AddVoteTask(this, isUseful));
		showProgressDialog(getString(R.string.dialog_hold_on), new AddVoteCancelListener(this));
	}

	/**
	 * Same flow as vote, but runs CancelVoteTask and its result arrives as actionCancelVote.
	 */
	private void cancelVote(boolean isUseful) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return;
		}
		runOnOtherThread(taskVote, new CancelVoteTask(this, isUseful));
		showProgressDialog(getString(R.string.dialog_hold_on), new CancelVoteCancelListener(this));
	}

	/**
	 * Looks views up through the activity, so it must run after onCreateView has inflated the
	 * layout, and after initViews has set newsDto.
	 */
	private void initViews4() {
		View root = getActivity().findViewById(R.id.news_info_detail_fragment_layout);
		root.findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
		((TextView) root.findViewById(R.id.title_bar_text_name)).setText(newsDto.getTitle());

		favoriteButton = (ImageView) root.findViewById(R.id.title_bar_btn_right);
		shareButton = (ImageView) root.findViewById(R.id.title_bar_btn_right2);

		progressView = (WebProgressView) root.findViewById(R.id.news_info_web_progress);
		webView = (WebView) root.findViewById(R.id.news_info_detail_web);

		voteLayout = (LinearLayout) root.findViewById(R.id.ll_useful_vote);
		usefulButton = (Button) root.findViewById(R.id.btn_useful);
		uselessButton = (Button) root.findViewById(R.id.btn_useless);

		usefulCount = (TextView) root.findViewById(R.id.tv_count_useful);
		uselessCount = (TextView) root.findViewById(R.id.tv_count_useless);

		// Items opened from a post show no vote bar; onResume also skips fetching votes for them.
		if (fromPost) {
			voteLayout.setVisibility(View.GONE);
		}

		// JavaScript is on for the loaded page; pinch zoom works without on-screen zoom buttons.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		webView.loadUrl(newsDto.getUrl());
		// The stored collected flag shows first; checkFavorite replaces it with the server value
		// when a user is logged in.
		favoriteButton.setSelected(newsDto.isCollected());

		checkFavorite();

		viewReady = true;
	}

	private void bindClickListeners() {
		favoriteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		usefulButton.setOnClickListener(this);
		uselessButton.setOnClickListener(this);
	}

	/**
	 * Favorites belong to a user, so with no user id (null or empty) nothing is requested and the
	 * button keeps its stored state. The result arrives as actionGetFavorite.
	 */
	private void checkFavorite() {
		if (TextUtils.isEmpty(getUserId()))
			return;
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return;
		}
		runOnOtherThread(taskFavorite, new GetFavoriteTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new GetFavoriteCancelListener(this));
	}

	private void addFavorite() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return;
		}
		runOnOtherThread(taskFavorite, new AddFavoriteInfoTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new AddFavoriteCancelListener2(this));
	}

	private void removeFavorite() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return;
		}
		runOnOtherThread(taskFavorite, new RemoveFavoriteInfoTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new RemoveFavoriteCancelListener2(this));
	}

	/**
	 * Returns voteRecord as it stands right after the task is started, not the record the task
	 * fetches; the fresh values are read in onReceive on actionGetVote. On the first call that may
	 * still be null.
	 */
	private EventRecord fetchVoteRecord() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showNetErrorToast(getActivity());
			return null;
		}
		runOnOtherThread(taskGetVote, new FetchVoteTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new VoteCancelListener(this));
		return voteRecord;
	}

	private void updateVoteState() {
		if (voteRecord.isSync()) {
			usefulButton.setSelected(true);
		} else {
			usefulButton.setSelected(false);
		}
		if (voteRecord.isDeleted()) {
			uselessButton.setSelected(true);
		} else {
			uselessButton.setSelected(false);
		}
	}

	@Override
	protected void initViews() {
		// Needs userDao26, which onAttach creates before onActivityCreated calls this.
		newsDto = getArguments().getParcelable(NewsOrKnowDto.TAG);
		newsDao = new NewsDao(getActivity());
		userId13 = userDao26.getUserId();
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), NewsOrKnowDetailFragment.class);
	}

	@Override
	public String getUserId() {
		return userId13;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initViews4();
		bindClickListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userDao26 = new UserDao(activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_bar_btn_back:
				// When finishOnBack is false, a present newsDto still finishes the activity; only
				// a null newsDto pops the back stack.
				if (!finishOnBack) {
					if (newsDto != null) {
						getActivity().finish();
					} else
						getFragmentManager().popBackStack();
				} else
					getActivity().finish();

				break;
			case R.id.title_bar_btn_right:
				// Checks the network first and the login second, then toggles by the button's
				// current selected state.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					CommonUtils.showNetErrorToast(getActivity());
					return;
				}
				if (getUserId() == null) {
					startActivity(new Intent(getActivity(), LoginModuleActivity.class));
					return;
				}
				if (favoriteButton.isSelected()) {
					removeFavorite();
				} else {
					addFavorite();
				}
				break;
			case R.id.title_bar_btn_right2:
				if (getUserId() == null) {
					startActivity(new Intent(getActivity(), LoginModuleActivity.class));
					return;
				}
				// Hides this fragment and adds the forward screen on top, keeping the transaction
				// on the back stack so back returns here and shows this fragment again.
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.hide(this);
				ft.add(R.id.fragment_container, BeanmomSayForwardSayFragment.createWithNews(getUserId(), newsDto, fromPost));
				ft.addToBackStack(null);

				ft.commit();

				break;
			case R.id.btn_useful:
				// Useful and useless votes exclude each other: with useless selected, tapping
				// useful only shows news_vote_already and sends no request.
				if (uselessButton.isSelected()) {
					CommonUtils.showToast(getActivity(), R.string.news_vote_already);
					break;
				}
				if (getUserId() == null) {
					startActivity(new Intent(getActivity(), LoginModuleActivity.class));
					break;
				}
				if (usefulButton.isSelected()) {
					// 取消赞
					cancelVote(true);
				} else {
					// 添加赞
					vote(true);
				}
				break;
			case R.id.btn_useless:
				// Mirror of the useful case: a selected useful vote blocks the useless one.
				if (usefulButton.isSelected()) {
					CommonUtils.showToast(getActivity(), R.string.news_vote_already);
					break;
				}
				if (getUserId() == null) {
					startActivity(new Intent(getActivity(), LoginModuleActivity.class));
					break;
				}
				if (uselessButton.isSelected()) {
					// 取消踩
					cancelVote(false);
				} else {
					// 添加踩
					vote(false);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_info_detail, container, false);
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		// Every branch dismisses the progress dialog first; a missing RESULT_CODE defaults to 1
		// and is handled as a failure.
		if (actionGetFavorite.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					favoriteButton.setSelected(favoriteState.equals("true"));
					break;

				default:
					CommonUtils.showToast(getActivity(), R.string.check_favorite_failure);
					break;
			}
		} else if (actionAddFavoriteInfo.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					favoriteButton.setSelected(true);
					if (fromPost) {
						CommonUtils.showToast(getActivity(), R.string.news_add_favorite_done);
					} else {
						// After a successful add outside a post, a collect-changed broadcast
						// addressed to FavorKnowFragment is sent so that list can refresh.
						Intent it = new Intent(getActivity(), FavorKnowFragment.class);
						// 动作
						it.setAction("com.pelderex.baby.action_post_collect_changed");
						// 发送广播
						this.sendPrivateBroadcast(it);
						CommonUtils.showToast(getActivity(), R.string.favor_collect_success);
					}
					break;

				default:
					// A server message, when present, is wrapped in bbs_task_failed; otherwise the
					// toast depends on fromPost.
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(),
							getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						if (fromPost) {
							CommonUtils.showToast(getActivity(), R.string.news_add_favorite_failed);
						} else {
							CommonUtils.showToast(getActivity(), R.string.favor_collect_fail);
						}
					}
					break;
			}
		} else if (actionRemoveFavoriteInfo.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					favoriteButton.setSelected(false);
					// Only outside a post does a successful removal show a toast and send the
					// collect-changed broadcast; from a post the button just deselects.
					if (!fromPost) {
						CommonUtils.showToast(getActivity(), R.string.news_remove_favorite_done);
						Intent it = new Intent(getActivity(), FavorKnowFragment.class);
						// 动作
						it.setAction("com.pelderex.baby.action_post_collect_changed");
						// 发送广播
						this.sendPrivateBroadcast(it);
					}
					break;

				default:
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(),
							getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), R.string.news_remove_favorite_failed);
					}
					break;
			}
		} else if (actionGetVote.equals(intent.getAction())) {
			dismissProgressDialog();

			// Only a successful result updates the buttons and counts; a failure leaves the
			// previous vote display.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					updateVoteState();
					usefulCount.setText("" + voteRecord.getEventType());
					uselessCount.setText("" + voteRecord.getCount());
					break;

				default:
					CommonUtils.showToast(getActivity(), R.string.news_get_vote_failed);
					break;
			}
		} else if (actionAddVote.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					CommonUtils.showToast(getActivity(), R.string.news_add_vote_done);
					updateVoteState();
					usefulCount.setText("" + voteRecord.getEventType());
					uselessCount.setText("" + voteRecord.getCount());
					break;

				default:
					// Failure shows the server message as given, without the bbs_task_failed
					// wrapper used for favorites.
					CommonUtils.showToast(getActivity(), intent.getStringExtra("MSG"));
					break;
			}
		} else if (actionCancelVote.equals(intent.getAction())) {
			dismissProgressDialog();

			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					CommonUtils.showToast(getActivity(), R.string.news_cancel_vote_done);
					updateVoteState();
					usefulCount.setText("" + voteRecord.getEventType());
					uselessCount.setText("" + voteRecord.getCount());
					break;

				default:
					CommonUtils.showToast(getActivity(), intent.getStringExtra("MSG"));
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the vote counts refresh each time the screen returns to the
		// front.
		if (!fromPost) {
			// 获取点赞、踩VOTE的情况
			fetchVoteRecord();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reads the user id so a login made in LoginModuleActivity counts here, then rechecks
		// the favorite once the views exist.
		userId13 = userDao26.getUserId();
		if (viewReady) {
			checkFavorite();
		}
	}

}
