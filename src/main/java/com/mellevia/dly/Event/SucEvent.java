/*
 * Event object that carries one of the six codes defined here. Its id is a boxed Long, so the long
 * constants are autoboxed when passed to the constructor.
 */
package com.mellevia.dly.Event;

public class SucEvent {
    public static  final long SucEvent_LoginSuc = 1;
    public static  final long SucEvent_startChargeSuc = 2;
    public static  final long SucEvent_ChargePaySuc = 3;
    public static  final long SucEvent_LoginOut = 4;
    public static  final long SucEvent_CallPaySuc = 5;
    public static  final long SucEvent_ServerBackPaySuc = 6;

    Long eventID;

    public SucEvent(Long eventID) {
        this.eventID = eventID;
    }

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }
}
