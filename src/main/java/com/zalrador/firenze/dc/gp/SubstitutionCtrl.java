package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.Substitution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *	An implementation of {@code ITransformationCtrl} to apply substitutions defined in a {@code Substitution} object.
 *  
 */
public class SubstitutionCtrl implements ITransformationCtrl { 
	/**
	 * The pattern is taken once at construction and reused for every input.
	 */
	private final Substitution sub;
	private final Pattern pattern;
	
	/**
	 *	Creates a new instance using the given substitution definition.
	 */
	public SubstitutionCtrl(Substitution sub) {
		this.sub = sub;
		this.pattern = sub.getRegExp().getPattern();
		// Group 0 means the whole match; negative group numbers are refused up front.
		if(sub.getRegExp().getParenMatch()<0) {
			throw new IllegalArgumentException("ParenMatch value must be greater than or equal to 0."+sub.getRegExp());
		}
	}
	
	/**
	 *	Applies the substitution according to the {@code Substitution} definition.
	 *  If the regular expression does not match, the behavior depends on {@code sub.getIfNoMatchUseOriginal()}. 
	 */
	public String apply(String input) {
		final Matcher matcher = pattern.matcher(input);
		// Group count is only known from a matcher, so the upper bound is checked on each call.
		if(sub.getRegExp().getParenMatch() > matcher.groupCount()) {
			throw new IllegalArgumentException("ParenMatch value must be less than or equal to "+matcher.groupCount()+" for this pattern."+sub.getRegExp());
		}
		//Check that there is the necessary match
		if(matcher.matches()) {
			final int matchStart = matcher.start(sub.getRegExp().getParenMatch());
			final int matchEnd = matcher.end(sub.getRegExp().getParenMatch());
			// An optional group that did not take part reports -1, which is handled as no match.
			if(matchStart>-1 && matchEnd >-1) {
				if(sub.getReplaceGroupOnly()) {
					// Replaces only the group's text and keeps the surrounding input, e.g. group
					// "12" in "ab12cd" with "X" gives "abXcd".
					return input.substring(0,matchStart)+sub.getReplaceWith()+input.substring(matchEnd);
				}else {
					return sub.getReplaceWith();									
				}	
			}
		}
		//There was no Match
		if(sub.getIfNoMatchUseOriginal()) {
			return input;								
		}else {
			return null;
		}
	}
}
