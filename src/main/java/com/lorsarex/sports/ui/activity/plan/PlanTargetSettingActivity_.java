/*
 * Extends the goal-setting screen with view binding and intent handling. onCreate reads the launch
 * extras, and setting the layout then fires onViewChanged, which looks up each widget, prepares a
 * fresh AddMyProgramReq and starts a plan request. The fields filled here (views, icons,
 * controller, request) belong to ExerciseGoalDialog, which is also passed as the click,
 * ruler-change and result listener in onViewChanged. The extras must be read before the layout is
 * set, because onViewChanged branches on pageSource and passes programId.
 */
package com.lorsarex.sports.ui.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.widget.measuretape.CustomPlanTargetRuler;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.ViewNotifier;
import unnamed.ActivityStackUtil;
import unnamed.OnViewChangedListener;
import unnamed.ExerciseFormatter;
import unnamed.ExerciseGoalDialog;
import unnamed.LocaleUtil;
import unnamed.MessageCenter;
import unnamed.PlanManager;
import unnamed.PlanTargetBackClickListener;
import unnamed.ProgramTargetIntentBuilder;
import unnamed.HasViews;

public final class PlanTargetSettingActivity_ extends ExerciseGoalDialog implements HasViews, OnViewChangedListener {

	private final ViewNotifier injector = new ViewNotifier();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// replace installs this activity's notifier and returns the one that was current; the
		// listener registration, the extra reading and super.onCreate all run while it is
		// installed, and the previous one is put back right after.
		ViewNotifier previousInjector = ViewNotifier
				.replace(injector);
		ViewNotifier.registerListener(this);
		readIntentExtras();
		super.onCreate(savedInstanceState);
		ViewNotifier.replace(previousInjector);
		// Setting the layout last triggers notifyViewChanged, so onViewChanged runs only after the
		// extras are read and super.onCreate has finished.
		setContentView(R.layout.layout_settings_movement_target_new);
	}

	@Override
	public final void setContentView(int layoutResID) {
		// Each setContentView variant notifies after super, so findViewById can see the new views;
		// each call reruns onViewChanged, which rebinds the views, replaces programRequest and
		// registers resultListener again.
		super.setContentView(layoutResID);
		injector.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view,
			ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		injector.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged(this);
	}
	/**
	 * Returns a builder for an Intent that starts this screen.
	 */
	public static ProgramTargetIntentBuilder create(Context context) {
		return new ProgramTargetIntentBuilder(context);
	}
	
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// When fewer than five activities are on the stack, a first press of key code 4 calls
		// onBackPressed; in every case the event is still passed on to super.
		if (ActivityStackUtil.getStackSize() < 5 && keyCode == 4 && event.getRepeatCount() == 0)
			onBackPressed();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onViewChanged(HasViews finder) {
		this.unitText = ((TextView) finder.findViewById(R.id.mPlanTypeTargetUnit));
		this.targetRuler = ((CustomPlanTargetRuler) finder.findViewById(R.id.mPlanTargetRuler));
		this.targetText = ((TextView) finder.findViewById(R.id.mPlanTypeTarget));
		this.runText = ((TextView) finder.findViewById(R.id.mPlanTypeRun));
		this.startButton = ((Button) finder.findViewById(R.id.mPlanStart));
		this.titleView = ((CustomTitleView) finder.findViewById(R.id.mTitleView));
		this.loseWeightText = ((TextView) finder.findViewById(R.id.mPlanTypeLoseWeight));
		this.descText = ((TextView) finder.findViewById(R.id.mPlanDesc));
		this.walkText = ((TextView) finder.findViewById(R.id.mPlanTypeWalk));
		LocaleUtil.apply(this);
		this.programController = PlanManager.getInstance();
		// A new request is made on each view change, so a goal chosen earlier is dropped.
		this.programRequest = new AddMyProgramReq();
		// resultListener receives messages posted to MessageCenter under id 54.
		MessageCenter.register(54, this.resultListener);
		// Each plan type has a normal and a selected drawable, loaded once here so they can be
		// swapped when the selection changes.
		this.walkIcon = getResources().getDrawable(R.drawable.ic_plan_type_walk);
		this.walkSelectedIcon = getResources().getDrawable(R.drawable.ic_plan_type_walk_selected);
		this.loseWeightIcon = getResources().getDrawable(R.drawable.ic_plan_type_lose_weight);
		this.loseWeightSelectedIcon = getResources().getDrawable(R.drawable.ic_plan_type_lose_weight_selected);
		this.runIcon = getResources().getDrawable(R.drawable.ic_plan_type_run);
		this.runSelectedIcon = getResources().getDrawable(R.drawable.ic_plan_type_run_selected);
		this.titleView.setTitleText(getString(R.string.plan_target_setting_title));
		this.titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		this.titleView.setLeftImgButtonClickListener(new PlanTargetBackClickListener(this));
		ExerciseFormatter.applyTypeface(this.targetText);
		// The goal type starts as "1" until the user picks another.
		this.programRequest.exerciseGoalType = "1";
		this.targetRuler.setmChangeListener(this);
		this.walkText.setOnClickListener(this);
		this.loseWeightText.setOnClickListener(this);
		this.runText.setOnClickListener(this);
		this.startButton.setOnClickListener(this);
		// A pageSource of 1 loads the plan named by programId, which stays unset if that extra was
		// absent; any other value asks for a recommendation instead.
		if (this.pageSource == 1){
			this.programController.requestPlanDetail(this.programId,9);
		} else {
			this.programController.requestRecommend();
		}
	}
	
	/**
	 * Copies the "pageSouce" and "programId" extras into fields; a missing key or a null extras
	 * bundle leaves the current values untouched.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("pageSouce")) {
				this.pageSource = extras.getInt("pageSouce");
			}
			if (extras.containsKey("programId")) {
				this.programId = extras.getString("programId");
			}
		}
	}

	@Override
	public final void setIntent(Intent newIntent) {
		// A new intent updates pageSource and programId, but no plan request is made here; the
		// values are used the next time onViewChanged runs.
		super.setIntent(newIntent);
		readIntentExtras();
	}


}
