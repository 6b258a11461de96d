/*
 * Supplies the EM8 / GM2 bindings to EM8_PM2_GM2DataCollectorImpl: product version, product name,
 * a table root and two circuit columns beneath it, all built in the constructor.
 * getVarbindToNameMapping extends the parent's mapping with names for the version, the product
 * name and both circuit bindings. getCurrentTableVB returns the table root, which itself gets no
 * name in the mapping.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Implements EM8 / GM2 data collector
 *
 */
public class EM8_GM2DataCollectorImpl extends EM8_PM2_GM2DataCollectorImpl {

    private final VariableBinding geistProductVersionVB; //Product Version
    private final VariableBinding geistProductNameVB;  //Product Name
    private final VariableBinding totalDeciAmpsTableVB; //Total deci-amps table
    private final VariableBinding totalDeciAmpsCircuitOneVB; //Total deci-amps Circuit One
    private final VariableBinding totalDeciAmpsCircuitTwoVB; //Total deci-amps Circuit Two


    public EM8_GM2DataCollectorImpl(final String ipAddress, final Credentials credential) {
        super(ipAddress , credential);
        geistProductVersionVB = new VariableBinding(new OID(new int[]{1,3,6,1,4,1,21239,11,1,2}));
        geistProductNameVB = new VariableBinding(new OID(new int[] {1,3,6,1,4,1,21239,11,1,3}));
        // The table root 1,3,6,1,4,1,21239,11,2 is a prefix of both circuit OIDs, which append a
        // final 2 and a final 3.
        totalDeciAmpsTableVB = new VariableBinding(new OID(new int[] {1,3,6,1,4,1,21239,11,2}));
        totalDeciAmpsCircuitOneVB = new VariableBinding(new OID(new int[] {1,3,6,1,4,1,21239,11,2,2}));
        totalDeciAmpsCircuitTwoVB = new VariableBinding(new OID(new int[] {1,3,6,1,4,1,21239,11,2,3}));
    }

    @Override
    public Map<VariableBinding, String> getVarbindToNameMapping() {
        // Built fresh on each call, so adding the model entries never changes the map the parent
        // returned. Any parent entry for one of these bindings is replaced by the name put below.
        final Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
        final  Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
        for (final VariableBinding key:globalMapping.keySet()) {
            modelSpecificMap.put(key,globalMapping.get(key));
        }
        modelSpecificMap.put(geistProductVersionVB, "firmwareVersion");
        modelSpecificMap.put(geistProductNameVB, "productName");
        // Only the two circuit columns are named here; the table root returned by
        // getCurrentTableVB has no entry of its own.
        modelSpecificMap.put(totalDeciAmpsCircuitOneVB, "totalDeciAmpsCircuitOne");
        modelSpecificMap.put(totalDeciAmpsCircuitTwoVB, "totalDeciAmpsCircuitTwo");

        return modelSpecificMap;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM2_GM2DataCollectorImpl#getCurrentTableVB()
     */
    @Override
    VariableBinding getCurrentTableVB() {
        // The root, not a single circuit column, is what getCurrentTableVB exposes for the table
        // walk.
        return totalDeciAmpsTableVB;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM2_GM2DataCollectorImpl#getProductVersionVB()
     */
    @Override
    VariableBinding getProductVersionVB() {
        return geistProductVersionVB;
    }

    /*
     * (non-Javadoc)
     * @see com.cydavik.polaris.plugins.pdu.geist.collectors.EM8_PM2_GM2DataCollectorImpl#getProductNameVB()
     */
    @Override
    VariableBinding getProductNameVB() {
        return geistProductNameVB;
    }


}
