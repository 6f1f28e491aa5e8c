/*
 * Draws a speed dial as pie wedges under a dial image. Green covers up to the speed or the limit,
 * red covers the amount over the limit, and grey fills the rest of the arc. calibrateDisplay,
 * usually through setImperialMode, must run before anything is drawn. setSpeed supplies the values
 * that onDraw turns into unit counts and then into degrees.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melmevo.melmevo.R;

public class Warningdial extends ImageView {
    private String TAG;
    RectF oval;
    Paint g;
    private int speed = 0;
    private int limit = 0;
    private int maxSpeed = 0;
    private boolean isCalibrated = false;

    private int startAngle;
    private int endAngle;
    private int totalUnits;

    private static final int RED = 0xFFE44044;
    private static final int GREEN = 0xFF8bc53f;
    private static final int GREY = 0xFF4D4D4D;

    public Warningdial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        oval = new RectF(0, 0, w, h);
        g = new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCalibrated) {
        	 // 0 based so inflate one unit
            int greenUnits = ((speed)*(totalUnits-1))/maxSpeed;
            int redUnits = 0;
            
            if (speed > limit) {
                redUnits = greenUnits;
                // Red is the gap between the speed's unit and the limit's unit. Any overspeed
                // shows at least one red unit, and that unit is taken from green.
                greenUnits = ((((limit))*(totalUnits-1))/maxSpeed);
                redUnits -= greenUnits;
                
                if (redUnits == 0) {
                    redUnits++;
                    greenUnits--;
                }
            }

            // Worked example in mph (71 units, max 140) at speed 70 and limit 60. Green is
            // 70*70/140 = 35 and red starts at 35. Green at the limit is 30, so red becomes 5, and
            // green here becomes 31. Grey is then 71-36 = 35.
            greenUnits = greenUnits +1;
            
            // Calculate grey units
            int greyUnits = totalUnits - (greenUnits + redUnits);
            if (greyUnits < 0) {
                greyUnits = 0;
            }
            
            // Total sweep of the dial in degrees
            int sweepDegrees = ((endAngle - startAngle + 360) % 360);
            int degree = startAngle;
            
            // Draw green section
            g.setStyle(Paint.Style.FILL);
            g.setStrokeWidth(5);

            g.setColor(GREEN);
            // Slices scale units to degrees, and integer division can leave a few degrees undrawn.
            // In the example above, green is 31*294/71 = 128, red is 20 and grey is 144, which
            // totals 292.
            int greenSlice = (((greenUnits*sweepDegrees))/(totalUnits));
            // Angles are measured clockwise from 3 o'clock. With useCenter set to true, each arc
            // is drawn as a filled wedge.
            canvas.drawArc(oval, degree, (greenSlice), true, g);

            degree += greenSlice;
            // Draw red section
            g.setColor(RED);
            int redSlice = ((((redUnits*sweepDegrees))/(totalUnits)));
            if (redSlice > 0) {
                canvas.drawArc(oval, degree, (redSlice), true, g);
                degree += redSlice;
            }


            // Draw grey section
            g.setColor(GREY);
            g.setAntiAlias(true);

            int greySlice = (((greyUnits*sweepDegrees))/totalUnits);
            canvas.drawArc(oval, degree, (greySlice), true, g);
        }

        // The image is drawn last, so it sits on top of the coloured wedges.
        super.onDraw(canvas);
    }

    public void setImperialMode(boolean isMPH) {

        if (isMPH) {
            super.setImageResource(R.drawable.warning_speedo_mph);
            // Angle, EndAngle, Units, Max Speed
            calibrateDisplay(126, 60, 71, 140);
        } else {
            super.setImageResource(R.drawable.warning_speedo_kmh);
            // Angle, EndAngle, Units, Max Speed
            calibrateDisplay(123, 48, 49, 240);

        }
    }


    /**
     * Also turns on drawing in onDraw. Before this runs, maxSpeed is 0, which would divide by zero
     * there.
     */
    public void calibrateDisplay(int startAngle, int endAngle, int noOfUnits, int maxSpeed) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        totalUnits = noOfUnits;
        this.maxSpeed = maxSpeed;
        isCalibrated = true;
    }

    public void setSpeed(int mspeed, int mlimit, int moverspeed) {
        // The speed is capped at maxSpeed, but the limit is not. Calling this before calibration
        // caps the speed at 0. No redraw is requested here.
        speed = mspeed > maxSpeed ? maxSpeed : mspeed;
        limit = mlimit;
    }
}
