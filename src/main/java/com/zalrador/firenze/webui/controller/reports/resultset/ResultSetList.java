/*
 * Presents the rows of a QueryInfo's JDBC result set as a read-only Collection without copying
 * them. Iteration yields a row map that looks up column values by name in the result set's current
 * row, so each call to the iterator's next() changes what that same map returns. size() and
 * hasNext() move the cursor and then put it back, so the result set must be scrollable. Every
 * mutating or array method throws UnsupportedOperationException.
 */
package com.zalrador.firenze.webui.controller.reports.resultset;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.webui.model.QueryInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ResultSetList implements Collection
{
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	@SuppressWarnings("unused")
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	@SuppressWarnings("unused")
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
	
	/**
	 * Cursor moves by this list, its iterators and their row maps all act on this one shared
	 * result set.
	 */
	private QueryInfo rs = null;
	

	public ResultSetList(QueryInfo rs)
	{
		this.rs = rs;
	}
	
	public int size()
	{
		try
		{
			// Counts the rows by moving to the last row, then puts the cursor back where it was.
			// This needs a scrollable result set.
			ResultSet r = rs.getRs();
			int current = r.getRow();
			boolean afterLast = r.isAfterLast();
			// Example: with the cursor on row 3 of 10, current is 3, last() gives count 10 and
			// absolute(3) goes back to row 3. On an empty set last() is false, so count is 0 and
			// the cursor goes before the first row.
			int count = r.last() ? r.getRow() : 0;
			if (current > 0)
				r.absolute(current);
			else if (afterLast)
				r.afterLast();
			else
				r.beforeFirst();
			return count;
		}
		catch (SQLException ex)
		{
			throw new RuntimeException("Error with resultset", ex);
		}
	}

	/**
	 * first() is false only when there are no rows, but when there are rows it leaves the cursor
	 * on the first row, so don't call this in the middle of iterating.
	 */
	public boolean isEmpty()
	{
		try
		{
			return !rs.getRs().first();
		}
		catch (SQLException ex)
		{
			throw new RuntimeException("Error with resultset", ex);
		}
	}

	public Iterator iterator()
	{
		return new RsIterator();
	}

	
	/**
	 * The constructor rewinds the cursor, so each new iterator starts at the first row; two
	 * iterators over one list share and disturb the same cursor.
	 */
	private class RsIterator implements Iterator
	{
		/**
		 * Built once per iterator; every next() call returns this same instance.
		 */
		RsRowMap map = new RsRowMap();
		
		protected RsIterator()
		{
			try
			{
				rs.getRs().beforeFirst();
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Error with resultset", ex);
			}
		}

		public boolean hasNext()
		{
			try
			{
				// Peeks by stepping forward and back: from the last row, next() moves past the end
				// and previous() returns to the last row.
				boolean hasNext= rs.getRs().next();
				rs.getRs().previous();
				return hasNext;
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Error with resultset", ex);
			}
		}

		/**
		 * The boolean from next() is not checked, so callers must call hasNext() first.
		 */
		public Object next()
		{
			try
			{
				rs.getRs().next();
				return map;
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Error with resultset", ex);
			}
		}
		
		public void remove()
		{
			throw new UnsupportedOperationException("remove() not supported for ResultSetList");
		}
		
	}
	
	/**
	 * Keys are upper-cased column names and values are read from the result set on each lookup,
	 * not stored.
	 */
	private class RsRowMap implements Map
	{
		HashMap rowMap = new HashMap();
		
		RsRowMap()
		{
			// Indexes are 1-based as in JDBC, e.g. columns "id" and "Name" give {ID=1, NAME=2}; a
			// repeated name keeps the later index because put() replaces it.
			int i = 1;
			for (Iterator iter = rs.getColumnNames().iterator(); iter.hasNext();)
			{
				String name = (String) iter.next();
				rowMap.put(name.toUpperCase(), new Integer(i));
				i++;
			}
		}
		
		/**
		 * Copies the current row into a new HashMap, so the returned set does not follow later
		 * cursor moves.
		 */
		public Set entrySet()
		{
			logServer.log("Warning: entrySet() called.  This is expensive. ");
			HashMap map = new HashMap();
			for (Iterator it = rowMap.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				try
				{
					map.put(entry.getKey(), rs.getRs().getObject(((Integer)entry.getValue()).intValue()));
				}
				catch (SQLException ex)
				{
					throw new RuntimeException("Unable to get build entry set", ex);
				}
			}
			return map.entrySet();
		}
		public boolean containsKey(Object key)
		{
			// Lookups ignore case; a key that is not a String fails the cast with
			// ClassCastException.
			return rowMap.containsKey(((String)key).toUpperCase());
		}
		public Object get(Object key)
		{
			try
			{
				Integer integer = (Integer)rowMap.get(((String)key).toUpperCase());
				// An unknown column name gives null, just as a column holding SQL NULL does.
				if (integer == null)
					return null;
				return rs.getRs().getObject(integer.intValue());
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Unable to get value", ex);
			}
		}
		public boolean isEmpty()
		{
			return rowMap.isEmpty();
		}
		public Set keySet()
		{
			return rowMap.keySet();
		}
		public int size()
		{
			return rowMap.size();
		}
		/**
		 * Reads columns 1 up to the number of distinct names, in column order, from the current
		 * row.
		 */
		public Collection values()
		{
			logServer.log("Warning: values() called.  This is expensive. ");
			ArrayList l = new ArrayList(rowMap.size());
			try
			{
				for(int i=1;i<=rowMap.size();i++)
				{
					l.add(rs.getRs().getObject(i));				
				}
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Unable to get value", ex);
			}

			return l; 
		}
		
		
		
		
		public Object put(Object key, Object value)
		{
			throw new UnsupportedOperationException("put(Object key, Object value) not supported for ResultSetList");
		}

		public void putAll(Map t)
		{
			throw new UnsupportedOperationException("putAll(Map t) not supported for ResultSetList");
		}

		public boolean containsValue(Object value)
		{ 
			throw new UnsupportedOperationException("containsValue(Object value) not supported for ResultSetList");
		}

		public Object remove(Object key)
		{
			throw new UnsupportedOperationException("remove(Object o) not supported for ResultSetList");
		}

		
		public boolean removeAll(Collection c)
		{
			throw new UnsupportedOperationException("removeAll(Collection o) not supported for ResultSetList");
		}

		public boolean retainAll(Collection c)
		{
			throw new UnsupportedOperationException("retainAll(Collection o) not supported for ResultSetList");
		}

		public Object[] toArray()
		{
			throw new UnsupportedOperationException("toArray() not supported for ResultSetList");
		}

		public Object[] toArray(Object[] a)
		{
			throw new UnsupportedOperationException("toArray() not supported for ResultSetList");
		}

		public boolean add(Object o)
		{
			throw new UnsupportedOperationException("add(Object) not supported for ResultSetList");
		}

		public boolean addAll(Collection c)
		{
			throw new UnsupportedOperationException("addAll(Collection c) not supported for ResultSetList");
		}

		public void clear()
		{
			throw new UnsupportedOperationException("clear() not supported for ResultSetList");
		}

		public boolean contains(Object o)
		{
			throw new UnsupportedOperationException("contains(Object o) not supported for ResultSetList");
		}

		public boolean containsAll(Collection c)
		{
			throw new UnsupportedOperationException("containsAll(Collection c) not supported for ResultSetList");
		}
		
	}
	

	public boolean remove(Object key)
	{
		throw new UnsupportedOperationException("remove(Object o) not supported for ResultSetList");
	}

	
	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException("removeAll(Collection o) not supported for ResultSetList");
	}

	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException("retainAll(Collection o) not supported for ResultSetList");
	}

	public Object[] toArray()
	{
		throw new UnsupportedOperationException("toArray() not supported for ResultSetList");
	}

	public Object[] toArray(Object[] a)
	{
		throw new UnsupportedOperationException("toArray() not supported for ResultSetList");
	}

	public boolean add(Object o)
	{
		throw new UnsupportedOperationException("add(Object) not supported for ResultSetList");
	}

	public boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException("addAll(Collection c) not supported for ResultSetList");
	}

	public void clear()
	{
		throw new UnsupportedOperationException("clear() not supported for ResultSetList");
	}

	public boolean contains(Object o)
	{
		throw new UnsupportedOperationException("contains(Object o) not supported for ResultSetList");
	}

	public boolean containsAll(Collection c)
	{
		throw new UnsupportedOperationException("containsAll(Collection c) not supported for ResultSetList");
	}

	

}
