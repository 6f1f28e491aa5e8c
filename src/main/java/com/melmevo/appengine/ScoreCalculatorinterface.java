/*
 * Declares the one callback for reporting driving events and the three event kinds.
 */
package com.melmevo.appengine;

public interface ScoreCalculatorinterface {
    
    public void EventDetectedWithEvent(eDrivingEvent eventEnum);
    
    public enum eDrivingEvent {
        DRIVINGEVENT_EVENT_SPEEDING,
        DRIVINGEVENT_EVENT_ACCELERATION,
        DRIVINGEVENT_EVENT_BRAKING
    }

 }
