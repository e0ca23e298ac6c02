/*
 * Operations the web UI can perform on a single component. ComponentInteractionManager.getManager
 * returns an implementation chosen by component type, and LocalWebuiComponentManager serves the
 * Web UI itself.
 */
package com.zalrador.firenze.webui.controller.components;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.webui.model.AppmanUpgradeResponse;

/**
 * An interface that manages various operations for a component
 * 
 */
public interface IComponentManagerImpl {

    DoUpgradeResponse doUpgrade(String mailTo) throws FirenzeIoException, FirenzeException;

    /**
     * LocalWebuiComponentManager returns null here, so callers must allow for no result.
     */
    AppmanUpgradeResponse[] getUpgradesAvailableList();

    boolean isComponentAlive();

    GetStatusResponse getStatusDetails() throws FirenzeException;

    void startComponent() throws FirenzeException;

    void stopComponent() throws FirenzeException;

    FirenzeProperties getProperties() throws FirenzeIoException, FirenzeException;

    void setProperties(FirenzeProperties props) throws FirenzeException;

    /**
     * List the applications running on an application manager
     */
    ListApplicationsResponse listApplications() throws FirenzeException;

    void restartComponent() throws FirenzeException;

    /**
     * The boxed Integer parameters allow null, and the local Web UI implementation ignores both.
     */
    void changeStatisticsServerPorts(Integer port, Integer sslPort) throws FirenzeException;

}
