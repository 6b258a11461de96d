/*
 * Supplies the single-current OIDs that EM8_PM1_GM1DataCollectorImpl polls: product version,
 * product name and one current value, all under the same OID prefix. The parent polls the current
 * binding as a scalar. This class maps it to totalDeciAmpsCircuitOne, the key the parent reads to
 * fill L1 pole current meters.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Stub class to redirect to the Generic GM1 Data Collector and define the OIDS specific to the
 * Geist EM8 Data Center ID category for firmwareVersion and product name.
 */
public class EM8_PM1DataCollectorImpl extends EM8_PM1_GM1DataCollectorImpl{

    private final VariableBinding cydavikProductVersionVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 12, 1, 2 }));
    private final VariableBinding cydavikProductNameVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 12, 1, 3 }));
    /**
     * A single leaf, not a table; the parent adds it to its one scalar request.
     */
    private final VariableBinding currentTableVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 12, 2, 1 }));


    public EM8_PM1DataCollectorImpl(final String ipAddress, final Credentials credentials) {
        super(ipAddress, credentials);
    }

    @Override
    public Map<VariableBinding, String> getVarbindToNameMapping() {
        final Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
        final Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
        for (final VariableBinding key : globalMapping.keySet()) {
            modelSpecificMap.put(key, globalMapping.get(key));
        }
        modelSpecificMap.put(cydavikProductVersionVB, "firmwareVersion");
        modelSpecificMap.put(cydavikProductNameVB, "productName");
        // Named totalDeciAmpsCircuitOne because that is the key the parent looks up; with any
        // other name every L1 meter gets a 0.0 reading.
        modelSpecificMap.put(currentTableVB, "totalDeciAmpsCircuitOne");
        return modelSpecificMap;
    }

    @Override
    VariableBinding getProductVersionVB() {
        return this.cydavikProductVersionVB;
    }

    @Override
    VariableBinding getCurrentTableVB() {
        return currentTableVB;
    }
    
    @Override
    VariableBinding getProductNameVB() {
        return this.cydavikProductNameVB;
    }    

}
