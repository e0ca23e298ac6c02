package com.zalrador.firenze.common.model.common.impl;

/**
 *  Get License Status request.
 */
public class GetLicenseStatusImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{

    protected String type;

    /**
     *  Default Constructor.
     */
    public GetLicenseStatusImpl()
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


    /**
     * Validation is empty, so a request with a null type is accepted and marshalled.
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
          // Requests and responses both use the common protocol DTD, so they bind against one
          // schema.
          com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                  = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
          xutil.marshal(out, this);
      }
      catch (com.zalrador.firenze.common.xml.XmlUtilException e)
      {
          // The checked binding exception is wrapped as XmlUtilError, so callers do not have to
          // catch it.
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
	 * The type is an immutable String, so the shallow copy from super.clone already holds the full
	 * state before autoClone runs.
	 */
	@Override
	public GetLicenseStatusImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();

		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, GetLicenseStatusImpl.class);

		return (GetLicenseStatusImpl)newObj;
	}

  /**
   *  Construct this object from the given XML <code>String</code>.
   *
   * @param xml XML to read and construct this object.
   */
  public GetLicenseStatusImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
  {
      com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
              = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      xutil.unmarshal(this, xml);
  }

}
