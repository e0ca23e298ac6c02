package com.zalrador.firenze.webui.graph.model.demo;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * This is a simple implementation of IDataSeries.  It does not implement any function to remove
 * datapoints.  Add datapoints using addDatapoint(Object[]).  Note that the constructor requires
 * you to specify the number of columns in each datapoint.
 *
 * Internally, the class will keep an array of the minimum and maximum values for each column of
 * data.  It will attempt to find a comparator for each column, but it may not be able to.  In the
 * case where it can't and the value is Comparable, it will just default to calling compareTo.
 *
 */
public class SimpleDataSeries implements IDataSeries {
    private String label;
    private ArrayList data = new ArrayList();
    private int columnCount;
    private Object[] minValues;
    private Object[] maxValues;
    private Comparator[] comparators;

    private static ComparableComparator DEFAULT_COMPARATOR = new ComparableComparator();

    public SimpleDataSeries(int columnCount) {
        this.columnCount = columnCount;
        minValues = new Object[columnCount];
        maxValues = new Object[columnCount];
        comparators = new Comparator[columnCount];
    }

    public Comparator getComparator(int column) {
        return comparators[column];
    }

    /**
     * The array is stored by reference, so changing it afterwards changes the stored point but not
     * the min and max already recorded.
     */
    public void addDatapoint(Object[] dataPoint) {
        Comparator comp;

        // Every point must have exactly columnCount entries. Otherwise it is rejected before
        // anything is stored.
        if (dataPoint.length != columnCount) {
            throw new IllegalArgumentException("Wrong number of columns in the data point.  Expected: " + columnCount + " received: " + dataPoint.length);
        }

        data.add(dataPoint);

        /* Now for each column, find the minimum and maximum in the datapoint, and compare
         * with the previous minimum/maximum values.  If the new value is lower, set minValues
         * to the new value.  If it is higher, set maxValues to the new value.  Skip if comp is
         * null.
         */
        for (int i = 0; i < dataPoint.length; i++) {
            comp = getComparator(i);
            // No comparators are ever set in the shown code, so only Comparable values take part
            // in min and max. Other columns leave them null.
            if (comp == null && dataPoint[i] instanceof Comparable) {
                comp = DEFAULT_COMPARATOR;
            }
            if (comp != null) {
                // The first comparable value seeds both min and max. For example, adding 5 and
                // then 3 gives min 3 and max 5.
                if (minValues[i] == null) {
                    minValues[i] = dataPoint[i];
                } else {
                    try {
                        if (comp.compare(minValues[i], dataPoint[i]) > 0) {
                            minValues[i] = dataPoint[i];
                        }
                    } catch (RuntimeException e) {
                        // A comparison that fails, such as mixed types in one column, is rethrown
                        // after the point has already been added, so the data and the min/max can
                        // disagree.
                        throw e;
                    }
                }
                if (maxValues[i] == null) {
                    maxValues[i] = dataPoint[i];
                } else if (comp.compare(maxValues[i], dataPoint[i]) < 0) {
                    maxValues[i] = dataPoint[i];
                }
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getDatapointCount() {
        return data.size();
    }

    public Object getMaxValue(int column) {
        return maxValues[column];
    }

    public Object getMinValue(int column) {
        return minValues[column];
    }

    public IDataSeriesIterator iterator() {
        return new SimpleDataSeriesIterator(data.iterator());
    }


    private static class ComparableComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // This assumes o1 is Comparable. compareTo decides what happens with o2.
            Comparable c1 = (Comparable)o1;
            return c1.compareTo(o2);
        }
    }

    private static class SimpleDataSeriesIterator implements IDataSeriesIterator {
        Iterator it;
        Object[] currentValue;

        protected SimpleDataSeriesIterator(Iterator it) {
            this.it = it;
        }

        public Date getDateValue(int column) {
            if (currentValue[column] instanceof Date) {
                return (Date)currentValue[column];
            }
            return null;
        }

        public double getDoubleValue(int column) {
            if (currentValue[column] instanceof Number) {
                return ((Number)currentValue[column]).doubleValue();
            }
            return 0;
        }

        public int getIntValue(int column) {
            if (currentValue[column] instanceof Number) {
                return ((Number)currentValue[column]).intValue();
            }
            return 0;
        }

        public String getStringValue(int column) {
            if (currentValue[column] == null) {
                return "";
            }
            return currentValue[column].toString();
        }

        public Object getValue(int column) {
            return currentValue[column];
        }

        public boolean next() {
            if (it.hasNext()) {
                // currentValue becomes null after the end is reached, so any getter called then
                // throws a NullPointerException.
                currentValue = (Object[])it.next();
                return true;
            } else {
                currentValue = null;
                return false;
            }
        }
    }
}
