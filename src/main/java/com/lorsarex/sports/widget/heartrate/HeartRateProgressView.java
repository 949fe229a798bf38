package com.lorsarex.sports.widget.heartrate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 心率测量进度条，可以在非UI线程中刷新进度
 */
public class HeartRateProgressView extends ProgressBar {

  public HeartRateProgressView(Context context, AttributeSet attrs) {
    super(context, attrs, android.R.attr.progressBarStyleHorizontal);
  }

  /**
   * 在非UI线程中设置进度：交给UI线程执行
   */
  public void setProgressNotInUiThread(final int progress) {
    post(new Runnable() {
      @Override
      public void run() {
        setProgress(progress);
      }
    });
  }
}
