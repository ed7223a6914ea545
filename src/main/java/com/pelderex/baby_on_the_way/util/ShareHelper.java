/*
 * Three entry points share content through ShareSDK. Each initialises the SDK with the given
 * Context and creates a cn.sharesdk.onekeyshare.i object. It passes that object strings from app
 * resources and the caller's arguments, registers a callback from this package and finally hands
 * it the Context. shareImage registers ShareTextCallback, shareLink registers ShareImageCallback
 * and shareContent registers ShareWechatCallback.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.pelderex.baby_on_the_way.R;

public class ShareHelper {

	/**
	 * 通过ShareSDK一键分享.
	 */
	public static void shareImage(Context context, String imagePath) {
		ShareSDK.initSDK(context);
		cn.sharesdk.onekeyshare.i oks = new cn.sharesdk.onekeyshare.i();
		oks.a();
		oks.a(cn.sharesdk.onekeyshare.k.CLASSIC);
		oks.b();
		oks.a(context.getString(R.string.app_name));
		oks.b(context.getString(R.string.person_share_app_download_url));
		oks.e(context.getString(R.string.person_share_default_photo));
		// A null imagePath is passed on as an empty string rather than as null.
		if (null != imagePath) {
			oks.c(imagePath);
		} else {
			oks.c("");
		}
		oks.f(context.getString(R.string.person_share_app_download_url));
		oks.a(new ShareTextCallback(context));
		oks.a(context);
	}

	/**
	 * 通过ShareSDK一键分享.
	 */
	public static void shareLink(Context context, String linkUrl,
			String imageUrl) {
		ShareSDK.initSDK(context);
		cn.sharesdk.onekeyshare.i oks = new cn.sharesdk.onekeyshare.i();
		oks.a();
		oks.a(context.getString(R.string.app_name));
		oks.b(context.getString(R.string.person_share_app_download_url));
		// linkUrl and imageUrl go through unchanged; unlike the other two methods, there is no
		// null substitution here.
		oks.c(linkUrl);
		oks.d(imageUrl);
		oks.f(context.getString(R.string.person_share_app_download_url));
		oks.g("");
		oks.h(context.getString(R.string.app_name));
		oks.i(context.getString(R.string.person_share_app_download_url));

		oks.a(new ShareImageCallback(context));
		oks.b();
		oks.a(context);
	}

	/**
	 * 通过ShareSDK一键分享.
	 */
	public static void shareContent(Context context, String title,
			String imageUrl, String subTitle, String contentUrl) {
		ShareSDK.initSDK(context);
		cn.sharesdk.onekeyshare.i oks = new cn.sharesdk.onekeyshare.i();
		oks.a();
		oks.a(cn.sharesdk.onekeyshare.k.CLASSIC);
		oks.b();
		oks.a(title);
		oks.b(contentUrl);

		// A null imageUrl falls back to the person_share_default_photo string and a null subTitle
		// to an empty string; contentUrl is passed twice.
		if (null != imageUrl) {
			oks.e(imageUrl);
		} else {
			oks.e(context.getString(R.string.person_share_default_photo));
		}
		if (null != subTitle) {
			oks.c(subTitle);
		} else {
			oks.c("");
		}
		oks.f(contentUrl);
		oks.a(new ShareWechatCallback(context));
		oks.a(context);
	}
}
