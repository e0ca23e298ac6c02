/*
 * Represents one archived row and parses and writes it as hand-built XML rather than through a
 * binder. The string constructor reads ArchiveTime, SampleTime and RowId, then builds either a
 * Trace from an embedded Trace element or a list of Data texts. toXml writes the same shape back,
 * encoding line breaks in data as a character entity that parseData turns back into newlines.
 * Equality, hashing and ordering all rest on the formatted archive time plus the row id.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.client.xml.StatisticsParser;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ss.impl.ArchivedRowImpl;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ArchivedRow extends ArchivedRowImpl implements Comparable {

	/**
	 * Pads row ids to six digits, so 42 becomes "000042". DecimalFormat is not thread-safe, which
	 * is why writePartial locks it.
	 */
	public final static NumberFormat ROW_ID_FORMAT = new DecimalFormat("000000");
	private final static String NEWLINE_ENTITY = "&#010;";
	/**
	 * Lists CRLF before the lone LF and CR, so a Windows line break becomes one entity rather than
	 * two.
	 */
	private static final Pattern NEWLINE_PATTERN = Pattern.compile("\r\n|\n|\r", Pattern.MULTILINE);
	private static final String TRACE_OPEN = "<Trace";
	private static final String TRACE_CLOSE = "</Trace>";

	public ArchivedRow() {
	}

	public ArchivedRow(final String xml) throws FirenzeException {
		StringBuffer sBuf = new StringBuffer(xml);
		try {
			// The search starts at offset 11, the length of "ArchivedRow", so that the attribute
			// scan begins after the element name.
			String archiveTimeStr = StatisticsParser.getAttribute(sBuf, "ArchivedRow".length(), "ArchiveTime", true);
			setArchiveTime(DateTime.parseDate(archiveTimeStr));

			String sampleTimeStr = StatisticsParser.getAttribute(sBuf, "ArchivedRow".length(), "SampleTime", true);
			setSampleTime(DateTime.parseDate(sampleTimeStr));

			String rowIdStr = StatisticsParser.getAttribute(sBuf, "ArchivedRow".length(), "RowId", true);
			setRowId(rowIdStr);

			String collectionIdStr = StatisticsParser.getAttribute(sBuf, "ArchivedRow".length(), "CollectionId", false);
			// Takes the Trace branch when the collection id is blank or a Trace element appears.
			// Otherwise CollectionId must be numeric and the row holds Data elements.
			if (StringUtils.isWhiteSpace(collectionIdStr) || xml.indexOf(TRACE_OPEN) >= 0) {
				// Cuts from the first Trace open tag through the end of the last Trace close tag.
				String traceStr = xml.substring(xml.indexOf(TRACE_OPEN), xml.lastIndexOf(TRACE_CLOSE)
						+ TRACE_CLOSE.length());

				String traceTypeStr = StatisticsParser.getAttribute(traceStr, 0, "TraceType", true);

				// Takes the text between the first Data open tag and the last Data close tag, and
				// keeps it raw without the unescaping that parseData applies.
				String traceData = traceStr.substring(traceStr.indexOf(DATA_OPEN) + DATA_OPEN.length(), traceStr
						.lastIndexOf(DATA_CLOSE));

				String traceCollIdStr = StatisticsParser.getAttribute(traceStr, 0, "CollectionId", false);
				// A trace with a CollectionId is keyed by that integer. Otherwise ManagedDevice is
				// required, and a non-numeric id throws NumberFormatException, which the catch
				// below wraps.
				if (traceCollIdStr != null) {
					int traceCollId = Integer.parseInt(traceCollIdStr);
					setTrace(new Trace(traceCollId, TraceType.parse(traceTypeStr), traceData));
				} else {
					String managedDevice = StatisticsParser.getAttribute(traceStr, 0, "ManagedDevice", true);
					setTrace(new Trace(managedDevice, TraceType.parse(traceTypeStr), traceData));
				}
			} else {

				setCollectionId(new Integer(collectionIdStr));
				parseData(xml);
			}
		} catch (Exception e) {
			// Every failure, runtime ones included, is wrapped with the full input XML in the
			// message.
			throw new FirenzeException("Error parsing xml '" + xml + "'", e);
		}
	}

	/**
	 * This setter is the only place that sets archiveTimeFormatted, which equals, hashCode,
	 * compareTo and toXml all read.
	 */
	public void setArchiveTime(final Date date) {
		super.setArchiveTime(date);

		archiveTimeFormatted = DateTime.formatDate(date);
	}

	private String archiveTimeFormatted;

	public String getArchiveTimeFormatted() {
		return archiveTimeFormatted;
	}

	private static final String DATA_OPEN = "<Data>";
	private static final String DATA_CLOSE = "</Data>";

	/**
	 * Walks every Data element in order. For "<Data>a&#010;b</Data><Data>c</Data>" it adds "a"
	 * plus NEWLINE plus "b", then adds "c". The entity is replaced before unescaping, and each
	 * search resumes after the previous close tag.
	 */
	private void parseData(final String xml) {
		int startSearch = "ArchivedRow".length();

		int dataElemStart = -1;
		while ((dataElemStart = xml.indexOf(DATA_OPEN, startSearch)) >= 0) {
			int dataStart = dataElemStart + DATA_OPEN.length();
			int dataEnd = xml.indexOf(DATA_CLOSE, dataStart);
			String rawData = xml.substring(dataStart, dataEnd);
			rawData = rawData.replaceAll(NEWLINE_ENTITY, FirenzeConstants.NEWLINE);
			addData(ParserUtils.unescape(rawData));

			startSearch = dataEnd + DATA_CLOSE.length();
		}

	}

	/**
	 * Parses two sample rows, one trace keyed by managed device and one keyed by collection id,
	 * and prints the key of each.
	 */
	public static void main(String[] args) throws Throwable {
		System.out
				.println(new ArchivedRow(
						"<ArchivedRow ArchiveTime=\"2006-06-28 08:48:10 -0400\" RowId=\"000001\" "
								+ "SampleTime=\"2006-06-28 08:48:10 -0400\" ><Trace "
								+ "ManagedDevice=\"host1.Unix.example\" TraceType=\"1\" >"
								+ "<Data>Accessing with protocol: ssh</Data></Trace></ArchivedRow>").getTrace()
						.getManagedDevice());
		System.out
				.println(new ArchivedRow(
						"<ArchivedRow ArchiveTime=\"2006-06-28 08:48:18 -0400\" RowId=\"000001\" "
								+ "SampleTime=\"2006-06-28 08:48:18 -0400\" ><Trace CollectionId=\"47\""
								+ " TraceType=\"4\" ><Data>Succeeded but returned no rows</Data></Trace></ArchivedRow>")
						.getTrace().getCollectionId());
	}

	/**
	 * Two rows are equal when they share the formatted archive time and the row id, and a null row
	 * id on both sides counts as equal.
	 */
	public boolean equals(final Object o) {
		if (!(o instanceof ArchivedRow)) {
			return false;
		}
		ArchivedRow other = (ArchivedRow) o;
		return (getArchiveTimeFormatted().equals(other.getArchiveTimeFormatted())
				&& java.util.Objects.equals(getRowId(), other.getRowId()));
	}

	public int hashCode() {
		int result = 629 + rowId.hashCode();
		result += getArchiveTimeFormatted().hashCode();
		return result;
	}

	/**
	 * Compares by the formatted time string first and then by the row id string. With zero-padded
	 * ids of equal width, "000002" sorts before "000010" just as the numbers do.
	 */
	public int compareTo(final Object o) {
		ArchivedRow other = (ArchivedRow) o;
		int result = getArchiveTimeFormatted().compareTo(other.getArchiveTimeFormatted());
		if (result == 0) {
			result = getRowId().compareTo(other.getRowId());
		}
		return result;
	}

	/**
	 * Writes attributes in a fixed order and adds CollectionId only when it is set. A trace
	 * replaces the Data list, and an IOException becomes a RuntimeException.
	 */
	public void toXml(final java.io.Writer writer) {
		try {
			writer.write("<");
			writer.write("ArchivedRow ");
			StatisticsParser.writeAttribute("ArchiveTime", getArchiveTimeFormatted(), writer);
			StatisticsParser.writeAttribute("RowId", getRowId(), writer);
			StatisticsParser.writeAttribute("SampleTime", DateTime.formatDate(getSampleTime()), writer);
			if (collectionId != null)
				StatisticsParser.writeAttribute("CollectionId", getCollectionId() + "", writer);
			writer.write(">");

			if (getTrace() != null) {
				getTrace().toXml(writer);
			} else {
				Iterator iterator = getData().iterator();
				while (iterator.hasNext()) {
					String item = (String) iterator.next();
					writeData(item, writer);
				}
			}

			writer.write("</ArchivedRow>" + FirenzeConstants.NEWLINE);
		} catch (IOException e) {
			throw new RuntimeException("Error converting to xml.");
		}
	}

	public String toString() {
		return toXml();
	}

	public String toXml() {

		StringWriter writer = new StringWriter();
		toXml(writer);
		return writer.toString();

	}

	/**
	 * Escapes the value first and then turns each line break into the entity, the reverse of the
	 * order in parseData.
	 */
	public static void writeData(final String value, final Writer writer) throws IOException {

		writer.write(DATA_OPEN);

		String escaped = ParserUtils.escape(value);
		escaped = NEWLINE_PATTERN.matcher(escaped).replaceAll(NEWLINE_ENTITY);
		writer.write(escaped);

		writer.write(DATA_CLOSE);
	}

	/**
	 * Returns only the start of an opening tag, with ArchiveTime and RowId and no closing bracket,
	 * so the caller can append more before finishing it. A rowId of 7 becomes "000007".
	 */
	public static String writePartial(final Date d, final int rowId) {
		try {
			StringWriter writer = new StringWriter();
			writer.write("<");
			writer.write("ArchivedRow ");
			StatisticsParser.writeAttribute("ArchiveTime", DateTime.formatDate(d), writer);
			synchronized (ROW_ID_FORMAT) {
				StatisticsParser.writeAttribute("RowId", ROW_ID_FORMAT.format(rowId), writer);
			}

			return writer.toString();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
