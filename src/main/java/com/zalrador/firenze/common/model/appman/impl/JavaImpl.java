/*
 * Holds the settings for launching a Java program: class name or jar, working directory, Java
 * home, classpath, memory limit, timeout, output, the fork, append and newenvironment flags, and
 * four ordered lists of arguments, environment entries, system properties and JVM arguments. Each
 * list is created with the object, returned live by its getter and edited through matching add,
 * remove and clear methods. The class only stores these values; nothing here starts a process or
 * interprets them. XML conversion goes through the binder from XmlBindUtilFactory.getXutil, the
 * string constructor unmarshals into this instance, and clone runs Object.clone before
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Arg;
import com.zalrador.firenze.common.model.appman.Classpath;
import com.zalrador.firenze.common.model.appman.Env;
import com.zalrador.firenze.common.model.appman.Jvmarg;
import com.zalrador.firenze.common.model.appman.Sysproperty;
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

public class JavaImpl  implements IXmlable2,Cloneable
{
	
	/**
	 * classname and jar are independent fields; neither setter clears the other, so both can be
	 * set at once.
	 */
	protected String classname;
	
	protected boolean append;
	
	protected String jar;
	
	/**
	 * A primitive long that stays 0 until set or unmarshalled.
	 */
	protected long timeout;
	
	protected boolean newenvironment;
	
	protected String output;
	
	protected String javahome;
	
	/**
	 * All four lists are initialised at declaration, so their getters never return null on a
	 * default-constructed instance.
	 */
	protected ArrayList<Arg> args = new ArrayList<Arg>();
	
	protected ArrayList<Env> envs = new ArrayList<Env>();
	
	protected ArrayList<Sysproperty> syspropertys = new ArrayList<Sysproperty>();
	
	protected String dir;
	
	protected boolean fork;
	
	/**
	 * A single Classpath object, unlike the list-valued fields; setting it replaces the previous
	 * value rather than appending to it.
	 */
	protected Classpath classpath;
	
	/**
	 * Kept as an unparsed String; its format is not checked here.
	 */
	protected String maxmemory;
	
	protected String description;
	
	protected ArrayList<Jvmarg> jvmargs = new ArrayList<Jvmarg>();
	
	public String getJavahome()
	{
		return javahome;
	}
	
	public void setDescription(String value)
	{
		this.description = value;
	}
	
	public void clearJvmargs()
	{
		this.jvmargs.clear();
	}
	
	public Classpath getClasspath()
	{
		return classpath;
	}
	
	public String getMaxmemory()
	{
		return maxmemory;
	}
	
	/**
	 * Appends without checking for null or duplicates; argument order is the order of the list.
	 */
	public void addArg(Arg arg)
	{
		this.args.add(arg);
	}
	
	public void toXml(Writer writer)
	{
		try
		{
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			util.marshal(writer, this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
		return;
	}
	
	/**
	 * Returns the stored list itself, so changes the caller makes alter this object's state.
	 */
	public ArrayList<Sysproperty> getSysproperty()
	{
		return this.syspropertys;
	}

	public void setDir(String value)
	{
		this.dir = value;
	}

	public String getClassname()
	{
		return this.classname;
	}

	public JavaImpl clone() throws CloneNotSupportedException
	{
		// After Object.clone, the copy shares all four lists and the Classpath object with the
		// original; any further copying is left to CloneUtil.autoClone.
		JavaImpl obj = (JavaImpl) super.clone();
		CloneUtil.autoClone(this, obj, JavaImpl.class);
		return obj;
	}

	public String getDir()
	{
		return dir;
	}

	public void setClassname(String value)
	{
		this.classname = value;
	}

	public String getOutput()
	{
		return output;
	}

	public ArrayList<Jvmarg> getJvmarg()
	{
		return this.jvmargs;
	}

	public void setFork(boolean value)
	{
		this.fork = value;
	}

	public boolean getNewenvironment()
	{
		return newenvironment;
	}

	/**
	 * Performs no checks, so a JavaImpl with neither classname nor jar set still passes.
	 */
	public void validate() throws ValidateException
	{
	}

	public void setJar(String value)
	{
		this.jar = value;
	}

	public void setTimeout(long value)
	{
		this.timeout = value;
	}

	public void clearArgs()
	{
		this.args.clear();
	}

	public void setClasspath(Classpath value)
	{
		this.classpath = value;
	}
	
	public void setAppend(boolean value)
	{
		this.append = value;
	}

	public void clearEnvs()
	{
		this.envs.clear();
	}

	/**
	 * ArrayList.remove(Object) deletes only the first equal entry; later equal entries remain, and
	 * an absent item changes nothing.
	 */
	public void removeSysproperty(Sysproperty item)
	{
		this.syspropertys.remove(item);
	}

	public void removeJvmarg(Jvmarg item)
	{
		this.jvmargs.remove(item);
	}

	public ArrayList<Env> getEnv()
	{
		return this.envs;
	}

	public void setJavahome(String value)
	{
		this.javahome = value;
	}

	public String getJar()
	{
		return jar;
	}
	
	public void setMaxmemory(String value)
	{
		this.maxmemory = value;
	}

	public void clearSyspropertys()
	{
		this.syspropertys.clear();
	}

	public void addEnv(Env item)
	{
		this.envs.add(item);
	}

	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return util.marshal(this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public String toXml()
	{
		try
		{
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(util.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public void setNewenvironment(boolean value)
	{
		this.newenvironment = value;
	}

	public JavaImpl()
	{
	}

	public void setOutput(String value)
	{
		this.output = value;
	}

	public boolean getAppend()
	{
		return this.append;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void addSysproperty(Sysproperty item)
	{
		this.syspropertys.add(item);
	}

	public boolean getFork()
	{
		return this.fork;
	}

	public void addJvmarg(Jvmarg item)
	{
		this.jvmargs.add(item);
	}

	public ArrayList<Arg> getArg()
	{
		return this.args;
	}

	public void removeEnv(Env item)
	{
		this.envs.remove(item);
	}

	public long getTimeout()
	{
		return this.timeout;
	}

	public void removeArg(Arg item)
	{
		this.args.remove(item);
	}

	public JavaImpl(String s) throws XmlUtilException
	{
		XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

}
