/*
 * Runnable that hands the fragment's active circle list to the shared circle list adapter when it
 * runs.
 */
package app.veltarix;

class ActiveCirclesRefresher implements Runnable {
    final PlazaFragment owner;

    ActiveCirclesRefresher(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        this.owner.circleAdapter.setCircles(this.owner.activeCircles);
    }
}
