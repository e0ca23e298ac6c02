/*
 * Wraps a single File for appending, reading, truncating and deleting. The output stream is opened
 * lazily in append mode, cached in ostream and reused until close, clear or delete drops it. Each
 * getInputStream call opens a fresh stream and returns it without storing it.
 */
package com.zalrador.firenze.common.datastore;

import com.zalrador.firenze.common.error.FirenzeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class FileStore {

    private File file = null;
    private OutputStream ostream = null;
    private InputStream istream = null;

    public FileStore(File file) throws IOException {
	this.file = file;
    }

    public File getFile() {
	return file;
    }

    public String getName() {
	return file.getAbsolutePath();
    }

    public void clear() throws FirenzeException {

	try {
	    close();

	    ostream = null;
	    istream = null;

	    // Opening a FileWriter without append truncates the file, and writing nothing leaves it
	    // empty.
	    PrintWriter prw = new PrintWriter(new FileWriter(file, false));
	    prw.print("");
	    prw.close();
	}
	catch (Exception ex) {
	    throw new FirenzeException(ex);
	}

    }

    public InputStream getInputStream() {
	try {
	    return new FileInputStream(file);
	}
	catch (Exception ex) {
	    // Failure to open, such as a missing file, returns null instead of throwing.
	    return null;
	}
    }

    public OutputStream getOutputStream() {

	try {
	    // An opening failure is printed and leaves null to be returned.
	    if (ostream == null)
		ostream = new FileOutputStream(file, true);
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}

	return ostream;

    }

    public boolean delete() {
	close();
	return file.delete();
    }

    public void close() {

	try {
	    if (istream != null)
		istream.close();

	    if (ostream != null) {
		ostream.close();
		ostream = null;
	    }
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}

    }

    public long size() {
	return file.length();
    }
}
