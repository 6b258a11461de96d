// Stand-in for the Polaris host API: the host's identity factory, reading the identity's own fields.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public abstract class AbstractIdentityFactory implements IdentityFactory {

    private static final IdentityFactory s_instance = new AbstractIdentityFactory() {};

    public static IdentityFactory getInstance() {
        return s_instance;
    }

    public String getIpAddress(Identity identity) {
        return identity.getIpAddress();
    }

    public String getModelName(Identity identity) {
        return identity.getModelName();
    }
}
