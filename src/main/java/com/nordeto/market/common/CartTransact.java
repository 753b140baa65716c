/*
 * Reads and writes rows of the "cart" table through the SQLiteHelper singleton and maps each row
 * to a CartItem. insertOrUpdate looks for a row with the same codedet and schedule. If one exists,
 * it adds the quantities with update(CartItem, CartItem); otherwise it inserts a new row. Text
 * values placed in hand-built where clauses go through quote, which escapes them. Each read opens
 * a cursor, copies columns into CartItem objects and closes the cursor before returning.
 */
package com.nordeto.market.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class CartTransact {
    private static final String TABLE_NAME = "cart";
    private Context _context;
    public CartTransact(Context context) {
        this._context = context;
    }

    public void insertOrUpdate(CartItem item) {

        // getItem returns a CartItem with no fields set when no row matches, so a null qty below
        // means "not found". jadwal is the value held in the schedule column.
        CartItem cart = getItem("codedet=" + quote(item.codedet) + " and schedule=" + quote(item.jadwal));
        if(cart.qty != null) {
            update(cart,item);
        } else {
            insert(item);
        }
    }

    public long insert(CartItem item) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this._context);
        ContentValues contentValues = new ContentValues();
        contentValues.put("codedet", item.codedet);
        contentValues.put("qty", item.qty);
        contentValues.put("type", item.tipeorder);
        contentValues.put("schedule", item.jadwal);
        contentValues.put("lifetimeid",item.lifetimeid);
        // idtab and tabtitle are dereferenced here, so both must be non-null. An empty idtab is
        // stored as "1".
        if(item.idtab.length()<1)
            contentValues.put("idTab","1");
        else
            contentValues.put("idTab", item.idtab);

        // "ready" and "Ready" are stored as "Ready", and "preorder" and "Preorder" as "Preorder".
        // Any other title, such as "READY", is stored unchanged.
        if(item.tabtitle.equals("ready") || item.tabtitle.equals("Ready"))
            contentValues.put("tabTitle","Ready");
        else if(item.tabtitle.equals("preorder") || item.tabtitle.equals("Preorder"))
            contentValues.put("tabTitle","Preorder");
        else
            contentValues.put("tabTitle",item.tabtitle);
        return sqLiteHelper.insert(TABLE_NAME, contentValues);
    }

    public int update(CartItem cartItem, CartItem in) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this._context);
        ContentValues contentValues = new ContentValues();
        // Quantities are kept as strings and added as integers, so a stored "2" plus an incoming
        // "3" gives "5". A value that isn't an integer throws NumberFormatException. idTab and
        // tabTitle keep their stored values.
        contentValues.put("qty", String.valueOf(Integer.valueOf(cartItem.qty) + Integer.valueOf(in.qty)));
        contentValues.put("type",in.tipeorder);
        contentValues.put("schedule", in.jadwal);
        contentValues.put("lifetimeid",in.lifetimeid);
        return sqLiteHelper.update(TABLE_NAME, contentValues, "codedet=" + quote(cartItem.codedet) + " and schedule=" + quote(cartItem.jadwal));
    }

    /**
     * String.valueOf turns null into the text "null" before escaping. sqlEscapeString wraps the
     * text in single quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil'.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Matches on id and replaces qty outright, unlike the two-argument update, which adds to it.
     */
    public int update(CartItem cartItem) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this._context);
        ContentValues contentValues = new ContentValues();
        contentValues.put("qty", cartItem.qty);
        contentValues.put("schedule", cartItem.jadwal);
        return sqLiteHelper.update(TABLE_NAME, contentValues, " id = " + cartItem.id);
    }

    public int updateQty(CartItem cartItem) {
        SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this._context);
        ContentValues contentValues = new ContentValues();
        contentValues.put("qty", cartItem.qty);
        return sqLiteHelper.update(TABLE_NAME, contentValues, " id = " + cartItem.id);
    }

    /**
     * where is passed through as given, so callers must quote their values. If several rows match,
     * each pass overwrites the same object, so the last row in cursor order wins.
     */
    public CartItem getItem(String where) {
        Cursor cursor = SQLiteHelper.getInstance(this._context).get(TABLE_NAME, where, "");
        CartItem cartItem = new CartItem();
        if (cursor.moveToFirst()) {
            do {
                cartItem.id = cursor.getInt(cursor.getColumnIndex("id"));
                cartItem.idtab= cursor.getString(cursor.getColumnIndex("idTab"));
                cartItem.codedet = cursor.getString(cursor.getColumnIndex("codedet"));
                cartItem.qty = cursor.getString(cursor.getColumnIndex("qty"));
                cartItem.jadwal = cursor.getString(cursor.getColumnIndex("schedule"));
                cartItem.tipeorder = cursor.getString(cursor.getColumnIndex("type"));
                cartItem.tabtitle = cursor.getString(cursor.getColumnIndex("tabTitle"));
                cartItem.lifetimeid = cursor.getString(cursor.getColumnIndex("lifetimeid"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cartItem;
    }

    /**
     * where is used unchanged, like getItem's.
     */
    public void delete(String where) {
        SQLiteHelper.getInstance(this._context).delete(TABLE_NAME, where);
    }

    public void deleteALLCart(){
        SQLiteHelper.getInstance(this._context).deleteALLCart();
    }

    public void truncate() {
        SQLiteHelper.getInstance(this._context).truncate(TABLE_NAME);
    }

    public int countAll() {
        return SQLiteHelper.getInstance(this._context).countAll(TABLE_NAME, "");
    }

    /**
     * Rows come back newest id first. A null idTab becomes "1" and a null type becomes "ready". A
     * null tabTitle copies the type after that default, so a row with both null gets tabtitle
     * "ready".
     */
    public List<CartItem> all() {
        Cursor cursor = SQLiteHelper.getInstance(this._context).all(TABLE_NAME, " ORDER BY id DESC");
        List<CartItem> arrayList = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                CartItem cartItem = new CartItem();
                cartItem.id = cursor.getInt(cursor.getColumnIndex("id"));
                cartItem.lifetimeid = cursor.getString(cursor.getColumnIndex("lifetimeid"));

                if(cursor.getString(cursor.getColumnIndex("idTab")) != null)
                    cartItem.idtab = cursor.getString(cursor.getColumnIndex("idTab"));
                else
                    cartItem.idtab="1";
                cartItem.codedet = cursor.getString(cursor.getColumnIndex("codedet"));
                cartItem.qty = cursor.getString(cursor.getColumnIndex("qty"));

                if(cursor.getString(cursor.getColumnIndex("type")) != null)
                    cartItem.tipeorder = cursor.getString(cursor.getColumnIndex("type"));
                else
                    cartItem.tipeorder="ready";

                if(cursor.getString(cursor.getColumnIndex("tabTitle")) != null)
                    cartItem.tabtitle = cursor.getString(cursor.getColumnIndex("tabTitle"));
                else
                    cartItem.tabtitle = cartItem.tipeorder;

                cartItem.jadwal = cursor.getString(cursor.getColumnIndex("schedule"));
                arrayList.add(cartItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Joins key/value pairs into an AND of equalities with each value quoted and each key inserted
     * as is. For example, [(codedet, A1), (qty, 2)] gives codedet='A1' AND qty='2'. An empty list
     * leaves where as "".
     */
    public List<CartItem> get(ArrayList<WhereHelper> arrayList) {
        String where = "";
        if (arrayList.size() == 1) {
            where = where + arrayList.get(0)._key + " = " + quote(arrayList.get(0)._value);
        } else if (arrayList.size() > 1) {
            for (int i = 0;i < arrayList.size(); i++) {
                where = where + arrayList.get(i)._key + "=" + quote(arrayList.get(i)._value);
                if (i != arrayList.size() - 1) {
                    where = where + " AND ";
                }
            }
        }
        Cursor cursor = SQLiteHelper.getInstance(this._context).get(TABLE_NAME,where, "");
        List<CartItem> arrayList2 = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                CartItem cartItem = new CartItem();
                // Only id, codedet and qty are filled here. id is read as a string and parsed.
                cartItem.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                cartItem.codedet = cursor.getString(cursor.getColumnIndex("codedet"));
                cartItem.qty = cursor.getString(cursor.getColumnIndex("qty"));
                arrayList2.add(cartItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList2;
    }

}
