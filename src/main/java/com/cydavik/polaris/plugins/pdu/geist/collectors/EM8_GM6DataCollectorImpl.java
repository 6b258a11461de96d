/*
 * Supplies the OIDs for a six-circuit model to the EM8_PM6_GM6DataCollectorImpl parent through the
 * three overridden accessors. It also extends the parent's varbind-to-name mapping with
 * firmwareVersion, productName and totalDeciAmpsCircuitOne to Six. The circuit OIDs are children 1
 * to 6 of the table OID that getCurrentTableVB returns, so the table prefix and the six circuit
 * OIDs must change together.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Stub class to redirect to the Generic GM6 Data Collector and define the OIDS specific to the
 * Geist EM8 Data Center ID category for firmwareVersion and product name.
 */
public class EM8_GM6DataCollectorImpl extends EM8_PM6_GM6DataCollectorImpl{

    private final VariableBinding geistProductVersionVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 1, 2 }));
    private final VariableBinding geistProductNameVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 1, 3 }));
    /**
     * Table prefix; each of the six circuit bindings below adds its circuit number, 1 to 6, to it.
     */
    private final VariableBinding totalDeciAmpsTableVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2 }));
    private final VariableBinding totalDeciAmpsCircuitOneVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 1 }));
    private final VariableBinding totalDeciAmpsCircuitTwoVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 2 }));
    private final VariableBinding totalDeciAmpsCircuitThreeVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 3 }));
    private final VariableBinding totalDeciAmpsCircuitFourVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 4 }));
    private final VariableBinding totalDeciAmpsCircuitFiveVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 5 }));
    private final VariableBinding totalDeciAmpsCircuitSixVB = new VariableBinding(new OID(new int[] { 1, 3, 6, 1, 4, 1, 21239, 8, 2, 6 }));

    public EM8_GM6DataCollectorImpl(final String ipAddress, final Credentials credentials) {
        super(ipAddress, credentials);
    }

    @Override
    public Map<VariableBinding, String> getVarbindToNameMapping() {
        // Builds a new map on each call by copying every entry of the parent's mapping, so this
        // method only reads the parent's map.
        final Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
        final Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
        for (final VariableBinding key : globalMapping.keySet()) {
            modelSpecificMap.put(key, globalMapping.get(key));
        }
        // Added after the copy, so an equal binding from the parent is overwritten. The name
        // strings become keys in the polled value map and must match the names the reading code
        // looks up.
        modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
        modelSpecificMap.put(geistProductNameVB, "productName");
        modelSpecificMap.put(totalDeciAmpsCircuitOneVB, "totalDeciAmpsCircuitOne");
        modelSpecificMap.put(totalDeciAmpsCircuitTwoVB, "totalDeciAmpsCircuitTwo");
        modelSpecificMap.put(totalDeciAmpsCircuitThreeVB, "totalDeciAmpsCircuitThree");
        modelSpecificMap.put(totalDeciAmpsCircuitFourVB, "totalDeciAmpsCircuitFour");
        modelSpecificMap.put(totalDeciAmpsCircuitFiveVB, "totalDeciAmpsCircuitFive");
        modelSpecificMap.put(totalDeciAmpsCircuitSixVB, "totalDeciAmpsCircuitSix");
        return modelSpecificMap;
    }

    @Override
    VariableBinding getCurrentTableVB() {
        // Given to the parent as the table root; if this changes, the six circuit OIDs must stay
        // beneath it.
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
