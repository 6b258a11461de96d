/*
 * Converts SNMP traps from power distribution units into Event records. trapToEvent accepts only
 * version 1 trap PDUs and passes them to convertV1Trap; every other PDU type is logged and yields
 * null. convertV1Trap first fills the fields every event shares: creation time, trap OID string,
 * PDU handle and source. It then asks the identity factory for the device's model name and hands
 * the partly built event to that model's decoder class, whose result is returned. The class also
 * publishes trap-code constants, per-model OIDs for current readings, and a static map from each
 * of those OIDs to a parameter key string.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduTrap;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM40GM2760_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM40PM15120_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM40PM1580_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM8PM1_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM8PM2_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM8PM3_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.EM8PM6_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM40PM15120_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM40PM1580_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM8PM1_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM8PM2_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM8PM3_Trap_decoder;
import com.cydavik.polaris.plugins.pdu.geist.trapdecoders.GM8PM6_Trap_decoder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;

/**
 * Holds no instance fields; all of its state is static constants and the static map. Each call to
 * trapToEvent therefore builds its own Event and its own decoder.
 */
public class Trap implements IPduTrap {
	/**
	 * Pushed as the ThreadLogger prefix at the start of trapToEvent and popped at its end.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.Geist.Plugin";

	/**
	 * convertV1Trap compares these values by exact, case-sensitive String.equals against the model
	 * name the identity factory reports. A reported name that differs in any character, case or
	 * separator matches no branch, and the event is returned undecoded. The GM-named constants
	 * hold values that begin with "EM40_" or "EM8_". When a reported model string changes, the
	 * value must change; renaming the constant does nothing.
	 */
	private static final String MODEL_EM40_PM15_120 = "EM40_PM15-120";
	private static final String MODEL_GM40_PM15_120 = "EM40_GM15-120";
	private static final String MODEL_EM40_PM15_80 = "EM40_PM15-80";
	private static final String MODEL_GM40_PM15_80 = "EM40_GM15-80";

    /**
     * The 8-series values put an underscore between the two parts and carry no rating suffix,
     * unlike the 40-series values above.
     */
    private static final String MODEL_EM8_PM6 = "EM8_PM6";
	private static final String MODEL_GM8_PM6 = "EM8_GM6";
	private static final String MODEL_EM8_PM3 = "EM8_PM3";
	private static final String MODEL_GM8_PM3 = "EM8_GM3";
	private static final String MODEL_EM8_PM2 = "EM8_PM2";
	private static final String MODEL_GM8_PM2 = "EM8_GM2";
	private static final String MODEL_EM8_PM1 = "EM8_PM1";
	private static final String MODEL_GM8_PM1 = "EM8_GM1";
	/**
	 * This is the only value containing GM27-60. It routes to EM40GM2760_Trap_decoder, and its
	 * OIDs below sit under the 21239 enterprise arc.
	 */
	private static final String MODEL_EM40_GM27_60 = "EM40_GM27-60";
	
	//EM40 PM15-120 Trap Codes
	public static final int INLET_CURRENT_UPPER_CRITICAL_POLE_L1 = 1;
	/**
	 * Critical codes 1 to 3 and warning codes 41 to 43 cover the three inlet poles. A pole's
	 * warning code is its critical code plus 40; for example, L2 gives 2 + 40 = 42.
	 */
	public static final int INLET_CURRENT_UPPER_CRITICAL_POLE_L2 = 2;
	public static final int INLET_CURRENT_UPPER_CRITICAL_POLE_L3 = 3;
	public static final int INLET_CURRENT_UPPER_WARNING_POLE_L1 = 41;
	public static final int INLET_CURRENT_UPPER_WARNING_POLE_L2 = 42;
	public static final int INLET_CURRENT_UPPER_WARNING_POLE_L3 = 43;
	/**
	 * Outlet critical codes run from 4 for outlet 1 to 27 for outlet 24, so outlet n has code n +
	 * 3. For example, outlet 10 gives 13.
	 */
	public static final int OUTLET_1_CURRENT_UPPER_CRITICAL = 4;
	public static final int OUTLET_2_CURRENT_UPPER_CRITICAL = 5;
	public static final int OUTLET_3_CURRENT_UPPER_CRITICAL = 6;
	public static final int OUTLET_4_CURRENT_UPPER_CRITICAL = 7;
	public static final int OUTLET_5_CURRENT_UPPER_CRITICAL = 8;
	public static final int OUTLET_6_CURRENT_UPPER_CRITICAL = 9;
	public static final int OUTLET_7_CURRENT_UPPER_CRITICAL = 10;
	public static final int OUTLET_8_CURRENT_UPPER_CRITICAL = 11;
	public static final int OUTLET_9_CURRENT_UPPER_CRITICAL = 12;
	public static final int OUTLET_10_CURRENT_UPPER_CRITICAL = 13;
	public static final int OUTLET_11_CURRENT_UPPER_CRITICAL = 14;
	public static final int OUTLET_12_CURRENT_UPPER_CRITICAL = 15;
	public static final int OUTLET_13_CURRENT_UPPER_CRITICAL = 16;
	public static final int OUTLET_14_CURRENT_UPPER_CRITICAL = 17;
	public static final int OUTLET_15_CURRENT_UPPER_CRITICAL = 18;
	public static final int OUTLET_16_CURRENT_UPPER_CRITICAL = 19;
	public static final int OUTLET_17_CURRENT_UPPER_CRITICAL = 20;
	public static final int OUTLET_18_CURRENT_UPPER_CRITICAL = 21;
	public static final int OUTLET_19_CURRENT_UPPER_CRITICAL = 22;
	public static final int OUTLET_20_CURRENT_UPPER_CRITICAL = 23;
	public static final int OUTLET_21_CURRENT_UPPER_CRITICAL = 24;
	public static final int OUTLET_22_CURRENT_UPPER_CRITICAL = 25;
	public static final int OUTLET_23_CURRENT_UPPER_CRITICAL = 26;
	public static final int OUTLET_24_CURRENT_UPPER_CRITICAL = 27;
	/**
	 * Outlet warning codes run from 44 to 67, so outlet n has code n + 43. That is again its
	 * critical code plus 40; for outlet 24, 27 + 40 = 67.
	 */
	public static final int OUTLET_1_CURRENT_UPPER_WARNING = 44;
	public static final int OUTLET_2_CURRENT_UPPER_WARNING = 45;
	public static final int OUTLET_3_CURRENT_UPPER_WARNING = 46;
	public static final int OUTLET_4_CURRENT_UPPER_WARNING = 47;
	public static final int OUTLET_5_CURRENT_UPPER_WARNING = 48;
	public static final int OUTLET_6_CURRENT_UPPER_WARNING = 49;
	public static final int OUTLET_7_CURRENT_UPPER_WARNING = 50;
	public static final int OUTLET_8_CURRENT_UPPER_WARNING = 51;
	public static final int OUTLET_9_CURRENT_UPPER_WARNING = 52;
	public static final int OUTLET_10_CURRENT_UPPER_WARNING = 53;
	public static final int OUTLET_11_CURRENT_UPPER_WARNING = 54;
	public static final int OUTLET_12_CURRENT_UPPER_WARNING = 55;
	public static final int OUTLET_13_CURRENT_UPPER_WARNING = 56;
	public static final int OUTLET_14_CURRENT_UPPER_WARNING = 57;
	public static final int OUTLET_15_CURRENT_UPPER_WARNING = 58;
	public static final int OUTLET_16_CURRENT_UPPER_WARNING = 59;
	public static final int OUTLET_17_CURRENT_UPPER_WARNING = 60;
	public static final int OUTLET_18_CURRENT_UPPER_WARNING = 61;
	public static final int OUTLET_19_CURRENT_UPPER_WARNING = 62;
	public static final int OUTLET_20_CURRENT_UPPER_WARNING = 63;
	public static final int OUTLET_21_CURRENT_UPPER_WARNING = 64;
	public static final int OUTLET_22_CURRENT_UPPER_WARNING = 65;
	public static final int OUTLET_23_CURRENT_UPPER_WARNING = 66;
	public static final int OUTLET_24_CURRENT_UPPER_WARNING = 67;
	
	//EM8 PM6 Trap Codes
	public static final int CKT1_CURRENT_UPPER_CRITICAL = 1;
	/**
	 * Circuit n has critical code n, for values 1 to 6. These overlap the inlet and outlet codes
	 * above, so a code alone does not identify the condition without knowing the model.
	 */
	public static final int CKT2_CURRENT_UPPER_CRITICAL = 2;
	public static final int CKT3_CURRENT_UPPER_CRITICAL = 3;
	public static final int CKT4_CURRENT_UPPER_CRITICAL = 4;
	public static final int CKT5_CURRENT_UPPER_CRITICAL = 5;
	public static final int CKT6_CURRENT_UPPER_CRITICAL = 6;
	
	/**
	 * For these two codes, circuit n maps to code n + 1 (circuit 1 gives 2, circuit 2 gives 3),
	 * one higher than the CKT codes above.
	 */
	public static final int PM2_CKT1_CURRENT_UPPER_CRITICAL = 2;
	public static final int PM2_CKT2_CURRENT_UPPER_CRITICAL = 3;
	
	//SNMP OIDs for retrieving current/amps sensor values
	
	//EM40 PM15-120
	public static final OID EM40PM15120_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 2, 1});
	/**
	 * Every OID starts with the private enterprises arc 1.3.6.1.4.1, then an enterprise number
	 * (13742 here), a model arc (15 here) and two trailing arcs. Inlet lines L1 to L3 share arc 2,
	 * with trailing arcs 1 to 3.
	 */
	public static final OID EM40PM15120_L2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 2, 2});
	public static final OID EM40PM15120_L3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 2, 3});
	/**
	 * Circuits use arcs 3 to 6, one per circuit number, and the leaf 2, 4 or 6 picks branch A, B
	 * or C. For example, CKT3B is 15.5.4 because circuit 3 maps to arc 3 + 3 - 1 = 5 and branch B
	 * maps to 4.
	 */
	public static final OID EM40PM15120_CKT1A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 3, 2});
	public static final OID EM40PM15120_CKT1B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 3, 4});
	public static final OID EM40PM15120_CKT1C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 3, 6});
	public static final OID EM40PM15120_CKT2A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 4, 2});
	public static final OID EM40PM15120_CKT2B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 4, 4});
	public static final OID EM40PM15120_CKT2C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 4, 6});
	public static final OID EM40PM15120_CKT3A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 5, 2});
	public static final OID EM40PM15120_CKT3B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 5, 4});
	public static final OID EM40PM15120_CKT3C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 5, 6});
	public static final OID EM40PM15120_CKT4A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 6, 2});
	public static final OID EM40PM15120_CKT4B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 6, 4});
	public static final OID EM40PM15120_CKT4C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 15, 6, 6});
	
	//GM40 PM15-120
	public static final OID GM40PM15120_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 2, 1});
	/**
	 * Same layout as the EM40 PM15-120 block, but under enterprise arc 21239, so OID equality
	 * keeps the two models apart in the map.
	 */
	public static final OID GM40PM15120_L2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 2, 2});
	public static final OID GM40PM15120_L3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 2, 3});
	public static final OID GM40PM15120_CKT1A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 3, 2});
	public static final OID GM40PM15120_CKT1B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 3, 4});
	public static final OID GM40PM15120_CKT1C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 3, 6});
	public static final OID GM40PM15120_CKT2A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 4, 2});
	public static final OID GM40PM15120_CKT2B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 4, 4});
	public static final OID GM40PM15120_CKT2C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 4, 6});
	public static final OID GM40PM15120_CKT3A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 5, 2});
	public static final OID GM40PM15120_CKT3B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 5, 4});
	public static final OID GM40PM15120_CKT3C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 5, 6});
	public static final OID GM40PM15120_CKT4A_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 6, 2});
	public static final OID GM40PM15120_CKT4B_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 6, 4});
	public static final OID GM40PM15120_CKT4C_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 15, 6, 6});
	
	//EM40 PM15-80
	
	public static final OID EM40PM1580_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 2, 1});
	/**
	 * Model arc 14, with outlets packed three per arc. Outlet n uses arc 3 + (n - 1) / 3 and leaf
	 * 2 * ((n - 1) % 3 + 1), using integer division. For example, outlet 8 gives arc 3 + 7/3 = 5
	 * and leaf 2 * (7 % 3 + 1) = 4, which is 14.5.4.
	 */
	public static final OID EM40PM1580_L2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 2, 2});
	public static final OID EM40PM1580_L3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 2, 3});
	public static final OID EM40PM1580_OUTLET1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 3, 2});
	public static final OID EM40PM1580_OUTLET2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 3, 4});
	public static final OID EM40PM1580_OUTLET3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 3, 6});
	public static final OID EM40PM1580_OUTLET4_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 4, 2});
	public static final OID EM40PM1580_OUTLET5_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 4, 4});
	public static final OID EM40PM1580_OUTLET6_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 4, 6});
	public static final OID EM40PM1580_OUTLET7_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 5, 2});
	public static final OID EM40PM1580_OUTLET8_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 5, 4});
	public static final OID EM40PM1580_OUTLET9_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 5, 6});
	public static final OID EM40PM1580_OUTLET10_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 6, 2});
	public static final OID EM40PM1580_OUTLET11_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 6, 4});
	public static final OID EM40PM1580_OUTLET12_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 14, 6, 6});
	
	//GM40 PM15-80
	
	public static final OID GM40PM1580_L1_Amps_OID = new OID(new int[] { 1,
			3, 6, 1, 4, 1, 21239, 14, 2, 1 });
	/**
	 * Same arcs as the EM40 PM15-80 block, but under enterprise 21239; the line wrapping is only
	 * formatting.
	 */
	public static final OID GM40PM1580_L2_Amps_OID = new OID(new int[] { 1,
			3, 6, 1, 4, 1, 21239, 14, 2, 2 });
	public static final OID GM40PM1580_L3_Amps_OID = new OID(new int[] { 1,
			3, 6, 1, 4, 1, 21239, 14, 2, 3 });
	public static final OID GM40PM1580_OUTLET1_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 3, 2 });
	public static final OID GM40PM1580_OUTLET2_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 3, 4 });
	public static final OID GM40PM1580_OUTLET3_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 3, 6 });
	public static final OID GM40PM1580_OUTLET4_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 4, 2 });
	public static final OID GM40PM1580_OUTLET5_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 4, 4 });
	public static final OID GM40PM1580_OUTLET6_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 4, 6 });
	public static final OID GM40PM1580_OUTLET7_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 5, 2 });
	public static final OID GM40PM1580_OUTLET8_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 5, 4 });
	public static final OID GM40PM1580_OUTLET9_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 5, 6 });
	public static final OID GM40PM1580_OUTLET10_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 6, 2 });
	public static final OID GM40PM1580_OUTLET11_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 6, 4 });
	public static final OID GM40PM1580_OUTLET12_Amps_OID = new OID(new int[] {
			1, 3, 6, 1, 4, 1, 21239, 14, 6, 6 });
	
	//EM8 PM3
	
	public static final OID EM8PM3_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 9, 2, 1});
	/**
	 * 8-series circuits sit directly under arc 2, with the leaf equal to the circuit number; the
	 * model arc here is 9.
	 */
	public static final OID EM8PM3_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 9, 2, 2});
	public static final OID EM8PM3_CKT3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 9, 2, 3});
	
	//GM8 PM3
	
	public static final OID GM8PM3_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 9, 2, 1});
	/**
	 * Same arcs as EM8 PM3, but under enterprise 21239.
	 */
	public static final OID GM8PM3_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 9, 2, 2});
	public static final OID GM8PM3_CKT3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 9, 2, 3});
	
	//EM8 PM6
	
	public static final OID EM8PM6_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 1});
	/**
	 * Model arc 8, with six circuits and the leaf equal to the circuit number.
	 */
	public static final OID EM8PM6_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 2});
	public static final OID EM8PM6_CKT3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 3});
	public static final OID EM8PM6_CKT4_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 4});
	public static final OID EM8PM6_CKT5_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 5});
	public static final OID EM8PM6_CKT6_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 8, 2, 6});
	
	//GM8PM6
	
	public static final OID GM8PM6_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 1});
	/**
	 * Same arcs as EM8 PM6, but under enterprise 21239.
	 */
	public static final OID GM8PM6_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 2});
	public static final OID GM8PM6_CKT3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 3});
	public static final OID GM8PM6_CKT4_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 4});
	public static final OID GM8PM6_CKT5_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 5});
	public static final OID GM8PM6_CKT6_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 8, 2, 6});
	
	//EM8PM2
	
	public static final OID EM8PM2_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 11, 2, 1});
	/**
	 * Model arc 11. Leaf 1 is the L1 line and the two circuits take leaves 2 and 3, so circuit n
	 * has leaf n + 1.
	 */
	public static final OID EM8PM2_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 11, 2, 2});
	public static final OID EM8PM2_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 11, 2, 3});
	
	//GM8PM2
	
	public static final OID GM8PM2_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 11, 2, 1});
	/**
	 * Same arcs as EM8 PM2, but under enterprise 21239.
	 */
	public static final OID GM8PM2_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 11, 2, 2});
	public static final OID GM8PM2_CKT2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 11, 2, 3});
	
	//EM8PM1
	
	public static final OID EM8PM1_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,13742, 12, 2, 1});
	
	//GM8PM1
	
	public static final OID GM8PM1_CKT1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 12, 2, 1});
	
	//EM40GM2760
	
	public static final OID EM40GM2760_L1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 2, 1});
	/**
	 * Model arc 27; L1 to L3 use arc 2, as in the other 40-series blocks.
	 */
	public static final OID EM40GM2760_L2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 2, 2});
	public static final OID EM40GM2760_L3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 2, 3});
	/**
	 * Outlets are packed four per arc with leaves 2, 4, 6 and 8. Outlet n uses arc 3 + (n - 1) / 4
	 * and leaf 2 * ((n - 1) % 4 + 1). For example, outlet 13 gives arc 3 + 12/4 = 6 and leaf 2,
	 * which is 27.6.2, and outlet 24 ends at 27.8.8.
	 */
	public static final OID EM40GM2760_OUTLET1_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 3, 2});
	public static final OID EM40GM2760_OUTLET2_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 3, 4});
	public static final OID EM40GM2760_OUTLET3_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 3, 6});
	public static final OID EM40GM2760_OUTLET4_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 3, 8});
	public static final OID EM40GM2760_OUTLET5_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 4, 2});
	public static final OID EM40GM2760_OUTLET6_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 4, 4});
	public static final OID EM40GM2760_OUTLET7_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 4, 6});
	public static final OID EM40GM2760_OUTLET8_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 4, 8});
	public static final OID EM40GM2760_OUTLET9_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 5, 2});
	public static final OID EM40GM2760_OUTLET10_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 5, 4});
	public static final OID EM40GM2760_OUTLET11_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 5, 6});
	public static final OID EM40GM2760_OUTLET12_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 5, 8});
	public static final OID EM40GM2760_OUTLET13_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 6, 2});
	public static final OID EM40GM2760_OUTLET14_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 6, 4});
	public static final OID EM40GM2760_OUTLET15_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 6, 6});
	public static final OID EM40GM2760_OUTLET16_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 6, 8});
	public static final OID EM40GM2760_OUTLET17_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 7, 2});
	public static final OID EM40GM2760_OUTLET18_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 7, 4});
	public static final OID EM40GM2760_OUTLET19_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 7, 6});
	public static final OID EM40GM2760_OUTLET20_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 7, 8});
	public static final OID EM40GM2760_OUTLET21_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 8, 2});
	public static final OID EM40GM2760_OUTLET22_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 8, 4});
	public static final OID EM40GM2760_OUTLET23_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 8, 6});
	public static final OID EM40GM2760_OUTLET24_Amps_OID = new OID( new int[] {1,3,6,1,4,1,21239, 27, 8, 8});
	
	//Parameter keys for use in the ParamMap
	//EM40 PM15-120
	
	public static final String EM40PM15120_L1_Amps_KEY = "EM40PM15120_L1AmpsKey";
	/**
	 * These strings are the values stored in s_oidToParamMap. Line keys have no underscore before
	 * "Amps" while circuit keys do, so take keys from these constants rather than rebuilding them
	 * by text.
	 */
	public static final String EM40PM15120_L2_Amps_KEY = "EM40PM15120_L2AmpsKey";
	public static final String EM40PM15120_L3_Amps_KEY = "EM40PM15120_L3AmpsKey";
	public static final String EM40PM15120_CKT1A_Amps_KEY = "EM40PM15120_CKT1A_AmpsKey";
	public static final String EM40PM15120_CKT1B_Amps_KEY = "EM40PM15120_CKT1B_AmpsKey";
	public static final String EM40PM15120_CKT1C_Amps_KEY = "EM40PM15120_CKT1C_AmpsKey";
	public static final String EM40PM15120_CKT2A_Amps_KEY = "EM40PM15120_CKT2A_AmpsKey";
	public static final String EM40PM15120_CKT2B_Amps_KEY = "EM40PM15120_CKT2B_AmpsKey";
	public static final String EM40PM15120_CKT2C_Amps_KEY = "EM40PM15120_CKT2C_AmpsKey";
	public static final String EM40PM15120_CKT3A_Amps_KEY = "EM40PM15120_CKT3A_AmpsKey";
	public static final String EM40PM15120_CKT3B_Amps_KEY = "EM40PM15120_CKT3B_AmpsKey";
	public static final String EM40PM15120_CKT3C_Amps_KEY = "EM40PM15120_CKT3C_AmpsKey";
	public static final String EM40PM15120_CKT4A_Amps_KEY = "EM40PM15120_CKT4A_AmpsKey";
	public static final String EM40PM15120_CKT4B_Amps_KEY = "EM40PM15120_CKT4B_AmpsKey";
	public static final String EM40PM15120_CKT4C_Amps_KEY = "EM40PM15120_CKT4C_AmpsKey";
	
	//GM40 PM15-120
	
	public static final String GM40PM15120_L1_Amps_KEY = "GM40PM15120_L1AmpsKey";
	/**
	 * Same key pattern as the EM40 PM15-120 keys with a GM40 prefix; the map pairs these keys with
	 * the 21239 OIDs.
	 */
	public static final String GM40PM15120_L2_Amps_KEY = "GM40PM15120_L2AmpsKey";
	public static final String GM40PM15120_L3_Amps_KEY = "GM40PM15120_L3AmpsKey";
	public static final String GM40PM15120_CKT1A_Amps_KEY = "GM40PM15120_CKT1A_AmpsKey";
	public static final String GM40PM15120_CKT1B_Amps_KEY = "GM40PM15120_CKT1B_AmpsKey";
	public static final String GM40PM15120_CKT1C_Amps_KEY = "GM40PM15120_CKT1C_AmpsKey";
	public static final String GM40PM15120_CKT2A_Amps_KEY = "GM40PM15120_CKT2A_AmpsKey";
	public static final String GM40PM15120_CKT2B_Amps_KEY = "GM40PM15120_CKT2B_AmpsKey";
	public static final String GM40PM15120_CKT2C_Amps_KEY = "GM40PM15120_CKT2C_AmpsKey";
	public static final String GM40PM15120_CKT3A_Amps_KEY = "GM40PM15120_CKT3A_AmpsKey";
	public static final String GM40PM15120_CKT3B_Amps_KEY = "GM40PM15120_CKT3B_AmpsKey";
	public static final String GM40PM15120_CKT3C_Amps_KEY = "GM40PM15120_CKT3C_AmpsKey";
	public static final String GM40PM15120_CKT4A_Amps_KEY = "GM40PM15120_CKT4A_AmpsKey";
	public static final String GM40PM15120_CKT4B_Amps_KEY = "GM40PM15120_CKT4B_AmpsKey";
	public static final String GM40PM15120_CKT4C_Amps_KEY = "GM40PM15120_CKT4C_AmpsKey";
	
	//EM40 PM15-80
	
	public static final String EM40PM1580_L1_Amps_KEY = "EM40PM1580_L1AmpsKey";
	/**
	 * Each value begins with its model text, so keys of different models never coincide in the
	 * map.
	 */
	public static final String EM40PM1580_L2_Amps_KEY = "EM40PM1580_L2AmpsKey";
	public static final String EM40PM1580_L3_Amps_KEY = "EM40PM1580_L3AmpsKey";
	public static final String EM40PM1580_OUTLET1_Amps_KEY = "EM40PM1580_OUTLET1_AmpsKey";
	public static final String EM40PM1580_OUTLET2_Amps_KEY = "EM40PM1580_OUTLET2_AmpsKey";
	public static final String EM40PM1580_OUTLET3_Amps_KEY = "EM40PM1580_OUTLET3_AmpsKey";
	public static final String EM40PM1580_OUTLET4_Amps_KEY = "EM40PM1580_OUTLET4_AmpsKey";
	public static final String EM40PM1580_OUTLET5_Amps_KEY = "EM40PM1580_OUTLET5_AmpsKey";
	public static final String EM40PM1580_OUTLET6_Amps_KEY = "EM40PM1580_OUTLET6_AmpsKey";
	public static final String EM40PM1580_OUTLET7_Amps_KEY = "EM40PM1580_OUTLET7_AmpsKey";
	public static final String EM40PM1580_OUTLET8_Amps_KEY = "EM40PM1580_OUTLET8_AmpsKey";
	public static final String EM40PM1580_OUTLET9_Amps_KEY = "EM40PM1580_OUTLET9_AmpsKey";
	public static final String EM40PM1580_OUTLET10_Amps_KEY = "EM40PM1580_OUTLET10_AmpsKey";
	public static final String EM40PM1580_OUTLET11_Amps_KEY = "EM40PM1580_OUTLET11_AmpsKey";
	public static final String EM40PM1580_OUTLET12_Amps_KEY = "EM40PM1580_OUTLET12_AmpsKey";

	// GM40 PM15-80

	public static final String GM40PM1580_L1_Amps_KEY = "GM40PM1580_L1AmpsKey";
	/**
	 * Mirrors the EM40 PM15-80 keys with a GM40 prefix.
	 */
	public static final String GM40PM1580_L2_Amps_KEY = "GM40PM1580_L2AmpsKey";
	public static final String GM40PM1580_L3_Amps_KEY = "GM40PM1580_L3AmpsKey";
	public static final String GM40PM1580_OUTLET1_Amps_KEY = "GM40PM1580_OUTLET1_AmpsKey";
	public static final String GM40PM1580_OUTLET2_Amps_KEY = "GM40PM1580_OUTLET2_AmpsKey";
	public static final String GM40PM1580_OUTLET3_Amps_KEY = "GM40PM1580_OUTLET3_AmpsKey";
	public static final String GM40PM1580_OUTLET4_Amps_KEY = "GM40PM1580_OUTLET4_AmpsKey";
	public static final String GM40PM1580_OUTLET5_Amps_KEY = "GM40PM1580_OUTLET5_AmpsKey";
	public static final String GM40PM1580_OUTLET6_Amps_KEY = "GM40PM1580_OUTLET6_AmpsKey";
	public static final String GM40PM1580_OUTLET7_Amps_KEY = "GM40PM1580_OUTLET7_AmpsKey";
	public static final String GM40PM1580_OUTLET8_Amps_KEY = "GM40PM1580_OUTLET8_AmpsKey";
	public static final String GM40PM1580_OUTLET9_Amps_KEY = "GM40PM1580_OUTLET9_AmpsKey";
	public static final String GM40PM1580_OUTLET10_Amps_KEY = "GM40PM1580_OUTLET10_AmpsKey";
	public static final String GM40PM1580_OUTLET11_Amps_KEY = "GM40PM1580_OUTLET11_AmpsKey";
	public static final String GM40PM1580_OUTLET12_Amps_KEY = "GM40PM1580_OUTLET12_AmpsKey";

	//EM8 PM3
	
	public static final String EM8PM3_CKT1_Amps_KEY = "EM8PM3_CKT1AmpsKey";
	/**
	 * In the 8-series keys, "Amps" follows the circuit or line label directly, with no underscore.
	 */
	public static final String EM8PM3_CKT2_Amps_KEY = "EM8PM3_CKT2AmpsKey";
	public static final String EM8PM3_CKT3_Amps_KEY = "EM8PM3_CKT3AmpsKey";
	
	//GM8 PM3
	
	public static final String GM8PM3_CKT1_Amps_KEY = "GM8PM3_CKT1AmpsKey";
	/**
	 * Mirrors the EM8 PM3 keys with a GM8 prefix.
	 */
	public static final String GM8PM3_CKT2_Amps_KEY = "GM8PM3_CKT2AmpsKey";
	public static final String GM8PM3_CKT3_Amps_KEY = "GM8PM3_CKT3AmpsKey";
	
	//EM8 PM6
	
	public static final String EM8PM6_CKT1_Amps_KEY = "EM8PM6_CKT1AmpsKey";
	/**
	 * Six keys, one for each EM8 PM6 circuit OID.
	 */
	public static final String EM8PM6_CKT2_Amps_KEY = "EM8PM6_CKT2AmpsKey";
	public static final String EM8PM6_CKT3_Amps_KEY = "EM8PM6_CKT3AmpsKey";
	public static final String EM8PM6_CKT4_Amps_KEY = "EM8PM6_CKT4AmpsKey";
	public static final String EM8PM6_CKT5_Amps_KEY = "EM8PM6_CKT5AmpsKey";
	public static final String EM8PM6_CKT6_Amps_KEY = "EM8PM6_CKT6AmpsKey";
	
	//GM8 PM6
	
	public static final String GM8PM6_CKT1_Amps_KEY = "GM8PM6_CKT1AmpsKey";
	/**
	 * Mirrors the EM8 PM6 keys with a GM8 prefix.
	 */
	public static final String GM8PM6_CKT2_Amps_KEY = "GM8PM6_CKT2AmpsKey";
	public static final String GM8PM6_CKT3_Amps_KEY = "GM8PM6_CKT3AmpsKey";
	public static final String GM8PM6_CKT4_Amps_KEY = "GM8PM6_CKT4AmpsKey";
	public static final String GM8PM6_CKT5_Amps_KEY = "GM8PM6_CKT5AmpsKey";
	public static final String GM8PM6_CKT6_Amps_KEY = "GM8PM6_CKT6AmpsKey";
	
	//EM8PM2
	
	public static final String EM8PM2_L1_Amps_KEY = "EM8PM2_L1AmpsKey";
	/**
	 * One line key and two circuit keys, in the same order as the leaves 1 to 3 of the EM8 PM2
	 * OIDs.
	 */
	public static final String EM8PM2_CKT1_Amps_KEY = "EM8PM2_CKT1AmpsKey";
	public static final String EM8PM2_CKT2_Amps_KEY = "EM8PM2_CKT2AmpsKey";
	
	//GM8PM2
	
	public static final String GM8PM2_L1_Amps_KEY = "GM8PM2_L1AmpsKey";
	/**
	 * Mirrors the EM8 PM2 keys with a GM8 prefix.
	 */
	public static final String GM8PM2_CKT1_Amps_KEY = "GM8PM2_CKT1AmpsKey";
	public static final String GM8PM2_CKT2_Amps_KEY = "GM8PM2_CKT2AmpsKey";
	
	//EM8PM1
	
	public static final String EM8PM1_CKT1_Amps_KEY = "EM8PM1_CKT1AmpsKey";
	
	//GM8PM1
	
	public static final String GM8PM1_CKT1_Amps_KEY = "GM8PM1_CKT1AmpsKey";
	
	//EM40GM2760
	
	public static final String EM40GM2760_L1_Amps_KEY = "EM40PM2760_L1AmpsKey";
	/**
	 * The values start with "EM40PM2760_" while the constant names start with "EM40GM2760_".
	 * Anything matching on key text must use the values shown here.
	 */
	public static final String EM40GM2760_L2_Amps_KEY = "EM40PM2760_L2AmpsKey";
	public static final String EM40GM2760_L3_Amps_KEY = "EM40PM2760_L3AmpsKey";
	public static final String EM40GM2760_OUTLET1_Amps_KEY = "EM40PM2760_OUTLET1_AmpsKey";
	public static final String EM40GM2760_OUTLET2_Amps_KEY = "EM40PM2760_OUTLET2_AmpsKey";
	public static final String EM40GM2760_OUTLET3_Amps_KEY = "EM40PM2760_OUTLET3_AmpsKey";
	public static final String EM40GM2760_OUTLET4_Amps_KEY = "EM40PM2760_OUTLET4_AmpsKey";
	public static final String EM40GM2760_OUTLET5_Amps_KEY = "EM40PM2760_OUTLET5_AmpsKey";
	public static final String EM40GM2760_OUTLET6_Amps_KEY = "EM40PM2760_OUTLET6_AmpsKey";
	public static final String EM40GM2760_OUTLET7_Amps_KEY = "EM40PM2760_OUTLET7_AmpsKey";
	public static final String EM40GM2760_OUTLET8_Amps_KEY = "EM40PM2760_OUTLET8_AmpsKey";
	public static final String EM40GM2760_OUTLET9_Amps_KEY = "EM40PM2760_OUTLET9_AmpsKey";
	public static final String EM40GM2760_OUTLET10_Amps_KEY = "EM40PM2760_OUTLET10_AmpsKey";
	public static final String EM40GM2760_OUTLET11_Amps_KEY = "EM40PM2760_OUTLET11_AmpsKey";
	public static final String EM40GM2760_OUTLET12_Amps_KEY = "EM40PM2760_OUTLET12_AmpsKey";
	public static final String EM40GM2760_OUTLET13_Amps_KEY = "EM40PM2760_OUTLET13_AmpsKey";
	public static final String EM40GM2760_OUTLET14_Amps_KEY = "EM40PM2760_OUTLET14_AmpsKey";
	public static final String EM40GM2760_OUTLET15_Amps_KEY = "EM40PM2760_OUTLET15_AmpsKey";
	public static final String EM40GM2760_OUTLET16_Amps_KEY = "EM40PM2760_OUTLET16_AmpsKey";
	public static final String EM40GM2760_OUTLET17_Amps_KEY = "EM40PM2760_OUTLET17_AmpsKey";
	public static final String EM40GM2760_OUTLET18_Amps_KEY = "EM40PM2760_OUTLET18_AmpsKey";
	public static final String EM40GM2760_OUTLET19_Amps_KEY = "EM40PM2760_OUTLET19_AmpsKey";
	public static final String EM40GM2760_OUTLET20_Amps_KEY = "EM40PM2760_OUTLET20_AmpsKey";
	public static final String EM40GM2760_OUTLET21_Amps_KEY = "EM40PM2760_OUTLET21_AmpsKey";
	public static final String EM40GM2760_OUTLET22_Amps_KEY = "EM40PM2760_OUTLET22_AmpsKey";
	public static final String EM40GM2760_OUTLET23_Amps_KEY = "EM40PM2760_OUTLET23_AmpsKey";
	public static final String EM40GM2760_OUTLET24_Amps_KEY = "EM40PM2760_OUTLET24_AmpsKey";
		
	
	
	/**
	 * Maps each current-reading OID above to its parameter key, and is filled once by the static
	 * block below. Lookups use OID equality, so a query must match all ten arcs. A longer OID,
	 * such as one with an instance suffix, finds no entry, and get returns null.
	 */
	public static final Map<OID, String> s_oidToParamMap = new HashMap<OID, String>();
	/**
	 * Runs once at class initialisation and adds 113 entries. The four 40-series PM15 blocks add
	 * 15 each, the 8-series blocks add 3, 3, 6, 6, 3, 3, 1 and 1, and EM40GM2760 adds 27. Every
	 * OID differs in its enterprise arc, model arc or trailing arcs, so no put overwrites an
	 * earlier one. A new entry reusing an existing OID would silently replace that OID's key.
	 */
	static
	{
	    //EM40 PM15-120
		s_oidToParamMap.put(EM40PM15120_L1_Amps_OID, EM40PM15120_L1_Amps_KEY);
		// Static initialisers run in text order, so the OID fields must stay declared above this
		// block. Reading, by simple name, a field declared below it is a compile error.
		s_oidToParamMap.put(EM40PM15120_L2_Amps_OID, EM40PM15120_L2_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_L3_Amps_OID, EM40PM15120_L3_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT1A_Amps_OID, EM40PM15120_CKT1A_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT1B_Amps_OID, EM40PM15120_CKT1B_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT1C_Amps_OID, EM40PM15120_CKT1C_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT2A_Amps_OID, EM40PM15120_CKT2A_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT2B_Amps_OID, EM40PM15120_CKT2B_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT2C_Amps_OID, EM40PM15120_CKT2C_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT3A_Amps_OID, EM40PM15120_CKT3A_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT3B_Amps_OID, EM40PM15120_CKT3B_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT3C_Amps_OID, EM40PM15120_CKT3C_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT4A_Amps_OID, EM40PM15120_CKT4A_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT4B_Amps_OID, EM40PM15120_CKT4B_Amps_KEY);
		s_oidToParamMap.put(EM40PM15120_CKT4C_Amps_OID, EM40PM15120_CKT4C_Amps_KEY);
		//GM40 PM15-120
		s_oidToParamMap.put(GM40PM15120_L1_Amps_OID, GM40PM15120_L1_Amps_KEY);
		// These OIDs differ from the EM40 block above only in the enterprise arc, so both sets
		// coexist as separate keys.
		s_oidToParamMap.put(GM40PM15120_L2_Amps_OID, GM40PM15120_L2_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_L3_Amps_OID, GM40PM15120_L3_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT1A_Amps_OID, GM40PM15120_CKT1A_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT1B_Amps_OID, GM40PM15120_CKT1B_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT1C_Amps_OID, GM40PM15120_CKT1C_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT2A_Amps_OID, GM40PM15120_CKT2A_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT2B_Amps_OID, GM40PM15120_CKT2B_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT2C_Amps_OID, GM40PM15120_CKT2C_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT3A_Amps_OID, GM40PM15120_CKT3A_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT3B_Amps_OID, GM40PM15120_CKT3B_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT3C_Amps_OID, GM40PM15120_CKT3C_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT4A_Amps_OID, GM40PM15120_CKT4A_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT4B_Amps_OID, GM40PM15120_CKT4B_Amps_KEY);
		s_oidToParamMap.put(GM40PM15120_CKT4C_Amps_OID, GM40PM15120_CKT4C_Amps_KEY);
		
		//EM40 PM15-80
		
		s_oidToParamMap.put(EM40PM1580_L1_Amps_OID, EM40PM1580_L1_Amps_KEY);
		// Each block pairs a model's OIDs with that same model's keys; a key from another block
		// would make the lookup report the wrong model's parameter.
		s_oidToParamMap.put(EM40PM1580_L2_Amps_OID, EM40PM1580_L2_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_L3_Amps_OID, EM40PM1580_L3_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET1_Amps_OID, EM40PM1580_OUTLET1_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET2_Amps_OID, EM40PM1580_OUTLET2_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET3_Amps_OID, EM40PM1580_OUTLET3_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET4_Amps_OID, EM40PM1580_OUTLET4_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET5_Amps_OID, EM40PM1580_OUTLET5_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET6_Amps_OID, EM40PM1580_OUTLET6_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET7_Amps_OID, EM40PM1580_OUTLET7_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET8_Amps_OID, EM40PM1580_OUTLET8_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET9_Amps_OID, EM40PM1580_OUTLET9_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET10_Amps_OID, EM40PM1580_OUTLET10_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET11_Amps_OID, EM40PM1580_OUTLET11_Amps_KEY);
		s_oidToParamMap.put(EM40PM1580_OUTLET12_Amps_OID, EM40PM1580_OUTLET12_Amps_KEY);
		
		// GM40 PM15-80

		s_oidToParamMap
				.put(GM40PM1580_L1_Amps_OID, GM40PM1580_L1_Amps_KEY);
		// Same pairing as the EM40 PM15-80 block; the wrapped lines are only formatting.
		s_oidToParamMap
				.put(GM40PM1580_L2_Amps_OID, GM40PM1580_L2_Amps_KEY);
		s_oidToParamMap
				.put(GM40PM1580_L3_Amps_OID, GM40PM1580_L3_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET1_Amps_OID,
				GM40PM1580_OUTLET1_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET2_Amps_OID,
				GM40PM1580_OUTLET2_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET3_Amps_OID,
				GM40PM1580_OUTLET3_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET4_Amps_OID,
				GM40PM1580_OUTLET4_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET5_Amps_OID,
				GM40PM1580_OUTLET5_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET6_Amps_OID,
				GM40PM1580_OUTLET6_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET7_Amps_OID,
				GM40PM1580_OUTLET7_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET8_Amps_OID,
				GM40PM1580_OUTLET8_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET9_Amps_OID,
				GM40PM1580_OUTLET9_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET10_Amps_OID,
				GM40PM1580_OUTLET10_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET11_Amps_OID,
				GM40PM1580_OUTLET11_Amps_KEY);
		s_oidToParamMap.put(GM40PM1580_OUTLET12_Amps_OID,
				GM40PM1580_OUTLET12_Amps_KEY);
		
		//EM8PM3
		
		s_oidToParamMap.put(EM8PM3_CKT1_Amps_OID, EM8PM3_CKT1_Amps_KEY);
		// Three circuit entries whose OID leaf equals the circuit number.
		s_oidToParamMap.put(EM8PM3_CKT2_Amps_OID, EM8PM3_CKT2_Amps_KEY);
		s_oidToParamMap.put(EM8PM3_CKT3_Amps_OID, EM8PM3_CKT3_Amps_KEY);
		
		//GM8PM3
		s_oidToParamMap.put(GM8PM3_CKT1_Amps_OID, GM8PM3_CKT1_Amps_KEY);
		// Same three circuits as EM8PM3, under enterprise 21239.
		s_oidToParamMap.put(GM8PM3_CKT2_Amps_OID, GM8PM3_CKT2_Amps_KEY);
		s_oidToParamMap.put(GM8PM3_CKT3_Amps_OID, GM8PM3_CKT3_Amps_KEY);
		
		//EM8PM6
		s_oidToParamMap.put(EM8PM6_CKT1_Amps_OID, EM8PM6_CKT1_Amps_KEY);
		// Six circuit entries, leaves 1 to 6 under model arc 8.
		s_oidToParamMap.put(EM8PM6_CKT2_Amps_OID, EM8PM6_CKT2_Amps_KEY);
		s_oidToParamMap.put(EM8PM6_CKT3_Amps_OID, EM8PM6_CKT3_Amps_KEY);
		s_oidToParamMap.put(EM8PM6_CKT4_Amps_OID, EM8PM6_CKT4_Amps_KEY);
		s_oidToParamMap.put(EM8PM6_CKT5_Amps_OID, EM8PM6_CKT5_Amps_KEY);
		s_oidToParamMap.put(EM8PM6_CKT6_Amps_OID, EM8PM6_CKT6_Amps_KEY);
		
		//GM8PM6
		s_oidToParamMap.put(GM8PM6_CKT1_Amps_OID, GM8PM6_CKT1_Amps_KEY);
		// Mirror of the EM8PM6 entries under enterprise 21239.
		s_oidToParamMap.put(GM8PM6_CKT2_Amps_OID, GM8PM6_CKT2_Amps_KEY);
		s_oidToParamMap.put(GM8PM6_CKT3_Amps_OID, GM8PM6_CKT3_Amps_KEY);
		s_oidToParamMap.put(GM8PM6_CKT4_Amps_OID, GM8PM6_CKT4_Amps_KEY);
		s_oidToParamMap.put(GM8PM6_CKT5_Amps_OID, GM8PM6_CKT5_Amps_KEY);
		s_oidToParamMap.put(GM8PM6_CKT6_Amps_OID, GM8PM6_CKT6_Amps_KEY);
		
		//EM8PM2
		s_oidToParamMap.put(EM8PM2_L1_Amps_OID, EM8PM2_L1_Amps_KEY);
		// The line entry comes first at leaf 1, followed by circuits at leaves 2 and 3.
		s_oidToParamMap.put(EM8PM2_CKT1_Amps_OID, EM8PM2_CKT1_Amps_KEY);
		s_oidToParamMap.put(EM8PM2_CKT2_Amps_OID, EM8PM2_CKT2_Amps_KEY);
		
		//GM8PM2
		s_oidToParamMap.put(GM8PM2_L1_Amps_OID, GM8PM2_L1_Amps_KEY);
		// Mirror of the EM8PM2 entries under enterprise 21239.
		s_oidToParamMap.put(GM8PM2_CKT1_Amps_OID, GM8PM2_CKT1_Amps_KEY);
		s_oidToParamMap.put(GM8PM2_CKT2_Amps_OID, GM8PM2_CKT2_Amps_KEY);
		
		//EM8PM1
		s_oidToParamMap.put(EM8PM1_CKT1_Amps_OID, EM8PM1_CKT1_Amps_KEY);
		
		//GM8PM1
		s_oidToParamMap.put(GM8PM1_CKT1_Amps_OID, GM8PM1_CKT1_Amps_KEY);
		
		//EM40GM2760
		s_oidToParamMap.put(EM40GM2760_L1_Amps_OID, EM40GM2760_L1_Amps_KEY);
		// The last block; its 24 outlet entries follow the four-per-arc packing described at the
		// EM40GM2760 OID declarations.
		s_oidToParamMap.put(EM40GM2760_L2_Amps_OID, EM40GM2760_L2_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_L3_Amps_OID, EM40GM2760_L3_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET1_Amps_OID, EM40GM2760_OUTLET1_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET2_Amps_OID, EM40GM2760_OUTLET2_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET3_Amps_OID, EM40GM2760_OUTLET3_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET4_Amps_OID, EM40GM2760_OUTLET4_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET5_Amps_OID, EM40GM2760_OUTLET5_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET6_Amps_OID, EM40GM2760_OUTLET6_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET7_Amps_OID, EM40GM2760_OUTLET7_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET8_Amps_OID, EM40GM2760_OUTLET8_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET9_Amps_OID, EM40GM2760_OUTLET9_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET10_Amps_OID, EM40GM2760_OUTLET10_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET11_Amps_OID, EM40GM2760_OUTLET11_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET12_Amps_OID, EM40GM2760_OUTLET12_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET13_Amps_OID, EM40GM2760_OUTLET13_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET14_Amps_OID, EM40GM2760_OUTLET14_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET15_Amps_OID, EM40GM2760_OUTLET15_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET16_Amps_OID, EM40GM2760_OUTLET16_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET17_Amps_OID, EM40GM2760_OUTLET17_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET18_Amps_OID, EM40GM2760_OUTLET18_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET19_Amps_OID, EM40GM2760_OUTLET19_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET20_Amps_OID, EM40GM2760_OUTLET20_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET21_Amps_OID, EM40GM2760_OUTLET21_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET22_Amps_OID, EM40GM2760_OUTLET22_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET23_Amps_OID, EM40GM2760_OUTLET23_Amps_KEY);
		s_oidToParamMap.put(EM40GM2760_OUTLET24_Amps_OID, EM40GM2760_OUTLET24_Amps_KEY);
	}
	
	/**
	 * Entry point for one received trap. It returns the decoded Event for a version 1 trap and
	 * null for every other PDU type. An IllegalArgumentException from convertV1Trap passes through
	 * to the caller.
	 */
	public Event trapToEvent(Identity identity, PDU snmpPdu)
			throws PluginApiPersistenceException, PluginApiActionException {
		// The prefix is pushed before the try and popped in its finally block, so each push is
		// matched by exactly one pop even when convertV1Trap throws.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		// Stays null unless the V1TRAP branch assigns it; that null is what the caller receives
		// for discarded PDUs.
		Event event = null;

		try {
			if (log.isDebugEnabled()) {
				log.debug("trapToEvent: converting trap from  pdu id " + identity.getPduHandle());
			}
			
			// Only V1TRAP is converted. INFORM, TRAP (the snmp4j types for SNMPv2c and v3
			// notifications) and any other type are logged at info level and leave event null.
			int type = snmpPdu.getType();
				switch(type) {
				case PDU.V1TRAP:
					log.info ("Received V1 Trap and invoking convertV1Trap");
					event = convertV1Trap(identity, snmpPdu);
					break;
				case PDU.INFORM:
					log.info ("trapToEvent: SNMPv2c/v3 informs not currently supported, discarding...");
					break;
				// This case behaves exactly like default; it names the SNMPv2 trap type
				// explicitly.
				case PDU.TRAP:
					log.info ("trapToEvent: Invalid PDU type received (type=" + snmpPdu.getType() + "), discarding.");
					break;
				default:
					log.info ("trapToEvent: Invalid PDU type received (type=" + snmpPdu.getType() + "), discarding.");
					break;
				}
		} finally {
			ThreadLogger.popPrefix();
		}
		
		// A null here means either the PDU type was not V1TRAP or the matched decoder returned
		// null.
		if (log.isDebugEnabled()) {
			log.debug("trapToEvent: Returned Event =  " + event);
		}
		
		return event;
		
	}
	/**
	 * Returns true only when the config's name equals the name() of
	 * EventConstants.Name.inletOverCurrentCriticalClear; every other name gives false. A null
	 * eventConfig or a null name throws NullPointerException.
	 */
	@Override
	public boolean clearActiveEventsRegardlessOfThresholdTypeAndSeverity(EventConfig eventConfig)
	{
		if (eventConfig.getName().equals(EventConstants.Name.inletOverCurrentCriticalClear.name()))
			return true;
		
		return false;
	}
	/**
	 * Builds the fields every event shares, then selects a decoder by model. The PDU must be a
	 * PDUv1, and the identity factory must return a non-null model name, because the first branch
	 * calls model.equals on it.
	 */
	private Event convertV1Trap(Identity identity, PDU snmpPdu) {
		// Called only from trapToEvent, which has already pushed the log prefix, so no prefix is
		// pushed here.
		ThreadLogger log = ThreadLogger.getLogger(getClass());

		if (log.isDebugEnabled()) {
			log.debug("convertV1Trap: entering...");
		}

		// Guards the cast below. The caller checks only the PDU type, so an object of another
		// class carrying type V1TRAP ends here. The resulting exception leaves trapToEvent after
		// its finally block has run.
		if (!(snmpPdu instanceof PDUv1)) {
			throw new IllegalArgumentException(
					"Only PDUv1 SNMP PDU's supported.");
		}

		PDUv1 snmpV1Pdu = (PDUv1) snmpPdu;

		// The model name reported for this identity, not the enterprise OID in the trap, decides
		// which decoder runs.
		IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
		String model =  identityFactory.getModelName(identity);
		
		OID enterpriseOID = snmpV1Pdu.getEnterprise();
		// genericTrap is used only in the debug log, while specificTrap also goes into the trap
		// OID string.
		int genericTrap = snmpV1Pdu.getGenericTrap();
		int specificTrap = snmpV1Pdu.getSpecificTrap();
		
		if (log.isDebugEnabled()) {
			log.debug("convertV1Trap: enterprise="
					+ enterpriseOID + ", generic=" + genericTrap
					+ ", specifc=" + specificTrap);
		}
		
		// Appends the specific trap number to the dotted enterprise OID. For example, enterprise
		// 1.3.6.1.4.1.13742.15 with specific trap 4 gives "1.3.6.1.4.1.13742.15.4".
		String trapOidString =  enterpriseOID.toString() + "." + specificTrap;
		log.info ("TrapOIDString: " + trapOidString);
		//Build the event object.
		Event event = new Event();
		
		// These fields are set before any decoder runs. Decoders therefore receive them already
		// set, and an event that matches no model still carries them; source is always the fixed
		// value 1.
		event.setCreatedAt(new Date());
		event.setTrapOid(trapOidString);

		event.setPduId(identity.getPduHandle());
		event.setSource(1);
		
		// The 13 model values are all distinct and compared by exact equality, so at most one
		// branch runs and the order of branches does not change the result. Each branch creates a
		// new decoder and passes it the partly built event and the original PDU. Whatever
		// decodeTrap returns replaces event. With no match, the event keeps only the common
		// fields.
		if (model.equals(MODEL_EM40_PM15_120)){
		EM40PM15120_Trap_decoder em40pm15120_trap_decoder= new EM40PM15120_Trap_decoder();
		event=em40pm15120_trap_decoder.decodeTrap(event, snmpPdu);
		}
		else if (model.equals(MODEL_GM40_PM15_120)) {
			GM40PM15120_Trap_decoder gm40pm15120_trap_decoder = new GM40PM15120_Trap_decoder();
			event=gm40pm15120_trap_decoder.decodeTrap(event, snmpPdu);
		}
		//EM40 PM15-80
		else if (model.equals(MODEL_EM40_PM15_80)) {
			EM40PM1580_Trap_decoder em40pm1580_trap_decoder = new EM40PM1580_Trap_decoder();
			event=em40pm1580_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		else if (model.equals(MODEL_GM40_PM15_80)) {
			GM40PM1580_Trap_decoder gm40pm1580_trap_decoder = new GM40PM1580_Trap_decoder();
			event=gm40pm1580_trap_decoder.decodeTrap(event, snmpPdu);
		}
		//EM8PM3
		
		else if (model.equals(MODEL_EM8_PM3)) {
			EM8PM3_Trap_decoder em8pm3_trap_decoder = new EM8PM3_Trap_decoder();
			event=em8pm3_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//GM8PM3
		
		else if (model.equals(MODEL_GM8_PM3)){
			GM8PM3_Trap_decoder gm8pm3_trap_decoder = new GM8PM3_Trap_decoder();
			event=gm8pm3_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//EM8PM6
		
		else if (model.equals(MODEL_EM8_PM6)) {
			EM8PM6_Trap_decoder em8pm6_trap_decoder= new EM8PM6_Trap_decoder();
			event=em8pm6_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//GM8PM6
		
		else if (model.equals(MODEL_GM8_PM6)) {
			GM8PM6_Trap_decoder gm8pm6_trap_decoder = new GM8PM6_Trap_decoder();
			event=gm8pm6_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//EM8PM2
		
		else if (model.equals(MODEL_EM8_PM2)) {
			EM8PM2_Trap_decoder em8pm2_trap_decoder = new EM8PM2_Trap_decoder();
			event=em8pm2_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//GM8PM2
		
		else if (model.equals(MODEL_GM8_PM2)) {
			GM8PM2_Trap_decoder gm8pm2_trap_decoder = new GM8PM2_Trap_decoder();
			event=gm8pm2_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//GM8PM1
		
		else if (model.equals(MODEL_GM8_PM1)) {
			GM8PM1_Trap_decoder gm8pm1_trap_decoder = new GM8PM1_Trap_decoder();
			event=gm8pm1_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//EM8PM1
		
		else if (model.equals(MODEL_EM8_PM1)) {
			EM8PM1_Trap_decoder em8pm1_trap_decoder = new EM8PM1_Trap_decoder();
			event=em8pm1_trap_decoder.decodeTrap(event, snmpPdu);
		}
		
		//EM40GM2760
		
		else if (model.equals(MODEL_EM40_GM27_60)) {
			EM40GM2760_Trap_decoder em40gm2760_trap_decoder = new EM40GM2760_Trap_decoder();
			event=em40gm2760_trap_decoder.decodeTrap(event, snmpPdu);
		}

		// This is either the event built above, when no model matched, or the object the selected
		// decoder returned.
		return event;
	}

}
