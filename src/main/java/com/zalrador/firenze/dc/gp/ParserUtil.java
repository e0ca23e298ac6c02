/*
 * Helpers for splitting a row into fields and for optional model validation, plus the default
 * start match and row delimiter that InputParser falls back on. splitRow chooses the split method,
 * and advancedSplit uses lookForQuotes and inQuote so that delimiters inside quotes do not split.
 * The static validating flag is on by default and switches validate on or off for all callers at
 * once.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.collector.StartMatch;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.dc.CollectorLogger;

import java.util.Vector;
import java.util.regex.Matcher;

public class ParserUtil {
	public static final StartMatch DEF_START_MATCH;
	public static final Delimiter DEF_ROW_DELIMITER;
	private static boolean validating;

	/**
	 * A regular expression takes precedence over a delimiter. A delimiter with quote characters
	 * uses quote-aware splitting; otherwise it uses String.split. With neither, the row is trimmed
	 * and split on runs of whitespace.
	 */
	public static String[] splitRow(String row, RegExp regExpOrNull,
			Delimiter delimiterOrNull) {
		if (regExpOrNull != null) {
			return regExpSplit(row, regExpOrNull);
		} else if (delimiterOrNull != null) {
			if (delimiterOrNull.getQuoteCharacters() != null) {
				return advancedSplit(row, delimiterOrNull);
			} else {
				return row.split(delimiterOrNull.getValue(), delimiterOrNull
						.getSplitLimit());
			}
		} else {
			row = row.trim();
			return row.split("\\s+");
		}
	}

	/**
	 * The whole row must match. Each capture group becomes one field in order, and a group that
	 * took no part in the match gives null. A non-match throws IllegalArgumentException, which
	 * InputParser catches to reject the row.
	 */
	private static String[] regExpSplit(String row, RegExp regEx) {
		Matcher matcher = regEx.getPattern().matcher(row);
		if (matcher.matches()) {
			String[] splitRow = new String[matcher.groupCount()];
			for (int i = 1; i <= splitRow.length; i++) {
				splitRow[i - 1] = matcher.group(i);
			}
			return splitRow;
		}

		throw new IllegalArgumentException("The input does not match the "
				+ "regular expression.  Regular expression is "
				+ regEx.getValue() + " and input is " + row);

	}

	/**
	 * Splits on a plain delimiter string but joins pieces while any quote character has been seen
	 * an odd number of times. Example: a,"b,c",d with "," and quote " gives a, "b,c", d; the
	 * quotes stay in the field.
	 */
	private static String[] advancedSplit(final String row,
			Delimiter quoteCountingDel) {
		final String quoteCharsStr = quoteCountingDel.getQuoteCharacters();
		final String del = quoteCountingDel.getValue();
		final int limit = quoteCountingDel.getSplitLimit();

		if (row.length() < del.length()) {
			return new String[] { row };
		}

		char[] quoteChars = new char[quoteCharsStr.length()];
		int[] quoteCounts = new int[quoteChars.length];
		quoteCharsStr.getChars(0, quoteCharsStr.length(), quoteChars, 0);
		Vector splitStrings = new Vector();
		// Starting one delimiter length before 0 makes the first piece begin at index 0.
		int lastDelStart = 0 - del.length();
		int nextDelStart = -1;
		int numCharsExamined = 0;
		String subString;
		do {
			nextDelStart = row.indexOf(del, (nextDelStart >= 0 ? nextDelStart
					+ del.length() : 0));
			CollectorLogger.logDebugExt("NextDelPos: " + nextDelStart);
			subString = row.substring(lastDelStart + del.length(),
					nextDelStart >= 0 ? nextDelStart : row.length());
			// Quote counts carry over while a piece keeps growing; numCharsExamined skips the part
			// already counted so no character is counted twice.
			lookForQuotes(subString, quoteCounts, quoteChars, numCharsExamined);

			// if we ARE in a quote, keep looking for delimiters
			if (inQuote(quoteCounts) && nextDelStart >= 0) {
				numCharsExamined = subString.length();
				CollectorLogger.logDebugExt("Delimiter at " + nextDelStart
						+ " is in quotes.");
			}
			// if we are NOT in a quote, let's add the string and keep our
			// indexes up to date
			else {
				CollectorLogger.logDebugExt("Adding substring '" + subString
						+ "'");
				splitStrings.add(subString);
				lastDelStart = nextDelStart;
				numCharsExamined = 0;
			}
		} while (nextDelStart >= 0);

		// A positive limit only works when the row splits into no more pieces than the limit;
		// otherwise this throws.
		if (limit > 0) {
			if (splitStrings.size() <= limit) {
				return (String[]) splitStrings
						.toArray(new String[splitStrings.size()]);
			} else {
				throw new UnsupportedOperationException(
						"SplitLimit has not been implemented.");
			}
		} else {
			return (String[]) splitStrings
					.toArray(new String[splitStrings.size()]);
		}
	}

	private static void lookForQuotes(String s, int[] counts, char[] quoteChars,
			int numCharsExamined) {
		for (int i = numCharsExamined; i < s.length(); i++) {
			char c = s.charAt(i);
			for (int j = 0; j < quoteChars.length; j++) {
				if (c == quoteChars[j]) {
					counts[j]++;
					break;
				}
			}
		}
	}

	/**
	 * True when any quote character has an odd count, meaning a quote was opened and not yet
	 * closed.
	 */
	private static boolean inQuote(int[] counts) {
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] % 2 != 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Runs the element's own validate only while validating is on, turning a ValidateException
	 * into an IllegalArgumentException that shows the element as XML and keeps the original cause.
	 */
	public static void validate(IXmlable2 element) {
		if (validating) {
			try {
				element.validate();
			} catch (ValidateException e) {
				IllegalArgumentException e2 = new IllegalArgumentException(
						"Element is invalid: " + element.toXml());
				e2.initCause(e);
				throw e2;
			}
		}
	}

	public static void setValidating(boolean b) {
		ParserUtil.validating = b;
	}

	static {
		DEF_START_MATCH = new StartMatch();
		DEF_START_MATCH.setIncludeMatch("yes");
		RegExp re = new RegExp();
		// "\\s*" can match zero characters, so it is found at position 0 of any input, and with
		// includeMatch set trimStart keeps all of it.
		re.setValue("\\s*");
		DEF_START_MATCH.setRegExp(re);

		DEF_ROW_DELIMITER = new Delimiter();
		DEF_ROW_DELIMITER.setValue(FirenzeConstants.NEWLINE);

		validating = true;
	}
}
