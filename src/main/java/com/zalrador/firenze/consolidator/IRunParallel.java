/*
 * Defines work that ManagedDeviceRunner can run across many objects at once, chosen by a Method
 * constant. Method is a closed set of three instances with a private constructor, so instances are
 * compared by identity. All three are created with haltOnException false, and toString gives,
 * e.g., Method[ CollectData].
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;

public interface IRunParallel {
    public void runMethod(Method method) throws FirenzeException;

    public String getName();

    public static class Method {

        public static final Method SYNC_COLLECTIONS = new Method("SynchronizeCollection", false);
        public static final Method COLLECT_DATA = new Method("CollectData", false);
        public static final Method REGISTER_COLLECTION = new Method("RegisterCollection", false);

        private final String name;
        private final boolean haltOnException;

        private Method(String name, boolean haltAllOnException) {
            this.name = name;
            this.haltOnException = haltAllOnException;
        }

        public boolean isHaltOnException() {
            return haltOnException;
        }

        public String toString() {
            return "Method[ "+name+"]";
        }
    }
}
