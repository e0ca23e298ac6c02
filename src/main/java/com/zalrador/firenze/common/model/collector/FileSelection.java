/*
 * FileSelection model whose equality and hash rest on its XML form: two instances are equal when
 * toXml yields identical strings.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.FileSelectionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class FileSelection extends FileSelectionImpl {

	public FileSelection() {
		super();
	}

	public FileSelection(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashing the same string that equals compares keeps the two consistent, at the cost of
		// serializing on each call.
		return this.toXml().hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}
		if (obj instanceof FileSelection) {
			return this.toXml().equals(((FileSelection)obj).toXml());
		}
		else {
			return false;
		}
	}

	/**
	 * Writes a default instance to an in-memory object stream, which throws if anything in its
	 * object graph is not serializable.
	 */
	public static void main(String args[]) throws Throwable {
		FileSelection fs = new FileSelection();
		ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
		out.writeObject(fs);
	}

}
