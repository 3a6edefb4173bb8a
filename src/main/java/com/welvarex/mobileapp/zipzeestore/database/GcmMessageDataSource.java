/*
 * SQLite store with two tables, one for received messages and one for cart lines, in the database
 * file that DatabaseHelper creates. A caller constructs it, calls open to get the writable
 * database, and then uses the save and get methods. Every save and get needs open first, because
 * database stays null until then. The cart columns are listed once in CART_COLUMNS, which drives
 * both the CREATE TABLE text and the insert in saveCart, so the two stay in step.
 */
package com.welvarex.mobileapp.zipzeestore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvarex.mobileapp.zipzeestore.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeestore.model.FcmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the received push messages and of the shopping cart.
 */
public class GcmMessageDataSource {

    private static final String TABLE_MESSAGE = "message";
    private static final String TABLE_CART = "cart";
    /**
     * Order matters: saveCart pairs row[i] with CART_COLUMNS[i], and onCreate creates a TEXT
     * column for each name after the _id key.
     */
    private static final String[] CART_COLUMNS = {"item_id", "itemname", "description", "url", "price", "taxrate",
            "baseunit", "baseqty", "category_id", "qty", "extra1", "extra2", "extra3", "extra4", "mrp"};

    /**
     * Null until open is called.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public GcmMessageDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's database; open must be called again before any further use.
        dbHelper.close();
    }

    public void saveMessage(String title, String message, String date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("date", date);
        // Each call adds a new row, and duplicates are not merged. _id grows with each insert, so
        // get can sort by it to put the newest first.
        database.insert(TABLE_MESSAGE, null, values);
    }

    /** Newest message first; limit is the most rows returned. */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> messages = new ArrayList<>();
        // limit is passed straight into the LIMIT clause, e.g. "10"; null returns all rows.
        Cursor cursor = database.query(TABLE_MESSAGE, new String[]{"title", "message", "date"},
                null, null, null, null, "_id DESC", limit);
        while (cursor.moveToNext()) {
            FcmMessage fcmMessage = new FcmMessage();
            fcmMessage.setTitle(cursor.getString(0));
            fcmMessage.setMessage(cursor.getString(1));
            fcmMessage.setDate(cursor.getString(2));
            messages.add(fcmMessage);
        }
        cursor.close();
        return messages;
    }

    public void saveCart(String itemId, String itemname, String description, String url, String price, String taxrate,
                         String baseunit, String baseqty, String categoryId, String qty, String extra1, String extra2,
                         String extra3, String extra4, String mrp) {
        // Values are in the same order as CART_COLUMNS, so item_id gets itemId and mrp gets mrp.
        String[] row = {itemId, itemname, description, url, price, taxrate, baseunit, baseqty, categoryId, qty,
                extra1, extra2, extra3, extra4, mrp};
        ContentValues values = new ContentValues();
        for (int i = 0; i < CART_COLUMNS.length; i++) {
            values.put(CART_COLUMNS[i], row[i]);
        }
        // Adds a new line even when the cart already holds that item_id. The cart size therefore
        // counts lines, not distinct items.
        database.insert(TABLE_CART, null, values);
    }

    public List<BeanCartDB> getCart() {
        List<BeanCartDB> cart = new ArrayList<>();
        // Reads only item_id and extra1, in insertion order by _id.
        Cursor cursor = database.query(TABLE_CART, new String[]{"item_id", "extra1"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            BeanCartDB beanCartDB = new BeanCartDB();
            beanCartDB.setDbitem_id(cursor.getString(0));
            beanCartDB.setDbextra1(cursor.getString(1));
            cart.add(beanCartDB);
        }
        cursor.close();
        return cart;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Version 1. The schema comes from onCreate when the file is first created.
            super(context, "zipzeestore.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_MESSAGE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, date TEXT)");
            // Built from CART_COLUMNS, so the text ends with ", extra4 TEXT, mrp TEXT)". Every
            // cart value, prices included, is stored as text.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : CART_COLUMNS) {
                sql.append(", ").append(column).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
