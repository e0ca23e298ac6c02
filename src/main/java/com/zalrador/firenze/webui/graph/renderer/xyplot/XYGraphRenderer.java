/*
 * Composes an XY graph from two axes, an XYGraphStyle and the added series. Each render builds a
 * fresh Linear2DPositionCalculator for the given width and height, then draws the domain axis, the
 * range axis and finally the data, so the data is painted over the axes. Changes to the axes or
 * the style take effect at the next render, because every helper object is rebuilt there.
 */
package com.zalrador.firenze.webui.graph.renderer.xyplot;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.Linear2DPositionCalculator;

import java.awt.Graphics2D;

public class XYGraphRenderer implements IGraphRenderer
{
	private IAxis domainAxis;
	private IAxis rangeAxis;
	private XYGraphStyle style;

	/**
	 * Calculator from the latest render; getCalc returns null before the first render.
	 */
	private I2DPositionCalculator calc;
	
	private SimpleDataSeriesSet series = new SimpleDataSeriesSet();

	public XYGraphRenderer( IAxis domainAxis, IAxis rangeAxis, XYGraphStyle style )
	{
		super();
		this.domainAxis = domainAxis;
		this.rangeAxis = rangeAxis;
		this.style = style;
	}

	public boolean isHorizontalDomainAxis()
	{
		return style.horizontalDomainAxis;
	}

	/**
	 * Writes into the style object itself, so any other holder of the same XYGraphStyle sees the
	 * change too.
	 */
	public void setHorizontalDomainAxis( boolean horizontalDomainAxis )
	{
		this.style.horizontalDomainAxis = horizontalDomainAxis;
	}

	/**
	 * Series are kept in the order they are added, which sets the index the data style receives
	 * for each one.
	 */
	public void addSeries( IDataSeries s )
	{
		series.addSeries( s );
	}

	public IAxis getDomainAxis()
	{
		return domainAxis;
	}

	public void setDomainAxis( IAxis domainAxis )
	{
		this.domainAxis = domainAxis;
	}

	public IAxis getRangeAxis()
	{
		return rangeAxis;
	}

	public void setRangeAxis( IAxis rangeAxis )
	{
		this.rangeAxis = rangeAxis;
	}

	public void render( Graphics2D g, double w, double h )
	{
		calc = makePositionCalculator( w, h );

		IGraphComponentRenderer domainR = makeDomainAxisRenderer();
		IGraphComponentRenderer rangeR = makeRangeAxisRenderer();

		domainR.render( g, calc );
		rangeR.render( g, calc );

		// Indices 0 and 1 read each row's first value as the domain coordinate and its second
		// value as the range coordinate.
		LinearXYDataRenderer dataR = new LinearXYDataRenderer( style.dataStyle, series, 0, 1 );
		dataR.render( g, calc );
	}

	protected IGraphComponentRenderer makeRangeAxisRenderer()
	{
		return new LinearAxisRenderer( style.axisStyle, style.rangeTickStyle, domainAxis, rangeAxis, false, style.horizontalDomainAxis );
	}

	protected IGraphComponentRenderer makeDomainAxisRenderer()
	{
		return new LinearAxisRenderer( style.axisStyle, style.domainTickStyle, domainAxis, rangeAxis, true, style.horizontalDomainAxis );
	}

	protected I2DPositionCalculator makePositionCalculator( double w, double h )
	{
		return new Linear2DPositionCalculator( domainAxis, rangeAxis, style.horizontalDomainAxis, w, h );
	}

	protected void drawAxis( Graphics2D g, Linear2DPositionCalculator calc )
	{
	}

	public XYGraphStyle getStyle()
	{
		return style;
	}

	public void setStyle( XYGraphStyle style )
	{
		this.style = style;
	}

	public I2DPositionCalculator getCalc()
	{
		return calc;
	}
}
