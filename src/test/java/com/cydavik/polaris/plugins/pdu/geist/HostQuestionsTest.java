/*
 * Checks that Capabilities answers false to each of its ten questions for a PDU known only by its
 * model, and that MetaData refuses to rename a PDU by throwing UnsupportedOperationException.
 */
package com.cydavik.polaris.plugins.pdu.geist;

import static org.junit.Assert.assertFalse;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

import org.junit.Test;

public class HostQuestionsTest extends HostHarness {

    @Test
    public void capabilitiesAnswerNoToEveryQuestion() throws Exception {
        Capabilities capabilities = new Capabilities();
        // The address and community are null, so no device runs and no credentials are stored; the
        // answers come from the model alone.
        Identity identity = identity(null, "EM8_PM6", null);
        assertFalse(capabilities.supportsSingleSignOn(identity));
        assertFalse(capabilities.supportsFirmwareUpgrades(identity));
        assertFalse(capabilities.supportsBulkConfiguration(identity));
        assertFalse(capabilities.supportsOutletPowerControl(identity));
        assertFalse(capabilities.supportsOutletRenaming(identity));
        assertFalse(capabilities.supportsReadingsOnlyPoll(identity));
        assertFalse(capabilities.supportsDataLogging(identity));
        assertFalse(capabilities.supportsEnvironmentalSensorRenaming(identity));
        assertFalse(capabilities.supportsAdminCredentialCheck(identity));
        assertFalse(capabilities.supportsInletLevelCurrentAndVoltage(identity));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void renamingThePduIsRefused() throws Exception {
        // The throw itself is the pass condition, and the name given is never checked.
        new MetaData().setPduName(identity(null, "EM8_PM6", null), "Rack 12 PDU B");
    }
}
