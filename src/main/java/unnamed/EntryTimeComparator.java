package unnamed;

import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 运动详情的各组按开始时间排序（组内第一条分钟记录的时间），空组排在最后.
 */
public final class EntryTimeComparator implements Comparator<Map.Entry<Integer, List<SportRecordMin>>> {

    final ExerciseDetailsActivity activity;

    public EntryTimeComparator(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Map.Entry<Integer, List<SportRecordMin>> a, Map.Entry<Integer, List<SportRecordMin>> b) {
        String timeA = startTime(a.getValue());
        String timeB = startTime(b.getValue());
        if (timeA == null || timeB == null) {
            return timeA == null ? (timeB == null ? a.getKey() - b.getKey() : 1) : -1;
        }
        int result = timeA.compareTo(timeB);
        return result != 0 ? result : a.getKey() - b.getKey();
    }

    private static String startTime(List<SportRecordMin> list) {
        return list == null || list.isEmpty() ? null : list.get(0).getStartTime();
    }
}
