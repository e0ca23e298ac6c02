package com.zalrador.firenze.common.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;

public class FirenzeFileIO {

    protected static final int BLKSIZ = 8192;

    /**
     * Quick & dirty implementation to copy a directory.
     * 
     * @throws IOException
     */
    public static void copyDir(final File inputDir, final File outputDir)
	    throws IOException {
	FirenzeFileIO.copyDir(inputDir, outputDir, null);
    }

    /**
     * Quick & dirty implementation to copy a directory.
     * 
     * @throws IOException
     */
    public static void copyDir(final File inputDir, final File outputDir,
	    final FileFilter filter) throws IOException {
	if (!inputDir.isDirectory()) {
	    throw new IllegalArgumentException("Input directory "
		    + inputDir + " is not a directory.");
	}

	// The result of mkdirs is ignored; the isDirectory check below covers both newly created and
	// existing directories.
	outputDir.mkdirs();
	if (!outputDir.isDirectory()) {
	    throw new IllegalArgumentException("Output directory "
		    + outputDir + " is not a directory.");
	}
	// The filter applies at every level, so a directory it rejects is skipped together with all
	// its contents.
	final File[] files = inputDir.listFiles(filter);
	for (int i = 0; i < files.length; ++i) {
	    final File output = new File(outputDir, files[i].getName());
	    if (files[i].isDirectory()) {
		copyDir(files[i], output, filter);
	    } else {
		copyFile(files[i], output);
	    }
	}
    }

    /**
     * Deletes bottom-up, because a directory must be empty before delete succeeds. Only the
     * top-level result is returned; failures on children are ignored.
     */
    public static boolean deleteFile(final File fileOrDirectory) {
	if (fileOrDirectory.isDirectory()) {
	    final File[] files = fileOrDirectory.listFiles();
	    for (int i = 0; i < files.length; i++) {
		deleteFile(files[i]);
	    }
	}
	return fileOrDirectory.delete();
    }

    public static void copyFile(final File inFile, final File outFile)
	    throws IOException {
	if (inFile.isDirectory()) {
	    throw new IllegalArgumentException("File "
		    + inFile.getAbsolutePath() +
		    " is a directory, use copyDir instead.");
	}
	// An existing output file is overwritten; only a directory at that path is rejected.
	if (outFile.isDirectory()) {
	    throw new IllegalArgumentException("File "
		    + outFile.getAbsolutePath() +
		    " is a directory, use copyDir instead.");
	}
	// Create channel on the source
	FileChannel sourceChannel = null;

	FileChannel destinationChannel = null;

	try {
	    sourceChannel = new FileInputStream(inFile).getChannel();

	    // Create channel on the destination
	    destinationChannel = new FileOutputStream(outFile).getChannel();

	    // Copy file contents from source to destination
	    destinationChannel.transferFrom(sourceChannel, 0, sourceChannel
		    .size());

	} finally {
	    // Close the channels
	    if (sourceChannel != null) {
		sourceChannel.close();
	    }
	    if (destinationChannel != null) {
		destinationChannel.close();
	    }
	}
    }

    public static void copyFile(final String inFile, final String outFile)
	    throws IOException {
	FirenzeFileIO.copyFile(new File(inFile), new File(outFile));
    }

    /**
     * Quick & dirty implementation to copy a directory.
     * 
     * @throws IOException
     */
    public static void copyLargeDir(final File inputDir, final File outputDir)
	    throws IOException {
	FirenzeFileIO.copyLargeDir(inputDir, outputDir, null);
    }

    /**
     * Quick & dirty implementation to copy a directory.
     * 
     * @throws IOException
     */
    public static void copyLargeDir(final File inputDir, final File outputDir,
	    final FileFilter filter) throws IOException {
	if (!inputDir.isDirectory()) {
	    throw new IllegalArgumentException("Input directory "
		    + inputDir + " is not a directory.");
	}

	outputDir.mkdirs();
	if (!outputDir.isDirectory()) {
	    throw new IllegalArgumentException("Output directory "
		    + outputDir + " is not a directory.");
	}
	final File[] files = inputDir.listFiles(filter);
	for (int i = 0; i < files.length; ++i) {
	    final File output = new File(outputDir, files[i].getName());
	    if (files[i].isDirectory()) {
		copyLargeDir(files[i], output, filter);
	    } else {
		copyLargeFile(files[i], output);
	    }
	}
    }

    public static void copyLargeFile(final File inFile, final File outFile)
	    throws IOException {
	// Uses the Windows copy command in binary mode, so this only works where cmd.exe is available.
	final String cmd = "cmd.exe /c copy \"" + inFile.getAbsolutePath()
		+ "\"/B \"" + outFile.getAbsolutePath() + "\"/B";
	final Process p = Runtime.getRuntime().exec(cmd);
	// Both streams are drained on their own threads so the child cannot block on a full output or
	// error pipe.
	final StreamGobbler stdout = new StreamGobbler(p.getInputStream());
	final StreamGobbler stderr = new StreamGobbler(p.getErrorStream());
	stdout.start();
	stderr.start();
	try {
	    final int result = p.waitFor();
	    if (result != 0) {
		throw new IOException("Failed cmd '" + cmd
			+ "', the process returned " + result
			+ " and error text: "
			+ Arrays.asList(stderr.getResult()));
	    }
	} catch (final InterruptedException ie) {
	    // ignore it, it might be done
	}
    }

    /**
     * Loads file contents into byte array for processing.
     * 
     * @param inputFile
     *            the file whose data is to be loaded
     * @return the byte array that contains data from the file
     * @throws IOException
     */
    public static byte[] getFileBytes(final File inputFile) throws IOException {
	FileInputStream input = null;
	try {
	    input = new FileInputStream(inputFile);
	    // Assumes available() reports the whole file length and that a single read fills the
	    // buffer; a short read raises an IOException instead of being retried.
	    final byte[] retVal = new byte[input.available()];
	    final int bytesRead = input.read(retVal);
	    if (bytesRead != retVal.length) {
		throw new IOException("Expected to read "
			+ retVal.length + " bytes but actually read "
			+ bytesRead);
	    }
	    return retVal;
	} finally {
	    if (input != null) {
		input.close();
	    }
	}
    }

    /**
     * Save a string to file.
     * 
     * @param file
     *            the file to save the data into.
     * @param data
     *            the data to be saved into the file.
     * @param forceUnixMode
     *            indicates if the the content is to be written in Unix format.
     * @throws FirenzeException
     */
    public static void saveToFile(final File file, final String data,
	    final boolean forceUnixMode) throws FirenzeException {
	OutputStream output = null;
	try {
	    if (file.exists()) {
		file.delete();
	    }
	    final File parent = file.getParentFile();
	    if (parent != null) {
		parent.mkdirs();
	    }
	    output = new FileOutputStream(file);
	    // Encodes with the platform default charset.
	    byte[] bytes = data.getBytes();
	    if (forceUnixMode) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (final byte b : bytes) {
		    // Byte 13 is carriage return; removing it turns CRLF into LF. For example, "a\r\nb" is
		    // written as "a\nb".
		    if (b != 13)
			baos.write(b);
		}
		bytes = baos.toByteArray();
	    }
	    output.write(bytes);
	    output.flush();
	    // Closing again in the finally block is harmless because a second close has no effect.
	    output.close();
	} catch (final IOException e) {
	    throw new FirenzeException(e);
	} finally {
	    if (output != null) {
		try {
		    output.close();
		} catch (final IOException ex) {
		    StaticLogger.logError("Failed to close file "
			    + (file == null ? "null" : file.getAbsolutePath()),
			    ex);
		}
	    }
	}
    }

    /**
     * Save a string to file.
     * 
     * @param file
     *            the file to save the data into.
     * @param data
     *            the data to be saved into the file.
     * @throws FirenzeException
     */
    public static void saveToFile(final File file, final String data)
	    throws FirenzeException {
	FirenzeFileIO.saveToFile(file, data, false);
    }

    /**
     * Attempts to convert a stream to an string. Will properly handle null by
     * throwing a FirenzeException.
     * 
     * @param is
     * @return
     * @throws FirenzeException
     */
    public static String inputStreamToString(final InputStream is)
	    throws FirenzeException {
	if (is == null)
	    throw new FirenzeException(
		    "The Input Stream cannot be null, let alone be read from!");
	return FirenzeFileIO.readerToString(new InputStreamReader(is));
    }

    public static String readerToString(final Reader is)
	    throws FirenzeException {
	if (is == null)
	    throw new FirenzeException(
		    "The Input Reader cannot be null, let alone be read from!");
	final StringBuffer sb = new StringBuffer();
	final char[] b = new char[BLKSIZ];
	int n;

	// Read a block. If it gets any chars, append them.
	try {
	    // Stops when read returns -1 at end of stream; a zero-length read also ends the loop.
	    while ((n = is.read(b)) > 0)
		sb.append(b, 0, n);
	} catch (final IOException ex) {
	    throw new FirenzeException(
		    "Trouble reading from the InputReader while trying to convert the reader to a string",
		    ex);
	}

	// Only construct the String object once, here
	return sb.toString();
    }

    /**
     * Returns the contents of the given file as a String
     * 
     * @param f
     * @return Contents of the file as a String
     */
    public static String fileToString(final File f) throws FirenzeException {
	if (f == null)
	    throw new FirenzeException("The input file cannot be null.");

	if (!f.exists())
	    throw new FirenzeException("File " + f + " does not exist.");
	Reader r = null;
	try {
	    r = new FileReader(f);
	    return FirenzeFileIO.readerToString(r);
	} catch (final Exception e) {
	    throw new FirenzeException("Error reading file " + f, e);
	} finally {
	    if (r != null)
		try {
		    r.close();
		} catch (final IOException ex) {
		    // Ignore, we're not interested at this point
		}
	}
    }

    /**
     * Copy an input stream to an output stream.
     * 
     * @param in
     *            the input stream.
     * @param out
     *            the output stream.
     * @throws IOException
     */
    public static void copyStream(final InputStream in, final OutputStream out)
	    throws IOException {
	final byte[] buf = new byte[BLKSIZ];
	int readCount = in.read(buf);
	// Copies until end of stream; neither stream is flushed or closed here.
	while (readCount > -1) {
	    out.write(buf, 0, readCount);
	    readCount = in.read(buf);
	}
    }

    /**
     * Create a temporary file directory.
     * 
     * @param prefix
     *            the prefix to the temporary file name.
     * @param suffix
     *            the suffix to the temporary file name.
     * @return the temporary directory.
     * @throws IOException
     */
    public static File createTempDir(final String prefix, final String suffix)
	    throws IOException {
	// createTempFile creates a real file with a unique name; it is replaced by a directory of the
	// same name. There is a short gap between delete and mkdirs.
	final File file = File.createTempFile(prefix, suffix);
	if ((file.exists()) && (!file.isDirectory())) {
	    if ((file.delete() == false) || (file.mkdirs() == false)) {
		throw new IOException(
			"Unable to create temporary directory");
	    }
	}
	return file;
    }

    public static String[] slurpToArray(final File file) throws IOException {
	BufferedReader br = null;

	// The reader is closed once all lines have been read, or on error.
	try {
	    br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	    String line = br.readLine();

	    final ArrayList<String> lines = new ArrayList<String>();
	    while (line != null) {
		lines.add(line);

		line = br.readLine();
	    }
	    return lines.toArray(new String[lines.size()]);
	} finally {
	    if (br != null) {
		br.close();
	    }
	}
    }

}
