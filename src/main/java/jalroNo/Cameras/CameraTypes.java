/*
 * Defines numeric camera type codes and the broader categories they belong to. Category maps a
 * type code to one of those categories for callers that treat whole groups the same way. Any code
 * with no case in the switch, including HEIGHT_RESTRICTION, MOOSE_CROSSING, SPECS_CAMERA and the
 * three to five star road codes, maps to CATEGORY_UNKNOWN_INVALID.
 */
package jalroNo.Cameras;

public class CameraTypes
{
    /**
     * Type codes are compared against plain ints in Category, so each value must stay distinct
     * from the others or two switch cases would collide and fail to compile.
     */
    public final static short GATSO			        =  1;
    public final static short SPECS	                =  2;
    public final static short REDLIGHT_SPEED	    =  3;
    public final static short REDLIGHT			    =  4;
    public final static short HEIGHT_RESTRICTION    =  5;

    public final static short DS2                   =  7;
    public final static short TRUVELO               =  20;

    public final static short ACCIDENT_BLACKSPOT    =  17;
    public final static short CONGESTION_CHARGE_ZONE=  13;

    public final static short SPECS_CAMERA          =  26;

    public final static short MOBILE_SPEEDTRAP      =  23;
    public final static short MOOSE_CROSSING        =  22;

    public final static short AUTO_VELOX            =  25;
    public final static short MOBILE_ZONE           =  24;

    public final static short FIVE_STAR_ROAD        =  31;
    public final static short FOUR_STAR_ROAD        =  30;
    public final static short THREE_STAR_ROAD       =  29;
    public final static short TWO_STAR_ROAD         =  28;
    public final static short ONE_STAR_ROAD         =  27;

    public final static short LIVE_MOBILE           =  33;

    public final static short USER_FIXED            =  32;

    //=================================

    public final static int CATEGORY_FIXED_CAMERA			        =  1;
    public final static int CATEGORY_MOBILE_CAMERA                  =  2;
    public final static int CATEGORY_CHARGING_ZONE                  =  3;
    public final static int CATEGORY_USER_REPORTED_FIXED_CAMERA     =  4;
    public final static int CATEGORY_LIVE_MOBILE_CAMERA             =  5;
    public final static int CATEGORY_ROAD_SAFETY                    =  6;
    public final static int CATEGORY_UNKNOWN_INVALID                =  7;

    /**
     * Maps a type code to its category by switch; for example a code of 23 (MOBILE_SPEEDTRAP)
     * returns 2 and a code of 29 (THREE_STAR_ROAD) returns 7. Short constants widen to int, so
     * callers may pass either type.
     */
    public static int Category(int CameraType)
    //-----------------------------------------------
    {
        switch(CameraType)
        {
            case GATSO :
            case SPECS :
            case REDLIGHT :
            case REDLIGHT_SPEED :
            case TRUVELO :
            case AUTO_VELOX :
                return CATEGORY_FIXED_CAMERA;
            case MOBILE_ZONE :
            case MOBILE_SPEEDTRAP :
            case DS2 :
                return CATEGORY_MOBILE_CAMERA;
            case LIVE_MOBILE :
                return CATEGORY_LIVE_MOBILE_CAMERA;

            case CONGESTION_CHARGE_ZONE :
                return CATEGORY_CHARGING_ZONE;
            case USER_FIXED :
                return CATEGORY_USER_REPORTED_FIXED_CAMERA;
            case TWO_STAR_ROAD :
            case ONE_STAR_ROAD :
            case ACCIDENT_BLACKSPOT :
                return CATEGORY_ROAD_SAFETY;
            // Covers every code not listed above, including unknown or negative values, so the
            // method never throws.
            default :
                return CATEGORY_UNKNOWN_INVALID;
        }
    }
}
