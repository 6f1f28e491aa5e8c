package locationEvents;

public class LocationConstants {
	//filename if we are using the demo provider
	public static final String DEMO_FILENAME = "res/sample.nmea";
	
	 /**
	  * Negative states are failures. LocationEngine treats DISCONNECTED, UNABLETOCONNECT and ERROR
	  * as triggers to reconnect or re-search.
	  */
	 public static final int STATE_CONNECTED = 0;
	 public static final int STATE_DISCONNECTED = 1;
	 public static final int STATE_SEARCHING = 2;
	 public static final int STATE_NOSIGNAL = 3;
	 public static final int STATE_CANCELSEARCH = 4;
	 
	 public static final int STATE_ERROR = -1;
	 public static final int STATE_UNABLETOCONNECT = -2;
	 
	 
	 
	
	public static final float FLOATPI = 3.1415926535f;
	//metres per degree of latitude
	public static final double metresPerDegreeLatitude = 111199.233d;
	
	//square root of 3
	public static final  double SQRT3 = 1.732050807568877293527446341505872366942805253810380628055d;
		

	

	public static double ToRadians(double value)
	{return value * (FLOATPI / 180);}
	
	public static double ToDegrees(double value) 
	{return value * (180 / FLOATPI);}
	
	// polynomial approximation of arctan
	public static float atan(double a) {
		  // The argument is folded into 0..1 using odd symmetry and atan(a) = pi/2 - atan(1/a). It
		  // is then reduced in pi/6 steps until it is at most pi/12, where the rational fit holds.
		  // Example: 2 inverts to 0.5; one step gives about -0.060; the fit gives about -0.060;
		  // adding pi/6 gives 0.4636; pi/2 minus that gives 1.107.
		  boolean negateResult = false;
		  if (a < 0) {
		    a = -a;
		    negateResult = true;
		  }
		  boolean endsWithInversion = false;
		  if(a > 1){
			  a=1/a;
			  endsWithInversion = true;
		  }
		  int numSubtractions = 0;

		  while (a > Math.PI / 12) {
		    // reduce the angle by pi/6:
		    // tan(atan(a) - pi/6) = (sqrt(3) * a - 1)/(sqrt(3) + a)
		    a = 1 / (SQRT3 + a) * (SQRT3 * a - 1);
		    numSubtractions++;
		  }

		  double aSquare = a * a;
		  double f1 = 0.60310579 + -0.05160454 * aSquare + 0.55913709 / (1.4087812 + aSquare);
		  double arctan = a * f1;

		  // add back the pi/6 steps that were taken off
		  arctan = arctan + (Math.PI / 6) * numSubtractions;
		  if(endsWithInversion){
			  arctan=Math.PI/2-arctan;
		  }
		  return (float) (negateResult ? -arctan : arctan);
	}
	
	public static float atan2(double y, double x) {
		    
		if(x ==Double.NaN || y==Double.NaN)
			return Float.NaN;
		    
		// A zero vector returns 0 rather than being undefined.
		if(x==0.0 && y==0)
			return 0.0f;

		// For x < 0, the angle is pi less the reference angle, with the sign taken from y. For x
		// == 0, the result is +-pi/2.
		if(x>0.0)
			return  atan( y/x);
		else if(x<0)
			return y<0 ? -(FLOATPI-atan( y/x)):FLOATPI-atan( -y/x);
		else
			return y<0 ? -FLOATPI/2 : FLOATPI/2;
		
	}
}
