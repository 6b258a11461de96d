/*
 * Supplies the model-specific SNMP bindings for an EM8 / GM1 unit on top of
 * EM8_PM1_GM1DataCollectorImpl: product version, product name and a current table, each created
 * once per instance in the constructor. getVarbindToNameMapping returns the parent's mapping plus
 * names for these three bindings. The three overriding getters return the same binding objects on
 * every call.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Implements EM8 / GM1 data collector
 *
 */
public class EM8_GM1DataCollectorImpl extends EM8_PM1_GM1DataCollectorImpl {

    private final VariableBinding geistProductVersionVB;
    private final VariableBinding geistProductNameVB;
    private final VariableBinding currentTableVB;
    public EM8_GM1DataCollectorImpl(final String ipAddress, final Credentials credential) {
        super(ipAddress , credential);
        // The three OIDs share one prefix and differ only in their trailing components: the
        // version and name end in 1,2 and 1,3, and the table ends in 2,1.
        geistProductVersionVB = new VariableBinding(new OID(new int[]{1,3,6,1,4,1,21239,12,1,2}));
        geistProductNameVB = new VariableBinding(new OID(new int[]{1,3,6,1,4,1,21239,12,1,3}));
        currentTableVB = new VariableBinding(new OID(new int[]{1,3,6,1,4,1,21239,12,2,1}));
    }

    @Override
    public Map<VariableBinding, String> getVarbindToNameMapping() {
        // A fresh map is built on each call, so the puts below never alter the map the parent
        // returned. Any parent entry for the same binding is replaced by the name put here.
        final Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
        final  Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
        for (final VariableBinding key:globalMapping.keySet()) {
            modelSpecificMap.put(key,globalMapping.get(key));
        }
        modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
        modelSpecificMap.put(geistProductNameVB, "productName");
        // The table binding is also given the name totalDeciAmpsCircuitOne, so values keyed by
        // this binding carry that name. It is the same object that getCurrentTableVB returns.
        modelSpecificMap.put(currentTableVB,"totalDeciAmpsCircuitOne");
        return modelSpecificMap;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM1_GM1DataCollectorImpl#getProductVersionVB()
     */
    @Override
    VariableBinding getProductVersionVB() {
        return geistProductVersionVB;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM1_GM1DataCollectorImpl#getCurrentTableVB()
     */
    @Override
    VariableBinding getCurrentTableVB() {
        return currentTableVB;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM1_GM1DataCollectorImpl#getProductNameVB()
     */
    @Override
    VariableBinding getProductNameVB() {
        return geistProductNameVB;
    }



}
