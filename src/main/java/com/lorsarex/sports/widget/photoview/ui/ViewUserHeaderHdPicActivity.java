package com.lorsarex.sports.widget.photoview.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.PicFile;

import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageLoader;

/**
 * 全屏查看用户头像大图（"PIC_URL" 为 PicFile，优先原图）：双指缩放、单指拖动，点一下关闭。
 */
public class ViewUserHeaderHdPicActivity extends Activity implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean matrixReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnTouchListener(this);
        setContentView(imageView);

        PicFile pic = (PicFile) getIntent().getSerializableExtra("PIC_URL");
        DisplayImageOptions options = DisplayOptionsFactory.getUserHeadOptions();
        if (pic == null) {
            imageView.setImageResource(R.drawable.ic_general_header_default);
        } else {
            ImageLoader.getInstance().displayImage(pic.url != null ? pic.url : pic.url_200_200, imageView, options);
        }
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                moved = true;
                return true;
            }
        });
    }

    /** 首次触摸时把 FIT_CENTER 的显示换算成矩阵，之后用矩阵缩放与平移。 */
    private void prepareMatrix() {
        Drawable d = imageView.getDrawable();
        if (matrixReady || d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float fit = Math.min(vw / dw, vh / dh);
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        matrixReady = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        prepareMatrix();
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > MIN_SCALE) {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    if (Math.abs(dx) > 2 || Math.abs(dy) > 2) {
                        matrix.postTranslate(dx, dy);
                        imageView.setImageMatrix(matrix);
                        moved = true;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
