/*
 * Item click listener that ignores which item was tapped and shows the short toast
 * open_when_previous_task_done, using the builder's context.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * item点击监听器
 *
 */
public final class ExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final ExerciseViewBuilder builder;

    public ExerciseItemClickListener(ExerciseViewBuilder aBuilder) {
        this.builder = aBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are not read, so every row gives the same message.
        ToastUtil.show(ExerciseViewBuilder.getContext(builder), R.string.open_when_previous_task_done, Toast.LENGTH_SHORT);
    }

}
