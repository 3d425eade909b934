package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvenex.jrwx.MyApplication;

/**
 * The app's local SQLite database, behind StockCache: cached replies, K-line bars, the watchlist
 * groups and their stocks, notes, the stock and teacher search tables and users.
 * <p>
 * Column order matters: StockCache reads kline and note rows by index with a null projection
 * (kline: code, type, open, high, low, close, volume, amount, time, gettime; note: code, name,
 * price, time, content, add_time, uid, each after _id). stock_group ids are not unique: StockCache
 * removes repeated ids itself, keeping the row with the highest rowid.
 */
public class CacheDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "stock_cache.db";
    public static final int DATABASE_VERSION = 1;

    private static CacheDatabase instance;

    public static synchronized CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase(MyApplication.appContext);
        }
        return instance;
    }

    public CacheDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table cache (_id integer primary key autoincrement, name text, content text)");
        // gettime: when the bar was stored, in minutes (KLineBean.gettime).
        db.execSQL("create table kline (_id integer primary key autoincrement, code text, type text,"
                + " open integer, high integer, low integer, close integer, volume integer, amount integer,"
                + " time integer, gettime integer default (cast(strftime('%s','now') as integer) / 60))");
        db.execSQL("create table my_stock (_id integer primary key autoincrement, name text, code text,"
                + " price real, vol integer, increase real, hot integer default 0, rate real, groupID integer)");
        db.execSQL("create table note (_id integer primary key autoincrement, code text, name text, price text,"
                + " time integer, content text, add_time integer, uid integer)");
        db.execSQL("create table search_table (_id integer primary key autoincrement, name text, code text,"
                + " hot integer default 0, spell text, firstsp text)");
        db.execSQL("create table stock_group (id integer, name text, uid integer, hot integer default 0,"
                + " version integer)");
        db.execSQL("create table teacher_table (_id integer primary key autoincrement, name text, teacherid integer,"
                + " spell text, firstsp text, avatar text, show integer default 1, sort integer default 0,"
                + " hot integer default 0)");
        db.execSQL("create table user (_id integer primary key autoincrement, uid integer, name text, avatar text,"
                + " time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Deletes every row of the table and returns how many there were.
     */
    public int deleteAll(String table) {
        return getDatabase().delete(table, null, null);
    }
}
