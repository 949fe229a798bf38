package com.lorsarex.sports.widget.picselect;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

import java.util.ArrayList;

import unnamed.BitmapLoader;
import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.ToastUtil;

/**
 * 从手机相册选图：列出手机里的图片（最新的在前），点按勾选/取消，
 * 连同已选的最多 9 张；“完成”把新选的路径加入 BitmapLoader.picPaths 后关闭，发送页返回时载入。
 */
public class PicAlbumActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    static final String TAG = PicAlbumActivity.class.getSimpleName();

    /** 一条动态最多的图片数。 */
    private static final int MAX_PICS = 9;

    private final ArrayList<String> imagePaths = new ArrayList<String>();
    private final ArrayList<String> chosen = new ArrayList<String>();
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions options = DisplayOptionsFactory.getDefaultOptions();
    private AlbumAdapter adapter;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText(R.string.group_select_pic_from_album);
        title.setGravity(Gravity.CENTER);
        doneButton = new Button(this);
        doneButton.setOnClickListener(this);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        int spacing = (int) (2 * density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setOnItemClickListener(this);
        adapter = new AlbumAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        updateDoneButton();
    }

    /** 读手机里的全部图片路径（没有读存储权限时为空）。 */
    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    imagePaths.add(path);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int remaining() {
        return MAX_PICS - BitmapLoader.picPaths.size() - chosen.size();
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.finish) + "(" + (BitmapLoader.picPaths.size() + chosen.size()) + "/" + MAX_PICS + ")");
        doneButton.setEnabled(!chosen.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imagePaths.get(position);
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (BitmapLoader.picPaths.contains(path)) {
            return;
        } else if (remaining() <= 0) {
            ToastUtil.showToast(this, getString(R.string.pic_select_max, MAX_PICS));
            return;
        } else {
            chosen.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        for (String path : chosen) {
            if (BitmapLoader.picPaths.size() < MAX_PICS && !BitmapLoader.picPaths.contains(path)) {
                BitmapLoader.picPaths.add(path);
            }
        }
        finish();
    }

    final class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            ImageView image;
            View mark;
            if (cell == null) {
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (100 * getResources().getDisplayMetrics().density);
                cell = new FrameLayout(PicAlbumActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image = new ImageView(PicAlbumActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mark = new View(PicAlbumActivity.this);
                mark.setBackgroundColor(Color.argb(120, 46, 167, 224));
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                image = (ImageView) cell.getChildAt(0);
                mark = cell.getChildAt(1);
            }
            String path = imagePaths.get(position);
            imageLoader.displayImage("file://" + path, image, options);
            mark.setVisibility(chosen.contains(path) || BitmapLoader.picPaths.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
