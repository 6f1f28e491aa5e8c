/*
 * Owns the local camera database and the cache of user camera reports, and keeps both in step with
 * the server. RequestCameraDbUpdate downloads updates in batches, persisting resume points in
 * CameraDbVersionInfo so that an interrupted partial update can continue later.
 * BuildNearbyLocationsList starts a background thread that queries the database and the report
 * cache around a point, keeps the nearest cameras, and publishes the result for
 * GetNearbyLocationsList. The minimum search radius is derived from the warning range and is
 * recalculated whenever settings change, because the class registers itself as a settings
 * observer.
 */
package jalroNo.Cameras;

import com.fentaza.api.libary.Constants;
import com.fentaza.api.libary.Logging;

import java.io.IOException;
import java.util.Vector;

import jalroNo.CameraDataCallback;
import jalroNo.DataManagerContext;
import jalroNo.FileManager;
import jalroNo.ServerComms;
import jalroNo.Settings;
import jalroNo.SettingsData;
import jalroNo.SettingsObserver;
import jalroNo.cameradataservice.UpdateData;
import jalroNo.cameradataservice.UpdateResponse;

/**
 * Implements CamerasContext so that it can pass itself to CameraReportCache, which then reaches
 * file and server services through the owning context.
 */
public class Cameras implements CamerasContext,SettingsObserver
{
    private DataManagerContext context;
    private CameraDataCallback cameraDataObserver;
    /**
     * Stays null until the first build finishes. After that, a builder thread replaces the whole
     * list while holding the monitor of this object.
     */
    private NearbyLocationsList nearbyLocationsList = null;
    private CameraDb cameraDb = null;
    private CameraReportCache cameraReportCache = null;
    /**
     * Guards the in-progress flag so that only one builder thread runs at a time. A build request
     * made while one is running is dropped, not queued.
     */
    private Object nearbyLocationsListBuildLock = new Object();
    private Object phoneDbBuildLock = new Object();
    private boolean nearbyLocationsListBuildInProgress = false;
    private boolean phoneDbBuildLockBuildInProgress = false;

    String clientVersion;

    /**
     * Starting half-width of the search square, in metres.
     */
    final static int      INITIAL_SEARCH_RANGE = 5000;
    /**
     * Upper limit on records requested in each server batch.
     */
    final static int      DB_UPDATE_MAX_RECORDS = 10000;

    /**
     * Converts degree differences to metres. The builder scales it by the cosine of latitude to
     * get metres per degree of longitude.
     */
    final static float    METRES_PER_DEGREE_LATITUDE = 111199.2f;
    /**
     * When the sorted list reaches this many entries, the builder narrows its search range to the
     * distance of the furthest entry.
     */
    final static int      NEARBY_LOCATION_LIST_OPTIMUM_SIZE = 12;
    /**
     * Five quarters of the warning range. It is written by the settings callback and read by new
     * builders, and both do so synchronized on this object.
     */
    int               minimumSearchRange;

    /**
     * Half-widths of a search square in degrees, for latitude and longitude separately.
     */
    public static class SearchRange
    {
        public float latitude;
        public float longitude;

        public SearchRange(float latitude,float longitude)
        //-----------------------------------------------
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public SearchRange()
        //------------------
        {
        }
    }

    /**
     * Settings are read, and the minimum range set, before this object registers as an observer.
     * The range is therefore valid before any callback or build can read it.
     */
    public Cameras(DataManagerContext context,CameraDataCallback cameraDataObserver)
    //--------------------------------------------------------------------------------
    {
        this.context = context;
        this.cameraDataObserver = cameraDataObserver;
        Settings settings = context.GetSettings();
        SettingsData data = settings.LoadSettings();
        this.clientVersion = Constants.appVersion;
        SetMinimumSearchRange(data);
        settings.AddObserver(this);
        cameraDb = new CameraDb(context.GetFileManager());
        cameraReportCache = new CameraReportCache(this, cameraDataObserver);
    }

    /**
     * Returns at once. The list appears later through GetNearbyLocationsList once the thread
     * publishes it.
     */
    public void BuildNearbyLocationsList(float latitude,float longitude)
    //------------------------------------------------------------------
    {
        synchronized(nearbyLocationsListBuildLock)
        {
            if(!nearbyLocationsListBuildInProgress)
            {
                nearbyLocationsListBuildInProgress = true;
                new NearbyLocationListBuilder(latitude,longitude).start();
            }
        }
    }

    /**
     * Returns the last completed list, which may be null or built around an earlier position.
     */
    synchronized public NearbyLocationsList GetNearbyLocationsList()
    //--------------------------------------------------------------
    {
        return nearbyLocationsList;
    }

    /**
     * If ShouldSendCameras is true, the only work done is uploading the phone database. Otherwise
     * the method flags the update as in progress, then repeats batch requests while the server
     * reports a partial update. A batch that fails five times in a row, or a status other than 0
     * or SERVER_WANTS_CLIENTS_CAMERAS, ends the method with CamerasException.
     */
    public void RequestCameraDbUpdate(boolean IsLocationBased, boolean ShouldSendCameras) throws CamerasException,IOException{
        if (!ShouldSendCameras){

            Logging.Write("cameras.RequestCameraDbUpdate\n");
            System.out.println("FFFFcameras.RequestCameraDbUpdate\n");
            CameraDbVersionInfo dbVersionInfo = new CameraDbVersionInfo(context.GetFileManager());
            dbVersionInfo.Load();
            if (IsLocationBased==true) {
                dbVersionInfo.locationBasedUpdate = true;
            }
            dbVersionInfo.updateInProgress = true;
            dbVersionInfo.Save();
            int count = 0;
            UpdateResponse updateResponse = null;
            do
            {
                Logging.Write("cameras.RequestCameraDbUpdate: requesting up to " + new Integer(DB_UPDATE_MAX_RECORDS) + " cameras...\n");
                // Up to five attempts per batch. The counter is reset after the loop, so each
                // batch gets its own five attempts.
                while (count < 5) {
                    Logging.Write("download attempt: " + count);
                    updateResponse = context.GetServerComms().RequestCameraDbUpdate(GetClientVersion(), dbVersionInfo.clientDbVersion, GetSubscriptionId(), DB_UPDATE_MAX_RECORDS, dbVersionInfo.partialUpdateVersion, dbVersionInfo.partialUpdateLastUpdatedLocationId, dbVersionInfo.latitude, dbVersionInfo.longitude, IsLocationBased);
                    if (updateResponse != null) {

                        break;
                    }
                    count++;
                    Logging.Write("responce was null, count now: " + count);


                }
                count = 0;
                if (updateResponse == null) {
                    Logging.Write("update responce is null");
                    System.out.println("~~~~~~~~~~~~~~~~THE ERROR IS HERE:");
                    Logging.Write("cameras.RequestCameraDbUpdate: server comms error\n");
                    throw new CamerasException("Server communications error");
                }
                //--- Build the phone database.
                if (updateResponse.statusCode == Constants.SERVER_WANTS_CLIENTS_CAMERAS) {
                    buildPhoneDatabase();
                }

                if (updateResponse.initialiseDb) {
                    Logging.Write("init db is true");
                    Logging.Write("cameras.RequestCameraDbUpdate: initialiseDb\n");
                    System.out.println("~~~~~~~~~~~~~~~~initialiseDb is true");
                    // Clears the local database before the updates in this response are applied,
                    // so the response then rebuilds it from empty.
                    cameraDb.DeleteAll();
                }
                if (updateResponse.statusCode != 0 && updateResponse.statusCode != Constants.SERVER_WANTS_CLIENTS_CAMERAS) {
                    Logging.Write("statusCode is " + updateResponse.statusCode);
                    System.out.println("~~~~~~~~~~~~~~~~ ERRROR:" + updateResponse.statusCode);
                    Logging.Write("cameras.RequestCameraDbUpdate: server DB update error code " + new Integer(updateResponse.statusCode) + "\n");
                    throw new CamerasException("Server DbUpdate error " + updateResponse.statusCode, updateResponse.statusCode);
                }
                UpdateData[] updates = updateResponse.updates;
                // Stays 0 when the response carries no updates, and in that case it is saved as
                // the partial resume point.
                int lastUpdatedLocationId = 0;
                if (updates != null && updates.length > 0) {
                    Logging.Write("cameras.RequestCameraDbUpdate: applying " + new Integer(updates.length) + " updates\n");
                    System.out.println("cameras.RequestCameraDbUpdate: applying " + new Integer(updates.length) + " updates\n");
                    lastUpdatedLocationId = cameraDb.ApplyUpdates(updates);
                    System.out.println("cameras.RequestCameraDbUpdate: updates applied");
                    System.out.println("cameras.RequestCameraDbUpdate: updates applied");
                }
                dbVersionInfo.lastUpdateTime = System.currentTimeMillis();
                // Progress is persisted only for status 0. For SERVER_WANTS_CLIENTS_CAMERAS the
                // stored versions are left unchanged, so the later recursive request sends the
                // same versions again.
                if (updateResponse.statusCode == 0) {
                    if (updateResponse.PartialUpdate) {
                        dbVersionInfo.partiallyUpdated = true;
                        // A finished partial version is adopted as the client version, and the
                        // resume markers are cleared. Otherwise the server version and the last
                        // location id are kept so that the next request resumes from that point.
                        // updateInProgress stays true until a response that is not partial
                        // arrives.
                        if (updateResponse.PartialUpdateVersionComplete) {
                            dbVersionInfo.clientDbVersion = updateResponse.serverDBVersion;
                            dbVersionInfo.partialUpdateVersion = 0;
                            dbVersionInfo.partialUpdateLastUpdatedLocationId = 0;
                        } else {
                            dbVersionInfo.partialUpdateVersion = updateResponse.serverDBVersion;
                            dbVersionInfo.partialUpdateLastUpdatedLocationId = lastUpdatedLocationId;
                        }
                    } else {
                        dbVersionInfo.clientDbVersion = updateResponse.serverDBVersion;
                        dbVersionInfo.partiallyUpdated = false;
                        dbVersionInfo.partialUpdateVersion = 0;
                        dbVersionInfo.partialUpdateLastUpdatedLocationId = 0;
                        dbVersionInfo.updateInProgress = false;
                        dbVersionInfo.locationBasedUpdate = false;
                    }
                    dbVersionInfo.Save();
                }
                Logging.Write("cameras.RequestCameraDbUpdate: version info saved\n");
            } while (updateResponse.PartialUpdate);
            Logging.Write("cameras.RequestCameraDbUpdate: done\n");

            if (updateResponse.statusCode == Constants.SERVER_WANTS_CLIENTS_CAMERAS) {

                // Starts a fresh download pass after the camera upload. It recurses again for as
                // long as the server keeps returning this status.
                RequestCameraDbUpdate(IsLocationBased, false);

            }
        }
        else{
            buildPhoneDatabase();
        }
    }

    public void ReportCameraLocationAddition(boolean isMobileLocation,float latitude,float longitude,int speed,int heading,long dateAndTime) throws IOException
    //-------------------------------------------------------------------------------------------------------------------------------------------------------
    {
        cameraReportCache.NewAddition(isMobileLocation,latitude,longitude,speed,heading,dateAndTime);
    }

    /**
     * Uploads the local camera data page by page. The read position comes from CameraDbVersionInfo
     * and is saved after every page, so a restart resumes where it stopped. Each page returned by
     * getCameraData ends with a Progress marker. A currentFile of -1 ends the loop. A null page
     * resets the position, clears sendingCameraData and also ends it. An empty page, or an
     * IOException, leaves the position unchanged and loops again.
     */
    private void buildPhoneDatabase(){

        int responce=0;
        CameraDbVersionInfo dbVersionInfo = new CameraDbVersionInfo(context.GetFileManager());
        dbVersionInfo.Load();
        dbVersionInfo.sendingCameraData=true;
        try {
            dbVersionInfo.Save();
        }catch (IOException ex){
            ex.printStackTrace();
        }
        do {
            try {
                dbVersionInfo.Load();
                Vector retVal = this.cameraDb.getCameraData(dbVersionInfo.sendingCameraCurrentFile, dbVersionInfo.sendingCameraFileIndex);

                if (responce == 0) {
                    dbVersionInfo.Load();
                    if (retVal != null) {
                        if (retVal.size() > 0) {
                            CameraDb.Progress last = (CameraDb.Progress) retVal.elementAt((retVal.size() - 1));
                            if (last.currentFile == -1) {
                                responce = 1;
                            } else {
                                // Subtracts one because the last element is the Progress marker,
                                // not a camera. For example, a page of 51 elements advances the
                                // index by 50.
                                dbVersionInfo.sendingCameraIndex += (retVal.size() - 1);

                                dbVersionInfo.sendingCameraCurrentFile = last.currentFile;
                                dbVersionInfo.sendingCameraFileIndex = last.counter;
                            }
                        }
                    } else {
                        // A null page means there is no more data. The position is reset to the
                        // start for the next upload.
                        dbVersionInfo.sendingCameraIndex = 0;
                        dbVersionInfo.sendingCameraCurrentFile = 0;


                        dbVersionInfo.sendingCameraData = false;
                        dbVersionInfo.sendingCameraFileIndex = 0;

                        responce = 1;
                    }

                    dbVersionInfo.Save();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }while(responce==0);
    }
    /**
     * Both additions and deletions are queued in the report cache. Deleted cameras are then
     * filtered out of nearby lists through IsOnDeleteList.
     */
    public void ReportCameraLocationDeletion(Camera camera,int speed,int heading,long dateAndTime) throws IOException
    //---------------------------------------------------------------------------------------------------------------
    {
        cameraReportCache.NewDeletion(camera,speed,heading,dateAndTime);
    }

    /**
     * Hands the queued reports to the cache, which sends them to the server.
     */
    public void SendPendingCameraReportsToServer()
    //--------------------------------------------
    {
        cameraReportCache.LaunchServerUpdater();
    }

    public void PurgeExpiredCameraReports() throws IOException
    //---------------------------------------------------------
    {
        cameraReportCache.PurgeExpiredCameraReports();
    }

    /**
     * A builder that is already running keeps the minimum range it copied at construction. Only
     * later builds see the new value.
     */
    @Override
    public void SettingsChanged(SettingsData newSettings)
    //---------------------------------------------------
    {
        SetMinimumSearchRange(newSettings);
    }

    private synchronized void SetMinimumSearchRange(SettingsData settings)
    //-------------------------------------------------------------------
    {
        // Multiplying before dividing keeps the fraction in integer arithmetic. For example, a
        // warning range of 800 gives 4000 / 4 = 1000, which is compared with the builder's
        // distances in metres.
        minimumSearchRange = (settings.getWarningRange() * 5) / 4;
    }

    private synchronized int GetMinimumSearchRange()
    //----------------------------------------------
    {
        return minimumSearchRange;
    }


    /**
     * These CamerasContext methods each pass straight through to the owning DataManagerContext.
     */
    @Override
    public FileManager GetFileManager()
    //---------------------------------
    {
        return context.GetFileManager();
    }

    @Override
    public ServerComms GetServerComms()
    //----------------------------------
    {
        return context.GetServerComms();
    }

    @Override
    public String GetSubscriptionId()
    //-------------------------------
    {
        return context.GetSubscriptionId();
    }

    @Override
    public String GetClientVersion()
    //------------------------------
    {
        return context.GetClientVersion();
    }

    public CameraDb GetCameraDb()
    //---------------------------
    {
        return cameraDb;
    }

    /**
     * A single-use thread that gathers cameras near one point. The database is queried first, then
     * the report cache, and each query calls ReceiveLocation for every camera it finds. The
     * nearest cameras are kept in distance order while the search square shrinks. The result is
     * published only if both queries complete without throwing.
     */
    private class NearbyLocationListBuilder extends Thread implements NearbyLocationSink
    //--------------------------------------------------------------------------------------------
    {
        /**
         * Pairs a camera with its distance from the centre, in metres.
         */
        class VectorEntry
        //---------------
        {
            public Camera camera;
            public int distance;
        }

        private NearbyLocationsList buildList = new NearbyLocationsList();
        private Vector entries;
        /**
         * Passed to both queries. SetSearchRange updates this same object in place while those
         * queries are still running.
         */
        SearchRange searchRange = new SearchRange();
        float metresPerDegreeLongitude;

        /**
         * A copy taken at construction, so a settings change during the build does not affect it.
         */
        int minimumSearchRange;



        /**
         * At latitude 60, metres per degree of longitude is about 111199.2 × 0.5 = 55599.6. The
         * initial 5000 m range then becomes about 0.04496 degrees of latitude and 0.08993 degrees
         * of longitude.
         */
        private NearbyLocationListBuilder(float latitude,float longitude)
        //---------------------------------------------------------------
        {
            buildList.timeStamp = System.currentTimeMillis();
            buildList.latitude = latitude;
            buildList.longitude = longitude;
            entries = new Vector();
            metresPerDegreeLongitude = METRES_PER_DEGREE_LATITUDE * (float)Math.cos(Math.toRadians(latitude));
            SetSearchRange(INITIAL_SEARCH_RANGE);
            minimumSearchRange = GetMinimumSearchRange();
        }

        /**
         * The finally block clears the in-progress flag even after a failure, so a later request
         * can start a new build. On failure the previously published list stays in place.
         */
        @Override
        public void run()
        //---------------
        {
            try
            {
                Logging.Write("Cameras.NearbyLocationListBuilder.run: lat=" + buildList.latitude + ", long=" + buildList.longitude + ", range=" + buildList.searchRange);
                cameraDb.GetNearbyLocations(buildList.latitude, buildList.longitude,searchRange, this);
                cameraReportCache.GetNearbyLocations(buildList.latitude, buildList.longitude,searchRange, this);
                buildList.cameras =new Camera[entries.size()];
                for (int count = 0; count < buildList.cameras.length; count++)
                    buildList.cameras[count] = ((VectorEntry)entries.elementAt(count)).camera;
                synchronized (Cameras.this)
                {
                    nearbyLocationsList = buildList;
                }
                Logging.Write("Cameras.NearbyLocationListBuilder.run: done, cameras=" + buildList.cameras.length + ", range=" + buildList.searchRange + ", time=" + (System.currentTimeMillis() - buildList.timeStamp));
            }
            catch(Throwable t)
            {
                Logging.Write("Cameras.NearbyLocationListBuilder.run: exception:\n" + t + "\n");
                t.printStackTrace();
            }
            finally
            {
                synchronized(nearbyLocationsListBuildLock)
                {
                    nearbyLocationsListBuildInProgress = false;
                }
            }
        }


        /**
         * Skips cameras on the cache's delete list. While the range is above the minimum, entries
         * are inserted in distance order and capped at 12. When the list is full, the range
         * shrinks to the furthest distance, but never below the minimum. For example, with a
         * minimum of 1000 and a twelfth entry at 3200, the range drops to 3200. Once the range
         * reaches the minimum, or if it starts at or below it, entries are appended unsorted and
         * without a cap. The method always returns true.
         */
        @Override
        public boolean ReceiveLocation(Camera camera)
        //-------------------------------------------
        {
            if (!cameraReportCache.IsOnDeleteList(camera))
            {
                VectorEntry entry = new VectorEntry();
                entry.camera = camera;
                entry.distance = CalculateDistance(camera);
                if (buildList.searchRange > minimumSearchRange)
                {
                    InsertEntryInSequence(entry);
                    if (entries.size() > NEARBY_LOCATION_LIST_OPTIMUM_SIZE)
                        entries.removeElementAt(entries.size() - 1);
                    if (entries.size() == NEARBY_LOCATION_LIST_OPTIMUM_SIZE)
                    {
                        VectorEntry furthestAwayEntry = (VectorEntry)entries.elementAt(entries.size() - 1);
                        // Because of the clamp, the range can reach the minimum exactly. From then
                        // on the else branch below takes over.
                        int newSearchRange = Math.max(furthestAwayEntry.distance,minimumSearchRange);
                        if (newSearchRange < buildList.searchRange)
                            SetSearchRange(newSearchRange);
                    }
                }
                else
                    entries.addElement(entry);
            }
            return true;
        }


        // Distance is measured at the road start and after every further block of eight offsets
        private int CalculateDistance(Camera camera)
        //------------------------------------------
        {
            // Stays at Integer.MAX_VALUE for a camera with no monitored roads, which places it
            // last in the ordering.
            int distance = Integer.MAX_VALUE;
            int pointDistance,roadIndex,lastOffsetIndex,offsetIndex,numRoads;
            float locationLatitude,locationLongitude;
            MonitoredRoad monitoredRoad;

            numRoads = camera.MonitoredRoad == null ? 0 : camera.MonitoredRoad.length;
            for (roadIndex = 0; roadIndex < numRoads; roadIndex++)
            {
                monitoredRoad = camera.MonitoredRoad[roadIndex];
                locationLatitude = monitoredRoad.startLatitude;
                locationLongitude = monitoredRoad.startLongitude;
                offsetIndex = 0;
                while (true)
                {
                    pointDistance = CalculateDistance(locationLatitude, locationLongitude);
                    if (pointDistance < distance)
                        distance = pointDistance;
                    // With 20 offsets, distance is measured at the start, after offsets 0 to 7,
                    // and after 8 to 15. Offsets 16 to 19 are never added because a full block of
                    // eight is not available.
                    lastOffsetIndex = offsetIndex + 7;
                    if (monitoredRoad.Offsets == null || lastOffsetIndex >= monitoredRoad.Offsets.length)
                        break;
                    for (; offsetIndex <= lastOffsetIndex; offsetIndex++)
                    {
                        // Offsets accumulate from the road start. Each byte is divided by
                        // CameraDb.offsetScaling to turn it into a fraction of a degree.
                        locationLatitude += ((float)monitoredRoad.Offsets[offsetIndex].latitude) / CameraDb.offsetScaling;
                        locationLongitude += ((float)monitoredRoad.Offsets[offsetIndex].longitude) / CameraDb.offsetScaling;
                    }
                }
            }
            return distance;
        }


        /**
         * Returns the larger of the two axis distances, not a straight-line distance, which
         * matches the square search area. For example, a latitude difference of 0.01 degrees gives
         * 1111 m after truncation.
         */
        private int CalculateDistance(float latitude,float longitude)
        //-----------------------------------------------------------
        {
            int latitudeDistance,longitudeDistance;

            latitudeDistance = (int)(Math.abs(latitude - buildList.latitude) * METRES_PER_DEGREE_LATITUDE);
            longitudeDistance = (int)(Math.abs(longitude - buildList.longitude) * metresPerDegreeLongitude);
            return Math.max(latitudeDistance,longitudeDistance);
        }


        /**
         * Scans linearly and inserts before the first entry whose distance is equal or greater. A
         * tie therefore places the new entry ahead of existing entries at the same distance.
         */
        private void InsertEntryInSequence(VectorEntry entry)
        //---------------------------------------------------
        {
            int count;

            for (count = 0; count < entries.size(); count++)
                if (entry.distance <= ((VectorEntry)entries.elementAt(count)).distance)
                    break;
            entries.insertElementAt(entry,count);
        }

        /**
         * Converts metres to degrees separately for each axis, because a degree of longitude
         * shrinks with latitude.
         */
        private void SetSearchRange(int searchRangeInMetres)
        //--------------------------------------------------
        {
            buildList.searchRange = searchRangeInMetres;
            searchRange.latitude = searchRangeInMetres / METRES_PER_DEGREE_LATITUDE;
            searchRange.longitude = searchRangeInMetres / metresPerDegreeLongitude;
        }
    }
}
