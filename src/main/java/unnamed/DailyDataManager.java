package unnamed;

/**
 * 每日数据管理：启动页用它判断应用是否第一次启动.
 */
public final class DailyDataManager {

    private static DailyDataManager instance;

    /** 启动配置 */
    public final LaunchConfig config = new LaunchConfig();

    private DailyDataManager() {
    }

    public static synchronized DailyDataManager getInstance() {
        if (instance == null) {
            instance = new DailyDataManager();
        }
        return instance;
    }

    /**
     * 启动配置，记录应用是否已经启动过.
     */
    public static final class LaunchConfig {

        private static final String KEY_LAUNCHED = "pref_app_launched";

        /**
         * 是否第一次启动；第一次询问后即记下已启动，以后返回false.
         */
        public boolean isFirstLaunch() {
            PreferenceHelper.getInstance();
            boolean first = !PreferenceHelper.getBoolean(KEY_LAUNCHED, false);
            if (first) {
                PreferenceHelper.putBoolean(KEY_LAUNCHED, true);
            }
            return first;
        }
    }
}
