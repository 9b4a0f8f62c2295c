/*
 * Orders circles so that those whose root circle name equals the independent label come before all
 * others. Circles on the same side compare as equal, so a stable sort keeps their order.
 */
package app.veltarix;

import java.util.Comparator;

import lww.wecircle.datamodel.FindCircleData;

class RootCircleComparator implements Comparator {
    final PlazaFragment owner;

    RootCircleComparator(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public int compareCircles(FindCircleData first, FindCircleData second) {
        boolean firstIndependent = this.owner.independentLabel.equals(first.root_circle_name);
        if (firstIndependent == this.owner.independentLabel.equals(second.root_circle_name))
            return 0;
        // For example, an independent circle compared against an owned one gives -1, which places
        // it first.
        return firstIndependent ? -1 : 1;
    }

    public int compare(Object first, Object second) {
        return compareCircles((FindCircleData) first, (FindCircleData) second);
    }
}
