/*
 * Defines a local schema of favorites, doctor articles, article and post photos, news items,
 * hospitals, doctors, circles and posts, built in one pass by onCreate. onUpgrade drops the
 * trigger and every table and then reruns onCreate, so no rows survive a version change.
 * openDatabase is the static entry point: it builds a helper for the database named "baby" at
 * version 1 and returns a readable handle, or null if opening fails.
 */
package com.pelderex.baby_on_the_way.sql.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Log tag; appending an empty string leaves the simple class name unchanged, so it reads
	 * DatabaseHelper.
	 */
	public static final String tag = DatabaseHelper.class.getSimpleName() + "";

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context,name,factory,version);
	}

	/**
	 * Runs when the database file has no schema yet, and again from onUpgrade after everything is
	 * dropped. Every table statement uses create if not exists, so a rerun leaves surviving tables
	 * as they are, but the trigger statement has no such guard. page_photo rows point at a doctor
	 * article or a post, doctor rows at a hospital, and post declares a key from post_id to
	 * circle(circle_id), each with cascading delete and update.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//收藏信息表
		String sql_favor = "create table if not exists favor(" +
				"favor_id integer primary key autoincrement," +
				"favor_type text," +
				"favor_user_id text not null," +
				"favor_fact_id text not null)";
		
		//医生文章信息表
		String sql_page = "create table if not exists doct_page(" +
				"page_id text primary key ," +
				"page_articleTitle text," +
				"page_articleContent text," +
				"page_createdBy text," +
				"page_doctorId text," +
				"page_doctorName text," +
				"page_doctorPic text," +
				"page_updatedTimeStamp double)";
		//医生文章及帖子图片
		String sql_page_photo = "create table if not exists page_photo(" +
				"photo_id text primary key ," +
				"photo_page_id text,photo_post_id text, photo_path text," +
				" foreign key (photo_page_id) references doct_page(page_id)" +
				" on delete cascade on update cascade," +
				"foreign key (photo_post_id) references post(post_id)" +
				" on delete cascade on update cascade)";
		
		//资讯信息表
		String sql_information = "create table if not exists information (" +
				"info_id text primary  key ," +
				"info_title text," +
				"info_content text," +
				"info_detail_url text," +
				"info_logo_url text," +
				"info_link_url text," +
				"info_collect_count integer, " +
				"info_is_top integer," +
				"info_is_essencs integer," +
				"info_created_by text," +
				"info_updated_by text," +
				"info_created_time_stamp double," +
				"info_statues integer," +
				"info_is_checked integer," +
				"info_is_collected integer," +
				"info_is_hot integer)";
		
		//医院信息表
		String sql_hospital = "create table if not exists hospital (" +
				"hosp_info_id text primary  key," +
				"hosp_id text,"+
				" integer," +
				"hosp_name text," +
				"hosp_region_id text," +
				"hosp_regin_name text," +
				"hosp_region_code text," +
				"hosp_introduce_target_url text," +
				"hosp_isTop integer," +
				"hosp_isEssence integer," +
				"hosp_statues integer," +
				"hosp_createdBy text," +
				"hosp_updatedBy text," +
				"hosp_createdTimeStamp double)";
		//医生信息表 - doctor
		String sql_doctor = "create table if not exists doctor (" +
				"doct_id text primary  key ," +
				"doct_hosp_id integer not null," +
				"doct_name text," +
				"doct_sex text," +
				"doct_hospital_name text," +
				"doct_position text," +
				"doct_department text," +
				"doct_logo_url text," +
				"doct_introduce text," +
				"doct_tel text," +
				"doct_mobile text," +
				"doct_email text," +
				"doct_login_name text," +
				"doct_login_psw text," +
				"doct_certificate_photo_url text," +
				"doct_statues text," +
				"doct_createdby text," +
				"doct_updatedby text," +
				"doct_updatetimestamp text," +
				"foreign key (doct_hosp_id) references hospital(hosp_id)" +
				" on delete cascade on update cascade)";
		
		//圈子信息表
		String sql_circle = "create table if not exists circle(" +
				"circle_id text primary key ," +
				"circle_name text," +
				"circle_post_num integer," +
				"circle_region_id text, " +
				"is_my_circle integer, " +
				"circle_region_name text, " +
				"circle_type_code text, " +
				"circle_createdby text, " +
				"circle_dateflag text, " +
				"circle_description text, " +
				"circle_iconpath text, " +
				"circle_isessence integer, " +
				"circle_parent_id text, " +
				"circle_parent_name text, " +
				"circle_sequenceno integer, " +
				"circle_updatedtimestamp double )";
		//帖子信息表 
		String sql_post = "create table if not exists post(" +
				"post_id text primary key ," +
				"post_title text," +
				"post_content text," +
				"post_visit_count integer, " +
				"post_reply_count integer, " +
				"post_collect_count integer, " +
				"post_circle_id text, " +
				"post_circle_name text, " +
				"post_creator_id text, " +
				"post_icon_path text, " +
				"post_is_essence integer, " +
				"post_is_top integer, " +
				"post_is_notify integer, " +
				"post_is_hot integer, " +
				"post_has_photo integer, " +
				"post_nick_name text, " +
				"post_create_timestamp double, " +
				"foreign key (post_id) references circle(circle_id)" +
				" on delete cascade on update cascade)";
		
		//删除帖子时同时删除其图片的触发器
		String sql_post_delete = "create trigger post_delete after delete on post " +
				"BEGIN " +
				"delete from page_photo where photo_post_id=old.post_id; " +
				"END";
		
		
		//执行以上语句
		db.execSQL(sql_information);
		// Hospital is created before doctor, circle before post, and page_photo after both tables
		// it names, so each referenced table already exists when its foreign key is declared.
		db.execSQL(sql_hospital);
		db.execSQL(sql_doctor);
		db.execSQL(sql_favor);
		db.execSQL(sql_circle);
		db.execSQL(sql_post);
		db.execSQL(sql_page);
		db.execSQL(sql_page_photo);
		
		// The trigger goes last because create trigger needs the post table to exist; it removes
		// the photo rows of a deleted post by itself, without relying on the foreign key cascade.
		db.execSQL(sql_post_delete);
		
	}

	/**
	 * Ignores both version numbers and rebuilds from scratch, so any upgrade loses all stored
	 * rows. The trigger is dropped first because onCreate recreates it with a plain create
	 * trigger, which fails while one named post_delete exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("helper", "onUpgrade");
		db.execSQL("drop trigger post_delete");
		String sql_information = "drop table if exists information";
		String sql_doctor = "drop table if exists doctor";
		String sql_hospital = "drop table if exists hospital";
		String sql_favor = "drop table if exists favor";
		String sql_page_photo = "drop table if exists page_photo";
		String sql_page = "drop table if exists doct_page";
		String sql_post = "drop table if exists post";
		String sql_circle = "drop table if exists circle";
		// Tables are dropped with if exists, so a table missing from an older schema does not stop
		// the rebuild.
		db.execSQL(sql_information);
		db.execSQL(sql_doctor);
		db.execSQL(sql_hospital);
		db.execSQL(sql_favor);
		db.execSQL(sql_page_photo);
		db.execSQL(sql_page);
		db.execSQL(sql_post);
		db.execSQL(sql_circle);
		onCreate(db);
	}
    
	
	/**
	 * Builds a new helper on every call, so each call opens its own handle; getReadableDatabase
	 * creates the schema on first open and falls back to read-only only if a writable open fails.
	 * Any exception is logged and swallowed, so callers receive null and must check for it.
	 */
	public static SQLiteDatabase openDatabase(Context context){
		SQLiteDatabase db = null;
		try{
		DatabaseHelper helper = new DatabaseHelper(context, "baby", null, 1);
		db = helper.getReadableDatabase();
		}catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, "error:" + e.toString());
		}
		return db;
		
	}
}
