package com.lorsarex.sports.ui.activity.heart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.widget.heartrate.HeartRateProgressView;
import com.lorsarex.sports.widget.heartrate.HeartRateView;

import java.util.Date;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DateUtils;
import unnamed.HeartRateDialogHandler;
import unnamed.HeartRateFinishListener;
import unnamed.HeartRatePreviewCallback;
import unnamed.HeartRateProgressRunnable;
import unnamed.HeartRateStateHandler;
import unnamed.HeartRateSurfaceCallback;
import unnamed.HeartRateSyncManager;
import unnamed.HeartRateTimerTask;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * 心率测量页面：手指盖住摄像头和闪光灯，由预览画面的红色亮度变化计算心跳。
 * 测量状态：0 空闲，1 测量中，3 测量完成，4 测量失败。
 */
public class HeartRateActivity extends SportsBaseActivity {

  public static final String TAG = "HeartRateActivity";

  /** 预览帧的类型：比近期平均暗为RED（心跳），否则为GREEN */
  public enum TYPE {
    RED, GREEN
  }

  /** 测量状态 */
  public static int measureState = 0;
  /** 累计测量时间，单位10微秒；超过2000000（20秒）测量完成 */
  public static int measureTotalTime = 0;
  /** 当前计数窗口的开始时间（毫秒） */
  public static long startTime = 0;
  /** 显示心率数值 */
  public static TextView rateText;

  private static Camera camera;
  private static SurfaceHolder surfaceHolder;
  private static View image;
  private static final AtomicBoolean processing = new AtomicBoolean(false);
  private static final int[] averageArray = new int[4];
  private static final int[] beatsArray = new int[3];
  private static int averageIndex = 0;
  private static int beatsIndex = 0;
  private static double beats = 0;
  private static TYPE currentType = TYPE.GREEN;

  /** 开始测量的对话框 */
  public Dialog dialog;
  /** 完成按钮 */
  public Button button;
  /** 重测按钮 */
  public Button retryButton;
  public TextView stateText;
  /** 0：显示开始测量对话框 */
  public Handler handler;
  /** 测量状态变化 */
  public Handler stateHandler;
  public HeartRateView heartBeatView;
  public HeartRateProgressView progressView;
  /** 连续无效帧的检查次数 */
  public int idleCount = 0;
  /** 最近一帧是否无效（手指没有盖住摄像头） */
  public boolean invalidFrame = false;
  public boolean measuring = false;
  public long startNanoTime = 0;

  private Camera.PreviewCallback previewCallback;
  private HeartRateSurfaceCallback surfaceCallback;
  private Timer checkTimer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_heart_rate);

    rateText = (TextView) findViewById(R.id.txt_heart_rate_value);
    stateText = (TextView) findViewById(R.id.txt_heart_rate_state);
    image = findViewById(R.id.img_heart_rate_beat);
    heartBeatView = (HeartRateView) findViewById(R.id.heart_rate_beat_view);
    progressView = (HeartRateProgressView) findViewById(R.id.progress_heart_rate);
    progressView.setMax(2000000);
    button = (Button) findViewById(R.id.btn_heart_rate_finish);
    button.setOnClickListener(new HeartRateFinishListener(this));
    retryButton = (Button) findViewById(R.id.btn_heart_rate_retry);
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startMeasure(HeartRateActivity.this);
      }
    });

    previewCallback = new HeartRatePreviewCallback(this);
    surfaceCallback = new HeartRateSurfaceCallback(this);
    SurfaceView preview = (SurfaceView) findViewById(R.id.surface_heart_rate_preview);
    surfaceHolder = preview.getHolder();
    surfaceHolder.addCallback(surfaceCallback);

    handler = new HeartRateDialogHandler(this);
    stateHandler = new HeartRateStateHandler(this);
    measureState = 0;
    stateHandler.sendEmptyMessage(measureState);
    handler.sendEmptyMessage(0);
  }

  @Override
  public void onPause() {
    super.onPause();
    // 离开页面时释放摄像头，回来后重新开始
    if (measuring) {
      stopMeasure(this);
      measureState = 0;
      stateHandler.sendEmptyMessage(measureState);
      handler.sendEmptyMessage(0);
    }
  }

  @Override
  protected void onDestroy() {
    stopMeasure(this);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * 开始测量：清零计数，打开摄像头和闪光灯，开始预览与定时检查
   */
  public static void startMeasure(HeartRateActivity activity) {
    stopMeasure(activity);
    resetBeats();
    resetBeatsIndex();
    resetAverageIndex();
    for (int i = 0; i < averageArray.length; i++) {
      averageArray[i] = 0;
    }
    for (int i = 0; i < beatsArray.length; i++) {
      beatsArray[i] = 0;
    }
    currentType = TYPE.GREEN;
    processing.set(false);
    measureTotalTime = 0;
    startTime = System.currentTimeMillis();
    activity.startNanoTime = 0;
    activity.idleCount = 0;
    activity.invalidFrame = false;
    activity.progressView.setProgress(0);
    rateText.setText("--");

    try {
      camera = Camera.open();
    } catch (RuntimeException e) {
      Logger.error(TAG, "open camera failed: " + e);
      camera = null;
    }
    if (camera == null) {
      measureState = 4;
      activity.stateHandler.sendEmptyMessage(measureState);
      return;
    }
    // 界面已经显示时预览面已经创建，直接开始预览
    if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
      activity.surfaceCallback.surfaceCreated(surfaceHolder);
      activity.surfaceCallback.surfaceChanged(surfaceHolder, 0,
          surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
    }

    activity.measuring = true;
    measureState = 1;
    activity.retryButton.setVisibility(View.GONE);
    activity.stateHandler.sendEmptyMessage(measureState);
    activity.checkTimer = new Timer();
    activity.checkTimer.schedule(new HeartRateTimerTask(activity), 1000L, 1000L);
    new Thread(new HeartRateProgressRunnable(activity), "HeartRateProgress").start();
  }

  /**
   * 停止测量：停止检查与预览，关闭闪光灯并释放摄像头
   */
  public static void stopMeasure(HeartRateActivity activity) {
    activity.measuring = false;
    if (activity.checkTimer != null) {
      activity.checkTimer.cancel();
      activity.checkTimer = null;
    }
    if (activity.heartBeatView != null) {
      activity.heartBeatView.setColose(true);
    }
    if (camera != null) {
      try {
        camera.setPreviewCallback(null);
        camera.stopPreview();
      } catch (RuntimeException e) {
        Logger.error(TAG, "stop preview failed: " + e);
      }
      camera.release();
      camera = null;
    }
  }

  /**
   * 连续的无效帧说明手指离开了摄像头：测量失败
   */
  public static void updateMeasureState() {
    measureState = 4;
  }

  /**
   * 测量完成：取各计数窗口心率的平均值保存到本地，交给后台上传，再打开心率详情
   */
  public void finishMeasure() {
    // 同一次测量的完成消息可能到达多次，只处理第一次
    if (!measuring) {
      return;
    }
    stopMeasure(this);
    int sum = 0;
    int count = 0;
    for (int bpm : beatsArray) {
      if (bpm > 0) {
        sum += bpm;
        count++;
      }
    }
    if (count == 0) {
      measureState = 4;
      stateHandler.sendEmptyMessage(measureState);
      return;
    }
    HeartRate heartRate = new HeartRate();
    heartRate.heartRateValue = sum / count;
    heartRate.createTime = DateUtils.formatDateTime(new Date());
    heartRate.userid = SportApplication.getCurrentUserId();
    heartRate.heartTestType = 0;
    heartRate.isSend = 0;
    rateText.setText(String.valueOf(heartRate.heartRateValue));
    stateText.setText(R.string.heart_state_mearsure_finish);

    HeartRateSyncManager syncManager = HeartRateSyncManager.getInstance();
    long heartRateId = syncManager.addHeartRate(heartRate);
    if (syncManager.handler != null) {
      syncManager.handler.sendMessage(syncManager.handler.obtainMessage(
          HeartRateSyncManager.OPTION_SYNC_HEARTRATE_ADD, Long.valueOf(heartRateId)));
    }
    // 刷新首页时间线
    MessageCenter.sendMessage(0, 2);

    Intent intent = new Intent(this, HeartDetailActivity.class);
    intent.putExtra("heart_rate_id", heartRateId);
    startActivity(intent);
    finish();
  }

  public static Camera getCamera() {
    return camera;
  }

  public static SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }

  public static Camera.PreviewCallback getPreviewCallback(HeartRateActivity activity) {
    return activity.previewCallback;
  }

  public static AtomicBoolean getProcessing() {
    return processing;
  }

  public static double getBeats() {
    return beats;
  }

  public static void resetBeats() {
    beats = 0;
  }

  public static void incrementBeats() {
    beats++;
  }

  public static int getBeatsIndex() {
    return beatsIndex;
  }

  public static void resetBeatsIndex() {
    beatsIndex = 0;
  }

  public static void incrementBeatsIndex() {
    beatsIndex++;
  }

  public static int getAverageIndex() {
    return averageIndex;
  }

  public static void resetAverageIndex() {
    averageIndex = 0;
  }

  public static void incrementAverageIndex() {
    averageIndex++;
  }

  public static int[] getAverageArray() {
    return averageArray;
  }

  public static int[] getBeatsArray() {
    return beatsArray;
  }

  public static TYPE getCurrentType() {
    return currentType;
  }

  public static void setCurrentType(TYPE type) {
    currentType = type;
  }

  public static View getImage() {
    return image;
  }

  public static int getMeasureState() {
    return measureState;
  }

  /**
   * 心跳指示：当前帧为RED时画实心红色心点，否则画浅色
   */
  public static class BeatIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BeatIndicatorView(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      paint.setColor(currentType == TYPE.RED ? Color.RED : Color.rgb(255, 200, 200));
      float r = Math.min(getWidth(), getHeight()) / 2f;
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
  }
}
