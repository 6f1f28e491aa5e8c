package locationEvents.Gps;

import com.fentaza.api.libary.Logging;

import java.util.Calendar;
import java.util.TimeZone;

import locationEvents.LocationData;

/**
 * Collects fields from GPRMC, GPGGA, GPGSA and GPGSV sentences into one LocationData until every
 * section in the requested mask has been seen.
 */
public final class NmeaParser
{
	private LocationData gpsdata;
	private int dataToParse = 0;
	private int parsedData = 0;
	private int[] gsvInfo; 
	String line_tmp[];
	
	/**
	 * Bits of the mask. ALL is 0x111 (273).
	 */
	public static final int TIME = 256;
	public static final int POSITION = 0x00000001;
	public static final int SATELLITE = 16;
	
	public static final int ALL = TIME | POSITION | SATELLITE;
	public static final float MIN_HDOP = 6.0f;
	  
	
	
	public NmeaParser(String input, int whatdata)
	{
	
		gpsdata = new LocationData();
		// Holds the twelve satellite ids of the latest GSA sentence. Unused slots hold 0.
		gsvInfo = new int[12];
		// A sentence with more than 20 fields loses the extra ones.
		line_tmp = new String[20];
		
		dataToParse = whatdata;
		
		addData(input);	
	}
	
	/*
	 * reset the parser - must be called before new data is downloaded
	 */
	public void reset()
	{
		// Clears time and position but keeps the satellite bit. Once a GSV set is complete, later
		// fixes need only RMC time and GGA position, and the satellite list from earlier GSV
		// sentences is kept. gpsdata itself is not recreated.
		this.parsedData = SATELLITE; // to speed up looking for just satellite info
	}	
	
	
	/*
	 * Add data and start the parser
	 * if all the data is ready stop the parse and do not do anything else
	 */
	public boolean addData(String data)
	{
		//parse the NMEA sentence
		tokenise(data);
    
		return isReady();
	}	
		 
	
	/*
	 * Check all data has been found 
	 */
	public final boolean isReady()
	{
		// Example: mask 273 with only GGA and RMC seen gives 257 & 273 = 257, so the parser is not
		// ready.
		return (dataToParse & parsedData) == dataToParse;
	}	
		
	
	/*
	 * @return the parsed data in the fiormat of a Location object.
	 * only complete once isReady is true.
	 */
	public final LocationData getData()
	{			
	      return gpsdata;
	}	
	
	private void parseRMC(String rmc[], int length)
	{
			// Index 1 is the time (hhmmss.sss) and index 9 the date (ddmmyy).
			if (length > 9)
			{
				{
					String time = rmc[1];
					String date = rmc[9];         
				
		            try
		            {
		            	if (rmc[7].length() > 0 )
		            	{
		            		// Converts knots to m/s, so 10 knots gives 5.144 m/s. An empty or
		            		// unparsable speed gives NaN.
		            		gpsdata.m_position.m_speed = (Float.parseFloat(rmc[7]) * 0.5144445f);
		            	}
		            	else
		            		gpsdata.m_position.m_speed = Float.NaN;
		            }
		            catch (NumberFormatException nfe)
		            { 
		            	gpsdata.m_position.m_speed = Float.NaN;
				    }
					
					// if there is a date and time in the rmc string add them to the
					//location object's timestamp 
					if (time.length() >= 6 && date.length() >= 6)
					{
					 	// NMEA date and time are given in UTC
					 	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")); 
					 	 
					 	try
					 	{
						 	cal.set(Calendar.DAY_OF_MONTH, toInt(date.substring(0, 2))); 
						 	// Calendar months are zero-based. Two-digit years are taken as 2000 to
						 	// 2099.
						 	cal.set(Calendar.MONTH, toInt(date.substring(2, 4))-1); 
						 	cal.set(Calendar.YEAR, toInt(date.substring(4, 6))+2000); 
			 
						 	cal.set(Calendar.HOUR_OF_DAY, toInt(time.substring(0, 2))); 
						 	cal.set(Calendar.MINUTE, toInt(time.substring(2, 4))); 
						 	cal.set(Calendar.SECOND, toInt(time.substring(4, 6)));
						 	
						 	// Milliseconds follow the dot, so "123519.250" gives 250; a time without them gives 0.
						 	cal.set(Calendar.MILLISECOND, 0);
						 	if ( time.length()>= 10)
						 		cal.set(Calendar.MILLISECOND, toInt(time.substring(7, 10)));
						 	
						 	gpsdata.m_position.m_utctime = cal.getTime().getTime(); 
						 	
					 		// The time bit is set only when every date and time field was applied.
					 		parsedData |= NmeaParser.TIME; 
					 	}
					 	catch (Exception err)
					 	{
					 		Logging.Write("Date: "+ date + ", Time: " + time);
					 		Logging.Write("", err.getClass().getName());
					 	}
					}
				}
		}
	}
	
	/*
	 * @return true or false if found in array
	 */
	private static boolean isInArray(int value, int arr[]) 
	{
		for(int i = 0; i < arr.length; i++) 
		{
			if (value == arr[i])
				return true;
		}
		
		return false;
	}			
	
	
	private void parseGSA(String gsa[], int length)
	{
		if (length > 14)
		{
			// Fix mode 3 is a 3D fix. Modes 1 or 2, or an empty field, count as not locked.
			if (toInt(gsa[2]) == 3)
			{
				gpsdata.m_position.m_isLocked = true;
			}
			else
				gpsdata.m_position.m_isLocked = false;

			
			// What satellites are in the fix
			// Set up the usage array of values thats printed out by the gsv data
			for (int i = 0; i < gsvInfo.length; i++) 
			{ 
				// Fields 3 to 14 are the ids used in the fix. Empty fields become 0.
				gsvInfo[i] = toInt(gsa[i + 3]); 
			} 						
		}
	}	
	
	private void parseGSV(String gsv[], int length)
	{
		
		if (length > 8)
		{
			// Field 1 is the message count and field 2 this message's number. The first message of
			// a set starts a fresh list.
			if (toInt(gsv[2]) == 1)
				gpsdata.m_satInfo.removeAllElements();
			
			// Read each satellite in this message
			for (int j = 7; j < length; j += 4)
			{
				LocationData.SatInfo sat = new LocationData.SatInfo(); 				
				
				try
				{
					// Sometimes the fields are missing, so parse carefully
					sat.m_id = Integer.parseInt(gsv[j - 3]); 
					sat.m_elevation = toInt(gsv[j - 2]);
					
					if (sat.m_elevation < 0 )
						sat.m_elevation = 0;
					
					sat.m_azimuth = toInt(gsv[j - 1]); 
					sat.m_signaltonoise = toInt(gsv[j]); 
					
					// SNR 0 means the satellite is not tracked. Otherwise a satellite listed in
					// the last GSA is marked as used in the fix.
					if (sat.m_signaltonoise == 0)
					{						
						sat.m_usage = LocationData.SatInfo.NOT_IN_VIEW;
					}
					else if (isInArray(sat.m_id, gsvInfo))
					{
						sat.m_usage = LocationData.SatInfo.IN_VIEW_USED;
					}
					else
					{
						sat.m_usage = LocationData.SatInfo.IN_VIEW_UNUSED;						
					}
				
					gpsdata.m_satInfo.addElement(sat); 
					
				}
				catch (Exception err)
				{
					Logging.Write("GSV: " + gsv[j-3] + ","  + gsv[j-2] + ","  + gsv[j-1] + ","  + gsv[j]);
					Logging.Write("", err.getClass().getName());					
				}
			}
	
			// Satellite data counts as complete only on the last message of a set.
			if (gsv[1].equals(gsv[2]))
				parsedData |= NmeaParser.SATELLITE;
	
			// speed is 0 from other nmea strings they are not now displayed
			gpsdata.m_position.m_speed = Float.NaN;
		}
	}	
	
	
	/*
	 * Parses GGA String
	 */
	private void parseGGA(String gga[], int length)
	{
		if (length > 11)
		{
			// Empty fields give 0, and the position bit is still set.
			gpsdata.m_position.m_latitude = toDegrees(gga[2], gga[3]); 
			gpsdata.m_position.m_longitude = toDegrees(gga[4], gga[5]);			
			gpsdata.m_satsUsedInFix = toInt(gga[7]); 
			
			gpsdata.m_position.m_hDilution = toFloat(gga[8]); 
			// Altitude above mean sea level plus the geoid separation in field 11.
			gpsdata.m_position.m_altitude = toFloat(gga[9]) + toFloat(gga[11]); 
			
			// Field 10 is the altitude unit, and "f" converts feet to metres.
			if (gga[10].equals("f"))          
			{
				gpsdata.m_position.m_altitude = gpsdata.m_position.m_altitude / 3.2808f;
			} 
			
			parsedData |= NmeaParser.POSITION;
		}
	}
           
	
	// converts nmea latitude and longitude to decimal format
	// ABCD.EFGH -> AB + (CD.EFGH / 60)
	private final double toDegrees(String v, String hemisphere)
	{
		double ret = toDouble(v); 
		
		// Example: "4807.038","N" gives 48 + 7.038 / 60 = 48.1173. W and S give negative values.
		int firsttwo = (int) ret / 100; 
		double nexttwo = ((ret - ((double) firsttwo * 100)) / 60); 
		ret = (firsttwo + nexttwo); 
		
		if (hemisphere.equals("W") || hemisphere.equals("S"))
			ret = 0 - ret; 
		return ret;
	}	
	
	
	// helper function
	private final int toInt(String v)
	{
		// Empty or unparsable input gives 0, so a missing field reads the same as a real 0.
		int value = 0; 
		try
		{ 
			value = Integer.parseInt(v); 
		} catch (NumberFormatException ignore)
		{
			// Swallow ignore
		} 
		
		return value;
	}	
	
	
	// helper function
	private final float toFloat(String v)
	{
		float value = 0; 
		try
		{ 
			value = Float.parseFloat(v); 
		} catch (NumberFormatException ignore)
		{
			// Swallow ignore
		} 
		
		return value;
	}	
	
	
	// helper function
	private final double toDouble(String v)
	{
		double value = 0; 
		try
		{ 
			value = Double.parseDouble(v); 
		} catch (NumberFormatException ignore)
		{
			// Swallow ignore
		} 
		
		return value;
	}	
	
	
	// parses a line of NMEA data
	private void processLine(String data[], int lengthOfData)
	{
		if (data != null)
		{
			// Only GP-prefixed sentences are handled. Other talkers are ignored.
			if (data[0].equals("GPGSV"))
				parseGSV(data, lengthOfData);
			else if (data[0].equals("GPGSA"))
				parseGSA(data, lengthOfData);
			else if (data[0].equals("GPGGA"))
				parseGGA(data, lengthOfData);			
			else if (data[0].equals("GPRMC"))
				parseRMC(data, lengthOfData);
		}
	}		
	
	// tokenise a string
	private void tokenise(String data)
	{
		// Splits on '$' (sentence start), ',' (field end) and '*' (last field end, checksum
		// ignored), so each sentence in one string is processed. A line break discards the fields
		// of an unfinished sentence. The length passed on is the field count plus one:
		// "$GPGGA,1,2*47" stores three fields and passes 4.
		int start = 0; 
		int tkCount = 0;
		int lengOfToken = 0;

		for (int i = 0; i < data.length(); i++)
		{
			switch (data.charAt(i))
			{
				case '$': start = i + 1;
						  tkCount = 0;
						  break; 
				
				case '*':
					lengOfToken = i;
					if (tkCount < line_tmp.length)
					{						
						line_tmp[tkCount++] = data.substring(start, lengOfToken);
					}
					
					start = i + 1; 																		
					
					if (tkCount > 0)
						processLine(line_tmp, tkCount + 1);
					
					tkCount = 0;	
					break;
					
				case '\r':
				case '\n':
				case '\f':
					tkCount = 0; 					
					break; 
				
				case ',':
					lengOfToken = i;
					if (tkCount < line_tmp.length)
					{						
						line_tmp[tkCount++] = data.substring(start, lengOfToken);						
					}
					start = i + 1;
					break; 
					
				default:
					break;
			} 
		} 

		// A sentence without '*' is still processed at the end of input if no line break followed
		// it.
		if (tkCount > 0)
			processLine(line_tmp, tkCount + 1);
					
	}
}
