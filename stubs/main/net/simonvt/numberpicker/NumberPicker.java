// Stand-in for net.simonvt.numberpicker.NumberPicker (the backport is served as an apklib only):
// Android's own NumberPicker, plus the listener setter the app calls with its PickerValueListener.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PickerValueListener;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The listener hears each new value. */
    public void setOnValueChangedListener(final PickerValueListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChanged(newVal);
            }
        });
    }
}
