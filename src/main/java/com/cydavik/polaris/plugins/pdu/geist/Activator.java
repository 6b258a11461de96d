/*
 * Starts and stops the plugin's SNMP support when the OSGi framework activates or deactivates the
 * bundle, and logs each transition under the plugin's log category.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

public class Activator extends AbstractSnmpActivator {

    private static final String LOG4J_CATEGORY = "Polaris.Geist.Plugin";

    public Activator() {
        super();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // The category prefix is pushed onto the current thread's logger before logging and popped
        // afterwards, so the two info lines bracket the call to activateSnmp.
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        ThreadLogger.getLogger(this.getClass()).info("Geist Plugin Activating");
        activateSnmp();
        ThreadLogger.getLogger(this.getClass()).info("Geist Plugin Activated");
        ThreadLogger.popPrefix();
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        ThreadLogger.getLogger(this.getClass()).info("Geist Plugin Deactivating");
        deactivateSnmp();
        ThreadLogger.getLogger(this.getClass()).info("Geist Plugin Deactivated");
        ThreadLogger.popPrefix();
    }
}
