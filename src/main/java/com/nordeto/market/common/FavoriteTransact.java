/*
 * Stores and reads favorite products in the "favorite" table through the shared SQLiteHelper
 * instance, keeping only each product's code. Each method fetches the helper from the stored
 * context, so callers need nothing beyond the constructor.
 */
package com.nordeto.market.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTransact {
    private static final String TABLE_NAME = "favorite";

    private Context _context;

    public FavoriteTransact(Context context) {
        _context = context;
    }

    /**
     * Returns the helper's insert result for a row that holds only the product code.
     */
    public long insert(Product product) {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        ContentValues values = new ContentValues();
        values.put("code", product.code);

        return sql.insert(TABLE_NAME, values);
    }

    /**
     * Always returns a Product. When no row matches, its code keeps the default value; when
     * several rows match, the last row's code is kept.
     */
    public Product getItem(String code) {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        Cursor cursor = sql.get(TABLE_NAME, code, "");

        Product product = new Product();
        if (cursor.moveToFirst()) {
            do {
                product.code = cursor.getString(cursor.getColumnIndex("code"));
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning, in the empty case as well.
        cursor.close();
        return product;
    }

    public void delete(String code) {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        sql.delete(TABLE_NAME, code);
    }

    public void truncate() {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        sql.truncate(TABLE_NAME);
    }

    public int countAll() {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        return sql.countAll(TABLE_NAME, "");
    }

    /**
     * Builds one Product per row with only code filled in; an empty table gives an empty list.
     */
    public List<Product> all() {
        SQLiteHelper sql = SQLiteHelper.getInstance(_context);
        Cursor cursor = sql.all(TABLE_NAME, "");

        List<Product> results = new ArrayList<Product>();
        if (cursor.moveToFirst()) {
            do {
                Product product = new Product();
                product.code = cursor.getString(cursor.getColumnIndex("code"));
                results.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return results;
    }
}
