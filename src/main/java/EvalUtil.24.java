class EvalUtil extends EditListUtil {

  // bind
  public Cell evalbind(int ntp, int cmdId, Cell cell, Cell argu,
	long nmbr, double dbmr, String strv, int hn, int in) {
    int mi1 = 0, mi2 = 0, mi3 = 0;
    String wk1 = "";
    if (argu == null) {
      wk1 = "argument nothing";
      setErrMsg(editErrNo(cmdId, 0), wk1, in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    Cell cus = evalSubList(argu, hn, in);
    int tp = cus.gettp();
    int fc = cus.getfc();
    Cell cuc = null;
    if ((tp == 0) && ((fc == 0) || (fc == 3)))
      cuc = ((Cell0)cus).getpx();
    // A single evaluated argument that is itself a list is unpacked, so bind[(a b)] binds a and b
    // rather than the list.
    if ((cus != null) && (cus.getnx() == null) && (cuc != null))
      cus = cuc;
    Cell cax = null;
    mi1 = 0;
    while (cus != null) {
      Cell nx = cus.getnx();
      mi1++;
      int mi0 = subBind( cus, cmdId, hn, in, mi1);
      // Every argument is validated before any frame is changed, so a single bad argument leaves
      // frameTab untouched and the whole bind is refused below.
      if ((mi0 <= 0) || (mi0 <= userFrameIn) || (mi0 > userFrameMax)) {
        setErrMsg(editErrNo(cmdId, mi1),"argument, out of range", in);
        mi2++;
      } else if (frameTab[mi0].argSw > 0) {
        this.strv = frameTab[mi0].frameName;
        wk1 = this.strv+", not allowed with argument ";
        setErrMsg(editErrNo(cmdId, mi1), wk1, in);
        mi2++;
      } else if (frameTab[mi0].proxyLink > 0) {
        if (mi1 > 1) {
          this.strv = frameTab[mi0].frameName;
          wk1 = this.strv+", already binded";
          setErrMsg(editErrNo(cmdId, mi1), wk1, in);
          mi2++;
        } else {
          mi3 = frameTab[mi0].proxyLink;
          cax = makeCell(1,0,cax,null,mi0,0.0,"");
        }
      } else {
        cax = makeCell(1,0,cax,null,mi0,0.0,"");
      }
      cus = nx;
    }
    if (mi2 > 0) {
      wk1 = "bind[], not excuted";
      setErrMsg(editErrNo(cmdId, 0), wk1, in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    // Cells were prepended while scanning; reversing restores argument order.
    cax = revList(cax);
    if (cax == null) {
      wk1 = "frameNo nothing";
      setErrMsg(editErrNo(cmdId, 0), wk1, in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    // mi3 is nonzero only when the first argument was already bound, so getProxyIndex is called
    // only when a new proxy is needed; a negative result aborts without any change.
    if (mi3 > 0)
      mi1 = mi3;
    else
      mi1 = getProxyIndex( cmdId, in, 0);
    if (mi1 < 0)
      return makeCell(0,0,cell,null,0,0.0,"");
    Cell cbs = cax;
    Cell nx2 = null;
    while (cbs != null) {
      nx2 = cbs.getnx();
      int miw = cbs.gettp();
      cbs.getfc();
      if (miw == 1) {
        int mi4 = (int)((Cell1)cbs).getlngv();
        // Frames already linked are skipped, so stateValue counts each newly linked frame once.
        // For example, binding frames 5 and 6 to proxy 9 raises stateValue of frame 9 by 2.
        if (frameTab[mi4].proxyLink <= 0) {
          frameTab[mi4].proxyLink = mi1;
          ( frameTab[mi1].stateValue)++;
        }
      }
      cbs = nx2;
    }
    Cell nx0 = cax;
    // A single frame is returned as a bare cell chained to cell; several are wrapped in one list
    // cell.
    if (nx0.getnx() != null)
      nx0 = makeCell(0,0,cell,nx0,0,0.0,"");
    else
      nx0.setnx(cell);
    return nx0;
  }
  
  // sub-routine of 'evalbind'
  public int subBind(Cell cell, int cmdId, int hn, int in, int mi1) {
    int mi3= 0, mi4;
    mi4= 0;
    Cell cds = cell;
    if (compNil(cds) == 0)
      return 0;
    cds =getActiveCell(cds);
    int tp2 = cds.gettp();
    int fc2 = cds.getfc();
    // Returns 0 for nil, -1 after reporting an illegal argument type, otherwise a frame index that
    // the caller range-checks.
    if (tp2 == 3) {
      mi3 = getFrameIndex(((Cell3)cds).getstrv(), in, 1);
      return mi3;
    } else if ((tp2 == 1) && (fc2 == 0)) {
      mi3 = (int)((Cell1)cds).getlngv();
      return mi3;
    } else if ((tp2 == 2) && (fc2 == 0)) {
      // Rounded to the nearest integer, so 2.5 selects frame 3.
      mi3 = (int)Math.round(((Cell2)cds).getdblv());
      return mi3;
    } else if ((tp2 == 0) && ((fc2 == 0) || (fc2 == 3))) {
      Cell cu1 = ((Cell0)cds).getpx();
      int mi5 = 0, mi6 = in, mi7=0;
      Cell cx1 = null;
      if (px != null) {
        Cell cu2 = cu1;
        // each name is looked up within the frame found for the previous one
        while (cu2 != null) {
          Cell nx = cu2.getnx();
          cx1 = getFirstCell( cu2);
          int tp = cx1.gettp();
          int fc = cx1.getfc();
          if (tp != 3)
            break;
          strv = ((Cell3)cx1).getstrv();
          // The first name is looked up from frame in; the walk stops at the first element that is
          // not a string or names no frame.
          mi5 = getFrameIndex( strv, mi6, 1);
          if (mi5 == 0)
            break;
          cu2 = nx;
          mi6 = mi5;
        }
      } else {
        return 0;
      }
      return mi5;
    } else {
      String wk1 = "illegal argument";
      setErrMsg(editErrNo(cmdId, mi1), wk1, in);
      return -1;
    }
  }
  
  // search
  public Cell evalsearch(int ntp, int cmdId, Cell cell, Cell argu,
	long nmbr, double dbmr, String strv, int hn, int in) {
    Cell cl1, cl3, cl4=null, cl5, cl6;
    String wk1 = "";
    int mi1 = 0, mi2, mi3, mi4, mi5;
    mi5= mi4= 0;
    long mf1, mf2, mf3;
    mf3= mf2= mf1= 0;
    double df1, df2, df3;
    df3= df2= df1= 0.0;
    String sv1, sv2, sv3;
    sv3= sv2= sv1= "";
    cl1= null;
    mi2= mi3= 0;
    cl3= null;
    cl4= null;
    mf1= 0;
    df1= 0;
    sv1= "";
    searchIndex= 0;
    if (argu == null) {
      setErrMsg(editErrNo(cmdId, 0), "argument nothing", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl1 = argu;
    if (cl1 == null) {
      setErrMsg(editErrNo(cmdId, 1), "illegal first_argument", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    // The rest of the list is taken before evaluation, because cl1 is replaced by its evaluated
    // value.
    cl3 = cl1.getnx();
    cl1= getActiveCell(evalNode(cl1, hn, in));
    if (cl3 == null) {
      setErrMsg(editErrNo(cmdId, 2), "illegal second_argument", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl4 = cl3.getnx();
    cl3= getActiveCell(evalNode(cl3, hn, in));
    if (cl4 != null)
      cl4 = getActiveCell(cl4);
    mi2 = cl3.gettp();
    mi3= cl3.getfc();
    if ((mi2 == 0) && ((mi3 == 0) || (mi3 == 3)))
      cl3 = ((Cell0)cl3).getpx();
    cl5 = null;
    while (cl3 != null) {
      Cell nx = cl3.getnx();
      mi2= cl3.gettp();
      mi3= cl3.getfc();
      mi1 = 0;
      sv3= "";
      if (mi2 == 3) {
        sv3 = ((Cell3)cl3).getstrv();
        mi1 = getFrameIndex(sv3, in, 0);
      } else if (mi2 == 1)
        mi1 = (int)((Cell1)cl3).getlngv();
      searchIndex= mi1;
      // Names or numbers outside the user frame range are skipped silently rather than reported.
      if ((mi1 <= 0) || (mi1 <= userFrameIn) || (mi1 > userFrameMax)) {
        cl3= nx;
        continue;
      }
      // A frame's instance list, when present, is compared in place of its definition list.
      cl6= frameTab[mi1].instanceList;
      if (cl6 == null)
        cl6= frameTab[mi1].frameList;
      mf3= 0;
      mf2= compListEqual(
		cl1, cl6, in, in, 0, cmdId, 1);
      if (mf2 > 0) {
        // an optional third argument overrides the match result
        if (cl4 != null) {
          // The third argument is evaluated again for every matching frame, not once.
          cl6= getActiveCell(evalNode(cl4, hn, in));
          mi2= cl6.gettp();
          mi3= cl6.getfc();
          if ((mi2 == 1) && (mi3 == 0))
            mf2= ((Cell1)cl6).getlngv();
          else if ((mi2 == 2) && (mi3 == 0))
            mf2= (long)((Cell2)cl6).getdblv();
          else
            mf2= 0;
        }
        if (mf2 > 0) {
          // Frames given by name are reported by name, frames given by number by number.
          if (sv3.equals(""))
            cl5 = makeCell(1,0,cl5,null,mi1,0.0,"");
          else
            cl5 = makeCell(3,3,cl5,null,0,0.0,
		frameTab[mi1].frameName);
        }
      }
      cl3= nx;
    }
	if (cl5 != null)
      cl5 = revList(cl5);
    // Always returns a list cell, empty when nothing matched.
    cl3 = makeCell(0,0,cell,cl5,0,0.0,"");
    return cl3;
  }
  
  // inves
  public Cell evalinves(int ntp, int cmdId, Cell cell, Cell argu,
	long nmbr, double dbmr, String strv, int hn, int in) {
    String wk3;
    Cell cl1, cl2, cl3=null, cl4=null, cl5;
    String wk1 = "", wk2 = "";
    int mi1 = 0, mi2, mi3, mi4, mi5, mi6;
    mi1= 0;
    mi6= mi5= mi4= mi3= mi2= 0;
    mi6= 0;
    cl5= null;
    cl3= null;
    cl4= null;
    cl1= null;
    cl2= null;
    wk2= wk1= "";
    if (argu == null) {
      setErrMsg(editErrNo(cmdId, 0), "argument nothing", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl1 = evalSubList( argu, hn, in);
    if (cl1 == null) {
      setErrMsg(editErrNo(cmdId, 1), "illegal first_argument", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl5= cl1.getnx();
    cl1= getActiveCell(cl1);
    cl2 = cl1;
    mi2 = cl2.gettp();
	mi3= cl2.getfc();
    if ((mi2 == 0) && ((mi3 == 0) || (mi3 == 3)))
      cl2 = ((Cell0)cl2).getpx();
    // The second argument is optional; without it subInves1 scans every user frame.
    if (cl5 != null)
      cl5= getActiveCell(cl5);
    cl3 = null;
    invesIndex = 0;
    cl4 = null;
    while(cl2 != null) {
      Cell nx1 = cl2.getnx();
      cl2= getActiveCell(cl2);
      cl4= subInves1(cl4, cl2, cl5, cmdId, hn, in);
      cl2= nx1;
    }
    if (cl4 == null)
      cl4 = makeCell(0,0,cell,null,0,0.0,"");
    Cell nx0 = cl4;
    if (nx0.getnx() != null) {
      cl4 = makeCell(0,0,cell,revList(nx0),0,0.0,"");
    } else {
      nx0.setnx(cell);
    }
    return cl4;
  }
  
  // sub-routine
  public Cell subInves1(Cell cl6, Cell cell1,
      Cell cell2, int cmdId, int hn, int in) {
	long mf3;
	Cell cds, cl4=null;
	int tp, fc, mi1;
	String wk1 = "";
	Cell cs1 = cell1;
    Cell cl1 = cell2;
	Cell cl4s = cl6;
    // With no candidate list, the user frames are scanned in index order and only the first match
    // is reported, always by name.
    if (cl1 == null) {
      mi1= userFrameIn+1;
      while (mi1 <= userFrameMax) {
        cl1= frameTab[mi1].instanceList;
        if (cl1 == null) {
          cl1= frameTab[mi1].frameList;
        }
        if (cl1 == null) {
          mi1++;
          continue;
        }
        // invesIndexNext holds the frame being compared while subInves2 runs; invesIndex is set
        // only on a match.
        invesIndexNext= mi1;
        mf3 = subInves2(cs1, cl1, cmdId, hn, in);
        if (mf3 > 0) {
          cl4s = makeCell(3,3,cl4s,null,0,0.0,
			frameTab[mi1].frameName);
          invesIndex= mi1;
          break;
        }
        mi1++;
      }
      return cl4s;
    }
    tp = cl1.gettp();
    fc = cl1.getfc();
    cds= null;
    // Each argument element contributes at most one frame: the first candidate that matches.
    if ((tp == 0) && ((fc == 0) || (fc == 3))) {
      cl4 = ((Cell0)cl1).getpx();
      while (cl4 != null) {
        Cell nx0 =cl4.getnx();
        cds= getActiveCell(cl4);
        tp = cds.gettp();
        fc = cds.getfc();
        mi1 = 0;
        wk1 = "";
        if (tp == 3) {
          wk1= ((Cell3)cds).getstrv();
          mi1= getFrameIndex(wk1, in, 0);
        } else if (tp == 1) {
          mi1= (int)((Cell1)cds).getlngv();
        }
        if ((mi1 > 0) && (mi1 > userFrameIn)
			&& (mi1 <= userFrameMax)) {
          cl4= frameTab[mi1].instanceList;
          if (cl4 == null)
            cl4= frameTab[mi1].frameList;
          invesIndexNext= mi1;
          mf3 = subInves2(cs1, cl4, cmdId, hn, in);
          if (mf3 > 0) {
            if (wk1.equals(""))
              cl4s = makeCell(1,0,cl4s,null,mi1,0.0,"");
            else
              cl4s = makeCell(3,3,cl4s,null,0,0.0,wk1);
            invesIndex= mi1;
            return cl4s;
          }
        }
        cl4 = nx0;
      }
    } else {
      mi1 = 0;
      wk1 = "";
      if (tp == 1) {
        mi1= (int)((Cell1)cl1).getlngv();
      } else if (tp == 3) {
        wk1= ((Cell3)cl1).getstrv();
        mi1= getFrameIndex(wk1, in, 0);
      }
      if ((mi1 > 0) && (mi1 > userFrameIn)
	&& (mi1 <= userFrameMax)) {
        cl4= frameTab[mi1].instanceList;
        if (cl4 == null)
          cl4= frameTab[mi1].frameList;
        mf3 = subInves2(cs1, cl4, cmdId, hn, in);
        if (mf3 > 0) {
          if (wk1.equals(""))
            cl4s = makeCell(1,0,cl4s,null,mi1,0.0,"");
          else
            cl4s = makeCell(3,3,cl4s,null,0,0.0,wk1);
          invesIndex= mi1;
          return cl4s;
        }
      }
    }
    return cl4s;
  }
  
  public long subInves2(Cell cell, Cell cell1,
      int cmdId, int hn, int in) {
	Cell cl4=null;
	long mf3;
    mf3= 0;
	// For a list, the first element that matches decides the result; 0 means no element matched.
	if ((cell1.gettp() == 0) && ((cell1.getfc() == 0) ||
	  (cell1.getfc() == 3))) {
      cl4 = ((Cell0)cell1).getpx();
      while (cl4 != null) {
        Cell nx0 = cl4.getnx();
        mf3 = compListEqual(
		    cell, getActiveCell(cl4),
            in,in, 0, cmdId, 2);
        if (mf3 > 0)
          return mf3;
        cl4 = nx0;
      }
	} else {
	  mf3 = compListEqual(
		cell, cell1, in,in, 0, cmdId, 2);
	}
	return mf3;
  }
  
  // slot
  public Cell evalslot(int ntp, int cmdId, Cell cell, Cell argu,
	long nmbr, double dbmr, String strv, int hn, int in) {
    Cell cl1, cl3, cl4, cl2=null, cl5;
    String wk1 = "";
    int mi1 = 0, mi2, mi3, mi4, mi5, mi6;
    mi6= mi5= mi4= mi3= mi2= mi1= 0;
    long mf1, mf2, mf3;
    mf3= mf2= mf1= 0;
    double df1, df2, df3;
    df3= df2= df1= 0.0;
    String sv1, sv2, sv3;
    sv3= sv2= sv1= "";
    cl1= cl3= cl4= cl5= null;
    if (argu == null) {
      setErrMsg(editErrNo(cmdId, 0), "argument nothing", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl1 = evalSubList( argu, hn, in);
    if (cl1 == null) {
      setErrMsg(editErrNo(cmdId, 1), "illegal first_argument", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl3= cl1.getnx();
    cl1= getActiveCell(cl1);
    mi2 = cl1.gettp();
	mi3= cl1.getfc();
    if (cl3 == null) {
      setErrMsg(editErrNo(cmdId, 2), "second_argument nothing", in);
      return makeCell(0,0,cell,null,0,0.0,"");
    }
    cl3 = getActiveCell(cl3);
    mi4 = cl3.gettp();
    mi5= cl3.getfc();
    cl4= null;
    cl2 = cl1;
    if ((mi2 == 0) && ((mi3 == 0) || (mi3 == 3)))
      cl2 = ((Cell0)cl2).getpx();
    while (cl2 != null) {
      Cell nx1 = cl2.getnx();
      mi2= cl2.gettp();
      mi3= cl2.getfc();
      sv3 = "";
      mi1 = 0;
      if (mi2 == 3) {
        sv3 = ((Cell3)cl2).getstrv();
        mi1 = getFrameIndex(sv3, in, 0);
      } else if (mi2 == 1)
        mi1= (int)((Cell1)cl2).getlngv();
      if ((mi1 <= 0) || (mi1 <= userFrameIn)
		|| (mi1 > userFrameMax)) {
        cl2 = nx1;
        continue;
      }
      // Only the definition list is compared here, never an existing instance.
      cl5= frameTab[mi1].frameList;
      if (cl5 != null) {
        mf2= compListEqual(
		  cl5, cl3, in, in, 0, cmdId, 1);
        if (mf2 > 0) {
          cl5= cl3;
          cl5= copyList(cl5, (int)mf2);
          // A copy of more than one cell is wrapped so the instance is stored as a single cell.
          if (cl5.getnx() != null)
            cl5= makeCell(0,0,null,cl5,0,0.0,"");
          setInstance(mi1,cl5);
          // Only the first matching frame receives the instance; the remaining frames are not
          // examined.
          if (sv3.equals(""))
            cl4= makeCell(1,0,cell,null,mi1,0.0,"");
          else
            cl4= makeCell(3,3,cell,null,0,0.0,sv3);
          cl1= cl4;
          return cl1;
        }
      }
      cl2 = nx1;
    }
    if (cl4 == null) {
      cl4 = makeCell(0,0,cell,null,0,0.0,"");
    }
    return cl4;
  }
}
