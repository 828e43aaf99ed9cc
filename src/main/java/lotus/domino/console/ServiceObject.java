package lotus.domino.console;

import java.net.Socket;

/** A publisher or subscriber that waits at the service binder, as NewService identified it. */

class ServiceObject {
  Socket svcSokt;        // connection to the requester
  boolean svcConn;       // paired with its partner
  String svcType;        // NewService.SB_PUBLISHER or SB_SUBSCRIBER
  String svcName;        // name of the service
  String svcUser;        // user, or NewService.NS_ALLUSERS
  String svcHost;        // host the requester named
  MatchWaitThread mwt;   // watches the requester while it waits
}
