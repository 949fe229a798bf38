/*
 * Returns to HomeActivity with the int extra tab set to 1, starting it from the builder's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * 跳转首页的点击监听器
 *
 */
public final class HomeTabClickListener implements View.OnClickListener {

    final ExerciseViewBuilder builder;

    public HomeTabClickListener(ExerciseViewBuilder aBuilder) {
        this.builder = aBuilder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(ExerciseViewBuilder.getContext(this.builder),HomeActivity.class);
        //清除首页之上的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags above replaces any other flags, so CLEAR_TOP is the only flag sent along with
        // this tab index.
        intent.putExtra("tab", 1);
        ExerciseViewBuilder.getContext(this.builder).startActivity(intent);
    }

}
