/*
 * Polls a two-circuit PDU over SNMP in two steps and copies the results into a PduDescriptor. A
 * scalar request first fetches product name, system description, contact, location and firmware
 * version. Only if that returns data is the subclass's current table walked into a second map.
 * Both maps must be non-empty; they are merged and used to set the unit fields and to add a
 * current reading to the meters of circuit breakers with ordinals 1 and 2.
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

public abstract class EM8_PM2_GM2DataCollectorImpl extends DataCollectorImpl {

    /**
     * Both keys must match the names the subclass mapping gives the circuit columns.
     */
    final String totalDeciAmpsCircuitOneKey = "totalDeciAmpsCircuitOne";
    final String totalDeciAmpsCircuitTwoKey = "totalDeciAmpsCircuitTwo";

    /**
     * Package-private, so only subclasses in this package can construct it.
     */
    EM8_PM2_GM2DataCollectorImpl(final String ipAddress, final Credentials credentials) {
        super(ipAddress, credentials);
    }

    @Override
    public boolean populatePduDescriptorFromPolling(final PduDescriptor pduDescriptor, final Identity identity) {

        final VariableBinding[] varbinds = { getProductNameVB(), this.sysObjectDescVB, this.sysObjectContactVB,
                this.sysObjectLocationVB, getProductVersionVB() };

        Map<String, String> systemValues = null;
        // The table walk below fills this map in place; it starts empty and is never null.
        Map<String, String> allValues = new HashMap<String, String>();

        // Collect all the required data
        try {
            // A protocol failure leaves systemValues null, which the next check turns into false.
            systemValues = m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, getVarbindToNameMapping(), -95, true);
        } catch (final SnmpProtocolException e) {
        }

        // if not found, then we're likely not connected to a Geist EM8x pdu
        if ((systemValues == null) || (systemValues.size() <= 0)) {
            return false;
        }

        // Walks every row under the subclass's table root, passing the same name mapping used for
        // the scalar request.
        final OID[] columnOids = new OID[] { this.getCurrentTableVB().getOid() };
        m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, this.getVarbindToNameMapping(),
                allValues, true);

        // if any values were found, then we're likely connected to a Geist EM8x pdu
        if ((allValues == null) || (allValues.size() <= 0)) {
            return false;
        }
        // System values are merged last, so on a shared key they replace the table value.
        allValues.putAll(systemValues);
        populatePduDescriptor(allValues, pduDescriptor, identity);
        return true;
    }

    private void populatePduDescriptor(final Map<String, String> values, final PduDescriptor pduDescriptor,
            final Identity identity) {
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        if ((values == null) || (pduDescriptor == null)) {
            log.warn("populatePduDescriptor: nothing to populate.");
            return;
        }

        log.info("Geist polled value map: " + values);

        pduDescriptor.setPollTime(new Date());
        pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
        pduDescriptor.getUnit().setName(values.get("productName"));
        pduDescriptor.getUnit().setIpAddress(AbstractIdentityFactory.getInstance().getIpAddress(identity));
        pduDescriptor.getUnit().setContact(values.get("sysContact"));
        pduDescriptor.getUnit().setLocation(values.get("sysLocation"));
        pduDescriptor.getUnit().setDescription(values.get("sysDescr"));
        pduDescriptor.getUnit().setFirmwareRevision(values.get("firmwareVersion"));
        if(pduDescriptor.getUnit().getPhase() == null){
          // Phase not yet known: determine it from the inlet info.
          pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
        }

        String s;
        double current = 0; 
        // Each breaker is matched by ordinal, so several breakers sharing an ordinal all get the
        // same value.
        for (CircuitBreaker circuitBreaker : pduDescriptor.getCircuitBreakers().getCircuitBreaker()) {
            // Reset for each breaker so one breaker's value does not carry into the next.
            current =0;
            if(circuitBreaker.getMeters() != null){
               if (circuitBreaker.getOrdinal() == 1) {
                   s = values.get(totalDeciAmpsCircuitOneKey);
                   try {
                       // A missing value leaves current at 0, so a 0.0 reading is still added.
                       if (s != null) {
                           current = Double.parseDouble(s);
                       }
                   } catch (NumberFormatException nfe) {
                       log.info("Invalid number in O1 current, setting default value=0.0", nfe);
                       // On a parse failure the breaker is skipped and gets no reading.
                       continue;
                   }
               }
               else if (circuitBreaker.getOrdinal() == 2) {
                   s = values.get(totalDeciAmpsCircuitTwoKey);
                   try {
                       if (s != null) {
                           current = Double.parseDouble(s);
                       }
                   } catch (NumberFormatException nfe) {
                       log.info("Invalid number in O2 current, setting default value=0.0", nfe);
                       continue;
                   }
               }
               else {
                   continue;  // only ordinals 1 and 2 are read
               }

               // getMeters was checked non-null above, but the current meter itself may be absent.
               Meter meter = circuitBreaker.getMeters().getCurrentMeter();
               if (meter!= null) {
                   log.info("Found Meter.. Setting Current" + (current / 10.0));
                   meter.setAvailable(true);
                   ReadingValue rValue = new ReadingValue();
                   // Converts tenths of an amp to amps, so a polled "57" becomes 5.7 A.
                   rValue.setValue(current / 10.0); //Scale to Amps
                   meter.addReadingValues(rValue);
               }
               else {
                   log.info("No CurrentMeters found for CircuitBreaker Ordinal =" + circuitBreaker.getOrdinal());
                   continue;
               }
            } 
            else {
                // Breakers without a meters container are logged and left unchanged.
                log.info("No meters found for CircuitBreaker Ordinal =" + circuitBreaker.getOrdinal());
            }
        }    
    }

    /**
     * Supplied by the concrete subclass; called on every poll to build the scalar request and to
     * pick the table root.
     */
    abstract VariableBinding getProductVersionVB();
    abstract VariableBinding getProductNameVB();
    abstract VariableBinding getCurrentTableVB();
}
