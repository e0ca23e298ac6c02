/*
 * Represents a discrete axis whose positions are category values. The values are either supplied
 * as a list or gathered from one column of every series in a data series set. Collected values are
 * deduplicated and kept in first-seen order, or sorted by natural order or by a supplied
 * comparator. The range bounds are two sentinel objects rather than data values, and the list is
 * built once, in the constructor.
 */
package com.zalrador.firenze.webui.graph.model.demo;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This axis does not represent a continuous range, but a set of category labels.  The categories
 * could be strings, numbers, dates, etc.  If desired, the data provided by the series for this
 * axis can be sorted based on a comparable column.
 *
 */
public class CategoryAxis implements IAxis {
    private IDataSeriesSet series;
    private List categoryList;
    private boolean sortCategories;
    private Comparator comparator;

    /**
     * Each sentinel is a distinct empty array, so callers can tell the two bounds apart by
     * identity.
     */
    public static final Object MINIMUM = new Object[0];
    public static final Object MAXIMUM = new Object[0];

    public CategoryAxis(IDataSeriesSet series, List categories) {
        this.series = series;
        this.sortCategories = false;
        this.categoryList = categories;
        this.comparator = null;
    }

    public CategoryAxis(IDataSeriesSet series, int categoryColumn, boolean sortCategories) {
        this.series = series;
        this.sortCategories = sortCategories;
        this.comparator = null;
        // makeCategoryList reads series and sortCategories, so both must be assigned before this
        // call.
        this.categoryList = makeCategoryList(categoryColumn);
    }

    public CategoryAxis(IDataSeriesSet series, int categoryColumn, boolean sortCategories, Comparator comparator) {
        this.series = series;
        this.sortCategories = sortCategories;
        this.comparator = comparator;
        this.categoryList = makeCategoryList(categoryColumn);
    }

    public String getLabel() {
        return "Category Axis";
    }

    public Object getOrigin() {
        return null;
    }

    public Object getRangeMax() {
        return MAXIMUM;
    }

    public Object getRangeMin() {
        return MINIMUM;
    }


    /**
     * For column values "b", "a", "b" this yields ["b", "a"] unsorted and ["a", "b"] sorted.
     * Sorting without a comparator needs values that are Comparable with each other.
     */
    private List makeCategoryList(int categoryColumn) {
        Set catSet;

        if (sortCategories) {
            if (comparator != null) {
                catSet = new TreeSet(comparator);
            } else {
                catSet = new TreeSet();
            }
        } else {
            catSet = new LinkedHashSet();
        }

        Iterator it = series.getSeries().iterator();
        while (it.hasNext()) {
            IDataSeries series = (IDataSeries) it.next();
            IDataSeriesIterator dataIt = series.iterator();
            while (dataIt.next()) {
                Object val = dataIt.getValue(categoryColumn);
                if (!catSet.contains(val)) {
                    catSet.add(val);
                }
            }
        }

        return new ArrayList(catSet);
    }

    public List getCategoryList() {
        return categoryList;
    }

    public int getSeriesCount() {
        // Counts the series in the set at call time, which can differ from the series scanned when
        // the list was built.
        return series.getSeries().size();
    }
}
