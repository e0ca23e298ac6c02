/*
 * Pulls one capture group out of input that wholly matches a RegExp, as an ITransformationCtrl.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.RegExp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpCtrl implements ITransformationCtrl {
	private final RegExp regExp;
	private final Pattern pattern;

	public RegExpCtrl(RegExp regExp) {
		this.regExp = regExp;
		this.pattern = regExp.getPattern();
		// Group 0 is the whole match. A group number above the pattern's group count makes
		// Matcher.group throw.
		if (regExp.getParenMatch() < 0 || regExp.getParenMatch() > 9) {
			throw new IllegalArgumentException(
					"ParenMatch values must be between 0 and 9 inclusive:"
							+ regExp);
		}
	}

	/**
	 * Gives null when the input does not fully match.
	 */
	public String apply(String input) {
		String retVal = null;
		Matcher matcher = pattern.matcher(input);
		if (matcher.matches()) {
			retVal = matcher.group(regExp.getParenMatch());
		}
		return retVal;
	}
}
