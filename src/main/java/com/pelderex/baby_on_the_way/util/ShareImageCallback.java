/*
 * Adjusts share parameters per platform and is registered by ShareHelper.shareLink. Wechat and
 * WechatMoments get the image share type, QQ and QZone get some fields set to null, and any other
 * platform is left unchanged.
 */
package com.pelderex.baby_on_the_way.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelderex.baby_on_the_way.R;

final class ShareImageCallback implements cn.sharesdk.onekeyshare.p {

	final Context context;

	ShareImageCallback(Context c) {
		context = c;
	}

	@Override
	public void a(Platform platform, Platform.ShareParams params) {
		boolean installed = true;
		if (Wechat.NAME.equals(platform.getName())) {
			params.setShareType(Platform.SHARE_IMAGE);		
		} else if (WechatMoments.NAME.equals(platform.getName())) {
			params.setShareType(Platform.SHARE_IMAGE);
		} else if (QQ.NAME.equals(platform.getName())) {
			// Only the QQ branch can clear installed. When CommonUtils.isQqInstalled returns
			// false, the fields are still cleared and a toast with app_is_not_installed follows.
			installed = CommonUtils.isQqInstalled(context);
			params.setTitle(null);
			params.setText(null);
			params.setTitleUrl(null);
			params.setSite(null);
			params.setSiteUrl(null);
		}else if (QZone.NAME.equals(platform.getName())) {
			params.setTitle(null);
			params.setTitleUrl(null);
		}
		if (!installed) {
			CommonUtils.showToast(context,
					context.getString(R.string.app_is_not_installed));
		}
	}
}
