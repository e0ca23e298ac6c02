/*
 * Right-hand operand usable through IOperand; all behavior comes from RightOperandImpl.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RightOperandImpl;

public class RightOperand extends RightOperandImpl implements IOperand {
}
