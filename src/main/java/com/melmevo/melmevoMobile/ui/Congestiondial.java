package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melmevo.melmevo.R;
import com.fentaza.api.libary.RPLive_WarningData;

public class Congestiondial extends ImageView {
    private String TAG;

    private static final float COMPASSPOS = (86.0f / 188.0f);

    private static final float INNERCIRCLE = 4.1f; //px per urgency point for the inner circle
    private static final float OUTERCIRCLEDELTA = 2.4f; //px per urgency point for the outer circle on top of the inner circle
    private static final int MAXINNERZONEDISTANCE = 500; //distances inside a zone are capped at this value
    private Congestiondial congestiondial;
    private ImageView congestionarrow;
    private int zoneHeading = 0;
    private float zoneRange = 0;
    private boolean insideZone=false;

    public Congestiondial(Context context, AttributeSet attrs) {
        super(context, attrs);


        congestiondial = (Congestiondial) findViewById(R.id.congestiondial);

    }

    /**
     * Turns a warning into a heading and a 0–10 range, then moves the arrow.
     */
    public void setWarning(RPLive_WarningData warningData) {

        //compute the position for the indicator that shows where the congestion is.
        //We set it in the dial through the arrow's left and top padding
        zoneHeading     =      warningData.m_heading - warningData.m_locationData.getM_bearing() + 90;
        // The heading is relative to the current bearing, turned a quarter turn before the cos/sin
        // placement, where screen y grows downward.
        zoneRange       =    warningData.m_urgency;

        //check if we're inside the zone
        if(   warningData.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_ZONE_INSIDE) {
            zoneHeading += 180;
            insideZone=true;
            // Inside a zone, the distance is capped at 500 and mapped to a 0–10 range: 0 m gives
            // 10, 250 m gives 5, and 500 m or more gives 0.
            int urgency = (warningData.m_distance>MAXINNERZONEDISTANCE)?MAXINNERZONEDISTANCE:warningData.m_distance;
            zoneRange = ((float)(MAXINNERZONEDISTANCE-urgency)/(float)(MAXINNERZONEDISTANCE)) *10.0f;
        } else {
            insideZone=false;
        }

        SetIndicatorPos();
    }

    public void SetIndicatorPos() {
        //Display pointer where congestion is:

        //Size of dial
        congestionarrow = (ImageView) ((View) getParent()).findViewById(R.id.congestionarrow);
        int dialsize = congestiondial.getWidth();

        double angle = Math.toRadians(zoneHeading);

        //convert our urgency to a distance from the centre, relative to a 188 px dial
        float factor;
        // On a 188 px dial, inside gives 4.1*range px (0–41 px), and outside gives 41 +
        // 2.4*(10-range) px (41–65 px). Higher outside urgency sits closer to the ring.
        if(insideZone) {
            factor = (INNERCIRCLE*zoneRange)/188.0f;
        } else factor = ((OUTERCIRCLEDELTA*(10.0f-zoneRange))+(10.0f*INNERCIRCLE))/188.0f;

        float dialdistance = dialsize * factor;

        // Adding 0.5 and truncating rounds positive offsets to the nearest pixel.
        int y = (dialsize / 2) + (int) ((dialdistance * Math.sin(angle)) + 0.5);
        int x = (dialsize / 2) + (int) ((dialdistance * Math.cos(angle)) + 0.5);

        //offset to centre the arrow
        x = (x * 2 - congestionarrow.getWidth() + 1) / 2;
        y = (y * 2 - congestionarrow.getHeight() + 1) / 2;

        congestionarrow.setPadding(x, y, 0, 0);
    }

}
