/*
 * Draws a vertical column of twelve equal bars as a GPS signal gauge, with grey bars stacked above
 * green ones. setData stores a location sample and requests a redraw. onSizeChanged sets the paint
 * and the bar height, which onDraw needs before it can draw. onDraw turns the sample's accuracy
 * into a count of green bars.
 */
package com.melmevo.melmevoMobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fentaza.api.libary.RPLive_LocationData;

public class Satbars extends View {

	//paints for drawing
	Paint paint;
	Rect r;
	int  y, x, xstartpos;
	static int MaxNumberOfSatellites = 12;

	private int intWidth = 0;
	private int intHeight = 0;
	private int filled = 0;

	private RPLive_LocationData locData;
	public Satbars(Context context, AttributeSet attrs) {
		super(context, attrs);

	
	}


	/**
	 * Maps accuracy in metres to a green-bar count, where smaller values give more bars. Each 5 to
	 * 10 metre band takes off a tenth of MaxNumberOfSatellites, and integer division rounds down.
	 * For example, 17 m falls in the 20 m band: 12*80/100 = 960/100 = 9. Anything above 70 m,
	 * including NaN, returns 0.
	 */
	public int GetNumSatsForAccuracy(float Accuracy_In_Metres){
		int SatelliteResult = 0;
		
		if (Accuracy_In_Metres <= 10){
			SatelliteResult = MaxNumberOfSatellites;
		}
		else if (Accuracy_In_Metres <= 15){
			SatelliteResult = ((MaxNumberOfSatellites *90)/100);
		}
		else if (Accuracy_In_Metres <= 20){
			SatelliteResult = ((MaxNumberOfSatellites * 80)/100);
		}
		else if (Accuracy_In_Metres <= 25){
			SatelliteResult = ((MaxNumberOfSatellites * 70)/100);
		}
		else if (Accuracy_In_Metres <= 30){
			SatelliteResult = ((MaxNumberOfSatellites * 60)/100);
		}
		else if (Accuracy_In_Metres <= 35){
			SatelliteResult = ((MaxNumberOfSatellites * 50)/100);
		}
		else if (Accuracy_In_Metres <= 40){
			SatelliteResult = ((MaxNumberOfSatellites * 40)/100);
		}
		else if (Accuracy_In_Metres <= 50){
			SatelliteResult = ((MaxNumberOfSatellites * 30)/100);
		}
		else if (Accuracy_In_Metres <= 60){
			SatelliteResult = ((MaxNumberOfSatellites * 20)/100);
		}
		else if (Accuracy_In_Metres <= 70){
			SatelliteResult = ((MaxNumberOfSatellites * 10)/100);
		}


		return SatelliteResult;
	}
	
	int spacing = 6; //spacing between squares
	int numberOfSquares = 10;//number of squares to be drawn

	int viewWidth = 0;
	int viewHeight = 0;
	int totalSats = 12;
	
	/**
	 * postInvalidate can be called from any thread, unlike invalidate.
	 */
	public void setData(RPLive_LocationData locData) {
		this.locData = locData;
		postInvalidate();
	}

	private int heightPerSegment = 0;
	private int paddingPerSegment = 2;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		paint = new Paint();//new paint

		viewWidth = w;
		viewHeight = h;

		
		// Bar height leaves room for the padding below each bar, so twelve bars fill the view. For
		// example, h=240 gives 240/12-2 = 18 px per bar, and each bar advances YPos by 20 px.
		heightPerSegment = (viewHeight/totalSats) - paddingPerSegment; 
		invalidate();
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn until setData has supplied a sample.
		if(locData != null){
			int XPos = 3;
			int YPos = 0;

			int NumberOfGreenSats = GetNumSatsForAccuracy(locData.getM_accuracy());
			// Grey bars fill from the top, so the green bars end up at the bottom. This relies on
			// MaxNumberOfSatellites and totalSats both being 12.
			int NumberOfGreySats = totalSats - NumberOfGreenSats;

			for (int i=0;i<NumberOfGreySats;i++){
				paint.setStyle(Paint.Style.FILL);//filled rectangle

				paint.setColor(0xff808080);//set color of rectangles

				canvas.drawRect(XPos, YPos, viewWidth + XPos, (heightPerSegment + YPos), paint);//draw rectangle

				YPos = YPos + heightPerSegment + paddingPerSegment;//the next rectangle goes below the previous one
			}

			for (int i=0;i<NumberOfGreenSats;i++){
				paint.setStyle(Paint.Style.FILL);//filled rectangle

				paint.setColor(Color.GREEN);//set color of rectangles

				canvas.drawRect(XPos, YPos, viewWidth + XPos, (heightPerSegment + YPos), paint);//draw rectangle

				YPos = YPos + heightPerSegment + paddingPerSegment;//the next rectangle goes below the previous one
			}
		}
	}

}
