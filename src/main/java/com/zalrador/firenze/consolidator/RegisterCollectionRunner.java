/*
 * Registers one consolidator collection with CoreConsolidator as a task that ManagedDeviceRunner
 * runs in parallel under REGISTER_COLLECTION. It takes the FQDN property out of the collection's
 * properties to decide whether host names are resolved, then passes the agent and collection
 * settings on. A failure becomes a labelled error for a required collection, or only a warning for
 * an optional one.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.consolidator.rdb.Agent;

public class RegisterCollectionRunner implements IRunParallel {
    private final ConsolidatorCollection conColl;
    private final CoreConsolidator coreCon;
    /**
     * Passed through to registerCollection together with the sla; this class does not read them
     * itself.
     */
    private final boolean verify;
    private final ServiceLevelAgreement sla;

    public RegisterCollectionRunner(ConsolidatorCollection conCollection, CoreConsolidator coreCon, boolean verify, ServiceLevelAgreement sla) {
        this.conColl = conCollection;
        this.coreCon = coreCon;
        this.verify = verify;
        this.sla = sla;
    }

    public void runMethod(Method method) throws FirenzeException {
        if (method.equals(Method.REGISTER_COLLECTION)) {
            try {
                // Resolution stays on unless FQDN is present and equals No in any letter case: no
                // or NO turn it off, while Yes or any other value keeps it on.
                boolean resolveFqdn = true;
                FirenzeProperties props = conColl.getCollection().getProperties();
                Property fqdnProp = props.getPropertyByName("FQDN");
                if (fqdnProp != null) {
                    if (fqdnProp.getValue().compareToIgnoreCase("No") == 0) {
                        resolveFqdn = false;
                    }
                    // The FQDN entry is removed before the call so the properties given to
                    // registerCollection no longer carry it; this changes the collection object
                    // itself.
                    props.removeProperty(fqdnProp);
                    conColl.getCollection().setProperties(props);
                }
                coreCon.registerCollection(Agent.getInstance(conColl.getAgent(), conColl.getSsTcpPort(), conColl.getSsSslPort(), conColl.getUseSsl()),
                        conColl.getCollection().getManagedDevice(),
                        resolveFqdn,
                        conColl.getCollection().getApplication(),
                        conColl.getCollection().getComponent(),
                        conColl.getCollection().getInstance(),
                        conColl.getDataLifeDays(),
                        conColl.getLogDetailLevel(),
                        conColl.getCollection().getParameters(),
                        conColl.getCollection().getProperties(),
                        conColl.getCollection().getSchedule(),
                        conColl.getScheduleName(),
                        verify, conColl.getTolerance(), conColl.getOptional(), conColl.getCollection().getServiceCondition(),
                        sla);

            } catch (FirenzeException e) {
                // Only a required collection fails the task; an optional one is logged, and the
                // task counts as successful.
                if (!conColl.getOptional()) {
                    FirenzeException e2 = new FirenzeException(Errors.REGISTER_COLLECTION_FAILED, e);
                    // The object name joins device, instance, application and component with
                    // colons, e.g. host1:inst:app:comp.
                    e2.setObjectName(conColl.getCollection().getManagedDevice() + ":" +
                            conColl.getCollection().getInstance() + ":" +
                            conColl.getCollection().getApplication() + ":" +
                            conColl.getCollection().getComponent());
                    throw e2;
                } else {
                    StaticLogger.logWarn("Registration failed for an optional collection: ", e);
                }
            }
        } else {
            throw new IllegalArgumentException("Method " + method + " is unsupported.");
        }
    }

    public String getName() {
        // Joins application and component with no separator, e.g. db and cpu give dbcpu.
        return conColl.getCollection().getApplication() + conColl.getCollection().getComponent();
    }

    public String toString() {
        return "RegisterCollectionRunner[" + conColl + "]";
    }
}
