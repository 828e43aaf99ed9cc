package lotus.domino.cso;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.ACLData;
import lotus.domino.corba.ACLDataU;
import lotus.domino.corba.ACLEntryData;
import lotus.domino.corba.IACL;

/**
 * The access control list of a remote database. Its entries are kept on the client; changes made
 * through them are sent to the server by save().
 */
public class ACL extends Base implements lotus.domino.ACL {

	private static final int ROLE_BYTES = 10;

	private transient Database parent;
	private transient IACL rACL;
	private transient ACLData data;
	private transient String administrationServer;
	private transient boolean adminServerModified = false;

	/** The entries by name. */
	transient Hashtable entryHash = new Hashtable();

	ACL(Database parent, ACLData data) throws NotesException {
		super(data.ACLObject, parent);
		init(parent, data);
	}

	ACL(Database parent, ACLDataU dataU) throws NotesException {
		super(dataU.V1_10().prev.ACLObject, parent);
		init(parent, dataU.V1_10().prev);
	}

	private void init(Database parent, ACLData data) throws NotesException {
		this.parent = parent;
		this.data = data;
		this.rACL = data.ACLObject;
		this.administrationServer = data.administrationServer;
		for (int i = 0; i < data.entries.length; i++) {
			ACLEntry entry = new ACLEntry(this, data.entries[i]);
			entryHash.put(data.entries[i].name, entry);
		}
	}

	//--------------------------------------

	public lotus.domino.ACLEntry createACLEntry(String name, int level) throws NotesException {
		checkValid();
		synchronized (this) {
			ACLEntryData entryData = rACL.createACLEntry(STR(name), level);
			ACLEntry entry = new ACLEntry(this, entryData);
			entryHash.put(entryData.name, entry);
			return entry;
		}
	}

	public lotus.domino.ACLEntry getEntry(String name) throws NotesException {
		checkValid();
		synchronized (this) {
			return (lotus.domino.ACLEntry) entryHash.get(STR(name));
		}
	}

	void removeACLEntry(String name) throws NotesException {
		checkValid();
		synchronized (this) {
			rACL.removeACLEntry(STR(name));
			entryHash.remove(STR(name));
		}
	}

	/** Sends the entries changed since the last save, with their role bits, to the server. */
	public void save() throws NotesException {
		checkValid();
		synchronized (this) {
			Vector changed = new Vector();
			for (Enumeration e = entryHash.elements(); e.hasMoreElements();) {
				ACLEntry entry = (ACLEntry) e.nextElement();
				if (entry.isRolesModified) {
					entry.entryData.roles = roleBytes(entry.roleBits);
				}
				if (entry.isModified || entry.isRolesModified) {
					changed.addElement(entry);
				}
			}
			ACLEntryData[] entries = new ACLEntryData[changed.size()];
			for (int i = 0; i < entries.length; i++) {
				entries[i] = ((ACLEntry) changed.elementAt(i)).entryData;
			}
			rACL.save(entries, STR(administrationServer), adminServerModified);
			for (int i = 0; i < entries.length; i++) {
				ACLEntry entry = (ACLEntry) changed.elementAt(i);
				entry.isModified = false;
				entry.isRolesModified = false;
			}
			adminServerModified = false;
		}
	}

	void setAdministrationServer(String server) throws NotesException {
		checkValid();
		synchronized (this) {
			administrationServer = server;
			adminServerModified = true;
		}
	}

	public lotus.domino.Database getParent() throws NotesException {
		checkValid();
		return parent;
	}

	//--------------------------------------

	/** The index of a role ("[Role]" or "Role"), or -1 if the ACL has no such role. */
	int getRoleIndex(String role) {
		if (role == null || data == null) {
			return -1;
		}
		String bracketed = role.startsWith("[") ? role : "[" + role + "]";
		for (int i = 0; i < data.roles.length; i++) {
			if (data.roles[i].equalsIgnoreCase(role) || data.roles[i].equalsIgnoreCase(bracketed)) {
				return i;
			}
		}
		return -1;
	}

	String getRoleName(int index) throws NotesException {
		if (index < 0 || index >= data.roles.length) {
			throw new NotesException(4210, JavaString.getString("role_name_not_found"));
		}
		return data.roles[index];
	}

	private static byte[] roleBytes(BitSet bits) {
		byte[] roles = new byte[ROLE_BYTES];
		for (int i = 0; i < ROLE_BYTES * 8; i++) {
			if (bits.get(i)) {
				roles[i / 8] |= (byte) (1 << (i % 8));
			}
		}
		return roles;
	}

	void markInvalid() throws NotesException {
		synchronized (this) {
			rACL = null;
			entryHash.clear();
			super.markInvalid();
		}
	}
}
