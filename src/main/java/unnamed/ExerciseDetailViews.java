package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.widget.title.CustomTitleView;

/**
 * Exercise Detail Activity ViewModel.
 *
 */
public class ExerciseDetailViews extends AppState {
	/** custome title view. */
	public CustomTitleView titleView;

	/** list view for displaying exercise detail. */
	public ListView listView;

	/** The display data of exercise. */
	public DetailAdapter detailAdapter;
}
