/*
 * Supplies the OIDs for a three-circuit model to the EM8_PM3_GM3DataCollectorImpl parent. The
 * product version, product name and current table bindings are handed over through the three
 * overridden accessors. getVarbindToNameMapping extends the parent's name mapping so that values
 * polled under the circuit OIDs come back keyed totalDeciAmpsCircuitOne to Three.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Stub class to redirect to the Generic GM3 Data Collector and define the OIDS specific to the
 * Geist EM8 Data Center ID category for firmwareVersion and product name.
 */
public class EM8_GM3DataCollectorImpl extends EM8_PM3_GM3DataCollectorImpl{

    private final VariableBinding geistProductVersionVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 1, 2 }));
    private final VariableBinding geistProductNameVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 1, 3 }));
    /**
     * Parent of the three circuit OIDs below; each circuit OID adds 1, 2 or 3 to this prefix, so
     * the two must change together.
     */
    private final VariableBinding totalDeciAmpsTableVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 2 }));
    private final VariableBinding totalDeciAmpsCircuitOneVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 2, 1 }));
    private final VariableBinding totalDeciAmpsCircuitTwoVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 2, 2 }));
    private final VariableBinding totalDeciAmpsCircuitThreeVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 9, 2, 3 }));

    public EM8_GM3DataCollectorImpl(final String ipAddress, final Credentials credentials) {
        super(ipAddress, credentials);
    }

    @Override
    public Map<VariableBinding, String> getVarbindToNameMapping() {
        // A new map is built on every call, so callers can modify the result without touching the
        // parent's mapping or the result of a later call.
        final Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
        final Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
        for (final VariableBinding key : globalMapping.keySet()) {
            modelSpecificMap.put(key, globalMapping.get(key));
        }
        // These puts run after the copy, so a parent entry with an equal binding is replaced by
        // the name given here.
        modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
        modelSpecificMap.put(geistProductNameVB, "productName");
        modelSpecificMap.put(totalDeciAmpsCircuitOneVB, "totalDeciAmpsCircuitOne");
        modelSpecificMap.put(totalDeciAmpsCircuitTwoVB, "totalDeciAmpsCircuitTwo");
        modelSpecificMap.put(totalDeciAmpsCircuitThreeVB, "totalDeciAmpsCircuitThree");
        return modelSpecificMap;
    }

    @Override
    VariableBinding getCurrentTableVB() {
        return this.totalDeciAmpsTableVB;
    }

    @Override
    VariableBinding getProductVersionVB() {
        return this.geistProductVersionVB;
    }
    
    @Override
    VariableBinding getProductNameVB() {
        return this.geistProductNameVB;
    }    

}
