package com.bradalor.javapos.diags.dcap.client;

/**
 * Define a pairing of a string removed from an event trace and its flags.
 */
class TraceData {

    String sInfo;
    int flags;

    TraceData(String sInfo, int flags) {
        this.sInfo = sInfo;
        this.flags = flags;
    }

    String getString() {
        return sInfo;
    }

    int getFlags() {
        return flags;
    }
}
