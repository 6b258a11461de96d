// Stand-in for the Polaris host API (PDU descriptor types): the line of an inlet pole.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum LineIdentifiers { L1, L2, L3, NEUTRAL }
