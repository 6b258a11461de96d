// Stand-in for the Polaris host API: what the host knows of a PDU's identity.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IdentityFactory {

    String getIpAddress(Identity identity);

    String getModelName(Identity identity);
}
