/*
 * Background job that saves a new post or a draft. It splits the chosen pictures into remote URLs
 * and local files, uploads the local ones, and fills the fragment's shared addPostDto from the
 * form. It then calls savePost and broadcasts the result to the fragment. The result is
 * RESULT_CODE 0 with the new post id under DATA, or 1 with MSG. The fragment's uploading flag is
 * cleared when the job starts, and the cancel listener sets it back to true.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class AddNewPostTask implements Runnable {
    final BbsAddPostFragmentNew fragment;
    final boolean draft;

    AddNewPostTask(BbsAddPostFragmentNew fragment, boolean draft) {
        this.fragment = fragment;
        this.draft = draft;
    }

    @Override
    public void run() {
        // The flag is reset before any work starts, so a cancel that comes during the upload is
        // the only thing that leaves it true.
        fragment.uploading = false;
        Intent ret = new Intent("ACTION_ADD_NEW_POST");
        ret.setComponent(fragment.getBroadcastComponent());

        try {
            // The intent built here is not the result. It is handed to uploadImages tagged
            // "TAG_POST_PICTURE", so upload progress reaches the same receiver.
            if (fragment.pictureAdapter.getPictures().size() > 0) {
                Intent intent = new Intent();
                intent.setComponent(fragment.getBroadcastComponent());
                intent.putExtra("tag", "TAG_POST_PICTURE");

                ArrayList<String> files = new ArrayList<>();
                ArrayList<String> photos = new ArrayList<>();

                // remote urls are kept as they are, local files get uploaded
                for (String path : (ArrayList<String>) fragment.pictureAdapter.getPictures()) {
                    if (path.toLowerCase().startsWith("http")) {
                        photos.add(path);

                    } else {
                        files.add(path);
                    }
                }

                // The photo list is cleared in both branches, so a retry on the same dto does not
                // repeat URLs. Kept remote URLs come first and newly uploaded ones follow.
                fragment.addPostDto.getPhotoList().clear();
                fragment.addPostDto.getPhotoList().addAll(photos);

                // Upload runs only when there is at least one local path. With only remote URLs,
                // no upload call is made.
                if (files.size() > 0) {
                    ArrayList<String> uploaded = fragment.circleDao.uploadImages(fragment, intent, files);
                    fragment.addPostDto.getPhotoList().addAll(uploaded);
                }
            } else {
                fragment.addPostDto.getPhotoList().clear();
            }

            // The title and the content are trimmed. A null content becomes "" so the DTO never
            // holds null text.
            fragment.addPostDto.setTitle(fragment.titleInput.getText().toString().trim());
            fragment.addPostDto.setContent(fragment.contentInput.getText() != null ?
                    fragment.contentInput.getText().toString().trim() : "");

            fragment.addPostDto.setIsdraft(draft);

            // When isRainbowSister is true, the anonymous and doctor/rainbow flags are not touched
            // and keep whatever value addPostDto already had.
            if (!fragment.isRainbowSister) {
                fragment.addPostDto.setIsanonymous(fragment.anonymousCheckBox.isChecked());
                fragment.addPostDto.setTodoctor(fragment.doctorTag.isSelected());
                fragment.addPostDto.setTorainbow(fragment.rainbowTag.isSelected());
            }

            // Any exception here or in the upload is caught below and turned into RESULT_CODE 1,
            // so a failed upload never reaches savePost.
            String postId = fragment.circleDao.savePost(fragment.isMyUniqueCircle, fragment.addPostDto);

            ret.putExtra("RESULT_CODE", 0);
            ret.putExtra("DATA", postId);

        } catch (Exception ex) {
            Logger.println(BbsAddPostFragmentNew.TAG, "addNewPost", ex);
            ret.putExtra("RESULT_CODE", 1);
            ret.putExtra("MSG", ex.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(ret);
        }
    }
}
