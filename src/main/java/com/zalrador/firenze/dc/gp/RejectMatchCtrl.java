/*
 * Drops input that fully matches a reject pattern and passes everything else through unchanged, as
 * an ITransformationCtrl.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.RejectMatch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RejectMatchCtrl implements ITransformationCtrl {
	private final RegExp regExp;
	private final Pattern pattern;

	public RejectMatchCtrl(RejectMatch rejectMatch) {
		this.regExp = rejectMatch.getRegExp();
		pattern = regExp.getPattern();
	}

	/**
	 * Null means the input is rejected.
	 */
	public String apply(String input) {
		Matcher matcher = pattern.matcher(input);
		if (matcher.matches()) {
			return null;
		}

		return input;
	}

}
