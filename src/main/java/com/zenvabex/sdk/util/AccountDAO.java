/*
 * Keeps the logged-in accounts in a local SQLite table so the second start dialog can list them.
 * LoginResultNotify.doNotify saves each successful login through saveAccount, and
 * PW08_1LayoutStart02 reads them back with selectAccounts. toValues turns an Account into the row
 * that the write methods use. Each method opens its own database and closes it when done.
 */
package com.zenvabex.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that logged in on this device, one row per PUID.
 */
public class AccountDAO extends SQLiteOpenHelper {

    private static final String TABLE = "account";

    public AccountDAO(Context context) {
        // Schema version 1; raising it runs onUpgrade, which leaves the existing table as it is.
        super(context, "fansdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (PUID TEXT PRIMARY KEY, src TEXT, srcUID TEXT,"
                + " CUID TEXT, registerType TEXT, registerAcc TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds one Account per row, turning the src and registerType texts back into their types. An
     * unknown or NULL registerType becomes null, and an empty table gives an empty list.
     */
    public List<Account> selectAccounts() {
        List<Account> accounts = new ArrayList<Account>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.query(TABLE, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                accounts.add(new Account()
                        .setPUID(c.getString(c.getColumnIndexOrThrow("PUID")))
                        .setSrc(QuickRegisterType.getRegisterTypeFromStr(c.getString(c.getColumnIndexOrThrow("src"))))
                        .setSrcUID(c.getString(c.getColumnIndexOrThrow("srcUID")))
                        .setCUID(c.getString(c.getColumnIndexOrThrow("CUID")))
                        .setRegisterType(RegisterType.getRegisterTypeFromStr(c.getString(c.getColumnIndexOrThrow("registerType"))))
                        .setRegisterAcc(c.getString(c.getColumnIndexOrThrow("registerAcc"))));
            }
        }
        return accounts;
    }

    /**
     * Stores the account, replacing the row of the same PUID.
     */
    public void saveAccount(Account account) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // REPLACE removes the old row of the PUID before inserting, so every column comes from
            // this account: a field left null here is stored as NULL.
            db.insertWithOnConflict(TABLE, null, toValues(account), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateAccountByPUID(Account account) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // With no row of that PUID nothing is written; no row is created.
            db.update(TABLE, toValues(account), "PUID = ?", new String[]{account.getPUID()});
        }
    }

    public void delAccountByPUID(String PUID) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, "PUID = ?", new String[]{PUID});
        }
    }

    private static ContentValues toValues(Account account) {
        ContentValues values = new ContentValues();
        values.put("PUID", account.getPUID());
        values.put("src", String.valueOf(account.getSrc()));
        values.put("srcUID", account.getSrcUID());
        values.put("CUID", account.getCUID());
        values.put("registerType", account.getRegisterType() == null ? null : account.getRegisterType().toString());
        values.put("registerAcc", account.getRegisterAcc());
        return values;
    }
}
