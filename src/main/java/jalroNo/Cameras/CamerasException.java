/*
 * Signals a failed camera update. serverErrorCode holds the server's status code, or 0 when no
 * server status applies, such as after repeated null responses.
 */
package jalroNo.Cameras;

public class CamerasException extends Exception
{
    public int serverErrorCode;


    public CamerasException(String string)
    //------------------------------------
    {
        super(string);
        serverErrorCode = 0;
    }

    public CamerasException(String string,int serverErrorCode)
    //--------------------------------------------------------
    {
        super(string);
        this.serverErrorCode = serverErrorCode;
    }
}
