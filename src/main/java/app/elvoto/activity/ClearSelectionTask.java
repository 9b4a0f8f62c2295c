/*
 * Clears the chosen higher circle of SelUpCirActivity and reloads its higher-circle list for the
 * current circleId.
 */
package app.elvoto.activity;

class ClearSelectionTask implements Runnable {

	final SelUpCirActivity activity;
	
	ClearSelectionTask(final SelUpCirActivity selUpCirActivity) {
		activity = selUpCirActivity;
	}
	
	@Override
	public void run() {
		activity.higherCircleId = null;
		activity.loadHigherCircles(activity.circleId);
	}
}
