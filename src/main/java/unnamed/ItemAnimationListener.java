/*
 * Ends the first row's entry animation. When the animation ends, it clears the adapter's
 * animateItems flag so later getView calls bind rows without animating. It then fades in the time
 * text that getView hid, choosing the holder class from the first record's recordType, and calls
 * MessageCenter.sendMessage(0, 28). Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ItemAnimationListener implements Animation.AnimationListener {
    final RecordListAdapter adapter;
    final View itemView;

    ItemAnimationListener(RecordListAdapter adapter, View itemView){
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        adapter.animateItems = false;
        if (adapter.records.get(0).recordType == 0 || adapter.records.get(0).recordType == 1) {
            RecordListAdapter.fadeIn(((CalorieViewHolder) itemView.getTag()).timeText);

        } else if (adapter.records.get(0).recordType == 2) {
            RecordListAdapter.fadeIn(((TrackerViewHolder) itemView.getTag()).timeText);

        } else if (adapter.records.get(0).recordType == 3) {
            RecordListAdapter.fadeIn(((SleepViewHolder) itemView.getTag()).timeText);

        } else if (4 == adapter.records.get(0).recordType) {
            RecordListAdapter.fadeIn(((MsgViewHolder) itemView.getTag()).timeText);
        }

        MessageCenter.sendMessage(0, 28);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {

    }
}
