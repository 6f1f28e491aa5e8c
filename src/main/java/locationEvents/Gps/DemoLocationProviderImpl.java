/*
 * Replays recorded NMEA text as if it came from a GPS device. Connect starts a FileReader thread
 * that reads the bundled raw resource line by line. Each line goes to ProcessData, which feeds the
 * NmeaParser. Once the parser holds a full fix, the fix gets fixed accuracy, its previous position
 * and a lock flag, is passed to the callback, and the thread pauses UPDATE_FREQUENCY ms. At end of
 * file the thread reopens the resource and replays it until close() clears its run flag, while
 * Update offers a second, timer-driven path through m_demoData that acts only while m_running is
 * set.
 */
package locationEvents.Gps;

import android.content.Context;
import android.util.Log;

import com.fentaza.api.R;
import com.fentaza.api.libary.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import locationEvents.LocationCallback;
import locationEvents.LocationConstants;
import locationEvents.LocationData;
import locationEvents.LocationProviderImplBase;
import locationEvents.RApiLocationProvider;

public class DemoLocationProviderImpl implements LocationProviderImplBase
{
	/**
	 * Demo readline thread
	 */
	private class FileReader extends Thread
	{ 
		private final int BUFFERSIZE = 32; 
		/**
		 * Opened by openFile at the start of each pass and set back to null once the pass ends.
		 */
		private InputStreamReader input = null; // read in on gps device connect
		private boolean run = true; 
		/**
		 * Cleared by readLine when the stream reaches its end, which ends the loop in processFile.
		 */
		private boolean readingdata = true; // flag to say if there is data to be read
		/**
		 * stringbuf receives the current line; buf holds the text after its line break, which the
		 * swap in readLine moves to the front of the next line.
		 */
		private StringBuffer stringbuf = new StringBuffer(200); 
		private StringBuffer buf = new StringBuffer(BUFFERSIZE); 
		private char[] ch = new char[BUFFERSIZE]; 
		private InputStream is = null;		
		private String buffer = "";
		boolean readData = true;
		private DemoLocationProviderImpl provider;
		
		FileReader(DemoLocationProviderImpl provider)
		{
			this.provider = provider;
		}
		
		void openFile()
		{
			try
			{				
				// The url given to Connect is not used here; every pass reads the same bundled
				// resource.
				input = new InputStreamReader(mContext.getResources().openRawResource(R.raw.sample));
			} 
			catch (Exception e)
			{
				Logging.Write(toString(),"File not found: ");
				run = false;
			}
		}
		
		void readLine() throws IOException
		{
			int dataRead = 0;
			// Clearing the old line and then swapping makes the carried-over tail the start of
			// this line and leaves an empty buffer for the next tail.
			stringbuf.setLength(0); 
	    
			// Swap buffers 
			StringBuffer swap = buf; 
			buf = stringbuf; 
			stringbuf = swap; 
	    
			if (input != null) 
			{ 
				// Each read takes up to 32 chars, and run is tested only after the read returns,
				// so a closed reader may block in one more read first.
				while (((dataRead = input.read(ch, 0, ch.length)) != -1) && run) 
				{ 
					for (int i = 0; i < dataRead; i++) 
					{ 
						switch (ch[i]) 
						{ 
				        // Read the buffer up until a new line. Set unread bytes to the next read buffer 
				        case '\n': 
				        case '\r': 
				          // Example: a read of "ab\ncd" gives dataRead 5 and i = 2, so "ab" ends
				          // this line and the 3 chars "\ncd", break included, are kept in buf for
				          // the next call.
				          stringbuf.append(ch, 0, i); 
				          
				          if (dataRead - i > 0) 
				          { 
				        	  buf.append(ch, i, dataRead - i); 
				          } 
				          
				          return; 
				          
				        default: 
				          continue; 
						} 
					} 
					
					// No break in this chunk, so the whole chunk joins the line and reading goes
					// on.
					stringbuf.append(ch, 0, dataRead); 
				} 
		      
				// Reached at end of stream, or when run is cleared between reads.
				readingdata = false; 
			} 
		} 
		 
	    public void sleep()
	    {
	    	try
	    	{
	    		// Calls the static Thread.sleep to pause this thread; an interrupt is swallowed
	    		// and just ends the pause early.
	    		sleep(UPDATE_FREQUENCY);
	    	}
	    	catch (Exception e)
	    	{
	    		
	    	}
	    }
	    
		public void close()
		{
			// Only asks the thread to stop; it exits once the current read or pause returns.
			run = false; 
		}
		
		private boolean processFile()
		{
			boolean retval = false;
			
			openFile();
			
			try
			{
				readingdata = true; 
				
				while (readingdata && run) 
				{ 
					readLine(); 
					String data = stringbuf.toString(); 
					
					// A pause follows only a line that completed a fix, so replay runs at about
					// one fix per UPDATE_FREQUENCY ms, not one line.
					if (ProcessData(data))
						sleep();
				}
								
				// End of the pass: the stream is released so the next processFile call reopens the
				// resource from the start.
				input.close(); 
				
				input = null;
			}
			catch (Exception e)
			{
				Log.e("error!!!", "exception thrown - wrong thread most likely.");
				m_callback.LocationStateUpdated(provider, LocationConstants.STATE_ERROR);
				run = false;
				Logging.Write(toString(),"Demo Err: " + e.getClass().getName() );
			}			
						
			// A replaced reader stops without a word, so its DISCONNECTED restarts no replay.
			if (!run && m_reader == this)
				m_callback.LocationStateUpdated(provider, LocationConstants.STATE_DISCONNECTED);
			else
				retval = run;
			
			// True means the reader is still running, so run() starts another pass over the file.
			return retval;
		}
		
		public void run()
		{
			try
			{
				// CONNECTED is reported once per thread, not once per pass.
				m_callback.LocationStateUpdated(provider, LocationConstants.STATE_CONNECTED);			
				
				while (processFile()) {};
			}
			catch (Throwable err)
			{
				Logging.Write(toString(),err.toString());
			}
			
		}
	}	// End of Filereader class
	
	
	
	/**
	 * Static, so shared by every instance; it paces both the reader's pause and Update.
	 */
	public static int UPDATE_FREQUENCY = 500;	// every 1/2 sec
	
	/**
	 * Current reader thread; Connect stops it before replacing it, and processFile compares itself
	 * against it.
	 */
	FileReader m_reader = null;
	public boolean run = true;
	LocationData m_gpsdata; 	
	Context mContext = null;
	LocationData m_lastLocation;
	public LocationCallback m_callback;
	public String m_filename;
	Vector m_demoData;
	private NmeaParser m_parser;
	boolean m_running;	
	int m_currentSatLine;
	long m_timeOfLastUpdate;
	
	final static Boolean m_fakeSatInfo = false;	// Set to true to add fake satellite info if not supplied
	
	public DemoLocationProviderImpl(Context context)
	{
	
		mContext = context;
		m_gpsdata = new LocationData(); 
		m_lastLocation = new LocationData();
		m_callback = null;		
		m_filename = null;
		
		m_demoData = new Vector();
				
		// With fake satellite info off, the parser also waits for a complete GSV set before its
		// first fix.
		if (m_fakeSatInfo)
			m_parser = new NmeaParser("", NmeaParser.TIME | NmeaParser.POSITION); 
		else
			m_parser = new NmeaParser("", NmeaParser.TIME | NmeaParser.POSITION | NmeaParser.SATELLITE);// Parse 
																									// as 
																									// soon 
																									// as 
																									// location 
																									// available
		m_running = false;
		m_currentSatLine = -1;		
		
	}
		
	
	public void Update(int timeElapsedMS)
	{
		
		// Only update every UPDATE_FREQUENCY msecs
		if (m_running)
		{
			long currentTime = System.currentTimeMillis();
			
			long timeSinceLastUpdate = currentTime - m_timeOfLastUpdate; 
				
			// Uses wall-clock time; timeElapsedMS plays no part.
			if (timeSinceLastUpdate > UPDATE_FREQUENCY)
			{
				m_timeOfLastUpdate = System.currentTimeMillis();
				
				// Example: with three lines and index 2, the index steps to 3 and wraps to 0, so
				// the list replays in a loop.
				m_currentSatLine++;
				
				if (m_currentSatLine >= m_demoData.size())
					m_currentSatLine = 0;
			
				String line = (String)m_demoData.elementAt(m_currentSatLine);
				
				ProcessData(line);
			}
		}
	}
	
	
	public void SetCallBack(LocationCallback callback)
	{
		m_callback = callback;
		
		// Setting the callback at once announces that location comes from the demo.
		m_callback.LocationAvailabilityChanged(RApiLocationProvider.eLocationAvailability.LOCATION_AVAILABILITY_DEMO);
	}
	
	

	public void Connect(String url)
	{		
		if (url != null)
		{
			m_filename = url;
			
			// Stopping the old reader first keeps two threads from feeding the same parser.
			if (m_reader != null)
				m_reader.close();
			
			m_reader = new FileReader(this);
			m_reader.start();
		}
	}

	
	/**
	 * Reports DISCONNECTED before asking the reader thread to stop.
	 */
	public void Close()
	{
		m_callback.LocationStateUpdated(this, LocationConstants.STATE_DISCONNECTED);
		
		m_reader.close();
	}


	public void ChooseDevice(int index)
	{
		
	}


	@Override
	public String GetUrl()
	{
		return "";
	}


	@Override
	public LocationData GetFullGpsData()
	{		
		return m_gpsdata;
	}
	
	private void MakeFakeSatData()
	{
		// Create fake sat data if none is available
		if (m_gpsdata != null && m_fakeSatInfo)
		{
			if (m_gpsdata.getSatCount() == 0)
			{
				for (int index = 0; index < m_gpsdata.getSatCount(); index++)
				{
					LocationData.SatInfo satinfo = new LocationData.SatInfo();
					satinfo.m_id = index;
					satinfo.m_azimuth = index * 32;									
					satinfo.m_elevation = index * 11;									
					if ( index % 3 == 0)
					{
						satinfo.m_usage = LocationData.SatInfo.IN_VIEW_USED;
						satinfo.m_signaltonoise = index + 40;
					}
					else if (index % 3 == 1)
					{
						satinfo.m_usage = LocationData.SatInfo.IN_VIEW_UNUSED;
						satinfo.m_signaltonoise = index + 20;
					}
					else if (index % 3 == 2)
					{
						satinfo.m_usage = LocationData.SatInfo.NOT_IN_VIEW;
						satinfo.m_signaltonoise = index +1;
					}
						
					
					m_gpsdata.m_satInfo.add(satinfo);
				}
			}
		}
	}
	
	// process a line of NMEA data and fill the location properties
	// return: true - a complete location was parsed, false - more data needed
	public Boolean ProcessData(String data)
	{
		Boolean complete = false;
		// The parser sets a bit per sentence type it completes; ready means every requested bit
		// (TIME, POSITION and, if chosen, SATELLITE) has been seen.
		m_parser.addData(data);
		if (m_parser.isReady())
		{
			// getData hands back the parser's own object, so later parsing writes into this same
			// instance.
			m_gpsdata = m_parser.getData();
			// reset leaves only the SATELLITE bit set, so each later fix needs just a new RMC time
			// and GGA position: 16 | 256 | 1 = 273, the full mask.
			m_parser.reset();
			
			// tell the location object how accurate its fix is
			m_gpsdata.m_position.SetAccuracy(10); // Fix to 10m acuuracy
			
			// Give it the previous position so it can interpolate
			m_gpsdata.m_position.SetPrevPos(m_lastLocation);	
			
			// Make sure all in view satellites information is availabe
			MakeFakeSatData();
						
			// Need to set dummy locked value
			m_gpsdata.m_position.m_isLocked = true;

			
			// Kept as the previous position for the next fix's SetPrevPos.
			m_gpsdata.CopyTo(m_lastLocation, false);
			if (m_callback != null)
				m_callback.LocationUpdated(this, m_gpsdata);
			complete = true;
		}
		return complete;
	}


	@Override
	public Boolean IsErrorGettingLocation()
	{
		return false;
	}


	@Override
	public void SetLocationServicesEnabled(boolean enabled)
	{
		
	}


	

}
