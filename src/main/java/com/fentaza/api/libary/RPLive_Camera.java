/*
 * Converts a database camera record into a public camera object. Scalar fields are copied, the
 * numeric location type becomes a category through getCategoryForType, and each monitored road is
 * wrapped in RPLive_MonitoredRoad. A null record leaves every field at its default.
 */
package com.fentaza.api.libary;

import java.util.ArrayList;

import jalroNo.Cameras.Camera;
import jalroNo.Cameras.CameraTypes;

public class RPLive_Camera {
    /**
     * Null when the record has no usable monitored roads.
     */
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
            // Whether roads are copied depends only on the first road having a non-empty Offsets
            // array; if it does, every road is wrapped. Example: three roads where the first has
            // two offsets give three entries, but a first road with null offsets gives none.
            // MonitoredRoad itself must be non-null.
            boolean monitoredRoadsPresent = (camera.MonitoredRoad.length != 0 && camera.MonitoredRoad[0].Offsets != null && camera.MonitoredRoad[0].Offsets.length != 0);
            if (monitoredRoadsPresent) {
                // 20 is only the starting capacity; the list grows for more roads, and toArray
                // sizes the result to the actual count.
                ArrayList tmpArray = new ArrayList(20);
                for (int i = 0; i < camera.MonitoredRoad.length; i++) {
                    tmpArray.add(new RPLive_MonitoredRoad(camera.MonitoredRoad[i]));
                }
                m_monitoredRoads = (RPLive_MonitoredRoad[]) tmpArray.toArray(new RPLive_MonitoredRoad[0]);
                tmpArray.clear();
            }
        }
    }

    // Maps a database location type code to its camera category
    static public RPLive_eCameraCategory getCategoryForType(int cameraType) {
        RPLive_eCameraCategory retVal;

        // Several codes share one category; for example, GATSO and SPECS both give FIXED_CAMERA.
        // Any code not listed gives UNKNOWN_INVALID.
        switch (cameraType) {
            case CameraTypes.GATSO:
            case CameraTypes.SPECS:
            case CameraTypes.TRUVELO:
            case CameraTypes.AUTO_VELOX:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_CAMERA;
                break;
            case CameraTypes.REDLIGHT_SPEED:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_REDLIGHT_SPEED_CAMERA;
                break;
            case CameraTypes.REDLIGHT:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_FIXED_REDLIGHT_CAMERA;
                break;
            case CameraTypes.DS2:
            case CameraTypes.MOBILE_SPEEDTRAP:
            case CameraTypes.MOBILE_ZONE:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_MOBILE_CAMERA;
                break;
            case CameraTypes.CONGESTION_CHARGE_ZONE:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_CHARGING_ZONE;
                break;
            case CameraTypes.ACCIDENT_BLACKSPOT:
            case CameraTypes.ONE_STAR_ROAD:
            case CameraTypes.TWO_STAR_ROAD:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_ROAD_SAFETY;
                break;
            case CameraTypes.USER_FIXED:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_USER_REPORTED_FIXED_CAMERA;
                break;
            case CameraTypes.LIVE_MOBILE:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_LIVE_MOBILE_CAMERA;
                break;
            default:
                retVal = RPLive_eCameraCategory.RPLIVE_CATEGORY_UNKNOWN_INVALID;
                break;
        }

        return retVal;
    }
}
