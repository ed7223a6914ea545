/*
 * Caches doctor pages and their photos in two SQLite tables, doct_page and page_photo, linked by
 * page id. savePages inserts each page with insertPage and its photos through savePhotos, then
 * sends a broadcast; the list and find methods read pages newest first and attach photos with
 * listPhotos on the same open database. trimPages caps the page table before new pages are added.
 * Columns pair with DoctPage and Photo fields the same way on write and read, so fields come back
 * as stored even where column and field names differ.
 */
package com.pelderex.baby_on_the_way.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.sql.helper.DatabaseHelper;
import com.pelderex.baby_on_the_way.sql.table.DoctPage;
import com.pelderex.baby_on_the_way.sql.table.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageDao {

    private static final String TAG =  DoctPage.class.getSimpleName() + "";


    /**
     * Returns the newest row for pageId with its photos, or null when the id is empty, the
     * database cannot be opened or no row matches.
     */
    public static DoctPage findPage(String pageId, Context context){
        DoctPage page = null;
        if(!TextUtils.isEmpty(pageId)){
            SQLiteDatabase db = DatabaseHelper.openDatabase(context);
            if(db != null){
                Cursor c = db.query("doct_page", new String[]{"page_id", "page_articleTitle", "page_articleContent", "page_createdBy", "page_doctorId", "page_doctorName", "page_doctorPic", "page_updatedTimeStamp"}, "page_id = ?", new String[]{pageId}, null, null, "page_updatedTimeStamp desc");
                if(c != null && c.moveToNext()){
                    page = new DoctPage();
                    page.setPageId(c.getString(c.getColumnIndex("page_id")));
                    page.setTitle(c.getString(c.getColumnIndex("page_articleTitle")));
                    page.setDoctorName(c.getString(c.getColumnIndex("page_articleContent")));
                    page.setDepartment(c.getString(c.getColumnIndex("page_doctorId")));
                    page.setContent(c.getString(c.getColumnIndex("page_doctorName")));
                    page.setImageUrl(c.getString(c.getColumnIndex("page_doctorPic")));
                    page.setHospital(c.getString(c.getColumnIndex("page_createdBy")));
                    page.setUpdateDate(new Date(c.getLong(c.getColumnIndex("page_updatedTimeStamp"))));
                    // listPhotos runs on this db, so the database has to stay open until the photo
                    // lists are read and is closed only afterwards.
                    page.setItems(listPhotos(c.getString(c.getColumnIndex("page_id")), db));
                }
                if(c != null)
                    c.close();
                db.close();
            }
        }
        return page;
    }

    /**
     * Returns every cached page newest first; null when the database or cursor is unavailable, an
     * empty list when the table is empty.
     */
    public static List listPages(Context context){
        List list = null;
        SQLiteDatabase db = DatabaseHelper.openDatabase(context);
        if(db != null){
            Cursor c = db.query("doct_page", new String[]{"page_id", "page_articleTitle", "page_articleContent", "page_createdBy", "page_doctorId", "page_doctorName", "page_doctorPic", "page_updatedTimeStamp"}, null, null, null, null, "page_updatedTimeStamp desc");
            if(c != null){
                list = new ArrayList();
                while(c.moveToNext()){
                    DoctPage page = new DoctPage();
                    page.setPageId(c.getString(c.getColumnIndex("page_id")));
                    page.setTitle(c.getString(c.getColumnIndex("page_articleTitle")));
                    page.setDoctorName(c.getString(c.getColumnIndex("page_articleContent")));
                    page.setDepartment(c.getString(c.getColumnIndex("page_doctorId")));
                    page.setContent(c.getString(c.getColumnIndex("page_doctorName")));
                    page.setImageUrl(c.getString(c.getColumnIndex("page_doctorPic")));
                    page.setHospital(c.getString(c.getColumnIndex("page_createdBy")));
                    page.setUpdateDate(new Date(c.getLong(c.getColumnIndex("page_updatedTimeStamp"))));
                    page.setItems(listPhotos(c.getString(c.getColumnIndex("page_id")), db));
                    list.add(page);
                }
                c.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Returns null for an empty id or a null db, otherwise the photos whose photo_page_id equals
     * pageId; the caller owns db and closes it.
     */
    public static List listPhotos(String pageId, SQLiteDatabase db){
        List list = null;
        if(!TextUtils.isEmpty(pageId) && db != null){
            Cursor c = db.query("page_photo", new String[]{"photo_page_id", "photo_id", "photo_post_id", "photo_path"}, "photo_page_id = ?", new String[]{pageId}, null, null, null);
            if(c != null){
                list = new ArrayList();
                while(c.moveToNext()){
                    Photo photo = new Photo();
                    photo.setLocalPath(c.getString(c.getColumnIndex("photo_id")));
                    // photo_page_id holds what insertPhoto took from getRemoteUrl, so a photo is
                    // found for a page only when that field carries the page id.
                    photo.setRemoteUrl(c.getString(c.getColumnIndex("photo_page_id")));
                    photo.setCreateTime(c.getString(c.getColumnIndex("photo_path")));
                    photo.setCaption(c.getString(c.getColumnIndex("photo_post_id")));
                    list.add(photo);
                }
                c.close();
            }
        }
        return list;
    }

    // Deletes the oldest num pages when adding num more would exceed 50 cached pages
    public static void trimPages(int num, Context context){
        SQLiteDatabase db = DatabaseHelper.openDatabase(context);
        if(db != null){
            Cursor c = db.query("doct_page", new String[]{"page_id", "page_updatedTimeStamp"}, null, null, null, null, "page_updatedTimeStamp asc");
            if(c != null){
                int sum = c.getCount();
                // With 48 pages cached and num 5, 53 exceeds 50 and the five oldest by
                // page_updatedTimeStamp are deleted, leaving 43; with 45 and 5 nothing is deleted.
                if(sum + num <= 50){
                    c.close();
                    db.close();
                    return;
                }
                int del = 0;
                // Checking del stops after num rows, while moveToNext ends the loop first if fewer
                // rows exist.
                while(c.moveToNext() && del < num){
                    del ++;
                    db.delete("doct_page", "page_id = ?", new String[]{c.getString(c.getColumnIndex("page_id"))});
                }
                c.close();
                db.close();
            }
        }
    }

    /**
     * Insert results are not checked, so the broadcast goes out once after the loop whatever each
     * insert returned; a null list sends nothing.
     */
    public static void savePages(List pages, Context context){
        if(pages != null){
            SQLiteDatabase db = DatabaseHelper.openDatabase(context);
            if(db != null){
                for(int i = 0; i < pages.size(); i ++){
                    insertPage((DoctPage)pages.get(i), db, context);
                    // savePhotos opens its own database handle for each page's photo list.
                    savePhotos(((DoctPage) pages.get(i)).getItems(), context);
                }
                context.sendBroadcast(new Intent("action_update_doct_clinic_doctor_page"));
                db.close();
            }
        }
    }

    /**
     * Returns true when SQLiteDatabase.insert gives a row id above zero, which it does not on
     * failure such as a constraint conflict, where it returns -1. getUpdateDate must not be null,
     * since its time is stored as milliseconds.
     */
    public static boolean insertPage(DoctPage page, SQLiteDatabase db, Context context){
        boolean flag = false;
        if(page != null && db != null){
            ContentValues values = new ContentValues();
            values.put("page_id", page.getPageId());
            values.put("page_articleContent", page.getDoctorName());
            values.put("page_articleTitle", page.getTitle());
            values.put("page_createdBy", page.getHospital());
            values.put("page_doctorId", page.getDepartment());
            values.put("page_doctorName", page.getContent());
            values.put("page_doctorPic", page.getImageUrl());
            values.put("page_updatedTimeStamp", page.getUpdateDate().getTime());
            long i = db.insert("doct_page", null, values);
            if(i > 0)
                flag = true;
        }
        return flag;
    }

    /**
     * Same contract as insertPage, writing one row to page_photo.
     */
    public static boolean insertPhoto(Photo photo, SQLiteDatabase db, Context context){
        boolean flag = false;
        if(photo != null && db != null){
            ContentValues values = new ContentValues();
            values.put("photo_id", photo.getLocalPath());
            values.put("photo_path", photo.getCreateTime());
            values.put("photo_post_id", photo.getCaption());
            values.put("photo_page_id", photo.getRemoteUrl());
            long i = db.insert("page_photo", null, values);
            if(i > 0)
                flag = true;
        }
        return  flag;
    }

    /**
     * Like listPages but limited to rows whose page_doctorId, filled from DoctPage.getDepartment,
     * equals id; null for an empty id or no database.
     */
    public static List listPagesByDoctor(String id, Context context){
        List list = null;
        if(!TextUtils.isEmpty(id)){
            SQLiteDatabase db = DatabaseHelper.openDatabase(context);
            if(db != null){
                Cursor c = db.query("doct_page", new String[]{"page_id", "page_articleTitle", "page_articleContent", "page_createdBy", "page_doctorId", "page_doctorName", "page_doctorPic", "page_updatedTimeStamp"}, "page_doctorId = ?", new String[]{id}, null, null, "page_updatedTimeStamp desc");
                if(c != null){
                    list = new ArrayList();
                    while(c.moveToNext()){
                        DoctPage page = new DoctPage();
                        page.setPageId(c.getString(c.getColumnIndex("page_id")));
                        page.setTitle(c.getString(c.getColumnIndex("page_articleTitle")));
                        page.setDoctorName(c.getString(c.getColumnIndex("page_articleContent")));
                        page.setDepartment(c.getString(c.getColumnIndex("page_doctorId")));
                        page.setContent(c.getString(c.getColumnIndex("page_doctorName")));
                        page.setImageUrl(c.getString(c.getColumnIndex("page_doctorPic")));
                        page.setHospital(c.getString(c.getColumnIndex("page_createdBy")));
                        page.setUpdateDate(new Date(c.getLong(c.getColumnIndex("page_updatedTimeStamp"))));
                        page.setItems(listPhotos(c.getString(c.getColumnIndex("page_id")), db));
                        list.add(page);
                    }
                    c.close();
                }
                db.close();
            }
        }
        return list;
    }

    /**
     * Opens the database once for the whole list and ignores each insert's result; a null list
     * does nothing.
     */
    public static void savePhotos(List photos, Context context){
        if(photos != null){
            SQLiteDatabase db = DatabaseHelper.openDatabase(context);
            if(db != null && photos != null){
                for(int i = 0; i < photos.size(); i ++){
                    insertPhoto((Photo)photos.get(i), db, context);
                }
                db.close();
            }
        }
    }
}
