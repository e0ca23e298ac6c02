/*
 * Turns a component description into a status row for display: a label, a message and a color. The
 * (Object, boolean) constructor casts its argument to IComponent and resolves the status at once.
 * It looks the component up through ComponentsManager by host, preferred port and type, then reads
 * its run state from the ComponentRunStateCache singleton. The other constructors and the setters
 * fill the fields directly, with no lookup. A main method runs many concurrent run-state queries
 * against the cache.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.components.ComponentRunStateCache;

import java.io.Serializable;

public class ComponentStatus implements Serializable {
    /**
     * Set by setMsgColor to "green", "yellow" or "red"; stays null when the component has no
     * usable host or port.
     */
    protected String color;
    /**
     * Display label: the component type, or the host when the status is for a remote agent.
     */
    protected String component;
    protected String message;
    protected IComponent componentProperty;

    public ComponentStatus(){}

    public ComponentStatus(String component, String message, String color) {
        this.component=component;
        this.message=message;
        this.color=color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public IComponent getComponentProperty() {
        return componentProperty;
    }

    public void setComponentProperty(IComponent componentProperty) {
        this.componentProperty = componentProperty;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    /**
     * Throws ClassCastException if obj is not an IComponent; the status is computed here, so the
     * object must already carry its location, preferred port and type.
     */
    public ComponentStatus(Object obj, boolean isRemoteAgent) {
        componentProperty = (IComponent) obj;
        setMsgColor(isRemoteAgent);
    }

    private void setMsgColor(boolean isRemoteAgent) {
        String color = null;
        String host = null;
        int port = 0;
        String type = null;
        // Any exception from these getters is ignored, leaving host, port or type at null or 0 so
        // the guard below skips the lookup.
        try {
            host = componentProperty.getLocation();
            port = componentProperty.getPreferredPort();
            type = componentProperty.getType();
        } catch (Exception ex) {
        }

        // Without a host and a nonzero preferred port nothing is resolved, and color, message and
        // component keep what they held (null for a new object).
        if(host != null && port !=0) {
            component = type;
            if(isRemoteAgent) {
                component = host;
            }

            // This local shadows the component field: the field keeps the label chosen above,
            // while the looked-up object goes to the cache.
            IComponent component = ComponentsManager.getComponent(host, port, type);
            String state = ComponentRunStateCache.getInstance().getComponentRunState(component, true);

            // Maps the cache's state string to a message and color, e.g. "Stopped" gives red
            // "Stopped" and any unrecognised string gives red "Unknown Status".
            if (state == null) {
                this.color = "red";
                message = "No Status";
            } else if(state.equals("Running")) {
                this.color = "green";
                message = "Running";
            } else if(state.equals("Stopped")) {
                this.color = "red";
                message = "Stopped";
            } else if(state.equals("Startup") || state.equals("Shutdown") || state.equals("Running_Process")) {
                this.color    = "yellow";
                message = "Starting up or shutting down";
            } else {
                this.color = "red";
                message = "Unknown Status";
            }
        }
    }

    /**
     * Starts ComponentsManager, then once a second for 30,000 rounds launches nine threads. Each
     * thread asks the cache for the run state of a fixed host and port of type "Statistics Server"
     * and prints the result with the elapsed milliseconds.
     */
    public static void main(String args[]) throws Throwable {
        ComponentsManager.startup();
        System.out.println("Now");
        for(int i = 0; i < 30*1000; i++) {

            class Runner extends Thread {
                private long start;
                private final int id;
                private final int port;
                private final String location;

                public Runner(String location, int port, int id) {
                    this.id = id;
                    this.port = port;
                    this.location = location;
                }
                public void run() {
                    start = System.currentTimeMillis();
                    // A minimal IComponent built from the runner's location and port; the same
                    // port serves as both port and preferred port.
                    String result = ComponentRunStateCache.getInstance().getComponentRunState(new IComponent() {

                        public String getLocation() {
                            return location;
                        }

                        public int getPort() {
                            return port;
                        }

                        public int getPreferredPort() {
                            return port;
                        }

                        public String getType() {
                            return "Statistics Server";
                        }

                        public String[] getLogTypes() {
                            return null;
                        }

                        public String getDefault() {
                            return "";
                        }

                    }
                    );
                    System.out.println("result:" + result + " for " + location + "," + id + " after " + (System.currentTimeMillis() - start));
                }
            }
            new Runner("203.0.113.10", 7225, i).start();

            new Runner("agent-1.example", 7225, i).start();
            new Runner("agent-1.corp.example", 7223, i).start();
            new Runner("node-a.example", 7220, i).start();
            new Runner("node-b.example", 7220, i).start();
            new Runner("node-c.example", 7220, i).start();
            new Runner("node-d.example", 7220, i).start();
            new Runner("203.0.113.20", 7225, i).start();
            new Runner("203.0.113.30", 7225, i).start();

            Thread.sleep(1000);
        }
    }

}
