package lotus.domino.console;

import java.util.Timer;
import java.util.TimerTask;

class TimeTrackerTask extends TimerTask {

	public static int MAX_CONNECT_WAIT_TIME = 0;
	public static int MAX_CONNECTED_TIME = 1;
	public static int MAX_INACTIVE_TIME = 2;
	DominoController dc;    
	int taskDuty;
	DominoSvcObj dso;
	long lastActiveTime = 0;
	Timer inactiveTimer = null;

	//constructor
	public TimeTrackerTask(DominoController dc, int taskDuty, DominoSvcObj dso) {
		this.dc = dc;
		this.taskDuty = taskDuty;
		this.dso = dso;
	}

	//run the task
	public void run() {
		//if the task is to check if connection is established after launch the service
		if (taskDuty == MAX_CONNECT_WAIT_TIME) {
			CheckServiceState();
		}
		//if the task is to stop the service
		else if (taskDuty == MAX_CONNECTED_TIME) {
			StopTheService();
		}
		//if the task is to check if service inactive time reach max inactive time
		else if (taskDuty == MAX_INACTIVE_TIME) {
			CheckServiceInactiveTime();
		}
	}

	//check the service state
	private void CheckServiceState() {

		if (dso.running()) {
			return; //everything is ok, end task
		}
		if (dso.starter() != null && (dso.starter()).isAlive()) {
			((DominoServiceStarter) dso.starter()).setstop();
		}
		cancel();
	}

	//stop the service
	private void StopTheService() {
		dc.dominoService().stopService(dc, dso);
		cancel();
	}

	//check the service inactive time
	private void CheckServiceInactiveTime() {
		if (inactiveTimer != null) {
			inactiveTimer.cancel();
			inactiveTimer = null;
		}
		//calculate how long the service inactiva
		long inactiveTime = dso.getCurTimeInMils() - dso.lastActiveTimestamp();

		//if the inactive time exceed the max inactive time, stop the service
		if (inactiveTime >= dso.maxInactiveTimeInMils()) {
			StopTheService();
		}
		//else reset the inactiveTimer to max inactive time
		else {
			dso.scheduleInactiveTimer(dc, dso.maxInactiveTimeInMils() - inactiveTime);
		}
	}
}
