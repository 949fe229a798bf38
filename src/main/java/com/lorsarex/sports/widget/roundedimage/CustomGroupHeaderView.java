package com.lorsarex.sports.widget.roundedimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsarex.sports.R;

import unnamed.DisplayImageOptions;
import unnamed.ImageLoader;

/**
 * 运动圈头像：有圈图片时显示圈图片，否则把最多 4 个成员头像拼成一个圆形头像
 * （1 个铺满，2 个左右并排，3 个上一下二，4 个两行两列）。
 */
public class CustomGroupHeaderView extends ViewGroup {

    /** 最多拼几个成员头像。 */
    private static final int MAX_HEADS = 4;

    private final ImageView[] cells = new ImageView[MAX_HEADS];
    private final Path clipPath = new Path();
    private int shown;

    public CustomGroupHeaderView(Context context) {
        this(context, null);
    }

    public CustomGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_HEADS; i++) {
            cells[i] = new ImageView(context);
            cells[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(cells[i]);
        }
        setWillNotDraw(false);
        showCount(1);
        cells[0].setImageResource(R.drawable.ic_group_head_default);
    }

    private void showCount(int count) {
        shown = count;
        for (int i = 0; i < MAX_HEADS; i++) {
            cells[i].setVisibility(i < count ? VISIBLE : GONE);
        }
        requestLayout();
    }

    /** 显示圈图片（一张铺满）。 */
    public void loadImage(String url, ImageLoader loader, DisplayImageOptions options) {
        showCount(1);
        loader.displayImage(url, cells[0], options);
    }

    /** 显示成员头像拼图；没有头像时显示默认圈头像。 */
    public void loadImage(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        if (urls == null || urls.length == 0) {
            showCount(1);
            cells[0].setImageResource(R.drawable.ic_group_head_default);
            return;
        }
        int count = Math.min(urls.length, MAX_HEADS);
        showCount(count);
        for (int i = 0; i < count; i++) {
            loader.displayImage(urls[i], cells[i], options);
        }
    }

    public void setAvatarByBitmap(Bitmap bitmap) {
        showCount(1);
        cells[0].setImageBitmap(bitmap);
    }

    public void showGroupHead(String url, ImageLoader loader, DisplayImageOptions options) {
        loadImage(url, loader, options);
    }

    public void displayGroupPic(String url, ImageLoader loader, DisplayImageOptions options) {
        loadImage(url, loader, options);
    }

    public void showGroupPic(String url, ImageLoader loader, DisplayImageOptions options) {
        loadImage(url, loader, options);
    }

    public void setAvatarByUrl(String url, ImageLoader loader, DisplayImageOptions options) {
        loadImage(url, loader, options);
    }

    public void displayImage(String url, ImageLoader loader, DisplayImageOptions options) {
        loadImage(url, loader, options);
    }

    public void showMemberHeads(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        loadImage(urls, loader, options);
    }

    public void displayMemberPics(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        loadImage(urls, loader, options);
    }

    public void showMemberPics(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        loadImage(urls, loader, options);
    }

    public void setAvatarByUrls(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        loadImage(urls, loader, options);
    }

    public void displayHeaders(String[] urls, ImageLoader loader, DisplayImageOptions options) {
        loadImage(urls, loader, options);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int cell = shown <= 1 ? Math.min(w, h) : Math.min(w, h) / 2;
        for (int i = 0; i < shown; i++) {
            cells[i].measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        int size = Math.min(w, h);
        int left = (w - size) / 2, top = (h - size) / 2, half = size / 2;
        switch (shown) {
            case 1:
                place(0, left, top, size);
                break;
            case 2:
                place(0, left, top + half / 2, half);
                place(1, left + half, top + half / 2, half);
                break;
            case 3:
                place(0, left + half / 2, top, half);
                place(1, left, top + half, half);
                place(2, left + half, top + half, half);
                break;
            default:
                place(0, left, top, half);
                place(1, left + half, top, half);
                place(2, left, top + half, half);
                place(3, left + half, top + half, half);
                break;
        }
    }

    private void place(int index, int left, int top, int size) {
        View cell = cells[index];
        cell.layout(left, top, left + size, top + size);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
