/*
 * Holds the client camera database's version and update progress, including a partial-update
 * marker and a position for sending camera data, and stores them as one record in a file. Load
 * reads the record back and falls back to defaults on any failure; Save serialises the same fields
 * in the same order and overwrites that record. Both take one static lock, so every instance in
 * the process shares it when reading or writing the file.
 */
package jalroNo.Cameras;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import jalroNo.FileManager;

public class CameraDbVersionInfo
{
   static final String dbVersionInfoFileName = "CAMDBV";
   /**
    * Static, so Load and Save on separate instances still exclude each other.
    */
   static Object cameraDbVersionInfoLock = new Object();
   
   /** The version of the camera database on the client
    */
   public int clientDbVersion;

   /** The time of the last successful camera database update on the client
    */
   public long lastUpdateTime;

   /** True if a partial update is in progress
    */
   public boolean partiallyUpdated;

   /** The version of the camera database used during a partial update
    */
   public int partialUpdateVersion;

   /** The ID of the last camera sent during a partial update
    */
   public int partialUpdateLastUpdatedLocationId;

   public boolean updateInProgress;

   public float latitude;
   
   public float longitude;

   public boolean locationBasedUpdate;

   public boolean sendingCameraData;

   public int sendingCameraIndex;

   public int sendingCameraCurrentFile;

   public int sendingCameraFileIndex;

   private FileManager fileManager;

   public CameraDbVersionInfo(FileManager theFileManager)
   {
      fileManager = theFileManager;
   }

   /**
    * Fields are read in exactly the order Save writes them; a layout change in one method must be
    * mirrored in the other or later fields are read from the wrong bytes.
    */
   public void Load()
   {
      synchronized(cameraDbVersionInfoLock)
      {
         try
         {
            FileManager.File file = fileManager.OpenFile(dbVersionInfoFileName, 0);
            try
            {
            	System.out.println("-------start read\n");
               // Only the first record is read; a complete one is 44 bytes (six ints, one long,
               // two floats, four booleans), and a shorter one ends in an EOFException handled
               // below.
               byte[] record = file.Get(true);

               ByteArrayInputStream bais = new ByteArrayInputStream(record);
               DataInputStream dis = new DataInputStream(bais);

               clientDbVersion = dis.readInt();
               lastUpdateTime = dis.readLong();

               partiallyUpdated = dis.readBoolean();
               partialUpdateVersion = dis.readInt();
               partialUpdateLastUpdatedLocationId = dis.readInt();
               updateInProgress = dis.readBoolean();
               latitude = dis.readFloat();
               longitude = dis.readFloat();
               locationBasedUpdate = dis.readBoolean();
               sendingCameraData = dis.readBoolean();
               sendingCameraIndex = dis.readInt();
               sendingCameraCurrentFile = dis.readInt();
               sendingCameraFileIndex = dis.readInt();
               
               System.out.println("------end read\n");
            }
            finally
            {
               file.Close(false);
            }
         }
         catch (Exception e)
         {
            // Any failure, including a missing file or a short record, resets every field, so
            // values read before the error are not kept; latitude and longitude become NaN rather
            // than zero.
            System.out.println("Exception thrown!"+e);
            System.out.println("------exception is thrown in cameraDBINFO\n");
            clientDbVersion = 0;
            lastUpdateTime = 0;

            partiallyUpdated = false;
            partialUpdateVersion = 0;
            partialUpdateLastUpdatedLocationId = 0;
            updateInProgress = false;
            latitude = Float.NaN;
            longitude = Float.NaN;
            locationBasedUpdate =  false;
            sendingCameraData = false;
            sendingCameraIndex = 0;
            sendingCameraCurrentFile = 0;
            sendingCameraFileIndex = 0;
         }
      }
   }


   /**
    * Writes the same 44-byte layout that Load reads, field by field in the same order.
    */
   public void Save() throws IOException
   {
      synchronized(cameraDbVersionInfoLock)
      {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);

         dos.writeInt(clientDbVersion);
         dos.writeLong(lastUpdateTime);

         dos.writeBoolean(partiallyUpdated);
         dos.writeInt(partialUpdateVersion);
         dos.writeInt(partialUpdateLastUpdatedLocationId);
         dos.writeBoolean(updateInProgress);
         dos.writeFloat(latitude);
         dos.writeFloat(longitude);
         dos.writeBoolean(locationBasedUpdate);
         dos.writeBoolean(sendingCameraData);
         dos.writeInt(sendingCameraIndex);
         dos.writeInt(sendingCameraCurrentFile);
         dos.writeInt(sendingCameraFileIndex);

         FileManager.File file = fileManager.OpenFile(dbVersionInfoFileName, 12);
         // The fetched bytes are discarded; Update is then given the whole new record.
         file.Get(true);
         file.Update(baos.toByteArray(), true);
         file.Close(true);
      }
   }
}
