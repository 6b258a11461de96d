/*
 * Declares what a PDU data collector must provide, along with constants its implementations can
 * share. getDiscoveryInfo returns a key/value map gathered during discovery, and
 * getDiscoveredModelName takes such a map and picks a model name from it.
 * populatePduDescriptorFromPolling fills a PduDescriptor for a polled PDU identity and reports the
 * outcome as a boolean. The String constants are keys for those maps, and the VariableBinding
 * constants hold only an OID with no value set, so they can serve as SNMP request entries.
 */
package com.cydavik.polaris.plugins.pdu.geist.collectors;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Every constant below is an interface field, so it is implicitly public static final and visible
 * unqualified in implementing classes.
 */
public interface IDataCollector {
	/**
	 * Map keys for product details; the stored strings differ from the constant names, so
	 * productVersionKey is stored under "firmwareVersion".
	 */
	public final static String productModelKey = "productModel";
	public final static String productVersionKey = "firmwareVersion";
	public final static String productNameKey = "productName";
	
	/**
	 * Keys for the MIB-II system group values whose OIDs are defined below.
	 */
	public final static String mibIISystemObjectIDKey = "sysobjectID";
	public final static String mibIISystemDescKey = "sysDescr";
	public final static String mibIISystemContactKey = "sysContact";
	public final static String mibIISystemLocationKey = "sysLocation";
	
	/**
	 * These OIDs sit in the standard MIB-II system group 1.3.6.1.2.1.1, where arc 1 is sysDescr,
	 * arc 2 sysObjectID, arc 4 sysContact and arc 6 sysLocation. Each binding is built from an OID
	 * alone, so it carries no value until one is filled in.
	 */
	public final static VariableBinding sysObjectIdVB = new VariableBinding(new OID(new int[]{1,3,6,1,2,1,1,2}));
	public final static VariableBinding sysObjectDescVB = new VariableBinding(new OID(new int[]{1,3,6,1,2,1,1,1}));
	public final static VariableBinding sysObjectContactVB = new VariableBinding(new OID(new int[]{1,3,6,1,2,1,1,4}));
	public final static VariableBinding sysObjectLocationVB = new VariableBinding(new OID(new int[]{1,3,6,1,2,1,1,6}));
	
	/**
	 * Product model OIDs under one enterprise prefix; they differ only in the arc after that
	 * prefix (8, 6, 12, 11, 9, 14, 15), and every one ends in 1.1.
	 */
	public final static VariableBinding cydavikPM6ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,8,1,1}));
	public final static VariableBinding cydavikPM22ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,6,1,1}));
	public final static VariableBinding cydavikPM1ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,12,1,1}));
	public final static VariableBinding cydavikPM2ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,11,1,1}));
	public final static VariableBinding cydavikPM3ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,9,1,1}));
	public final static VariableBinding cydavikPM15_80ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,14,1,1}));
	public final static VariableBinding cydavikPM15_120ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,13742,15,1,1}));
	
	/**
	 * Same layout under a second enterprise prefix, which also has arcs 13 and 27. For example,
	 * geistGM6ProductModelVB and cydavikPM6ProductModelVB both end in 8.1.1 after their prefixes.
	 */
	public final static VariableBinding geistGM6ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,8,1,1}));
	public final static VariableBinding geistGM22ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,6,1,1}));
	public final static VariableBinding geistGM1ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,12,1,1}));
	public final static VariableBinding geistGM2ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,11,1,1}));
	public final static VariableBinding geistGM3ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,9,1,1}));
	public final static VariableBinding geistGM2_14ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,13,1,1}));
	public final static VariableBinding geistGM15_80ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,14,1,1}));
	public final static VariableBinding geistGM15_120ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,15,1,1}));
	public final static VariableBinding geistGM27_60ProductModelVB = new VariableBinding(new OID (new int[] {1,3,6,1,4,1,21239,27,1,1}));

    /**
     * Get information that will be collected while the PDU is being discovered.
     * @return returns Map of Key, Value pairs of discovered information.
     */
	public Map<String, String> getDiscoveryInfo();
	
	/**
	 * Get Model Name of discovered PDU.
	 */
	public String getDiscoveredModelName (Map<String,String> discoveryInfo);
	
	/**
	 * Get information such as firmware, model, serial, etc to be displayed for polling purpose.
	 */
	public boolean populatePduDescriptorFromPolling(PduDescriptor pduDescriptor, Identity pduIdentity);
	
}
