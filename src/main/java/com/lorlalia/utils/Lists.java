/*
 * Generic factories for LinkedList and ArrayList; newArrayList copies the collection's elements in
 * its iteration order.
 */
package com.lorlalia.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class Lists {

    public static <E> LinkedList<E> newLinkedList() {
        return new LinkedList<E>();
    }

    public static <E> ArrayList<E> newArrayList(Collection<? extends E> items) {
        return new ArrayList<E>(items);
    }
}
