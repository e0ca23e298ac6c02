package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the JMX inputs whose server libraries differ per platform or version. The collection
 * work is done by the class named like this one plus "Impl", loaded with the jars of the lib
 * directory that getLibDir names (and that directory itself, for app.properties).
 */
public abstract class AbstractJmxInput extends AbstractInput
{
    /// One class loader per Impl and lib directory.
    private static final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();
    /// The Impl per lib directory for this input.
    private final Map<String, AbstractInput> impls = new HashMap<String, AbstractInput>();

    protected AbstractJmxInput(Input input)
    {
        super(input);
    }

    /**
     * @return the directory holding the server's client libraries.
     */
    protected abstract String getLibDir(FirenzeProperties mdProps) throws FirenzeException;

    @Override
    protected DataEnvelope getFormattedData(String md, FirenzeProperties mdProps, Parameters params,
                                            StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        return getImpl(getLibDir(mdProps)).getFormattedData(md, mdProps, params, stateParams, thorough);
    }

    private synchronized AbstractInput getImpl(String libDir) throws FirenzeException
    {
        AbstractInput impl = impls.get(libDir);
        if (impl == null)
        {
            try
            {
                Class<?> c = getLoader(libDir, getClass().getName() + "Impl").loadClass(getClass().getName() + "Impl");
                impl = (AbstractInput) c.getConstructor(Input.class).newInstance(input);
            }
            catch (Exception ex)
            {
                throw new FirenzeException("Failed to load " + getClass().getName() + "Impl with the libraries in " + libDir, ex);
            }
            impls.put(libDir, impl);
        }
        return impl;
    }

    private static ClassLoader getLoader(String libDir, final String implName) throws Exception
    {
        synchronized (loaders)
        {
            ClassLoader loader = loaders.get(implName + "|" + libDir);
            if (loader == null)
            {
                ArrayList<URL> urls = new ArrayList<URL>();
                File dir = new File(libDir);
                urls.add(dir.toURI().toURL());
                File[] jars = dir.listFiles();
                for (int i = 0; jars != null && i < jars.length; i++)
                    if (jars[i].getName().toLowerCase().endsWith(".jar"))
                        urls.add(jars[i].toURI().toURL());
                final ClassLoader parent = AbstractJmxInput.class.getClassLoader();
                // The Impl and the classes of the lib jars are defined here, all others come from the parent.
                loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), parent)
                {
                    @Override
                    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
                    {
                        Class<?> c = findLoadedClass(name);
                        if (c == null && (name.equals(implName) || name.startsWith(implName + "$")))
                        {
                            try
                            {
                                InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class");
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                byte[] buf = new byte[8192];
                                for (int n; (n = in.read(buf)) > 0;)
                                    bytes.write(buf, 0, n);
                                in.close();
                                c = defineClass(name, bytes.toByteArray(), 0, bytes.size());
                            }
                            catch (Exception e)
                            {
                                throw new ClassNotFoundException(name, e);
                            }
                        }
                        if (c == null && !name.startsWith("java."))
                        {
                            try
                            {
                                c = findClass(name);
                            }
                            catch (ClassNotFoundException e)
                            {
                                // not in the lib jars
                            }
                        }
                        if (c == null)
                            c = parent.loadClass(name);
                        if (resolve)
                            resolveClass(c);
                        return c;
                    }
                };
                loaders.put(implName + "|" + libDir, loader);
            }
            return loader;
        }
    }
}
