/*
 * Shows one comment as a list header with its replies below it, lets the user reply to it or vote
 * on it, and reacts to the results, which arrive as broadcast intents. initViews reads the comment
 * and the post flags from the arguments, builds the header from the comment row layout, wires the
 * pull list and calls bindComment. Replies, votes and list loads run as background tasks started
 * with runOnOtherThread, and onReceive handles each outcome by matching its action. Each task name
 * in the paired constants is the one passed to runOnOtherThread, and its partner action is the one
 * onReceive matches. The refreshing and loadingMore flags tell onReceive whether a fetched page
 * replaces the adapter's list or is appended to it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.DateUtils2;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.text.SimpleDateFormat;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.PullListView.OnPullListChangeListener;
import shu.dong.shu.plugin.widget.RoundImageButton;

/**点击更多回复后的页面*/
public class BbsPostMoreReplylFragment extends BaseBbsFragment
		implements View.OnClickListener, TextView.OnEditorActionListener {
	public static final String TAG2 = BbsPostMoreReplylFragment.class
			.getSimpleName();
	
	@ViewInject(id = "hrtlTv")
	protected View backView;             //返回按钮
	@ViewInject(id = "hrtcTv")
	protected TextView nameText;         //标题
	/**
	 * Not injected: it lives in the header layout and is looked up in initViews.
	 */
	protected TextView usefulCountView;  //点赞数控件

	private Context context;
	
	/**
	 * Top comment taken from the arguments; its id and creator are the default reply target, and
	 * its posts id fills postsId.
	 */
	CommentlistEntity commentEntity;  //评论实体
	//输入框
	@ViewInject(id = "et_say_content")
	EditText contentInput;
	@ViewInject(id = "tv_send")
	private TextView sendButton;
	CircleDao circleDao;
	SimpleDateFormat dateFormat;
	BitmapLoader bitmapLoader;       //加载图片
	private CommentAdapter2 adapter; //适配器
	
	private RoundImageButton photoButton; //评论人头像
	private TextView nameLabel;           //评论人昵称
	private TextView dateView;		  //评论日期    
	private TextView contentView;     //评论内容
	private Button usefulButton;      //点赞按钮
	private View headerView;          //头布局
	
	String postsId;                   //帖子id
	/**
	 * Current reply target; resetReplyTarget sets both back to the top comment during setup and
	 * after each successful reply.
	 */
	String replyToId;                 //回复目标id
	String replyToCreaterId;          //回复目标创建者id
	int pageIndex = 1;
	/**
	 * Task name given to runOnOtherThread and the broadcast action that onReceive matches for that
	 * task's result.
	 */
	private final String refreshPostListTask = "TASK_REFRESH_POST_LIST", refreshPostListAction = "ACTION_REFRESH_POST_LIST";  
	private final String addCommentTask = "TASK_ADD_COMMENT", addCommentAction = "ACTION_ADD_COMMENT";

	/**
	 * Packs the comment and the post flags into the arguments; initViews reads them back under the
	 * same keys, so the keys must stay in step.
	 */
	public static BbsPostMoreReplylFragment newInstance(boolean isPostAnonymous, String postCreaterId, CommentlistEntity entity) {
		Bundle args = new Bundle();
		args.putSerializable(CommentlistEntity.TAG, entity);
		args.putBoolean("isPostAnonymous", isPostAnonymous);
		args.putString("postCreaterId", postCreaterId);
		BbsPostMoreReplylFragment frag = new BbsPostMoreReplylFragment();
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Together with postCreaterId, this drives isPostCreater, which masks the post author's
	 * identity in the header and in reply text.
	 */
	private boolean postAnonymous;    //是否匿名发帖
	private String postCreaterId; //发帖人ID

	PullListView commentList;
	boolean refreshing = false, loadingMore = false;
	private OnPullListChangeListener pullListener = new CommentPullListener(this);

	private final String commentListTask = "TASK_COMMENT_LIST", commentListAction = "ACTION_FETCH_COMMENT_LIST";
	/**
	 * Tags put on image-load intents: a postIconTag result sets the header avatar directly, and a
	 * commentIconTag result only redraws the list rows.
	 */
	private final String postIconTag = "TAG_POST_ICON", commentIconTag = "TAG_COMMENT_ICON";

	/**绑定评论实体*/
	void bindComment(CommentlistEntity entity) {
		// Stays null for a guest, so a guest takes the non-doctor branch below.
		String type = null;
		// 是否有登录用户
		if (!TextUtils.isEmpty(userId)) {
			type = userDao.getUserType();
		}

		// A doctor can never vote here: the button is disabled with a fixed look, whatever
		// isIsvoteuseful says.
		if (!TextUtils.isEmpty(type) && type.equals("doctor")) {
			usefulButton.setEnabled(false);
			usefulButton.setBackgroundResource(R.drawable.useful_unable);
			usefulButton.setTextColor(getResources().getColor(R.color.white));
		} else {
			// A comment this user has already voted on shows as selected and disabled, so the user
			// can vote only once from this button.
			if (entity.isIsvoteuseful()) {
				usefulButton.setSelected(true);
				usefulButton.setEnabled(false);
			} else {
				usefulButton.setSelected(false);
				usefulButton.setEnabled(true);
			}
		}
		// Appending an empty string turns the number into text, so a count of 7 becomes "7".
		usefulCountView.setText(entity.getUsefulcount() + "");
		usefulButton.setOnClickListener(new CommentVoteClickListener(this, entity));

		// When the post author comments on their own anonymous post, the title and header show
		// anonymous, and no avatar click listener is set.
		if (isPostCreater(entity.getCreaterid())) {
			photoButton.setImageResource(R.drawable.anonymous_icon);
			nameText.setText(R.string.anonymous);
			nameLabel.setText(R.string.anonymous);
		} else {
			if (entity.getIconpath() != null) {
				Intent intent = new Intent();
				// The load is tagged postIconTag and aimed at this fragment's component, so a load
				// that completes later comes back through onReceive, which then sets the avatar;
				// the bitmap returned now is set at once.
				intent.setComponent(getBroadcastComponent());
				intent.putExtra("tag", postIconTag);
				Bitmap iconBitmap = bitmapLoader.loadThumb(intent, entity.getIconpath());
				photoButton.setImageBitmap(iconBitmap);
			}
			photoButton.setOnClickListener(new CommentAuthorClickListener(this, entity));
			nameText.setText(entity.getNickname() + "");
			nameLabel.setText(entity.getNickname() + "");
		}
		// A parse result that is not positive leaves the date view untouched.
		if(DateUtils2.parseTime(entity.getCreatedtimestamp())>0){
			dateView.setText(dateFormat.format(DateUtils2.parseTime(entity
					.getCreatedtimestamp())));
		}
		contentView.setText(entity.getContent());
	}

	/**
	 * A user of type "rainbow" opens one fixed homepage that gets no user extras; every other type
	 * opens the generic homepage with that user's id, nickname and icon.
	 */
	final void openHomepage(String userType, String userId, String nickName, String iconPath) {
		if (userType.equals("rainbow")) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RainbowSisterHomepageActivity.class);
			startActivity(intent);
		} else {
			OtherBeanMomHomepageActivity.start(getActivity(), userId, nickName, iconPath);
		}
	}

	/**
	 * True only when the post is anonymous and the given id is the post author's id; for a post
	 * with a named author it is always false.
	 */
	boolean isPostCreater(String commentCreaterId) {
		return postAnonymous && postCreaterId.equals(commentCreaterId);
	}
	
	private final String addCommentVoteTask = "TASK_ADD_COMMENT_VOTE";
	private final String addCommentVoteAction = "ACTION_ADD_COMMENT_VOTE";

	/**
	 * A guest is sent to login instead; otherwise the vote runs in the background, and onReceive
	 * closes the dialog when addCommentVoteAction arrives.
	 */
	final void voteComment(String commentId) {
		if (getUserId() == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else {
			runOnOtherThread(addCommentVoteTask, new AddCommentVoteTask2(this, commentId));
			showProgressDialog(getString(R.string.dialog_hold_on), new AddCommentVoteCancelListener2(this));
		}
	}

	/**
	 * Blanks the avatar of each row now attached to the list before the loader's cache is dropped,
	 * so no row keeps showing a bitmap from the dropped cache; the header counts as a row because
	 * it uses the same item layout.
	 */
	private void clearImageCache() {
		View avatarView;
		for (int i = 0; i < commentList.getListView().getChildCount(); i++) {
			avatarView = commentList.getListView().getChildAt(i).findViewById(R.id.item_comment_photo);
			if (avatarView != null && avatarView instanceof ImageView) {
				((ImageView) avatarView).setImageBitmap(null);
			}
		}
		bitmapLoader.clearCache();
	}

	/**
	 * Its result action makes onReceive dismiss the dialog and pop the back stack, so the back
	 * navigation waits for this task to finish.
	 */
	private void refreshPostList() {
		runOnOtherThread(refreshPostListTask, new RefreshPostListTask2(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new RefreshPostListCancelListener2(this));
	}

	/**提交评论*/
	final void submitComment() {
		// 判断用户是否登录
		if (getUserId() == null) {
			startActivity(new Intent(getActivity(), LoginModuleActivity.class));
		} else {
			// Input that is only whitespace counts as empty and only shows a toast.
			if (contentInput.getText() != null && !contentInput.getText().toString().trim().isEmpty()) {
				// The outcome arrives in onReceive as addCommentAction.
				runOnOtherThread(addCommentTask, new AddCommentTask3(this));
				showProgressDialog(getString(R.string.dialog_hold_on), new AddCommentCancelListener3(this));
			} else {
				CommonUtils.showToast(getActivity(), getString(R.string.bbs_toast_comment_not_empty));
			}
		}
	}

	/**
	 * The result comes back as commentListAction, and the refreshing and loadingMore flags decide
	 * how onReceive applies it.
	 */
	final void fetchCommentList() {
		runOnOtherThread(commentListTask, new FetchCommentListTask2(this));
	}

	/**
	 * Points the reply target back at the top comment and empties the input, restoring the default
	 * reply hint.
	 */
	private void resetReplyTarget() {
		replyToId = commentEntity.getId();
		replyToCreaterId = commentEntity.getCreaterid();
		contentInput.setText(null);
		contentInput.setHint(getString(R.string.hint_reply));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_bbs_more_reply;
	}

	/**设置回复文本的样式*/
	public SpannableStringBuilder buildAnswerText(ChildlistEntity entity) {
		String toUserName = entity.getTousernickname();
		if (isPostCreater(entity.getTouserid())) {
			toUserName = getString(R.string.anonymous);
		}
		String answerText = getString(R.string.answer) + toUserName + " : " + entity.getContent();
		SpannableStringBuilder style = new SpannableStringBuilder(answerText);
		// indexOf takes the first match of the name plus separator; SPAN_EXCLUSIVE_INCLUSIVE gives
		// text inserted at the span's end the same color.
		int startIndex = answerText.indexOf(toUserName + " : ");
		int endIndex = startIndex + (toUserName + " : ").length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		// Called before and after setup so the keyboard stays down on entry; ADJUST_RESIZE shrinks
		// the window so the input bar stays above the keyboard.
		hideInputMethod();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		context = getContext();
		commentEntity = (CommentlistEntity) getArguments().getSerializable(CommentlistEntity.TAG);
		postAnonymous = getArguments().getBoolean("isPostAnonymous");
		postCreaterId = getArguments().getString("postCreaterId");
		circleDao = new CircleDao(getActivity());
		bitmapLoader = new BitmapLoader(this, 0.125F);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		adapter = new CommentAdapter2(this);

		contentInput.setOnEditorActionListener(this);
		sendButton.setOnClickListener(new ReplyClickListener2(this));
		postsId = commentEntity.getPostsid();
		// Needs commentEntity, so it must come after the arguments are read.
		resetReplyTarget();

		// The header reuses the comment row layout, with its divider and spacer views made
		// visible.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bbs_comment, null);
		
		headerView.findViewById(R.id.v_divider).setVisibility(View.VISIBLE);

		photoButton = (RoundImageButton) headerView.findViewById(R.id.item_comment_photo);
		nameLabel = (TextView) headerView.findViewById(R.id.item_comment_name);
		dateView = (TextView) headerView.findViewById(R.id.item_comment_date);
		contentView = (TextView) headerView.findViewById(R.id.item_comment_content);
		headerView.findViewById(R.id.v_empty).setVisibility(View.VISIBLE);
		usefulCountView = (TextView) headerView.findViewById(R.id.tv_tv_useful_count);
		//如果不是妈妈豆, 就把点赞布局显示出来
		if(!commentEntity.getUsertypecode().equals("beanmom")){
			headerView.findViewById(R.id.ll_bottom_layout).setVisibility(View.VISIBLE);
		}else{
			headerView.findViewById(R.id.ll_bottom_layout).setVisibility(View.GONE);
		}
		usefulButton = (Button) headerView.findViewById(R.id.btn_useful);

		//返回按钮
		backView.setBackgroundResource(R.drawable.back_click);
		backView.setOnClickListener(this);
		//回复列表
		commentList = (PullListView) rootView.findViewById(R.id.bbs_post_detail_comment_list);
		commentList.setOnPullListChangeListener(pullListener);
		commentList.getListView().setVerticalScrollBarEnabled(false);
		commentList.getListView().setCacheColorHint(0);
		commentList.getListView().setDivider(null);
		// The header is added before setAdapter, as older ListView versions require.
		commentList.getListView().addHeaderView(headerView);
		commentList.getListView().setAdapter(adapter);
		// Requests the first delayed load of replies; bindComment fills the header from the
		// argument entity without waiting for that load.
		commentList.toDelayRefresh(200);

		bindComment(commentEntity);
		hideInputMethod();
	}

	@Override
	public boolean handleBackPress() {
		// Always consumes the back press. Inside a back stack it refreshes the post list first,
		// and the pop happens in onReceive once that task's result arrives; otherwise the host
		// activity finishes.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			refreshPostList();
		} else {
			getActivity().finish();
		}
		return true;
	}

	/**
	 * Makes the input focusable in touch mode before asking for focus, then shows the keyboard.
	 */
	public void focusInput() {
		contentInput.setFocusable(true);
		contentInput.setFocusableInTouchMode(true);
		contentInput.requestFocus();
		showKeyboard();
	}
	
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), BbsPostMoreReplylFragment.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hrtlTv:
			// The back arrow pops directly and skips the post list refresh that handleBackPress
			// does.
			hideKeyboard(v);
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bitmapLoader.clearCache();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action submits; returning false lets the editor's default handling run as
		// well.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			hideKeyboard(v);
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			submitComment();
		}
		return false;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding frees the avatar bitmaps. Showing again reloads the header avatar, unless the
		// author is masked or there is no icon path, and then redraws the rows.
		if (hidden) {
			clearImageCache();
		} else {
			Intent intent = new Intent();
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("tag", postIconTag);
			if(bitmapLoader!=null && !isPostCreater(commentEntity.getCreaterid()) && !TextUtils.isEmpty(commentEntity
					.getIconpath())){
				Bitmap iconBitmap = bitmapLoader.loadThumb(intent, commentEntity
						.getIconpath());
				photoButton.setImageBitmap(iconBitmap);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			// Comment row icons only trigger a redraw of the list; the header icon arrives as a
			// bitmap in the intent and is set directly.
			if (commentIconTag.equals(intent.getStringExtra("tag"))) {
				adapter.notifyDataSetChanged();
			} else if (postIconTag.equals(intent.getStringExtra("tag"))) {
				Bitmap bitmap = (Bitmap) intent.getParcelableExtra("key_bitmap");
				photoButton.setImageBitmap(bitmap);
			}
		} else if (commentListAction.equals(intent.getAction())) {
			// A missing RESULT_CODE defaults to 1 and is treated as a failure; only 0 means
			// success.
			int resultCode = intent.getIntExtra("RESULT_CODE", 1);
			switch (resultCode) {
			case 0:
				CommentlistEntity commentlistEntity = (CommentlistEntity)intent.getSerializableExtra(CommentlistEntity.TAG);
				// A page is used only when one of the flags is set; when neither is set, the
				// result is dropped.
				if (refreshing) {
					refreshing = false;
					commentList.refreshFinish();
					adapter.setCommentList(commentlistEntity);
				}else if(loadingMore) {
					loadingMore = false;
					commentList.loadFinish();
					adapter.appendComments(commentlistEntity);
				}
				break;
			default:
				// On failure the pending pull state is still closed so the list leaves its refresh
				// or load state; then the server message is shown, or a generic no-response text
				// when there is none.
				if (refreshing) {
					refreshing = false;
					commentList.refreshFinish();
				} else if (loadingMore) {
					loadingMore = false;
					commentList.loadFinish();
				}
				if(!TextUtils.isEmpty(intent.getStringExtra("MSG"))){
					CommonUtils.showToast(getActivity(),getString(R.string.bbs_task_failed,intent.getStringExtra("MSG")));
				}else{
					CommonUtils.showToast(getActivity(),getResources()
									.getString(R.string.server_not_response_null));
				}
				break;
			}
		} else if ("com.pelderex.baby.action_add_new_comment".equals(intent.getAction())) {
			// Shuts down the comment-list task by its name, closes the pull state, scrolls to the
			// top and reloads the replies.
			shutdown(commentListTask);
			if (refreshing) {
				refreshing = false;
				commentList.refreshFinish();
			} else if (loadingMore) {
				loadingMore = false;
				commentList.loadFinish();
			}
			// The header alone counts as one item, so this is normally true.
			if (commentList.getListView().getCount() > 0) {
				commentList.getListView().setSelection(0);
			}
			commentList.toDelayRefresh(500);
		} else if (refreshPostListAction.equals(intent.getAction())) {
			dismissProgressDialog();
			getFragmentManager().popBackStack();
		}else if (addCommentAction.equals(intent.getAction())) {
			dismissProgressDialog();
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_comment_done));
				// After a successful reply the input is cleared and the target reset before the
				// replies reload.
				resetReplyTarget();
				commentList.toDelayRefresh(200);
				break;

			default:
				if(!TextUtils.isEmpty(intent.getStringExtra("MSG"))){
					CommonUtils.showToast(getActivity(),getString(R.string.bbs_task_failed,intent.getStringExtra("MSG")));
				}else{
					CommonUtils.showToast(getActivity(),getResources()
									.getString(R.string.server_not_response_null));
				}
				break;
			}
		}else if (addCommentVoteAction.equals(intent.getAction())) {
			dismissProgressDialog();
			switch (intent.getIntExtra("RESULT_CODE",1)) {
			case 0:
				// Marks the vote locally without waiting for the reload, so a count of "12"
				// becomes "13".
				usefulButton.setSelected(true);
				usefulButton.setEnabled(false);
				try {
					usefulCountView.setText(String.valueOf(Integer.parseInt(usefulCountView.getText().toString().trim()) + 1));
				} catch (NumberFormatException e) {
					// The count text is not a number, so it is left as it is.
				}
				CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_comment_vote_done));
				commentList.toDelayRefresh(200);
				break;

			default:
				if(!TextUtils.isEmpty(intent.getStringExtra("MSG"))){
					CommonUtils.showToast(getActivity(),getString(R.string.bbs_task_failed,intent.getStringExtra("MSG")));
				}else{
					CommonUtils.showToast(getActivity(),getResources()
									.getString(R.string.server_not_response_null));
				}
				break;
			}
		}else if ("com.pelderex.baby.action_login_success".equals(intent.getAction())) {
			// After login the user id is read again, so voting and later checks see the logged-in
			// user, and the list reloads.
			userId = userDao.getUserId();
			commentList.toDelayRefresh(100);
		}
	}
}
