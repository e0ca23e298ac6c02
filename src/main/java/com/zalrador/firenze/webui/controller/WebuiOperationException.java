/*
 * A FirenzeException that gathers the FirenzeExceptions raised during one operation and flattens
 * them into FirenzeError objects. getErrors clones this exception's own error once for each
 * gathered failure and sets that failure's error as its cause. Nested WebuiOperationExceptions are
 * flattened recursively. For example, an outer exception holding a child that holds two plain
 * failures yields two errors, each an outer clone whose cause is a child clone whose cause is the
 * leaf error.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebuiOperationException extends FirenzeException {
	private ArrayList errorExceptions = new ArrayList();

	public WebuiOperationException(String errorCode, String[] args){
		super(errorCode, args);
	}
	
	/**
	 * Adding is synchronized, but getExceptions returns the live list and getErrors iterates it
	 * without the lock.
	 */
	public synchronized void addException(FirenzeException ex) {
		errorExceptions.add(ex);
	}
	
	public List getExceptions() {
		return errorExceptions;
	}

	/**
	 * True as soon as one exception has been added; gives the same result as !isEmpty().
	 */
	public boolean getExceptionsAdded() {
		return !errorExceptions.isEmpty();
	}
	
	public List getErrors() { 
		ArrayList errors = new ArrayList();
		FirenzeError thisError = getError();
		for (Iterator it = errorExceptions.iterator(); it.hasNext();) {
			FirenzeException err = (FirenzeException) it.next();
			if(err instanceof WebuiOperationException	) {
				makeNestedErrors((WebuiOperationException)err, errors);
			} else {
				// Each plain failure gets its own clone, so setting its cause leaves this
				// exception's error and the other entries unchanged.
				FirenzeError newErr = thisError.clone();
				newErr.setCause(err.getError());
				errors.add(newErr);
			}
		}
		return errors; 
	}
	
	private void makeNestedErrors(WebuiOperationException nestedEx, ArrayList errors) {
		// Recursion: the child has already wrapped its own leaves, so each level adds one more
		// wrapper around every leaf error.
		List childErrorList = nestedEx.getErrors();
		for (Iterator it = childErrorList.iterator(); it.hasNext();) {
			FirenzeError childErr = (FirenzeError) it.next();
			FirenzeError newErr = getError().clone();
			newErr.setCause(childErr);
			errors.add(newErr);
		}
	}

public boolean isEmpty() {
	return errorExceptions.isEmpty();
}

}
