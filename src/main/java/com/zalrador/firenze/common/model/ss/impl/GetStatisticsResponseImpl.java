/*
 * Holds a statistics reply: a result string, four strings for application, component, instance
 * name and managed device, a StateParameters object, and Columns and Rows objects. It is filled
 * either from XML by the string constructor or field by field through the setters. It is turned
 * back into XML text, a Writer stream or an XmlElement through the ss-protocol binder from
 * XmlBindUtilFactory. The getters hand out the stored references directly, so a caller who changes
 * a returned Columns or Rows changes this reply and its next XML output.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetStatisticsResponseImpl implements IXmlable2, Cloneable
{

    protected java.lang.String result;

    protected java.lang.String application;

    protected java.lang.String component;

    protected java.lang.String instanceName;

    protected java.lang.String managedDevice;

    protected com.zalrador.firenze.common.model.common.StateParameters stateParameters;

    /**
     * Set independently of rows; this class does not check that the two match.
     */
    protected com.zalrador.firenze.common.model.common.Columns columns;

    protected com.zalrador.firenze.common.model.common.Rows rows;

    public GetStatisticsResponseImpl() {
        super();
    }

    public GetStatisticsResponseImpl(String xmlStr) throws XmlUtilException {
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Fills this instance from xmlStr. If parsing fails, the checked XmlUtilException leaves
        // the constructor, while the output methods wrap their failures instead.
        sb.unmarshal(this, xmlStr);
    }

    @Override
	public void validate() throws ValidateException {
    }

    @Override
	public String toXml() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // printXml turns the marshalled element into a string. A binding failure becomes
            // XmlUtilError, which needs no throws clause because it is unchecked.
            return XmlPrint.printXml(sb.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
	public void toXml(java.io.Writer out) {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            sb.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


	@Override
	public XmlElement toXmlElement() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return sb.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
	}

	@Override
	public GetStatisticsResponseImpl clone() throws CloneNotSupportedException {
		// super.clone() returns Object, so the cast is needed, and it holds because Object.clone
		// keeps the runtime class. The shallow copy shares columns, rows and stateParameters with
		// the original before CloneUtil.autoClone is applied with this class literal.
		GetStatisticsResponseImpl clone = (GetStatisticsResponseImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetStatisticsResponseImpl.class);
		return clone;
	}

    public java.lang.String getApplication() {
        return application;
    }

    public java.lang.String getComponent() {
        return component;
    }

    /**
     * Returns the stored Columns reference itself, which is null if it was never set.
     */
    public com.zalrador.firenze.common.model.common.Columns getColumns() {
        return columns;
    }

    public java.lang.String getInstanceName() {
        return instanceName;
    }

    public java.lang.String getManagedDevice() {
        return managedDevice;
    }

    public com.zalrador.firenze.common.model.common.Rows getRows() {
        return rows;
    }

    public java.lang.String getResult() {
        return result;
    }

    public com.zalrador.firenze.common.model.common.StateParameters getStateParameters() {
        return stateParameters;
    }

    public void setApplication(java.lang.String application) {
        this.application = application;
    }

    public void setComponent(java.lang.String component) {
        this.component = component;
    }

    public void setColumns(com.zalrador.firenze.common.model.common.Columns columns) {
        this.columns = columns;
    }

    public void setInstanceName(java.lang.String instanceName) {
        this.instanceName = instanceName;
    }

    public void setManagedDevice(java.lang.String managedDevice) {
        this.managedDevice = managedDevice;
    }

    public void setRows(com.zalrador.firenze.common.model.common.Rows rows) {
        this.rows = rows;
    }

    public void setResult(java.lang.String result) {
        this.result = result;
    }

    public void setStateParameters(com.zalrador.firenze.common.model.common.StateParameters stateParameters) {
        this.stateParameters = stateParameters;
    }
}
