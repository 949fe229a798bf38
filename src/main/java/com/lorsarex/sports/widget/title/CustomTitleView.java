/*
 * A title bar built from an inflated layout with left, middle and right slots: each side shows
 * either an image button or a text button, and the middle shows a title with an optional second
 * line or a two-choice radio group. A spinning image signals progress. The attribute constructor
 * inflates the layout and caches every child view, and each setter then switches visibility so
 * that only one control per slot is shown. Title text size is set in sp from dimension resources
 * divided by the screen's scaled density, and it depends on whether the second title is visible at
 * the time of the call.
 */
package com.lorsarex.sports.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

public class CustomTitleView extends RelativeLayout{
	
	private Context context;
	/**
	 * Screen scaled density, used to turn pixel dimensions back into sp. Only the attribute
	 * constructor sets it.
	 */
	private float scaledDensity;
	
    private ImageButton leftImageButton;
	private Button leftTextButton;
    
	/**
     * 圆圈的progress条
     */
    private ImageView progressImage;
    
	private TextView titleText;
	private TextView secondTitleText;
	private LinearLayout middleTitleLayout;
	private RadioGroup radioMiddleGroup;
	private RadioButton radioMiddleLeftButton;
	private RadioButton radioMiddleRightButton;
	
	private ImageButton rightImageButton;
	private ImageButton rightImageButton2;
	private Button rightTextButton;
	
	 /**
	 * 进度圈的旋转动画
	 */
	private Animation loadingAnimation;

	/**
	 * Does not inflate the layout, so scaledDensity stays 0 and every view field stays null. The
	 * setters below rely on the two-argument constructor, which XML inflation uses.
	 */
	public CustomTitleView(Context context) {
		super(context);
		this.context = context;
	}

	public CustomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		scaledDensity = dm.scaledDensity;
		
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_titlebar_common, this);
		// Must follow the inflate call just above, which attaches the layout's children to this
		// view so that findViewById can reach them.
		progressImage = (ImageView)findViewById(R.id.img_progress);
    	titleText = (TextView)findViewById(R.id.txt_title);
    	secondTitleText = (TextView)findViewById(R.id.txt_second_title);
    	
    	leftImageButton = (ImageButton)findViewById(R.id.img_btn_left);
    	rightImageButton = (ImageButton)findViewById(R.id.img_btn_right);
    	rightImageButton2 = (ImageButton)findViewById(R.id.img_btn_right2);
    	
    	leftTextButton = (Button)findViewById(R.id.btn_left);
    	rightTextButton = (Button)findViewById(R.id.btn_right);
    	
    	middleTitleLayout = (LinearLayout)findViewById(R.id.layout_middle_title);
    	radioMiddleGroup = (RadioGroup)findViewById(R.id.radio_title);
    	radioMiddleLeftButton = (RadioButton)findViewById(R.id.radio_title_left);
    	radioMiddleRightButton = (RadioButton)findViewById(R.id.radio_title_right);
	}

	/**
	 * 标题1和标题2之间的单选框
	 */
	public RadioGroup getRadioMiddleGroup() {
		// Getting the group is not a plain getter. It hides the middle title, shows the radio
		// group and recolors the layout_title background, so calling it switches the bar into
		// radio mode.
		middleTitleLayout.setVisibility(View.GONE);
		radioMiddleGroup.setVisibility(View.VISIBLE);
		View titleLayout = (View)findViewById(R.id.layout_title);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_custom_title));
		return radioMiddleGroup;
	}

	/**
	 * The passed group is shown and kept as the field but is not added to this view. The radio
	 * buttons bound in the constructor are not rebound to it.
	 */
	public void setRadioMiddleGroup(RadioGroup radioGroup) {
		middleTitleLayout.setVisibility(View.GONE);
		radioGroup.setVisibility(View.VISIBLE);
		this.radioMiddleGroup = radioGroup;
	}

	/**
	 * 左单选框
	 */
	public RadioButton getRadioMiddleLeftButton() {
		// Like the group getter, this also hides the middle title and shows the group, but it
		// leaves the background unchanged.
		middleTitleLayout.setVisibility(View.GONE);
		radioMiddleGroup.setVisibility(View.VISIBLE);
		return radioMiddleLeftButton;
	}
	
	/**
	 * 右单选框
	 */
	public RadioButton getRadioMiddleRightButton() {
		middleTitleLayout.setVisibility(View.GONE);
		radioMiddleGroup.setVisibility(View.VISIBLE);
		return radioMiddleRightButton;
	}
	
	/**
	 * The left image button and the left text button are exclusive: showing one hides the other.
	 * The right-side setters that follow use the same pattern.
	 */
	public void setLeftImageButtonRes(int resiId) {
		leftImageButton.setImageResource(resiId);
		leftImageButton.setVisibility(View.VISIBLE);
		leftTextButton.setVisibility(View.GONE);
	}
	
	public void setLeftTextButtonRes(int resiId) {
		leftTextButton.setText(resiId);
		leftImageButton.setVisibility(View.GONE);
		leftTextButton.setVisibility(View.VISIBLE);
	}
	
	public void setLeftImgButtonClickListener(OnClickListener listener) {
		leftImageButton.setOnClickListener(listener);
	}
	
	public void setLeftTextButtonClickListener(OnClickListener listener) {
		leftTextButton.setOnClickListener(listener);
	}
	
	/**
	 * Takes a color resource id and resolves it; it does not take a color value.
	 */
	public void setLeftTextButtonColor(int resId) {
		leftTextButton.setTextColor(getResources().getColor(resId));
	}
	
	public void setRightImageButtonRes(int resiId) {
		rightImageButton.setImageResource(resiId);
		rightImageButton.setVisibility(View.VISIBLE);
		rightTextButton.setVisibility(View.GONE);
	}
	
	public void setRightTextButtonRes(int resiId) {
		rightTextButton.setText(resiId);
		rightImageButton.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.VISIBLE);
	}
	
	public void setRightTextButtonText(String btnStr) {
		rightTextButton.setText(btnStr);
		rightImageButton.setVisibility(View.GONE);
		rightTextButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the right image button whatever value is passed. With VISIBLE only the text button
	 * shows; with GONE the right slot keeps only the second image button.
	 */
	public void setRightTextButtonVisibility(int visibility) {
		rightImageButton.setVisibility(View.GONE);
		rightTextButton.setVisibility(visibility);
	}

	public void setRightImgButtonClickListener(OnClickListener listener) {
		rightImageButton.setOnClickListener(listener);
	}
	
	public void setRightTextButtonClickListener(OnClickListener listener) {
		rightTextButton.setOnClickListener(listener);
	}
	
	public void setRightTextButtonColor(int resId) {
		rightTextButton.setTextColor(getResources().getColor(resId));
	}
	
	/**
	 * 设置middle 位置的标题内容,
	 * 如果secondTitleText 正常显示，则较长的字符串会使标题字体变小
	 * 如果secondTitleText GONE, 则标题字体标准大小
	 * @param titleId
	 */
	public void setTitleText(int titleId) {
		// Size depends on the second title's visibility at this moment: GONE gives the
		// medium-small size, and anything else gives the small title size. Example: a dimension of
		// 18sp on a screen with scaledDensity 2.0 reads as 36 px, and 36 / 2.0 sets 18 sp again.
		titleText.setText(titleId);
		if (secondTitleText.getVisibility() == View.GONE) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_medium_small_size)/scaledDensity);			
		} else {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_title_small_text)/scaledDensity);
		}
	}
	
	/**
	 * 设置middle 位置的标题内容
	 * 如果secondTitleText 正常显示，则较长的字符串会使标题字体变小
	 * 如果secondTitleText GONE, 则标题字体标准大小
	 * @param titleStr
	 */
	public void setTitleText(String titleStr) {
		// Same sizing as the int overload. Calling setSecondTitleText afterwards still shrinks the
		// title.
		titleText.setText(titleStr);
		if (secondTitleText.getVisibility() == View.GONE) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_medium_small_size)/scaledDensity);			
		} else {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_title_small_text)/scaledDensity);
		}
	}
	
	/**
	 * 设置第二标题
	 * @param textId second title
	 */
	public void setSecondTitleText(int textId) {
		// Forces the main title to the small size whatever its current size. The result is
		// therefore the same whether the title or the second title is set first.
		secondTitleText.setVisibility(View.VISIBLE);
		secondTitleText.setText(textId);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_title_small_text)/scaledDensity);
	}
	
	/**
	 * 设置第二标题
	 * @param secondTitleStr second title
	 */
	public void setSecondTitleText(String secondTitleStr) {
		secondTitleText.setVisibility(View.VISIBLE);
		secondTitleText.setText(secondTitleStr);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.general_title_small_text)/scaledDensity);
	}
	
	/**
	 * start progress
	 */
	public final void startProgress() {
    	progressImage.setVisibility(View.VISIBLE);
    	// The animation is loaded once and reused on later calls. The linear interpolator keeps
    	// the rotation speed even instead of easing in and out.
    	if (loadingAnimation == null) {
    		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.ic_sync_progress_small);
        	LinearInterpolator interpolator = new LinearInterpolator();
        	loadingAnimation.setInterpolator(interpolator);
    	}
    	progressImage.startAnimation(loadingAnimation);
	}
	/**
	 * stop progress
	 */
    public final void stopProgress() {
    	// Clears the running animation and hides the image. startProgress can restart it because
    	// the loaded animation is kept in the field.
    	progressImage.clearAnimation();
    	progressImage.setVisibility(View.GONE);
	}
    
    /**
     * The second right image button is independent of the first pair, and no other setter here
     * hides it.
     */
    public void setRightImageButton2Res(int resId) {
		rightImageButton2.setImageResource(resId);
		rightImageButton2.setVisibility(View.VISIBLE);
	}
    public void setRightImgButton2ClickListener(OnClickListener listener) {
    	rightImageButton2.setOnClickListener(listener);
	}
    
    /**
     * Affects only the first right image button; the text button and the second image button keep
     * their visibility.
     */
    public void setRightImgVisibility(int visibility) {
    	rightImageButton.setVisibility(visibility);
    }
}
