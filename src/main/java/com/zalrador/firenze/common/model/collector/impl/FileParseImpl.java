/*
 * Carries seven string properties about a file and converts them to and from XML with the binding
 * utility for the collector DTD and model package. An instance is either filled from an XML string
 * by the parsing constructor or built empty and set field by field. The three output methods then
 * marshal the fields as they are at that moment. Cloning copies the fields with super.clone and
 * passes the result to CloneUtil.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class FileParseImpl
    implements IXmlable2, Cloneable
{

    /**
     * All seven fields are plain strings, including fileIsLocal. Any of them may be null, and no
     * setter converts or checks its argument.
     */
    protected String fileProcessing;
    protected String underLongitudeFolder;
    protected String value;
    protected String fileName;
    protected String overrideSolutionProperties;
    protected String shareName;
    protected String fileIsLocal;

    public String getOverrideSolutionProperties()
    {
        return overrideSolutionProperties;
    }

    public void setShareName(String shareName)
    {
        this.shareName = shareName;
    }

    /**
     * XmlUtilException is wrapped in XmlUtilError so the method can keep a signature with no
     * checked exceptions.
     */
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return util.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element and then prints it, so the text matches toXmlElement for the same
     * state.
     */
    public String toXml()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(util.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String getShareName()
    {
        return shareName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getUnderLongitudeFolder()
    {
        return underLongitudeFolder;
    }

    /**
     * Marshals straight into the supplied writer, and failures surface as XmlUtilError.
     */
    public void toXml(Writer writer)
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            util.marshal(writer, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String getFileIsLocal()
    {
        return fileIsLocal;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Unlike the output methods, this lets XmlUtilException from the factory or from unmarshalling
     * reach the caller.
     */
    public FileParseImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }

    public void setFileProcessing(String fileProcessing)
    {
        this.fileProcessing = fileProcessing;
    }

    /**
     * After super.clone, the copy and the original share the same String references, which is
     * harmless because strings cannot change. CloneUtil.autoClone then receives both objects and
     * the class.
     */
    public FileParseImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.FileParseImpl.class);
        return (FileParseImpl)o;
    }

    public String getFileProcessing()
    {
        return fileProcessing;
    }

    public void setFileIsLocal(String fileIsLocal)
    {
        this.fileIsLocal = fileIsLocal;
    }

    /**
     * Does nothing, so it never throws, even when every field is null.
     */
    public void validate()
        throws ValidateException
    {
    }

    /**
     * Starts with every field null.
     */
    public FileParseImpl()
    {
    }

    public void setUnderLongitudeFolder(String underLongitudeFolder)
    {
        this.underLongitudeFolder = underLongitudeFolder;
    }

    public void setOverrideSolutionProperties(String overrideSolutionProperties)
    {
        this.overrideSolutionProperties = overrideSolutionProperties;
    }
}
