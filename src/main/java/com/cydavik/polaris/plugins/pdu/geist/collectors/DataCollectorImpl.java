/*
 * Base SNMP collector for a single device. It stores the target address and credentials, takes an
 * SNMP session from the plugin Activator when built, and shares one static map from varbinds to
 * logical names such as sysobjectID and productModel, filled once at class load. getDiscoveryInfo
 * reads the system object ID into a name-keyed map. getDiscoveredModelName takes that value and,
 * for either of the two enterprise OIDs, probes product-model varbinds one by one until a usable
 * model string comes back. getSystemGroupVariableName resolves an OID to the same logical names by
 * prefix.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.geist.Activator;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class DataCollectorImpl implements IDataCollector{
	/**
	 * Both enterprise OIDs are matched against the sysobjectID value by whole-string comparison,
	 * so a value with any longer suffix matches neither.
	 */
	public static final String cydavikOID = "1.3.6.1.4.1.13742";
    public static final String geistOID = "1.3.6.1.4.1.21239";
    String ipAddress = null;
	Credentials credentials = null;
	/**
	 * Shared by every instance and subclass. getVarbindToNameMapping hands out this very map, so
	 * additions made through it are seen by all collectors.
	 */
	private static Map<VariableBinding, String> s_varbindToNameMapping = new HashMap<VariableBinding, String>();

	static {
		// Runs once when the class loads, so the mapping is complete before any constructor or
		// discovery call uses it.
		loadOidToNameMapping();
	}
	
    private Snmp m_snmpSession = null;
    protected SnmpUtils m_snmpUtils = null;
	
	public DataCollectorImpl(String ipAddress, Credentials credentials) {
		this.ipAddress = ipAddress;
		this.credentials = credentials;
        // The Activator instance and its session manager must already exist when a collector is
        // constructed. The session is then wrapped in SnmpUtils for all queries.
        this.m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
        this.m_snmpUtils = new SnmpUtils(m_snmpSession);
	}
	
	/**
	 * values must not be null. A missing sysobjectID makes both equalsIgnoreCase tests false, and
	 * the method returns null.
	 */
	public String getDiscoveredModelName(Map<String, String> values) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
    	String oidString = values.get("sysobjectID");
    	log.info("Retreiving model name for OID: " + oidString);
		if (geistOID.equalsIgnoreCase(oidString)) {
            // The nine Geist model varbinds are tried in this order, each in its own request, so
            // one the device rejects does not stop the rest. The first acceptable answer wins.
            VariableBinding[] varbinds = new VariableBinding[] {
            		geistGM6ProductModelVB, geistGM22ProductModelVB, geistGM1ProductModelVB,
            		geistGM2ProductModelVB, geistGM3ProductModelVB, geistGM2_14ProductModelVB, 
            		geistGM15_80ProductModelVB, geistGM15_120ProductModelVB, geistGM27_60ProductModelVB
            		};
            Map <String, String> retValues = null;
            for (VariableBinding var : varbinds) {
            	try {
					// The shared mapping turns whichever model OID answers into the key
					// productModel, which is why the lookup below uses that one key.
					retValues = m_snmpUtils.collectScalarData(ipAddress, credentials, new VariableBinding[]{var}, s_varbindToNameMapping, -95, true);
				} catch (SnmpProtocolException e) {
					if (log.isDebugEnabled()) {
						log.debug("getDiscoveredModelName: trying next varbind...");
					}
					continue;
				}
            	if (retValues != null && retValues.size() > 0) {
                	String modelName = retValues.get("productModel");
                	if (log.isDebugEnabled()) {
                		log.debug("getDiscoveredModelName: looks like we found the right model: modelName="+modelName);
                	}
                	
                	// A value that is the text "null" in any letter case is treated like no value,
                	// and the loop moves on to the next varbind.
                	if(modelName != null && !modelName.equalsIgnoreCase("null"))
                		return modelName;
            	}
            }
		}
		else if(cydavikOID.equalsIgnoreCase(oidString)) 
		{
			// Seven Cydavik varbinds are probed the same way. This list has no entries matching
			// the GM2-14 or GM27-60 models.
			VariableBinding[] varbinds = new VariableBinding[] {
            		cydavikPM6ProductModelVB, cydavikPM22ProductModelVB, cydavikPM1ProductModelVB,
            		cydavikPM2ProductModelVB, cydavikPM3ProductModelVB, cydavikPM15_80ProductModelVB,
            		cydavikPM15_120ProductModelVB 
            		};
            Map <String, String> retValues = null;
            for (VariableBinding var : varbinds) {
                try {
					retValues = m_snmpUtils.collectScalarData(ipAddress, credentials, new VariableBinding[]{var}, s_varbindToNameMapping, -95, true);
				} catch (SnmpProtocolException e) {
					if (log.isDebugEnabled()) {
						log.debug("getDiscoveredModelName: trying next varbind...");
					}
					continue;
				}
                if (retValues != null && retValues.size() > 0) {
                    String modelName = retValues.get("productModel");
                    if (log.isDebugEnabled()) {
                        log.debug("getDiscoveredModelName: looks like we found the right model: modelName="+modelName);
                    }

                    if(modelName != null && !modelName.equalsIgnoreCase("null"))
                    	return modelName;
                }
            }
		}

		// model could not be found
    	return null;
	}
	
	/**
	 * All sixteen product-model varbinds share the name productModel, so callers read the model
	 * under one key whatever OID answered.
	 */
	private static void loadOidToNameMapping() {
		//Add product id and model
		s_varbindToNameMapping.put(sysObjectIdVB, "sysobjectID");
		
		s_varbindToNameMapping.put(geistGM6ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM22ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM6ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM22ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM1ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM1ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM2ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM2ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM2_14ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM3ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM3ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM15_80ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM15_80ProductModelVB, "productModel");
		s_varbindToNameMapping.put(cydavikPM15_120ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM15_120ProductModelVB, "productModel");
		s_varbindToNameMapping.put(geistGM27_60ProductModelVB, "productModel");

		//Add system level objects
		s_varbindToNameMapping.put(sysObjectDescVB, "sysDescr");
		s_varbindToNameMapping.put(sysObjectContactVB, "sysContact");
		s_varbindToNameMapping.put(sysObjectLocationVB, "sysLocation");
	}

	/**
	 * A protocol failure is swallowed and the method returns null, so callers must handle a null
	 * map as well as a filled one.
	 */
	@Override
	public Map<String, String> getDiscoveryInfo() {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        if (log.isDebugEnabled()) {
            log.debug("getDiscoveryInfo: ipAddress="+ipAddress);
        }
        VariableBinding [] varbinds = new VariableBinding[] {sysObjectIdVB};

        Map <String, String> values = null;
		try {
			values = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, s_varbindToNameMapping, -95, true);
		} catch (SnmpProtocolException e) {
		}
        return values;
	}
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		return s_varbindToNameMapping;
	}
	
	/**
	 * Tests are ordered and the first prefix match wins, so an OID that extends one of these, such
	 * as one with a trailing .0, still resolves. An OID matching no prefix gives null.
	 */
	public String getSystemGroupVariableName(OID oid) {
    	String varName = null;

        if (oid.startsWith(sysObjectIdVB.getOid()))
            varName = "sysobjectID";
        else if (oid.startsWith(geistGM6ProductModelVB.getOid()) || oid.startsWith(geistGM22ProductModelVB.getOid())
        		|| oid.startsWith(cydavikPM6ProductModelVB.getOid()) || oid.startsWith(cydavikPM22ProductModelVB.getOid())
        		|| oid.startsWith(cydavikPM1ProductModelVB.getOid()) || oid.startsWith(geistGM1ProductModelVB.getOid())
        		|| oid.startsWith(cydavikPM2ProductModelVB.getOid()) || oid.startsWith(geistGM2ProductModelVB.getOid())
        		|| oid.startsWith(geistGM2_14ProductModelVB.getOid()) || oid.startsWith(cydavikPM3ProductModelVB.getOid()) 
        		|| oid.startsWith(geistGM3ProductModelVB.getOid()) || oid.startsWith(cydavikPM15_80ProductModelVB.getOid()) 
        		|| oid.startsWith(geistGM15_80ProductModelVB.getOid()) || oid.startsWith(cydavikPM15_120ProductModelVB.getOid()) 
        		|| oid.startsWith(geistGM15_120ProductModelVB.getOid()) || oid.startsWith(geistGM27_60ProductModelVB.getOid()) 
        		)
        	varName = "productModel";
        else if (oid.startsWith(sysObjectDescVB.getOid()))
            varName = "sysDescr";
        else if (oid.startsWith(sysObjectContactVB.getOid()))
            varName = "sysContact";
        else if (oid.startsWith(sysObjectLocationVB.getOid()))
            varName = "sysLocation";
        return varName;
    }
	/**
	 * The base class leaves the descriptor untouched and reports false.
	 */
	public boolean populatePduDescriptorFromPolling(PduDescriptor pduDescriptor, Identity identity){
		
		return false;
	}

}
