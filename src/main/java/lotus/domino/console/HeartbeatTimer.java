/*
 * Each timer run stamps the current date and time in short form as "HB at ..." and stores it in
 * one static slot. Readers poll isHBavailable and take the stamp with getHBmsg, which empties the
 * slot, so an unread stamp is replaced by the next run.
 */
package lotus.domino.console;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimerTask;

class HeartbeatTimer extends TimerTask
{
    private static MsgInfo hbMsg;

    public HeartbeatTimer(DominoController theParent)
    {
        hbMsg = null;
    }

    public void run()
    {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String strNow = "HB at " + format.format(new Date());
        addHBmsg(new MsgInfo(999, strNow, 14));
    }

    public static synchronized void addHBmsg(MsgInfo hbMsgInfo)
    {
        hbMsg = hbMsgInfo;
    }

    public static synchronized MsgInfo getHBmsg()
    {
        MsgInfo msg = hbMsg;

        hbMsg = null;
        return msg;
    }

    public static synchronized boolean isHBavailable()
    {
        return hbMsg != null;
    }
}
