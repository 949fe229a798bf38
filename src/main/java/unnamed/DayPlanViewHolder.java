/*
 * Caches a row's three text views and its lock image, so getView can skip repeated lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * holder类，用于复用视图
 * 
 */
final class DayPlanViewHolder {
  public TextView orderText;

  public TextView typeDescText;

  public TextView durationText;

  public ImageView lockImage;
}
