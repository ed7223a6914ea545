/*
 * Handles push-service callbacks. Bind, tag, unbind, message and arrival results are written to
 * the crash log, and a clicked notification is turned into a screen. A click's custom content is
 * read as JSON with optional "type" and "data" fields. openFromPush picks a parser by type, and
 * parseNews or parsePost turns the data string into a DTO through the news or circle DAO. The DTO,
 * with the notification title set on it, is then handed to MainActivity as the "data" extra.
 */
package com.pelderex.baby_on_the_way.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的结果，记录日志。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        CrashLogger.log(TAG, responseString);

        logMessage(context, responseString);

    }

    /**
     * setTags的结果，记录日志。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param sucessTags 成功的Tag列表
     * @param failTags 失败的Tag列表
     * @param requestId 请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        CrashLogger.log(TAG, responseString);

        logMessage(context, responseString);

    }

    /**
     * delTags的结果，记录日志。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param sucessTags 成功的Tag列表
     * @param failTags 失败的Tag列表
     * @param requestId 请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        CrashLogger.log(TAG, responseString);

        logMessage(context, responseString);

    }

    /**
     * listTags的结果，记录日志。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param tags Tag列表
     * @param requestId 请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        CrashLogger.log(TAG, responseString);

        logMessage(context, responseString);

    }

    /**
     * 接收透传消息的函数
     *
     * @param context 上下文
     * @param message 推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message + "\" customContentString="
                + customContentString;
        CrashLogger.log(TAG, messageString);
    }

    /**
     * 接收通知到达的函数
     *
     * @param context  上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String messageString = "onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        CrashLogger.log(TAG, messageString);

    }

    /**
     * 接收通知点击的函数
     *
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String messageString = "通知点击 title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString;
        CrashLogger.log(TAG, messageString);

        // Null or empty custom content means the click opens nothing, and the title and
        // description are only logged.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                String type = null;
                // isNull is true both when the key is absent and when it holds JSON null, so type
                // and data stay null in either case. A null type makes openFromPush do nothing. A
                // null data string reaches the parsers, whose catch blocks turn the failure into a
                // null DTO.
                if (!customJson.isNull("type")) {
                    type = customJson.getString("type");
                }
                String data = null;
                if (!customJson.isNull("data")) {
                    data = customJson.getString("data");
                }
                openFromPush(context, type, data, title, description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解绑请求的结果，记录日志。
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param requestId 请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        CrashLogger.log(TAG, responseString);

        logMessage(context, responseString);

    }

    private void logMessage(Context context, String message) {
    }

    /**
     * 根据type,value 进行解析，并启动activity
     */
    public void openFromPush(final Context context, String type, String value, String title, String desc) {
        // Type "1" builds a NewsOrKnowDto and type "2" builds a MyPostDto. A null or any other
        // type, or a data string that fails to parse, starts nothing. The push title overwrites
        // the parsed title in both branches, but only the news DTO also receives the description.
        // For example, type "2" with a post JSON string gives a post DTO whose title becomes the
        // notification title.
        if (type != null && type.equals("1")) {
            NewsOrKnowDto newsOrKnowDto = parseNews(context, value);
            if (newsOrKnowDto != null) {
                newsOrKnowDto.setTitle(title);
                newsOrKnowDto.setDescription(desc);
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(), MainActivity.class);
                // The application context is not an Activity, so NEW_TASK is required for
                // startActivity to be allowed from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both branches use the same "data" key, so only the DTO's class tells the
                // receiving screen whether it got news or a post.
                intent.putExtra("data",newsOrKnowDto);
                context.getApplicationContext().startActivity(intent);
            }
        } else if (type != null && type.equals("2")) {

            MyPostDto myPostDto = parsePost(context, value);

            if (myPostDto != null) {
                myPostDto.setTitle(title);
                Intent intent = new Intent();
                intent.setClass(context.getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data",myPostDto);
                context.getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * A CircleDao is built on the given context and maps the JSON object to a post DTO. Any
     * exception, such as one from malformed JSON, is printed and null is returned, which
     * openFromPush treats as nothing to open.
     */
    public MyPostDto parsePost(Context context, String data) {
        CircleDao circleDao = new CircleDao(context);
        MyPostDto myPostDto = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            myPostDto = circleDao.parsePost(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPostDto;
    }

    public NewsOrKnowDto parseNews(final Context context, final String data) {
        // The raw data string is logged before parsing, so a failed parse can be matched to its
        // input.
        CrashLogger.log(TAG, "data=" + data);
        // The flow is the same as in parsePost but goes through NewsDao. Any exception leaves
        // newsDto null, and that null is returned.
        NewsDao newsDao = new NewsDao(context);
        NewsOrKnowDto newsDto = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            newsDto = newsDao.parseNewsOrKnow(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsDto;
    }
}
