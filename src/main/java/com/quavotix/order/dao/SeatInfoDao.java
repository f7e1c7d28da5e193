/*
 * Keeps one SeatInfo row per seat record. save inserts when the object has no id and otherwise
 * updates that row; findSeatInfoById reads a row back and deleteSeatInfoById removes it. Writes go
 * through createContentValues and reads through createSeatInfoFromData, and the two must agree on
 * the table's column order.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.utils.Utils;

import java.util.Date;

/**
 * 台位信息
 */
public class SeatInfoDao extends DBOpenHelper {

    public SeatInfoDao(Context context) {
        super(context);
    }

    /**
     * Uses the same pattern as the dish DAO: a null id inserts and writes the generated id into
     * the argument, otherwise the row with that id is updated. The helper is closed afterwards.
     */
    public synchronized SeatInfo save(SeatInfo seatInfo) {
        SeatInfo result = null;
        final SQLiteDatabase db = getWritableDatabase();

        if (seatInfo.get_id() == null) {
            result = createNewSeatInfo(db, seatInfo);
        } else {
            result = updateExistingSeatInfo(db, seatInfo);
        }

        close();

        return result;
    }

    public void deleteAllFood() {
        SQLiteDatabase db = getWritableDatabase();

        // Removes every row from SeatInfo.
        db.delete("SeatInfo",null,null);
    }

    /**
     * Returns null unless exactly one row has the id. The null projection returns all columns, and
     * the mapper reads them by position.
     */
    public synchronized SeatInfo findSeatInfoById(final long id) {
        SQLiteDatabase db = getWritableDatabase();
        SeatInfo seatInfo = null;
        Cursor cursor = null;
        try {
            cursor = db.query("SeatInfo", null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);

            if(cursor.getCount() == 1 && cursor.moveToFirst()) {
                seatInfo = createSeatInfoFromData(cursor);
            }
        } finally {
            closeCursor(cursor);

            close();
        }

        return seatInfo;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row has that id.
     */
    public synchronized int deleteSeatInfoById(final long id) {
        SQLiteDatabase db = getWritableDatabase();

        int sl = db.delete("SeatInfo","_id=?", new String[]{String.valueOf(id)});
        close();

        return sl;
    }

    private synchronized SeatInfo createNewSeatInfo(SQLiteDatabase db, SeatInfo seat) {
        final ContentValues values = createContentValues(seat);
        final long id = db.insertOrThrow("SeatInfo",null, values);
        seat.set_id(id);
        return new SeatInfo(id, seat);
    }

    private synchronized SeatInfo updateExistingSeatInfo(SQLiteDatabase db, SeatInfo seat) {

        final ContentValues values = createContentValues(seat);

        values.put("_currentEatNumber", seat.get_CurrentEats());

        db.update("SeatInfo",values, "_id=?",new String[]{String.valueOf(seat.get_id())});

        return new SeatInfo(seat.get_id(), seat);
    }

    private ContentValues createContentValues(SeatInfo seat) {
        final ContentValues values = new ContentValues();
        values.put("_id", seat.get_id());
        values.put("_seatId", seat.get_seatId());
        values.put("_seatName", seat.get_SeatName());
        values.put("_eatNumber", seat.get_NumberOfPeople());
        values.put("_currentEatNumber", seat.get_CurrentEats());
        // 就餐开始时间
        Date eatStartTime = seat.getEatStartTime();
        // A null start time is stored as SQL NULL.
        String eatStartString = ((eatStartTime ==null) ? null : Utils.getDateTime(eatStartTime));
        values.put("_eatStartTime", eatStartString);
        values.put("_toSeatMan", seat.getToSeatMan());

        return values;
    }

    /**
     * Reads the seven columns written by createContentValues at positions 0 to 6, so the table's
     * column order must match that key order. Zeros fill the constructor arguments this table does
     * not store.
     */
    private SeatInfo createSeatInfoFromData(final Cursor cur) {

        SeatInfo seat = null;

        final Long id = cur.getLong(0);
        final String seatId = cur.getString(1);
        final String seatName = cur.getString(2);
        final double eatNumber = cur.getDouble(3);
        final double currenteats = cur.getDouble(4);

        Date eatStartTime = Utils.setDateTime(cur.getString(5));

        final String toSeatMan = cur.getString(6);

        seat = new SeatInfo(id, seatId, seatName, eatNumber, currenteats, 0, 0, 0, eatStartTime, toSeatMan);

        return seat;
    }
}
