/*
 * Shows one knowledge question read from the local database by the intent's "id" extra: its title,
 * a subtitle chosen from its section code, its content, and a logo view that is hidden when no
 * logo is set. Back and favor buttons are wired only for a found question. onCreate then starts a
 * QuestionFetchTask behind a loading dialog when a user id is stored and the network is connected.
 * onResume and onStop keep the visible flag current.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.business.KnowMgr;
import com.pelderex.baby_on_the_way.dao.KnowledgeDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.sql.table.Knowledge;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.ToastUtils;

public class QuestionDetailActivity extends Activity {
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private ImageView logoView;

    ImageView favorButton;
    boolean loading = false;
    boolean visible = true;

    /**
     * A null question leaves every text at its layout default and attaches no click listeners from
     * here.
     */
    private void setupViews(Knowledge question) {
        ((TextView) findViewById(R.id.tv_favor_title)).setText(R.string.know_question_detail_title);
        favorButton = (ImageView) findViewById(R.id.btn_favor_post_reply);
        titleView = (TextView) findViewById(R.id.tv_know_question_title);
        subtitleView = (TextView) findViewById(R.id.tv_know_question_second_title);
        contentView = (TextView) findViewById(R.id.tv_know_question_content);
        // The favor icon starts as uncollected whatever the question's own state.
        favorButton.setImageResource(R.drawable.favor_uncollected);
        logoView = (ImageView) findViewById(R.id.iv_know_detail_logo);

        if (question != null) {

            String title = question.getTitle();
            String content = question.getContent();
            String logo = question.getLogo();
            String section = question.getSection();

            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            // Only an empty or null logo changes visibility; a non-empty one leaves the view as
            // the layout defines it.
            if (TextUtils.isEmpty(logo)) {
                logoView.setVisibility(View.GONE);
            }

            // Section codes map to subtitle strings: "female", "male", "other", and "s1" to "s9"
            // for stages one to nine, so "s3" gives know_question_stage_three. Matching is exact
            // and case-sensitive, so "S3" or any unknown code leaves the subtitle unchanged.
            if (!TextUtils.isEmpty(section)) {
                if (section.equals("female")) {
                    subtitleView.setText(R.string.know_question_female);
                } else if (section.equals("male")) {
                    subtitleView.setText(R.string.know_question_male);
                } else if (section.equals("other")) {
                    subtitleView.setText(R.string.know_question_stage_other);
                } else if (section.equals("s1")) {
                    subtitleView.setText(R.string.know_question_stage_one);
                } else if (section.equals("s2")) {
                    subtitleView.setText(R.string.know_question_stage_two);
                } else if (section.equals("s3")) {
                    subtitleView.setText(R.string.know_question_stage_three);
                } else if (section.equals("s4")) {
                    subtitleView.setText(R.string.know_question_stage_four);
                } else if (section.equals("s5")) {
                    subtitleView.setText(R.string.know_question_stage_five);
                } else if (section.equals("s6")) {
                    subtitleView.setText(R.string.know_question_stage_six);
                } else if (section.equals("s7")) {
                    subtitleView.setText(R.string.know_question_stage_seven);
                } else if (section.equals("s8")) {
                    subtitleView.setText(R.string.know_question_stage_eight);
                } else if (section.equals("s9")) {
                    subtitleView.setText(R.string.know_question_stage_nine);
                }
            }

            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }

            findViewById(R.id.btn_favor_back).setOnClickListener(new QuestionBackClickListener(this));
            favorButton.setOnClickListener(new QuestionFavorClickListener(this, question));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_know_question_detail);

        // If the extra is absent, id is null and String.valueOf turns it into the four-letter text
        // "null", which the query then receives; the fetch task still gets the raw null.
        String id = getIntent().getStringExtra("id");

        KnowMgr mgr = new KnowMgr(this);
        Knowledge question = KnowledgeDao.queryById(mgr.getDatabase(), String.valueOf(id));

        setupViews(question);

        UserDao dao = new UserDao(this);
        String user = dao.getUserId();
        // Fetching needs a stored user id and loading unset; without a user nothing happens and no
        // toast is shown.
        if (user != null && !loading) {
            boolean isConnectNetWork = NetworkUtils.isNetworkConnected(this);
            if (isConnectNetWork) {
                LoadingDialog.showLoading(this);
                new QuestionFetchTask(this, id, user, question).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The offline message is the network-unavailable text inserted into the
                // bbs_task_failed format string.
                ToastUtils.showToast(this, getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog on stop keeps it from staying up over another screen while a fetch is
        // still pending.
        LoadingDialog.dismissLoading();
        visible = false;
    }

    /**
     * Created at construction, like the other initialized fields, so it exists before onCreate
     * starts the fetch task.
     */
    Handler handler = new QuestionHandler(this);
}
