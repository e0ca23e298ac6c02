package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.ClientsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Clients extends ClientsImpl {
	public Clients() {
	}

	public Clients(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
	
	/**
	 * Kept so the count setter accepts values but cannot desync from the list.
	 */
	public void setCount(int count) {
		// Ignored; the count is derived from the list size.
	}
	public int getCount() {
		return clients.size();
	}
}
