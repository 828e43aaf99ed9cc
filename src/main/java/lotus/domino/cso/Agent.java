package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.AgentData;
import lotus.domino.corba.AgentDataStructs;
import lotus.domino.corba.IAgent;

/**
 * An agent of a remote database.
 */
public class Agent extends Base implements lotus.domino.Agent {

	private transient Database parent;
	private transient IAgent rAgent;
	private transient String name;

	Agent(Database parent, AgentDataStructs structs) {
		this(parent, structs.Data502().Data50);
	}

	Agent(Database parent, AgentData data) {
		this(parent, data.name, data.agentObject);
	}

	Agent(Database parent, IAgent rAgent) {
		this(parent, null, rAgent);
	}

	Agent(Database parent, String name, IAgent rAgent) {
		super(rAgent, parent);
		this.parent = parent;
		this.name = name;
		this.rAgent = rAgent;
	}

	IAgent getRAgent() {
		return rAgent;
	}

	public String toString() {
		return name;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rAgent = null;
			parent = null;
			super.markInvalid();
		}
	}
}
