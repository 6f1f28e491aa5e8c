/*
 * Snapshots the position fields of an engine fix into plain values that the screens read through
 * getters.
 */
package com.fentaza.api.libary;

import java.util.Date;

import locationEvents.LocationData;

/**
 * Copy of one fix, as the screens read it. A null fix leaves every value at zero.
 */
public class RPLive_LocationData {
    private double m_latitude;
    private double m_longitude;
    private float m_speed;
    private Date m_timeStamp;
    private float m_accuracy;
    private boolean m_isLocked;
    private int m_bearing;

    public RPLive_LocationData(LocationData locationData) {
        // The timestamp defaults to the epoch rather than null, so readers always get a Date.
        m_timeStamp = new Date(0);
        // Both the fix and its position must be present; if either is missing, all fields keep
        // their defaults.
        if (locationData != null && locationData.m_position != null) {
            m_latitude = locationData.getLatitude();
            m_longitude = locationData.getLongitude();
            // metres per second; an unknown (NaN) speed reads as 0
            m_speed = locationData.getSpeed();
            // m_utctime is passed to Date as milliseconds since the epoch.
            m_timeStamp = new Date(locationData.m_position.m_utctime);
            m_accuracy = locationData.getAccuracy();
            m_isLocked = locationData.m_position.m_isLocked;
            m_bearing = locationData.getBearing();
        }
    }

    public double getM_latitude() { return m_latitude; }
    public double getM_longitude() { return m_longitude; }
    public float getM_speed() { return m_speed; }
    public Date getM_timeStamp() { return m_timeStamp; }
    public float getM_accuracy() { return m_accuracy; }
    public boolean isM_isLocked() { return m_isLocked; }
    public int getM_bearing() { return m_bearing; }
}
