package com.lorsarex.sports.ui.activity.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：#（热门城市）和A到Z，手指按住滑动时回调触摸到的字母
 */
public class MyLetterListView extends View {

  /** 触摸到的字母变化的回调 */
  public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String letter);
  }

  private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
      "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

  private OnTouchingLetterChangedListener listener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int choose = -1;
  private boolean pressed;

  public MyLetterListView(Context context) {
    super(context);
  }

  public MyLetterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (pressed) {
      canvas.drawColor(Color.parseColor("#40000000"));
    }
    int width = getWidth();
    float singleHeight = getHeight() / (float) LETTERS.length;
    paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
    paint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i < LETTERS.length; i++) {
      paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.DKGRAY);
      paint.setFakeBoldText(i == choose);
      canvas.drawText(LETTERS[i], width / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int index = (int) (event.getY() / getHeight() * LETTERS.length);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        pressed = true;
        if (index != choose && index >= 0 && index < LETTERS.length) {
          choose = index;
          if (listener != null) {
            listener.onTouchingLetterChanged(LETTERS[index]);
          }
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        pressed = false;
        choose = -1;
        invalidate();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }
}
