package lotus.domino.console;

import java.io.File;
import java.util.TimerTask;
import java.util.Vector;

class HeartBeatHandler extends TimerTask
{
    private DominoMsgList MsgList;
    private Vector      DominoCmdList;
    private String      hbFilename = "HB12345";
    private File		fname = new File(hbFilename);
    private boolean		stopflag = false;

    public HeartBeatHandler(DominoMsgList theMsgList, Vector dominoCmdList)
    {
		this.MsgList = theMsgList;
		this.DominoCmdList = dominoCmdList;
    }

    public void run()
    {
		int i = 0;

		// if restarting then return
		if (DominoStarter.isDominoWaiting() != false)
		{
			return;
		} // if

		// if domino server is not running then just return
		if (!DominoStarter.isDominoRunning())
		{
			return;
		} // if

		if (DominoStarter.isDominoQuiting())
		{
			return;
		}
		// build heart beat cmd mesage and send it to service message queue
		StringBuffer theCmd = new StringBuffer("show heartbeat >" + hbFilename);
		DominoCmdList.addElement(theCmd.toString());

		while (stopflag != true)
		{
			try
			{
				Thread.sleep(60000);    // sleep one minute
			} catch (InterruptedException e)
			{
				continue;
			}

			// check to see if the output is there
			if (fname.exists() != false)
			{
				fname.delete();
				stopflag = true;
				continue;
			}

			if (++i > 6)
			{
				stopflag = true;
			}
			sendMessage(lotus.domino.console.DominoController.getRes().getString("msgDominoNotRespond"));
		} // while

		if (i > 6)
		{
			sendMessage(lotus.domino.console.DominoController.getRes().getString("msgDominoRestartByKill"));
			DominoStarter.killServer();
		} // if

    } // run

    // put message into queue for displaying on screen
    public void sendMessage(String msg)
    {
		MsgInfo msgInfo = new MsgInfo(999, msg);
		MsgList.addElement(msgInfo);
    } // sendMessage
}
