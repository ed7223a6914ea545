/*
 * Stores a success event dated a day ago for a new logged-in user, presses the success button and
 * checks that no congratulations dialog appears. It then calls the share callbacks' a(platform,
 * params) directly with params built by params: a text share to WeChat gets the link appended, a
 * text share to QQ gives the not-installed toast, and an image share to QQ leaves no text.
 */
package com.pelderex.baby_on_the_way.util;

import static com.pelderex.baby_on_the_way.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.AppDriver;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dto.EventDto;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** P6: sharing outside the app: what the app hands each platform through its share callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static Platform.ShareParams params(String text, String url) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("text", text);
        map.put("url", url);
        // The stub ShareParams keeps this map itself, so the text a callback sets is read back by
        // getText.
        return new Platform.ShareParams(map);
    }

    @Test
    public void P6_pastStageEightPregnantSharesTextAndLink() {
        Activity main = AppDriver.start();
        AppDriver.login(main, AppDriver.newAccount(true));
        // Waits until the person name has loaded, which shows that login has finished.
        AppDriver.waitFor(() -> AppDriver.text(main, R.id.person_name).length() > 0);
        EventDto success = new EventDto();
        success.setId("s1");
        success.setType(EventDto.Type.SUCCESS);
        // 86400000 ms is one day, so the success event is dated a day ago.
        success.setStartDate(System.currentTimeMillis() - 86400000L);
        success.setEventBean(new com.pelderex.baby_on_the_way.bean.EventBean());
        new EventDao(main, AppContext.getInstance().getUserId()).insertEvent(success);
        click(main, R.id.person_btn_successful);
        // Past stage 8 the button shares at once, without the congratulations dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The check passes when no dialog was shown at all, or when the latest dialog has no
        // congratulations button.
        assertTrue(dialog == null || dialog.findViewById(R.id.congratulations_btn_ok) == null);

        String url = main.getString(R.string.person_share_app_download_url);
        Platform.ShareParams wechat = params("我好孕啦！", url);
        new ShareTextCallback(main).a(new Platform(Wechat.NAME), wechat);
        // The WeChat text callback joins the text and the download URL with a single space.
        assertEquals("我好孕啦！ " + url, wechat.getText());
        new ShareTextCallback(main).a(new Platform(QQ.NAME), params("我好孕啦！", url));
        assertEquals(main.getString(R.string.app_is_not_installed), AppDriver.toast());
        Platform.ShareParams qq = params("截图", url);
        new ShareImageCallback(main).a(new Platform(QQ.NAME), qq);
        // The image callback leaves the text null for QQ, even though "截图" was given.
        assertNull(qq.getText());
    }
}
