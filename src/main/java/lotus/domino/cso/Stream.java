package lotus.domino.cso;

import lotus.domino.NotesException;
import lotus.domino.corba.IStream;
import lotus.domino.corba.StreamDataU;

/**
 * A stream of the remote session; MIME entities read their content into it and write it from it
 * on the server.
 */
public class Stream extends Base implements lotus.domino.Stream {

	private transient IStream rStream;

	Stream(Session session, StreamDataU streamData) {
		super(streamData.V1_10().streamObject, session);
		this.rStream = streamData.V1_10().streamObject;
	}

	IStream getRStream() throws NotesException {
		checkValid();
		return rStream;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rStream = null;
			super.markInvalid();
		}
	}
}
