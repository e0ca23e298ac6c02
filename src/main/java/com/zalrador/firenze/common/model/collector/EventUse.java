/*
 * Describes one event condition on a statistic and turns it into SQL-style text and rule
 * parameters. getSqlOperands and getRuleParameters both pick one of three cases from the operands.
 * A non-blank right operand means a range with lower and upper thresholds, an in operator means a
 * set of trigger values, and anything else means a single threshold. Both methods build names as
 * the event name plus the same suffix, so the $Param references in the SQL text match the
 * RuleParameter names.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.EventUseImpl;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class EventUse extends EventUseImpl {

	/**
	 * Main ctor.
	 *
	 * @param name
	 * @param severity
	 * @param operator
	 * @param negate
	 * @param leftOperand
	 * @param rightOperand
	 * @param briefText
	 * @param fullText
	 */
	public EventUse(String name, String severity, String operator,
			boolean negate, String leftOperand, String rightOperand,
			String briefText, String fullText) {
		this.name = name;
		this.severity = severity;
		this.operator = operator;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
		this.briefText = briefText;
		this.negate = negate;
		// fullText is stored in value; the other arguments go to fields of the same name.
		this.value = fullText;
	}

	public EventUse(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Bare ctor.
	 */
	public EventUse() {
		super();
	}

	/**
	 * Negation is folded into the operator: > becomes <=, < becomes >=, and any other operator
	 * gets a not prefix, so in becomes not in.
	 */
	public String getSqlOperator() {
		if (!negate) {
			return operator;
		}
		else {
			if (operator.equals(">")) {
				return "<=";
			}
			else if (operator.equals("<")) {
				return ">=";
			}
			else {
				return "not "+operator;
			}
 		}
	}

	/**
	 * For name Cpu and app A, a range yields $Param(CpuLowerThreshold, A, {Entity}) and
	 * $Param(CpuUpperThreshold, A, {Entity}) joined by and. The right operand is tested first, so
	 * it takes precedence over an in operator.
	 */
	public String getSqlOperands(String app) {
		if (!StringUtils.isWhiteSpace(rightOperand)) {
			return leftParam(app)+" and "+rightParam(app);
		}
		else if (operator.equalsIgnoreCase("in")) {
			return "("+setParam(app)+")";
		}
		else {
			return fulcrumParam(app);
		}
	}

	/**
	 * Each case's factory value is the configured operand, and the in and single-threshold cases
	 * both use leftOperand. isString picks StringSplitQuoted over Integer, and each statistic
	 * expression is the safe form of statNameUnsafe.
	 */
	public RuleParameters getRuleParameters(String app, String comp,String statNameUnsafe, boolean isString, RuleParameterContext context) throws CloneNotSupportedException {
		RuleParameters retVal = new RuleParameters();
		if (!StringUtils.isWhiteSpace(rightOperand)) {
			RuleParameter left = new RuleParameter();
			left.setName(this.name+"LowerThreshold");
			left.setFactoryValue(leftOperand);
			left.setApplication(app);
			left.setComponent(comp);
			left.setType(isString ? "StringSplitQuoted" : "Integer");
			left.setStatisticExpr(Statistic.toSafeName(statNameUnsafe));
			retVal.addRuleParameter(left);

			RuleParameter right = new RuleParameter();
			right.setName(this.name+"UpperThreshold");
			right.setFactoryValue(rightOperand);
			right.setApplication(app);
			right.setComponent(comp);
			right.setType(isString ? "StringSplitQuoted" : "Integer");
			right.setStatisticExpr(Statistic.toSafeName(statNameUnsafe));
			retVal.addRuleParameter(right);
		}
		else if (operator.equalsIgnoreCase("in")) {
			RuleParameter inParam = new RuleParameter();
			inParam.setName(this.name+"TriggerValues");
			inParam.setFactoryValue(leftOperand);
			inParam.setApplication(app);
			inParam.setComponent(comp);
			inParam.setType(isString ? "StringSplitQuoted" : "Integer");
			inParam.setStatisticExpr(Statistic.toSafeName(statNameUnsafe));
			inParam.setDescription("Comma-separated list");
			retVal.addRuleParameter(inParam);
		}
		else {
			RuleParameter fulcrum = new RuleParameter();
			fulcrum.setName(this.name+"Threshold");
			fulcrum.setFactoryValue(leftOperand);
			fulcrum.setApplication(app);
			fulcrum.setComponent(comp);
			fulcrum.setType(isString ? "StringSplitQuoted" : "Integer");
			fulcrum.setStatisticExpr(Statistic.toSafeName(statNameUnsafe));
			retVal.addRuleParameter(fulcrum);
		}
		// Each parameter gets its own clone of context rather than the caller's instance, and its
		// current value is the $Param reference built from its own name.
		Iterator i = retVal.getRuleParameter().iterator();
		while(i.hasNext()) { RuleParameter elem = (RuleParameter)i.next();
			elem.setRuleParameterContext((RuleParameterContext)context.clone());
			elem.setCurrentValue(param(app,elem.getName()));
		}
		return retVal;
	}

	/*
	 * Returns the parameter reference for the set of trigger values.
	 */
	private String setParam(String app) {
		return param(app,name+"TriggerValues");
	}

	/*
	 * Returns the $Param reference text for the named parameter of the given application.
	 */
	private String param(String app,String paramName) {
		// All reference builders share this one format, so parameter names and SQL references
		// cannot drift apart.
		return "$Param("+paramName+", "+app+", {Entity})";
	}

	/*
	 * Returns the parameter reference for the lower threshold.
	 */
	private String leftParam(String app) {
		return param(app,name+"LowerThreshold");
	}

	/*
	 * Returns the parameter reference for the upper threshold.
	 */
	private String rightParam(String app) {
		return param(app,name+"UpperThreshold");
	}

	/*
	 * Returns the parameter reference for the single threshold.
	 */
	private String fulcrumParam(String app) {
		return param(app,name+"Threshold");
	}
}
