package com.zalrador.firenze.engine.shell;

import java.util.regex.Pattern;

public interface ShellConstants
{
	// character constants for the purpose of comparing a single character to a String
    char AMP = '&';
    char LT = '<';
    char GT = '>';
    char APOS = '\'';
    char QUOT = '"';
    char DOLLAR = '$';
    char EQ = '=';
    char COMMA = ',';
    char SEMICOLON = ';';
    char PERIOD = '.';
    char HYPHEN = '-';
    char LEFT_PARENTHESIS = '(';
    char RIGHT_PARENTHESIS = ')';
    char LEFT_ANGLE_BRACKET = LT;
    char RIGHT_ANGLE_BRACKET = GT;
    char LEFT_CURLY_BRACKET = '{';
    char RIGHT_CURLY_BRACKET = '}';

    // string constants
    String COMMA_STR = ",";

    // regular expressions
    String ESCAPE_PATTERN = "[&][&{$].*?";
    String SPECIAL_CHAR_PATTERN = "[&{$]";

	public interface Formatting
	{
		// format contants
		char LEFT_JUST = 'L';
		char CENTER_JUST = 'C';
		char RIGHT_JUST = 'R';

		// format patterns
		String lenPatt  = ":(\\d{1,3})";
		String precPatt = "\\.(\\d{1,})";
		String justPatt = "[LCR]";
		/**
		 * Groups in order: length, optional precision, then justification; the justification group
		 * is always present, empty when no letter is given.
		 */
		String formatPatt = lenPatt + "(?:" + precPatt + ")?((?:" + justPatt + ")?" + ")";

    	int MIN_LEN = 0;
    	int MAX_LEN = 255;

		// set up a regex pattern to find non-printable control characters
		String NO_SPACE_CHAR = "[\\r\\n\\f\\a\\e]";

		/**
		 * Characters matched here count as zero width when strings are padded or cut.
		 */
		Pattern noSpaceCharPattern = Pattern.compile(NO_SPACE_CHAR);
		Pattern nameAndFormatPattern = Pattern.compile("(.*?)((?:"+formatPatt+")?)");

		/**
		 * These numbers follow the order of the capturing groups in nameAndFormatPattern and must
		 * change with it.
		 */
		int nameGroup = 1;
		int formattingGroup = nameGroup + 1;
		int lengthGroup = formattingGroup + 1;
		int precisionGroup = lengthGroup + 1;
		int justificationGroup = precisionGroup + 1;
	}
}
