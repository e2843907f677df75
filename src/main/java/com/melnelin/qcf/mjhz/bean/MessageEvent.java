/*
 * EventBus message with fields set once: an int code, for which GetPro, GetProHome and
 * GetProCalendar are defined here, and any payload object.
 */
package com.melnelin.qcf.mjhz.bean;

public class MessageEvent {
public static final int GetPro=1,GetProHome=2,GetProCalendar=3;
    private int message;
    private Object obj;

    public MessageEvent(int message,Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public int getMessage() {
        return message;
    }

    public Object getObj() {
        return obj;
    }
}
