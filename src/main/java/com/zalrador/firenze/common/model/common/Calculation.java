/*
 * Adds a numeric operator code to CalculationImpl. setOperator maps the four accepted names to the
 * PLUS to DIVBY constants, keeps that code in operatorInt and only then stores the name in the
 * parent. operator() returns the code and getOperator returns the name, and both throw if no
 * operator has been set.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.CalculationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Calculation extends CalculationImpl {
	
	public static final int PLUS = 1;
	public static final int MINUS = 2;
	public static final int TIMES = 3;
	public static final int DIVBY = 4;
	
	private int operatorInt;

	public Calculation() {
		super();
	}

	public Calculation(String xml) throws XmlUtilException {
		super(xml);
	}

	
	@Override
	public void setOperator(String op) {
		if ("plus".equals(op)) {
			operatorInt = PLUS;
		} else if ("minus".equals(op)) {
			operatorInt = MINUS;
		} else if ("times".equals(op)) {
			operatorInt = TIMES;
		} else if ("divBy".equals(op)) {
			operatorInt = DIVBY;
		} else {
			// An unknown or null name throws before the parent is updated, so a rejected call
			// leaves the earlier operator in place.
			throw new IllegalArgumentException("Operator is not valid: " + op);
		}
		super.setOperator(op);
	}
	
	@Override
	public String getOperator() {
		if (operator == null) {
			throw new IllegalStateException("Operator has not been set yet.");
		}
		return super.getOperator();
	}
	
	public int operator() {
		if (operatorInt == 0) {
			throw new IllegalStateException("Operator has not been set yet.");
		}
		return operatorInt;
	}

}
