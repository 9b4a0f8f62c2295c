/*
 * Runnable that hands the fragment's nearby circle list, the one with distances, to the shared
 * circle adapter.
 */
package app.veltarix;

class NearbyCirclesRefresher implements Runnable {
    final PlazaFragment owner;

    NearbyCirclesRefresher(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        this.owner.circleAdapter.setCircles(this.owner.nearbyCircles);
    }
}
