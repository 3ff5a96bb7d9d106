package com.evvenia.gup.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evvenia.gup.api.GiantInvocation;
import com.evvenia.gup.mvpBean.AccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, one row per uid, in the order they were first
 * saved. Columns are named as the callers' ContentValues name them: uid, viewName, mobile,
 * account, authCode, loginType.
 */
public class DBManager {

	private static final String DB_NAME = "evvenia_gup_accounts.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "accounts";
	private static final String WHERE_UID = "uid = ?";

	private static DBManager instance;

	private final SQLiteOpenHelper helper;

	private DBManager(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// uid is not unique in the table. insterOrUpdate is what keeps one row per uid.
				// AUTOINCREMENT _id records the order of insertion.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,"
						+ " viewName TEXT, mobile TEXT, account TEXT, authCode TEXT, loginType INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding an activity.
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * All stored accounts, oldest first.
	 */
	public synchronized List<AccountBean> queryAll() {
		List<AccountBean> list = new ArrayList<>();
		// Ordering by _id returns the accounts oldest first.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				AccountBean bean = new AccountBean();
				bean.setUid(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
				bean.setView_name(cursor.getString(cursor.getColumnIndexOrThrow("viewName")));
				bean.setMobile(cursor.getString(cursor.getColumnIndexOrThrow("mobile")));
				bean.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
				bean.setAuthCode(cursor.getString(cursor.getColumnIndexOrThrow("authCode")));
				bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("loginType")));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The list for the given caller. The game's list (INTERFACE) leaves the auth codes out: the
	 * game logs in by uid, and the auth code is looked up here.
	 */
	public List<AccountBean> queryAll(GiantInvocation invocation) {
		List<AccountBean> list = queryAll();
		if (invocation.equals(GiantInvocation.INTERFACE)) {
			for (AccountBean bean : list) {
				// Only the beans of this fresh query are changed. The stored auth codes stay.
				bean.setAuthCode(null);
			}
		}
		return list;
	}

	/**
	 * The stored auth code of uid, or "" when there is none.
	 */
	public synchronized String queryAuthCode(String uid) {
		// Callers get "" rather than null for an unknown uid or a row without an auth code.
		String authCode = "";
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"authCode"}, WHERE_UID,
				new String[]{uid}, null, null, "_id");
		try {
			// If several rows share the uid, the oldest row answers.
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				authCode = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return authCode;
	}

	public synchronized void deleteByUID(String uid) {
		helper.getWritableDatabase().delete(TABLE, WHERE_UID, new String[]{uid});
	}

	/**
	 * Updates the row of bean's uid with values, or inserts values when there is no such row. An
	 * update keeps the columns values leave out, such as an authCode.
	 */
	public synchronized void insterOrUpdate(ContentValues values, AccountBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// update returns the number of rows changed. If that is 0, there is no row for the uid
		// yet.
		if (db.update(TABLE, values, WHERE_UID, new String[]{bean.getUid()}) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * Saves each account in list order, as insterOrUpdate does.
	 */
	public synchronized void addList(List<AccountBean> list) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Either all accounts are saved or none are. The nested insterOrUpdate calls share this
		// database and lock, since the monitor is reentrant.
		db.beginTransaction();
		try {
			for (AccountBean bean : list) {
				ContentValues values = new ContentValues();
				values.put("uid", bean.getUid());
				values.put("viewName", bean.getView_name());
				values.put("mobile", bean.getMobile());
				values.put("account", bean.getAccount());
				// An empty auth code is left out, so the update keeps the one already stored.
				if (!TextUtils.isEmpty(bean.getAuthCode())) {
					values.put("authCode", bean.getAuthCode());
				}
				values.put("loginType", bean.getType());
				insterOrUpdate(values, bean);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Writes values into the row of uid; nothing happens when there is no such row.
	 */
	public synchronized void updateByUid(ContentValues values, String uid) {
		helper.getWritableDatabase().update(TABLE, values, WHERE_UID, new String[]{uid});
	}
}
