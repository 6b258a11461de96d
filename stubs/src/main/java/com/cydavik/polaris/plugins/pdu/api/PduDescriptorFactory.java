// Stand-in for the Polaris host API: the host's cache of the PDU descriptors that plug-ins ship.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseTypes;

import java.io.InputStream;

public interface PduDescriptorFactory {

    PduDescriptor getCachedStaticPduDescriptor(String modelName);

    PduDescriptor updateStaticPduDescriptorCacheFromStream(String modelName, InputStream inputStream);

    PhaseTypes determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor);
}
