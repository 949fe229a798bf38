package com.lorsarex.sports.widget.picselect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsarex.sports.R;

import unnamed.BitmapLoader;

/**
 * 预览发送页已选的第 "ID" 张图片；可删除这张（同时从路径与已载入图片里去掉）。
 */
public class PicViewActivity extends Activity implements View.OnClickListener {

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getIntent().getIntExtra("ID", 0);
        if (index < 0 || index >= BitmapLoader.pics.size()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button delete = new Button(this);
        delete.setText(R.string.delete);
        delete.setOnClickListener(this);
        bar.addView(back);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(delete);
        root.addView(bar);

        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapLoader.pics.get(index));
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (index < BitmapLoader.pics.size()) {
            BitmapLoader.pics.remove(index);
            if (index < BitmapLoader.picPaths.size()) {
                BitmapLoader.picPaths.remove(index);
            }
            if (BitmapLoader.index > 0) {
                BitmapLoader.index--;
            }
        }
        finish();
    }
}
