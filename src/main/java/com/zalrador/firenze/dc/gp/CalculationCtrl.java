package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.common.Calculation;

import java.math.BigDecimal;

/**
 * 
 * Controller class for transformation
 * {@link com.zalrador.firenze.common.model.common.Calculation}.
 * 
 */
public class CalculationCtrl implements ITransformationCtrl {

    private final Calculation calc;

    /**
     * Standard constructor.
     * 
     * @param calc The Calculation to build the controller around.
     */
    public CalculationCtrl(Calculation calc) {
        this.calc = calc;
    }

    /** {@inheritDoc} */
    @Override
    public String apply(String input) {

        // Let the NumberFormatException go up until it is handled
        //
        double inputOperand = Double.parseDouble(input);
        double retVal;
        // operators: 1 = add, 2 = subtract, 3 = multiply, 4 = divide
        switch (calc.operator()) {
            case 1:
                retVal = inputOperand + calc.getOperand();
                break;
            case 2:
                // When getOperandRHS() is true the configured operand is the right-hand side, e.g.
                // input 10 and operand 4 give 6; otherwise the result is 4 - 10 = -6.
                if (calc.getOperandRHS()) {
                    retVal = inputOperand - calc.getOperand();
                }
                else {
                    retVal = calc.getOperand() - inputOperand;
                }
                break;
            case 3:
                retVal = inputOperand * calc.getOperand();
                break;
            case 4:
                if (calc.getOperandRHS()) {
                    // Division is done in double, so a zero divisor yields Infinity or NaN rather
                    // than an exception, and new BigDecimal(Double.toString(...)) then throws
                    // NumberFormatException.
                    retVal = inputOperand / calc.getOperand();
                }
                else {
                    retVal = calc.getOperand() / inputOperand;
                }
                break;
            default:
                throw new IllegalArgumentException("Operator is invalid:" + calc.getOperator());
        }
        return round(retVal, calc.getPrecision()).toString();
    }

    private Number round(double d, int prec) {

        // Going through Double.toString keeps the short decimal form of the
        // value instead of the full binary expansion of the double.
        //
        BigDecimal bd = new BigDecimal(Double.toString(d));
        // Dividing by one only rescales: 2.345 with precision 2 gives 2.35, and a negative
        // precision rounds to tens, hundreds and so on.
        return bd.divide(new BigDecimal("1"), prec, BigDecimal.ROUND_HALF_UP);
    }
}
