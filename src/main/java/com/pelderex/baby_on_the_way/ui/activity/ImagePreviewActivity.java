/*
 * Pages full screen through a list of image paths, lets the user mark or unmark each one within a
 * limit, and hands the resulting selection back to the caller. launch packs the selected list, the
 * shown list, the limit and the start page into the intent; initViews unpacks them and shows the
 * start page. onPageSelected keeps the title and checkbox in step with the current page, and
 * toggleSelection edits the selection. Every exit goes through finishWithResult, so the caller
 * always receives the current selection: RESULT_OK for send and RESULT_CANCELED for back.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.BitmapUtils2;

import java.util.ArrayList;

import shu.dong.shu.plugin.graphics.BitmapLoader;
import shu.dong.shu.plugin.graphics.BitmapParams;
import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.model.Tag;
import shu.dong.shu.plugin.widget.ScaleCheckBox;

public class ImagePreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    BitmapLoader bitmapLoader;
    private TextView titleView;
    private ViewPager viewPager;
    private TextView sendButton;
    private ScaleCheckBox selectCheckBox;

    IntroPreviewPagerAdapter pagerAdapter;
    ArrayList dataList;
    private ArrayList selectedList;

    private int maxCount;
    private final String imageTag = "tag_image";

    /**
     * Returns the cached bitmap, or one loaded at once when BitmapUtils2 maps path to a nonzero
     * resource id; otherwise it starts an asynchronous 400x800 load tagged with the page position
     * and returns null, leaving the page to be filled when the load finishes.
     */
    final Bitmap loadBitmap(int position, String path)
    {
        Bitmap bitmap = bitmapLoader.getBitmap(path);

        if (bitmap == null) {
            int resourceId = BitmapUtils2.resolveResId(path);
            if (resourceId != 0)
                bitmap = BitmapUtils2.loadLocalBitmap(resourceId, path);
            else {
                Tag tag = new Tag(imageTag, position, 0);
                BitmapParams params = new BitmapParams(400, 800, false);
                bitmapLoader.loadBitmapWithPath(tag, path, params);
            }
        }
        return (bitmap);

    }

    private BitmapLoader.Callback loadCallback = new PreviewBitmapCallback(this);

    private final int msgLoaded = 10000;

    Handler handler = new PreviewHandler(this);

    private void initViews()
    {
        titleView = (TextView)findViewById(R.id.image_preview_title);
        viewPager = (ViewPager)findViewById(R.id.image_preview_view_pager);
        sendButton = (TextView)findViewById(R.id.image_preview_btn_send);
        selectCheckBox = (ScaleCheckBox)findViewById(R.id.image_preview_btn_select);

        int position = getIntent().getIntExtra("request_extra_position", 0);
        // A missing extra gives page 0 and a limit of 1.
        maxCount = getIntent().getIntExtra("request_extra_select_count", 1);
        selectedList = getIntent().getStringArrayListExtra("request_extra_select_list");
        dataList = getIntent().getStringArrayListExtra("request_extra_data_list");

        // The loader is created before the list check so that onDestroy can release it even when
        // the activity closes at once.
        bitmapLoader = new BitmapLoader(this, BitmapUtils.calculateCacheSize(this, 0.125f), loadCallback);
        if ((selectedList == null) || (dataList == null)) {
            finish();
            return;
        }

        findViewById(R.id.image_preview_btn_back).setOnClickListener(this);
        selectCheckBox.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        pagerAdapter = new IntroPreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // onPageSelected is called directly because setting the current item reports no selection
        // when the pager is already on that page, for example position 0.
        viewPager.setCurrentItem(position);
        onPageSelected(position);

        updateSendButton();
    }

    /**
     * The selection is sent with both result codes, so a caller can keep edits made before leaving
     * with back.
     */
    private void finishWithResult(int resultCode)
    {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result_extra_select_list", selectedList);
        setResult(resultCode, intent);
        finish();
    }

    public static void launch(Activity activity, ArrayList selectList, ArrayList dataList, int maxCount, int position, int requestCode)
    {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("request_extra_select_list", selectList);
        intent.putStringArrayListExtra("request_extra_data_list", dataList);
        intent.putExtra("request_extra_select_count", maxCount);
        intent.putExtra("request_extra_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Follows the picker's rules and also sets the checkbox: in multi mode, adds beyond maxCount
     * are ignored and the box stays unchecked; in single mode, choosing a new image replaces the
     * previous one.
     */
    private void toggleSelection(String path)
    {
        if (maxCount > 1) {
            if (selectedList.contains(path)) {
                selectedList.remove(path);
                selectCheckBox.setChecked(false);
            } else {
                if (selectedList.size() < maxCount) {
                    selectedList.add(path);
                    selectCheckBox.setChecked(true);
                }
            }
        } else {
            if (selectedList.contains(path)) {
                selectedList.clear();
                selectCheckBox.setChecked(false);
            } else {
                selectedList.clear();
                selectedList.add(path);
                selectCheckBox.setChecked(true);
            }
        }
        updateSendButton();
    }

    /**
     * With a limit above 1 the label shows the count and the limit, for example 2 and 9; with a
     * limit of 1 only the enabled state changes.
     */
    private void updateSendButton()
    {
        if (maxCount > 1) {
            if (selectedList.size() > 0) {
                sendButton.setEnabled(true);
                sendButton.setText(getString(R.string.image_picker_send_with_num, selectedList.size(), maxCount));
            } else {
                sendButton.setEnabled(false);
                sendButton.setText(R.string.image_picker_send);
            }
        } else {
            if (selectedList.size() > 0) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    }

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.image_preview_btn_select:
                // Toggles the image on the page currently shown.
                toggleSelection((String)dataList.get(viewPager.getCurrentItem()));
                break;
            case R.id.image_preview_btn_send:
                finishWithResult(RESULT_OK);
                break;
            case R.id.image_preview_btn_back:
                finishWithResult(RESULT_CANCELED);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        initViews();
    }

    @Override
    protected void onDestroy()
    {
        bitmapLoader.release();
        super.onDestroy();
    }

    /**
     * Back is consumed here and ends like the back button, with RESULT_CANCELED and the selection
     * attached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finishWithResult(RESULT_CANCELED);
                return (true);
        }
        return (super.onKeyDown(keyCode, event));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    /**
     * The title is 1-based, so page index 2 of 10 shows 3/10; the checkbox shows whether that
     * page's path is selected.
     */
    @Override
    public void onPageSelected(int position)
    {
        titleView.setText(String.format("%d/%d", position + 1, dataList.size()));
        if (selectedList.contains(dataList.get(position)))
            selectCheckBox.setChecked(true);
        else
            selectCheckBox.setChecked(false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
}
