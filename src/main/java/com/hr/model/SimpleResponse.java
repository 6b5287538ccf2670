/*
 * Envelope without a payload; toLzyResponse copies Code and Msg into a raw LzyResponse and leaves
 * Data null.
 */
package com.hr.model;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int Code;
    public String Msg;
    public LzyResponse toLzyResponse() {
        LzyResponse r = new LzyResponse();
        r.Code = Code;
        r.Msg = Msg;
        return r;
    }
}
