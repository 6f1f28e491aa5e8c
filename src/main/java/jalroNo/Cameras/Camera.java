/*
 * Public data record for one camera location: type, speed limit, monitored roads, headings and
 * approach-heading limits, with AlgType choosing which of three detection algorithms applies.
 */
package jalroNo.Cameras;

public class Camera
{
   public static final int ALG_TYPE_SINGLE_POINT   = 1;
   public static final int ALG_TYPE_AVERAGE_SPEED  = 2;
   public static final int ALG_TYPE_ZONE           = 3;

   public int LocationId;
   public short LocationType;
   public short SpeedLimit;
   public ActiveTime[] ActiveTime;
   public MonitoredRoad[] MonitoredRoad;
   public DateRestriction[] DateRestriction;
   public boolean VariableSpeed;
   public int VersionId;
   public boolean IsUserReportedCameraFromCache = false;
   public short Heading1;
   public short Heading2;
   public short MaxApproachHeading1;
   public short MinApproachHeading1;
   public short MinApproachHeading2;
   public short MaxApproachHeading2;
   public boolean IsMetricCountry;
   /**
    * A single road with no offsets counts as a single point; otherwise any location whose category
    * is not a charging zone is average speed, and a charging zone is a zone.
    */
   public int AlgType()
   {
      if ((MonitoredRoad.length == 1)
         && ((MonitoredRoad[0].Offsets == null) || (MonitoredRoad[0].Offsets.length == 0))
      )
      {
         return ALG_TYPE_SINGLE_POINT;
      }

      if (CameraTypes.Category(LocationType) != CameraTypes.CATEGORY_CHARGING_ZONE)
      {
         return ALG_TYPE_AVERAGE_SPEED;
      }

      return ALG_TYPE_ZONE;
   }
}
