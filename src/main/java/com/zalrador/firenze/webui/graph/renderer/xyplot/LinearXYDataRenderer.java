/*
 * Draws every series of a data set as one connected polyline. Each row's values at domainIndex and
 * rangeIndex become a point through the position calculator. render walks the series in set order
 * and gives the FilledAreaStyle the 0-based series index before each drawDataSeries call, so the
 * style can differ per series.
 */
package com.zalrador.firenze.webui.graph.renderer.xyplot;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Iterator;

public class LinearXYDataRenderer implements IGraphComponentRenderer
{
	private FilledAreaStyle dataStyle;
	private IDataSeriesSet series;
	private int domainIndex;
	private int rangeIndex;
	private boolean regression = true;

	public LinearXYDataRenderer( FilledAreaStyle dataStyle, IDataSeriesSet series, int domainIndex, int rangeIndex )
	{
		super();
		this.dataStyle = dataStyle;
		this.series = series;
		this.domainIndex = domainIndex;
		this.rangeIndex = rangeIndex;
	}

	public void render( Graphics2D g, I2DPositionCalculator calc )
	{
		int i = 0;
		Iterator iter = series.getSeries().iterator();
		while ( iter.hasNext() )
		{
			this.dataStyle.setCurrentIndex( i );
			IDataSeries series = (IDataSeries) iter.next();

			drawDataSeries( g, calc, series );
			i++;
		}
	}

	protected void drawDataSeries( Graphics2D g, I2DPositionCalculator calc, IDataSeries series )
	{
		IDataSeriesIterator it = series.iterator();
		Point2D p, last = null, first = null;

		p = null;
		GeneralPath gp = new GeneralPath();
		// it.next() both advances and reports whether a row exists. The first row starts the path
		// with moveTo and each later row adds a line to it, so an empty series hands drawShape an
		// empty path.
		while ( it.next() )
		{
			last = p;
			p = calc.getPoint( it.getValue( domainIndex ), it.getValue( rangeIndex ) );

			if ( last != null )
			{
				gp.lineTo( (float) p.getX(), (float) p.getY() );
			}
			else
			{
				first = p;
				gp.moveTo( (float) p.getX(), (float) p.getY() );
			}
		}

		dataStyle.drawShape( g, gp );
	}
}
