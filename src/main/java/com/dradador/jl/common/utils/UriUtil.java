/*
 * Turns a Uri from an image picker into a file-system path. Document Uris from the external
 * storage, downloads and media providers are resolved by their document id. Other content Uris are
 * resolved through the DATA column, and file Uris through their path. Anything unresolved gives
 * null.
 */
package com.dradador.jl.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由选图返回的Uri求文件路径（含4.4以上DocumentProvider的Uri）
 */
public class UriUtil {

	public static String getPathByUri4kitkat(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids take the form "type:rest", for example "image:42" gives split[0]
			// "image" and split[1] "42".
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume is mapped; other volumes fall through to null.
				if ("primary".equalsIgnoreCase(split[0]))
					return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// A "raw:" id already carries the path after its four-character prefix.
				if (docId.startsWith("raw:"))
					return docId.substring(4);
				Uri contentUri;
				try {
					// Non-numeric ids cannot become a content id and yield null.
					contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				} catch (NumberFormatException e) {
					return null;
				}
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				Uri contentUri = null;
				// Any other type leaves contentUri null, which getDataColumn turns into null.
				if ("image".equals(split[0]))
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals(split[0]))
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals(split[0]))
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				// The selection matches the row whose _id is the id part of the document id.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Plain content Uris are queried as they are.
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		if (uri == null)
			return null;
		Cursor cursor = null;
		try {
			// Asks only for DATA; a provider without that column throws from getColumnIndexOrThrow
			// after the cursor moves to its first row.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
