package com.fentaza.api.libary;

import java.util.ArrayList;

import jalroNo.Cameras.Camera;

public class RPLive_Camera {
    public RPLive_MonitoredRoad[] m_monitoredRoads;
    public RPLive_eCameraCategory m_cameraCategory;
    public int m_locationId;
    public short m_speedLimit;
    public boolean m_isUserReportedCameraFromCache;
    public boolean m_variableSpeed;

    public RPLive_Camera(Camera camera) {
        if (camera != null) {
            m_locationId = camera.LocationId;
            m_speedLimit = camera.SpeedLimit;
            m_variableSpeed = camera.VariableSpeed;
            m_isUserReportedCameraFromCache = camera.IsUserReportedCameraFromCache;
            m_cameraCategory = RPLive_Camera.getCategoryForType(camera.LocationType);
            boolean monitoredRoadsPresent = (camera.MonitoredRoad.length != 0 && camera.MonitoredRoad[0].Offsets != null && camera.MonitoredRoad[0].Offsets.length != 0);
            if (monitoredRoadsPresent) {
                ArrayList tmpArray = new ArrayList(20);
                for (int i = 0; i < camera.MonitoredRoad.length; i++) {
                    RPLive_MonitoredRoad monitoredRoad = new RPLive_MonitoredRoad(camera.MonitoredRoad[i]);
                    tmpArray.add(monitoredRoad);
                }
                m_monitoredRoads = (RPLive_MonitoredRoad[]) tmpArray.toArray(new RPLive_MonitoredRoad[0]);
                tmpArray.clear();
            }
        }
    }

    // Maps a database location type code to its camera category
    static public RPLive_eCameraCategory getCategoryForType(int cameraType) {
        RPLive_eCameraCategory retVal;

        switch (cameraType) {
            case 1:
            case 2:
            case 20:
            case 25:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_CAMERA;
                break;
            case 3:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_REDLIGHT_SPEED_CAMERA;
                break;
            case 4:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_REDLIGHT_CAMERA;
                break;
            case 7:
            case 23:
            case 24:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_MOBILE_CAMERA;
                break;
            case 13:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_CHARGING_ZONE;
                break;
            case 17:
            case 27:
            case 28:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_ROAD_SAFETY;
                break;
            case 32:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_USER_REPORTED_FIXED_CAMERA;
                break;
            case 33:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_LIVE_MOBILE_CAMERA;
                break;
            default:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_UNKNOWN_INVALID;
                break;
        }

        return retVal;
    }
}
