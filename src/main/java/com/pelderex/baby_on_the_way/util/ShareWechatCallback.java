/*
 * Adjusts share parameters per platform and is registered by ShareHelper.shareContent. The URL is
 * appended to the text for SinaWeibo, TencentWeibo, Wechat, WechatMoments and QQ, and the two
 * Wechat platforms also get the webpage share type. QZone, which ShareTextCallback handles, falls
 * through here unchanged like any other platform.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelderex.baby_on_the_way.R;

final class ShareWechatCallback implements cn.sharesdk.onekeyshare.p {
	final Context context;

	ShareWechatCallback(Context c) {
		context = c;
	};

	@Override
	public void a(Platform platform, Platform.ShareParams params) {
		boolean installed = true;

		if (SinaWeibo.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());
			
		} else if (TencentWeibo.NAME.equals(platform.getName())) {
			params.setText(params.getText() + " " + params.getUrl());

		} else  if (Wechat.NAME.equals(platform.getName())) {
			// Both Wechat targets get the same treatment: the webpage share type plus the URL
			// appended after a space.
			params.setShareType(Platform.SHARE_WEBPAGE);
			params.setText(params.getText() + " " + params.getUrl());

		} else if (WechatMoments.NAME.equals(platform.getName())) {
			params.setShareType(Platform.SHARE_WEBPAGE);
			params.setText(params.getText() + " " + params.getUrl());

		} else if (QQ.NAME.equals(platform.getName())) {
			// As in the other callbacks, only QQ can clear installed. A false result from
			// CommonUtils.isQqInstalled brings up the app_is_not_installed toast after the text
			// has been changed.
			installed = CommonUtils.isQqInstalled(context);
			params.setText(params.getText() + " " + params.getUrl());
		}

		if (!installed) {
			CommonUtils.showToast(context,
					context.getString(R.string.app_is_not_installed));
		}
	}
}
