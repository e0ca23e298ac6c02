package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * Class to represent the "exec" -element from the dtd. 
 *
 */
public  class ExecImpl implements IXmlable2, Cloneable
{
    // Element: description
    protected String description;

    // Element: dir
    protected String dir;

    // Element: executable
    protected String executable;

    // Element: vmlauncher
    protected boolean vmlauncher;

    // Element: timeout
    protected long timeout;

    // Element: newenvironment
    protected boolean newenvironment;

    // Element: env
    protected java.util.ArrayList< com.zalrador.firenze.common.model.appman.Env> envs=new java.util.ArrayList< com.zalrador.firenze.common.model.appman.Env>();

    // Element: arg
    protected java.util.ArrayList< com.zalrador.firenze.common.model.appman.Arg> args=new java.util.ArrayList< com.zalrador.firenze.common.model.appman.Arg>();

    // Element: output
    protected String output;

    // Element: append
    protected boolean append;

    // Element: os
    protected String os;

    /** 
     * Creates a new empty instance
     */
    public ExecImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public ExecImpl(String x) throws XmlUtilException {
        // Unmarshalling fills this instance; primitive fields left unset by the input keep their
        // defaults of false and 0.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Adds the element 'arg'
     */
    public void addArg( com.zalrador.firenze.common.model.appman.Arg v) {
        // Args are kept in insertion order, which is the order they are marshalled; duplicates and
        // null are accepted.
        this.args.add(v);
    }

    /** 
     * Adds the element 'env'
     */
    public void addEnv( com.zalrador.firenze.common.model.appman.Env v) {
        // Env entries are appended without checking for a repeated key.
        this.envs.add(v);
    }

    public void clearArgs() {
        this.args.clear();
    }

    public void clearEnvs() {
        this.envs.clear();
    }

    /** 
     * Gets the element "append"
     */
    public boolean getAppend() {
        return append;
    }

    /** 
     * Gets the element "arg"
     */
    public java.util.ArrayList<com.zalrador.firenze.common.model.appman.Arg> getArg() {
        // The live list is returned; changes made by the caller alter this object directly.
        return this.args;
    }

    /** 
     * Gets the element "description"
     */
    public String getDescription() {
        return description;
    }

    /** 
     * Gets the element "dir"
     */
    public String getDir() {
        return dir;
    }

    /** 
     * Gets the element "env"
     */
    public java.util.ArrayList<com.zalrador.firenze.common.model.appman.Env> getEnv() {
        // The live list is returned, not a copy.
        return this.envs;
    }

    /** 
     * Gets the element "executable"
     */
    public String getExecutable() {
        return executable;
    }

    /** 
     * Gets the element "newenvironment"
     */
    public boolean getNewenvironment() {
        return newenvironment;
    }

    /** 
     * Gets the element "os"
     */
    public String getOs() {
        return os;
    }

    /** 
     * Gets the element "output"
     */
    public String getOutput() {
        return output;
    }

    /** 
     * Gets the element "timeout"
     */
    public long getTimeout() {
        // A primitive long defaulting to 0, so an unset timeout cannot be told apart from an
        // explicit 0.
        return timeout;
    }

    /** 
     * Gets the element "vmlauncher"
     */
    public boolean getVmlauncher() {
        return vmlauncher;
    }

    /**
     * Removes the element from the list
     */
    public void removeArg( com.zalrador.firenze.common.model.appman.Arg v ) {
        // Removes only the first Arg equal to v; nothing happens if it is absent.
        this.args.remove(v);

    }

    /**
     * Removes the element from the list
     */
    public void removeEnv( com.zalrador.firenze.common.model.appman.Env v ) {
        // Removes only the first Env equal to v.
        this.envs.remove(v);

    }

    /** 
     * Sets the element 'append'
     */
    public void setAppend( boolean v ) {
        this.append = v;

    }

    /** 
     * Sets the element 'description'
     */
    public void setDescription( String v ) {
        this.description = v;

    }

    /** 
     * Sets the element 'dir'
     */
    public void setDir( String v ) {
        this.dir = v;

    }

    /** 
     * Sets the element 'executable'
     */
    public void setExecutable( String v ) {
        this.executable = v;

    }

    /** 
     * Sets the element 'newenvironment'
     */
    public void setNewenvironment( boolean v ) {
        this.newenvironment = v;

    }

    /** 
     * Sets the element 'os'
     */
    public void setOs( String v ) {
        this.os = v;

    }

    /** 
     * Sets the element 'output'
     */
    public void setOutput( String v ) {
        this.output = v;

    }

    /** 
     * Sets the element 'timeout'
     */
    public void setTimeout( long v ) {
        // Any long is accepted, including negative values; no range check is made here.
        this.timeout = v;

    }

    /** 
     * Sets the element 'vmlauncher'
     */
    public void setVmlauncher( boolean v ) {
        this.vmlauncher = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // Errors are rethrown unchecked as XmlUtilError.
            m.marshal(out, this);
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /** 
     * Converts this object and all sub-elements to string form.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /**
     * Converts this class to an XmlElement
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            return m.marshal(this);
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /**
      * No validation rules apply to this element, so this does nothing.
      */
    public void validate() throws ValidateException {
    }
    
    /**
     * Clones this object; CloneUtil copies its properties into the clone.
     */
    public ExecImpl clone() throws CloneNotSupportedException   {
        ExecImpl $t = (ExecImpl) super.clone();
        // The two lists are shared after super.clone(); autoClone then copies the properties into
        // the clone so it need not alias args and envs.
        CloneUtil.autoClone(this, $t, ExecImpl.class);
        return $t;
    }
}
