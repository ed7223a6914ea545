/*
 * Shows a rainbow sister profile (nickname, photo and introduction) and lets the user replace the
 * photo and the introduction. onActivityCreated fills the views from the fragment arguments and
 * then starts a background fetch, whose reply arrives in onReceive and is shown by
 * showRainbowData. A new photo goes through pick, crop, display and upload; when the icon
 * broadcast arrives the introduction is resolved and submitInfo sends the profile, and a
 * successful submit clears both modified flags. Leaving through the title back button or a back
 * press broadcasts a sync intent, carrying iconPath and the introduction only while a change is
 * still unsubmitted, and then pops the back stack.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.RainbowDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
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

public class RainbowSisterDataEditingFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = RainbowSisterDataEditingFragment.class.getSimpleName();
    @ViewInject(idName = "title_bar_btn_back")
    private ImageButton titleBackButton;
    @ViewInject(idName = "title_bar_text_name")
    private TextView titleText;
    @ViewInject(idName = "title_bar_btn_right")
    private ScaleImageButton titleRightButton;
    @ViewInject(idName = "iv_rainbow_photo")
    private RoundImageButton photoButton;
    @ViewInject(idName = "layout_photo")
    private LinearLayout photoLayout;
    @ViewInject(idName = "tv_information")
    private TextView nicknameText;
    @ViewInject(idName = "tv_rainbow_introduction")
    TextView introductionText;
    @ViewInject(idName = "layout_brief_introduction")
    private LinearLayout briefIntroLayout;
    /**
     * Cropped photo currently shown in photoButton; recycleBitmap releases it before a new crop
     * result takes its place.
     */
    Bitmap photoBitmap;
    String summary;
    /**
     * Summary as first loaded, handed to the introduction editor next to the current text.
     */
    private String originalIntroduction;
    /**
     * Icon path sent with the sync broadcast; if it is still null when the icon broadcast arrives,
     * a failure toast is shown instead of submitting.
     */
    String iconPath;
    /**
     * Introduction to send, or null while the view shows the not_introduction_now placeholder; it
     * is recomputed before each finish and before each submit.
     */
    String introductionToSave;
    RainbowDataDao rainbowDataDao;
    UserDao userDao;
    String userId;
    private final int REQUEST_PICK_IMAGE = 1000;
    private final int REQUEST_CROP_IMAGE = 1001;
    /**
     * Together with hasModifiedPhoto this decides whether finishEditing asks the receiver to save;
     * a successful submit clears both.
     */
    boolean hasModifiedInfo = false;
    private boolean hasModifiedPhoto = false;
     /**
      * MediaStore entry that is both the crop input and the crop output; a crop result is ignored
      * while it is null.
      */
     private Uri cropUri = null;
     Handler handler = new RainbowEditHandler(this);
      StringBooleanCallback introductionEditCallback = new IntroductionCallback(this);
    private RainbowDataDto rainbowData;
    private BitmapLoader bitmapLoader;
    /**
     * Task keys name the background jobs given to runOnOtherThread; action keys are compared with
     * broadcast actions in onReceive.
     */
    private final String taskIconInfoKey = "TASK_ICON_INFO", actionIconInfoKey = "ACTION_ICON_INFO",
            taskSubmitInfoKey = "TASK_SUBMIT_INFO", actionSubmitRainbowInfoKey = "ACTION_SUBMIT_RAINBOW_INFO",
            taskRainbowInfoKey = "TASK_RAINBOW_INFO", actionFetchRainbowInfoKey = "ACTION_FETCH_RAINBOW_INFO";
    /**
     * Last upload percentage shown, used to throttle progress dialog updates.
     */
    private long uploadProgress = 0;
    private DialogInterface.OnCancelListener uploadCancelListener = new IconInfoCancelListener(this);
    /**
     * Put on thumbnail load intents and compared in onReceive, so only load and progress
     * broadcasts tagged for the head photo touch photoButton.
     */
    private final String TAG_HEAD = "tag_head";

    /**
     * Stores the user id and profile in the arguments, which onActivityCreated reads back under
     * the same keys.
     */
    public static RainbowSisterDataEditingFragment newInstance(String userId, RainbowDataDto rainbowDataDto){
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putParcelable(RainbowDataDto.TAG, rainbowDataDto);
        RainbowSisterDataEditingFragment fragment = new RainbowSisterDataEditingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes the given data current and refreshes the views; a null dto or a null field leaves the
     * matching view as it is, and an empty summary shows the placeholder text instead.
     */
    private void showRainbowData(RainbowDataDto rainbowDataDto) {
        rainbowData = rainbowDataDto;
        if (rainbowDataDto != null) {
            if (rainbowDataDto.getNickname() != null)
                nicknameText.setText(rainbowDataDto.getNickname());
            if (rainbowDataDto.getSummary() != null)
            {
                CrashLogger.log("devlog","rainbowDataDto.getSummary()= "+rainbowDataDto.getSummary());
                summary = rainbowDataDto.getSummary();
                originalIntroduction=summary;
                if(rainbowDataDto.getSummary().isEmpty())
                {
                    CrashLogger.log("devlog","here");
                    introductionText.setText(getResources().getString(R.string.not_introduction_now));
                }
                else
                {
                    introductionText.setText(summary);
                }
            }
            if (!TextUtils.isEmpty(rainbowDataDto.getIconpath())) {
                iconPath = rainbowDataDto.getIconpath();
                // The intent carries this fragment's component and TAG_HEAD so the later
                // load-complete broadcast can be matched in onReceive; the bitmap returned right
                // away is shown until then.
                Intent intent = new Intent();
                intent.setComponent(getBroadcastComponent());
                intent.putExtra("tag", TAG_HEAD);
                photoButton.setImageBitmap(bitmapLoader.loadThumb(intent, rainbowDataDto.getIconpath()));
            }
        }
    }

    /**
     * With either modified flag set, the broadcast carries isToSaveEdit true plus icon and intro,
     * and the placeholder text is mapped back to null so it is never saved as an introduction;
     * otherwise it carries only isToSaveEdit false.
     */
    private void finishEditing() {
        Intent intent = new Intent(getActivity(),RainbowSisterRelateFragment.class);
        intent.setAction("com.pelderex.baby.action_sync_person_info");
        if(hasModifiedPhoto||hasModifiedInfo)
        {
            if(!introductionText.getText().toString().equals(getResources().getString(R.string.not_introduction_now)))
            introductionToSave=introductionText.getText().toString();
            else
                introductionToSave=null;
            intent.putExtra("isToSaveEdit", true);
            intent.putExtra("icon", iconPath);
            intent.putExtra("intro", introductionToSave);
        }
        else
            intent.putExtra("isToSaveEdit", false);
        CrashLogger.log("devlog","getFragmentManager().popBackStack()");
        // The broadcast goes out before the pop, while getActivity() is still available.
        sendPrivateBroadcast(intent);
        getFragmentManager().popBackStack();

    }

    /**
     * Offline, only a toast is shown and no task runs; fetchRainbowInfo and submitInfo use the
     * same guard with their own task keys.
     */
    private void uploadIcon() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskIconInfoKey, new ChangeIconRunnable(this));
        }

    }


    private void recycleBitmap() {
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    private void fetchRainbowInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskRainbowInfoKey, new FetchRainbowInfoRunnable(this));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rainbow_sister_data_editing;
    }

    @Override
    public boolean handleBackPress() {
        // A back press ends editing exactly as the title back button does.
        finishEditing();
        return false;
    }


    protected void submitInfo() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskSubmitInfoKey, new SubmitRainbowInfoRunnable(this));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), RainbowSisterDataEditingFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Publishes the callback statically on EditDoctorIntroductionFragment as well as passing
        // it to newInstance in onClick.
        EditDoctorIntroductionFragment.callback = introductionEditCallback;
        userId = getArguments().getString("user_id");
        rainbowData = getArguments().getParcelable(RainbowDataDto.TAG);
        bitmapLoader = new BitmapLoader(this, 0.125f);
        rainbowDataDao=new RainbowDataDao(getActivity());
        userDao =new UserDao(getActivity());
        titleBackButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.rainbow_sister_data));
        titleRightButton.setVisibility(View.GONE);
        photoLayout.setOnClickListener(this);
        briefIntroLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        // Defaults for when the arguments carry no profile or lack these fields.
        summary ="";
        introductionToSave=null;
        iconPath=null;
        if(rainbowData!=null) {
                if (rainbowData.getNickname() != null)
                    nicknameText.setText(rainbowData.getNickname());
                if (rainbowData.getSummary() != null) {
                    CrashLogger.log("devlog", "rainbowDataDto.getSummary()= " + rainbowData.getSummary());
                    summary = rainbowData.getSummary();
                    originalIntroduction = summary;
                    if (rainbowData.getSummary().isEmpty()) {
                        CrashLogger.log("devlog", "here");
                        introductionText.setText(getResources().getString(R.string.not_introduction_now));
                    } else {
                        introductionText.setText(summary);
                    }
                }
                // Unlike showRainbowData, the icon path from the arguments is only stored here;
                // the thumbnail appears after the fetch reply.
                if (rainbowData.getIconpath() != null)
                    iconPath = rainbowData.getIconpath();
        }

        CrashLogger.log("devlog", "introduction=" + summary);
        // The fetch runs on every activity creation, so on success the argument data on screen is
        // replaced by the fetched copy.
        fetchRainbowInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns paths in result_extra_path_list, and only the first is
                    // used, matching the single image requested in onClick.
                    ArrayList<String> pathList = data.getStringArrayListExtra("result_extra_path_list");
                    String filePath =  pathList.get(0);
                    File iconFile = new File(filePath);
                    // Local variable; the iconPath field is not changed here.
                    String iconPath = iconFile.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                    // The decoded image is inserted into MediaStore to get a content Uri for the
                    // crop activity; a null Uri ends the flow without cropping.
                    String insertedUri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),bitmap, "", "");
                    if (insertedUri == null) {
                        break;
                    }
                    cropUri = Uri.parse(insertedUri);
                    // Asks for a square 1:1 crop scaled to 200x200 JPEG, written back to cropUri,
                    // with face detection off and return-data set.
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    cropIntent.setDataAndType(cropUri, "image/*");
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 200);
                    cropIntent.putExtra("outputY", 200);
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    cropIntent.putExtra("noFaceDetection", true);
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                    cropIntent.putExtra("return-data", true);
                    startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK && cropUri!=null) {
                    // The previous bitmap is recycled before the new crop is decoded; the flag is
                    // set before uploadIcon so a later finish still reports the change if the
                    // submit has not succeeded.
                    recycleBitmap();
                    photoBitmap = BitmapUtils2.decodeUriAsBitmap(cropUri, getContext());
                    photoButton.setImageBitmap(photoBitmap);
                    hasModifiedPhoto = true;
                    uploadIcon();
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
                finishEditing();
                break;
            case R.id.layout_photo:
            case R.id.iv_rainbow_photo:
                ImagePickerActivity.launch(this, 1, REQUEST_PICK_IMAGE);
                break;
            case R.id.layout_brief_introduction:
                // the introduction is edited on the same screen as the doctor's introduction
                String introduction = introductionText.getText().toString();
                CrashLogger.log("devlog","编辑简介(与医生共用同一个编辑界面)-->introduction ="+introduction);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The editor gets the current text (possibly the placeholder), the shared callback
                // and the original summary; it is added on top with a back stack entry, so going
                // back returns here.
                ft.add(R.id.fragment_container, EditDoctorIntroductionFragment.newInstance(introduction,introductionEditCallback,originalIntroduction));
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (TAG_HEAD.equals(tag)) {
                Bitmap bitmap = (Bitmap) intent.getParcelableExtra("key_bitmap");
                photoButton.setImageBitmap(bitmap);
            }
        }
        else if (actionFetchRainbowInfoKey.equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and counts as failure; only 0 shows data, read
            // from the extra keyed by DoctorDataDto.TAG.
            int rtn = intent.getIntExtra("RESULT_CODE", 1);
            switch (rtn) {
                case 0: {
              showRainbowData((RainbowDataDto) intent.getParcelableExtra(DoctorDataDto.TAG));
                }
                break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.person_setting_get_record_failed, intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if ("action_publish_upload_progress".equals(intent.getAction())){
            String tag = intent.getStringExtra("tag");
            if (TAG_HEAD.equals(tag)) {
                long progress = intent.getLongExtra("key_progress", 0L);
                long max = intent.getLongExtra("key_max_progress", 1L);
                // Percentage of max; for example 512 of 2048 gives 25, and from 25 a new 26 is
                // skipped while 27 redraws the dialog; max defaults to 1 when the extra is absent.
                long now = progress * 100L / max;
                if (Math.abs(now - uploadProgress) >= 2) {
                    uploadProgress = now;
                    showProgressDialog(getString(R.string.person_setting_upload_progress, now)+"%", uploadCancelListener);
                }
            }
        }
        else if (actionIconInfoKey.equals(intent.getAction())) {
            // With iconPath set, the introduction is resolved the same way finishEditing does it,
            // and the profile is submitted.
            dismissProgressDialog();
            if (iconPath!= null) {
                if(!introductionText.getText().toString().equals(getResources().getString(R.string.not_introduction_now)))
                    introductionToSave=introductionText.getText().toString();
                else
                introductionToSave=null;
                submitInfo();
            } else
                Toast.makeText(getActivity(), getString(R.string.person_setting_get_icon_failed, intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
        } else if (actionSubmitRainbowInfoKey.equals(intent.getAction())) {
            int rtn = intent.getIntExtra("RESULT_CODE", 1);
            switch (rtn) {
                case 0:{
                    CrashLogger.log("devlog","ACTION_SUBMIT_RAINBOW_INFO-->success,icon = "+iconPath);
                    // Clearing both flags makes a later finishEditing send isToSaveEdit false, and
                    // the broadcast below tells the receiver the same now.
                    hasModifiedInfo = false;
                    hasModifiedPhoto=false;
                    Intent intent1 = new Intent(getActivity(),RainbowSisterRelateFragment.class);
                    intent1.setAction("com.pelderex.baby.action_sync_person_info");
                    intent1.putExtra("isToSaveEdit", false);
                    sendPrivateBroadcast(intent1);
                }
                break;
                default:
                    Toast.makeText(getActivity(), getString(R.string.person_setting_modify_record_failed, intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
