/*
 * Shows a pull-to-refresh list of posts with an inline reply box. Each action (comment, delete,
 * lock status, follow, list load) checks the network and starts a named task through
 * runOnOtherThread, usually with a cancellable progress dialog. onReceive matches incoming intents
 * against the ACTION_ constants, reads RESULT_CODE, and then updates the adapter or shows a toast.
 * Refresh and load-more share one result action, so the isRefreshing and isLoadingMore flags
 * decide whether items are replaced or appended. Other screens are stacked over this fragment by
 * hiding it, and onHiddenChanged reloads state when it shows again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.adapter.MomTalkAdapter;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CommentEntity;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.OtherBeanMomHomepageActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * Acts as its own click and editor-action listener: onClick handles the views registered with this
 * in initViews, and onEditorAction handles the reply field's send key.
 */
public class MomTalkFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    public static final String LOG_TAG = MomTalkFragment.class.getSimpleName();

    @ViewInject(idName = "btn_favor_back")
    protected View backButton;

    @ViewInject(idName = "tv_title")
    protected TextView titleView;

    @ViewInject(idName = "iv_mom_photo")
    protected ImageView photoView;

    /**
     * Set from getContext() in initViews; used to build the adapter and to start the login screen
     * from openAuthorProfile.
     */
    private Context context;

    @ViewInject(idName = "rl_mom_talk_add")
    private RelativeLayout addTalkLayout;

    @ViewInject(idName = "iv_add_mom_talk")
    private ImageView addButton;

    @ViewInject(idName = "ll_say_content")
    LinearLayout sayContentLayout;

    @ViewInject(idName = "et_say_content")
    EditText sayContentEdit;

    @ViewInject(idName = "tv_send")
    private TextView sendButton;

    private SimpleDateFormat dateFormat;

    private BitmapLoader bitmapLoader;
    MomTalkAdapter momTalkAdapter;
    /**
     * Holds a reference to this fragment so the adapter's row callbacks can reach the
     * package-private methods such as openNewSay, forwardSay, careAbout and showDeleteDialog.
     */
    private MomTalkAdapterListener adapterCallback;

    /**
     * The reply being composed; onEditorAction passes it to sendComment, and resetReplyInput swaps
     * in a fresh empty CommentEntity after a successful send or a back press.
     */
    public CommentEntity replyComment;

    private UserDao userDao;

    /**
     * Null means no logged-in user; every action that needs an account checks this and opens
     * LoginModuleActivity instead. loadUser re-reads it.
     */
    String userId;

    MomTalkDao momTalkDao;

    PullListView pullListView;

    int page = 1;
    /**
     * onReceive tests isRefreshing before isLoadingMore, so if both were true a list result would
     * replace the items and isLoadingMore would stay set; if neither is true the fetched list is
     * dropped.
     */
    boolean isRefreshing = false;
    boolean isLoadingMore = false;

    /**
     * Row that delete results and single-post reloads are written to; onReceive reads it when the
     * result arrives, not when the task starts, so it must still name the row the user acted on.
     */
    int selectedPosition;

    /**
     * Public so the pull listener can mark a refresh as in progress before the list result
     * arrives.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /** 列表正在滚动或加载 */
    boolean listBusy;

    void setListBusy(boolean busy) {
        this.listBusy = busy;
    }

    /**
     * These listeners are built at field initialization with a reference to this fragment, so they
     * already exist when initViews attaches them to the list.
     */
    private PullListView.OnPullListChangeListener pullListener = new MomTalkPullListener(this);

    private AbsListView.OnScrollListener scrollListener = new MomTalkScrollListener(this);

    private View.OnTouchListener touchListener = new MomTalkTouchListener(this);

    private View.OnClickListener clickListener = new MomTalkPictureClickListener(this);

    /**
     * Each TASK_ name labels a job given to runOnOtherThread, and the matching ACTION_ name is
     * what onReceive looks for on the result intent. TAG_HEAD marks the head-photo load so its
     * completion can be told apart from list image loads.
     */
    private final String TASK_GET_SAY_DATA = "TASK_GET_SAY_DATA";
    private final String ACTION_GET_SAY_DATA = "ACTION_GET_SAY_DATA";
    private final String TAG_HEAD = "tag_head";

    private final String TASK_MOM_TALK_LIST = "TASK_MOM_TALK_LIST";
    private final String ACTION_FETCH_MOM_TALK_LIST = "ACTION_FETCH_MOM_TALK_LIST";

    private final String TASK_SAVE_POST_STATUS = "TASK_SAVE_POST_STATUS";
    private final String ACTION_SAVE_POST_STATUS = "ACTION_SAVE_POST_STATUS";

    private final String TASK_DELETE_POST = "TASK_DELETE_POST";
    private final String ACTION_DELETE_POST = "ACTION_DELETE_POST";

    private final String TASK_CARE_ABOUT = "TASK_CARE_ABOUT";
    private final String ACTION_CARE_ABOUT = "ACTION_CARE_ABOUT";

    private final String TASK_COMMENT = "TASK_COMMENT";
    private final String ACTION_COMMENT = "ACTION_COMMENT";
    /**
     * Kept in a field rather than a local so the delete dialog's button listeners, which only get
     * this fragment, can reach it after showDeleteDialog returns.
     */
    PopupDialog dialog = null;

    /**
     * Puts the post in the arguments Bundle under MyPostDto.TAG; because it is Parcelable, it
     * survives fragment re-creation along with the arguments.
     */
    public static MomTalkFragment newInstance(MyPostDto myPostDto) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MyPostDto.TAG, myPostDto);
        MomTalkFragment momTalkFragment = new MomTalkFragment();
        momTalkFragment.setArguments(bundle);

        return momTalkFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mom_talk;
    }

    /**
     * Passes false as the adapter's third flag, whereas the delete result passes true with a null
     * item.
     */
    private void updateItem(int select, MomTalkDto dto) {
        momTalkAdapter.updateItem(select, dto, false);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it; only the
     * cancel and OK buttons act. The OK listener carries postId, so the id is fixed when the
     * dialog opens.
     */
    void showDeleteDialog(Activity activity, String postId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_momtalk, null);
        view.findViewById(R.id.update_btn_cancel).setOnClickListener(new MomTalkDismissListener(this));
        view.findViewById(R.id.update_btn_ok).setOnClickListener(new MomTalkConfirmListener(this, postId));
        dialog = new PopupDialog(activity);
        dialog.setCancelable(false);

        dialog.setContentView(view);

        dialog.setDimAmount(0.5f);
        dialog.show();
    }

    /**
     * Checks run in a fixed order: network first, then login, then non-blank text, where
     * whitespace-only input counts as empty. Only when all pass is the task started and the
     * progress dialog shown; the dialog's cancel listener is attached there.
     */
    void sendComment(CommentEntity comment) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else if (userId == null) {
            startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        } else if (sayContentEdit.getText() == null
                || sayContentEdit.getText().toString().trim().isEmpty()) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_toast_comment_not_empty));
        } else {
            runOnOtherThread(TASK_COMMENT, new SavePostTask(this, comment));
            showProgressDialog(getString(R.string.dialog_hold_on), new CommentCancelListener(this));
        }
    }

    /**
     * Same network gate as the other server actions; the row to remove is taken from
     * selectedPosition when the result arrives.
     */
    void deletePost(String postId) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else {
            runOnOtherThread(TASK_DELETE_POST, new DeletePostTask(this, postId));
            showProgressDialog(getString(R.string.dialog_hold_on), new DeletePostCancelListener(this));
        }
    }

    /**
     * Sends the post id and the requested lock flag; on success onReceive reloads just the
     * selected post through loadSayData rather than the whole list.
     */
    void savePostStatus(String postId, boolean isLocked) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else {
            runOnOtherThread(TASK_SAVE_POST_STATUS, new SavePostStatusTask(this, postId, isLocked));
            showProgressDialog(getString(R.string.dialog_hold_on), new SavePostStatusCancelListener(this));
        }
    }

    /**
     * When the post's creator id equals the current userId, the user's own settings screen is
     * stacked over this fragment. Any other author opens their homepage activity with id, nickname
     * and icon path.
     */
    void openAuthorProfile(MomTalkDto talk) {
        if (talk.getCreaterid().equals(userId)) {
            if (userId == null) {
                Intent intent = new Intent(context, LoginModuleActivity.class);
                context.startActivity(intent);
            } else {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.add(R.id.fragment_container, new PersonSettingFragment());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else {
            OtherBeanMomHomepageActivity.start(getActivity(), talk.getCreaterid(), talk.getNickname(),
                    talk.getIconpath());
        }
    }

    /**
     * The parameter shadows the userId field, so the task gets the id of the user to follow, not
     * the logged-in user.
     */
    void careAbout(String userId) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else {
            runOnOtherThread(TASK_CARE_ABOUT, new CareAboutTask(this, userId));
            showProgressDialog(getString(R.string.dialog_hold_on), new CareAboutCancelListener(this));
        }
    }

    public void setReplyHintForComment(MomTalkDto.Commentlist comment) {
        sayContentEdit.setHint("@" + comment.getNickname() + ":");
    }

    public void setReplyHint(MomTalkDto talk) {
        sayContentEdit.setHint("@" + talk.getNickname() + ":");
    }

    /**
     * state 为 true 时隐藏 “+”，否则显示
     */
    private void setAddButtonVisible(boolean state) {
        if (state) {
            addTalkLayout.setVisibility(View.GONE);
        } else {
            addTalkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the existing post to the editor fragment; it is added over this one and put on the
     * back stack, so Back returns here and triggers onHiddenChanged(false).
     */
    final void openNewSay(MomTalkDto talk) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else if (userId == null) {
            startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        } else {
            CrashLogger.log("dev_user", "savePostTask() --> 编辑豆妈说");
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(R.id.fragment_container, BeanmomSayNewWantToSayFragment.newInstanceWithDto(userId, talk));
            transaction.addToBackStack(null);
            transaction.commit();

        }

    }

    /**
     * Same gating and stacking as openNewSay, but opens the forwarding screen for the given post.
     */
    final void forwardSay(MomTalkDto talk) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else if (userId == null) {
            startActivity(new Intent(getActivity(), LoginModuleActivity.class));
        } else {
            CrashLogger.log("dev_user", "forwardTask() --> 转发豆妈说");
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(R.id.fragment_container, BeanmomSayForwardSayFragment.createWithTalk(userId, talk));
            transaction.addToBackStack(null);
            transaction.commit();

        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must come first, because the adapter below is built with this context.
        context = getContext();
        bitmapLoader = new BitmapLoader(this, 0.125f);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        adapterCallback = new MomTalkAdapterListener(this);
        momTalkAdapter = new MomTalkAdapter(context, getBroadcastComponent(), false, userId, adapterCallback);
        userDao = new UserDao(getActivity());
        // userId is read here, after the adapter has been created with the field's current value.
        userId = userDao.getUserId();
        momTalkDao = new MomTalkDao(this.getActivity());

        replyComment = new CommentEntity();
        hideInputMethod();
        backButton.setOnClickListener(this);
        titleView.setText(getString(R.string.mom_talk));
        titleView.setOnClickListener(this);
        photoView.setImageResource(R.drawable.img_default_photo);
        photoView.setOnClickListener(this);
        // Needs userDao and userId, which is why it runs after both are set above.
        loadHeadPhoto();
        pullListView = (PullListView) rootView.findViewById(R.id.mom_talk_list);
        pullListView.getListView().setOnScrollListener(scrollListener);
        pullListView.getListView().setOnTouchListener(touchListener);
        pullListView.setOnPullListChangeListener(pullListener);
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        // A cache color hint of 0 is transparent, which avoids a solid background flashing behind
        // rows while the list scrolls.
        pullListView.getListView().setCacheColorHint(0);
        pullListView.getListView().setDivider(null);
        pullListView.getListView().setAdapter(momTalkAdapter);
        momTalkAdapter.notifyDataSetChanged();

        pullListView.toDelayRefresh(200L);

        addButton.setOnClickListener(this);
        sayContentEdit.setOnEditorActionListener(this);
        sendButton.setOnClickListener(new MomTalkClickListener(this));

    }

    /**
     * Returns true, consuming the back press, only while the reply box is showing; closing the box
     * is the first thing Back does, and a second press falls through to the default handling.
     */
    @Override
    public boolean handleBackPress() {
        boolean handled = false;
        if (sayContentLayout.getVisibility() == View.VISIBLE) {
            resetReplyInput();
            handled = true;
        }
        return handled;
    }

    /**
     * Makes the field focusable again before requesting focus, then raises the soft keyboard so
     * the user can type at once.
     */
    public void showReplyBox() {
        sayContentLayout.setVisibility(View.VISIBLE);
        sayContentEdit.setFocusable(true);
        sayContentEdit.setFocusableInTouchMode(true);
        sayContentEdit.requestFocus();

        showKeyboard();
    }

    /**
     * Clears text, restores the default hint and drops the reply target, so the next reply starts
     * fresh whether the last one was sent or abandoned.
     */
    final void resetReplyInput() {
        replyComment = new CommentEntity();
        sayContentEdit.setText(null);
        sayContentEdit.setHint(getString(R.string.hint_reply));
        sayContentLayout.setVisibility(View.GONE);
    }

    /**
     * Names this class as the component; loadHeadPhoto and the adapter put it on their intents so
     * results are routed back to onReceive here.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), MomTalkFragment.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_favor_back:
                hideKeyboard(v);
                // Pops one stacked fragment if any exist; otherwise this is the bottom screen, so
                // the whole activity finishes.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_mom_photo:
                CrashLogger.log("dev_user", "hrtrTv --> 我的豆妈说");
                // Opens the current user's own post homepage over this fragment; Back returns here
                // via the back stack.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.add(R.id.fragment_container, SelfBeanmomSayHomepageFragment.newInstance(userId));
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.iv_add_mom_talk:
                // Creating a post requires login, so a null userId sends the user to the login
                // screen instead.
                if (userId == null) {
                    startActivity(new Intent(getActivity(), LoginModuleActivity.class));
                } else {
                    CrashLogger.log("dev_user", "iv_add_mom_talk --> 新建豆妈说 userId = " + userId);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.hide(this);
                    ft.add(R.id.fragment_container, BeanmomSayNewWantToSayFragment.newInstance(userId));
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;
            default:
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            hideKeyboard(v);
            sendComment(replyComment);
        }
        // Returns false even after handling IME_ACTION_SEND, so the event is not marked as
        // consumed.
        return false;
    }

    /**
     * Runs when a stacked screen is popped and this fragment is shown again; login state or the
     * profile photo may have changed meanwhile, so the user, photo and list are all reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUser();
            loadHeadPhoto();
            pullListener.onRefresh();
        }
    }

    /**
     * RESULT_CODE defaults to 1 in every branch below, so an intent without it is treated as a
     * failure, and only 0 means success. A non-empty MSG extra is shown inside the failure text;
     * otherwise a generic no-response message is used.
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        String what = intent.getAction();
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(what)) {
            // Matches the tag set in loadHeadPhoto, so only the head-photo load updates photoView.
            if (TAG_HEAD.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                photoView.setImageBitmap(bitmap);
            }
            // Images for list rows are bound by the adapter, so a completed load only asks it to
            // rebind.
            if ("TAG_POST_PICTURE".equals(intent.getStringExtra("tag"))) {
                momTalkAdapter.notifyDataSetChanged();
            } else if ("TAG_COMMENT_ICON".equals(intent.getStringExtra("tag"))) {
                momTalkAdapter.notifyDataSetChanged();
            } else if ("TAG_COMMENT_PHOTO".equals(intent.getStringExtra("tag"))) {
                momTalkAdapter.notifyDataSetChanged();
            }
        } else if (ACTION_FETCH_MOM_TALK_LIST.equals(what)) {
            Log.d("test", "finish refresh or load----------");
            // Passing false shows the "+" layout once a list result arrives, whether it succeeded
            // or failed.
            setAddButtonVisible(false);
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    ArrayList<MomTalkDto> talks = (ArrayList<MomTalkDto>) intent.getSerializableExtra(MomTalkDto.TAG);
                    // A refresh replaces the adapter's items, while load-more appends them; either
                    // way the flag is cleared and the matching finish call ends the list's
                    // spinner.
                    if (isRefreshing) {
                        setRefreshing(false);
                        pullListView.refreshFinish();
                        momTalkAdapter.setItems(talks);
                    } else if (isLoadingMore) {
                        isLoadingMore = false;
                        pullListView.loadFinish();
                        momTalkAdapter.addItems(talks);
                    }
                    break;
                default:

                    // On failure the spinner is still stopped and the flag cleared, so the user
                    // can pull again.
                    if (isRefreshing) {
                        setRefreshing(false);
                        pullListView.refreshFinish();

                    } else if (isLoadingMore) {

                        isLoadingMore = false;

                        pullListView.loadFinish();

                    }
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (ACTION_SAVE_POST_STATUS.equals(what)) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    loadSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (ACTION_DELETE_POST.equals(what)) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // On success the adapter gets null with true for the row at selectedPosition.
                    momTalkAdapter.updateItem(selectedPosition, null, true);
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (ACTION_CARE_ABOUT.equals(what)) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    loadSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (ACTION_COMMENT.equals(what)) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    resetReplyInput();
                    hideKeyboard(sayContentEdit);

                    // After a sent comment the keyboard is hidden and the window is switched to
                    // pan mode before the selected post is reloaded.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                    loadSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (ACTION_GET_SAY_DATA.equals(what)) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    MomTalkDto talk = (MomTalkDto) intent.getSerializableExtra(MomTalkDto.TAG);
                    // Replaces only the row at selectedPosition with the freshly fetched post
                    // instead of reloading the list.
                    updateItem(selectedPosition, talk);
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        }
    }

    /**
     * An empty photo URL in the cached user info shows the default picture. Otherwise loadThumb
     * returns a bitmap to show now, and the tagged intent lets onReceive set the finished image
     * when ACTION_LOAD_COMPLETELY comes back.
     */
    private void loadHeadPhoto() {
        if (TextUtils.isEmpty(userDao.getCachedUserInfo(userId).getPhotoUrl())) {
            photoView.setImageResource(R.drawable.img_default_photo);
        } else {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setComponent(getBroadcastComponent());
            broadcastIntent.putExtra("tag", TAG_HEAD);
            Bitmap bitmap = bitmapLoader.loadThumb(broadcastIntent, userDao.getCachedUserInfo(userId).getPhotoUrl());
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a new UserDao from the current activity before reading the id, so a login or logout
     * done on another screen is picked up.
     */
    private void loadUser() {
        userDao = new UserDao(getActivity());
        userId = userDao.getUserId();
    }

    /**
     * Starts the list fetch with no network check of its own; its result arrives as
     * ACTION_FETCH_MOM_TALK_LIST.
     */
    final void refreshList() {
        runOnOtherThread(TASK_MOM_TALK_LIST, new FetchMomTalkListTask(this));
    }

    /**
     * Used after lock-status, follow and comment succeed; its result updates the row at
     * selectedPosition, and when offline it only shows a toast.
     */
    private void loadSayData() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));

        } else {
            runOnOtherThread(TASK_GET_SAY_DATA, new GetSayDataTask2(this));
        }
    }
}
