// Stand-in for the Polaris host API (PDU descriptor types): a unit's phase.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum PhaseTypes { SINGLE_PHASE, THREE_PHASE }
