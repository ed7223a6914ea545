/*
 * Builds a read-only snapshot of a file's display name, path, MIME type, modification time and
 * size, either from a filesystem path or from a content or file Uri. fromUri queries the content
 * resolver for content Uris and hands file Uris to fromFile, which derives the MIME type through
 * getMime. Both factories return null when there is nothing to describe, so callers must check the
 * result before using the getters.
 */
package shu.dong.shu.plugin.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件信息，描述一个文件或一个content uri的信息
 * 
 */
public class FileInfo {
	private String displayName;
	private String path;
	private String mime;
	private long lastModified;
	private long size;

	/**
	 * Private so that instances come only from the static factories, which fill every field at
	 * once.
	 */
	private FileInfo() {

	}

	/**
	 * Returns null unless the path names an existing regular file, so a directory or a missing
	 * path gives null, not an empty object.
	 */
	public static FileInfo fromFile(String filePath) {
		FileInfo info = null;
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			info = new FileInfo();
			info.displayName = file.getName();
			info.path = file.getPath();
			info.mime = getMime(file);
			info.lastModified = file.lastModified();
			info.size = file.length();
		}
		return info;
	}

	public static FileInfo fromUri(Context context, Uri uri) {
		FileInfo info = null;
		if (uri != null && uri.getScheme() != null) {
			// Lower-casing lets schemes such as "CONTENT" or "File" match the resolver constants.
			String scheme = uri.getScheme().toLowerCase();
			if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				String[] projection = { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
						MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED,
						MediaStore.MediaColumns.SIZE };
				// A null cursor, for example from an unknown provider, leaves info null.
				Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
				if (query != null) {
					try {
						// Only the first row is read; an empty result also leaves info null.
						if (query.moveToFirst()) {
							info = new FileInfo();
							int nameIndex = query.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
							// Providers may omit any projected column, so a missing column yields
							// null for strings and 0 for numbers rather than an exception.
							info.displayName = nameIndex != -1 ? query.getString(nameIndex) : null;
							int dataIndex = query.getColumnIndex(MediaStore.MediaColumns.DATA);
							info.path = dataIndex != -1 ? query.getString(dataIndex) : null;
							int mimeIndex = query.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
							info.mime = mimeIndex != -1 ? query.getString(mimeIndex) : null;
							int dateIndex = query.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
							// MediaStore reports DATE_MODIFIED in seconds, while fromFile stores
							// File.lastModified in milliseconds, so the two sources give values in
							// different units.
							info.lastModified = dateIndex != -1 ? query.getLong(dateIndex) : 0;
							int sizeIndex = query.getColumnIndex(MediaStore.MediaColumns.SIZE);
							info.size = sizeIndex != -1 ? query.getLong(sizeIndex) : 0;
						}
					} finally {
						// Closing in finally releases the cursor even if a column read throws.
						query.close();
					}
				}
			} else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
				// Any scheme other than content or file falls through and the method returns null.
				info = fromFile(uri.getPath());
			}
		}
		return info;
	}

	public static String getMime(File file) {
		String mime = null;
		// Captures the text after the last dot: "photo.tar.gz" gives "gz", while "README" or
		// "name." find no match.
		Pattern pattern = Pattern.compile("\\.([^\\.]+)$");
		Matcher matcher = pattern.matcher(file.getName());
		if (matcher.find()) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(matcher.group(1));
		}
		if (mime == null) {
			mime = "*/*";
		}
		return mime;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getLastModified() {
		return lastModified;
	}

	public String getMime() {
		return mime;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	@Override
	public String toString() {
		return String.format("[DisplayName=%s, Path=%s, Mime=%s, LastModified=%s, Size=%s]", displayName, path,
				mime, lastModified, size);
	}
}
