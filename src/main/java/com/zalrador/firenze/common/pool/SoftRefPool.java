/*
 * Pools objects through soft references, so the garbage collector may reclaim idle ones when
 * memory is short. get first drops cleared references, then takes entries from the head until one
 * still holds an object, and calls create if none is left. put adds only objects that pass
 * isValid, appending them to the tail. Both entry points synchronize on the pool.
 */
package com.zalrador.firenze.common.pool;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class SoftRefPool {

    private LinkedList pooledObjects;

    protected SoftRefPool() {
        pooledObjects = new LinkedList();
    }

    protected abstract Object create();

    protected abstract boolean isValid(Object obj);

    private void cleanList() {
        Iterator it = pooledObjects.iterator();
        while (it.hasNext()) {
            SoftReference ref = (SoftReference) it.next();
            if (ref.get() == null)
                it.remove();
        }
    }

    public synchronized Object get() {

        this.cleanList();


        Object obj = null;

        // Walk the list till we find a non-null to use
        while (!this.pooledObjects.isEmpty() && obj == null) {
            // Each entry taken here is removed even if its referent was cleared after cleanList
            // ran.
            SoftReference ref = (SoftReference) pooledObjects.removeFirst();
            obj = ref.get();
        }

        if (obj == null)
            obj = create();

        return obj;
    }

    public synchronized void put(Object obj) {
        if (isValid(obj))
            pooledObjects.add(new SoftReference(obj));
    }
}
