package com.lorsarex.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import unnamed.PickerValueListener;

/**
 * 滚轮数字选择器(生日、身高、体重), 值改变时通知 PickerValueListener
 */
public class WheelNumberPicker extends NumberPicker {

    public WheelNumberPicker(Context context) {
        super(context);
    }

    public WheelNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置值改变的侦听(null 表示取消)
     */
    public void setOnValueChangedListener(final PickerValueListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChanged(newVal);
            }
        });
    }
}
