/*
 * Loads upgrade code in isolation. Classes under the listed model package prefix come from the
 * constructor's parent, and all other classes go to the system class loader first. Resources are
 * looked up in this loader before the inherited lookup.
 */
package com.zalrador.firenze.appman.upgrade.manager;

import com.zalrador.firenze.appman.bootstrap.StopableClassLoader;

import java.io.File;
import java.net.URL;

public class UpgradeClassLoader extends StopableClassLoader {

	private static final String[] PACKAGE_PREFIX_LIST = {
		"com.zalrador.firenze.appman.upgrade.model."
	};

	private ClassLoader parent;
	
	public UpgradeClassLoader(File[] files, File outputDir, ClassLoader parent) {
		super(files, outputDir, parent);
		this.parent = parent;
	}

	@Override
	public URL getResource(String name) {
		URL thisResource = findResource(name);
		if(thisResource == null) {
			thisResource = super.getResource(name);
		}
		return thisResource;
	}


	@Override
	protected synchronized Class loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		Class c = findLoadedClass(name);
		if(c == null) {

			boolean loadFromParent = false;
			for(int i=0; i<PACKAGE_PREFIX_LIST.length; i++) {
				if(name.startsWith(PACKAGE_PREFIX_LIST[i])) {
					loadFromParent = true;
					break;
				}
			}
			if(loadFromParent) {
				c = parent.loadClass(name);
			} else {
				// A class visible to the system loader wins over a same-named class in this
				// loader's files. findClass is reached only on ClassNotFoundException.
				try {
					c = ClassLoader.getSystemClassLoader().loadClass(name);
				} catch(ClassNotFoundException e) {
					c = findClass(name);
				}
			}
		}

		if(resolve) {
			resolveClass(c);
		}

		return c;
	}
}
