/*
 * Base collector for the EM40-PM15-GM15-120 models that turns SNMP readings into a PduDescriptor,
 * with each subclass supplying the product name, product version and current-table OIDs.
 * populatePduDescriptorFromPolling first reads the scalar system values and, only when that yields
 * something, walks the current table, merges both into one name-to-string map and hands it to
 * populatePduDescriptor. That method fills the unit fields, then records one current reading per
 * inlet pole from the phase values and one per circuit breaker 1 to 4 from the highest of its
 * three outlet values. Raw values are divided by ten before they are stored.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * This is data collector for EM40PM15GM15-120 models
 * 
 */
public abstract class EM40_PM15_GM15_120DataCollectorImpl extends DataCollectorImpl {
	/**
	 * populatePduDescriptor reads the polled map by these exact strings, so a value arrives only
	 * if getVarbindToNameMapping names its varbind the same way; a missing key leaves that reading
	 * at 0.
	 */
	final String phaseACurrentKey = "phaseACurrent";
	final String phaseBCurrentKey = "phaseBCurrent";
	final String phaseCCurrentKey = "phaseCCurrent";
	
	/**
	 * Outlets are read three at a time per breaker: 1 to 3 feed breaker 1, 4 to 6 breaker 2, 7 to
	 * 9 breaker 3 and 10 to 12 breaker 4.
	 */
	final String outlet1ACurrentKey = "outlet1ACurrent";
	final String outlet2BCurrentKey = "outlet2BCurrent";
	final String outlet3CCurrentKey = "outlet3CCurrent";
	final String outlet4ACurrentKey = "outlet4ACurrent";
	final String outlet5BCurrentKey = "outlet5BCurrent";
	final String outlet6CCurrentKey = "outlet6CCurrent";
	final String outlet7ACurrentKey = "outlet7ACurrent";
	final String outlet8BCurrentKey = "outlet8BCurrent";
	final String outlet9CCurrentKey = "outlet9CCurrent";
	final String outlet10ACurrentKey = "outlet10ACurrent";
	final String outlet11BCurrentKey = "outlet11BCurrent";
	final String outlet12CCurrentKey = "outlet12CCurrent";

	/**
	 * Address and credentials are stored by DataCollectorImpl and later passed to every
	 * m_snmpUtils call made here.
	 */
	public EM40_PM15_GM15_120DataCollectorImpl(final String ipAddress, final Credentials credentials) {
		super(ipAddress, credentials);
	}

	/**
	 * Subclass Must provide the firmware version VariableBinding in order to fetch firmware version at polling
	 * 
	 * @return subclass specific firmware varbind for obtaining firmware version value
	 */
	abstract VariableBinding getProductVersionVB();
	
	/**
	 * Subclass Must provide the product name VariableBinding in order to fetch product name at polling
	 * 
	 * @return subclass specific productname varbind for obtaining product name value
	 */
	abstract VariableBinding getProductNameVB();

	/**
	 * Subclass Must provide the current Table VariableBinding in order to fetch current details for inlet poles and CBs
	 * 
	 * @return subclass specific current Table varbind
	 */
	abstract VariableBinding getCurrentTableVB();

	
	/**
	 * Returns true only when the scalar read gives at least one value and the table walk gives at
	 * least one row; in every other case it returns false and the descriptor is left unchanged.
	 */
	@Override
	public boolean populatePduDescriptorFromPolling(PduDescriptor pduDescriptor, Identity identity) {
		// The product name and version varbinds come from the subclass, while the three system
		// varbinds are not declared in this class.
		VariableBinding[] varbinds = {getProductNameVB(), sysObjectDescVB, sysObjectContactVB, sysObjectLocationVB, getProductVersionVB()};
		Map<String, String> systemValues = null; 
		// A protocol failure is swallowed here, leaving systemValues null, so the method falls
		// through to return false instead of throwing.
		try {
			systemValues = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(), -95, true);
		} catch (SnmpProtocolException e) {
		}
		//if we can't find the basic system information from any of the above,
		//cannot proceed to poll the current table
		if(systemValues != null && systemValues.size() > 0){
			// The table walk fills this map in place rather than returning one, so it must be
			// created before the call.
			Map<String, String> allValues = new HashMap<String, String>();
			
			OID[] columnOids = {getCurrentTableVB().getOid()};
			m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, getVarbindToNameMapping(), allValues, true);
			
			// An empty table walk makes the whole poll count as failed, even when the system
			// values were read.
			if (allValues == null || allValues.size() <= 0) {
				return false;
			}
			
			// System values are merged last, so for a name present in both maps the scalar value
			// wins over the table value.
			allValues.putAll(systemValues);
			
			populatePduDescriptor(allValues, pduDescriptor, identity);
			return true;
		}
		return false;
	}  



	/**
	 * Fills unit details, then adds one ReadingValue to each matching current meter; readings are
	 * appended, so each call adds another reading to the same meter.
	 */
	private void populatePduDescriptor(final Map<String, String> values, PduDescriptor pduDescriptor, Identity identity) {
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		if (values == null || pduDescriptor == null) {
			log.warn("populatePduDescriptor: nothing to populate.");
			return;
		}
		
		log.info("Geist polled value map: " + values);
		
		// Poll time is set to the moment of population, not the moment of the SNMP request.
		pduDescriptor.setPollTime(new Date());
		pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
		pduDescriptor.getUnit().setName(values.get("productName"));
		// The unit's address is taken from the identity through the factory, not from this
		// collector's ipAddress field.
		pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
		pduDescriptor.getUnit().setContact(values.get("sysContact"));
		pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
		pduDescriptor.getUnit().setDescription(values.get("sysDescr"));

		pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));
		
		// An existing phase is kept; it is derived from the inlet info only when none is set yet.
		if(pduDescriptor.getUnit().getPhase()==null) {
			pduDescriptor.getUnit().setPhase(
					AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
		}

		for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
				double current=0;
				if (inlet.getPoles() != null ) {
					for (InletPole inletPole : inlet.getPoles().getPole()) {
						// Reset for each pole so a value from the previous pole cannot carry over
						// when this pole's key is missing.
						current = 0;
						LineIdentifiers lineNumber = inletPole.getLine();
						
						if (lineNumber.equals(LineIdentifiers.L1)) {
							String s1 = values.get(phaseACurrentKey);
							try {
								// A missing value leaves current at 0 and a 0 reading is still
								// recorded, while an unparseable value takes the continue below
								// and adds no reading for this pole.
								if(s1!=null) {
									current = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in L1 current, setting default value=0.0",nfe);
								continue;
							}
						}
						else if (lineNumber.equals(LineIdentifiers.L2)) {
							String s1 = values.get(phaseBCurrentKey);
							try {
								if(s1!=null) {
									current = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in L2 current, setting default value=0.0",nfe);
								continue;
							}
						}
						else if (lineNumber.equals(LineIdentifiers.L3)) {
							String s1 = values.get(phaseCCurrentKey);
							try {
								if(s1!=null) {
									current = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in L3 current, setting default value=0.0",nfe);
								continue;
							}
						}
						else {
							//pole not valid.
							log.info("Invalid LineNumber, skipping...");
							continue;
						}
						
						InletPoleMeters inletPoleMeters = inletPole.getMeters();
	
						// A reading is added only when the pole has both a meters holder and a
						// current meter; otherwise the parsed value is dropped silently.
						if (inletPoleMeters != null) {
							Meter meter = inletPoleMeters.getCurrentMeter();
							if (meter != null) {
								log.info("Found Meter.. Setting Current" + current/10);
								meter.setAvailable(true);
								
								ReadingValue rValue = new ReadingValue();
								//The values are reported in tenths of an Amp
								rValue.setValue(current/10);
								meter.addReadingValues(rValue);
							}
						}
					}
				}
		}
				
				//update circuit breaker values
				for (CircuitBreaker circuitBreaker : pduDescriptor.getCircuitBreakers().getCircuitBreaker()) {
					// Each breaker picks its three outlet keys by ordinal, takes the largest value
					// and stores it as the breaker's current.
					double current = 0;
					
					if(circuitBreaker.getMeters() != null) {
						// Ordinal 1 reads outlets 1 to 3, matching the grouping of the key fields.
						if (circuitBreaker.getOrdinal() == 1) { //CB1
							
							String s1 = values.get(outlet1ACurrentKey);
							String s2 = values.get(outlet2BCurrentKey);
							String s3 = values.get(outlet3CCurrentKey);
							
							double c1 = 0, c2 = 0, c3 = 0;
							// Unlike the pole loop, a parse failure here does not skip the
							// breaker: that outlet simply counts as 0 and the other two still take
							// part.
							try {
								if(s1!=null) {
									c1 = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL1C1 current, setting default value=0.0",nfe);
							}

							try {
								if(s2!=null) {
									c2 = Double.parseDouble(s2);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL2C1 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s3!=null) {
									c3 = Double.parseDouble(s3);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL3C1 current, setting default value=0.0",nfe);
							}
								
							// For example raw values 50, 72 and missing give 72, stored below as
							// 7.2.
							current = Math.max(c1, Math.max(c2, c3));
							
						} else if (circuitBreaker.getOrdinal() == 2) { //CB2
							
							String s1 = values.get(outlet4ACurrentKey);
							String s2 = values.get(outlet5BCurrentKey);
							String s3 = values.get(outlet6CCurrentKey);
	
							double c1 = 0, c2 = 0, c3 = 0;
							try {
								if(s1!=null) {
									c1 = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL1C2 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s2!=null) {
									c2 = Double.parseDouble(s2);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL2C2 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s3!=null) {
									c3 = Double.parseDouble(s3);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL3C2 current, setting default value=0.0",nfe);
							}
							
							current = Math.max(c1, Math.max(c2, c3));
							
						}  else if (circuitBreaker.getOrdinal() == 3) { //CB3
							
							String s1 = values.get(outlet7ACurrentKey);
							String s2 = values.get(outlet8BCurrentKey);
							String s3 = values.get(outlet9CCurrentKey);
	
							double c1 = 0, c2 = 0, c3 = 0;
							try {
								if(s1!=null) {
									c1 = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL1C3 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s2!=null) {
									c2 = Double.parseDouble(s2);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL2C3 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s3!=null) {
									c3 = Double.parseDouble(s3);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL3C3 current, setting default value=0.0",nfe);
							}
							
							current = Math.max(c1, Math.max(c2, c3));
							
						} else if (circuitBreaker.getOrdinal() == 4) { //CB4
							
							String s1 = values.get(outlet10ACurrentKey);
							String s2 = values.get(outlet11BCurrentKey);
							String s3 = values.get(outlet12CCurrentKey);
	
							double c1 = 0, c2 = 0, c3 = 0;
							try {
								if(s1!=null) {
									c1 = Double.parseDouble(s1);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL1C4 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s2!=null) {
									c2 = Double.parseDouble(s2);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL2C4 current, setting default value=0.0",nfe);
							}
							
							try {
								if(s3!=null) {
									c3 = Double.parseDouble(s3);
								}
							}
							catch( NumberFormatException nfe) {
								log.info("Invalid number in OL3C4 current, setting default value=0.0",nfe);
							}
							
							current = Math.max(c1, Math.max(c2, c3));
							
						} else {
							// Breakers with any other ordinal get no reading and no log entry.
							continue; //do nothing if there are more CB	
						}
						
						//update CB current meter
						Meter meter = circuitBreaker.getMeters().getCurrentMeter();
						
						// The same scaling by ten as for the poles applies, so a maximum of 72
						// becomes 7.2.
						if (meter != null) {
							log.info("Found Meter.. Setting Current" + current/10);
							meter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
							// values are reported in tenths of an Amp
							rValue.setValue(current/10);
							
							//TODO: Should we add a reading value for each inlet's LineCurrent to the CB?
							meter.addReadingValues(rValue);
						} else {
							// The breaker has a meters holder but no current meter, so the
							// computed value is logged and dropped.
							log.info("No CurrentMeters found for CircuitBreaker Ordinal ="+circuitBreaker.getOrdinal());
						}
					} else {
						// Without a meters holder no outlet values are parsed at all for this
						// breaker.
						log.info("No meters found for CircuitBreaker Ordinal ="+circuitBreaker.getOrdinal());
					}
				}
	}

	

}
