/*
 * Builds a doctor ranking screen: a title bar, three tab headers (rank, replies, useful), an
 * own-rank summary row and a pull-to-refresh list of on-duty doctors. onActivityCreated creates
 * the DAOs and bitmap loader, reads the user id and the "mTime" argument, sizes the tabs to a
 * third of the screen and calls initViews5, which schedules the first list refresh. Tapping an
 * unselected tab records it, posts a message to the handler and calls fetchDoctorInfo; a
 * visibility change also calls fetchDoctorInfo. Every result, including the offline case, arrives
 * through onReceive, which reads onDutyListDto and userMainQuantityDto from fields not assigned in
 * this class. When the ranking list is empty it falls back to separate self-info and statistics
 * requests.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.DoctorDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PullListView;
import shu.dong.shu.plugin.widget.RoundImageButton;
import shu.dong.shu.plugin.widget.ScaleImageButton;

public class TopTabFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = TopTabFragment.class.getSimpleName();
    /**
     * Set to the activity in onActivityCreated; null before that.
     */
    private Context context;

    @ViewInject(idName = "title_bar_btn_back")
    private ImageButton backButton;

    @ViewInject(idName = "title_bar_text_name")
    private TextView titleText;

    @ViewInject(idName = "title_bar_btn_right")
    private ScaleImageButton rightButton;

    @ViewInject(idName = "layout_rank_star")
    LinearLayout rankStarLayout;

    @ViewInject(idName = "tv_rank_star")
    TextView rankStarText;

    @ViewInject(idName = "iv_rank_star")
    ImageView rankStarIcon;

    @ViewInject(idName = "layout_reply_post")
    LinearLayout replyPostLayout;

    @ViewInject(idName = "tv_reply_post")
    TextView replyPostText;

    @ViewInject(idName = "iv_reply_post")
    ImageView replyPostIcon;

    @ViewInject(idName = "layout_post_useful")
    LinearLayout usefulLayout;

    @ViewInject(idName = "tv_post_useful")
    TextView usefulText;

    @ViewInject(idName = "iv_post_useful")
    ImageView usefulIcon;

    @ViewInject(idName = "layout_my_rank")
    private RelativeLayout myRankLayout;

    @ViewInject(idName = "tv_my_rank")
    private TextView myRankText;

    @ViewInject(idName = "iv_my_photo")
    private RoundImageButton myPhotoButton;

    @ViewInject(idName = "tv_my_name")
    private TextView myNameText;

    @ViewInject(idName = "rating_bar_score_star")
    private RatingBar scoreBar;

    @ViewInject(idName = "tv_score")
    private TextView scoreText;

    @ViewInject(idName = "tv_reply_post_total_num")
    private TextView replyPostTotalText;

    @ViewInject(idName = "tv_reply_post_useful")
    private TextView replyPostUsefulText;

    private PullListView rankListView;
    private TopTabDoctorRankAdapter rankAdapter;
    private UserDao userDao;

    /**
     * The last chosen tab, one of TAB_RANK, TAB_REPLY_POST or TAB_USEFUL; updateTabState sends it
     * as the message's what.
     */
    int tabType;
    private final int TAB_RANK                            = 1;
    private final int TAB_REPLY_POST                      = 2;
    private final int TAB_USEFUL                          = 3;
    private final int TAB_NONE                            = -1;


    /**
     * After updateTabState runs for a known tab, exactly one of these is true; onClick uses them
     * to skip refetching for the tab already shown. Rank starts selected, so tapping it first does
     * nothing.
     */
    private boolean rankSelected = true;
    private boolean replyPostSelected = false;
    private boolean usefulSelected = false;

    @ViewInject(idName = "iv_not_result_pic")
    ImageView emptyImage;

    @ViewInject(idName = "tv_not_result_tip2")
    TextView emptyTipText;

    View rankEmptyView;

    /**
     * Receives the tab-change messages posted by updateTabState.
     */
    private Handler handler = new TopTabHandler(this);
    CircleDao circleDao;
    DoctorDataDao doctorDataDao;
    UserMainQuantityDao userMainQuantityDao;
    /**
     * Never assigned in this class; bindDoctorRelate reads it when a relate result arrives, and
     * does nothing while it is null.
     */
    UserMainQuantityDto userMainQuantityDto;
    /**
     * Never assigned in this class; onReceive reads its list on a successful doctor-info result,
     * so it must be set by then.
     */
    DoctorOnDutyListDto onDutyListDto;

    BitmapLoader bitmapLoader;
    /**
     * Current user's id from UserDao, compared against each doctor id by findOwnRank.
     */
    String userId;
    private long timeMillis;
    private Calendar calendar;
    /**
     * Filled by updateDate from timeMillis; month is 1-based.
     */
    int year;
    int month;
    private int columnWidth;


    /**
     * 我的排名
     */
    private int rank;

    /**
     * Handed to rankListView in initViews5 so pull gestures on the rank list reach
     * TopTabRefreshListener.
     */
    private PullListView.OnPullListChangeListener pullListener = new TopTabRefreshListener(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_top;
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), TopTabFragment.class);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        rankAdapter = new TopTabDoctorRankAdapter(this);
        bitmapLoader = new BitmapLoader(this, 0.125f);
        circleDao = new CircleDao(getActivity());
        userDao = new UserDao(getActivity());
        doctorDataDao = new DoctorDataDao(getActivity());
        userMainQuantityDao = new UserMainQuantityDao(getActivity());
        userId = userDao.getUserId();
        calendar = Calendar.getInstance();
        timeMillis = calendar.getTimeInMillis();
        // The current time read just above is replaced by the "mTime" argument; Bundle.getLong
        // returns 0 when the key is missing, which would make updateDate work from the epoch.
        timeMillis = getArguments().getLong("mTime");
        CrashLogger.log("kestrel", "TopTabFragment --> mTime = " + timeMillis + ",userId = " + userId);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Each of the three tab columns gets a third of the screen width, e.g. a 1080-pixel
        // display gives 360 pixels each.
        columnWidth = metric.widthPixels / 3;
        // Must run after columnWidth and timeMillis are set, because initViews5 uses the first
        // directly and the second through updateDate.
        initViews5();
    }

    /**
     * When offline no task is started; instead a broadcast addressed to this fragment carries
     * RESULT_CODE -1 and a message, which onReceive's -1 branch turns into the no-network state,
     * so both outcomes take the same path. Otherwise the fetch runs in the background under
     * DOCTOR_INFO_TASK.
     */
    final void fetchDoctorInfo() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(FETCH_DOCTOR_INFO_ACTION);
            intent.setComponent(this.getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG", getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
        } else {
            runOnOtherThread(DOCTOR_INFO_TASK, new FetchDoctorInfoTask2(this));
        }
    }


    /**
     * DOCTOR_INFO_TASK names the background job, FETCH_DOCTOR_INFO_ACTION is the action onReceive
     * matches for its result, and the two head tags tell apart icon loads started by
     * bindDoctorInfo and bindSelfInfo.
     */
    private final String DOCTOR_INFO_TASK = "TASK_DOCTOR_INFO";
    private final String FETCH_DOCTOR_INFO_ACTION = "ACTION_FETCH_DOCTOR_INFO";
    private final String HEAD_TAG_SELF = "tag_head_self";
    private final String HEAD_TAG = "tag_head";

    /**
     * Sets up the title bar and the three tab headers with the rank tab highlighted, then wires
     * the ranking list inside layout_list_rank and schedules its first pull refresh 500 ms later.
     */
    private void initViews5() {

        backButton.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.title_rank));
        rightButton.setVisibility(View.GONE);
        rankStarLayout.setMinimumWidth(columnWidth);
        rankStarLayout.setOnClickListener(this);
        replyPostLayout.setMinimumWidth(columnWidth);
        replyPostLayout.setOnClickListener(this);
        usefulLayout.setMinimumWidth(columnWidth);
        usefulLayout.setOnClickListener(this);
        myPhotoButton.setImageResource(R.drawable.doctor_icon);
        myNameText.setText("我");
        // Starts on the rank tab, matching the initial rankSelected value.
        tabType = TAB_RANK;
        updateTabStyles();
        // The empty tip starts as a please-wait text with its image hidden; onReceive replaces
        // both when a result is empty or fails.
        emptyTipText.setText(getResources().getString(R.string.please_wait_for_rank));
        emptyImage.setVisibility(View.GONE);
        // Looked up on the activity, so layout_list_rank must already be in the activity's view
        // tree.
        View rankView = getActivity().findViewById(R.id.layout_list_rank);
        rankEmptyView = rankView.findViewById(R.id.layout_rank_empty);
        rankListView = (PullListView)rankView.findViewById(R.id.rank_list);
        rankListView.setOnPullListChangeListener(pullListener);
        rankListView.getListView().setVerticalScrollBarEnabled(false);
        rankListView.getListView().setCacheColorHint(0x00000000);
        rankListView.getListView().setDivider(null);
        rankListView.getListView().setAdapter(rankAdapter);
        // Year and month are filled from timeMillis before the delayed refresh starts.
        updateDate();
        rankListView.toDelayRefresh(500);

    }

    @Override
    public void onClick(View view) {
        // Each tab reacts only when it is not already selected: it sets tabType, updates the flags
        // and the handler, and refetches; tapping the current tab does nothing.
        switch (view.getId()) {

            case R.id.layout_rank_star:
                CrashLogger.log("kestrel", "layout_rank_star");

                if (!rankSelected) {
                    tabType = TAB_RANK;
                    updateTabState();
                    fetchDoctorInfo();
                }
                break;

            // 回复
            case R.id.layout_reply_post:
                CrashLogger.log("kestrel", "layout_reply_post");

                if (!replyPostSelected) {
                    tabType = TAB_REPLY_POST;
                    updateTabState();
                    fetchDoctorInfo();
                }
                break;

            // 有用
            case R.id.layout_post_useful:
                CrashLogger.log("kestrel", "layout_post_useful");

                if (!usefulSelected) {
                    tabType = TAB_USEFUL;
                    updateTabState();
                    fetchDoctorInfo();
                }
                break;
        }
    }

    /**
     * Applies the look of a selected rank tab: blue 16-sp text with a drop-down arrow for rank,
     * dark 14-sp text without arrows for the other two. It ignores tabType; in this class only
     * initViews5 calls it.
     */
    private void updateTabStyles() {
        rankStarText.setTextColor(getResources().getColor(R.color.blue_green));
        rankStarText.setTextSize(16);
        rankStarIcon.setVisibility(View.VISIBLE);
        rankStarIcon.setImageResource(R.drawable.drop_down_blue);
        rankStarLayout.setSelected(true);
        replyPostText.setTextColor(getResources().getColor(R.color.black_dark));
        replyPostText.setTextSize(14);
        replyPostIcon.setVisibility(View.GONE);
        replyPostLayout.setSelected(false);
        usefulText.setTextColor(getResources().getColor(R.color.black_dark));
        usefulText.setTextSize(14);
        usefulIcon.setVisibility(View.GONE);
        usefulLayout.setSelected(false);
    }

    /**
     * Sets exactly one selection flag for the current tabType and posts tabType to the handler as
     * msg.what. For any other value, such as TAB_NONE, the flags keep their old values but the
     * message is still sent.
     */
    private void updateTabState() {
        Message msg = new Message();
        msg.what = tabType;
        if (tabType == TAB_RANK) {
            rankSelected = true;
            replyPostSelected = false;
            usefulSelected = false;
        } else if (tabType == TAB_REPLY_POST) {
            rankSelected = false;
            replyPostSelected = true;
            usefulSelected = false;
        } else if (tabType == TAB_USEFUL) {
            rankSelected = false;
            replyPostSelected = false;
            usefulSelected = true;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every visibility change, both when hiding and when showing, since hidden is not
        // checked.
        fetchDoctorInfo();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Finished thumbnail loads are routed by their "tag" extra: both head tags put the bitmap
        // into the own-photo button, and COMMENT_PHOTO_TAG only redraws the list rows.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (HEAD_TAG.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                myPhotoButton.setImageBitmap(bitmap);
            } else if (HEAD_TAG_SELF.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                myPhotoButton.setImageBitmap(bitmap);
            } else if (COMMENT_PHOTO_TAG.equals(intent.getStringExtra("tag"))) {
                CrashLogger.log("kestrel2", "TAG_COMMENT_PHOTO--t");
                rankAdapter.notifyDataSetChanged();
            }
        } else if (FETCH_DOCTOR_INFO_ACTION.equals(intent.getAction())) {
            // The own-rank row is shown for every result, then hidden below only when the list has
            // entries but none belongs to the user.
            myRankLayout.setVisibility(View.VISIBLE);
            // A missing RESULT_CODE defaults to 1 and falls into the generic failure branch.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // An empty ranking is not treated as a failure: the user's own details and
                    // statistics are requested through two other background fetches, and the list
                    // shows the empty state.
                    if (onDutyListDto.getDoctorOnDutyList().size() == 0) {
                        fetchSelfDoctorInfo();
                        fetchDoctorRelate();
                        CrashLogger.log("kestrel1", "通过别的接口获取医生信息");
                        rankAdapter.clear5();
                        emptyTipText.setText(getResources().getString(R.string.search_empty));
                        emptyImage.setVisibility(View.VISIBLE);

                    } else {
                        // findOwnRank also stores the 1-based rank that bindDoctorInfo reads, so
                        // it must run before the bind.
                        int ownRank = findOwnRank();
                        if (ownRank != -1)
                            bindDoctorInfo((DoctorOnDutyDto) onDutyListDto.getDoctorOnDutyList().get(ownRank));
                        else
                            myRankLayout.setVisibility(View.GONE);

                        rankAdapter.setDoctorList(onDutyListDto);
                    }
                    break;
                // -1 is the code fetchDoctorInfo broadcasts when offline, so this branch shows the
                // no-network tip.
                case -1:
                    rankAdapter.clear5();
                    emptyTipText.setText(getResources().getString(R.string.person_setting_not_network));
                    emptyImage.setVisibility(View.VISIBLE);
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    break;
                default:
                    rankAdapter.clear5();
                    emptyTipText.setText(getResources().getString(R.string.search_empty));
                    emptyImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
            // Ends the pull animation for every outcome, including the offline broadcast.
            rankListView.refreshFinish();
        } else if (FETCH_DOCTOR_INFO_SELF_ACTION.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    DoctorDataDto doctorDataDto = intent.getParcelableExtra(DoctorDataDto.TAG);
                    if (doctorDataDto.getIconpath() != null) {
                        CrashLogger.log("kestrel", "doctorDataDto.getIconpath() = " + doctorDataDto.getIconpath());
                    }
                    // bindSelfInfo does nothing when the parcel is missing and the dto is null.
                    bindSelfInfo(doctorDataDto);

                    break;
                default:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getActivity(), getString(R.string.person_setting_get_record_failed, intent.getStringExtra("MSG")), 0).show();
                    break;
            }
        } else if (FETCH_DOCTOR_RELATE_ACTION.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Binds from the userMainQuantityDto field, not from the intent, so that field
                    // must be set by the time this result arrives.
                    bindDoctorRelate();
                    break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.person_setting_get_record_failed, intent.getStringExtra("MSG")), 0).show();
                    break;
            }
        }
    }


    private final String SELF_DOCTOR_INFO_TASK = "TASK_DOCTOR_INFO_SELF";
    private final String FETCH_DOCTOR_INFO_SELF_ACTION = "ACTION_FETCH_DOCTOR_INFO_SELF";

    /**
     * Unlike fetchDoctorInfo, being offline is reported here with a direct toast and no broadcast,
     * so onReceive never sees a -1 result for this request.
     */
    private void fetchSelfDoctorInfo() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(SELF_DOCTOR_INFO_TASK, new FetchDoctorInfoSelfTask(this));
        }
    }


    private final String DOCTOR_RELATE_TASK = "TASK_DOCTOR_RELATE";
    private final String FETCH_DOCTOR_RELATE_ACTION = "ACTION_FETCH_DOCTOR_RELATE";

    /**
     * Same offline handling as fetchSelfDoctorInfo; onReceive handles FETCH_DOCTOR_RELATE_ACTION
     * by calling bindDoctorRelate.
     */
    private void fetchDoctorRelate() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(DOCTOR_RELATE_TASK, new TopTabFetchDoctorRelateTask(this));
        }
    }

    /**
     * Tag for thumbnail loads that should only redraw the rank list rows.
     */
    private final String COMMENT_PHOTO_TAG = "TAG_COMMENT_PHOTO";

    /**
     * Turns a fraction into a whole percent with half-up rounding. BigDecimal.valueOf goes through
     * the double's shortest decimal text, so 0.145 becomes 14.500 and then "15%", where its exact
     * binary value would have rounded down to 14. NaN or infinity make BigDecimal.valueOf throw
     * NumberFormatException.
     */
    String formatPercent(double percent) {
        BigDecimal b1 = BigDecimal.valueOf(percent);
        BigDecimal b2 = new BigDecimal(100);
        BigDecimal a = b1.multiply(b2);
        BigDecimal b5 = a.setScale(0, BigDecimal.ROUND_HALF_UP);
        return b5 + "%";
    }

    /**
     * Used when the ranking is empty: shows the nickname unless it is empty or the literal text
     * "null", and requests the icon thumbnail tagged HEAD_TAG_SELF. Whatever loadThumb returns is
     * shown at once, and onReceive replaces it when a load-complete broadcast with that tag
     * arrives.
     */
    private void bindSelfInfo(DoctorDataDto dto) {
        if (dto != null) {
            if (!TextUtils.isEmpty(dto.getNickname()) && !dto.getNickname().equals("null")) {
                myNameText.setText(dto.getNickname());
            }
            if (dto.getIconpath() != null && !dto.getIconpath().isEmpty()) {
                Intent intent = new Intent();
                intent.setComponent(getBroadcastComponent());
                intent.putExtra("tag", HEAD_TAG_SELF);
                Bitmap bitmap = bitmapLoader.loadThumb(intent, dto.getIconpath());
                myPhotoButton.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Scans the whole list for an entry whose doctor id equals userId and returns its 0-based
     * index, or -1. With no early exit, the last match wins when ids repeat. On a match it also
     * stores the 1-based position in rank, e.g. index 2 gives rank 3; without a match rank keeps
     * its previous value.
     */
    private int findOwnRank() {
        int rank = -1;
        boolean hasOwn = false;
        for (int i = 0; i < onDutyListDto.getDoctorOnDutyList().size(); i++) {
            if (((DoctorOnDutyDto) onDutyListDto.getDoctorOnDutyList().get(i)).getDoctorid().equals(userId)) {
                rank = i;
                hasOwn = true;
                CrashLogger.log("kestrel", "doctorOnDutyListDto.getDoctorOnDutyList().get(i).getDoctorid() = " +
                        ((DoctorOnDutyDto) onDutyListDto.getDoctorOnDutyList().get(i)).getDoctorid());
            }
        }
        if (hasOwn)
            this.rank = rank + 1;
        return rank;
    }

    private void bindDoctorInfo(DoctorOnDutyDto dto) {
        if (dto != null) {
            // Ranks below 4 show a medal image instead of a number: 2 and 3 get their own images,
            // and 1 or any other value below 4 gets the first-place one. For example, rank 3 shows
            // top_three and rank 7 shows the text "7".
            if (rank < 4) {
                int resId = R.drawable.top_one;
                if (rank == 2) {
                    resId = R.drawable.top_two;
                } else if (rank == 3) {
                    resId = R.drawable.top_three;
                }
                Drawable drawable = getResources().getDrawable(resId);
                myRankText.setText("");
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with the default empty bounds nothing would be visible.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myRankText.setCompoundDrawables(drawable, null, null, null);
            } else {
                myRankText.setText(String.valueOf(rank));
                // Clears any medal left over from an earlier bind with a top-three rank.
                myRankText.setCompoundDrawables(null, null, null, null);
            }
            myNameText.setText(dto.getDoctorname());
            if (!TextUtils.isEmpty(dto.getIconpath())) {
                Intent intent = new Intent();
                intent.setComponent(getBroadcastComponent());
                // HEAD_TAG lets onReceive put the finished thumbnail into myPhotoButton.
                intent.putExtra("tag", HEAD_TAG);
                Bitmap bitmap = bitmapLoader.loadThumb(intent, dto.getIconpath());
                myPhotoButton.setImageBitmap(bitmap);
            }
            scoreText.setText(String.valueOf(dto.getScore()) + "分");
            // The star bar is shown only for a positive star level, and then with that many stars.
            if (dto.getStarlevel() > 0) {
                scoreBar.setVisibility(View.VISIBLE);
                scoreBar.setNumStars(dto.getStarlevel());
            } else
                scoreBar.setVisibility(View.GONE);
            if (String.valueOf(dto.getReplycount()) != null) {
                replyPostTotalText.setText(String.valueOf(dto.getReplycount()));
            }

            if (String.valueOf(dto.getUsefulrate()) != null) {
                // formatPercent treats the rate as a fraction, e.g. 0.6 is shown as "60%".
                replyPostUsefulText.setText(formatPercent(dto.getUsefulrate()));
            }
        }
    }

    /**
     * Overwrites the reply total, useful rate, score and star count with the statistics in
     * userMainQuantityDto, and does nothing while that field is null. Unlike bindDoctorInfo, it
     * never changes the star bar's visibility.
     */
    private void bindDoctorRelate() {
        if (userMainQuantityDto != null) {
            if (String.valueOf(userMainQuantityDto.getReplypostscount()) != null) {
                replyPostTotalText.setText(String.valueOf(userMainQuantityDto.getReplypostscount()));
            }
            if (String.valueOf(userMainQuantityDto.getUsefulrate()) != null) {
                replyPostUsefulText.setText(formatPercent(userMainQuantityDto.getUsefulrate()));
            }
            if (String.valueOf(userMainQuantityDto.getScore()) != null) {
                scoreText.setText(String.valueOf(userMainQuantityDto.getScore()) + "分");
            }
            if (String.valueOf(userMainQuantityDto.getStarlevel()) != null) {
                scoreBar.setNumStars(userMainQuantityDto.getStarlevel());
            }
        }
    }

    private void updateDate() {
        // Calendar.MONTH is 0-based, so 1 is added: a time in March gives MONTH 2 and month 3.
        calendar.setTimeInMillis(timeMillis);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }
}
