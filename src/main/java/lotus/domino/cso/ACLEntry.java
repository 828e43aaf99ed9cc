/*
 * Represents one entry of an access control list, holding a local copy of the entry's name, level,
 * flag word and role bits taken from an ACLEntryData record, plus a remote IACLEntry handle. Most
 * setters change only that local copy, raising isModified (and isRolesModified for role changes),
 * which other classes in the package can read. setName is the one method that calls the remote
 * entry, and setAdminServer, setName and remove also call back into the parent ACL. Every public
 * operation except toString and getNameObject starts with validate, which throws once remove() has
 * run and otherwise defers to the inherited checkValid.
 */
package lotus.domino.cso;

import java.util.BitSet;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.ACLEntryData;
import lotus.domino.corba.IACLEntry;

/**
 * The java.lang.Object counterpart of the Notes ACLEntry class,
 * ACLEntry is a single entry in an ACL.
 */

public class ACLEntry extends Base implements lotus.domino.ACLEntry {


  /**
   * Owning ACL, used to map role names to indexes, to keep its entryHash keyed by this entry's
   * name, and to remove the entry; markInvalid clears it.
   */
  private transient ACL parent;
  /**
   * Set only by remove(); from then on validate throws for every public call on this entry.
   */
  private transient boolean isRemoved = false;

  /**
   * Raised by setters that change local state; several of them raise it even when the value does
   * not actually change.
   */
  transient boolean isModified = false;
  /**
   * Raised only when enableRole or disableRole actually flips a role bit.
   */
  transient boolean isRolesModified = false;

	/**
	 * Remote handle for this entry; setName sends the new name through it, and markInvalid sets it
	 * to null.
	 */
	transient IACLEntry rACLEntry;
	/**
	 * Bit n is set when the role that parent.getRoleIndex reports as index n is enabled for this
	 * entry.
	 */
	transient BitSet roleBits;
	/**
	 * Local record whose level, flags and name fields the getters read and the setters write.
	 */
	transient ACLEntryData entryData;
	
  /**
   * Number of role bits decoded from the roles byte array, eight per byte.
   */
  private static final int MAX_ROLES = 80;


  ACLEntry(ACL parent, ACLEntryData entryData) throws NotesException {
    super(entryData.ACLEntryObject, parent);
    // parent must be assigned before mkRolesVector runs at the end of the constructor, because
    // that method resolves role names through it.
    this.parent = parent;
		rACLEntry = entryData.ACLEntryObject;
		int maxRoleBit = MAX_ROLES;
		int numRoles = 0;
		roleBits = new BitSet(maxRoleBit);
		// maxRoleBit/8 is integer division, so 80/8 gives 10 and bytes 0 to 9 are read; numRoles
		// stops the scan after 80 bits.
		for (int i = 0; i < Math.ceil(maxRoleBit/8); i++) {
			for (int j = 0; j < 8; j++) {
				if (++numRoles > maxRoleBit) {
					break;
				}
				// Bit j of byte i maps to role index i*8+j, least significant bit first; for
				// example roles[1] = 0x05 sets role bits 8 and 10.
				if ((entryData.roles[i] & (1<<j)) != 0) {
					// The bit for this role is set.
					roleBits.set((i * 8) + j);
				}
			}
		}
		
		this.entryData = entryData;
		mkRolesVector(roleBits);
  }

	/**
	 * Builds the role-name list by scanning indexes 0 to 79 of roleBits in ascending order. For
	 * example, with bits 0 and 3 set, the result is [parent.getRoleName(0),
	 * parent.getRoleName(3)].
	 */
	private Vector mkRolesVector(BitSet roleBitSet) throws NotesException {
		synchronized (this) {
			Vector rolesVector = new Vector(MAX_ROLES);
			int count = 0;
			for (int i = 0; i < MAX_ROLES; i++) {
				if (roleBits.get(i)) {
					rolesVector.addElement(parent.getRoleName(i));
					count++;
				}
			}
			rolesVector.setSize(count);
			return rolesVector;
		}
	}


  /**
   * Checks removal first, so a removed entry always reports its own error code before any check
   * inherited from the base class.
   */
  void validate() throws NotesException
  {
    if (isRemoved) {
      throw new NotesException(4376, JavaString.getString("object_deleted"));
    }
    checkValid();
  }


  /**
   * Gets the ACL object that this ACLEntry object belongs to.
   *
   * @return lotus.domino.ACL
   *
   */
  public lotus.domino.ACL getParent() throws NotesException {
    validate();
    return parent;
  }


  /**
   * Gets a value that determines what access this entry in the ACL allows.
   * @see #setLevel setLevel()
   *
   * @return int
   * access level for this entry
   * <p>
   * Possible values are:
   * <ul>
   * <li>NOACCESS
   * <li>DEPOSITOR
   * <li>READER
   * <li>AUTHOR
   * <li>EDITOR
   * <li>DESIGNER
   * <li>MANAGER
   * </ul>
   *
   */
  public int getLevel() throws NotesException {
    // Returns the stored level unchanged; setLevel only lets values from 0 to 6 into this field.
    validate();
		synchronized (entryData) {
			return entryData.level;
		}
  }


  /**
   * Sets a value that determines what access this entry in the ACL allows.
   * @see #getLevel getLevel()
   *
   * @param level access level, one of the following:
   * <p>
   * <ul>
   * <li>DepositorAccess
   * <li>NoAccess
   * <li>ReaderAccess
   * <li>AuthorAccess
   * <li>EditorAccess
   * <li>DesignerAccess
   * <li>ManagerAccess
   * </ul>
   *
   *
   */
  public void setLevel(int level) throws NotesException {
    validate();
    // Out-of-range levels throw before the lock is taken, so entryData is left untouched.
    if (level < 0 || level > 6) {
	    throw new NotesException(4095, JavaString.getString("invalid_acl_level"));
    }
	  synchronized (this) {
		  // Only the local copy changes; the remote entry is not called here.
		  entryData.level = level;
	    isModified = true;
	  }
  }


  /**
   * Gets the name of an access control list entry.
   *
   * @return java.lang.String name of this entry
   *
   */
  public String getName() throws NotesException {
    validate();
		synchronized (entryData) {
			return entryData.name;
		}
  }


  /**
   * Gets the name of an access control list entry.
   *
   * @return java.lang.String name of this entry
   *
   */
  public String toString() {
    // Returns null instead of throwing when getName fails, for example after remove().
    String res = null;
    try {
      res = getName();
    } catch (Exception e) {}
    return res;
  }


  /**
   * Gets a Name object that contains the name
   * of this ACLEntry.
   *
   * @return lotus.domino.Name object
   */
  public lotus.domino.Name getNameObject() throws NotesException {
	  synchronized (this) {
		  // Climbs three parent levels to reach the object that offers createName, and builds the
		  // Name from the current name string; getName performs the validate call.
		  return parent.getParent().getParent().createName(getName());
	  }
  }

  
  /**
   * Sets the name of the ACLEntry that has this privilege list,
   * group name, or user name.
   * @see #getName getName()
   *
   * @param name java.lang.String new or changed name to be given to
   * this ACLEntry
   *
   */
  public void setName(String name) throws NotesException {
    validate();
	  synchronized (entryData) {
			// The old key must leave the parent's entryHash before the rename, otherwise lookups
			// by the old name would still find this entry.
			parent.entryHash.remove(entryData.name);
			// The stored name is whatever the remote setName returns, not the argument as passed,
			// and that returned value also becomes the new hash key.
			entryData.name = rACLEntry.setName(STR(name));
			parent.entryHash.put(entryData.name, this);
		}
  }


  /**
   * Sets the name of the ACLEntry that has this privilege list,
   * group name, or user name.
   * @see #getName getName()
   *
   * @param name lotus.domino.Name
   *
   */
  public void setName(lotus.domino.Name name) throws NotesException {
    validate();
    // A null Name throws here instead of failing later inside getCanonical.
    if (name == null) {
      throw new NotesException(4443, JavaString.getString("missing_name_object"));
    }
	  synchronized (this) {
		  // Passes the canonical form of the Name to the String overload, which updates both the
		  // remote entry and the hash.
		  setName(name.getCanonical());
	  }
  }


  /**
   * Gets the role names assigned to this ACLEntry.
   *
   * @return java.util.Vector of role names that have been assigned to this ACLEntry
   *
   */
  public Vector getRoles() throws NotesException {
    validate();
	  synchronized (roleBits) {
		  // Builds a fresh Vector on each call, so a caller changing the returned list does not
		  // affect roleBits.
		  return mkRolesVector(roleBits);
	  }
  }


  /**
   * Determines whether or not an ACLEntry has "create personal agents" privileges.
   * @see #setCanCreatePersonalAgent setCanCreatePersonalAgent()
   *
   * @return boolean
   * true if privileges allowed, false otherwise
   *
   */
  public boolean isCanCreatePersonalAgent() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Levels above 4 always grant this privilege, levels 2 to 4 depend on bit 0x08, and
		  // levels 0 and 1 never grant it; for example, level 3 with flags 0x08 gives true.
		  if (entryData.level > 4) {
		    result = true;
		  } else {
				if (entryData.level > 1) {
			    result = (entryData.flags & 0x08) != 0;
		    }
			}
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry has "create personal agents" privileges.
	* @see #isCanCreatePersonalAgent isCanCreatePersonalAgent()
	*
	* @param flag Must be <code>true</code> to assign the "can create personal agents" privilege,
	* <code>false</code> to remove it
	*
	*/
  public void setCanCreatePersonalAgent(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
	    // Only levels 2 to 4 can change the bit; at any other level the call does nothing and
	    // isModified stays as it was.
	    if (entryData.level < 5 && entryData.level > 1) {
		    isModified = true;
	      if (flag) {
					entryData.flags |= 0x08;
		    } else {
					entryData.flags &= ~0x08;
		    }
			}
		}
  }


  /**
   * Determines whether or not an ACLEntry has "create LotusScript/Java agents" privileges.
   * @see #setCanCreateLSOrJavaAgent setCanCreateLSOrJavaAgent()
   *
   * @return boolean
   * true if privileges allowed, false otherwise
   *
   */
  public boolean isCanCreateLSOrJavaAgent() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Only level 6 grants this privilege unconditionally, levels 2 to 5 depend on bit
		  // 0x0100, and levels 0 and 1 never grant it.
		  if (entryData.level == 6) {
		    result = true;
		  } else {
			  if (entryData.level > 1) {
		      result = (entryData.flags & 0x0100) != 0;
		    }
			}
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry has "create LotusScript/Java agents" privileges.
	* @see #isCanCreateLSOrJavaAgent isCanCreateLSOrJavaAgent()
	*
	* @param flag Must be <code>true</code> to assign the "create LotusScript/Java agents" privilege,
	* <code>false</code> to remove it
	*
	*/
  public void setCanCreateLSOrJavaAgent(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // Writable only for levels 2 to 5, the same range in which the getter reads the bit.
		  if (entryData.level < 6 && entryData.level > 1) {
		    isModified = true;
	      if (flag) {
					entryData.flags |= 0x0100;
	      } else {
					entryData.flags &= ~0x0100;
		    }
			}
		}
  }


  /**
   * Determines whether or not an ACLEntry has "create personal folders and views"
   * privileges.
   * @see #setCanCreatePersonalFolder setCanCreatePersonalFolder()
   *
   * @return boolean
   * true if privileges allowed, false otherwise
   *
   */
  public boolean isCanCreatePersonalFolder() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Same rule as for personal agents, but on bit 0x10: above level 4 always true, at
		  // levels 2 to 4 the bit decides, otherwise false.
		  if (entryData.level > 4) {
		    result = true;
		  } else {
			  if (entryData.level > 1) {
		      result = (entryData.flags & 0x10) != 0;
		    }
			}
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry has "create personal folders and views"
	* privileges.
	* @see #isCanCreatePersonalFolder isCanCreatePersonalFolder()
	*
	* @param flag Must be <code>true</code> to assign the "create personal folders and views" privilege,
	* <code>false</code> to remove it
	*
	*/
  public void setCanCreatePersonalFolder(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // Levels 2 to 4 only, which matches the range in which the getter consults bit 0x10.
		  if (entryData.level < 5 && entryData.level > 1) {
		    isModified = true;
		    if (flag) {
					entryData.flags |= 0x10;
		    } else {
					entryData.flags &= ~0x10;
		    }
			}
		}
  }


  /**
   * Determines whether or not an ACLEntry has "create shared folders and views"
   * privileges.
   * @see #setCanCreateSharedFolder setCanCreateSharedFolder()
   *
   * @return boolean
   * true if privileges allowed, false otherwise.
   *
   */
  public boolean isCanCreateSharedFolder() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Above level 4 always true, only level 4 consults bit 0x80, and every lower level gives
		  // false.
		  if (entryData.level > 4) {
		    result = true;
		  } else {
			  if (entryData.level == 4) {
		      result = (entryData.flags & 0x80) != 0;
		    }
			}
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry has "create shared folders and views"
	* privileges.
	* @see #isCanCreateSharedFolder isCanCreateSharedFolder()
	*
	* @param flag Must be <code>true</code> to assign the "create shared folders and view"
	* privilege, <code>false</code> to remove it
	*
	*/
  public void setCanCreateSharedFolder(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // Level 4 is the only level whose shared-folder bit can be changed.
		  if (entryData.level == 4) {
		    isModified = true;
	      if (flag) {
					entryData.flags |= 0x80;
	      } else {
					entryData.flags &= ~0x80;
		    }
			}
		}
  }


  /**
   * Determines whether or not an ACLEntry has "create documents" privileges.
   * @see #setCanCreateDocuments setCanCreateDocuments()
   *
   * @return boolean
   * true if privileges allowed, false otherwise.
   *
   */
  public boolean isCanCreateDocuments() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Level 1 and levels above 3 always allow creating documents, and level 3 depends on the
		  // flags. Bit 0x01 is inverted: when set, creation is denied; for example, level 3 with
		  // flags 0x01 gives false, and levels 0 and 2 give false.
		  if (entryData.level > 3 || entryData.level == 1) {
		    result = true;
		  } else {
			  if (entryData.level == 3) {
		      result = (entryData.flags & 0x01) == 0;
		    }
			}
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry has "create documents" privileges.
	* @see #isCanCreateDocuments isCanCreateDocuments()
	*
	* @param flag Must be <code>true</code> to assign the "create documents" privilege,
	* <code>false</code> to remove it
	*
	*/
  public void setCanCreateDocuments(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // Only level 3 can change the bit, and a true argument clears the bit, because a set bit
		  // means denial.
		  if (entryData.level == 3) {
		    isModified = true;
		    if (flag) {
					entryData.flags &= ~0x01;
		    } else {
					entryData.flags |= 0x01;
		    }
			}
		}
  }


  /**
   * Determines whether or not an ACLEntry has "delete documents" privileges.
   * @see #setCanDeleteDocuments setCanDeleteDocuments()
   *
   * @return boolean
   *
   */
  public boolean isCanDeleteDocuments() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Bit 0x04 is inverted and is consulted only above level 2; levels 0 to 2 always give
		  // false.
		  if (entryData.level > 2) {
		    result = (entryData.flags & 0x04) == 0;
		  }
		}
		return result;
  }


  /**
   * Determines whether or not an ACLEntry has "delete documents" privileges.
   * @see #isCanDeleteDocuments isCanDeleteDocuments()
   *
   * @param flag Must be <code>true</code> to assign the "delete documents" privilege,
   * <code>false</code> to remove it
   *
   */
  public void setCanDeleteDocuments(boolean flag)
    throws NotesException
  {
    validate();
	  synchronized (this) {
		  // A true argument clears 0x04 and a false argument sets it; at levels 0 to 2 the call
		  // does nothing.
		  if (entryData.level > 2) {
		    isModified = true;
		    if (flag) {
					entryData.flags &= ~0x04;
		    } else {
					entryData.flags |= 0x04;
	      }
		  }
		}
  }


  /**
   * Determines whether or not an ACLEntry has "read public documents" privileges.
   * @see #setPublicReader setPublicReader()
   *
   * @return boolean
   *
   */
  public boolean isPublicReader() throws NotesException {
    boolean result = true;
    validate();
	  synchronized (entryData) {
		  // Levels 2 and above always report true; only levels 0 and 1 read bit 0x200.
		  if (entryData.level < 2) {
		    result = (entryData.flags & 0x200) != 0;
		  }
		}
		return result;
  }


  /**
   * Determines whether or not an ACLEntry has "read public documents" privileges.
   * @see #isPublicReader isPublicReader()
   *
   * @param flag Must be <code>true</code> to assign the "read public documents" privilege,
   * <code>false</code> to remove it
   *
   */
  public void setPublicReader(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // The bit can change only at levels 0 and 1, where the getter reads it.
		  if (entryData.level < 2) {
		    isModified = true;
		    if (flag) {
					entryData.flags |= 0x200;
		    } else {
					entryData.flags &= ~0x200;
		    }
		  }
		}
  }


  /**
   * Determines whether or not an ACLEntry has "write public documents" privileges.
   * @see #setPublicWriter setPublicWriter()
   *
   * @return boolean
   *
   */
  public boolean isPublicWriter() throws NotesException {
    boolean result = true;
    validate();
	  synchronized (entryData) {
		  // Levels 4 and above always report true; below that, bit 0x400 decides.
		  if (entryData.level < 4) {
		    result = (entryData.flags & 0x400) != 0;
		  }
		}
		return result;
  }


  /**
   * Determines whether or not an ACLEntry has "write public documents" privileges.
   * @see #isPublicWriter isPublicWriter()
   *
   * @param flag Must be <code>true</code> to assign the "can write public documents" privilege,
   * <code>false</code> to remove it
   *
   */
  public void setPublicWriter(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // Writable only below level 4, the same range in which the getter reads bit 0x400.
		  if (entryData.level < 4) {
		    isModified = true;
		    if (flag) {
					entryData.flags |= 0x400;
		    } else {
					entryData.flags &= ~0x400;
		    }
		  }
		}
  }


  /**
   * Determines whether or not an ACLEntry has "administer the server" privileges.
   * @see #setAdminServer setAdminServer()
   *
   * @return boolean
   * true if privileges allowed, false otherwise
   *
   */
  public boolean isAdminServer() throws NotesException {
    validate();
		synchronized (entryData) {
			return ((entryData.flags & 0x8000) != 0);
		}
  }


	/**
	* Determines whether or not an ACLEntry has "administer the server" privileges.
	* @see #isAdminServer isAdminServer()
	*
	* @param flag Must be <code>true</code> to assign the "administer the server" privilege,
	* <code>false</code> to remove it
	*
	*/
  public void setAdminServer(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
	    // Raised before any check, so the entry is marked modified even when the bit already has
	    // the requested value.
	    isModified = true;
	
	    if (flag) {
				// With protocol 1.10 or later, the bit changes only if it differs from the
				// request, and the parent is then told: it receives this entry's name when the bit
				// is set and an empty string when it is cleared. With older protocols, only the
				// local bit is flipped.
				if (isProtocolVersionAtLeast(1,10)) {
					if (!isAdminServer()) {
				    entryData.flags |= 0x8000;
            parent.setAdministrationServer(this.getName());
					}
				}
				else {
			    entryData.flags |= 0x8000;
			  }
	    } else {
				if (isProtocolVersionAtLeast(1,10)) {
					if (isAdminServer()) {
						entryData.flags &= ~0x8000;
            parent.setAdministrationServer("");
					}
				}
				else {
					entryData.flags &= ~0x8000;
				}
	    }
		}
  }

  /**
   * Requires protocol 1.10. Changes only the local 0x8000 bit and raises isModified only on an
   * actual change, without calling back into the parent the way setAdminServer does.
   */
  void setAdminServerInternal (boolean flag) throws NotesException {
    validate();
		validateVersion(1,10);
	  synchronized (this) {
	    if (flag) {
				if (!isAdminServer()) {
			    isModified = true;
			    entryData.flags |= 0x8000;
			  }
	    } else {
				if (isAdminServer()) {
					isModified = true;
					entryData.flags &= ~0x8000;
				}
	    }
		}
  }


  /**
   * Determines whether or not an ACLEntry provides access as an administration server.
   * Always false while <code>isAdminServer</code> is false.
   * @see #setAdminReaderAuthor setAdminReaderAuthor()
   *
   * @return boolean
   *
   */
  public boolean isAdminReaderAuthor() throws NotesException {
    boolean result = false;
    validate();
	  synchronized (entryData) {
		  // Bit 0x4000 counts only while 0x8000 is set; for example, flags 0x4000 alone give
		  // false, while 0xC000 give true.
		  if ((entryData.flags & 0x8000) == 0x8000) {
		    result = (entryData.flags & 0x4000) != 0;
		  }
		}
		return result;
  }


	/**
	* Determines whether or not an ACLEntry provides access as an administration server.
	* Has no effect unless <code>isAdminServer</code> is true.
	* @see #isAdminReaderAuthor isAdminReaderAuthor()
	*
	* @param flag Must be <code>true</code> to supply administrator access,
	* <code>false</code> to suppress administrator access
	*
	*/
  public void setAdminReaderAuthor(boolean flag) throws NotesException {
    validate();
	  synchronized (this) {
		  // While 0x8000 is clear the call does nothing, so a later setAdminServer(true) will not
		  // pick up a value requested earlier.
		  if ((entryData.flags & 0x8000) == 0x8000) {
		    isModified = true;
		    if (flag) {
					entryData.flags |= 0x4000;
		    } else {
					entryData.flags &= ~0x4000;
		    }
		  }
		}
  }


  /**
   * Determines whether or not a specified role is present in an ACLEntry.
   * @see #enableRole enableRole()
   *
   * @param role role to be tested for
   *
   * @return boolean
   * true if the specified role is present, false otherwise
   *
   */
  public boolean isRoleEnabled(String role) throws NotesException {
    validate();
		synchronized (roleBits) {
			// Role names resolve through the parent, and an unknown role throws instead of
			// returning false.
			int roleIndex = parent.getRoleIndex(role);
			if (roleIndex < 0) {
					throw new NotesException(4210, JavaString.getString("role_name_not_found"));
			}
			return roleBits.get(roleIndex) ? true : false;
		}
  }


  /**
   * Adds the specified role to the ACLEntry.
   * The role must already be defined in the ACL.
   * @see #isRoleEnabled isRoleEnabled()
   *
   * @param role role to be enabled
   *
   */
  public void enableRole(String role) throws NotesException {
    validate();
	  synchronized (this) {
			int roleIndex = parent.getRoleIndex(role);
			if (roleIndex < 0) {
					throw new NotesException(4210, JavaString.getString("role_name_not_found"));
			}
		  // The marks are raised only on a real change, so enabling a role that is already enabled
		  // leaves isModified and isRolesModified as they were.
		  if (!roleBits.get(roleIndex)) {
			  roleBits.set(roleIndex);
			  isModified = true;
			  isRolesModified = true;
		  }
	  }
  }


  /**
   * Removes a role from the ACLEntry.
   * The role must already be defined in the ACL.
   * @see #isRoleEnabled isRoleEnabled()
   *
   * @param role role to be disabled
   *
   */
  public void disableRole(String role) throws NotesException {
    validate();
	  synchronized (this) {
			int roleIndex = parent.getRoleIndex(role);
			if (roleIndex < 0) {
				throw new NotesException(4210, JavaString.getString("role_name_not_found"));
			}
			// Same rule as enableRole: disabling a role that is already off changes nothing and
			// raises no marks.
			if (roleBits.get(roleIndex)) {
				roleBits.clear(roleIndex);
				isModified = true;
				isRolesModified = true;
			}
		}
  }


  /**
   * Deletes an ACLEntry in an ACL.
   *
   */
  public void remove() throws NotesException {
    validate();
	  synchronized (this) {
		  // Uses the current name as the key. If the parent throws, isRemoved stays false and the
		  // entry remains usable.
		  parent.removeACLEntry(entryData.name);
		  isRemoved = true;
	  }
  }


  /**
   * Get the user type for the entry.
   *
   * @return        The UserType
   *
   *
   */
  public int getUserType() throws NotesException {
		int flags;
    validate();
		synchronized (entryData) {
			// Flags are copied under the lock and decoded afterward, so the decoding works on one
			// consistent snapshot.
			flags = entryData.flags;
		}
		// 0x02 is tested before 0x20, so flags 0x22 decode to 2. When 0x40 is added to either bit,
		// the result becomes 5 or 4; for example, flags 0x62 give 5.
		if ((flags & 0x02) != 0) {
  	  if ((flags & 0x40) != 0) {
    	  return 5;
  	  } else {
    		return 2;
  	  }
  	} else if ((flags & 0x20) != 0) {
  	  if ((flags & 0x40) != 0) {
    	  return 4;
  	  } else {
    		return 1;
  	  }
  	} else if ((flags & 0x40) != 0) {
  	  return 3;
  	} else {
   		return 0;
  	}
  }


  /**
   * sets the user type of the entry.
   * @see #getUserType getUserType()
   *
   * @param userType the user type
   * @see lotus.domino.ACL#UT_UNSPECIFIED
   * @see lotus.domino.ACL#UT_PERSON
   * @see lotus.domino.ACL#UT_GROUP
   * @see lotus.domino.ACL#UT_SERVER
   * @see lotus.domino.ACL#UT_PERSON_GROUP
   *
   */
  public void setUserType(int userType) throws NotesException {
    validate();
		int flagBits = 0;
		// The values mirror getUserType's decoding: 4 maps to 0x60 and 5 maps to 0x42, and each
		// decodes back to the same number. Unknown values leave flagBits at 0.
		switch (userType) {
  		case 0:
				flagBits = 0x00;
		    break;
					
		  case 1:
				flagBits = 0x20;
		    break;			
			
		  case 2:
				flagBits = 0x02;
		    break; 
			
		  case 3:
				flagBits = 0x40;
		    break; 
					
		  case 4:
				flagBits = 0x60;
		    break;

		  case 5:
				flagBits = 0x42;
				break;

		  default:
				break;
		}
  	synchronized (this) {
			// The user type bits 0x62 are cleared before the chosen bits are set, and isModified is
			// raised even when flagBits is 0.
			entryData.flags = (entryData.flags & ~0x62) | flagBits;
	  	isModified = true;
		}
  }


  /**
   * Determines whether the Person User type is set in the ACL.
   * @see #setPerson setPerson()
   *
   * @return boolean
   * true if the Person User type is set, false otherwise
   *
   */
  public boolean isPerson() throws NotesException {
    validate();
		synchronized (entryData) {
			// Tests 0x20 alone, so isPerson and isGroup can both be true at once, which is how
			// getUserType arrives at 4.
			if ((entryData.flags & 0x20) != 0) {
	  	  return true;
			} else {
	  	  return false;
			}
		}
  }


  /**
   * Sets the Person User type to true or false.
   * @see #isPerson isPerson()
   *
   * @param flag Must be <code>true</code> to set the User type to Person,
   * <code>false</code> to remove that type
   *
   */
  public void setPerson(boolean flag) throws NotesException {
    validate();
		synchronized (entryData) {
		  if (flag) {
				entryData.flags |= 0x20;
			} else {
			  entryData.flags &= ~0x20;
			}
		  // Raised whether or not the bit actually changed.
		  isModified = true;
		}
  }


  /**
   * Determines whether the Group User type is set in the ACL.
   * @see #setGroup setGroup()
   *
   * @return boolean
   * true if the Group User type is set, false otherwise.
   *
   */
  public boolean isGroup() throws NotesException {
    validate();
		synchronized (entryData) {
			// Tests 0x40 alone, regardless of the person and server bits.
			if ((entryData.flags & 0x40) != 0) {
	  	  return true;
			} else {
	  	  return false;
			}
		}
  }


  /**
   * Sets the Group User type to true or false.
   * @see #isGroup isGroup()
   *
   * @param flag Must be <code>true</code> to set the User type to Group,
   * <code>false</code> to remove that type
   *
   */
  public void setGroup(boolean flag) throws NotesException {
    validate();
		synchronized (entryData) {
			if (flag) {
				entryData.flags |= 0x40;
			} else {
			  entryData.flags &= ~0x40;
			}
		  isModified = true;
		}
  }


  /**
   * Determines whether the Server User type is set in the ACL.
   * @see #setServer setServer()
   *
   *
   * @return boolean
   * true if the Server User type is set, false otherwise.
   *
   */
  public boolean isServer() throws NotesException {
    validate();
		synchronized (entryData) {
			// Tests 0x02 alone; getUserType gives this bit precedence over 0x20.
			if ((entryData.flags & 0x02) != 0) {
	  	  return true;
			} else {
		  	return false;
			}
		}
  }


	/**
	* Sets the Server User type to true or false.
	* @see #isServer isServer()
	*
	* @param flag Must be <code>true</code> to set the User type to Server,
	* <code>false</code> to remove that type
	*
	*/
  public void setServer(boolean flag) throws NotesException {
    validate();
		synchronized (entryData) {
			if (flag) {
				entryData.flags |= 0x02;
			} else {
			  entryData.flags &= ~0x02;
			}
		  isModified = true;
		}
  }


  /**
   * Determines whether or not an ACLEntry may replicate or copy documents.
   * Requires protocol version 1.10 or later.
   * @see #setCanReplicateOrCopyDocuments setCanReplicateOrCopyDocuments()
   *
   * @return boolean
   *
   */
  public boolean isCanReplicateOrCopyDocuments() throws NotesException {
		validateVersion(1, 10);
    validate();
		synchronized (entryData) {
			// Bit 0x1000 is inverted: a clear bit means copying is allowed. The version check runs
			// before validate, so an old protocol fails first even on a removed entry.
			return (entryData.flags & 0x1000) == 0;
		}
  }


  /**
   * Sets whether or not an ACLEntry may replicate or copy documents.
   * Requires protocol version 1.10 or later.
   * @see #isCanReplicateOrCopyDocuments isCanReplicateOrCopyDocuments()
   *
	 * @param flag Must be <code>true</code> to allow replicating or copying documents,
	 * <code>false</code> to prevent it
   *
   */
  public void setCanReplicateOrCopyDocuments(boolean flag) throws NotesException {
		validateVersion(1, 10);
    validate();
	  synchronized (entryData) {
				isModified = true;
				if (flag) {
			    // A true argument clears 0x1000, matching the inverted reading in the getter.
			    entryData.flags &= ~0x1000;
				} else {
			    entryData.flags |= 0x1000;
	      }
		}
  }


  void markInvalid() throws NotesException {
    synchronized (this) {
      // Drops the remote handle and the parent before the inherited markInvalid runs.
      rACLEntry   = null;
      parent      = null;
      super.markInvalid();
    }
  }

  boolean isRecyclable() {
    // Always false, whatever the entry's state.
    return false;
  }

  
}
