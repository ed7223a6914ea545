/*
 * Shows and edits a doctor's profile: name, position, hospital, introduction and photo. It first
 * fills the views from the fragment arguments, then starts a background fetch whose result comes
 * back as a broadcast to onReceive and refreshes the views. A photo change runs pick, then a
 * MediaStore insert, then a system crop, then an upload task. When the icon upload broadcast
 * arrives and iconPath is set, the profile is submitted. The introduction is edited in
 * EditDoctorIntroductionFragment through a shared callback. Leaving by either back route
 * broadcasts a sync intent to MineTabFragment that asks for a save only while photoChanged or
 * dataChanged is true, then pops the back stack.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.DoctorDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.util.BitmapUtils2;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.RoundImageButton;
import shu.dong.shu.plugin.widget.ScaleImageButton;

public class CustomerDataEditingFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = CustomerDataEditingFragment.class.getSimpleName();
    @ViewInject(id = "title_bar_btn_back")
    private ImageButton mImgBtnBack;

    @ViewInject(id = "title_bar_text_name")
    private TextView mTxtTitle;

    @ViewInject(id = "title_bar_btn_right")
    private ScaleImageButton mImgBtnRight;//不显示

    @ViewInject(id = "iv_doctor_photo")
    private RoundImageButton photoButton;

    @ViewInject(id = "tv_doctor_name")
    private TextView nameText;

    @ViewInject(id = "tv_doctor_position")
    private TextView positionText;

    @ViewInject(id = "tv_information")
    private TextView hospitalText;

    @ViewInject(id = "tv_doctor_introduction")
    TextView introductionText;


    @ViewInject(id = "layout_photo")
    private LinearLayout photoLayout;

    @ViewInject(id = "layout_brief_introduction")
    private LinearLayout introductionLayout;

    DoctorDataDao doctorDataDao;

    /**
     * Cropped photo currently shown; recyclePhoto frees it before a new crop replaces it, so at
     * most one cropped bitmap is held here.
     */
    Bitmap photoBitmap;

    /**
     * Introduction from the last loaded doctor data; starts as "" and changes only when a non-null
     * summary arrives.
     */
    String introduction;

    /**
     * Summary as last loaded from doctor data, handed to the editor alongside the currently
     * displayed text.
     */
    private String savedIntroduction;

    /**
     * Icon path from doctor data; stays null until one is known, and onReceive only submits after
     * an icon upload when it is non-null.
     */
    String iconPath;
    /**
     * Introduction to send: the displayed text, or null when the view shows the placeholder, so
     * the placeholder string is never sent as content.
     */
    String pendingIntroduction;

    private BitmapLoader bitmapLoader;
    /**
     * The two request codes tell onActivityResult whether a result came from the image picker or
     * from the crop step.
     */
    private final int REQUEST_PICK_PHOTO = 1000;
    private final int REQUEST_CROP_PHOTO = 1001;

    /**
     * Cleared together with photoChanged after a successful submit; while either is true,
     * sendSyncAndExit marks its broadcast as a save carrying icon and intro.
     */
    boolean dataChanged;

    String userId;

    UserDao userDao;

    private DoctorDataDto doctorData;

    /**
     * Set once a cropped photo is shown, so leaving asks for a save even if the upload or submit
     * has not finished.
     */
    private boolean photoChanged;

    /**
     * The arguments use the keys "user_id" and DoctorDataDto.TAG, which onActivityCreated reads
     * back, so the fragment needs these arguments to start.
     */
    public static CustomerDataEditingFragment newInstance(String userId, DoctorDataDto dto) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putParcelable(DoctorDataDto.TAG, dto);

        CustomerDataEditingFragment fragment = new CustomerDataEditingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_data_editing;
    }

    /**
     * MediaStore URI of the picked image, which is also passed as the crop output, so the cropped
     * result is read back from this same URI.
     */
    private Uri cropUri = null;


    Handler handler = new CustomerDataHandler(this);

    /**
     * Both back routes go through sendSyncAndExit, which pops the back stack itself.
     */
    @Override
    public boolean handleBackPress() {
        sendSyncAndExit();
        return false;
    }


    /**
     * One callback instance serves two paths: it is stored in the static
     * EditDoctorIntroductionFragment.callback and is also passed to newInstance.
     */
    StringBooleanCallback introductionCallback = new IntroductionSaveCallback(this);

    /**
     * This component addresses the private broadcasts and is set on the thumbnail intent, so load
     * results can reach onReceive.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), CustomerDataEditingFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The static callback is reassigned each time the activity is created, so the editor
        // reports to the current fragment instance.
        EditDoctorIntroductionFragment.callback = introductionCallback;
        userId = getArguments().getString("user_id");
        doctorData = getArguments().getParcelable(DoctorDataDto.TAG);
        bitmapLoader = new BitmapLoader(this, 1f / 8);
        doctorDataDao = new DoctorDataDao(getActivity());
        userDao = new UserDao(getActivity());

        mImgBtnBack.setOnClickListener(this);
        mTxtTitle.setText(getResources().getString(R.string.doctor_data));
        mImgBtnRight.setVisibility(View.GONE);

        photoLayout.setOnClickListener(this);
        introductionLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        // Reset before filling from the arguments, so values left from an earlier run are not
        // shown or sent.
        introduction = "";
        pendingIntroduction = null;
        iconPath = null;

        // Fills the views like showDoctorData, except that the photo is not loaded here; only
        // iconPath is kept.
        if (doctorData != null) {
            if (doctorData.getNickname() != null) {
                nameText.setText(doctorData.getNickname());
            }
            if (doctorData.getPosition() != null) {
                positionText.setText(doctorData.getPosition());
            }

            CrashLogger.log("marlo", "doctorDataDto.getHospitalname() = " + doctorData.getHospitalname());
            // A null or empty hospital name both show the placeholder text.
            if (doctorData.getHospitalname() != null && !doctorData.getHospitalname().isEmpty()) {
                hospitalText.setText(doctorData.getHospitalname());
            } else {
                hospitalText.setText(getResources().getString(R.string.not_hospital_info_now));
            }
            if (doctorData.getSummary() != null) {
                CrashLogger.log("marlo", "doctorDataDto.getSummary()= " + doctorData.getSummary());
                introduction = doctorData.getSummary();
                savedIntroduction = introduction;
                // For an empty summary the placeholder is displayed while introduction stays "".
                // sendSyncAndExit and onReceive compare the displayed text against this
                // placeholder.
                if (doctorData.getSummary().isEmpty()) {
                    CrashLogger.log("marlo", "here");
                    introductionText.setText(getResources().getString(R.string.not_introduction_now));
                } else {
                    introductionText.setText(introduction);
                }

            }
            if (doctorData.getIconpath() != null) {
                iconPath = doctorData.getIconpath();
            }
        }
        CrashLogger.log("marlo", "introduction=" + introduction);
        // Fresh data arrives later through ACTION_FETCH_DOCTOR_INFO and replaces what the
        // arguments showed.
        fetchDoctorInfo();

    }

    /**
     * Replaces doctorData even when given null; with null, no view changes. Unlike
     * onActivityCreated, it takes iconPath only when non-empty and loads its thumbnail.
     */
    private void showDoctorData(DoctorDataDto doctorDataDto) {
        this.doctorData = doctorDataDto;
        if (doctorDataDto != null) {
            if ((doctorDataDto.getNickname() != null)) {
                nameText.setText(doctorDataDto.getNickname());
            }
            if ((doctorDataDto.getPosition() != null)) {
                positionText.setText(doctorDataDto.getPosition());
            }
            if ((doctorDataDto.getHospitalname() != null) && !(doctorDataDto.getHospitalname().isEmpty())) {
                hospitalText.setText(doctorDataDto.getHospitalname());
            } else {
                hospitalText.setText(getResources().getString(R.string.not_hospital_info_now));
            }
            if (doctorDataDto.getSummary() != null) {
                CrashLogger.log("marlo", "doctorDataDto.getSummary()= " + doctorDataDto.getSummary());
                introduction = doctorDataDto.getSummary();
                savedIntroduction = introduction;
                if (doctorDataDto.getSummary().isEmpty()) {
                    CrashLogger.log("marlo", "here2");
                    introductionText.setText(getResources().getString(R.string.not_introduction_now));
                } else {
                    introductionText.setText(introduction);
                }
            }
            if (doctorDataDto.getIconpath() != null && !doctorDataDto.getIconpath().isEmpty()) {
                CrashLogger.log("marlo", "introduction=" + introduction);
                iconPath = doctorDataDto.getIconpath();
                Intent photoIntent = new Intent();
                photoIntent.setComponent(getBroadcastComponent());
                photoIntent.putExtra("tag", HEAD_TAG);
                // The intent carries HEAD_TAG, and onReceive sets the photo from a load-complete
                // broadcast with that tag.
                photoButton.setImageBitmap(bitmapLoader.loadThumb(photoIntent,
                        doctorDataDto.getIconpath()));
            }
        }

    }


    /**
     * Builds the sync broadcast for MineTabFragment, sends it, then pops this fragment off the
     * back stack.
     */
    private void sendSyncAndExit() {
        Intent intent = new Intent(getActivity(), MineTabFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_person_info");
        if (photoChanged || dataChanged) {
            // Example: if the view shows the placeholder, "intro" is null. Any other text is sent
            // as is.
            if (!introductionText.getText().toString().equals(getResources().getString(R.string.not_introduction_now))) {
                pendingIntroduction = introductionText.getText().toString();
            } else {
                pendingIntroduction = null;
            }
            intent.putExtra("isToSaveEdit", true);
            intent.putExtra("icon", iconPath);
            intent.putExtra("intro", pendingIntroduction);
        } else {
            intent.putExtra("isToSaveEdit", false);
        }
        CrashLogger.log("marlo", "icon = " + iconPath + ",intro = " + pendingIntroduction);
        sendPrivateBroadcast(intent);

        getFragmentManager().popBackStack();
    }

    /**
     * When offline, only a toast is shown and no task starts, so the change flags stay set.
     */
    protected void submitInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
            return;
        }
        runOnOtherThread(TASK_SUBMIT_INFO, new SubmitDoctorInfoTask(this));
    }


    /**
     * Each task name pairs with an action string, and onReceive routes on these action strings.
     */
    private final String TASK_ICON_INFO = "TASK_ICON_INFO";
    private final String ACTION_ICON_INFO = "ACTION_ICON_INFO";

    private final String TASK_SUBMIT_INFO = "TASK_SUBMIT_INFO";
    private final String ACTION_SUBMIT_DOCTOR_INFO = "ACTION_SUBMIT_DOCTOR_INFO";

    private final String TASK_DOCTOR_INFO = "TASK_DOCTOR_INFO";
    private final String ACTION_FETCH_DOCTOR_INFO = "ACTION_FETCH_DOCTOR_INFO";


    private void uploadPhoto() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
            return;
        }
        // While the upload runs, the progress broadcasts update a dialog that can be cancelled
        // through cancelListener.
        runOnOtherThread(TASK_ICON_INFO, new IconUploadTask(this));
    }

    private void recyclePhoto() {
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    private void fetchDoctorInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(
                    getActivity(),
                    getString(R.string.bbs_task_failed,
                            getString(R.string.say_net_not_contact)));
            return;
        }
        runOnOtherThread(TASK_DOCTOR_INFO, new FetchDoctorInfoTask(this));
    }

    /**
     * Last percent shown in the progress dialog; used to skip redraws for small changes.
     */
    private long uploadProgress = 0;

    private DialogInterface.OnCancelListener cancelListener = new TaskCancelListener(this);
    private final String HEAD_TAG = "tag_head";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first returned path is used, which matches the picker being
                    // launched with 1.
                    ArrayList<String> imgPathList = data.getStringArrayListExtra("result_extra_path_list");
                    File file = new File(imgPathList.get(0));
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    //裁剪图片
                    String insertedUri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "", "");
                    if (insertedUri == null) {
                        break;
                    }
                    cropUri = Uri.parse(insertedUri);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(cropUri, "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX , aspectY :宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // Asks for a 200 by 200 square crop written back to cropUri.
                    intent.putExtra("outputX", 200);//输出图片大小
                    intent.putExtra("outputY", 200);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);//No face detection
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CROP_PHOTO);
                }
                break;
            case REQUEST_CROP_PHOTO:
                // Needs cropUri from the pick step; without it the crop result is ignored.
                if (resultCode == Activity.RESULT_OK && cropUri != null) {
                    recyclePhoto();
                    photoBitmap = BitmapUtils2.loadBitmapFromUri(cropUri, getContext());

                    //裁剪后的图片
                    photoButton.setImageBitmap(photoBitmap);
                    photoChanged = true;
                    // The upload starts straight after the crop, with no separate confirm step.
                    uploadPhoto();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                sendSyncAndExit();
                break;
            case R.id.iv_doctor_photo:
            case R.id.layout_photo:
                // Both the photo itself and its row open the picker.
                ImagePickerActivity.launch(CustomerDataEditingFragment.this, 1, REQUEST_PICK_PHOTO);
                break;
            case R.id.layout_brief_introduction:
                String introduction = introductionText.getText().toString();
                CrashLogger.log("marlo", "编辑简介-->introduction =" + introduction);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Passes the displayed text, which may be the placeholder, plus the shared
                // callback and the last loaded summary.
                ft.add(R.id.fragment_container, EditDoctorIntroductionFragment.newInstance(introduction, introductionCallback, savedIntroduction));
                // Back-stack entry so that going back from the editor returns to this fragment.
                ft.addToBackStack(null);
                ft.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Routes on the intent action, and each handled action returns after its branch.
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (HEAD_TAG.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                photoButton.setImageBitmap(bitmap);
            }
            return;
        }
        if (ACTION_FETCH_DOCTOR_INFO.equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and is treated as a failure; only 0 counts as
            // success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    DoctorDataDto doctorDataDto = intent.getParcelableExtra(DoctorDataDto.TAG);
                    showDoctorData(doctorDataDto);
                    break;
                default:
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.person_setting_get_record_failed,
                                    intent.getStringExtra("MSG")),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            return;
        }
        if ("action_publish_upload_progress".equals(intent.getAction())) {
            if (HEAD_TAG.equals(intent.getStringExtra("tag"))) {
                // Integer percent of uploaded bytes. Example: 512 of 2048 gives 51200 / 2048 = 25.
                // A missing maximum defaults to 1.
                long percent = intent.getLongExtra("key_progress", 0) * 100
                        / intent.getLongExtra("key_max_progress", 1);
                // Example: with 24 shown, 25 is skipped and 26 redraws the dialog.
                if (Math.abs(percent - uploadProgress) >= 2) {
                    uploadProgress = percent;
                    showProgressDialog(
                            getString(R.string.person_setting_upload_progress, percent)
                                    + "%", cancelListener);
                }
            }
            return;
        }
        if (ACTION_ICON_INFO.equals(intent.getAction())) {
            dismissProgressDialog();
            // Continues to submitInfo only when iconPath is known; otherwise it shows the failure
            // message from the intent.
            if (iconPath != null) {
                if (!this.introductionText.getText().toString().equals(getResources().getString(R.string.not_introduction_now))) {
                    pendingIntroduction = this.introductionText.getText().toString();
                } else {
                    pendingIntroduction = null;
                }
                submitInfo();
            } else {
                Toast.makeText(
                        getActivity(),
                        getString(R.string.person_setting_get_icon_failed,
                                intent.getStringExtra("MSG")),
                        Toast.LENGTH_SHORT).show();

            }
            return;

        }

        if (ACTION_SUBMIT_DOCTOR_INFO.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    CrashLogger.log("marlo", "ACTION_SUBMIT_DOCTOR_INFO-->success,icon = " + iconPath);
                    // Clearing both flags makes a later exit send "isToSaveEdit" false.
                    dataChanged = false;
                    photoChanged = false;
                    Intent filterTabIntent = new Intent(getActivity(), MineTabFragment.class);
                    filterTabIntent.setAction("com.pelderex.baby.action_sync_person_info");
                    // Tells MineTabFragment to sync now without a pending save.
                    filterTabIntent.putExtra("isToSaveEdit", false);
                    sendPrivateBroadcast(filterTabIntent);
                    break;
                default:
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.person_setting_modify_record_failed,
                                    intent.getStringExtra("MSG")),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            return;
        }
    }
}
