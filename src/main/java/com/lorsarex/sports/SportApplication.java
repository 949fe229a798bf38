/*
 * Sets up the app process and then serves as a process-wide holder of the current user and session
 * data. On creation it stores itself as the singleton, creates the working directories, builds and
 * installs the image loader configuration, and loads a shared font. It then starts sharing,
 * logging, crash handling, the saved user and the background service managers. The static
 * accessors all dereference the instance field, so they need onCreate to have run first.
 * Foreground changes come back through onAppForegroundStateChanged, which this instance registers
 * for during onCreate.
 */
package com.lorsarex.sports;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.frontia.FrontiaApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.group.HotGroup;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.utils.AppForegroundStateManager;
import com.lorsarex.sports.utils.AppForegroundStateManager.AppForegroundState;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AppPaths;
import unnamed.CrashHandler;
import unnamed.UserDataList;
import unnamed.ExerciseBusiness;
import unnamed.ExerciseServiceManager;
import unnamed.ForegroundStateListener;
import unnamed.GroupMessageManager;
import unnamed.GroupMsgManager;
import unnamed.GroupSyncManager;
import unnamed.HeartRateSyncManager;
import unnamed.ImageLoaderLog;
import unnamed.ReferenceHelper;
import unnamed.NetworkChecker;
import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsBuilder;
import unnamed.ImageLoader;
import unnamed.LoaderConfig;
import unnamed.LoaderConfigBuilder;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.MsgReminder;
import unnamed.PlanManager;
import unnamed.PreferenceHelper;
import unnamed.SyncBusiness;
import unnamed.UserBusiness;
import unnamed.UserDao;
import unnamed.UserInfoMigrator;
import unnamed.SummaryUploader;

/**
 * 全局Application
 */
public class SportApplication extends FrontiaApplication implements ForegroundStateListener {

    /** 应用全局上下文环境. */
    private Context context;

    /**
     * Current user; logged-in state and the face image paths are derived from its token and userID
     * fields.
     */
    private User user;

    private UserDataList sessionInfo;

    /**
     * Assigned at the start of onCreate; every static accessor below reads through it, so calling
     * them before that throws a NullPointerException.
     */
    private static SportApplication instance;

    /**
     * Static so the font asset is parsed once per process and shared by all callers of
     * getTypeface.
     */
    private static Typeface typeface;

    public List<HotGroup> hotGroups = new ArrayList<HotGroup>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before anything else, because the next steps call getInstance() and may
        // reach the static accessors.
        instance = this;

        context = getApplicationContext();

        // 初始化本地日志配置
        Logger.init();

        UserInfoMigrator.migrateUserInfo(getInstance().getApplicationContext());

        // Each working directory is created only when missing; mkdirs also builds any absent
        // parent directories.
        File tempPath = new File(AppPaths.TEMP_PATH);
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
        File imagePath = new File(AppPaths.IMAGE_PATH);
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File tempImagePath = new File(AppPaths.TEMP_IMAGE_PATH);
        if (!tempImagePath.exists()) {
            tempImagePath.mkdirs();
        }
        File logPath = new File(AppPaths.LOG_PATH);
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

        /** 初始化图像存储目录.  */
        // 配置DisplayImageOptions
        DisplayOptionsBuilder displayBuilder = new DisplayOptionsBuilder();
        displayBuilder.cacheInMemory = true;
        displayBuilder.cacheOnDisk = true;
        DisplayImageOptions defaultDisplayImageOptions = displayBuilder.build();
        // 配置LoaderConfig
        File cacheDir = null;
        // External storage is used only when it is mounted and the network checker allows it;
        // otherwise cacheDir stays null.
        if ("mounted".equals(Environment.getExternalStorageState()) && NetworkChecker.canUseExternalStorage(context)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/foyo/sports//image_cache/");
        }
        // && binds tighter than ||, so the app's internal cache directory is used when no external
        // path was chosen, or when the path is missing and mkdirs fails; an existing external
        // directory is kept.
        if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = context.getCacheDir();
        }
        LoaderConfigBuilder builder = new LoaderConfigBuilder(context);
        if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
            ImageLoaderLog.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.threadPriority = 4;
        if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
            ImageLoaderLog.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.threadPoolSize = 3;
        builder.denyCacheImageMultipleSizesInMemory = true;
        if (builder.taskExecutor != null || builder.taskExecutorForCachedImages != null) {
            ImageLoaderLog.warn("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        builder.tasksProcessingType = QueueProcessingType.FIFO;
        LruMemoryCache memoryCache = new LruMemoryCache(4 * 1024 * 1024);
        if (builder.memoryCacheSize != 0) {
            ImageLoaderLog.warn("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        builder.memoryCache = memoryCache;
        // Disk cache without a size or file count limit, rooted at the directory chosen above.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(cacheDir);
        // Warns because an explicit disk cache makes any size, count or file name settings on the
        // builder ineffective.
        if (builder.diskCacheSize > 0L || builder.diskCacheFileCount > 0) {
            ImageLoaderLog.warn("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (builder.diskCacheFileNameGenerator != null) {
            ImageLoaderLog.warn("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        builder.diskCache = diskCache;
        builder.defaultDisplayImageOptions = defaultDisplayImageOptions;
        // 未设置的配置项使用默认值
        if (builder.taskExecutor == null) {
            builder.taskExecutor = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
        } else {
            builder.customExecutor = true;
        }
        if (builder.taskExecutorForCachedImages == null) {
            builder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(builder.threadPoolSize, builder.threadPriority, builder.tasksProcessingType);
        } else {
            builder.customExecutorForCachedImages = true;
        }
        if (builder.diskCache == null) {
            if (builder.diskCacheFileNameGenerator == null) {
                builder.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
            }
            builder.diskCache = DefaultConfigurationFactory.createDiskCache(builder.context, builder.diskCacheFileNameGenerator, builder.diskCacheSize, builder.diskCacheFileCount);
        }
        if (builder.memoryCache == null) {
            int memoryCacheSize = builder.memoryCacheSize;
            if (memoryCacheSize == 0) {
                // Fallback memory budget is one eighth of the maximum heap, e.g. a 256 MB heap
                // gives 32 MB.
                memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);
            }
            builder.memoryCache = new LruMemoryCache(memoryCacheSize);
        }
        if (builder.denyCacheImageMultipleSizesInMemory) {
            builder.memoryCache = new FuzzyKeyMemoryCache(builder.memoryCache, new ReferenceHelper());
        }
        if (builder.downloader == null) {
            builder.downloader = new BaseImageDownloader(builder.context);
        }
        if (builder.decoder == null) {
            builder.decoder = new BaseImageDecoder(builder.writeLogs);
        }
        if (builder.defaultDisplayImageOptions == null) {
            builder.defaultDisplayImageOptions = new DisplayOptionsBuilder().build();
        }
        // The configuration is built only after every default above is filled in, then installed
        // once into the loader singleton.
        LoaderConfig loaderConfig = new LoaderConfig(builder);
        ImageLoader.getInstance().init(loaderConfig);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "fzzy_gbk.ttf");
        }

        ShareSDK.initSDK(context);

        // 注册当App进入前台和后台时的监听
        AppForegroundStateManager.getInstance().listeners.add(this);

        // 初始化App的Context上下文注入工具类
        AppContextHolder appContextHolder = AppContextHolder.getInstance();
        appContextHolder.context = getApplicationContext();
        // The flag is set only after the context is stored, so the holder is never marked
        // initialized without a context.
        appContextHolder.initialized = true;

        // 读取log4andriod的配置
        PropertyConfigurator.getConfigurator(this.context).configure();

        // 启动时尝试读取上次登录的用户信息到内存中
        try {
            UserBusiness.getInstance().restoreLocalUser();
        } catch (ExecWithErrorCode e) {
            Logger.logException("SportApplication", e);
        }

        // The previous default handler is saved in the crash handler before it is replaced, so it
        // stays reachable afterwards.
        final CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = getApplicationContext();
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // 服务类单实例对象的初始化
        ExerciseBusiness.getInstance().bindCoreService();
        SyncBusiness.getInstance().bindCoreService();
        SummaryUploader.getInstance().bindCoreService();
        GroupSyncManager.getInstance().bindCoreService();
        HeartRateSyncManager.getInstance().bindCoreService();
        GroupMsgManager.getInstance().bindCoreService();
        DeviceBusiness.getInstance().init();
        GroupMessageManager.getInstance().bindCoreService();
        PlanManager.getInstance().bindCoreService();
        MsgReminder.startSyncService();

        // 启动时判断是否需要记录GPS数据
        if (!ExerciseServiceManager.getInstance().isServiceRecording()) {
            PreferenceHelper.getInstance();
            if (PreferenceHelper.getString("pref_exercise_data") != null) {
                Logger.debug("SportApplication", "--tryStartGPSLogging--");
                PreferenceHelper.getInstance();
                if (!PreferenceHelper.getBoolean("key_of_exercise_pause", false)) {
                    ExerciseServiceManager.getInstance().bindService();
                }
            }
        }
    }

    /**
     * 取得本类的单实例对象.
     *
     * @return 本类的单实例对象
     */
    public static SportApplication getInstance() {
        return instance;
    }

    /** 返回App的全局Context上下文对象. */
    public final Context getContext() {
        // Filled lazily in case this is called before onCreate stored the context.
        if (context == null) {
            context = getApplicationContext();
        }
        return context;
    }

    /**
     * A null user is ignored, so this cannot clear the current user; logout clears the token
     * instead.
     */
    public static void setUser(User user) {
        if (user != null) {
            instance.user = user;
        }
    }

    /**
     * The user object is kept, and the cleared token is written to the database, so isLoggedIn()
     * returns false while getCurrentUserId() still returns the id.
     */
    public static void logout() {
        if (instance.user != null) {
            instance.user.token = null;
            try {
                UserDao.getInstance().updateUser(instance.user, true);
            } catch (ExecWithErrorCode e) {
                e.printStackTrace();
            }
        }
    }

    public static String getToken() {
        // Null both when there is no user and after logout has cleared the token.
        return instance.user != null ? instance.user.token : null;
    }

    // getUserId()/getUser() are instance methods of ContextWrapper in the SDK this builds against.
    public static String getCurrentUserId() {
        return instance.user != null ? instance.user.userID : null;
    }

    public static User getCurrentUser() {
        return instance.user;
    }

    public static UserDataList getSessionInfo() {
        // Created on first use, so this never returns null; passing null to setSessionInfo makes
        // the next call create a fresh empty list.
        if (instance.sessionInfo == null) {
            instance.sessionInfo = new UserDataList();
        }
        return instance.sessionInfo;
    }

    public static void setSessionInfo(UserDataList sessionInfo) {
        instance.sessionInfo = sessionInfo;
    }

    public final String getFaceImagePath() {
        // Logged-in users get a per-user file, e.g. userID "42" gives IMAGE_PATH +
        // "faceImage42.jpg"; otherwise one shared "faceImage.jpg" is used.
        if (isLoggedIn()) {
            return AppPaths.IMAGE_PATH + "faceImage" + user.userID + ".jpg";
        } else {
            return AppPaths.IMAGE_PATH + "faceImage.jpg";
        }
    }

    public final String getFaceImageCameraPath() {
        // Reads user.userID without a check, so a current user must be set, e.g. userID "42" gives
        // "faceImageCamera42.jpg".
        return AppPaths.IMAGE_PATH + "faceImageCamera" + user.userID + ".jpg";
    }

    public static boolean isLoggedIn() {
        // All three must be non-null, so a restored user whose token is null counts as logged out.
        return instance.user != null && instance.user.token != null && instance.user.userID != null;
    }

    private boolean thirdLogin = false;

    public static void setThirdLogin(boolean thirdLogin) {
        // Stores the flag both in memory and in the "third_login" preference.
        instance.thirdLogin = thirdLogin;
        PreferenceHelper.getInstance();
        PreferenceHelper.putBoolean("third_login", thirdLogin);
    }

    /** 当前界面语言(如 "zh", "en"), 取自应用的资源配置. */
    public final String getLanguage() {
        // Uses the locale from the app's resource configuration, so it follows in-app resource
        // changes rather than reading the system default.
        return getResources().getConfiguration().locale.getLanguage();
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    @Override
    public final void onAppForegroundStateChanged(AppForegroundState currentState) {
        // Entering the foreground logs and posts message (0, 25) to the message center; entering
        // the background only logs.
        if (AppForegroundState.IN_FOREGROUND == currentState) {
            // App comes to the foreground
            Logger.info("SportApplication", "App just entered the foreground.");

            MessageCenter.post(0, 25);
        } else {
            Logger.info("SportApplication", "App just entered the background.");
        }
    }
}
