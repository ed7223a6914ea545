package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.EventDto;
import com.pelderex.baby_on_the_way.dto.MomTalkPostDto;
import com.pelderex.baby_on_the_way.exception.ApiException;
import com.pelderex.baby_on_the_way.util.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's DAOs against the replacement server: accounts, a save read back, an upload served back, cloud events. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest {
    private Context context;
    private UserDao userDao;

    @Before
    public void setUp() {
        assertNotNull(TestServer.SERVER);
        context = RuntimeEnvironment.getApplication();
        userDao = new UserDao(context);
    }

    private static String phone() {
        return String.format("137%08d", new Random().nextInt(100000000));
    }

    // as LoginFragment.encryptPassword: Base64(millis + Base64(password) + 4 random digits)
    private static String encrypt(String password) {
        return Base64Utils.encode((System.currentTimeMillis() + Base64Utils.encode(password.getBytes()) + "0420").getBytes());
    }

    private String signUp(String phone) throws Exception {
        userDao.fetchSignUpVerifyCode(phone);
        userDao.signUp(phone, "secret1", TestServer.SERVER.verifyCode(phone));
        return userDao.getUserId();
    }

    private int loginError(String account, String password) throws Exception {
        try {
            userDao.login(account, encrypt(password));
        } catch (ApiException e) {
            return e.getErrorCode();
        }
        fail("login of " + account + " went through");
        return 0;
    }

    @Test
    public void signUpThenLoginAndItsErrorCodes() throws Exception {
        String phone = phone();
        String id = signUp(phone);
        assertNotNull(id);
        userDao.clearLogin();
        userDao.login(phone, encrypt("secret1"));
        assertEquals(id, userDao.getUserId());
        assertEquals("beanmom", userDao.getUserType());
        assertEquals(1002, loginError(phone, "wrong12"));
        assertEquals(1001, loginError(phone(), "secret1"));
    }

    @Test
    public void aSavedTalkPostIsListedBack() throws Exception {
        String userId = signUp(phone());
        MomTalkDao dao = new MomTalkDao(context);
        MomTalkPostDto post = new MomTalkPostDto();
        post.setContent("今天去医院复查");
        post.setIsPublish(true);
        post.setCreaterId(userId);
        String postId = dao.saveMomTalkPost(post);

        JSONObject self = dao.fetchSelfMomTalkList(userId, userId, 1);
        assertEquals(1, self.getInt("count"));
        JSONObject first = self.getJSONArray("data").getJSONObject(0);
        assertEquals(postId, first.getString("id"));
        assertEquals("今天去医院复查", first.getString("content"));
        assertEquals("今天去医院复查", dao.fetchMomTalkPost(postId, userId).getContent());
    }

    @Test
    public void anUploadedImageIsServedBack() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        String url = userDao.uploadImage(null, new Intent(), bitmap);
        assertTrue(url, url.startsWith(TestServer.SERVER.baseUrl()) && url.endsWith(".png"));

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, sent);
        assertTrue(sent.size() > 0);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(sent.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void anUploadedEventComesBackFromTheCloud() throws Exception {
        String userId = signUp(phone());
        EventDto event = EventDaoTest.event("c1", EventDto.Type.INJECTION, EventDaoTest.at(5, 8, 30, 0), 2, "1");
        event.setNum(3);
        event.setComment("打针");
        EventDao dao = new EventDao(context, userId);
        dao.uploadEvent(userId, event);

        ArrayList<EventDto> down = dao.downloadCloudEvents(userId);
        assertEquals(1, down.size());
        EventDto back = down.get(0);
        assertEquals("c1", back.getId());
        assertEquals(EventDto.Type.INJECTION, back.getType());
        assertEquals(event.getStartDate(), back.getStartDate());
        assertEquals(2, back.getDuration());
        assertEquals(3, back.getNum());
        assertEquals("打针", back.getComment());
        assertEquals("1", back.getEventBean().getPictureType());
        assertTrue(back.getTimestamp() > 0);
    }
}
