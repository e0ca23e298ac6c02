/*
 * Keeps idle Selectors for reuse: get hands out the oldest pooled one or opens a new one, and put
 * strips an open selector of its channel registrations before pooling it.
 */
package com.zalrador.firenze.common.tcpip;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.LinkedList;

public class SelectorPool {
	LinkedList selectors = new LinkedList();

	public Selector get() throws IOException {
		synchronized (selectors) {
			if ( !selectors.isEmpty() ) {
				return (Selector)selectors.removeFirst();
			}
		}		
		return Selector.open();
	}

	public void put(Selector s) {
		// Only an open selector is returned to the pool; a closed selector is dropped.
		if ( s.isOpen() ) {
			// Cancelled keys are deregistered during the next selection operation, so selectNow
			// leaves the pooled selector with none.
			Iterator it = s.keys().iterator();
			while ( it.hasNext() ) {
				SelectionKey key = (SelectionKey)it.next();
				key.cancel();
			}
			try {
				s.selectNow();
				synchronized (selectors) {
					selectors.add(s);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}
