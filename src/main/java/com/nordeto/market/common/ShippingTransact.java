/*
 * Maps ShippingAddress objects to and from rows of the address table through the shared
 * SQLiteHelper, fetched again in each method. insert and update copy the same eight text fields
 * into ContentValues keyed by column name; all reads them back newest first, while getItem
 * recovers only the id of a row matching the caller's WHERE text. delete, truncate and countAll
 * pass straight through to the helper's calls that work on any table.
 */
package com.nordeto.market.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ShippingTransact {
    private Context _context;
    /**
     * Must equal the helper's address table name, or the table switch in the helper's delete
     * matches nothing and removes no row.
     */
    private static final String TABLE_NAME = "address";

    public ShippingTransact(Context pContext) {
        this._context = pContext;
    }

    /**
     * Insert new shipping address.
     *
     * @param pAddress
     * @return long
     */
    public long insert(ShippingAddress pAddress) {
        // id is left out so AUTOINCREMENT assigns it; the returned row id, or -1 on failure, is
        // not copied back into pAddress.
        SQLiteHelper _helper = SQLiteHelper.getInstance(_context);

        ContentValues _cv = new ContentValues();
        _cv.put("name", pAddress.name);
        _cv.put("phone", pAddress.ph);
        _cv.put("address", pAddress.addr);
        _cv.put("post", pAddress.post);
        _cv.put("prov", pAddress.prov);
        _cv.put("city", pAddress.city);
        _cv.put("kec", pAddress.kecamatan);
        _cv.put("info", pAddress.info);

        return _helper.insert(TABLE_NAME, _cv);
    }

    /**
     * Update shipping address
     *
     * @param pAddress
     * @return int
     */

    public int update(ShippingAddress pAddress) {
        SQLiteHelper _helper = SQLiteHelper.getInstance(_context);
        ContentValues _cv = new ContentValues();
        _cv.put("name", pAddress.name);
        _cv.put("phone", pAddress.ph);
        _cv.put("address", pAddress.addr);
        _cv.put("post", pAddress.post);
        _cv.put("prov", pAddress.prov);
        _cv.put("city", pAddress.city);
        _cv.put("kec", pAddress.kecamatan);
        _cv.put("info", pAddress.info);
        // The id goes into raw WHERE text, e.g. id 5 gives " id = 5"; a result of 0 means no row
        // had that id.
        return _helper.update(TABLE_NAME, _cv, " id = " + pAddress.id);
    }


    /**
     * pWhere is given without the where keyword, e.g. "id = 3". Only id is filled; with several
     * matches the last row's id wins, and with none id stays 0 and the other fields null.
     */
    public ShippingAddress getItem(String pWhere) {
        SQLiteHelper helper = SQLiteHelper.getInstance(_context);
        Cursor cursor = helper.get(TABLE_NAME, pWhere, "");
        ShippingAddress address = new ShippingAddress();

        if (cursor.moveToFirst()) {
            do {
                address.id = cursor.getInt(cursor.getColumnIndex("id"));
            } while (cursor.moveToNext());
        }
        cursor.close();


        return address;
    }


    /**
     * Delete shipping address
     *
     * @param pCode address id
     */
    public void delete(String pCode) {
        SQLiteHelper _helper = SQLiteHelper.getInstance(_context);
        // pCode is bound against the id column; a value that matches no row deletes nothing.
        _helper.delete(TABLE_NAME, pCode);
    }

    /**
     * Truncate address table
     */
    public void truncate() {
        SQLiteHelper helper = SQLiteHelper.getInstance(_context);
        // Removes all addresses and compacts the file; the helper's boolean result is dropped.
        helper.truncate(TABLE_NAME);
    }

    /**
     * Count addresses
     *
     * @return int
     */
    public int countAll() {
        SQLiteHelper helper = SQLiteHelper.getInstance(_context);
        return helper.countAll(TABLE_NAME, "");
    }

    /**
     * Reads all shipping addresses, newest first,
     * into a List of ShippingAddress
     *
     * @return List of ShippingAddress
     */
    public List<ShippingAddress> all() {
        SQLiteHelper helper = SQLiteHelper.getInstance(_context);
        // The clause is appended after the table name, giving SELECT * FROM address  ORDER BY id
        // DESC, so the highest id comes first.
        Cursor _cursor = helper.all(TABLE_NAME, " ORDER BY id DESC");

        List<ShippingAddress> _data = new ArrayList<ShippingAddress>();

        if (_cursor.moveToFirst()) {
            do {
                // id is read so the item can be passed to update.
                ShippingAddress _inst = new ShippingAddress();
                _inst.id = _cursor.getInt(_cursor.getColumnIndex("id"));
                _inst.name = _cursor.getString(_cursor.getColumnIndex("name"));
                _inst.ph = _cursor.getString(_cursor.getColumnIndex("phone"));
                _inst.addr = _cursor.getString(_cursor.getColumnIndex("address"));
                _inst.post = _cursor.getString(_cursor.getColumnIndex("post"));
                _inst.prov = _cursor.getString(_cursor.getColumnIndex("prov"));
                _inst.city = _cursor.getString(_cursor.getColumnIndex("city"));
                _inst.kecamatan = _cursor.getString(_cursor.getColumnIndex("kec"));
                _inst.info = _cursor.getString(_cursor.getColumnIndex("info"));


                _data.add(_inst);

            } while (_cursor.moveToNext());
        }
        _cursor.close();
        return _data;
    }
}
