/*
 * Builds a new MomTalkPostDto from the editor fragment's state, uploads any local pictures, saves
 * the post through the mom-talk DAO and broadcasts ACTION_SAVE_MOM_TALK_POST with the result. It
 * writes fragment.post and fragment.isUploading, which the fragment shares with this worker.
 * Success carries the saved id under MomTalkPostDto.TAG with RESULT_CODE 0; any exception, from
 * upload or save, gives RESULT_CODE 1 and its message under MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

class SaveMomTalkPostTask implements Runnable {
    final BeanmomSayNewWantToSayFragment fragment;

    SaveMomTalkPostTask(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.isUploading = false;
        // A fresh DTO on every run, so nothing carries over from an earlier attempt.
        fragment.post = new MomTalkPostDto();
        Intent intent = new Intent("ACTION_SAVE_MOM_TALK_POST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CrashLogger.log("harold1", "ACTION_SAVE_MOM_TALK_POST -- 去获取数据");
            if (fragment.talkId != null) {
                fragment.post.setId(fragment.talkId);
            }
            fragment.post.setContent(fragment.contentEdit.getText().toString().trim());
            if (fragment.unusedId != null) {
                fragment.post.setForwardobjectId(fragment.unusedId);
                fragment.post.setForwardType(fragment.talkType);
            }
            fragment.post.setIsPublish(fragment.isPublish);
            fragment.post.setCreaterId(fragment.draftFileName);
            // getPictures also strips the add-tile marker, so this counts real pictures only, and
            // the later call returns the same list.
            int currentPictureCount = fragment.pictureAdapter.getPictures().size();
            if (currentPictureCount > 0) {
                CrashLogger.log("harold1", "有图片的时候");
                Intent broadcast = new Intent();
                broadcast.setComponent(fragment.getBroadcastComponent());
                broadcast.putExtra("tag", "TAG_UPLOAD_PICTURE");
                ArrayList<String> pathList = new ArrayList();
                ArrayList<String> urlList = new ArrayList();
                ArrayList<String> data = fragment.pictureAdapter.getPictures();
                CrashLogger.log("harold", "data.get(0) = " + data.get(0).toString());
                // Remote pictures are kept as they are, local files get uploaded first
                for (String path : data) {
                    // A case-insensitive prefix test, e.g. an HTTPS address stays a URL while a
                    // storage path is uploaded.
                    if (path.toLowerCase().startsWith("http")) {
                        urlList.add(path);
                    } else {
                        pathList.add(path);
                    }
                }
                fragment.post.getPhotoList().clear();
                // Photo order becomes all remote URLs first, then uploaded names, e.g. [remote A,
                // local B, remote C] ends as [A, C, uploaded B].
                fragment.post.getPhotoList().addAll(urlList);
                if (pathList.size() > 0) {
                    ArrayList<String> filenames = fragment.circleDao.uploadImages(fragment, broadcast, pathList);
                    CrashLogger.log("harold", "pathList.size() > 0");
                    fragment.post.getPhotoList().addAll(filenames);
                }
            } else {
                CrashLogger.log("harold1", "没有图片的时候");
                fragment.post.getPhotoList().clear();
            }
            String id = fragment.momTalkDao.saveMomTalkPost(fragment.post);
            intent.putExtra(MomTalkPostDto.TAG, id);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends no broadcast.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
