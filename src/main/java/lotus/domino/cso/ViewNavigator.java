/*
 * Walks the entries of a remote view, keeping a window of fetched summary entries in a local cache
 * so that most moves only shift an index. Each public goto method first calls validate to detect a
 * deleted view or a refresh or auto-update change. It then either moves cacheIdx within vc.cache
 * or falls back to updateCache, which builds a level-bounded position and has getEntries fetch a
 * new batch from the parent view. bHaveFirst and bHaveLast record whether the cache holds an end
 * of the navigation, so moves past an end can return false without a fetch. Each get method wraps
 * a successful goto and builds a ViewEntry from the cache slot at cacheIdx.
 */
package lotus.domino.cso;

import lotus.domino.JavaString;
import lotus.domino.NotesException;
import lotus.domino.corba.CollectionPos;
import lotus.domino.corba.CollectionPosHolder;
import lotus.domino.corba.IViewNavigator;
import lotus.domino.corba.SummaryData;
import lotus.domino.corba.ViewCache;

public class ViewNavigator extends Base implements lotus.domino.ViewNavigator
{
  /**
   * Its refreshTime, autoUpdateTime, bAutoUpdate and bIsRemoved drive validate; markInvalid sets
   * it to null.
   */
  transient View parentView;
  /**
   * Selects how startPos bounds the navigation. 1 fixes both level limits to the start level, 2
   * and 4 fix the minimum level and the start's subtree, and 3 only requires positions at or after
   * the start. 3 is also passed as a flag to each fetch.
   */
  transient short      navType;
  /**
   * Start of the navigation, refilled from the remote navigator by resetStart; its 32-slot tumbler
   * is reused across refreshes.
   */
  private transient CollectionPos startPos;
  /**
   * Out parameter for getStartPos; its value initially aliases startPos, and the result is copied
   * into startPos after each call.
   */
  private transient CollectionPosHolder posHolder;
  /**
   * Last fetched batch; vc.cache[cacheIdx] is the current entry. It stays null until a fetch
   * returns entries, so every reader of vc.cache relies on isEmpty being false.
   */
  private transient ViewCache  vc ; 

  /**
   * cacheTop is the last valid slot, numReturned minus one; cacheIdx is the current slot and must
   * lie within 0..cacheTop.
   */
  private transient	int cacheTop=0, cacheIdx=0;
  /**
   * Number of entries requested per fetch; it is held at 1 while caching is off.
   */
  private transient int szCache=1;
  /**
   * User-set deepest level; 30 is the upper bound enforced in setMaxLevel and the default sent in
   * updateCache.
   */
  private transient int maxLevel=30;
  /**
   * Level bounds derived from startPos by resetStart, combined with maxLevel when a position is
   * built for a fetch.
   */
  private transient int navMinLevel=0;
  private transient int navMaxLevel=30;

  /**
   * When true, child, sibling and parent moves become plain next and previous moves.
   */
  private transient	boolean bNavFlat;

  /**
   * Whether the cache holds the first or last entry of the navigation; updateCache uses them to
   * refuse moves past an end without a fetch.
   */
  private transient boolean  bHaveFirst=false;
  private transient boolean  bHaveLast=false;
  /**
   * When true, every move goes to the server instead of stepping through the cache;
   * setCacheSize(0) and auto-update turn this on.
   */
  private transient boolean  bStopCaching=false;

  /**
   * Starts true and is cleared only when the constructor's flag and initial fetch show entries
   * exist.
   */
  private transient boolean  isEmpty=true;

  private transient lotus.domino.corba.IViewNavigator		rVN;
  /**
   * Local timestamps compared against the parent's in validate to detect a refresh or a change of
   * auto-update since the last check.
   */
  private transient long refreshTime = 0;
  private transient long autoUpdateTime = 0;

  ViewNavigator(View viewParent,	int navType, boolean	bNavFlat,
    		lotus.domino.corba.IViewNavigator navDelegate,
		int szCache, int maxLevel, int emptyFlag) 
    throws NotesException
  {
    super(navDelegate, viewParent);
    TRACE_MSG("ViewNavigator(%s,%s,%s,%s,%s,%s,%s)",
    		viewParent, new Integer(navType), new Boolean(bNavFlat),
    		navDelegate, new Integer(szCache), new Integer(maxLevel),
    		new Integer(emptyFlag));

    parentView = viewParent;
    this.bNavFlat = bNavFlat;
    rVN = navDelegate;

    // An emptyFlag of 0 means the view has entries; any other value leaves the navigator empty and
    // skips the initial fetch.
    if(emptyFlag == 0) isEmpty = false;
    // A negative maxLevel keeps the default of 30 for both limits.
    if( maxLevel >= 0)  {
      this.maxLevel = maxLevel;
      navMaxLevel = maxLevel;
    }
    this.navType = (short) navType;
    // Must run after parentView is assigned because setCacheSize reads parentView.bAutoUpdate. It
    // throws for sizes outside 0..256 or for a positive size on an auto-updated view.
    setCacheSize(szCache);

    posHolder = new CollectionPosHolder();
    startPos  = new CollectionPos();
    startPos.tumbler = new int[32];
    posHolder.value = startPos;
    if( ! isEmpty ) {
      // resetStart has to run before the first fetch so that startPos and the level bounds used by
      // updateCache are set.
      resetStart();
      // Op 0 from startPos fills the cache beginning at the start entry; an empty result flips the
      // navigator to empty.
      if(updateCache(0, startPos, 0)){
        TRACE_MSG("initialFill got entries");
        isEmpty = false;
        bHaveFirst = true;
      } else {
        TRACE_MSG("initialFill got no entries");
        isEmpty = true;
      }
    }
  }

  /**
   * Refreshes startPos from the remote navigator and derives the level limits from it. navType 1
   * falls through into the 2/4 branch, so it sets both navMaxLevel and navMinLevel. For example, a
   * start at level 2 with navType 1 bounds fetches to exactly level 2, while navType 2 or 4 only
   * sets the minimum.
   */
  void resetStart() throws NotesException
  {
    TRACE_MSG("resetStart()");

    rVN.getStartPos(posHolder);
    Utils.copyPos(posHolder.value, startPos);

    switch(navType) {
      case 1:
          navMaxLevel = startPos.level;
      case 2:
      case 4:
          navMinLevel = startPos.level;
    }
  }


  /**
   * Throws if the navigator or parent view is gone. After a parent refresh it re-reads the start
   * and clears the end markers. With setPos true it also refetches from the first cached entry, so
   * the current entry becomes cache slot 0, not the previous cacheIdx. An auto-update change
   * switches between one-entry uncached fetches and 64-entry cached ones.
   */
  private void validate(boolean setPos) throws NotesException
  { 
    TRACE_MSG("validate()");
    checkValid();
    if(parentView.bIsRemoved)
      throw new NotesException(4376,
                               JavaString.getString("object_deleted"));

    if(parentView.refreshTime > refreshTime){
      if( ! isEmpty ) {
        resetStart();
        // The cached batch may no longer match the refreshed view, so neither end can be trusted.
        bHaveFirst=false;
        bHaveLast=false;
 
          if(setPos){
            // RefreshViewNavigator
            CollectionPos cPos = new    CollectionPos();
            cPos.tumbler = new  int[32];
            // The position is copied because updateCache replaces vc, whose entry it would
            // otherwise reference.
            Utils.copyPos(vc.cache[0].cPos, cPos);
            // all bets are off on positions.. re-set start to first
            updateCache(0, cPos, 0);
          }
      }
      // Stamping the time after handling means the same parent refresh is acted on only once.
      refreshTime = System.currentTimeMillis();
    }

    // Setting szCache directly bypasses setCacheSize, which would reject a positive size on an
    // auto-updated view.
    if(parentView.autoUpdateTime > autoUpdateTime){
	if(parentView.bAutoUpdate){
		szCache = 1;
        	bStopCaching=true;
    	}else{
    		szCache = 64;
        	bStopCaching = false;
	}
        autoUpdateTime = System.currentTimeMillis();
    }
  }
	
  /**
   * Moves relative to ve by fetching with navOp from ve's position, replacing the cache. Op 0,
   * used by gotoEntry, accepts an entry built for this navigator from another view; every other op
   * requires ve to belong to this navigator. A null ve throws even when the navigator is empty.
   */
  private boolean navEntry(int navOp, ViewEntry ve)
    throws NotesException
  {
    TRACE_MSG("navEntry(" + navOp + "," + ve + ")");
    CollectionPos cPos = new CollectionPos();
    cPos.tumbler = new int[32];

    if(ve == null){
      throw new NotesException(4446,
          JavaString.getString("missing_viewentry_object"));
    }

    if(ve.parent != this && navOp != 0){
      throw new NotesException(4394,
          JavaString.getString("bad_viewentry_parent"));
    }

    if(isEmpty){ return false; }

    Utils.copyPos(ve.summary.cPos, cPos);

    return updateCache(navOp, cPos, 0);
  }

/* look for the previous category or document, depending on operation */
  private boolean gotoSpecialPrev(int navOp) throws NotesException
  {
    TRACE_MSG("gotoSpecialPrev(" + navOp + ")");
    boolean done=false;
    validate(true);

    if(isEmpty){ return false; }

    while( !done ) {
      if( !bStopCaching && cacheIdx != 0){
		cacheIdx--;
		if((vc.cache[cacheIdx].noteID & 0x80000000)
			== 0x80000000){
			if(navOp == 42) {
				done=true; break;
			}
			continue;
		}
		 // not a category
		if(navOp == 44) {
			done=true; break;
		}
		continue;
      } else {
	    if( !updateCache(navOp, null, 0) ) {
          return false;
        }
		done=true;
      }
    }
    return true;
  } /* gotoSpecialPrev */

/* look for the next category or document, depending on operation */
  private boolean gotoSpecialNext(int navOp) throws NotesException
  {
    TRACE_MSG("gotoSpecialNext(" + navOp + ")");
    boolean done=false;
    validate(true);

    if(isEmpty){ return false; }

    while( !done ) {
      if( !bStopCaching && cacheIdx < cacheTop){
		cacheIdx++;
		if((vc.cache[cacheIdx].noteID & 0x80000000)
			== 0x80000000){
			if(navOp == 41){
		 		done=true; break;
			}
			continue;
		}
		 // not a category
		if(navOp == 43)  {
		 	done=true; break;
		}
		continue;
      } else {
	if( ! updateCache(navOp, null, 0) ){
          return false;
        }
	done=true;
      }
    }
    return true;
  } /* gotoSpecialNext */

  /**
   * Fetches a new batch for an op relative to cp, or to the current cache entry when cp is null.
   * Bits 0x100 and 0x200 added to skipNav mark the minimum and maximum level bounds; the 0x807f
   * mask strips them for the op switches. Example: op 1 with navMinLevel 2 gives skipNav 0x101,
   * minLevel 2, and 0x101 & 0x807f is 1 again. Returns false without changing the cache when a
   * known end blocks the move or nothing comes back.
   */
  private boolean updateCache(int skipNav, CollectionPos cp, long flags)
    throws NotesException
  {
    TRACE_MSG("updateCache(" + skipNav + "," + cp + "," + flags + ")");
    int nav;
    long count;
    long vcParm;
    CollectionPos cPos = new CollectionPos();
    TRACE_MSG("updateCache called, skipNav: %s", new Integer(skipNav));

    // 32769 (the gotoLast op) sends -1, op 0 sends 0, and every other op sends 1.
    if(skipNav == 32769) { vcParm = -1; }
    else if(skipNav == 0) { vcParm = 0; }
    else vcParm = 1;

/* get return in CollectionPos format */
    cPos.tumbler = new int[32];
    if(cp != null) {
      Utils.copyPos(cp, cPos);
    } else {
      Utils.copyPos(vc.cache[cacheIdx].cPos, cPos);
    }

/* have to set nav bound parm in source CPos */
    cPos.minLevel = 0;
    cPos.maxLevel = 30;
    if(navMinLevel > 0){
      cPos.minLevel= (short) navMinLevel;
      skipNav |= 0x100;
    }
    // The tighter of maxLevel and navMaxLevel is sent. For example, maxLevel 3 with navMaxLevel 30
    // sends 3.
    if(maxLevel < 30 || navMaxLevel < 30){
      cPos.maxLevel=(short)(maxLevel<navMaxLevel?maxLevel:navMaxLevel);
      skipNav |= 0x200;
    }

    count=szCache;

  /* double check last/first indicators */ 
    switch (skipNav & 0x807f) {
       case 1:
       case 4:
       case 5:
       case 41:
       case 43:
          if(bHaveLast && cacheIdx == cacheTop){ return false;}
          break;
       case 3:
       case 6:
       case 9:
       case 42:
       case 44:
          if(bHaveFirst && cacheIdx == 0){ return false;}
          break;
    }

/* switch on outer level operations */
    switch (skipNav & 0x807f) {
      case 0:
      case 1:
      case 4:
      case 5:
      case 41:
      case 43:

          // Op 4 is sent as nav 5 and op 0 as nav 1, while skipNav keeps the original op.
          if((skipNav & 0x807f) == 4)
	    nav = 5;
          else if((skipNav & 0x807f) == 0)
	    nav = 1;
          else
            nav = skipNav & 0x807f;

          if(!getEntries(skipNav,nav,flags,vcParm,count,cPos,0)) {
            return false;
	  }
	  // Fewer entries than requested means the navigation's end was reached. For example, asking
	  // for 64 and getting 10 sets bHaveLast.
	  if(vc.numReturned < count)
	    bHaveLast = true;
	  else
	    bHaveLast = false;
	  bHaveFirst = false;
	  // A forward batch starts at the new current entry, so the index returns to slot 0.
	  cacheIdx = 0;
          break;

  /* handle backwards processing */
      case 3:
      case 6:
      case 9:
      case 42:
      case 44:

          nav = skipNav & 0x807f;
          if(!getEntries(skipNav, nav, 0L, vcParm, count, cPos, 0)) {
	      return false;
	  }

          bHaveLast = false;
          if(vc.numReturned < count)
            bHaveFirst = true;
	  else
            bHaveFirst = false;
	  // The new current entry is the batch's last slot, so later gotoPrev calls step down through
	  // the batch before fetching again.
	  cacheIdx = vc.numReturned-1;
          break;

  /* Last entry in nav list */
   case 32769:

          nav = 9;
          if(!getEntries(skipNav, nav, 0L, vcParm, count, cPos, 0)){
            return false;
          }

          // The batch ends at the navigation's last entry, so bHaveLast can be set regardless of
          // the count returned.
          bHaveLast = true;
          bHaveFirst = false;
	  cacheIdx = vc.numReturned-1;
          break;
  }

  return true;
}
        
  /**
   * Calls the parent view's getViewEntries with fixed flags ORed in and stores the result as vc.
   * If the first call returns nothing, vc, cacheIdx and cacheTop stay as they were, so a failed
   * move leaves the current entry unchanged.
   */
  private boolean getEntries(int skipNav, int nav, long flags,
       long vcParm, long count, CollectionPos cPos, long skip)
    throws NotesException
  {
    TRACE_MSG("getEntries called, skipNav, nav: " + skipNav + " , " + nav);

    // fixed skip/return flags requested with every fetch
    flags |= 0x864bbL;

      ViewCache result = 
         parentView.rView.getViewEntries(cPos, (int) skip,
                                    (short)skipNav,
                                    (int)vcParm, (short)nav, (int)count,
                                    (int)flags,
				 (navType==3) && !isEmpty,
                                            startPos, null);
      TRACE_MSG("getEntries returned " + result.numReturned + " entries");
		
      if(result.numReturned == 0 ) {
        return false;
      } 

      vc = result;

/* append further batches while return flag 0x20 is set */
      while( ((result.returnFlags & 0x20)!= 0) ) {
        count -= result.numReturned;
        result = parentView.rView.getViewEntries(
			vc.cache[vc.numReturned-1].cPos, 0,
                        (short)nav, 0, (short)nav,
     			(int)count, (int)flags,
		(navType==3) && !isEmpty,
                                          startPos, null);
	SummaryData[] t2 = new SummaryData[vc.cache.length + result.cache.length];
	System.arraycopy(vc.cache,0,t2,0,vc.cache.length);
	System.arraycopy(result.cache,0,t2,vc.cache.length,result.cache.length);
	vc.cache = t2;
        t2=null;
        // numReturned is set to the merged length so callers comparing it with the requested count
        // see the total.
        vc.numReturned = vc.cache.length;
      }

/* update position */
      cacheTop = vc.numReturned-1;

      return true;
   }

  /**
   * Makes a hierarchical move by scanning cached entries by level from the current slot: forward
   * for 4 (child) and 5 (next sibling), backward for 3 (parent) and 6 (previous sibling). If the
   * scan runs off the cache edge without deciding, the move is fetched from the server relative to
   * the current entry. A move decided false inside the cache returns without changing cacheIdx.
   */
  private boolean navigate(int nav) throws NotesException
  { 
    TRACE_MSG("navigate(" + nav + ")");

    if( isEmpty ) return false;

    if(bStopCaching) {
      return	updateCache(nav, null, 0);
    }
/* attempt to do from the cache */
    boolean bFound=false;
    boolean bDone=false;
    int searchIdx=cacheIdx;
    boolean fwd=((nav == 4) ||
                   (nav == 5)
);

    SummaryData curEntry = vc.cache[searchIdx];
    short curLevel = curEntry.cPos.level;
    int curEntryID = curEntry.cPos.tumbler[curLevel];
    short entryLevel;

BROWSE:
   while (!bDone) {
     if(fwd) 
       if(searchIdx < cacheTop) { searchIdx++;  }
       else break BROWSE;
      else
        if(searchIdx > 0) { searchIdx--;  }
	else break BROWSE;

      entryLevel = vc.cache[searchIdx].cPos.level;

      // Op 3 takes the first earlier entry at a shallower level. Op 4 needs the very next entry to
      // be deeper, or there is no child. Ops 5 and 6 take the first entry at the same level and
      // fail on reaching a shallower one. Example: at level 1 followed by levels 2, 2, 1, the next
      // sibling is three slots on.
      switch (nav) {
        case 3:
	   if(entryLevel < curLevel) { bFound=bDone=true; }
	   break;
	case 4:
	   if(entryLevel > curLevel) {
	     bDone=bFound=true;
	   } else  {
	     return false;
	   }
	   break;
	case 5:
        case 6:
	   if(entryLevel == curLevel) { bFound=bDone=true;}
	   else
	     if(entryLevel < curLevel) { return false; }
	   break;
	}
   }
     if(bFound) {
        cacheIdx = searchIdx;
     } else {
        if( ! updateCache(nav, null, 0) ) {
          return false;
        }
     }
     return true;
  }

  /**
   * Wraps the current cache slot; it requires vc to be filled, so it is only called after a
   * successful goto.
   */
  private ViewEntry makeViewEntry()
  {
    TRACE_MSG("makeViewEntry: cacheIdx:%s", new Integer(cacheIdx));
    TRACE_MSG("makeViewEntry: vc.cache.length:%s",
      new Integer(vc.cache.length));
    TRACE_MSG("makeViewEntry: vc.numReturned:%s",
      new Integer(vc.numReturned));
    return new ViewEntry(this, vc.cache[cacheIdx]);
  }
  /**
   * Parses a position string into a tumbler and zero-based level. For example, "1.2.3" with '.'
   * gives tumbler 1, 2, 3 and level 2. It throws NotesException for an empty string, an empty
   * component, a trailing separator or more than 32 components. Non-numeric text raises
   * NumberFormatException from Integer.parseInt.
   */
  private CollectionPos buildPos(String pc, char ts)
    throws NotesException
  {
    int cLevel=0, pos=0;
    int pLength=pc.length();

    TRACE_MSG("buildPos(" + pc + "," + ts + ")");
    if(pLength == 0)
        throw new NotesException(4393,
          JavaString.getString("invalid_position_string"));

    CollectionPos cPos = new CollectionPos();
    cPos.tumbler = new int[32];

    while(cLevel < 32 && (pos = pc.indexOf(ts)) >= 0) {
	if(pos == 0)
        	throw new NotesException(4393,
        		JavaString.getString("invalid_position_string"));
	String temp = pc.substring(0, pos);
	cPos.tumbler[cLevel++] = Integer.parseInt(temp);

	pLength = pc.length();
	if( pLength <= pos + 1 )
        	throw new NotesException(4393,
          		JavaString.getString("invalid_position_string"));

	pc = pc.substring(pos+1);
    }

    // After 32 parsed components with a separator still pending the loop stops, so 33 or more
    // components are rejected here; exactly 32 are accepted.
    if(cLevel == 32 )
        throw new NotesException(4393,
          JavaString.getString("invalid_position_string"));

    cPos.tumbler[cLevel] = Integer.parseInt(pc);
    cPos.level = (short) cLevel;

    return cPos;
  }

/* compare two positions
* returns > 0 if positionA > positionB
  returns < 0 if positionA < positionB
  returns = 0 if positionA = positionB
*/
  private int comparePos(CollectionPos cp1, CollectionPos cp2)
  {
    int i=0;

    TRACE_MSG("comparePos(" + cp1 + "," + cp2 + ")");
    int rc = 0;
    for(i=0; i <= cp1.level && i <= cp2.level; i++) {
	if(cp1.tumbler[i] > cp2.tumbler[i] )  { rc = 1; break; }
   	else if(cp1.tumbler[i] < cp2.tumbler[i] )  { rc = -1; break; }
    }
    if( rc != 0 ) return rc;
    
/* check LEVEL - the longer current position value is
  best evaluated both are equal the entire time */
    if(i <= cp1.level) rc = 1;
    else if(i <= cp2.level) rc = -1;

    return rc;
  }

/* determine if cp is a member of the current navigation scheme */
  private boolean isInNav(CollectionPos cp2)
  {
    TRACE_MSG("isInNav(" + cp2 + ")");
    if(cp2.level > maxLevel ) return false;

    CollectionPos cp1 = new CollectionPos(); 
    cp1.tumbler = new int[32];
    // A copy is taken because the subtree test below decrements its level and increments a
    // component, which must not alter startPos.
    Utils.copyPos(startPos, cp1);

    switch ( navType )
    {
      case 1:
         // navType 1 also needs the start's exact level, then falls through to the subtree test.
         if(cp2.level != navMinLevel) return false;

      case 2:
      case 4:
         if( comparePos(cp2, cp1) < 0 ) return false;
         // The upper bound is the start's parent with its last component incremented. Example:
         // start 3.1 gives bound 4, so 3.5 passes while 4.1 compares greater or equal and fails.
         cp1.level--;
         (cp1.tumbler[cp1.level])++;
         if( comparePos(cp2, cp1) >= 0 ) return false;
         break;
      case 3:
         if( comparePos(cp2, cp1) < 0 ) return false;
         break;
    }
    return true;
  } 
///////////////
///////////////
//overrides

   void markInvalid() throws NotesException
   {
     // The parent reference is dropped under the instance lock before base invalidation.
     synchronized (this) {
       TRACE_MSG("markInvalid()");
       parentView = null;
       super.markInvalid();
     }
   }

//
//  ViewNavigator INTERFACE
//

  public boolean gotoFirst() throws NotesException
  {
    TRACE_MSG("gotoFirst()");
    boolean goodRC=true;
    validate(false);
    if(isEmpty){ return false; }

    if( bHaveFirst && !bStopCaching ) {
      cacheIdx = 0;
/* use cache if available and first is desired entry */
    } else {
      goodRC = updateCache(0, startPos,
0);
      bHaveFirst=true;
    }
    return goodRC;
  }
 
  public lotus.domino.ViewEntry getFirst() throws NotesException
  {
    TRACE_MSG("getFirst()");
    if(gotoFirst())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * After moving to the first entry, it skips forward past entries with the high noteID bit set.
   * If the cache runs out, it fetches op 43 (next document) from the last cached entry.
   */
  public boolean gotoFirstDocument() throws NotesException
  {
    TRACE_MSG("gotoFirstDocument()");
    boolean goodRC=false;
    boolean done=false;

    if(!gotoFirst()) return false;

    if((vc.cache[cacheIdx].noteID & 0x80000000) != 0x80000000) {
      goodRC=true; done=true;
    }

    while ( !done ) {
      if(!bStopCaching && cacheIdx < cacheTop) {
        cacheIdx++;
        if((vc.cache[cacheIdx].noteID & 0x80000000) != 0x80000000){
	  goodRC=true; done=true;
        }
      } else {
        goodRC = updateCache(43,
null, 0);
        done=true;
      }
    }

    return goodRC;
  }

  public lotus.domino.ViewEntry getFirstDocument() throws NotesException
  {
    TRACE_MSG("getFirstDocument()");
    if(gotoFirstDocument())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * Steps within the cache when possible. At cacheTop with the last entry cached it returns false
   * without a fetch; otherwise it fetches op 1 relative to the current entry.
   */
  public boolean gotoNext() throws NotesException
  {
    TRACE_MSG("gotoNext()");
    boolean goodRC = true;
    validate(true);
    if(isEmpty){ return false; }

    if(!bStopCaching && cacheIdx<cacheTop) { cacheIdx++;
    } else {
      if(bHaveLast & !bStopCaching) { return false; }
      goodRC= updateCache(1, null, 0);
    }
    return goodRC;
  }

  public lotus.domino.ViewEntry getNext() throws NotesException
  {
    TRACE_MSG("getNext()");
    if(gotoNext())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * Ops 41 and 43 select the next category and the next document in gotoSpecialNext.
   */
  public boolean gotoNextCategory() throws NotesException
  {
    TRACE_MSG("gotoNextCategory()");
    return gotoSpecialNext(41);
  }

  public boolean gotoNextDocument() throws NotesException
  {
    TRACE_MSG("gotoNextDocument()");
    return gotoSpecialNext(43);
  }

  public lotus.domino.ViewEntry getNextCategory() throws NotesException
  {
    TRACE_MSG("getNextCategory()");
    if(gotoSpecialNext(41))
     return makeViewEntry();
    else
     return null;
  }

  public lotus.domino.ViewEntry getNextDocument()
    throws NotesException
  {
    TRACE_MSG("getNextDocument()");
    if(gotoSpecialNext(43))
      return makeViewEntry();
    else
     return null;
  }

  /**
   * At slot 0, or with caching off, it fetches op 9 relative to the current entry; updateCache
   * itself refuses when the first entry is already cached.
   */
  public boolean gotoPrev() throws NotesException
  {
    TRACE_MSG("gotoPrev()");
    boolean goodRC = true;
    validate(true);

    if(isEmpty){ return false; }

    if(!bStopCaching && cacheIdx != 0) { cacheIdx--;
    } else {
      goodRC=updateCache(9, null, 0);
    }
    return goodRC;
  }

  public lotus.domino.ViewEntry getPrev() throws NotesException
  {
    TRACE_MSG("getPrev()");
    if(gotoPrev())
      return makeViewEntry();
    else
      return null;
  }

  public boolean gotoPrevCategory() throws NotesException
  {
    TRACE_MSG("gotoPrevCategory()");
    return gotoSpecialPrev(42);
  }

  public boolean gotoPrevDocument() throws NotesException
  {
    TRACE_MSG("gotoPrevDocument()");
    return gotoSpecialPrev(44);
  }

  public lotus.domino.ViewEntry getPrevCategory() throws NotesException
  {
    TRACE_MSG("gotoPrevCategory()");
    if(gotoSpecialPrev(42))
      return makeViewEntry();
    else
      return null;
  }

  public lotus.domino.ViewEntry getPrevDocument() throws NotesException
  {
    TRACE_MSG("getPrevDocument()");
    if(gotoSpecialPrev(44))
      return makeViewEntry();
    else
     return null;
  }

  /**
   * With caching off, it refetches at the position of the single cached entry so the returned
   * entry reflects current data.
   */
  public lotus.domino.ViewEntry getCurrent()
    throws NotesException
  {
      validate(true);
      TRACE_MSG("getCurrent()");

    if(isEmpty){ return null; }

    if(bStopCaching) {
      if(!updateCache(0,
vc.cache[0].cPos, 0)){return null;}
    }
    return makeViewEntry();
  }


  /**
   * Op 32769 from startPos loads a batch ending at the last entry and sets cacheIdx to its final
   * slot.
   */
  public boolean gotoLast() throws NotesException
  {
    boolean goodRC=true;
    validate(false);
    TRACE_MSG("gotoLast()");

    if(isEmpty){ return false; }

    if(bHaveLast && !bStopCaching) {
      cacheIdx = cacheTop;
    } else {
      goodRC = updateCache(32769, startPos,
0);
      bHaveLast=true;
    }
    return goodRC;
  }

  public lotus.domino.ViewEntry getLast() throws NotesException
  {
    TRACE_MSG("getLast()");
    if(gotoLast())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * Mirror of gotoFirstDocument: it scans backward from the last entry past category entries,
   * fetching op 44 when slot 0 is reached.
   */
  public boolean gotoLastDocument() throws NotesException
  {
    boolean done=false;
    boolean goodRC=false;
    TRACE_MSG("gotoLastDocument()");

    if(!gotoLast()){ return false; }

    if((vc.cache[cacheIdx].noteID & 0x80000000) != 0x80000000) {
      goodRC=true; done=true;
    }
    while (!done) {
      if(!bStopCaching && cacheIdx != 0)  {
        cacheIdx--;
        if((vc.cache[cacheIdx].noteID & 0x80000000) != 0x80000000) {
	  goodRC=true; done=true;
        }

      } else {
        goodRC= updateCache(44,
null, 0);
        done=true;
      }
    }
    return goodRC;
  }

  public lotus.domino.ViewEntry getLastDocument() throws NotesException
  {
    TRACE_MSG("getLastDocument()");
    if(gotoLastDocument())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * Builds a position from the string and, unless navType is 0, requires it to lie within the
   * navigation before fetching there with op 0.
   */
  public boolean gotoPos(String positionValue, char separator)
    throws NotesException
  {
    boolean goodRC= true;
    validate(false);
    TRACE_MSG("gotoPos()");
    if(isEmpty){ return false; }

    CollectionPos cPos = buildPos(positionValue, separator);
    if(navType != 0) {
      if( !isInNav(cPos)) return false;
    }

    goodRC = updateCache(0, cPos, 0);
    return goodRC;
  }

  public lotus.domino.ViewEntry getPos(String positionValue, char separator)
    throws NotesException
  {
    TRACE_MSG("getPos()");
    if(gotoPos(positionValue, separator))
      return makeViewEntry();
    else
      return null;
  }

  /**
   * n is 1-based and added as n-1 to the last tumbler component. For navType 3 with start 2.1, n 3
   * targets 2.3. For navTypes 1 and 2, it first fetches at the start and offsets from the fetched
   * entry's position, then fetches again.
   */
  public lotus.domino.ViewEntry getNth(int n) throws NotesException
  {
    validate(false);
    TRACE_MSG("getNth()");

    if(isEmpty){ return null; }

    CollectionPos cp = new CollectionPos();
    cp.tumbler = new int[32];
    Utils.copyPos(startPos, cp);

    if(navType != 1 &&
       navType != 2)
        cp.tumbler[cp.level] += (n -1);

    boolean flag = updateCache(0, cp,
0);
    if(flag) {
      if(navType == 1 ||
         navType == 2 ) {
        Utils.copyPos(vc.cache[cacheIdx].cPos, cp);
        cp.tumbler[cp.level] += (n -1);
        flag = updateCache(0, cp, 0);
      }
      if(flag) {
        return makeViewEntry();
      } else {
        return null;
      }
    } else {
      return null;
    }
    
  }

  /**
   * validate(true) runs before choosing, so a refresh repositions even when the move falls back to
   * gotoNext. gotoNext then validates again.
   */
  public boolean gotoChild() throws NotesException
  {
    validate(true);
    TRACE_MSG("gotoChild()");

    if(bNavFlat) {
      return gotoNext();
    } else {
      return navigate(4);
    }
  }

  public lotus.domino.ViewEntry getChild() throws NotesException
  {
    TRACE_MSG("getChild()");
    if(gotoChild())
      return makeViewEntry();
    else
      return null;
  }

  public boolean gotoNextSibling()
    throws NotesException
  {
    validate(true);
    TRACE_MSG("gotoNextSibling()");
    if(bNavFlat) {
      return gotoNext();
    } else {
      return navigate(5);
    }
  }

  public lotus.domino.ViewEntry getNextSibling() throws NotesException
  {
    TRACE_MSG("getNextSibling()");
    if(gotoNextSibling())
      return makeViewEntry();
    else
     return null;
  }

  public boolean gotoPrevSibling() throws NotesException
  {
    validate(true);
    TRACE_MSG("gotoPrevSibling()");
    if(bNavFlat) {
      return gotoPrev();
    } else {
      return navigate(6);
    }
  }

  public lotus.domino.ViewEntry getPrevSibling() throws NotesException
  {
    TRACE_MSG("getPrevSibling()");
    if(gotoPrevSibling()){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  public boolean gotoParent()
    throws NotesException
  {
    validate(true);
    TRACE_MSG("gotoParent()");
    if(bNavFlat) {
      return gotoPrev();
    } else {
      return navigate(3);
    }
  }

  public lotus.domino.ViewEntry getParent() throws NotesException
  {
    TRACE_MSG("getParent()");
    if(gotoParent())
      return makeViewEntry();
    else
      return null;
  }

  /**
   * Accepts a ViewEntry or a Document and throws on null, on invalid arguments and on other types,
   * even when the navigator is empty. An entry from another view is rebuilt from its note ID for
   * this navigator, and category entries from another view are refused. The final move uses op 0,
   * which skips the same-navigator check in navEntry.
   */
  public boolean gotoEntry(Object docOrVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoEntry()");
    if(docOrVE == null) {
      throw new NotesException(4447,
        JavaString.getString("missing_viewentry_or_document_object"));
    }

    ViewEntry ve;

    if(docOrVE instanceof ViewEntry) {
      ve = (ViewEntry)docOrVE;

      if( !ve.isValid() ) {
          throw new NotesException(4376,
              JavaString.getString("arg_deleted"));
      }
      if(ve.getParentView() != parentView){
        if(ve.isCategory()) {
          throw new NotesException(4451,
            JavaString.getString("cannot_navigate_to_category"));
        }
        /* rebuild the entry from its note in this view */
        ve = Utils.mkViewEntry(parentView, this, ve.summary.noteID, null);
      }
    } else if(docOrVE instanceof Document) {
      Document doc = (Document)docOrVE;

      if( !doc.isValid()) {
          throw new NotesException(4376,
              JavaString.getString("arg_deleted"));
      }
      // get VE from DOC
      ve = Utils.mkViewEntry(parentView, this, doc.getLNoteID(), doc);
    } else {
        throw new NotesException(4391,
          JavaString.getString("arg_must_be_viewentry_or_document"));
    }
        
    if(isEmpty){ return false; }

/* check that the entry lies within this navigation */
    if(navType  != 0) {
      if( !isInNav(ve.summary.cPos))  return false;
    }
    return navEntry(0, ve);
  }

  /**
   * Moves relative to the given entry, which must belong to this navigator; the cast throws
   * ClassCastException for an entry not of this package's ViewEntry class.
   */
  public boolean gotoNext(lotus.domino.ViewEntry rVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoNext(%s)", rVE);
    return navEntry(1, (ViewEntry)rVE);
  }

  public lotus.domino.ViewEntry getNext(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    TRACE_MSG("getNext(%s)", refVE);
    if(gotoNext(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  public boolean gotoPrev(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoPrev(%s)", refVE);
    return navEntry(9, (ViewEntry)refVE);
  }

  public lotus.domino.ViewEntry getPrev(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    TRACE_MSG("getPrev(%s)", refVE);
    if(gotoPrev(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }


  /**
   * The flat case uses op 1 and the hierarchical case op 4, both fetched from the given entry's
   * position without using the cache.
   */
  public boolean gotoChild(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoChild(%s)", refVE);
    if(bNavFlat) {
      return navEntry(1, (ViewEntry)refVE);
    } else {
      return navEntry(4, (ViewEntry)refVE);
    }
  }

  public lotus.domino.ViewEntry getChild(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    TRACE_MSG("getChild(%s)", refVE);
    if(gotoChild(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  public boolean gotoNextSibling(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoNextSibling(%s)", refVE);
    if(bNavFlat) {
      return navEntry(1, (ViewEntry)refVE);
    } else {
      return navEntry(5, (ViewEntry)refVE);
    }
  }

  public lotus.domino.ViewEntry getNextSibling(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    TRACE_MSG("getNextSibling(%s)", refVE);
    if(gotoNextSibling(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  public boolean gotoPrevSibling(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoPrevSibling(%s)", refVE);
    if(bNavFlat) {
      return navEntry(9, (ViewEntry)refVE);
    } else {
      return navEntry(6, (ViewEntry)refVE);
    }
  }

  public lotus.domino.ViewEntry getPrevSibling(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    TRACE_MSG("getPrevSibling(%s)", refVE);
    if(gotoPrevSibling(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  public boolean gotoParent(lotus.domino.ViewEntry refVE)
    throws NotesException
  {
    validate(false);
    TRACE_MSG("gotoParent(%s)", refVE);
    if(bNavFlat) {
      return navEntry(9, (ViewEntry)refVE);
    } else {
      return navEntry(3, (ViewEntry)refVE);
    }
  }


  public lotus.domino.ViewEntry getParent(lotus.domino.ViewEntry refVE) throws NotesException
  {
    TRACE_MSG("getParent(%s)", refVE);
    if(gotoParent(refVE)){
      return makeViewEntry();
    } else {
      return null;
    }
  }

  /**
   * Reports 0 while caching is off, although szCache is held at 1 for fetches.
   */
  public int getCacheSize()
  {
    TRACE_MSG("getCacheSize()");
    if(bStopCaching) return 0; else return szCache;
  }

  /**
   * Accepts 0..256. A positive size on an auto-updated view throws, and 0 turns caching off with
   * one-entry fetches. When shrinking, cacheTop is trimmed so slots beyond the new size are
   * ignored, and bHaveLast is cleared since the cached tail no longer includes the last entry.
   */
  public void setCacheSize(int size) throws NotesException
  {
    TRACE_MSG("setCacheSize(%s)", new Integer(size));
    if(size < 0 || size > 256) {
      throw new NotesException(4431,
        JavaString.getString("invalid_cache_size"));
    }

/* attempt to set cache size on automatically updated collection generates 
   error */
    if(parentView.bAutoUpdate && size > 0) {
      throw new NotesException(4431,
        JavaString.getString("invalid_cache_size"));
    } else if(size == 0) {
	szCache = 1; bStopCaching = true;
    } else {
	szCache = size; bStopCaching = false;
    }
    if(cacheTop >= szCache) {
	cacheTop = szCache-1;
	bHaveLast=false;
    }
  }

  public int getMaxLevel()
  {
    TRACE_MSG("getMaxLevel()");
    return maxLevel;
  }

  /**
   * Returns 0 when the protocol is older than 1.8 or the remote call throws, so 0 does not
   * distinguish an empty navigator from a failure.
   */
  public int getCount()
  {
    TRACE_MSG("getCount()");
    if (!isProtocolVersionAtLeast(1, 8)) return 0;

    int count = 0;
    try {
      count = rVN.getCount();
    } catch (NotesException e)
    { count = 0; }

    return count;
  }

  /**
   * Rejects levels above 30, below navMinLevel, or shallower than the start for navType 3. On a
   * non-empty navigator it refetches from the first cached entry with the new bound, making that
   * entry current.
   */
  public void setMaxLevel(int level)
    throws NotesException
  {
    TRACE_MSG("setMaxLevel(%s)", new Integer(level));
    if(level > 30 || level < navMinLevel ||
       (navType == 3 && level < startPos.level)) {
      throw new NotesException(4392,
                               JavaString.getString("invalid_maximum_navigation_level"));
    }

    maxLevel = level;
    if( !isEmpty ) {
      // all bets are off on position.. set Max at first
      updateCache(0, vc.cache[0].cPos,
0);
    }
  }

  public lotus.domino.View getParentView()
  {
    TRACE_MSG("getParentView()");
    return ((lotus.domino.View)parentView);
  }

  public void markAllRead(String pw) throws NotesException
  {
    throw notImplemented();
  }

  public void markAllUnread(String pw) throws NotesException
  {
    throw notImplemented();
  }

  public void markAllRead() throws NotesException
  {
    throw notImplemented();
  }

  public void markAllUnread() throws NotesException
  {
    throw notImplemented();
  }

  public int getEntryOptions()
  {
    // not implemented.
    return 0;
  }

  public void setEntryOptions(int options) throws NotesException
  {
    throw notImplemented();
  }

  public int getBufferMaxEntries()
  {
    // not implemented.
    return 0;
  }

  public void setBufferMaxEntries(int bufferMaxEntries) throws NotesException
  {
    throw notImplemented();
  }

  public void setCacheGuidance(int cache) throws NotesException
  {
    throw notImplemented();
  }

  public void setCacheGuidance(int cache, int bufferSize) throws NotesException
  {
    throw notImplemented();
  }

  public int skip(int n) throws NotesException
  {
    throw notImplemented();
  }

  public void setAutoExpandGuidance(int level,
    lotus.domino.NoteCollection nc1,
    lotus.domino.NoteCollection nc2) throws NotesException
  {
    throw notImplemented();
  }

  public void setAutoExpandGuidance(int level, int[] data1, int[] data2)
    throws NotesException
  {
    throw notImplemented();
  }
}
