/*
 * Serves files from the app's cache directory to other apps or components through content URIs.
 * onCreate registers one wildcard pattern under this provider's authority. openFile maps a
 * matching URI's last path segment to a file in the cache directory and opens it read-only. The
 * query, insert, delete, update and getType methods return null or 0, so file access is the only
 * thing the provider offers.
 */
package com.alvolix.boggle.components;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import app.words.BoggleLog;

/**
 * Serves read-only files from the app's cache directory.
 */
public class AppProvider extends ContentProvider {

	private static final String TAG = AppProvider.class.getSimpleName();
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int URI_ANY = 1;

	@Override
	public boolean onCreate() {
		// The "*" pattern matches any text in one path segment under this authority. A URI that
		// does not match goes to the else branch in openFile.
		uriMatcher.addURI("com.alvolix.boggle.components.AppProvider", "*", URI_ANY);
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int match = uriMatcher.match(uri);
		if (match == URI_ANY) {
			BoggleLog.logDebug(TAG, "openFile: " + uri);
			// getLastPathSegment returns the decoded segment, so it can hold characters such as
			// "..". The parent check below compares the resulting file's parent with the cache
			// directory and rejects the URI if they differ. For example, a segment "score.png"
			// resolves to cache/score.png, whose parent is the cache directory.
			File file = new File(getContext().getCacheDir() + File.separator + uri.getLastPathSegment());
			// only files directly inside the cache directory may be served
			if (!getContext().getCacheDir().equals(file.getParentFile())) {
				throw new FileNotFoundException("Unsupported uri: " + uri.toString());
			}
			// The mode argument is not consulted; the file is always opened read-only.
			// ParcelFileDescriptor.open throws FileNotFoundException if the file does not exist.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		else {
			BoggleLog.logInfo(TAG, "Unsupported uri: '" + uri + "'.");
			throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
