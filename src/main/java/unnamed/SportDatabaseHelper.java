/*
 * Keeps the app's single local SQLite database of sport, sleep, heart-rate, group and
 * exercise-plan tables, and gives callers thin insert, query, update and delete calls over it.
 * Callers get the one shared helper from getInstance. The first getWritableDatabase or
 * getReadableDatabase call opens the file and lets SQLiteOpenHelper run onCreate for a new file,
 * or onUpgrade when the stored version is below databaseVersion. onCreate builds each table with
 * the columns that later upgrade steps add, while onUpgrade moves an existing file forward one
 * version step at a time through execSafely. A schema change therefore needs an edit in both
 * places. The four data methods share the helper's cached connection and pass their SQL fragments
 * and bound arguments straight to SQLiteDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One instance per process, held in instance; the private constructor leaves getInstance as the
 * only way to get it.
 */
public final class SportDatabaseHelper extends SQLiteOpenHelper implements SportDatabaseOps {
    /**
     * File name handed to SQLiteOpenHelper; changing it makes the helper open or create a
     * different file and leaves the old one as it is.
     */
    private static String databaseName = "ibody_sport_v2";
    /**
     * Schema version stored in the file. onUpgrade has a step for each version from 2 to 8, so
     * raising this number needs a matching if (oldVersion < 9) block there and the same change in
     * onCreate. Lowering it below a file's stored version calls onDowngrade, which is not
     * overridden here, and the SQLiteOpenHelper default throws.
     */
    private static int databaseVersion = 8;
	
    /**
     * Set lazily by getInstance and never cleared, so the helper lives for the rest of the
     * process.
     */
    private static SportDatabaseHelper instance;


    /**
     * Returns the number of rows changed. whereArgs fill the ? placeholders in whereClause in
     * order, and a null whereClause updates every row of table.
     */
    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return updateInternal(table, values, whereClause, whereArgs);
    }

    /**
     * Takes the writable connection on each call; getWritableDatabase can throw SQLiteException
     * when the file cannot be opened, and that exception reaches the caller of update.
     */
    private int updateInternal(String table, ContentValues values,
            String whereClause, String[] whereArgs){
        // After the first open, getWritableDatabase returns the helper's cached connection. That
        // first open is where onCreate or onUpgrade runs, so any of the four data methods can be
        // the one that builds or upgrades the schema.
        SQLiteDatabase db = SportDatabaseHelper.this.getWritableDatabase();
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * Returns the count of deleted rows. With a null whereClause every row of table is removed and
     * the count is still returned. Values in whereArgs are bound rather than spliced into the SQL,
     * so they need no quoting.
     */
    public final int delete(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = SportDatabaseHelper.this.getWritableDatabase();
        return db.delete(table, whereClause, whereArgs);
    }

    /**
     * No file is opened here; SQLiteOpenHelper waits for the first get*Database call. The version
     * it is given must be at least 1, or the constructor throws.
     */
    private SportDatabaseHelper(Context ctx) {
        super(ctx, databaseName, null, databaseVersion);
    }

    /**
     * Returns a cursor over the matching rows. orderBy is raw SQL such as "TIME DESC", and a null
     * columns array selects every column. The caller owns the returned cursor and must close it.
     */
    public final Cursor query(String table, String[] columns,
            String selection, String[] selectionArgs,
            String orderBy) {
        Cursor cursor = null;
        cursor = queryInternal(table, columns, selection,
                selectionArgs, orderBy);
        return cursor;
    }
    /**
     * The two nulls before orderBy are GROUP BY and HAVING, and the final null is LIMIT, so every
     * matching row is returned.
     */
    private Cursor queryInternal(String table, String[] columns,
            String selection, String[] selectionArgs, String orderBy) {
        // getReadableDatabase normally returns the same writable connection. It opens read-only
        // only when the file cannot be opened for writing, for example on a full disk.
        SQLiteDatabase db = SportDatabaseHelper.this.getReadableDatabase();
        return db.query(table, columns, selection, selectionArgs,
                null, null, orderBy, null);
    }


    /**
     * Returns the new row's rowid, which for the tables declared with _id INTEGER PRIMARY KEY
     * AUTOINCREMENT is that _id. SQLiteDatabase.insert reports failure with -1 instead of
     * throwing, so this method turns it into an exception. For example, a second row with the same
     * COMMENT_ID in GROUP_DYNAMICS_COMMENT breaks its UNIQUE constraint, insert returns -1, and
     * the caller gets a SQLiteException that names the values and the table.
     */
    public final long insert(String table, ContentValues values) {
        // Starts at -1, the same value SQLiteDatabase.insert returns on failure.
        long ret = -1;
        SQLiteDatabase db = SportDatabaseHelper.this.getWritableDatabase();
        // No nullColumnHack is given, so an empty values set cannot form a row; it fails and is
        // reported the same way as a constraint error.
        ret = db.insert(table, null, values);
        if (ret < 0) {
            throw new SQLiteException("Unable to insert " + values + " for "
                    + table);
        }
        return ret;
    }

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers over the same
	 * file. Only the first call's ctx is used; later calls return the stored instance and ignore
	 * their argument.
	 */
	public static synchronized SportDatabaseHelper getInstance(Context ctx) {
        // The null check and the assignment both run under the class lock, so they happen as one
        // step.
        if (null == instance) {
            instance = new SportDatabaseHelper(ctx);
        }
        
        return instance;
    }

    /**
     * Runs once, when the file does not exist yet, inside a transaction that SQLiteOpenHelper
     * opens. If any statement throws, nothing is committed and the next open tries again. On
     * success the stored version becomes databaseVersion, so onUpgrade never runs for a new file,
     * which is why the tables here already carry the columns that later upgrade steps add.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
    	// USER_ID is UNIQUE, so a second row with the same non-null id fails, while SQLite allows
    	// any number of NULLs in it. The FOREIGN KEY names USER_EX, which is created just after.
    	// SQLite accepts a reference to a table that does not exist yet because the key is only
    	// checked when rows change.
    	db.execSQL("CREATE TABLE IF NOT EXISTS [USER] (" +
                "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "[USER_ID] VARCHAR(16)  UNIQUE NULL,"+
            "[EMAIL] VARCHAR(128)  NULL,"+
            "[ISEMAILVERIFY] VARCHAR(2)  NULL,"+
            "[MOBILE] VARCHAR(32)  NULL,"+
            "[ISMOBILEVERIFY] VARCHAR(2)  NULL,"+
            "[IDENTITY] VARCHAR(32)  NULL,"+
            "[NICKNAME] TEXT  NULL," +
            "[NAME] TEXT  NULL," +
            "[LOCALE] VARCHAR(32)  NULL," +
            "[BIRTHDAY] VARCHAR(32)  NULL," +
            "[SEX] VARCHAR(2)  NULL," +
            "[CITY] TEXT  NULL," +
            "[RESUME] TEXT  NULL," +
            "[ADDRESS] TEXT  NULL," +
            "[CREATETIME] VARCHAR(17)  NULL," +
            "[UPDATETIME] VARCHAR(17)  NULL," +
            "[TOKEN] TEXT  NULL,"+
            "[LASTLOGINTIME] VARCHAR(17)  NULL," +
            "HEIGHT text," +
            "WIDTH text," +
            "GOALVALUE text," +
            "GOALTYPE text," +
            "SPEAKING_INTERVAL text," +
            "IS_SPEAKING_ALERT number," +
            "DEVICE_CODE text," +
            "EXE_UPDATE_TIME TEXT," +
            "FOREIGN KEY (USER_ID) REFERENCES USER_EX (USER_ID) " +
        " )");

    	// USER_ID is UNIQUE here as well, so insert() throws for a repeated id; replacing a user's
    	// row needs update() rather than insert().
    	db.execSQL("CREATE TABLE IF NOT EXISTS [USER_EX] ("
                + "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID text UNIQUE,"
                + "SMALLHEADPICURL text "
                + ","
                + "HEADPICURL text,"
                + "CREATE_TIME date,"
                + "WALK_STEP_LENGTH text,"
                + "RUN_STEP_LENGTH text"
            + ")");
        
        //创建原有小红点功能的数据库表
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + "RED_DOT" + "] " +
            "("
                + "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID text,"
                + "BUSINESSTYPE INTEGER,"
                + "DOTTYPE INTEGER"
            + ")"
        );

        //创建sport_pedometer_day数据库表;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "sport_pedometer_day"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "user_id"
                + " TEXT," + "date" + " DATETIME," + "exercis_goal" + " TEXT,"
                + "exercis_goal_type" + " TEXT," + "steps" + " INTEGER,"
                + "distance" + " TEXT," + "calories" + " TEXT,"
                + "steps_pedometer" + " INTEGER," + "distance_pedometer"
                + " TEXT," + "calories_pedometer" + " TEXT,"
                + "data_flag" + " INTEGER, "
                + "device_app_type" + " TEXT, " + "update_time" + " TEXT,"
                //心率数量排名
                + "HEART_RATE_RANK" + " TEXT, "
                + "device_code" + " TEXT "
                + ");");
        //创建sport_pedometer_minute数据库表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + " " + "sport_pedometer_minute"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "create_time" + " DATETIME," + "end_time" + " DATETIME,"
                + "user_id" + " TEXT," + "device" + " TEXT," + "distance"
                + " TEXT," + "steps" + " INTEGER," + "calories" + " TEXT,"
                + "is_send" + " TEXT, "
                + "program_Id" + " TEXT, "
                + "eIndex" + " TEXT, "
                + "immediately" + " TEXT, "
                //	  最大运动心率
                + "HIGHEST_HEART_RATE" + " TEXT "
                + ");");

        //创建  EXERCISE_DEVICE_MIN 数据库表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + " " + "EXERCISE_DEVICE_MIN"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID" + " TEXT," + "device" + " TEXT," + "minute_time"
                + " TEXT," + "distance" + " TEXT," + "steps" + " INTEGER,"
                + "calories" + " TEXT," + "speed" + " TEXT,"
                + "heart_rate" + " TEXT," + "is_send" + " TEXT, "
                + "program_Id" + " TEXT, "
                + "eIndex" + " TEXT" + ");");

        //创建运动距离记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "SPORT_DISTANCE_RECORD"
                + "("
                + "TRACKID INTEGER NOT NULL, "
                + "SERVERID TEXT, "
                + "DISTANCE TEXT, "
                + "DISTANCE_TIME TEXT, "
                + "LONGANDLAT TEXT, "
                + "COMSUMINGTIMES TEXT, "
                + "IMPROVETIMES TEXT, "
                + "TYPE TEXT "
                + ")");
        //创建睡眠历史当天数据表
        db.execSQL
                ("CREATE TABLE IF NOT EXISTS "
                        + "SLEEP_HISTORY_DAY"
                        + "("
                        + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "USER_ID TEXT,"
                        + "CREATE_TIME DATETIME,"
                        + "SLEEP_TIME NUMBER,"//睡眠时间
                        + "EFFECTIVE_TIME NUMBER,"//有效睡眠
                        + "QUALITY_AVERAGE NUMBER,"//睡眠质量
                        + "WAKE_TIMES NUMBER, "//醒了多少次
                        + "START_TIME DATETIME, " // 开始时间
                        + "END_TIME DATETIME, " //结束时间
                        + "DEEP_TIME NUMBER,"//深睡次数
                        + "LIGHT_TIME NUMBER,"//浅睡次数
                        + "ACTIVE_TIME NUMBER," //清醒时间
                        + "device_app_type TEXT, "
                        + "update_time TEXT"
                        + ");");

        // QUALITY has integer affinity, while START_TIME and END_TIME are TEXT. Range filters or
        // ORDER BY on these times therefore compare strings and give time order only when every
        // value is written in the same fixed-width format.
        db.execSQL(" "
                + "CREATE TABLE IF NOT EXISTS SLEEP_HISTORY(" +
                " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " USER_ID TEXT," +
                " DEVICE_CODE TEXT," +
                " QUALITY INT," +
                " START_TIME TEXT," +
                " END_TIME TEXT," +
                " IS_SEND TEXT" +
                ")");

        //运动事件，对应次表包含一次运动事件的总值
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + "SPORT_RECORD" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "USER_ID TEXT, "
                + "START_TIME DATETIME, "//运动开始时间
                + "END_TIME DATETIME, "//结束时间
                + "LOCATION TEXT, "
                + "SPORT_TIME INTEGER, "//运动时间
                + "IS_SEND TEXT, "//是否上传到服务器
                + "STEPS INTEGER, "
                + "CALORIES TEXT, "//卡路里消耗
                + "DISTANCE TEXT, "//运动距离
                + "START_LOCATION TEXT, "//开始坐标
                + "END_LOCATION TEXT, " //结束时坐标
                + "LOCAL_TRACKER_PIC_PATH TEXT, "
                + "TRACKER_PIC_URL TEXT, "
                + "SERVER_ID TEXT, "
                + "EXERCISE_TYPE TEXT, "
                + "VALID_TYPE INTEGER, "
                + "IMMEDIATELY TEXT, "
                + "PROGRAMID TEXT, "
                + "MAX_HEART_RATE TEXT, "
                + "MIN_HEART_RATE TEXT, "
                + "WARMUP_TIMES TEXT, "
                + "FAT_BURNING_TIMES TEXT, "
                + "ENDURANCE_TIMES TEXT, "
                + "SPEED_TIMES TEXT, "
                + "OVERTOP_TIMES TEXT, "
                + "PAUSE_POINT TEXT "
                + ")");

        // Holds the same summary columns as SLEEP_HISTORY_DAY without device_app_type and
        // update_time. Columns declared NUMBER, DATETIME or a type name SQLite does not recognise
        // get NUMERIC affinity, so a value such as '480' written as text is stored as the integer
        // 480.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "SLEEP_SECTION_DAY"
                + "("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TXT,"
                + "CREATE_TIME DATETIME,"
                + "SLEEP_TIME NUMBER,"//睡眠时间
                + "EFFECTIVE_TIME NUMBER,"//有效睡眠
                + "QUALITY_AVERAGE NUMBER,"//睡眠质量
                + "WAKE_TIMES NUMBER, "//醒了多少次
                + "START_TIME DATETIME, "
                + "END_TIME DATETIME,"
                + "DEEP_TIME NUMBER,"//深睡次数
                + "LIGHT_TIME NUMBER,"//浅睡次数
                + "ACTIVE_TIME NUMBER" //清醒时间
                + ")");

        //运动点轨迹点表
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + "waypoints" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SEGMENT_ID INTEGER NOT NULL, "    // 所属轨迹id
                + "LATITUDE REAL NOT NULL, "         // 纬度
                + "LONGITUDE REAL NOT NULL, "         // 经度
                + "TIME INTEGER NOT NULL, "          // 时间
                + "SPEED REAL NOT NULL, "            // 速度
                + "ACCURACY REAL, "                  // 精度
                + "ALTITUDE REAL, "                  // 高度
                + "BEARING REAL"                     // 方向
                + ")");

        //数据表的创建		心率信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "sport_heartrate"
                + "("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "CREATE_TIME DATETIME,"
                + "HEART_TEST_TYPE TEXT,"
                + "IS_SEND TEXT,"
                + "USER_ID TEXT,"
                + "HEART_VALUE INTEGER,"
                + "HEART_RECORD TEXT, "
                + "HEART_SERVER_ID TEXT"
                + ")");

        // GROUP_ID has no UNIQUE constraint, so insert() can store the same group twice; nothing
        // in the schema keeps one row per group. LAST_MSG_OBJ is a BLOB and holds whatever bytes
        // the caller puts in ContentValues.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT ,"
                + "USER_ID TEXT ,"
                + "GROUP_NAME TEXT ,"
                + "GROUP_DESC TEXT ,"
                + "MEMBER_COUNT INTEGER ,"
                + "CREATOR_ID TEXT ,"
                + "MY_RANK INTEGER ,"
                + "LAST_SENDER_ID TEXT ," +
                "LAST_MESSAGE_TYPE INTEGER," +
                "IS_CREATOR INTEGER," +
                "IS_EXIT INTEGER," +
                "IS_DISMISS INTEGER," +
                "GROUP_PIC_URL TEXT," +
                "JOIN_AUTH INTEGER," +
                "NAME_AUTH INTEGER," +
                "UPDATE_TIME DATETIME," +
                "CREATE_TIME DATETIME," +
                "GROUP_CITY TEXT," +
                "GROUP_TAGLIST TEXT," +
                "JOINSTATUS INTEGER," +
                "GROUP_TYPE INTEGER," +
                "LAST_MSG_OBJ BLOB"
                + ")");

        // IS_READ is the only column in this schema with a DEFAULT, so a row inserted without it
        // reads 0 rather than NULL. The *_OBJ columns are BLOBs filled from byte arrays in
        // ContentValues.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "GROUP_DYNAMICS" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT,"
                + "DYNAMICS_ID TEXT,"
                + "DYNAMICS_DAY TEXT,"
                + "CONTENT TEXT,"
                + "MSG_TYPE INTEGER,"
                + "SENDER TEXT,"
                + "COMMENT_COUNT INTEGER,"
                + "PRAISE_COUNT INTEGER,"
                + "SENDER_OBJ BLOB,"
                + "SLEEP_DAY_OBJ BLOB,"
                + "SLEEP_DATA_OBJ BLOB,"
                + "TRACKER_OBJ BLOB,"
                + "EXERCISE_DAY_OBJ BLOB,"
                + "EXERCISE_DATA_OBJ BLOB,"
                + "MARK_PIC_OBJ BLOB,"
                + "IS_READ INTEGER DEFAULT 0," +
                "IS_SELF_PRAISED INTEGER," +
                "IS_SELF_COMMENETTED INTEGER," +
                "COMMECT_LIST_OBJ BLOB," +
                "PRAISE_LIST_OBJ BLOB," +
                "DEVICE_APP_TYPE TEXT," +
                "CREATE_TIME TEXT" +
                ")");

        // STEP is TEXT, so ORDER BY STEP sorts by characters: '900' comes after '1000'. POSITION
        // is INTEGER and sorts by number.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP_RANKING" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT ,"
                + "USER_ID TEXT ,"
                + "NICKNAME TEXT ,"
                + "DEVICE TEXT ,"
                + "HEAD_PIC TEXT ,"
                + "STEP TEXT ,"
                + "POSITION INTEGER ,"
                + "DEVICEAPPTYPE TEXT"
                + ")");

        // No column is UNIQUE, so repeated rows for the same GROUP_ID, USER_ID and DATE are all
        // kept. STEP is TEXT here too and sorts as a string.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP_SEVENDAYSEVENTRANKING" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT ,"
                + "USER_ID TEXT ,"
                + "DATE TEXT ,"
                + "STEP TEXT ,"
                + "POSITION INTEGER"
                + ")");

        //数据表创建小组成员表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP_MEMBER" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "GROUP_ID TEXT ,"
                + "USER_ID TEXT ,"
                + "HEAD_PIC_URL TEXT ,"
                + "SMALL_HEAD_PIC_URL TEXT ,"
                + "NICKNAME TEXT"
                + ")");

        //数据表创建排行榜评论表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP_RANK_COMMENT"
                + "("
                + "_id  INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",USER_ID TEXT"
                + ",SENDER_USER_ID TEXT"
                + ", SENDER_NICKNAME TEXT"
                + ",REPLY_RECEIVER TEXT"
                + ", RRECEIVER_NICKNAME TEXT"
                + ",CREATE_DATE DATETIME"
                + ",IS_READ TEXT"
                + ",POSITIVE TEXT"
                + ",COMMENT TEXT"
                + ",COMMENT_DATE DATETIME"
                + ",SENDER_HEAD_PIC TEXT"
                + ",COMMENT_ID TEXT UNIQUE"
                + " )");

        //数据表创建动态评论表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "GROUP_DYNAMICS_COMMENT"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",CREATE_DATE DATETIME"
                + ",GROUP_ID TEXT"
                + ",TREND_ID TEXT"
                + ",USER_ID TEXT"
                + ",IS_READ TEXT"
                + ",POSITIVE TEXT"
                + ",COMMENT TEXT"
                + ",COMMENT_DATE TEXT"
                + ",LOCATION TEXT"
                + ",SENDER_USER_ID TEXT"
                + ", HEAD_PIC_URL TEXT"
                + ",SENDER_NICKNAME TEXT"
                + ",ACCEPT_NICKNAME TEXT"
                + ",ACCEPT_USER_ID TEXT"
                + ",COMMENT_ID TEXT UNIQUE)");

        // TYPE NUMBER gets NUMERIC affinity. MEDAL_ID has no UNIQUE constraint, so the same medal
        // can be stored more than once for a user.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_MEDAL_RECORD"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",GET_TIME TEXT "
                + ",USER_ID TEXT"
                + ",MEDAL_NAME TEXT"
                + ",DESCRIPTION TEXT"
                + ",TYPE NUMBER"
                + ",MEDAL_ID TEXT"
                + ",THRESHOLD TEXT"
                + ",LARGE_URL TEXT"
                + ",SMALL_URL TEXT"
                + ")");

        // IS_READ is INTEGER and CREATE_TIME has NUMERIC affinity. MSG_ID is not UNIQUE, so
        // nothing in the schema stops the same message from being stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "SPORT_MESSAGE" + " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "USER_ID TEXT," +
                " MSG_ID TEXT," +
                " MSG_TYPE TEXT," +
                " SENDER TEXT," +
                " GROUP_ID TEXT," +
                " GROUP_MSG_ID TEXT," +
                " GROUP_MSG_CMT_ID TEXT," +
                " USER_CMT_ID TEXT," +
                " LOCAL_GENERATE_MSG TEXT," +
                " IS_READ INTEGER," +
                " CREATE_TIME DATETIME," +
                " SENDER_NICKNAME TEXT," +
                "SENDER_HEAD_PIC_URL TEXT," +
                "WEEKLY_REPORT_TIME TEXT," +
                " IS_SEND_SUCCESS TEXT " +
                " )");

        // Each row carries one TAG_NAME for a USER_ID and GROUP_ID pair, so a group with several
        // tags takes several rows; no constraint links these ids to SPORT_GROUP.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_GROUP_TAG" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT ,"
                + "GROUP_ID TEXT ,"
                + "TAG_NAME TEXT"
                + ")");

        //微动圈功能指引表
        db.execSQL(" " +
                "CREATE TABLE IF NOT EXISTS " + "SPORT_FUNC_GUIDE" + " ( " +
                "TYPE INTEGER, " +
                "DESC TEXT " +
                " ) ");
        // Seeds the six guide rows, TYPE 1 to 6, with their description texts. The seeding runs
        // only from onCreate, so it happens once per file. TYPE is not UNIQUE, so running these
        // inserts again on an existing table would add a second copy of each row.
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" + " " +
                " VALUES (1, '初次进入页面')");
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" +
                " VALUES (2, '已有两天数据后进入')");
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" +
                " VALUES (3, '已有一条运动记录后进入')");
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" +
                " VALUES (4, '运动完分享')");
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" +
                " VALUES (5, '运动完提示注册登录')");
        // A new guide type needs an insert here and, for files that already exist, an insert in a
        // new onUpgrade step, because onCreate never runs again for them.
        db.execSQL("INSERT INTO " + "SPORT_FUNC_GUIDE" +
                " VALUES (6, '启动新功能引导界面')");

        //微动圈轨迹点详细数据表
        db.execSQL(" CREATE TABLE IF NOT EXISTS " + "SPORT_RECORD_MIN" + "( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SPORT_RECORD_ID INTEGER NOT NULL, "    // 所属轨迹的SPORT_RECORD的id
                + "USER_ID TEXT, "
                + "SERVIER_ID TEXT, "
                + "TIME TEXT, "                  // 时间
                + "SPEED TEXT, "              // 速度
                + "TRACK TEXT, "				 // 坐标
                + "DISTANCE TEXT, "   //距离
                + "CALORIES TEXT, " //卡路里
                + "STEPS INTEGER,"
                + "EXERCISETYPE TEXT, "
                + "AVG_ELEVATION TEXT, " //平均海拔
                + "ALTITUDE TEXT, "      //高度原始数据
                + "PACE TEXT, "       //配速
                + "TASK_INDEX INTEGER, " //任务的第几组数据
                + "DURATION INTEGER, "
                + "HEART_RATE TEXT, "
                + "MAX_HEART_RATE TEXT, "
                + "MIN_HEART_RATE TEXT "
                + ")");


        //时间线消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "TIME_LINE_MSG" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "MSG_ID TEXT,"//消息ID
                + "TIME TEXT,"//时间
                + "MSG_FROM TEXT,"//消息来源
                + "TYPE TEXT,"//消息类型
                + "MSG_INDEX TEXT," //位置
                + "TITLE TEXT,"  //标题
                + "PIC_URLS TEXT,"//照片地址
                + "TEXT TEXT,"//消息内容
                + "DIRECT_URL TEXT,"
                + "FILE_URL TEXT,"
                + "USER_ID TEXT"
                + ")");

        // One of the seven plan tables that the version 4 upgrade step empties. SERVER_ID is not
        // UNIQUE, so the same server id can be inserted more than once.
        db.execSQL("CREATE TABLE  IF NOT EXISTS " + "EXERCISE_PROGRAM" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT,"
                + " SERVER_ID TEXT,"
                + "NAME TEXT,"
                + "DESC TEXT,"
                + "TYPE TEXT,"
                + "ATTENTIOIN TEXT,"
                + "TEXT_LABELS TEXT, "
                + "CONLABELS TEXT, "
                + "DURATION TEXT, "
                + "EXE_NAME TEXT, "
                + "IS_REC TEXT, "
                + "ICON_URL TEXT, "
                + "CREATE_TIME TEXT, "
                + "SCHEDULE_DESCRIPTION TEXT,"
                + "DEVICE_APP_TYPE TEXT,"
                + "EXERCISE_STATUS TEXT "
                + ")");

        // Shares most columns with EXERCISE_PROGRAM. It lacks IS_REC and CREATE_TIME, and adds
        // STATUS, START_DATE, END_DATE, EXECUTE_TIMES, COMPLETE_TIMES and PROGRAM_ID. The version
        // 3 step adds six of its columns to older files.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "MY_EXERCISE_PROGRAM" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT,"
                + " SERVER_ID TEXT,"
                + "NAME TEXT,"
                + "DESC TEXT,"
                + "ATTENTIOIN TEXT,"
                + "TYPE TEXT,"
                + "TEXT_LABELS TEXT,"
                + "CONLABELS TEXT, "
                + "DURATION TEXT, "
                + "EXE_NAME TEXT, "
                + "ICON_URL TEXT, "
                + "STATUS TEXT, "
                + "START_DATE DATE,"
                + "END_DATE DATE, "
                + "SCHEDULE_DESCRIPTION TEXT,"
                + "EXECUTE_TIMES INTEGER,"
                + "COMPLETE_TIMES INTEGER,"
                + "DEVICE_APP_TYPE TEXT,"
                + "EXERCISE_STATUS TEXT,"
                + "PROGRAM_ID TEXT"
                + ")");

        // EXERCISE_TASK_COMPLETION_STATUS repeats each column here and adds DATE, GOAL_INDEX,
        // IS_COMPLETED, PERCENT, COMPLETED_DATA and DEVICE_REALTIME_MODE. A DAY_PLAN row's values
        // therefore fit that table once those extra fields are added. E_INDEX, S_INDEX and D_INDEX
        // are TEXT and sort as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "DAY_PLAN" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT, "
                + "EXERCISE_PROGRAM_ID TEXT,"
                + "E_INDEX TEXT,"
                + "S_INDEX TEXT,"
                + "D_INDEX TEXT,"
                + "EXCERCISE_NAME TEXT,"
                + "EXERCISE_TYPE TEXT,"
                + "RECORD_TYPE TEXT, "
                + "EXERCISE_GOAL TEXT,"
                + "EXERCISE_GOAL_TYPE TEXT, "
                + "EXERCISE_START_TIME TEXT, "
                + "EXERCISE_END_TIME TEXT, "
                + "COUNTER_ID TEXT"
                + ")");

        // Tied to a program only through the PROGRAM_ID text column, with no foreign key, so
        // deleting a program leaves its creator rows in place unless they are deleted as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "PROGRAM_CREATOR" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT, "
                + "PROGRAM_ID TEXT,"
                + "ORG_NAME TEXT,"
                + "CREATOR TEXT,"
                + "TYPE TEXT,"
                + "HEADURL TEXT "
                + ")");

        // MIN and MAX are TEXT, so comparing them in SQL compares strings: '9' is greater than
        // '10'. Numeric range checks need a CAST in the query or a parse in code.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "RECOMMEND_VALUE" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT, "
                + "TYPE TEXT,"
                + "VALUE TEXT,"
                + "MIN TEXT,"
                + "MAX TEXT "
                + ")");

        // Same VALUE, MIN and MAX layout as RECOMMEND_VALUE, plus PROGRAM_ID; both tables are
        // emptied by the version 4 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "CONDITIONS" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT, "
                + "PROGRAM_ID TEXT,"
                + "TYPE TEXT,"
                + "VALUE TEXT,"
                + "MIN TEXT,"
                + "MAX TEXT "
                + ")");

        // This definition must stay identical to the one created in the version 2 upgrade, with
        // the column that the version 8 upgrade adds.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "EXERCISE_TASK_COMPLETION_STATUS" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "USER_ID TEXT, "
                + "DATE INTEGER, "
                + "EXERCISE_PROGRAM_ID TEXT,"
                + "E_INDEX TEXT,"
                + "S_INDEX TEXT,"
                + "D_INDEX TEXT,"
                + "EXCERCISE_NAME TEXT,"
                + "EXERCISE_TYPE TEXT,"
                + "RECORD_TYPE TEXT, "
                + "EXERCISE_GOAL TEXT,"
                + "EXERCISE_GOAL_TYPE TEXT, "
                + "EXERCISE_START_TIME TEXT, "
                + "EXERCISE_END_TIME TEXT, "
                + "COUNTER_ID TEXT, "
                + "GOAL_INDEX INTEGER,"
                + "IS_COMPLETED INTEGER,"
                + "PERCENT INTEGER,"
                + "COMPLETED_DATA TEXT, "
                + "DEVICE_REALTIME_MODE INTEGER "
                + ")");

        // The version 5 upgrade step creates this table with the same columns, so the two
        // definitions must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "SPORT_TRACK_PIC" + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "SERVICE_TRACK_ID TEXT,"
                + "TRACK_PIC_PATH TEXT,"
                + "USER_ID TEXT"
                + ")");

        //心率分析数据结果表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "HEART_RATE_FEATURE" + "(" +
                "USER_ID TEXT, " +
                "DATE TEXT, " +
                "DEVICE_CODE TEXT, " +
                "MAX_HEART_RATE TEXT, " +
                "MIN_HEART_RATE TEXT, " +
                "WARMUP_TIMES TEXT, " +
                "FAT_BURNING_TIMES TEXT, " +
                "ENDURANCE_TIMES TEXT, " +
                "SPEED_TIMES TEXT, " +
                "OVERTOP_TIMES TEXT, " +
                "DEVICE_AVG_STEP_SPEED TEXT " +
                ")");
    }

    /**
     * The if blocks are not chained with else. A file at version 5 runs the steps for 6, 7 and 8
     * in that order, and a file at version 1 runs all seven. newVersion is not read; the steps end
     * at 8 because databaseVersion is 8. SQLiteOpenHelper runs this method in a transaction and
     * stores the new version only when it returns normally.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement goes through execSafely, which catches SQLException. A failed statement
        // therefore does not stop later ones, the file is still marked version 8 afterwards, and a
        // statement that failed is not tried again on a later open.
        if(oldVersion < 2){
            Logger.e("DBHelper", "upgradeDatabaseToVersion2");
            // Created without DEVICE_REALTIME_MODE; the version 8 step adds it, so a file that
            // starts at version 1 ends up with the same columns that onCreate builds.
            execSafely(db, "CREATE TABLE IF NOT EXISTS " + "EXERCISE_TASK_COMPLETION_STATUS" + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "USER_ID TEXT, "
                    + "DATE INTEGER, "
                    + "EXERCISE_PROGRAM_ID TEXT,"
                    + "E_INDEX TEXT,"
                    + "S_INDEX TEXT,"
                    + "D_INDEX TEXT,"
                    + "EXCERCISE_NAME TEXT,"
                    + "EXERCISE_TYPE TEXT,"
                    + "RECORD_TYPE TEXT, "
                    + "EXERCISE_GOAL TEXT,"
                    + "EXERCISE_GOAL_TYPE TEXT, "
                    + "EXERCISE_START_TIME TEXT, "
                    + "EXERCISE_END_TIME TEXT, "
                    + "COUNTER_ID TEXT, "
                    + "GOAL_INDEX INTEGER,"
                    + "IS_COMPLETED INTEGER,"
                    + "PERCENT INTEGER,"
                    + "COMPLETED_DATA TEXT "
                    + ")");
        }

        if(oldVersion < 3){
            Logger.e("DBHelper", "upgradeDatabaseToVersion3");
            // Each ALTER appends one column to the end of the table. If the column already exists,
            // SQLite rejects the statement with a duplicate column error, which execSafely catches
            // before the next line runs.
            execSafely(db, "ALTER TABLE " + "SPORT_RECORD_MIN" + " ADD AVG_ELEVATION TEXT ");
            execSafely(db, "ALTER TABLE " + "SPORT_RECORD_MIN" + " ADD ALTITUDE TEXT ");
            execSafely(db, "ALTER TABLE " + "SPORT_RECORD_MIN" + " ADD PACE TEXT ");
            execSafely(db, "ALTER TABLE " + "SPORT_RECORD_MIN" + " ADD TASK_INDEX INTEGER ");

            execSafely(db, "ALTER TABLE "+"SPORT_RECORD"+" ADD EXERCISE_TYPE TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD VALID_TYPE INTEGER ");
            execSafely(db, "ALTER TABLE SPORT_RECORD ADD IMMEDIATELY TEXT ");
            execSafely(db, "ALTER TABLE SPORT_RECORD ADD PROGRAMID TEXT ");

            execSafely(db, "ALTER TABLE sport_pedometer_minute ADD program_Id TEXT ");
            execSafely(db, "ALTER TABLE sport_pedometer_minute ADD eIndex TEXT ");
            execSafely(db, "ALTER TABLE sport_pedometer_minute ADD immediately TEXT ");

            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD SCHEDULE_DESCRIPTION TEXT ");
            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD EXECUTE_TIMES INTEGER ");
            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD COMPLETE_TIMES INTEGER ");
            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD DEVICE_APP_TYPE TEXT ");
            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD EXERCISE_STATUS TEXT ");
            execSafely(db, "ALTER TABLE MY_EXERCISE_PROGRAM ADD PROGRAM_ID TEXT ");

            // Adds the column that onCreate lists last among USER's columns, just before the
            // foreign key clause.
            execSafely(db, "ALTER TABLE USER ADD EXE_UPDATE_TIME TEXT ");

            execSafely(db, "ALTER TABLE EXERCISE_PROGRAM ADD SCHEDULE_DESCRIPTION TEXT ");
            execSafely(db, "ALTER TABLE EXERCISE_PROGRAM ADD DEVICE_APP_TYPE TEXT ");
            execSafely(db, "ALTER TABLE EXERCISE_PROGRAM ADD EXERCISE_STATUS TEXT ");
        }

        //清空运动计划相关的数据
        if(oldVersion < 4){
            Logger.e("DBHelper", "upgradeDatabaseToVersion4");
            // Removes every row but keeps each table and its columns, including those the version
            // 3 step just added.
            execSafely(db,"DELETE FROM " + "EXERCISE_PROGRAM");
            execSafely(db,"DELETE FROM " + "MY_EXERCISE_PROGRAM");
            execSafely(db,"DELETE FROM " + "DAY_PLAN");
            execSafely(db,"DELETE FROM " + "PROGRAM_CREATOR");
            execSafely(db,"DELETE FROM " + "RECOMMEND_VALUE");
            execSafely(db,"DELETE FROM " + "CONDITIONS");
            // For a file at version 1, the version 2 step created this table moments earlier, so
            // it is empty here. The order of the blocks matters: without that earlier step this
            // delete would fail on a missing table, and execSafely would catch the error.
            execSafely(db, "DELETE FROM " + "EXERCISE_TASK_COMPLETION_STATUS");
        }

        //增加轨迹图片的数据库表
        if(oldVersion < 5){
            // IF NOT EXISTS makes this a no-op when the table is already present.
            execSafely(db, "CREATE TABLE IF NOT EXISTS " + "SPORT_TRACK_PIC" + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "SERVICE_TRACK_ID TEXT,"
                    + "TRACK_PIC_PATH TEXT,"
                    + "USER_ID TEXT"
                    + ")");
        }

        if( oldVersion < 6){
            Logger.e("DBHelper", "upgradeDatabaseToVersion6");
            // DROP TABLE without IF EXISTS fails with "no such table" when EXERCISE_COMPLETION is
            // absent; execSafely catches that, and the rest of the step still runs.
            execSafely(db, "DROP TABLE EXERCISE_COMPLETION");

            //创建  EXERCISE_DEVICE_MIN 数据库表
            execSafely(db, "CREATE TABLE IF NOT EXISTS "
                            + " " + "EXERCISE_DEVICE_MIN"
                            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "USER_ID" + " TEXT," + "device" + " TEXT," + "minute_time"
                            + " TEXT," + "distance" + " TEXT," + "steps" + " INTEGER,"
                            + "calories" + " TEXT," + "speed" + " TEXT,"
                            + "heart_rate" + " TEXT," + "is_send" + " TEXT, "
                            + "program_Id" + " TEXT, "
                            + "eIndex" + " TEXT" + ");");

            // The version 6 step mixes new tables with new columns. Each statement stands alone,
            // so one failure leaves the others applied.
            execSafely(db, "ALTER TABLE SPORT_RECORD_MIN ADD DURATION INTEGER ");

            execSafely(db, "ALTER TABLE sport_pedometer_minute ADD HIGHEST_HEART_RATE TEXT ");

            //心率分析数据结果表
            execSafely(db, "CREATE TABLE IF NOT EXISTS " + "HEART_RATE_FEATURE" + "(" +
                            "USER_ID TEXT, " +
                            "DATE TEXT, " +
                            "DEVICE_CODE TEXT, " +
                            "MAX_HEART_RATE TEXT, " +
                            "MIN_HEART_RATE TEXT, " +
                            "WARMUP_TIMES TEXT, " +
                            "FAT_BURNING_TIMES TEXT, " +
                            "ENDURANCE_TIMES TEXT, " +
                            "SPEED_TIMES TEXT, " +
                            "OVERTOP_TIMES TEXT, " +
                            "DEVICE_AVG_STEP_SPEED TEXT " +
                            ")");

            // Adds the two columns that onCreate lists last in sport_pedometer_day.
            execSafely(db, "ALTER TABLE "+"sport_pedometer_day"+" ADD HEART_RATE_RANK TEXT ");

            execSafely(db, "ALTER TABLE "+"sport_pedometer_day"+" ADD device_code TEXT");

            // 数据库升级数据库增添字段

            execSafely(db, "ALTER TABLE SPORT_RECORD_MIN ADD HEART_RATE TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD_MIN ADD MAX_HEART_RATE TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD_MIN ADD MIN_HEART_RATE TEXT ");

            // This and the next six statements give SPORT_RECORD the heart-rate columns that
            // HEART_RATE_FEATURE also holds, apart from DEVICE_AVG_STEP_SPEED.
            execSafely(db, "ALTER TABLE SPORT_RECORD ADD MAX_HEART_RATE TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD MIN_HEART_RATE TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD WARMUP_TIMES TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD FAT_BURNING_TIMES TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD ENDURANCE_TIMES TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD SPEED_TIMES TEXT ");

            execSafely(db, "ALTER TABLE SPORT_RECORD ADD OVERTOP_TIMES TEXT ");
        }

        // SPORT_DISTANCE_RECORD has no _id column. SQLite still gives each row an implicit rowid,
        // and insert() returns that value.
        if(oldVersion < 7){
            Logger.e("DBHelper", "upgradeDatabaseToVersion7");
            //数据表的创建	有效轨迹记录表
            execSafely(db, "CREATE TABLE IF NOT EXISTS " + "SPORT_DISTANCE_RECORD" + "("
                            + "TRACKID INTEGER NOT NULL, "
                            + "SERVERID TEXT, "
                            + "DISTANCE TEXT, "
                            + "DISTANCE_TIME TEXT, "
                            + "LONGANDLAT TEXT, "
                            + "COMSUMINGTIMES TEXT, "
                            + "IMPROVETIMES TEXT, "
                            + "TYPE TEXT "
                            + ")"
            );
        }
        // Step for the current databaseVersion. A version 9 change goes in a new block after this
        // one, so that files already at 8 skip every block above it.
        if(oldVersion<8){
            Logger.e("DBHelper", "upgradeDatabaseToVersion8");
            // PAUSE_POINT is also the last SPORT_RECORD column in onCreate, which matches where
            // ALTER TABLE appends it.
            execSafely(db, "ALTER TABLE "+"SPORT_RECORD"+" ADD PAUSE_POINT TEXT ");
            execSafely(db, "ALTER TABLE EXERCISE_TASK_COMPLETION_STATUS ADD DEVICE_REALTIME_MODE INTEGER ");
        }
    }

    /**
     * ALTER TABLE方法不支持IF NOT EXIST语句，失败时只记录异常
     */
    private static void execSafely(SQLiteDatabase db, String sql){
        // Wraps every upgrade statement, not only ALTER TABLE: CREATE, DELETE and DROP failures
        // are caught the same way. Only android.database.SQLException and its subclasses, such as
        // SQLiteException, are caught. Any other exception leaves onUpgrade and rolls back its
        // transaction, so the stored version stays unchanged.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {

            Logger.printException("DBHelper",e);
        }
    }

}
