/*
 * Feedback form with required message text, an optional email and a picture grid, sent as one
 * submission. Four flags track whether the email, the text or the pictures changed. While any of
 * them is set, the title back button and the system back press open an abandon-changes dialog
 * instead of leaving. Sending checks the logged-in user, the content and the email format. It then
 * starts AddNewPostTask2 on another thread and shows a progress dialog. Upload progress, image
 * loads and the final result all come back through onReceive. A success notifies
 * BbsPostListFragment and finishes the host activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.SayToUsDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.ScaleLayout;

public class SayToUsfragment extends BasePersonFragment implements View.OnClickListener {

    static final String CLASS_TAG = ""+SayToUsfragment.class.getSimpleName();

    String content;

    String email;
    /** 用户ID */
    String userId;
    private EditText emailEdit;
    private EditText contentEdit;
    private TextView sendButton;

    ArrayList pictureList;
    SayToUsDao sayToUsDao;


    PictureGridAdapter2 pictureAdapter;
    BitmapLoader bitmapLoader;
    PopupDialog confirmDialog;
    private TextView dialogContentText;
    /**
     * Set to true in onResume and false in onStop.
     */
    private boolean isActive = true;
    /**
     * 是否编辑了内容
     */
    boolean contentEdited = false;
    /**
     * 邮箱输入变化监听器
     */
    private TextWatcher emailWatcher = new EmailTextWatcher(this);
    /**
     * 是否编辑了邮箱
     */
    boolean emailEdited = false;

    /**
     * 内容输入变化监听器
     */
    private TextWatcher contentWatcher = new ContentTextWatcher2(this);

    private final String TASK_SAY_TO_US_NAME = "TASK_SAY_T0_US";
    private final String ACTION_SAY_TO_US_NAME = "ACTION_SAY_T0_US";
    private final String TAG_POST_PICTURE_NAME = "TAG_POST_PICTURE";
    /**
     * Last percentage shown in the progress dialog; onReceive compares new values against it.
     */
    private long uploadProgress = 0;
    /**
     * 添加图片标志
     */
    private final int REQUEST_SELECT_PICTURE = 1000;
    /**
     * 移除图片标志
     */
    private final int REQUEST_REMOVE_PICTURE = 1001;
    private boolean hasPictureRemoved = false;
    private boolean hasPictureSelected = false;
    private boolean isValidEmail(String str) {
        String pattern = "^([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,4}$";
        return Pattern.compile(pattern).matcher(str).matches();
    }

    /**
     * The dialog and its views are built once and reused; only the message text is set on each
     * call.
     */
    private void showAbandonDialog(String content) {
        if (confirmDialog == null) {
            View contentView = LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.dialog_abandon_modification_confirm,
                            null);
            dialogContentText = (TextView) contentView
                    .findViewById(R.id.dialog_content_text);
            View okButton = contentView.findViewById(R.id.dialog_btn_ok);
            View cancelButton = contentView
                    .findViewById(R.id.dialog_btn_back);
            okButton.setOnClickListener(new SayToUsCancelEditClickListener(this));
            cancelButton
                    .setOnClickListener(new SayToUsContinueEditClickListener(this));
            confirmDialog = new PopupDialog(getActivity());
            confirmDialog.setContentView(contentView);
            confirmDialog.setDimAmount(0.5f);
        }
        dialogContentText.setText(content);
        confirmDialog.show();
    }




    @Override
    protected int getLayoutResId() {

        return R.layout.fragment_say_to_us;
    }


    /**
     * Without a network connection, no task runs; instead, a RESULT_CODE -1 broadcast with a
     * network message is sent to this fragment, so the failure goes through onReceive's default
     * branch like a server error.
     */
    protected void sendSayToUs(String content, String userId) {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            Intent intentBroadcast = new Intent(ACTION_SAY_TO_US_NAME);
            intentBroadcast.setComponent(getBroadcastComponent());
            intentBroadcast.putExtra("RESULT_CODE", -1);
            intentBroadcast.putExtra(
                    "MSG",
                    getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intentBroadcast);

        } else {
            runOnOtherThread(TASK_SAY_TO_US_NAME, new AddNewPostTask2(this, content, userId));
            // The progress dialog opens after the task is queued, and the result broadcast's
            // handler dismisses it.
            showProgressDialog(getString(R.string.dialog_hold_on), new SayToUsDialogCancelListener(this));
        }
    }
    @Override
    protected void initViews() {
        super.initViews();
        sayToUsDao = new SayToUsDao(getActivity());
        bitmapLoader = new BitmapLoader(this, 1 / 8F);
        pictureAdapter = new PictureGridAdapter2(this);

        // Filled with a new ArrayList of String, but the grid shows pictures through
        // pictureAdapter.
        pictureList = new ArrayList<String>();

        rootView.findViewById(R.id.title_bar_btn_back)
                .setOnClickListener(this);
        emailEdit = (EditText) rootView.findViewById(R.id.et_say_email_address);
        contentEdit = (EditText) rootView.findViewById(R.id.et_say_content);

        emailEdit.addTextChangedListener(emailWatcher);
        contentEdit.addTextChangedListener(contentWatcher);

        sendButton = (TextView)rootView.findViewById(R.id.btn_say_send_message);
        sendButton.setOnClickListener(this);

        GridView pictureListView = (GridView) rootView
                .findViewById(R.id.post_picture_grid);
        // Four columns, with horizontal spacing at 2.5% of the scaled content width; a 400-pixel
        // width gives 10-pixel gaps.
        pictureListView.setNumColumns(4);
        pictureListView.setHorizontalSpacing((int) (ScaleLayout
                .getContentWidth() * 0.025f));
        pictureListView.setAdapter(pictureAdapter);
    }

    /**
     * Returns true on both paths, so the back press is always consumed here.
     */
    @Override
    public boolean handleBackPress() {

        // 已经修改过或编辑过返回，需要提示放弃修改
        if (emailEdited || contentEdited
                || hasPictureSelected || hasPictureRemoved) {
            showAbandonDialog(getString(R.string.dialog_tip_say_to_us));
        } else {
            getFragmentManager().popBackStack();
        }

        return true;
    }

    @Override
    public ComponentName getBroadcastComponent() {

        return new ComponentName(getActivity(),
                SayToUsfragment.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_SELECT_PICTURE:
                    // The selection flag takes the "selectPic" value from each result, so a result
                    // reporting false clears an earlier true.
                    hasPictureSelected = data.getBooleanExtra("selectPic", false);
                    pictureAdapter.addPictures(data
                            .getStringArrayListExtra("result_extra_path_list"));
                    break;
                case REQUEST_REMOVE_PICTURE:
                    hasPictureRemoved = data.getBooleanExtra("removePic", false);
                    // If pictures were removed and none remain, both picture flags are cleared;
                    // deleting the only added picture thus counts as no picture change.
                    if (hasPictureRemoved && data.getStringArrayListExtra("result_extra_data_list").size() == 0) {
                        hasPictureRemoved = hasPictureSelected = false;
                    }
                    pictureAdapter
                            .setPictures(data
                                    .getStringArrayListExtra("result_extra_data_list"));
                    break;
            }

        }
    }

    /**
     * Any click other than the title back button is treated as the send button, since these two
     * are the only views given this listener.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_bar_btn_back) {

            if (!emailEdited && !contentEdited
                    && !hasPictureSelected && !hasPictureRemoved) {
                getFragmentManager().popBackStack();
            } else {
                // 放弃修改
                showAbandonDialog(getString(R.string.dialog_tip_say_to_us));
            }

        }else {
            content = contentEdit.getText().toString().trim();

            email= emailEdit.getText().toString().trim();

            UserDao userDao = new UserDao(getActivity());
            userId = userDao.getUserId();
            // Checks run in this order: a logged-in user, then non-blank trimmed content, then the
            // email format only if an email was typed; only then is the message sent.
            if (null == userId) {

                CommonUtils.showToast(getActivity(), R.string.favor_collect_no_user);
            } else {

                if (TextUtils.isEmpty(content)) {

                    CommonUtils.showToast(getActivity(),
                            getString(R.string.say_send_content_not_null));
                } else if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {

                    CommonUtils.showToast(getActivity(),
                            getString(R.string.say_send_email_formate_error));

                } else {
                    sendSayToUs(content, userId);
                }
            }

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing when the fragment is destroyed.
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (TAG_POST_PICTURE_NAME.equals(tag)) {
                pictureAdapter.notifyDataSetChanged();
            }

        } else if ("action_publish_upload_progress".equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (TAG_POST_PICTURE_NAME.equals(tag)) {
                // Converts to a whole percentage with integer division; a missing maximum defaults
                // to 1 to avoid division by zero. Example: 512 of 2048 bytes gives 25.
                long progress = intent.getLongExtra(
                        "key_progress", 0)
                        * 100
                        / intent.getLongExtra(
                        "key_max_progress", 1);
                // Redraws only on a change of at least 2 points: after 25 is shown, 26 is skipped
                // and 27 is shown. Starting from 0, the first redraw needs 2% or more.
                if (Math.abs(progress - this.uploadProgress) >= 2) {// 进度对比，避免不停刷新。
                    this.uploadProgress = progress;
                    showProgressDialog(getString(
                            R.string.bbs_add_post_upload_notice, progress)
                                    + "%",
                            new SayToUsDialogCancelListenerAlt(this));
                }
            }

        } else if (ACTION_SAY_TO_US_NAME.equals(intent.getAction())) {

            // Any result, success or failure, first closes the progress dialog opened by
            // sendSayToUs.
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:

                    // Sends BbsPostListFragment a broadcast telling it a new post was added.
                    Intent intentRefresh = new Intent("com.pelderex.baby.action_add_new_post");
                    intentRefresh.setClass(getActivity(),
                            BbsPostListFragment.class);
                    sendPrivateBroadcast(intentRefresh);
                    CommonUtils.showToast(getActivity(),
                            R.string.say_send_email_success);
                    // Finishes the whole host activity rather than popping this fragment.
                    getActivity().finish();
                    break;

                default:

                    // Covers RESULT_CODE -1 from the offline path and a missing code, which
                    // defaults to 1; MSG is inserted into the save-failed text.
                    CommonUtils.showToast(
                            getActivity(),
                            getString(R.string.save_failed,
                                    intent.getStringExtra("MSG")));
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }
}
