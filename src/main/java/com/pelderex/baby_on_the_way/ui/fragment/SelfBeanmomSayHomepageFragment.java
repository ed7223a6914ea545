/*
 * A user's profile homepage with a header and a pull-to-refresh list of that user's posts. The
 * header shows the cover, avatar and name, plus either follow and fan counts (own page) or a
 * follow-status button (another user's page). initViews decides which by comparing the stored user
 * id with the "targetId" argument, then wires the header and list. Each network operation runs
 * through runOnOtherThread under a task name, and onReceive compares incoming Intent actions
 * against the matching action constants to update the header, the adapter, dialogs or the comment
 * box. Compose, forward and edit screens are added on top while this fragment is hidden on the
 * back stack, and onHiddenChanged reloads when it shows again. The cover change runs pick,
 * MediaStore insert, crop, scale, display and upload in that order.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.BitmapUtils2;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.StatisticsHelper;
import com.pelderex.baby_on_the_way.util.ToastUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.CommentEntity;
import com.pelderex.baby_on_the_way.dto.MomSummaryDto;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;

import java.io.File;
import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.RoundImageButton;

/**
 * Also acts as the click listener for the title bar's back, right and name views and as the editor
 * listener that sends a comment on the keyboard's send action.
 */
public class SelfBeanmomSayHomepageFragment extends BaseFragment implements
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Simple class name, usable as a fragment tag or log label.
     */
    public static final String TAG = SelfBeanmomSayHomepageFragment.class.getSimpleName();

    /**
     * Each annotation names a view id as a string; initViews calls methods on these fields
     * directly, so they must be filled before initViews runs.
     */
    @ViewInject(id = "ll_title")
    private LinearLayout titleLayout;
    @ViewInject(id = "title_bar_btn_back")
    private ImageButton backButton;
    @ViewInject(id = "title_bar_text_name")
    private TextView titleText;
    @ViewInject(id = "title_bar_btn_right")
    private ImageButton rightButton;

    // 评论文字编辑区
    @ViewInject(id = "ll_say_content")
    private LinearLayout sayContentLayout;
    /**
     * The input that sendComment checks for blank text and that the reply hints and the reset
     * write into.
     */
    @ViewInject(id = "et_say_content")
    EditText sayEditText;
    @ViewInject(id = "tv_send")
    private TextView sendText;

    /**
     * Stores the viewed user's id under "targetId", which initViews reads back with
     * getArguments(); creating the fragment any other way leaves getArguments() null there.
     */
    public static SelfBeanmomSayHomepageFragment newInstance(String otherUserId) {
        SelfBeanmomSayHomepageFragment fragment = new SelfBeanmomSayHomepageFragment();
        Bundle args = new Bundle();
        args.putString("targetId", otherUserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in initViews bound to this fragment, and its cache is cleared in onDestroyView.
     */
    private BitmapLoader bitmapLoader;
    // 两个Header头中的控件
    private ImageView coverImage;
    /**
     * The bitmap decoded from the cropped image; kept so recycleBitmaps can free it before a new
     * crop is loaded and when the view is destroyed.
     */
    private Bitmap originalCover;
    /**
     * originalCover resized to the cover view's current width and height, which is the bitmap
     * actually shown after a crop.
     */
    Bitmap scaledCover;
    private RoundImageButton avatarButton;
    private LinearLayout myTalkHeadLayout;
    private LinearLayout otherTalkHeadLayout;
    private TextView fansLabel;// 粉丝
    TextView fansCountText;// 粉丝数
    private TextView concernLabel;// 关注
    TextView concernCountText;// 关注数
    TextView concernStatusText;// 关注状态
    private TextView nameText;
    private TextView sayCountText;
    /**
     * Header row and posts live in this widget's inner ListView, so list position 0 is the header
     * view added in initViews.
     */
    PullListView pullListView;
    /**
     * Built for targetUserId with adapterListener, so row actions reach this fragment's follow,
     * delete, like and comment methods.
     */
    com.pelderex.baby_on_the_way.adapter.MomTalkAdapter momTalkAdapter;

    private TextView emptyText;

    private Context appContext;

    private UserInfoDto userInfo;
    UserDao userDao;
    /**
     * Null or empty when nobody is logged in; login-gated actions compare it with null and send
     * the user to the login screen instead.
     */
    String myUserId;
    /**
     * Id of the user whose page this is, taken from the "targetId" argument.
     */
    String targetUserId;
    MomTalkDao momTalkDao;
    MomSummaryDto summary;
    /**
     * Stays false unless myUserId is non-empty and equals targetUserId; it selects the header
     * variant, the title text and whether the cover, avatar and right button react to clicks.
     */
    boolean isSelf;
    /**
     * Set while a pull-down refresh is pending; onReceive then replaces the list contents and ends
     * the refresh animation.
     */
    boolean isRefreshing = false;
    /**
     * Set while a load-more is pending; onReceive appends items instead. When both flags are set,
     * the refresh branch in onReceive is checked first.
     */
    boolean isLoadingMore = false;// 是否加载更多
    /**
     * Page index of the list, counted from 1.
     */
    int page = 1;// 从1开始

    /**
     * Re-reads the logged-in user id and its cached info; onHiddenChanged calls it first so a
     * login or logout made on another screen is picked up before the header is refetched.
     */
    private void loadUserData() {
        userDao = new UserDao(getActivity());
        myUserId = userDao.getUserId();
        userInfo = userDao.getCachedUserInfo(myUserId);
    }

    private MomTalkActionListener adapterListener;

    /**
     * Each listener below is built at field initialization with this fragment, so it can read and
     * call the fragment's package-visible members.
     */
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    private View.OnTouchListener touchListener = new HomepageTouchListener(this);

    /**
     * Package-visible, so code outside this class can reach it through the fragment.
     */
    PictureViewListener dataListener = new SayHomepageHolder(this);

    private View.OnClickListener clickListener = new ProfileClickListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_beanmom_say_mine_say_homepage;
    }

    /**
     * Names this fragment class as a component. It is passed to the adapter and set on the Intents
     * handed to bitmapLoader, so load-complete Intents carrying a "tag" extra arrive in onReceive.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(),
                SelfBeanmomSayHomepageFragment.class);
    }

    /**
     * Setup runs in a fixed order. Ids and the self/other decision come first, because the header
     * variant, listener wiring and first relation fetch all depend on isSelf. The adapter is set
     * on the list only after the header view is added.
     */
    @Override
    protected void initViews() {
        bitmapLoader = new BitmapLoader(SelfBeanmomSayHomepageFragment.this,
                0.125f);

        appContext = getContext();
        userDao = new UserDao(getActivity());
        myUserId = userDao.getUserId();
        // Throws if the fragment was not created through newInstance, because getArguments() would
        // be null.
        targetUserId = getArguments().getString("targetId");
        // The isEmpty check keeps a missing login from counting as "self". For example, a null
        // myUserId with target "42" leaves isSelf false, and so does "7" with "42".
        if (!TextUtils.isEmpty(myUserId) && myUserId.equals(targetUserId)) {
            isSelf = true;
        }
        // Records a visit to the own page or to another user's page.
        if (isSelf) {
            StatisticsHelper.statVisitMyMomTalk(this.getContext());
        } else {
            StatisticsHelper.statVisitOtherMomTalk(this.getContext());
        }

        // An empty summary and reply comment are created up front so refreshHeader and sendComment
        // never see null before the first server result.
        momTalkDao = new MomTalkDao(appContext);
        replyComment = new CommentEntity();
        summary = new MomSummaryDto();
        adapterListener = new MomTalkActionListener(this);
        momTalkAdapter = new com.pelderex.baby_on_the_way.adapter.MomTalkAdapter(
                appContext, getBroadcastComponent(), true, targetUserId,
                adapterListener);

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        // Found in the fragment's root layout, not in the header.
        emptyText = (TextView) rootView
                .findViewById(R.id.tv_my_say_empty);

        // Inflated with no parent and added to the list below as a header, so it scrolls with the
        // posts.
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_header_beanmom_say_title, null);

        coverImage = (ImageView) headerView.findViewById(R.id.iv_my_bg);
        avatarButton = (RoundImageButton) headerView
                .findViewById(R.id.ib_my_photo);
        myTalkHeadLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_my_talk_head);
        otherTalkHeadLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_other_talk_head);

        fansLabel = (TextView) headerView.findViewById(R.id.tv_my_fans);
        fansCountText = (TextView) headerView.findViewById(R.id.tv_my_fans_num);
        concernLabel = (TextView) headerView.findViewById(R.id.tv_my_concern);
        concernCountText = (TextView) headerView
                .findViewById(R.id.tv_my_concern_num);
        concernStatusText = (TextView) headerView
                .findViewById(R.id.tv_concern_status);
        nameText = (TextView) headerView.findViewById(R.id.tv_my_name);
        sayCountText = (TextView) headerView.findViewById(R.id.tv_my_num_say);

        // These five header views all go to clickListener; only the views for the current page
        // variant are shown by setOwnHeaderVisible.
        fansLabel.setOnClickListener(clickListener);
        fansCountText.setOnClickListener(clickListener);
        concernLabel.setOnClickListener(clickListener);
        concernCountText.setOnClickListener(clickListener);
        concernStatusText.setOnClickListener(clickListener);

        // On another user's page the compose button is made INVISIBLE, which keeps its space in
        // the title bar. Only the owner's cover and avatar accept clicks to change them.
        if (!isSelf) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setOnClickListener(this);
            // 点击切换大封面
            coverImage.setOnClickListener(clickListener);
            // 点击切换头像
            avatarButton.setOnClickListener(clickListener);
        }

        // Shows the own-page block (counts) or the other-user block (follow status), never both.
        setOwnHeaderVisible(isSelf);
        // 根据用户状态更新关注按钮.
        if (null != myUserId && null != targetUserId) {

            // Runs only when both ids are non-null; on success onReceive calls refreshHeader with
            // the fetched summary.
            fetchUserRelate();
        }
        // The header must be added before setAdapter, which older Android versions require for
        // ListView headers.
        pullListView = (PullListView) rootView
                .findViewById(R.id.lv_my_say_content);
        pullListView.setOnPullListChangeListener(pullListener);
        pullListView.getListView().setDivider(null);
        pullListView.getListView().setCacheColorHint(0);
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().addHeaderView(headerView);
        pullListView.getListView().setAdapter(momTalkAdapter);
        pullListView.getListView().setOnScrollListener(scrollListener);
        pullListView.getListView().setOnTouchListener(touchListener);
        // Asks the widget for a refresh after 200 ms; the result reaches onReceive under
        // fetchMomTalkListAction.
        pullListView.toDelayRefresh(200L);

        sayEditText.setOnEditorActionListener(this);

        // The send label gets its own listener, separate from the keyboard's send action handled
        // in onEditorAction.
        sendText.setOnClickListener(new SayHomepageClickListener(this));

    }

    /**
     * Back first closes an open comment box and consumes the press (true); otherwise false lets
     * normal back handling run.
     */
    @Override
    public boolean handleBackPress() {
        if (View.VISIBLE == sayContentLayout.getVisibility()) {
            resetCommentInput();
            return true;
        }
        return false;
    }

    /**
     * With no network it only shows a toast. Otherwise it starts FetchUserRelateTask2 under
     * personRelateTask; the result is handled under fetchUserRelateAction, where a failure also
     * pops the back stack.
     */
    public void fetchUserRelate() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(personRelateTask, new FetchUserRelateTask2(SelfBeanmomSayHomepageFragment.this));
        }
    }

    /**
     * Only the refresh flag has a setter; isLoadingMore is written directly.
     */
    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }

    /**
     * True only when the header (position 0) is first, the list has at least one row, and that
     * row's top edge sits at 0. For example, a list scrolled 10 px into the header gives a top of
     * -10 and returns false.
     */
    public boolean isListAtTop(ListView listView) {
        return (listView.getFirstVisiblePosition() == 0)
                && (listView.getCount() > 0)
                && (listView.getChildAt(0) != null)
                && (listView.getChildAt(0).getTop() == 0);
    }


    /**
     * Relies on hide/show transactions: the compose, forward and edit screens hide this fragment
     * rather than replacing it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // This reloads only on show, which is how returning from an added fragment reloads
        // the header, counts and list. It is skipped when no user was logged in at setup.
        if (!hidden && myUserId != null) {
            CrashLogger.log("devlog1", "onHiddenChanged()--关注人数，粉丝人数，豆妈说数量");
            // The user data is reloaded first so that fetchUserRelate and the header use the
            // current login. refreshHeader then redraws from the summary already held, and
            // onRefresh reloads the list through the same path as a pull-down.
            loadUserData();
            fetchUserRelate();
            refreshHeader();
            pullListener.onRefresh();
        }
    }

    /**
     * Index of the list item that delete and single-post results apply to. onReceive reads it when
     * those results arrive, so it must still name the item the pending request was made for.
     */
    int position;

    /**
     * A new CommentEntity drops any reply target of the previous comment. The text is cleared, the
     * default reply hint is restored and the box is hidden, which is also what handleBackPress
     * relies on.
     */
    private void resetCommentInput() {
        replyComment = new CommentEntity();
        sayEditText.setText(null);
        sayEditText.setHint(getString(R.string.hint_reply));
        sayContentLayout.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two header blocks is visible for either argument.
     */
    private void setOwnHeaderVisible(boolean isOwn) {
        if (isOwn) {
            myTalkHeadLayout.setVisibility(View.VISIBLE);
            otherTalkHeadLayout.setVisibility(View.GONE);
        } else {
            myTalkHeadLayout.setVisibility(View.GONE);
            otherTalkHeadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the cover upload's progress dialog, both when the upload starts and on every
     * progress update.
     */
    private DialogInterface.OnCancelListener cancelListener = new PersonInfoCancelListener(this);

    /**
     * The request codes below are compile-time constants so they can serve as case labels in
     * onActivityResult; 1000, 1001 and 1002 must stay distinct.
     */
    private final int pendingCode = 1;
    private final int pickImageRequest = 1000;
    private final int cropImageRequest = 1001;
    private boolean hasPendingUpload = false;
    /**
     * Content URI of the picked image after it is inserted into MediaStore. It is the crop input
     * and the crop output, and it must be non-null before the crop result is read.
     */
    Uri cropUri = null;
    private final int loginRequest = 1002;

    /**
     * Called right after a new cover is shown. It starts SaveUserInfoBgTask and opens a progress
     * dialog that onReceive rewrites as progress Intents tagged headBgSaveTag arrive, and closes
     * on saveUserInfoBgAction.
     */
    private void uploadCover() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(personInfoBgTask, new SaveUserInfoBgTask(SelfBeanmomSayHomepageFragment.this));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    cancelListener);
        }
    }

    /**
     * Task names are passed to runOnOtherThread; action strings are compared with incoming Intent
     * actions in onReceive, so each pair must match what the matching task sends back.
     */
    private final String personInfoBgTask = "TASK_PERSON_INFO_BG";
    private final String saveUserInfoBgAction = "ACTION_SAVE_USER_INFO_BG";

    /**
     * Tag carried by upload-progress Intents for the cover upload.
     */
    private final String headBgSaveTag = "tag_head_bg_save";

    private final String personRelateTask = "TASK_PERSON_RELATE";
    private final String fetchUserRelateAction = "ACTION_FETCH_USER_RELATE";

    /**
     * Tags put on the bitmap loader's Intents so onReceive can tell the avatar result from the
     * cover result.
     */
    private final String headTag = "tag_head";
    private final String headBgShowTag = "tag_head_bg_show";

    private final String fetchMomTalkListTask = "TASK_MOM_TALK_LIST";
    private final String fetchMomTalkListAction = "ACTION_FETCH_MOM_TALK_LIST";// 豆妈说列表

    /**
     * Not referenced in this class.
     */
    private final String postIconTag = "TAG_POST_ICON";
    private final String postPictureTag = "TAG_POST_PICTURE";

    private final String followTask = "TASK_FOLLOW";
    private final String followAction = "ACTION_FOLLOW";

    private final String cancelFollowTask = "TASK_CANCEL_FOLLOW";
    private final String cancelFollowAction = "ACTION_CANCEL_FOLLOW";

    private final String savePostStatusTask = "TASK_SAVE_POST_STATUS";
    private final String savePostStatusAction = "ACTION_SAVE_POST_STATUS";

    private final String deletePostTask = "TASK_DELETE_POST";
    private final String deletePostAction = "ACTION_DELETE_POST";

    private final String careAboutTask = "TASK_CARE_ABOUT";
    private final String careAboutAction = "ACTION_CARE_ABOUT";

    private final String commentTask = "TASK_COMMENT";
    private final String commentAction = "ACTION_COMMENT";

    /**
     * 当前评论
     */
    public CommentEntity replyComment;

    public void showReplyHint(MomTalkDto.Commentlist commentlist) {
        sayEditText.setHint("@" + commentlist.getNickname() + ":");
    }

    public void showReplyHint(MomTalkDto momTalk) {
        sayEditText.setHint("@" + momTalk.getNickname() + ":");
    }

    private final String getSayDataTask = "TASK_GET_SAY_DATA";

    private final String getSayDataAction = "ACTION_GET_SAY_DATA";// 单条说

    /**
     * The right button is only wired on the owner's page, so its case runs only there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                CrashLogger.log("devlog1", "case R.id.title_bar_btn_back");
                hideKeyboard(v);
                // If this page was opened through a back-stack transaction, popping returns to the
                // previous fragment; otherwise it is the activity's only content and the activity
                // is finished.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.title_bar_btn_right:
                CrashLogger.log("devlog1", "case R.id.title_bar_btn_right");
                hideKeyboard(v);
                // A user who is not logged in goes to the login screen instead of the compose
                // screen.
                if (null == myUserId) {
                    // 跳转至登录模块
                    Intent intent = new Intent(getActivity(),
                            LoginModuleActivity.class);
                    startActivity(intent);
                } else {
                    // The compose fragment is added on top and this one is hidden, not removed, so
                    // its views and list survive. Back later shows it again and triggers
                    // onHiddenChanged(false).
                    FragmentTransaction transaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_container,
                            BeanmomSayNewWantToSayFragment
                                    .newInstance(myUserId));
                    transaction.hide(SelfBeanmomSayHomepageFragment.this);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            case R.id.title_bar_text_name:
                // Tapping the title scrolls the list back to its start.
                pullListView.getListView().setSelection(0);
                pullListView.getListView().setSelectionAfterHeaderView();
                break;
        }
    }

    /**
     * Builds a non-cancelable delete confirmation. The cancel button dismisses it, and the confirm
     * button carries the postId into DialogItemClickListener.
     */
    void showDeleteDialog(Activity activity, String postId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_momtalk, null);
        view.findViewById(R.id.update_btn_cancel).setOnClickListener(
                new DismissDialogClickListener2(this));

        view.findViewById(R.id.update_btn_ok).setOnClickListener(
                new DialogItemClickListener(this, postId));
        // Kept in the deleteDialog field so the button listeners, which receive this fragment, can
        // reach the dialog.
        deleteDialog = new PopupDialog(activity);
        deleteDialog.setCancelable(false);
        deleteDialog.setContentView(view);
        deleteDialog.setDimAmount(0.5f);
        deleteDialog.show();

    }

    PopupDialog deleteDialog = null;

    /**
     * 转发豆妈说
     */
    void forwardMomTalk(MomTalkDto mySayEntity) {
        // Checks network, then login, then adds the forward screen with the post. forwardMomTalk,
        // editMomTalk and sendComment all use this order, so an offline user who is not logged in
        // sees only the network toast.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else if (null == myUserId) {
            // 跳转至登录模块
            Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
            startActivity(intent);
        } else {
            CrashLogger.log("devlog1", "forwardTask() --> 转发豆妈说");
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            transaction.hide(SelfBeanmomSayHomepageFragment.this);
            transaction.add(R.id.fragment_container, BeanmomSayForwardSayFragment
                    .createWithTalk(myUserId, mySayEntity));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * 编辑豆妈说
     *
     * @param mySayEntity
     */
    void editMomTalk(MomTalkDto mySayEntity) {
        // Same gate order as forwarding; the compose fragment is opened with the existing post so
        // it can be edited.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else if (null == myUserId) {
            // 跳转至登录模块
            Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
            startActivity(intent);
        } else {
            CrashLogger.log("devlog1", "savePostTask() --> 编辑豆妈说");
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            transaction.hide(SelfBeanmomSayHomepageFragment.this);
            transaction
                    .add(R.id.fragment_container, BeanmomSayNewWantToSayFragment
                            .newInstanceWithDto(myUserId, mySayEntity));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * On success onReceive calls fetchUserRelate, so the follow button is redrawn from the
     * server's status rather than toggled locally.
     */
    void followUser(String userId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(followTask, new FollowRunnable(SelfBeanmomSayHomepageFragment.this, userId));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new CareAboutCancelListener2(this));
        }
    }

    // 取消关注
    void cancelFollow(String userid) {
        // Mirrors followUser with the cancel-follow task; success also refetches the relation.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(cancelFollowTask, new CancelFollowRunnable(SelfBeanmomSayHomepageFragment.this, userid));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new CareAboutDialogCancelListener(this));
        }
    }

    /**
     * On success onReceive removes the adapter item at position, so position must point at this
     * post's row.
     */
    final void deletePost(final String postId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(deletePostTask, new DeletePostRunnable(SelfBeanmomSayHomepageFragment.this, postId));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new DeletePostCancelListener2(this));
        }
    }

    /**
     * On success onReceive refetches that single post to redraw its row.
     */
    final void careAbout(final String topicId) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(careAboutTask, new CareAboutRunnable(SelfBeanmomSayHomepageFragment.this, topicId));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new CareAboutRetryCancelListener(this));
        }
    }

    /**
     * Shows the comment box and forces focus into the input before opening the keyboard; without
     * focus the keyboard would have no target.
     */
    public void showCommentInput() {
        sayContentLayout.setVisibility(View.VISIBLE);
        sayEditText.setFocusable(true);
        sayEditText.setFocusableInTouchMode(true);
        sayEditText.requestFocus();
        showKeyboard();
    }

    void sendComment(CommentEntity commentEntity) {
        // Checks are made in order: network, then login, then non-blank text. For example, "   "
        // trims to "" and only shows the not-empty toast.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else if (null == myUserId) {
            Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
            startActivity(intent);
        } else if (sayEditText.getText() == null
                || sayEditText.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(getActivity(), getString(R.string.bbs_toast_comment_not_empty));
        } else {
            // On success onReceive clears and hides the input, hides the keyboard, sets the window
            // to pan mode and refetches the post.
            runOnOtherThread(commentTask, new CommentRunnable(
                    SelfBeanmomSayHomepageFragment.this, commentEntity));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new CommentCancelListener2(this));
        }
    }

    /**
     * The like flag is passed through to SavePostStatusRunnable; on success the post is refetched.
     */
    void savePostStatus(String postId, boolean like) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(savePostStatusTask, new SavePostStatusRunnable(SelfBeanmomSayHomepageFragment.this, postId, like));
            showProgressDialog(getString(R.string.dialog_hold_on),
                    new SavePostStatusCancelListener2(this));
        }
    }

    /**
     * Last percentage shown in the upload dialog, used to skip small changes.
     */
    private long uploadProgress = 0;

    /**
     * Frees the cover bitmaps and the loader cache together with the view that displayed them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recycleBitmaps();
        bitmapLoader.clearCache();
    }

    /**
     * Handles three request codes: picking an image starts a crop, a finished crop becomes the new
     * cover, and a login result of 1 refetches the relation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case pickImageRequest:
                if (resultCode == Activity.RESULT_OK) {

                    // The picker returns a list of paths; only the first is used.
                    ArrayList<String> files = data
                            .getStringArrayListExtra("result_extra_path_list");

                    File file = new File(files.get(0));
                    String picturePath = file.getAbsolutePath();

                    Bitmap resizeBitmap = BitmapFactory
                            .decodeFile(picturePath);
                    // Inserting the decoded image into MediaStore gives a content URI that the
                    // crop activity can open. insertImage returns null when the insert fails, and
                    // the case then ends without a crop.
                    String insertedUri = MediaStore.Images.Media.insertImage(
                            getContext().getContentResolver(), resizeBitmap, "",
                            "");
                    if (insertedUri == null) {
                        break;
                    }
                    cropUri = Uri.parse(insertedUri);
                    // The crop asks for a 3:1 region output at 600 x 200 as JPEG. The result is
                    // written back to cropUri, which the crop case below reads.
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(cropUri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 3);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 600);
                    cropIntent.putExtra("outputY", 200);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    cropIntent.putExtra("noFaceDetection", true);
                    cropIntent.putExtra("output", cropUri);
                    cropIntent.putExtra("return-data", true);// 数据通过data返回
                    startActivityForResult(cropIntent, cropImageRequest);//开启剪切图片
                }
                break;
            case cropImageRequest://剪切图像
                if (resultCode == Activity.RESULT_OK && cropUri != null) {
                    // The previous cover bitmaps are freed before the new ones are assigned.
                    recycleBitmaps();
                    originalCover = BitmapUtils2.loadBitmapFromUri(
                            cropUri, getContext());
                    // createScaledBitmap needs positive sizes, so the cover view must already be
                    // laid out with a nonzero width and height.
                    scaledCover = Bitmap.createScaledBitmap(originalCover,
                            coverImage.getWidth(), coverImage.getHeight(), true);
                    coverImage.setImageBitmap(scaledCover);
                    uploadCover();
                }
                break;
            case loginRequest:
                // Only a result code of exactly 1 triggers the refetch; any other code, including
                // RESULT_OK, is ignored.
                if (resultCode == 1) {
                    fetchUserRelate();
                }
                break;
        }
    }

    /**
     * Each reference is nulled after recycle, so calling this twice, as the crop path and
     * onDestroyView can, skips bitmaps already freed.
     */
    private void recycleBitmaps() {
        if (originalCover != null) {
            originalCover.recycle();
            originalCover = null;
        }
        if (scaledCover != null) {
            scaledCover.recycle();
            scaledCover = null;
        }
    }

    /**
     * 获取豆妈说列表
     */
    final void fetchMomTalkList() {
        // Starts the list task; the result arrives under fetchMomTalkListAction, where the
        // isRefreshing and isLoadingMore flags decide whether items replace or extend the list.
        runOnOtherThread(fetchMomTalkListTask, new FetchMomTalkListRunnable(
                SelfBeanmomSayHomepageFragment.this));
    }

    /**
     * Dispatches on the Intent action, then for most actions on a RESULT_CODE extra where 0 means
     * success. A missing extra defaults to 1 and is treated as failure.
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            // Avatar result from refreshHeader's loadThumb call, matched by the tag put on the
            // request Intent.
            if (headTag.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent
                        .getParcelableExtra("key_bitmap");
                avatarButton.setImageBitmap(bitmap);
            } else if (headBgShowTag.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent
                        .getParcelableExtra("key_bitmap");
                // The cover result is scaled to the view's current size before display, as in the
                // crop path.
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        coverImage.getWidth(), coverImage.getHeight(), true);
                coverImage.setImageBitmap(bitmap);
            } else if ("TAG_COMMENT_ICON".equals(intent.getStringExtra("tag"))) {
                // Row images finished loading; redrawing the adapter lets the rows pick them up.
                momTalkAdapter.notifyDataSetChanged();
            } else if ("TAG_COMMENT_PHOTO".equals(intent.getStringExtra("tag"))) {
                momTalkAdapter.notifyDataSetChanged();
            }
        } else if ("action_publish_upload_progress".equals(intent.getAction())) {
            // Only progress for the cover upload is shown here.
            if (headBgSaveTag.equals(intent.getStringExtra("tag"))) {
                // Percent equals progress times 100 divided by max, and the default max of 1
                // avoids dividing by zero. For example, 512 of 2048 gives 25. The dialog is
                // redrawn only when the value moves by at least 2, so after 25 it skips 26 and
                // shows 27.
                long progress = intent.getLongExtra("key_progress", 0) * 100
                        / intent.getLongExtra("key_max_progress", 1);
                if (Math.abs(progress - uploadProgress) >= 2) {
                    uploadProgress = progress;
                    showProgressDialog(
                            getString(R.string.bbs_add_user_cover, progress)
                                    + "%", cancelListener);
                }
            }
        } else if (fetchUserRelateAction.equals(intent.getAction())) {
            // 关注
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                // Success redraws the header from summary.
                case 0:
                    CrashLogger.log("devlog1", "ACTION_FETCH_USER_RELATE--更新用户相关参数成功");
                    refreshHeader();
                    break;
                default:
                    // The server's MSG is shown inside the failure text when present; otherwise a
                    // generic no-response message is used. Every failure branch below does the
                    // same.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    // A failed relation fetch also leaves this page.
                    getFragmentManager().popBackStack();
                    break;
            }
        } else if (saveUserInfoBgAction.equals(intent.getAction())) {
            // The dialog opened by uploadCover is closed for success and failure alike.
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // 将背景保存入服务器
                    CrashLogger.log("devlog1", "ACTION_SAVE_USER_INFO_BG--换背景保存入服务器成功");
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (followAction.equals(intent.getAction())) {
            // 关注
            dismissProgressDialog();
            // Success refetches the relation so the button shows the server's follow status.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    fetchUserRelate();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (cancelFollowAction.equals(intent.getAction())) {
            // 取消关注
            dismissProgressDialog();
            // Cancel-follow result; handled the same way as follow.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    fetchUserRelate();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (fetchMomTalkListAction.equals(intent.getAction())) {
            // Offline at delivery: whichever pull is pending is finished and the method returns
            // without reading the result, so the list keeps its old rows.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(
                        getActivity(),
                        getString(R.string.bbs_task_failed,
                                getString(R.string.say_net_not_contact)));
                if (isRefreshing) {
                    setRefreshing(false);
                    pullListView.refreshFinish();
                } else if (isLoadingMore) {
                    isLoadingMore = false;
                    pullListView.loadFinish();
                }
                return;
            }
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:// 成功
                    // The list comes back as a serialized ArrayList under MomTalkDto.TAG, with the
                    // total count in a separate extra that defaults to 0.
                    ArrayList<MomTalkDto> momTalkList = (ArrayList<MomTalkDto>) intent
                            .getSerializableExtra(MomTalkDto.TAG);
                    int momTalkCount = intent.getIntExtra("MomTalkCount", 0);
                    sayCountText.setText(getString(R.string.mom_talk_count,
                            momTalkCount));
                    // Refresh replaces all rows and load-more appends. If neither flag is set,
                    // only the count text changes.
                    if (isRefreshing) {
                        setRefreshing(false);
                        pullListView.refreshFinish();
                        momTalkAdapter.setItems(momTalkList);
                    } else if (isLoadingMore) {
                        // The flag is cleared before loadFinish, matching the refresh branch
                        // above.
                        isLoadingMore = false;
                        pullListView.loadFinish();
                        momTalkAdapter.addItems(momTalkList);
                    }
                    break;
                default:
                    // On failure the pending pull is still ended so the widget does not keep its
                    // loading indicator.
                    if (isRefreshing) {
                        setRefreshing(false);
                        pullListView.refreshFinish();
                    } else if (isLoadingMore) {
                        isLoadingMore = false;
                        pullListView.loadFinish();
                    }
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (savePostStatusAction.equals(intent.getAction())) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // The like result redraws just the affected post instead of reloading the
                    // whole list.
                    fetchSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (deletePostAction.equals(intent.getAction())) {
            // 删除帖子
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Passing null with true removes the row at position.
                    momTalkAdapter.updateItem(position, null, true);
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (careAboutAction.equals(intent.getAction())) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // 更新页面
                    fetchSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (commentAction.equals(intent.getAction())) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Clearing the input also drops the reply target, so the next comment starts
                    // fresh.
                    resetCommentInput();
                    hideKeyboard(sayEditText);
                    // Pan mode is set after the keyboard is hidden.
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    fetchSayData();
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (getSayDataAction.equals(intent.getAction())) {// 拉取单条说说
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // The refreshed single post replaces the row at position; the other rows are
                    // left as they are.
                    MomTalkDto entity = (MomTalkDto) intent
                            .getSerializableExtra(MomTalkDto.TAG);
                    updateMomTalkItem(position, entity);
                    break;
                default:
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        ToastUtils.showToast(
                                getActivity(),
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        ToastUtils.showToast(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.server_not_response_null));
                    }
                    break;
            }
        }
    }

    /**
     * Only the send action submits replyComment. The method returns false, so the editor's default
     * handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            hideKeyboard(v);
            sendComment(replyComment);
        }
        return false;
    }

    /**
     * 刷新Header
     */
    private void refreshHeader() {
        // A missing nickname clears the name rather than leaving the previous user's text.
        if (!TextUtils.isEmpty(summary.getNickname()))
            nameText.setText(summary.getNickname());
        else
            nameText.setText("");
        if (!TextUtils.isEmpty(summary.getIconpath())) {
            // The returned bitmap is set immediately, and a later load-complete Intent tagged
            // headTag sets the avatar again in onReceive.
            Intent intent = new Intent();
            intent.putExtra("tag", headTag);
            intent.setComponent(getBroadcastComponent());
            avatarButton.setImageBitmap(bitmapLoader.loadThumb(intent,
                    summary.getIconpath()));
        }
        // The cover goes through loadBitmap, unlike the avatar's loadThumb, and its completion
        // arrives tagged headBgShowTag.
        if (!TextUtils.isEmpty(summary.getCover())) {
            Intent intent = new Intent();
            intent.putExtra("tag", headBgShowTag);
            CrashLogger.log("devlog1", "TAG_HEAD_BG_SHOW");
            intent.setComponent(getBroadcastComponent());
            coverImage.setImageBitmap(bitmapLoader.loadBitmap(intent,
                    summary.getCover()));
        }
        if (isSelf) {
            // Concatenating with "" turns the int counts into text for setText.
            concernCountText.setText("" + summary.getFollowcount());
            fansCountText.setText("" + summary.getFanscount());
        } else {
            // Other users' pages show the follow status instead of counts.
            updateConcernButton(summary.getFollowstatus());
        }
    }

    /**
     * 更新关注按钮
     */
    private void updateConcernButton(int follow) {
        // 0 means not followed, shown blue and unselected, and 1 means followed. Any other value,
        // for example 2, shows the mutual label. Both followed states use black text and the
        // selected state.
        if (follow == 0) {
            concernStatusText.setText(getString(R.string.pay_attention));
            concernStatusText.setTextColor(getResources().getColor(
                    R.color.text_blue));
            concernStatusText.setSelected(false);
        } else if (follow == 1) {
            concernStatusText
                    .setText(getString(R.string.already_attention));
            concernStatusText.setTextColor(getResources().getColor(
                    R.color.black_word));
            concernStatusText.setSelected(true);
        } else {
            concernStatusText
                    .setText(getString(R.string.mutual_attention));
            concernStatusText.setTextColor(getResources().getColor(
                    R.color.black_word));
            concernStatusText.setSelected(true);
        }
    }

    /**
     * Passing false replaces the row's data instead of removing it.
     */
    private void updateMomTalkItem(int position, MomTalkDto entity) {
        momTalkAdapter.updateItem(position, entity, false);
    }

    /**
     * 拉取单条豆妈说
     */
    private void fetchSayData() {
        // Starts FetchSayDataRunnable; its result replaces the item at position in onReceive.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // 网络未连接
            ToastUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(getSayDataTask, new FetchSayDataRunnable(SelfBeanmomSayHomepageFragment.this));
        }
    }

    /**
     * ListView的下拉刷新和上拉加载回调接口
     */
    private PullListView.OnPullListChangeListener pullListener = new PullRefreshListener7(this);

    /**
     * A list resting exactly at the top gets a transparent, untitled bar. Any scroll, even into
     * the header, switches to the colored bar with a title.
     */
    final void updateTitleBar() {
        if (isListAtTop(pullListView.getListView())) {
            setTitleStyle(false);
        } else {
            setTitleStyle(true);
        }
    }

    /**
     * 设置titlebar样式和标题
     *
     * @param visible
     */
    private void setTitleStyle(boolean visible) {
        // The colored bar shows a fixed label on the owner's page and the nickname on other pages.
        if (visible) {
            titleLayout.setBackgroundColor(getResources().getColor(
                    R.color.yellow));
            if (isSelf) {
                titleText.setText(getString(R.string.about_me));
            } else {
                // A null nickname leaves whatever title text was there before.
                if (null != summary.getNickname()) {
                    titleText.setText(summary.getNickname());
                }
            }
        } else {
            // The transparent style always clears the title so the header's own name shows
            // through.
            titleLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
            titleText.setText("");
        }
    }

}
