/*
 * SQLite store of printer port settings, keyed by printer id stored as text. Each method opens the
 * database, does one query, insert or delete, and closes the helper again, so no connection stays
 * open between calls.
 */
package com.veltavel.microPos.BlueTooTh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个打印机编号一行：端口类型和蓝牙地址
 */
public class PortParamDataBase extends SQLiteOpenHelper {
    private static final String TABLE = "portparam";

    public PortParamDataBase(Context context) {
        super(context, "portparam.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // printerId is the primary key, so each printer can have at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (printerId TEXT PRIMARY KEY, portType INTEGER, address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 没有记录时返回地址为 "" 的端口 */
    public PortParameters queryPortParamDataBase(String printerId) {
        PortParameters param = new PortParameters();
        // Ids are stored as text, so printer 0 must be asked for as "0" to match what
        // insertPortParam wrote.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT portType, address FROM " + TABLE + " WHERE printerId = ?", new String[]{printerId});
        if (cursor.moveToFirst()) {
            param.setPortType(cursor.getInt(0));
            param.setBluetoothAddr(cursor.getString(1));
        }
        cursor.close();
        close();
        return param;
    }

    public void deleteDataBase(String printerId) {
        // Removes the printer's row; removing an id with no row changes nothing.
        getWritableDatabase().delete(TABLE, "printerId = ?", new String[]{printerId});
        close();
    }

    public void insertPortParam(int printerId, PortParameters param) {
        ContentValues values = new ContentValues();
        values.put("printerId", "" + printerId);
        values.put("portType", param.getPortType());
        values.put("address", param.getBluetoothAddr());
        // SQLiteDatabase.insert returns -1 instead of throwing when this id already has a row, and
        // the old values stay; delete the row first to replace them.
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }
}
