/*
 * Validates a block selection: a zero total allows only desired block 0; otherwise the desired
 * block must lie within 1 to TotalBlocks.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.BlocksImpl;

public class Blocks extends BlocksImpl {

	public void validate() throws ValidateException {
		// Zero blocks is the empty case and accepts only DesiredBlock 0.
		if (totalBlocks==0) {
			if (desiredBlock!=0) {
				throw new ValidateException("DesiredBlock must be 0 when TotalBlocks is 0.  It was "+desiredBlock);
			}
		}
		else {
			// Negative totals fail first, so the range check sees only positive totals; for
			// example, TotalBlocks 4 accepts DesiredBlock 1 through 4 and rejects 0 and 5.
			if (totalBlocks<0) {
				throw new ValidateException("TotalBlocks must not be negative. It was "+totalBlocks);
			}
			else if (desiredBlock<1 || desiredBlock>totalBlocks) {
				throw new ValidateException("DesiredBlock must be greater than 0 and less than or equal to TotalBlocks. DesiredBlock was "+desiredBlock+" and TotalBlocks was "+totalBlocks);
			}
		}
	}


}
