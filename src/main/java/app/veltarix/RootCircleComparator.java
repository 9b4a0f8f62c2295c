package app.veltarix;

import java.util.Comparator;

import lww.wecircle.datamodel.FindCircleData;

class RootCircleComparator implements Comparator {
    final PlazaFragment owner;

    RootCircleComparator(PlazaFragment fragment) {
        this.owner = fragment;
    }

    /**
     * A first circle whose root name equals the independent label sorts ahead.
     * first.root_circle_name must not be null.
     */
    public int compareCircles(FindCircleData first, FindCircleData second) {
        if (this.owner.independentLabel.equals(first.root_circle_name))
            return -1;
        return first.root_circle_name.equals(second.root_circle_name) ? 1 : 0;
    }

    public int compare(Object first, Object second) {
        return compareCircles((FindCircleData) first, (FindCircleData) second);
    }
}
