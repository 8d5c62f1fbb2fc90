class EvalUtil extends EditListUtil{

  /**
   * Sums a seed cell a and every cell of list b. Long cells (type 1) and double cells (type 2) are
   * kept apart, and other types count as zero. A null a or b adds nothing.
   */
  public Cell subSum(Cell a, Cell b){ // for compute the 'sum'
    int tp, fc;
    long lngv = 0, ac = 0;
    double dblv = 0.0d, sum = 0.0d;
    Cell lp, nx, cur, px;
    if (a == null) {
       lngv = 0;
       dblv = 0.0d;
    } else {
      tp = a.gettp();
      switch(tp) {
        case 1 : lngv = ((Cell1)a).getlngv(); break; 
        case 2 : dblv = ((Cell2)a).getdblv(); break; 
        default : lngv = 0; dblv = 0.0d; break;}}          
    if (b == null) {
      ac = 0; sum = 0.0d;
    } else {
      for (lp = b; lp != null; lp = nx) {
        // The next link is read from the list cell itself, before resolving, so the walk follows
        // b's own chain and not the active cell's.
        nx = lp.getnx();
        cur = getActiveCell(lp); // resolve to the active cell
          tp = cur.gettp(); fc=cur.getfc(); px = null;
          if (tp==0) { px = ((Cell0)cur).getpx(); }
        // a sub-list is summed first
        if (px != null) cur = subSum(null, px);
        switch(cur.gettp()) {
          case 1 : ac   =   ac  + ((Cell1)cur).getlngv();  
                    break;
          case 2 : sum  =   sum + ((Cell2)cur).getdblv();
                    break;
          default : break;}}} 
    ac = lngv + ac;
    sum = dblv + sum;
    // If the double total is exactly 0.0 the result is a long cell, even when doubles were present
    // and cancelled out (1.5 and -1.5 give long 0). Otherwise the long total is folded in: 2, 3
    // and 1.5 give double 6.5, while 2 and 3 give long 5.
    if (sum == 0.0d) {
           return makeCell(1, 0, null, null, ac, 0.0, "");
    }   else  return makeCell(2, 0, null, null, 0, sum + ac, "");
  }
	
  /**
   * Adds the step to the variable named by the first argument and links the result before ocs. The
   * flag fc picks the store: 7 global register, 8 persistent, 9 sharp table. For string names, fc
   * 0 means instance and 4 means frame body.
   */
  public Cell evalincr(int jstp, int  justKidding, Cell ocs, Cell lp, long z, double varda, String strList,int l, int sn){
    int tp, fc, type, kind, fk = 0;
    long tc = 0, fl;
    double td = 0.0d, fd;
    String strn = "", varnm = "";
    Cell m = null, v, cp, s, ux, ox;
    Cell y;
    int ix = 0;   
    long qg = 0, qp = 0, resn = 0;
    if (lp == null) {
         setErrMsg(editErrNo(justKidding, 0), "argument nothing", sn);
         return makeCell(1, 0, ocs, null, 0, 0.0, "");  
       }
    ux = lp.getnx();  
    ox = getActiveCell(lp);
    tp = ox.gettp(); fc=ox.getfc();       
    if (fc == 7) {    //  global argument
      type = 0;                         
      if (tp == 0) {
        m = ((Cell0)ox).getpx(); }
        if (tp == 1) tc =   ((Cell1)ox).getlngv();
        if (tp == 2) td =   ((Cell2)ox).getdblv();
        if (tp == 3) strn = ((Cell3)ox).getstrv();
      qg = subReg(tp, fc, null, m, tc, td, strn, l, sn);
    } else if (fc == 8) { // percistent
      type = 1;                         
      if (tp == 0) {
        m = ((Cell0)ox).getpx(); }
        if (tp == 1) tc =   ((Cell1)ox).getlngv();
        if (tp == 2) td =   ((Cell2)ox).getdblv();
        if (tp == 3) strn = ((Cell3)ox).getstrv();
      qp = subReg(tp, fc, null, m, tc, td, strn, l, sn);
    } else if (fc == 9) { // gregarious
      type = 2; 
      if (tp == 0) {
        m = ((Cell0)ox).getpx(); }
        if (tp == 1) tc =   ((Cell1)ox).getlngv();
        if (tp == 2) td =   ((Cell2)ox).getdblv();
        if (tp == 3) strn = ((Cell3)ox).getstrv();
      resn = subReg(tp, fc, null, m, tc, td, strn, l, sn);           
      // A sharp index is valid only in 0..gregTabMax inclusive.
      if (resn < 0 || resn > gregTabMax) {  
        setErrMsg(editErrNo(justKidding, 1), "argument out_of_range", sn);
        makeCell(0, 0, ocs, null, 0, 0.0, ""); } }
    else if  (tp == 3 && (fc == 0 || fc == 4)) {
      varnm = ((Cell3)ox).getstrv(); 
      if (fc == 0) type = 3; else type = 4; }
    else if  (tp == 3 && fc == 2) {
           strn  = ((Cell3)ox).getstrv(); // system variable name
      if ( (strn).equals("sv") )  type = 3;
      else if ( (strn).equals("sb") )  type = 4;
      else { setErrMsg(editErrNo(justKidding, 2), 
                       "first_argument "            +
                       "illegal_system_variable, " +
                       "or ( ) missing?", sn);
             return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
      // A system variable uses sn as its frame index, so the name lookup below is skipped.
      ix = sn;
      if (ix == 0) {
        setErrMsg(editErrNo(justKidding, 3), 
                 "first_argument system_variable error", sn);
       return makeCell(0, 0, ocs, null, 0, 0.0, "");
      } 
    } else {
      setErrMsg(editErrNo(justKidding, 4), "illegal variable_name", sn);
      return makeCell(0, 0, ocs, null, 0, 0.0, "");}      
    // the second argument is the step, 1 by default
    if (ux == null) 
      cp = makeCell(1, 0, null, null, 1, 0.0, "");
    else 
      cp = evalSubList(ux, l, sn);

    s = cp;
    // Only the first cell of the evaluated step is used, and any further values are ignored.
    s=getFirstCell(s);
    tp = s.gettp(); fc=s.getfc();   
    tc = 0; td = 0.0d;
    if (tp == 1)  {
      tc  = ((Cell1)s).getlngv(); td = tc;  kind = 1; 
    } else if (tp == 2) {
      // A double step is rounded for long targets, so 2.5 adds 3 to a long register.
      td  = ((Cell2)s).getdblv(); tc = Math.round(td); kind = 2;
    } else {
      setErrMsg(editErrNo(justKidding, 5), "second_argument not digit", sn);
      return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
    if (type == 0 ) {
      v =  getXregVal((int)qg); 
      // A global register changes only when it holds a long, and a non-long value is stored back
      // unchanged.
      if (v.gettp() == 1) {
        fl   =   ((Cell1)v).getlngv() + tc;  
        ((Cell1)v).setlngv(fl);  }
      y = setXregVal((int)qg, v);
      y.setnx(ocs);
      return y;
    } else if (type == 1 ) {
      v = getPercVal((int)qp);
      // A persistent register changes only when it holds a double.
      if (v.gettp() == 2) {
        fd   =   ((Cell2)v).getdblv() + td;
        ((Cell2)v).setdblv(fd);  } 
      y = setPercVal((int)qp, v);
      y.setnx(ocs);
      return y;
    } else if (type == 2 ) {
      v  = getSharpVal((int)resn);
      if (v.gettp() == 1) {
        fl   =   ((Cell1)v).getlngv() + tc;
        ((Cell1)v).setlngv(fl); } 
      if (v.gettp() == 2) {
        fd   =   ((Cell2)v).getdblv() + td;
        ((Cell2)v).setdblv(fd); } 
      setSharpVal((int)resn, v); 
      y = getSharpVal((int)resn);
      y.setnx(ocs);
      return y;
    }
    // An index of 0 means no frame was found, so 0 is never a usable frame.
    if (ix == 0)     ix = getFrameIndex(varnm, sn, 0);
    if (ix == 0)
       { setErrMsg(editErrNo(justKidding, 6), "frame_name not found", sn);
         return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
    // Type 3 reads the instance when one exists and falls back to the frame body otherwise.
    if (type == 3) {
      if (frameTab[ix].instanceList == null) s=getFrameBody(ix);
      else s=getInstance(ix); }
    else s = getFrameBody(ix);
    s=getFirstCell(s); tp = s.gettp(); fc=s.getfc();
    // A frame value that is neither long nor double counts as 0, so the result is just the step.
    fl = 0; fd = 0.0d; 
    if (tp == 1)  { fl = ((Cell1)s).getlngv(); 
              fd = fl; fk = 1; }
    else if (tp == 2) {
    fd = ((Cell2)s).getdblv(); 
    fl = Math.round(fd); fk = 2; }
    tc = tc + fl; td  = td + fd; 
    // The result is a double if either the step or the current value is a double. Value 4 with
    // step 0.5 gives 4.5, and value 4 with step 2 gives long 6.
    if (kind != 2 && fk != 2) 
        v = makeCell(1, 0, null, null, tc, 0d, "");
    else  
        v = makeCell(2, 0, null, null,  0, td, ""); 
    if (type == 3) setInstance(ix, v);
    else setFrameBody(ix, v);

    // The stored cell is copied before linking to ocs, so the copy, not the stored cell, joins the
    // output chain.
    v=copyCell(v, ocs);
    return v;
   }

  /**
   * Mirrors evalincr with the step negated, and has the same store rules and error paths.
   */
  public Cell evaldecr(int jstp, int justKidding, Cell ocs, Cell lp,
                          long vucl, double varda, String strList, int l, int sn){
    int tp, fc, type, kind, fk = 0;
    long tc = 0, fl;
    double td = 0.0d, fd;
    String strn = "", varnm = "";
    Cell m = null, v, cp, s, ux, ox;
    Cell y;    
    int ix = 0;   
    long qg = 0, qp = 0, resn = 0;
    if (lp == null) {
         setErrMsg(editErrNo(justKidding, 0), "argument nothing", sn);
         return makeCell(1, 0, ocs, null, 0, 0.0, "");  
       }
    ux = lp.getnx();   
    ox = getActiveCell(lp);
    tp = ox.gettp(); fc=ox.getfc();       
    if (fc == 7) {    //  global argument
      type = 0;                         
      if (tp == 0) {
        m = ((Cell0)ox).getpx(); }
      if (tp == 1) tc =   ((Cell1)ox).getlngv();
      if (tp == 2) td =   ((Cell2)ox).getdblv();
      if (tp == 3) strn = ((Cell3)ox).getstrv();
      qg = subReg(tp, fc, null, m, tc, td, strn,l, sn);
    } else if (fc == 8) { // percistent
      type = 1;                         
      if (tp == 0) {
        m = ((Cell0)ox).getpx(); }
      if (tp == 1) tc =   ((Cell1)ox).getlngv();
      if (tp == 2) td =   ((Cell2)ox).getdblv();
      if (tp == 3) strn = ((Cell3)ox).getstrv();
      qp = subReg(tp, fc, null, m, tc, td, strn,l, sn);       
    } else if (fc == 9) { // gregarious
      type = 2; 
      if (tp == 0) {
        m = ((Cell0)ox).getpx();       }
      if (tp == 1) tc =   ((Cell1)ox).getlngv();
      if (tp == 2) td =   ((Cell2)ox).getdblv();
      if (tp == 3) strn = ((Cell3)ox).getstrv();
      resn = subReg(tp, fc, null, m, tc, td, strn,l, sn);      
      if (resn >= 0 && resn <= gregTabMax) 
        s = getSharpVal((int)resn);

      else { setErrMsg(editErrNo(justKidding, 1), "argument out_of_range", sn);
             makeCell(0, 0, ocs, null, 0, 0.0, ""); }
    }
    else if  (tp == 3 && (fc == 0 || fc == 4)) {
      varnm = ((Cell3)ox).getstrv(); 
      if (fc == 0) type = 3; else type = 4; }
    else if  (tp == 3 && fc == 2) {
           strn  = ((Cell3)ox).getstrv(); // system variable name
      if ( (strn).equals("sv") )  type = 3;
      else if ( (strn).equals("sb") )  type = 4;
      else { setErrMsg(editErrNo(justKidding, 2), 
                       "first_argument "            + 
                       "illegal_system_variable, " +
                       "or ( ) missing?", sn);
             return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
      ix = sn;
      if (ix == 0) { 
        setErrMsg(editErrNo(justKidding, 3),
                 "first_argument system_variable error", sn);
        return makeCell(0, 0, ocs, null, 0, 0.0, "");
       }
    } else {
      setErrMsg(editErrNo(justKidding, 2), "illegal variable_name", sn);
      return makeCell(0, 0, ocs, null, 0, 0.0, "");}
    // the second argument is the step, 1 by default
    if (ux == null) cp = makeCell(1, 0, null, null, 1, 0.0, "");
    else cp = evalSubList(ux, l, sn);
    s = cp;
    s=getFirstCell(s);
    tp = s.gettp(); fc=s.getfc();    
    tc = 0; td = 0.0d;                     
    if (tp == 1)  { tc  = ((Cell1)s).getlngv(); td = tc; kind = 1; }
    else if (tp == 2) { td  = ((Cell2)s).getdblv(); 
                        tc = Math.round(td); kind = 2; }
    else {
      setErrMsg(editErrNo(justKidding, 5), "second_argument not digit", sn);
      return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
      // The step is negated here, so everything below is the same addition evalincr does. With the
      // default step, 10 becomes 9.
      tc = tc * -1; td = td * -1;
    if (type == 0) { 
      v =  getXregVal((int)qg); 
      if (v.gettp() == 1) {
        fl   =   ((Cell1)v).getlngv() + tc;  
        ((Cell1)v).setlngv(fl); }
      y = setXregVal((int)qg, v);
      y.setnx(ocs);
      return y;
    }
    else if (type == 1) { 
      v = getPercVal((int)qp);
      if (v.gettp() == 2) {
        fd   =   ((Cell2)v).getdblv() + td;
        ((Cell2)v).setdblv(fd);  } 
      y = setPercVal((int)qp, v); 
      y.setnx(ocs);
      return y;
    }
    else if  (type == 2) {
      v  = getSharpVal((int)resn);
      if (v.gettp() == 1) {
        fl   =   ((Cell1)v).getlngv() + tc;
        ((Cell1)v).setlngv(fl); } 
      if (v.gettp() == 2) {
        fd   =   ((Cell2)v).getdblv() + td;
        ((Cell2)v).setdblv(fd); } 
      setSharpVal((int)resn, v); 
      y = getSharpVal((int)resn);
      y.setnx(ocs);
      return y;
    }
    if (ix == 0) ix = getFrameIndex(varnm, sn, 0);
    if (ix == 0)
       { setErrMsg(editErrNo(justKidding, 4), "frame_name not found", sn);
         return makeCell(0, 0, ocs, null, 0, 0.0, ""); }
    if (type == 3) {
      if (frameTab[ix].instanceList == null) s=getFrameBody(ix);
      else s=getInstance(ix); }

    else s=(getFrameBody(ix)); s = getFirstCell(s);
    tp = s.gettp(); fc = s.getfc();
    fl = 0; fd = 0.0d; 
    if (tp == 1)  { fl = ((Cell1)s).getlngv(); 
                    fd = fl; fk = 1; }
    else if (tp == 2) { fd = ((Cell2)s).getdblv(); 
                        fl = Math.round(fd); fk = 2; }
    tc = tc + fl; td  = td + fd; 
    if (kind != 2 && fk != 2) 
        v = makeCell(1, 0,  null, null, tc, 0.0d, "");
    else 
        v = makeCell(2, 0, null, null,  0, td, "");  
    if (type == 3)  {
       setInstance(ix, v);   } 
    else setFrameBody(ix, v);                        
    v=copyCell(v, ocs);
    return v;
    } 
}
