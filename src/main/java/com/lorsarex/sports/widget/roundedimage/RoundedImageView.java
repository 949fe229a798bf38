package com.lorsarex.sports.widget.roundedimage;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人资料页的圆形头像，与 RoundImageView 同样裁成圆形。
 */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
