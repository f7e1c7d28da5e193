/*
 * Stores the dishes ordered at each seat in the FoodInfo table and settles a seat's bill. The save
 * method inserts a row when the object has no id and updates it otherwise. findAll and
 * findAllFromCondition read dishes back per seat key, and createFoodInfoFromData turns each cursor
 * row into a FoodInfo by column position. Small update and delete methods change a dish's state,
 * count or seat key in place. changeAccount closes out a seat in one transaction: it writes a
 * SeatInfoResult row, copies each dish into EatResult_Details under that row's id, then removes
 * the seat and its FoodInfo rows.
 */
package com.quavotix.order.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavotix.order.db.DBOpenHelper;
import com.quavotix.order.model.EatResultDetialInfo;
import com.quavotix.order.model.FoodInfo;
import com.quavotix.order.model.SeatInfo;
import com.quavotix.order.model.SeatResultInfo;
import com.quavotix.order.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 菜品信息
 */
public class FoodInfoDao extends DBOpenHelper {

    public FoodInfoDao(Context context) { super(context); }

    /**
     * Inserts when get_id() is null and updates otherwise; on insert the generated row id is also
     * written back into the passed object. The helper is closed afterwards, so the next call
     * reopens the database.
     */
    public synchronized FoodInfo save(FoodInfo foodInfo) {
        FoodInfo result = null;
        final SQLiteDatabase db = getWritableDatabase();

        if (foodInfo.get_id() == null) {
            result = createNewFoodInfo(db, foodInfo);
        } else {
            result = updateExistingFoodInfo(db, foodInfo);
        }

        close();

        return result;
    }

    /**
     * Removes every row from FoodInfo for all seats, because delete with a null where clause and
     * null args matches all rows.
     */
    public void deleteAllFood() {
        SQLiteDatabase db = getWritableDatabase();

        db.delete("FoodInfo",null,null);
    }

    /**
     * Returns the dishes under one seat key whose _account is 1, ordered by _state ascending. An
     * unknown key gives an empty list: moveToFirst on an empty cursor leaves isAfterLast true, so
     * the loop never runs.
     */
    public synchronized List<FoodInfo> findAll(String seatNoOrQId) {

        List<FoodInfo> info = new ArrayList<FoodInfo>();

        Cursor cursor = null;
        try {

            final SQLiteDatabase db = getWritableDatabase();

            // The row mapper reads columns by position, so the order of FOODINFO_ALL_COUNT_COLUMNS
            // fixes what createFoodInfoFromData gets at each index.
            cursor = db.query("FoodInfo", FOODINFO_ALL_COUNT_COLUMNS,"_seatId =? and _account = 1",new String[]{seatNoOrQId},null,null, "_state ASC");

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {
                FoodInfo foodInfo = createFoodInfoFromData(cursor);
                info.add(foodInfo);
                cursor.moveToNext();
            }
            return info;
        }
        finally {
            // The cursor is closed on both the normal return and the exception path.
            closeCursor(cursor);
        }
    }

    /**
     * Works like findAll with one more equality filter. condition is a column name spliced into
     * the selection, while the seat key and conditionValue are bound as arguments.
     */
    public synchronized List<FoodInfo> findAllFromCondition(String seatNoOrQId,String condition,String conditionValue) {

        List<FoodInfo> info = new ArrayList<FoodInfo>();

        Cursor cursor = null;
        try {

            final SQLiteDatabase db = getWritableDatabase();
            // Filtering by _cateName keeps rows of every state, while any other column also drops
            // states 0, 2 and 3. For example, condition "_foodType" with value "1" returns the
            // seat's rows with _foodType 1 and a _state such as 1, but not 2.
            if(condition.equals("_cateName")){
                cursor = db.query("FoodInfo", FOODINFO_ALL_COUNT_COLUMNS,"_seatId =? and "+ condition+" =? and _account = 1",new String[]{seatNoOrQId,conditionValue},null,null, "_state ASC");
            }else{
                cursor = db.query("FoodInfo", FOODINFO_ALL_COUNT_COLUMNS,"_seatId =? and "+ condition+" =? and _account = 1 and _state != 0 and _state != 2  and _state != 3",new String[]{seatNoOrQId,conditionValue},null,null, "_state ASC");
            }

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {
                FoodInfo foodInfo = createFoodInfoFromData(cursor);
                info.add(foodInfo);
                cursor.moveToNext();
            }
            return info;
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * Moves every dish from one seat key to another by rewriting _seatId and leaves the other
     * columns of those rows unchanged.
     */
    public synchronized void changeSeat(String oldSeatNo,String newSeatNo) {
        String sql = "update FoodInfo set _seatId=? where _seatId=?";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{newSeatNo, oldSeatNo});
        close();
    }

    /**
     * Gives every listed dish the same state, running one UPDATE per item keyed by its _id; an
     * empty list runs no statement. The updates are not wrapped in a transaction, so an exception
     * part-way leaves the earlier rows already changed.
     */
    public synchronized void changeFoodListState(ArrayList<FoodInfo> foodList,int state) {
        SQLiteDatabase db = getWritableDatabase();
        for (FoodInfo fp : foodList) {
            String sql = "update FoodInfo set _state="+state+" where _id="+fp.get_id();
            db.execSQL(sql);
        }
        close();
    }

    /**
     * State and id are concatenated into the SQL: changeState(5, 1) runs "update FoodInfo set
     * _state=1 where _id=5".
     */
    public synchronized void changeState(long id,int state) {
        String sql = "update FoodInfo set _state="+state+" where _id="+id;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        close();
    }

    /**
     * The double is written in Java's text form, so a count of 2 becomes "_sellCount=2.0" and 1.5
     * stays 1.5.
     */
    public synchronized void changeDishCount(long id,double count) {
        String sql = "update FoodInfo set _sellCount="+count+" where _id="+id;
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        close();
    }

    /**
     * Removes all dishes under one seat key, with the key bound as a statement argument.
     */
    public synchronized void deleteBySeatId(String seatId) {

        String sql = "delete from FoodInfo where _seatId=? ";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{seatId});
        close();
    }

    /**
     * Settles a seat. sellCount and sellPrice become the result row's _sellCount and _realPrice,
     * foodList becomes the detail rows, and useSeatNo chooses which FoodInfo rows are deleted,
     * separately from seat's own _seatId. With a null seat nothing is written and the empty
     * transaction is committed.
     */
    public synchronized void changeAccount(SeatInfo seat,double sellCount,double sellPrice,ArrayList<FoodInfo> foodList,String useSeatNo) {
        SeatResultInfo seatResultInfo;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
        if(seat != null) {
            // 保存台位的就餐记录信息
            seatResultInfo = new SeatResultInfo();
            seatResultInfo.set_seatId(seat.get_seatId());
            seatResultInfo.set_SeatName(seat.get_SeatName());
            seatResultInfo.set_NumberOfPeople(seat.get_NumberOfPeople());
            seatResultInfo.set_CurrentEats(seat.get_CurrentEats());
            seatResultInfo.set_FoodCount(sellCount);
            seatResultInfo.setEatStartTime(seat.getEatStartTime());
            seatResultInfo.setToSeatMan(seat.getToSeatMan());
            seatResultInfo.setLowestConsume(sellPrice);
            // The end time is the moment of settlement, and eatTime comes from Utils.getTime
            // applied to the formatted start time and the current formatted time.
            seatResultInfo.setEatEndTime(new Date());
            String eatTime = Utils.getTime(Utils.getDateTime(seat.getEatStartTime()),Utils.getDateTime());
            seatResultInfo.setEatTime(eatTime);

            // Must run before the loop, because createNewSeatResultInfo writes the new row id into
            // seatResultInfo and each detail reads it.
            createNewSeatResultInfo(db,seatResultInfo);

            for (FoodInfo fp : foodList) {
                EatResultDetialInfo eatResultDetial = new EatResultDetialInfo();
                // _srId is the id of the SeatInfoResult row inserted above, which the bill's
                // details are looked up by.
                eatResultDetial.set_srId(seatResultInfo.get_id());
                eatResultDetial.set_seatName(seatResultInfo.get_SeatName());
                eatResultDetial.set_seatId(seatResultInfo.get_seatId());
                eatResultDetial.set_realPrice(fp.get_sellPrice());
                eatResultDetial.set_fId(fp.get_fId());
                eatResultDetial.set_gId(fp.get_gId());
                eatResultDetial.set_taste(fp.get_taste());
                eatResultDetial.set_allTaste(fp.get_allTaste());
                eatResultDetial.set_askContent(fp.get_askContent());
                eatResultDetial.set_sellCount(fp.get_sellCount());
                eatResultDetial.set_sellPrice(fp.get_sellPrice());
                eatResultDetial.set_state(fp.get_state());
                eatResultDetial.set_goodsTitle(fp.get_goodsTitle());
                eatResultDetial.set_cateName(fp.get_cateName());
                eatResultDetial.set_foodType(fp.get_foodType());
                eatResultDetial.set_mealIds(fp.get_mealIds());
                eatResultDetial.set_mealNames(fp.get_mealNames());
                eatResultDetial.set_currentTime(fp.get_currentTime());
                // Copied details are stored with _account 0, and both _realPrice and _sellPrice
                // take the dish's sell price.
                eatResultDetial.set_account(0);

                // insertOrThrow throws on failure, which skips setTransactionSuccessful and rolls
                // back the result row and any earlier details.
                createNewEatResultDetialInfo(db,eatResultDetial);

            }

            // The seat row is removed by its numeric _id, while the dishes below are removed by
            // the seat key passed as useSeatNo.
            db.delete("SeatInfo","_id=?", new String[]{String.valueOf(seat.get_id())});

            db.execSQL("delete from FoodInfo where _seatId=? ", new Object[]{useSeatNo});
        }

        // Commits only if nothing above threw; either way the transaction ends and the database closes.
        db.setTransactionSuccessful();
        } finally {
        db.endTransaction();
        close();
        }

    }

    /**
     * Inserts one detail row on the caller's open database, so it joins the caller's transaction.
     * The new id is written back into the argument before a copy is returned.
     */
    private synchronized EatResultDetialInfo createNewEatResultDetialInfo(SQLiteDatabase db, EatResultDetialInfo eatResultDetial) {
        final ContentValues values = createContentEatResultDetialValues(eatResultDetial);
        final long id = db.insertOrThrow("EatResult_Details",null, values);
        eatResultDetial.set_id(id);
        return new EatResultDetialInfo(id, eatResultDetial);
    }

    /**
     * _currentTime is stamped with the time of this call through Utils.getDateTime(), not with the
     * time copied from the dish.
     */
    private ContentValues createContentEatResultDetialValues(EatResultDetialInfo eatResultDetial) {
        final ContentValues values = new ContentValues();
        values.put("_id", eatResultDetial.get_id());
        values.put("_srId", eatResultDetial.get_srId());
        values.put("_seatId", eatResultDetial.get_seatId());
        values.put("_seatName", eatResultDetial.get_seatName());
        values.put("_fId", eatResultDetial.get_fId());
        values.put("_gId", eatResultDetial.get_gId());
        values.put("_taste", eatResultDetial.get_taste());
        values.put("_allTaste", eatResultDetial.get_allTaste());
        values.put("_askContent", eatResultDetial.get_askContent());
        values.put("_sellCount", eatResultDetial.get_sellCount());
        values.put("_sellPrice", eatResultDetial.get_sellPrice());
        values.put("_realPrice", eatResultDetial.get_realPrice());
        values.put("_state", eatResultDetial.get_state());
        values.put("_goodsTitle", eatResultDetial.get_goodsTitle());
        values.put("_cateName", eatResultDetial.get_cateName());
        values.put("_foodType", eatResultDetial.get_foodType());
        values.put("_mealIds", eatResultDetial.get_mealIds());
        values.put("_mealNames", eatResultDetial.get_mealNames());
        values.put("_currentTime", Utils.getDateTime());
        values.put("_account", eatResultDetial.get_account());

        return values;
    }

    /**
     * Follows the same insert-and-write-back pattern as the detail insert; changeAccount depends
     * on the write-back to get the result row id.
     */
    private synchronized SeatResultInfo createNewSeatResultInfo(SQLiteDatabase db, SeatResultInfo seatResultInfo) {
        final ContentValues values = createContentSeatResultValues(seatResultInfo);
        final long id = db.insertOrThrow("SeatInfoResult",null, values);
        seatResultInfo.set_id(id);
        return new SeatResultInfo(id, seatResultInfo);
    }
    /**
     * Builds the same keys and conversions as SeatResultInfoDao.createContentValues, so rows
     * written by either class share one layout.
     */
    private ContentValues createContentSeatResultValues(SeatResultInfo seatResultInfo) {
        final ContentValues values = new ContentValues();
        values.put("_id", seatResultInfo.get_id());
        values.put("_seatId", seatResultInfo.get_seatId());
        values.put("_seatName", seatResultInfo.get_SeatName());
        values.put("_eatNumber", seatResultInfo.get_NumberOfPeople());
        values.put("_currentEatNumber", seatResultInfo.get_CurrentEats());

        // 就餐开始时间
        Date eatStartTime = seatResultInfo.getEatStartTime();
        // A null start or end time is stored as SQL NULL instead of being formatted.
        String eatStartString = (eatStartTime ==null) ? null :Utils.getDateTime(eatStartTime);
        values.put("_eatStartTime", eatStartString);

        // 就餐结束时间
        Date eatEndTime = seatResultInfo.getEatEndTime();
        String eatEndString = (eatEndTime ==null) ? null :Utils.getDateTime(eatEndTime);
        values.put("_eatEndTime", eatEndString);
        values.put("_eatTime", seatResultInfo.getEatTime());

        values.put("_sellCount", seatResultInfo.get_FoodCount());
        values.put("_realPrice", seatResultInfo.getLowestConsume());
        values.put("_toSeatMan", seatResultInfo.getToSeatMan());

        return values;
    }

    /**
     * Deletes one dish row by primary key; an id with no row deletes nothing.
     */
    public synchronized void deleteById(long id) {
        final SQLiteDatabase db = getWritableDatabase();

        db.delete("FoodInfo","_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Inserts a new dish and returns a FoodInfo built from the generated id and the input.
     */
    private synchronized FoodInfo createNewFoodInfo(SQLiteDatabase db, FoodInfo foodInfo) {
        final ContentValues values = createContentFoodValues(foodInfo);
        final long id = db.insertOrThrow("FoodInfo",null, values);
        foodInfo.set_id(id);
        return new FoodInfo(id, foodInfo);
    }

    /**
     * Rewrites every column from the object, including a fresh _currentTime, in the row matching
     * its id. If no row matches, nothing changes and a FoodInfo is still returned.
     */
    private synchronized FoodInfo updateExistingFoodInfo(SQLiteDatabase db, FoodInfo foodInfo) {

        final ContentValues values = createContentFoodValues(foodInfo);
        values.put("_sellCount", foodInfo.get_sellCount());
        values.put("_taste", foodInfo.get_taste());
        values.put("_askContent", foodInfo.get_askContent());
        values.put("_mealIds", foodInfo.get_mealIds());
        values.put("_mealNames", foodInfo.get_mealNames());

        db.update("FoodInfo",values, "_id=?",new String[]{String.valueOf(foodInfo.get_id())});

        return new FoodInfo(foodInfo.get_id(), foodInfo);
    }

    private ContentValues createContentFoodValues(FoodInfo foodInfo) {
        final ContentValues values = new ContentValues();
        values.put("_id", foodInfo.get_id());
        values.put("_seatId", foodInfo.get_seatId());
        values.put("_fId", foodInfo.get_fId());
        values.put("_gId", foodInfo.get_gId());
        values.put("_taste", foodInfo.get_taste());
        values.put("_allTaste", foodInfo.get_allTaste());
        values.put("_askContent", foodInfo.get_askContent());
        values.put("_sellCount", foodInfo.get_sellCount());
        values.put("_sellPrice", foodInfo.get_sellPrice());
        values.put("_state", foodInfo.get_state());
        values.put("_goodsTitle", foodInfo.get_goodsTitle());
        values.put("_cateName", foodInfo.get_cateName());
        values.put("_foodType", foodInfo.get_foodType());
        values.put("_mealIds", foodInfo.get_mealIds());
        values.put("_mealNames", foodInfo.get_mealNames());
        // Every insert or update resets _currentTime to the current time.
        values.put("_currentTime", Utils.getDateTime());
        values.put("_account", foodInfo.get_account());

        return values;
    }

    /**
     * Maps the current cursor row by positions 0 to 16, in the order of
     * FOODINFO_ALL_COUNT_COLUMNS, and parses _currentTime back into a Date with Utils.setDateTime.
     * It does not move the cursor.
     */
    private FoodInfo createFoodInfoFromData(final Cursor cur) {

        FoodInfo foodInfo = null;

        final Long id = cur.getLong(0);
        final String seatId = cur.getString(1);
        final Long fId = cur.getLong(2);
        final int gId = cur.getInt(3);
        final String taste = cur.getString(4);
        final String allTaste = cur.getString(5);
        final String askContent = cur.getString(6);
        final double sellCount = cur.getDouble(7);
        final double sellPrice = cur.getDouble(8);
        final int foodState = cur.getInt(9);
        final String goodstitle = cur.getString(10);
        final String catename = cur.getString(11);
        final int foodType = cur.getInt(12);
        final String mealIds = cur.getString(13);
        final String mealNames = cur.getString(14);

        Date currentTime = Utils.setDateTime(cur.getString(15));

        final int account = cur.getInt(16);

        foodInfo = new FoodInfo(id, seatId, fId, gId, taste, allTaste, askContent, sellCount, sellPrice, foodState, goodstitle, catename,
                foodType, mealIds, mealNames, currentTime, account);

        return foodInfo;
    }
}
