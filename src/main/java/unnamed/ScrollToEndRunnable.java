/*
 * Scrolls the member bar to its right end by asking for an offset equal to the grid width plus the
 * done button width. The horizontal scroll view clamps this to its largest offset, so the newest
 * member ends up visible.
 */
package unnamed;

final class ScrollToEndRunnable implements Runnable {
    final GroupMemberSelectActivity activity;

    ScrollToEndRunnable(final GroupMemberSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * when overflow scroll to end show last item
     */
	@Override
	public final void run() {
	    int gridWidth = activity.gridView.getWidth();
	    activity.scrollView.scrollTo(gridWidth + activity.doneButton.getWidth(), 0);
	}
}
