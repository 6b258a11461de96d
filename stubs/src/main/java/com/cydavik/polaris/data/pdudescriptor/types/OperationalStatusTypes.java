// Stand-in for the Polaris host API (PDU descriptor types): a PDU's operational status.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum OperationalStatusTypes { OK, LOSTCOMM, NOAUTH, NOCONTACT }
