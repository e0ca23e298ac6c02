/*
 * Yields tick values as Doubles in this order: rangeMin, rangeMax, start if it lies in the range,
 * then start plus each multiple of frequency up to rangeMax, then start minus each multiple down
 * to rangeMin. The flags record which of the fixed values have gone out, and seekInRange snaps
 * currentValue into the range when stepping starts outside it.
 */
package com.zalrador.firenze.webui.graph.renderer.xyplot;

import com.zalrador.firenze.webui.graph.renderer.util.ITickSequence;

public class LinearTickSequence implements ITickSequence
{
	private double rangeMin;
	private double rangeMax;
	private double frequency;
	private double start;

	private double currentValue;
	boolean positiveAxisTicks;
	boolean hasNext;

	boolean rangeMinSent, rangeMaxSent, startSent;

	public LinearTickSequence( double rangeMin, double rangeMax, double frequency, double start )
	{
		super();
		this.rangeMin = rangeMin;
		this.rangeMax = rangeMax;
		this.frequency = frequency;
		this.start = start;
		reset();
	}

	public void reset()
	{
		currentValue = start;
		positiveAxisTicks = true;
		hasNext = true;
		// The sent flags are never cleared, so a reset after the bounds have gone out restarts
		// stepping at start without yielding the bounds again.
		if ( rangeMaxSent )
			seekInRange();
	}

	// Moves currentValue to the next value in the current direction that lies in the range, or ends the sequence.
	private void seekInRange()
	{
		if ( positiveAxisTicks )
		{
			if ( currentValue < rangeMin )
				currentValue = start + Math.ceil( ( rangeMin - start ) / frequency ) * frequency;
			if ( currentValue <= rangeMax )
				return;
			positiveAxisTicks = false;
			currentValue = start - frequency;
		}
		if ( currentValue > rangeMax )
			currentValue = start - Math.ceil( ( start - rangeMax ) / frequency ) * frequency;
		if ( currentValue < rangeMin )
			hasNext = false;
	}

	public boolean hasNext()
	{
		return hasNext;
	}

	// Yields the range bounds and the start first, then steps up towards rangeMax and afterwards down towards rangeMin
	public Object next()
	{
		// Example with rangeMin -2.5, rangeMax 3, frequency 1 and start 0: the sequence is -2.5,
		// 3, 0, 1, 2, 3, -1, -2, and the next step down to -3 falls below -2.5 and ends it.
		if ( !rangeMinSent )
		{
			rangeMinSent = true;
			return new Double( rangeMin );
		}

		if ( !rangeMaxSent )
		{
			rangeMaxSent = true;
			// A start outside the range is never yielded. For example, a range of 5 to 12 with
			// frequency 2 and start 0 snaps to 0 + ceil(5/2)*2 = 6, giving 6, 8, 10, 12.
			if ( start < rangeMin || start > rangeMax )
			{
				startSent = true;
				seekInRange();
			}
			return new Double( rangeMax );
		}

		if ( !startSent )
		{
			startSent = true;
			currentValue = start + frequency;
			seekInRange();
			return new Double( start );
		}

		Double next = new Double( currentValue );

		if ( positiveAxisTicks )
		{
			currentValue += frequency;

			if ( currentValue > rangeMax )
			{
				positiveAxisTicks = false;
				currentValue = start - frequency;

				if ( currentValue < rangeMin )
					hasNext = false;
			}
		}
		else
		{
			currentValue -= frequency;
			if ( currentValue < rangeMin )
				hasNext = false;
		}

		return next;
	}
}
