/*
 * Owns the app's single SQLite database file and gives the rest of the code insert, query, update,
 * delete, count and truncate calls that work on any of its tables. Callers get the one shared
 * instance from getInstance, then pass a table name and, for reads, raw SQL clause text that is
 * joined into the statement. Three tables are created: cart, favorite (keyed by a code text) and
 * address; onUpgrade applies schema changes to older files. Query methods return open cursors that
 * the caller must close, while update, delete and deleteALLCart close the database handle
 * afterwards.
 */
package com.nordeto.market.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Created lazily on the first getInstance call and reused afterwards, so every caller shares
	 * one helper.
	 */
	private static SQLiteHelper mInstance = null;
	
	/**
	 * Only the Context of the first call is kept; later calls ignore their argument and return the
	 * existing helper.
	 */
	public static SQLiteHelper getInstance(Context pContext){
		if (mInstance == null)
			mInstance = new SQLiteHelper(pContext, null, null, DATABASE_VERSION);
		
		return mInstance;
	}
	
	private static final String DATABASE_NAME = "KLIKMarket.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older file;
	 * fresh installs go straight to onCreate with the full schema.
	 */
	private static final int DATABASE_VERSION = 8;
	
	private static final String TABLE_CART = "cart";
	private static final String TABLE_FAVORITE = "favorite";
	private static final String TABLE_ADDRESS = "address";

	// Field and Column Address
	private static final String COLUMN_ID_ADDRESS = "id";
	
	// field atau column cart
	private static final String COLUMN_ID_CART = "id";

	private static final String COLUMN_CODE_FAVORITE = "code";
	/**
	 * The cart's code column is named codedet in the schema.
	 */
	private static final String COLUMN_CODE = "codedet";
	private static final String COLUMN_QTY = "qty";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_SCHEDULE = "schedule";
	private static final String COLUMN_ID_TAB = "idTab";
	private static final String COLUMN_TAB_TITLE = "tabTitle";
	private static final String COLUMN_LIFETIMEID = "lifetimeid";
	
	/**
	 * Current cart schema used for new files; onUpgrade adds type, schedule, idTab, tabTitle and
	 * lifetimeid to cart in older files.
	 */
	private static final String CREATE_TABLE_CART = "CREATE TABLE " +TABLE_CART+ " ( "
			+ COLUMN_ID_CART	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_CODE 	    + " TEXT, "
			+ COLUMN_TYPE 	    + " TEXT, "
			+ COLUMN_SCHEDULE 	    + " TEXT, "
			+ COLUMN_ID_TAB 	    + " TEXT , "
			+ COLUMN_TAB_TITLE 	    + " TEXT ,"
			+ COLUMN_QTY 		+ " INTEGER, "
			+ COLUMN_LIFETIMEID 		+ " TEXT)";
	
	/**
	 * Favorite rows carry only a code; as primary key it makes a second insert of the same code
	 * fail, and insert then returns -1.
	 */
	private static final String CREATE_TABLE_FAVORITE = "CREATE TABLE " +TABLE_FAVORITE+ " ( "
			+ COLUMN_CODE_FAVORITE	+ " TEXT PRIMARY KEY)";
			
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_PHONE = "phone";
	private static final String COLUMN_ADDR = "address";
	private static final String COLUMN_POST = "post";
	private static final String COLUMN_PROV = "prov";
	private static final String COLUMN_CITY = "city";
	private static final String COLUMN_KEC = "kec";
	private static final String COLUMN_INFO = "info";

	private static final String CREATE_TABLE_ADDRESS = "CREATE TABLE " +TABLE_ADDRESS+ " ( "
			+ COLUMN_ID_ADDRESS	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_NAME	  + " TEXT, "
			+ COLUMN_PHONE	  + " TEXT, "
			+ COLUMN_ADDR	  + " TEXT, "
			+ COLUMN_POST	  + " TEXT, "
			+ COLUMN_PROV	  + " TEXT, "
			+ COLUMN_CITY	  + " TEXT, "
			+ COLUMN_KEC	  + " TEXT, "
			+ COLUMN_INFO	  + " TEXT)";


	/**
	 * pName is ignored: the file name is always DATABASE_NAME.
	 */
	private SQLiteHelper(Context pContext, String pName, SQLiteDatabase.CursorFactory pFactory, int pVersion) {
		super(pContext, DATABASE_NAME, pFactory, pVersion);
	}
	
	
	/**
	 * Runs once when no database file exists and builds all three tables at the current schema, so
	 * no ALTER steps are needed.
	 */
	@Override
	public void onCreate(SQLiteDatabase pDatabase) {
		pDatabase.execSQL(CREATE_TABLE_CART);
		pDatabase.execSQL(CREATE_TABLE_FAVORITE);
		pDatabase.execSQL(CREATE_TABLE_ADDRESS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion,
			int pNewVersion) {

		// Cases match the old version and, apart from 2 and 3 sharing a branch, do not fall
		// through. Example: from version 4, cart gains idTab and tabTitle and address gains kec,
		// then the check below adds lifetimeid; versions 6 and 7 match no case and only get
		// lifetimeid.
		switch (pOldVersion) {
			case 1:
				// In this branch the address table is created with the full current schema, kec
				// included, so no separate kec step follows.
				pDatabase.execSQL(CREATE_TABLE_ADDRESS);
				pDatabase.execSQL("ALTER TABLE "+TABLE_CART+" ADD COLUMN type text");
				pDatabase.execSQL("ALTER TABLE "+TABLE_CART+" ADD COLUMN schedule text");
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_ID_TAB+" TEXT");
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_TAB_TITLE+" TEXT");
				break;
			case 2:
			case 3:
				pDatabase.execSQL("ALTER TABLE "+TABLE_CART+" ADD COLUMN type text");
				pDatabase.execSQL("ALTER TABLE "+TABLE_CART+" ADD COLUMN schedule text");
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_ID_TAB+" TEXT");
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_TAB_TITLE+" TEXT");
				pDatabase.execSQL("ALTER TABLE " + TABLE_ADDRESS + " ADD COLUMN " + COLUMN_KEC + " TEXT ");
				break;
			case 4:
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_ID_TAB+" TEXT");
				pDatabase.execSQL("ALTER TABLE " + TABLE_CART + " ADD COLUMN "+COLUMN_TAB_TITLE+" TEXT");
				pDatabase.execSQL("ALTER TABLE " + TABLE_ADDRESS + " ADD COLUMN " + COLUMN_KEC + " TEXT ");
				break;
			case 5:
				pDatabase.execSQL("ALTER TABLE "+TABLE_ADDRESS+" ADD COLUMN "+COLUMN_KEC+" TEXT ");
		}
		// Applies to every old version below 8, on top of whatever the switch added.
		if (pOldVersion < 8) {
			pDatabase.execSQL("ALTER TABLE "+TABLE_CART+" ADD COLUMN "+COLUMN_LIFETIMEID+" TEXT ");
		}
	}
	
	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, such as a duplicate favorite
	 * code.
	 */
	public long insert(String pTable, ContentValues pContentValues){
		SQLiteDatabase db = getWritableDatabase();
		
		return db.insert(pTable, null, pContentValues);
	}

	/**
	 * pString is appended verbatim after the table name, so it must carry its own keywords; e.g. "
	 * ORDER BY id DESC" gives SELECT * FROM address  ORDER BY id DESC. An empty string selects
	 * every row in no set order.
	 */
	public Cursor all(String pTable, String pString) {
		String sql = "SELECT * FROM "+pTable+" ";
		if (!pString.isEmpty()){
			sql+=pString;
		}
		
		SQLiteDatabase db = getReadableDatabase();
		
		return db.rawQuery(sql, null);
	}

	/**
	 * pString is a raw WHERE clause without the keyword and with no bound arguments; the result is
	 * the number of rows changed.
	 */
	public int update(String pTable, ContentValues pContentValues,
			String pString) {
		SQLiteDatabase db = getWritableDatabase();
		int status = db.update(pTable, pContentValues, pString, null);
		// This closes the handle the helper keeps, so a later getReadableDatabase or
		// getWritableDatabase call opens it again.
		db.close();
		
		return status;
	}

	/**
	 * Removes every cart row with a raw DELETE and, unlike truncate, runs no VACUUM.
	 */
	public void deleteALLCart(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from "+ TABLE_CART);
		db.close();
	}

	/**
	 * The key column is chosen by table: cart and address match on id, favorite on code, with
	 * pString bound as the argument. Any other table name deletes nothing and returns 0.
	 */
	public int delete(String pTable, String pString) {
		int status = 0;
		SQLiteDatabase db = getWritableDatabase();
		switch (pTable){
			case TABLE_CART:
				status = db.delete(pTable, COLUMN_ID_CART+"=?", new String[] { pString } );
				break;
			case TABLE_FAVORITE:
				status = db.delete(pTable, COLUMN_CODE_FAVORITE+"=?", new String[] { pString } );
				break;
			case TABLE_ADDRESS:
				status = db.delete(pTable, COLUMN_ID_ADDRESS+"=?", new String[] { pString } );
				break;
		}
		db.close();
		
		return status;
	}

	/**
	 * pParam gets a where prefix, e.g. "qty > 1" becomes select count(*) from cart where qty > 1;
	 * an empty string counts all rows.
	 */
	public int countAll(String pTable, String pParam) {
		SQLiteDatabase db = getReadableDatabase();
		String countQuery = "select count(*) from "+pTable;
		if (!pParam.isEmpty()){
			countQuery += " where "+pParam;
		}
		
		Cursor cursor = db.rawQuery(countQuery, null);
		// count(*) always yields exactly one row, so moveToFirst lands on it and column 0 holds
		// the count.
		cursor.moveToFirst();
		int count     = cursor.getInt(0);
		cursor.close();
		 
		return count;
	}

	/**
	 * Runs a full statement built by the caller, who must close the returned cursor.
	 */
	public Cursor statementRaw(String pQuery){
		SQLiteDatabase db = getReadableDatabase();		
		return db.rawQuery(pQuery, null);
	}
	
	/**
	 * Deleting with a null clause removes every row and returns how many went; VACUUM then
	 * rebuilds the file to give back the freed space. The result is true only when that count is
	 * exactly 1.
	 */
	public boolean truncate(String pTable){
		SQLiteDatabase db = getWritableDatabase();
		int status = db.delete(pTable, null, null);
		db.execSQL("VACUUM");
		
		return status==1?true:false;
	}

	
	/**
	 * Unlike all, pWhere gets the where keyword added, but pOrder is appended bare and so must
	 * include ORDER BY; e.g. ("address", "id = 3", "") gives SELECT * FROM address  where id = 3.
	 */
	public Cursor get(String pTable, String pWhere, String pOrder) {
		String query = "SELECT * FROM "+ pTable + " ";
		if (!pWhere.isEmpty()){
			query+=" where "+pWhere;
		}
		if (!pOrder.isEmpty()){
			query+=" "+pOrder;
		}
		
		SQLiteDatabase db = getReadableDatabase();
		
		return db.rawQuery(query, null);
	}	
}
