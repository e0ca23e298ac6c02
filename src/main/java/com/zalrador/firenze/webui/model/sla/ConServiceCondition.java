/*
 * Represents one service condition on a single measured object and turns it into a
 * ConsolidatorCollection whose agent is the default statistics server. It combines a condition of
 * service, a measured object whose list leads to the managed device instance and the application,
 * and the user SLA, which supplies the collection schedule and the name. getConsolidatorCollection
 * gathers these, looks up the monitored application's properties and the schedule, and attaches
 * threshold and primary-key parameters.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;

import java.io.Serializable;
import java.util.Date;

public class ConServiceCondition implements Cloneable, Serializable {
    // the service condition name
    private String name;
    // the MeasuredObject
    private MeasuredObject measuredObject;
    // the service level agreement
    private UserServiceLevelAgreement sla;
    // the condition of service
    private ConditionOfService cos;
    // the state of this user service condition
    private ConServiceConditionState state;

    public ConServiceCondition(String slaName, ConditionOfService cos, UserServiceCondition usc, MeasuredObject mo) {
        this.cos = cos;
        this.measuredObject = mo;
        this.sla = usc.getSla();
        // The name appends the device, condition-of-service and measured-object numbers to the
        // condition number: "Gold/" with 2, 5, 1 and 7 gives "Gold/2,5,1,7", which begins with the
        // names of its parent nodes.
        this.name = slaName+usc.getScNumber()+","+mo.getMoList().getMdInstance().getMdNumber()+","+cos.getCosNumber()+","+mo.getMoNumber();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return measuredObject.isSelected();
    }

    // the properties for the selected app and instance
    private FirenzeProperties getApplicationProperties() throws FirenzeException {
        // Identifies the monitored application by device DNS name, application and device
        // instance, and a FirenzeException from the lookup propagates to
        // getConsolidatorCollection.
        String md = measuredObject.getMoList().getMdInstance().getManagedDeviceDns();
        String app = measuredObject.getMoList().getApplication();
        String inst = measuredObject.getMoList().getMdInstance().getInstance();
        MonitoredApplication monApp = MonitoringController.getInstance().getMonitoredApp(md, app, inst);
        return monApp.getProperties();
    }

    public ConsolidatorCollection getConsolidatorCollection() throws FirenzeException {
        ConsolidatorCollection ccol = new ConsolidatorCollection();
        ccol.setAgent(ComponentsManager.getDefaultStatisticsServer().getLocation());
        ccol.setTolerance(new Double(1.0));
        ccol.setScheduleName(sla.getCollectionSchedule());
        FirenzeCollection col = new FirenzeCollection();
        ccol.setCollection(col);
        col.setApplication(measuredObject.getMoList().getApplication());
        col.setComponent(measuredObject.getMoList().getComponent());
        col.setClient("none");
        col.setManagedDevice(measuredObject.getMoList().getMdInstance().getManagedDeviceDns());
        // The collection's instance is set to this condition's name, not to the device instance
        // used for the property lookup.
        col.setInstance(getName());
        col.setLastRetrieval(new Date());
        col.setProperties(getApplicationProperties());
        Schedule collectionSchedule = EngineManager.getSchedule(sla.getCollectionSchedule());
        col.setSchedule(collectionSchedule);
        // Threshold parameters are added first, followed by the measured-object key parameters.
        Parameters params = new Parameters();
        col.setParameters(params);
        setupSlaParameter(params);
        setupMeasuredObjectParameters(params);
        ServiceCondition serviceCondition = new ServiceCondition();
        col.setServiceCondition(serviceCondition);
        serviceCondition.setColumn(cos.getStatistic());
        serviceCondition.setName(getName());
        // the service level agreement is the sla name
        serviceCondition.setServiceLevelAgreement(sla.getName());
        return ccol;
    }

    private void setupMeasuredObjectParameters(Parameters params) {
        // Key values and column names are parallel arrays, and the loop runs over the key, so
        // columns must have at least as many entries. Columns host and port with key db1 and 5432
        // give two "=" parameters, host = db1 and port = 5432.
        String[] columns = measuredObject.getMoList().getPrimaryKeyColumns();
        String[] key = measuredObject.getPrimaryKeyArr();
        for (int i=0; i<key.length; i++) {
            Parameter param = new Parameter();
            params.addParameter(param);
            param.setDescription("Measured Object parameter, "+columns[i]+" = "+key[i]);
            param.setName(columns[i]);
            param.setOperator("=");
            param.setValue(key[i]);
        }
    }

    private void setupSlaParameter(Parameters params) {
        // Each threshold becomes a parameter only when it is set: degraded and unacceptable values
        // are skipped when their operator is a null string, and response times are skipped when
        // StringUtils reports them as whitespace.
        if (StringUtils.isNullString(cos.getDegradedOperator())) {
            // do nothing
        }
        else {
            Parameter param = new Parameter();
            params.addParameter(param);
            param.setDescription("degraded param");
            param.setOperator(cos.getDegradedOperator());
            param.setName("DegradedValue");
            // An operator containing "between" takes two bounds joined by a comma, so values 10
            // and 20 become "10,20"; other operators use only the first value.
            if (cos.getDegradedOperator().indexOf("between")>=0)
                param.setValue(cos.getDegradedValue1()+","+cos.getDegradedValue2());
            else
                param.setValue(cos.getDegradedValue1());
        }
        if (StringUtils.isNullString(cos.getUnacceptableOperator())) {
            // do nothing
        }
        else {
            Parameter param = new Parameter();
            params.addParameter(param);
            param.setDescription("Unacceptable param");
            param.setOperator(cos.getUnacceptableOperator());
            param.setName("UnacceptableValue");
            if (cos.getUnacceptableOperator().indexOf("between")>=0)
                param.setValue(cos.getUnacceptableValue1()+","+cos.getUnacceptableValue2());
            else
                param.setValue(cos.getUnacceptableValue1());
        }
        if (StringUtils.isWhiteSpace(cos.getDegradedResponseTime())) {
            // do nothing
        }
        else {
            Parameter param = new Parameter();
            params.addParameter(param);
            param.setDescription("DegradedResponseTime param");
            // Response-time thresholds have no operator of their own and are always compared with
            // ">".
            param.setOperator(">");
            param.setName("DegradedResponseTime");
            param.setValue(cos.getDegradedResponseTime());
        }
        if (StringUtils.isWhiteSpace(cos.getUnacceptableResponseTime())) {
            // do nothing
        }
        else {
            Parameter param = new Parameter();
            params.addParameter(param);
            param.setDescription("UnacceptableResponseTime param");
            param.setOperator(">");
            param.setName("UnacceptableResponseTime");
            param.setValue(cos.getUnacceptableResponseTime());
        }
    }

}
