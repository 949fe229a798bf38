/*
 * Binds the start-time screen's views and listeners on top of BasePlanStartTimeActivity and offers
 * a static intent builder for launching it. onCreate makes this activity's ViewNotifier the
 * current one, registers the activity as its listener, reads the extras and runs the base
 * onCreate. It then restores the previous notifier and sets the plan_starttime layout. Every
 * setContentView overload passes the activity to its own notifier; onViewChanged then looks up the
 * title, buttons and edit text, registers the handler under id 54 and attaches click listeners.
 * setIntent reads the extras again so values from a new intent replace the old ones.
 */
package com.lorsarex.sports.ui.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BasePlanStartTimeActivity;
import unnamed.ExitCounter;
import unnamed.HasViews;
import unnamed.MessageCenter;
import unnamed.OnViewChangedListener;
import unnamed.PlanManager;
import unnamed.PlanStartTimeIntentBuilder;
import unnamed.StartTimeBackClickListener;
import unnamed.ViewNotifier;

public final class PlanStartTimeActivity_
    extends BasePlanStartTimeActivity
    implements HasViews, OnViewChangedListener
{

    private final ViewNotifier notifier = new ViewNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // registerListener runs while this activity's notifier is the current one; the previous
        // notifier is put back once the base onCreate has finished.
        ViewNotifier previousNotifier = ViewNotifier.replace(notifier);
        ViewNotifier.registerListener(this);
        // Extras are read before the base onCreate runs, so programId and addProgramReq are
        // already set there.
        loadExtras();
        super.onCreate(savedInstanceState);
        ViewNotifier.replace(previousNotifier);
        // Uses the notifier field directly, so restoring the previous global notifier above does
        // not affect the view binding.
        setContentView(R.layout.plan_starttime);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static PlanStartTimeIntentBuilder intent(Context context) {
        return new PlanStartTimeIntentBuilder(context);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, android.view.KeyEvent event) {
        // The back key is handled here only while ExitCounter.getCount() is below 5, and only on
        // its first event, so holding the key does not call onBackPressed repeatedly.
        if (ExitCounter.getCount() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleView = ((CustomTitleView) hasViews.findViewById(R.id.mCustomTitleView));
        todayButton = ((Button) hasViews.findViewById(R.id.btnToday));
        planTimeEdit = ((EditText) hasViews.findViewById(R.id.editPlanTime));
        tomorrowButton = ((Button) hasViews.findViewById(R.id.btnToMorrow));
        finishButton = ((Button) hasViews.findViewById(R.id.btnFinish));
        planManager = PlanManager.getInstance();
        MessageCenter.addHandler(54, handler);
        titleView.setTitleText(R.string.plan_start_time);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new StartTimeBackClickListener(this));
        planTimeEdit.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        tomorrowButton.setOnClickListener(this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, programId and addProgramReq keep whatever values they already had.
        if (extras_ == null) {
            return ;
        }
        // Only keys present in the bundle overwrite the fields, so a later intent missing a key
        // leaves the earlier value in place.
        if (extras_.containsKey("programId")) {
            programId = extras_.getString("programId");
        }
        if (extras_.containsKey("addMyProgramReq")) {
            addProgramReq = ((AddMyProgramReq) extras_.getSerializable("addMyProgramReq"));
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        loadExtras();
    }

}
