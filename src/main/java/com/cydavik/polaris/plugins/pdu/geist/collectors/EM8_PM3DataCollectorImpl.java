package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * This class represents the dataCollector for the GEIST EM8_PM3 Device.
 * EM8_PM3 has three circuit breakers.
 */
public class EM8_PM3DataCollectorImpl extends
		EM8_PM3_GM3DataCollectorImpl {
	
	// model-specific version and product name
	private final VariableBinding cydavikProductVersionVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 9, 1, 2 }));
	/**
	 * The name OID sits beside the version OID in the same subtree; the base class polls both as
	 * scalars together with the standard system values.
	 */
	private final VariableBinding cydavikProductNameVB = new VariableBinding(new OID(
			new int[] { 1, 3, 6, 1, 4, 1, 13742, 9, 1, 3 }));
	
	// CircuitBreaker VariableBindings
	private final VariableBinding totalDeciAmpsTableVB = new VariableBinding(new OID(new int[] { 
			1, 3, 6, 1, 4, 1, 13742, 9, 2 }));
	/**
	 * Each circuit OID is the table OID with the circuit index 1 to 3 appended, matching breaker
	 * ordinals 1 to 3 in the base class.
	 */
	private final VariableBinding totalDeciAmpsCircuitOneVB = new VariableBinding(new OID(new int[] {
			1, 3, 6, 1, 4, 1, 13742, 9, 2, 1 }));
	private final VariableBinding totalDeciAmpsCircuitTwoVB = new VariableBinding(new OID(new int[] {
			1, 3, 6, 1, 4, 1, 13742, 9, 2, 2 }));
	private final VariableBinding totalDeciAmpsCircuitThreeVB = new VariableBinding(new OID(new int[] {
			1, 3, 6, 1, 4, 1, 13742, 9, 2, 3 }));
	
	public EM8_PM3DataCollectorImpl(String ipAddress, Credentials credentials) {
		super(ipAddress, credentials);
	}


	/**
	 * Builds the mapping from VariableBinding to String.
	 * For example product name varbind to "productName"
	 * so that variable can be accessed later from the polled values.
	 */
	@Override
	public Map<VariableBinding, String> getVarbindToNameMapping() {
		// Copying into a fresh map keeps the puts below off the map returned by super, and they
		// replace any global entry for the same varbind.
		Map<VariableBinding, String> modelSpecificMap = new HashMap<VariableBinding, String>();
		// get global mapping from base classes. This contains 
		// mappings which are common to all device types.
		Map<VariableBinding, String> globalMapping = super.getVarbindToNameMapping();
		for (VariableBinding key : globalMapping.keySet()) {
			modelSpecificMap.put(key, globalMapping.get(key));
		}
		
		// add model specific OIDs which are not in the global mapping.
		modelSpecificMap.put(this.cydavikProductVersionVB, "firmwareVersion");
		// These names must equal the keys the base class reads from the polled values, or the
		// matching unit field is set to null.
		modelSpecificMap.put(this.cydavikProductNameVB, "productName");
		modelSpecificMap.put(this.totalDeciAmpsCircuitOneVB, this.totalDeciAmpsCircuitOneKey);
		modelSpecificMap.put(this.totalDeciAmpsCircuitTwoVB, this.totalDeciAmpsCircuitTwoKey);
		modelSpecificMap.put(this.totalDeciAmpsCircuitThreeVB, this.totalDeciAmpsCircuitThreeKey);
		return modelSpecificMap;
	}

	/**
	 * The base class walks this table root as one column to collect every circuit current in a
	 * single pass.
	 */
	@Override
	VariableBinding getCurrentTableVB()
	{
		return this.totalDeciAmpsTableVB;
	}

	@Override
	VariableBinding getProductVersionVB()
	{
		return this.cydavikProductVersionVB;
	}

	@Override
	VariableBinding getProductNameVB()
	{
		return this.cydavikProductNameVB;
	}
}
