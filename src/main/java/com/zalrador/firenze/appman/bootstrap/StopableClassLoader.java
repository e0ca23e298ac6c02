/*
 * Serves classes and resources from directories searched in order: the output directory first,
 * then each directory passed in. Every non-directory file is treated as a jar and, when unpacking
 * is enabled, extracted into the output directory so it is found through that first entry. Class
 * bytes and resource URLs both come from the first directory holding the path. A volatile running
 * flag gates every overridden entry point; shutdown clears it and can delete the output directory.
 */
package com.zalrador.firenze.appman.bootstrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * StopableClassLoader loads classes from directories and unpacked jar files and can be shut down. Once shut down,
 * every access to the class loader throws an IllegalStateException.
 */
public class StopableClassLoader extends ClassLoader {
    /**
     * Volatile so a shutdown on one thread is seen by checkRunning on the loading threads.
     */
    public volatile boolean running = true;
    /**
     * Insertion order is lookup order, so a path present in several directories resolves to the
     * first one added.
     */
    CompositeResourceFinder finder = new CompositeResourceFinder();
    File outputDir;
    boolean deleteOutput;

    public StopableClassLoader(File[] files, File outputDir, ClassLoader parent) {
        this(files, outputDir, parent, true, true);
    }

    /**
     * With unpackJars false, the output directory is used as it stands, holding whatever an
     * earlier unpack left there; deleteOutput decides whether shutdown removes it.
     */
    public StopableClassLoader(File[] files, File outputDir, ClassLoader parent, boolean unpackJars,
            boolean deleteOutput) {
        super(parent);
        this.outputDir = outputDir;
        this.deleteOutput = deleteOutput;

        // A plain file at the output path would block mkdirs, so it is removed first, but only
        // when jars are going to be unpacked into it.
        if (unpackJars && outputDir.isFile())
            outputDir.delete();
        if (!outputDir.exists())
            outputDir.mkdirs();

        // Added before the input directories, so unpacked jar contents win over same-named files
        // in them.
        finder.addResourceFinder(new DirResourceFinder(outputDir));
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                finder.addResourceFinder(new DirResourceFinder(files[i]));
            }
            else {
                // With unpacking off, a non-directory file contributes nothing to the search
                // chain.
                if (unpackJars)
                    unpackJar(files[i], outputDir);
            }
        }
    }

    /**
     * Unpack the given jar file
     *
     * @param jarFile   The JAr file to unpack.
     * @param outputDir The output directory to unpack to.
     */
    private void unpackJar(File jarFile, File outputDir) {
        JarFile jar = null;
        try {
            jar = new JarFile(jarFile);
            Enumeration entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = (JarEntry) entries.nextElement();

                // Jar entry names use '/', so they are converted to the platform separator before
                // being resolved under outputDir.
                File outFile = new File(outputDir, entry.getName().replace('/', File.separatorChar));
                // Entries whose canonical path leaves outputDir, such as '../x', are skipped, so
                // nothing is written outside it.
                if (!isInsideDir(outFile, outputDir))
                    continue;
                // An existing file is not overwritten, so when two jars hold the same path the
                // first jar unpacked keeps it, and a kept output directory is reused on later
                // starts. Directory entries need no file because the mkdirs below creates parents.
                if (outFile.exists() || entry.isDirectory())
                    continue;

                outFile.getParentFile().mkdirs();
                FileOutputStream fout = null;
                InputStream in = null;

                try {
                    in = jar.getInputStream(entry);
                    fout = new FileOutputStream(outFile);
                    // The declared entry size, cast to int, sizes the buffer that readStream
                    // fills.
                    byte[] bytes = readStream((int) entry.getSize(), in);
                    fout.write(bytes);
                    fout.close();
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    if (fout != null) {
                        try {
                            fout.close();
                        }
                        catch (IOException e1) {
                            // ignore
                        }
                    }
                    // An IOException from this close is not caught here; it reaches the outer
                    // catch, which ends unpacking of the remaining entries.
                    if (in != null)
                        in.close();
                }
            }
        }
        catch (IOException e) {
            // ignore
        }
        finally {
            // The jar is closed after every pass, normal or not.
            if (jar != null) {
                try {
                    jar.close();
                }
                catch (IOException e1) {
                    // ignore
                }
            }
        }
    }

    /**
     * Determines whether the given file lies within the given directory.
     *
     * @param file The file to check.
     * @param dir  The directory that should contain the file.
     * @return true if the file is located below the directory, else false.
     */
    private static boolean isInsideDir(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator keeps a sibling such as '/w/classes2/x' from matching dir
            // '/w/classes' by plain prefix.
            if (!dirPath.endsWith(File.separator))
                dirPath += File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        }
        catch (IOException e) {
            // If either path cannot be canonicalised, the file counts as outside and the entry is
            // skipped.
            return false;
        }
    }

    /**
     * Answers each lookup from the first finder returning non-null, or null when none does.
     */
    private static class CompositeResourceFinder implements ResourceFinder {
        private ArrayList resourceFinders;

        private CompositeResourceFinder() {
            resourceFinders = new ArrayList();
        }

        public void addResourceFinder(ResourceFinder finder) {
            resourceFinders.add(finder);
        }

        public URL getResourceUrl(String path) {
            URL url;
            for (Iterator it = resourceFinders.iterator(); it.hasNext();) {
                ResourceFinder finder = (ResourceFinder) it.next();
                url = finder.getResourceUrl(path);
                if (url != null)
                    return url;
            }
            return null;
        }

        public byte[] getResourceBytes(String path) {
            byte[] bytes;
            for (Iterator it = resourceFinders.iterator(); it.hasNext();) {
                ResourceFinder finder = (ResourceFinder) it.next();
                bytes = finder.getResourceBytes(path);
                if (bytes != null)
                    return bytes;
            }
            return null;
        }

        /**
         * Closes every finder in order; DirResourceFinder's close does nothing.
         */
        public void close() {
            for (Iterator it = resourceFinders.iterator(); it.hasNext();) {
                ResourceFinder finder = (ResourceFinder) it.next();
                finder.close();
            }
        }
    }

    /**
     * Resolves slash-separated paths against one directory; a missing file yields null so the
     * composite can try the next directory.
     */
    private static class DirResourceFinder implements ResourceFinder {
        private File dir;

        public DirResourceFinder(File dir) {
            this.dir = dir;
        }

        public URL getResourceUrl(String path) {
            String nativePath = path.replace('/', File.separatorChar);
            File resFile = new File(dir, nativePath);

            if (resFile.exists()) {
                try {
                    return resFile.toURL();
                }
                catch (MalformedURLException e) {
                    // ignore the exception, if we can't make a URL from the file path, we can fall back
                    // to the class loaders mechanism.
                }
            }
            return null;
        }

        public byte[] getResourceBytes(String path) {
            String nativePath = path.replace('/', File.separatorChar);
            File resFile = new File(dir, nativePath);

            if (resFile.exists()) {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(resFile);
                    // The file length, cast to int, sizes the buffer; read errors are swallowed
                    // and give null.
                    return readStream((int) resFile.length(), fin);
                }
                catch (IOException e) {
                    // ignore and return null.
                }
                finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        }
                        catch (IOException e) {
                            // ignore
                        }
                    }
                }
            }
            return null;
        }

        public void close() {
        }
    }

    /**
     * readStream reads all the bytes of the input stream.
     *
     * @param length The expected number of bytes to read
     * @param fin    The input stream.
     * @return the bytes read, or null if there was an error.
     */
    protected static byte[] readStream(int length, InputStream fin) {
        try {
            // The first read may return fewer bytes than asked, so the loop keeps reading at
            // offset until read returns 0 (buffer full) or -1 (end of stream). For length 10 read
            // as 6 then 4, offset goes 6, 10, then a zero-length read returns 0 and ends the loop.
            byte[] buf = new byte[length];
            int readCount = fin.read(buf);
            int offset = readCount;
            while (readCount > 0) {
                readCount = fin.read(buf, offset, buf.length - offset);
                offset += readCount;
            }
            return buf;
        }
        catch (IOException e) {
            return null;
        }
    }

    protected Class findClass(String name) throws ClassNotFoundException {
        checkRunning();

        // Dots become slashes, so 'a.b.C' is looked up as 'a/b/C.class', the same layout jars
        // unpack to.
        String classFileName = name.replace('.', '/') + ".class";
        byte[] b = finder.getResourceBytes(classFileName);
        if (b == null)
            throw new ClassNotFoundException("Unable to find class " + name);

        // Reached from ClassLoader.loadClass only after the parent loader fails to find the class;
        // defined with the default protection domain.
        return defineClass(name, b, 0, b.length);
    }

    protected URL findResource(String name) {
        checkRunning();
        return finder.getResourceUrl(name);
    }

    /**
     * Gives at most one URL, since the composite stops at the first hit; ClassLoader.getResources
     * merges this with the parent's results.
     */
    protected Enumeration findResources(String name) throws IOException {
        checkRunning();
        URL res = finder.getResourceUrl(name);
        Vector v = new Vector();
        if (res != null)
            v.add(res);
        return v.elements();
    }

    /**
     * The flag is cleared before deleting, so lookups fail at once. A null root means failing to
     * delete the output directory itself is not ignored, and deleteDir's result is discarded.
     * AppRunner calls this repeatedly while waiting for threads, and each call retries the
     * deletion.
     */
    public void shutdown() {
        running = false;
        if (deleteOutput)
            UpgradeManagerBootstrap.deleteDir(outputDir, null);
    }

    /**
     * Unchecked, so after shutdown even methods that would return null or throw
     * ClassNotFoundException throw this instead.
     */
    private void checkRunning() {
        if (!running)
            throw new IllegalStateException("Cannot access this classloader, it has been shut down.");
    }

    /**
     * Lookups take '/'-separated paths and return null when the resource is absent.
     */
    private interface ResourceFinder {
        URL getResourceUrl(String path);
        byte[] getResourceBytes(String path);
        void close();
    }

    /**
     * Assertion-status setters are gated too, so a stopped loader cannot be reconfigured.
     */
    public synchronized void clearAssertionStatus() {
        checkRunning();
        super.clearAssertionStatus();
    }

    protected Package definePackage(String name, String specTitle, String specVersion, String specVendor,
            String implTitle, String implVersion, String implVendor, URL sealBase) throws IllegalArgumentException {
        checkRunning();
        return super
            .definePackage(name, specTitle, specVersion, specVendor, implTitle, implVersion, implVendor, sealBase);
    }

    /**
     * ClassLoader.findLibrary returns null by default, leaving native libraries to the normal
     * library path; only the running check is added.
     */
    protected String findLibrary(String libname) {
        checkRunning();
        return super.findLibrary(libname);
    }

    protected Package getPackage(String name) {
        checkRunning();
        return super.getPackage(name);
    }

    protected Package[] getPackages() {
        checkRunning();
        return super.getPackages();
    }

    /**
     * super.getResource asks the parent first and falls back to findResource, which checks the
     * flag again.
     */
    public URL getResource(String name) {
        checkRunning();
        return super.getResource(name);
    }

    public InputStream getResourceAsStream(String name) {
        checkRunning();
        return super.getResourceAsStream(name);
    }

    /**
     * super.loadClass asks the parent before findClass, so classes the parent can see are not
     * taken from the directories.
     */
    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        checkRunning();
        return super.loadClass(name, resolve);
    }

    /**
     * ClassLoader.loadClass(String) calls the two-argument form, so the flag is checked twice on
     * this path.
     */
    public Class loadClass(String name) throws ClassNotFoundException {
        checkRunning();
        return super.loadClass(name);
    }

    public synchronized void setClassAssertionStatus(String className, boolean enabled) {
        checkRunning();
        super.setClassAssertionStatus(className, enabled);
    }

    public synchronized void setDefaultAssertionStatus(boolean enabled) {
        checkRunning();
        super.setDefaultAssertionStatus(enabled);
    }

    public synchronized void setPackageAssertionStatus(String packageName, boolean enabled) {
        checkRunning();
        super.setPackageAssertionStatus(packageName, enabled);
    }
}
