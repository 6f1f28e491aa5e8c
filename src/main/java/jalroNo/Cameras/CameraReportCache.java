/*
 * Caches user reports of new camera locations (additions) and of known cameras to remove
 * (deletions), keeps each list in its own record file, and forwards unsent reports to a server
 * from background threads. Additions sit in a Vector ordered by latitude so GetNearbyLocations can
 * stop early and turn matches into Camera objects; deletions sit in a Hashtable keyed by location
 * ID for IsOnDeleteList. The constructor loads both files; NewAddition and NewDeletion rewrite the
 * affected file in full and start an updater thread, which marks reports sent as the server
 * accepts them. PurgeExpiredCameraReports drops reports older than two days.
 */
package jalroNo.Cameras;

import com.fentaza.api.libary.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jalroNo.CameraDataCallback;
import jalroNo.FileManager;
import jalroNo.cameradataservice.LocationReport;

public class CameraReportCache
{
   /**
    * The record files behind the additions and deletions lists, one record per report.
    */
   static final String cacheAdditionsFileName = "ADDCHE";
   static final String cacheDeletionsFileName = "DELCHE";

                                         // 1000L * 60L * 60L * 24L * 2L
   static final long reportPurgeInterval = 172800000;

   private CamerasContext context;
   private CameraDataCallback theCameraDataCallback;
   /**
    * Addition objects in ascending latitude order; NewAddition inserts in place and the save/load
    * pair keeps vector order, which GetNearbyLocations depends on.
    */
   private Vector additions;
   /**
    * Deletion objects keyed by a Long of the location ID, so a second deletion for the same camera
    * replaces the first.
    */
   private Hashtable deletions;
   /**
    * Shared by every updater thread this cache starts, so at most one of them sends reports at a
    * time.
    */
   private Object serverUpdaterLock = new Object();
   private int ServerStatus = -1;

   /**
    * Loading here lets queries work right after construction; a missing or unreadable file leaves
    * that list empty or holding the records read before the error.
    */
   public CameraReportCache(CamerasContext theContext, CameraDataCallback
   cameraDataCallback)
   {
      context = theContext;
      theCameraDataCallback = cameraDataCallback;
      LoadAdditions();
      LoadDeletions();
   }

   /**
    * Box search over the sorted additions: an entry matches when its latitude and longitude each
    * lie within the search range of the point, and each match goes to the sink, whose answer
    * decides whether to go on. Returns false only if the sink asked to stop, true otherwise,
    * including when nothing matched.
    */
   public synchronized boolean GetNearbyLocations(float latitude, float longitude,
      Cameras.SearchRange searchRange, NearbyLocationSink nearbyLocationSink)
   {
      boolean keepGoing = true;

      for (int i = 0; (i < additions.size()) && keepGoing; i++)
      {
         Addition addition = (Addition)additions.elementAt(i);

         float locLatitude = addition.latitude;
         float locLongitude = addition.longitude;

         // Later entries lie further north, so the first one past the upper bound ends the scan.
         // Example: latitude 51.50 with range 0.01 skips entries below 51.49 and stops at the
         // first above 51.51.
         if (locLatitude  > (latitude + searchRange.latitude))  break;
         if (locLatitude  < (latitude - searchRange.latitude))  continue;
         // Longitude misses only skip the entry, since the list is not ordered by longitude.
         if (locLongitude > (longitude + searchRange.longitude)) continue;
         if (locLongitude < (longitude - searchRange.longitude)) continue;

         // Cache cameras get one monitored road with an empty offset array, which makes AlgType
         // pick the single-point algorithm; LocationId, SpeedLimit and other unset fields keep
         // their defaults.
         Camera camera = new Camera();
         camera.IsUserReportedCameraFromCache = true;
         camera.LocationType = addition.isMobileLocation ? CameraTypes.LIVE_MOBILE : CameraTypes.USER_FIXED;
         camera.MonitoredRoad = new MonitoredRoad[1];
                             
         camera.Heading1 = (short)addition.Heading1;
         camera.Heading2 = (short)addition.Heading2;
         camera.MaxApproachHeading1 = (short)addition.MaxApproachHeading1;
         camera.MinApproachHeading1 = (short)addition.MinApproachHeading1;
         camera.MinApproachHeading2 = (short)addition.MinApproachHeading2;
         camera.MaxApproachHeading2 = (short)addition.MaxApproachHeading2;
                              
         MonitoredRoad road = new MonitoredRoad();
         road.Offsets = new Offset[0];
         // NewDeletion later finds the matching addition by exact float equality with these
         // coordinates, so they are copied unchanged.
         road.startLatitude = locLatitude;
         road.startLongitude = locLongitude;
         camera.MonitoredRoad[0] = road;
         keepGoing = nearbyLocationSink.ReceiveLocation(camera);
      }
      return keepGoing;
   }

   /**
    * Boxes the int ID as a Long so it compares equal to the keys that NewDeletion and
    * LoadDeletions store.
    */
   public synchronized boolean IsOnDeleteList(Camera camera)
   {
      Long locationId = new Long(camera.LocationId);
      return deletions.containsKey(locationId);
   }

   /**
    * Derives the reverse heading and the approach limits, inserts the report in latitude order as
    * not yet sent, persists all additions and starts an updater thread.
    */
   public synchronized void NewAddition(boolean isMobileLocation, float
   latitude, float longitude, int speed, int heading, long dateAndTime) throws
   IOException
   { // find heading 1 and 2
     int Heading1 = heading;
      
     // Java's % keeps the sign of a negative dividend, hence the correction below; heading 90
     // gives 270 and heading 350 gives 170.
     int Heading2 = (Heading1 + 180) % 360;
      if (Heading2 < 0)
         Heading2 += 360;

      // find the approach heading limits for both directions
      int MinApproachHeading1 = (Heading1 + 180 + 45) % 360;
      if (MinApproachHeading1 < 0)
         MinApproachHeading1 += 360;
      
      // Each pair of limits is the reverse of its heading plus 45 and minus 45 degrees. Example:
      // heading 90 gives MinApproachHeading1 315 and MaxApproachHeading1 225, and with Heading2
      // 270 gives MinApproachHeading2 135 and MaxApproachHeading2 45.
      int MaxApproachHeading1 = (Heading1 + 180 - 45) % 360;
      if (MaxApproachHeading1 < 0)
        MaxApproachHeading1 += 360;
      
      int MinApproachHeading2 = (Heading2 + 180 + 45) % 360;
      if (MinApproachHeading2 < 0)
         MinApproachHeading2 += 360;
      
      int MaxApproachHeading2 = (Heading2 + 180 - 45) % 360;
      if (MaxApproachHeading2 < 0)
         MaxApproachHeading2 += 360;

      // Add the record to the vector in sorted position based on latitude
      Addition addition = new Addition(false, isMobileLocation, latitude,
            longitude, speed, heading, dateAndTime, Heading1, Heading2,
            MinApproachHeading1, MaxApproachHeading1, MinApproachHeading2,
            MaxApproachHeading2);
      
      int i;

      // Stops at the first element with a greater latitude, so a report with an equal latitude
      // goes after the existing ones and the order stays ascending.
      for (i = 0; (i < additions.size()); i++)
      {
         Addition element = (Addition)additions.elementAt(i);
         if (latitude < element.latitude) break;
      }

      additions.insertElementAt(addition, i);
      // The file is rewritten first; if that throws, no updater thread is started.
      SaveAdditions();
      LaunchServerUpdater();
   }

   public synchronized void NewDeletion(Camera camera, int speed, int heading,
   long dateAndTime) throws IOException
   {
      // A camera built from the cache carries no location ID of its own, so its report is
      // withdrawn from the additions by exact coordinates; only the first match is removed, and
      // the file is rewritten only when one is found.
      if (camera.IsUserReportedCameraFromCache)
      {
         // A user reported camera from the cache is only removed from the additions vector.
         for (int i = 0; i < additions.size(); i++)
         {
            Addition addition = (Addition)additions.elementAt(i);

            if ((camera.MonitoredRoad == null) || (camera.MonitoredRoad.length < 1)) continue;
            if (addition.latitude != camera.MonitoredRoad[0].startLatitude) continue;
            if (addition.longitude != camera.MonitoredRoad[0].startLongitude) continue;

            additions.removeElementAt(i);
            SaveAdditions();
            break;
         }
      }
      else
      {
         // Stored unsent; put replaces any earlier deletion for the same ID, which resets it to
         // unsent so it is sent again.
         Long locationId = new Long(camera.LocationId);
         Deletion deletion = new Deletion(false, camera.LocationId, speed, heading, dateAndTime);
         deletions.put(locationId, deletion);
         SaveDeletions();
      }
      // Reached on both branches, even when nothing was removed or nothing new is pending.
      LaunchServerUpdater();
   }

   /**
    * Starts a new thread on each call and returns at once. The thread sends pending additions
    * first and moves on to deletions only when that step returned 0 (all sent) or -1 (none
    * pending); any other code goes to userCameraUpdateError and deletions wait for a later run.
    * NewAddition and NewDeletion hold the cache monitor while calling this, so the thread's
    * synchronized helper calls wait until that caller returns.
    */
   public void LaunchServerUpdater()
   {
      System.out.println(">>>>>>>>>>> in LaunchServerUpdater:");
      Thread th = new Thread()
	      {
				 int ok = -1;
	          public void run()
	          { try
	            {   synchronized (serverUpdaterLock)
	                {
	                   try
	                   {
	            	   	ok = SendPendingAdditionsToServer();
	            	   	System.out.println(">>>>>>>>>>> 1 is:"+ok);
	            	   	if (ok != 0 && ok != -1) 
	            	    {
	                	   System.out.println(">>>>>>>>>>> going to fire 1");
	        	    	   // send error notification
	            		   theCameraDataCallback.userCameraUpdateError(ok);
	                	}
	                	else {
	                		ok = SendPendingDeletionsToServer();
	                		System.out.println(">>>>>>>>>> 2 is:"+ok); 
	                	if (ok != 0 && ok != -1) 
	                	{
	                		System.out.println(">>>>>>>>>>> going to fire 2");
	    	    	   	// send error notification
	        			theCameraDataCallback.userCameraUpdateError(ok);
	                	}
            	    }
                	
	                  }
	                  catch (Exception e)
	                  {
	                   // Exceptions from sending or saving are printed and end this run; the
	                   // affected reports stay unsent and are picked up by a later thread.
	                   e.printStackTrace();
	                  }
	                }
	               
	            } catch (Throwable e){}
	            
	          }

	      // Repeatedly takes the first unsent addition; a reply of 0 marks it sent and saves the
	      // file, so the next pick moves on. Any other reply is returned at once and leaves that
	      // addition unsent. The result is -1 when nothing was pending and 0 when every pending
	      // addition was accepted.
	      private int SendPendingAdditionsToServer() throws IOException
          {
 			    int serverResponce = -1;
 			    for (;;)
 	        	{
 	               Addition addition = GetAdditionForServer();

 	               if (addition == null) break;

 	               LocationReport report = new LocationReport();

 	               report.setCameraType(addition.isMobileLocation);
 	               report.setLatitude(addition.latitude);
 	               report.setLongitude(addition.longitude);
 	               report.setSpeed(addition.speed);
 	               report.setHeading(addition.heading);
 	               report.setDateAndTime(addition.dateAndTime);

			       int rc = context.GetServerComms().RequestCameraLocationAddition(
	               context.GetClientVersion(),  context.GetSubscriptionId(), report, Constants.Vendor);

			      // The listed codes are returned just as the default branch returns any other
			      // code.
			      switch (rc)
			      {
	               case 0:
	     			  MarkAdditionAsSentToServer(addition);
	                    serverResponce = 0;
	                    break;
	                 case 1008:
	                     serverResponce = 1008;
	                     return serverResponce;
	                 case 1012:
	                     serverResponce = 1012;
	                     return serverResponce;
	                 case 1014:
	                     serverResponce = 1014;
	                     return serverResponce;
	                 case 1080:
	                     serverResponce = 1080;
	                     return serverResponce;

	                 default:
	                     serverResponce = rc;
	                     return serverResponce;
	                 }
             }

 			    System.out.println(">>>>>>>>>>> about exit SendPendingAdditionsToServer:");
	             return serverResponce;
          }

          // Same loop as for additions, over the deletions in Hashtable enumeration order; each
          // report carries the location ID, speed, heading and time.
          private int SendPendingDeletionsToServer() throws IOException
          {
			    int serverResponce = -1;
			    for (;;)
	        	{
		 			Deletion deletion = GetDeletionForServer();
	                if (deletion == null) break;

			       LocationReport report = new LocationReport();

	       	       report.setLocationID(deletion.locationId);
		           report.setSpeed(deletion.speed);
		           report.setHeading(deletion.heading);
		           report.setDateAndTime(deletion.dateAndTime);

	               int rc = context.GetServerComms().RequestCameraLocationDeletion(
	               context.GetClientVersion(),  context.GetSubscriptionId(), report, Constants.Vendor);

	               switch (rc)
	               {
	                 case 0:
	                     MarkDeletionAsSentToServer(deletion);
	                     serverResponce = 0;
	                     break;
	                 case 1008:
	                     serverResponce = 1008;
	                     return serverResponce;
	                 case 1012:
	                     serverResponce = 1012;
	                     return serverResponce;
	                 case 1014:
	                     serverResponce = 1014;
	                     return serverResponce;
	                 case 1085:
	                     serverResponce = 1085;
	                     return serverResponce;
	                 default:
	                	 serverResponce = rc; 
	                     return serverResponce;
	                 }

	            }
				return serverResponce;
        }
	      };
      
      // The caller does not wait for the thread; errors reach the app through
      // userCameraUpdateError, and success is not reported.
      th.start();
      System.out.println(">>>>>>>>>>> about to return");
   }

   /**
    * Drops reports dated more than two days (172800000 ms) before now, whether or not they were
    * sent, then rewrites both files even if nothing changed. Example: at time T a report from T
    * minus 49 hours is dropped and one from T minus 47 hours kept.
    */
   public synchronized void PurgeExpiredCameraReports() throws IOException
   { long now = System.currentTimeMillis();

     for (int i = 0; i < additions.size(); i++)
     {
        Addition addition = (Addition)additions.elementAt(i);
        if (addition.dateAndTime < (now - reportPurgeInterval))
        {
           // Decrementing i after removal makes the loop revisit this index, which now holds the
           // element that followed.
           additions.removeElementAt(i--);
        }
     }

     SaveAdditions();

     // Keys are copied out first so removing entries does not disturb the enumeration being
     // walked.
     Long[] eDeletionsKeys = new Long[deletions.size()];
     Enumeration eDeletions = deletions.keys();
     for (int i = 0; i < deletions.size(); i++)
     {
        eDeletionsKeys[i] = (Long)eDeletions.nextElement();
     }

     for (int i = 0; i < eDeletionsKeys.length; i++)
     {
        Long key = eDeletionsKeys[i];
        Deletion deletion = (Deletion)deletions.get(key);

        if (deletion.dateAndTime < (now - reportPurgeInterval))
        {
           deletions.remove(key);
        }
     }

     SaveDeletions();
   }

   /**
    * Reads records in file order until Get returns null; the field order, with the maximum limits
    * before the minimum ones, must match SaveAdditions exactly.
    */
   private void LoadAdditions()
   {
      additions = new Vector();

      try
      { FileManager.File file = context.GetFileManager().OpenFile(cacheAdditionsFileName,
           0);
        try
        {
           for (;;)
           {
              byte[] record = file.Get(true);

              if (record == null) break;

              Addition addition = new Addition();

              ByteArrayInputStream bais = new ByteArrayInputStream(record);
              DataInputStream dis = new DataInputStream(bais);

              addition.hasBeenSentToServer = dis.readBoolean();
              addition.isMobileLocation = dis.readBoolean();
              addition.latitude = dis.readFloat();
              addition.longitude = dis.readFloat();
              addition.speed = dis.readInt();
              addition.heading = dis.readInt();
              addition.dateAndTime = dis.readLong();
              addition.Heading1 = dis.readInt();
              addition.Heading2 = dis.readInt();
              addition.MaxApproachHeading1 = dis.readInt();
              addition.MaxApproachHeading2 = dis.readInt();
              addition.MinApproachHeading1 = dis.readInt();
              addition.MinApproachHeading2 = dis.readInt();

              additions.addElement(addition);
             }
        }
        finally
        {
           file.Close(false);
        }
     }
     catch (IOException e)
     {
     }
   }


   /**
    * Same pattern as LoadAdditions; entries are keyed by the stored location ID, so a duplicate ID
    * in the file keeps the later record.
    */
   private void LoadDeletions()
   {
      deletions = new Hashtable();

      try
      {
         FileManager.File file = context.GetFileManager().OpenFile(cacheDeletionsFileName,
            0);
         try
         {
            for (;;)
            {
               byte[] record = file.Get(true);

               if (record == null) break;

               Deletion deletion = new Deletion();

               ByteArrayInputStream bais = new ByteArrayInputStream(record);
               DataInputStream dis = new DataInputStream(bais);

               deletion.hasBeenSentToServer = dis.readBoolean();
               deletion.locationId = dis.readLong();
               deletion.speed = dis.readInt();
               deletion.heading = dis.readInt();
               deletion.dateAndTime = dis.readLong();

               deletions.put(new Long(deletion.locationId), deletion);
            }
         }
         finally
         {
            file.Close(false);
         }
      }
      catch (IOException e)
      {
      }
   }

   /**
    * Deletes every existing record, then appends one record per addition in vector order, so the
    * file mirrors the list and a reload keeps the latitude order.
    */
   private void SaveAdditions() throws IOException
   {
      FileManager.File file = context.GetFileManager().OpenFile(cacheAdditionsFileName,
         12);

      for (;;)
      {
         byte[] record = file.Get(false);
         if (record == null) break;
         file.Delete();
      }

      Enumeration e = additions.elements();
      while (e.hasMoreElements())
      {
         Addition addition = (Addition)e.nextElement();

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);

         dos.writeBoolean(addition.hasBeenSentToServer);
         dos.writeBoolean(addition.isMobileLocation);
         dos.writeFloat(addition.latitude);
         dos.writeFloat(addition.longitude);
         dos.writeInt(addition.speed);
         dos.writeInt(addition.heading);
         dos.writeLong(addition.dateAndTime);
         dos.writeInt(addition.Heading1);
         dos.writeInt(addition.Heading2);
         dos.writeInt(addition.MaxApproachHeading1);
         dos.writeInt(addition.MaxApproachHeading2);
         dos.writeInt(addition.MinApproachHeading1);
         dos.writeInt(addition.MinApproachHeading2);

         file.Add(baos.toByteArray(), true);
      }

      file.Close(true);
   }

   /**
    * Same rewrite as SaveAdditions, writing deletions in Hashtable enumeration order.
    */
   private void SaveDeletions() throws IOException
   {
      FileManager.File file = context.GetFileManager().OpenFile(cacheDeletionsFileName,
         12);

      for (;;)
      {
         byte[] record = file.Get(false);
         if (record == null) break;
         file.Delete();
      }

      Enumeration e = deletions.elements();
      while (e.hasMoreElements())
      {
         Deletion deletion = (Deletion)e.nextElement();

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);

         dos.writeBoolean(deletion.hasBeenSentToServer);
         dos.writeLong(deletion.locationId);
         dos.writeInt(deletion.speed);
         dos.writeInt(deletion.heading);
         dos.writeLong(deletion.dateAndTime);

         file.Add(baos.toByteArray(), true);
      }

      file.Close(true);
   }

   /**
    * Returns the first unsent addition in latitude order, or null when every one has been sent.
    */
   private synchronized Addition GetAdditionForServer()
   {
      Enumeration e = additions.elements();
      while (e.hasMoreElements())
      {
         Addition addition = (Addition)e.nextElement();
         if (!addition.hasBeenSentToServer) return addition;
      }
      return null;
   }

   /**
    * Returns an unsent deletion in Hashtable enumeration order, or null when none is pending.
    */
   private synchronized Deletion GetDeletionForServer()
   {
      Enumeration e = deletions.elements();
      while (e.hasMoreElements())
      {
         Deletion deletion = (Deletion)e.nextElement();
         if (!deletion.hasBeenSentToServer) return deletion;
      }
      return null;
   }

   /**
    * The flag is saved at once so reports the server already accepted are not sent again after a
    * restart.
    */
   private synchronized void MarkAdditionAsSentToServer(Addition addition) throws IOException
   {
      addition.hasBeenSentToServer = true;
      SaveAdditions();
   }

   private synchronized void MarkDeletionAsSentToServer(Deletion deletion) throws IOException
   {
      deletion.hasBeenSentToServer = true;
      SaveDeletions();
   }

   /**
    * One persisted deletion report; locationId is a long although Camera.LocationId is an int.
    */
   class Deletion
   {
      boolean hasBeenSentToServer;
      long locationId;
      int speed;
      int heading;
      long dateAndTime;

      Deletion() {}

      Deletion(boolean theHasBeenSentToServer, long locationId,
         int speed, int heading, long dateAndTime)
      {
         this.hasBeenSentToServer = theHasBeenSentToServer;
         this.locationId = locationId;
         this.speed = speed;
         this.heading = heading;
         this.dateAndTime = dateAndTime;
      }
   }

   /**
    * One persisted addition report; NewAddition fills every field through the full constructor and
    * LoadAdditions restores them from a record.
    */
   class Addition
   {
      boolean hasBeenSentToServer;
      boolean isMobileLocation;
      float latitude;
      float longitude;
      int speed;
      int heading;
      long dateAndTime;
      int Heading1;
      int Heading2;
      int MinApproachHeading1;
      int MaxApproachHeading1;
      int MinApproachHeading2;
      int MaxApproachHeading2;

      Addition()
      {
      }

      Addition(boolean theHasBeenSentToServer, boolean isMobileLocation,
            float latitude, float longitude, int speed, int heading,
            long dateAndTime, int Heading1, int Heading2,
            int MinApproachHeading1, int MaxApproachHeading1,
            int MinApproachHeading2, int MaxApproachHeading2)
      {
         this.hasBeenSentToServer = theHasBeenSentToServer;
         this.isMobileLocation = isMobileLocation;
         this.latitude = latitude;
         this.longitude = longitude;
         this.speed = speed;
         this.heading = heading;
         this.dateAndTime = dateAndTime;
         this.Heading1 = Heading1;
         this.Heading2 = Heading2;
         this.MinApproachHeading1 = MinApproachHeading1;
         this.MaxApproachHeading1 = MaxApproachHeading1;
         this.MinApproachHeading2 = MinApproachHeading2;
         this.MaxApproachHeading2 = MaxApproachHeading2;
      }
   }
}
