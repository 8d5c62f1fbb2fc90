class EvalUtil extends EditListUtil {

  public Cell evalFrameBody(int frame, int level, int caller, int lastframe) {
    Cell bl, rv;

    if (frame > frameTabMax) return (makeCell(0,0,null,null,0,0.0,""));
try{
    bl = frameTab[frame].frameList;
    // The super link is set before the body runs, so it is already in place during evaluation.
    frameTab[frame].superLink = lastframe;
    rv = evalSubList(bl, level, frame);
    }
catch (ReturnException re) {
     rv = saveReturnValue;
}
    if (rv == null) rv = makeCell(0,0,null,null,0,0.0,"");
    if (rv.getnx()!=null) // return value is a cell list
      rv = makeCell(0,0,null,rv,0,0.0,"");
    return (rv);
  }

  public Cell getFrameBody(int frame) {
    return (frame > frameTabMax ? null : frameTab[frame].frameList);
  }

  /**
   * Setting a new body clears the instance and puts every confidence field back to its default.
   * The frame name is returned.
   */
  public Cell setFrameBody (int frame, Cell body) {
    Cell rv = body;

    if (rv == null) rv = makeCell(0,0,null,null,0,0.0,"");
    if (frame > frameTabMax) return (makeCell(0,0,null,null,0,0.0,""));
    frameTab[frame].frameList = rv;
    frameTab[frame].instanceList = null;
    frameTab[frame].confidList = null;
    frameTab[frame].confidValue = 1.0;
    frameTab[frame].confidWeight = 1.0;
    frameTab[frame].borderConfid = 0.0;
    frameTab[frame].confidSwitch =  1;
    frameTab[frame].superLink =  0;
    return (makeCell(3,4,null,null,0,0.0,frameTab[frame].frameName));
  }

  public Cell getInstance(int frame) {
    double rl;

    if (frame > frameTabMax) return (makeCell(0,0,null,null,0,0.0,""));
    rl = frameTab[frame].confidValue;
    // Worked example: value 0.8 and weight 0.5 give 0.4, and with a border of 0.5 the empty cell
    // comes back because 0.4 <= 0.5. A border of 0 turns the cutoff off. A switch of 0 turns off
    // both the weighting and the cutoff.
    if (frameTab[frame].confidSwitch != 0 && frameTab[frame].confidWeight > 0) // weighting
      rl = rl * frameTab[frame].confidWeight;
    if (frameTab[frame].borderConfid > 0 && frameTab[frame].confidSwitch != 0
         && rl <= frameTab[frame].borderConfid) // empty if below certainty border
      return (makeCell(0,0,null,null,0,0.0,""));
      else
    return(frameTab[frame].instanceList);
  }

  // set instance and update its confidence value
  public Cell setInstance(int frame, Cell instance) {
    Cell rv, iv;
    Cell cl = instance;

    // A list of several cells is wrapped in one list cell, so the instance is stored as a single
    // value. The frame body result gets the same wrapping.
    if (cl != null && cl.getnx() != null)
      cl = makeCell(0,0,null,cl,0,0.0,"");
    if (frame > frameTabMax) return (makeCell(0,0,null,null,0,0.0,""));
    InstanceOld = frameTab[frame].instanceList;
    if (InstanceOld == null) InstanceOld = makeCell(0,0,null,null,0,0.0,"");
    InstanceNew = cl;
    // With a negative switch the confidence list is run again only when the new instance differs
    // from the old one. An equal value keeps the old confidence, but the timer still moves on.
    if (frameTab[frame].confidSwitch < 0 && frameTab[frame].confidList != null && compVal(InstanceOld, InstanceNew) != 0) {
      frameTab[frame].instanceList = InstanceNew;
      frameTab[frame].timerValue = addWorldTimer(frame);
      double d = evalConfidenceList(frameTab[frame].confidList, levelWs, frame);
      frameTab[frame].confidValue = d;
    }
    else {
      frameTab[frame].instanceList = cl;
      frameTab[frame].timerValue = addWorldTimer(frame);
      if (frameTab[frame].confidSwitch > 0 ) {
        if (frameTab[frame].confidList != null) {
          double d = evalConfidenceList(frameTab[frame].confidList, levelWs, frame);
          frameTab[frame].confidValue = d;
        }
        else {
          frameTab[frame].confidValue = 1.0;
        }
      }
    }
    rv = makeCell(3,0,null,null,0,0.0,frameTab[frame].frameName);
    iv = null;
    return(rv);
  }

  public double addWorldTimer(int frameId) {
    // Each set instance gets the next stamp, so later sets always have higher timer values.
    worldTimer = worldTimer + 1.0;
    return(worldTimer);
  }

  public Cell getFirstCell(Cell cell) {
    Cell tmpc, cl;

    tmpc = null;
    if (cell == null) return(makeCell(0,0,null,null,0,0.0,""));
    cl = getActiveCell(cell);
    // Goes down the first element of nested lists until it reaches a value or an empty list.
    if (cl.gettp() == 0 && (cl.getfc() == 0 || cl.getfc() == 3)) { // if cell is Cell0, list type
      tmpc = ((Cell0)cl).getpx();
      if (tmpc != null) cl = getFirstCell(tmpc);
    }
    return(cl);
  }

  public Cell getActiveCell(Cell cell) {
    Cell tmp,aa;
    int tp, fc;
    long pl=0;

    aa = null;
    if (cell == null) return(makeCell(0,0,null,null,0,0.0,""));

// remove some evaluation protections
    tmp = cell;
    // Unwrap each protection layer (type 0, fc 17). Clearing the next link cuts the inner cell out
    // of whatever list it was in, so from here on it is read as a single value.
    while (tmp.gettp() == 0 && tmp.getfc() == 17) {
      tmp = ((Cell0)tmp).getpx();
      tmp.setnx(null);
    }
    tp = tmp.gettp();
    fc = tmp.getfc();
    if (tp == 1) {
      switch (fc) {
    case 18: //frame
    aa = getFrameBody((int)((Cell1)tmp).getlngv());
    break;
    case 19: //instance
    pl = ((Cell1)tmp).getlngv();
    aa = getInstance((int) pl);
    // A null instance list means no instance was ever set, so the frame body is used. The empty
    // cell returned below the border is not null and does not fall back.
    if (aa == null) {
      aa = getFrameBody((int) pl);
    }
    break;
    default:
    aa = copyCell(tmp,null);
  }
  if (aa == null) aa =  makeCell(0,0,null,null,0,0.0,"");
  else if (aa.gettp() == 1 && (aa.getfc() == 18 || aa.getfc() == 19))
  aa = getActiveCell(aa);
  }
  else {
    aa = copyCell(tmp,null);
  }
  return(aa);
  }

  public Cell copyList(Cell cell, int length) {
    Cell cl, ck, px1, cx, prev;
    String av="";
    int limit = length;
    int tp, fc, count;
    ck = null;
    cx = null;
    prev = null;
    long pl=0;
    double pr=0.0;

    if (cell == null) return(makeCell(0,0,null,null,0,0.0,""));
    cl = cell;
    count = limit;
    while (cl != null) {
      px1 = cl.getnx();
      // Protection wrappers are dropped in the copy. Each new cell is linked to the one before it,
      // so the list is built backwards and reversed at the end.
      while (cl.gettp() == 0 && cl.getfc() == 17)
        cl = ((Cell0)cl).getpx();
      tp = cl.gettp();
      fc = cl.getfc();
      if (tp == 0) cx = ((Cell0)cl).getpx();
      if (tp == 1) pl = ((Cell1)cl).getlngv();
      if (tp == 2) pr = ((Cell2)cl).getdblv();
      if (tp == 3) av = ((Cell3)cl).getstrv();
      if (tp == 0 && cx != null)
        ck = makeCell(tp,fc,prev,copyList(cx,0),pl,pr,av);
      else ck = makeCell(tp,fc,prev,cx,pl,pr,av);
      // A positive length copies at most that many cells. Length 2 stops after the second cell. A
      // length of 0 or less copies the whole list.
      if (limit > 0) {
        count -= 1;
        if (count==0) break;
      }
      prev = ck;
      cl = px1;
    }
    ck = revList(ck);
    return (ck);
  }

  public Cell copyCell (Cell cell, Cell next) {
    Cell cl, px;
    int tp, fc;
    long pl=0;
    double pr=0.0;
    String av="";

    px = null;
    if (cell == null) return(makeCell(0,0,next,null,0,0.0,""));
    cl = cell;
    while (cl.gettp() == 0 && cl.getfc() == 17) {
      cl = ((Cell0)cl).getpx();
    }
    tp = cl.gettp();
    fc = cl.getfc();
    switch (tp) {
    case 0: px = ((Cell0)cl).getpx();
      if (px != null) { px = copyList(px,0); }
      break;
    case 1: pl = ((Cell1)cl).getlngv();
      break;
    case 2: pr = ((Cell2)cl).getdblv();
      break;
    case 3: av = ((Cell3)cl).getstrv();
      break;
  }
  return (makeCell(tp,fc,next,px,pl,pr,av));
  }

  public void setVal(int pos, Cell cell) {
    if (pos < valTabMax) {
      valTab[pos] = cell;
    }
  }
  public Cell getVal (int pos) {
    if (pos >= valTabMax) return (makeCell(0,0,null,null,0,0.0,""));
    // A copy is handed out so callers cannot change the stored cell.
    return (copyCell(valTab[pos],null));
  }

  public Cell setXregVal (int pos, Cell cell) {
    Cell rv, cl;
    int tp, fc;
    long pl=0;
    double pr=0.0;

    if (pos >= xregValMax) return(makeCell(1,0,null,null,0,0.0,""));
    cl = cell;
    tp = cl.gettp();
    fc = cl.getfc();
    if (tp == 1) pl = ((Cell1)cl).getlngv();
    else if (tp == 2) pl = Math.round(((Cell2)cl).getdblv());
    else return(makeCell(1,0,null,null,0,0.0,""));
    xregVal[pos] = pl;
    rv = makeCell(1,0,null,null,pl,0.0,"");
    return (rv);
  }

  public Cell setPercVal (int pos, Cell cell) {
    Cell rv, cl;
    int tp, fc;
    long pl=0;
    double pr=0.0;

    if (pos >= percValMax) return(makeCell(2,0,null,null,0,0.0,""));
    cl = cell;
    tp = cl.gettp();
    fc = cl.getfc();
    if (tp == 2) pr = ((Cell2)cl).getdblv();
      else if (tp == 1) pr = ((Cell1)cl).getlngv();
        else return(makeCell(2,0,null,null,0,0.0,""));
    percVal[pos] = pr;
    rv = makeCell(2,0,null,null,0,pr,"");
    return(rv);
  }

  public Cell setSharpVal (int pos, Cell cell) {
    Cell rv, cl, px;
    int tp, fc;
    long pl=0;
    double pr=0.0;
    String av="";

    px = null;
    if (pos < 0 || pos > gregTabMax) return(makeCell(0,0,null,null,0,0.0,""));
    if (cell == null) return(makeCell(0,0,null,null,0,0.0,""));
    cl = cell;
    tp = cl.gettp();
    fc = cl.getfc();
    if (tp < 0 || tp > 3) return(makeCell(0,0,null,null,0,0.0,""));
    // The fc must lie in 0..frameTabMax. Only the top cell is copied, and a list value shares its
    // elements with the caller.
    if (fc < 0 || fc > frameTabMax) return(makeCell(0,0,null,null,0,0.0,""));
    switch (tp) {
    case 0: px = ((Cell0)cl).getpx();
      break;
    case 1: pl = ((Cell1)cl).getlngv();
      break;
    case 2: pr = ((Cell2)cl).getdblv();
      break;
    case 3: av = ((Cell3)cl).getstrv();
      break;
    }
    rv = makeCell(tp,fc,null,px,pl,pr,av);
    gregTab[pos] = rv;
    return (rv);
  }

  public Cell getXregVal (int pos) {
    if (pos > xregValMax) return(makeCell(1,0,null,null,0,0.0,""));
    return(makeCell(1,0,null,null,xregVal[pos],0.0,""));
  }

  public Cell getPercVal (int pos) {
    double ph = 0;
    if (pos > percValMax) return(makeCell(2,0,null,null,0,0.0,""));
    return(makeCell(2,0,null,null,0,percVal[pos],""));
  }

  public Cell getSharpVal(int pos) {
    Cell rv;
    int tp, fc;
    long pl=0;
    double pr=0.0;

    if (pos < 0 || pos > gregTabMax) return(makeCell(0,0,null,null,0,0.0,""));
    rv = gregTab[pos];
    if (rv == null) return(makeCell(0,0,null,null,0,0.0,""));
    tp = rv.gettp();
    fc = rv.getfc();
    switch (tp) {
    case 0: px = ((Cell0)rv).getpx();
      break;
    case 1: pl = ((Cell1)rv).getlngv();
      break;
    case 2: pr = ((Cell2)rv).getdblv();
      break;
    case 3: strv = ((Cell3)rv).getstrv();
      break;
  }
  rv = makeCell(tp,fc,null,px,pl,pr,strv);
  return (rv);
  }


  public double evalConfidenceList (Cell cell, int level, int caller) {
    double rv = 0.0;
    Cell cl, h1;
    int tp, fc;
    long pl=0;
    double pr=0.0;

    if (cell == null) return(0.0);
    // Only the first cell of the evaluated result counts. A result that is not numeric gives 0.
    h1 = getFirstCell(evalSubList(cell, level, caller));
    cl = h1;
    tp = cl.gettp();
    fc = cl.getfc();
    if (tp == 2) rv = ((Cell2)cl).getdblv();
    else if (tp == 1) rv = ((Cell1)cl).getlngv();
    return(rv);
  }

  public double calcConfidence(int frameId) {
    // Frame ids of 0 or below always give 0.
    if (frameId <= 0) return(0.0);
    int cpSwitch = frameTab[frameId].confidSwitch;
    double cpValue = frameTab[frameId].confidValue;
    double cpWeight = frameTab[frameId].confidWeight;
    double cpBorder = frameTab[frameId].borderConfid;
    // Unlike getInstance, the weight is applied whatever the switch is. For example, value 0.9,
    // weight 0.5 and border 0.3 give 0.15.
    if (cpWeight > 0)
      return (cpValue * cpWeight - cpBorder);
      else
    return(cpValue - cpBorder);
  }

// comparison
/*
 -3 undef
 -1 L1 < L2
 0 L1 = L2
 1 L1 > L2
*/
  public int compVal(Cell x1, Cell x2) {
    String av1="", av2="";
    Cell h1 = null, h2 = null, nx=null;
    int tp1, fc1, tp2, fc2, rv = -1;
    long pl1=0, pl2=0;
    double pr1=0, pr2=0;

    tp1 = x1.gettp();
    fc1 = x1.getfc();
    tp2 = x2.gettp();
    fc2 = x2.getfc();
    switch (tp1) {
      case 0:
        h1 = ((Cell0)x1).getpx();
        break;
      case 1:
        pl1 = ((Cell1)x1).getlngv();
        pr1 = pl1;
        break;
      case 2:
        pr1 = ((Cell2)x1).getdblv();
        break;
      case 3:
        av1 = ((Cell3)x1).getstrv();
        break;
    }
    switch (tp2) {
      case 0:
        h2 = ((Cell0)x2).getpx();
        break;
      case 1:
        pl2 = ((Cell1)x2).getlngv();
        pr2 = pl2;
        break;
      case 2:
        pr2 = ((Cell2)x2).getdblv();
        break;
      case 3:
        av2 = ((Cell3)x2).getstrv();
        break;
    }
    // Lists are compared element by element after references are resolved. A list that is a prefix
    // of the other is lower, so (1 2) against (1 2 3) gives -1.
    if ((tp1 == 0 || tp2 == 0) &&
        (fc1 == 0 || fc1 == 3) && (fc2 == 0 || fc2 == 3)){
      Cell localh1=h1,localh2=h2;
      while (true) {
        if (localh1 == null && localh2 == null) return(0);
        else if (localh1 == null && localh2 != null) return(-1);
        else if (localh1 != null && localh2 == null) return(1);
        else {
          nx = localh1.getnx();
          h1 = getActiveCell(localh1);
          localh1 = nx;
          nx = localh2.getnx();
          h2 = getActiveCell(localh2);
          localh2 = nx;
          rv = compVal(h1,h2);
          if (rv != 0) return(rv);
        }
      }
    }
      else if (fc1 == 0 && fc2 == 0) {
        // Two longs are compared as longs first, because doubles lose precision above 2^53.
        if (tp1 == 1 && tp2 == 1) {
          if (pl1 < pl2) return(-1);
          else if (pl1 == pl2) return(0);
          else if (pl1 > pl2) return(1);
        }
        if ((tp1 == 1 || tp1 == 2) && (tp2 == 1 || tp2 == 2)) {
          if (pr1 < pr2) return(-1);
          else if (pr1 == pr2) return(0);
          else if (pr1 > pr2) return(1);
        }
        if (tp1 == 3 && tp2 == 3) {
          // Strings that differ only in case count as equal, but unequal strings are ordered with
          // case. For example, "a" against "B" gives 1.
          if (av1.equalsIgnoreCase(av2)) return(0);
          else if (av1.compareTo(av2) < 0) return(-1);
          else return(1);
        }
        // When the fc values are equal, numbers always sort before strings.
        if ((tp1 == 1 || tp1 == 2) && tp2 == 3) return(-1);
        else if (tp1 == 3 && (tp2 == 1 || tp2 == 2)) return(1);
      }
        //OR
        if (fc1 > 0 || fc2 > 0) {
          if (fc1 < fc2) return(-1);
            else if (fc1 > fc2) return(1);
              else if (tp1 != 0 && tp2 != 0) {
                if (tp1 == 1 && tp2 == 1) {
                  if (pl1 < pl2) return(-1);
                  else if (pl1 == pl2) return(0);
                  else if (pl1 > pl2) return(1);
                }
                if ((tp1 == 1 || tp1 == 2) && (tp2 == 1 || tp2 == 2)) {
                  if (pr1 < pr2) return(-1);
                  else if (pr1 == pr2) return(0);
                  else if (pr1 > pr2) return(1);
                }
                if (tp1 == 3 && tp2 == 3) {
                  if (av1.equalsIgnoreCase(av2)) return(0);
                  else if (av1.compareTo(av2) < 0) return(-1);
                  else return(1);
                }
                if ((tp1 == 1 || tp1 == 2) && tp2 == 3) return(-1);
                else if (tp1 == 3 && (tp2 == 1 || tp2 == 2)) return(1);
              }
              else {
                Cell localh1=h1,localh2=h2;
                while (true) {
                  if (localh1 == null && localh2 == null) return(0);
                  else if (localh1 == null && localh2 != null) return(-1);
                  else if (localh1 != null && localh2 == null) return(1);
                  else {
                    nx = localh1.getnx();
                    h1 = getActiveCell(localh1);
                    localh1 = nx;
                    nx = localh2.getnx();
                    h2 = getActiveCell(localh2);
                    localh2 = nx;
                    rv = compVal(h1,h2);
                    if (rv != 0) return(rv);
                  }
                }
              }
        }
    // Reached only when no rule above matched. compSub2 maps this to undefined.
    return(-3);
  } // compVal

  /**
   * If x2 is a list, returns the 1-based position of the first element for which op holds, or 0 if
   * none does. For example, x1 = 5 with op 45 against (7 3 9) gives 2.
   */
  public long compSub1(int op, Cell x1, Cell x2) {
    long count = 0;
    int rv;
    Cell l2, nx, nl;

    if (x2.gettp() == 0) {
      l2 = ((Cell0)x2).getpx();
      nl = null;
      while (l2 != null) {
        nx = l2.getnx();
        nl = getFirstCell(l2);
        count = count+1;
        rv = compVal(x1,nl);
        if (compSub2(op, rv) > 0) break;
        l2 = nx;
      }
      if (l2== null) count = 0;
      return (count);
    }
    rv = compVal(x1,x2);
    if (compSub2(op, rv) > 0) count = 1;
    return (count);
  }

  // comparison operators
  /* -1   undefined comparison result or unknown operator
      0   false
      1   true
  */
  public int compSub2(int op, int rv) {
    int rad = 0;

    // -3 from compVal makes every operator undefined. Each pair of opcodes below runs the same
    // test.
    if (rv < -1) return (-1);
   switch (op) {
      case 41:
      if (rv < 0) rad = 1;
      break;/* LT x1 < x2*/
      case 42:
      if (rv < 0) rad = 1;
      break;
      case 43:
      if (rv == 0) rad = 1;
      break;/* EQ x1 = x2*/
      case 44:
      if (rv == 0) rad = 1;
      break;/* EQ x1 = x2*/
      case 45:
      if (rv > 0) rad = 1;
      break;/* GT x1 > x2*/
      case 46:
      if (rv > 0) rad = 1;
      break;
      case 47:
      if (rv <= 0) rad = 1;
      break;/* LTC x1 <= x2*/
      case 48:
      if (rv <= 0) rad = 1;
      break;/* LEC x1 <= x2*/
      case 49:
      if (rv >= 0) rad = 1;
      break;/* GTC x1 >= x2*/
      case 50:
      if (rv >= 0) rad = 1;
      break;
      case 51:
      if (rv != 0) rad = 1;
      break;/* NQ x1 # x2*/
      case 52:
      if (rv != 0) rad = 1;
      break;
      default: // error occured
      rad = -1;
      break;
    }

    return (rad);
  }

  /* -1  null cell
      0  nil (empty list or list of nil elements)
      1  not nil
   */
  public int compNil(Cell cell) {
    Cell x, h1;
    int tp, fc, rad = 0;
    long pl=0;
    double pr=0.0;
    String av="";
    x = cell;
    if (x == null) return (-1);
      tp = x.gettp();
      fc = x.getfc();
      h1 = x.getnx();

      // Only a list is ever nil: it must be empty or hold nothing but nil elements, checked
      // recursively. A number, including 0, and any string count as not nil.
      if (tp == 1 && (fc == 17 || fc == 18 || fc == 19)) {
        x = getActiveCell(x);
        tp = x.gettp();
        fc = x.getfc();
      }
    if (tp == 0 && (fc == 0 || fc == 3)) {
      Cell px = ((Cell0)x).getpx();
      if (px == null) {rad = 0; return (rad);}
      else {
        Cell ppx = px, nx;
        while (ppx != null) {
          nx = ppx.getnx();
          if (compNil(ppx) != 0) // eval value of this pointer
            {rad = 1; break;}
          ppx = nx;
        }
      }
    }
    else rad = 1;
    return (rad);
  }

}
