/*
 * Shows a doctor's profile card from a DoctorOnDutyDto passed in through start(), and lets a
 * non-doctor user rate the doctor when the screen is opened from a reply post. onCreate reads the
 * extras and the current user type, then registerNetworkReceiver wires the views, requests the
 * photo and starts the background relate and rank fetches. Each result arrives as a broadcast that
 * onReceive routes by action: the loaded photo, the user's rating status, the doctor's related
 * statistics and the rating-submit outcome. The relate result writes fresh values into doctorInfo,
 * and unregisterNetworkReceiver re-renders those fields. Every fetch first checks connectivity and
 * only shows a toast when offline.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.DocRatingsDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.RoundImageButton;

public class DoctorsHomepageActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Taken from the "userId" extra; the rank section is requested only when this is non-empty.
     */
    String userId;
    String doctorId;
    /**
     * Set from the "id" extra only when isFromPost is true, otherwise null.
     */
    String replyId;
    private DoctorOnDutyDto doctorInfo;
    private BitmapLoader bitmapLoader;
    UserMainQuantityDao userMainQuantityDao;
    /**
     * Raw list created empty in onCreate; the rank-success branch reads it only when it holds
     * exactly one DocRatingsDto.
     */
    List docRatings;
    // store users'type
    private String currentUserType;
    /**
     * Used once in onCreate to read the current user type.
     */
    UserDao userDao8;
    
    /******************************* widgets **********************************/
    @ViewInject(value = "title_bar_btn_back")
    private ImageView backButton;
    
    @ViewInject(value = "title_bar_text_name")
    private TextView titleText;
    
    @ViewInject(value = "iv_doctor_photo")
    private RoundImageButton photoView;
    
    @ViewInject(value = "tv_doctor_name")
    private TextView nameText; // doctor name
    
    @ViewInject(value = "tv_doctor_position")
    private TextView positionText;
    
    @ViewInject(value = "tv_hospital_doctor_rank_score")
    private TextView scoreText;
    
    @ViewInject(value = "tv_hospital_name")
    private TextView hospitalText;
    
    @ViewInject(value = "tv_score_people")
    private TextView peopleText;
    
    @ViewInject(value = "tv_reply_post_total_num")
    private TextView replyCountText;// reply post numbers
    
    @ViewInject(value = "reply_post_useful")
    private TextView usefulText;// reply post usefulness
    
    @ViewInject(value = "tv_doctor_introduction")
    private TextView introText;
    
    @ViewInject(value = "rb_rank_star")
    private RatingBar rankStars;
    
    @ViewInject(value = "layout_doctor_reply_post")
    private LinearLayout replyPostLayout;

    @ViewInject(value = "layout_rank")
    private LinearLayout rankSectionLayout; // rank section
    
    @ViewInject(value = "tv_rank_title")
    private TextView rankTitleText;

    @ViewInject(value = "rank_star_edit")
    RatingBar rankStarEdit;
    
    @ViewInject(value = "rank_star_show")
    private RatingBar rankStarShow;
    
    private final int initialRank = 1;
    
    @ViewInject(value = "layout_rank_btn")
    private RelativeLayout rankLayout; // rate layout
    
    @ViewInject(value = "btn_click_submit_rank")
    private Button submitRankButton; // submit button
    
    /**
     * The edit bar's rating cast to int when submit is clicked, so 3.5 becomes 3; it sets the star
     * count shown after a successful submit.
     */
    int submittedRank;
    
    private boolean isFromPost = false; // true when opened from a reply post
    
    /******************************** tasks **********************************/
    
    protected final String taskGetRank = "TASK_GET_DOCTOR_RANK";
    
    protected final String actionGetRank = "ACTION_GET_DOCTOR_RANK";

    /**
     * Sent as the "tag" extra with the photo load, so the completion broadcast can be matched to
     * the doctor photo.
     */
    private final String tagCommentPhoto = "TAG_COMMENT_PHOTO";
    
    protected final String taskGetRelate = "TASK_GET_DOCTOR_RELATE";
    
    protected final String actionGetRelate = "ACTION_GET_DOCTOR_RELATE";

    private final String taskSubmitRank = "TASK_USER_SUBMIT_RANK";
    
    private final String actionSubmitRank = "ACTION_USER_SUBMIT_RANK";
    
    /**
     * Gives the component that loadPhoto puts on the bitmap request, so the load-complete
     * broadcast returns to this activity.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        CrashLogger.log("marlo", "getComponentName() = " + getComponentName());
        return getComponentName();
    }
    
    // convert percentage
    private String formatPercent(double usefulPercent) {
        // Converts a fraction to a whole percent, rounding half up: 0.456 gives "46%" and 0.125
        // gives "13%". BigDecimal.valueOf(double) uses the double's decimal text and throws
        // NumberFormatException for NaN or infinity.
        BigDecimal fc = BigDecimal.valueOf(usefulPercent);
        BigDecimal showResult = fc.multiply(new BigDecimal(100));
        showResult = showResult.setScale(0, BigDecimal.ROUND_HALF_UP);
        // Scale 0 prints plain digits, e.g. 1.0 gives "100%" and 0.0 gives "0%".
        String showUsefulResult = showResult + "%";
        return showUsefulResult;
    }
    
    /**
     * The bundle keys must match what onCreate reads. "id" is only used as replyId when isFromPost
     * is true.
     */
    public static void start(Activity activity, DoctorOnDutyDto doctorInfo, String userId, String id,
            boolean isFromPost) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctorOnDutyDto", doctorInfo);
        bundle.putString("userId", userId);
        bundle.putString("id", id);
        bundle.putBoolean("fromPost", isFromPost);
        
        Intent intent = new Intent(activity, DoctorsHomepageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    
    /**
     * Needs doctorInfo, doctorId, userId, currentUserType and isFromPost, so onCreate calls it
     * last. When not opened from a post, the DTO fields are shown at once; otherwise they appear
     * only after the relate result.
     */
    private void registerNetworkReceiver() {
        backButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.doctor));
        replyPostLayout.setOnClickListener(this);
        submitRankButton.setOnClickListener(this);
        
        rankStarEdit.setOnRatingBarChangeListener(new DoctorRatingChangeListener(this));
        
        bitmapLoader = new BitmapLoader(this, 1.0f / 8.0f);
        
        loadPhoto();
        nameText.setText(doctorInfo.getDoctorname());
        if (!isFromPost) {
            unregisterNetworkReceiver();
        }
        // The intro text stays blank until the relate result fills it or sets the no-introduction
        // text.
        introText.setText("");
        
        if (!TextUtils.isEmpty(doctorId)) {
            loadRelate();
        }

        // initial state
        rankLayout.setVisibility(View.GONE);

        // check is doctor
        if (isFromPost && !TextUtils.isEmpty(userId)) {
            // Doctors never get the rating section. Other users get it INVISIBLE, which keeps its
            // space until the rank result makes it VISIBLE.
            if (!TextUtils.isEmpty(currentUserType) && currentUserType.equals("doctor")) {
                CrashLogger.log("marlo", "this is doctor, don't have rank!");
                rankSectionLayout.setVisibility(View.GONE);
                
            } else {
                rankSectionLayout.setVisibility(View.INVISIBLE);
                loadRank();
            }
        } else {
            rankSectionLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Copies doctorInfo into the header views and runs again after the relate result updates
     * doctorInfo. Position and hospital are skipped when empty or the literal string "null", so
     * earlier text stays. The star bar appears only for a level above 0, with numStars set to that
     * level (e.g. 4 shows four stars).
     */
    private void unregisterNetworkReceiver() {
        if (!TextUtils.isEmpty(doctorInfo.getPosition()) && !doctorInfo.getPosition().equals("null")) {
            positionText.setText(doctorInfo.getPosition());
        }
        
        if (String.valueOf(doctorInfo.getScore()) != null) {
            // The score is shown with "分" appended, e.g. 4.5 gives "4.5分".
            scoreText.setText(String.valueOf(doctorInfo.getScore()) + "分");
        }
        
        CrashLogger.log("marlo",
                "String.valueOf(doctorOnDutyDto.getStarlevel()) = "
                        + String.valueOf(doctorInfo.getStarlevel()));
        if (TextUtils.isEmpty(String.valueOf(doctorInfo.getStarlevel()))) {
            rankStars.setVisibility(View.GONE);
        } else {
            if (doctorInfo.getStarlevel() > 0) {
                rankStars.setVisibility(View.VISIBLE);
                rankStars.setNumStars(doctorInfo.getStarlevel());
            } else {
                rankStars.setVisibility(View.GONE);
            }
        }
        
        if (!TextUtils.isEmpty(doctorInfo.getHospitalname())
                && !doctorInfo.getHospitalname().equals("null")) {
            hospitalText.setText(doctorInfo.getHospitalname());
        }
    }
    
    /**
     * When offline, a toast is shown and nothing is retried; the rank section stays INVISIBLE.
     */
    private void loadRank() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this,
                    getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskGetRank, new FetchDoctorRankTask(this));
        }
    }
    
    /**
     * Whatever loadThumb returns is set right away. The ACTION_LOAD_COMPLETELY branch of onReceive
     * sets the bitmap again when a broadcast with this tag arrives.
     */
    private void loadPhoto() {
        if (!TextUtils.isEmpty(doctorInfo.getIconpath())) {
            CrashLogger.log("marlo", "doctorOnDutyDto.getIconpath() = " + doctorInfo.getIconpath());
            Intent intent = new Intent();
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("tag", tagCommentPhoto);
            photoView.setImageBitmap(bitmapLoader.loadThumb(intent,
                    doctorInfo.getIconpath()));
            
        }
    }
    
    // fetch doctor relate information
    private void loadRelate() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this,
                    getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskGetRelate, new FetchDoctorRelateTask(this));
        }
    }
    
    // submit rank
    private void submitRank() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this,
                    getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskSubmitRank, new SubmitUserRankTask(this));
        }
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                finish();
                break;
            case R.id.layout_doctor_reply_post:
                // read doctor reply post
                Intent intent = new Intent(DoctorsHomepageActivity.this, ReplyPostActivity.class);
                intent.putExtra("whichReply", 1);
                intent.putExtra("id", doctorId);
                startActivity(intent);
                break;
            case R.id.btn_click_submit_rank:
                // The cast truncates, e.g. 2.5 stars gives 2.
                submittedRank = (int)rankStarEdit.getRating();
                submitRank();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_homepage);
        // Read before the extras bundle, so it falls back to false when absent. The lines below
        // dereference getExtras() and doctorInfo directly, so the activity expects the extras that
        // start() supplies.
        isFromPost = this.getIntent().getBooleanExtra("fromPost", false);
        CrashLogger.log("marlo", "isFromPost = " + isFromPost);
        
        // obtain doctor information
        doctorInfo = getIntent().getExtras().getParcelable("doctorOnDutyDto");
        userId = getIntent().getExtras().getString("userId");
        doctorId = doctorInfo.getDoctorid();
        // obtain the reply id if this activity is opened from a reply post
        if (isFromPost) {
            replyId = getIntent().getExtras().getString("id");
        } else {
            replyId = null;
        }
        
        // get currentusertype
        userDao8 = new UserDao(this);
        // Read once here; the rank logic compares it with the string "doctor".
        currentUserType = userDao8.getUserType();
        userMainQuantityDao = new UserMainQuantityDao(this);
        docRatings = new ArrayList<DocRatingsDto>();
        registerNetworkReceiver();
    }
    
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Photo results whose tag is not tagCommentPhoto are ignored.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            
            if (tagCommentPhoto.equals(tag)) {
                Bitmap bm = (Bitmap)intent
                        .getParcelableExtra("key_bitmap");
                photoView.setImageBitmap(bm);
            }
        } else if (actionGetRank.equals(intent.getAction())) {
            // Both rank layouts become visible for every rank result, failures included.
            rankSectionLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
            switch (intent.getIntExtra(
                    "RESULT_CODE", 1)) {
                // Success means the user has already rated, so the read-only bar replaces the edit
                // bar and the submit button is hidden.
                case 0:
                    CrashLogger.log("marlo", "ACTION_GET_DOCTOR_RANK--success");
                    // show the submitted rating
                    rankTitleText.setText(getResources().getString(R.string.have_been_submit_rank));
                    rankStarEdit.setVisibility(View.GONE);
                    rankStarShow.setVisibility(View.VISIBLE);
                    // The shown bar is updated only when docRatings holds exactly one entry;
                    // otherwise it keeps its current stars.
                    if (docRatings.size() == 1) {
                        if (((DocRatingsDto)docRatings.get(0)).getStarlevel() > 0) {
                            rankStarShow
                            .setNumStars(((DocRatingsDto)docRatings.get(0)).getStarlevel());
                        } else {
                            // A level of 0 or less shows a single empty star rather than no bar.
                            rankStarShow.setNumStars(1);
                            rankStarShow.setRating(0);
                        }
                    }
                    submitRankButton.setVisibility(View.GONE);
                    break;
                default:
                    // means doctor have not been given ratings
                    if ("notRank".equals(intent.getStringExtra("MSG"))) {
                        rankTitleText.setText(getResources().getString(R.string.title_doctor_score));
                        rankStarEdit.setVisibility(View.VISIBLE);
                        rankStarShow.setVisibility(View.GONE);
                        // let user commit rank
                        submitRankButton.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                            CommonUtils.showToast(this,
                                    getString(R.string.bbs_task_failed,
                                            intent.getStringExtra("MSG")));
                        } else {
                            CommonUtils.showToast(this,
                                    getResources().getString(R.string.server_not_response_null));
                        }
                    }
                    break;
            }
        } else if (actionGetRelate.equals(intent.getAction())) {
            switch (intent.getIntExtra(
                    "RESULT_CODE", 1)) {
                case 0:
                    CrashLogger.log("marlo", "ACTION_GET_DOCTOR_RELATE--success");
                    // count relate information
                    UserMainQuantityDto userMainQuantityDto = (UserMainQuantityDto)intent
                            .getSerializableExtra(UserMainQuantityDto.TAG);
                    
                    // set introduction
                    if (userMainQuantityDto.getSummary() == null
                            || userMainQuantityDto.getSummary().isEmpty()) {
                        introText.setText(getResources().getString(R.string.not_introduction_now));
                    } else {
                        introText.setText(userMainQuantityDto.getSummary());
                    }
                    // user scored numbers
                    peopleText.setText(String.valueOf(userMainQuantityDto.getScorenumber()));
                    // reply post counts
                    replyCountText.setText(String.valueOf(userMainQuantityDto
                            .getReplypostscount()));
                    // useful rate
                    usefulText.setText(formatPercent(userMainQuantityDto.getUsefulrate()));
                    
                    // update position, score, star level and hospital
                    doctorInfo.setPosition(userMainQuantityDto.getPosition());
                    doctorInfo.setScore(userMainQuantityDto.getScore());
                    doctorInfo.setStarlevel(userMainQuantityDto.getStarlevel());
                    doctorInfo.setHospitalname(userMainQuantityDto.getHospitalname());
                    
                    // show information
                    unregisterNetworkReceiver();
                    
                    break;
                default:
                    // show nothing
                    positionText.setText("");
                    introText.setText(getResources().getString(R.string.not_introduction_now));
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(this,
                                getString(R.string.person_get_doctor_info_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(this,
                                getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        } else if (actionSubmitRank.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Mirrors the rank-success display but takes the star count from
                    // submittedRank; loadRelate then reloads the statistics so the score and rater
                    // count include this rating.
                    CommonUtils.showToast(this,
                            getString(R.string.person_save_user_to_doctor_rank_success));
                    
                    rankTitleText.setText(getResources().getString(R.string.have_been_submit_rank));
                    rankStarEdit.setVisibility(View.GONE);
                    rankStarShow.setVisibility(View.VISIBLE);
                    if (submittedRank > 0) {
                        rankStarShow.setNumStars(submittedRank);
                    } else {
                        rankStarShow.setNumStars(1);
                        rankStarShow.setRating(0);
                    }
                    submitRankButton.setVisibility(View.GONE);
                    // load data again
                    loadRelate();
                    
                    break;
                default:
                    // show failure information here
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(this,
                                getString(R.string.bbs_task_failed,
                                        intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(this,
                                getResources().getString(R.string.server_not_response_null));
                    }
                    
                    // After a failed submit, loadRank asks the server again so the section shows
                    // either the edit bar or the saved rating.
                    loadRank();
                    
                    break;
            }
        }
    }

}
