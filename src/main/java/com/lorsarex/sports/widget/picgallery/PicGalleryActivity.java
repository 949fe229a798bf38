package com.lorsarex.sports.widget.picgallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.model.group.dto.PicFile;

import java.util.ArrayList;

import unnamed.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ImageLoader;

/**
 * 动态图片浏览：左右滑动查看 "PIC_FILES" 中的每张原图，从 "SELECTED_POSITION" 开始；点图片关闭。
 */
public class PicGalleryActivity extends Activity {

    private ArrayList<PicFile> picFiles;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picFiles = (ArrayList<PicFile>) getIntent().getSerializableExtra("PIC_FILES");
        if (picFiles == null || picFiles.isEmpty()) {
            finish();
            return;
        }
        int position = Math.max(0, Math.min(picFiles.size() - 1, getIntent().getIntExtra("SELECTED_POSITION", 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new GalleryAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(this);
        indexText.setTextColor(Color.WHITE);
        indexText.setPadding(0, 0, 0, (int) (16 * getResources().getDisplayMetrics().density));
        root.addView(indexText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int index) {
        indexText.setText((index + 1) + "/" + picFiles.size());
    }

    final class GalleryAdapter extends PagerAdapter {

        private final ImageLoader imageLoader = ImageLoader.getInstance();
        private final DisplayImageOptions options = DisplayOptionsFactory.getDefaultOptions();

        @Override
        public int getCount() {
            return picFiles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PicGalleryActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            PicFile pic = picFiles.get(position);
            imageLoader.displayImage(pic.url != null ? pic.url : pic.url_200_200, image, options);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
