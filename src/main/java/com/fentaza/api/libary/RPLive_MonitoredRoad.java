package com.fentaza.api.libary;

import jalroNo.Cameras.MonitoredRoad;
import jalroNo.Cameras.Offset;

/**
 * Copy of one monitored road of a camera: its start point and the steps from it (1/32768 degree).
 */
public class RPLive_MonitoredRoad {
    public float m_startLatitude;
    public float m_startLongitude;
    public Offset[] m_offsets;

    public RPLive_MonitoredRoad(MonitoredRoad road) {
        if (road != null) {
            m_startLatitude = road.startLatitude;
            m_startLongitude = road.startLongitude;
            m_offsets = road.Offsets;
        }
    }
}
