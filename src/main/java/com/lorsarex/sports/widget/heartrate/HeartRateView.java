package com.lorsarex.sports.widget.heartrate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 心电图式的滚动心率曲线：每来一个点曲线左移一格。
 * 运动页面按心率偏移逐点设置（setYY）；测量页面由绘制线程定时推进，检测到心跳时画出一个波峰（setHeartBeat）。
 */
public class HeartRateView extends View {

  /** 曲线上保留的点数 */
  private static final int POINT_COUNT = 120;
  /** 绘制线程推进一格的间隔，毫秒 */
  private static final long FRAME_INTERVAL = 30L;

  private final float[] points = new float[POINT_COUNT];
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path path = new Path();

  /** 第一次显示时只画基线，收到第一个数据后才开始画曲线 */
  private boolean isFirst = true;
  /** 绘制线程是否关闭 */
  private volatile boolean closed = true;
  /** 待画出的心跳波峰高度 */
  private volatile int pendingBeat;
  private Thread drawThread;

  public HeartRateView(Context context) {
    super(context);
    init();
  }

  public HeartRateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HeartRateView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    linePaint.setColor(Color.RED);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(3f);
  }

  public void setIsFirst(boolean isFirst) {
    this.isFirst = isFirst;
    postInvalidate();
  }

  /**
   * 推入一个新点：相对基线的纵向偏移（像素，负值向上）
   */
  public void setYY(int y) {
    synchronized (points) {
      System.arraycopy(points, 1, points, 0, POINT_COUNT - 1);
      points[POINT_COUNT - 1] = y;
    }
    isFirst = false;
    postInvalidate();
  }

  /**
   * 检测到一次心跳：下一格画出指定高度的波峰
   */
  public void setHeartBeat(int height) {
    pendingBeat = height;
  }

  /**
   * 准备测量：清空曲线并新建绘制线程
   */
  public void prepare() {
    synchronized (points) {
      for (int i = 0; i < POINT_COUNT; i++) {
        points[i] = 0;
      }
    }
    pendingBeat = 0;
    // 上一次测量的线程若还在运行则结束它
    if (drawThread != null) {
      drawThread.interrupt();
    }
    drawThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (!closed && !Thread.currentThread().isInterrupted()) {
          int beat = pendingBeat;
          pendingBeat = 0;
          setYY(-beat / 2);
          try {
            Thread.sleep(FRAME_INTERVAL);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    }, "HeartRateView");
  }

  /**
   * 设置绘制线程是否关闭（true时线程结束）
   */
  public void setColose(boolean close) {
    this.closed = close;
  }

  public Thread getThread() {
    return drawThread;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int w = getWidth();
    int h = getHeight();
    float baseY = h / 2f;
    if (isFirst) {
      canvas.drawLine(0, baseY, w, baseY, linePaint);
      return;
    }
    float step = w / (float) (POINT_COUNT - 1);
    path.reset();
    synchronized (points) {
      for (int i = 0; i < POINT_COUNT; i++) {
        float y = Math.max(0, Math.min(h, baseY + points[i]));
        if (i == 0) {
          path.moveTo(0, y);
        } else {
          path.lineTo(i * step, y);
        }
      }
    }
    canvas.drawPath(path, linePaint);
  }
}
