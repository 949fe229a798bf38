/*
 * Lazily created singleton that forwards function-guide queries and deletions to the shared
 * FunctionGuideDao instance, creating that DAO the first time a manager is built.
 */
package unnamed;

import com.lorsarex.sports.model.guide.FunctionGuide;

/**
 * Function guide Manager
 */
public final class FunctionGuideManager {

    private static FunctionGuideManager instance;
    public FunctionGuideDao dao;

    public static FunctionGuideManager getInstance() {
        if (instance == null) {
          instance = new FunctionGuideManager();
        }
        return instance;
    }

    private FunctionGuideManager() {
        // Reuses FunctionGuideDao.instance when it is already set, so this manager and any other
        // code reading that field share one DAO and one resolver.
        if (FunctionGuideDao.instance == null) {
          FunctionGuideDao.instance = new FunctionGuideDao();
        }
        dao = FunctionGuideDao.instance;

    }

    /**
     * 根据功能引导蒙层类型查询记录(记录存在表示该引导尚未显示过)
     *
     * @param type 功能引导蒙层类型
     * @return FunctionGuide，未找到时为null
     */
    public final FunctionGuide queryFunctionGuide(String type) {
        // Returns null both when no row has this type and when the query failed.
        return dao.queryFunctionGuide(type);
    }

    /**
     * 根据功能引导蒙层类型删除记录
     *
     * @param type 功能引导蒙层类型
     * @return 删除的行数
     */
    public final int deleteFunctionGuide(String type) {
        return dao.deleteFunctionGuide(type);
    }



}
