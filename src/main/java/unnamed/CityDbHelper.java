package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 城市数据库：随应用发布在assets里（表city：_id, pinyin, name），第一次使用时复制到应用的数据库目录
 */
public final class CityDbHelper extends SQLiteOpenHelper {

  /** 数据库目录（应用的数据库目录，创建第一个实例时确定） */
  public static String DB_PATH = "/data/data/com.lorsarex.sports/databases/";
  /** 数据库文件名，也是assets里的文件名 */
  public static final String DB_NAME = "city.db";

  private final Context context;

  public CityDbHelper(Context context) {
    super(context, DB_NAME, null, 1);
    this.context = context;
    DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
  }

  /**
   * 数据库文件是否已经复制到数据库目录
   */
  public static boolean databaseExists() {
    SQLiteDatabase db = null;
    try {
      db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
      android.database.Cursor cursor = db.rawQuery("select count(*) from city", null);
      boolean filled = cursor.moveToFirst() && cursor.getInt(0) > 0;
      cursor.close();
      return filled;
    } catch (Exception e) {
      return false;
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }

  /**
   * 把assets里的城市数据库复制到数据库目录
   */
  public void createDatabase() throws IOException {
    InputStream in = context.getAssets().open(DB_NAME);
    OutputStream out = new FileOutputStream(DB_PATH + DB_NAME);
    try {
      byte[] buffer = new byte[8192];
      int length;
      while ((length = in.read(buffer)) > 0) {
        out.write(buffer, 0, length);
      }
      out.flush();
    } finally {
      out.close();
      in.close();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // 表结构随数据库文件一起发布
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // 只读数据，没有升级
  }
}
