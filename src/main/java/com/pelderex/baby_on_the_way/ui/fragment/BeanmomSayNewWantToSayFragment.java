/*
 * Builds the screen for writing a new mood post or editing an existing one. The screen lets the
 * user choose public or private visibility and attach pictures. On a new post, initViews restores
 * an unsent draft from a private file named by the beanmom id; in edit mode it starts a background
 * fetch of the post instead. The fetch result, the save result, finished picture loads and upload
 * progress all arrive as broadcast intents in onReceive, which fills the form, shows toasts or
 * pops the fragment. Leaving through the back button or a back press writes the text to the draft
 * file, and a successful save clears it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.ScaleLayout;

/**
 * 发表和编辑心情
 */
public class BeanmomSayNewWantToSayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 静态构建子Fragment
     * 
     * @param beanmomId 豆妈ID
     */
    public static BeanmomSayNewWantToSayFragment newInstance(String beanmomId) {
        // The arguments carry only the id, so initViews reads isFromEdit as false and loads the
        // draft saved for this id.
        BeanmomSayNewWantToSayFragment fragment = new BeanmomSayNewWantToSayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("beanmomId", beanmomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 编辑豆帖,用于构建子Fragment
     * 
     * @param beanmomId 豆妈ID
     */
    public static BeanmomSayNewWantToSayFragment newInstanceWithDto(String beanmomId, MomTalkDto momTalkDto) {
        // Marks the fragment as editing and stores the post, so initViews takes its id and fetches
        // the full post instead of loading a draft.
        BeanmomSayNewWantToSayFragment fragment = new BeanmomSayNewWantToSayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("beanmomId", beanmomId);
        bundle.putSerializable("sayDto", momTalkDto);
        bundle.putBoolean("isFromEdit", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 保存草稿的名字，其实是豆妈的ID，确保草稿不混乱 */
    String draftFileName;

    /** 是否从编辑过来,如果是，则要修改按钮文字等 */
    private boolean isFromEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_beanmom_say_new_want_to_say;
    }

    /**
     * Order matters: the views must be found before the publish label is changed, the picture
     * adapter needs the grid from rootView, and draftFileName must be set before loadDraft reads
     * it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initFindViewAndSetListener();
        momTalkDao = new MomTalkDao(getActivity());
        circleDao = new CircleDao(getActivity());
        initImageLoader();
        initPicturePickerAdapter();
        draftFileName = getArguments().getString("beanmomId");

        isFromEdit = getArguments().getBoolean("isFromEdit", false);
        CrashLogger.log("devlog", "isFromEdit = " + isFromEdit);

        if (isFromEdit) {
            // Replaces the publish label set in initFindViewAndSetListener with the
            // finished-modify label.
            publishButton.setText(getActivity().getResources().getString(R.string.finished_modify));
            MomTalkDto dto = (MomTalkDto) getArguments().getSerializable("sayDto");
            // An empty string form of the passed post is treated as no data: the screen is popped
            // and a failure toast is shown instead of a fetch.
            if (!TextUtils.isEmpty(dto.toString())) {
                talkId = dto.getId();
                // The fetched post comes back later as getSayAction in onReceive, which passes it
                // to applyPost.
                fetchSayData();
            } else {
                getFragmentManager().popBackStack();
                CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_empty_data)));
            }
        } else {
            // A new post starts from any text left by an earlier unsent attempt under the same
            // beanmom id.
            contentEdit.setText(loadDraft());
        }
    }

    /**
     * 取出文件中的草稿
     */
    private String loadDraft() {
        // Joins the file's lines with "\n", so a file holding a and b on two lines yields "a\nb".
        // A missing file throws, and content stays "". An empty file makes the first readLine
        // return null, which the final isEmpty check turns into "".
        CrashLogger.log("devlog1", "loadStringDraft()");
        BufferedReader reader = null;
        String content = "";
        try {
            if (draftFileName == null) {
                return content;
            }
            FileInputStream inputStream = getActivity().openFileInput(draftFileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            content = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                content += "\n" + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * 存body的字符串到文件
     * 
     * @param content
     */
    private void saveDraft(String content) {
        // MODE_PRIVATE replaces the whole file, so saving "" erases the draft. With no beanmom id
        // nothing is written. Write errors are only printed.
        CrashLogger.log("devlog1", "storeStringDraft()");
        BufferedWriter writer = null;
        try {
            if (draftFileName == null) {
                return;
            }
            FileOutputStream outputStream = getActivity().openFileOutput(draftFileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Id of the post being edited, taken from the passed post in initViews; it stays null for a
     * new post.
     */
    String talkId = null;

    MomTalkDao momTalkDao;

    String unusedId = null;

    CircleDao circleDao;

    /**
     * Message codes sent to handler when visibility switches to public (1) or to private (2).
     */
    private final int publicValue = 1;

    private final int myselfValue = 2;

    private Handler handler = new TabColorHandler(this);

    private void fetchSayData() {
        // Online, the fetch runs under getSayTaskName behind a progress dialog whose cancel goes
        // to getSayCancelListener. Offline, only a toast is shown and the form stays empty.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            runOnOtherThread(getSayTaskName, new GetSayDataTask(this));
            showProgressDialog(getString(R.string.dialog_hold_on), getSayCancelListener);
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        }
    }

    private final String getSayTaskName = "TASK_GET_SAY_DATA";

    private final String getSayAction = "ACTION_GET_SAY_DATA";

    /**
     * 获取豆帖详情
     */
    private DialogInterface.OnCancelListener getSayCancelListener = new GetSayDataCancelListener(this);

    /**
     * 图片加载器
     */
    BitmapLoader bitmapLoader;

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        bitmapLoader = new BitmapLoader(this, 0.125f);
    }

    /**
     * 加载图片的标签
     */
    private final String postPictureTag = "TAG_POST_PICTURE";

    /**
     * 上传图片的标签
     */
    private final String uploadPictureTag = "TAG_UPLOAD_PICTURE";

    /**
     * 发表图片的GridView的Adapter
     */
    PicturePickerAdapter pictureAdapter;

    /**
     * 初始化图片的选择模块
     */
    private void initPicturePickerAdapter() {
        // 初始化图片选择适配器
        pictureAdapter = new PicturePickerAdapter(this);
        // 初始化图片数据
        photoList = new ArrayList<String>();
        // 初始化图片选择GridView
        pictureGrid = (GridView) rootView.findViewById(R.id.say_picture_grid);
        pictureGrid.setNumColumns(3);
        // The gap between the three columns is 2.5% of the content width; for example, a width of
        // 720 gives (int) 18.0 = 18 pixels.
        pictureGrid.setHorizontalSpacing((int) (ScaleLayout.getContentWidth() * 0.025f));
        pictureGrid.setAdapter(pictureAdapter);
    }

    /**
     * 发表图片的GridView
     */
    private GridView pictureGrid;

    @Override
    public ComponentName getBroadcastComponent() {
        // Names this fragment as the component for the broadcasts that onReceive handles.
        return new ComponentName(getActivity(), BeanmomSayNewWantToSayFragment.class);
    }

    /**
     * 接受广播内容
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            // Only loads tagged with postPictureTag refresh the grid, so other image loads do not
            // redraw it.
            if (postPictureTag.equals(intent.getStringExtra("tag"))) {
                // 图片加载完成后刷新adapter
                pictureAdapter.notifyDataSetChanged();
            }
        } else if ("action_publish_upload_progress".equals(intent.getAction())) {
            // Progress reports are ignored while isUploading is true, and also when they carry a
            // tag other than uploadPictureTag.
            if (!isUploading && uploadPictureTag.equals(intent.getStringExtra("tag"))) {
                long progress = intent.getLongExtra("key_progress", 0);
                // Scales the value to a percent. The max defaults to 1, so a missing extra never
                // divides by zero; for example, 512 of 2048 gives 512 * 100 / 2048 = 25.
                progress = progress * 100 / intent.getLongExtra("key_max_progress", 1);
                CrashLogger.log("devlog", "progress=" + progress);
                // Skips changes of less than two points: after 25, a report of 26 is dropped and a
                // report of 27 redraws the dialog.
                if (Math.abs(progress - lastProgress) < 2) {
                    // don't refresh too frequently
                    return;
                }
                lastProgress = progress;
                // Each redraw calls showProgressDialog again, with a new
                // SaveMomTalkPostAbortListener as the cancel listener.
                showProgressDialog(getString(R.string.bbs_add_post_upload_notice, progress) + "%", new SaveMomTalkPostAbortListener(this));
            }
        } else if (saveAction.equals(intent.getAction())) {
            /** 加载完成后的Toast */
            dismissProgressDialog();
            // A missing RESULT_CODE defaults to 1 and so counts as failure; only 0 is success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                if (isFromEdit) {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.say_edit_success));
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.bbs_add_post_done));
                }
                // Success clears the draft file in both new and edit mode before leaving the
                // screen.
                saveDraft("");
                getFragmentManager().popBackStack();
                break;

            default:
                // A failed save keeps the screen open. It shows the server message if one is
                // present, or else a generic no-response toast.
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
                break;
            }
        } else if (getSayAction.equals(intent.getAction())) {
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
            case 0:
                MomTalkPostDto baseDto = intent.getParcelableExtra(MomTalkPostDto.TAG);
                // Fills the form from the fetched post; a null post leaves the form unchanged.
                applyPost(baseDto);
                break;

            default:
                if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                }
                // A failed fetch also pops the screen, whereas a failed save keeps it open.
                getFragmentManager().popBackStack();
                break;
            }
        }
    }

    MomTalkPostDto post;

    /**
     * A private post checks myselfRadio and sends myselfValue to handler, just as a tap on that
     * radio would. A public post keeps the default public state. Pictures replace photoList and
     * the adapter's list only when the photo flag is set.
     */
    private void applyPost(MomTalkPostDto baseDto) {
        if (baseDto != null) {
            isPublish = baseDto.getIsPublish();
            contentEdit.setText(baseDto.getContent());

            if (!isPublish) {
                myselfRadio.setChecked(true);

                Message msg = new Message();
                msg.what = myselfValue;
                handler.sendMessage(msg);
            }

            if (baseDto.getPhotoflag()) {
                CrashLogger.log("devlog", "有图片显示图片");
                photoList = baseDto.getPhotoList();
                pictureAdapter.setPictures(photoList);
            }
        }

    }

    @Override
    public boolean handleBackPress() {
        // Pops only when an entry is on the back stack, yet always returns true, so the press
        // counts as handled either way.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            CrashLogger.log("devlog1", "BeanmomSayNew --> onBackPressed()");
            if (contentEdit.getText().toString() != null) {
                // In edit mode the draft is read and written back unchanged, so the edited text
                // never overwrites the new-post draft.
                if (isFromEdit) {
                    saveDraft(loadDraft());
                } else {
                    // Text that is only whitespace clears the draft instead of being saved.
                    if (contentEdit.getText().toString().trim().equals("")) {
                        saveDraft("");
                    } else {
                        saveDraft(contentEdit.getText().toString());
                    }
                }
            } else {
                saveDraft("");
            }

            CrashLogger.log("devlog1", "loadStringDraft() = " + loadDraft());
            getFragmentManager().popBackStack();
        }
        return true;
    }

    private void submitPost() {
        // The save runs under saveTaskName. Its result arrives as saveAction in onReceive, which
        // dismisses the dialog shown here.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            runOnOtherThread(saveTaskName, new SaveMomTalkPostTask(this));
            showProgressDialog(getString(R.string.dialog_hold_on), saveCancelListener);
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        }
    }

    private final String saveTaskName = "TASK_SAVE_MOM_TALK_POST";

    /**
     * 保存心情
     */
    private final String saveAction = "ACTION_SAVE_MOM_TALK_POST";

    /**
     * 发表心情的线程取消监听器
     */
    private DialogInterface.OnCancelListener saveCancelListener = new SaveMomTalkPostCancelListener(this);

    /** 是否正在处于上传中(异步) */
    boolean isUploading;

    /** 返回按钮和发表按钮 */
    private ImageButton backButton;

    private TextView publishButton;

    /** 上次显示的进度 */
    private long lastProgress = 0;

    /** 选择路径列表的请求码 */
    private final int REQUEST_PICK_PATH = 1000;

    /** 选择数据列表的请求码 */
    private final int REQUEST_PICK_DATA = 1001;

    /**
     * 图片list
     */
    ArrayList photoList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Paths from REQUEST_PICK_PATH are appended to the grid,
        // while the list from REQUEST_PICK_DATA replaces it entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_PICK_PATH:
                /** 添加图片 */
                pictureAdapter.addPictures(data.getStringArrayListExtra("result_extra_path_list"));
                break;
            case REQUEST_PICK_DATA:
                pictureAdapter.setPictures(data.getStringArrayListExtra("result_extra_data_list"));
                break;
            }
        }
    }

    EditText contentEdit;

    RadioButton publicRadio;

    RadioButton myselfRadio;

    private void initFindViewAndSetListener() {
        backButton = (ImageButton) rootView.findViewById(R.id.say_btn_back);
        backButton.setOnClickListener(this);

        publishButton = (TextView) rootView.findViewById(R.id.say_finish_edit_and_push);
        // Starts with the publish label; initViews swaps it for the finished-modify label in edit
        // mode.
        publishButton.setText(getActivity().getResources().getString(R.string.say_publish));
        publishButton.setOnClickListener(this);

        contentEdit = (EditText) rootView.findViewById(R.id.say_content);

        publicRadio = (RadioButton) rootView.findViewById(R.id.rb_public);
        publicRadio.setOnClickListener(this);

        myselfRadio = (RadioButton) rootView.findViewById(R.id.rb_myself);
        myselfRadio.setOnClickListener(this);

        hideInputMethod();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rb_public:
            // Acts only if the radio is checked after the tap; it then sets isPublish and notifies
            // handler with the matching code.
            if (publicRadio.isChecked()) {
                isPublish = true;

                Message msg = new Message();
                msg.what = publicValue;
                handler.sendMessage(msg);
            }
            break;

        case R.id.rb_myself:
            if (myselfRadio.isChecked()) {
                isPublish = false;

                Message msg = new Message();
                msg.what = myselfValue;
                handler.sendMessage(msg);
            }
            break;

        case R.id.say_btn_back:
            // Applies the same draft rules as handleBackPress, but pops without first checking the
            // back stack.
            hideKeyboard(view);
            CrashLogger.log("devlog", "case R.id.say_btn_back");
            if (contentEdit.getText().toString() != null) {
                if (isFromEdit) {
                    saveDraft(loadDraft());
                } else {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        saveDraft("");
                    } else {
                        saveDraft(contentEdit.getText().toString());
                    }
                }
            } else {
                saveDraft("");
            }
            CrashLogger.log("devlog1", "loadStringDraft() = " + loadDraft());
            getFragmentManager().popBackStack();
            break;

        case R.id.say_finish_edit_and_push:
            hideKeyboard(view);
            CrashLogger.log("devlog", "case R.id.say_finish_edit_and_push");
            // The trimmed text must be non-empty, so whitespace alone shows the empty-content
            // toast and nothing is sent.
            if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                submitPost();
            } else {
                CommonUtils.showToast(getActivity(), getResources().getString(R.string.bbs_add_post_content_empty));
            }
            break;

        default:
            break;
        }
    }

    /**
     * 是否为公开要发表的心情,默认为true
     */
    boolean isPublish = true;

    String talkType = "talk";
}
