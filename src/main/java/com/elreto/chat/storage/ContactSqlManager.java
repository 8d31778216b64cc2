/*
 * Keeps contacts in one SQLite table. Static helpers each open the database, do their work and
 * close it again. The first open creates the table; insertContacts replaces rows by contact id,
 * and getNicknames reads the nickname column for the launcher list.
 */
package com.elreto.chat.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elreto.chat.ECApplication;
import com.elreto.chat.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 本地IM通讯录
 */
public class ContactSqlManager extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "contacts";

    /**
     * Private, so new helpers are built only through open, once for every call.
     */
    private ContactSqlManager(Context context) {
        super(context, "ECChat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contact_id is the primary key, so saving the same id again is a conflict, which
        // insertContacts resolves by replacing the row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (contact_id TEXT PRIMARY KEY, token TEXT,"
                + " subAccount TEXT, subToken TEXT, nickname TEXT, remark TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static SQLiteDatabase open() {
        return new ContactSqlManager(ECApplication.getInstance()).getWritableDatabase();
    }

    /**
     * Opening and closing once makes onCreate run, so the table exists before any read.
     */
    public static void initDB() {
        open().close();
    }

    /**
     * 批量保存联系人，已有的联系人被替换
     */
    public static void insertContacts(ArrayList<ECContacts> contacts) {
        SQLiteDatabase db = open();
        for (ECContacts contact : contacts) {
            ContentValues values = new ContentValues();
            values.put("contact_id", contact.getContactid());
            values.put("token", contact.getToken());
            values.put("subAccount", contact.getSubAccount());
            values.put("subToken", contact.getSubToken());
            values.put("nickname", contact.getNickname());
            values.put("remark", contact.getRemark());
            // CONFLICT_REPLACE removes the existing row with this contact_id before inserting.
            // Null fields are stored as NULL.
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    /**
     * @return 全部联系人的昵称
     */
    public static ArrayList<String> getNicknames() {
        SQLiteDatabase db = open();
        // No ordering is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query(TABLE_NAME, new String[] {"nickname"}, null, null, null, null, null);
        ArrayList<String> nicknames = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // A NULL nickname is added to the list as null.
            nicknames.add(cursor.getString(0));
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return nicknames;
    }
}
