/*
 * Turns a LogRecord into console text: an "ERROR:" prefix when a throwable is attached, the
 * message, source class and method for DEBUG records, then each throwable in the cause chain with
 * up to ten stack frames, and a closing NEWLINE. The main method formats one record three times,
 * with and without a throwable.
 */
package com.zalrador.firenze.common.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/*
 * formatter used by console handler
 */
public class ConsoleFormatter extends Formatter implements LogConstants
{

		/**
		 * At most this many frames are printed per throwable: indexes 0 to 9.
		 */
		private final static int STACK_TRACE_ROWS = 10;

    @Override
    public String format(LogRecord record) {

				StringBuffer strbuf = new StringBuffer();
				String formatStr = ""; // used in nested throwables

				if (record.getThrown() != null) {
					formatStr = "        "; // 8 spaces for nested throwables
					strbuf.append("ERROR:  ");
				}

				strbuf.append(record.getMessage());

				// debug records also show their source class and method
				if (record.getLevel().equals(LogLevel.DEBUG)) {
					strbuf.append(" ( " +
							record.getSourceClassName() +
							" " +
							record.getSourceMethodName() + " ) ");
				}

				// format throwables, if any
				if (record.getThrown() != null) {
					Throwable currentThrown = record.getThrown();
					Throwable previousThrown = null;
					// Stops at a null cause, or at a throwable whose cause is itself.
					while (currentThrown != null &&
							currentThrown != previousThrown) {
						formatThrown(currentThrown, strbuf, formatStr);
						previousThrown = currentThrown;
						currentThrown = currentThrown.getCause();
					}
				}

				strbuf.append(NEWLINE);
				return strbuf.toString();
    }

		/**
		 * Format a throwable to the given string buffer.
		 */
		private void formatThrown(Throwable thrown, StringBuffer strbuf, String formatStr) {
			strbuf.append(NEWLINE);
			strbuf.append(formatStr + "caused by: " + thrown.getClass().getName() +
				": " + thrown.getMessage() + NEWLINE);
			StackTraceElement[] stack = thrown.getStackTrace();
			if (stack.length > 0) {
				// The first frame has no leading NEWLINE because the heading line already ends
				// with one; later frames prepend theirs, so format adds the final NEWLINE.
				strbuf.append(formatStr + "    " + stack[0]);
			}
			for (int i = 1; i < stack.length && i < STACK_TRACE_ROWS; i++) {
				strbuf.append(NEWLINE + formatStr + "    " + stack[i]);
			}
		}

		// for testing only
		public static void main(String[] args)
		{

			ConsoleFormatter cf = new ConsoleFormatter();

			LogRecord record = new LogRecord(LogLevel.DETAIL, "Hello World");

			System.out.print(cf.format(record));

			Exception exception = new NullPointerException("Cannot be null");

			record.setThrown(exception);
			record.setMessage("Error occurred");

			System.out.print(cf.format(record));

			// The record is reused, so clearing the throwable returns the output to a single plain
			// line.
			record.setThrown(null);
			record.setMessage("Welcome !!!");

			System.out.print(cf.format(record));
		}

}
