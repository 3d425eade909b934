/*
 * Keeps the app's local SQLite cache through CacheDatabase: candlestick bars (kline), per-user
 * stock notes, advisor rows (teacher_table), users, the search table, watch-list groups
 * (stock_group) and the stocks in each group (my_stock), plus string values in StorageDirs and
 * SharedPreferences. All members are static and each call works directly on the shared
 * CacheDatabase instance. Watch-list edits take two paths. Without a token they touch only the
 * local tables. With a token they call the server from a background ApiTask and change the local
 * rows only after a non-null response. In my_stock and stock_group the hot column is a sort key
 * where lower values come first, while in search_table and teacher_table rows with the highest hot
 * are listed as hot items.
 */
package app.cache;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvenex.jrwx.MyApplication;
import com.syvenex.jrwx.model.EventOwn;
import com.syvenex.jrwx.model.GroupAddObject;
import com.syvenex.jrwx.model.GroupListObject;
import com.syvenex.jrwx.model.KLineBean;
import com.syvenex.jrwx.model.NoteBean;
import com.syvenex.jrwx.model.PermissionInfoObject;
import com.syvenex.jrwx.model.SearchStockObj;
import com.syvenex.jrwx.model.StockActionObject;
import com.syvenex.jrwx.model.StockInfo;
import com.syvenex.jrwx.model.StockObj;
import com.syvenex.jrwx.model.StrategyList;
import com.syvenex.jrwx.model.TeacherList;
import com.syvenex.jrwx.model.UserObject;

import app.util.AppUtils;
import app.util.HashUtils;
import app.util.Logger;
import app.util.ApiTask;

import app.api.ApiClient;
import app.api.MyStockApi;
import app.api.DxApi;

import app.common.StockUtils;
import app.common.PinyinUtils;
import com.syvenex.jrwx.util.SharedPreferencesHelper;

import app.quota.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stock.Stock;

import androidx.annotation.Nullable;

import androidx.collection.LongSparseArray;

import app.storage.StorageDirs;
import app.log.DebugLog;
import app.exception.ApiException;
import org.greenrobot.eventbus.EventBus;

/**
 * 缓存
 */
public class StockCache {

    /**
     * Removes the bar of one series at an exact time. saveKLine calls it first, so saving the same
     * code, type and time twice replaces the row instead of adding a second. Returns the number of
     * rows deleted.
     */
    public static int deleteKLineAt(String code, String type, long time) {
        return CacheDatabase.getInstance().delete("kline", "code =? and type = ? and time = ?", new String[]{code, type, String.valueOf(time)});
    }

    /**
     * Clears a whole series, meaning every time for the code and type, and returns how many rows
     * went.
     */
    public static int deleteKLine(String code, String type) {
        return CacheDatabase.getInstance().delete("kline", "code =? and type = ? ", new String[]{code, type});
    }

    /**
     * Writes one bar keyed by bean.getTime(). The extra column that getKLines reads at index 10 as
     * the fetch time is not put here.
     */
    public static void saveKLine(String code, String type, Stock.Kline bean) {

        StockCache.deleteKLineAt(code, type, bean.getTime());

        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("type", type);
        values.put("open", bean.getOpen());
        values.put("high", bean.getHigh());
        values.put("low", bean.getLow());
        values.put("close", bean.getClose());
        values.put("volume", bean.getVolume());
        values.put("amount", bean.getAmount());
        values.put("time", bean.getTime());

        CacheDatabase.getInstance().insert("kline", null, values);
    }

    public static List<KLineBean> getKLines(String code, String type) {
        List<KLineBean> result = new ArrayList<KLineBean>();
        // Bars come back oldest first because of the time asc order. An unknown series gives an
        // empty list, never null.
        Cursor cursor = CacheDatabase.getInstance().query("kline",
                null,
                "code = ? and type=?",
                new String[]{String.valueOf(code), type},
                null,
                null,
                "time asc",
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    KLineBean bean = new KLineBean();

                    // The query selects every column, so these indexes follow the table's column
                    // order: index 0 is skipped and index 10 becomes the bean's gettime. Any
                    // change to the table layout shifts these reads.
                    String code1 = cursor.getString(1);
                    String type1 = cursor.getString(2);
                    int open = cursor.getInt(3);
                    int high = cursor.getInt(4);
                    int low = cursor.getInt(5);
                    int close = cursor.getInt(6);
                    String volume = cursor.getString(7);
                    String amount = cursor.getString(8);
                    long time = cursor.getLong(9);
                    long lastTime = cursor.getLong(10);

                    bean.setCode(code1);
                    bean.setType(type1);
                    bean.setOpne(open);
                    bean.setHigh(high);
                    bean.setLow(low);
                    bean.setClose(close);
                    bean.setVolume(volume);
                    bean.setAmount(amount);
                    bean.setTime(time);
                    bean.setGettime(lastTime);

                    result.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 插入缓存
     */
    public static long insertCache(String name, String content) {
        // Logs the full content, then inserts and returns the value from CacheDatabase.insert.
        // Rows with the same name are not replaced here; deleteCacheByName removes them.
        DebugLog.log("cache action =" + content);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("content", content);
        return CacheDatabase.getInstance().insert("cache", null, values);
    }

    /**
     * 获取缓存
     */
    public static String get(String value) {
        // A null or empty stored value both come back as "", so callers never get null.
        String path = StorageDirs.getInstance().getString(value, "");
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return "";
    }

    /**
     * 保存缓存
     */
    public static void put(String name, String cacheValue) {
        StorageDirs.getInstance().putString(name, cacheValue, "");
    }

    /**
     * Looks up the MD5 of value in one of two preference files, chosen by isUser. saveCacheValue
     * writes its key argument under that hash, so this returns that key. The response body itself
     * sits in StorageDirs under the plain value and is read with get(value).
     */
    public static String getCachedValue(boolean isUser, String value) {
        String cachedValue = "";
        SharedPreferencesHelper sp;
        if (isUser) {
            sp = new SharedPreferencesHelper(MyApplication.appContext, "sp_cache_user");
        } else {
            sp = new SharedPreferencesHelper(MyApplication.appContext, "sp_cache");
        }
        cachedValue = sp.getString(HashUtils.md5(value));
        return cachedValue;
    }

    public static void saveCacheValue(boolean isUser, String value, String key, String resValue) {
        // An empty or null response is not cached at all: neither store changes and any earlier
        // entry stays.
        if (TextUtils.isEmpty(resValue)) {
            return;
        }
        StockCache.put(value, resValue);
        SharedPreferencesHelper sp;
        if (isUser) {
            sp = new SharedPreferencesHelper(MyApplication.appContext, "sp_cache_user");
        } else {
            sp = new SharedPreferencesHelper(MyApplication.appContext, "sp_cache");
        }
        sp.putString(HashUtils.md5(value), key);
    }

    /**
     * 判断用户是否有当前股票的笔记
     */
    public static boolean hasNote(String code, long uid) {
        // An empty code gives false without a query. Any matching row counts, so several unmerged
        // notes for the code still give true.
        if (TextUtils.isEmpty(code))
            return false;
        Cursor cursor = CacheDatabase.getInstance().query("note", null, "code=? and uid=?", new String[]{code,
                "" + uid}, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 保存笔记
     */
    public static void insertNote(NoteBean noteBean) {
        // Always adds a new row, even when the user already has a note for this code; queryNotes
        // later folds such rows into one.
        ContentValues cv = new ContentValues();
        cv.put("code", noteBean.code);
        cv.put("name", noteBean.name);
        cv.put("price", noteBean.price);
        cv.put("time", noteBean.time);
        cv.put("content", noteBean.content);
        cv.put("add_time", noteBean.add_time);
        cv.put("uid", noteBean.uid);
        CacheDatabase.getInstance().insert("note", null, cv);
    }

    /**
     * 更新笔记
     */
    public static int updateNote(NoteBean noteBean) {
        // Matches on uid and code, so every note the user has for that code gets the same values.
        // Returns the count updated, which is 0 when no note exists yet.
        ContentValues cv = new ContentValues();
        cv.put("code", noteBean.code);
        cv.put("name", noteBean.name);
        cv.put("price", noteBean.price);
        cv.put("time", noteBean.time);
        cv.put("content", noteBean.content);
        cv.put("add_time", noteBean.add_time);
        cv.put("uid", noteBean.uid);
        return CacheDatabase.getInstance().update("note", cv, "uid=? and code=?",
                new String[]{String.valueOf(noteBean.uid), noteBean.code});
    }

    /**
     * 获取本地笔记
     */
    public static List<NoteBean> getNotes(long uid) {
        List<NoteBean> list = new ArrayList<NoteBean>();
        // Grouping by code returns one row per code, so a user with three notes on one stock gets
        // a single entry here, newest time first.
        Cursor cursor = CacheDatabase.getInstance().query("note", null, "uid=?",
                new String[]{String.valueOf(uid)}, "code", null, "time desc",
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    NoteBean bean = new NoteBean();
                    // The projection is null (all columns), so index 0 is skipped and indexes 1 to
                    // 7 follow the table's column order.
                    String code = cursor.getString(1);
                    String name = cursor.getString(2);
                    String price = cursor.getString(3);
                    long time = cursor.getLong(4);
                    String content = cursor.getString(5);
                    long add_time = cursor.getLong(6);
                    long uid2 = cursor.getLong(7);

                    bean.code = code;
                    bean.name = name;
                    bean.price = price;
                    bean.time = time;
                    bean.content = content;
                    bean.add_time = add_time;
                    bean.uid = uid2;

                    list.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 删除某个股票的笔记
     */
    public static int deleteNote(String code, long uid) {
        // Returns the number of rows removed. queryNotes uses it to clear all rows for the code
        // before writing the merged note.
        return CacheDatabase.getInstance().delete("note", "uid=? and code=?", new String[]{String.valueOf(uid), code});
    }

    /**
     * 删除表的数据
     * @param tableName 表名
     */
    public static int clearTable(String tableName) {
        // Empties the named table through CacheDatabase.deleteAll and returns its result;
        // replaceGroups uses it on stock_group.
        int r = CacheDatabase.getInstance().deleteAll(tableName);
        return r;
    }

    /**
     * 获取整理过的笔记
     */
    public static List<NoteBean> queryNotes(String code, long uid) {
        List<NoteBean> list = new ArrayList<NoteBean>();
        // Rows come newest first because of time desc, and that order decides the merge below.
        Cursor cursor = CacheDatabase.getInstance().query("note", new String[]{"code",
                        "name",
                        "price",
                        "time",
                        "content",
                        "add_time",
                        "uid"},
                "code=? and uid=?", new String[]{code,
                        "" + uid}, null, null, "time desc", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    NoteBean bean = new NoteBean();
                    String c = cursor.getString(0);
                    String name = cursor.getString(1);
                    String price = cursor.getString(2);
                    long time = cursor.getLong(3);
                    String content = cursor.getString(4);
                    long add_time = cursor.getLong(5);
                    long uid2 = cursor.getLong(6);

                    bean.code = c;
                    bean.name = name;
                    bean.price = price;
                    bean.time = time;
                    bean.content = content;
                    bean.add_time = add_time;
                    bean.uid = uid2;

                    list.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // 处理笔记条条合并成一条
            int size = list.size();
            // The newest bean is kept and reused. Its content becomes every content joined by
            // newlines in newest-first order, and the trailing newline is cut. Price and add_time
            // come from the oldest note. Example: notes at times 300, 200 and 100 with contents c,
            // b and a give "c\nb\na", with price and add_time taken from the time-100 note.
            if (size > 1) {
                NoteBean bean = list.get(0);
                StringBuilder sb = new StringBuilder();
                for (NoteBean noteBean : list) {
                    sb.append(noteBean.content).append("\n");
                }
                sb.deleteCharAt(sb.length() - 1);
                bean.content = sb.toString();
                bean.price = list.get(size - 1).price;
                bean.add_time = list.get(size - 1).add_time;

                // Deleting every row for the code and inserting the merged bean leaves one row for
                // the code. The next call then reads it back without merging again.
                deleteNote(code, uid);
                insertNote(bean);
                list.clear();
                list.add(bean);
            }
        }

        return list;
    }


    /**
     * 是否有导师权限
     */
    public static boolean isVip() {
        boolean state = false;
        // Without a token no request is made. Otherwise the loop stops at the first role
        // StockUtils.isTeacherRoleValid accepts. An ApiException is printed and swallowed, so a
        // failed request reads as false.
        if (TextUtils.isEmpty(AppConfig.token)) {
            return false;
        } else {
            try {
                PermissionInfoObject.DataBean info = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "");
                if (info != null && info.teacher_roles != null) {
                    for (PermissionInfoObject.TeacherRolesBean role : info.teacher_roles) {

                        state = StockUtils.isTeacherRoleValid(role);
                        if (state) {
                            break;
                        }
                    }
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * 判断投顾是否有权限
     */
    public static boolean isVip(long teacher_id) throws ApiException {
        // Unlike isVip(), this makes no token check and lets request errors reach the caller. Only
        // the first role whose teacher_id matches is judged, so a later role for the same teacher
        // is not examined. No match gives false.
        PermissionInfoObject.DataBean info = ApiClient.courseApi.getPermissionInfo(AppConfig.token, "");
        if (info != null && info.teacher_roles != null) {
            for (PermissionInfoObject.TeacherRolesBean role : info.teacher_roles) {
                if (role.teacher_id == teacher_id) {
                    return StockUtils.isTeacherRoleValid(role);
                }
            }
        }
        return false;
    }

    /**
     * 从缓存取投顾
     */
    public static TeacherList.ListBean.InfoBean getTeacherInfo(String teacherId) {
        // Reads _id, name and teacherid. The returned bean has only title and id set.
        Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"_id",
                        "name",
                        "teacherid"},
                "teacherid=?", new String[]{
                        teacherId}, null, null, null, null);
        List<TeacherList.ListBean.InfoBean> list = new ArrayList<TeacherList.ListBean.InfoBean>();
        List<Long> keyList = new ArrayList<Long>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TeacherList.ListBean.InfoBean bean = new TeacherList.ListBean.InfoBean();
                    keyList.add(cursor.getLong(0));
                    bean.title = cursor.getString(1);
                    bean.id = cursor.getLong(2);
                    list.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // 如果有重复就删除
        if (keyList.size() > 1) {
            // keyList and list grow together, so index i in both refers to the same row. Rows 1 to
            // n-1 are deleted by _id and only the first is kept. Example: three rows with _id 4, 9
            // and 12 returned in that order leave only _id 4. The query sets no order, so "first"
            // means first as returned.
            for (int i = 1; i < list.size(); i++) {
                deleteTeacherRow("" + keyList.get(i));
            }
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        // Null when the teacher id has no row.
        return null;
    }

    /**
     * 从服务器取投顾
     */
    @Nullable
    public static TeacherList.ListBean getTeacher(long teacherId) throws ApiException {
        // Fetches the list with argument 4 on every call and scans it for a matching info.id.
        // Returns null when no entry matches or the list is null. Nothing is written to
        // teacher_table.
        List<TeacherList.ListBean> teacherList = ApiClient.courseApi.getTeacherList(4);
        if (teacherList != null) {
            for (TeacherList.ListBean teacher : teacherList) {
                if (teacher.info.id == teacherId) {
                    return teacher;
                }
            }
        }
        return null;
    }

    /**
     * 按ID查找策略
     */
    public static StrategyList.ListBean findStrategy(long strategyId) throws ApiException {
        // Linear scan of the list DxApi returns. The first matching id wins, and the result is
        // null when none matches.
        Iterator<StrategyList.ListBean> iterator = DxApi.getStrategyList().iterator();
        while (iterator.hasNext()) {
            StrategyList.ListBean strategy = iterator.next();
            if (strategyId == strategy.id) {
                return strategy;
            }
        }
        return null;
    }

    /**
     * 保存投顾
     */
    public static void insertTeacher(TeacherList.ListBean.InfoBean infoBean) {
        // Titles containing this marker are forced to show = 1, which overrides the incoming
        // value. getHiddenTeachers selects show = 0, so these rows never appear there. The
        // caller's bean is changed as well.
        if (infoBean.title.contains("示例老师")) {
            infoBean.show = 1;
        }
        ContentValues values = new ContentValues();
        values.put("name",
                infoBean.title);
        values.put("teacherid",
                infoBean.id);
        // spell and firstsp hold the full pinyin and the initial letters of the title, so the
        // column search in queryStocks can match a teacher by pinyin.
        values.put("spell",
                PinyinUtils.getPinyin(infoBean.title));
        values.put("firstsp",
                PinyinUtils.getFirstLetters(infoBean.title));
        values.put("avatar", infoBean.cover);
        values.put("show", infoBean.show);
        // No check is made for an existing teacherid, so duplicates can arise. getTeacherInfo
        // removes all but one of them when it reads them.
        CacheDatabase.getInstance().insert("teacher_table", null, values);
    }

    public static void updateTeacher(TeacherList.ListBean.InfoBean info) {
        // Refreshes name, pinyin and avatar for every row with this teacher id. It does not touch
        // sort and show, so values set by updateTeacher(int, int, String) survive.
        ContentValues values = new ContentValues();
        values.put("name", info.title);
        values.put("spell", PinyinUtils.getPinyin(info.title));
        values.put("firstsp", PinyinUtils.getFirstLetters(info.title));
        values.put("avatar", info.cover);
        CacheDatabase.getInstance().update("teacher_table", values, "teacherid = ?",
                new String[]{"" + info.id});
    }

    public static int updateTeacher(int sort, int show, String teacherId) {
        // Writes sort and show for one teacher id and returns the number of rows changed, 0 for an
        // unknown id.
        ContentValues values = new ContentValues();
        values.put("sort", sort);
        values.put("show", show);
        return CacheDatabase.getInstance().update("teacher_table", values, "teacherid = ?",
                new String[]{teacherId});
    }

    /**
     * 获取所有投顾
     */
    public static List<TeacherList.ListBean.InfoBean> getAllTeachers() {
        // Highest sort first. getHiddenTeachers below reads the same five columns with no order.
        Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"name",
                        "teacherid",
                        "sort",
                        "show",
                        "avatar"},
                null, null, null, null, "sort desc", null);
        List<TeacherList.ListBean.InfoBean> lists = new ArrayList<TeacherList.ListBean.InfoBean>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TeacherList.ListBean.InfoBean bean = new TeacherList.ListBean.InfoBean();
                    bean.title = cursor.getString(0);
                    bean.id = cursor.getLong(1);
                    bean.sort = cursor.getInt(2);
                    bean.show = cursor.getInt(3);
                    bean.cover = cursor.getString(4);
                    lists.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lists;
    }

    public static List<TeacherList.ListBean.InfoBean> getHiddenTeachers() {
        // Only rows with show = 0, in whatever order the database returns them.
        Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"name",
                        "teacherid",
                        "sort",
                        "show",
                        "avatar"},
                "show=?", new String[]{"0"}, null, null, null, null);
        List<TeacherList.ListBean.InfoBean> lists = new ArrayList<TeacherList.ListBean.InfoBean>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TeacherList.ListBean.InfoBean bean = new TeacherList.ListBean.InfoBean();
                    bean.title = cursor.getString(0);
                    bean.id = cursor.getLong(1);
                    bean.sort = cursor.getInt(2);
                    bean.show = cursor.getInt(3);
                    bean.cover = cursor.getString(4);
                    lists.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lists;
    }

    /**
     * 获取所有隐藏的投顾
     */
    public static List<TeacherList.ListBean.InfoBean> getHiddenTeachersSorted() {
        // The three error-level log lines bracket the query and the row copy, to time them. Apart
        // from the logs this matches getHiddenTeachers with a sort desc order added.
        Logger.error("开始标题请求 数据库开始================");
        Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"name",
                        "teacherid",
                        "sort",
                        "show",
                        "avatar"},
                "show=?", new String[]{"0"}, null, null, "sort desc", null);

        Logger.error("开始标题请求 数据库查询结束================");

        List<TeacherList.ListBean.InfoBean> lists = new ArrayList<TeacherList.ListBean.InfoBean>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TeacherList.ListBean.InfoBean bean = new TeacherList.ListBean.InfoBean();
                    bean.title = cursor.getString(0);
                    bean.id = cursor.getLong(1);
                    bean.sort = cursor.getInt(2);
                    bean.show = cursor.getInt(3);
                    bean.cover = cursor.getString(4);
                    lists.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Logger.error("开始标题请求 数据库赋值结束================");
        return lists;
    }

    /**
     * 删除表数据
     */
    public static void deleteTeacherRow(String id) {
        // _id is the table's row key, not the teacher id. getTeacherInfo uses this method to drop
        // duplicate rows one at a time.
        CacheDatabase.getInstance().delete("teacher_table", "_id = ?", new String[]{id});
    }

    /**
     * 按投顾ID删除表数据
     */
    public static void deleteTeacherByTeacherId(String id) {
        // Removes every row with this teacher id, duplicates included.
        CacheDatabase.getInstance().delete("teacher_table", "teacherid = ?", new String[]{id});
    }

    public static UserObject.DataEntity getUser(long uid) {
        // Returns null when no row has the uid. Only name, avatar and time are filled in, and the
        // id is not set on the result.
        UserObject.DataEntity item = null;
        Cursor cursor = CacheDatabase.getInstance().query("user", new String[]{
                        "name",
                        "avatar",
                        "time"},
                "uid=?", new String[]{String.valueOf(uid)}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new UserObject.DataEntity();
                item.setUsername(cursor.getString(0));
                item.setAvatar(cursor.getString(1));
                item.setTime(cursor.getLong(2));
            }
            cursor.close();
        }
        return item;
    }

    public static long insertUser(UserObject.DataEntity user) {
        // Plain insert with no existing-row check. updateUser returns 0 when the row is not there
        // yet.
        ContentValues cv = new ContentValues();
        cv.put("uid", user.getId());
        cv.put("name", user.getUsername());
        cv.put("avatar", user.getAvatar());
        cv.put("time", user.getTime());
        return CacheDatabase.getInstance().insert("user", null, cv);
    }

    public static int updateUser(UserObject.DataEntity model) {
        // Rewrites all four columns for the row with the model's id and returns the rows changed,
        // 0 if the user was never inserted.
        long uid = model.getId();
        ContentValues cv = new ContentValues();
        cv.put("uid", model.getId());
        cv.put("name", model.getUsername());
        cv.put("avatar", model.getAvatar());
        cv.put("time", model.getTime());
        return CacheDatabase.getInstance().update("user", cv, "uid=?", new String[]{String.valueOf(uid)});
    }

    /**
     * 查询搜索表热股数据
     */
    public static List<SearchStockObj> getHotStocks() {
        List<SearchStockObj> dataList = new ArrayList<SearchStockObj>();
        // Only rows with hot above 0, highest first, and at most 20. resetHot and updateHot
        // maintain these values.
        Cursor cursor1 = CacheDatabase.getInstance().query("search_table", new String[]{"name",
                        "code",
                        "hot",
                        "spell",
                        "firstsp"},
                "hot>?", new String[]{"0"}, null, null, "hot desc", "20");
        fillStockCursor(cursor1, dataList);
        return dataList;
    }

    /**
     * 按名称查询搜索表
     */
    public static SearchStockObj getSearchStockByName(String name) {
        // Always returns a bean. When no row has this exact name, its fields stay at their
        // defaults. Only name, code and hot are copied.
        SearchStockObj bean = new SearchStockObj();
        Cursor cursor = CacheDatabase.getInstance().query("search_table", new String[]{"name",
                        "code",
                        "hot",
                        "spell",
                        "firstsp"},
                "name=?", new String[]{name}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bean.setName(cursor.getString(0));
                bean.setCode(cursor.getString(1));
                bean.setHot(cursor.getInt(2));
            }
            cursor.close();
        }
        return bean;
    }

    /**
     * 查询搜索表热投顾数据
     */
    public static List<SearchStockObj> getHotTeachers() {
        List<SearchStockObj> retList = new ArrayList<SearchStockObj>();
        // Same as getHotStocks, but for teacher_table, capped at 5 and filled through
        // fillTeacherCursor, so the results carry a teacher id instead of a code.
        Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"name",
                        "teacherid",
                        "hot",
                        "spell",
                        "firstsp"},
                "hot>?", new String[]{"0"}, null, null, "hot desc", "5");
        fillTeacherCursor(cursor, retList);
        return retList;
    }

    /**
     * 搜索股票或者投顾
     */
    public static List<SearchStockObj> queryStocks(String type, String searchter) {
        List<SearchStockObj> stockDataList = new ArrayList<SearchStockObj>();
        // 不是代码就搜索投顾
        if (!TextUtils.equals("code", type)) {
            // type names the teacher_table column to match. For example, type spell with searchter
            // "ab" gives up to 5 teachers whose spell contains ab. Teachers are added first, so
            // they come before the stocks in the combined list.
            Cursor cursor = CacheDatabase.getInstance().query("teacher_table", new String[]{"name",
                            "teacherid",
                            "hot",
                            "spell",
                            "firstsp"},
                    type + " like?", new String[]{"%" + searchter + "%"}, null, null,
                    "hot desc", "5");
            fillTeacherCursor(cursor, stockDataList);
        }
        // Stocks are searched in every case, on any of four columns. Up to 20 are taken, ordered
        // by code descending, and appended after any teachers.
        Cursor cursor1 = CacheDatabase.getInstance().query("search_table", new String[]{"name",
                        "code",
                        "hot",
                        "spell",
                        "firstsp"},
                "spell like? or name like? or firstsp like? or code like? ",
                new String[]{"%" + searchter + "%",
                        "%" + searchter + "%",
                        "%" + searchter + "%",
                        "%" + searchter + "%"}, null, null, "code desc", "20");
        fillStockCursor(cursor1, stockDataList);

        return stockDataList;
    }

    /**
     * 查询搜索表
     */
    public static void fillStockCursor(Cursor cursor1, List<SearchStockObj> stockDataList) {
        // Reads only the first three columns, so callers must select name, code and hot in that
        // order. The spell and firstsp columns they also select are not used. Rows are appended to
        // the given list and the cursor is closed.
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                do {
                    SearchStockObj bean = new SearchStockObj();
                    bean.setName(cursor1.getString(0));
                    bean.setCode(cursor1.getString(1));
                    bean.setHot(cursor1.getInt(2));
                    stockDataList.add(bean);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        }
    }

    /**
     * 查询投顾表
     */
    public static void fillTeacherCursor(Cursor cursor1, List<SearchStockObj> retList) {
        // Same layout as fillStockCursor, except that column 1 is read as a long teacher id
        // instead of a code.
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                do {
                    SearchStockObj bean = new SearchStockObj();
                    bean.setName(cursor1.getString(0));
                    bean.setTeacherId(cursor1.getLong(1));
                    bean.setHot(cursor1.getInt(2));
                    retList.add(bean);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        }
    }


    /**
     * 重置所有的hot值
     */
    public static int resetHot(String table) {
        // Zeroes hot in the given table for every row that is not already 0 and returns how many
        // changed. On search_table or teacher_table, the hot lists then stay empty until updateHot
        // sets values again.
        ContentValues contentValues = new ContentValues();
        contentValues.put("hot", 0);
        return CacheDatabase.getInstance().update(table, contentValues, "hot != 0",
                null);
    }


    /**
     * 更新指定的hot值
     */
    public static int updateHot(String table, int hot, String column, String searchter) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hot", hot);
        // column goes into the where clause as given and searchter is bound as its value, so every
        // row with that value gets the new hot. Returns the count changed.
        return CacheDatabase.getInstance().update(
                table,
                contentValues,
                column + " = ?",
                new String[]{searchter});
    }

    /**
     * 添加分组股票
     */
    public static long addStockToGroup(String name, String code, long group) {
        // Nothing changes when the code is already in the group, and 0 is returned.
        if (isInGroup(code, group)) {
            // 已存在不可添加
            return 0;
        }
        // Every existing row of the group has its hot raised by one before the new row goes in
        // with hot 0. Lists read hot asc, so the newest stock comes first. Example: with A at hot
        // 0 and B at hot 1, adding C makes A 1, B 2 and C 0, giving the order C, A, B.
        incrementHot(group);
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("code", code);
        // isInGroup lower-cases the code it looks for, so the code should be stored lower-case, as
        // addStock passes it.
        cv.put("groupID", group);
        cv.put("hot", 0);
        return CacheDatabase.getInstance().insert("my_stock", null, cv);
    }

    public static int removeStockFromGroup(String code, long groupID) {
        // Exact, case-sensitive match on the code given. Callers in this class pass it
        // lower-cased.
        return CacheDatabase.getInstance().delete("my_stock", "code=? and groupID=?", new String[]{code,
                groupID + ""});
    }

    /**
     * 增加自选
     */
    public static void addStock(final Activity mContext, final String code, final String name, final long groupID, final Runnable callback) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The lower-cased code is used for both the server call and the local row.
        final String lowerCode = code.toLowerCase();
        if (TextUtils.isEmpty(AppConfig.token)) {
            // 未登录添加自选产生数据库数据
            StockCache.addStockToGroup(name, lowerCode, groupID);
            // With no token the callback runs at once on the calling thread.
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // With a token the server call runs in doInBackground and the UI steps run in onResult.
        // The local row is written only when the server returned data.
        AppUtils.showLoading(mContext, "操作中...");
        ApiTask<Boolean> task = new ApiTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws ApiException {
                StockActionObject.DataEntity data = MyStockApi.batchStocks(AppConfig.token, groupID,
                        "add",
                        lowerCode, null);
                // A null response maps to false. That skips the event, the local write and the
                // callback, and only the progress dialog is dismissed.
                return data != null;
            }

            @Override
            public void onResult(Boolean success) {
                AppUtils.dismissProgress();

                if (success != null && success) {
                    // 改远程成功立刻更新本地
                    EventBus.getDefault().post(new EventOwn(1));
                    StockCache.addStockToGroup(name, lowerCode, groupID);
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        };
        task.run();
    }

    public static void incrementHot(long groupID) {
        // Raises hot by one for every stock in the group. addStockToGroup calls it so older stocks
        // move down before a new one is inserted at hot 0.
        String sql = "update my_stock set hot = hot +1 where groupID = " + groupID;
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.execSQL(sql);
    }

    public static List<GroupListObject.MyDataEntity> getGroups() {
        List<GroupListObject.MyDataEntity> list = new ArrayList<GroupListObject.MyDataEntity>();
        List<Long> idArr = new ArrayList<Long>();
        // Groups are ordered by hot ascending, which saveGroups, replaceGroups and save set from
        // list position.
        Cursor cursor = CacheDatabase.getInstance().query("stock_group", new String[]{"id",
                        "name",
                        "uid",
                        "hot"},
                null, null, null, null, "hot asc", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // stock_group can hold the same id twice. The first row seen, which has the
                    // lowest hot, is kept and later copies are skipped.
                    if (!idArr.contains(cursor.getLong(0))) {

                        GroupListObject.MyDataEntity item = new GroupListObject.MyDataEntity();
                        item.setId(cursor.getLong(0));
                        item.setTitle(cursor.getString(1));
                        item.setUid(cursor.getInt(2));
                        item.setSort(cursor.getInt(3));
                        list.add(item);
                        idArr.add(cursor.getLong(0));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }

    public static GroupListObject.MyDataEntity findGroupById(String groupID) {
        Logger.error("已在分组" + groupID);
        List<GroupListObject.MyDataEntity> list = new ArrayList<GroupListObject.MyDataEntity>();
        // Returns the first row with this id, or null. Duplicate rows are read but ignored.
        Cursor cursor = CacheDatabase.getInstance().query("stock_group", new String[]{"id",
                        "name",
                        "uid",
                        "hot"},
                "id=?", new String[]{groupID + ""}, null, null, "hot asc",
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    GroupListObject.MyDataEntity item = new GroupListObject.MyDataEntity();
                    item.setId(cursor.getLong(0));
                    item.setTitle(cursor.getString(1));
                    item.setUid(cursor.getInt(2));
                    item.setSort(cursor.getInt(3));
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<String> getGroupIdsByCode(String code) {
        // An empty or null code gives an empty list without a query.
        if (TextUtils.isEmpty(code))
            return new ArrayList<String>();

        // Group ids come back as text, and removeStock parses them with
        // Long.parseLong.
        Cursor cursor = CacheDatabase.getInstance().query("my_stock", new String[]{"code",
                        "groupID"},
                "code=?", new String[]{code.toLowerCase()}, null, null, null, null);
        List<String> groupIds = new ArrayList<String>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    groupIds.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return groupIds;
    }

    public static boolean isFavorite(String code) {
        // True when the code is in at least one group. An empty code is false because
        // getGroupIdsByCode returns an empty list for it.
        List<String> groupIds = getGroupIdsByCode(code);
        if (groupIds != null && groupIds.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isInGroup(String code, long groupID) {
        // The code is lower-cased before matching, so a row stored with upper-case letters is not
        // found.
        if (TextUtils.isEmpty(code))
            return false;

        Cursor cursor = CacheDatabase.getInstance().query("my_stock", new String[]{"code"}, "code=? and groupID=?",
                new String[]{code.toLowerCase(), groupID + ""}, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 删除自选
     */
    public static void removeStockFromGroupRemote(final Activity mContext, final String code, final long groupID, final Runnable callback) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final String lowerCode = code.toLowerCase();
        if (TextUtils.isEmpty(AppConfig.token)) {
            // 未登录删除自选
            removeStockFromGroup(lowerCode, groupID);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // The server call runs in doInBackground, and the group version from the response is
        // written there, before onResult runs.
        AppUtils.showLoading(mContext, "操作中...");
        ApiTask<Boolean> task = new ApiTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws ApiException {
                boolean isSuccess = false;
                StockActionObject.DataEntity data = MyStockApi.changeStock(AppConfig.token, groupID,
                        lowerCode,
                        "del",
                        0, null);
                if (data != null) {
                    // The returned version is stored at once, even before onResult removes the
                    // local row.
                    int version = data.getVersion();
                    updateGroupVersion(groupID, version);
                }
                return isSuccess || data != null;
            }

            @Override
            public void onResult(Boolean success) {
                // The event and the dismissal happen on failure too. Only the local delete and the
                // callback wait for success.
                EventBus.getDefault().post(new EventOwn(1));
                AppUtils.dismissProgress();
                if (success != null && success) {
                    // 改远程成功立刻更新本地
                    StockCache.removeStockFromGroup(lowerCode, groupID);
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        };
        task.run();
    }

    /**
     * 从所有分组中删除
     */
    public static void removeStock(final Activity mContext, final String code, final Runnable callback) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final String lowerCode = code.toLowerCase();
        if (TextUtils.isEmpty(AppConfig.token)) {
            // 未登录本地删除自选
            deleteStockFromAllGroupsLocal(lowerCode);
            if (callback != null) {
                callback.run();
            }
            return;
        }
        AppUtils.showLoading(mContext, "操作中...");
        ApiTask<Boolean> task = new ApiTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws ApiException {

                // Group ids are looked up locally, then the stock is deleted from each group on
                // the server one by one. A group whose response is null keeps its local row and
                // its version.
                List<String> groupIds = getGroupIdsByCode(lowerCode);
                for (int i = 0; i < groupIds.size(); i++) {
                    StockActionObject.DataEntity data = MyStockApi.changeStock(AppConfig.token, Long.parseLong(groupIds.get(i)),
                            lowerCode,
                            "del",
                            0, null);
                    if (data != null) {
                        int version = data.getVersion();
                        updateGroupVersion(Long.parseLong(groupIds.get(i)), version);
                        removeStockFromGroup(lowerCode, Long.parseLong(groupIds.get(i)));
                    }
                }

                // Returns true once the loop ends without an exception, so the callback runs even
                // when some groups kept the stock.
                return true;
            }

            @Override
            public void onResult(Boolean success) {
                // Posted whether or not the request succeeded, as in removeStockFromGroupRemote.
                EventBus.getDefault().post(new EventOwn(1));
                AppUtils.dismissProgress();
                if (success != null && success) {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        };
        task.run();
    }

    /**
     * 本地删除自选
     */
    public static int deleteStockFromAllGroupsLocal(String code) {
        // Removes the code from every group in one statement. The code must already be in the
        // stored case; removeStock passes it lower-cased.
        return CacheDatabase.getInstance().delete("my_stock", "code=? ", new String[]{code});
    }


    public static List<String> getCachedCodes(long groupId) {
        // Codes of the group, lowest hot first. Unlike getCachedStocks, rows without a name are
        // included.
        Cursor cursor = CacheDatabase.getInstance().query("my_stock", new String[]{"code"}, "groupID=?",
                new String[]{groupId + ""}, null, null, "hot asc", null);
        List<String> codes = new ArrayList<String>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    codes.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return codes;
    }

    public static List<StockInfo> getCachedStocks(long groupId) {
        List<StockInfo> list = new ArrayList<StockInfo>();
        // price, increase and rate are read as floats and vol as a long; rate is copied to
        // turnRate.
        Cursor cursor = CacheDatabase.getInstance().query("my_stock", new String[]{"name",
                        "code",
                        "price",
                        "vol",
                        "increase",
                        "hot",
                        "rate"},
                "groupID=?", new String[]{groupId + ""}, null, null, "hot asc", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    StockInfo info = new StockInfo();
                    info.name = cursor.getString(0);
                    info.code = cursor.getString(1);
                    info.price = cursor.getFloat(2);
                    info.vol = cursor.getLong(3);
                    info.increase = cursor.getFloat(4);
                    info.hot = cursor.getInt(5);
                    info.turnRate = cursor.getFloat(6);
                    // Rows written by saveGroupStocks(List, long) carry no name and are left out here,
                    // though getCachedCodes still returns them.
                    if (!TextUtils.isEmpty(info.name)) {
                        list.add(info);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes every my_stock row of the group and returns how many were removed. saveGroupStocks
     * (the LongSparseArray form) uses it to empty a group that has no stocks in the response.
     */
    public static int removeGroupStocks(long groupID) {
        return CacheDatabase.getInstance().delete("my_stock", "groupID=?", new String[]{groupID + ""});
    }

    public static void moveStocks(List<String> stocks, long fromGroupId, long toGroupId) {
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        // All the updates commit together. Moved rows get hot 0, so they sort among the first in
        // the target group. Codes not in fromGroupId are skipped silently. A code already in the
        // target group ends up there twice.
        db.beginTransaction();
        for (String stock : stocks) {
            ContentValues cv = new ContentValues();
            cv.put("groupID", toGroupId);
            cv.put("hot", 0);
            db.update("my_stock", cv, "code=? and groupID=?", new String[]{stock,
                    fromGroupId + ""});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void delete(List<String> stockIds, long groupID) {
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        // Deletes the listed codes from one group in a single transaction. Codes that are not
        // present are ignored.
        db.beginTransaction();
        for (String stock : stockIds) {
            db.delete("my_stock", "code=? and groupID=?", new String[]{stock, groupID + ""});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static int deleteCacheByName(String name) {
        // Removes every cache row that insertCache stored under this name.
        return CacheDatabase.getInstance().delete("cache", "name=?", new String[]{name});
    }

    public static List<String> getStockGroupIds() {
        List<String> list = new ArrayList<String>();
        // Ids come back as text and include duplicates if stock_group has them. save counts them,
        // and saveGroups matches against them as strings.
        Cursor cursor = CacheDatabase.getInstance().query("stock_group", new String[]{"id"}, null, null, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    public static int deleteGroup(long id) {
        // Only the stock_group row goes. Rows in my_stock with this groupID are left in place.
        return CacheDatabase.getInstance().delete("stock_group", "id=?", new String[]{id + ""});
    }

    public static int updateGroupVersion(long id, int version) {
        ContentValues cv = new ContentValues();
        // Stores a group's version number. The remove methods call it with the version from each
        // delete response.
        cv.put("version", version);
        return CacheDatabase.getInstance().update("stock_group", cv, "id=?", new String[]{id + ""});
    }

    public static int getGroupVersion(long id) {
        Cursor cursor = CacheDatabase.getInstance().query("stock_group", new String[]{"version"}, "id=?",
                new String[]{id + ""}, null, null, null, null);
        // Stays 0 when the group has no row.
        int version = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                version = cursor.getInt(0);
            }
            cursor.close();
        }
        return version;
    }

    public static int renameGroup(long id, String title) {
        ContentValues cv = new ContentValues();
        cv.put("name", title);
        // Returns the number of rows renamed, 0 for an unknown id.
        return CacheDatabase.getInstance().update("stock_group", cv, "id=?", new String[]{id + ""});
    }

    public static long save(GroupAddObject.InfoEntity info) {
        ContentValues cv = new ContentValues();
        cv.put("id", info.getId());
        cv.put("name", info.getTitle());
        List<String> groups = getStockGroupIds();
        // hot is the number of ids already in stock_group plus one, so a new group sorts after the
        // existing ones. Example: three cached groups give hot 4. Duplicate ids count toward the
        // total.
        cv.put("hot", groups.size() + 1);
        return CacheDatabase.getInstance().insert("stock_group", null, cv);
    }


    public static synchronized void saveGroups(List<GroupListObject.MyDataEntity> groups, Map<Long, Integer> groupVersions) {
        if (groups == null) {
            return;
        }
        // The method is synchronized on the class, so two calls cannot interleave. Ids that are
        // already cached decide between update and insert.
        List<String> cachedIds = getStockGroupIds();
        Logger.warn("group size=" + cachedIds.size());
        for (String id : cachedIds) {
            Logger.warn("id=" + id);
        }
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.beginTransaction();
        // hot follows list order, starting at 1 for the first non-null group, so getGroups returns
        // groups in the order given. Null entries are skipped without using up a number.
        int hot = 1;
        for (GroupListObject.MyDataEntity group : groups) {
            if (group != null) {
                ContentValues cv = new ContentValues();
                cv.put("name", group.getTitle());
                cv.put("id", group.getId());
                cv.put("uid", group.getUid());
                // version is written only when the map has an entry for the group. Otherwise an
                // update leaves the stored version in place.
                if (groupVersions != null && groupVersions.get(group.getId()) != null) {
                    cv.put("version", groupVersions.get(group.getId()));
                }
                cv.put("hot", hot++);
                // Ids are compared as strings, because getStockGroupIds returns them that way.
                if (cachedIds.contains(group.getId() + "")) {
                    Logger.warn("update=" + group.getId());
                    db.update("stock_group", cv, "id=?", new String[]{group.getId() + ""});
                } else {
                    Logger.warn("insert=" + group.getId());
                    db.insert("stock_group", null, cv);
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        if (groupVersions != null) {
            // The caller's map is emptied after use.
            groupVersions.clear();
        }
        // 去掉重复的分组, 保留最后插入的一条
        db.execSQL("delete from stock_group where rowid not in(select max(rowid) from stock_group group by id)");
    }

    public static void replaceGroups(List<GroupListObject.MyDataEntity> groups,
                                     Map<Long, Integer> groupVersions) {
        if (groups == null) {
            return;
        }
        // The table is emptied first, outside the transaction that follows, and then every group
        // is inserted fresh. Unlike saveGroups, the map is left as it is.
        StockCache.clearTable("stock_group");
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.beginTransaction();
        int hot = 1;
        for (GroupListObject.MyDataEntity group : groups) {
            ContentValues cv = new ContentValues();
            cv.put("name", group.getTitle());
            cv.put("id", group.getId());
            cv.put("uid", group.getUid());
            // When a map is given, a group absent from it is written with a NULL version.
            // saveGroups instead leaves the column alone.
            if (groupVersions != null) {
                cv.put("version", groupVersions.get(group.getId()));
            }
            // hot runs 1, 2, 3 in list order, so getGroups returns the groups in the order given.
            cv.put("hot", hot++);
            Logger.warn("insert=" + group.getId());
            db.insert("stock_group", null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    public static boolean isInSearchTable(String code, SQLiteDatabase db) {
        // Uses the database handle passed in, so it can run on a handle a caller already holds.
        // The code is lower-cased, and any matching row gives true.
        Cursor cursor = db.query("search_table", new String[]{"code"}, "code=?",
                new String[]{code.toLowerCase()}, null, null, null, null);
        List<String> codes = new ArrayList<String>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    codes.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (codes.size() > 0) {
            return true;
        }
        return false;
    }

    public static void saveGroupStocks(LongSparseArray<ArrayList<StockInfo>> resp) {

        // Walks the sparse array by index. Each group with stocks is merged through saveStocks,
        // and a group mapped to null or an empty list has its rows removed.
        int size = resp.size();
        for (int i = 0; i < size; i++) {
            long groupId = resp.keyAt(i);
            Logger.warn("自选 group=" + groupId);
            List<StockInfo> stocks = resp.get(groupId);
            if (stocks != null && stocks.size() > 0) {
                // saveStocks only updates and inserts, so codes missing from the new list stay
                // cached for that group.
                StockCache.saveStocks(stocks, groupId);
            } else {
                StockCache.removeGroupStocks(groupId);
            }
        }
        // The caller's array is emptied afterwards.
        resp.clear();
    }

    public static void saveStocks(List<StockInfo> stocks, long groupId) {

        List<StockInfo> copy = new ArrayList<StockInfo>();
        copy.addAll(stocks);

        // The group's existing codes decide between update and insert. The match is exact, so a
        // code stored in another case gets a new row.
        List<String> cachedCodes = getCachedCodes(groupId);
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.beginTransaction();
        for (StockInfo stock : copy) {
            // Null entries are skipped.
            if (stock == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("name", stock.name);
            values.put("code", stock.code);
            values.put("price", stock.price);
            values.put("vol", stock.vol);
            values.put("rate", stock.turnRate);
            values.put("increase", stock.increase);
            // hot comes from the incoming StockInfo and replaces the local order that
            // addStockToGroup set.
            values.put("hot", stock.hot);
            values.put("groupID", groupId);
            if (cachedCodes.contains(stock.code)) {
                Logger.debug("update=" + stock.code);
                db.update("my_stock", values, "code=? and groupID=?", new String[]{stock.code,
                        groupId + ""});
            } else {
                Logger.debug("insert=" + stock.code);
                db.insert("my_stock", null, values);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void saveGroupStocks(List<StockObj> stockObjs, long groupId) {
        SQLiteDatabase db = CacheDatabase.getInstance().getDatabase();
        db.beginTransaction();
        // Replaces the group's rows, with the delete and the inserts committing together. Only
        // code, hot and groupID are written, so these rows have no name or prices until saveStocks
        // updates them.
        db.delete("my_stock", "groupID=?", new String[]{groupId + ""});
        for (StockObj obj : stockObjs) {
            ContentValues values = new ContentValues();
            values.put("code", obj.code);
            values.put("hot", obj.hot);
            values.put("groupID", groupId);
            db.insert("my_stock", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
