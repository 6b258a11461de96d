// Stand-in for the Polaris host API: an action a plug-in was asked to carry out failed.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiActionException extends Exception {

    public PluginApiActionException(String message) {
        super(message);
    }
}
