package com.zalrador.firenze.appman.upgrade.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that uses a custom classloader.
 */
public class ClassloaderInputStream extends ObjectInputStream {

	/**
	 * Loader used for every class named in the stream; set after the superclass constructor has
	 * already read the stream header.
	 */
	ClassLoader cl;

	/**
	 * Creates an ObjectInputStream using data from the given InputStream,
	 * using the passed in classloader.
	 * @param in The InputStream providing serialized data.
	 * @param cl The classloader.
	 * @throws IOException
	 */
	public ClassloaderInputStream(InputStream in, ClassLoader cl) throws IOException {
		super(in);
		this.cl = cl;
	}

	/** {@inheritDoc}  Uses this Inputstream's classloader. */
	@SuppressWarnings("unchecked")
	@Override
	protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// Resolves stream classes by name only through the given loader, so classes visible there
		// but not to the default lookup can be deserialized.
		return Class.forName(desc.getName(), false, cl);
	}

	/** {@inheritDoc} */
	@Override
	protected Object resolveObject(Object obj) throws IOException {
		return super.resolveObject(obj);
	}

	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		// Dynamic proxy classes still go through the default lookup, not through the given loader.
		return super.resolveProxyClass(interfaces);
	}

}
