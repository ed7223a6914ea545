// Stand-in for ShareSDK's one-key share (obfuscated name kept): show hands the share to the callback as for WeChat.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

public class i {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private p callback;

    /** Config toggles (SSO / dialog mode); nothing to configure here. */
    public void a() {
    }

    public void b() {
    }

    public void a(k theme) {
    }

    public void a(String title) {
        params.put("title", title);
    }

    public void b(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void c(String text) {
        params.put("text", text);
    }

    public void d(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void e(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void f(String url) {
        params.put("url", url);
    }

    public void g(String comment) {
        params.put("comment", comment);
    }

    public void h(String site) {
        params.put("site", site);
    }

    public void i(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void a(p callback) {
        this.callback = callback;
    }

    /** show: builds the share params and lets the callback adjust them for WeChat. */
    public void a(Context context) {
        Platform.ShareParams shareParams = new Platform.ShareParams(new HashMap<String, Object>(params));
        if (callback != null) {
            callback.a(new Platform(Wechat.NAME), shareParams);
        }
    }
}
