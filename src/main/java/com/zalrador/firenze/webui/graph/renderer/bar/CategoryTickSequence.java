package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.renderer.util.ITickSequence;

import java.util.Iterator;
import java.util.List;

/**
 * One tick per category of a bar axis, in the order of the category list.
 */
public class CategoryTickSequence implements ITickSequence
{
	private Iterator it;

	public CategoryTickSequence(List categories)
	{
		it = categories.iterator();
	}

	public Object next()
	{
		return it.next();
	}

	public boolean hasNext()
	{
		return it.hasNext();
	}
}
