/*
 * Detects speeding, hard acceleration and hard braking by comparing each location update's speed
 * with the previous update's. The first update only stores a baseline. Each later one is checked
 * in a fixed order: over 76 mph, then a rise of more than 5 mph, then a drop of more than 7 mph.
 * The comparison is per update, not per second. Each event type has its own 60-second cooldown
 * timestamp. When an event is not suppressed, the callback is told about it and the method returns
 * -1.
 */
package com.melmevo.appengine;

import android.util.Log;

import com.fentaza.api.libary.Conversions;
import com.fentaza.api.libary.RPLive_LocationData;

import java.util.Date;

public class ScoreCalculator {

    private static final String TAG = ScoreCalculator.class.getSimpleName();
    public ScoreCalculatorinterface callback;
    /**
     * The previous update is replaced on every call after the first, whether or not an event
     * fired. The next comparison is therefore always against the immediately preceding sample.
     */
    public RPLive_LocationData _oldLocation;
    public Date _DateNow;
    public Date _AccelerationDate;
    public Date _BrakingDate;
    public Date _SpeedingDate;

    /**
     * The callback must be non-null before any event fires, since it is called with no null check.
     */
    public ScoreCalculator(ScoreCalculatorinterface thecallback) {
        callback = thecallback;

        _oldLocation=null;
        _AccelerationDate=null;
        _BrakingDate=null;
        _SpeedingDate=null;
    }

    /**
     * Returns -1 when an event was reported and 0 otherwise, including on the first call and when
     * an event is suppressed by its cooldown.
     */
    public int updateScoreCalculationWithLocationData(RPLive_LocationData locationdata){
        int eventDetected=0;

        if (_oldLocation==null){
            _oldLocation=locationdata;
        }
        else{
            _DateNow = new Date(); //time stamp

            // Speeding is checked first, so a sample over 76 mph never also counts as acceleration
            // or braking.
            if (Conversions.metresSecToMph(locationdata.getM_speed())>76){
                _oldLocation=locationdata;

                // Integer division truncates elapsed milliseconds, so 59,999 ms reads as 59 s and
                // is still suppressed.
                if (_SpeedingDate==null || (_DateNow.getTime()-_SpeedingDate.getTime())/1000>=60){ //less than 60 seconds, do not trigger!

                    Log.i(TAG, "***speeding event detected");
                    eventDetected=-1;
                    _SpeedingDate=new Date();
                    callback.EventDetectedWithEvent(ScoreCalculatorinterface.eDrivingEvent.DRIVINGEVENT_EVENT_SPEEDING);
                }
                else{
                    Log.i(TAG, "***speeding event detected, but one has occured within the last 60 seconds so ignoring");
                }

            }
            else if (Conversions.metresSecToMph(locationdata.getM_speed())- Conversions.metresSecToMph(_oldLocation.getM_speed())>5){ //accelerating.
                _oldLocation=locationdata;
                if (_AccelerationDate==null ||  (_DateNow.getTime()-_AccelerationDate.getTime())/1000>=60){

                    Log.i(TAG, "***acceleration event detected");
                    eventDetected=-1;
                    _AccelerationDate=new Date();
                    callback.EventDetectedWithEvent(ScoreCalculatorinterface.eDrivingEvent.DRIVINGEVENT_EVENT_ACCELERATION);
                }
                else{
                    Log.i(TAG, "***acceleration event detected, but one has occured within the last 60 seconds so ignoring");
                }

            }
            else if (Conversions.metresSecToMph(locationdata.getM_speed())- Conversions.metresSecToMph(_oldLocation.getM_speed())<-7){ //braking.
                _oldLocation=locationdata;
                if (_BrakingDate==null ||  (_DateNow.getTime()-_BrakingDate.getTime())/1000>=60){

                    Log.i(TAG, "***braking event detected");
                    eventDetected=-1;
                    _BrakingDate=new Date();
                    callback.EventDetectedWithEvent(ScoreCalculatorinterface.eDrivingEvent.DRIVINGEVENT_EVENT_BRAKING);
                }
                else{
                    Log.i(TAG, "***braking event detected, but one has occured within the last 60 seconds so ignoring");
                }

            }
            else{ //no events have been detected
                _oldLocation=locationdata;
            }
        }

        return eventDetected;
    }

}
