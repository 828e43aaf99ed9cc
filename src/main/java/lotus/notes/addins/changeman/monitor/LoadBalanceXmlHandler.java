/*
 * Builds Change Manager plan documents from a load-balancing move list while a SAX parser walks
 * the XML. startElement needs a Plans element first. It then hands each element to a start method,
 * which either creates a Plan, DemandSet or Demand in the database or builds a VariableMap,
 * Variable, name set or name, and pushes the result on the inherited context stack. endElement
 * pops that stack and attaches each finished child to the object beneath it: variables go into
 * their map, maps become a component's local variables, and name sets become a plan's authors or
 * requestors. Each Plan, DemandSet and Demand is stamped with the signer and saved when it closes.
 * The MoveFunction read from a Plan is kept in a field and copied into every Demand created after
 * it.
 */
package lotus.notes.addins.changeman.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import lotus.notes.addins.DominoServer;
import lotus.notes.addins.InternationalResources;
import lotus.notes.addins.JavaServerSession;
import lotus.notes.addins.changeman.ChangeManDatabase;
import lotus.notes.addins.changeman.ChangeManResources;
import lotus.notes.addins.changeman.Demand;
import lotus.notes.addins.changeman.DemandSet;
import lotus.notes.addins.changeman.IPlanComponent;
import lotus.notes.addins.changeman.ParameterDataType;
import lotus.notes.addins.changeman.Plan;
import lotus.notes.addins.changeman.PlanComponent;
import lotus.notes.addins.changeman.PlanComponentContainer;
import lotus.notes.addins.changeman.PlanXmlHandler;
import lotus.notes.addins.changeman.Variable;
import lotus.notes.addins.changeman.VariableMap;
import lotus.notes.addins.changeman.workflow.WorkflowAction;
import lotus.notes.addins.changeman.workflow.WorkflowFunction;
import lotus.notes.addins.changeman.workflow.WorkflowState;
import lotus.notes.addins.util.EasyAddinException;
import lotus.notes.addins.util.IApplication;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * This XML Handler is used to read Changeman plan files whose demands 
 * are in sequential order.  
 */

public class LoadBalanceXmlHandler extends PlanXmlHandler
{
   // This should be the name of file in this classes package or a resource containing 
   // the XML Schema   
   public static final String XML_SCHEMA = "LoadBalanceXmlHandler.xsd";

   // This should be the name of file in this classes package or a resource containing 
   // the XML DTD    
   public static final String XML_DTD = "LoadBalanceXmlHandler.dtd";
      
   
  /**
   * Resource bundle that getStrings hands out, so the DEMAND_* and DEMANDSET_* keys below are
   * looked up here.
   */
  private static final InternationalResources s_resStrings = new InternationalResources("lotus/notes/addins/changeman/monitor/LoadBalanceXmlHandler");

  protected static final String PLAN_DESC = "plan_desc";
  /**
   * Keys for default names and descriptions; the trailing notes give the order of the format
   * arguments passed by startMoveItem and startMoveItemList.
   */
  protected static final String DEMAND_NAME = "demand_name"; // 0 Database Title, 1 Source Server, 2 Target Server
  protected static final String DEMAND_DESC = "demand_desc"; // 0 Source, 1 Source Server, 2 Target Server
  protected static final String DEMANDSET_NAME = "demandset_name"; // 0 Sequence
  protected static final String DEMANDSET_DESC = "demandset_desc"; // 0 Class Name

  
  public static final String ELEMENT_MOVELIST = "MoveItemList";
  public static final String ELEMENT_MOVEITEM = "MoveItem";
  public static final String ELEMENT_METRIC = "Metric";
  
  public static final String ELEMENT_AUTHORS = "Authors";
  public static final String ELEMENT_REQUESTORS = "Requestors";
  public static final String ELEMENT_USERNAME = "Username";

  // Data Collection
  public static final String ATTR_FUNCTION = "MoveFunction";
  /**
   * These attribute names also serve as the names of the argument variables startMoveItem stores
   * on each Demand, so renaming an attribute renames the variable too.
   */
  public static final String ATTR_SRC_SERVER = "SourceServer";
  public static final String ATTR_SRC_PATH = "SourceFilePath";
  public static final String ATTR_TGT_SERVER = "TargetServer";
  public static final String ATTR_TGT_PATH = "TargetFilePath";
  public static final String ATTR_REPLICA_ID = "ReplicaId";
  public static final String ATTR_DB_TITLE = "DatabaseTitle";
  public static final String ATTR_COPY_ACL = "CopyACL";
  public static final String ATTR_FT_INDEX = "CreateFTIndex";
  
  protected static final String VAR_EXECUTIONTIME = "ExecutionTime";
  
  /**
   * MoveFunction of the Plan being parsed, held uppercased and trimmed; every Demand created
   * afterwards copies it.
   */
  private String m_strFunctionName = null;
  

  // Set once the root Plans element has been seen
  private boolean m_bInit = false;
   
  /**
   * Empty subclasses of the raw TreeSet act as markers: endElement tells by the subclass whether
   * the collected names become authors or requestors, and the TreeSet keeps them sorted with
   * duplicates dropped.
   */
  private class NamesList extends TreeSet
  {
  }
   
  private class AuthorNames extends NamesList
  {
  }
   
  private class RequestorNames extends NamesList
  {
  }
   
  private class UserName
  {
  }

  /**
   * Pairs a component with its sequence number; toString shows only the object's text.
   */
  private class ComponentSequence
  {
    /**
     * A component object paired with its sequence
     */
    public Object object;
    public int sequence;

    public ComponentSequence( Object object, int sequence )
    {
      this.object = object;
      this.sequence = sequence;
    }
    
    public String toString()
    {
      return object.toString();
    }
  }

  public LoadBalanceXmlHandler(IApplication app, ChangeManDatabase db, String signer, String filename)
  {
    super(app, db, signer, filename);
  }

  private String getFunctionName()
  {
    return m_strFunctionName;
  }    

  private void setFunctionName(String strFunctionName)
  {
    // Normalizes before storing: " move " becomes "MOVE", and an all-blank value becomes the empty
    // string, which startPlan then rejects.
    m_strFunctionName = strFunctionName == null ? null : strFunctionName.toUpperCase().trim();
  }    

  public void endDocument() throws SAXException
  {
     getApplication().logDebugText(3, "Finished Parsing");
  
  }

  public void startDocument() throws SAXException
  {
    getApplication().logDebugText(3, "Starting Parsing");
  }

  /**
   * Unwinds the stack built by startElement; the element name is used only for logging, so the
   * type of the object on top decides what happens.
   */
  public void endElement(String name) throws SAXException
  {
    getApplication().logDebugText(3, "Finished " + name );
    try
    {
      // Pop the Variables
      VariableMap vars = null;

      // A Metric leaves its VariableMap on the stack, so when the enclosing component closes, the
      // map lies above it; it is popped first and handed to the component below.
      if( getContext() instanceof VariableMap )
      {
        vars = (VariableMap)popContext();
      }

      if( getContext() instanceof PlanComponent )
      {
        //Pop the Child to put into the Parent
        PlanComponent component = (PlanComponent)popContext();
        
        if( vars != null )
             component.setLocalVariables(vars);

        // Components are saved as soon as their element closes, so children are saved before the
        // parent that contains them.
        component.markRevision(getSigner());
        component.save(true);

        if( component instanceof Plan )
        {
          // Resetting the sequence lets the next Plan in the same file number its items from the
          // start again; when a create interface is set, the saved plan is queued for it.
          Plan plan  = (Plan)component;

          // Need to reset once done
          setCurrentSequence(0);
          
          // If the plan is complete we need to notify clients
          if( getCreateInterface() != null )
          {
            // Push a message on the Create Interface queue and we are done
            WorkflowFunction.pushNewMessage(getDatabase(), getCreateInterface(), plan);
          }
          
        }
      }
      
      else if( getContext() instanceof VariableMap )
      {
        //Pop the Variable Map and add it to the component
        VariableMap localvars = (VariableMap)popContext();
        ((IPlanComponent)getContext()).setLocalVariables(localvars);
      }

      else if( getContext() instanceof Variable )
      {
        //Pop the Variable and add it to the VariableMap
        Variable var = (Variable)popContext();
        ((VariableMap)getContext()).put(var);
      }
      
      else if( getContext() instanceof NamesList )
      {
        //Pop the NamesList and add it to the Plan
        NamesList names = (NamesList)popContext();
        // Copying the TreeSet gives a sorted list without duplicates: the names Bob, alice, Bob
        // arrive as [Bob, alice], because natural String order puts uppercase first.
        List nameslist = new ArrayList(names);

        if( getContext() instanceof Plan )
        {
           Plan plan  = (Plan)getContext();
           
           // Pick up the Authors and Requestor UserNames
           if( names instanceof AuthorNames )
           {
             // Authors replace both the authors and the real authors that startPlan set to the
             // signer; requestors replace only the requestors.
             plan.setAuthors(nameslist);
             plan.setRealAuthors(nameslist);
           }
           else if( names instanceof RequestorNames )
           {
             plan.setRequestors(nameslist);
           }
        }
      }
      else if( getContext() != null )
      {
        // Anything else, just pop it
        popContext();
      }

    }
    catch (EasyAddinException ex)
    {
      // Failures reach the SAX parser as a SAXException wrapping the original exception.
      throw new SAXException(ex);
    }

  }

  /**
   * Only Plans is accepted before m_bInit is set; m_bInit is never cleared, so it stays set for
   * the life of this handler.
   */
  public void startElement(String name, AttributeList pAtt) throws SAXException
  {
    getApplication().logDebugText(3, "Creating " + name );
    try
    {
      try
      {
        
        if( name.equals( "Plans" ) )
        {
          //Initialize the Variables
          m_bInit = true;
        }
        else if( !m_bInit )
        {
           throw new EasyAddinException("Not initialized");                
        }
        else if( name.equals( "Plan" ) )
        {
          startPlan(pAtt);
        }
        else if( name.equals( ELEMENT_MOVELIST ) )
        {
          startMoveItemList(pAtt);
        }
        else if( name.equals( ELEMENT_MOVEITEM ) )
        {
          startMoveItem(pAtt);
        }
        else if( name.equals( ELEMENT_METRIC ) )
        {
          startMetric(pAtt);
        }
        else if( name.equals( ELEMENT_AUTHORS ) )
        {
          startUserNames(new AuthorNames(), pAtt);
        }
        else if( name.equals( ELEMENT_REQUESTORS ) )
        {
          startUserNames(new RequestorNames(), pAtt);
        }
        else if( name.equals( ELEMENT_USERNAME ) )
        {
          startUserName(pAtt);
        }
        else
          throw new EasyAddinException("Unknown Element Type");

      }
      catch( Exception ex )
      {
         // Any failure, including an EasyAddinException from a start method, is wrapped again so
         // the outer catch can log it with its error id before the parse aborts.
         throw new EasyAddinException(ex);
      }
    }
    catch( EasyAddinException ex )
    {
       getApplication().logErrorText(ex.getMessage(), ex.getErrorId());
       throw new SAXException(ex);              
    }
  }  

  private void startPlan(AttributeList pAtt) throws EasyAddinException
  {
    // The stack must be empty, so a Plan can only sit directly under Plans; because closing a Plan
    // empties the stack, several Plans may follow one another.
    if( getContext() != null )
    {
      // Plan must be the first context
      throw new EasyAddinException("Plan: Container Present");        
    }
    else
    {
      Plan plan = getDatabase().createPlan();
      // The plan is pushed before its attributes are checked, so a missing Name or MoveFunction
      // leaves it on the stack when the exception ends the parse.
      pushContext(plan);
      
      String name = pAtt.getValue("Name");            
      String desc = pAtt.getValue("Description");
      
      if( name == null || name.equals("") )
      {
        throw new EasyAddinException("PlanComponent: Name must be specified");                
      }
      else
      {
        plan.setName(name);
        if( desc != null && !desc.equals("") )
        {
          plan.setDescription(desc);
        }                
      }

      plan.setStatus(WorkflowState.DRAFT);
      
      setFunctionName(pAtt.getValue(ATTR_FUNCTION));

      // Function Name        
      if( getFunctionName() == null || getFunctionName().equals("") )
      {
            throw new EasyAddinException("PlanComponent: MoveFunction must be specified");                
      }
      
      // Default the Plan Execution time variable
      VariableMap vars = new VariableMap();
      // The plan has no parent to inherit from, so its execution time starts as @Unavailable.
      Variable var = new Variable(VAR_EXECUTIONTIME, ParameterDataType.TIME, "@Unavailable", true);
      vars.put(var);
      plan.setLocalVariables(vars);

      // Default my Documentation Notification Options
      List targets = new ArrayList();
      targets.add("REQUESTORS");
      targets.add("AUTHORS");
      // Requestors and authors are notified for the DRAFT action.
      plan.setNotificationOptions(WorkflowAction.DRAFT, targets);
      
      plan.addHistory(ChangeManResources.getFormattedString("history_createdby", JavaServerSession.NameAbbreviate(this.getSigner()), this.getClass().getName()));

      // The signer is the default requestor and author; an Authors or Requestors element replaces
      // these lists when it closes.
      plan.setRequestors(this.getSigner());
      plan.setAuthors(this.getSigner());
      plan.setRealAuthors(this.getSigner());
      
    }

  }

  private void startMoveItemList(AttributeList pAtt) throws EasyAddinException
  {
    // A MoveItemList needs a PlanComponentContainer directly on top. A VariableMap left open by a
    // Metric fails this check, so a parent's Metrics must follow its MoveItemList and MoveItem
    // children.
    if( getContext() == null || !(getContext() instanceof PlanComponentContainer) )
    {
      // A DemandSet must have a Parent
      throw new EasyAddinException("DemandSet: Missing Container");                
    }
    else
    {
      PlanComponentContainer parent;

      if( getContext() instanceof PlanComponentContainer )
      {
        parent = (PlanComponentContainer)getContext();
      }
      else
        throw new EasyAddinException("DemandSet: Incorrect Hierarchy!");                

      DemandSet demandset = getDatabase().createDemandSet(parent);
      // The order is drawn from getNextSequence before the push, and the default name reuses it:
      // order 3 becomes argument 0 of demandset_name.
      demandset.setExecutionOrder(getNextSequence());
      pushContextSequence(demandset);
      
      // Create DemandSet based on attributes in MoveItemList
      
      String name = pAtt.getValue("Name");            
      String desc = pAtt.getValue("Description");
      // Only the exact value "1" turns on serial execution; a missing attribute or any other value
      // leaves it off.
      String strSerial = pAtt.getValue("SerialExecution");

      if( name == null || name.equals("") )
      {
        name = getStrings().getFormattedString(DEMANDSET_NAME, Long.toString(demandset.getExecutionOrder()));
      }

      if( desc == null || desc.equals("") )
      {
        desc = getStrings().getFormattedString(DEMANDSET_DESC, this.getClass().getName());
      }

      demandset.setName(name);
      demandset.setDescription(desc);

      // Use Serial Execution
      demandset.setUseSerialExecution( strSerial != null && strSerial.equals("1") );
      
      // Default my Author from my Parent
      demandset.setRealAuthors(parent.getRealAuthors());

      // Inherit the execution time from the parent
      VariableMap vars = new VariableMap();
      // Unlike the Plan's @Unavailable, a DemandSet reads its execution time from its parent.
      Variable var = new Variable(VAR_EXECUTIONTIME, ParameterDataType.TIME, "Parent.ExecutionTime", true);
      vars.put(var);
      demandset.setLocalVariables(vars);

    }
  }

  /**
   * Replaces backslashes with doubled ones through replaceSubString, as the callers' comments
   * state, before the path is canonicalized and quoted into a variable.
   */
  private String convertToFormulaPath( String strPath )
  {                      
    return replaceSubString( strPath, "\\", "\\\\" );
  }                  

  private void startMoveItem(AttributeList pAtt) throws EasyAddinException
  {
    // The same container rule as for MoveItemList applies, so a MoveItem cannot follow a Metric
    // under the same parent.
    if( getContext() == null || !(getContext() instanceof PlanComponentContainer) )
    {
      throw new EasyAddinException("Demand: Missing Container");                
    }
    else
    {
      PlanComponentContainer parent = (PlanComponentContainer)getContext();
      Demand demand = getDatabase().createDemand(parent);
      // Demands draw from the same sequence as DemandSets, so items are ordered as they appear in
      // the document.
      demand.setExecutionOrder(getNextSequence());
      pushContextSequence(demand);

      // Default my Author from my Parent
      demand.setRealAuthors(parent.getRealAuthors());

      // Create Demand based on attributes in MoveItem

      String strFilePathSource = pAtt.getValue(ATTR_SRC_PATH);
      String strServerSource = pAtt.getValue(ATTR_SRC_SERVER);
      String strFilePathTarget = pAtt.getValue(ATTR_TGT_PATH);
      String strServerTarget = pAtt.getValue(ATTR_TGT_SERVER);

      String strReplicaId = pAtt.getValue(ATTR_REPLICA_ID);
      String strDbTitle = pAtt.getValue(ATTR_DB_TITLE);
      
      String strCopyAcl  = pAtt.getValue(ATTR_COPY_ACL);
      String strFtIndex  = pAtt.getValue(ATTR_FT_INDEX);
      
      // CopyACL defaults to true and only "0" clears it; CreateFTIndex defaults to false and only
      // "1" sets it. Below, each one becomes a variable only when it departs from its default, so
      // CopyACL="0" adds CopyACL "0".
      boolean bCopyAcl =  (strCopyAcl != null && strCopyAcl.equals("0") ) ? false : true;
      boolean bFtIndex = (strFtIndex != null && strFtIndex.equals("1") ) ? true : false;

      strServerSource = DominoServer.NameAbbreviate(strServerSource);
      strServerTarget = DominoServer.NameAbbreviate(strServerTarget);

      // Without a DatabaseTitle, the quoted source path takes its place, so the default name and
      // the DatabaseTitle variable still have a title.
      if( strDbTitle == null || strDbTitle.equals("") )
        strDbTitle = ChangeManResources.Quote(strFilePathSource);

      String name = pAtt.getValue("Name");            
      String desc = pAtt.getValue("Description");
      
      if( name == null || name.equals("") )
      {
          // Arguments follow the key's note: title, then source server, then target server, with
          // both servers already abbreviated.
          name = getStrings().getFormattedString(DEMAND_NAME, strDbTitle, strServerSource, strServerTarget);
      }                

      if( desc == null || desc.equals("") )
      {
          desc = getStrings().getFormattedString(DEMAND_DESC, strFilePathSource, strServerSource, strServerTarget);
      }                

      demand.setName(name);
      demand.setDescription(desc);

      // The function comes from the enclosing Plan's MoveFunction, set in startPlan.
      demand.setFunctionName(getFunctionName());

      VariableMap vars = new VariableMap();

      // Set Variables based on the Attributes in the Parse

      if( strFilePathSource == null )
      {
         // A missing path becomes the empty string rather than null, so the canonicalizing and
         // comparisons below always work on a string.
         strFilePathSource = "";
      }
      else
      {
        // Format Source Path as String with \\ instead of just \
        strFilePathSource = convertToFormulaPath( strFilePathSource );
      }
      
      if( strFilePathTarget == null )
      {
        strFilePathTarget = "";
      }
      else
      {
        // Format Target Path as String with \\ instead of just \
        strFilePathTarget = convertToFormulaPath( strFilePathTarget );
      }
      
      // Canonicalize the source file path
      String strFilePathSourceCan = DominoServer.CanonicalizePath( strFilePathSource );

      // Canonicalize the target file path
      String strFilePathTargetCan = DominoServer.CanonicalizePath( strFilePathTarget );
      
      // Arguments describing the move from the source to the target
      Variable var;

      var = new Variable( ATTR_SRC_SERVER, ParameterDataType.TEXT, ChangeManResources.Quote(strServerSource));            
      vars.put(var);

      var = new Variable( ATTR_SRC_PATH, ParameterDataType.TEXT, ChangeManResources.Quote(strFilePathSourceCan) );            
      vars.put(var);

      var = new Variable( ATTR_TGT_SERVER, ParameterDataType.TEXT, ChangeManResources.Quote(strServerTarget) );            
      vars.put(var);

      // TargetFilePath is stored only when it is given and differs from the canonical source path,
      // so a move that keeps the same path leaves it out.
      if( !strFilePathTargetCan.equals("") && !strFilePathTargetCan.equals(strFilePathSourceCan) )
      {
        var = new Variable( ATTR_TGT_PATH, ParameterDataType.TEXT, ChangeManResources.Quote(strFilePathTargetCan) );
        vars.put(var);
      }
      // ReplicaId is optional and added only when it is not empty.
      if( strReplicaId != null && !strReplicaId.equals("") )
      {
        var = new Variable( ATTR_REPLICA_ID, ParameterDataType.TEXT, ChangeManResources.Quote(strReplicaId));            
        vars.put(var);
      }
      if( !strDbTitle.equals("") )
      {
        var = new Variable( ATTR_DB_TITLE, ParameterDataType.TEXT, ChangeManResources.Quote(strDbTitle));            
        vars.put(var);
      }
      if( !bCopyAcl )
      {
        var = new Variable( ATTR_COPY_ACL, ParameterDataType.BOOLEAN, bCopyAcl ? "1" : "0");            
        vars.put(var);
      }
      if( bFtIndex )
      {
        var = new Variable( ATTR_FT_INDEX, ParameterDataType.BOOLEAN, bFtIndex ? "1" : "0");            
        vars.put(var);
      }

      //Set the Variable to pull time from calling context
      var = new Variable( VAR_EXECUTIONTIME, ParameterDataType.TIME, "Parent.ExecutionTime", true);
      vars.put(var);

      // These become the Demand's arguments, not its local variables; local variables come only
      // from Metric elements and are set when the Demand closes.
      demand.setArguments(vars);      

    }
    
  }

  /**
   * A Metric directly under a component opens a new VariableMap for it; later Metrics reuse that
   * map, because endElement leaves it on the stack after popping each Variable.
   */
  private void startMetric(AttributeList pAtt ) throws EasyAddinException
  {
    if( getContext() == null  )
       throw new EasyAddinException("Variable: Missing VariableMap");
       
    if( getContext() instanceof IPlanComponent  )
    {
      // This map replaces the component's local variables when the component closes, so the
      // default ExecutionTime set in startPlan or startMoveItemList is added again; a Demand gets
      // none, since its ExecutionTime is an argument.
      VariableMap vars = new VariableMap();
      // Keep the default execution time variable of the component
      if( getContext() instanceof Plan )
        vars.put(new Variable(VAR_EXECUTIONTIME, ParameterDataType.TIME, "@Unavailable", true));
      else if( getContext() instanceof DemandSet )
        vars.put(new Variable(VAR_EXECUTIONTIME, ParameterDataType.TIME, "Parent.ExecutionTime", true));
      pushContext( vars );
    }
    else if( !(getContext() instanceof VariableMap) )
       throw new EasyAddinException("Variable: Missing VariableMap");

    String strName = pAtt.getValue("Name");
    String strValue = pAtt.getValue("Value");

    if( strName == null || strName.equals("") )
       throw new EasyAddinException("Metric: Missing Name");

    if( strValue == null || strValue.equals("") )
       throw new EasyAddinException("Metric: Missing Value");

    // The value is stored as given, typed DOUBLE, and is not checked here for being numeric;
    // endElement pops this Variable into the map beneath it.
    Variable var = new Variable(strName, ParameterDataType.DOUBLE, strValue );
    pushContext( var );
  }

  private void startUserNames(Collection list, AttributeList pAtt ) throws EasyAddinException
  {

    // Authors and Requestors must be direct children of a Plan, so they have to come before any
    // Metric under that plan.
    if( getContext() == null || !(getContext() instanceof Plan) )
    {
      // A NamesList must have a Parent of a Plan
      throw new EasyAddinException("UserNames: Missing Plan");                
    }
    else
    {
      pushContext(list);
    }
    
  }

  private void startUserName(AttributeList pAtt ) throws EasyAddinException
  {

    if( getContext() == null || !(getContext() instanceof NamesList) )
    {
      // A UserName must have a Parent of a NamesList
      throw new EasyAddinException("UserName: Missing NamesList");                
    }
    else
    {
      String name = pAtt.getValue("Name");
      
      if( name == null || name.equals("") )
      {
         throw new EasyAddinException("UserName: Missing Name");                
      }
      
      // The name goes into the set at once; the string itself is pushed only so the matching
      // endElement has something to pop.
      if( getContext() instanceof NamesList )
      {
        ((NamesList)getContext()).add( name );
      }

      pushContext( name );
    }
    
  }

  /**
   * Returns this class's own bundle, so the default name and description formats are resolved from
   * it.
   */
  protected InternationalResources getStrings()
  {
    return s_resStrings;
  }

}
