package com.lorsarex.sports.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

/**
 * 浅色提示对话框：标题、内容、可选的输入框和一到三个按钮。
 * <p>
 * 一个按钮：只有确定（positive）；两个按钮：左边取消（negative），右边确定（positive）；
 * 三个按钮：上中下排列，依次为 first/top/positive、second/middle/neutral、third/bottom/negative。
 * 按钮数为 null 时没有按钮，点击外部即关闭（或由调用方 setContentView 自定义内容）。
 * 点击按钮只执行传入的监听器（监听器自己关闭对话框）；监听器为 null 时关闭对话框.
 */
public class CustomAlertDialogLight extends Dialog {

    /** 按钮个数. */
    public enum DialogButtonNumber {
        ONE, TWO, THREE
    }

    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final Button positiveButton;
    private final Button neutralButton;
    private final Button negativeButton;

    public CustomAlertDialogLight(Context context, DialogButtonNumber buttonNumber) {
        this(context, true, buttonNumber);
    }

    /**
     * @param cancelable 返回键/点击外部是否可关闭
     */
    public CustomAlertDialogLight(Context context, boolean cancelable, DialogButtonNumber buttonNumber) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.custom_alert_dialog_light);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable && buttonNumber == null);
        titleView = (TextView) findViewById(R.id.custom_alert_title);
        messageView = (TextView) findViewById(R.id.custom_alert_message);
        inputView = (EditText) findViewById(R.id.custom_alert_input);
        positiveButton = (Button) findViewById(R.id.custom_alert_positive);
        neutralButton = (Button) findViewById(R.id.custom_alert_neutral);
        negativeButton = (Button) findViewById(R.id.custom_alert_negative);
        LinearLayout buttons = (LinearLayout) findViewById(R.id.custom_alert_buttons);
        if (buttonNumber == null) {
            buttons.setVisibility(View.GONE);
        } else if (buttonNumber == DialogButtonNumber.TWO) {
            // 取消在左，确定在右
            buttons.removeView(negativeButton);
            buttons.addView(negativeButton, 0);
        } else if (buttonNumber == DialogButtonNumber.THREE) {
            buttons.setOrientation(LinearLayout.VERTICAL);
            for (Button button : new Button[] {positiveButton, neutralButton, negativeButton}) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    // ---- 标题 ----

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(int resId) { setTitleText(getContext().getString(resId)); }

    public void setTitleRes(int resId) { setTitleText(resId); }

    public void setDialogTitle(int resId) { setTitleText(resId); }

    public void setAlertTitle(int resId) { setTitleText(resId); }

    @Override
    public void setTitle(int resId) { setTitleText(resId); }

    @Override
    public void setTitle(CharSequence title) { setTitleText(title == null ? null : title.toString()); }

    // ---- 内容 ----

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) { setMessage(getContext().getText(resId)); }

    public void setMessageText(String message) { setMessage(message); }

    public void setMessageText(int resId) { setMessage(resId); }

    public void setMessageRes(int resId) { setMessage(resId); }

    public void setAlertMessage(int resId) { setMessage(resId); }

    public void hideMessageView() {
        messageView.setVisibility(View.GONE);
    }

    // ---- 输入框 ----

    public void showInputView() {
        inputView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示输入框.
     *
     * @param hint 提示文字
     * @param text 初始内容
     */
    public void setInput(String hint, String text) {
        inputView.setHint(hint);
        inputView.setText(text);
        if (text != null) {
            inputView.setSelection(text.length());
        }
        showInputView();
    }

    public void setInputText(String hint, String text) { setInput(hint, text); }

    public String getInputText() {
        return inputView.getText().toString();
    }

    // ---- 按钮 ----

    private void bind(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        bind(positiveButton, getContext().getText(resId), listener);
    }

    public void setNeutralButton(int resId, View.OnClickListener listener) {
        bind(neutralButton, getContext().getText(resId), listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        bind(negativeButton, getContext().getText(resId), listener);
    }

    public void setButton(int resId, View.OnClickListener listener) { setPositiveButton(resId, listener); }

    public void setConfirmButton(int resId, View.OnClickListener listener) { setPositiveButton(resId, listener); }

    public void setRightButton(int resId, View.OnClickListener listener) { setPositiveButton(resId, listener); }

    public void setCancelButton(int resId, View.OnClickListener listener) { setNegativeButton(resId, listener); }

    public void setLeftButton(int resId, View.OnClickListener listener) { setNegativeButton(resId, listener); }

    public void setFirstButton(int resId, View.OnClickListener listener) { setPositiveButton(resId, listener); }

    public void setTopButton(int resId, View.OnClickListener listener) { setPositiveButton(resId, listener); }

    public void setSecondButton(int resId, View.OnClickListener listener) { setNeutralButton(resId, listener); }

    public void setMiddleButton(int resId, View.OnClickListener listener) { setNeutralButton(resId, listener); }

    public void setThirdButton(int resId, View.OnClickListener listener) { setNegativeButton(resId, listener); }

    public void setBottomButton(int resId, View.OnClickListener listener) { setNegativeButton(resId, listener); }
}
