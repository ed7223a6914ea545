/*
 * Assembles request bodies for post queries and sends them through BabywayServiceRequest.postJson,
 * returning the raw JSON reply. Separately, jsonToPosts turns a reply shaped as code, then data,
 * then posts into Post objects, each with an attached Photo list. The request methods and the
 * parser share no state; the parser only relies on the reply layout it checks step by step.
 * Nothing is cached between calls.
 */
package com.pelderex.baby_on_the_way.dto;

import android.util.Log;

import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;
import com.pelderex.baby_on_the_way.sql.table.Photo;
import com.pelderex.baby_on_the_way.sql.table.Post;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDto {
    private static final String GET_POST_METHOD="GetPosts";
    private static final String GET_COLLECTED_POST_METHOD="UserCollect/Posts";
    public static final String TAG=""+PostDto.class.getSimpleName();

    /**
     * Sends verifycode and the user id under the key id to UserCollect/Posts; a failed put is only
     * printed, and the request is still sent.
     */
    public static JSONObject getCollectedPost(String userId,String verifyId){
        JSONObject object=new JSONObject();
        try {
            object.put("verifycode",verifyId);
            object.put("id",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BabywayServiceRequest.postJson(GET_COLLECTED_POST_METHOD,object);
    }

    /**
     * pageno is fixed at 0 and timestamp at an empty string; only keyword, pagelimit, circleid and
     * ishot vary with the arguments.
     */
    public static JSONObject getPostByCircle(String keyWord,int pageLimit,String circleId,boolean isHot){
        JSONObject object =new JSONObject();
        try {
            object.put("keyword",keyWord);
            object.put("pagelimit",pageLimit);
            object.put("pageno", 0);
            object.put("timestamp","");
            object.put("circleid",circleId);
            object.put("ishot",isHot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BabywayServiceRequest.postJson(GET_POST_METHOD, object);
    }


    /**
     * Returns null unless the reply has code 0 and a non-null data.posts array; an empty posts
     * array gives an empty list. code must be a JSON string holding an integer, such as "0": a
     * numeric code fails the String cast, and a non-numeric string fails Integer.valueOf, and
     * neither exception is caught here. A JSONException partway through is printed and the list
     * built so far is returned, so if getInt fails on the third entry, the first two posts still
     * come back.
     */
    public static List jsonToPosts(JSONObject jsonObject) {
        List posts = null;
        if (jsonObject != null){
            // Logs the whole reply at error level before any checks run.
            Log.e(TAG, "json:" + jsonObject.toString());

            if (jsonObject.has("code")) {
                try {
                    int code = Integer.valueOf((String) jsonObject.get("code"));
                    if (code == 0) {
                        if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                            // jsonObject is reused: it now points at data, and inside the loop at
                            // the current post entry, which the photo loop below relies on for the
                            // post id.
                            jsonObject = (JSONObject) jsonObject.get("data");
                            if (jsonObject.has("posts") && !jsonObject.isNull("posts")) {
                                JSONArray postJson = (JSONArray) jsonObject.get("posts");
                                posts = new ArrayList();

                                for (int i = 0; i < postJson.length(); i++) {
                                    Post post = null;
                                    jsonObject = (JSONObject) postJson.get(i);
                                    if (jsonObject.has("id")){
                                        // A present but null id skips the entry at once; only a
                                        // non-null id creates the Post.
                                        if (jsonObject.isNull("id")) continue;
                                        String id = jsonObject.getString("id");
                                        post=new Post();
                                        post.setId(id);
                                    }
                                    // entries without an id are skipped
                                    if (post == null) continue;

                                    // Each optional field is copied only when its key is present
                                    // and non-null, so absent keys leave the Post's own defaults
                                    // in place.
                                    if (jsonObject.has("circleid") && !jsonObject.isNull("circleid")) {
                                        post.setCircleId(jsonObject.getString("circleid"));
                                    }

                                    if (jsonObject.has("circlename") && !jsonObject.isNull("circlename")) {
                                        post.setCircleName(jsonObject.getString("circlename"));
                                    }

                                    if (jsonObject.has("content") && !jsonObject.isNull("content")) {
                                        post.setContent(jsonObject.getString("content"));
                                    }

                                    if (jsonObject.has("iconpath") && !jsonObject.isNull("iconpath")) {
                                        post.setIconPath(jsonObject.getString("iconpath"));
                                    }

                                    if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                                        post.setTitle(jsonObject.getString("title"));
                                    }

                                    if (jsonObject.has("replycount") && !jsonObject.isNull("replycount")) {
                                        // getInt also accepts numeric strings; a value that cannot
                                        // be read as a number throws JSONException, which ends
                                        // parsing for this entry and all later ones.
                                        post.setReplyCount(jsonObject.getInt("replycount"));
                                    }

                                    if (jsonObject.has("visitcount") && !jsonObject.isNull("visitcount")) {
                                        post.setVisitCount(jsonObject.getInt("visitcount"));
                                    }

                                    if (jsonObject.has("collectcount") && !jsonObject.isNull("collectcount")) {
                                        post.setCollectCount(jsonObject.getInt("collectcount"));
                                    }

                                    if (jsonObject.has("isessence") && !jsonObject.isNull("isessence")) {
                                        post.setEssence(jsonObject.getBoolean("isessence"));
                                    }

                                    if (jsonObject.has("isnotify") && !jsonObject.isNull("isnotify")) {
                                        post.setNotify(jsonObject.getBoolean("isnotify"));
                                    }

                                    if (jsonObject.has("ishot") && !jsonObject.isNull("ishot")) {
                                        post.setHot(jsonObject.getBoolean("ishot"));
                                    }

                                    if (jsonObject.has("istop") && !jsonObject.isNull("istop")) {
                                        post.setTop(jsonObject.getBoolean("istop"));
                                    }

                                    if (jsonObject.has("photoflag") && !jsonObject.isNull("photoflag")) {
                                        post.setPhotoFlag(jsonObject.getBoolean("photoflag"));
                                    }

                                    if (jsonObject.has("createrid") && !jsonObject.isNull("createrid")) {
                                        post.setCreaterId(jsonObject.getString("createrid"));
                                    }

                                    if (jsonObject.has("nickname") && !jsonObject.isNull("nickname")) {
                                        post.setNickname(jsonObject.getString("nickname"));
                                    }

                                    if (jsonObject.has("updatedtimestamp") && !jsonObject.isNull("updatedtimestamp")) {
                                        // The timestamp is read as a string and parsed as epoch
                                        // milliseconds, so "1000" becomes a Date one second after
                                        // the epoch. A non-numeric value throws
                                        // NumberFormatException, which the JSONException handler
                                        // does not catch.
                                        String time = jsonObject.getString("updatedtimestamp");
                                        long times = Long.valueOf(time);
                                        post.setUpdatedTime(new Date(times));
                                    }

                                    if (jsonObject.has("photolist") && !jsonObject.isNull("photolist")) {
                                        JSONArray photoJson = jsonObject.getJSONArray("photolist");
                                        List<Photo> photos = new ArrayList<Photo>();
                                        Photo photo;
                                        JSONObject photoJ;
                                        for (int j = 0; j < photoJson.length(); j++) {
                                            photo = new Photo();
                                            photoJ = (JSONObject) photoJson.get(j);
                                            // A photo with a null id is skipped, but a photo with
                                            // no id key at all is still added with its id unset.
                                            if (photoJ.has("id")){
                                                    if (photoJ.isNull("id")) continue;

                                                photo.setId(photoJ.getString("id"));
                                            }

                                            // The post id comes from the enclosing post entry, not
                                            // from the photo, which links each Photo back to its
                                            // Post.
                                            if (jsonObject.has("id") && !jsonObject.isNull("id")) {
                                                photo.setPostId(jsonObject.getString("id"));
                                            }

                                            if (photoJ.has("photopath") && !photoJ.isNull("photopath")) {
                                                photo.setPhotoPath(photoJ.getString("photopath"));
                                            }
                                            photos.add(photo);
                                        }
                                        // setPhotos runs only when photolist exists; otherwise the
                                        // Post keeps whatever photo list it starts with.
                                        post.setPhotos(photos);
                                    }
                                    if (post != null)
                                    posts.add(post);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return posts;
    }
}
