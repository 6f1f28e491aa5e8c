/*
 * Keeps a vehicle trip's odometer from a stream of GPS fixes:
 * updateOdometerCalculationWithLocationData adds the distance between consecutive locked fixes to
 * a current-trip counter and three running counters, and derives speed samples from a seed point
 * that moves every eleven fixes. hasTripStarted and hasTripEnded judge trip boundaries from speed
 * over consecutive fixes and from distance covered in three-minute windows, and
 * resetTripWhenAutoEnded re-arms the first-fix branch. The running distances, averages and sample
 * lists live in static fields shared through the singleton; they are saved to SharedPreferences
 * after each locked fix and restored once in getInstance, which must run first because it opens
 * the preferences.
 */
package com.melmevo.appengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.melmevo.melmevoMobile.MyApplication;
import com.fentaza.api.libary.RPLive_LocationData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TripComputer {

    /**
     * Ordinals match the index of each value in the list built by getAllData; the TRIP_3 entries
     * map to the total distance and total average speed.
     */
    public enum TRIPCOMPUTER{
        TRIPCOMPUTER_CURRENTTRIP_DISTANCE,
        TRIPCOMPUTER_TRIP_1_DISTANCE,
        TRIPCOMPUTER_TRIP_1_AVERAGESPEED,
        TRIPCOMPUTER_TRIP_2_DISTANCE,
        TRIPCOMPUTER_TRIP_2_AVERAGESPEED,
        TRIPCOMPUTER_TRIP_3_DISTANCE,
        TRIPCOMPUTER_TRIP_3_AVERAGESPEED};

    private static TripComputer instance = null;
    protected TripComputer() {
        // Exists only to defeat instantiation.
    }

    /**
     * Whole seconds between the latest fix and the distance-window start, computed in
     * hasTripEnded.
     */
    private int TimeElaspedSinceLastLocationSeed;
    /**
     * Meters summed from fix-to-fix steps since the window start; zeroed every 181 fixes in the
     * update method and compared with the 300 m minimum in hasTripEnded.
     */
    private float distanceTravelledSinceLastLocationSeed;
    /**
     * Meters in the trip in progress; not persisted, and zeroed by resetTripWhenAutoEnded.
     */
    private float currentTripDistance;
    /**
     * Trip and total distances are in meters, static, and saved to preferences after each locked
     * fix.
     */
    private static float trip1Distance;
    private static float trip2Distance;
    private static float totalDistance;

    /**
     * Anchor for speed samples: distance and time from here give the speed; moved to the latest
     * fix every eleventh fix.
     */
    private Location _seedLocation;
    private Location _timeStampLocation;
    /**
     * Start of the window checked by hasTripEnded.
     */
    private Location _DistanceTravelledOverTimeseedLocation;
    /**
     * Previous fix; null means the next locked fix starts a new trip and sets every anchor.
     */
    private Location _oldLocation;
    private Location _currentLocation;

    private static float trip1AverageSpeed;
    private static float trip2AverageSpeed;
    private static float totalAverageSpeed;
    /**
     * Speed samples in meters per second, oldest first, trimmed to nine entries after each
     * averaging pass.
     */
    private static ArrayList<Float> trip1AvgSpeedArray;
    private static ArrayList<Float> trip2AvgSpeedArray;
    private static ArrayList<Float> totalAvgSpeedArray;

    private float metersTravelled;
    private float TotalTimeInSeconds;

    /**
     * Counts fixes since the speed seed moved; the seed moves once it passes 10.
     */
    private int GPSUpdateCounter;
    /**
     * Counts fixes since the distance window started; the window restarts once it passes 180.
     */
    private int GPSDistanceCounter;

    /**
     * Consecutive locked fixes above the start speed.
     */
    private int tripStartedTrigger;
    private static double SpeedThresholdToStartTripInMPS;
    private static int HowManyUpdatesToFireStartTripTrigger;

    private static int minimumDistanceToHaveTravelled;
    private static int distanceTravelled;
    private static int durationToCheckDistanceTravelledAgainstInSeconds;

    /**
     * Editor shared by every writer in the class, so any apply() commits all pending puts on it,
     * including floats put earlier.
     */
    private static SharedPreferences preferences;
    static SharedPreferences.Editor editor;

    // Lazily creates the singleton and restores persisted trip data
    public static TripComputer getInstance() {
        if (instance == null) {
            instance = new TripComputer();

            // 2.68 m/s is the start speed, which hasTripStarted needs on 5 consecutive locked
            // fixes.
            SpeedThresholdToStartTripInMPS = 2.68;
            HowManyUpdatesToFireStartTripTrigger = 5;


            // hasTripEnded reports an end when less than 300 m was covered in a window of at least
            // 180 s.
            minimumDistanceToHaveTravelled = 300;
            distanceTravelled = 0;
            durationToCheckDistanceTravelledAgainstInSeconds = 180; //180 = 3min

            // Opening the preferences here is what makes preferences and editor usable, so every
            // static helper depends on getInstance having run once.
            preferences =
                    MyApplication.get().getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            editor = preferences.edit();


            // -1 marks an absent value: the floats are restored only when trip1AverageSpeed was
            // saved; otherwise they keep their default of 0.
            if (preferences.getFloat("trip1AverageSpeed", -1f) != -1.0f) {

                trip1AverageSpeed = preferences.getFloat("trip1AverageSpeed", -1f);
                trip2AverageSpeed = preferences.getFloat("trip2AverageSpeed", -1f);
                totalAverageSpeed = preferences.getFloat("totalAverageSpeed", -1f);

                trip1Distance = preferences.getFloat("trip1Distance", -1f);
                trip2Distance = preferences.getFloat("trip2Distance", -1f);
                totalDistance = preferences.getFloat("totalDistance", -1f);
            }
            // All three lists follow the trip1 list: if its key is absent, they are all recreated
            // empty. A trip 2 list reset on its own has no key and starts empty.
            if (getStringArrayPref("trip1AvgSpeedArray") != null) {
                trip1AvgSpeedArray = getStringArrayPref("trip1AvgSpeedArray");
                trip2AvgSpeedArray = getStringArrayPref("trip2AvgSpeedArray");
                totalAvgSpeedArray = getStringArrayPref("totalAvgSpeedArray");
                if (trip2AvgSpeedArray == null)
                    trip2AvgSpeedArray = new ArrayList<Float>();
            } else {
                trip1AvgSpeedArray = new ArrayList<Float>();
                trip2AvgSpeedArray = new ArrayList<Float>();
                totalAvgSpeedArray = new ArrayList<Float>();
            }

        }

        return instance;
    }
    /**
     * Serializes the list as a JSON array string. An empty list stores null, which Android treats
     * as removing the key, so getStringArrayPref then returns null; a null list writes nothing.
     * apply() commits asynchronously and also flushes other puts pending on the shared editor.
     */
    public static void setStringArrayPref(String key, ArrayList<Float> values) {
        if (values != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < values.size(); i++) {
                jsonArray.put(values.get(i));
            }
            if (!values.isEmpty()) {
                editor.putString(key, jsonArray.toString());
            } else {
                editor.putString(key, null);
            }
            editor.apply();

        }
    }
    /**
     * Returns null when the key is absent, otherwise a new list parsed from the stored string; if
     * that string is not a valid JSON array, the exception is printed and the empty list is
     * returned.
     */
    public static ArrayList<Float> getStringArrayPref(String key) {
        String json = preferences.getString(key, null);
        ArrayList<Float> values = null;
        if (json != null) {
            values = new ArrayList<Float>();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Float value = Float.valueOf(jsonArray.optString(i));
                    values.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }


    /**
     * Ignores fixes without a lock. The first locked fix after construction or a reset only sets
     * the anchors; each later one advances distances and speed samples. Every locked fix ends by
     * saving the floats and lists.
     */
    public void updateOdometerCalculationWithLocationData(RPLive_LocationData locationdata)
    {
        Log.i("TEST", ">>");
        Log.i("TEST", "locationdata lat:" + locationdata.getM_latitude());
        Log.i("TEST", "locationdata long:" + locationdata.getM_longitude());

        if (locationdata.isM_isLocked())
        {
            if(locationdata.getM_speed() > 111 ) {
            }


            if (_oldLocation != null) {

                Location coord = new Location("tripcomputer");
                coord.setLatitude(locationdata.getM_latitude());
                coord.setLongitude(locationdata.getM_longitude());

                Log.i("TEST", "coord lat:" + coord.getLatitude());
                Log.i("TEST", "coord long:" + coord.getLongitude());

                _currentLocation = new Location("tripcomputer");
                _currentLocation.setLatitude(coord.getLatitude());
                _currentLocation.setLongitude(coord.getLongitude());
                _currentLocation.setTime(locationdata.getM_timeStamp().getTime());

                Log.i("TEST", "_currentLocation lat:" + _currentLocation.getLatitude());
                Log.i("TEST", "_currentLocation long:" + _currentLocation.getLongitude());

                Log.i("TEST", "_oldLocation lat:" + _oldLocation.getLatitude());
                Log.i("TEST", "_oldLocation long:" + _oldLocation.getLongitude());

                Log.i("TEST", "<<");

                // Straight-line meters from the previous fix.
                final float meters = _currentLocation.distanceTo(_oldLocation);

                // Steps of 0.5 m or less add to no counter, yet _oldLocation still advances below,
                // so such small steps never accumulate.
                if (meters > 0.5) {
                    distanceTravelledSinceLastLocationSeed += meters;
                    currentTripDistance += meters;
                    trip1Distance += meters;
                    trip2Distance += meters;
                    totalDistance += meters;
                }
                //Calculate time sine last seed

                long diff = (_currentLocation.getTime() - _seedLocation.getTime()) / 1000;
                // This local hides the field of the same name; it is the straight-line distance
                // from the seed, not the path length.
                float metersTravelled = _currentLocation.distanceTo(_seedLocation);
                // Whole seconds since the trip's first fix, stored as a float.
                TotalTimeInSeconds = (int) ((_currentLocation.getTime() - _timeStampLocation.getTime()) / 1000);

                _oldLocation = _currentLocation;

                // Float divided by long gives fractional meters per second: 150 m over 10 s gives
                // 15. When the seed is under a second old, diff is 0, giving infinity, or NaN if
                // the distance is also 0.
                double averageSpeed = metersTravelled / diff;

                // Such values, or any above 400 m/s, are replaced by 1 m/s.
                if (averageSpeed > 400 || Double.isNaN(averageSpeed) || Double.isInfinite(averageSpeed)) {
                    averageSpeed = 1;
                }

                trip1AverageSpeed = (float) averageSpeed;
                trip2AverageSpeed = (float) averageSpeed;
                totalAverageSpeed = (float) averageSpeed;

                GPSUpdateCounter++;

                // After the increment the counter exceeds 10 on the eleventh fix since the last
                // move, so a sample is appended every 11 fixes and later speeds are measured from
                // here.
                if (GPSUpdateCounter > 10) {

                    _seedLocation = _currentLocation;
                    GPSUpdateCounter = 0;

                    trip1AvgSpeedArray.add(trip1AverageSpeed);
                    trip2AvgSpeedArray.add(trip2AverageSpeed);
                    totalAvgSpeedArray.add(totalAverageSpeed);

                }


                GPSDistanceCounter++;
                // Every 181st fix restarts the distance window and its meter sum; hasTripEnded can
                // also move the window start, but only this resets the sum.
                if (GPSDistanceCounter > 180) {
                    GPSDistanceCounter = 0;
                    _DistanceTravelledOverTimeseedLocation = _currentLocation;
                    distanceTravelledSinceLastLocationSeed = 0; //3 mins
                }


                // These means over the sample lists replace the single speed set above, which stays
                // while a list is empty. With at most 10 entries, each is the mean of the latest samples.
                float total = 0;
                for (int i = 0; i < trip1AvgSpeedArray.size(); i++)
                    total = total + trip1AvgSpeedArray.get(i);
                if (trip1AvgSpeedArray.size() > 0)
                    trip1AverageSpeed = total / (float) trip1AvgSpeedArray.size();

                total = 0;
                for (int i = 0; i < trip2AvgSpeedArray.size(); i++)
                    total = total + trip2AvgSpeedArray.get(i);
                if (trip2AvgSpeedArray.size() > 0)
                    trip2AverageSpeed = total / (float) trip2AvgSpeedArray.size();

                total = 0;
                for (int i = 0; i < totalAvgSpeedArray.size(); i++)
                    total = total + totalAvgSpeedArray.get(i);
                if (totalAvgSpeedArray.size() > 0)
                    totalAverageSpeed = total / (float) totalAvgSpeedArray.size();


                // Trimming comes after averaging, so a list can hold 10 entries for one mean and
                // is then cut to 9 by dropping the oldest.
                if (trip1AvgSpeedArray.size() >= 10) {
                    trip1AvgSpeedArray.remove(0);
                }

                if (trip2AvgSpeedArray.size() >= 10) {
                    trip2AvgSpeedArray.remove(0);
                }
                if (totalAvgSpeedArray.size() >= 10) {
                    totalAvgSpeedArray.remove(0);
                }


            } else {

                Location coord = new Location("tripcomputer");
                coord.setLatitude(locationdata.getM_latitude());
                coord.setLongitude(locationdata.getM_longitude());

                //First GPS...
                _oldLocation = new Location("tripcomputer");
                _oldLocation.setLatitude(coord.getLatitude());
                _oldLocation.setLongitude(coord.getLongitude());
                _oldLocation.setTime(locationdata.getM_timeStamp().getTime());

                //seed location for 10 sec speed
                _seedLocation = new Location("tripcomputer");
                _seedLocation.setLatitude(coord.getLatitude());
                _seedLocation.setLongitude(coord.getLongitude());
                _seedLocation.setTime(locationdata.getM_timeStamp().getTime());

                //Update when distanceTravelledSinceLastLocationSeed updates after every 180 secs
                _DistanceTravelledOverTimeseedLocation = new Location("tripcomputer");
                _DistanceTravelledOverTimeseedLocation.setLatitude(coord.getLatitude());
                _DistanceTravelledOverTimeseedLocation.setLongitude(coord.getLongitude());
                _DistanceTravelledOverTimeseedLocation.setTime(locationdata.getM_timeStamp().getTime());


                // Start of the trip, used for the total elapsed time
                _timeStampLocation = new Location("tripcomputer");
                _timeStampLocation.setLatitude(coord.getLatitude());
                _timeStampLocation.setLongitude(coord.getLongitude());
                _timeStampLocation.setTime(locationdata.getM_timeStamp().getTime());
            }
            // These floats are only put here; the apply() inside setStringArrayPref below commits
            // them along with the lists.
            TripComputer.editor.putFloat("trip1AverageSpeed", trip1AverageSpeed);
            TripComputer.editor.putFloat("trip2AverageSpeed", trip2AverageSpeed);
            TripComputer.editor.putFloat("totalAverageSpeed", totalAverageSpeed);
            TripComputer.editor.putFloat("trip1Distance", trip1Distance);
            TripComputer.editor.putFloat("trip2Distance", trip2Distance);
            TripComputer.editor.putFloat("totalDistance", totalDistance);

            setStringArrayPref("trip1AvgSpeedArray", trip1AvgSpeedArray);
            setStringArrayPref("trip2AvgSpeedArray", trip2AvgSpeedArray);
            setStringArrayPref("totalAvgSpeedArray", totalAvgSpeedArray);
        }

    }

    /**
     * Meters of the current trip only; trip and total counters come from getAllData.
     */
    public float getTripTotalDistanceTravelledInMeters()
    {
        return  currentTripDistance;
    }
    /**
     * Seven values whose indices match the TRIPCOMPUTER ordinals; distances in meters, speeds in
     * meters per second.
     */
    public ArrayList<Float> getAllData()
    {
        ArrayList<Float> odometerData = new ArrayList<Float>();

        odometerData.add(0,currentTripDistance);
        odometerData.add(1,trip1Distance);
        odometerData.add(2,trip1AverageSpeed);

        odometerData.add(3,trip2Distance);
        odometerData.add(4,trip2AverageSpeed);

        odometerData.add(5,totalDistance);
        odometerData.add(6,totalAverageSpeed);

        return odometerData;
    }
    /**
     * Set only by the update method, so after a reset it keeps the last trip's value until the new
     * trip's second locked fix.
     */
    public float getTripTotalTimeElapsedInSeconds()
    {
        return TotalTimeInSeconds;
    }

    /**
     * Needs 5 consecutive locked fixes faster than 2.68 m/s: with speeds 3, 3, 3, 3, 3 it returns
     * true on the fifth and the count restarts. A locked slower fix resets the count; an unlocked
     * fix leaves it unchanged.
     */
    public boolean hasTripStarted(RPLive_LocationData locationdata)
    {
        boolean result = false;

        if (locationdata.isM_isLocked())
        {
            if (locationdata.getM_speed() > SpeedThresholdToStartTripInMPS)
            {
                tripStartedTrigger++;
                if (tripStartedTrigger >= HowManyUpdatesToFireStartTripTrigger) // Take n samples
                {
                    // Reset
                    tripStartedTrigger  = 0;

                    result = true;
                }
            }
            else
            {
                tripStartedTrigger = 0;
            }
        }
        return result;
    }
    /**
     * Reads nothing from its argument; it uses fixes stored by the update method, so it returns
     * false until two locked fixes have been recorded.
     */
    public boolean hasTripEnded(RPLive_LocationData locationdata)
    {
        boolean result = false;

        if(_currentLocation!=null && _DistanceTravelledOverTimeseedLocation!= null) {
            TimeElaspedSinceLastLocationSeed = (int) ((_currentLocation.getTime() - _DistanceTravelledOverTimeseedLocation.getTime()) / 1000);


            // Example: after 200 s with 250 m summed it returns true; with 400 m the window start
            // moves to the latest fix and false is returned. The meter sum is not reset here.
            if (TimeElaspedSinceLastLocationSeed >= durationToCheckDistanceTravelledAgainstInSeconds) {
                if (distanceTravelledSinceLastLocationSeed < minimumDistanceToHaveTravelled) {
                    result = true;
                } else {
                    if (TimeElaspedSinceLastLocationSeed >= durationToCheckDistanceTravelledAgainstInSeconds) {

                        _DistanceTravelledOverTimeseedLocation = _currentLocation;

                        TimeElaspedSinceLastLocationSeed = 0;
                    }
                }
            }
        }
        return result;
    }
    /**
     * Clearing _oldLocation sends the next locked fix down the first-fix branch, re-anchoring the
     * speed seed, distance window and start time; trip 1, trip 2 and total values are kept.
     */
    public void resetTripWhenAutoEnded()
    {
        // Commits whatever is pending on the shared editor.
        editor.apply();

        currentTripDistance = 0;
        _oldLocation = null;

    }
    /**
     * Changes memory only; the zero is saved with the next locked fix.
     */
    public void resetTripDistance1() {
        trip1Distance = 0;
    }
    public void resetTripDistance2() {
        trip2Distance = 0;
    }
    /**
     * Clearing the list makes setStringArrayPref remove its key, and its apply() also commits the
     * zero speed. Until the next sample is added, the update method sets trip1AverageSpeed to the
     * latest single speed.
     */
    public void resetTripAverageSpeed1() {
        trip1AverageSpeed = 0;
        editor.putFloat("trip1AverageSpeed", trip1AverageSpeed);
        trip1AvgSpeedArray.clear();
        setStringArrayPref("trip1AvgSpeedArray", trip1AvgSpeedArray);
    }
    /**
     * Same as for trip 1; on restore, a missing trip 2 key gives an empty list.
     */
    public void resetTripAverageSpeed2() {
        trip2AverageSpeed = 0;
        editor.putFloat("trip2AverageSpeed", trip2AverageSpeed);
        trip2AvgSpeedArray.clear();
        setStringArrayPref("trip2AvgSpeedArray", trip2AvgSpeedArray);
    }
}
