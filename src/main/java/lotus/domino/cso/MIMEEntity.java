/*
 * Exposes one part of a MIME message as a client-side proxy over a remote IMIMEEntity, caching the
 * entity's descriptive structs locally. Construction or initializeMembers fills the cache from the
 * remote data: the older struct always, and the 1.10 struct when the session protocol supports it.
 * Most public methods lock the instance, check validity and protocol version, validate the cache,
 * then forward to the remote object. Calls that change the entity's content or structure re-fetch
 * the cache through refreshMembers. Navigation methods wrap the remote result in a new MIMEEntity
 * that shares this entity's parent and item, and the XML helpers feed the text content to a parser
 * or XSLT processor.
 */
package lotus.domino.cso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import lotus.domino.JavaString;
import lotus.domino.NotesEntityResolver;
import lotus.domino.NotesException;
import lotus.domino.Parser;
import lotus.domino.Processor;
import lotus.domino.XSLTResultTarget;
import lotus.domino.corba.IMIMEEntity;
import lotus.domino.corba.MIMEEntityData502;
import lotus.domino.corba.MIMEEntityDataStructs;
import lotus.domino.corba.MIMEEntityDataV1_10;
import lotus.domino.corba.MIMEHeaderDataStructs;
import lotus.domino.corba.MIMEHeaderDataV1_10;
import lotus.domino.corba.NameAndObjectU;

import org.xml.sax.InputSource;

/**
 * An entity within a MIME document, backed by a remote MIME entity object.
 */
public class MIMEEntity extends Base implements lotus.domino.MIMEEntity {

  /**
   * Owner passed to every entity created from this one; getParentDocument and getSession only work
   * when it is a Document.
   */
  private transient Object m_parent;
  /**
   * Item handed unchanged to each related entity built by navigation or creation.
   */
  private transient Item m_refItem;
  private transient IMIMEEntity m_rMIMEEntity;

  /**
   * Cached basic data (content type, subtype, headers, remote handle); must be non-null for
   * validateMembers to pass.
   */
  private transient MIMEEntityData502 m_entityData;
  /**
   * Cached 1.10 data whose prev field is the basic struct; holds boundaries, charset and preamble,
   * and is needed only at protocol 1.10 or later.
   */
  private transient MIMEEntityDataV1_10 m_entityData110;

  MIMEEntity(Object parent, Item refItem, MIMEEntityData502 data)
                                                                          throws NotesException {
    // The remote handle also becomes the base object's state, as initializeMembers does through
    // setRBase for the other constructor.
    super(data.MIMEObject, (Base) parent);
    m_parent = parent;
    m_refItem = refItem;

    // m_entityData110 stays null on this path, which getEntitySpecific takes only below protocol
    // 1.10, where validateMembers does not require it.
    m_rMIMEEntity = data.MIMEObject;
    m_entityData = data;
  }

  MIMEEntity(Object parent, Item refItem, MIMEEntityDataStructs data)
                                                                             throws NotesException {
    // No remote handle exists yet; initializeMembers extracts it from the union and registers it
    // through setRBase.
    super(null, (Base) parent);
    m_parent = parent;
    m_refItem = refItem;

    initializeMembers(data);
  }

  /**
   * Drops the remote reference and both caches before invalidating the base, so a later
   * validateMembers fails even if a validity check is skipped.
   */
  void markInvalid() throws NotesException {
    synchronized (this) {
      m_rMIMEEntity = null;
      m_entityData = null;
      m_entityData110 = null;

      super.markInvalid();
    }
  }

  /**
   * Throws if any cache part needed at the current protocol level is missing, for example after a
   * failed or unsupported initializeMembers.
   */
  void validateMembers() throws NotesException {
    synchronized (this) {
      if (m_entityData == null)
        throw uninitializedStruct();
      if (isProtocolVersionAtLeast(1, 10)) {
        if (m_entityData110 == null)
          throw uninitializedStruct();
      }
      if (m_rMIMEEntity == null)
        throw uninitializedRemoteObject();
    }
  }

  /**
   * Rebuilds every cached field from a union returned by the remote side, picking the branch by
   * its discriminator.
   */
  void initializeMembers(MIMEEntityDataStructs data) throws NotesException {
    synchronized (this) {
      // All fields are cleared first, so an unsupported discriminator or a null branch leaves the
      // object empty and validateMembers throws rather than exposing stale data.
      m_entityData110 = null;
      m_entityData = null;

      m_rMIMEEntity = null;

      switch (data.discriminator()) {
      case 1:
        m_entityData = data.Data502();
        break;
      case 1048586: // protocol version 1.10
        m_entityData110 = data.V1_10();
        if (m_entityData110 != null) {
          // The 1.10 struct wraps the older one, so both caches come from one remote answer.
          m_entityData = m_entityData110.prev;
        }
        break;
      default:
        throw notSupported();
      }
      // When the chosen branch is null, no handle is stored and setRBase is not called.
      if (m_entityData != null) {
        m_rMIMEEntity = m_entityData.MIMEObject;
        setRBase(m_rMIMEEntity); // super api state is always stored here.
      }
    }
  }

  /**
   * Re-reads the entity's data from the remote object after a change so cached values such as
   * content type and headers match the server.
   */
  void refreshMembers() throws NotesException {
    synchronized (this) {
      try {
        MIMEEntityDataStructs data = m_rMIMEEntity.getEntityDataU();
        initializeMembers(data);
      } catch (NotesException ne) {
        // NotesException passes through unchanged; any other failure is wrapped with code 4000 and
        // a localized message, keeping the original as cause.
        throw ne;
      } catch (Exception e) {
        throw new NotesException(4000, JavaString
            .getString("cannot_refresh_members"), e);
      }
    }
  }

  public void decodeContent() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.decodeContent();

    }
  }

  public void encodeContent(int encoding) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.encodeContent(encoding);

    }
  }

  /**
   * Writes the entity with no token filter and without MIME headers.
   */
  public void getEntityAsText(lotus.domino.Stream strm) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      getEntityAsText(strm, null, false);

    }
  }

  /**
   * Same as the three-argument form with outputMIMEHeaders set to false.
   */
  public void getEntityAsText(lotus.domino.Stream strm, Vector tokens)
                                                                      throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      getEntityAsText(strm, tokens, false);

    }
  }

  public void getEntityAsText(lotus.domino.Stream strm, Vector tokens,
      boolean outputMIMEHeaders) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // A null token list is sent as an empty array.
      if (tokens == null)
        tokens = new Vector();

      String[] tokenArray = Utils.strVectorToArray(tokens);
      m_rMIMEEntity.getEntityAsStrmText(((Stream) strm).getRStream(),
          tokenArray, outputMIMEHeaders);

    }
  }

  /**
   * Always asks for decoded content; unlike the two-argument form, it does not call
   * validateMembers before the remote call.
   */
  public void getContentAsBytes(lotus.domino.Stream stream)
                                                           throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      boolean decodeFirst = true;

      m_rMIMEEntity.getContentAsStrmBytes(((Stream) stream).getRStream(),
          decodeFirst);

    }

  }

  public void getContentAsBytes(lotus.domino.Stream stream,
      boolean decodeFirst) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.getContentAsStrmBytes(((Stream) stream).getRStream(),
          decodeFirst);

    }
  }

  /**
   * Always asks for decoded content, the same as the two-argument form with decodeFirst true.
   */
  public void getContentAsText(lotus.domino.Stream stream)
                                                          throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      boolean decodeFirst = true;

      m_rMIMEEntity.getContentAsStrmText(((Stream) stream).getRStream(),
          decodeFirst);

    }

  }

  public void getContentAsText(lotus.domino.Stream stream, boolean decodeFirst)
                                                                               throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.getContentAsStrmText(((Stream) stream).getRStream(),
          decodeFirst);

    }
  }

  public lotus.domino.MIMEHeader getNthHeader(String name)
                                                          throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // Returns the first header with this name, index 0.
      return getNthHeader(STR(name), 0);

    }
  }

  public lotus.domino.MIMEHeader getNthHeader(String name, int hdr_num)
                                                                       throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      MIMEHeader header = null;
      MIMEHeaderDataStructs structs = m_rMIMEEntity.getNthHeader(STR(name),
          hdr_num);
      // Returns null unless the remote side sent a 1.10 struct carrying a header object, for
      // example when no header has that name.
      if (structs != null) {
        MIMEHeaderDataV1_10 structV1_10 = structs.V1_10();
        if (structV1_10 != null) {
          if (structV1_10.MIMEHdrObject != null) {
            header = new MIMEHeader(this, structs);
          }
        }
      }
      return header;

    }
  }

  /**
   * Unlike the stream-position overload, this and the other no-argument navigation methods skip
   * the protocol version check.
   */
  public lotus.domino.MIMEEntity getNextEntity() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1740); // next entity
    }
  }

  public lotus.domino.MIMEEntity getNextEntity(int start_strm_pos)
                                                                  throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      return getEntitySpecific(1740, start_strm_pos);
    }
  }

  public lotus.domino.MIMEEntity getPrevEntity() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1741); // previous entity
    }
  }

  public lotus.domino.MIMEEntity getPrevEntity(int start_strm_pos)
                                                                  throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      return getEntitySpecific(1741, start_strm_pos);
    }
  }

  public lotus.domino.MIMEEntity getNextSibling() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1742); // next sibling
    }
  }

  public lotus.domino.MIMEEntity getPrevSibling() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1743); // previous sibling
    }
  }

  public lotus.domino.MIMEEntity getFirstChildEntity() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1744); // first child
    }
  }

  public lotus.domino.MIMEEntity getParentEntity() throws NotesException {
    synchronized (this) {
      checkValid();

      return getEntity(1745); // parent
    }
  }

  /**
   * Navigates with a fixed stream position for all no-argument navigation methods.
   */
  private lotus.domino.MIMEEntity getEntity(int discriminator)
                                                              throws NotesException {
    return getEntitySpecific(discriminator, 1723);
  }

  /**
   * Asks the remote entity for a related entity and wraps it, or returns null when the answer
   * carries no remote object, such as at the end of the chain.
   */
  private lotus.domino.MIMEEntity getEntitySpecific(int discriminator,
      int start_strm_pos) throws NotesException {
    checkValid();

    MIMEEntityDataStructs structs = m_rMIMEEntity.getEntitySpecific(
        discriminator, start_strm_pos);

    // The union branch read depends on the protocol: 1.10 sessions use the wrapped struct and the
    // union constructor, older ones the basic struct constructor.
    if (isProtocolVersionAtLeast(1, 10)) {
      MIMEEntityDataV1_10 structV1_10 = structs.V1_10();
      if (structV1_10 != null) {
        if (structV1_10.prev != null) {
          if (structV1_10.prev.MIMEObject != null) {
            return new MIMEEntity(m_parent, m_refItem, structs);
          }
        }
      }
    } else {
      MIMEEntityData502 data = structs.Data502();
      if (data != null) {
        if (data.MIMEObject != null) {
          return new MIMEEntity(m_parent, m_refItem, data);
        }
      }
    }
    return null;
  }

  public void remove() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      // The remote entity is removed first; only then are the local references dropped, so this
      // object cannot be used afterwards.
      m_rMIMEEntity.remove();
      markInvalid();

    }
  }

  /**
   * Returns the headers with no name filter and without decoding.
   */
  public String getSomeHeaders() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      return getSomeHeaders(null, false);

    }
  }

  public String getSomeHeaders(Vector headerArray) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      return getSomeHeaders(headerArray, false);

    }
  }

  public String getSomeHeaders(Vector headerArray, boolean decodeFirst)
                                                                       throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // A null list is sent as an empty array of header names.
      if (headerArray == null)
        headerArray = new Vector();

      String[] headerStrings = Utils.strVectorToArray(headerArray);
      return m_rMIMEEntity.getSomeHeaders(headerStrings, decodeFirst);

    }
  }

  public void setContentFromBytes(lotus.domino.Stream stream, String mimetype,
      int encoding) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.setContentFromStrmBytes(((Stream) stream).getRStream(),
          STR(mimetype), encoding);
      // The content change can alter type, encoding and headers, so the cache is re-read.
      refreshMembers();

    }
  }

  public void setContentFromText(lotus.domino.Stream stream, String mimetype,
      int encoding) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      m_rMIMEEntity.setContentFromStrmText(((Stream) stream).getRStream(),
          STR(mimetype), encoding);
      refreshMembers();

    }
  }

  /**
   * Adds a child at the remote side's default position by passing a null entity.
   */
  public lotus.domino.MIMEEntity createChildEntity() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      MIMEEntityDataStructs structs = m_rMIMEEntity.createChildEntity(null);
      // Refreshes this entity because adding a child changes its own data, then wraps the child
      // from the union returned.
      refreshMembers();
      return new MIMEEntity(m_parent, m_refItem, structs);

    }
  }

  public lotus.domino.MIMEEntity createChildEntity(lotus.domino.MIMEEntity ent)
                                                                               throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      MIMEEntityDataStructs structs = null;

      // A null argument behaves like the no-argument overload; otherwise the given entity's remote
      // handle is passed.
      if (ent == null)
        structs = m_rMIMEEntity.createChildEntity(null);
      else
        structs = m_rMIMEEntity.createChildEntity(((MIMEEntity) ent).m_rMIMEEntity);

      refreshMembers();
      return new MIMEEntity(m_parent, m_refItem, structs);

    }
  }

  public lotus.domino.MIMEHeader createHeader(String headername)
                                                                throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // The cache is refreshed before the header is created, not after.
      refreshMembers();
      MIMEHeaderDataStructs structs = m_rMIMEEntity.createHeader(STR(headername));

      // Returns null when the answer lacks a 1.10 struct or a remote header object.
      MIMEHeaderDataV1_10 structV1_10 = structs.V1_10();
      if (structV1_10 != null) {
        if (structV1_10.MIMEHdrObject != null) {
          return new MIMEHeader(this, structs);
        } else {
          return null;
        }
      }

      return null;

    }
  }

  public lotus.domino.MIMEEntity createParentEntity() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // Unlike the child-creation methods, this entity's cache is not refreshed afterwards.
      MIMEEntityDataStructs structs = m_rMIMEEntity.createParentEntity();

      return new MIMEEntity(m_parent, m_refItem, structs);

    }
  }

  public String getBoundaryStart() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // Read from the cache filled at construction or the last refresh; there is no remote call.
      return m_entityData110.boundaryStart;

    }
  }

  public String getBoundaryEnd() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      return m_entityData110.boundaryEnd;

    }
  }

  public String getCharset() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      return m_entityData110.charset;

    }
  }

  /**
   * Needs only the basic struct, so it works below protocol 1.10.
   */
  public String getContentType() throws NotesException {
    synchronized (this) {
      checkValid();

      validateMembers();
      return m_entityData.contentType;

    }
  }

  public String getContentSubType() throws NotesException {
    synchronized (this) {
      checkValid();

      validateMembers();
      return m_entityData.contentSubType;

    }
  }

  public int getEncoding() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // Read live from the remote object rather than from the cached struct.
      return m_rMIMEEntity.getEncoding();

    }
  }

  /**
   * Returns the cached header text, which reflects the last construction or refresh.
   */
  public String getHeaders() throws NotesException {
    synchronized (this) {
      checkValid();

      validateMembers();
      return m_entityData.headers;

    }
  }

  public String getContentAsText() throws NotesException {
    synchronized (this) {
      checkValid();

      validateMembers();
      // Fetched from the remote object on each call; getReader, getInputStream and the XML methods
      // depend on it.
      return m_rMIMEEntity.getContentAsText();

    }
  }

  public Vector getHeaderObjects() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // Each returned entry holds a remote header object whose data is fetched one by one to build
      // a MIMEHeader tied to this entity.
      NameAndObjectU[] hdrObjects = m_rMIMEEntity.getHeaderObjects();
      Vector vec = new Vector(hdrObjects.length);

      for (int i = 0; i < hdrObjects.length; i++) {
        MIMEHeaderDataStructs structs = hdrObjects[i].UObjects.MIMEhdrObject()
            .getHeaderDataU();

        MIMEHeader hdr = new MIMEHeader(this, structs);
        vec.addElement(hdr);
      }
      return vec;

    }
  }

  public String getPreamble() throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      return m_entityData110.preamble;

    }
  }

  public void setPreamble(String preamble) throws NotesException {
    synchronized (this) {
      checkValid();
      validateVersion(1, 10);

      validateMembers();
      // The server is updated first, then the cached 1.10 struct is patched in place instead of
      // re-reading it all.
      m_rMIMEEntity.setPreamble(STR(preamble));
      m_entityData110.preamble = preamble;

    }
  }

  /**
   * Returns MIMEEntity's reader
   */
  public Reader getReader() throws NotesException {
    // Fetches the content on each call; the reader reflects the remote content at that moment.
    return new StringReader(this.getContentAsText());
  }

  /**
   * Returns MIMEEntity's content as inputsource
   */
  public InputSource getInputSource() throws NotesException {
    Reader rd = getReader();
    // The parent document is null when the owner is not a Document; the entity's toString serves
    // as the source's identifier.
    return NotesEntityResolver.newEntityInputSource(rd, getParentDocument(),
        this.toString());
  }

  /**
   * Returns MIMEEntity's content as inputstream
   */
  public InputStream getInputStream() throws NotesException {
    // String.getBytes() with no argument encodes with the platform default charset.
    return new ByteArrayInputStream(this.getContentAsText().getBytes());
  }

  /**
   * Returns the owner only when it is a Document, otherwise null.
   */
  private Document getParentDocument() {
    if (m_parent instanceof Document)
      return (Document) m_parent;
    return null;
  }

  private Session getSession() throws NotesException {
    // Requires a Document owner: the session is found through its database's parent.
    Database d2 = (Database) getParentDocument().getParentDatabase();
    return (Session) d2.getParent();
  }

  /**
   * Parses MIMEEntity's content as XML.
   * 
   * @param intlNames
   *                passed to the parser
   * @return org.w3c.dom.Document representing parsed XML content.
   */
  public org.w3c.dom.Document parseXML(boolean intlNames) throws IOException,
      NotesException {
    // The flag goes straight to the Parser constructor, and the content is read through
    // getInputSource.
    Parser parser = new Parser(intlNames);
    org.w3c.dom.Document parsedDoc = parser.parse(getSession(),
        this.getInputSource());
    return parsedDoc;
  }

  /**
   * Transform MIMEEntity's parsed XML content using XSLT
   * @param stylesheet
   * xsl
   * @param result
   * XSLTResultTarget receiving the output
   */
  public void transformXML(Object stylesheet, XSLTResultTarget result)
      throws NotesException {
    Processor processor = new Processor();
    // Uses the same session and input source as parseXML, sending the output to the given result
    // target.
    processor.process(getSession(), this.getInputSource(), stylesheet, result);
  }
}
