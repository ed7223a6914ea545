/*
 * Manages one user's moods across three stores: rows in a content provider under a per-user URI, a
 * JSON cache of the server's first page held by CacheDao, and the remote journey service. Local
 * rows carry an is_failed flag and photo_paths as JSON text. insertMood writes them with the flag
 * cleared and setMoodFailed toggles it, while getFailedMoods and getMood read them back.
 * fetchMoods, getCachedMoods and removeCachedMood share one cache key, and parseMoods decodes both
 * fresh and cached JSON. Network methods check connectivity first and turn a non-zero response
 * code into an ApiException.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;

import com.pelderex.baby_on_the_way.ServerConfig;
import com.pelderex.baby_on_the_way.dto.MoodDto;
import com.pelderex.baby_on_the_way.http.HttpRequests;
import com.pelderex.baby_on_the_way.sql.table.MoodTable;
import com.pelderex.baby_on_the_way.exception.ApiException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shu.dong.shu.plugin.graphics.BitmapUtils;
import shu.dong.shu.plugin.ui.HttpLoader;
import shu.dong.shu.plugin.ui.HttpLoader.UploadParams;
import shu.dong.shu.plugin.ui.IBroadcast;
import shu.dong.shu.plugin.utils.Logger;

public class MoodDao {
	public static final String TAG = MoodDao.class.getSimpleName();

	private String userId;
	private Context context;
	private CacheDao cacheDao;
	private ContentResolver contentResolver;
	
	/**
	 * Built from userId in the constructor. Every provider query, insert, update and delete here
	 * goes through this one URI.
	 */
	private Uri moodUri;

	public MoodDao(Context context, String userId) {
		this.userId = userId;
		this.context = context; 
		this.cacheDao = new CacheDao(context);
		this.contentResolver = context.getContentResolver();
		this.moodUri = MoodTable.buildUserUri(userId);
	}
	
	/**
	 * Copies the strings into a JSON array in order; this is the text parseStringList reads back
	 * from photo_paths. The list must not be null, or the loop throws NullPointerException.
	 */
	private JSONArray toJsonArray(ArrayList<String> stringList) {
		JSONArray jsonArray = new JSONArray();
		for (String photo : stringList) {
			jsonArray.put(photo);
		}
		return jsonArray;
	}
	
	/**
	 * Overwrites this user's whole cached list. The key must stay identical to the one in
	 * getCachedMoods and removeCachedMood, or the cache cannot be found.
	 */
	private void cacheMoods(String moodJsonArrayText) {
		String cacheName = MoodDao.class.getName() + ".MOOD_LIST";
		cacheDao.saveUserCache(userId, cacheName, moodJsonArrayText);
	}
	
	/**
	 * Returns the entries added before any JSONException, which is an empty list when the text is
	 * not a JSON array. Errors are logged, never thrown.
	 */
	private ArrayList<String> parseStringList(String jsonArrayText) {
		ArrayList<String> photoList = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(jsonArrayText);
			for (int j = 0; j < jsonArray.length(); j++) {
				photoList.add(jsonArray.getString(j));
			}			
		} catch (JSONException e) {
			Logger.println(TAG, "jsonArrayToStringList", e);
		}
		return photoList;
	}
	
	/**
	 * Returns an empty list when nothing is cached. Cached text that fails to parse is logged and
	 * deleted so the next call starts clean, and the empty list is still returned.
	 */
	public ArrayList<MoodDto> getCachedMoods() {
		ArrayList<MoodDto> moodList = new ArrayList<MoodDto>();
		String cacheName = MoodDao.class.getName() + ".MOOD_LIST";
		String moodJsonText = cacheDao.getUserCache(userId, cacheName);
		if (moodJsonText != null) {
			try {
				moodList = parseMoods(moodJsonText);	
			} catch (JSONException e) {
				Logger.println(TAG, "getMoodList", e);
				cacheDao.deleteUserCache(userId, cacheName);
			}
		}
		return moodList;
	}
	
	/**
	 * Builds a list of paths the server can use. Entries starting with http, in any case, pass
	 * through unchanged. Other entries are treated as local image files: each is scaled, written
	 * to a temp file and uploaded in one multipart request. For example, [remote, local1, broken]
	 * yields [remote, name1], where name1 is the newname from the reply and broken is dropped
	 * because it cannot be decoded. Remote paths come first in input order, and uploaded names
	 * follow in the reply's order.
	 */
	public ArrayList<String> uploadPhotos(IBroadcast listener, Intent data, ArrayList<String> oldPhotoPaths) throws ApiException, IOException, JSONException {
		ArrayList<String> newPhotoPaths = new ArrayList<String>();
		ArrayList<File> tempPhotoList = new ArrayList<File>();
		try {
			String httpUrl = ServerConfig.baseUrl + "Handle/MultiUpload.ashx";
			ArrayList<UploadParams> params = new ArrayList<UploadParams>();
			for (String photoPath : oldPhotoPaths) {
				// 先判断是不是网络路径,如果是，直接加入新路径数组，如果不是，则添加一组上传参数
				if (photoPath.toLowerCase().startsWith("http")) {
					newPhotoPaths.add(photoPath);
				} else {
					// skip files that cannot be decoded as images
					Options options = new Options();
					// A bounds-only decode reads the size and MIME type without loading pixels.
					// Both dimensions stay -1 when the file is not a decodable image.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoPath, options);
					if (options.outWidth == -1 && options.outHeight == -1) {
						continue;
					}
					// The temp file is listed before decoding, so the finally block deletes it
					// even when decodeBitmap returns null and the loop moves on.
					File tempPhoto = File.createTempFile(UUID.randomUUID().toString(), null);
					tempPhotoList.add(tempPhoto);
					// 将Bitmap进行缩放处理，然后保存至本地
					Bitmap bitmap = BitmapUtils.decodeBitmap(photoPath, 400, 800);
					if (bitmap == null) {
						continue;
					}
					BitmapUtils.saveBitmap(bitmap, tempPhoto);
					// The bitmap is recycled right after saving, since only the temp file is
					// needed from here.
					bitmap.recycle();
					// The MIME type from the bounds decode picks the file name and content type.
					// Anything that is not PNG is sent as JPEG.
					if ("image/png".equalsIgnoreCase(options.outMimeType)) {
						params.add(new UploadParams("file", new FileBody(tempPhoto,
								"image.png", "image/png", "utf-8")));
					} else {
						params.add(new UploadParams("file", new FileBody(tempPhoto,
								"image.jpg", "image/jpeg", "utf-8")));
					}
				}
			}
			// No request is made when every entry was remote or skipped. In that case the remote
			// entries are returned as they are.
			if (params.size() > 0) {
				params.add(new UploadParams("zip", new StringBody("1")));
				HttpLoader loader = new HttpLoader(listener);
				loader.setIntent(data);

				String jsonText = loader.upload(httpUrl, params, 30000);
				JSONObject jsonObject = new JSONObject(jsonText);
				int code = jsonObject.getInt("code");
				// A non-zero code carries the server's message in msg.
				if (code != 0) {
					throw new ApiException(code, jsonObject.getString("msg"));
				}

				JSONArray Array = jsonObject.getJSONArray("data");
				for (int j = 0; j < Array.length(); j++) {
					// Each data element must be an object with newname, or a JSONException aborts
					// the whole result.
					String newPath = Array.getJSONObject(j).getString("newname");
					newPhotoPaths.add(newPath);
				}
			} 
		} finally {
			// Temp files are removed whether the upload succeeds or throws. If a delete fails, it
			// is retried when the VM exits.
			for (File photo : tempPhotoList) {
				if (photo != null && photo.delete() == false) {
					photo.deleteOnExit();
				}
			}
		}
		return newPhotoPaths;
	}
	
	/**
	 * Selects rows whose is_failed equals the argument: true matches 1 and false matches 0.
	 * Columns are read by position in projection, so the reads must follow its order.
	 */
	public ArrayList<MoodDto> getFailedMoods(boolean isFailed) {
		ArrayList<MoodDto> moodList = new ArrayList<MoodDto>();
		
		String[] projection = {
			"_id",
			"mood_date",
			"mood_content",
			"photo_paths"
		};
		// The flag is formatted into the selection text, such as is_failed=1, with no selection
		// arguments.
		String selection = String.format("%s=%d", "is_failed", isFailed ? 1 : 0);
		Cursor cursor = contentResolver.query(moodUri, projection, selection, null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MoodDto mood = new MoodDto();
					mood.setId(cursor.getString(0));
					mood.setDate(cursor.getLong(1));
					mood.setContent(cursor.getString(2));
					mood.setPathList(parseStringList(cursor.getString(3)));
					moodList.add(mood);
				}
				// On success the cursor is closed inside the try. The finally check only closes it
				// if an exception left it open.
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return moodList;
	}
	
	/**
	 * New rows always start with is_failed 0, and the provider assigns the id. The path list is
	 * stored as JSON text that parseStringList decodes.
	 */
	public void insertMood(MoodDto mood) {
		ContentValues values = new ContentValues();
		values.put("mood_date", mood.getDate());
		values.put("mood_content", mood.getContent());
		values.put("photo_paths", toJsonArray(mood.getPathList()).toString());
		values.put("is_failed", 0);
		contentResolver.insert(moodUri, values);
	}
	
	/**
	 * Rewrites the cache without any entry whose id equals moodId, and does so even if nothing
	 * matched. The cache is left unchanged when the text cannot be parsed or an entry lacks id.
	 */
	public void removeCachedMood(String moodId) { 
		String cacheName = MoodDao.class.getName() + ".MOOD_LIST";
		String moodJsonText = cacheDao.getUserCache(userId, cacheName);
		if (moodJsonText != null) {
			try {
				JSONArray jsonArray = new JSONArray(moodJsonText);
				JSONArray newJsonArray = new JSONArray();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					if (!id.equals(moodId)) {
						newJsonArray.put(jsonObject);
					}
				}
				cacheMoods(newJsonArray.toString()); 
			} catch (JSONException e) {
				Logger.println(TAG, "removeMoodCache", e);
			}
		}
	}
	
	public void setMoodFailed(String moodId, boolean isFailed) {
		ContentValues values = new ContentValues();
		values.put("is_failed", isFailed ? 1 : 0);
		// moodId is written into the selection text as it is, such as _id=42.
		String selection = String.format("%s=%s", "_id", moodId);
		contentResolver.update(moodUri, values, selection, null);
	}
	
	/**
	 * Posts the mood to the server; nothing local changes here. Photos come from getPhotoList, and
	 * the photos key is left out when that list is empty. The title is always sent empty.
	 */
	public void publishMood(MoodDto mood) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) {
			throw new IOException("Network unavailable!");
		}

		String httpUrl = ServerConfig.baseUrl + "Service/BabywayService.svc/SaveJounery";
		JSONObject json = new JSONObject();
		json.put("authorid", userId);
		json.put("date", mood.getDate());
		json.put("content", mood.getContent());
		json.put("title", "");
		if (mood.getPhotoList().size() > 0) {
			json.put("photos", toJsonArray(mood.getPhotoList()));
		}

		JSONObject jsonObject = HttpRequests.postJson(httpUrl, json);
		int code = jsonObject.getInt("code");
		if (code != 0) {
			throw new ApiException(code, jsonObject.getString("msg"));
		}
	}
	
	public void deleteLocalMood(String moodId) {
		// Uses the same inlined _id selection as setMoodFailed. No server call is made.
		String selection = String.format("%s=%s", "_id", moodId);
		contentResolver.delete(moodUri, selection, null);
	}
	
	/**
	 * Returns null when no row matches. Each matching row replaces mood, so if several matched,
	 * the last one read is returned.
	 */
	public MoodDto getMood(String moodId) {
		String[] projection = {
			"_id",
			"mood_date",
			"mood_content",
			"photo_paths"
		};
		String selection = String.format("%s=%s", "_id", moodId);
		MoodDto mood = null;
		Cursor cursor = contentResolver.query(moodUri, projection, selection, null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					mood = new MoodDto();
					mood.setId(cursor.getString(0));
					mood.setDate(cursor.getLong(1));
					mood.setContent(cursor.getString(2));
					mood.setPathList(parseStringList(cursor.getString(3)));
				}
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mood;
	}
	
	/**
	 * Sends the single id as a one-element ids array with a fixed verifycode. Success is code 0
	 * and leaves local rows and the cache untouched.
	 */
	public void deleteJourney(String journeyId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) {
			throw new IOException("Network unavailable!");
		}

		JSONArray journeyIds = new JSONArray();
		journeyIds.put(journeyId);

		String httpUrl = ServerConfig.baseUrl + "Service/BabywayService.svc/DeleteJourneys";
		JSONObject json = new JSONObject();
		json.put("userid", userId);
		json.put("ids", journeyIds);
		json.put("verifycode", "android");

		JSONObject jsonObject = null;
		jsonObject = HttpRequests.postJson(httpUrl, json);

		// 解析数据
		int code = jsonObject.getInt("code");
		if (code != 0) {
			throw new ApiException(code, jsonObject.getString("msg"));
		}
	}
	
	/**
	 * Requests one page with pagelimit 20. A null lastId asks for the first page; otherwise lastid
	 * is included in the request.
	 */
	public ArrayList<MoodDto> fetchMoods(String lastId) throws ApiException, IOException, JSONException {
		if (!HttpRequests.isNetworkAvailable(context)) {
			throw new IOException("Network unavailable!");
		}
		
		String httpUrl = ServerConfig.baseUrl + "Service/BabywayService.svc/GetJourneyslist";
		JSONObject json = new JSONObject();
		json.put("userid", userId);
		json.put("pagelimit", "20");
		if (null != lastId) {			
			json.put("lastid", lastId);			
		}
		
		JSONObject jsonObject = HttpRequests.postJson(httpUrl, json);

		// 解析数据
		int code = jsonObject.getInt("code");
		if (code != 0) {
			throw new ApiException(code, jsonObject.getString("msg"));
		}

		String moodListText = jsonObject.getString("data");
		// Only a first-page reply is cached, replacing the old cache; later pages are returned but
		// not stored. The text is cached before parsing, so text that fails to parse is later
		// dropped by getCachedMoods.
		if (lastId == null) {
			cacheMoods(moodListText);
		}
		ArrayList<MoodDto> moodList = parseMoods(moodListText);
		return moodList;
	}
	
	/**
	 * Each element needs id, date, content, photos and zipphotos. One missing or mistyped key
	 * throws, and the whole list is discarded. photos fill the photo list and zipphotos the thumb
	 * list, each in array order.
	 */
	public ArrayList<MoodDto> parseMoods(String moodListText) throws JSONException {
		ArrayList<MoodDto> moodList = new ArrayList<MoodDto>();
		JSONArray jsonArray = new JSONArray(moodListText);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			// parse Journey
			MoodDto mood = new MoodDto();
			mood.setId(jsonObject.getString("id"));
			mood.setDate(jsonObject.getLong("date"));
			mood.setContent(jsonObject.getString("content"));

			JSONArray photos = jsonObject.getJSONArray("photos");
			for (int j = 0; j < photos.length(); j++) {
				String photoUrl = photos.getString(j);
				mood.getPhotoList().add(photoUrl);
			}

			photos = jsonObject.getJSONArray("zipphotos");
			for (int j = 0; j < photos.length(); j++) {
				String photoUrl = photos.getString(j);
				mood.getThumbList().add(photoUrl);
			}

			moodList.add(mood);
		}
		return moodList;
	}
}
