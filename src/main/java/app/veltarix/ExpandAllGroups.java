/*
 * Runnable that scrolls the results list back to its top and expands each of its first groupCount
 * groups.
 */
package app.veltarix;

class ExpandAllGroups implements Runnable {
    final FindCirclesCallback owner;
    /**
     * Group count captured when the runnable is made; it should match the adapter's groups when
     * run.
     */
    private final int groupCount;

    ExpandAllGroups(FindCirclesCallback callback, int groupCount) {
        this.owner = callback;
        this.groupCount = groupCount;
    }

    public void run() {
        this.owner.owner.searchListView.setSelection(0);
        for (int i = 0; i < this.groupCount; i += 1)
            this.owner.owner.searchListView.expandGroup(i);
    }
}
