package com.zalrador.firenze.webui.controller.reports.newcharts.data;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeriesSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * The implementation for a SQL Data Series where each series is stored in a column rather than rows.</p>
 *
 */
public class ColumnSeriesAdapter implements IDataSeriesSet {
   private static final FirenzeLogger logErr = ErrorLogger.getLogger();

   public static final String SEPARATOR = ".";
   /**
    * Shared by all instances and reassigned by every constructor call, so the latest configuration
    * read wins.
    */
   public static int MAXSERIES = 14;

   private QueryConfig query;

   private final SimpleDataSeriesSet defaultSeriesSet;

   /* Builds the set of series (SimpleDataSeries) named by the concatenation of the index column value of the row 
    * and the Label in the model; without an index column the series is named by the Label in the model.
    */
   public ColumnSeriesAdapter(final QueryConfig query, final Chart chart, final ColumnSeriesSet series)
         throws FirenzeException {
      this.query = query;

      // The default is 14; the ReportMaxSeries property allows overriding it without recompiling.
      try {
         // On a ConfigException the field keeps its earlier value. That is 14 only if no earlier
         // read succeeded.
         MAXSERIES = FirenzeConfig.getIntPropNonNegative("ReportMaxSeries", 14);
      } catch (final ConfigException ex) {
         logErr.log("Error getting ReportMaxSeries property. The default value (14 will be used.", ex);
      }

      // A blank index column is treated as no index column.
      final String indexCol = StringUtils.isWhiteSpace(series.getIndexColumn()) ? null : series.getIndexColumn();

      // A TreeMap keeps series ordered by key. The MAXSERIES cut below therefore keeps the
      // alphabetically first series, not the first ones read.
      final Map<String, SimpleDataSeries> ds = new TreeMap<String, SimpleDataSeries>();
      final Integer rowCount = chart.getChartData().getSqlDataset().getRowCount();

      final ResultSet rs = query.getResultSet();
      try {
         int row = 0;
         // A null rowCount means no limit. Otherwise at most rowCount rows are read. beforeFirst
         // rewinds the result set, so it can be read again by another chart.
         for (rs.beforeFirst(); rs.next() && (rowCount == null || row < rowCount); row++) {
            for (final ColumnSeries cs : series.getColumnSeries()) {

               // This column holds the domain value for this point.
               final String domainColumn = cs.getSqlValues().getXColumn();

               // String concatenation turns an SQL NULL into the text "null", so such rows share
               // one series.
               final String indexColValue = indexCol == null ? null : rs.getObject(indexCol) + "";

               // Each point is a pair of values: domain first, then value.
               final Object[] data = { rs.getObject(domainColumn), rs.getObject(cs.getSqlValues().getValueColumn()) };
               getDataSeries(cs.getLabel(), indexColValue, ds).addDatapoint(data);
            }
         }

      } catch (final SQLException e) {
         throw new FirenzeException("Unable to load dataset for chart " + chart.getName(), e);
      }

      defaultSeriesSet = new SimpleDataSeriesSet();
      for (final SimpleDataSeries elem : ds.values()) {
         if (defaultSeriesSet.getSeries().size() == MAXSERIES) {
            break;
         }

         defaultSeriesSet.addSeries(elem);
      }
   }

   /**
    * Returns the series for the key, creating it on first use. With index "host1" and label "CPU"
    * the key is "host1.CPU".
    */
   private static SimpleDataSeries getDataSeries(final String baseLabel, final String index,
                                                 final Map<String, SimpleDataSeries> ds) {
      final String key;
      if (index != null) {
         key = index + SEPARATOR + baseLabel;
      } else {
         key = baseLabel;
      }

      if (!ds.containsKey(key)) {
         // Two values per point: domain and value.
         final SimpleDataSeries newSeries = new SimpleDataSeries(2);
         newSeries.setLabel(key);
         ds.put(key, newSeries);
      }
      return ds.get(key);
   }

   public QueryConfig getQueryConfig() {
      return query;
   }

   /* (non-Javadoc)
    * @see com.zalrador.firenze.webui.graph.model.IDataSeriesSet#getSeries()
    */
   @Override
   public <ISeries> Collection getSeries() {
      return defaultSeriesSet.getSeries();
   }
}
