/*
 * Generic response envelope with a code, a message and a payload of type T.
 */
package com.hr.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int Code;
    public String Msg;
    public T Data;
}
