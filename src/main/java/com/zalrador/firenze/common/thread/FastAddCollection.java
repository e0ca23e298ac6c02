/*
 * Collection wrapper that splits locking: add and addAll lock only a pending list, so producers
 * never wait on this object's monitor. All other operations hold that monitor; clear empties both
 * lists, and the rest first move pending elements into the backing collection through copyToMain
 * and then delegate. Queries therefore see every element whose add returned before they began.
 * Where both locks are held, this monitor is taken before the pending list.
 */
package com.zalrador.firenze.common.thread;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Synchronization is split between two collections -- one for furious additions of short lifespan queue-type Object
 * and one its a bit slower but can do work on the rest of the collection.
 */
public class FastAddCollection implements Collection {

    /**
     * Holds flushed elements; the one-argument constructor stores the caller's collection as
     * given, so its existing contents count as members.
     */
    Collection mainCollection;
    List fastAddList = new LinkedList();

    public FastAddCollection() {
        mainCollection = new LinkedList();
    }

    public FastAddCollection(Collection underlyingCollection) {
        mainCollection =  underlyingCollection;
    }

    /**
     * Appends pending elements after the existing ones in their add order and clears the list
     * under the same list lock, so no add can land between the copy and the clear.
     */
    private synchronized void copyToMain() {
        synchronized (fastAddList) {
             mainCollection.addAll(fastAddList);
            fastAddList.clear();
        }
    }

    public synchronized int size() {
        copyToMain();
        return mainCollection.size();
    }

    public synchronized boolean isEmpty() {
        copyToMain();
        return mainCollection.isEmpty();
    }

    public synchronized boolean contains(Object o) {
        copyToMain();
        return mainCollection.contains(o);
    }

    /**
     * Flushes once and then returns the backing collection's own iterator; elements added
     * afterwards go to the pending list and are not seen by that iterator.
     */
    public synchronized Iterator iterator() {
        copyToMain();
        return mainCollection.iterator();
    }

    public synchronized Object[] toArray() {
        copyToMain();
        return mainCollection.toArray();
    }

    public synchronized Object[] toArray(Object[] a) {
        copyToMain();
        return mainCollection.toArray(a);
    }

    public boolean add(Object o) {
        synchronized (fastAddList) {
            return fastAddList.add(o);
        }
    }

    public synchronized boolean remove(Object o) {
        copyToMain();
        return mainCollection.remove(o);
    }

    public synchronized boolean containsAll(Collection c) {
        copyToMain();
        return mainCollection.containsAll(c);
    }

    public boolean addAll(Collection c) {
        synchronized (fastAddList) {
            return fastAddList.addAll(c);
        }
    }

    public synchronized boolean removeAll(Collection c) {
        copyToMain();
        return mainCollection.removeAll(c);
    }

    public synchronized boolean retainAll(Collection c) {
        copyToMain();
        return mainCollection.retainAll(c);
    }

    public synchronized void clear() {
        synchronized (fastAddList) {
            fastAddList.clear();
        }
        mainCollection.clear();
    }

    public synchronized boolean equals(Object o) {
        copyToMain();
        return mainCollection.equals(o);
    }

}
