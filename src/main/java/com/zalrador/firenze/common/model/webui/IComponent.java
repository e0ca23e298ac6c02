package com.zalrador.firenze.common.model.webui;

/**
 *
 * An interface to represent all the Firenze components that are monitored by Firenze.
 *
 */

public interface IComponent {

    /**
     * Keys for the location, port and type attributes.
     */
    public static final String LOCATION = "Location";
    public static final String PORT = "Port";
    public static final String TYPE = "Type";


    /**
     * Return the component location of its IP address, i.e. 127.0.0.1.
     * @return String the component's address
     */
    public String getLocation();

    /**
     * Return the port number of the component.  The IP Address and port number combination should uniquely represent
     * an Firenze component.
     *
     * @return int the port number of the component
     */
    public int getPort();

    /**
     * Return the port number of the component used to communicate with this server.
     *
     * @return int the port number of to communicate with this component
     */
    public int getPreferredPort();

    /**
     * Return the component type.
     *
     * @return String the component type
     */
    public String getType();

    /**
     * Return all possible log type names.
     *
     * @return String[] A list of possible log type names
     */
    public String[] getLogTypes();

    /**
     * Default value for this component.
     */
    public String getDefault();
    
}
