/*
 * Touch listener for the letter index strip beside the contact list. It maps the touch height to
 * one of 27 sections and jumps the list to that section's first row. While the finger is down or
 * moving, it shows the section letter in a floating label.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupCreateAddContactActivity;

public final class AlphabetSidebarTouchListener implements View.OnTouchListener {
    final GroupCreateAddContactActivity activity;

    public AlphabetSidebarTouchListener(final GroupCreateAddContactActivity activity) {
        this.activity = activity;
    }

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
	    // when action down, show system letter and set selected background
	    float height = GroupCreateAddContactActivity.getAlphabetButton(activity).getHeight();
        // Dividing by 1/27 multiplies by 27, splitting the strip into 27 equal bands. For example,
        // a touch at y=270 on a 540 px strip gives 13.5, which truncates to section 13.
        int index = (int) (motionEvent.getY() / height / (1/27f));
        int section = 0;
        // Clamping keeps the section within 0..26 when the finger slides past either end of the
        // strip, so the index letters string needs at least 27 characters.
        if (index < 0) {
            section = 0;
        } else if (index > 26) {
            section = 26;
        } else {
            section = index;
        }
        String letter = String.valueOf(GroupCreateAddContactActivity.getIndexLetters(activity).charAt(section));
        int position = GroupCreateAddContactActivity.getIndexer(activity).getPositionForSection(section);
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	GroupCreateAddContactActivity.getAlphabetButton(activity).setBackgroundResource(R.drawable.a_z_click);
            GroupCreateAddContactActivity.getSectionToastLayout(activity).setVisibility(View.VISIBLE);
            GroupCreateAddContactActivity.getSectionToastText(activity).setText(letter);
            GroupCreateAddContactActivity.getListView(activity).setSelection(position);
            break;
        case MotionEvent.ACTION_MOVE:
            GroupCreateAddContactActivity.getSectionToastText(activity).setText(letter);
            GroupCreateAddContactActivity.getListView(activity).setSelection(position);
            break;
        // Any other action, such as up or cancel, restores the normal background and hides the
        // label. Returning true keeps the gesture's later move events coming to this listener.
        default:
        	GroupCreateAddContactActivity.getAlphabetButton(activity).setBackgroundResource(R.drawable.a_z);
            GroupCreateAddContactActivity.getSectionToastLayout(activity).setVisibility(View.GONE);
        }
        return true;
	}
}
