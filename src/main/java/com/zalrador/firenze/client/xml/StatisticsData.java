package com.zalrador.firenze.client.xml;

/**
 * Result holder for one statistics response. The arrays are stored and returned as given, and rows
 * and columns are not checked against their lengths.
 */
public class StatisticsData
{
    private String timestamp;
    private String computer;
    private String managedDevice;
    private String application;
    private String component;

    /**
     * May be null. StatisticsParser always passes null.
     */
    private final Boolean lastRetrievalSuccess;
    
    private int rows;
    private int columns;
    
    private String[]   column;
    private String[][] data;

    /**
     * Constructor.
     * 
     * @param timestamp            Timestamp.
     * @param managedDevice        Managed device.
     * @param application          Application.
     * @param component            Component name.
     * @param lastRetrievalSuccess Last collection status, may be null.
     * @param rows                 Number of rows.
     * @param columns              Number of columns.
     * @param column               Column names.
     * @param data                 Data associated with the stats.
     */
    public StatisticsData(String timestamp, String managedDevice, String application, String component,
                          Boolean lastRetrievalSuccess,
                          int rows, int columns, String[] column,String[][] data)
    {
    	this.timestamp = timestamp;
        this.managedDevice = managedDevice;
        this.application = application;
        this.component = component;
        this.lastRetrievalSuccess = lastRetrievalSuccess;
        this.rows = rows;
        this.columns = columns;
        this.column = column;
        this.data = data;
    }
    
    /**
     * Accessor.
     *
     * @return The last collection status.
     */
    public final Boolean getLastCollectionSuccess()
    {
        return lastRetrievalSuccess;
    }
    
    /**
     * Accessor.
     *
     * @return Timestamp.
     */
    public final String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Accessor.
     *
     * @return Managed device.
     */
    public final String getManagedDevice()
    {
        return managedDevice;
    }

    /**
     * Accessor.
     *
     * @return Application.
     */
    public final String getApplication()
    {
        return application;
    }

    /**
     * Accessor.
     *
     * @return Component.
     */
    public final String getComponent()
    {
        return component;
    }

    /**
     * Accessor.
     *
     * @return Row count.
     */
    public final int getRowCount()
    {
        return rows;
    }
    
    /**
     * Accessor.
     *
     * @return Column count.
     */
    public final int getColumnCount()
    {
        return columns;
    }
    
    /**
     * Accessor.
     *
     * @return Column names.
     */
    public final String[] getColumns()
    {
        return column;
    }
    
    /**
     * Accessor.
     *
     * @param column Column.
     * @return Column name.
     */
    public final String getColumn(int column)
        throws ArrayIndexOutOfBoundsException
    {
        // An index outside the column array throws ArrayIndexOutOfBoundsException.
        return this.column[column];
    }
        
    /**
     * Accessor.
     *
     * @return Two-dimensional array of data.
     */
    public final String[][] getData()
    {
        return data;
    }
        
    /**
     * Accessor.
     *
     * @param row Row number.
     * @return Array of data.
     */
    public final String[] getData(int row)
        throws ArrayIndexOutOfBoundsException
    {
        return data[row];
    }
        
    /**
     * Accessor.
     *
     * @param row    Row number.
     * @param column Column number.
     * @return Data value.
     */
    public final String getData(int row, int column)
        throws ArrayIndexOutOfBoundsException
    {
        // Both indexes must lie within the stored array. Each level throws
        // ArrayIndexOutOfBoundsException independently.
        return data[row][column];
    }
}
