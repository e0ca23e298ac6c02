package com.zalrador.firenze.webui.graph.renderer;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;
import com.zalrador.firenze.webui.graph.renderer.xyplot.LinearTickSequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The ticks of a linear axis: about 15 to a range, and all of them on the axis.
 */
public class AxisTicksTest {

    @Test
    public void rangeOf15000GetsTicksEvery1000() {
        assertEquals(1000.0, TickRenderer.calculateTickFrequency(15000), 0.0);
    }

    @Test
    public void ticksOfARangeWithoutZeroStayOnTheAxis() {
        LinearTickSequence seq = new LinearTickSequence(100, 200, 50, 0);
        List<Object> ticks = new ArrayList<Object>();
        while (seq.hasNext())
            ticks.add(seq.next());
        assertEquals(Arrays.<Object>asList(100.0, 200.0, 100.0, 150.0, 200.0), ticks);
    }
}
