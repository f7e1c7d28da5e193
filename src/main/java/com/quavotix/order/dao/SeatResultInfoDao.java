/*
 * Stores finished-meal summaries in the SeatInfoResult table and lists them back. save inserts a
 * row when the object has no id and otherwise updates it. findAllBySeatName runs a filter built by
 * the caller and maps each row into a SeatResultInfo, newest start time first. The content builder
 * writes eleven keys and the row mapper reads eleven columns by position, so both rely on the same
 * column order; FoodInfoDao writes this table with the same key set.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SeatResultInfoDao extends DBOpenHelper {

    public SeatResultInfoDao(Context context) { super(context); }

    /**
     * A null id inserts and writes the new id back into the argument; otherwise the matching row
     * is overwritten. The helper is closed before returning.
     */
    public synchronized SeatResultInfo save(SeatResultInfo seatResultInfo) {
        SeatResultInfo result = null;
        final SQLiteDatabase db = getReadableDatabase();

        if (seatResultInfo.get_id() == null) {
            result = createNewSeatResultInfo(db, seatResultInfo);
        } else {
            result = updateExistingSeatResultInfo(db, seatResultInfo);
        }

        close();

        return result;
    }

    public void deleteAllFood() {
        SQLiteDatabase db = getWritableDatabase();

        // Removes every row from SeatInfoResult.
        db.delete("SeatInfoResult",null,null);
    }

    /**
     * condition and args go straight to query as the selection and its bound values, for example
     * "_seatName = ?" with {"A1"}; a null condition matches every row. Rows come back ordered by
     * the stored _eatStartTime value, descending.
     */
    public List<SeatResultInfo> findAllBySeatName(String condition,String[] args) {
        SQLiteDatabase db = getReadableDatabase();

        List<SeatResultInfo> list = new ArrayList<SeatResultInfo>();
        Cursor cursor = null;

        try {
            cursor = db.query("SeatInfoResult", null, condition, args, null, null,"_eatStartTime DESC");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SeatResultInfo seat = createSeatResultInfoFromData(cursor);

                if(seat!=null){
                    list.add(seat);
                }

                cursor.moveToNext();
            }
        } finally {
            // The database and the cursor are both closed whether the loop finishes or throws.
            if(db!=null){
                db.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }

        return list;
    }

    private synchronized SeatResultInfo createNewSeatResultInfo(SQLiteDatabase db, SeatResultInfo seat) {
        final ContentValues values = createContentValues(seat);
        final long id = db.insertOrThrow("SeatInfoResult",null, values);
        seat.set_id(id);
        return new SeatResultInfo(id, seat);
    }

    private synchronized SeatResultInfo updateExistingSeatResultInfo(SQLiteDatabase db, SeatResultInfo seat) {

        final ContentValues values = createContentValues(seat);

        db.update("SeatInfoResult",values, "_id=?",new String[]{String.valueOf(seat.get_id())});

        return new SeatResultInfo(seat.get_id(), seat);
    }

    /**
     * Writes eleven keys in the order the mapper reads them back. A null start or end time becomes
     * SQL NULL, and _realPrice takes getLowestConsume().
     */
    private ContentValues createContentValues(SeatResultInfo seatResult) {
        final ContentValues values = new ContentValues();
        values.put("_id", seatResult.get_id());
        values.put("_seatId", seatResult.get_seatId());
        values.put("_seatName", seatResult.get_SeatName());
        values.put("_eatNumber", seatResult.get_NumberOfPeople());
        values.put("_currentEatNumber", seatResult.get_CurrentEats());
        // 就餐开始时间
        Date eatStartTime = seatResult.getEatStartTime();
        String eatStartString = (eatStartTime ==null) ? null :Utils.getDateTime(eatStartTime);
        values.put("_eatStartTime", eatStartString);
        // 就餐结束时间
        Date eatEndTime = seatResult.getEatEndTime();
        String eatEndString = (eatEndTime ==null) ? null :Utils.getDateTime(eatEndTime);
        values.put("_eatEndTime", eatEndString);

        values.put("_eatTime", seatResult.getEatTime());
        values.put("_sellCount", seatResult.get_FoodCount());
        values.put("_realPrice", seatResult.getLowestConsume());
        values.put("_toSeatMan", seatResult.getToSeatMan());

        return values;
    }

    /**
     * Positions 0 to 10 follow the key order of createContentValues. _sellCount and _realPrice at
     * positions 8 and 9 are passed side by side, and 0 fills the one constructor argument that has
     * no column.
     */
    private SeatResultInfo createSeatResultInfoFromData(final Cursor cur) {

        SeatResultInfo seatResultInfo = null;

        final Long id = cur.getLong(0);
        final String seatId = cur.getString(1);
        final String seatName = cur.getString(2);
        final double eatNumber = cur.getDouble(3);
        final double currenteats = cur.getDouble(4);

        Date eatStartTime = Utils.setDateTime(cur.getString(5));
        Date eatEndTime = Utils.setDateTime(cur.getString(6));
        final String eatTime = cur.getString(7);

        final double sellCount = cur.getDouble(8);

        final double sellPrice = cur.getDouble(9);

        final String toSeatMan = cur.getString(10);

        seatResultInfo = new SeatResultInfo(id, seatId, seatName, eatNumber, currenteats, 0, sellCount, sellPrice, eatStartTime,eatEndTime,eatTime,toSeatMan);

        return seatResultInfo;
    }
}
