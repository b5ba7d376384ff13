package com.meltavio.jingxi.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (ContactsContract), which Robolectric does not have.
 * Answers Contacts.CONTENT_URI and CommonDataKinds.Phone.CONTENT_URI from the contacts that the host
 * (a test or the launcher) adds; register it with Robolectric.setupContentProvider(StubContactsProvider.class,
 * ContactsContract.AUTHORITY).
 */
public class StubContactsProvider extends ContentProvider {

	private static final List<String[]> contacts = new ArrayList<String[]>(); // {id, name, number}

	/** Cursors handed out and not closed yet: each holds a window of the provider's data until it is closed. */
	public static int openCursors;

	public static void add(String name, String number) {
		contacts.add(new String[] { String.valueOf(contacts.size() + 1), name, number });
	}

	public static void clear() {
		contacts.clear();
		openCursors = 0;
	}

	private static MatrixCursor cursor(String[] columns) {
		openCursors++;
		return new MatrixCursor(columns) {
			@Override
			public void close() {
				if (!isClosed()) {
					openCursors--;
				}
				super.close();
			}
		};
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
			// "contact_id = ?" with an argument, or "contact_id = <id>"
			String id = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0]
					: selection.substring(selection.indexOf('=') + 1).trim();
			MatrixCursor c = cursor(new String[] { "contact_id", "data1", "data2" });
			for (String[] contact : contacts) {
				if (contact[0].equals(id) && contact[2] != null) {
					c.addRow(new Object[] { id, contact[2], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE });
				}
			}
			return c;
		}
		List<String[]> sorted = new ArrayList<String[]>(contacts);
		sorted.sort((a, b) -> a[1].compareTo(b[1]));
		MatrixCursor c = cursor(new String[] { "_id", "display_name", "has_phone_number" });
		for (String[] contact : sorted) {
			c.addRow(new Object[] { contact[0], contact[1], contact[2] == null ? 0 : 1 });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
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
}
