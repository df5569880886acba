/*
 * Wraps one SQLite database file holding the CHAT_NAME, CHAT_NAME_CHAT and CHAT_DAY tables, and
 * adds generic helpers that create, insert, query, update and delete rows in any named table.
 * getInstance hands out a single shared helper, and onCreate builds the three tables from
 * key-ordered maps through createTableSQL. The Map-driven helpers turn each key into a column name
 * and each value into a ? bind argument, so keys must be real column names. Most methods close the
 * database after their statement, and the next getReadableDatabase or getWritableDatabase call
 * reopens it. Text that CreateData or updateData escapes with sqliteEscape under the
 * message_detail key is unescaped by getdataMoreNull when read back.
 */
package com.renbetix.stewarduser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.renbetix.stewarduser.bean.UseDeo;
import com.renbetix.stewarduser.chatEM.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and then reused, so every caller of getInstance shares one
     * helper and the Context it was first built with.
     */
    private static DbHelper mInstance = null;
    private Context context;

    /**
     * synchronized keeps two threads from each building a helper on the first call; later calls
     * ignore the context argument.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context);
        }
        return mInstance;
    }

    //删除指定会话用户
    public void DeleteQuery(String  toChatName) {
        // Removes every CHAT_NAME row for that partner, not just the first. A null argument
        // becomes the text "null" through String.valueOf, so it matches only rows holding that
        // text.
        String sql = " delete  from CHAT_NAME where toChatName = ?";
        getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(toChatName)});
        getWritableDatabase().close();
    }
    //删除数据
    public void DeletesQuery(String  content) {
        // Matches on the exact stored content, so every duplicate row with the same text is
        // removed together.
        String sql = " delete  from CHAT_NAME_CHAT where content = ?";
        getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(content)});
        getWritableDatabase().close();
    }

    public DbHelper(Context context) {
        // Raising the version number above the one stored on the device makes SQLiteOpenHelper
        // call onUpgrade on the next open.
        super(context, "DbGCT.db", null, 5);
        this.context = context;
    }


    /**
     * Runs only when the database file does not exist yet. Each init method returns the SQL text,
     * and this method runs it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //搜索表
        db.execSQL(initSearchName());
        //内容缩影
        db.execSQL(initSearchContent());
        //初始化日历
        db.execSQL(initDate());
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only CHAT_NAME_CHAT is rebuilt. onCreate uses "create table if not exists", so CHAT_NAME
        // and CHAT_DAY keep their rows and their existing columns.
        db.execSQL("DROP TABLE IF EXISTS CHAT_NAME_CHAT");
        onCreate(db);
    }

    /**
     * Builds the same text as the five-argument createTableSQL and runs it at once. Key becomes an
     * autoincrement integer primary key, and every other map key becomes a text column. Map values
     * are ignored.
     */
    public void createTable(String tbName, Map<String, Object> params, String Key, String indexId1, String indexId2) {
        StringBuffer sql_param = new StringBuffer();
        for (String param : params.keySet()) {
            if (!param.equals(Key))
                sql_param.append(param + " text,");
        }
        SQLiteDatabase db = this.getWritableDatabase();

        // subSequence drops the trailing comma. params needs at least one key besides Key,
        // otherwise the buffer is empty and subSequence(0, -1) throws.
        String sql = "create table if not exists " + tbName + "(" + Key + " INTEGER PRIMARY KEY AUTOINCREMENT," + sql_param.subSequence(0, sql_param.toString().length() - 1) + ")";
        sql += "; CREATE INDEX [index] ON [" + tbName + "] ([" + indexId1 + "], [" + indexId2 + "])";
        db.execSQL(sql);
        db.close();
    }
    /**
     * Returns the SQL text instead of running it, so onCreate can run it on the database it is
     * given.
     */
    private String createTableSQL(String tbName, Map<String, Object> params, String Key , String indexId1 , String indexId2) {
        StringBuffer sql_param = new StringBuffer();
        for (String param : params.keySet()) {
            if (!param.equals(Key))
                sql_param.append(param + " text,");
        }
        String sql;
        sql = "create table if not exists " +tbName + "(" + Key + " INTEGER PRIMARY KEY AUTOINCREMENT," + sql_param.subSequence(0, sql_param.toString().length() - 1) + ")";
        // Appends a second statement after a semicolon that creates an index on the two named
        // columns of the same table.
        sql += "; CREATE INDEX [index] ON [" + tbName + "] ([" + indexId1 + "], [" + indexId2 + "])";
        return sql;
    }


    /**
     * Unlike the public three-argument createTable, a key named section gets an Integer column;
     * all other non-key columns are text.
     */
    private String createTableSQL(String tbName, Map<String, Object> params, String Key ) {
        StringBuffer sql_param = new StringBuffer();
        for (String param : params.keySet()) {
            if (!param.equals(Key))
                if(param.equals("section")){
                    sql_param.append(param + " Integer,");
                }else {
                    sql_param.append(param + " text,");
                }
        }
        String sql;
        sql = "create table if not exists " +tbName + "(" + Key + " INTEGER PRIMARY KEY AUTOINCREMENT," + sql_param.subSequence(0, sql_param.toString().length() - 1) + ")";
        return sql;
    }
    //创建表
    public void createTable(String tbName, Map<String, Object> params, String Key ) {
        StringBuffer sql_param = new StringBuffer();
        for (String param : params.keySet()) {
            if (!param.equals(Key))
                sql_param.append(param + " text,");
        }
        SQLiteDatabase db = this.getWritableDatabase();
        String sql;
        sql = "create table if not exists " +tbName + "(" + Key + " INTEGER PRIMARY KEY AUTOINCREMENT," + sql_param.subSequence(0, sql_param.toString().length() - 1) + ")";
        db.execSQL(sql);
        db.close();
    }

    //插入数据
    public void CreateData(String tbName, Map<String, Object> params) {
        StringBuffer keyString = new StringBuffer();
        StringBuffer valueString = new StringBuffer();
        List<String> values = new ArrayList<String>();
        for (String key : params.keySet()) {
            keyString.append(key + ",");
            valueString.append("?,");
            if (key.equals("message_detail")) {
                // sqliteEscape doubles single quotes and this replace turns them back into one
                // quote, so only the / prefixes stay. For example, "it's a_b" is stored as "it's
                // a/_b".
                values.add(sqliteEscape(params.get(key).toString()).replace("''", "'"));
            } else {
                values.add(String.valueOf(params.get(key)));
            }
        }
        String sql = "insert into " + tbName + "(" + keyString.subSequence(0, keyString.toString().length() - 1) + ") values(" + valueString.subSequence(0, valueString.toString().length() - 1) + ")";
        // Any insert failure, such as an unknown column, is swallowed, and the caller gets no sign
        // of whether the row was written.
        try {
            getReadableDatabase().execSQL(sql, values.toArray());
        } catch (Exception ignored) {

        } finally {
            getReadableDatabase().close();
        }
    }

    //设置搜索范围的数据
    public List<Map> getdata(Map<String, Object> params1, String id) {
        List<Map> list = new ArrayList<Map>();
        String sql =
                "SELECT group_id,group_name,group_type FROM TEACHER_GROUPLISTID  where  group_id !='' and user_id = ? and (huanxin_group_switch = 1  or huanxin_group_switch is null)";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
        while (cursor.moveToNext()) {
            Map<String, Object> node = new HashMap<String, Object>();
            for (String field : params1.keySet()) {
                node.put(field, cursor.getString(cursor.getColumnIndex(field)));
            }
            list.add(node);
        }
        cursor.close();
        getReadableDatabase().close();
        return list;
    }
    //按条件查询数据
    public List<Map> getdataMoreNull(String tbName, String condition, String condition1, Map<String, Object> params1) {
        List<Map> list = new ArrayList<Map>();
        String sql = "select * from " + tbName + " where ";

        sql += condition+condition1;

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {

            Map<String, Object> node = new HashMap<String, Object>();
            for (String field : params1.keySet()) {
                if (field.equals("message_detail")) {
                    // Removes every / from the stored text, which undoes the prefixes sqliteEscape
                    // added on write. For example, "a/_b" is read back as "a_b".
                    node.put(field, cursor.getString(cursor.getColumnIndex(field)).replaceAll("/", ""));

                } else {
                    node.put(field, cursor.getString(cursor.getColumnIndex(field)));
                }

            }
            list.add(node);
        }
        cursor.close();
        getReadableDatabase().close();
        return list;
    }

    /**
     * Reads the data column of the matching rows. If several rows match, the last one read wins,
     * and the result is null when none match.
     */
    public byte[] getdata_img(String tbName, Map<String, Object> params) {
        byte[] image = null;

        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params.keySet()) {
            condition.append(field + "=? and ");
            args.add(String.valueOf(params.get(field)));
        }
        // Each field adds "field=? and ", and cutting four characters drops the last "and " with
        // its space left in place. For example, {a, b} gives "a=? and b=? ". An empty map makes
        // substring(0, -4) throw.
        String sql = "select data from " + tbName + " where " + condition.toString().substring(0, condition.toString().length() - 4);
        Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {

            image = cursor.getBlob(cursor.getColumnIndex("data"));
        }
        cursor.close();
        getReadableDatabase().close();
        return image;
    }

    /**
     * params1 fills the SET list and params2 fills the WHERE clause. All SET args are added before
     * the WHERE args, which matches the order of the ? marks in the SQL.
     */
    public void updateData(String tbName, Map<String, Object> params1, Map<String, Object> params2) {
        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params1.keySet()) {
            condition.append(field + "=?,");
            if (field.equals("message_detail")) {
                // Same escape-then-restore-quotes step as in CreateData, so getdataMoreNull can
                // strip the / prefixes on read.
                args.add(sqliteEscape(params1.get(field).toString()).replace("''", "'"));
            } else {
                args.add(String.valueOf(params1.get(field)));
            }

        }
        StringBuffer condition2 = new StringBuffer();
        for (String field : params2.keySet()) {
            condition2.append(field + "=? and ");
            args.add(String.valueOf(params2.get(field)));
        }
        // Cutting one character drops the trailing comma, so {a, b} as SET gives "a=?,b=?".
        String sql = "update " + tbName + " set " + condition.toString().substring(0, condition.toString().length() - 1) + " where " + condition2.toString().substring(0, condition2.toString().length() - 4);
        getWritableDatabase().execSQL(sql, args.toArray());
        getWritableDatabase().close();
    }

    //按条件删除数据
    public void deleteRow(String tbName, Map<String, Object> params) {
        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params.keySet()) {
            condition.append(field + "=? and ");
            args.add(String.valueOf(params.get(field)));
        }
        String sql = "delete from " + tbName + " where " + condition.toString().substring(0, condition.toString().length() - 4);
        getWritableDatabase().execSQL(sql, args.toArray());
        getReadableDatabase().close();
    }

    //清空表
    public void deleteAllRow(String tbName) {
        String sql = "delete from " + tbName ;
        getWritableDatabase().execSQL(sql);
        getReadableDatabase().close();
    }

    /**
     * Same statement as deleteAllRow.
     */
    public void deleteRowAll(String tbName) {
        String sql = "delete from " + tbName;
        getWritableDatabase().execSQL(sql);
        getReadableDatabase().close();
    }


    /**
     * Puts / before each listed special character and doubles single quotes. / itself is doubled
     * first so the slashes added later are not doubled again. For example, "a_b%" becomes
     * "a/_b/%".
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        keyWord = keyWord.replace("<", "/<");
        keyWord = keyWord.replace(">", "/>");
        keyWord = keyWord.replace("*", "/*");
        keyWord = keyWord.replace("~", "/~");
        keyWord = keyWord.replace("@", "/@");
        keyWord = keyWord.replace("#", "/#");
        keyWord = keyWord.replace("$", "/$");
        keyWord = keyWord.replace("^", "/^");
        keyWord = keyWord.replace("+", "/+");
        keyWord = keyWord.replace("|", "/|");
        keyWord = keyWord.replace("{", "/{");
        keyWord = keyWord.replace("}", "/}");
        keyWord = keyWord.replace(":", "/:");
        keyWord = keyWord.replace(";", "/;");
        keyWord = keyWord.replace("}", "/}");
        keyWord = keyWord.replace("】", "/】");
        keyWord = keyWord.replace("【", "/【");
        keyWord = keyWord.replace("……", "/……");
        keyWord = keyWord.replace("￥", "/￥");
        keyWord = keyWord.replace("—", "/—");
        return keyWord;
    }

    //判断单个数据对象是否存在
    public boolean cheakDataIsExist(String tbName, Map<String, Object> params1) {
        boolean isHaveData = false;
        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params1.keySet()) {
            condition.append(field + "=? and ");
            args.add(String.valueOf(params1.get(field)));
        }
        String sql = "select * from " + tbName + " where " + condition.toString().substring(0, condition.toString().length() - 4);
        Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
        if (cursor.moveToFirst()) {
            isHaveData = true;
        }
        cursor.close();
        getReadableDatabase().close();
        return isHaveData;
    }

    /**
     * Like updateData but without the message_detail escape. The SET list uses "=? ,", so {a, b}
     * gives "a=? ,b=? " after the last comma is cut.
     */
    public void uPDbdata(String tbName, Map<String, Object> params1, Map<String, Object> params2) {
        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params1.keySet()) {
            condition.append(field + "=? ,");
            args.add(String.valueOf(params1.get(field)));
        }
        StringBuffer condition2 = new StringBuffer();
        for (String field : params2.keySet()) {
            condition2.append(field + "=? and ");
            args.add(String.valueOf(params2.get(field)));
        }
        String sql = "update " + tbName + " set " + condition.toString().substring(0, condition.toString().length() - 1) + " where " + condition2.toString().substring(0, condition2.toString().length() - 4);
        getWritableDatabase().execSQL(sql, args.toArray());
        getWritableDatabase().close();
    }


    /**
     * Returns each distinct value of the named column among rows that match every pair in params.
     * Duplicate values appear once.
     */
    public ArrayList<String> getDataColumn(String tbName, String coulom, Map<String, Object> params) {
        ArrayList<String> list = new ArrayList<>();
        StringBuffer condition = new StringBuffer();
        List<String> args = new ArrayList<String>();
        for (String field : params.keySet()) {
            condition.append(field + "=? and ");
            args.add(String.valueOf(params.get(field)));
        }
        String sql = "select distinct " + coulom + " from " + tbName + " where " + condition.toString().substring(0, condition.toString().length() - 4);
        Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex(coulom)));
        }
        return list;
    }
    //搜索表
    public String initSearchName() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("fromChatName","");
        params.put("toChatName", "");
        params.put("photo", "");
        params.put("name", "");
        params.put("content", "");
        params.put("time", "");
        params.put("number", 0);
        params.put("type", "");
        return createTableSQL("CHAT_NAME", params,"keyid","name",null);
    }

    //搜索表
    public String initSearchContent() {
        // Builds the CHAT_NAME_CHAT table with the text columns content and type after keyid.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("content", null);
        params.put("type", null);
        return createTableSQL("CHAT_NAME_CHAT", params,"keyid","name",null);
    }
    //初始化 环信日历
    private String initDate() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("year", null);
        params.put("mouth", null);
        params.put("day", null);
        return createTableSQL("CHAT_DAY", params,"keyid","day",null);
    }

    //查询Name
    private static String Name = null;
    /**
     * Walks every matching row, stores the name of the last one in the static Name field, and
     * returns that field.
     */
    public String findName(String name) {
        String sql = "select * from TEACHER_NAME  where name = ?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(name)});
        while (cursor.moveToNext()) {
            Name = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();
        getReadableDatabase().close();
        return Name;
    }
    //查询前五个Name
    public List<String> finPopupName() {
        List<String> list = new ArrayList<>();
        String sql = "select * from TEACHER_NAME order by keyid desc";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if(list.size()==5){
                cursor.close();
                getReadableDatabase().close();
                return list;
            }
            list.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        getReadableDatabase().close();
        return list;
    }

    /**
     * Maps every CHAT_NAME row to a UseDeo. number is read with getInt, and the keyid and type
     * columns are not copied.
     */
    public List<UseDeo>findUserName() {
        List<UseDeo> list = new ArrayList<>();
        String sql = "select * from CHAT_NAME";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            UseDeo model = new UseDeo();
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
            model.setToChatName(cursor.getString(cursor.getColumnIndex("toChatName")));
            model.setContent(cursor.getString(cursor.getColumnIndex("content")));
            model.setTime(cursor.getString(cursor.getColumnIndex("time")));
            model.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
            model.setFromChatName(cursor.getString(cursor.getColumnIndex("fromChatName")));
            list.add(model );
        }
        cursor.close();
        getReadableDatabase().close();
        return list;
    }
    /**
     * True only when a row exists for that partner and its stored toChatName is neither null nor
     * empty. Only the first matching row is checked.
     */
    public boolean findQuery(String id) {
        boolean boo =false;
        String sql = " select * from CHAT_NAME where toChatName = ?";
        Cursor    cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            String toChatName = cursor.getString(cursor.getColumnIndex("toChatName"));
            if(!TextUtils.isEmpty(toChatName)){
                boo = true;
            }
            cursor.close();
            getReadableDatabase().close();
        }
        return boo;
    }
    //搜索内容数据查询
    public  List<User>findContent() {
        List<User> list = new ArrayList<>();
        String sql = "select * from CHAT_NAME_CHAT";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            User model = new User();
            model.setNick(cursor.getString(cursor.getColumnIndex("type")));
            model.setUsername(cursor.getString(cursor.getColumnIndex("content")));
            list.add(model );
        }
        cursor.close();
        getReadableDatabase().close();
        return list;
    }
    /**
     * Returns the toChatName stored in the first matching row, or "" when no row matches.
     */
    public String findFromQuery(String  id) {
        String toChatName="";
        String sql = " select * from CHAT_NAME where toChatName = ?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor.moveToNext()) {
            toChatName = cursor.getString(cursor.getColumnIndex("toChatName"));
            cursor.close();
            getReadableDatabase().close();
        }
        return toChatName;
    }


    /**
     * Sets content and time and adds i to the stored number for every row of that partner. i is
     * put into the SQL text, so i = 1 gives "number=number+1" and i = 0 leaves the count
     * unchanged. The three bind args follow the order content, time, toChatName.
     */
    public void UpdateSql(String txtBody, String msgTime, int i ,String  username ) {
        String sql=" update CHAT_NAME set content= ?" +
                " ,time= ?" +
                " , number=number+"+i +
                " where toChatName = ?";
        Log.d("EM消息提示",sql);
        getWritableDatabase().execSQL(sql, new Object[]{String.valueOf(txtBody), String.valueOf(msgTime), String.valueOf(username)});
        getReadableDatabase().close();
    }


    /**
     * Always returns a new, non-null UseDeo. With no match its name and photo stay unset, and with
     * several matches the last row's values win.
     */
    public UseDeo findToName(String to) {
        UseDeo useDeo = new UseDeo();
        String sql = " select * from CHAT_NAME where toChatName = ?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(to)});
        while (cursor.moveToNext()) {
            useDeo.setName(cursor.getString(cursor.getColumnIndex("name"))) ;
            useDeo.setPhoto(cursor.getString(cursor.getColumnIndex("photo"))) ;
        }
        cursor.close();
        getReadableDatabase().close(); //关闭数据库
        return useDeo;
    }

    /**
     * Both arguments are bound as strings to the year and mouth columns. Each matching row adds
     * its day value, so the same day can appear more than once.
     */
    public List<String> findDay(int currentYear, String currentMonth) {
        List<String> date = new ArrayList<>();

        String sql = " select * from CHAT_DAY where year = ? and mouth = ?";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(currentYear), String.valueOf(currentMonth)});
        while (cursor.moveToNext()) {
            date.add(cursor.getString(cursor.getColumnIndex("day")));
        }
        cursor.close();
        getReadableDatabase().close(); //关闭数据库
        return date;
    }
}
