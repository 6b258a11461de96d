// Stand-in for the Polaris host API: the host could not read or store what a plug-in asked for.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiPersistenceException extends Exception {

    public PluginApiPersistenceException(String message) {
        super(message);
    }
}
