/*
 * Shows one forum post as a list header (author, date, title, text, photos, favourite state) above
 * a pull-to-refresh comment list, and lets the user favour the post, vote on comments and send
 * replies. initViews reads the post from the arguments, wires the views and listeners, binds the
 * header and asks for a delayed refresh. Background work goes through named runOnOtherThread
 * tasks, and results come back as intents to onReceive, which dispatches on the action. The
 * refreshing and loadingMore flags decide whether a returned comment page replaces or extends the
 * adapter. The reply fields hold the current reply target and the prefix-protection values used
 * after a failed send.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;

/**帖子详情：帖子内容、图片、评论列表（点赞、回复）、收藏*/
public class BbsPostDetailFragment extends BaseBbsFragment implements View.OnClickListener {
	public static final String TAG = BbsPostDetailFragment.class.getSimpleName();

	/**
	 * The post is stored as a Parcelable under NewMyPostDto.TAG, and initViews reads it back with
	 * the same key, so the two must stay in step.
	 */
	public static BbsPostDetailFragment newInstance(NewMyPostDto post) {
		Bundle args = new Bundle();
		args.putParcelable(NewMyPostDto.TAG, post);
		BbsPostDetailFragment frag = new BbsPostDetailFragment();
		frag.setArguments(args);
		return frag;
	}

	/**旧版圈子帖子：转成NewMyPostDto，其余字段在评论列表返回后补全*/
	public static BbsPostDetailFragment newInstance(MyPostDto dto) {
		NewMyPostDto post = new NewMyPostDto();
		post.setId(dto.getId());
		post.setTitle(dto.getTitle());
		post.setContent(dto.getContent());
		post.setNickname(dto.getNickName());
		post.setIconpath(dto.getIconPath());
		post.setCreatedtimestamp(dto.getCreatedTime());
		post.setReplycount(dto.getReplyCount());
		post.setPhotoflag(dto.isHasPhoto());
		post.setIscollected(dto.isFavorite());
		post.setPhotolist(dto.getPhotoList());
		return newInstance(post);
	}

	NewMyPostDto post;             //帖子
	/**
	 * Copied from the post in initViews; the favourite tasks and the doctor homepage use it.
	 */
	String postId;
	CircleDao circleDao;
	/**
	 * Created in initViews and cleared in onDestroyView; its load results arrive in onReceive as
	 * ACTION_LOAD_COMPLETELY with the tag from newLoadIntent.
	 */
	BitmapLoader bitmapLoader;
	SimpleDateFormat dateFormat;
	View favorButton;              //收藏按钮
	PullListView commentListView;  //评论列表
	/**
	 * Mark which pull is in progress: onReceive replaces the comments when refreshing is set and
	 * appends them when loadingMore is set, and finishPulling closes whichever indicator is open.
	 */
	boolean refreshing = false, loadingMore = false;
	int pageIndex = 1;
	EditText replyInput;           //回复输入框
	TextWatcher replyWatcher;
	/**
	 * sendComment rejects input that equals this text after trimming, and a failed send stores its
	 * length in pageNo.
	 */
	String replyToCommentId;       //回复前缀 "@昵称 "
	String replyToUserId;          //回复的评论id
	String replyToName;            //回复的用户id
	CommentTag replyTarget;
	// 回复前缀保护（AtPersonTextWatcher）：光标位置、前缀长度、是否在前缀内编辑
	boolean commentSendFailed;
	/**
	 * After a failed send, pageNo holds the length of the reply prefix; resetPaging sets both
	 * fields back to 0.
	 */
	int pageSize, pageNo;
	boolean hasMore;
	String pendingReplyText;

	private CommentAdapter adapter;
	private View headerView;
	private ImageView iconView;
	/**
	 * The task name lets a new-comment broadcast shut down a running list load; onReceive matches
	 * the action to handle the list result.
	 */
	private final String commentListTask = "TASK_COMMENT_LIST", commentListAction = "ACTION_FETCH_COMMENT_LIST";
	/**
	 * Tags put into each image-load intent so onReceive can tell which image finished: a comment
	 * icon refreshes the adapter, the post icon sets the header icon, and a post photo rebuilds
	 * the photo row.
	 */
	private final String postIconTag = "TAG_POST_ICON", postPhotoTag = "TAG_POST_PHOTO", commentIconTag = "TAG_COMMENT_ICON";

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bbs_post_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// ADJUST_RESIZE shrinks the window for the soft keyboard so the reply box stays visible.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		post = getArguments().getParcelable(NewMyPostDto.TAG);
		// Makes sure the photo list is not null before the header is bound.
		if (post.getPhotolist() == null) post.setPhotolist(new ArrayList());
		postId = post.getId();
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this, 0.125F);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		adapter = new CommentAdapter(this);
		// Only created here; openForwardSay detaches it from the input.
		replyWatcher = new AtPersonClearWatcher(this);

		rootView.findViewById(R.id.hrtlTv).setOnClickListener(this);
		replyInput = (EditText) rootView.findViewById(R.id.et_say_content);
		replyInput.addTextChangedListener(new AtPersonTextWatcher(this));
		rootView.findViewById(R.id.tv_send).setOnClickListener(new SoftInputClickListener(this));

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bbs_post_detail_header, null);
		iconView = (ImageView) headerView.findViewById(R.id.iv_post_person_icon);
		favorButton = headerView.findViewById(R.id.btn_post_favor);
		favorButton.setOnClickListener(new LikeClickListener(this));
		favorButton.setEnabled(false);
		headerView.findViewById(R.id.btn_post_reply).setOnClickListener(new ReplyClickListener(this));
		// bindPost uses headerView, iconView and favorButton, so it must run after they are looked
		// up.
		bindPost();

		commentListView = (PullListView) rootView.findViewById(R.id.bbs_post_detail_comment_list);
		commentListView.setOnPullListChangeListener(new PullRefreshListener(this));
		commentListView.getListView().setDivider(null);
		// The header is added before setAdapter so that the list includes it.
		commentListView.getListView().addHeaderView(headerView);
		commentListView.getListView().setAdapter(adapter);
		// Asks for a delayed refresh; onReceive makes the same call with other delays after new
		// comments and after a login.
		commentListView.toDelayRefresh(200);
	}

	/**显示帖子头部：作者、时间、标题、内容、图片、收藏状态*/
	private void bindPost() {
		TextView name = (TextView) headerView.findViewById(R.id.tv_post_people_name);
		// An anonymous post gets the stock icon and name and loses any click handler, so its
		// author's homepage cannot be opened.
		if (post.isanonymous()) {
			iconView.setImageResource(R.drawable.anonymous_icon);
			name.setText(R.string.anonymous);
			iconView.setOnClickListener(null);
		} else {
			iconView.setImageResource(R.drawable.img_default_photo);
			if (!TextUtils.isEmpty(post.getIconpath())) {
				// When loadThumb returns null, the default image stays until the postIconTag
				// broadcast sets the bitmap in onReceive.
				Bitmap bitmap = bitmapLoader.loadThumb(newLoadIntent(postIconTag), post.getIconpath());
				if (bitmap != null) iconView.setImageBitmap(bitmap);
			}
			name.setText(post.getNickname());
			if (post.getUsertypecode() != null) iconView.setOnClickListener(new PostUserClickListener(this, post));
		}
		// A timestamp of 0 or less leaves the date text as the layout has it.
		if (post.getCreatedtimestamp() > 0) {
			((TextView) headerView.findViewById(R.id.tv_post_date)).setText(dateFormat.format(post.getCreatedtimestamp()));
		}
		((TextView) headerView.findViewById(R.id.tv_post_title)).setText(post.getTitle());
		((TextView) headerView.findViewById(R.id.tv_post_discription)).setText(post.getContent());
		favorButton.setSelected(post.iscollected());
		((TextView) favorButton).setText(post.iscollected() ? R.string.bbs_post_favored : R.string.bbs_post_favor);
		bindPhotos();
	}

	private void bindPhotos() {
		LinearLayout photos = (LinearLayout) headerView.findViewById(R.id.ll_post_photos);
		// Clears the row first because bindPhotos runs again for every finished photo load, so the
		// row is rebuilt instead of growing.
		photos.removeAllViews();
		ArrayList list = post.getPhotolist();
		for (int i = 0; list != null && i < list.size(); i++) {
			ImageView photo = new ImageView(getActivity());
			photo.setAdjustViewBounds(true);
			Bitmap bitmap = bitmapLoader.loadThumb(newLoadIntent(postPhotoTag), (String) list.get(i));
			if (bitmap != null) photo.setImageBitmap(bitmap);
			else photo.setImageResource(R.drawable.default_picture_bg);
			// Stores the photo's index in the list as the view's tag.
			photo.setTag(i);
			photo.setOnClickListener(new PhotoClickListener(this));
			photos.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds the intent handed to BitmapLoader: it is aimed at this fragment's broadcast component
	 * and carries the tag that onReceive checks when the load completes.
	 */
	private Intent newLoadIntent(String tag) {
		Intent intent = new Intent();
		intent.setComponent(getBroadcastComponent());
		intent.putExtra("tag", tag);
		return intent;
	}

	/**评论列表返回的帖子信息：补全帖子，更新收藏、评论数和图片*/
	void bindCommentDetail(NewMyCommentDto dto) {
		if (post.getPhotolist() == null) post.setPhotolist(new ArrayList());
		post.setCreaterid(dto.getCreaterid());
		post.setUsertypecode(dto.getUsertypecode());
		post.setNickname(dto.getNickname());
		post.setIconpath(dto.getIconpath());
		post.setIsanonymous(dto.isIsanonymous());
		post.setIscollected(dto.isIscollected());
		post.setTitle(dto.getTitle());
		post.setContent(dto.getContent());
		// A parsed time of 0 or less keeps the timestamp the post already had, such as the one
		// copied from a MyPostDto.
		if (DateUtils2.parseTime(dto.getCreatedtimestamp()) > 0) post.setCreatedtimestamp(DateUtils2.parseTime(dto.getCreatedtimestamp()));
		bindPost();
		// Set after bindPost, so it replaces any PostUserClickListener with one built from the
		// comment-list data.
		if (!dto.isIsanonymous() && dto.getUsertypecode() != null) iconView.setOnClickListener(new CommentUserClickListener(this, dto));
		((TextView) headerView.findViewById(R.id.tv_post_commend_num)).setText(getString(R.string.bbs_post_comment_count, formatCount(dto.getCommentcount())));
	}

	/**子回复文本 "回复 昵称 : 内容"，昵称标蓝*/
	CharSequence buildReplySpan(ChildlistEntity entity) {
		String toUserName = entity.getTousernickname();
		// On an anonymous post, the post author's name is replaced on both sides of a reply.
		if (isAnonymousPostBy(entity.getTouserid())) {
			toUserName = getString(R.string.anonymous);
		}
		String fromUserName = isAnonymousPostBy(entity.getCreaterid()) ? getString(R.string.anonymous) : entity.getNickname();
		String answerText = fromUserName + " " + getString(R.string.answer) + toUserName + " : " + entity.getContent();
		SpannableStringBuilder style = new SpannableStringBuilder(answerText);
		// indexOf finds the first "name : " in the text; for sender A, target B and content hi,
		// the span covers "B : " before the content.
		int startIndex = answerText.indexOf(toUserName + " : ");
		int endIndex = startIndex + (toUserName + " : ").length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**超过1000显示为 "12.345k"*/
	String formatCount(int count) {
		// Only counts strictly above 1000 are shortened: 12345 gives "12.345k", and 1005 gives
		// "1.005k" because %03d pads the remainder; 1000 itself prints "1000".
		if (count > 1000) {
			return count / 1000 + "." + String.format("%03d", count % 1000) + "k";
		}
		return count + "";
	}

	/**
	 * True only for an anonymous post whose creator id equals the given id; on an anonymous post
	 * the creator id must not be null, and bindCommentDetail sets it.
	 */
	boolean isAnonymousPostBy(String createrId) {
		return post.isanonymous() && post.getCreaterid().equals(createrId);
	}

	/**
	 * Chooses the homepage by user type: "rainbow" opens the rainbow-sister page without user
	 * data, "doctor" builds a DoctorOnDutyDto and also passes the viewer's id and this post id,
	 * and any other type opens another mom's page; userType must not be null.
	 */
	final void openHomepage(String userType, String userId, String nickName, String iconPath) {
		if (userType.equals("rainbow")) {
			startActivity(new Intent(getActivity(), RainbowSisterHomepageActivity.class));
		} else if (userType.equals("doctor")) {
			DoctorOnDutyDto doctor = new DoctorOnDutyDto();
			doctor.setDoctorid(userId);
			doctor.setDoctorname(nickName);
			doctor.setIconpath(iconPath);
			DoctorsHomepageActivity.start(getActivity(), doctor, this.userId, postId, true);
		} else {
			OtherBeanMomHomepageActivity.start(getActivity(), userId, nickName, iconPath);
		}
	}

	/**查看更多回复*/
	void openMoreReplies(CommentlistEntity entity) {
		// Hides this fragment instead of replacing it, so its list state survives; the back-stack
		// entry lets back return here, and onHiddenChanged then refreshes the adapter.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.hide(this);
		ft.add(R.id.fragment_container, BbsPostMoreReplylFragment.newInstance(post.isanonymous(), post.getCreaterid(), entity));
		ft.addToBackStack(null);
		ft.commit();
	}

	void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	void loadCommentList() {
		// Runs under commentListTask, so shutdown(commentListTask) in onReceive can stop it.
		runOnOtherThread(commentListTask, new CommentListTask(this));
	}

	final void voteComment(String commentId) {
		// A null user id means the user is not logged in, so the login screen opens and nothing is
		// sent; the login broadcast in onReceive later reloads userId.
		if (getUserId() == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else {
			runOnOtherThread("TASK_ADD_COMMENT_VOTE", new AddCommentVoteTask(this, commentId));
			// The dialog stays up until the ACTION_ADD_COMMENT_VOTE result in onReceive dismisses
			// it.
			showProgressDialog(getString(R.string.dialog_hold_on), new AddCommentVoteCancelListener(this));
		}
	}

	final void sendComment() {
		if (getUserId() == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else if (!replyInput.getText().toString().trim().isEmpty()
				&& (replyToCommentId == null || !replyInput.getText().toString().trim().equals(replyToCommentId.trim()))) {
			runOnOtherThread("TASK_ADD_COMMENT", new AddCommentTask2(this));
			showProgressDialog(getString(R.string.dialog_hold_on), new AddCommentCancelListener2(this));
		} else {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_toast_comment_not_empty));
		}
	}

	/**
	 * The current collected flag chooses between removing and adding; both use TASK_FAVORITE, and
	 * the flag changes only when onReceive gets a success.
	 */
	final void onFavoriteClicked() {
		if (getUserId() == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else if (post.iscollected()) {
			runOnOtherThread("TASK_FAVORITE", new RemoveFavoritePostTask(this, postId));
			showProgressDialog(getString(R.string.dialog_hold_on), new RemoveFavoriteCancelListener(this));
		} else {
			runOnOtherThread("TASK_FAVORITE", new AddFavoritePostTask(this, postId));
			showProgressDialog(getString(R.string.dialog_hold_on), new AddFavoriteCancelListener(this));
		}
	}

	void focusReplyInput() {
		// Focusability is set again because requestFocus does nothing on a view that cannot take
		// focus.
		replyInput.setFocusable(true);
		replyInput.setFocusableInTouchMode(true);
		replyInput.requestFocus();
		showKeyboard();
	}

	/**回复帖子本身：清除回复目标*/
	void openForwardSay() {
		// The watcher is detached before setText(null), so clearing the text does not set it off.
		replyInput.removeTextChangedListener(replyWatcher);
		replyToCommentId = null;
		replyToUserId = null;
		replyToName = null;
		replyTarget = null;
		// resetPaging also clears the failed-send flag and the prefix length, so a reply to the
		// post itself has no protected prefix.
		resetPaging();
		replyInput.setText(null);
		focusReplyInput();
	}

	void resetPaging() {
		commentSendFailed = false;
		pageSize = 0;
		pageNo = 0;
		hasMore = false;
		pendingReplyText = null;
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsPostDetailFragment.class);
	}

	@Override
	public void onClick(View v) {
		// The title-bar back button hides the keyboard, then pops the back stack if it has entries
		// or else finishes the activity.
		if (v.getId() == R.id.hrtlTv) {
			hideKeyboard(v);
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the cached bitmaps together with the views that showed them.
		bitmapLoader.clearCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rebinds the comment list when this fragment is shown again after being hidden.
		if (!hidden) adapter.notifyDataSetChanged();
	}

	/**
	 * Closes at most one pull indicator, checking refreshing before loadingMore, and clears that
	 * flag.
	 */
	private void finishPulling() {
		if (refreshing) {
			refreshing = false;
			commentListView.refreshFinish();
		} else if (loadingMore) {
			loadingMore = false;
			commentListView.loadFinish();
		}
	}

	/**
	 * Uses the server text from the "MSG" extra when it is present, otherwise a generic
	 * no-response message.
	 */
	private void showFailure(Intent intent) {
		if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
		} else {
			CommonUtils.showToast(getActivity(), getString(R.string.server_not_response_null));
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		// A missing RESULT_CODE defaults to 1, so only an explicit 0 counts as success.
		int resultCode = intent.getIntExtra("RESULT_CODE", 1);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(action)) {
			String tag = intent.getStringExtra("tag");
			if (commentIconTag.equals(tag)) {
				adapter.notifyDataSetChanged();
			} else if (postIconTag.equals(tag) && !post.isanonymous()) {
				iconView.setImageBitmap((Bitmap) intent.getParcelableExtra("key_bitmap"));
			} else if (postPhotoTag.equals(tag)) {
				bindPhotos();
			}
		} else if (commentListAction.equals(action)) {
			if (resultCode == 0) {
				NewMyCommentDto dto = (NewMyCommentDto) intent.getSerializableExtra(NewMyCommentDto.TAG);
				// A page that arrives with neither flag set, for example after finishPulling has
				// cleared them, is ignored.
				if (refreshing) {
					refreshing = false;
					commentListView.refreshFinish();
					adapter.setComments(dto);
				} else if (loadingMore) {
					loadingMore = false;
					commentListView.loadFinish();
					adapter.appendComments(dto);
				}
			} else {
				finishPulling();
				showFailure(intent);
			}
		} else if ("ACTION_ADD_COMMENT".equals(action)) {
			dismissProgressDialog();
			if (resultCode == 0) {
				CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_comment_done));
				openForwardSay();
				hideKeyboard(replyInput);
			} else {
				// 发送失败：保留 "@昵称 " 前缀，不允许在前缀内编辑
				commentSendFailed = !TextUtils.isEmpty(replyToCommentId);
				// With prefix "@Ann ", pageNo becomes 5; with no reply target it is 0 and
				// commentSendFailed is false.
				pageNo = replyToCommentId == null ? 0 : replyToCommentId.length();
				showFailure(intent);
			}
		} else if ("ACTION_ADD_COMMENT_VOTE".equals(action)) {
			dismissProgressDialog();
			if (resultCode == 0) {
				CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_comment_vote_done));
			} else {
				showFailure(intent);
			}
		} else if ("ACTION_ADD_FAVORITE_POST".equals(action) || "ACTION_REMOVE_FAVORITE_POST".equals(action)) {
			dismissProgressDialog();
			if (resultCode == 0) {
				// On success the flag is taken from the action (add gives true, remove gives
				// false) instead of being toggled.
				post.setIscollected("ACTION_ADD_FAVORITE_POST".equals(action));
				favorButton.setSelected(post.iscollected());
				((TextView) favorButton).setText(post.iscollected() ? R.string.bbs_post_favored : R.string.bbs_post_favor);
			} else {
				showFailure(intent);
			}
		} else if ("com.pelderex.baby.action_add_new_comment".equals(action)
				|| "com.pelderex.baby.action_add_new_comment_vote".equals(action)) {
			// A new comment or vote stops any running list load, closes the pull state, scrolls to
			// the top and reloads after a delay of 500.
			shutdown(commentListTask);
			finishPulling();
			if (commentListView.getListView().getCount() > 0) {
				commentListView.getListView().setSelection(0);
			}
			commentListView.toDelayRefresh(500);
		} else if ("com.pelderex.baby.action_login_success".equals(action)) {
			// After login the user id is read again, so voting, sending and favouriting no longer
			// open the login screen, and the list reloads.
			userId = userDao.getUserId();
			commentListView.toDelayRefresh(100);
		}
	}
}
