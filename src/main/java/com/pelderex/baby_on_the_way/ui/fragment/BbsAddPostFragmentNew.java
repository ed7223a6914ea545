/*
 * Lets the user write a new forum post, or edit an existing one, and either publish it or save it
 * as a draft. initViews reads the fragment arguments and seeds addPostDto from either the login id
 * or the post being edited. It then wires the form, and fillForm fills in the edit fields and asks
 * for the post's photos. submitPost copies the form into addPostDto and runs the add task off the
 * main thread. Every task reports back as a broadcast handled in onReceive: picture loads, upload
 * progress, the add result, the photo list and the post-list refresh. Back first checks the change
 * flags, then shows either the confirm dialog or exitAfterRefresh, which refreshes the list and
 * pops the back stack once ACTION_REFRESH_POST_LIST arrives.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.NewAddPostDto;
import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.ScaleLayout;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;
import shu.dong.shu.plugin.widget.ScaleScrollView;

/**
 * 发布帖子
 */
public class BbsAddPostFragmentNew extends BaseBbsFragment implements View.OnClickListener {
	public static final String TAG = BbsAddPostFragmentNew.class.getSimpleName();

    //为 true 时不再显示上传进度
    boolean uploading;

    /**
     * Bound to the header's left view; onClick handles R.id.hrtlTv as the back action.
     */
    @ViewInject("hrtlTv")
    protected View backButton;

    @ViewInject("hrtcTv")
    protected TextView titleText;

    /**
     * The header's right view publishes the post; the second right view (hrtrTv2) saves it as a
     * draft.
     */
    @ViewInject("hrtrTv")
    protected TextView postButton;
    
    @ViewInject("hrtrTv2")
    protected TextView draftButton;

    CircleDao circleDao;
    NewAddPostDto addPostDto;
    AddPostPictureAdapter pictureAdapter;
    BitmapLoader bitmapLoader;
    View bodyLayout;
    EditText titleInput;
    EditText contentInput;
    //匿名发布
    CheckBox anonymousCheckBox;
    //@医生 或者 @彩虹姐姐
    TextView doctorTag;
    TextView rainbowTag;
    private ImageView pickPicButton;
    int columnCount = 1;

	/**
	 * When true, no circle id is put on the post; read from the arguments in initViews.
	 */
	boolean isMyUniqueCircle;
	//是否彩虹姐姐
	boolean isRainbowSister;
    /**
     * Non-null only when the fragment was built by the four-argument newInstance; it switches the
     * form into edit mode: fields prefilled, text watchers attached, photos fetched.
     */
    NewMyPostDto editingPost;

    /**
     * Recomputed from all seven change flags on each back action; true means the confirm dialog is
     * shown instead of leaving.
     */
    private boolean modified = false;//发送之前是否修改过
    /**
     * Checked on back together with the other change flags; its watcher is attached only in edit
     * mode.
     */
    boolean titleChanged = false;
    private TextWatcher titleWatcher = new TitleTextWatcher(this);
    boolean contentChanged = false;
    private TextWatcher contentWatcher = new ContentTextWatcher(this);
    
    /**
     * 是否主动点击了@医生
     */
    private boolean doctorSelected = false;
    @ViewInject(value = "sv_text_image")
    private ScaleScrollView textImageScroll;
    /**
     * 是否主动点击了@彩虹姐姐
     */
    private boolean rainbowSelected = false;
    /**
     * 是否主动点击了匿名
     */
    private boolean anonymousSelected = false;

	/**
	 * Built lazily on the first showConfirmDialog call and reused afterwards; cleanUp dismisses it
	 * and drops it.
	 */
	PopupDialog _ExitConfirmDialog;
	private TextView dialogContentText;

	/**
	 * Background task names and private broadcast actions; each task's result comes back through
	 * onReceive under the matching action.
	 */
	private final String taskAddPost = "TASK_ADD_POST";
	private final String ACTION_ADD_NEW_POST = "ACTION_ADD_NEW_POST";
	private final String TAG_POST_PICTURE = "TAG_POST_PICTURE";
	private final String taskCommentList = "TASK_COMMENT_LIST";
	private final String ACTION_FETCH_COMMENT_LIST = "ACTION_FETCH_COMMENT_LIST";
	/**
	 * Last upload percentage shown, so the progress text changes only when the value moves by 2
	 * points or more.
	 */
	private long lastProgress = 0L;
	private final String taskRefreshPostList = "TASK_REFRESH_POST_LIST";
	private final String ACTION_REFRESH_POST_LIST = "ACTION_REFRESH_POST_LIST";
	private ScaleLinearLayout.OnKeyboardListener keyboardListener = new AddPostKeyboardListener(this);
	/**
	 * Request codes that onActivityResult uses to tell the picker's result apart from the
	 * picture-removal result.
	 */
	private final int pickPicRequest = 1000;
	private final int removePicRequest = 1001;
	/**
	 * Copied from the activity results; a true value counts as an edit on back.
	 */
	private boolean picturesSelected = false;
	private boolean picturesRemoved = false;

	/**
	 * New post inside a given circle; isMyUniqueCircle is absent from the bundle and reads as
	 * false, so initViews takes the circle id from this circle.
	 */
	public static BbsAddPostFragmentNew newInstance(String userId, MyCircleDto circle) {
        BbsAddPostFragmentNew fragment = new BbsAddPostFragmentNew();
		Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
		arguments.putParcelable(MyCircleDto.TAG, circle);
		fragment.setArguments(arguments);
        return fragment;
    }

	/**
	 * The bundle carries no circle, so initViews can read a circle id only when isMyUniqueCircle
	 * is true, because the circle lookup happens only when it is false.
	 */
	public static BbsAddPostFragmentNew newInstance(String userId, boolean isMyUniqueCircle, boolean isRianbowSister) {
		BbsAddPostFragmentNew fragment = new BbsAddPostFragmentNew();
		Bundle arguments = new Bundle();
		arguments.putString("user_id", userId);
		arguments.putBoolean("isMyUniqueCircle", isMyUniqueCircle);
		arguments.putBoolean("isRainbowSister", isRianbowSister);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Edit mode: the post is passed as a parcelable and later copied into both addPostDto and the
	 * form.
	 */
	public static BbsAddPostFragmentNew newInstance(String userId, boolean isMyUniqueCircle, boolean isRianbowSister,NewMyPostDto newMyPostDto) {
		BbsAddPostFragmentNew fragment = new BbsAddPostFragmentNew();
		Bundle arguments = new Bundle();
		arguments.putString("user_id", userId);
		arguments.putBoolean("isMyUniqueCircle", isMyUniqueCircle);
		arguments.putBoolean("isRainbowSister", isRianbowSister);
		arguments.putParcelable("newMyPostDto", newMyPostDto);
		fragment.setArguments(arguments);
		return fragment;
	}

	/*
	begin 发布帖子退出确认弹窗=======================================================================================================================
	 */

	/**
	 * 发布帖子退出确认弹窗
	 * @param message
	 */
	private void showConfirmDialog(String message) {
		// The view is inflated once; later calls only swap the message text and show the dialog
		// again.
		if(_ExitConfirmDialog==null) {
			//修改过发布帖子时的退出提醒
			View VABbbsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_abandon_modification_confirm, null);
			this.dialogContentText = (TextView) VABbbsView.findViewById(R.id.dialog_content_text);
			View okButton = VABbbsView.findViewById(R.id.dialog_btn_ok);
			View cancelButton = VABbbsView.findViewById(R.id.dialog_btn_back);
			okButton.setOnClickListener(new DiscardConfirmListener(this));
			cancelButton.setOnClickListener(new ContinueEditListener(this));
			_ExitConfirmDialog = new PopupDialog(getActivity());
			_ExitConfirmDialog.setContentView(VABbbsView);
			_ExitConfirmDialog.setDimAmount(0.5f);//灰度比例
		}
		// Set on every call so that a reused dialog shows the current message.
		this.dialogContentText.setText(message);
		_ExitConfirmDialog.show();
	}

	/**
	 * Copies the edited post into the widgets. The @ tags are skipped for the rainbow-sister
	 * layout, where those views are hidden.
	 */
	private void fillForm() {
		if (editingPost == null) {
			return;
		}
		titleInput.setText(editingPost.getTitle());
		contentInput.setText(editingPost.getContent());
		anonymousCheckBox.setChecked(editingPost.isanonymous());
		if (!isRainbowSister) {
			doctorTag.setSelected( editingPost.isTodoctor());
			rainbowTag.setSelected( editingPost.isTorainbow());
		}
		// The photos are not part of the post object; they arrive later through
		// ACTION_FETCH_COMMENT_LIST and fill the picture grid.
		fetchComments();
	}

	private void fetchComments() {
		runOnOtherThread(taskCommentList, new FetchCommentListTask(this));
	}


	/**
	 * 刷新帖子列表后退出
	 */
	final void exitAfterRefresh() {
		// The refresh result broadcast dismisses this progress dialog and pops the back stack; the
		// cancel listener covers the user giving up the wait.
		runOnOtherThread(taskRefreshPostList, new RefreshPostListTask(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new RefreshPostListCancelListener(this));
	}

	/**
	 * 释放退出确认弹窗
	 */
	private void cleanUp() {
		if (_ExitConfirmDialog != null) {
			_ExitConfirmDialog.dismiss();
			_ExitConfirmDialog = null;
		}
	}

	/*
	end发布帖子退出确认弹窗=======================================================================================================================
	 */
    @Override
    protected int getLayoutResId() {
		return R.layout.fragment_bbs_add_post_common;
    }

    /**
     * Publishes when isDraft is false and saves a draft when it is true. A title that is empty
     * after trimming is rejected with a toast: "   " trims to "" and stops here.
     */
    protected void submitPost(boolean isDraft) {
        if (titleInput.getText() == null || titleInput.getText().toString().trim().isEmpty()) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_post_title_empty));
            return;
        }
        //无网络时直接广播失败结果
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            Intent intent = new Intent(ACTION_ADD_NEW_POST);
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("RESULT_CODE", -1);
            intent.putExtra("MSG",getString(R.string.say_net_not_contact));
            sendPrivateBroadcast(intent);
        }else{
            // Title and content are stored trimmed, and null content becomes "".
            addPostDto.setTitle(titleInput.getText().toString().trim());
			addPostDto.setContent(contentInput.getText() == null ? "" : contentInput.getText().toString().trim());
			addPostDto.setIsdraft(isDraft);
			// For the rainbow-sister layout the three flags are left as they were seeded in
			// initViews, from the edited post or the DTO defaults.
			if (!isRainbowSister) {
				addPostDto.setIsanonymous(anonymousCheckBox.isChecked());
				addPostDto.setTodoctor( doctorTag.isSelected());
				addPostDto.setTorainbow( rainbowTag.isSelected());
			}
            // The progress dialog stays up until the ACTION_ADD_NEW_POST broadcast or an
            // upload-progress update replaces it.
            runOnOtherThread(taskAddPost, new AddNewPostTask(this, isDraft));
            showProgressDialog(getString(R.string.dialog_hold_on), new AddPostCancelListener(this));
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Resize mode shrinks the layout when the keyboard opens; onDestroyView puts back pan
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        backButton.setBackgroundResource(R.drawable.back_click);
        titleText.setText(getString(R.string.bbs_add_post_title));
        postButton.setText(getString(R.string.post_finish));
        draftButton.setText(getString(R.string.draft));
        postButton.setTextSize(14);
        draftButton.setTextSize(14);
        backButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        String loginId = getArguments().getString("user_id");
        MyCircleDto circle = getArguments().getParcelable(MyCircleDto.TAG);
        isMyUniqueCircle = getArguments().getBoolean("isMyUniqueCircle");
        isRainbowSister = getArguments().getBoolean("isRainbowSister");
		editingPost = getArguments().getParcelable("newMyPostDto");
		addPostDto = new NewAddPostDto();
		// A new post only needs its creator. An edit copies id, creator, text and flags, so the
		// same DTO updates the existing post.
		if (editingPost == null) {
			addPostDto.setCreaterId(loginId);
		} else {
			addPostDto.setId(editingPost.getId());
			addPostDto.setCreaterId(editingPost.getCreaterid());
			addPostDto.setTitle(editingPost.getTitle());
			addPostDto.setContent(editingPost.getContent());
			addPostDto.setIsanonymous(editingPost.isanonymous());
			addPostDto.setTodoctor(editingPost.isTodoctor());
			addPostDto.setTorainbow(editingPost.isTorainbow());
			addPostDto.setIsdraft(editingPost.isdraft());
		}
        // With isMyUniqueCircle false the circle argument has to be present, because its id is
        // read here.
        if (!isMyUniqueCircle) {
            addPostDto.setCircleId(circle.getId());
        }
        circleDao = new CircleDao(getActivity());
	    bitmapLoader = new BitmapLoader(this, 0.125f);
	    pictureAdapter = new AddPostPictureAdapter(this);
        ( (ScaleLinearLayout) rootView.findViewById(R.id.bbs_add_post_fragment_layout)).setOnKeyboardListener(keyboardListener);
        bodyLayout = rootView.findViewById(R.id.add_post_body_layout);
        titleInput = (EditText) rootView.findViewById(R.id.post_input_title);
	    contentInput = (EditText) rootView.findViewById(R.id.post_input_content);
		// The text watchers go on only for an edited post, so for a new post the title and content
		// flags are set by none of the code here.
		if (editingPost != null) {
			CrashLogger.log("tamsin","newMyPostDto!=null");
			titleInput.addTextChangedListener(titleWatcher);
			contentInput.addTextChangedListener(contentWatcher);
		}

        anonymousCheckBox = (CheckBox)rootView.findViewById(R.id.cb_anonymous_add_post);
        doctorTag = (TextView)rootView.findViewById(R.id.tv_at_doctor);
        rainbowTag = (TextView)rootView.findViewById(R.id.tv_at_rainbow);
	    pickPicButton = (ImageView)rootView.findViewById(R.id.iv_pick_pic);

		// The checkbox has both a checked-change listener and the click listener; onClick only
		// toggles anonymousSelected.
		anonymousCheckBox.setOnCheckedChangeListener(new AddPostCheckedListener(this));

        anonymousCheckBox.setOnClickListener(this);
        doctorTag.setOnClickListener(this);
        rainbowTag.setOnClickListener(this);
        pickPicButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
        if(isRainbowSister){//彩虹姐姐的布局不一样
            anonymousCheckBox.setVisibility(View.INVISIBLE);
            doctorTag.setVisibility(View.INVISIBLE);
            rainbowTag.setVisibility(View.INVISIBLE);
        }
		GridView pictureGrid = (GridView) rootView.findViewById(R.id.post_picture_grid);
		// Four columns match the four-picture limit used when the picker is launched in onClick.
		pictureGrid.setNumColumns(4);
		// The gap between columns is 2.5% of the content width.
		pictureGrid.setHorizontalSpacing((int) (ScaleLayout.getContentWidth() * 0.025f));
		pictureGrid.setAdapter(pictureAdapter);
		fillForm();
    }

	/**
	 * With back-stack entries, any change flag brings up the confirm dialog; otherwise the list is
	 * refreshed and the form left. With no entries the activity finishes. Always returns true, so
	 * the press is always taken as handled here.
	 */
	@Override
	public boolean handleBackPress() {

		if (getFragmentManager().getBackStackEntryCount() > 0) {
			if (!titleChanged && !contentChanged && !anonymousSelected && !doctorSelected && !rainbowSelected && !picturesRemoved && !picturesSelected) {//没有编辑那么直接返回
				modified = false;
			}else{//编辑过则需要确认退出
				modified = true;
			}
			if (modified) {
				showConfirmDialog(getString(R.string.dialog_tip_modification));
			}else{

				exitAfterRefresh();
			}
		} else {
			getActivity().finish();
		}
		return true;
	}
    @Override
    public ComponentName getBroadcastComponent() {
        // Private broadcasts aimed at this component are the ones that reach onReceive.
        return new ComponentName(getActivity(), BbsAddPostFragmentNew.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the pictures and flags
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pickPicRequest:
                    //处理添加图片
                    picturesSelected = data.getBooleanExtra("selectPic", false);
                    // The picked paths are appended to the grid; the removal result below replaces
                    // the whole list with the pictures that remain.
                    pictureAdapter.addPictures(data.getStringArrayListExtra("result_extra_path_list"));
	                // Scrolls to the bottom so the picture grid under the text stays in view.
	                textImageScroll.fullScroll(View.FOCUS_DOWN);
                    break;
                case removePicRequest:
                    //删除图片
                    picturesRemoved = data.getBooleanExtra("removePic", false);
                    pictureAdapter.setPictures(data.getStringArrayListExtra("result_extra_data_list"));
                    textImageScroll.fullScroll(View.FOCUS_DOWN);
                    break;
            }
        }
    }

	@Override
	public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //返回
            case R.id.hrtlTv:
				// Same decision as handleBackPress, for the header's back button.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					if (!titleChanged && !contentChanged && !anonymousSelected && !doctorSelected && !rainbowSelected && !picturesRemoved && !picturesSelected) {//没有编辑那么直接返回
						modified = false;
					}else{//编辑过则需要确认退出
						CrashLogger.log("tamsin", "getFragmentManager().getBackStackEntryCount() > 0-->isModification");
						modified = true;
					}
					if (modified) {
						showConfirmDialog(getString(R.string.dialog_tip_modification));
					}else{
						exitAfterRefresh();
					}
				} else {
					getActivity().finish();
				}
            	break;
            case R.id.hrtrTv:
	            // Hides the keyboard before submitting so the progress dialog isn't shown behind
	            // it.
	            hideKeyboard(postButton);
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                submitPost(false);
                break;
            case R.id.hrtrTv2:
	            hideKeyboard(draftButton);
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                submitPost(true);
		        break;
            case R.id.tv_at_doctor:
                // The flag counts taps, while the tag's own selected state may start as true from
                // the edited post. Both toggle together on each tap.
                doctorSelected = !doctorSelected;
                doctorTag.setSelected(!doctorTag.isSelected());
                break;
            case R.id.tv_at_rainbow:
                rainbowSelected = !rainbowSelected;
                rainbowTag.setSelected(!rainbowTag.isSelected());
                break;
            case R.id.iv_pick_pic:
                // Passes the number of free slots: with 3 pictures already present the picker
                // allows 1 more, and with 4 it allows 0.
                ImagePickerActivity.launch(this, 4 - pictureAdapter.getPictureCount(), pickPicRequest);
	            break;
            //是否选择匿名
            case R.id.cb_anonymous_add_post:
                anonymousSelected = !anonymousSelected;
                break;
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cleanUp();
		// Puts back pan mode for the activity after initViews switched it to resize.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		bitmapLoader.clearCache();
	}

	@Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only loads tagged with TAG_POST_PICTURE redraw the picture grid.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            if (TAG_POST_PICTURE.equals(tag)) {
                pictureAdapter.notifyDataSetChanged();
            }
        } else if ("action_publish_upload_progress".equals(intent.getAction())) {
            if (uploading) {
                return;
            }
            if (TAG_POST_PICTURE.equals(intent.getStringExtra("tag"))) {
                // Percentage = progress × 100 / max; for example, 512 of 2048 gives 25. If the
                // extras are missing, max defaults to 1 and progress to 0, which gives 0%.
                long max_translength = intent.getLongExtra("key_max_progress", 1);
                long translength = intent.getLongExtra("key_progress", 0);
                long progress = translength * 100 / max_translength;
                CrashLogger.log("bramble1","progress="+progress);
                // Each accepted update replaces the progress dialog text, with a cancel listener
                // for the upload.
                if (Math.abs(progress - lastProgress) >= 2){
                	lastProgress = progress;
	                showProgressDialog(getString(R.string.bbs_add_post_upload_notice, progress) + "%", new AddPostCancelListener2(this));
                }
            }
        } else if (ACTION_ADD_NEW_POST.equals(intent.getAction())) {
            // The progress dialog closes whatever the result; a missing RESULT_CODE defaults to 1
            // and falls into the failure branch.
            dismissProgressDialog();
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    //返回结果
                    Intent resultIntent = new Intent("com.pelderex.baby.action_add_new_post");
                    resultIntent.setClass(getActivity(), BbsPostListFragment.class);
                    sendPrivateBroadcast(resultIntent);
	                // A draft only shows a toast and leaves: through exitAfterRefresh when opened
	                // over another fragment, otherwise by finishing the activity.
	                if (addPostDto.isdraft()) {
		                CommonUtils.showToast(getActivity(), R.string.bbs_add_post_draft);
                        if (getFragmentManager().getBackStackEntryCount() > 0) {
	                        exitAfterRefresh();
                        } else {
                            getActivity().finish();
                        }
	                } else {
		                CommonUtils.showToast(getActivity(), R.string.bbs_add_post_done);
		                // Builds the detail page's post from the submitted DTO; the new post's id
		                // comes from the result's DATA extra.
		                NewMyPostDto newMyPostDto = new NewMyPostDto();
		                newMyPostDto.setId(intent.getStringExtra("DATA"));
		                newMyPostDto.setTitle(addPostDto.getTitle());
		                newMyPostDto.setContent(addPostDto.getContent());
		                newMyPostDto.setIsanonymous(addPostDto.isanonymous());
		                newMyPostDto.setIsdraft(addPostDto.isdraft());
		                newMyPostDto.setTodoctor(addPostDto.isTodoctor());
		                newMyPostDto.setTorainbow(addPostDto.isTorainbow());
		                newMyPostDto.setPhotolist(addPostDto.getPhotoList());
		                newMyPostDto.setUsertypecode(userDao.getUserType());
		                newMyPostDto.setCreaterid(addPostDto.getCreaterId());
		                newMyPostDto.setPhotolist(addPostDto.getPhotoList());
		                FragmentManager fm = getFragmentManager();
		                FragmentTransaction ft = fm.beginTransaction();
		                // Opened over a list in the same container (a back stack entry): the form
		                // leaves first and the page goes over the list as
		                // BbsPostListFragment.showPostDetail puts one, so Back shows the list.
		                // Otherwise the page takes this form's place.
		                if (fm.popBackStackImmediate() && fm.findFragmentById(R.id.fragment_container) != null) {
		                    ft.hide(fm.findFragmentById(R.id.fragment_container)).add(R.id.fragment_container, BbsPostDetailFragment.newInstance(newMyPostDto)).addToBackStack(null);
		                } else {
		                    ft.replace(R.id.fragment_container, BbsPostDetailFragment.newInstance(newMyPostDto));
		                }
		                ft.commit();
	                }
                    break;
                default:
                    // The server or network message from MSG is formatted into the failure toast.
                    CommonUtils.showToast(getActivity(), getString(R.string.bbs_add_post_failed, intent.getStringExtra("MSG")));
                    break;
            }
        } else if (ACTION_FETCH_COMMENT_LIST.equals(intent.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
				case 0:
					// The fetched photo list is stored on addPostDto so that a resubmit carries
					// the existing photos, and it is also shown in the grid.
					NewMyCommentDto comp = (NewMyCommentDto) intent.getSerializableExtra(NewMyCommentDto.TAG);
					ArrayList<String> pictures = (ArrayList<String>) comp.getPhotolist();
					addPostDto.setPhotoList(pictures);
					pictureAdapter.setPictures(addPostDto.getPhotoList());
					pictureAdapter.notifyDataSetChanged();
					break;
				default:
					// A generic no-response message is shown when the result has no MSG.
					if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
						CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
					} else {
						CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
					}
					break;
			}
		} else if (ACTION_REFRESH_POST_LIST.equals(intent.getAction())) {
			// The refresh started by exitAfterRefresh has finished, so the wait dialog closes and
			// the form leaves the back stack.
			dismissProgressDialog();
			getFragmentManager().popBackStack();
		}
    }
}
