package com.zalrador.firenze.common.rdb;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the JDBC wrappers: reports the outcome of each call to an observer (null for success,
 * the exception for a failure) and keeps the tree connection, statements, result sets. A wrapper
 * without an observer of its own reports to its parent's.
 */
public class RdbObservable {
	private IRdbObserver observer;
	private RdbObservable parent;
	private final List children = new ArrayList();

	public void setObserver(IRdbObserver observer) {
		this.observer = observer;
	}

	private IRdbObserver findObserver() {
		for (RdbObservable o = this; o != null; o = o.parent) {
			if (o.observer != null) {
				return o.observer;
			}
		}
		return null;
	}

	protected void notifyObserver() {
		notifyObserver((Exception) null);
	}

	protected void notifyObserver(Exception ex) {
		IRdbObserver o = findObserver();
		if (o != null) {
			o.update(this, ex);
		}
	}

	public synchronized void addChild(RdbObservable child) {
		children.add(child);
		child.parent = this;
	}

	public synchronized void removeChild(RdbObservable child) {
		children.remove(child);
		child.parent = null;
	}

	/**
	 * Orphans every child: they report to no observer of this tree any more.
	 */
	public synchronized void removeAllChildren() {
		for (int i = 0; i < children.size(); i++) {
			((RdbObservable) children.get(i)).parent = null;
		}
		children.clear();
	}
}
