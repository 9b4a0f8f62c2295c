/*
 * Runnable that hands the fragment's hot circle list to the shared circle adapter.
 */
package app.veltarix;

class HotCirclesRefresher implements Runnable {
    final PlazaFragment owner;

    HotCirclesRefresher(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        this.owner.circleAdapter.setCircles(this.owner.hotCircles);
    }
}
