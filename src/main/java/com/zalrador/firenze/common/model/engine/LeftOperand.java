/*
 * Left operand model that adds the IOperand contract to the inherited fields.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.LeftOperandImpl;

public class LeftOperand extends LeftOperandImpl implements IOperand
{
}
