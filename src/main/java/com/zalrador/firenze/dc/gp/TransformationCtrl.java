package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.Transformation;

/**
 *  This class is used to apply the individual transformations defined in the Statistic definitions.
 *  
 */
public class TransformationCtrl implements ITransformationCtrl {

	
	private final Transformation operation;
	

	/**
	 *	Creates a new {@code TransformationCtrl} instance using the {@code Transformation} object which defines the specific transformation to apply to a statistic.
	 */
	public TransformationCtrl(Transformation operation) {
		this.operation = operation;
	}

	/**
	 *	Applies the transformation (defined in the {@code operation} field) to the input String, returning the transformed value.
	 */
	public String apply(String input) {
		final ITransformationCtrl ctrl;
		// Only the first non-null definition is used, in this order; any others set on the same
		// transformation are ignored.
		if(operation.getRegExp()!= null) {
			// A new controller is built on every call, so nothing is cached between rows.
			ctrl = new RegExpCtrl(operation.getRegExp());
		}else if(operation.getDateTimeFormat() != null){
			ctrl = new DateTimeFormatCtrl(operation.getDateTimeFormat());
		}else if(operation.getSubstitution()!= null ) {
			ctrl = new SubstitutionCtrl(operation.getSubstitution());
		}else if (operation.getCalculation() != null){
			ctrl = new CalculationCtrl(operation.getCalculation());
		}else if(operation.getRejectMatch() != null){
			ctrl = new RejectMatchCtrl(operation.getRejectMatch());
		}else {
			throw new IllegalArgumentException("Operation "+operation+" is not supported.");
		}
		return ctrl.apply(input);
	}	

}
