/*
 * Reads and deletes function-guide rows through the application's ContentResolver, choosing rows
 * by their TYPE column. The constructor fetches the resolver once, so an instance can only be
 * built after the application object and its context exist. Both methods log and swallow
 * exceptions. A failed query gives null and a failed delete gives 0, so callers cannot tell an
 * error from a missing row.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.SportProvider;
import com.lorsarex.sports.model.guide.FunctionGuide;

/**
 * FunctionGuideDB数据库操作Dao类。
 */
public final class FunctionGuideDao {

    /**
     * Shared instance that FunctionGuideManager's constructor creates on first use; this class
     * never assigns it itself.
     */
    static FunctionGuideDao instance;
    /**
     * 应用程序的ContentResolver对象。
     */
    private ContentResolver resolver;

    FunctionGuideDao() {
        resolver = SportApplication.getInstance().getContext().getContentResolver();
    }

    /**
     * 根据功能引导蒙层类型query
     *
     * @param type 功能引导蒙层类型
     * @return FunctionGuide，未找到或出错时为null
     */
    public final FunctionGuide queryFunctionGuide(String type) {
        FunctionGuide fGuide = new FunctionGuide();
        Cursor dcursor = null;

        String selection = "TYPE = ? ";
        String[] selectionArgs = {type};
        try {
            dcursor = resolver.query(SportProvider.FUNCTION_GUIDE_URI, null, selection,
                    selectionArgs, null);
            // Only the first matching row is read: column 0 becomes the int type and column 1 the
            // description.
            if (dcursor != null && dcursor.moveToNext()) {
                fGuide.type = dcursor.getInt(0);
                fGuide.desc = dcursor.getString(1);
                return fGuide;
            }
        } catch (Exception e) {
            Logger.logException("FunctionGuideDBManager", e);
        } finally {
            if (dcursor != null) {
                dcursor.close();
            }
        }

        // Reached both when no row matched and after a logged exception.
        return null;
    }

    /**
     * 根据功能引导蒙层类型删除记录
     *
     * @param type 功能引导蒙层类型
     * @return 删除的行数，出错时为0
     */
    public final int deleteFunctionGuide(String type) {
        try {
            String selection = "TYPE = ? ";

            String[] selectionArgs = {type};

            return resolver.delete(SportProvider.FUNCTION_GUIDE_URI, selection,
                    selectionArgs);
        } catch (Exception e) {
            Logger.logException("FunctionGuideDBManager", e);
        }
        return 0;
    }

}
