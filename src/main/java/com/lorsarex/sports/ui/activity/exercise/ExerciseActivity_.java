package com.lorsarex.sports.ui.activity.exercise;

import android.content.Context;
import android.content.Intent;

import unnamed.ActivityIntentBuilder;

/**
 * Generated-style subclass of ExerciseActivity: it only adds the intent builder, as the screen
 * binds its views itself.
 */
public final class ExerciseActivity_ extends ExerciseActivity {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static final class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ExerciseActivity_.class);
        }

        /** The intent as built, for a PendingIntent such as the service's notification. */
        public Intent get() {
            return intent;
        }
    }
}
