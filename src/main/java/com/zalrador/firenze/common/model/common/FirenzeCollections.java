package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.FirenzeCollectionsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * Holds collection of FirenzeCollection objects for which Firenze should make data collections.
 *
 * @see FirenzeCollection
 */
public class FirenzeCollections extends FirenzeCollectionsImpl {

	public FirenzeCollections() {
		
	}
	
	/*
	* Builds the collections from an XML document
	*/
	public FirenzeCollections(String XMLDocument) throws XmlUtilException {
		
		super(XMLDocument);
		
	}
	
	/**
	 * Ignored so the count cannot disagree with the list size.
	 */
	public void setCount(int count) {
		// Ignored; the count is derived from the list size.
	}
	
	public int getCount() {
		return collections.size();
	}
	
	/**
 	 * @return array of collections.
	 */
	public synchronized FirenzeCollection[] getCollections() {
		return collections.toArray(new FirenzeCollection[0]);
	}
	
	/**
 	 * Default implementation.
	 *
	 * @param collection the collection to be added.
 	 *
	 * @see FirenzeCollections#removeCollection(FirenzeCollection)
 	 */
	public synchronized void addCollection(FirenzeCollection collection) {
		super.addCollection(collection);
	}
	
	/**
 	 * Default implementation.
	 *
	 * @param collection the collection to be removed.
	 *
	 * @see FirenzeCollections#addCollection(FirenzeCollection)
 	 */
	public synchronized void removeCollection(FirenzeCollection collection) {
		super.removeCollection(collection);
	}
}
