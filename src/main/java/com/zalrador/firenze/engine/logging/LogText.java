/*
 * Writes text built from an XML log element into a file under the engine log directory. The
 * constructor reads the optional File and Open attributes and turns every child element into a
 * Text node. It throws EngineLogException for a blank file name, an unknown Open value or a child
 * that cannot be read. Either log method joins the printed Text nodes, resolves the file name
 * inside the log directory and writes the result. The overload that takes a shell and a result set
 * also expands the file name through the shell.
 */
package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Text;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LogText {
	
	private static final String NEWLINE = System.getProperty("line.separator");
	private static final String DEFAULT_OPEN = "Append";

	private final File logDir = FirenzeLogManager.getLogDir();
	/**
	 * This is computed once per instance from the current date with any hyphens removed, so every
	 * LogText built on the same day shares one default file. Its _engine.log suffix is the one
	 * LogCleaner selects for deletion.
	 */
	private final String defaultFileName = Pattern.compile("-").matcher(
		DateTime.formatDate(new Date(System.currentTimeMillis()), DateTime.DATE_ONLY
		)).replaceAll("")
		+ "_engine.log";

	/** Path and name of the file, relative to the log directory. */
	private final String fileName;
	/** True: If file exists, append to it; if not, create it. False:
	 * If file exists, truncate it; if not, create it. */
	private final boolean append;
	
	//the children of this element are Text nodes, not LogText nodes.
	private LinkedList textList;//of type Text

	public LogText(XmlElement elem) throws EngineLogException {
		Map attr = elem.getAttributes();
		
		//check file name
		String tempFileName = (String) attr.get("File");
		if (tempFileName == null) {
			fileName = defaultFileName;
		} else {
			if (StringUtils.isWhiteSpace(tempFileName)) {
				throw new EngineLogException("File attribute of "
					+ "log is optional, but must have a value "
					+ "if included.");
			}
			fileName = tempFileName;
		}

		//check open
		String open = (String) attr.get("Open");
		if (open == null) {
			// Without an Open attribute the mode follows DEFAULT_OPEN, which makes appending the
			// default.
			append = DEFAULT_OPEN.equals("Append");
		} else {
			if (open.equals("Append")) {	//append
				append = true;
			} else if (open.equals("Overwrite")) {	//overwrite
				append = false;
			} else {
				throw new EngineLogException("Invalid value for "
					+ "Open attribute of log: " + open + ".");
			}
		}

		textList = new LinkedList();
		List children = elem.getChildren();
		//a child that cannot be read as a Text element terminates
		//this with an error
		for (int i = 0; i < children.size(); i++) {
			XmlElement child = (XmlElement) children.get(i);
			try {
				textList.add(new Text(child));
			} catch(EngineRuleException e) {
				throw new EngineLogException(e);
			}
		}
	}

	public void log(
		ResultSet rs,
		Shell sh,
		boolean sqlMode)
		throws EngineLogException
	{
		try {
			//fill text
			String output = new String();
			for (int i = 0; i < textList.size(); i++) {
				output += ((Text) textList.get(i)).print(
					sh, rs, sqlMode);
			}

			//fill filename
			String parsedFileName = sh.parse(fileName, rs);

			// The file name may hold placeholders that sh.parse fills from the current row, and
			// this happens before the path is checked against the log directory.
			File file = resolveLogFile(parsedFileName);
			// The writer below always opens in append mode, so overwriting works only by deleting
			// the existing file first.
			if (file.exists() && !append) {
				file.delete();
			}

			if (logDir != null) {
				// Only the log directory itself is created. If the file name includes
				// subdirectories they must already exist, or FileWriter fails and the IOException
				// is wrapped.
				logDir.mkdirs();
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(file, true);
				writer.write(output);
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		} catch (EngineShellException e) {
			throw new EngineLogException(e);
		} catch (EngineRuleException e) {
			throw new EngineLogException(e);
		} catch (FileNotFoundException e) {
			throw new EngineLogException(e);
		} catch (IOException e) {
			throw new EngineLogException(e);
		}
	}

	public void log() throws EngineLogException {
		//fill text
		String output = new String();
		Text text = null;
		try {
			for (int i = 0; i < textList.size(); i++) {text = (Text) textList.get(i);
				// Unlike the shell overload, this one follows each Text with a line separator and
				// uses the file name as written, with no placeholder expansion.
				output += text.print() + NEWLINE;
			}
	
			File file = resolveLogFile(fileName);
			if (file.exists() && !append) {
				file.delete();
			}
			
			if (logDir != null) {
				logDir.mkdirs();
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(file, true);
				writer.write(output);
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		} catch (EngineRuleException e) {
			throw new EngineLogException(e);
		} catch (FileNotFoundException e) {
			throw new EngineLogException(e);
		} catch (IOException e) {
			throw new EngineLogException(e);
		}
	}

	private File resolveLogFile(String name) throws IOException, EngineLogException {
		File file = new File(logDir, name);
		// A name whose last part has no dot gets .log appended, so audit becomes audit.log while
		// audit.txt is kept as it is.
		if (file.getName().indexOf(".") < 0) {
			file = new File(file.getPath() + ".log");
		}
		String base = logDir.getCanonicalPath() + File.separator;
		// Comparing canonical paths rejects names that escape the directory, such as ../other.log,
		// once .. segments and symbolic links are resolved. The trailing separator stops a sibling
		// directory whose name merely starts with the log directory's name from passing.
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new EngineLogException("Log file " + name
				+ " is outside the log directory.");
		}
		return file;
	}

}
