package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.tcpip.ResponseWriter;

import java.util.Date;
import java.util.Vector;

/**
 * Global FIFO of serial operations; only the operation at the head may run.
 */
public class OperationQueue {
    private static Vector queue = new Vector();

    private static final long SLEEP_DURATION = 1000;

    private OperationQueue() {
    }

    public static void waitMyTurn(OperationId operationId) {
        // Register this operation.
        synchronized (queue) {
            // The first entry is the operation currently running, so cutting in starts after it.
            // If possible, we cut in line ahead of any queued server operations.
            if (operationId.isUserOp) {
                // Try to find a server operation to cut in front of.
                boolean added = false;
                // Starts at 1 so a user op never displaces the operation currently running at
                // index 0.
                for (int i = 1; i < queue.size(); i++) {
                    OperationId earlierId = (OperationId) queue.elementAt(i);
                    if (!earlierId.isUserOp) {
                        queue.add(i, operationId);
                        added = true;
                        break;
                    }
                }
                // If no server op to cut in front of, add to end of queue.
                if (!added) {
                    queue.add(operationId);
                }
            } else {
                queue.add(operationId);
            }
        }

        // Wait until it is my turn to run.
        try {
            // Polls once a second rather than waiting on a notification.
            while (!isMyTurn(operationId)) {
                Thread.sleep(SLEEP_DURATION);
            }
        } catch (InterruptedException e) {
            // On interrupt the entry is removed and the caller is stopped from running. The
            // interrupt is not set again, as the caller still writes to the database.
            queue.remove(operationId);
            StaticLogger.logError("Operation " + operationId + " expired in queue.");
            throw new IllegalStateException("Operation " + operationId + " expired in queue.");
        }
    }

    public static void completed(OperationId operationId) {
        if (operationId != null) {
            // De-register this operation.
            synchronized (queue) {
                boolean result = queue.remove(operationId);
                if (!result) {
                    StaticLogger.logWarn("Queue removal did not find operation " + operationId + "  Operations are " + queue);
                }
            }
        }
    }

    public static Property getStatusProperty() {
        Property prop = new Property();
        prop.setName("QueuedOperations");
        prop.setValue(queue.toString());
        return prop;
    }

    private static boolean isMyTurn(OperationId operationId) {
        synchronized (queue) {
            // Throws NoSuchElementException if the queue is empty.
            if (((OperationId) queue.firstElement()).equals(operationId)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static OperationId generateId(String method, ResponseWriter writer) {
        // User ops are keyed by request id, so two with the same method and id count as one entry.
        return new OperationId(method + ":" + writer.getRequestId(), true);
    }

    public static OperationId generateId(String method) {
        // Server ops include time and thread name to keep ids distinct.
        return new OperationId(method + ":" + new Date() + " " + Thread.currentThread().getName(), false);
    }

    public static class OperationId {
        private final boolean isUserOp;
        private final String operationId;

        private OperationId(String operationId, boolean isUserOp) {
            this.isUserOp = isUserOp;
            this.operationId = operationId;
            if (this.operationId == null) {
                throw new NullPointerException("OperationId cannot be null.");
            }
        }

        public String toString() {
            return operationId;
        }

        public int hashCode() {
            return operationId.hashCode();
        }

        /**
         * Equality ignores isUserOp and compares only the id string.
         */
        public boolean equals(Object o) {
            if (o instanceof OperationId) {
                return operationId.equals(((OperationId) o).operationId);
            } else {
                return false;
            }
        }
    }
}
