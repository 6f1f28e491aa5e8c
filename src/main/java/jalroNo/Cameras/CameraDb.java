/*
 * Keeps camera locations in numbered files. Single-point cameras go into one of 1800 files by
 * 0.1-degree latitude band, and multipoint cameras go into file 1800, each record in a fixed
 * binary layout with scrambled coordinates. ApplyUpdates groups adds, updates and deletes per
 * file, CameraFile.Process merges them into each file in latitude order, and any deletes still
 * pending then trigger a scan of the other files. GetNearbyLocations reads the bands covering a
 * search box plus the multipoint file, filters by box and by date and time restrictions, and feeds
 * a sink, pausing between batches of records with a pause retuned after each search toward a
 * target duration. getCameraData pages out id and version pairs, while searches, DeleteAll and the
 * closing of merged files synchronize on a shared per-index lock object.
 */
package jalroNo.Cameras;

import com.fentaza.api.libary.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalroNo.FileManager;
import jalroNo.cameradataservice.ActiveTimeData;
import jalroNo.cameradataservice.DatePeriodData;
import jalroNo.cameradataservice.DateRestrictionData;
import jalroNo.cameradataservice.MonitoredRoadData;
import jalroNo.cameradataservice.OffsetData;
import jalroNo.cameradataservice.UpdateData;
import jalroNo.cameradataservice.UpdateDataWithLocationBase;
import jalroNo.cameradataservice.UpdateDataWithLocationFull;

public class CameraDb
{
    /**
     * Bits of the options byte written after the coordinates in every record. NO_DATE_RESTRICTIONS
     * and NO_ACTIVE_TIME_DATA mark absent sections, so a clear bit means that section follows in
     * the record.
     */
    static final int NO_DATE_RESTRICTIONS = 0x00000004;
    static final int SINGLE_POINT = 0x00000001;
    static final int NO_ACTIVE_TIME_DATA = 0x00000008;
    static final int VARIABLE_SPEED = 0x00000010;
    /**
     * Set when the location is not in a metric country; InternalizeCamera reads a clear bit as
     * metric.
     */
    static final int COUNTRY_UNITS_IMPERIAL = 0x00000002;
    
    /**
     * adjustSlowDown compares each whole search, pauses included, against this figure in
     * milliseconds.
     */
    private final long TARGET_TIME_FOR_PNL_SEARCH = 4500;   // aim for 4.5 seconds per search
    /**
     * Starting pause in milliseconds, and the value adjustSlowDown falls back to when the pause
     * grows past 30000 or drops to zero.
     */
    private final long INITIAL_DELAY_PERIOD = 20;
    /**
     * slowDown pauses once this many records have been read in the current search.
     */
    private final int CAMERAS_IN_BATCH = 80;
    /**
     * At the end of a file a pause comes once the counter reaches this lower mark, so a search
     * over many short files still pauses.
     */
    private final int CAMERAS_IN_BATCH_EARLY_TRIGGER = 40;
    /**
     * Carried from one search to the next: each search sleeps for the period that adjustSlowDown
     * set at the end of the previous one.
     */
    private long currentDelayPeriod = INITIAL_DELAY_PERIOD;
    private int camerasInBatchCounter = 0;
    private long searchStartTime = 0;
    private int totalDelayForThisSearch;
    int camCount = 0;

    
    static final int lastLatFileIndex = 1799; // indexes start at zero
                                            // this allows a file every latitude unit of 0.1 degrees
    static final float offsetScaling = (float)(1 << 15);
    /**
     * Date periods are stepped in fixed 24-hour days of this many milliseconds.
     */
    static final long MILLISECS_PER_DAY = 24*60*60*1000;
    /**
     * Each single-point file covers 0.1 degree of latitude.
     */
    static final float fileIndexLatRange = 180.0f / 1800.0f;
    public static final int firstLatFileIndex = 0;
    /**
     * Index of the one file holding all multipoint cameras; it is also the top of the valid index
     * range for file names and for DeleteAll.
     */
    public static final int multipointCameraIndex = 1800;

    private FileManager fileManager;
    /**
     * Maps each file index to the single Integer used as its monitor; CameraFileLockObject fills
     * it on demand and nothing removes entries.
     */
    private Hashtable cameraFileLocks = new Hashtable();

    /** Creates a new instance of CameraDB */
    public CameraDb(FileManager fileManager)
    {
        this.fileManager = fileManager;
    }
    
    
    /**
     * Pairs an update with its unscrambled position and the file it belongs in. The constructor
     * casts to UpdateDataWithLocationBase, so every add or update routed here must carry location
     * data.
     */
    class LocationToBeAdded
    {
        LocationToBeAdded(UpdateData updateData)
        {
            updateBase = (UpdateDataWithLocationBase)updateData;
            // Stored coordinates are scrambled ints; they are unscrambled here only to choose the
            // band and to sort by latitude, while ExternalizeLocation writes the scrambled values
            // as they are.
            Unscramble(updateBase.getLatitude(), updateBase.getLongitude(), latLong);
            // Example: latitude 0.05 gives (0.05 + 90) / 0.1 = 900.49, truncated to file 900;
            // multipoint cameras all go to file 1800 whatever their position.
            if (updateBase.isSinglePoint())
                fileIndex = (int)((((double)latLong.latitude + 90.0) / fileIndexLatRange) + firstLatFileIndex);
            else
                fileIndex = multipointCameraIndex;
        }
        
        UpdateDataWithLocationBase updateBase;
        LatLong latLong = new LatLong();
        int fileIndex;
    }
    
    /**
     * Collects the additions for one file and applies them, together with pending deletions, in a
     * single pass over that file. It also serves as its own Comparator so the additions can be
     * sorted by latitude.
     */
    class CameraFile implements Comparator
    {
        CameraFile(int fileIndex)
        {
            this.fileIndex = fileIndex;
        }
        
        void AddLocation(LocationToBeAdded loc)
        {
            toBeAdded.addElement(loc);
        }
        
        Vector toBeAdded = new Vector();
        int countRecs = 0;
        int fileIndex;
        
        /**
         * Builds one record: a 27-byte header (version, id, scrambled latitude and longitude,
         * options, type, speed, packed headings), then roads, date restrictions and active times
         * as the options flags say. InternalizeCamera must read the same fields in the same order
         * and widths.
         */
        private byte[] ExternalizeLocation(LocationToBeAdded locToAdd) throws IOException
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            
            UpdateDataWithLocationBase updateBase = locToAdd.updateBase;
            
            // Each flag is derived from the update itself, so a reader can tell from this one byte
            // which optional sections follow.
            int options = 0;
            if (updateBase.isSinglePoint())
                options |= CameraDb.SINGLE_POINT;
            if ( ! updateBase.isMetricCountry)
                options |= CameraDb.COUNTRY_UNITS_IMPERIAL;
            if ( ! updateBase.hasDateRestrictions())
                options |= CameraDb.NO_DATE_RESTRICTIONS;
            if ( ! updateBase.hasActiveTimes())
                options |= CameraDb.NO_ACTIVE_TIME_DATA;
            if (updateBase.variableSpeed)
                options |= CameraDb.VARIABLE_SPEED;
                
            // Version and id come first so InternalizeIdAndVidOnly and InternalizeIdAndLatLong can
            // read only the leading ints without parsing the rest.
            dos.writeInt(updateBase.versionId);
            dos.writeInt(updateBase.locationID);
            dos.writeInt(updateBase.getLatitude());
            dos.writeInt(updateBase.getLongitude());
            dos.writeByte(options);
            dos.writeByte(updateBase.locationType);
            dos.writeByte(updateBase.speedLimit);
            // Six 9-bit heading fields packed into one long, which InternalizeCamera unpacks from
            // the low end.
            dos.writeLong(updateBase.headingsCompacted);

            // Multipoint only: road count, then for each road its start point and its offset list.
            // The first road writes no start point because its start is the header coordinates.
            if ((options & CameraDb.SINGLE_POINT) == 0)
            {
                UpdateDataWithLocationFull updateFullLocation = (UpdateDataWithLocationFull)updateBase;
                int i, numMonitoredRoads = updateFullLocation.monitoredRoad.length;
                dos.writeShort(numMonitoredRoads);
                for (i = 0; i < numMonitoredRoads; i++)
                {
                    MonitoredRoadData thisMonitoredRoad = updateFullLocation.monitoredRoad[i];
                    if (i > 0) // the first point is written in the location part
                    {
                        dos.writeInt(thisMonitoredRoad.startLatitude);
                        dos.writeInt(thisMonitoredRoad.startLongitude);
                    }
                    int j, numOffsets;
                    // A null offsets array is written as count 0, which InternalizeCamera turns
                    // back into a null array.
                    if (thisMonitoredRoad.offsets == null)
                        numOffsets = 0;
                    else
                        numOffsets = thisMonitoredRoad.offsets.length;
                    dos.writeShort(numOffsets);
                    for (j = 0; j < numOffsets; j++)
                    {
                        OffsetData offset = thisMonitoredRoad.offsets[j];
                        dos.writeByte(offset.latitude);
                        dos.writeByte(offset.longitude);
                    }
                    
                }
            }
            
            // Each date restriction holds a weekday flag, a start day, month and year byte, then
            // its periods as an active flag and a length in days.
            if ((options & CameraDb.NO_DATE_RESTRICTIONS) == 0)
            {
                UpdateDataWithLocationFull updateFullLocation = (UpdateDataWithLocationFull)updateBase;
                int i, numDateRestrictions = updateFullLocation.dateRestriction.length;
                dos.writeShort(numDateRestrictions);
                for (i = 0; i < numDateRestrictions; i++)
                {
                    DateRestrictionData thisDateRestriction = updateFullLocation.dateRestriction[i];
                    dos.writeBoolean(thisDateRestriction.weekDayOnly);
                    dos.writeByte(thisDateRestriction.startDay);
                    dos.writeByte(thisDateRestriction.startMonth);
                    dos.writeByte(thisDateRestriction.startYear);

                    int j, numPeriods;
                    if (thisDateRestriction.datePeriods == null)
                        numPeriods = 0;
                    else
                        numPeriods = thisDateRestriction.datePeriods.length;
                    dos.writeShort(numPeriods);
                    for (j = 0; j < numPeriods; j++)
                    {
                        DatePeriodData period = thisDateRestriction.datePeriods[j];
                        dos.writeBoolean(period.active);
                        dos.writeByte(period.length);
                    }
                }
            }

            // Active times: start hour, start minute, and a length that CheckSingleTimeRestriction
            // treats as minutes.
            if ((options & CameraDb.NO_ACTIVE_TIME_DATA) == 0)
            {
                UpdateDataWithLocationFull updateFullLocation = (UpdateDataWithLocationFull)updateBase;
                int i, numActiveTimes = updateFullLocation.activeTime.length;
                dos.writeShort(numActiveTimes);
                for (i = 0; i < numActiveTimes; i++)
                {
                    ActiveTimeData thisActiveTime = updateFullLocation.activeTime[i];
                    dos.writeByte(thisActiveTime.startHours);
                    dos.writeByte(thisActiveTime.startMinutes);
                    dos.writeShort(thisActiveTime.length);
                }
            }


            return baos.toByteArray();
        }
        
        /**
         * Merges this file's sorted additions into the existing records in one forward pass. A
         * record whose id is pending deletion is deleted and its id removed from the shared table,
         * so later files and the scan in ApplyUpdates see fewer pending ids. Otherwise, additions
         * whose latitude does not exceed the record's are added at that point in the walk, and an
         * addition with the same id deletes the record first. At end of file every remaining
         * addition is added. IO errors close the file with false and surface as CamerasException.
         */
        private void Process(Hashtable toBeDeleted) throws CamerasException
        {
            LocationToBeAdded[] toBeAddedArray = new LocationToBeAdded[toBeAdded.size()];
            int i;
            for (i = 0; i < toBeAddedArray.length; i++)
                toBeAddedArray[i] = (LocationToBeAdded)toBeAdded.elementAt(i);
            // The list is released after copying, so AddLocation and Process cannot be used again
            // on this object.
            toBeAdded = null;
            // Arrays.sort on objects is stable, so additions at the same latitude keep their
            // arrival order.
            Arrays.sort(toBeAddedArray, this);
            String fileName = GetFileNameFromFileIndex(fileIndex);
            try
            {
                FileManager.File file = fileManager.OpenFile(fileName, 12);
                int nextInArray = 0;
                try
                {
                    byte[] record;
                    IdAndLatLong idAndLatLong = null;
                    do
                    {
                        record = file.Get(true);
                        if (record != null)
                        {
                            // Only the leading fields are parsed here; the full record is never
                            // decoded during a merge.
                            idAndLatLong = CameraDb.InternalizeIdAndLatLong(record);
                            if (toBeDeleted.containsKey(idAndLatLong.id))
                            {
                                // this location is to be deleted
                                file.Delete();
                                toBeDeleted.remove(idAndLatLong.id);
                                // continue in a do-while jumps to the while test, so a deleted
                                // record's position gets no additions; they wait for the next
                                // record or the end of file.
                                continue;
                            }
                        }
                        while (nextInArray < toBeAddedArray.length)
                        {
                            LocationToBeAdded locToAdd = toBeAddedArray[nextInArray];
                            // A null record means end of file, so every remaining addition is
                            // added. Otherwise additions go in while their latitude does not
                            // exceed the current record's, which keeps the file in ascending
                            // latitude; the single-point search depends on that order to stop
                            // early.
                            if ((record == null) || (locToAdd.latLong.latitude <= idAndLatLong.latLong.latitude))
                            {
                                if ((record != null) && (locToAdd.updateBase.locationID == idAndLatLong.id.longValue()))
                                {
                                    // this one is a replacement
                                    file.Delete();
                                }
                                byte[] recordToAdd = ExternalizeLocation(locToAdd);
                                file.Add(recordToAdd, true);
                                // The slot is nulled and nextInArray only ever advances, so each
                                // addition is written once.
                                toBeAddedArray[nextInArray++] = null;
                            }
                            else
                                break;
                        }
                    }
                    while (record != null);
                }
                catch (IOException e)
                {
                    file.Close(false);
                    Logging.Write("CameraDb.Process: processing file " + new Integer(fileIndex) + ": " + e + ": " + e.getMessage() + "\n");
                    e.printStackTrace();
                    // The outer catch logs this again and converts it to CamerasException.
                    throw e;
                }
                // obtain a write-lock on the file
                synchronized (CameraFileLockObject(fileIndex))
                {
                    // Reading and writing above run without the lock; only the final close waits
                    // for the per-index monitor that searches and DeleteAll also hold.
                    file.Close(true);
                }
            }
            catch (IOException ioe)
            {
                Logging.Write("CameraDb.Process: accessing file " + new Integer(fileIndex) + ": " + ioe + ": " + ioe.getMessage() + "\n");
                ioe.printStackTrace();
                throw new CamerasException("Cameras IO error on file" + fileName + " " + ioe);
            }
        }
        
        /**
         * Orders by latitude alone; equal latitudes compare equal, so ids play no part in the
         * order.
         */
        public int compare(Object x, Object y)
        {
            LocationToBeAdded xx = (LocationToBeAdded)x;
            LocationToBeAdded yy = (LocationToBeAdded)y;
            if (xx.latLong.latitude < yy.latLong.latitude)
                return -1;
            else if (xx.latLong.latitude > yy.latLong.latitude)
                return 1;
            else
                return 0;
        }
    }
    
    /**
     * Applies a batch in two phases. First each update is routed: an add queues a location in its
     * file's CameraFile; an update queues a location and marks the id for deletion so the old copy
     * is removed wherever it lies; a delete only marks the id. Then each touched file is merged,
     * and if ids are still pending, other camera files are opened until none remain. Returns the
     * locationID of the last update, so the array must not be empty.
     */
    public int ApplyUpdates(UpdateData[] updates) throws CamerasException, IOException
    {
        int latestBundleReceived = updates[updates.length - 1].locationID;
        Hashtable toBeDeleted = new Hashtable();
        Hashtable cameraFilesToBeProcessed = new Hashtable();
        int n;
        for (n = 0; n < updates.length; n++)
        {
            UpdateData updateData = updates[n];
            // Each entry is nulled so the caller's array stops holding the updates once they are
            // routed.
            updates[n] = null; // garbage collect as we go
            
            Integer id = new Integer(updateData.locationID);
            // An unknown type throws here, before any file is written, because all file work
            // happens after this loop; entries already visited have been nulled by then.
            switch (updateData.updateType)
            {
                case UpdateData.UPDATE_DATA_ADD:
                    Logging.Write("ApplyUpdates: adding Camera ID " + updateData.locationID);
                    AddLocationToBeAdded(updateData, cameraFilesToBeProcessed);
                    break;
                    
                case UpdateData.UPDATE_DATA_UPDATE:
                    Logging.Write("ApplyUpdates: updating Camera ID " + updateData.locationID);
                    // The old record may sit in a different band if the camera moved, so the
                    // delete stays pending across all files instead of being tied to the new file.
                    toBeDeleted.put(id, id);
                    AddLocationToBeAdded(updateData, cameraFilesToBeProcessed);
                    break;

                case UpdateData.UPDATE_DATA_DELETE:
                    Logging.Write("ApplyUpdates: deleting Camera ID " + updateData.locationID);
                    toBeDeleted.put(id, id);
                    break;
                    
                default:
                    throw new CamerasException("Invalid update type");
            }
        }
        
        // Files are merged in Hashtable enumeration order, which is not fixed; each Process call
        // removes from toBeDeleted the ids it deletes.
        Enumeration elements = cameraFilesToBeProcessed.elements();
        while (elements.hasMoreElements())
        {
            CameraFile cameraFile = (CameraFile)elements.nextElement();
            cameraFile.Process(toBeDeleted);
        }
        
        // look through the remaining camera files while there are still pending deletes
        if ( ! toBeDeleted.isEmpty())
        {
            // Files merged in the first phase are skipped, and the loop stops as soon as the table
            // empties. Ids that are never found keep it non-empty, so every listed camera file
            // gets opened.
            String[] fileNames = fileManager.ListFiles(false);
            for (n = 0; ((n < fileNames.length) && ( ! toBeDeleted.isEmpty())); n++)
            {
                // Names that are not camera files, or whose index is out of range, give -1 and are
                // skipped.
                int fileIndex = GetFileIndexFromFileName(fileNames[n]);
                // Integer keys compare by value, so a fresh Integer finds the entry stored by
                // AddLocationToBeAdded.
                if ((fileIndex != -1) && ( ! cameraFilesToBeProcessed.containsKey(new Integer(fileIndex))))
                {
                    CameraFile cameraFile = new CameraFile(fileIndex);
                    cameraFile.Process(toBeDeleted);
                }
            }
        }
        
        return latestBundleReceived;
    }
    
    /**
     * Finds or creates the CameraFile for the location's band, or for the multipoint file, so each
     * file is merged once per batch however many updates land in it.
     */
    void AddLocationToBeAdded(UpdateData updateData, Hashtable cameraFilesToBeProcessed)
    {
        LocationToBeAdded locationToBeAdded = new LocationToBeAdded(updateData);
        Integer fileIndex = new Integer(locationToBeAdded.fileIndex);
        CameraFile cameraFile = (CameraFile)cameraFilesToBeProcessed.get(fileIndex);
        if (cameraFile == null)
        {
            cameraFile = new CameraFile(fileIndex.intValue());
            cameraFilesToBeProcessed.put(fileIndex, cameraFile);
        }
        cameraFile.AddLocation(locationToBeAdded);
    }

    /**
     * Goes through every index from 0 to 1800 without checking which files exist, taking each
     * file's monitor so no search holding that monitor is reading it while it is deleted.
     */
    public void DeleteAll() throws IOException
    {
        int fileIndex;
        for (fileIndex = 0; fileIndex <= multipointCameraIndex; fileIndex++)
        {
            String fileName = GetFileNameFromFileIndex(fileIndex);
            // obtain a write-lock on the file to ensure nobody is reading or writing when we delete it
            synchronized (CameraFileLockObject(fileIndex))
            {
                fileManager.DeleteFile(fileName, 16);
            }
        }
    }
    
    /**
     * Resets the per-search pause state, then searches the band holding the current position
     * first, the other bands of the box from south to north next, and the multipoint file last. A
     * false return from the sink stops the walk in whatever file it came from. The elapsed time,
     * pauses included, feeds adjustSlowDown for the next search.
     */
    public void GetNearbyLocations(float currentLatitude, float currentLongitude, 
                                Cameras.SearchRange searchRange,
                                NearbyLocationSink nearbySink)
    {
        searchStartTime = System.currentTimeMillis();
        totalDelayForThisSearch = 0;
        camerasInBatchCounter = 0;
        // Example: at latitude 10.05 with a search half-height of 1.0, band 1000 is searched
        // first, then bands 990 to 1010 (from 9.05 and 11.05) except 1000.
        int currentFileIndex = FileIndex(currentLatitude);
        boolean keepGoing = GetNearbySinglepointLocationsFromFile(currentFileIndex, currentLatitude, currentLongitude, searchRange, nearbySink);
        int fileIndex;
        for (fileIndex = LowestFileIndex(currentLatitude, searchRange.latitude); 
                    ((fileIndex <= HighestFileIndex(currentLatitude, searchRange.latitude)) && keepGoing); 
                        fileIndex++)
        {
            // The current band was already searched before the loop.
            if (fileIndex != currentFileIndex)
                keepGoing = GetNearbySinglepointLocationsFromFile(fileIndex, currentLatitude, currentLongitude, searchRange, nearbySink);
        }
        // The multipoint file is read only if no sink call has asked to stop.
        if (keepGoing)
        {
            GetNearbyMultipointLocationsFromFile(multipointCameraIndex, currentLatitude, currentLongitude, searchRange, nearbySink);
        }
        Logging.Write("CameraDb.GetNearbyLocations.run: done, elapsed=" + (System.currentTimeMillis()-searchStartTime) +
                ",total delay added=" + totalDelayForThisSearch);
        adjustSlowDown();
    }
    
    /**
     * Pages through the files from lastSentCameraFileIndex up to the multipoint file. Returns up
     * to 2000 IdAndVid entries followed by one Progress marker as the last element, or null when
     * nothing was read. The first CameraIndex records are skipped before the first one is taken.
     * Progress.currentFile is the file where reading stopped and counter is the number of records
     * read from it, skipped ones included, so the next call resumes after them.
     */
    public Vector getCameraData(int lastSentCameraFileIndex, int CameraIndex)
    {
    	System.out.println("in get camera data");
    	int MAXPERBATCH = 2000;
        Vector cameraData = new Vector(MAXPERBATCH);
    	
        int lastFile = multipointCameraIndex;
        
        int counter = 0;
        int camCounter=0;
        // p is not reset per file, so when CameraIndex exceeds the records in the starting file,
        // the skipping carries on into the next file.
        int p = 0; //position in the file, records before CameraIndex are skipped
        
        int x = lastSentCameraFileIndex;//get the next file alway the last index sent
        while (x<=lastFile)
        {
	        try 
	        {
	        	camCounter=0;	        	
                FileManager.File file = fileManager.OpenFile(GetFileNameFromFileIndex(x), 0);
                
                byte[] record;
                do 
                {
                    record = file.Get(true);
                    if (record != null)
                    {
                    	if(p<CameraIndex)//skip records if starting from alternate start point
                    	{
                    		p++;
                    		camCounter++;
                    		continue;
                    	}
                    	p=Integer.MAX_VALUE;//make sure we do not skip records when up to the next file
                    	
	                    cameraData.addElement(InternalizeIdAndVidOnly(record));
	                    
	                    counter++;
	                    camCounter++;
	                    if(counter==MAXPERBATCH)// we have reached the maximum
	                    {	file.Close(false);
	                    	Progress pos = new Progress();
	                       pos.currentFile=x;//save the current position
	                       pos.counter=camCounter;
	                       cameraData.addElement(pos);
	                       return cameraData;
	                    }
                    }
                
                }
                while (record != null);
                file.Close(false);
                
              	// Starting at the multipoint file returns after that one file, with the marker past it
              	// so that the next call ends the walk.
              	if (lastFile==lastSentCameraFileIndex)//started at the last file
              	{ 
              	       Progress pos = new Progress();
              	       pos.currentFile=x+1;
              	       pos.counter=camCounter;
              	       cameraData.addElement(pos);
              	       return cameraData;
              	 }
              	else
              	{ 
              		x++;//move on to the next file
              	      // continue skips the x++ at the bottom of the loop, so a file read without
              	      // error advances x once; an IOException falls through to that x++ instead
              	      // and moves past the unreadable file.
              	      continue;
              	}
	        }

	        catch(IOException e)
	        {
	            System.out.println("failed:" + e);
	        }	        
	        x++;
        }
        
        // Reached after the multipoint file when the walk started below it, so x is 1801 and the
        // marker points past the last file. If nothing was read, or the start was already past
        // 1800, null is returned.
        if(cameraData.size()>0)//means there is a wrap around so save the next position
        {
        	Progress pos = new Progress();
        	pos.currentFile=x;
        	pos.counter=camCounter+1;
        	cameraData.addElement(pos);      
        }
        else
        	cameraData = null; //no data
                
        return cameraData;
    }
  
    
    /**
     * Clamps to 0..1799, so box edges beyond ±90 degrees stay within the single-point bands and
     * never reach the multipoint file; -95, for example, gives 0.
     */
    private int FileIndex(float latitude)
    {
        int index = (int)((((double)latitude + 90.0) / fileIndexLatRange) + firstLatFileIndex);
        return Math.max(firstLatFileIndex, Math.min(lastLatFileIndex, index));
    }
    
    private int HighestFileIndex(float currentLatitude, float searchRangeDegreesLatitude)
    {
        return FileIndex(currentLatitude + searchRangeDegreesLatitude);
    }
    
    private int LowestFileIndex(float currentLatitude, float searchRangeDegreesLatitude)
    {
        return FileIndex(currentLatitude - searchRangeDegreesLatitude);
    }
    
    /**
     * Counts records read in the current search. After 80 found records, or at a file end once the
     * count is 40 or more, it sleeps currentDelayPeriod milliseconds and subtracts 80. An early
     * trigger leaves the counter negative: at 50 it drops to -30, so the next pause waits for 110
     * more records. An interrupted sleep is ignored, and the pause still counts toward the search
     * total.
     */
    private void slowDown(boolean wasRecordFound)
    {
        boolean delay = true;
        if (wasRecordFound)
        {
            camerasInBatchCounter++;
            delay = (camerasInBatchCounter >= CAMERAS_IN_BATCH);
        }
        else
        {
            delay = (camerasInBatchCounter >= CAMERAS_IN_BATCH_EARLY_TRIGGER);
        }
        if (delay)
        {
            if (currentDelayPeriod > 0)
            {
                try
                {
                    Thread.sleep(currentDelayPeriod);
                }
                catch (InterruptedException e)
                {
                }
            }
            camerasInBatchCounter -= CAMERAS_IN_BATCH;
            totalDelayForThisSearch += currentDelayPeriod;
        }
        
        
    }
    
    /**
     * Sets the pause for the next search by how far this one missed the target. Faster by a margin
     * under 450 ms (search over 4050) adds 10%, by 450..2249 ms adds 50%, and by more adds 90%.
     * Slower by under 450 ms takes off 10%, by 450..2249 ms 50%, and by more 90%. Exactly on
     * target changes nothing. For example, a 300 ms search with a 20 ms pause sets it to 38.
     * Growth past 30000, or a cut that the long arithmetic truncates to 0, resets it to
     * INITIAL_DELAY_PERIOD.
     */
    private void adjustSlowDown()
    {
        float deltaTime;
        long totalSearchTime = System.currentTimeMillis() - searchStartTime;
        if (totalSearchTime < TARGET_TIME_FOR_PNL_SEARCH)
        {
            deltaTime = (float)(TARGET_TIME_FOR_PNL_SEARCH - totalSearchTime);
            if (deltaTime < (float)(TARGET_TIME_FOR_PNL_SEARCH / 10.0))
                currentDelayPeriod += (currentDelayPeriod * 0.1f);
            else if (deltaTime < (float)((TARGET_TIME_FOR_PNL_SEARCH / 10.0) * 5))
                currentDelayPeriod += (currentDelayPeriod * 0.5f);
            else
                currentDelayPeriod += (currentDelayPeriod * 0.9f);
            if (currentDelayPeriod > 30000)
                currentDelayPeriod = INITIAL_DELAY_PERIOD;
        }
        else if (totalSearchTime > TARGET_TIME_FOR_PNL_SEARCH)
        {
            deltaTime = (float)(totalSearchTime - TARGET_TIME_FOR_PNL_SEARCH);
            if (deltaTime < (float)(TARGET_TIME_FOR_PNL_SEARCH / 10.0))
                currentDelayPeriod -= (currentDelayPeriod * 0.1f);
            else if (deltaTime < (float)((TARGET_TIME_FOR_PNL_SEARCH / 10.0) * 5))
                currentDelayPeriod -= (currentDelayPeriod * 0.5f);
            else
                currentDelayPeriod -= (currentDelayPeriod * 0.9f);
            if (currentDelayPeriod <= 0)
                currentDelayPeriod = INITIAL_DELAY_PERIOD;
        }
    }

    /**
     * Scans one band file, relying on Process to keep its records in ascending latitude. The first
     * record north of the box ends the scan, while records south of the box or outside its
     * longitudes are skipped after reading only their leading fields. Returns false once the sink
     * asks to stop; an IOException ends the scan quietly with the last keepGoing value.
     */
    private boolean GetNearbySinglepointLocationsFromFile(int fileIndex, float currentLatitude, float currentLongitude, 
                                Cameras.SearchRange searchRange,
                                NearbyLocationSink nearbySink)
    {
        String fileName = GetFileNameFromFileIndex(fileIndex);
        boolean keepGoing = true;
        // obtain a read-lock on the file
        synchronized (CameraFileLockObject(fileIndex))
        {
            try
            {
                FileManager.File file = fileManager.OpenFile(fileName, 0);
                try
                {
                    byte[] record;
                    for (;;)
                    {
                        record = file.Get(true);
                        // Once the sink returns false, the next pass reads one more record and
                        // then takes the else branch, ending the scan.
                        if ((record != null) && keepGoing)
                        {
                            slowDown(true);
                            IdAndLatLong idAndLatLong = InternalizeIdAndLatLong(record);
                            // past the northern edge of the search range
                            if (idAndLatLong.latLong.latitude > currentLatitude + searchRange.latitude)
                            {
                                slowDown(false);
                                break;
                            }
                            
                            // Records south of the box are skipped rather than ending the scan,
                            // because the band starts below the box's southern edge.
                            if ((idAndLatLong.latLong.latitude < currentLatitude - searchRange.latitude) ||
                                (idAndLatLong.latLong.longitude < currentLongitude - searchRange.longitude) ||
                                (idAndLatLong.latLong.longitude > currentLongitude + searchRange.longitude))
                            {
                                continue;
                            }
    
                            // A full decode happens only for records inside the box, and the
                            // camera reaches the sink only if its restrictions apply now.
                            Camera camera = InternalizeCamera(record);
                            if (CheckDateAndTimeRestriction(camera))
                                keepGoing = nearbySink.ReceiveLocation(camera);
                        }
                        else
                        {
                            slowDown(false);
                            break;
                        }
                    }
                }
                finally
                {
                    file.Close(true);
                }
            }
            catch (IOException e)
            {
            }
        }
        return keepGoing;
    }
    
    /**
     * A multipoint camera matches when a tested point of any of its roads lies inside a window
     * eight times the search range. Points are tested at each road's start and at every eighth
     * accumulated offset, each offset adding offset / 32768 degrees. The first hit sends the
     * camera, if its restrictions pass, and moves to the next record. A road with 20 offsets tests
     * points 0, 8 and 16; a road with 8 or fewer offsets tests only its start.
     */
    private boolean GetNearbyMultipointLocationsFromFile(int fileIndex, float currentLatitude, float currentLongitude, 
                                Cameras.SearchRange searchRange,
                                NearbyLocationSink nearbySink)
    {
        String fileName = GetFileNameFromFileIndex(fileIndex);
        boolean keepGoing = true;
        int distCheckIncrement = 8;
        // The window is widened by the same factor of 8 used as the step between tested points.
        float searchRangeDegreesLatitude = searchRange.latitude * distCheckIncrement;
        float searchRangeDegreesLongitude = searchRange.longitude * distCheckIncrement;
        // obtain a read-lock on the file
        synchronized (CameraFileLockObject(fileIndex))
        {
            try
            {
                FileManager.File file = fileManager.OpenFile(fileName, 0);
                try
                {
                    recordLoop: for (;;)
                    {
                        byte[] record = file.Get(true);
                        if ((record != null) && keepGoing)
                        {
                            slowDown(true);
                            Camera camera = InternalizeCamera(record);
                            locationsForCameraLoop: for (int n = 0; n < camera.MonitoredRoad.length; n++)
                            {
                                MonitoredRoad monitoredRoad = camera.MonitoredRoad[n];
                                float latitude = monitoredRoad.startLatitude;
                                float longitude = monitoredRoad.startLongitude;
                                for (int offsetIndex = 0; ; )
                                {
                                    if ((Math.abs(currentLatitude - latitude) < searchRangeDegreesLatitude) &&
                                            (Math.abs(currentLongitude - longitude) < searchRangeDegreesLongitude))
                                    {
                                        if (CheckDateAndTimeRestriction(camera))
                                            keepGoing = nearbySink.ReceiveLocation(camera);
                                        break locationsForCameraLoop;
                                    }
                                    // only check every few points along the road
                                    int nextOffsetIndex = offsetIndex + distCheckIncrement;
                                    if ((monitoredRoad.Offsets == null) || (nextOffsetIndex >= monitoredRoad.Offsets.length))
                                        break;
                                    // Adds eight offsets in a row to reach the next tested point;
                                    // offsetIndex keeps its value across passes of the enclosing
                                    // loop.
                                    for ( ; offsetIndex < nextOffsetIndex; offsetIndex++)
                                    {
                                        latitude += (float)monitoredRoad.Offsets[offsetIndex].latitude / offsetScaling;
                                        longitude += (float)monitoredRoad.Offsets[offsetIndex].longitude / offsetScaling;
                                    }
                                }
                            }
                        }
                        else
                        {
                            slowDown(false);
                            break;
                        }
                    };
                }
                finally
                {
                    try
                    {
                        // Errors on close are logged and swallowed, so they do not replace an
                        // IOException already thrown by the loop.
                        file.Close(false);
                    }
                    catch (Exception e)
                    {
                        Logging.Write("CameraDb.GetNearbyMultipointLocationsFromFile: processing file " + new Integer(fileIndex) + ": " + e + ": " + e.getMessage() + "\n");
                        e.printStackTrace();
                    }
                }
            }
            catch (IOException e)
            {
            }
        }
        return keepGoing;
    }
    
    /**
     * A camera passes when each of its two lists is null, empty, or has at least one entry that
     * matches the current moment.
     */
    private boolean CheckDateAndTimeRestriction(Camera camera)
    {
        if (((camera.DateRestriction == null) || (camera.DateRestriction.length <= 0) ||
                CheckDateRestriction(camera.DateRestriction)) &&
            ((camera.ActiveTime == null) || (camera.ActiveTime.length <= 0) ||
                CheckTimeRestriction(camera.ActiveTime)))
            return true;
        else
            return false;
    }

    private boolean CheckDateRestriction(DateRestriction[] dateRestriction)
    {
        for (int n = 0; n < dateRestriction.length; n++)
            if (CheckSingleDateRestriction(dateRestriction[n]))
                return true;
        return false;
    }
    
    /**
     * Walks the periods as back-to-back spans of whole days, starting at midnight of the start
     * date (year stored as an offset from 2000, month 1-based), and returns the active flag of the
     * span containing now. Returns false on weekends when weekday-only, before the start date,
     * after the last span, or when there are no periods. Example: start 1 March, periods [inactive
     * 10, active 5]; on 13 March the first span ends on 11 March and the second on 16 March, so it
     * returns true.
     */
    private boolean CheckSingleDateRestriction(DateRestriction dateRestriction)
    {
        boolean applies = false;
        Calendar now = Calendar.getInstance();
        int dayOfWeek;
        if (dateRestriction.WeekDayOnly)
        {
            dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
            if ((dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY))
                return applies;
        }
        Calendar activeFrom = Calendar.getInstance();
        activeFrom.set(Calendar.MILLISECOND, 0);
        activeFrom.set(Calendar.SECOND, 0);
        activeFrom.set(Calendar.MINUTE, 0);
        activeFrom.set(Calendar.HOUR_OF_DAY, 0);
        activeFrom.set(Calendar.DAY_OF_MONTH, dateRestriction.StartDay);
        activeFrom.set(Calendar.MONTH, dateRestriction.StartMonth - 1);
        activeFrom.set(Calendar.YEAR, dateRestriction.StartYear + 2000);
        Date activeFromDate = activeFrom.getTime();
        Date nowDate = now.getTime();
        if (dateRestriction.DatePeriod != null)
        {
            for (int n = 0; n < dateRestriction.DatePeriod.length; n++)
            {
                DatePeriod period = dateRestriction.DatePeriod[n];
                int periodDays = period.length;
                // Checked before each span is added, so a start date still in the future returns
                // false on the first period.
                if (activeFromDate.getTime() > nowDate.getTime())
                    return applies;
                activeFromDate.setTime(activeFromDate.getTime() + ((long)periodDays) * MILLISECS_PER_DAY);
                if (activeFromDate.getTime() > nowDate.getTime())
                    return period.active;
            }
        }
        return applies;
    }
    
    private boolean CheckTimeRestriction(ActiveTime[] activeTime)
    {
        for (int n = 0; n < activeTime.length; n++)
            if (CheckSingleTimeRestriction(activeTime[n]))
                return true;
        return false;
    }
    
    /**
     * Compares minutes since midnight with the window [start, start + Length). For example, a
     * start of 07:30 with Length 90 covers minutes 450 to 539, so 08:59 matches and 09:00 does
     * not.
     */
    private boolean CheckSingleTimeRestriction(ActiveTime activeTime)
    {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        int minutesSinceMidnight = (hour * 60) + minutes;
        int activeTimeOffset = (activeTime.StartHours * 60) + activeTime.StartMinutes;
        int activeTimeEnd = activeTimeOffset + activeTime.Length;
        if ((minutesSinceMidnight >= activeTimeOffset) && (minutesSinceMidnight < activeTimeEnd))
            return true;
        else
            return false;
    }
    
    /**
     * Returns one Integer per index for callers to synchronize on. It is created under the table's
     * own monitor, so two threads asking for the same index get the same object rather than two
     * fresh ones.
     */
    private Object CameraFileLockObject(int fileIndex)
    {
        Integer fileIndexLock = new Integer(fileIndex);
        Integer lockObject;
        synchronized (cameraFileLocks)
        {
            lockObject = (Integer)cameraFileLocks.get(fileIndexLock);
            if (lockObject == null)
            {
                cameraFileLocks.put(fileIndexLock, fileIndexLock);
                lockObject = fileIndexLock;
            }
        }
        return lockObject;
    }

    private static final int SCRAMBLED_LATITUDE_MASK = 0xa3a6d928;
    private static final int SCRAMBLED_LONGITUDE_MASK = 0x554f9f0d;
    /**
     * Undoes Scramble: XORs both ints with the same masks, moves each byte back to its original
     * place, and reads the two ints as IEEE float bits.
     */
    private static void Unscramble(int scrambledLatitude, int scrambledLongitude, LatLong output)
    {   
        scrambledLatitude ^= SCRAMBLED_LATITUDE_MASK;
        scrambledLongitude ^= SCRAMBLED_LONGITUDE_MASK;
        int latitude = ((scrambledLatitude >> 8) & 0x0000ff00) |
                ((scrambledLatitude << 8) & 0x00ff0000) |
                ((scrambledLongitude << 8) & 0xff000000) |
                (scrambledLongitude & 0x000000ff);
        int longitude = (scrambledLongitude & 0xff00ff00) |
                ((scrambledLatitude << 16) & 0x00ff0000) |
                ((scrambledLatitude >>> 24) & 0x000000ff);
        output.latitude = Float.intBitsToFloat(latitude);
        output.longitude = Float.intBitsToFloat(longitude);
    }
    
    /**
     * Takes each float's int bits, spreads the bytes of latitude and longitude across both
     * outputs, then XORs each output with a fixed mask; Unscramble reverses exactly these moves.
     */
    public static void Scramble(float latitudeInWgs84, float longitudeInWgs84, LatLongScrambled output)
    {
        int latitude = Float.floatToIntBits(latitudeInWgs84);
        int longitude = Float.floatToIntBits(longitudeInWgs84);
        output.latitude = (latitude << 8) & 0x00ff0000 |
                (latitude >> 8) & 0x0000ff00 |
                (longitude >> 16) & 0x000000ff |
                (longitude << 24);
        output.longitude = (longitude & 0xff00ff00) |
                (latitude >> 8) & 0x00ff0000 |
                (latitude & 0x000000ff);
        output.latitude ^= SCRAMBLED_LATITUDE_MASK;
        output.longitude ^= SCRAMBLED_LONGITUDE_MASK;
    }
    
    /**
     * Accepts "CAM" followed by a decimal number from 0 to 1800, so "CAM042" gives 42. Any other
     * prefix, an unparsable suffix or an out-of-range number gives -1.
     */
    private static int GetFileIndexFromFileName(String fileName)
    {
        int fileIndex = -1;
        if (fileName.substring(0,3).equals("CAM"))
        {
            try
            {
                fileIndex = Integer.valueOf(fileName.substring(3)).intValue();
            }
            catch (NumberFormatException e)
            {
            }
        }
        return ((fileIndex >= 0) && (fileIndex <= multipointCameraIndex)) ? fileIndex : -1;
    }
    
    /**
     * Pads to at least three digits: 5 becomes "CAM005", 42 "CAM042" and 1800 "CAM1800". Indexes
     * outside 0..1800 give null.
     */
    public static String GetFileNameFromFileIndex(int fileIndex)
    {
        if ((fileIndex < 0) || (fileIndex > multipointCameraIndex))
            return null;
        String fileIndexString = Integer.toString(fileIndex);
        int paddingLength = Math.max(0, 3 - fileIndexString.length());
        String name = "CAM0000";
        // paddingLength + 3 keeps "CAM" plus as many zeros as the index is short of three digits.
        name = name.substring(0, paddingLength + 3) + fileIndexString;
        return name;
    }
    
    public static class LatLongScrambled
    {
        public int latitude;
        public int longitude;
    }
    
    public static class LatLong
    {
        public LatLong()
        {
        }
        
        public LatLong(float latitude, float longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }
        public float latitude;
        public float longitude;
    }
    
    /**
     * Leading fields of a record: vid holds the version written first, id the location id.
     */
    public static class IdAndLatLong
    {
        public Integer id;
        public Integer vid;
        public LatLong latLong;
    }
    /**
     * IdAndVid and Progress are inner classes, so they must be created through a CameraDb
     * instance, which is why InternalizeIdAndVidOnly is not static.
     */
    public class IdAndVid
    {
        public Integer id;
        public Integer vid;
    }
    public class Progress
    {
        /**
         * currentFile is the index to resume at and counter is how many of its records were
         * already consumed; getCameraData fills both.
         */
        public int counter,currentFile;
    }

    /**
     * Reads only the first two ints of a record, version then location id.
     */
    public IdAndVid InternalizeIdAndVidOnly(byte[] byteStream) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(byteStream);
        DataInputStream dis = new DataInputStream(bais);        
        
        IdAndVid idAndVid = new IdAndVid();
        idAndVid.vid = new Integer(dis.readInt());
        idAndVid.id = new Integer(dis.readInt());
        
        
        return idAndVid;
    }
    /**
     * Reads the 16-byte prefix (version, id and the scrambled coordinates) and unscrambles the
     * coordinates into latLong. This prefix is all that the merge and the band search need to
     * place or skip a record.
     */
    public static IdAndLatLong InternalizeIdAndLatLong(byte[] byteStream) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(byteStream);
        DataInputStream dis = new DataInputStream(bais);        
        
        IdAndLatLong idAndLatLong = new IdAndLatLong();
        idAndLatLong.vid = new Integer(dis.readInt());
        idAndLatLong.id = new Integer(dis.readInt());
                
        int lat = dis.readInt();
        int longt = dis.readInt();
        idAndLatLong.latLong = new LatLong();
        CameraDb.Unscramble(lat, longt, idAndLatLong.latLong);
        
        dis.close();
        bais.close();
        return idAndLatLong;
    }
    
    /**
     * Reads back what ExternalizeLocation wrote, field for field. For a single-point camera the
     * header coordinates become its only road's start; for a multipoint camera they are the first
     * road's start and later roads read their own. A zero offset or period count leaves that array
     * null, and absent date or active-time sections are not assigned here.
     */
    public static Camera InternalizeCamera(byte[] byteStream) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(byteStream);
        DataInputStream dis = new DataInputStream(bais);
        
        Camera camera = new Camera();
        
        int lat, longt;
        
        LatLong latLong = new LatLong();
        camera.VersionId = dis.readInt();
        camera.LocationId = dis.readInt();
        lat = dis.readInt();
        longt = dis.readInt();
        int options = dis.readUnsignedByte();
        camera.VariableSpeed = ((options & VARIABLE_SPEED) != 0) ? true : false;
        camera.IsMetricCountry = ((options & COUNTRY_UNITS_IMPERIAL) == 0) ? true : false;
        camera.LocationType = (short)dis.readUnsignedByte();
        camera.SpeedLimit = (short)dis.readUnsignedByte();
        long headings = dis.readLong();
        if (camera.LocationId == 55404)
        {
            Logging.Write("Internalizing headings 55404 = " + headings + "\n");
        }
        // Unpacks six 9-bit fields, each 0..511, from the low end: MaxApproachHeading2 from bits
        // 0..8 up to Heading1 from bits 45..53.
        camera.MaxApproachHeading2 = (short)(headings & 0x000001FF);
        headings = headings >> 9;
        camera.MinApproachHeading2 = (short)(headings & 0x000001FF);
        headings = headings >> 9;
        camera.MaxApproachHeading1 = (short)(headings & 0x000001FF);
        headings = headings >> 9;
        camera.MinApproachHeading1 = (short)(headings & 0x000001FF);
        headings = headings >> 9;
        camera.Heading2 = (short)(headings & 0x000001FF);
        headings = headings >> 9;
        camera.Heading1 = (short)(headings & 0x000001FF);
            
        
        MonitoredRoad[] monitoredRoad;
        if ((options & SINGLE_POINT) != 0)
        {
            monitoredRoad = new MonitoredRoad[1];
            monitoredRoad[0] = new MonitoredRoad();
            Unscramble(lat, longt, latLong);
            monitoredRoad[0].startLatitude = latLong.latitude;
            monitoredRoad[0].startLongitude = latLong.longitude;
            camera.MonitoredRoad = monitoredRoad;
        }
        else
        {
            int numMonitoredRoads = dis.readUnsignedShort();
            monitoredRoad = camera.MonitoredRoad = new MonitoredRoad[numMonitoredRoads];
            int n;
            for (n = 0; n < numMonitoredRoads; n++)
            {
                MonitoredRoad thisMonitoredRoad = monitoredRoad[n] = new MonitoredRoad();
                if (n > 0)
                {
                    lat = dis.readInt();
                    longt = dis.readInt();
                }
                Unscramble(lat, longt, latLong);
                thisMonitoredRoad.startLatitude = latLong.latitude;
                thisMonitoredRoad.startLongitude = latLong.longitude;
                
                // readShort pairs with writeShort, giving the same count for values up to 32767.
                int numOffsets = dis.readShort();
                if (numOffsets != 0)
                {
                    thisMonitoredRoad.Offsets = new Offset[numOffsets];
                    for (int m = 0; m < numOffsets; m++)
                    {
                        Offset offset = thisMonitoredRoad.Offsets[m] = new Offset();
                        offset.latitude = dis.readByte();
                        offset.longitude = dis.readByte();
                    }
                }
            }
        }
            
        if ((options & NO_DATE_RESTRICTIONS) == 0)
        {
            int numDateRestrictions = dis.readUnsignedShort();
            DateRestriction[] dateRestriction = camera.DateRestriction = new DateRestriction[numDateRestrictions];
            int n;
            for (n = 0; n < numDateRestrictions; n++)
            {
                DateRestriction thisDateRestriction = dateRestriction[n] = new DateRestriction();
                thisDateRestriction.WeekDayOnly = dis.readBoolean();
                thisDateRestriction.StartDay = dis.readByte();
                thisDateRestriction.StartMonth = dis.readByte();
                // Year stored as an offset that CheckSingleDateRestriction adds 2000 to.
                thisDateRestriction.StartYear = (short)dis.readUnsignedByte();

                int numDatePeriods = dis.readShort();
                if (numDatePeriods != 0)
                {
                    DatePeriod[] datePeriod = thisDateRestriction.DatePeriod = new DatePeriod[numDatePeriods];
                    for (int m = 0; m < numDatePeriods; m++)
                    {
                        DatePeriod period = datePeriod[m] = new DatePeriod();
                        period.active = dis.readBoolean();
                        period.length = (short)dis.readUnsignedByte();
                    }
                }
            }
        }
            
        if ((options & NO_ACTIVE_TIME_DATA) == 0)
        {
            int numActiveTimes = dis.readUnsignedShort();
            ActiveTime[] activeTime = camera.ActiveTime = new ActiveTime[numActiveTimes];
            for (int n = 0; n < numActiveTimes; n++)
            {
                ActiveTime thisActiveTime = activeTime[n] = new ActiveTime();
                thisActiveTime.StartHours = dis.readByte();
                thisActiveTime.StartMinutes = dis.readByte();
                // Window length in minutes, as CheckSingleTimeRestriction uses it.
                thisActiveTime.Length = dis.readShort();
            }
        }

        dis.close();
        bais.close();
            
        return camera;
    }
    
}
