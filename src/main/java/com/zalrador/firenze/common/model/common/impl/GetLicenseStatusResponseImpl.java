package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.License;
import com.zalrador.firenze.common.model.common.LicensedDevices;

/**
 *  Get License Status response.
 */
public class GetLicenseStatusResponseImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{

    protected String type;
    protected String result;
    /**
     * The license and device objects are references, so a value from a getter is shared with this
     * response until autoClone copies it.
     */
    protected License license;
    protected LicensedDevices licensedDevices;

    /**
     *  Default Constructor.
     */
    public GetLicenseStatusResponseImpl()
    {
    }


    /** Get the value of the type property of this object. */
    public String getType() {
        return type;
    }

    /** Set the value of the type property of this object. */
    public void setType(String type) {
        this.type = type;
    }


    /** Get the value of the result property of this object. */
    public String getResult() {
        return result;
    }

    /** Set the value of the result property of this object. */
    public void setResult(String result) {
        this.result = result;
    }


    /** Get the value of the license property of this object. */
    public License getLicense() {
        return license;
    }

    /** Set the value of the license property of this object. */
    public void setLicense(License license) {
        this.license = license;
    }


    /** Get the value of the licensedDevices property of this object. */
    public LicensedDevices getLicensedDevices() {
        return licensedDevices;
    }

    /** Set the value of the licensedDevices property of this object. */
    public void setLicensedDevices(LicensedDevices licensedDevices) {
        this.licensedDevices = licensedDevices;
    }


    /**
     * Validation is empty, so a response without a result or license passes.
     */
    public void validate() throws com.zalrador.firenze.common.model.ValidateException {
    }


    /**
     *  Marshal this object to the given <code>Writer</code>.
     *
     * @param  out        Writer to print the marshalled object.
     */
   public void toXml(java.io.Writer out)
  {
      try
      {
          // The binding is fetched on every call, so marshalling always uses the same DTD and
          // model package.
          com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                  = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
          xutil.marshal(out, this);
      }
      catch (com.zalrador.firenze.common.xml.XmlUtilException e)
      {
          throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
  }


  /**
   *  Marshal this object to a formatted XML <code>String</code>.
   */
  public String toXml()
  {
      try
      {
          com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                  = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
          // The element is marshalled first and then printed, so this gives formatted text rather
          // than the raw stream output of toXml(Writer).
          return com.zalrador.firenze.common.xml.XmlPrint.printXml(xutil.marshal(this));
      }
      catch (com.zalrador.firenze.common.xml.XmlUtilException e)
      {
          throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
  }


  public com.zalrador.firenze.common.xml.XmlElement toXmlElement()
  {
      try
      {
          com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                  = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
          return xutil.marshal(this);
      }
      catch (com.zalrador.firenze.common.xml.XmlUtilException e)
      {
          throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
  }


	/**
	 * super.clone shares the license and devices references at first, and autoClone then works on
	 * that copy, so the order matters.
	 */
	@Override
	public GetLicenseStatusResponseImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();

		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, GetLicenseStatusResponseImpl.class);

		return (GetLicenseStatusResponseImpl)newObj;
	}

  /**
   *  Construct this object from the given XML <code>String</code>.
   *
   * @param xml XML to read and construct this object.
   */
  public GetLicenseStatusResponseImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
  {
      com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
              = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      xutil.unmarshal(this, xml);
  }

}
