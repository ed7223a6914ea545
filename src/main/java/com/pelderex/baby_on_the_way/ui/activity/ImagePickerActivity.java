/*
 * Lets the user choose up to a given number of local images from a three-column grid, browsing by
 * bucket, and returns the chosen file paths to the caller. Callers start it through launch with a
 * limit; initViews reads that limit, and toggleSelection and updateButtons enforce it and keep the
 * preview and send buttons in step with selectedPaths. Thumbnails come from loadBitmap, which
 * serves cached bitmaps and starts bounded background loads. Preview and camera flows go through
 * ImagePreviewActivity, whose returned selection either becomes the result or replaces the current
 * selection.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import shu.dong.shu.plugin.graphics.BitmapLoader;
import shu.dong.shu.plugin.graphics.BitmapParams;
import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.media.ImageDao;
import shu.dong.shu.plugin.model.Tag;
import shu.dong.shu.plugin.utils.ImageScanner;
import shu.dong.shu.plugin.widget.PopupMenu;
import shu.dong.shu.plugin.widget.ScaleLayout;

public class ImagePickerActivity extends Activity implements View.OnClickListener
{
    public static final String TAG = ImagePickerActivity.class.getSimpleName();

    /**
     * Bucket name standing for all images; loadBucket checks it to pick the size-based query, and
     * it is the bucket shown first.
     */
    private final String allImagesLabel = "所有图片";

    private final int requestPicker = 1000;
    private final int requestCamera = 1001;
    private final int requestPreview = 1002;

    private final String bucketTag = "tag_bucket";
    private final String imageTag = "tag_image";

    private BitmapLoader bitmapLoader;

    private TextView titleView;
    private TextView sendButton;
    private TextView previewButton;
    private View titleBar;
    private GridView gridView;
    PopupMenu bucketMenu;
    /**
     * Pending thumbnail loads, oldest first, so loadBitmap can cancel the oldest when too many are
     * queued.
     */
    private Queue futureQueue;

    ImageGridAdapter gridAdapter;
    BucketMenuAdapter bucketAdapter;
    String currentBucket;
    ArrayList selectedPaths;

    /**
     * Selection limit taken from the launching intent; a value of 1 puts toggleSelection and
     * updateButtons into single-choice behaviour.
     */
    int maxSelectCount;
    File saveDir;
    ImageDao imageDao;
    File cameraFile;

    /**
     * Returns the cached bitmap for path, or null after starting an asynchronous 200x200 load
     * tagged with tag; the caller redraws when the load completes, and a null path returns null
     * without loading. The queue holds at most 26 futures: at 26 the oldest is polled and
     * cancelled without interrupting it before the new one is added, so fast scrolling drops stale
     * requests.
     */
    final Bitmap loadBitmap(String tag, String path)
    {
        if (path != null) {
            Bitmap bitmap = bitmapLoader.getBitmap(path);
            if (bitmap != null)
                return bitmap;

            Tag bitmapTag = new Tag(tag);
            BitmapParams params = new BitmapParams(200, 200, true);
            Future future = bitmapLoader.loadBitmapWithPath(bitmapTag, path, params);
            // 只保留最近的加载任务，取消最早的
            if (futureQueue.size() > 25) {
                Future f = (Future)futureQueue.poll();
                if (f != null)
                    f.cancel(false);
            }
            futureQueue.add(future);
        }
        return null;
    }

    private BitmapLoader.Callback loadCallback = new ImagePickerCallback(this);

    private final int msgLoaded = 10000;
    private final int msgFailed = 10001;

    Handler handler = new ImagePickerHandler(this);

    private void initViews()
    {
        // A missing extra gives 0; finish() does not return, so the rest of setup still runs and
        // the views exist while the activity closes.
        maxSelectCount = getIntent().getIntExtra("request_extra_max_select_count", 0);
        if (maxSelectCount < 1)
            finish();

        // Folder under the public DCIM directory; mkdirs creates it if it is absent.
        saveDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BabyOTW");
        saveDir.mkdirs();

        selectedPaths = new ArrayList();
        imageDao = new ImageDao(this);

        bitmapLoader = new BitmapLoader(this, BitmapUtils.calculateCacheSize(this, 0.125f), loadCallback);
        futureQueue = new LinkedBlockingQueue();

        gridAdapter = new ImageGridAdapter(this);

        titleView = (TextView)findViewById(R.id.image_picker_title);
        sendButton = (TextView)findViewById(R.id.image_picker_btn_send);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        previewButton = (TextView)findViewById(R.id.image_picker_btn_preview);
        previewButton.setEnabled(false);
        previewButton.setOnClickListener(this);
        titleBar = findViewById(R.id.image_picker_title_bar);
        findViewById(R.id.image_picker_btn_back).setOnClickListener(this);
        findViewById(R.id.image_picker_btn_bucket).setOnClickListener(this);

        View emptyView = findViewById(R.id.image_picker_empty_view);
        gridView = (GridView)findViewById(R.id.image_picker_grid_view);
        gridView.setNumColumns(3);
        // Spacing in both directions is 3 percent of the content width, for example 32 px for a
        // width of 1080 px.
        gridView.setHorizontalSpacing((int)(ScaleLayout.getContentWidth() * 0.03f));
        gridView.setVerticalSpacing((int)(ScaleLayout.getContentWidth() * 0.03f));
        gridView.setEmptyView(emptyView);
        gridView.setAdapter(gridAdapter);

        // onStart loads this bucket, so the grid opens on all images.
        currentBucket = allImagesLabel;
    }

    /**
     * Starts the picker for a result; a limit below 1 is rejected silently and nothing is
     * launched.
     */
    public static void launch(Activity activity, int maxSelectCount, int requestCode)
    {
        if (maxSelectCount < 1)
            return;

        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("request_extra_max_select_count", maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Works like the Activity overload, but the result is delivered to the fragment.
     */
    public static void launch(Fragment fragment, int maxSelectCount, int requestCode)
    {
        if (maxSelectCount < 1)
            return;

        Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
        intent.putExtra("request_extra_max_select_count", maxSelectCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows bucket as the title and fills the grid: the all-images label queries with the long 20L
     * * 1024 (20480), and any other name queries that bucket.
     */
    void loadBucket(String bucket)
    {
        titleView.setText(bucket);
        List list = null;
        if (allImagesLabel.equals(bucket))
            list = imageDao.getSpecifyImageList(20L * 1024);
        else
            list = imageDao.getSpecifyImageList(bucket);
        gridAdapter.setPaths(list);
    }

    /**
     * Replaces the contents of selectedPaths rather than the list itself, so the same list object
     * stays in use, then refreshes the buttons and the grid.
     */
    private void updateSelection(ArrayList selection)
    {
        selectedPaths.clear();
        selectedPaths.addAll(selection);
        updateButtons();

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * With a limit above 1 the labels carry counts: for example, 3 of 9 chosen shows 3 on preview
     * and 3 and 9 on send. With a limit of 1 only the enabled state changes, and both buttons are
     * disabled when nothing is selected.
     */
    private void updateButtons()
    {
        if (maxSelectCount > 1) {
            if (selectedPaths.size() > 0) {
                previewButton.setEnabled(true);
                sendButton.setEnabled(true);
                previewButton.setText(getString(R.string.image_picker_preview_with_num, selectedPaths.size()));
                sendButton.setText(getString(R.string.image_picker_send_with_num, selectedPaths.size(), maxSelectCount));
            } else {
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
                previewButton.setText(R.string.image_picker_preview);
                sendButton.setText(R.string.image_picker_send);
            }
        } else {
            if (selectedPaths.size() > 0) {
                previewButton.setEnabled(true);
                sendButton.setEnabled(true);
            } else {
                previewButton.setEnabled(false);
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * In multi mode a tap adds or removes path, and adds are ignored once the limit is reached; in
     * single mode tapping the chosen image clears it and tapping another replaces it.
     */
    void toggleSelection(String path)
    {
        if (maxSelectCount > 1) {
            if (selectedPaths.contains(path))
                selectedPaths.remove(path);
            else {
                if (selectedPaths.size() < maxSelectCount)
                    selectedPaths.add(path);
            }
        } else {
            if (selectedPaths.contains(path))
                selectedPaths.clear();
            else {
                selectedPaths.clear();
                selectedPaths.add(path);
            }
        }
        updateButtons();

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Returns paths under result_extra_path_list with RESULT_OK and closes the picker.
     */
    private void sendResult(ArrayList paths)
    {
        Intent intent = new Intent();
        intent.putExtra("selectPic",true);
        intent.putStringArrayListExtra("result_extra_path_list", paths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A camera shot is passed to ImageScanner as image/jpeg and opened in preview as a
                // one-image list with limit 1; confirming there comes back as requestPreview.
                case requestCamera:
                    if ((cameraFile != null) && cameraFile.exists() && cameraFile.isFile()) {
                        new ImageScanner(this).scanImage(cameraFile.getPath(), "image/jpeg");
                        ArrayList list = new ArrayList();
                        list.add(cameraFile.getPath());

                        ImagePreviewActivity.launch(this, list, list, 1, 0, requestPreview);
                    }
                    break;
                case requestPicker:
                // Both preview flows return the final choice in result_extra_select_list, which
                // becomes this picker's result.
                case requestPreview:
                    sendResult(data.getStringArrayListExtra("result_extra_select_list"));
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case requestCamera:
                    // A cancelled capture deletes the file, falling back to deletion at exit, and
                    // clears cameraFile.
                    if ((cameraFile != null) && cameraFile.exists() && cameraFile.isFile()) {
                        if (!cameraFile.delete())
                            cameraFile.deleteOnExit();
                        cameraFile = null;
                    }
                    break;
                case requestPicker:
                    // Leaving preview with back still returns the edited selection, so the grid
                    // adopts it.
                    if (data != null) {
                        ArrayList selectList = data.getStringArrayListExtra("result_extra_select_list");
                        updateSelection(selectList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.image_picker_btn_back:
                finish();
                break;
            case R.id.image_picker_btn_bucket:
                showBucketMenu(titleBar);
                break;
            case R.id.image_picker_btn_preview:
                // The selection is passed as both the selected and the shown list, so preview
                // pages through only the chosen images.
                ImagePreviewActivity.launch(this, selectedPaths, selectedPaths, maxSelectCount, 0, requestPicker);
                break;
            case R.id.image_picker_btn_send:
                sendResult(selectedPaths);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        initViews();
    }

    protected void onDestroy()
    {
        bitmapLoader.release();
        super.onDestroy();
    }

    /**
     * The query for the current bucket runs again each time the picker becomes visible.
     */
    protected void onStart()
    {
        super.onStart();
        loadBucket(currentBucket);
    }

    protected void onStop()
    {
        super.onStop();
        // The loader is cleared on every stop and only released in onDestroy.
        bitmapLoader.clear();
    }

    /**
     * Builds the bucket popup on first use, as wide as anchor and tall enough for at most three
     * rows of 0.27 content widths each; for example, a width of 1080 and five buckets give 874 px.
     * Width and height stay fixed from that first call.
     */
    public void showBucketMenu(View anchor)
    {
        if (bucketMenu == null) {
            bucketAdapter = new BucketMenuAdapter(this);
            bucketMenu = new PopupMenu(this);
            bucketMenu.getListView().setAdapter(bucketAdapter);
            bucketMenu.setWidth(anchor.getWidth());
            bucketMenu.setHeight((int)(ScaleLayout.getContentWidth() * Math.min(bucketAdapter.getCount(), 3) * 0.27f));
        }
        bucketMenu.showAsDropDown(anchor, 0, 0);
    }
}
