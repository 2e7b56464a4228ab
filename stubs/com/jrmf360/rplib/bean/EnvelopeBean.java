// Stand-in for jrmf360's EnvelopeBean (not served here): a sent red packet, as the send screen returns it.
package com.jrmf360.rplib.bean;

import java.io.Serializable;

public class EnvelopeBean implements Serializable {
    private String envelopesID;
    private String envelopeMessage;
    private String envelopeName;

    public String getEnvelopesID() {
        return envelopesID;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }

    public String getEnvelopeName() {
        return envelopeName;
    }
}
