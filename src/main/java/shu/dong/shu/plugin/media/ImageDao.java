/*
 * Reads image rows from the external MediaStore through the context's ContentResolver and returns
 * plain lists, either BucketDto bucket summaries or image file paths. Each method builds its
 * projection, selection and sort order as SQL fragments and runs one query, except the bucket
 * listing, which runs one more query per bucket. A null cursor yields an empty list, or null from
 * getLastModifyImage, and every cursor that is opened is closed before returning.
 */
package shu.dong.shu.plugin.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片存储仓库
 * 
 */
public class ImageDao {

	/**
	 * 内容解析器
	 */
	private ContentResolver resolver;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文环境
	 */
	public ImageDao(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 获取图片的存储桶列表
	 * 
	 * @return 存储桶列表
	 */
	public List getBucketList() {
		List list = new ArrayList();
		// Prefixing DISTINCT into the projection makes the query return each bucket display name
		// once, sorted by name.
		String[] columns = {
			String.format("DISTINCT %s", MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
		};
		String sortOrder = String.format("%s ASC", MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, sortOrder);
		// If the provider returns no cursor, the result is an empty list.
		if (cursor != null) {
			Cursor cursor2;
			// The COUNT aggregate collapses each bucket's query to a single row holding a file
			// path and the number of images in that bucket.
			String[] columns2 = {
				MediaStore.Images.Media.DATA,
				String.format("COUNT(%s)", MediaStore.Images.Media.DATA)
			};
			String sortOrder2 = String.format("%s DESC", MediaStore.Images.Media.DATE_MODIFIED);
			BucketDto dto = null;
			while (cursor.moveToNext()) {
				// The name is quoted and escaped by sqlEscapeString; String.valueOf turns a null
				// name into the text "null", so such a bucket is looked up by that literal.
				String selection = String.format("%s=%s", MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						DatabaseUtils.sqlEscapeString(String.valueOf(cursor.getString(0))));
				cursor2 = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns2, selection, sortOrder2);
				if (cursor2 != null) {
					// A bucket whose query returns no row is left out of the list.
					if (cursor2.moveToFirst()) {
						dto = new BucketDto();
						dto.setName(cursor.getString(0));
						dto.setPath(cursor2.getString(0));
						dto.setCount(cursor2.getInt(1));
						list.add(dto);
					}
					cursor2.close();
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 在不小于指定大小的图片中获取最新修改的图片
	 * 
	 * @param size
	 *            图片的最小尺寸（字节）
	 * @return 最新修改的图片路径，没有则为null
	 */
	public String getLastModifyImage(long size) {
		String result = null;
		// The MAX aggregate collapses the result to a single row, and the path is read from that
		// row.
		String[] columns = {MediaStore.Images.Media.DATA, String.format("MAX(%s)", MediaStore.Images.Media.DATE_MODIFIED)};
		// For example, a size of 1024 gives the selection "_size>=1024", so only images of at
		// least 1024 bytes are considered.
		String selection = String.format("%s>=%s", MediaStore.Images.Media.SIZE, size);
		Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, null);
		if (cursor != null) {
			// With no matching image, the result stays null.
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 获取所有不小于指定大小的图片，按修改时间倒序
	 * 
	 * @param size
	 *            图片的最小尺寸（字节）
	 * @return 图片路径列表
	 */
	public List getSpecifyImageList(long size) {
		List list = new ArrayList();
		String[] columns = {
			MediaStore.Images.Media.DATA
		};
		// Uses the same byte-size filter as getLastModifyImage and lists every match, most
		// recently modified first.
		String selection = String.format("%s>=%s", MediaStore.Images.Media.SIZE, size);
		String sortOrder = String.format("%s DESC", MediaStore.Images.Media.DATE_MODIFIED);
		Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, sortOrder);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 获取指定存储桶中的所有图片
	 * 
	 * @param name 存储桶名称
	 * @return 图片列表
	 */
	public List getSpecifyImageList(String name) {
		List list = new ArrayList();
		String[] columns = {
			MediaStore.Images.Media.DATA
		};
		// Escaped in the same way as in getBucketList, so a null name queries the bucket named
		// "null".
		String selection = String.format("%s=%s", MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				DatabaseUtils.sqlEscapeString(String.valueOf(name)));
		String sortOrder = String.format("%s DESC", MediaStore.Images.Media.DATE_MODIFIED);
		Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, sortOrder);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}
}
