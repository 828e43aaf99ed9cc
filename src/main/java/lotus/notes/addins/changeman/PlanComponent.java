/*
 * Base class for document-backed change-plan items that can be executed. It lazily turns the
 * ArgumentsXML and VariablesXML items into VariableMaps and builds a VariableContext chained to
 * the parent's context. It keeps the execution status in StatusCode and appends timestamped,
 * styled entries to the History rich text. Before execution, it evaluates named and response
 * constraints against one shared FunctionState. Cached values (arguments, locals, context,
 * constraints, hierarchy) are filled on first use under the object monitor. The execution lock is
 * a separate ObjectLock and is not tied to that monitor.
 */
package lotus.notes.addins.changeman;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import lotus.domino.DateTime;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.RichTextItem;
import lotus.domino.RichTextStyle;
import lotus.notes.addins.DominoServer;
import lotus.notes.addins.util.DocumentWrapper;
import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.IDocumentWrapper;
import lotus.notes.addins.util.LookupView;
import lotus.notes.addins.util.ObjectLock;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class PlanComponent extends ChangeManWrapper implements Comparable, IPlanComponent, IPlanExecutable {
	/**
	 * Cache for getQualifiedName; no method in this class resets it once set.
	 */
	private String m_strHierarchy = null;
	private VariableMap m_Arguments = null;
	private VariableMap m_LocalVariables = null;
	private FunctionState m_FunctionState = null;
	/**
	 * Null until getReferencedConstraints first runs; addReferencedConstraint updates it only when
	 * it is already loaded.
	 */
	private Set m_ReferencedConstraints = null;
	
	/**
	 * Null means not built or stale; getVariableContext rebuilds it on the next call.
	 */
	protected VariableContext m_VariableContext = null;
	/**
	 * Independent of synchronized methods; holding the monitor does not imply owning this lock.
	 */
	private ObjectLock m_ExecutionLock = new ObjectLock();
	
	private static final String FIELD_HISTORY = "History";
	private static final String FIELD_STATUS_CODE = "StatusCode";
	private static final String FIELD_SERIAL_EXECUTION = "SequentialComplete";
	private static final String FIELD_EXECUTION_ORDER = "Order";
	private static final String OBJECT_VAR_PREFIX = "Object.";
	
	public static final String VARIABLE_OBJECT_ID = OBJECT_VAR_PREFIX + "UniqueId";
	public static final String VARIABLE_OBJECT_NAME = OBJECT_VAR_PREFIX + "Name";
	public static final String VARIABLE_OBJECT_DESCRIPTION = OBJECT_VAR_PREFIX + "Description";
	public static final String VARIABLE_OBJECT_SIGNER = OBJECT_VAR_PREFIX + "Signer";

	protected static final String FIELD_PREVIOUS_STATE = "PreviousState";
	
	protected static final String ACTION_EXECUTE = "EXECUTE";
	
	/**
	 * Filled from ResponseConstraint responses by parseResponses; null until getConstraints or
	 * parseResponses first runs.
	 */
	private Set m_Constraints = null;
	

	/**
	 * The empty map is cached before parsing, so a parse failure leaves a cached, partly filled
	 * map and later calls do not retry. A missing ArgumentsXML item yields an empty map.
	 */
	protected synchronized VariableMap getArguments() throws EasyAddinException {
		if (m_Arguments == null) {
			m_Arguments = new VariableMap();
			if (hasItem("ArgumentsXML")) {
				try {
					InputSource is = getItem("ArgumentsXML").getInputSource();
					Document doc = ChangeManParser.getDOMBuilder().parse(is);
					m_Arguments.parseXMLDocument(doc);
				} catch (ParserConfigurationException pce) {
					throw new EasyAddinException(pce);
				} catch (IOException ioe) {
					throw new EasyAddinException(ioe);
				} catch (SAXException saxe) {
					throw new EasyAddinException(saxe);
				} catch (NotesException ne) {
					throw new EasyAddinException(ne);
				}
			}
		}
		
		return m_Arguments;		
	}
	/**
	 * The object's local variables, read from the VariablesXML item and extended with
	 * object-specific variables built from the object's properties (Description, Name and the like.)
	 */
	protected synchronized VariableMap getLocalVariables() throws EasyAddinException {
		if (m_LocalVariables == null) {
			m_LocalVariables = new VariableMap();
			if (hasItem("VariablesXML")) {
				try {
					InputSource is = getItem("VariablesXML").getInputSource();
					Document doc = ChangeManParser.getDOMBuilder().parse(is);
					m_LocalVariables.parseXMLDocument(doc);
				} catch (ParserConfigurationException pce) {
					throw new EasyAddinException(pce);
				} catch (IOException ioe) {
					throw new EasyAddinException(ioe);
				} catch (SAXException saxe) {
					throw new EasyAddinException(saxe);
				} catch (NotesException ne) {
					throw new EasyAddinException(ne);
				}			
			}
			
			// add in object-specific variables
			m_LocalVariables.put(new Variable(VARIABLE_OBJECT_ID, ParameterDataType.TEXT, ChangeManResources.Quote(getObjectID())));
			m_LocalVariables.put(new Variable(VARIABLE_OBJECT_NAME, ParameterDataType.TEXT, ChangeManResources.Quote(getName())));
			m_LocalVariables.put(new Variable(VARIABLE_OBJECT_DESCRIPTION, ParameterDataType.TEXT, ChangeManResources.Quote(getDescription())));
			m_LocalVariables.put(new Variable(VARIABLE_OBJECT_SIGNER, ParameterDataType.TEXT, ChangeManResources.Quote(getSigner())));
		}
		
		return m_LocalVariables;
	}

	public java.util.List getRealAuthors() throws EasyAddinException {
		return getItemValueStringList("RealAuthors");
	}

	/**
	 * The context is backed by a new document from the parent database. The parent's context is
	 * attached first, which recursively builds the chain up to the root. Local variables are added
	 * next, then arguments.
	 */
	public synchronized VariableContext getVariableContext() throws EasyAddinException {
		if (m_VariableContext == null) {
			getApplication().logDebugText(3, "Getting Variable context for " + this.getName());
			setVariableContext(new VariableContext(getParentDatabase().createDocument(), getSession()));
			
			if (hasParent()) {
				m_VariableContext.addParentContext(this.getParent().getVariableContext()); // Add the parent's variables so that they have presence in child objects 
			}
			
			// Add in local session variables
			m_VariableContext.add(getLocalVariables());
			
			// Add in the results from any argument assignments
			m_VariableContext.add(getArguments());
		}
		
		return m_VariableContext;
	}

	public boolean hasParent() throws EasyAddinException {
		return hasParentObject();
	}

	public synchronized void setLocalVariables(VariableMap map) throws EasyAddinException {
		// Identity check: passing back the same map instance after editing it writes nothing and
		// keeps the current context.
		if (m_LocalVariables == map) {
			return;
		}
		
		m_LocalVariables = map;
		
		// Now write out the contents to the item
		writeVariableMapToItem(m_LocalVariables, "VariablesXML");
		
		// the variable context must be marked stale since it may contain local variables
		m_VariableContext = null;
	}
	
	public void setRealAuthors(String realAuthors) throws EasyAddinException {
		List authors = new ArrayList();
		authors.add(DominoServer.NameCanonicalize(realAuthors));
		setRealAuthors(authors);
	}

	public void setRealAuthors(Name realAuthors) throws EasyAddinException {
		try {
			List authors = new ArrayList();
			authors.add(realAuthors.getCanonical());
			setRealAuthors(authors);
		} catch (NotesException ne) {
			throw new EasyAddinException(ne);
		}
	}

	
	/**
	 * Copies the input into a Vector and appends the ChangeAdmin role only when it is absent;
	 * other duplicates in the input are kept as given.
	 */
	public void setRealAuthors(Collection c) throws EasyAddinException {
		Vector authors = new Vector(c);
		if (!authors.contains(ChangeManDatabase.ROLE_CHANGEADMIN)) {
			authors.add(ChangeManDatabase.ROLE_CHANGEADMIN);
		}
		// Writing and signing happen under one monitor, so no other synchronized call sees the new
		// value before it is signed.
		synchronized(this) {
			setItemValue("RealAuthors", authors, 1076);
			this.signItem("RealAuthors");
		}
	}
	
	protected synchronized void setVariableContext(VariableContext context) {
		m_VariableContext = context;
	}
	
	public void freeExecutionLock() {
		m_ExecutionLock.freeLock();
	}
	
	public IPlanComponent getParent() throws EasyAddinException {
		return (IPlanComponent)getParentObject();
	}
	
	/**
	 * Walks up by type name, not by class. Example: a component whose parent is the Plan checks
	 * itself, moves to the parent, matches "Plan" and returns it. Returns null when the root is
	 * reached without a Plan.
	 */
	public Plan getPlan() throws EasyAddinException {
		PlanComponent pc = this;
		// loop upward until something is the Plan or there is no parent
		while (!pc.getTypeName().equals("Plan")) {
			pc = (PlanComponent)pc.getParent();
			if (pc == null) {
				return null;
			}
		}
		
		return (Plan)pc;
	}
	
	public boolean isLocked() {
		return m_ExecutionLock.isLocked();
	}
	
	/**
	 * Revisions and UpdatedBy are kept as parallel lists. If either is missing or Revisions is
	 * empty, both are reset to single values. Otherwise one entry is appended to each: [d1],[a]
	 * becomes [d1,now],[a,revisedBy].
	 */
	public synchronized void markRevision(String revisedBy) throws EasyAddinException {
		Date revisionDate = new Date();
		
		List revisions = getItemValueDateList("Revisions");
		List revisers = getItemValueStringList("UpdatedBy");

		if (revisions == null || revisers == null || revisions.size() == 0) {
			setItemValue("Revisions", revisionDate);
			setItemValue("UpdatedBy", revisedBy);
		} else {
			revisions.add(revisionDate);
			revisers.add(revisedBy);
		
			setItemValue("Revisions", revisions);
			setItemValue("UpdatedBy", revisers);
		}
		
	}
	
	public boolean tryGetExecutionLock() {
		return m_ExecutionLock.tryGetLock();
	}
	
	public PlanComponent(lotus.domino.Document linkedDocument, ChangeManDatabase parentDb) throws EasyAddinException {
		super(linkedDocument, parentDb);
	}

	public void addHistory(String information) throws EasyAddinException {
		addHistory(information, 0);
	}

	public void addHistory(String information, int textColor) throws EasyAddinException {
		List info = new ArrayList();
		info.add(information);
		
		addHistory(info, textColor);
	}
	
	public void addHistory(Collection information) throws EasyAddinException {
		addHistory(information, 0);
	}

	
	/**
	 * Does nothing for a null or empty collection. If History already has text, two blank lines
	 * are added first. Then comes a bold 8-point timestamp, then each non-empty string on its own
	 * line in the given colour. Elements must be Strings because of the cast. If getHistory
	 * returns null, nothing is written and markChanged is not called.
	 */
	public void addHistory(Collection information, int textColor) throws EasyAddinException {
		if (information == null || information.size() == 0) {
			return;
		}
		
		RichTextItem rtf = null;
		RichTextStyle style = null;
		
		DateTime now = null;
		try {
			now = getDateTimeNow();
			rtf = getHistory();
			// Add line breaks if we have existing information
			if (rtf != null) {
				// Used only to test whether the item already holds any text.
				String contents = rtf.getFormattedText(true, 0, 10);
				if (contents != null && !contents.equals("")) {
					rtf.addNewLine(2, false);
				}
				
				style = getSession().createRichTextStyle();
				if (style != null) {
					style.setFont(1);
					style.setBold(RichTextStyle.YES);
					style.setFontSize(8);
					rtf.appendStyle(style);
				}
				
				// Now write history text
				rtf.appendText((now != null? now.getLocalTime() : "(Unknown)"));
				
				if (style != null) {
					style.setBold(RichTextStyle.NO);
					style.setColor(textColor);
					rtf.appendStyle(style);
				}
				
				Iterator i = information.iterator();
				
				while (i.hasNext()) {
					String info = (String) i.next();
					// Write a line of information
					if (info != null && !info.equals("")) {
						rtf.addNewLine(1, false);
						rtf.appendText(info);
					}
				}
				
				this.markChanged();
			}
		} catch (NotesException ne) {
			throw new EasyAddinException(ne);
		} finally {
			// Free native resources
			try {
				if (now != null) {
					now.recycle();
				}
			} catch (NotesException ne) {
				// do nothing
			}
			
			try {
				if (style != null) {
					style.recycle();
				}
			} catch (NotesException ne) {
				// do nothing
			}
			
			try {
				if (rtf != null) {
					rtf.recycle();
				}
			} catch (NotesException ne) {
				// do nothing
			}
		}
	}

	/*
	 * Clears the History item
	 */
	public synchronized void clearHistory() throws EasyAddinException {
		while (hasItem(PlanComponent.FIELD_HISTORY)) {
			removeItem(PlanComponent.FIELD_HISTORY);
		}
	}
	
	/**
	 * With StatusCode removed, getExecutionStatus reports NEVER_RUN. getFunctionState creates the
	 * state first if it has not been made yet.
	 */
	public synchronized void clearState() throws EasyAddinException {
		while (hasItem(FIELD_STATUS_CODE)) {
			removeItem(FIELD_STATUS_CODE);
		}
		
		getFunctionState().clear();
	}
	
	/**
	 * Reads the execution status from the StatusCode item; NEVER_RUN if it is not set.
	 */
	public synchronized ExecutionStatus getExecutionStatus() throws EasyAddinException {
		// The stored number is truncated by intValue before lookup, so 3.7 maps to the status for
		// 3.
		Double executionStatusNumber = getItemValueNumber(PlanComponent.FIELD_STATUS_CODE);
		ExecutionStatus es = ExecutionStatus.NEVER_RUN;
		
		if (executionStatusNumber != null) {
			es = ExecutionStatus.get(executionStatusNumber.intValue());
		}
		
		return es;
	}

	/**
	 * Builds a backslash-joined path from the root down: a Plan "P" with child "T" gives "P\T".
	 * The result is computed once, cached and written to the Hierarchy item. Later renames of
	 * ancestors are not reflected. It falls back to the own name when there is no parent or the
	 * parent returns null.
	 */
	public synchronized String getQualifiedName() throws EasyAddinException {
		if (m_strHierarchy == null) {
			if (this.hasParent() && this.getParent() != null) {
				String phResult = this.getParent().getQualifiedName();
				if (phResult != null) {
					m_strHierarchy = phResult + "\\" + getName();
				}
			}

			if (m_strHierarchy == null) {
				m_strHierarchy = getName();
			}
			
			setItemValue("Hierarchy", m_strHierarchy);
		}
		
		return m_strHierarchy;
	}
	
	protected RichTextItem getHistory() throws EasyAddinException {
		return getRichTextItem(PlanComponent.FIELD_HISTORY);
	}
	
	public boolean isExecutionLockOwner() {
		return isExecutionLockOwner(Thread.currentThread());
	}
	
	/**
	 * An unowned lock counts as owned by every thread, so this is true both when the thread holds
	 * the lock and when nobody does.
	 */
	public synchronized boolean isExecutionLockOwner(Thread thread) {
		return m_ExecutionLock.getLockOwner() == null ||
			m_ExecutionLock.getLockOwner() == thread
			;
	}
	
	public void markRevision(Name revisedBy) throws EasyAddinException {
		try {
			// Rejected with a plain NullPointerException, which the NotesException catch below
			// does not wrap.
			if (revisedBy == null) {
				throw new NullPointerException();
			}
			
			markRevision(revisedBy.getCanonical());
		} catch (NotesException ne) {
			throw new EasyAddinException(ne);
		}
	}
	
	/**
	 * Stores the UNID in the document, then saves it.
	 */
	public synchronized void save() throws EasyAddinException {
		// The UNID item is written before saving so the stored copy carries it.
		this.setItemValue("UNID", getUniversalID());
		
		save(true);
	}
	
	public synchronized void setExecutionComplete() throws EasyAddinException {
		// The status text goes to History only when the status actually changes; this method does
		// not save the document.
		if (!getExecutionStatus().equals(ExecutionStatus.COMPLETE)) {
			setExecutionStatus(ExecutionStatus.COMPLETE);
		}
	}
	
	public synchronized void setExecutionInError(String sError) throws EasyAddinException {
		// Set execution regardless
		setExecutionStatus(ExecutionStatus.ERROR, null);
		// Then write the history
		List l = new ArrayList();
		l.add(ChangeManResources.getString("error_prefix") + ": " + sError);
		// Colour 8 is passed through to RichTextStyle.setColor unchanged.
		this.addHistory(l, 8);
	}

	public synchronized void setExecutionInProgress() throws EasyAddinException {
		setExecutionInProgress(false);
	}
	
	/**
	 * When recursive, sub-executables whose status lies in [ERROR, NEVER_RUN) by ExecutionStatus
	 * ordering are reset depth-first before this object. Each child saves itself. Here
	 * getSubExecutables returns an empty set, so recursion reaches nothing at this level. This
	 * object is saved only when its status changes.
	 */
	public synchronized void setExecutionInProgress(boolean recursive) throws EasyAddinException {
		if (recursive) {
			Iterator i = this.getSubExecutables().iterator();
			while(i.hasNext()) {
				PlanComponent pc = (PlanComponent) i.next();
				if (pc != null) {
					ExecutionStatus es = pc.getExecutionStatus();
					if (es.gte(ExecutionStatus.ERROR) && es.lt(ExecutionStatus.NEVER_RUN)) {
						pc.setExecutionInProgress(recursive);
					}
				}
			}
		}
		
		if (!getExecutionStatus().equals(ExecutionStatus.IN_PROGRESS)) {
			setExecutionStatus(ExecutionStatus.IN_PROGRESS);
			this.save();
		}
	}
	
	public synchronized void setExecutionOnHold() throws EasyAddinException {
		if (!getExecutionStatus().equals(ExecutionStatus.ON_HOLD)) {
			setExecutionStatus(ExecutionStatus.ON_HOLD);
		}
	}
	
	private void setExecutionStatus(ExecutionStatus es) throws EasyAddinException {
		setExecutionStatus(es, es.text());
	}
	
	/**
	 * Both the StatusCode write and the history entry happen only on a real change, so repeated
	 * calls with the same status leave History untouched.
	 */
	private synchronized void setExecutionStatus(ExecutionStatus es, String historyItem) throws EasyAddinException {
		if (!getExecutionStatus().equals(es)) {
			setItemValue(PlanComponent.FIELD_STATUS_CODE, es.code());
			if (historyItem != null) {
				addHistory(historyItem);
			}
		}
	}
	
	public String toString() {
		try {
			return getQualifiedName() + " (" + this.getTypeDisplayName() + ")";	
		} catch (EasyAddinException ne) {
			// Falls back when the hierarchy cannot be resolved, so toString never throws
			// EasyAddinException.
			return "Unknown (" + this.getTypeDisplayName() + ")";
		}
	}
	
	public boolean getUseSerialExecution() throws EasyAddinException {
		boolean serial = false;
		String val = getItemValueString(FIELD_SERIAL_EXECUTION);
		// Only "1", after trimming, means serial; a missing item, "0" or any other text gives
		// false.
		if (val != null && val.trim().equals("1")) {
			serial = true;
		}
		
		return serial;
	}
	
	public void setUseSerialExecution(boolean serial) throws EasyAddinException {
		setItemValue(FIELD_SERIAL_EXECUTION, (serial ? "1" : "0"));
	}
	
	public Set getSubExecutables() throws EasyAddinException {
		// A fresh empty set, so callers can modify it without affecting this object.
		return new HashSet(0);
	}
	
	public synchronized FunctionState getFunctionState() throws EasyAddinException {
		
			if (m_FunctionState == null) {
				m_FunctionState = new FunctionState(this);
			}
		
		return m_FunctionState;
	}
	
	public String getJavaClassName() throws EasyAddinException {
		return getItemValueString("JavaClass");
	}
	
	public String getFunctionName() throws EasyAddinException {
		return getItemValueString("Function");
	}

	
	public synchronized Function getFunction() throws EasyAddinException {
		// The lookup uses the JavaClass item, not the Function item, so both must agree;
		// setFunctionName keeps them aligned.
		return getChangeManDatabase().getCommonFunction(getJavaClassName(), this);
				
	}
	
	public synchronized void setFunctionName(String functionName) throws EasyAddinException {
		setItemValue("Function", functionName);
		// The JavaClass item is set to the class found for the function name in the functions
		// view, or to "" when none is found.
		LookupView lv = getChangeManDatabase().getFunctions();
		LookupFunctionResult result = new LookupFunctionResult(lv.lookup(functionName));
		String sJavaClass = null;
		if (result != null) {
			sJavaClass = result.getJavaClass();
		}
			
		if (sJavaClass != null) {
			setJavaClassName(sJavaClass);
		} else {
			setJavaClassName("");
		}
	}
	
	protected void setJavaClassName(String className) throws EasyAddinException {
		setItemValue("JavaClass", className);
	}
	
	public int getExecutionOrder() throws EasyAddinException {
		// A missing Order item sorts as 0.
		Double value = getItemValueNumber(FIELD_EXECUTION_ORDER);
		if (value != null) {
			return value.intValue();
		} else {
			return 0;
		}
	}
	
	public void setExecutionOrder(int order) throws EasyAddinException {
		setItemValue(FIELD_EXECUTION_ORDER, order);
	}
	
	/**
	 * Orders by Order item, then by name: orders 2 and 5 give -1, and equal orders compare "Alpha"
	 * before "Beta". A null argument, a non-PlanComponent or a read failure all give 0.
	 */
	public int compareTo(Object o) {
		if (o == null) {
			return 0;
		}
		
		try {
			PlanComponent pc2 = (PlanComponent)o;
			if (this.getExecutionOrder() > pc2.getExecutionOrder()) {
				return 1;
			} else if (this.getExecutionOrder() < pc2.getExecutionOrder()) {
				return -1;
			} else {
				return this.getName().compareTo(pc2.getName());
			}
		} catch (EasyAddinException eae) {
			return 0;
		} catch (ClassCastException cce) {
			return 0;
		}
	}
	
	/**
	 * Allows Plan components to be assigned to either plans or DemandSets
	 */
	public synchronized void setParentObject(DocumentWrapper parent) throws EasyAddinException {
		// A null parent fails here with a NullPointerException. Any type other than Plan or
		// DemandSet is refused before the superclass records it.
		String parentType = parent.getTypeName();
		if (parentType.equals("Plan") ||
			parentType.equals("DemandSet")
			) {
			super.setParentObject(parent);
		} else {
			throw new EasyAddinException(this.getTypeDisplayName() +
				" can only be responses to Plans or Demand Sets");
		}
	}
	
	/**
	 * Stops at the first constraint that fails; null entries are skipped and an empty set counts
	 * as met.
	 */
	private boolean evaluateChildConstraints() throws EasyAddinException {
		getApplication().logDebugText(2, "Evaluating child constraints for " +
			this.getName());

		Iterator i = getConstraints().iterator();
		
		while (i.hasNext()) {
			IConstraint c = (IConstraint)i.next();
			if (c != null) {
				if (!c.evaluate(this.getFunctionState())) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	
	
	public boolean canExecute() throws EasyAddinException {
		getApplication().logDebugText(3, "Evaluating constraints for " +
			this.getName());
		
		// Short-circuit: when a named constraint fails, response constraints are neither parsed
		// nor evaluated.
		boolean bExecute = (evaluateNamedConstraints() && evaluateChildConstraints());
		
		if (bExecute) {
			getApplication().logDebugText(2, "Constraints met: " + getName());
		}
		
		return bExecute;
	}

	private boolean evaluateNamedConstraints() throws EasyAddinException {
		getApplication().logDebugText(2, "Evaluating named constraints for " +
			this.getName());
		
		Iterator i = getReferencedConstraints().iterator();
		
		while (i.hasNext()) {
			IConstraint constraint = null;
			
			// A null reference or one whose constraint cannot be resolved is skipped, so it counts
			// as met.
			NamedConstraintReference ncr = (NamedConstraintReference)i.next();
			if (ncr != null) {
				constraint = ncr.getConstraint();
			}
			
			if (constraint != null) {
				if (!constraint.evaluate(this.getFunctionState())) {
					// A failure implies return
					return false;
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * Adds to the existing set without clearing it. Each response is passed to processResponse,
	 * which is protected and reports whether it claimed the child.
	 */
	protected synchronized void parseResponses() throws EasyAddinException {
		if (m_Constraints == null){
			m_Constraints = Collections.synchronizedSet(new HashSet());
		}
		
		Enumeration responses = this.getResponses();
		
		while (responses.hasMoreElements()) {
			IPlanComponent child = (IPlanComponent)responses.nextElement();
			if (child != null) {
				processResponse(child);
			}
		}
	}
	
	protected boolean processResponse(IPlanComponent child) {
		if (child instanceof ResponseConstraint) {
			ResponseConstraint tc = (ResponseConstraint)child;
			
			m_Constraints.add(tc);
			return true;
		}
		
		return false;
	}
	
	/**
	 * First call parses responses; later calls return the same live synchronized set, not a copy.
	 */
	public synchronized Set getConstraints() throws EasyAddinException {
		if (m_Constraints == null) {
			parseResponses();
		}
		return m_Constraints;
	}
	
	/**
	 * Returns a list of name constraints the object references.
	 */
	public synchronized List getReferencedConstraintNames() throws EasyAddinException {
		return getItemValueStringList("NamedConstraints");
	}
	
	/**
	 * Returns a copy of the set of NamedConstraintReferences
	 */
	public synchronized Set getReferencedConstraints() throws EasyAddinException {
		// Built once from the NamedConstraints item; a copy is returned so callers cannot change
		// the cache.
		if (m_ReferencedConstraints == null) {
			m_ReferencedConstraints = new HashSet();
			Iterator i = getReferencedConstraintNames().iterator();
			
			while (i.hasNext()) {
				m_ReferencedConstraints.add(new NamedConstraintReference((String)i.next(), this.getChangeManDatabase()));
			}
		}
		
		return new HashSet(m_ReferencedConstraints);
	}
	
	public void addReferencedConstraint(NamedConstraint constraint) throws EasyAddinException {
		addReferencedConstraint(constraint.getName());
	}
	
	/**
	 * The in-memory reference keeps the given case, while the stored item is upper-cased and
	 * deduplicated through a HashSet. For example, "deploy" is stored as "DEPLOY".
	 */
	public synchronized void addReferencedConstraint(String constraintName) throws EasyAddinException {
		// Add to internal list
		if (m_ReferencedConstraints != null) {
			m_ReferencedConstraints.add(new NamedConstraintReference(constraintName, this.getChangeManDatabase()));
		}
		
		// Add persistent representation
		constraintName = constraintName.toUpperCase();
		Set set = new HashSet(getItemValueStringList("NamedConstraints"));
		set.add(constraintName);
		setItemValue("NamedConstraints", set);
		
		this.markChanged();
	}
	
	public void removeReferencedConstraint(NamedConstraint constraint) throws EasyAddinException {
		removeReferencedConstraint(constraint.getName());
	}
	
	public synchronized void removeReferencedConstraint(String constraintName) throws EasyAddinException {
		// remove from internal list
		if (m_ReferencedConstraints != null) {
			m_ReferencedConstraints.remove(new NamedConstraintReference(constraintName, this.getChangeManDatabase()));
		}
		
		// Now remove from persistent representation
		constraintName = constraintName.toUpperCase();
		Set set = new HashSet(getItemValueStringList("NamedConstraints"));
		set.remove(constraintName);
		setItemValue("NamedConstraints", set);
		
		this.markChanged();
	}
	
	/**
	 * Writes names as given, with no upper-casing, and leaves an already loaded
	 * m_ReferencedConstraints unchanged.
	 */
	public void setConstraintNames(Collection names) throws EasyAddinException {
		setItemValue("NamedConstraints", names);
	}
	
	/**
	 * Applies the flag to this object, then to each direct response, saving each one. The first
	 * failure stops the loop and is rethrown with only its message; responses handled before it
	 * stay saved.
	 */
	public void setProtectFromDelete(boolean protect) throws EasyAddinException {
		super.setProtectFromDelete(protect);

		Enumeration responses = this.getResponses();
		
		while (responses.hasMoreElements()) {
			try {
				IDocumentWrapper wrapper = (IDocumentWrapper)responses.nextElement();
				wrapper.setProtectFromDelete(protect);
				wrapper.save();
			} catch (Throwable t) {
				throw new EasyAddinException(t.getMessage());
			}
		}
	}
	/**
	 * The item is rewritten but m_VariableContext is not reset, so a context built earlier keeps
	 * its previous arguments. Call this before getVariableContext for the new arguments to appear.
	 */
	public synchronized void setArguments(VariableMap m_Arguments) throws EasyAddinException {
		
		this.m_Arguments = m_Arguments;
		writeVariableMapToItem(m_Arguments, "ArgumentsXML");
	}
}
