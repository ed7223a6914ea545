/*
 * Builds a screen for forwarding a mom talk, a post, a news item or a knowledge item with an
 * optional comment. Each factory method stores the current user id, the item and a type string in
 * the fragment arguments. initViews reads them, sets the title and button texts, and
 * dispatchByType hands the item to a loader whose bind method fills the preview views and records
 * the item id. The finish button stores the typed text and submitForward starts a background save
 * with a progress dialog. onReceive handles bitmap-load and save-result broadcasts and pops the
 * back stack on a successful save.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.RoundImageButton;
import shu.dong.shu.plugin.widget.ScaleLayout;

public class BeanmomSayForwardSayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Unlike the other views, titleText and personIcon are not looked up in initViews, yet
     * initViews and the loaders use them, so they must already be set from the annotated id names
     * by then.
     */
    @ViewInject(idName = "title_bar_text_name")
    private TextView titleText;
    @ViewInject(idName = "iv_post_person_icon")
    private RoundImageButton personIcon;
    private ImageButton backButton; // 返回按钮
    private TextView finishButton; // 完成

    private EditText contentEdit; // 输入要转发的内容
    private TextView forwardPersonText;
    private TextView contentText;

    RadioButton publicRadio; // 公开
    RadioButton myselfRadio; // 仅自己可见

    GridView pictureGrid; // 图片gridview
    private PictureGridAdapter pictureAdapter; // 图片适配器
    BitmapLoader bitmapLoader; // 图片加载对象

    MomTalkDao momTalkDao;

    /**
     * Replaced in bindTalk by the photo list of the shown item, which is then handed to the grid
     * adapter.
     */
    List photoList;
    String beanmomId;
    MomTalkPostDto postDto;
    boolean pushEnabled = true;
    /**
     * sayId is set only by loadTalkData, while dtoId is set by every bind method to the id of the
     * item being forwarded.
     */
    private String sayId = null; // 消息id
    String dtoId = null; // 转发的消息id
    /**
     * Overwritten in initViews with the type stored by the factory method: "talk", "posts", "info"
     * or "knowledge".
     */
    String forwardType = "talk"; // 转发类型

    private final int codeOne = 1;
    private final int codeTwo = 2;

    /**
     * 网络头像
     */
    private final String iconTag = "TAG_POST_ICON";
    private Handler handler = new ForwardSayHandler(this);
    /**
     * Matched in onActivityResult: a result for pathRequestCode appends paths to the grid, while
     * one for dataRequestCode replaces the whole picture list.
     */
    private final int pathRequestCode = 1000; // 通信处理请求码
    private final int dataRequestCode = 1001;
    /**
     * pictureTag and iconTag travel on load intents and are compared in onReceive to decide
     * whether a finished load refreshes the grid or the author icon.
     */
    private final String pictureTag = "TAG_POST_PICTURE";
    /**
     * Set in onClick just before submitForward, either to the trimmed input or to the default
     * forward text.
     */
    String content = "";

    /**
     * saveTaskName names the background job in submitForward, and onReceive compares
     * saveActionName with the action of incoming broadcasts to find the save result.
     */
    private final String saveTaskName = "TASK_SAVA_FORWARD_DATA";
    private final String saveActionName = "ACTION_SAVE_FORWARD_DATA ";
    /**
     * Earlier forwarders of the original talk; bindTalk renders each entry as its own "//name :
     * content" segment.
     */
    List forwardList;

    /**
     * The talk goes in as a Serializable under "sayDto", the same key loadTalkData reads, and the
     * type "talk" routes dispatchByType to it.
     */
    public static BeanmomSayForwardSayFragment createWithTalk(String beanmomId, MomTalkDto data) {

        BeanmomSayForwardSayFragment fragment = new BeanmomSayForwardSayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("beanmomId", beanmomId);
        bundle.putSerializable("sayDto", data);
        bundle.putString("forwardTpye", "talk");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The post is stored as a Parcelable under NewMyPostDto.TAG, and the type "posts" selects
     * loadPostData.
     */
    public static BeanmomSayForwardSayFragment createWithPost(String beanmomId, NewMyPostDto data) {

        BeanmomSayForwardSayFragment fragment = new BeanmomSayForwardSayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("beanmomId", beanmomId);
        bundle.putParcelable(NewMyPostDto.TAG, data);
        bundle.putString("forwardTpye", "posts");
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * isnews selects "info" or "knowledge"; both reach loadNewsData, but bindNews shows the
     * knowledge label only for "knowledge".
     */
    public static BeanmomSayForwardSayFragment createWithNews(String beanmomId, NewsOrKnowDto data, boolean isnews) {

        BeanmomSayForwardSayFragment fragment = new BeanmomSayForwardSayFragment();

        Bundle bundle = new Bundle();
        bundle.putString("beanmomId", beanmomId);
        bundle.putParcelable(NewsOrKnowDto.TAG, data);
        if (isnews) {
            bundle.putString("forwardTpye", "info");
        } else {
            bundle.putString("forwardTpye", "knowledge");
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles two shapes of talk. If the talk is itself a forward, contentText shows the original
     * item and forwardPersonText lists this talk's author followed by the earlier forwarders.
     * Otherwise contentText shows the talk itself. A null talk leaves the views empty.
     */
    private void bindTalk(MomTalkDto momTalkDto) {
        if (momTalkDto != null) {
            CrashLogger.log("devtag", "获取转发所有信息，人名和内容等");
            dtoId = momTalkDto.getId();
            if (momTalkDto.getForward() != null) {

                // The list may be null here, which is why the loop further down checks it before
                // use.
                forwardList = momTalkDto.getForward().getForwardlist();

                // A forward without an id is treated as an original that has been deleted, and a
                // notice is shown in place of its content.
                if (momTalkDto.getForward().getId() != null) {
                    if (momTalkDto.getForward().getContent() != null) {
                        String sourcePersonName = "";

                        CrashLogger.log("devtag1", "momTalkDto.getForward().getContent() = " + momTalkDto.getForward().getContent());
                        if (momTalkDto.getForward().getNickname() != null) {
                            sourcePersonName = momTalkDto.getForward().getNickname();
                        }
                        // Knowledge and info originals get no author prefix, so the text is just
                        // the content plus a space and the highlight is empty: indexOf("") is 0,
                        // giving a zero-length span.
                        if (momTalkDto.getForward().getForwardtype().equals("knowledge") || momTalkDto.getForward().getForwardtype().equals("info")) {
                            sourcePersonName = "";
                        }
                        String sourceString = sourcePersonName + ":" + momTalkDto.getForward().getContent() + " ";
                        if (TextUtils.isEmpty(sourcePersonName)) {
                            sourceString = momTalkDto.getForward().getContent() + " ";
                        }
                        // When the original was written by the current user, the about_me string
                        // replaces the nickname. Example: with nickname "Ann" and content "Hi",
                        // the text is "Ann:Hi " and characters 0 to 3 are colored.
                        if (momTalkDto.getForward().getCreaterid() != null && momTalkDto.getForward().getCreaterid().equals(beanmomId)) {
                            sourcePersonName = getResources().getString(R.string.about_me);
                            sourceString = sourcePersonName + ":" + momTalkDto.getForward().getContent() + " ";
                            contentText.setText(buildHighlight(sourcePersonName, sourceString));
                        } else {
                            contentText.setText(buildHighlight(sourcePersonName, sourceString));
                        }
                    }
                } else {
                    contentText.setText(getActivity().getResources().getString(R.string.original_forward_content_delete));
                }

                // Photos of the original are shown only when its creator id is present.
                if (momTalkDto.getForward().getPhotolist() != null) {

                    if (momTalkDto.getForward().getCreaterid() != null) {

                        photoList = momTalkDto.getForward().getPhotolist();
                        pictureAdapter.setPictures(photoList);
                    }
                }

                String sourcePersonName = momTalkDto.getNickname();

                // append is used instead of setText because initViews cleared the text and the
                // forwarder segments are added after this author line.
                forwardPersonText.setVisibility(View.VISIBLE);
                if (momTalkDto.getContent() != null) {
                    if (momTalkDto.getNickname() != null) {

                        String sourceString = momTalkDto.getNickname() + ":" + momTalkDto.getContent() + " ";

                        // The current user's own talk is labeled with the about_me string instead
                        // of the nickname.
                        if (momTalkDto.getCreaterid().equals(beanmomId)) {

                            sourcePersonName = getResources().getString(R.string.about_me);
                            sourceString = sourcePersonName + ":" + momTalkDto.getContent() + " ";

                            forwardPersonText.append(buildHighlight(sourcePersonName, sourceString));
                        } else {
                            forwardPersonText.append(buildHighlight(momTalkDto.getNickname(), sourceString));
                        }

                    }
                }
                // Entries are appended in list order after the author line, so a forwarder "Bob"
                // who wrote "nice" adds "//Bob : nice ".
                if (forwardList != null && forwardList.size() > 0) {
                    CrashLogger.log("devtag", "当转发人大于等于2个人时");
                    for (int i = 0; i < forwardList.size(); i++) {
                        MomTalkDto.Forward.ForwardlistEntity entity = (MomTalkDto.Forward.ForwardlistEntity) forwardList.get(i);
                        forwardPersonText.append(buildForwardSpan(entity));
                    }
                }
            } else {

                // For a talk that is not a forward, its own content goes into contentText, without
                // the trailing space used above, and photos are shown only when isPhotoflag is
                // set.
                if (momTalkDto.getContent() != null) {
                    String sourcePersonName;
                    if (momTalkDto.getNickname() != null) {

                        sourcePersonName = momTalkDto.getNickname();
                        String sourceString = momTalkDto.getNickname() + ":" + momTalkDto.getContent();

                        if (momTalkDto.getCreaterid().equals(beanmomId)) {
                            sourcePersonName = getResources().getString(R.string.about_me);
                            sourceString = sourcePersonName + ":" + momTalkDto.getContent();
                            contentText.setText(buildHighlight(sourcePersonName, sourceString));
                        } else {
                            contentText.setText(buildHighlight(sourcePersonName, sourceString));
                        }

                    }
                }

                if (momTalkDto.isPhotoflag()) {

                    CrashLogger.log("devtag", "有图片显示图片" + " isPhotoflag = " + momTalkDto.isPhotoflag());
                    photoList = momTalkDto.getPhotolist();
                    pictureAdapter.setPictures(photoList);
                }
            }

        }

    }

    /**
     * Without a network connection only a failure toast is shown. Otherwise the save runs under
     * saveTaskName and a progress dialog stays up until onReceive gets the save result and
     * dismisses it.
     */
    private void submitForward() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) { // 网络正常时
            runOnOtherThread(saveTaskName, new SaveForwardDataTask(BeanmomSayForwardSayFragment.this));

            showProgressDialog(getString(R.string.dialog_hold_on), cancelListener);
        } else {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        }
    }

    /**
     * Created during field initialisation so the progress dialog in submitForward always has the
     * listener to pass.
     */
    private DialogInterface.OnCancelListener cancelListener = new ForwardSayCancelListener(BeanmomSayForwardSayFragment.this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_beanmom_say_forward_say;
    }

    /**
     * Builds "//" + name + " : " + content + " " and colors the first occurrence of the name.
     * Because the name follows the two slashes, "Bob" gets the span from 2 to 5. The current
     * user's entries use the about_me string instead of the nickname.
     */
    public SpannableStringBuilder buildForwardSpan(MomTalkDto.Forward.ForwardlistEntity entity) {

        String highlightString = entity.getNickname();
        if (entity.getCreaterid().equals(beanmomId)) {
            highlightString = getResources().getString(R.string.about_me);
        }
        String sourceString = "//" + highlightString + " : " + entity.getContent() + " ";
        SpannableStringBuilder styledString = new SpannableStringBuilder(sourceString);
        int keywordStart = sourceString.indexOf(highlightString);
        int keywordEnd = keywordStart + highlightString.length();
        styledString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_blue)), keywordStart, keywordEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return styledString;
    }

    /**
     * Colors the first occurrence of keyword in sourceString. Callers put the keyword at the
     * start, so "Ann:Hi " with "Ann" is colored from 0 to 3. SPAN_EXCLUSIVE_INCLUSIVE extends the
     * color to text inserted at the span's end.
     */
    public SpannableStringBuilder buildHighlight(String keyword, String sourceString) {

        SpannableStringBuilder styledString = new SpannableStringBuilder(sourceString);
        int keywordStart = sourceString.indexOf(keyword);
        int keywordEnd = keywordStart + keyword.length();
        styledString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.text_blue)), keywordStart, keywordEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return styledString;
    }

    /**
     * The label starts with from_person for users whose type code is "beanmom" and with from for
     * all others, then a space and either the anonymous string or the nickname. The post title
     * becomes the preview text and the author icon is loaded.
     */
    public void bindPost(NewMyPostDto newMyPostDto) {
        dtoId = newMyPostDto.getId();
        forwardPersonText.setVisibility(View.VISIBLE);
        StringBuffer from = new StringBuffer();
        if (newMyPostDto.getUsertypecode() != null && newMyPostDto.getUsertypecode().equals("beanmom")) {

            from.append(getString(R.string.from_person));
        } else {
            from.append(getString(R.string.from));
        }
        from.append(" ");
        if (newMyPostDto.isanonymous()) {
            from.append(getString(R.string.anonymous));
        } else {
            from.append(newMyPostDto.getNickname());
        }
        forwardPersonText.setText(from);
        contentText.setText(newMyPostDto.getTitle());
        loadIcon(newMyPostDto.getIconpath());
    }

    /**
     * Only knowledge items get a label; for info items forwardPersonText keeps the empty text set
     * in initViews.
     */
    public void bindNews(NewsOrKnowDto newsOrKnowDto) {
        dtoId = newsOrKnowDto.getId();
        if (forwardType.equals("knowledge")) {
            forwardPersonText.setVisibility(View.VISIBLE);
            forwardPersonText.setText(getString(R.string.knowledge));
        }
        contentText.setText(newsOrKnowDto.getTitle());

    }

    /**
     * An empty path leaves the icon unchanged. If loadThumb returns a bitmap at once it is shown;
     * otherwise the default photo is shown until onReceive gets a load-complete broadcast tagged
     * iconTag and sets the delivered bitmap.
     */
    public void loadIcon(String iconPath) {
        if (!TextUtils.isEmpty(iconPath)) {
            Intent intent = new Intent();
            intent.setComponent(getBroadcastComponent());
            intent.putExtra("tag", iconTag);
            Bitmap bitmap = bitmapLoader.loadThumb(intent, iconPath);
            if (bitmap != null) { // 图片已存在
                personIcon.setImageBitmap(bitmap);
            } else {
                personIcon.setImageResource(R.drawable.img_default_photo);
            }
        }
    }

    /**
     * The order matters: views, adapter, loader and lists are set up first, and beanmomId and
     * forwardType are read next, because the bind methods reached through dispatchByType use all
     * of them.
     */
    @Override
    protected void initViews() {
        super.initViews();

        backButton = (ImageButton) rootView.findViewById(R.id.say_btn_back_retail); // 返回按钮
        backButton.setOnClickListener(this);
        finishButton = (TextView) rootView.findViewById(R.id.say_finish_edit_and_push_retail); // 完成按钮
        finishButton.setOnClickListener(this);

        contentEdit = (EditText) rootView.findViewById(R.id.say_content_retail);

        forwardPersonText = (TextView) rootView.findViewById(R.id.say_forward_person);
        // Cleared so that the appends in bindTalk start from an empty label.
        forwardPersonText.setText("");
        contentText = (TextView) rootView.findViewById(R.id.say_content);
        contentText.setText("");

        publicRadio = (RadioButton) rootView.findViewById(R.id.rb_public); // 公开单选按钮
        publicRadio.setOnClickListener(this);
        myselfRadio = (RadioButton) rootView.findViewById(R.id.rb_myself); // 仅自己可见单选按钮
        myselfRadio.setOnClickListener(this);

        pictureGrid = (GridView) rootView.findViewById(R.id.say_picture_grid); // 图片grid
        pictureGrid.setNumColumns(3);
        // 设置水平间距为内容宽度的25/1000
        pictureGrid.setHorizontalSpacing((int) ((ScaleLayout.getContentWidth() * 0.025f)));

        bitmapLoader = new BitmapLoader(this, 1 / 8f);
        pictureAdapter = new PictureGridAdapter(this);
        momTalkDao = new MomTalkDao(getActivity());

        pictureGrid.setAdapter(pictureAdapter);
        photoList = new ArrayList();
        forwardList = new ArrayList();

        // Expected to be set by one of the factory methods; any value other than "talk" gets the
        // share title and button text.
        forwardType = getArguments().getString("forwardTpye");
        if (forwardType.equals("talk")) {
            titleText.setText(R.string.say_want_to_say_retail);
            finishButton.setText(R.string.say_retail);
        } else {
            titleText.setText(R.string.share_to_momtalk);
            finishButton.setText(R.string.share);
        }

        // Read before dispatch because the bind methods compare creator ids with it to choose the
        // about_me label.
        beanmomId = getArguments().getString("beanmomId");
        dispatchByType();
    }

    /*
     * 按返回键
     */
    @Override
    public boolean handleBackPress() {
        // Always returns true, so back presses are handled here; the fragment pops itself only if
        // there is a back stack entry.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            CrashLogger.log("devtag1", "BeanmomSayForward-->getFragmentManager().popBackStack();");
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * A type outside the four cases binds nothing and leaves the preview empty.
     */
    public void dispatchByType() {
        switch (forwardType) {
            case "talk":
                loadTalkData();
                break;
            case "posts":
                loadPostData();
                break;
            case "info": // 资讯
            case "knowledge": // 知识
                loadNewsData();
                break;

        }
    }

    /**
     * Put on every load intent in loadIcon as the component the load belongs to.
     */
    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BeanmomSayForwardSayFragment.class);
    }

    /**
     * A missing talk closes the screen with an empty-data toast, unlike the post and news loaders,
     * which just leave the preview empty.
     */
    public void loadTalkData() {
        personIcon.setVisibility(View.GONE);
        MomTalkDto momTalkDto = (MomTalkDto) getArguments().getSerializable("sayDto");
        CrashLogger.log("devtag", "beanmomId = " + momTalkDto);
        if (momTalkDto != null) {
            sayId = momTalkDto.getId();
            CrashLogger.log("devtag", "sayId = " + sayId);
            bindTalk(momTalkDto);
        } else {
            getFragmentManager().popBackStack();
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_empty_data)));
        }
    }

    public void loadPostData() {
        personIcon.setVisibility(View.VISIBLE);
        NewMyPostDto newMyPostDto = getArguments().getParcelable(NewMyPostDto.TAG);
        if (newMyPostDto != null) {
            bindPost(newMyPostDto);
        }
    }

    public void loadNewsData() {
        personIcon.setVisibility(View.GONE);
        NewsOrKnowDto newsOrKnowDto = getArguments().getParcelable(NewsOrKnowDto.TAG);
        if (newsOrKnowDto != null) {
            bindNews(newsOrKnowDto);
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pathRequestCode:
                    pictureAdapter.addPictures(data.getStringArrayListExtra("result_extra_path_list"));
                    break;
                case dataRequestCode:
                    pictureAdapter.setPictures(data.getStringArrayListExtra("result_extra_data_list"));
                    break;
            }
        }
    }

    /**
     * The finish button uses the trimmed input, or the say_retail_null string when the input is
     * blank, so the forward always carries some text. Clicks on the two radio buttons match no
     * case and do nothing here.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.say_btn_back_retail: // 返回按钮
                hideKeyboard(v);
                CrashLogger.log("devtag", "case R.id.say_btn_back_retail");
                getFragmentManager().popBackStack();
                break;
            case R.id.say_finish_edit_and_push_retail:
                hideKeyboard(v);

                if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    content = contentEdit.getText().toString().trim();
                } else {

                    content = getResources().getString(R.string.say_retail_null);
                }
                submitForward();
                break;

        }
    }

    /**
     * Load-complete broadcasts are routed by their tag; the save result arrives under
     * saveActionName.
     */
    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (pictureTag.equals(intent.getStringExtra("tag"))) {
                pictureAdapter.notifyDataSetChanged();
            } else if (iconTag.equals(intent.getStringExtra("tag"))) {
                Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
                personIcon.setImageBitmap(bitmap);

            }
        } else if (saveActionName.equals(intent.getAction())) { // 保存转发数据请求结果
            dismissProgressDialog();
            // A missing RESULT_CODE defaults to 1, so it counts as a failure; only 0 means
            // success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0: // 成功

                    CrashLogger.log("devtag1", "保存转发信息成功");

                    // Talks get the forward-success message, and every other type gets the shared
                    // message.
                    if (forwardType.equals("talk")) {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.say_retail_success));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.person_shared_pregnant_done));
                    }
                    // On success the screen closes; on failure it stays open so the user can try
                    // again.
                    getFragmentManager().popBackStack();

                    break;
                default:

                    // A server message is wrapped in the task-failed text; without one a generic
                    // no-response message is shown.
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }

                    break;
            }
        }

    }

}
