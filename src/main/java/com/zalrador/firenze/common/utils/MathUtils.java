/*
 * Evaluates arithmetic expressions read one character at a time, and rounds doubles to a number of
 * decimal places. evaluate rejects blank input and hands a reader to evaluateExpr. evaluateExpr
 * folds each operand into a running value through eval, and recurses over the same reader for each
 * parenthesised group. There is no operator precedence: 2+3*4 gives 20.
 */
package com.zalrador.firenze.common.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Utilities for Math operations
 */
public class MathUtils {

    /**
     * @param str expression to evaluate
     * @return evaluated double
     */
    public static double evaluate(String str) throws IOException  {
        if( str==null || str.trim().length() == 0 )
            throw new IllegalArgumentException("Wrong eval string");
        return evaluateExpr(new StringReader(str));
    }

    /**
     * Applies one operator. '^' takes the bitwise XOR of the truncated values, so 5^3 gives 6. '%'
     * truncates only the right operand. Dividing by zero yields Infinity or NaN rather than an
     * exception.
     */
    private static double eval(int oper, double leftVal, double rightVal) {
        if( oper == '*' ) {
            return leftVal * rightVal;
        }
        if( oper == '+' ) {
            return leftVal + rightVal;
        }
        if( oper == '-' ) {
            return leftVal - rightVal;
        }
        if( oper == '/' ) {
            return leftVal / rightVal;
        }
        if( oper == '^' ) {
            return ((int)leftVal) ^ ((int)rightVal);
        }
        // mod
        if( oper == '%' ) {
            return leftVal % ((int)rightVal);
        }

        throw new IllegalArgumentException("Wrong operator");
    }

    private static double evaluateExpr( Reader reader ) throws IOException {
        int ch = -1;
        // Starting at 1.0 with a pending '*' folds the first operand in unchanged, as 1*x.
        // operatorSet starts true so that a leading '-' or '+' is read as a sign.
        double val =  1.0;
        double rightVal = Double.NaN;
        int currentOper = '*';
        String currentNum = "";
        boolean operatorSet = true;
        boolean inNumber = false;

        while( true ) {
            ch = reader.read();
            if( ch == -1 ) {
                if( currentNum.length() > 0 ) {
                    val = eval(currentOper, val,Double.parseDouble(currentNum));
                } else if( !inNumber ) {
                    throw new IllegalArgumentException("Wrong Expression");
                }

                return val;
            }

            if( (ch >= '0') && (ch <= '9') ) {
                operatorSet = false;
                inNumber = true;
                currentNum += (char) ch;
                continue;
            }

            if( ch == '(' ) {
                // The recursive call consumes the reader up to its ')'. Setting inNumber makes a
                // following '+' or '-' act as an operator rather than a sign.
                rightVal = evaluateExpr(reader);
                val = eval(currentOper, val, rightVal);
                inNumber = true;
                continue;
            }

            if( ch == ')' ) {
                if( currentNum.length() > 0 ) {
                    val = eval(currentOper, val, Double.parseDouble(currentNum));
                }
                return val;
            }

            // Any other character, spaces included, is skipped.
            if( (ch != '*') && (ch != '+') && (ch != '-') && (ch != '/') && (ch != '^') && (ch != '%') ) {
                continue;
            }
            // an operand precedes this operator: apply the pending operator
            if( inNumber || !operatorSet ) {
                if( currentNum.length() > 0 ) {
                    val = eval(currentOper, val, Double.parseDouble(currentNum));
                }
                currentNum = "";
                currentOper = ch;
                operatorSet = true;
                inNumber = false;
                continue;
            }
            // sign of the following number
            if( (ch == '-') || (ch == '+') ) {
                currentNum += (char) ch;
                continue;
            }

            throw new IllegalArgumentException("Wrong Expression");
        }
    }

    /**
     * Rounds double value with specified digit value
     * e.g. 1.447 with digit 2 -> 1.45
     *
     * @param value double value to round
     * @param digit precision
     */
    public static double roundDbl(double value, int digit) {
        double roundValue = 0.0;
        // Only the fractional part is rounded, and floor keeps it non-negative: -1.447 with digit
        // 2 gives -2 + round(55.3)/100 = -1.45.
        roundValue = Math.floor(value) + (Math.round((value - Math.floor(value)) * Math.pow(10.0, digit)) / Math.pow(10.0, digit));
        return roundValue;
    }

    public static void main(String[] args) {
        try {
            // Prints 9.0: 3*4 gives 12, the group gives 5-20+12 = -3.
            String s = "3*4 + (5 - 20 + ( 4 * 3 ))";
            System.out.println(evaluate(s));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
