/*
 * Hosts NationalRankingFragment: onCreate sets the layout and places a new fragment into its
 * container.
 */
package com.lorsarex.sports.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.SportsBaseFragmentActivity;
import com.lorsarex.sports.ui.activity.group.fragment.NationalRankingFragment;

public class NationalRankingActivity extends SportsBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_ranking);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container; commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fragment_national_ranking, new NationalRankingFragment());
        transaction.commit();

    }


}
