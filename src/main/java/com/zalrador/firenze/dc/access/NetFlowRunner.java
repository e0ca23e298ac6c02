/*
 * Receives NetFlow v5 and v9 UDP exports, sums their flows per minute, and appends them as
 * comma-separated lines to hourly files under ss/log/<device> in the home directory. Each
 * NetFlowRunner reads the Port and Device properties and then starts one NetFlowListener thread.
 * That thread opens the socket, loads the reverse-DNS cache from ip_cache.txt, schedules two
 * recurring tasks and loops over received packets. Packets are decoded by processMessage,
 * addresses are turned into names by getName, and checkHash adds packet and byte counts in
 * flowHash until the minute changes, then writes the whole table out. An hourly task rewrites the
 * name cache and appends a marker line to a daily file, a daily task deletes old files in the
 * device directory, and the static stop, also run from a shutdown hook, ends every registered
 * listener.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import static com.zalrador.firenze.common.utils.FirenzeConstants.FILESEP;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * NetFlowRunner is responsible for receiving netflow data and writing netflow
 * records to a file. Netflow data is in file
 * ${firenze.home_dir}/ss/log/{device}/yyyyMMdd_HH_netflow.txt
 * 
 * 
 */
public class NetFlowRunner
{
    /**
     * Default device name, used as the device subdirectory when the Device property cannot be
     * read.
     */
    private static final String netFlowName = "netflow";
    /**
     * Default number of days a file in the device directory is kept before DeleteOldFilesTask
     * removes it.
     */
    private static int DEFAULT_DATA_LIFE = 7;
    private static final String PROP_NETFLOW_DATA_LIFE = "NetFlowDataLife";
    /**
     * Retention in days, replaced at class load by the NetFlowDataLife setting whenever that read
     * does not throw ConfigException.
     */
    private static int retentionDays = DEFAULT_DATA_LIFE;


    /**
     * Default number of days a resolved host name stays usable in the IP cache.
     */
    private static int DEFAULT_CACHE_AGE = 7;
    private static final String PROP_NETFLOW_CACHE_AGE = "NetFlowCacheAge";
    /**
     * Largest allowed gap in day numbers for an IP cache entry: with the default 7, an entry
     * stamped on day 100 is still used on day 107 and dropped on day 108.
     */
    private static int cacheAge = DEFAULT_CACHE_AGE;


    /**
     * UDP port the listener binds; it stays 2055 unless the Port property parses as an integer.
     */
    private int netFlowPort = 2055;
    private String netFlowDevice = netFlowName;


    /* For netflow services */
    private FirenzeProperties appProperties = null;
    /**
     * Shared by every listener and built once in the static blocks below.
     */
    private static final Schedule IP_FLUSH_SCHEDULE;
    private static final Schedule DELETE_OLD_FILES_SCHEDULE;

    static {
        // Each setting is read in its own try, so a bad NetFlowCacheAge does not cancel a valid
        // NetFlowDataLife; on ConfigException the value from the field declaration stays.
        try {
            retentionDays = FirenzeConfig.getIntPropNonNegative( PROP_NETFLOW_DATA_LIFE, DEFAULT_DATA_LIFE );
        }
        catch ( ConfigException cex ) {
            // Use default
        }
        try {
            cacheAge = FirenzeConfig.getIntPropNonNegative( PROP_NETFLOW_CACHE_AGE, DEFAULT_CACHE_AGE );
        }
        catch ( ConfigException cex ) {
            // Use default
        }
    }

    static {
        IP_FLUSH_SCHEDULE = new Schedule();
        // 60 * 60 = 3600, one hour in seconds, matching the hourly flush described in run().
        IP_FLUSH_SCHEDULE.setInterval( new Integer( 60 * 60 ) );
    }

    static {
        DELETE_OLD_FILES_SCHEDULE = new Schedule();
        // Fires once a day at this time of day for the old-file cleanup.
        DELETE_OLD_FILES_SCHEDULE.setTimeOfDay( new String( "00:42" ) );
    }


    /**
 * Class constructor - create socket
 * 
 * @param md
 * @param props
 * @param isRegistration
 * @throws FirenzeException
 */
    public NetFlowRunner( String md, FirenzeProperties props, boolean isRegistration )
        throws FirenzeException
    {
        // All the work is in createSocket, which returns as soon as the listener thread has
        // started; socket errors surface later in that thread, not here.
        createSocket( md, props, isRegistration );
    }


    /**
     * Ends every listener started by any runner. Clearing isRunning ends the receive loop, and
     * closing the socket makes a blocked receive throw, so the thread leaves the loop without
     * waiting for another packet. The list is then emptied, so a second call, for example from
     * another runner's shutdown hook, finds nothing to do.
     */
    public static void stop()
    {
        // Same lock the listener constructor takes when it registers, so no listener is added
        // halfway through this loop.
        synchronized ( listeners ) {
            for ( NetFlowListener l : listeners ) {
                l.isRunning = false;
                if ( l.socket != null ) {
                    l.socket.close();
                }
            }
            listeners.clear();
        }
    }

    /** The running listeners, for stop(). */
    private static final java.util.List<NetFlowListener> listeners = new java.util.ArrayList<NetFlowListener>();


    private void createSocket( String md,
        FirenzeProperties props,
        boolean isRegistration )
    {
        Property portProp = props.getPropertyByName( "Port" );
        Property deviceProp = props.getPropertyByName( "Device" );


        // Any exception here, such as a non-numeric port like "abc", resets both the port and the
        // device to their defaults, not just the one that failed.
        try {
            this.netFlowPort = Integer.valueOf( portProp.getValue() ).intValue();
            this.netFlowDevice = String.valueOf( deviceProp.getValue() );
        }
        catch ( Exception ex ) {
            this.netFlowPort = 2055;
            this.netFlowDevice = netFlowName;
        }
        // The listener must be created after netFlowPort and netFlowDevice are set, because its
        // field initialisers build the data directory path from netFlowDevice at construction.
        synchronized ( NetFlowRunner.class ) {

            if ( this.appProperties == null ) {
                this.appProperties = props;
            }
            Thread t = new Thread( new NetFlowListener() );
            t.start();

            StaticLogger.logWarn( "Start NetFlow listener" );

            // make sure everything is clean
            Runtime.getRuntime().addShutdownHook( new Thread() {
                // Each runner constructed registers one more hook; they all call the static stop,
                // which only has work to do on the first call.
                public void run()
                {
                    StaticLogger.logWarn( "Stopping NetFlow listener" );
                    NetFlowRunner.stop();
                }
            } );
        }
    }


    /**
     * One receiver thread per runner, owning the UDP socket, the per-minute flow table, the IP
     * name cache and the v9 templates. run() and the methods it calls use these on this thread,
     * and the two scheduled tasks also read ipHash and the directory paths.
     */
    private class NetFlowListener implements Runnable
    {
        /**
         * Condition of the receive loop in run(); cleared by either stop method.
         */
        private boolean isRunning;
        private DatagramSocket socket = null;
        /**
         * Maps a flow key (minute, source name, source port, destination name, destination port,
         * protocol) to Integer[2] {packets, bytes}; it only ever holds flows of the minute in
         * hashDateTime.
         */
        private Hashtable flowHash = new Hashtable();
        /**
         * Maps dotted IPv4 text to String[2] {day number when resolved, resolved name}; loaded
         * from and saved to ip_cache.txt.
         */
        private Hashtable ipHash = new Hashtable();
        /**
         * Minute ("yyyy-MM-dd HH:mm") of the flows now in flowHash; empty until the first flow
         * arrives.
         */
        private String hashDateTime = "";
        /**
         * Hour stamp ("yyyyMMdd_HH") taken together with hashDateTime; it names the file the table
         * is written to.
         */
        private String hashFileDateTime = "";
        /**
         * Stamp of the file bufOut has open; when it differs from hashFileDateTime, checkHash
         * switches files.
         */
        private String prevFileDateTime = "";
        /**
         * Writer for the current hourly file, kept open between flushes and replaced when the hour
         * changes.
         */
        private BufferedWriter bufOut = null;
        /**
         * ss/log under the home directory, with one subdirectory per device.
         */
        private String dataDirString = FirenzeUtils.getFirenzeHome()
            .getAbsolutePath()
                + FILESEP + "ss" + FILESEP + "log" + FILESEP + netFlowDevice;
        /**
         * The parent ss/log directory without the device; the hourly task appends its daily marker
         * line here.
         */
        private String dataDirString1 = FirenzeUtils.getFirenzeHome()
            .getAbsolutePath()
                + FILESEP + "ss" + FILESEP + "log";
        /**
         * The name cache lives in the device directory, so DeleteOldFilesTask judges it by
         * modification time like any other file there.
         */
        private String ipCacheFileString = dataDirString + FILESEP + "ip_cache.txt";
        /**
         * Maps a template id to Integer[2][88]: row 0 holds field types and row 1 field sizes in
         * slots 1..count, with the count in slot 0 of both rows. A later template with the same id
         * replaces the earlier one.
         */
        private Hashtable templateHash = new Hashtable();


        /**
         * Registers before its thread starts, so stop() reaches it even before run() opens the
         * socket; in that case the receive loop never runs.
         */
        public NetFlowListener()
        {
            this.isRunning = true;
            synchronized ( listeners ) {
                listeners.add( this );
            }
        }


        /**
         * Setup runs in a fixed order: socket, device directory, both tasks, reset of the tables
         * and cache load, then the receive loop. A socket that cannot be bound is only logged, and
         * setup continues.
         */
        public void run()
        {
            StaticLogger.logWarn( "NetFlow receiver listening on port: " + netFlowPort );
            try {
                /* Create datagram socket */
                socket = new DatagramSocket( netFlowPort );
                // 8388608 bytes is 8 MiB of kernel buffer, room for bursts of exports to queue
                // while one packet is being processed.
                socket.setReceiveBufferSize( 8388608 );
            }
            catch ( java.net.SocketException sex ) {
                StaticLogger.logWarn( "Error starting NetFlow listener", sex );
            }

            // Make sure data directory exists.
            final File deviceDir = new File( dataDirString );
            // mkdirs also creates ss/log and any missing parents above the device directory.
            if ( !deviceDir.exists() ) {
                deviceDir.mkdirs();
            }

            // Start flush IP hash task - runs every hour
            final IScheduledTask flushIPHashTask = TaskScheduler.getInstance()
                .schedule( new FlushIPHashTask(),
                    new FirenzeSchedule( IP_FLUSH_SCHEDULE ) );
            // Both tasks are scheduled per listener, so each runner adds its own pair.
            flushIPHashTask.start();

            // Delete old files task - runs daily
            final IScheduledTask deleteOldFilesTask = TaskScheduler.getInstance()
                .schedule( new DeleteOldFilesTask(),
                    new FirenzeSchedule( DELETE_OLD_FILES_SCHEDULE ) );
            deleteOldFilesTask.start();

            // initialize variables
            flowHash.clear();
            ipHash.clear();
            // Loaded after the clear so names saved on disk are available from the first packet;
            // entries older than cacheAge are left out.
            LoadIPCache();
            hashDateTime = "";

            /* loop to receive incoming netflow packets */
            while ( isRunning ) {
                try {
                    //  Receive packets from known or unknown router types
                    byte[] buf = new byte[ 10000 ];
                    DatagramPacket packet = new DatagramPacket( buf, buf.length );
                    socket.receive( packet );
                    processMessage( buf );
                }
                catch ( IOException ioex ) {
                    // Any IOException, including the one a socket closed by stop() throws, ends
                    // the loop through this listener's own stop.
                    StaticLogger.logError( "NetFlow receiver thread could not write data and will be stopped",
                        ioex );
                    stop();
                }
            } // end of while loop
        }


        /**
         * Acts on this listener alone and leaves it in the listeners list.
         */
        public void stop()
        {
            isRunning = false;
            if ( socket != null ) {
                socket.close();
            }
        }


        /**
         * Decodes one export packet and hands each accepted flow to checkHash with the current
         * minute and hour stamps, so flows are dated by arrival time, not by the timestamps in the
         * packet. Versions other than 5 and 9 are ignored.
         */
        private void processMessage( byte[] buf )
        {

            // One array is reused for every flow of the packet; checkHash copies the two values
            // into its own arrays, so table entries never share it.
            Integer[] flowValue = new Integer[ 2 ];


            //  Get timestamps
            final DateFormat outFormat = new SimpleDateFormat( "yyyy-MM-dd" );
            // A packet arriving at 14:07 gets the minute stamp "<date> 14:07" and the file stamp
            // "<yyyyMMdd>_14", so its flows go to that hour's file.
            final DateFormat fileFormat = new SimpleDateFormat( "yyyyMMdd_HH" );
            String dateTime = outFormat.format( new Date( System.currentTimeMillis() ) );
            String fileDateTime = fileFormat.format( new Date( System.currentTimeMillis() ) );
            Calendar cal = Calendar.getInstance();
            // Day number used only to age IP cache entries: year times 365 plus day of year, so
            // two days in the same year differ by 1.
            int date = cal.get( Calendar.YEAR ) * 365 + cal.get( Calendar.DAY_OF_YEAR );
            int hour = cal.get( Calendar.HOUR_OF_DAY );
            int minute = cal.get( Calendar.MINUTE );
            String hourStr = Integer.toString( hour );
            String minuteStr = Integer.toString( minute );
            // Pads single digits, so hour 9 and minute 5 become "09:05" and the stamp keeps the
            // HH:mm width.
            if ( hourStr.length() == 1 ) {
                hourStr = "0" + hourStr;
            }
            if ( minuteStr.length() == 1 ) {
                minuteStr = "0" + minuteStr;
            }
            dateTime = dateTime + " " + hourStr + ":" + minuteStr;


            //  Get NetFlow version
            int version = get2ByteNumber( buf, 0 );


            //  Process V5 packets
            if ( version == 5 ) {

                //  Get the number of flows
                int flowCount = get2ByteNumber( buf, 2 );
                StaticLogger.logDebug( "   V5 flows: " + flowCount );

                // V5 records are 48 bytes after a 24-byte header, so record 2 starts at 2 * 48 +
                // 24 = 120. The break stops at the first record that would pass the 10000-byte
                // buffer, so at most 207 records are read whatever the header count says.
                for ( int flowIndex = 0; flowIndex < flowCount; flowIndex++ ) {


                    //  Offset of this flow record
                    int n = flowIndex * 48 + 24;
                    if ( n + 48 > buf.length ) {
                        break;
                    }

                    //  Get source IP address and port
                    String srcIP = getName( date, buf, n );
                    // Within a v5 record the addresses sit at offsets 0 and 4, the ports at 32 and
                    // 34, and the protocol byte at 38.
                    int srcPort = get2ByteNumber( buf, n + 32 );

                    //  Get destination IP address and port
                    String destIP = getName( date, buf, n + 4 );
                    int destPort = get2ByteNumber( buf, n + 34 );

                    //  Get protocol
                    int protocol = convertByte( buf[ n + 38 ] );

                    //  Create key for hash
                    String flowKey = dateTime + "," + srcIP + ","
                        + Integer.toString( srcPort )
                        + ","
                        + destIP
                        + ","
                        + Integer.toString( destPort )
                        + ","
                        + Integer.toString( protocol );


                    //  Get byte and packet counts
                    flowValue[ 0 ] = get4ByteNumber( buf, n + 16 );
                    // flowValue[0] takes the packet count at offset 16 and flowValue[1] the byte
                    // count at offset 20, the same order the v9 path fills.
                    flowValue[ 1 ] = get4ByteNumber( buf, n + 20 );


                    //  If this is the same flow just update byte and packet count, if not write old flow to file
                    checkHash( dateTime, fileDateTime, flowKey, flowValue );
                }
            }


            //  Process V9 packets
            if ( version == 9 ) {

                //  Get the number of flowsets
                int flowCount = get2ByteNumber( buf, 2 );
                StaticLogger.logDebug( "   V9 flow sets: " + flowCount );


                //  Get to first flowset
                int n = 20;
                // The v9 header is 20 bytes. Each flowset starts with a 2-byte id and a 2-byte
                // length that includes those 4 bytes, and n is set to n + length after each one.
                for ( int setIndex = 0; setIndex < flowCount; setIndex++ ) {
                    if ( n + 4 > buf.length ) {
                        return;
                    }

                    //  Get flowset ID and length
                    int flowsetId = get2ByteNumber( buf, n );
                    int flowsetLen = get2ByteNumber( buf, n + 2 );
                    // A zero length would leave n in place and repeat the same flowset, so
                    // decoding of the packet stops.
                    if ( flowsetLen == 0 ) {
                        return;
                    }
                    int nextFlowset = n + flowsetLen;
                    StaticLogger.logDebug( "   Set: " + setIndex + " flowset length: "
                        + flowsetLen );


                    //  flowset 0 - template flowset
                    if ( flowsetId == 0 ) {

                        //  Get template id and field count
                        // Each template in the flowset is read in turn; t moves past one
                        // template's fields to the next.
                        int t = n + 4;
                        // A template with 3 fields takes 4 + 3 * 4 = 16 bytes, so t advances by
                        // 16; fewer than 4 bytes left, such as padding, ends the loop.
                        while ( t + 4 <= nextFlowset ) {
                            if ( t + 4 > buf.length ) {
                                return;
                            }
                            Integer templateId = get2ByteNumber( buf, t );
                            int fieldCount = get2ByteNumber( buf, t + 2 );
                            StaticLogger.logDebug( "   Set: " + setIndex + " id=0 template = "
                                + templateId
                                + " field count = "
                                + fieldCount );


                            // Slots 1..fieldCount must fit the 88-slot arrays, so a count of 88 or
                            // more is refused, as is a template running past the buffer; either
                            // ends the whole packet.
                            if ( fieldCount >= 88 || t + fieldCount * 4 + 4 > buf.length ) {
                                return;
                            }

                            //  Field value is type and size
                            Integer[][] templateValue = new Integer[ 2 ][ 88 ];
                            templateValue[ 0 ][ 0 ] = fieldCount;
                            templateValue[ 1 ][ 0 ] = fieldCount;


                            //  Move to fields
                            for ( int fieldIndex = 1; fieldIndex <= fieldCount; fieldIndex++ ) {
                                int fieldOffset = t + fieldIndex * 4;
                                templateValue[ 0 ][ fieldIndex ] = get2ByteNumber( buf,
                                    fieldOffset );
                                templateValue[ 1 ][ fieldIndex ] = get2ByteNumber( buf,
                                    fieldOffset + 2 );


                            }

                            //  Enter field definition into hashtable
                            templateHash.put( templateId, templateValue );
                            t += 4 + fieldCount * 4;
                        }
                    }

                    //  Flowset > 255 is a data flowset described by a template
                    else {

                        // Ids 1 to 255 are neither decoded as templates nor as data, and are
                        // passed over by the jump to nextFlowset.
                        if ( flowsetId > 255 ) {

                            //  Get template
                            Integer templateId = flowsetId;
                            Integer[][] templateValue = (Integer[][])templateHash.get( templateId );
                            // Data arriving before its template is dropped; nothing is held back
                            // for later.
                            if ( templateValue == null ) {
                                StaticLogger.logDebug( "   Set: " + setIndex
                                    + " id>0 template = "
                                    + templateId
                                    + " undefined" );
                            }
                            else {
                                StaticLogger.logDebug( "   Set: " + setIndex
                                    + " id>0 template = "
                                    + templateId );
                                // Skips the 4-byte flowset header to reach the first record.
                                n += 4;


                                //  Loop through records while at least 32 bytes remain in the flowset
                                while ( nextFlowset - n >= 32 ) {

                                    //  Get fields and append to output record entry
                                    String srcIP = "";
                                    int srcPort = 0;
                                    String destIP = "";
                                    int destPort = 0;
                                    int protocol = 0;
                                    int inBytes = 0;
                                    int inPackets = 0;
                                    int outBytes = 0;
                                    int outPackets = 0;
                                    int direction = 0;
                                    int recordStart = n;

                                    // Fields are decoded in template order; only the types tested
                                    // below are kept, and every field, kept or not, advances n by
                                    // its declared size.
                                    for ( int fieldIndex = 1; fieldIndex <= templateValue[ 0 ][ 0 ].intValue(); fieldIndex++ ) {
                                        int fieldSize = templateValue[ 1 ][ fieldIndex ].intValue();
                                        // Requiring at least 4 bytes also covers getName and the
                                        // 4-byte reads, which take 4 bytes even when the template
                                        // gives a smaller field.
                                        if ( n + Math.max( fieldSize, 4 ) > buf.length ) {
                                            return;
                                        }

                                        //  Get source IP address
                                        if ( templateValue[ 0 ][ fieldIndex ].intValue() == 8 ) {
                                            srcIP = getName( date, buf, n );
                                        }


                                        //  Get source port
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 7 ) {
                                            // Only 4-byte and 8-byte fields are read as 32-bit
                                            // values, an 8-byte counter by its low 4 bytes. Any
                                            // other size is read as 2 bytes.
                                            srcPort = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Get destination IP address
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 12 ) {
                                            destIP = getName( date, buf, n );
                                        }


                                        //  Get destination port
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 11 ) {
                                            destPort = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Get protocol
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 4 ) {
                                            // Only the first byte of the field is used as the
                                            // protocol.
                                            protocol = convertByte( buf[ n ] );
                                        }


                                        //  Else if inPackets
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 2 ) {
                                            inPackets = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Else if inBytes
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 1 ) {
                                            inBytes = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Else if outPackets
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 24 ) {
                                            outPackets = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Else if outBytes
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 23 ) {
                                            outBytes = getnByteNumber( buf,
                                                n,
                                                templateValue[ 1 ][ fieldIndex ].intValue() );
                                        }


                                        //  Else if direction
                                        else if ( templateValue[ 0 ][ fieldIndex ].intValue() == 61 ) {
                                            // Only the first byte is used; 0 selects the in
                                            // counters below and any other value the out counters.
                                            direction = convertByte( buf[ n ] );
                                        }


                                        //  Update record pointer
                                        n += templateValue[ 1 ][ fieldIndex ].intValue();
                                    }
                                    // A template whose field sizes add up to 0 would never move n,
                                    // so the record loop stops.
                                    if ( n == recordStart ) {
                                        break;
                                    }

                                    if ( direction == 0 ) {
                                        flowValue[ 0 ] = inPackets;
                                        flowValue[ 1 ] = inBytes;
                                    }
                                    else {
                                        flowValue[ 0 ] = outPackets;
                                        flowValue[ 1 ] = outBytes;
                                    }
                                    // A record missing either address, or with protocol 0, is not
                                    // counted.
                                    if ( srcIP.length() > 0 && destIP.length() > 0
                                        && protocol > 0 ) {
                                        String flowKey = dateTime + "," + srcIP + ","
                                            + Integer.toString( srcPort )
                                            + ","
                                            + destIP
                                            + ","
                                            + Integer.toString( destPort )
                                            + ","
                                            + Integer.toString( protocol );
                                        checkHash( dateTime, fileDateTime, flowKey, flowValue );

                                    }
                                }
                            }
                        }
                    }

                    //  Move to next flowset
                    n = nextFlowset;
                }
            }
        }


        /**
         * Big-endian: bytes 0x08 0x01 give 8 * 256 + 1 = 2049; the result is always 0..65535.
         */
        private int get2ByteNumber( byte[] buf, int pos )
        {
            int val = ( convertByte( buf[ pos ] ) << 8 ) & 0xff00;
            val += convertByte( buf[ pos + 1 ] ) & 0xff;
            return val;
        }


        /**
         * Big-endian 32-bit read into an int, so values of 2^31 or more come out negative.
         */
        private int get4ByteNumber( byte[] buf, int pos )
        {
            int val = ( convertByte( buf[ pos ] ) << 24 ) & 0xff000000;
            val += ( convertByte( buf[ pos + 1 ] ) << 16 ) & 0xff0000;
            val += ( convertByte( buf[ pos + 2 ] ) << 8 ) & 0xff00;
            val += convertByte( buf[ pos + 3 ] ) & 0xff;
            return val;
        }


        /**
         * Same as get4ByteNumber with the byte order reversed, least significant byte first.
         */
        private int get4ByteNumberRev( byte[] buf, int pos )
        {
            int val = ( convertByte( buf[ pos + 3 ] ) << 24 ) & 0xff000000;
            val += ( convertByte( buf[ pos + 2 ] ) << 16 ) & 0xff0000;
            val += ( convertByte( buf[ pos + 1 ] ) << 8 ) & 0xff00;
            val += convertByte( buf[ pos ] ) & 0xff;
            return val;
        }


        /**
         * Turns the 4 bytes at pos into dotted text and returns the cached name when its day stamp
         * is within cacheAge of date. Otherwise it asks reverseDns and caches the answer with the
         * current day number. A lookup that throws caches the dotted text itself, so that address
         * is not looked up again until the entry ages out.
         */
        private String getName( int date, byte[] buf, int pos )
        {


            //  Check for IP address in hash table
    
            String ipText = Integer.toString( convertByte( buf[ pos ] ) ) + "."
                + Integer.toString( convertByte( buf[ pos + 1 ] ) )
                + "."
                + Integer.toString( convertByte( buf[ pos + 2 ] ) )
                + "."
                + Integer.toString( convertByte( buf[ pos + 3 ] ) );
            // With an empty cache the lookup is skipped and resolution goes straight to DNS.
            if ( ipHash.size() != 0 ) {
                String[] hashValue = (String[])ipHash.get( (Object)ipText );

                //  If found see if it timed out
                if ( hashValue != null ) {
    
                    //  If it has not timed out get name from hash table  
                
                    if ( date - Integer.parseInt( hashValue[ 0 ] ) <= cacheAge ) {
                        return hashValue[ 1 ];
                    }
                    else {
                        // The expired entry is removed here and replaced below with a freshly
                        // resolved one.
                        ipHash.remove( ipText );
                    }
                }
            }

            //  Not found in hash table, get the name and put in hash table
            String name;

            //  See if we can get domain name of IP address - if fails then use IP as name
            try {
                name = com.zalrador.firenze.common.tcpip.TcpUtils.reverseDns( ipText );
            }
            catch ( Exception ex ) {
                name = ipText;
            }
            String[] hashValue = new String[ 2 ];
            hashValue[ 0 ] = Integer.toString( date );
            hashValue[ 1 ] = name;
            ipHash.put( ipText, hashValue );

            return name;
        }


        /**
         * A field of 4 bytes is read as 32 bits, and a field of 8 bytes as its low 32 bits.
         * Every other size is read as 2 bytes.
         */
        private int getnByteNumber( byte[] buf, int pos, int size )
        {
            if ( size == 4 ) {
                return get4ByteNumber( buf, pos );
            }
            if ( size == 8 ) {
                return get4ByteNumber( buf, pos + 4 );
            }
            return get2ByteNumber( buf, pos );
        }


        /**
         * Undoes Java's signed bytes: -1 (0xFF) becomes 255, so the result is always 0..255.
         */
        private int convertByte( byte b )
        {
            int i = b;
            if ( i < 0 ) {
                i = 256 + i;
            }
            return i;
        }


        /**
         * Adds flows up for one minute. A matching key adds its counts to the stored pair. Because
         * the key begins with the minute, the first flow of a new minute never matches, and that
         * is what writes every entry of the old minute to the hourly file and clears the table.
         * Example: flows at 10:05 add up; the first 10:06 flow writes them as
         * "minute,src,sport,dst,dport,proto,packets,bytes" lines and starts the table with itself.
         * The last minute's entries stay in memory until a later flow arrives.
         */
        private void checkHash( String dateTime,
            String fileDateTime,
            String flowKey,
            Integer[] flowValue )
        {
            String outLine = "";

            //  If hash table is empty just add the new flow and exit
            if ( flowHash.size() == 0 ) {
                Integer[] hashValue = new Integer[ 2 ];
                hashValue[ 0 ] = flowValue[ 0 ];
                hashValue[ 1 ] = flowValue[ 1 ];
                flowHash.put( (Object)flowKey, (Object)hashValue );
                hashDateTime = dateTime;
                hashFileDateTime = fileDateTime;
            }

            //  If not empty see if it a new flow or already in the table
            else {

                Integer[] hashValue = new Integer[ 2 ];
                hashValue = (Integer[])flowHash.get( (Object)flowKey );


                // If found increment packet and byte values
                if ( hashValue != null ) {
                    // Adds in int and writes the sums back into the stored array, so totals above
                    // 2^31 - 1 wrap to negative.
                    hashValue[ 0 ] += flowValue[ 0 ];
                    hashValue[ 1 ] += flowValue[ 1 ];
                    flowHash.put( (Object)flowKey, (Object)hashValue );
                }

                //  Not in table
                else {

                    //  If time has changed write hash table to file and clear table
                    if ( dateTime.equals( hashDateTime ) == false ) {
                        Enumeration keys = flowHash.keys();
                        while ( keys.hasMoreElements() ) {

                            String enumKey = (String) ( keys.nextElement() );
                            Integer[] enumValue = (Integer[])flowHash.get( (Object)enumKey );
                            outLine = enumKey + ","
                                + Integer.toString( enumValue[ 0 ].intValue() )
                                + ","
                                + Integer.toString( enumValue[ 1 ].intValue() );

                            //  Open new file if hour has changed
                            try {
                                // The output file changes when the hour of the flushed minute
                                // changes. Files are opened in append mode, so a restart within
                                // the same hour adds to the existing file.
                                if ( hashFileDateTime.compareTo( prevFileDateTime ) != 0 ) {
                                    // Closes the previous hour's file before opening the next, so
                                    // at most one hourly file is open.
                                    if ( bufOut != null )
                                        bufOut.close();
                                    final String dataFileString = dataDirString + FILESEP
                                        + hashFileDateTime + "_netflow.txt";
                                    final FileWriter fstream = new FileWriter( dataFileString,
                                        true );
                                    bufOut = new BufferedWriter( fstream );
                                    prevFileDateTime = hashFileDateTime;
                                }
                                bufOut.write( outLine );
                                bufOut.newLine();
                                bufOut.flush();
                            }
                            catch ( Exception ex ) {
                                // A failed write is logged and the method returns with the table
                                // and its minute unchanged, so the new flow is not added.
                                StaticLogger.logWarn( "Error flushing IP cache", ex );
                                return;
                            }
                        }
                        // Cleared and restamped only after every entry is written, so the table
                        // always belongs to one minute.
                        flowHash.clear();
                        hashDateTime = dateTime;
                        hashFileDateTime = fileDateTime;
                    }

                    // Add new flow to table
                    hashValue = new Integer[ 2 ];
                    hashValue[ 0 ] = flowValue[ 0 ];
                    hashValue[ 1 ] = flowValue[ 1 ];
                    flowHash.put( (Object)flowKey, (Object)hashValue );
                }
            }
        }


        /**
         * Reads "ip,day,name" lines, the format FlushIPHashTask writes, and keeps only entries
         * within cacheAge of today. Any exception, such as no file on first start, a non-numeric
         * day or a line with fewer than three fields, logs a warning and keeps the entries read so
         * far.
         */
        private void LoadIPCache()
        {
            //  Get timestamps
            Calendar cal = Calendar.getInstance();
            int date = cal.get( Calendar.YEAR ) * 365 + cal.get( Calendar.DAY_OF_YEAR );            

            //  Load file 
            String pattern = ",";
            try {
                // Open the IP cache file
                FileInputStream fstream = new FileInputStream( ipCacheFileString );
                // Get the object of DataInputStream
                DataInputStream in = new DataInputStream( fstream );
                BufferedReader br = new BufferedReader( new InputStreamReader( in ) );
                String line;
                //Read File Line By Line
                while ( ( line = br.readLine() ) != null ) {
                    // Add entry to hashtable - split line
                    String[] field = line.split( pattern );


                    //  If the row as a valid date
                    if ( date - Integer.parseInt( field[ 1 ] ) <= cacheAge ) {
                        String hashKey = field[ 0 ];
                        String[] hashValue = new String[ 2 ];
                        hashValue[ 0 ] = field[ 1 ];
                        hashValue[ 1 ] = field[ 2 ];
                        ipHash.put( hashKey, hashValue );
                    }
                }
                //Close the input stream
                in.close();
                fstream.close();
            }
            catch ( Exception ex ) {
                StaticLogger.logWarn( "Error loading IP cache", ex );
                return;
            }
        }


        /**
         * Runs hourly. It rewrites ip_cache.txt from ipHash, keeping only entries within cacheAge,
         * then appends a marker line to the daily file in ss/log.
         */
        private class FlushIPHashTask implements ITask
        {
            public void run()
            {
    
                //  Get timestamp
                Calendar cal = Calendar.getInstance();
                int date = cal.get( Calendar.YEAR ) * 365 + cal.get( Calendar.DAY_OF_YEAR );            

                // Update IP cache file
                try {
                    File ipCacheFile = new File( ipCacheFileString );
                    ipCacheFile.createNewFile();
                    // FileWriter without append truncates the file, so it holds only the entries
                    // written in this run.
                    FileWriter fstream = new FileWriter( ipCacheFileString );            
                    BufferedWriter out = new BufferedWriter( fstream ); 

                    //  Loop through hashtable entries
                    Enumeration keys = ipHash.keys();
                    Enumeration values = ipHash.elements();
                    while ( keys.hasMoreElements() ) {
                        String enumKey = (String) ( keys.nextElement() );
                        String[] enumValue = (String[]) ( values.nextElement() );
        
                        //  Write only if not timed out
                        if ( date - ( Integer.parseInt( enumValue[ 0 ] ) ) <= cacheAge ) {                    
                            String outLine = enumKey + "," + enumValue[ 0 ] + "," + enumValue[ 1 ];                                                                                              
                            out.write( outLine );
                            out.newLine();
                        }           
                    }
                    out.flush();  
                    out.close();
                    
                    //  Append a marker line to the daily netflow file
                    final DateFormat dateTimeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
                    final DateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd" );
                    String nowDateTime = dateTimeFormat.format( new Date( System.currentTimeMillis() ) );
                    String nowFileDate = dateFormat.format( new Date( System.currentTimeMillis() ) );
                    String dailyFileString = dataDirString1 + FILESEP + nowFileDate + "_netflow.txt";                    
                    final FileWriter dailyStream = new FileWriter( dailyFileString, true  );
                    String summaryLine = nowDateTime + ",source_ip,0,destination_ip,0,0,0,0";                    
                    BufferedWriter dailyOut = null;
                    dailyOut = new BufferedWriter( dailyStream );
                    dailyOut.write( summaryLine );
                    dailyOut.newLine();
                    dailyOut.flush();  
                    dailyOut.close();
                    
                }
                catch ( Exception ex ) {
                    StaticLogger.logWarn( "Error flushing IP cache", ex );
                    return;
                }
                
            }
            public void taskCanceled()
            {
            }
            public boolean isRunAgain()
            {
                return true;
            }
            public long getMaximumDuration()
            {
                return 0;
            }
            public void interrupt()
            {
            }
        }


        /**
         * Runs daily and deletes files in the device directory by modification time, whatever
         * their names.
         */
        private class DeleteOldFilesTask implements ITask
        {
            public void run()
            {

                //  Loop through files in directory and delete files more than retentionDays old  
                final File dir = new File( dataDirString );
                File[] files = dir.listFiles();
                Calendar cal = Calendar.getInstance();
                // With retentionDays 7 and a run at 00:42, the cutoff is 00:42 seven days earlier,
                // and any file last written before that is deleted.
                cal.add( Calendar.DATE, -1 * retentionDays );
                long compareDate = cal.getTimeInMillis();
                for ( int i = 0; i < files.length; i++ ) {
                    long modified = files[ i ].lastModified();
                    if ( modified < compareDate ) {
                        files[ i ].delete();
                    }
                }

            }
            public void taskCanceled()
            {
            }
            public boolean isRunAgain()
            {
                return true;
            }
            public long getMaximumDuration()
            {
                return 0;
            }
            public void interrupt()
            {
            }
        }
    }


    public static void main( String[] args )
    {

    }
}
