/*
 * Declares which optional PDU features the plugin offers. Every query answers false whatever the
 * identity, so callers treat all of these as unavailable: single sign-on, firmware upgrades, bulk
 * configuration, outlet control and renaming, readings-only polls, data logging, sensor renaming,
 * admin credential checks and inlet-level readings.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

public class Capabilities implements IPduCapabilities {

	public Capabilities() {}

	/**
	 * Each method here ignores its identity argument, so the answers are the same for every
	 * device.
	 */
	public boolean supportsSingleSignOn(Identity identity) { 	return false; }
	public boolean supportsFirmwareUpgrades(Identity identity) { return false; }
	public boolean supportsBulkConfiguration(Identity identity) { return false; }
	public boolean supportsOutletPowerControl(Identity identity) { return false; }
	public boolean supportsOutletRenaming(Identity identity) { return false; }
    public boolean supportsReadingsOnlyPoll(Identity identity) { return false;}
    public boolean supportsDataLogging(Identity identity) { return false;}

    @Override
    public boolean supportsEnvironmentalSensorRenaming(Identity identity)
            throws PluginApiPersistenceException {
        return false;
    }

    @Override
    public boolean supportsAdminCredentialCheck(Identity identity)
            throws PluginApiPersistenceException {
        return false;
    }
    
    @Override
    public boolean supportsInletLevelCurrentAndVoltage(Identity identity)
            throws PluginApiPersistenceException {
        return false;
    }
}
