package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.LogFile;

/**
 *  GetLogImpl
 */
public class GetLogImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{

    protected LogFile logFile;

    /**
     *  Default Constructor.
     */
    public GetLogImpl()
    {
    }

    /** Get the value of the logFile property of this object. */
    public LogFile getLogFile() {
        return logFile;
    }

    /** Set the value of the logFile property of this object. */
    public void setLogFile(LogFile logFile) {
        this.logFile = logFile;
    }


    /**
     * Validation is empty, so a request with no log file is accepted.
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
          // The same DTD and model package are used as in every other class here, so this request
          // binds like the rest.
          com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
                  = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
          xutil.marshal(out, this);
      }
      catch (com.zalrador.firenze.common.xml.XmlUtilException e)
      {
          // The checked binding exception is wrapped as XmlUtilError, so the caller sees an
          // unchecked error.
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
	 * super.clone shares the logFile reference at first, and autoClone then runs on the new
	 * object.
	 */
	@Override
	public GetLogImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();

		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, GetLogImpl.class);

		return (GetLogImpl)newObj;
	}

  /**
   *  Construct this object from the given XML <code>String</code>.
   *
   * @param xml XML to read and construct this object.
   */
  public GetLogImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
  {
      com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
              = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      xutil.unmarshal(this, xml);
  }

}
