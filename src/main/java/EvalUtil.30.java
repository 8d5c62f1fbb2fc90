/**
 * Evaluation utilities for the interpreter's built-in functions.
 */
class EvalUtil extends EditListUtil {

  // ---------------------------------------- eval prefix
  //
  // ---------------------------------------- ok
  // returns the list (prefixValue initState initProp)

  public Cell evalprefix(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell work1 = null;
    Cell work2 = null;
    Cell work3 = null;
    Cell work4 = null;
    Cell ptr1 = null;
    Cell ptr2 = null;
    String string = "";
    int value = 0;
    long num = 0;
    Cell lst = null;

    // An absent argument resets all three stored fields and returns an empty list.
    if(cell == null) {		this.prefixValue = "";		this.initState = (long)0;		this.initProp = null;
      return makeCell(0,0,upside,null,0,0.0,"");
    }
    cell = evalSubList(cell,subIdx, frameNo);
    if(cell == null) {		this.prefixValue = "";		this.initState = (long)0;		this.initProp = null;
      return makeCell(0,0,upside,null,0,0.0,"");
    }
    work1 = cell.getnx();
    if(work1 == null) {		this.initState = (long)0;		this.initProp = null;		work2 = makeCell(0,0,upside,null,0,0.0,""); 		  work1= null;
    } else {
      work3 = work1.getnx();
    }
    work2 = getActiveCell(cell);
    // A nil first argument keeps the previous prefixValue instead of clearing it.
    if(compNil(work2) == 0) {
      string = this.prefixValue;
    } else {
      value = work2.gettp();
      num = work2.getfc();
      // A type-0 cell with fc 0 or 3 is a list and its children are walked; any other cell counts
      // as a single prefix element.
      if(value != 0 || (num != 0 && num != 3)) {
	cell = work2;
      } else {
	cell = ((Cell0)work2).getpx();
      }
      while(cell != null) {
	lst = cell.getnx();
	ptr1 = getFirstCell(cell);
	value = ptr1.gettp();
	num = ptr1.getfc();
	switch(value) {
	case  3:
	  // String parts are trimmed and joined with "."; for example " a" and "b " give "a.b".
	  if(string.equals("") == false) {
	    string = string.concat(".");
	  }
	  string = string.concat(((Cell3)ptr1).getstrv().trim());
	  break;
	case  0:
	  switch(((int)num)) {
	  // An empty nested list is skipped silently; a non-empty one logs an error, but the loop goes
	  // on.
	  case  0:case  3:
	    ptr2 = ((Cell0)ptr1).getpx();
	    if(ptr2 != null) {
	  setErrMsg(editErrNo(errBase,1), "illegal prefix_value ", frameNo);
	    }
	    break;
	  default:
	  setErrMsg(editErrNo(errBase,1), "illegal prefix_value ", frameNo);
	    break;
	  }
	  break;
	default:
	  setErrMsg(editErrNo(errBase,1), "illegal prefix_value ", frameNo);
	  break;
	}
	cell = lst;
      }
    }
    num = work1==null?this.initState:this.initState;
    work4 = getFirstCell(work1);
    if(compNil(work4) == 0) {
      num = this.initState;
    } else {
      value = work4.gettp();
      num= work4.getfc();
      // Only an integer is accepted as the state; anything else logs an error and keeps the old
      // initState.
      switch(value) {
      case  1:
	this.lngv = ((Cell1)work4).getlngv();
	num = this.lngv;
	break;
      default:
	setErrMsg(editErrNo(errBase,1), "illegal state_value ", frameNo);
	num = this.initState;
	break;
      }
    }
    work2 = getActiveCell(work3);
    // initProp is stored as a copy, so later edits to the argument list cannot change it.
    work2 = copyCell(work2,null);

    // The three stored fields are written only here, after all three arguments have been parsed;
    // an illegal prefix or state part only logs an error and does not stop this update.
    this.prefixValue = string;
    this.initState = num;
    this.initProp  = work2;
    // The result has the shape (prefixValue initState initProp): a string cell with fc 1, then the
    // state integer, then a second copy of initProp, so the returned list and the stored field
    // never share cells.
    work1  = makeCell(0,0,upside
		      ,makeCell(3,1,makeCell(1,0,copyCell(this.initProp,null),null,this.initState,0.0,""),null,0,0.0,this.prefixValue)
		      ,0,0.0,"");
    return work1;
  }

  // ---------------------------------------- eval find_prop 
  // 
  // ---------------------------------------- ok

  public Cell evalfindprop(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell tmp1 = null;
    Cell tmp2 = null;
    Cell tmp3 = null;
    Cell tmp4 = null;
    Cell tmp5 = null;
    Cell ret = null;	
    Cell tpx = null;
    Cell lst = null;
    int kind1 = 0;
    int kind2 = 0;
    int fno = 0;
    String fname = "";

    if(cell == null) {		setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo);		return makeCell(0,0,upside,null,0,0,"");
    }
    cell = evalSubList(cell,subIdx, frameNo);
    if(cell == null) {		setErrMsg(editErrNo(errBase,1),"illegal first_argument", frameNo);		return makeCell(0,0,upside,null,0,0,"");
    }
    tmp1 = cell.getnx();
    tmp2 = getActiveCell(cell);
    /* array_variable */
    kind1 = tmp2.gettp();
    fno = tmp2.getfc();

    /* frame list  */
    if(tmp1 != null) {
      tmp3 = getActiveCell(tmp1);
      kind2 = tmp3.gettp();
      fno = tmp3.getfc();
      // The second argument is either a list of frames or a single frame, given by index or by
      // name.
      if(kind2 == 0) {
	tpx = ((Cell0)tmp3).getpx();
	while(tpx != null) {
	  lst = tpx.getnx();
	  tmp4 = tpx;
	  kind2 = tmp4.gettp();
	  fno = tmp4.getfc();
	  switch(kind2) {
	  case  1:
	    fno = (int)((Cell1)tmp4).getlngv();
	    fname = "";
	    break;
	  case  3:
	    fname = ((Cell3)tmp4).getstrv();
	    fno = getFrameIndex(fname,frameNo,0);
	    break;
	  default:
	    fno = 0;
	    fname = "";
	    break;
	  }
	  // Only frames in the user range (userFrameIn, userFrameMax] are compared.
	  if(fno > 0 && fno > userFrameIn && fno <= userFrameMax) {
		tmp5=frameTab[fno].propertyList;
		if((compListEqual(tmp2, tmp5, frameNo, frameNo, 0,errBase,1) > 0)) {
		  // Matches keep the kind of the input: an index gives an integer cell, a name gives a
		  // string cell with fc 3.
		  if(fname.equals("") == true) {
		    ret = makeCell(1,0,ret,null,fno,0.0,"");
		  } else {
		    ret = makeCell(3,3,ret,null,0,0.0,fname);
		  }
		}
	  }
	  tpx = lst;
	}
	  // Matches are prepended, so the list is reversed to follow the input order.
	  ret = revList(ret);
      } else {
	fno = 0; fname = "";
	switch(((int)kind2)) {
	case  1:
	  fno = (int)((Cell1)tmp3).getlngv();
	  fname = "";
	  break;
	case  3:
	  fname = ((Cell3)tmp3).getstrv();
	  fno = getFrameIndex(fname,frameNo,0);
	  break;
	default:
	  fno = 0;
	  fname = "";
	  break;
	}
	if(fno > 0 && fno > userFrameIn && fno <= userFrameMax) {
	    tmp5=frameTab[fno].propertyList;
	    if(compListEqual(tmp2, tmp5,frameNo, frameNo, 0, errBase,1) > 0) {
	      if(fname.equals("")) {
		ret = makeCell(1,0,ret,null,fno,0.0,"");
	      } else {
		ret = makeCell(3,3,null,null,0,0.0,fname);
	      }
	    }
	}
      }
      ret = makeCell(0,0,upside,ret,0,0.0,"");
      /* all user frames  */
    } else {
      // With no second argument every user frame is checked, frames without a property list are
      // skipped, and names are returned.
      for(int j=userFrameIn+1; j<=userFrameMax; j++) {
	tmp5=frameTab[j].propertyList;
	if(tmp5 == null) {
	  continue;
	}
	if((compListEqual(tmp2,tmp5, frameNo, frameNo, 0, errBase,1) > 0)) {
	  ret = makeCell(3,3,ret,null,0,0.0,frameTab[j].frameName); 
	}
      }
      // No match gives an empty list without an error.
      if(ret == null) {
	return makeCell(0,0,upside,null,0,0,"");
      }
      ret = makeCell(0,0,upside,revList(ret),0,0.0,"");
    }
    return ret;
  }



  // ---------------------------------------- evaluate reword 
  //
  // ---------------------------------------- ok

  public Cell evalreword(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell ptr1,ptr2,ptr3,ptr4,tpx;
    String str = "";
    ptr1 = ptr2 = null; ptr3 = null; ptr4 = null;
    int num = 0; // param
    int value = 0;

    if(cell == null) {		setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo);		return makeCell(0,0,upside,null,0,0,"");	} 

    cell = evalSubList(cell,subIdx, frameNo);
    ptr1 = cell.getnx();
    ptr3 = getActiveCell(cell);
    /* array_variable */
    value = ptr3.gettp();
    // The second argument is optional and numeric; a double is truncated toward zero.
    if(ptr1 != null) {
      ptr2 = getFirstCell(ptr1);
      switch(ptr2.gettp()) {
      case  1:
	num = (int)((Cell1)ptr2).getlngv();
	break;
      case  2:
	num = (int)((Cell2)ptr2).getdblv();
	break;
      default:
	setErrMsg(editErrNo(errBase,2),"illegal second_argument", frameNo);	 return makeCell(0,0,upside,null,0,0,"");
      }
    } 
    /* vary one argument */
      ptr4 = subReword(ptr3, frameNo);
    /* vary two argument  */
    if(num > 0) {
      value = ptr4.gettp();
      num= ptr4.getfc();
      tpx = null;
      if(value == 0) {
	tpx = ((Cell0)ptr4).getpx();
      }
      if(value == 0 && tpx != null) {
	if(num <= userFrameIn || num > userFrameMax) {
	  setErrMsg(editErrNo(errBase,3),"first_argument eval_result ,not frame_name", frameNo);		    return makeCell(0,0,upside,null,0,0,"");
	}
	str = frameTab[num].frameName;
	tpx = getActiveCell(tpx);
	// A string child is trimmed and appended after a dot; any other child leaves a trailing dot,
	// as in "a.".
	switch(tpx.gettp()) {
	case  3:
	  str = str+"."+((Cell3)tpx).getstrv().trim();
	  break;
	default:
	  str = str+".";
	  break;
	}
	// The combined name must resolve to a user frame, or an error and an empty list are returned.
	num = getFrameIndex(str,frameNo,0);
	if(num <= userFrameIn || num > userFrameMax) {
	      setErrMsg(editErrNo(errBase,4),"frame_name= "+str+" ,not defined", frameNo);
	      return makeCell(0,0,upside,null,0,0,"");
	}
	ptr4 = makeCell(3,0,null,null,0,0.0,str);
      }
    }
    if(ptr4 == null) {
      ptr4  = makeCell(0,0,upside,null,0,0,""); ;
    } else {
      // Linking to upside chains the result into the caller's list.
      ptr4.setnx(upside); 
    }
    return ptr4;
  }

  public Cell subReword(Cell arbo, int frameNo) { 
    int tmp_tpn  = 0;
    int tmp_type = 0;
    Cell tmp_tpx = null;
    long tmp_lngv= (long)0;
    double tmp_dblv = 0.0;
    String tmp_strv = "";
    String work3 = "";
    String work4 = "";
    int depth = 0;
    Cell result = null;
    Cell ptr,husr,lst,tarbo,sarbo;

    if(arbo == null) {
      return makeCell(0,0,null,null,0,0,"");
    } 
    husr = null;
    ptr = arbo;
    // Cells are prepended to husr and reversed at the end, so the input order is kept.
    while(ptr != null) {
      lst = ptr.getnx();		tarbo = getActiveCell(ptr);	tmp_tpn= tarbo.gettp();		tmp_type= tarbo.getfc();	tmp_tpx= null;
      if(tmp_tpn == 0) {		tmp_tpx = ((Cell0)tarbo).getpx();	}
      if(tmp_tpn == 1) {		tmp_lngv= ((Cell1)tarbo).getlngv();	}
      if(tmp_tpn == 2) {		tmp_dblv= ((Cell2)tarbo).getdblv();	}
      if(tmp_tpn == 3) {		tmp_strv= ((Cell3)tarbo).getstrv();	}	

      // Non-empty lists that are not user-frame calls are rebuilt with their children reworded
      // recursively.
      if(tmp_tpn == 0 && tmp_tpx != null) {
	if(tmp_type <= userFrameIn || tmp_type > userFrameMax) {
	  result = makeCell(tmp_tpn, tmp_type,husr,subReword(tmp_tpx, frameNo),tmp_lngv,tmp_dblv,tmp_strv);
	  husr = result;
	} else {
	  sarbo = getActiveCell(tmp_tpx);
	  // nested frame_name(frame_name(...)) becomes frame_name.frame_name(...)
	  if(sarbo.gettp() == 0 && sarbo.getfc() > userFrameIn && sarbo.getfc() <= userFrameMax) {
	    work4 = frameTab[tmp_type].frameName;
	    work3 = frameTab[sarbo.getfc()].frameName;
	    depth = getFrameIndex(work4+"."+work3,frameNo,0);
	    if(depth > 0) {
	      result = makeCell(0,depth,husr,subReword(((Cell0)sarbo).getpx(), frameNo),(long)0,0.0,"");
	      husr = result;
	    } else {
	      result = makeCell(tmp_tpn, tmp_type,husr,subReword(tmp_tpx, frameNo),tmp_lngv,tmp_dblv,tmp_strv);
	      husr = result;
	    }
	  }
	}
      } else {
	result = makeCell(tmp_tpn,tmp_type,husr,tmp_tpx,tmp_lngv,tmp_dblv,tmp_strv);
	husr = result;
      }
      ptr = lst;
    }
    return revList(husr);
}

  // ---------------------------------------- evaluate root 
  //
  // ---------------------------------------- ok

  public Cell evalroot(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell ptrs,husr,ptr;
    String str = "";
    ptrs = null; husr = null;
    int tpn = 0;
    int type = 0;
    int fno = 0;
    int key = 0;
    int root = 0;

    if(cell == null) {
      setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo); husr = makeCell(0,0,upside,null,0,0,"");
      return husr;
    } 
    cell = evalSubList(cell,subIdx, frameNo);
    ptrs = cell.getnx();
    ptr = getFirstCell(cell);
    tpn = ptr.gettp();
    type= ptr.getfc();
    // A string is looked up by name, an integer is used as the index directly, and a list with fc
    // 0 or 3 is resolved by subLocalScope.
    if(tpn == 3) {
      str = ((Cell3)ptr).getstrv();
      key = 0;
      fno = getFrameIndex(str,frameNo, 0);
      if(fno == 0) {
	setErrMsg(editErrNo(errBase,1),"framename "+str+" not found ", frameNo);	return makeCell(0,0,upside,null,0,0,"");
      }
    } else if(tpn == 1) {
      fno = (int)((Cell1)ptr).getlngv();
      key = 1;
    } else if (tpn == 0 && (type == 0 || type == 3)) {
      fno = subLocalScope(ptr, subIdx, frameNo);
    }
    if(fno > 0 && fno > userFrameIn && fno <= userFrameMax) {
       // follow the super links up to the topmost frame
       while(fno > 0) {
	 root = fno;
	 fno = frameTab[fno].superLink;
	 if(fno == 0) {
	   break;
	 }
	 str = frameTab[fno].frameName;
	 fno = getFrameIndex(str,frameNo, 0); 
       }
      // An index argument gives the root as an index; otherwise str, the last name looked up, is
      // returned.
      if(key == 1) {
	husr = makeCell(1,0,upside,null,root,0.0,"");
      } else {
	husr = makeCell(3,3,upside,null,0,0.0,str);
      }
    } else {
      husr = makeCell(0,0,upside,null,0,0.0,"");
    }
    return husr;
  }

  // ---------------------------------------- evaluate super_name
  //
  // ---------------------------------------- ok

  public Cell evalsuper(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell ptrs,husr,ptr;
    String str = "";
    ptrs = null; husr = null;
    int tpn = 0;
    int flag = 0;
    int fno = 0;
    int key = 0;

    if(cell == null) {
      setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo); husr = makeCell(0,0,upside,null,0,0,"");
      return husr;
    } 
    cell = evalSubList(cell,subIdx, frameNo);
    ptrs = cell.getnx();
    ptr = getFirstCell(cell);
    tpn = ptr.gettp();
    flag= ptr.getfc();
    if(tpn == 3) {
      str = ((Cell3)ptr).getstrv();
      key = 0;
      fno = getFrameIndex(str,frameNo, 0);
      if(fno == 0) {
	setErrMsg(editErrNo(errBase,1),"framename "+str+" not found ", frameNo);	return makeCell(0,0,upside,null,0,0,"");
      }
    } else if (tpn == 1) {
      fno = (int)((Cell1)ptr).getlngv();
      key = 1;
    } else if (tpn == 0 && (flag == 0 || flag == 3)) {
      fno = subLocalScope(ptr, subIdx, frameNo);
    }
    if(fno > 0 && fno > userFrameIn && fno <= userFrameMax) {
      // Only one step is taken; a superLink of 0 or less means there is no parent, and an empty
      // list is returned.
      fno = frameTab[fno].superLink;
      if(fno <= 0) {
	return makeCell(0,0,upside,null,0,0.0,"");
      }
      str = frameTab[fno].frameName;
      if(key == 1) {
	husr = makeCell(1,0,upside,null,fno,0.0,"");
      } else {
	husr = makeCell(3,3,upside,null,0,0.0,str);
      }
    } else {
      husr = makeCell(0,0,upside,null,0,0.0,"");
    }
    return husr;
  }

  // ---------------------------------------- evaluate frame_names
  //
  // ---------------------------------------- ok

  public Cell evalfname(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    Cell ptr,husr,wt,lst;

    ptr = null;
    husr = null;
    if(cell == null) {
      setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo); husr = makeCell(0,0,upside,null,0,0,"");
      return husr;
    } 
    cell = evalSubList(cell,subIdx, frameNo);
    wt = cell; 
    ptr = null;
    // subFname prepends every name found onto ptr, which is reversed after the loop.
    while(wt != null) {
      lst = wt.getnx();
      ptr = subFname(wt,ptr, errBase, frameNo);
      wt = lst;
    }
    /*  not found  */
    if(ptr == null || compNil(ptr)==0) {
      setErrMsg(editErrNo(errBase,5),"frame nothing", frameNo); husr = makeCell(0,0,upside,null,0,0,"");
      return husr;
    }
    husr = revList(ptr);
    // A single name is returned bare; several names are wrapped in a list.
    if(husr.getnx() != null) { 
      husr = makeCell(0,0,upside,husr,0,0.0,"");
    } else {
      husr.setnx(upside); 
    }
    return husr;
  }

  public Cell subFname(Cell wt, Cell husr, int errBase, int frameNo) {
    int tpn = 0;
    int fno = 0;
    Cell whusr = husr;
    Cell result,tarbo,tfc,sarbo,lst;
    String str = "";

    result = whusr;
    tarbo = getActiveCell(wt);     tpn = tarbo.gettp();   fno = tarbo.getfc();
    switch(tpn) {
    case  1:
      str = "";
      fno = (int)((Cell1)tarbo).getlngv();
      // Indexes run from 1 to userFrameMax, and an entry with an empty name counts as illegal.
      if(fno <= 0 || fno > userFrameMax) {
	setErrMsg(editErrNo(errBase,1),"illegal frameNo="+fno, frameNo);	result = makeCell(0,0,husr,null,0,0.0,"");
      } else {	
	str = frameTab[fno].frameName;
	if(str.equals("")) {
	  setErrMsg(editErrNo(errBase,2),"illegal frameNo="+fno, frameNo);	result = makeCell(0,0,husr,null,0,0.0,"");
	} else {
	  // User frames give fc 3 names and all other frames fc 1 names.
	  if(fno > userFrameIn && fno <= userFrameMax) {
	    result = makeCell(3,3,result,null,0,0.0,str);
	  } else {
	    result = makeCell(3,1,result,null,0,0.0,str);
	  }
	}
      }
      break;
    case  0:
      if(fno != 0 && fno != 3) {
	setErrMsg(editErrNo(errBase,4),"illegal frameNo", frameNo);
	result = makeCell(0,0,husr,null,0,0.0,"");
      } else {
	tfc = ((Cell0)tarbo).getpx();
	if(tfc == null) {
	  setErrMsg(editErrNo(errBase,3),"illegal frameNo", frameNo);
	  result = makeCell(0,0,husr,null,0,0.0,"");
	} else {
	  sarbo = tfc;
	  // Nested lists are flattened, so their names join the same result list.
	  while(sarbo != null) {
	    lst = sarbo.getnx();
	    result = subFname(sarbo,result, errBase, frameNo);
	    sarbo = lst;
	  }
	}
      }
      break;
    default:
      setErrMsg(editErrNo(errBase,4),"illegal frameNo", frameNo);	  result = makeCell(0,0,husr,null,0,0.0,"");
    }
    return result;
}

  public Cell evalvarcnt(int kind, int errBase,Cell upside,Cell cell,long lngv,double dblv,String strv,int subIdx, int frameNo) {
    int tpn  = 0;
    int fnm  = 0;
    Cell husr = null;
    Cell tmp2 = null;
    Cell ptr;
    Cell wptr;
    String str = "";
    int num = 0; // third argument

    // initialize
    for(int i=0;i<varCntRowMax;i++) {
      for(int j=0;j<varCntColMax;j++)  {
	this.varCntName[i][j] = 0;
      }
    }

    // 
    if(cell == null) {
      setErrMsg(editErrNo(errBase,0),"argument nothing", frameNo);
      return makeCell(0,0,upside,null,0,0.0,"");
    } 
    cell = evalSubList(cell,subIdx, frameNo);
    husr = cell.getnx();
    if(cell.getnx() != null) { tmp2 = cell.getnx(); ;	}
    // "@@" is used when the second argument is absent or an empty list.
    str = "@@";
    ptr = getActiveCell(cell);
    if(ptr == null) {
      setErrMsg(editErrNo(errBase,1),"illegal first_argument", frameNo);
      husr = makeCell(0,0,upside,null,0,0.0,"");
      return husr;
    }
    num = 0;
    if(tmp2==null) {  str = "@@"; } else {
      husr = tmp2.getnx();
      wptr = getActiveCell(tmp2);
      tpn = wptr.gettp();
      fnm  = wptr.getfc();
      if(tpn == 0 && fnm == 0) {
	str = "@@";
      } else if(tpn != 3 || (fnm != 1 && fnm != 3)) {
	setErrMsg(editErrNo(errBase,2),"illegal second_argument", frameNo);
	husr = makeCell(0,0,upside,null,0,0.0,"");
	return husr;
      } else {
	str = ((Cell3)wptr).getstrv();
	// Only these marker strings, the empty string among them, are accepted as the second argument.
	if(str.equals("") == false && str.equals("'") == false && str.equals("$") == false 
	   && str.equals("*") == false && str.equals("&") == false && str.equals("#") == false 
	   && str.equals("?") == false && str.equals("??") == false) {
	  setErrMsg(editErrNo(errBase,2),"illegal second_argument", frameNo);
	  husr = makeCell(0,0,upside,null,0,0.0,"");
	  return husr;
	}
      }
    }

    // third argument
    if(husr != null) {
      wptr = getActiveCell(husr);
      tpn = wptr.gettp();
      fnm = wptr.getfc();
      if(tpn == 1) {
	num = (int)((Cell1)wptr).getlngv();
      } else if(tpn == 2) {
	num = (int)((Cell2)wptr).getdblv();
      } else {
	setErrMsg(editErrNo(errBase,3),"illegal third_argument", frameNo);
	husr = makeCell(0,0,upside,null,0,0.0,"");
	return husr;
      }
    }
    // -----
    fnm = subVarcnt(ptr,0,0,0,str,varCntName,num, errBase, subIdx, frameNo);
    // The count is also stored in varCntName[0][0].
    varCntName[0][0] = fnm;
    husr = makeCell(1,0,upside,null,(int)fnm,0.0,"");
    return husr;
}


}
