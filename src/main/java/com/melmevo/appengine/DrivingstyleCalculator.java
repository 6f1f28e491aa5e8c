/*
 * Turns vertical acceleration samples into a driving-style score and pushes it to registered
 * listeners. A lazily created singleton registers itself with the sensor service in init(). Each
 * sensor event is averaged in blocks of five, then mapped to a score from 0 to 276. Two windowed
 * averages (trip2 and trip3) blend each score with a stored history of up to 60 block averages.
 * All state is static and shared across calls. setContext must run before init, and the histories
 * are written to shared preferences every 100 scores.
 */
package com.melmevo.appengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.melmevo.melmevoMobile.ui.uifragments.DrivingStyleUpdateInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DrivingstyleCalculator implements SensorEventListener{
    private static final String TAG = DrivingstyleCalculator.class.getSimpleName();

    /**
     * Long-term histories hold one blended average per 30 scores, capped at 60 entries. They are
     * loaded from and saved to preferences under their own names.
     */
    private static ArrayList<Float> trip2AvgStyleArray;
    private static ArrayList<Float> trip3AvgStyleArray;
    /**
     * Short-term windows collect raw scores and are cleared every 30 scores.
     */
    private static ArrayList<Float> trip2AvgStyleArrayCurrentAvg;
    private static ArrayList<Float> trip3AvgStyleArrayCurrentAvg;

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;


    private static Context context;
    private static DrivingstyleCalculator instance = null;
    /**
     * 1,000,000 / 66,000 is about 15.15, so this requests roughly 15 events per second. The
     * platform treats this as a hint only.
     */
    private static int microsecondUpdate = 66000;// 15Hz
    /**
     * This buffers the last one to four z-axis readings until five are available to average.
     */
    private static ArrayList<Float> accelerometerAvgArray = new ArrayList<Float>();
    /**
     * Listeners receive every collated score in the order they were added. Duplicates are kept, so
     * a listener added twice is called twice.
     */
    private static ArrayList<DrivingStyleUpdateInterface> listeners = new ArrayList<DrivingStyleUpdateInterface>();
    DrivingStyleUpdateInterface callback;
    private static SensorManager sensorManager;
    private static Sensor accelerometer;

    /**
     * This counts scores since the last save and wraps at 100.
     */
    private int saveTrigger;

    protected DrivingstyleCalculator() {

    }

    /**
     * Creates the single instance on first call. init() registers that same object as the sensor
     * listener, so getInstance must be called before init().
     */
    public static DrivingstyleCalculator getInstance() {
        if (instance == null)
            instance = new DrivingstyleCalculator();
        return instance;
    }

    public void addcallback(DrivingStyleUpdateInterface callback) {
        listeners.add(callback);
    }
    public void removecallback(DrivingStyleUpdateInterface callback) {
        listeners.remove(callback);
    }

    public void setContext(Context thecontext){
        context=thecontext;
    }

    /**
     * Requires setContext to have been called, since it reads context immediately. If the trip2
     * key holds no saved list, both histories start empty. Otherwise both are reloaded. The
     * short-term windows always start empty.
     */
    public static void init() {

        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();

        if (getStringArrayPref("trip2AvgStyleArray")!=null){
            trip2AvgStyleArray= getStringArrayPref("trip2AvgStyleArray");
            trip3AvgStyleArray=getStringArrayPref("trip3AvgStyleArray");
        }
        else{
            trip2AvgStyleArray = new ArrayList<Float>();
            trip3AvgStyleArray = new ArrayList<Float>();
        }



        trip2AvgStyleArrayCurrentAvg = new ArrayList<Float>();
        trip3AvgStyleArrayCurrentAvg = new ArrayList<Float>();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.getSensorList(Sensor.TYPE_ALL);

        // Linear acceleration excludes gravity. The fallback raw accelerometer includes it, so the
        // z readings and the resulting scores are shifted.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null){
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            sensorManager.registerListener(instance, accelerometer, microsecondUpdate);
        }
        else{
            Log.e(TAG,"fail! we dont have an TYPE_LINEAR_ACCELERATION sensor! - driving style will not work well.");
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null){
                Log.i(TAG,"we have an TYPE_ACCELEROMETER sensor!");
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(instance, accelerometer, microsecondUpdate);
            }
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];


        // Only the z axis feeds the score. x and y are read but not used.
        accelerometerAvgArray.add(event.values[2]);

        // Five readings at the requested 15 Hz give about three averaged samples per second.
        // Clearing the buffer before scoring starts the next block fresh.
        if (accelerometerAvgArray.size()>=5){
            float averagedSample = 0;
            for (int i=0; i<accelerometerAvgArray.size(); i++){
                averagedSample=averagedSample+accelerometerAvgArray.get(i);
            }
            averagedSample=averagedSample/(float)accelerometerAvgArray.size();

            accelerometerAvgArray.clear();
            calculateAcceleration(averagedSample);
        }

    }

    /**
     * Maps the averaged reading to a score, newValue = 276 - 276 * |clamped| * 100 / 175.
     * Examples: 0.875 gives 87.5, then 175/87.5 = 2, then 276 - 138 = 138. Anything from 1.75
     * upward gives 0. Below 0.2 the value becomes 0, 175/0 is Infinity and 276/Infinity is 0, so
     * the score is 276. At the 0.2 threshold the score jumps from 276 to about 244.5.
     */
    private void calculateAcceleration(float averagedSample){

        float thebigX = averagedSample;
        // Out-of-range readings in either direction are set to +1.75, which gives the lowest score
        // of 0 once abs and the scale are applied.
        if (thebigX>1.75 || thebigX<-1.75){
            thebigX=1.75f;
        }
        thebigX=Math.abs(100*thebigX);

        // Readings below 0.2 (20 after scaling) count as no acceleration and earn the full 276.
        if (thebigX<20){
            thebigX = 0;
        }

        //This maxes at around 175.

        float thebigXpercentage = 175/thebigX;
        float newValue = 276-(276/thebigXpercentage);

        trip2AvgStyleArrayCurrentAvg.add(newValue);
        float trip2AvgStyleArrayAvg=0;

        int NumberOfElementsInArray = trip2AvgStyleArrayCurrentAvg.size();
        for (int i=0; i<NumberOfElementsInArray; i++){
            trip2AvgStyleArrayAvg=trip2AvgStyleArrayAvg+trip2AvgStyleArrayCurrentAvg.get(i);
        }
        trip2AvgStyleArrayAvg=trip2AvgStyleArrayAvg/(float)NumberOfElementsInArray;

        NumberOfElementsInArray = trip2AvgStyleArray.size();
        float trip2AvgStyleArrayAvgLongTerm=0;
        for (int i=0; i<NumberOfElementsInArray; i++){
            trip2AvgStyleArrayAvgLongTerm=trip2AvgStyleArrayAvgLongTerm+trip2AvgStyleArray.get(i);
        }

        // Once history exists, the reported value is 90% long-term mean plus 10% current window
        // mean. Example: history mean 200 and window mean 100 give 190. With no history, the
        // window mean is reported unmodified.
        if (NumberOfElementsInArray>0){
            trip2AvgStyleArrayAvgLongTerm=trip2AvgStyleArrayAvgLongTerm/(float)NumberOfElementsInArray;

            trip2AvgStyleArrayAvg=(0.9f*trip2AvgStyleArrayAvgLongTerm)+(0.1f*trip2AvgStyleArrayAvg);
        }

        //trip3
        trip3AvgStyleArrayCurrentAvg.add(newValue);
        float trip3AvgStyleArrayAvg=0;


        NumberOfElementsInArray = trip3AvgStyleArrayCurrentAvg.size();
        for (int i=0; i<NumberOfElementsInArray; i++){
            trip3AvgStyleArrayAvg=trip3AvgStyleArrayAvg+trip3AvgStyleArrayCurrentAvg.get(i);
        }
        trip3AvgStyleArrayAvg=trip3AvgStyleArrayAvg/(float)NumberOfElementsInArray;

        NumberOfElementsInArray = trip3AvgStyleArray.size();
        float trip3AvgStyleArrayAvgLongTerm=0;
        for (int i=0; i<NumberOfElementsInArray; i++){
            trip3AvgStyleArrayAvgLongTerm=trip3AvgStyleArrayAvgLongTerm+trip3AvgStyleArray.get(i);
        }
        if (NumberOfElementsInArray>0){
            trip3AvgStyleArrayAvgLongTerm=trip3AvgStyleArrayAvgLongTerm/(float)NumberOfElementsInArray;

            trip3AvgStyleArrayAvg=(0.9f*trip3AvgStyleArrayAvgLongTerm)+(0.1f*trip3AvgStyleArrayAvg);
        }


        // Every 30 scores (about ten seconds at the requested rate), the blended value is appended
        // to the history. At 60 entries the oldest is dropped first, so the history spans about
        // ten minutes.
        if (trip2AvgStyleArrayCurrentAvg.size()>=30){
            trip2AvgStyleArrayCurrentAvg.clear();
            if (trip2AvgStyleArray.size()>=60){
                trip2AvgStyleArray.remove(0);
                trip2AvgStyleArray.add(trip2AvgStyleArrayAvg);
            }
            else{
                trip2AvgStyleArray.add(trip2AvgStyleArrayAvg);
            }
        }

        if (trip3AvgStyleArrayCurrentAvg.size()>=30){
            trip3AvgStyleArrayCurrentAvg.clear();
            if (trip3AvgStyleArray.size()>=60){
                trip3AvgStyleArray.remove(0);
                trip3AvgStyleArray.add(trip3AvgStyleArrayAvg);
            }
            else{
                trip3AvgStyleArray.add(trip3AvgStyleArrayAvg);
            }
        }

        // Listeners get [current score, trip2 blended, trip3 blended], all in the 0 to 276 range.
        // They share this one list instance and are called on the thread delivering sensor events.
        ArrayList<Float> collatedValues = new ArrayList<Float>();
        collatedValues.add(newValue);
        collatedValues.add(trip2AvgStyleArrayAvg);
        collatedValues.add(trip3AvgStyleArrayAvg);
        UpdateListenersWithArray(collatedValues);

        // Saves run after every 100 scores rather than every score, because commit() writes
        // synchronously on the sensor callback thread.
        saveTrigger = saveTrigger+1;
        if (saveTrigger==100){
            setStringArrayPref("trip2AvgStyleArray", trip2AvgStyleArray);
            setStringArrayPref("trip3AvgStyleArray", trip3AvgStyleArray);
            saveTrigger=0;
        }

    }


    /**
     * Stores the list as a JSON array string. An empty list stores null, which SharedPreferences
     * treats as removing the key, so init() then starts both histories empty.
     */
    public static void setStringArrayPref(String key, ArrayList<Float> values) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            jsonArray.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, jsonArray.toString());
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    /**
     * Returns null when the key is absent. If the JSON fails to parse, the partly filled list is
     * returned rather than null.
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

    private void UpdateListenersWithArray(ArrayList<Float> collatedValues){
        for (int i=0; i<listeners.size(); i++){
            listeners.get(i).drivingStyleUpdatedwithStyles(collatedValues);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Clears only the trip2 history and window. The saved copy keeps its old contents until the
     * next save at the 100-score mark.
     */
    public void reset(){
        trip2AvgStyleArray.clear();
        trip2AvgStyleArrayCurrentAvg.clear();
    }
}
