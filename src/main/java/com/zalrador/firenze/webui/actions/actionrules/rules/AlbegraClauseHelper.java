/*
 * Builds and unpacks the nested binary clause tree held in an event rule's condition algebra.
 * generateEventConditionAlgebra folds each 'or' into its left neighbour first, then folds the
 * remaining operands left to right into one root clause. processClause walks such a tree back to
 * the operator that precedes each condition in the flat list. addNotSelf and removeNotSelf wrap or
 * unwrap that root in a 'not' clause whose right operand is the not-self condition, and add or
 * remove that condition in the rule. The two inner classes are stack entries used only while
 * generating.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.EventAlgebraClause;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventConditionAlgebra;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.LeftOperand;
import com.zalrador.firenze.common.model.engine.RightOperand;
import com.zalrador.firenze.webui.forms.actionrules.ModifyCorrelatedEventForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class provides functionality to generate an event condition algebra based on
 * an ordered list of event conditions and a list of algebra operators, and to
 * recover the operator list from an event rule's algebra.
 */
public class AlbegraClauseHelper {
	
	/**
	 * Operand on the build stack: either a single named condition (eventCondition set, flag true)
	 * or an already built clause (eventAlgebraClause set, flag false); each public constructor
	 * fills exactly one of the two.
	 */
	private class OperandStackElement {
		public EventCondition eventCondition;
		public EventAlgebraClause eventAlgebraClause;
		public boolean isAtomicEventCondtion;
		
		private OperandStackElement() {
			
		}
		
		public OperandStackElement(EventCondition eventCondition) {
			this.eventCondition = eventCondition;
			this.eventAlgebraClause = null;
			this.isAtomicEventCondtion = true;
		}
		
		public OperandStackElement(EventAlgebraClause eventAlgebraClause) {
			this.eventCondition = null;
			this.eventAlgebraClause = eventAlgebraClause;
			this.isAtomicEventCondtion = false;
		}
	}

	/**
	 * Build-stack entry holding either an operand or an operator string, with isOperand telling
	 * which field is filled.
	 */
	private class StackElement {
		public OperandStackElement operandStackElement;
		public String operator;
		public boolean isOperand;
		
		private StackElement() {
			
		}
		
		public StackElement(OperandStackElement operandStackElement) {
			this.operandStackElement = operandStackElement;
			this.operator = null;
			this.isOperand = true;
		}
		
		public StackElement(String operator) {
			this.operandStackElement = null;
			this.operator = operator;
			this.isOperand = false;
		}
	}
	
	/**
	 * Puts into nameMap, for each right-hand operand in the tree, the operator joining it to what
	 * precedes it, keyed by that operand's leftmost condition name, and returns the leftmost name
	 * of the whole clause. A right-hand subclause is keyed by its own leftmost name, because that
	 * condition follows the operator in the flat list. For (ec0 and (ec1 or ec2)) it maps ec2 to
	 * or and ec1 to and, then returns ec0.
	 */
	private String processClause(EventAlgebraClause eventAlgebraClause, HashMap nameMap) {
		String nameOfLeftOperand = null;
		
		LeftOperand l = eventAlgebraClause.getLeftOperand();
		String operator = eventAlgebraClause.getOperator();
		RightOperand r = eventAlgebraClause.getRightOperand();
		EventAlgebraClause subClause = null;
		
		subClause = l.getEventAlgebraClause();
		if (subClause != null) {
			nameOfLeftOperand = processClause(subClause, nameMap);
		} else {
			nameOfLeftOperand = l.getEventConditionName();
		}
		
		subClause = r.getEventAlgebraClause();
		if (subClause != null) {
			String name = processClause(subClause, nameMap);
			nameMap.put(name, operator);
		} else {
			String name = r.getEventConditionName();
			nameMap.put(name, operator);
		}
		
		return nameOfLeftOperand;
	}
	
	/**
	 * Returns one operator per condition after the first, in the rule's condition order, looked up
	 * in the map processClause fills, so the list is empty for zero or one condition. A condition
	 * named by no clause gives a null entry, and a name keyed twice keeps the later operator. For
	 * test 7's tree ((ec0 and (ec1 or ec2)) and ec3) the map holds ec1=and, ec2=or, ec3=and,
	 * giving [and, or, and].
	 */
	public ArrayList generateAlgebraOperatorList(EventRule eventRule) {
		ArrayList myList = new ArrayList();
		HashMap nameMap  = new HashMap();
		
		Iterator iter = eventRule.getEventConditionAlgebra().getEventAlgebraClause().iterator();
		while (iter.hasNext()) {
			EventAlgebraClause eventAlgebraClause = (EventAlgebraClause) iter.next();
			processClause(eventAlgebraClause, nameMap);
		}
		
		int i = 0;
		Iterator iter1 = eventRule.getEventCondition().iterator();
		while (iter1.hasNext()) {
			
			// we want to skip over the first conditon name
			if (i == 0) {
				// The first condition is the leftmost operand and is never a right-hand name, so
				// it has no operator.
				iter1.next();
			} else {
				String name = ((EventCondition) iter1.next()).getName();
				String operator = (String) nameMap.get(name);
				myList.add(operator);
			}
			
			i++;
		}
		
		return myList;
	}
	
	/**
	 * Operator i-1 joins condition i to the one before it, so the operator list needs at least
	 * size-1 entries or get throws IndexOutOfBoundsException. An empty condition list leaves the
	 * stack empty and the final removeFirst throws NoSuchElementException. 'or' is matched
	 * ignoring case and binds tighter than any other operator. A single condition builds no
	 * clause, so the returned algebra is empty.
	 */
	public EventConditionAlgebra generateEventConditionAlgebra(ArrayList eventConditions, ArrayList algebraOperators) {
		EventConditionAlgebra eventConditionAlgebra = new EventConditionAlgebra();
		LinkedList stack = new LinkedList();
		
		int i = 0;
		Iterator iter = eventConditions.iterator();
		while (iter.hasNext()) {
			EventCondition eventCondition = (EventCondition) iter.next();
			OperandStackElement currentOperand = new OperandStackElement(eventCondition);
			
			if (i == 0) {
				stack.addLast(new StackElement(currentOperand));
			} else if (i > 0) {
				String operator = (String) algebraOperators.get(i - 1);
				
				// Any operator other than 'or' is deferred: it and the operand are pushed for the
				// second pass.
				if (!"or".equalsIgnoreCase(operator)) {
					stack.addLast(new StackElement(operator));
					stack.addLast(new StackElement(currentOperand));
				} else {
					// An 'or' replaces the top operand with (top or current), so chains nest to
					// the left: ec0 or ec1 or ec2 becomes ((ec0 or ec1) or ec2). The top is always
					// an operand here, because each operator push is followed by an operand push.
					StackElement element = (StackElement) stack.removeLast();
					if (!element.isOperand) {
						// TODO: serious error
					}
					
					// reduce to a single operand
					EventAlgebraClause eventAlgebraClause = new EventAlgebraClause();
					OperandStackElement operandStackElement = element.operandStackElement;
					LeftOperand l = new LeftOperand();
					RightOperand r = new RightOperand();
					
					// left
					if (operandStackElement.isAtomicEventCondtion) {
						l.setEventConditionName(operandStackElement.eventCondition.getName());
					} else {
						l.setEventAlgebraClause(operandStackElement.eventAlgebraClause);
					}
					eventAlgebraClause.setLeftOperand(l);

					// operator
					eventAlgebraClause.setOperator(operator);

					// right
					r.setEventConditionName(eventCondition.getName());
					eventAlgebraClause.setRightOperand(r);
					
					// The new clause goes back as a compound operand, so a following 'or' can wrap
					// it again.
					stack.addLast(new StackElement(new OperandStackElement(eventAlgebraClause)));
				}
			}
			
			i++;
		}
		
		// After the first pass the stack alternates operand, operator, operand, holding only
		// non-'or' operators; for test 4 (ec0 and ec1 or ec2) it is [ec0, and, (ec1 or ec2)].
		boolean orsStillBeingProcessed = true;
		// Each round rebuilds the stack from a copy and stops once a single operand remains.
		while (stack.size() > 1) {
			LinkedList stackPrev = (LinkedList) stack.clone();
			stack.clear();
			orsStillBeingProcessed = stackPrev.contains("or");
			
			OperandStackElement currentOperand = null;
			String currentOperator = null;
			i = 0;
			while (stackPrev.isEmpty() == false) {
				StackElement currentElement = (StackElement) stackPrev.removeFirst();
				
				if (currentElement.isOperand) {
					currentOperand = currentElement.operandStackElement;
					
					if (i == 0) {
						stack.addLast(new StackElement(currentOperand));
					} else if (i > 0) {
						// With the flag false, each operand after the first takes the reduce
						// branch, so one round folds left to right: test 7's [ec0, and, (ec1 or
						// ec2), and, ec3] becomes ((ec0 and (ec1 or ec2)) and ec3).
						if (!"or".equalsIgnoreCase(currentOperator) && orsStillBeingProcessed) {
							stack.addLast(new StackElement(currentOperator));
							stack.addLast(new StackElement(currentOperand));
						} else {
							// The top holds the operand built so far; unlike the first pass, the
							// right side here may itself be a compound clause.
							StackElement element = (StackElement) stack.removeLast();
							if (!element.isOperand) {
								// TODO: serious error
							}
							
							// reduce to a single operand
							EventAlgebraClause eventAlgebraClause = new EventAlgebraClause();
							OperandStackElement operandStackElement = element.operandStackElement;
							LeftOperand l = new LeftOperand();
							RightOperand r = new RightOperand();
							
							// left
							if (operandStackElement.isAtomicEventCondtion) {
								l.setEventConditionName(operandStackElement.eventCondition.getName());
							} else {
								l.setEventAlgebraClause(operandStackElement.eventAlgebraClause);
							}
							eventAlgebraClause.setLeftOperand(l);

							// operator
							eventAlgebraClause.setOperator(currentOperator);

							// right
							if (currentOperand.isAtomicEventCondtion) {
								r.setEventConditionName(currentOperand.eventCondition.getName());
							} else {
								r.setEventAlgebraClause(currentOperand.eventAlgebraClause);
							}
							eventAlgebraClause.setRightOperand(r);
							
							stack.addLast(new StackElement(new OperandStackElement(eventAlgebraClause)));
						}
					}
				} else {
					// An operator is only remembered; it is applied when the next operand arrives.
					currentOperator = currentElement.operator;
				}
				
				i++;
			}
		}
		
		// The remaining operand is the root; if it is a single condition, no clause is added and
		// the algebra stays empty.
		StackElement elem = (StackElement) stack.removeFirst();
		OperandStackElement finalElement = elem.operandStackElement;
		if (!finalElement.isAtomicEventCondtion) {
			eventConditionAlgebra.addEventAlgebraClause(finalElement.eventAlgebraClause);
		}
		
		return eventConditionAlgebra;
	}
	
	/**
	 * Wraps the current root as (root not NOT_SELF), or builds (Condition1 not NOT_SELF) when
	 * there are no clauses, then appends a condition with that name, a filter on internalName,
	 * pastMinutes and a minimum of one event. That condition is appended on every call, even when
	 * added stays false, which happens only if the first clause is null.
	 */
	public boolean addNotSelf(EventRule eventRule,
		String internalName, int pastMinutes) {
		EventConditionAlgebra eventConditionAlgebra = eventRule.getEventConditionAlgebra();
		boolean added = false;
		
		Collection clauses = eventConditionAlgebra.getEventAlgebraClause();
		if ((clauses != null) && (clauses.size() != 0)) {
			Iterator iter = clauses.iterator();
			while (iter.hasNext()) {
				EventAlgebraClause oldRoot = (EventAlgebraClause) iter.next();
				if (oldRoot == null) {
					break;
				}
				
				// add the 'not(this corevent)' to the root of the algebra. 
				EventAlgebraClause newRoot = new EventAlgebraClause();
				LeftOperand l = new LeftOperand();
				RightOperand r = new RightOperand();
				
				// left
				l.setEventAlgebraClause(oldRoot);
				newRoot.setLeftOperand(l);

				// operator
				newRoot.setOperator("not");

				// right
				r.setEventConditionName(ModifyCorrelatedEventForm.NOT_SELF_CONDITION_NAME);
				newRoot.setRightOperand(r);
				
				// The old root is now reachable only through the new clause's left operand, so the
				// algebra is reset to hold just the new root.
				eventConditionAlgebra.clearEventAlgebraClauses();
				eventConditionAlgebra.addEventAlgebraClause(newRoot);
				eventRule.setEventConditionAlgebra(eventConditionAlgebra);
				added = true;
			}
		} else {
			// add the 'Condition1 not(this corevent)' to root. 
			EventAlgebraClause newRoot = new EventAlgebraClause();
			LeftOperand l = new LeftOperand();
			RightOperand r = new RightOperand();
			
			// left
			l.setEventConditionName("Condition1");
			newRoot.setLeftOperand(l);

			// operator
			newRoot.setOperator("not");

			// right
			r.setEventConditionName(ModifyCorrelatedEventForm.NOT_SELF_CONDITION_NAME);
			newRoot.setRightOperand(r);
			
			eventConditionAlgebra.clearEventAlgebraClauses();
			eventConditionAlgebra.addEventAlgebraClause(newRoot);
			eventRule.setEventConditionAlgebra(eventConditionAlgebra);
			added = true;
		}
		
		// add a condition for this corevent.
		EventFilter eventFilter = new EventFilter();
		eventFilter.setEventName(internalName);
		
		EventCondition eventCondition = new EventCondition();
		eventCondition.setName(ModifyCorrelatedEventForm.NOT_SELF_CONDITION_NAME);
		eventCondition.setEventFilter(eventFilter);
		eventCondition.setPastMinutes(pastMinutes);
		eventCondition.setMinEvents(1);
		eventRule.addEventCondition(eventCondition);
		
		return added;
	}
	
	/**
	 * Only when the first root clause has the not-self name as its right operand is the root
	 * unwrapped and the first condition matching that name removed; otherwise it returns false and
	 * the rule is left unchanged.
	 */
	public boolean removeNotSelf(EventRule eventRule, String internalName) {
		EventConditionAlgebra eventConditionAlgebra = eventRule.getEventConditionAlgebra();
		boolean removed = false;
		
		EventAlgebraClause newRoot;
		Collection clauses = eventConditionAlgebra.getEventAlgebraClause();
		if ((clauses == null) || (clauses.size() == 0)) {
			return(removed);
		}
		
		Iterator iter = clauses.iterator();
		if (!(iter.hasNext())) {
			return(removed);
		}
		
		// we expect that the 'not(this corevent)' 
		// will always get added to the root. So, we need to remove that.
		EventAlgebraClause oldRoot = (EventAlgebraClause) iter.next();
		if (oldRoot == null) {
			return(removed);
		}
		
		LeftOperand l = new LeftOperand();
		RightOperand r = new RightOperand();
		l = oldRoot.getLeftOperand();
		r = oldRoot.getRightOperand();
		// Only the right operand's name is checked; the operator is not compared with 'not'.
		String name = r.getEventConditionName();
		if (!ModifyCorrelatedEventForm.NOT_SELF_CONDITION_NAME.equals(name)) {
			return(removed);
		}
		
		// An atomic left operand, such as the Condition1 placeholder addNotSelf puts into an empty
		// algebra, leaves the algebra with no clauses; otherwise the wrapped subclause becomes the
		// root again.
		if (l.getEventConditionName() != null) {
			eventConditionAlgebra.clearEventAlgebraClauses();
			eventRule.setEventConditionAlgebra(eventConditionAlgebra);
			removed = true;
		} else {
			newRoot = l.getEventAlgebraClause();
			eventConditionAlgebra.clearEventAlgebraClauses();
			eventConditionAlgebra.addEventAlgebraClause(newRoot);
			eventRule.setEventConditionAlgebra(eventConditionAlgebra);
			removed = true;
		}
		
		EventCondition eventCondition = null;
		Iterator iter2 = eventRule.getEventCondition().iterator();
		// The match is by the not-self condition name, without regard to case.
		while (iter2.hasNext()) {
			EventCondition candidate = (EventCondition) iter2.next();
			if (ModifyCorrelatedEventForm.NOT_SELF_CONDITION_NAME.equalsIgnoreCase(candidate.getName())) {
				eventCondition = candidate;
				break;
			}
		}
		// If no name matched, eventCondition stays null and nothing is removed.
		if (eventCondition != null) {
			eventRule.getEventCondition().remove(eventCondition);
		}
		
		return(removed);
	}
	
	/**
	 * Runs seven scenarios, each building an algebra and then passing a rule with the same
	 * conditions, in the same order, back through generateAlgebraOperatorList. With distinct
	 * condition objects, test 5 builds ((ec0 or ec1) and ec2) and yields [or, and].
	 */
	public static void main(String[] args) {
		AlbegraClauseHelper helper = new AlbegraClauseHelper();
		ModifyCorrelatedEventForm form = new ModifyCorrelatedEventForm();
		
		form.initEc();
		form.initCe();
		
		CorrelatedEventDefinition correlatedEventDefinition = form.getCorrelatedEvent();
		EventCondition ec0 = form.getEventCondition();
		ec0.setName("ec0");
		EventCondition ec1 = form.getEventCondition();
		ec1.setName("ec1");
		EventCondition ec2 = form.getEventCondition();
		ec2.setName("ec2");
		EventCondition ec3 = form.getEventCondition();
		ec3.setName("ec3");
		EventCondition ec4 = form.getEventCondition();
		ec4.setName("ec4");
		
		ArrayList eventConditions = new ArrayList();
		ArrayList operators = new ArrayList();
		EventConditionAlgebra eventConditionAlgebra;
		EventRule eventRule;
		
		// test - 1
		eventConditions.add(ec0);
		// A single condition yields an algebra with no clauses, so the recovered operator list is
		// empty.
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		operators = helper.generateAlgebraOperatorList(eventRule);
		
		// test - 2
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("or");
		eventConditions.add(ec1);
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		operators = helper.generateAlgebraOperatorList(eventRule);
		
		// test - 3
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("and");
		eventConditions.add(ec1);
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		operators = helper.generateAlgebraOperatorList(eventRule);
		
		// test - 4
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("and");
		eventConditions.add(ec1);
		operators.add("or");
		eventConditions.add(ec2);
		// Here 'or' binds first, giving (ec0 and (ec1 or ec2)).
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		eventRule.addEventCondition(ec2);
		operators = helper.generateAlgebraOperatorList(eventRule);

		
		// test - 5
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("or");
		eventConditions.add(ec1);
		operators.add("and");
		eventConditions.add(ec2);
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		eventRule.addEventCondition(ec2);
		operators = helper.generateAlgebraOperatorList(eventRule);

		
		// test - 6
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("and");
		eventConditions.add(ec1);
		operators.add("and");
		eventConditions.add(ec2);
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		eventRule.addEventCondition(ec2);
		operators = helper.generateAlgebraOperatorList(eventRule);

		
		// test - 7
		eventConditions = new ArrayList();
		operators = new ArrayList();
		eventConditions.add(ec0);
		operators.add("and");
		eventConditions.add(ec1);
		operators.add("or");
		eventConditions.add(ec2);
		operators.add("and");
		eventConditions.add(ec3);
		eventConditionAlgebra = helper.generateEventConditionAlgebra(eventConditions, operators);
		eventRule = new EventRule();
		eventRule.setEventConditionAlgebra(eventConditionAlgebra);
		eventRule.setCorrelatedEventDefinition(correlatedEventDefinition);
		eventRule.addEventCondition(ec0);
		eventRule.addEventCondition(ec1);
		eventRule.addEventCondition(ec2);
		eventRule.addEventCondition(ec3);
		operators = helper.generateAlgebraOperatorList(eventRule);
	}
}
