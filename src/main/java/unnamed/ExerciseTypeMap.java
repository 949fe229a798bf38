package unnamed;

import android.util.SparseArray;

import com.lorsarex.sports.R;

/**
 * 运动详情中有自己页面的运动类型（走 100、跑 104、骑车 106）与其名称；其他类型（如 107 无效运动）不单独显示.
 */
public final class ExerciseTypeMap {

    public static final SparseArray<Integer> exerciseTypes = new SparseArray<Integer>();

    static {
        exerciseTypes.put(100, R.string.exercise_type_walk);
        exerciseTypes.put(104, R.string.exercise_type_run);
        exerciseTypes.put(106, R.string.exercise_type_bike);
    }

    private ExerciseTypeMap() {
    }
}
