/*
 * Polls a Geist meter with three circuits over SNMP and writes the results into a PduDescriptor.
 * populatePduDescriptorFromPolling reads the scalar system values, then walks the circuit current
 * table, merges both into one name-to-string map and passes it to populatePduDescriptor. That
 * method fills the unit fields and adds one current reading per circuit breaker with ordinal 1 to
 * 3. Subclasses supply the model's OIDs through the three abstract getters and a varbind-to-name
 * mapping whose names must match the keys read here.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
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

public abstract class EM8_PM3_GM3DataCollectorImpl extends DataCollectorImpl {

	// CircuitBreaker values
	final String totalDeciAmpsCircuitOneKey = "totalDeciAmpsCircuitOne";
	/**
	 * These key names are shared with subclasses. A subclass maps its per-circuit OIDs to them,
	 * and populatePduDescriptor reads each breaker's current by them, so a rename must be made on
	 * both sides.
	 */
	final String totalDeciAmpsCircuitTwoKey = "totalDeciAmpsCircuitTwo";
	final String totalDeciAmpsCircuitThreeKey = "totalDeciAmpsCircuitThree";
	
	/**
	 * Package-private, so only collectors in this package can extend it. The ipAddress and
	 * credentials fields used by the polling calls are inherited rather than declared here.
	 */
	EM8_PM3_GM3DataCollectorImpl(String ipAddress, Credentials credentials) {
		super(ipAddress, credentials);
	}

	
	/**
	 * Returns false without touching the descriptor when the scalar poll throws
	 * SnmpProtocolException or yields nothing, or when the table walk yields nothing. Only when
	 * both polls return data is the descriptor filled and true returned.
	 */
	@Override
	public boolean populatePduDescriptorFromPolling(PduDescriptor pduDescriptor, Identity identity) {
		Map<String, String> systemValues = null;
		// The name and firmware OIDs come from the subclass, while the description, contact and
		// location OIDs are inherited; populatePduDescriptor later reads each one by the name the
		// mapping gives it.
		final VariableBinding[] varbinds = new VariableBinding[] {
				getProductNameVB(), sysObjectDescVB, sysObjectContactVB, sysObjectLocationVB, getProductVersionVB() };

		try {
			// A protocol failure is swallowed here and leaves systemValues null, which the check
			// below turns into a false return.
			systemValues = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(),
					-95, true);
		} catch (SnmpProtocolException e) {
		}
		if (systemValues == null || systemValues.size() <= 0)
			return false;

		final Map<String, String> allValues = new HashMap<>();

		// collect the circuit currents, then merge them with the scalar values
		final OID[] columnOids = new OID[] { getCurrentTableVB().getOid() };
		// The walk fills allValues in place, and the names given to the rows come from the
		// subclass mapping, which is what links the table to the circuit keys.
		m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, getVarbindToNameMapping(), allValues,
				true);
		if (allValues == null || allValues.size() <= 0)
			return false;

		// Scalar values are copied over the table values, so on any shared key the scalar result
		// wins.
		allValues.putAll(systemValues);
		populatePduDescriptor(allValues, pduDescriptor, identity);
		return true;
	}


	/**
	 * Copies the polled values into the descriptor's unit and circuit breakers. A key absent from
	 * values passes null to the matching unit setter. A null map or a null descriptor only logs a
	 * warning.
	 */
	private void populatePduDescriptor(Map<String, String> values,
			PduDescriptor pduDescriptor,
			Identity identity) {
		final ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (values != null && pduDescriptor != null) {
			log.info("Geist polled value map: " + values);
			pduDescriptor.setPollTime(new Date());
			pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
			pduDescriptor.getUnit().setName(values.get("productName"));
			pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
			pduDescriptor.getUnit().setContact(
					values.get("sysContact"));
			pduDescriptor.getUnit().setLocation(
					values.get("sysLocation"));
			pduDescriptor.getUnit().setDescription(
					values.get("sysDescr"));
			pduDescriptor.getUnit().setFirmwareRevision(
					values.get("firmwareVersion"));

			// phase info is not polled from the device;
			//   derive it from the inlet info
			if (pduDescriptor.getUnit().getPhase() == null) {
				// A phase already set on the unit is kept; only a missing one is derived from the
				// descriptor's inlet info.
				pduDescriptor.getUnit().setPhase(
						AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
			}

			for (CircuitBreaker circuitBreaker : pduDescriptor.getCircuitBreakers().getCircuitBreaker()) {
				// Stays 0.0 when the breaker's key is absent from values, so that breaker still
				// gets a 0.0 reading.
				double current = 0.0;
				
				if (circuitBreaker.getMeters() == null){
					log.info("No meters found for CircuitBreaker Ordinal =" + circuitBreaker.getOrdinal());
					continue;
				}

				String s1;
				if (circuitBreaker.getOrdinal() == 1) {
					s1 = values.get(this.totalDeciAmpsCircuitOneKey);
					try {
						if (s1 != null)
							current = Double.parseDouble(s1);
					} catch (final NumberFormatException nfe) {
						// An unparsable value skips this breaker entirely, so its meter gets no
						// reading and is not marked available.
						log.info("Invalid number in O1 current, setting default value=0.0",nfe);
						continue;
					}
				} else if (circuitBreaker.getOrdinal() == 2) {
					s1 = values.get(this.totalDeciAmpsCircuitTwoKey);
					try {
						if (s1 != null)
							current = Double.parseDouble(s1);
					} catch (final NumberFormatException nfe) {
						log.info("Invalid number in O2 current, setting default value=0.0",nfe);
						continue;
					}
				} else if (circuitBreaker.getOrdinal() == 3) {
					s1 = values.get(this.totalDeciAmpsCircuitThreeKey);
					try {
						if (s1 != null)
							current = Double.parseDouble(s1);
					} catch (final NumberFormatException nfe) {
						log.info("Invalid number in O3 current, setting default value=0.0",nfe);
						continue;
					}

				} else {
					// Ordinals other than 1 to 3 get no reading.
					continue; // skip other ordinals
				}
				
				Meter meter = circuitBreaker.getMeters().getCurrentMeter();
				if (meter != null) {
					// The polled number is divided by 10 before it is stored, so a polled "57"
					// becomes a reading of 5.7.
					log.info("Found Meter.. Setting Current" + current / 10.0);
					meter.setAvailable(true);
					final ReadingValue rValue = new ReadingValue();
					rValue.setValue(current / 10.0);
					meter.addReadingValues(rValue);
				} else
					log.info("No CurrentMeters found for CircuitBreaker Ordinal =" + circuitBreaker.getOrdinal());
			}
		} else
			log.warn("populatePduDescriptor: nothing to populate.");
	}
	
	/**
	 * Each concrete model returns its own OIDs: the firmware version and product name scalars, and
	 * the current table column whose rows hold the per-circuit values.
	 */
	abstract VariableBinding getProductVersionVB();
	abstract VariableBinding getProductNameVB();
	abstract VariableBinding getCurrentTableVB();

}
