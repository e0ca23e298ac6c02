/*
 * Holds one ss protocol response envelope: four text or date fields (computer, timestamp, value,
 * requestId), a list of FirenzeError entries, and one list for each kind of sub-response. Each
 * list has add, remove and clear methods, plus a getter that hands back the list itself. XML
 * conversion in both directions goes through the XmlBindUtil that XmlBindUtilFactory returns for
 * the ss-protocol DTD and the model package. The String constructor fills a new instance from XML,
 * and toXml and toXmlElement write the current state back out. Marshalling failures surface as
 * XmlUtilError, while parse failures in the constructor surface as checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.GetLogResponse;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.SetPropertiesResponse;
import com.zalrador.firenze.common.model.ss.DeleteClientResponse;
import com.zalrador.firenze.common.model.ss.DeleteCollectionResponse;
import com.zalrador.firenze.common.model.ss.DiscoverComputersResponse;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.model.ss.GetCanonicalNameResponse;
import com.zalrador.firenze.common.model.ss.GetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.ss.GetStatusResponse;
import com.zalrador.firenze.common.model.ss.IsAliveResponse;
import com.zalrador.firenze.common.model.ss.ListClientsResponse;
import com.zalrador.firenze.common.model.ss.ListCollectionsResponse;
import com.zalrador.firenze.common.model.ss.ListCollectorsResponse;
import com.zalrador.firenze.common.model.ss.ListInstalledApplications;
import com.zalrador.firenze.common.model.ss.ListInternetMacrosResponse;
import com.zalrador.firenze.common.model.ss.ListOperationsResponse;
import com.zalrador.firenze.common.model.ss.RegisterCollectionResponse;
import com.zalrador.firenze.common.model.ss.SetCollectorPropertiesResponse;
import com.zalrador.firenze.common.model.ss.SetInternetMacrosResponse;
import com.zalrador.firenze.common.model.ss.ShutdownListenerResponse;
import com.zalrador.firenze.common.model.ss.ShutdownResponse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implementing Cloneable is what lets the super.clone() call in clone() succeed instead of
 * throwing CloneNotSupportedException.
 */
public class ResponseImpl implements IXmlable2, Cloneable {

	/**
	 * Every list field is created empty by its initializer, and initializers run before either
	 * constructor body, so the String constructor's unmarshal step already finds empty lists on
	 * this object.
	 */
	protected java.util.ArrayList<RegisterCollectionResponse> registerCollectionResponses = new ArrayList<>();
	protected java.util.ArrayList<ListInstalledApplications> listInstalledApplicationss = new ArrayList<>();
	protected java.util.ArrayList<ListInternetMacrosResponse> listInternetMacrosResponses = new ArrayList<>();
	protected java.util.ArrayList<ListOperationsResponse> listOperationsResponses = new ArrayList<>();
	protected java.util.ArrayList<ListClientsResponse> listClientsResponses = new ArrayList<>();
	protected java.util.ArrayList<ListCollectionsResponse> listCollectionsResponses = new ArrayList<>();
	/**
	 * The scalar fields stay null until a setter or the XML constructor assigns them, and their
	 * getters return whatever was stored without defaults.
	 */
	protected String computer;
	protected java.util.ArrayList<SetInternetMacrosResponse> setInternetMacrosResponses = new ArrayList<>();
	protected java.util.ArrayList<GetCollectorPropertiesResponse> getCollectorPropertiesResponses = new ArrayList<>();
	protected java.util.ArrayList<IsAliveResponse> isAliveResponses = new ArrayList<>();
	/**
	 * The setter stores the Date and the getter returns that same Date object, so changing it
	 * through either side changes what this response holds.
	 */
	protected java.util.Date timestamp;
	protected java.util.ArrayList<GetStatisticsResponse> getStatisticsResponses = new ArrayList<>();
	protected java.util.ArrayList<GetLogResponse> getLogResponses = new ArrayList<>();
	protected java.util.ArrayList<GetStatusResponse> getStatusResponses = new ArrayList<>();
	protected String value;
	protected java.util.ArrayList<SetPropertiesResponse> setPropertiesResponses = new ArrayList<>();
	protected String requestId;
	protected java.util.ArrayList<GetCanonicalNameResponse> getCanonicalNameResponses = new ArrayList<>();
	protected java.util.ArrayList<ListCollectorsResponse> listCollectorsResponses = new ArrayList<>();
	protected java.util.ArrayList<ShutdownListenerResponse> shutdownListenerResponses = new ArrayList<>();
	/**
	 * Error entries live in their own list, separate from the sub-response lists, and are reached
	 * through addError, removeError, clearErrors and getError.
	 */
	protected java.util.ArrayList<FirenzeError> errors = new ArrayList<>();
	protected java.util.ArrayList<ShutdownResponse> shutdownResponses = new ArrayList<>();
	protected java.util.ArrayList<DeleteClientResponse> deleteClientResponses = new ArrayList<>();
	protected java.util.ArrayList<GetPropertiesResponse> getPropertiesResponses = new ArrayList<>();
	protected java.util.ArrayList<GetArchivedDataResponse> getArchivedDataResponses = new ArrayList<>();
	protected java.util.ArrayList<DiscoverComputersResponse> discoverComputersResponses = new ArrayList<>();
	protected java.util.ArrayList<DeleteCollectionResponse> deleteCollectionResponses = new ArrayList<>();
	protected java.util.ArrayList<SetCollectorPropertiesResponse> setCollectorPropertiesResponses = new ArrayList<>();

	/**
	 * A response built this way has null scalars and all lists empty until it is filled through
	 * the add and set methods.
	 */
	public ResponseImpl() {
	}
	/**
	 * Every list getter returns the field itself rather than a copy, so adding to or clearing the
	 * returned list changes this response and what toXml later writes.
	 */
	public java.util.ArrayList<RegisterCollectionResponse> getRegisterCollectionResponse() {
		return registerCollectionResponses;
	}
	/**
	 * Appends at the end through ArrayList.add, so duplicates and null are accepted and list order
	 * follows call order.
	 */
	public void addGetStatisticsResponse(GetStatisticsResponse v)
	{
		getStatisticsResponses.add(v);
	}
	/**
	 * Marshals straight into the caller's Writer and converts the checked XmlUtilException into
	 * XmlUtilError, which has to be unchecked because this method declares no throws clause.
	 */
	public void toXml(Writer out) {
		try	{
			XmlBindUtil m;
			// The same DTD path and package string appear in every XML method of this class; they
			// need to stay identical so reading and writing use the same binding.
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			m.marshal(out,this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * Removal uses ArrayList.remove(Object): only the first element equal to v by equals is
	 * dropped, and nothing happens if v is absent.
	 */
	public void removeListClientsResponse(ListClientsResponse v)
	{
		listClientsResponses.remove(v);
	}
	public void removeSetPropertiesResponse(SetPropertiesResponse v)
	{
		setPropertiesResponses.remove(v);
	}
	/**
	 * Empties the list in place, so a list reference obtained earlier from
	 * getListInstalledApplications also becomes empty.
	 */
	public void clearListInstalledApplicationss() {
		listInstalledApplicationss.clear();
	}
	public java.util.ArrayList<ShutdownListenerResponse> getShutdownListenerResponse() {
		return shutdownListenerResponses;
	}
	public java.util.ArrayList<ListInternetMacrosResponse> getListInternetMacrosResponse() {
		return listInternetMacrosResponses;
	}
	/**
	 * The body is empty, so this accepts every state and never raises ValidateException; nothing
	 * is checked before toXml runs.
	 */
	public void validate() throws ValidateException
	{
	}
	public java.util.ArrayList<ShutdownResponse> getShutdownResponse() {
		return shutdownResponses;
	}
	public void clearRegisterCollectionResponses() {
		registerCollectionResponses.clear();
	}
	public void removeGetPropertiesResponse(GetPropertiesResponse v)
	{
		getPropertiesResponses.remove(v);
	}
	public void addDiscoverComputersResponse(DiscoverComputersResponse v)
	{
		discoverComputersResponses.add(v);
	}
	public void addDeleteClientResponse(DeleteClientResponse v)
	{
		deleteClientResponses.add(v);
	}
	public void addShutdownResponse(ShutdownResponse v)
	{
		shutdownResponses.add(v);
	}
	/**
	 * Stored as given, with no check for null or an empty string.
	 */
	public void setRequestId(String s) {
		requestId = s;
	}
	public java.util.ArrayList<GetLogResponse> getGetLogResponse() {
		return getLogResponses;
	}
	
	public java.util.Date getTimestamp() {
		return timestamp;
	}
	public void removeListCollectorsResponse(ListCollectorsResponse v)
	{
		listCollectorsResponses.remove(v);
	}
	public String getComputer() {
		return computer;
	}
	public java.util.ArrayList<GetCollectorPropertiesResponse> getGetCollectorPropertiesResponse() {
		return getCollectorPropertiesResponses;
	}
	public void clearDiscoverComputersResponses() {
		discoverComputersResponses.clear();
	}
	public java.util.ArrayList<GetCanonicalNameResponse> getGetCanonicalNameResponse() {
		return getCanonicalNameResponses;
	}
	public void clearSetCollectorPropertiesResponses() {
		setCollectorPropertiesResponses.clear();
	}
	public void removeGetCollectorPropertiesResponse(GetCollectorPropertiesResponse v)
	{
		getCollectorPropertiesResponses.remove(v);
	}
	public void removeGetStatusResponse(GetStatusResponse v)
	{
		getStatusResponses.remove(v);
	}
	public String getValue() {
		return value;
	}
	public void clearErrors() {
		errors.clear();
	}
	public void setValue(String s) {
		value = s;
	}
	public void removeSetInternetMacrosResponse(SetInternetMacrosResponse v)
	{
		setInternetMacrosResponses.remove(v);
	}
	public void addIsAliveResponse(IsAliveResponse v)
	{
		isAliveResponses.add(v);
	}
	public void removeShutdownResponse(ShutdownResponse v)
	{
		shutdownResponses.remove(v);
	}
	public java.util.ArrayList<SetPropertiesResponse> getSetPropertiesResponse() {
		return setPropertiesResponses;
	}
	public java.util.ArrayList<DeleteCollectionResponse> getDeleteCollectionResponse() {
		return deleteCollectionResponses;
	}
		
	/**
	 * Builds the object from an XML string by letting unmarshal write into this instance. Unlike
	 * the output methods, this constructor passes a parse failure on as the checked
	 * XmlUtilException.
	 */
	public ResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil m;
		m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}
	
	public void addGetCollectorPropertiesResponse(GetCollectorPropertiesResponse v)
	{
		getCollectorPropertiesResponses.add(v);
	}
	public java.util.ArrayList<GetStatisticsResponse> getGetStatisticsResponse() {
		return getStatisticsResponses;
	}
	public void clearDeleteClientResponses() {
		deleteClientResponses.clear();
	}
	public void removeDiscoverComputersResponse(DiscoverComputersResponse v)
	{
		discoverComputersResponses.remove(v);
	}
	public void clearShutdownResponses() {
		shutdownResponses.clear();
	}
	public java.util.ArrayList<IsAliveResponse> getIsAliveResponse() {
		return isAliveResponses;
	}
	public void addGetLogResponse(GetLogResponse v)
	{
		getLogResponses.add(v);
	}
	public void clearSetInternetMacrosResponses() {
		setInternetMacrosResponses.clear();
	}
	public void removeGetLogResponse(GetLogResponse v)
	{
		getLogResponses.remove(v);
	}
	public void removeListCollectionsResponse(ListCollectionsResponse v)
	{
		listCollectionsResponses.remove(v);
	}
	public java.util.ArrayList<ListCollectionsResponse> getListCollectionsResponse() {
		return listCollectionsResponses;
	}
	public void clearGetLogResponses() {
		getLogResponses.clear();
	}
	public void addListCollectionsResponse(ListCollectionsResponse v)
	{
		listCollectionsResponses.add(v);
	}
	public void clearGetPropertiesResponses() {
		getPropertiesResponses.clear();
	}
	public void clearListInternetMacrosResponses() {
		listInternetMacrosResponses.clear();
	}
	/**
	 * Drops only the first entry equal to v; it does nothing when v is not present.
	 */
	public void removeError(FirenzeError v) {
		errors.remove(v);
	}
	public void clearGetCanonicalNameResponses() {
		getCanonicalNameResponses.clear();
	}
	public void addListOperationsResponse(ListOperationsResponse v) {
		listOperationsResponses.add(v);
	}
	/**
	 * Returns the live errors list, so a caller can test isEmpty() on it or add entries directly,
	 * bypassing addError.
	 */
	public java.util.ArrayList<FirenzeError> getError() {
		return errors;
	}
	/**
	 * The copy comes from Object.clone followed by CloneUtil.autoClone, so any new field added to
	 * this class is handled by whatever autoClone does for ResponseImpl.class.
	 */
	@Override
	public ResponseImpl clone() throws CloneNotSupportedException
	{
		
		// Right after super.clone() the copy's list and Date fields refer to the same objects as
		// this response; autoClone receives the source, the copy and the class to act on them.
		Object newObj = super.clone();
		
		CloneUtil.autoClone(this,newObj,ResponseImpl.class);
return (ResponseImpl)newObj;

		
	}
	public void clearGetStatusResponses() {
		getStatusResponses.clear();
	}
	public void addGetStatusResponse(GetStatusResponse v) {
		getStatusResponses.add(v);
	}
	public void clearListClientsResponses() {
		listClientsResponses.clear();
	}
	public void addSetInternetMacrosResponse(SetInternetMacrosResponse v) {
		setInternetMacrosResponses.add(v);
	}
	public java.util.ArrayList<ListInstalledApplications> getListInstalledApplications() {
		return listInstalledApplicationss;
	}
	public void removeIsAliveResponse(IsAliveResponse v) {
		isAliveResponses.remove(v);
	}
	public void addListInternetMacrosResponse(ListInternetMacrosResponse v) {
		listInternetMacrosResponses.add(v);
	}
	public void addGetArchivedDataResponse(GetArchivedDataResponse v)
	{
		getArchivedDataResponses.add(v);
	}
	public void removeListInternetMacrosResponse(ListInternetMacrosResponse v) {
		listInternetMacrosResponses.remove(v);
	}
	public void clearIsAliveResponses() {
		isAliveResponses.clear();
	}
	public void addRegisterCollectionResponse(RegisterCollectionResponse v) {
		registerCollectionResponses.add(v);
	}
	public void removeShutdownListenerResponse(ShutdownListenerResponse v) {
		shutdownListenerResponses.remove(v);
	}
	public void clearGetArchivedDataResponses() {
		getArchivedDataResponses.clear();
	}
	public void clearSetPropertiesResponses() {
		setPropertiesResponses.clear();
	}
	public void addShutdownListenerResponse(ShutdownListenerResponse v) {
		shutdownListenerResponses.add(v);
	}
	/**
	 * Returns the marshalled tree instead of text, and wraps a binding failure in XmlUtilError in
	 * the same way as toXml.
	 */
	public XmlElement toXmlElement() {
		try	{
			XmlBindUtil m;
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void removeDeleteClientResponse(DeleteClientResponse v) {
		deleteClientResponses.remove(v);
	}
	public java.util.ArrayList<ListCollectorsResponse> getListCollectorsResponse() {
		return listCollectorsResponses;
	}
	public void addDeleteCollectionResponse(DeleteCollectionResponse v) {
		deleteCollectionResponses.add(v);
	}
	public void addSetPropertiesResponse(SetPropertiesResponse v)
	{
		setPropertiesResponses.add(v);
	}
	public void clearGetStatisticsResponses() {
		getStatisticsResponses.clear();
	}
	/**
	 * Keeps the reference itself, so the caller must not reuse and modify the same Date afterwards
	 * unless that change is wanted here too.
	 */
	public void setTimestamp(java.util.Date s) {
		timestamp = s;
	}
	public void removeRegisterCollectionResponse(RegisterCollectionResponse v) {
		registerCollectionResponses.remove(v);
	}
	public void addListClientsResponse(ListClientsResponse v) {
		listClientsResponses.add(v);
	}
	public java.util.ArrayList<ListOperationsResponse> getListOperationsResponse() {
		return listOperationsResponses;
	}
	public void setComputer(String s) {
		computer = s;
	}
	public void clearListCollectorsResponses() {
		listCollectorsResponses.clear();
	}
	public void addSetCollectorPropertiesResponse(SetCollectorPropertiesResponse v)
	{
		setCollectorPropertiesResponses.add(v);
	}
	public void removeListInstalledApplications(ListInstalledApplications v) {
		listInstalledApplicationss.remove(v);
	}
	public java.util.ArrayList<ListClientsResponse> getListClientsResponse() {
		return listClientsResponses;
	}
	public void removeSetCollectorPropertiesResponse(SetCollectorPropertiesResponse v)
	{
		setCollectorPropertiesResponses.remove(v);
	}
	public java.util.ArrayList<SetCollectorPropertiesResponse> getSetCollectorPropertiesResponse() {
		return setCollectorPropertiesResponses;
	}
	public void clearShutdownListenerResponses() {
		shutdownListenerResponses.clear();
	}
	public java.util.ArrayList<DiscoverComputersResponse> getDiscoverComputersResponse() {
		return discoverComputersResponses;
	}
	public void removeGetStatisticsResponse(GetStatisticsResponse v)
	{
		getStatisticsResponses.remove(v);
	}
	public void addGetCanonicalNameResponse(GetCanonicalNameResponse v)
	{
		getCanonicalNameResponses.add(v);
	}
	public void removeGetCanonicalNameResponse(GetCanonicalNameResponse v)
	{
		getCanonicalNameResponses.remove(v);
	}
	public void clearDeleteCollectionResponses() {
		deleteCollectionResponses.clear();
	}
	public java.util.ArrayList<GetArchivedDataResponse> getGetArchivedDataResponse() {
		return getArchivedDataResponses;
	}
	/**
	 * Produces the same tree as toXmlElement and then renders it to a String with
	 * XmlPrint.printXml.
	 */
	public String toXml() {
		try	{
			XmlBindUtil m;
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void removeDeleteCollectionResponse(DeleteCollectionResponse v) {
		deleteCollectionResponses.remove(v);
	}
	public void removeListOperationsResponse(ListOperationsResponse v) {
		listOperationsResponses.remove(v);
	}
	public void addListCollectorsResponse(ListCollectorsResponse v) {
		listCollectorsResponses.add(v);
	}
	/**
	 * Accepts duplicates and null just like the sub-response add methods, and entries keep the
	 * order in which they were added.
	 */
	public void addError(FirenzeError v) {
		errors.add(v);
	}
	public java.util.ArrayList<DeleteClientResponse> getDeleteClientResponse() {
		return deleteClientResponses;
	}
	public java.util.ArrayList<GetStatusResponse> getGetStatusResponse() {
		return getStatusResponses;
	}
	public java.util.ArrayList<SetInternetMacrosResponse> getSetInternetMacrosResponse() {
		return setInternetMacrosResponses;
	}
	public void removeGetArchivedDataResponse(GetArchivedDataResponse v) {
		getArchivedDataResponses.remove(v);
	}
	public java.util.ArrayList<GetPropertiesResponse> getGetPropertiesResponse() {
		return getPropertiesResponses;
	}
	public String getRequestId() {
		return requestId;
	}
	public void clearListOperationsResponses() {
		listOperationsResponses.clear();
	}
	public void clearListCollectionsResponses() {
		listCollectionsResponses.clear();
	}
	public void clearGetCollectorPropertiesResponses() {
		getCollectorPropertiesResponses.clear();
	}
	public void addListInstalledApplications(ListInstalledApplications v) {
		listInstalledApplicationss.add(v);
	}
	public void addGetPropertiesResponse(GetPropertiesResponse v) {
		getPropertiesResponses.add(v);
	}

}
