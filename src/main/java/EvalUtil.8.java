// functions method

class EvalUtil extends EditListUtil {

////////////////////////////////////////
/**
 * evaluation function
 *
 * evaluates the frames given by frame number or framename
 *
 * format:  + number
 *          + "frameName"
 *          + ( n n ... n )
 *
 * @param kind value kind
 * @param itemTpx itemType
 * @param next cell-object
 * @param argCell argument-cell (subList top)
 * @param argNum argument number (number)
 * @param argDbl argument number (double)
 * @param argNam argument name (framename)
 * @param level eval level
 * @param frameIdx frame index of the caller
 * @return resultCell object
 */
public Cell evalstar(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  int idx = 0;
  argFnSave = frameIdx;
  int frameidx;
  int itemType, frameID;
  Cell argcell, evalcell, framecell, nextx;

  framecell = null;
  frameidx = 0;

  if (kind == 3) { /* framename */
    frameidx = getFrameIndex(argNam, frameIdx,0);
    framecell = subStar( framecell, frameidx, itemTpx, level, frameIdx );
  } else {			/* framename list, frame number */
    if ( argCell == null ) {
      setErrMsg(editErrNo(itemTpx,1),
		"framename nothing",frameIdx);
      return( makeCell(0,0,next,null,0L,0.0,"") );
    }
    evalcell = argCell;
    if (evalcell !=null ) evalcell = evalSubList( evalcell, level, frameIdx );
    // Only a single result is unpacked; several cells are already the list of frames.
    if ( evalcell!=null && evalcell.getnx()==null ) {
      argcell = evalcell;
      argcell = getActiveCell( argcell );
      itemType = argcell.gettp();
      frameID = argcell.getfc();
      if ( (itemType == 0) &&
	   ( frameID == 0 || frameID == 3) ) {
	// single list: its elements are the frames
	Cell cp = ((Cell0)argcell).getpx();
	if ( cp != null ) { argcell = cp;} else argcell=null;
      }
      evalcell = argcell;
    }

    for (argcell=evalcell ; argcell!=null; argcell=nextx ) {
      // The successor is taken first so that skipping a bad frame number still advances.
      nextx = argcell.getnx();
      Cell rcell = getFirstCell(argcell);
      itemType = rcell.gettp();
      frameID = rcell.getfc();
      frameidx = 0;
      // Names are looked up from the caller frame; any element that is neither a name nor a number
      // leaves frameidx 0, which subStar reports as illegal_framename.
      if ( itemType == 3 &&
	   (frameID == 1 || frameID == 3) ) {
	frameidx = getFrameIndex( ((Cell3)rcell).getstrv(),frameIdx,0);
      }
      else if ( (itemType == 1 || itemType == 2) &&
		frameID == 0 ) {
	// A double is rounded to the nearest frame number, e.g. 2.5 gives 3.
	if (itemType == 1) 
	  frameidx = (int)((Cell1)rcell).getlngv();
	else if (itemType == 2) 
	  frameidx = (int)Math.round(((Cell2)rcell).getdblv());
	// if framedx is out of range, error
	if (frameidx <= userFrameIn || frameidx > userFrameMax) {
	  setErrMsg(editErrNo(itemTpx,2),
		    "illegal_frameNo",frameIdx);
	  continue;
	}
      }
      // Each result is put in front of framecell, so the chain is reversed; revList below puts it
      // back in argument order.
      framecell = subStar( framecell, frameidx, itemTpx, level, frameIdx );
    } // end for-stmt
  } // end primary list
  
  // When every element was skipped the result is an empty cell.
  if (framecell == null) 
    framecell = makeCell(0,0,next,null,0L,0.0,"");
  // several results are wrapped in a list
  if (framecell.getnx() != null )  framecell =
    makeCell(0,0,next,revList(framecell),0L,0.0,"");
  else framecell.setnx(next);
  return(framecell);

} // end evalstar()

/**
 * subfun
 * evaluates the frame body and stores it as instance
 * return frame-reference cell
 */
public Cell subStar(Cell next, int frameIdx, int itemTpx, int level, int frameIdx2)
{
  Cell result,valcell;
  int localFrame = 0;
  String workStr,workStr2;
  localFrame = frameIdx;
  workStr = "";
  workStr2 = "";

  if (localFrame != 0) {
    // The recursion limit is checked before any counter changes.
    if (frameTab[localFrame].recursiveCount+1 > recursiveMax) {
      setErrMsg(editErrNo(itemTpx,4),
		"recursiveCounter MaxOver",frameIdx2);
			return(makeCell(0,0,next,null,0L,0.0,""));
    }
    // The post-increment means that with evalCountMax 3 the counts 0 to 3 pass, so the fifth call
    // fails, and the failing call still raises the count.
    if (frameTab[localFrame].evalCount++ > evalCountMax ) {
      workStr2=frameTab[localFrame].frameName;
      setErrMsg(editErrNo(itemTpx,7),
		workStr2.concat(", evaluate_max over"),frameIdx2);
			return(makeCell(0,0,null,null,0L,0.0,""));
    }
    frameTab[localFrame].recursiveCount++;
    // The body runs one level deeper; the level is set back once it returns.
    this.levelWs = level+1; // levelWs renew
    // frame with arguments cannot be evaluated here
    if (frameTab[localFrame].argSw != 0 &&
	frameTab[localFrame].argList!=null) { // argSw
      workStr2=frameTab[localFrame].frameName;
      workStr="illegal frame evaluated, ".concat(workStr2);
      setErrMsg(editErrNo(itemTpx,5),workStr,frameIdx2);
      return(makeCell(0,0,next,null,0L,0.0,""));
    }

    valcell = evalFrameBody( localFrame, this.levelWs, frameIdx2, frameIdx2 );

    this.levelWs = level; // levelWs rewind
    frameTab[localFrame].recursiveCount--;
    // The value is kept as the frame instance; the caller gets a type 1, code 19 cell carrying
    // only the frame index.
    setInstance(localFrame, valcell );
    result = makeCell(1,19,next,null,frameIdx,0.0,"");
  } else {
    setErrMsg(editErrNo(itemTpx,6),
	      "illegal_framename",frameIdx2);
    result = makeCell(0,0,null,null,0L,0.0,"");
  }
  return(result);

}						// subStar()

/////////////////////////////////////////////////////////////////////////
/**
 * evaluation function
 *
 * evaluates the frames given by frame number or framename,
 * a missing dotted framename is looked up as "prefix.?"
 *
 * format:  + number
 *          + "frameName"
 *          + ( n n ... n )
 *
 * @param kind value kind
 * @param itemTpx itemType
 * @param next cell-object
 * @param argCell argument-cell (subList top)
 * @param argNum argument number (number)
 * @param argDbl argument number (double)
 * @param argNam argument name (framename)
 * @param level eval level
 * @param frameIdx frame index of the caller
 * @return resultCell object
 */
public Cell evalamp(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  int idx = 0;
  argFnSave = frameIdx;
  int frameidx;
  int itemType, frameID;
  Cell argcell, evalcell, framecell, nextx;

  framecell = null;
  frameidx = 0;

  if (kind == 3) { /* framename */
    frameidx = getFrameIndex(argNam, frameIdx,0);
    framecell = subAmp( framecell, frameidx, argNam,itemTpx, level, frameIdx );
  } else {			/* framename list, frame number */
    if ( argCell == null ) {
      setErrMsg(editErrNo(itemTpx,1),
		"framename nothing",frameIdx);
      return( makeCell(0,0,next,null,0L,0.0,"") );
    }
    evalcell = argCell;
    if (evalcell !=null ) evalcell = evalSubList( evalcell, level, frameIdx );
    if ( evalcell!=null && evalcell.getnx()==null ) {
      argcell = evalcell;
      argcell = getActiveCell( argcell );
      itemType = argcell.gettp();
      frameID = argcell.getfc();
      if ( (itemType == 0) &&
	   ( frameID == 0 || frameID == 3) ) {
	// single list: its elements are the frames
	Cell cp = ((Cell0)argcell).getpx();
	if ( cp != null ) { argcell = cp;} else argcell=null;
      }
      evalcell = argcell;
    }

    for (argcell=evalcell ; argcell!=null; argcell=nextx ) {
      nextx = argcell.getnx();
      Cell rcell = getFirstCell(argcell);
      itemType = rcell.gettp();
      frameID = rcell.getfc();
      frameidx = 0;
      if ( itemType == 3 &&
	   (frameID == 1 || frameID == 3) ) {
	frameidx = getFrameIndex( ((Cell3)rcell).getstrv(),frameIdx,0);
      }
      else if ( (itemType == 1 || itemType == 2) &&
		frameID == 0 ) {
	if (itemType == 1) 
	  frameidx = (int)((Cell1)rcell).getlngv();
	else if (itemType == 2) 
	  frameidx = (int)Math.round(((Cell2)rcell).getdblv());
	// if framedx is out of range, error
	if (frameidx <= userFrameIn || frameidx > userFrameMax) {
	  setErrMsg(editErrNo(itemTpx,2),
		    "illegal_frameNo",frameIdx);
	  continue;
	}
      }
      // Every element gets argNam, the name given for kind 3, as the base for the dotted lookup in
      // subAmp.
      framecell = subAmp( framecell, frameidx, argNam, itemTpx, level, frameIdx );
    } // end for-stmt
  } // end primary list
  
  if (framecell == null) 
    framecell = makeCell(0,0,next,null,0L,0.0,"");
  // several results are wrapped in a list
  if (framecell.getnx() != null )  framecell =
    makeCell(0,0,next,revList(framecell),0L,0.0,"");
  else framecell.setnx(next);
  return(framecell);

} // end evalamp()

/**
 * subfun
 * evaluates the frame body and returns a copy of its value
 */
public Cell subAmp(Cell next, int frameIdx,String argNam, int itemTpx, int level, int frameIdx2)
{
  Cell result,valcell;
  int localFrame = 0;
  int frameidx = 0;
  int idx = 0;
  String workStr,workStr2;
  workStr = "";
  workStr2 = "";
  int[] idxx = new int[20];

  localFrame = frameIdx;
  Cell argcell = next;

  // For "a.b.c", idxx gets 2 and 4, and the names tried are "a.b.?" and then "a.?"; the first one
  // found wins.
  if (localFrame == 0) 
    {
      // positions after each '.', then try "prefix.?" from the longest prefix
      idxx[0] = 0;
      String workNam=argNam;
      int nam;
      int nam_l=workNam.length();
      int lp=-1;
      while (nam_l>0)		// -- loop1 --
	{ lp=workNam.indexOf('.');
	  if ( lp< 0) { workNam = ""; break; }
	  workNam=workNam.substring(lp+1);
	  nam_l=nam_l-lp-1;
	  // idxx[k] is the position just past the k-th dot, counted in argNam.
	  idxx[idx+1] = idxx[idx++]+lp+1;
	  if ( idx>19) { idx=0;break; }
	} // end  of loop1
      // A name without a dot gives an empty cell and no error message.
      if (idx==0) 
	return(makeCell(0,0,argcell,null,0L,0.0,"")); 
      workNam = argNam;
      for(nam=idx;nam>0;nam--)
	{ workNam=workNam.substring(0,idxx[nam])+"?";
	  localFrame = getFrameIndex( workNam, frameIdx2,0 );
	  if ( localFrame >0 ) break;
	}
    }

  // Unlike subStar, a name that is still not found ends in an empty cell without an error message.
  if (localFrame > 0) {
    if (frameTab[localFrame].recursiveCount+1 > recursiveMax) {
      setErrMsg(editErrNo(itemTpx,4),
		"recursiveCounter MaxOver",frameIdx2);
			return(makeCell(0,0,argcell,null,0L,0.0,""));
    }
    if (frameTab[localFrame].evalCount++ > evalCountMax ) {
      workStr2=frameTab[localFrame].frameName;
      setErrMsg(editErrNo(itemTpx,7),
		workStr2.concat(", evaluate_max over"),frameIdx2);
			return(makeCell(0,0,null,null,0L,0.0,""));
    }
    frameTab[localFrame].recursiveCount++;

    // The level limit is checked only after recursiveCount has been raised.
    if (level+1>levelMax) {
      setErrMsg(editErrNo(itemTpx,8),
		"levelCounter MaxOver",frameIdx2);
			return(makeCell(0,0,argcell,null,0L,0.0,""));
    }
    this.levelWs = level;
    // Keeps the name this frame was called by, for its evaluation level.
    ampXn[this.levelWs] = argNam;

    // frame with arguments cannot be evaluated here
    if (frameTab[localFrame].argSw != 0 &&
	frameTab[localFrame].argList!=null) { // argSw
      workStr2=frameTab[localFrame].frameName;
      workStr="illegal frame evaluated, ".concat(workStr2);
      setErrMsg(editErrNo(itemTpx,5),workStr,frameIdx2);
      return(makeCell(0,0,argcell,null,0L,0.0,""));
    }

    valcell = evalFrameBody( localFrame, this.levelWs, frameIdx2, frameIdx2 );

    frameTab[localFrame].recursiveCount--;
    // Returns a copy of the value linked to the following cell; nothing is stored as an instance,
    // unlike subStar.
    result = copyCell( valcell, argcell );

  } else {
    result = makeCell(0,0,argcell,null,0L,0.0,"");
  }
  return(result);

}						// subAmp()

//////////////////////////////////////////////////////////////////////
public Cell evalxreg(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  long idx = 0;
  Cell xregval;

  idx = subReg(kind, itemTpx, next, argCell, argNum, argDbl, argNam, level, frameIdx);
  // The upper bound is exclusive; an index out of range gives a type 2 cell.
  if ( idx < xregValMax ) {
    xregval = getXregVal((int)idx);
    xregval.setnx(next);
  } else {
    setErrMsg(editErrNo(itemTpx,0),
	      "argument out_of_range",frameIdx);
    xregval = makeCell(2,0,next,null,0L,0.0,"");
  }

  return(xregval);
} // end evalxreg

/**
 * calc register index address ( shared by x-, %- and #-register reference )
 */
public long subReg(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  Cell itemcell, rcell, argcell;
  long sigm;
  int[] regSeg = new int[10];
  int[] idxSign = new int[10];
  int[] wk1 = new int[8];
  int idx, idx2, idxSw, base, sw, offs;
  int itemType, frameID;

  sigm = 0;		/* nil value */
  idx = 0;
  idxSw = -1;

  // A plain number is the register index itself, with no range check here.
  if (kind == 1) {
    sigm = argNum;
  } else {
    if (argCell==null) {
      setErrMsg(editErrNo(itemTpx,0),
		"illegal argument",frameIdx);
      // Every error path sets a message and returns 0L.
      return ( 0L );
    }
    if (argCell.getnx() == null) argcell = getActiveCell( argCell );
    else argcell = argCell;

    argcell = evalSubList( argcell, level, frameIdx );
    // single list: take its elements
    if (argcell != null && argcell.getnx() == null &&
	argcell.gettp() == 0 && argcell.getfc() == 0) {
      Cell cp = ((Cell0)argcell).getpx();
      if ( cp != null ) {
	argcell = cp;
      }
    } 
    if (argcell==null) {
      setErrMsg(editErrNo(itemTpx,2),
		"illegal argument",frameIdx);
      return( 0L );
    }
    itemcell = argcell.getnx();
    for (idx=0; idx<10; idx++) regSeg[idx]=0;	// init
    rcell = getActiveCell( argcell );	// regSegment
    itemType = rcell.gettp();
    frameID = rcell.getfc();
    // A leading list is a register segment: element 0 must equal itemTpx, element 1 is the base
    // offset and the rest are dimension sizes, all positive.
    if ( itemType == 0 &&
	 ( frameID == 0 || frameID == 3) ) {
      // list of the register segment
      rcell = ((Cell0)rcell).getpx();
      if ( rcell == null ) {
	setErrMsg(editErrNo(itemTpx,3),
		  "illegal register_segment",frameIdx);
	return( 0L );
      }
      // register segment
      idx = 0;
      for( ; rcell!=null; rcell=argcell ) {
	argcell = rcell.getnx();
	rcell = getFirstCell(rcell);
	itemType = rcell.gettp();
	frameID = rcell.getfc();
	if ( (itemType == 1 || itemType == 2) && frameID == 0 ) {
	  if (itemType == 1) 
	    regSeg[idx] = (int)((Cell1)rcell).getlngv();
	  else regSeg[idx] = (int)((Cell2)rcell).getdblv();
	  if ( regSeg[idx] <= 0 ) {
	    setErrMsg(editErrNo(itemTpx,5),
		      "regseg[], element zero or minus",frameIdx);
	    return( 0L );
	  }
	} // end if
	idx++;
      } // end for-stmt
      // The kind and the base take two slots, so a segment of four numbers describes two
      // dimensions.
      idxSw=1; idx=idx-2;	// idx: number of dimensions
      argcell = itemcell;	// the indexes follow the segment
    } else {
      // Without a segment the index is flat: base 1 and size 1 make one index map to itself.
      regSeg[0] = itemTpx;
      regSeg[1] = 1; regSeg[2] = 1;
      idx=0; idxSw = -1;
    }

    for (idx2=0; idx2<10; idx2++) idxSign[idx2]=0;	// init
    sw = 0;
    for ( ; argcell!=null;argcell=rcell )
      {
	rcell = argcell.getnx();
	
	sw++;
	// The index slots are idxSign[1..7]; slot 0 later holds the count.
	if (sw > 7) {
	  setErrMsg(editErrNo(itemTpx,5),
		    "too much elements",frameIdx);
	  return( 0L );
	}
	Cell fcell = getFirstCell(argcell);
	itemType = fcell.gettp();
	frameID = fcell.getfc();
	if ( (itemType == 1 || itemType == 2) && frameID == 0 ) {
	  if (itemType == 1) 
	    idxSign[sw] = (int)((Cell1)fcell).getlngv();
	  else idxSign[sw] = (int)((Cell2)fcell).getdblv();
	} else {
	  setErrMsg(editErrNo(itemTpx,7),
		    "index not digit",frameIdx);
	  return( 0L );
	}
	// With dimensions every index counts from 1, while a flat index may be 0.
	if (idx > 0 && idxSign[sw] <= 0) {
	  setErrMsg(editErrNo(itemTpx,6),
		    "index zero or minus",frameIdx);
	  return( 0L );
	} else
	  if (idx == 0 && idxSign[sw] < 0) {
	    setErrMsg(editErrNo(itemTpx,6),
		      "index minus",frameIdx);
	    return( 0L );
	  }
	} // end for
    idxSign[0] = sw;	// number of indexes
    // several indexes without segment: use the current register segment
    if ( idxSign[0] > 1 && idxSw < 0 )
      {
	if (itemTpx == 7)
	  for (idx=0; idx<10; idx++)
	    { if (crrRegSegX[idx]==0) break;
	      else regSeg[idx]=crrRegSegX[idx]; }
	else if (itemTpx == 8)
	  for (idx=0; idx<10; idx++)
	    { if (crrRegSegP[idx]==0) break;
	      else regSeg[idx]=crrRegSegP[idx]; }
	else {
	  for (idx=0; idx<10; idx++)
	    { if (crrRegSegG[idx]==0) break;
	      else regSeg[idx]=crrRegSegG[idx]; }
	} // if else 3
	idx=idx-2; // for each dim.
      } // end if
    if ( idx>0 && regSeg[0]!=itemTpx )
      {
	setErrMsg(editErrNo(itemTpx,1),
			"register_segment, function error",frameIdx);
	return( 0L );
      }
    if (idx>0 && idxSign[0] != idx) 
      {
	setErrMsg(editErrNo(itemTpx,9),
			"argument_dimension unmatch" ,frameIdx);
	return( 0L );
      }

    // reverse segment
    for (sw=0, idx2=2; idx2<idx+2; idx2++)
      wk1[sw++]=regSeg[idx2];
    for (idx2=idx-1, sw=2; idx2>=0; idx2--)
      regSeg[sw++]=wk1[idx2];
    // reverse idxSign
    for (sw=0, idx2=1; idx2<=idx; idx2++)
      wk1[sw++]=idxSign[idx2];
    for (idx2=idx-1, sw=1; idx2>=0; idx2--)
      idxSign[sw++]=wk1[idx2];
    // reglen
    for (base=2,sw=0; sw<idx;base++,sw++)
      regSeg[base+1] = regSeg[base] * regSeg[base+1];

    // With the segment (k, 1, 3, 4) and the indexes (2, 3), the sizes become 4, 3 and the products
    // give 12, so offs = 3 + 4*(2-1) = 7 and sigm = 7 + 1 - 1 = 7; the last index varies fastest.
    if (idxSw > 0 || idxSign[0] > 1) { // register slot exchange

      if ( idx <= 0 ) {
	setErrMsg(editErrNo(itemTpx,8),
			"register_segment not assigned",frameIdx);
	return( 0L );
      }
      for (offs=idxSign[1],base=2;base<= idxSign[0];base++)
	{
	  if (idxSign[base] > regSeg[base+1]) {
	    setErrMsg(editErrNo(itemTpx,8),
		      "index_max over, or register_name undefined" ,frameIdx);
	    return( 0L );
	  }
	  offs += regSeg[base] * (idxSign[base]-1); // sigma offset*idx
	}
      sigm = offs + regSeg[1]-1;			// offset +ix -1
    } else {
      // A single bare index comes out unchanged, e.g. 5 gives 5, since regSeg[2] is 1.
      if ( idx>0 && idxSign[1]>regSeg[2] )
	{
	  setErrMsg(editErrNo(itemTpx,9),
			"index_max over",frameIdx);
	  return( 0L );
	} else sigm = idxSign[1] + regSeg[2] -1;
    }
  } // end if-stmt //

  return ( sigm );

} // end subReg()

///////////////////////////////////////////////////////////////////////////
public Cell evalperc(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  long idx = 0;
  Cell percval;

  idx = subReg(kind, itemTpx, next, argCell, argNum, argDbl, argNam, level, frameIdx);
  if ( idx < percValMax ) {
    percval = getPercVal((int)idx);
    percval.setnx(next);
  } else {
    setErrMsg(editErrNo(itemTpx,1),
	      "argument out_of_range",frameIdx);
    percval = makeCell(2,0,next,null,0L,0.0,"");
  }

  return(percval);
} // end evalperc

////////////////////////////////////////////////////////////////////////////
public Cell evalsharp(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  long idx = 0;
  Cell sharpval;

  idx = subReg(kind, itemTpx, next, argCell, argNum, argDbl, argNam, level, frameIdx);
	// Both bounds are checked here, and gregTabMax itself is a valid index.
	if ( idx < 0 || idx > gregTabMax ) {
    setErrMsg(editErrNo(itemTpx,1),
	      "argument out_of_range",frameIdx);
    sharpval = makeCell(2,0,next,null,0L,0.0,"");
  } else {
    sharpval = getSharpVal((int)idx);
    sharpval.setnx(next);
  }

  return(sharpval);
} // end evalsharp

///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
/**
 * evaluation function
 *
 * returns 1 - value for a number or for the value of a frame
 *
 * format:  + number
 *          + "frameName"
 *          + ( n n ... n )
 *
 * @param kind value kind
 * @param itemTpx itemType
 * @param next cell-object
 * @param argCell argument-cell (subList top)
 * @param argNum argument number (number)
 * @param argDbl argument number (double)
 * @param argNam argument name (framename)
 * @param level eval level
 * @param frameIdx frame index of the caller
 * @return resultCell object
 */
public Cell evaltilde(int kind, int itemTpx, Cell next, Cell argCell, long argNum,
		     double argDbl, String argNam, int level, int frameIdx)
{
  int idx = 0;
  int frameidx;
  int itemType, frameID;
  Cell argcell, evalcell, framecell, instcell, fxCell;

  argcell = evalcell = framecell = instcell = null;
  frameidx = 0;
  long l0 = 0L;
  double d0 = 0.0;
  String workStr = "";

  if ( kind == 1 && argCell == null ) {
    return( makeCell(1,0,next,null,argNum*-1l+1l,0.0,"") ); 
  } else
    if ( kind == 2 && argCell == null ) {
      // The cast truncates toward zero: 2.7 gives (long)(-1.7) = -1.
      return( makeCell(1,0,next,null,(long)(argDbl*-1.0+1.0),0.0,"") ); 
    } else if (kind == 3 && argCell == null) { /* framename */
      workStr = argNam;
      frameidx = getFrameIndex(workStr, frameIdx,0);
    } else {
      if ( argCell == null ) {
	setErrMsg(editErrNo(itemTpx,1),
		  "argument nothing",frameIdx);
	return( makeCell(0,0,next,null,0L,0.0,"") );
      }
      evalcell = evalSubList( argCell, level, frameIdx );
      if (evalcell == null) {
	setErrMsg(editErrNo(itemTpx,3),
	  "illegal argument",frameIdx);
	return( makeCell(0,0,next,null,0L,0.0,"") );
      }
      itemType = evalcell.gettp();
      frameID = evalcell.getfc();
      if ( itemType == 0 && frameID == 0 ) {
	// list: take its elements
	evalcell = ((Cell0)evalcell).getpx();
      }
      // With several values each one gets 1 - value in its own position.
      if ( evalcell!=null && evalcell.getnx()!=null ) {
	// parallel call
	argcell = null;
	Cell nxCell;
	while (evalcell !=null) {
	  nxCell = evalcell.getnx();
	  fxCell = getFirstCell(evalcell);
	  itemType = fxCell.gettp();
	  frameID = fxCell.getfc();
	  switch (itemType) {
	  case 1:
	    l0 = ((Cell1)fxCell).getlngv();
	    argcell = makeCell(1,0,argcell,null,l0*-1l+1l,0.0,"");
	    break;
	  case 2:
	    d0 = ((Cell2)fxCell).getdblv();
	    argcell = makeCell(1,0,argcell,null,(long)(d0*-1.0+1.0),0.0,""); 
	    break;
	  case 3:
	    // A string takes an empty cell so the later results stay in their positions.
	    setErrMsg(editErrNo(itemTpx,2),
		      "argument, () missing?",
		      frameIdx);
	    argcell = makeCell(0,0,argcell,null,0L,0.0,""); 
	    break;
	  default:
	    setErrMsg(editErrNo(itemTpx,2),
		      "argument, not digit", frameIdx);
	    argcell = makeCell(0,0,argcell,null,0L,0.0,""); 
	    break;
	  } // end switch
	  evalcell = nxCell;
	} // end while
	if (argcell == null ) 
	  return( makeCell(0,0,next,null,0L,0.0,""));
	// Results were put in front, so revList restores the argument order.
	if (argcell.getnx() != null )  argcell =
	  makeCell(0,0,next,revList(argcell),0L,0.0,"");
        else argcell.setnx(next);
	return(argcell);
      } // end pallel call //

      // single value
      fxCell = getFirstCell(evalcell);
      itemType = fxCell.gettp();
      frameID = fxCell.getfc();
      if ( itemType == 3 &&
	   (frameID == 1 || frameID == 3) ) {
	workStr = ((Cell3)fxCell).getstrv();
	frameidx = getFrameIndex( workStr, frameIdx,0);
      } else
	if ( itemType == 1 &&
	     frameID == 0 ) 
	{
	  l0 = ((Cell1)fxCell).getlngv()*-1l+1l;
	  return( makeCell(1,0,next,null,l0,0.0,"") ); 
	} 
	else if ( itemType == 2 &&
		  frameID == 0 ) 
	  {
	    // Here the double is rounded first: 2.7 gives 3, so the result is -2.
	    l0 = (long)Math.rint(((Cell2)fxCell).getdblv())*-1l+1l;
	    return( makeCell(1,0,next,null,l0,0.0,"") ); 
	  } 
	  else if (itemType == 3 && frameID == 0) {
	    // The string "nil" counts as 0, so the result is 1.
	    if (((Cell3)fxCell).getstrv().equals("nil")) {
	      return(makeCell(1,0,next,null,1l,0.0,""));
	    }
	    // any other string: no frame, reported below
	  } else {	// nil, (0)
	    // A nil value also counts as 0 and gives 1.
	    if ( compNil(fxCell) == 0 ) {
	      return( makeCell(1,0,next,null,1l,0.0,"") );
	    } else {
	      setErrMsg(editErrNo(itemTpx,2),
			"illegal_framename", frameIdx);
	      return( makeCell(0,0,next,null,0L,0.0,"") );
	    }
	  }
    }
    
    // Any other string ends here too, because frameidx is still 0.
    if (frameidx == 0) {
      setErrMsg(editErrNo(itemTpx,4),
		"illegal_framename "+workStr,frameIdx);
      return( makeCell(0,0,next,null,0L,0.0,"") );
    } else {
      // The stored instance is used when there is one, otherwise the frame body.
      instcell = getInstance(frameidx);
      if (instcell == null) instcell = getFrameBody( frameidx );
      fxCell = getFirstCell(instcell);
      itemType = fxCell.gettp();
      frameID = fxCell.getfc();
      evalcell = null;
      if (frameID == 0 && itemType == 1) // num-type
	return( makeCell(1,0,next,null,
			 ((Cell1)fxCell).getlngv()*-1l+1l,0.0,"") ); 
      else if (frameID == 0 && itemType == 2) // num-type
	return( makeCell(1,0,next,null,
			 (long)(((Cell2)fxCell).getdblv()*-1.0+1.0),0.0,"") ); 
      // A frame whose value is not a number gives an empty cell without an error message.
      return( makeCell(0,0,next,null,0L,0.0,"") ); 
    }

} // end evaltilde()

//////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////
} // end EvalUtil.java //
