/*
 * Adjusts share parameters per platform and is registered by ShareHelper.shareImage. For
 * SinaWeibo, TencentWeibo, QQ, QZone, Wechat and WechatMoments the URL is appended to the text
 * after a space; other platforms are left unchanged.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelderex.baby_on_the_way.R;

final class ShareTextCallback implements cn.sharesdk.onekeyshare.p {
	final Context context;

	ShareTextCallback(Context c) {
		context = c;
	};

	@Override
	public void a(Platform platform, Platform.ShareParams params) {
		boolean installed = true;

		if (SinaWeibo.NAME.equals(platform.getName())) {
			// With text T and URL U the text becomes "T U"; string concatenation writes a null
			// text or URL as the word null.
			params.setText(params.getText() + " " + params.getUrl());

		} else if (TencentWeibo.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());

		} else if (QQ.NAME.equals(platform.getName())) {
			// QQ is the only branch that can set installed to false. The text is still changed,
			// and the toast below is shown through Toast directly rather than
			// CommonUtils.showToast.
			installed = CommonUtils.isQqInstalled(context);
			params.setText(params.getText() + " " + params.getUrl());
		} else if (QZone.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());

		} else if (Wechat.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());

		} else if (WechatMoments.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());

		}
		if (!installed) {
			Toast.makeText(context,
					context.getString(R.string.app_is_not_installed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
