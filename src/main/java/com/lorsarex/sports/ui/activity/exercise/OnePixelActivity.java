package com.lorsarex.sports.ui.activity.exercise;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import unnamed.OnePixelFinishHandler;

/**
 * 运动记录中锁屏时显示的一像素界面，让进程保持前台不被回收；亮屏或解锁时由 ScreenStateReceiver 关闭.
 */
public class OnePixelActivity extends Activity {

    /** 正在显示的一像素界面的关闭消息处理（消息 0） */
    private static Handler finishHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        finishHandler = new OnePixelFinishHandler(this);
    }

    @Override
    protected void onDestroy() {
        if (finishHandler != null) {
            finishHandler.removeCallbacksAndMessages(null);
            finishHandler = null;
        }
        super.onDestroy();
    }

    /** 关闭正在显示的一像素界面（没有时什么也不做） */
    public static void close() {
        Handler handler = finishHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
