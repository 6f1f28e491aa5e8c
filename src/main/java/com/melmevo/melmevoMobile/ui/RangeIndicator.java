/*
 * Custom view drawing a row of ten square boxes, with as many filled in white as the current
 * warning's rounded urgency. setData computes the fill count and invalidates the view.
 * onSizeChanged creates the Paint, sizes each square to the view's height, and computes a start x
 * that roughly centres the row. onDraw outlines every square in light grey, fills the first filled
 * squares, then resets x for the next draw. onDraw relies on the Paint created in onSizeChanged,
 * so the view must have been sized before it is drawn.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fentaza.api.libary.RPLive_WarningData;

public class RangeIndicator extends View {

	private   int intWidth=0;
	private   int intHeight=0;
	private   int filled=0;
	Rect r;
	 Paint paint;
	 
	 int x;
	 int y;
	 int xstartpos;

	 
	 int spacing = 6;
	 int numberOfSquares = 10;
	public RangeIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
	

    public void setData(RPLive_WarningData warningData) {
    	
    	if(warningData == null)
    	{
    		// A null warning and a clear location both show an empty row.
    		filled = 0;
    	}else if(warningData.m_locationType == RPLive_WarningData.RPLive_eLocationType.RPLIVE_LOCATION_CLEAR){
    		filled = 0;
    	}else{
    		
    	
    	// Rounds half up: urgency 6.5 gives 7 and 6.4 gives 6. Values of 10 or more fill all ten
    	// squares, and values at or below 0 fill none.
    	filled = (int) (warningData.m_urgency + 0.5f);
    	}
    	this.invalidate();
       
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint = new Paint();
        xstartpos = w/2; 
        // Example: width 400 and height 20 give 200 - (10*20 + 10*6)/2 = 70.
        xstartpos -= ((numberOfSquares * h) + (numberOfSquares * spacing) )/2;
        x=xstartpos;

        // Each square is as wide as the view is tall.
        this.intWidth = h;
        this.intHeight = h;
        this.invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {

        for (int i =1; i<=numberOfSquares; i++){
        	paint.setStyle(Paint.Style.STROKE);
        	paint.setStrokeWidth(3);
        	paint.setColor(Color.LTGRAY);
        	// y is never assigned and stays 0, so each square spans from the top edge to the
        	// view's height.
        	canvas.drawRect(x, y, x+this.intWidth,this.intHeight, paint);
        	
        	
        	if(i<=filled){
        		paint.setColor(Color.WHITE);
        		paint.setStyle(Paint.Style.FILL);
        		canvas.drawRect(x+1, y+1, x+this.intWidth,this.intHeight, paint);
            	
        	}
        	// The next square starts h + 2 + spacing pixels to the right, which is 28 pixels when
        	// the height is 20.
        	x=x+intWidth + 2 + spacing;

        	
        }
        //Reset Positions
        x=xstartpos;
        
        
    }
}
