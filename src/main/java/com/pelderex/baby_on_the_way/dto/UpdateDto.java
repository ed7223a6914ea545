/*
 * Fetches the newest app version details from the server and, when that version is newer than the
 * installed one, shows an update prompt that can start a download. toGetLatestVersionInfo returns
 * a LatestVersionInfoDto built from the reply. dealLatestVersionInfo does not call it; instead it
 * takes the info stored in AppContext, clears it and compares version codes. showUpdateHintDialog
 * builds the dialog once, and its click handlers read the shared latestVersionInfoDto field when a
 * button is pressed.
 */
package com.pelderex.baby_on_the_way.dto;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.http.DownloadLatestApp;
import com.pelderex.baby_on_the_way.http.HttpRequests;

import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.widget.PopupDialog;

public class UpdateDto {
    private static final String TAG = UpdateDto.class.getSimpleName();

    PopupDialog popupDialog;
    public Handler handler;

    /**
     * Throws ApiException carrying code and msg when code is not 0. Otherwise data must hold
     * downloadurl, versioncode, forcedupdate and versionname, and any missing or mistyped key
     * throws JSONException.
     */
    public LatestVersionInfoDto toGetLatestVersionInfo()
            throws ApiException, JSONException, java.io.IOException {
        String requestUrl = ServerConfig.baseUrl+"Service/BabywayService.svc/GetUpdateAppInfo";
        JSONObject jsonObject = HttpRequests.getJson(requestUrl);
        CrashLogger.log("test", "result="+jsonObject.toString());
        int errorCode = jsonObject.getInt("code");
        if (errorCode != 0) {
            throw new ApiException(errorCode, jsonObject.getString("msg"));
        } else {
            jsonObject = jsonObject.getJSONObject("data");
            LatestVersionInfoDto dto = new LatestVersionInfoDto();

            String downloadUrl = jsonObject.getString("downloadurl");
            CrashLogger.log("test", "downloadUrl="+downloadUrl);
            dto.downloadUrl=downloadUrl;

            dto.versionCode = jsonObject.getInt("versioncode");

            boolean forcedupdate = jsonObject.getBoolean("forcedupdate");
            dto.forcedUpdate = forcedupdate;

            String versionname = jsonObject.getString("versionname");
            dto.versionName=versionname;
            return dto;
        }
    }

    LatestVersionInfoDto latestVersionInfoDto;

    public void dealLatestVersionInfo(Activity activity, Handler handler) {
        // Takes the stored info and clears it at once, so a second call shows nothing until new
        // info is stored.
        latestVersionInfoDto = AppContext.getInstance().getLatestVersionInfo();
        AppContext.getInstance().setLatestVersionInfo((LatestVersionInfoDto) null);
        if (latestVersionInfoDto != null) {
            // Prompts only for a strictly higher code: a stored code of 12 against an installed 11
            // shows the dialog, while 11 against 11 does not.
            if (latestVersionInfoDto.versionCode > CommonUtils
                    .getVersionCode()) {
                showUpdateHintDialog(activity, handler);
            }
        }

    }

    private void showUpdateHintDialog(final Activity activity,
                                       final Handler handler) {
        String updateMsg = String.format(
                activity.getString(R.string.baby_get_latest_version_info),
                latestVersionInfoDto.versionName);
        // The dialog is built once per UpdateDto; later calls reshow it with the text, button
        // visibility and handler captured at the first build.
        if (popupDialog == null) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_update, null);
            ((TextView) view.findViewById(R.id.updateTip)).setText(updateMsg);
            view.findViewById(R.id.update_btn_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // popupDialog is assigned after these listeners are created, but
                            // before any click can reach them.
                            popupDialog.dismiss();
                        }
                    }
            );
            CrashLogger.log(TAG, "handler:"+handler);
            view.findViewById(R.id.update_btn_ok).setOnClickListener(

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupDialog.dismiss();
                            DownloadLatestApp downloadLatestApp = new DownloadLatestApp(activity);
                            downloadLatestApp.setHandler(handler);
                            // Reads latestVersionInfoDto at click time rather than build time.
                            downloadLatestApp.startDownload(latestVersionInfoDto.versionCode, latestVersionInfoDto.downloadUrl);
                            // For a forced update the cancel button is hidden, and the activity
                            // finishes right after the download starts, so the dialog offers no
                            // way to keep using the current screen.
                            if (latestVersionInfoDto.forcedUpdate) {
                                activity.finish();
                            }
                        }
                    });
            if (latestVersionInfoDto.forcedUpdate) {
                view.findViewById(R.id.update_btn_cancel).setVisibility(View.GONE);
            }
            popupDialog = new PopupDialog(activity);
            popupDialog.setCancelable(false);
            popupDialog.setContentView(view);
            popupDialog.setDimAmount(0.5f);
        }
        popupDialog.show();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
