/*
 * Reads and writes string values in private SharedPreferences files. One shared file,
 * "cache_comment", holds data tied to no user. Each user gets a separate file named "cache_" plus
 * the result of StringUtils.encryptByMD5 on the id. Every call opens its file by name again, and
 * writes use commit, so they finish before the method returns. The per-user methods catch any
 * exception, log it, and then return null or do nothing.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.Context;
import android.content.SharedPreferences;

import shu.dong.shu.plugin.utils.Logger;
import shu.dong.shu.plugin.utils.StringUtils;

public class CacheDao {
    public static final String TAG = CacheDao.class.getSimpleName();

    private Context context;

    public CacheDao(Context context) {
        this.context = context;
    }

    public String getComment(String key) {
        SharedPreferences sp = context.getSharedPreferences("cache_comment", Context.MODE_PRIVATE);
        // Returns null when the key was never stored or was removed, and callers treat null as no
        // cache.
        return sp.getString(key, null);
    }

    public void saveComment(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("cache_comment", Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the calling thread until the file is saved.
        sp.edit()
                .putString(key, value)
                .commit();
    }

    public void removeComment(String key) {
        SharedPreferences sp = context.getSharedPreferences("cache_comment", Context.MODE_PRIVATE);
        sp.edit()
                .remove(key)
                .commit();
    }

    public void saveUserCache(String id, String key, String value) {
        try {
            // The same id always yields the same file name, so each user's values stay apart; if
            // hashing or writing throws, the value is silently not stored.
            SharedPreferences sp = context.getSharedPreferences("cache_" + StringUtils.encryptByMD5(id), Context.MODE_PRIVATE);
            sp.edit()
                    .putString(key, value)
                    .commit();
        } catch (Exception e) {
            Logger.println(TAG, "saveUserCache", e);
        }
    }

    public String getUserCache(String id, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences("cache_" + StringUtils.encryptByMD5(id), Context.MODE_PRIVATE);
            return sp.getString(key, null);
        } catch (Exception e) {
            // A failure falls through to return null, which callers cannot tell apart from a
            // missing key.
            Logger.println(TAG, "getUserCache", e);
        }
        return null;
    }

    public void deleteUserCache(String id, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences("cache_" + StringUtils.encryptByMD5(id), Context.MODE_PRIVATE);
            sp.edit()
                    .remove(key)
                    .commit();
        } catch (Exception e) {
            Logger.println(TAG, "deleteUserCache", e);
        }
    }
}
