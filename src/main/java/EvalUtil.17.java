class EvalUtil extends EditListUtil {

  //
  // donil : evaluates the arguments in turn until compNil of a result is not 0
  //
  public Cell evaldonil(int evalNo, int no, Cell sx, Cell hx, long lx,
	       double dx, String ax, int lev, int ofs) {

    int type;
    int aType;
    String errMsg;
    String objString;
    double dbl2;
    int fch;

    Cell val = null;
    Cell argCell;
    Cell resCell;
    Cell checkCell;
    Cell offsCell;
    Cell offsCell2;
    long lng2;

    errMsg = "argument nothing";
    argCell = hx;

    if (argCell == null) {
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      return makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }
    // Opens a new frame for break: the slot is cleared and -1 marks it as open with no break yet.
    // It is popped again after the loop.
    valCnt += 1; setVal(valCnt, null); valBreak[valCnt] = -1;
    for (offsCell = argCell; offsCell != null; offsCell = offsCell2) {
      // The successor is read before getActiveCell, because the active cell may be a different
      // cell whose link is not part of this argument chain.
      offsCell2 = offsCell.getnx();
      offsCell = getActiveCell(offsCell);

      type = offsCell.gettp();
      fch = offsCell.getfc();
      checkCell = null; lng2 = 0L; dbl2 = 0.0; objString = "";
      switch (type) {
      case 0: checkCell = ((Cell0)offsCell).getpx();
              break;
      case 1: lng2 = ((Cell1)offsCell).getlngv();
              break;
      case 2: dbl2 = ((Cell2)offsCell).getdblv();
              break;
      case 3: objString = ((Cell3)offsCell).getstrv();
              break;
      }
      if (type == 0 && fch == 0 && checkCell != null) {
        val = evalSubList(checkCell, lev+1, ofs);
        // A sub-list yielding several values is wrapped into one list cell, so compNil tests a
        // single value.
        if (val.getnx() != null) val = makeCell(0, 0, null, val, 0L, 0.0, "");
      }
      else val = evalCell(type, fch, null, checkCell, lng2, dbl2, objString, lev+1, ofs);
      // A break inside this argument sets the flag to 1. Its stored value becomes the result and
      // the remaining arguments are skipped.
      if ( valBreak[valCnt] == 1 ) {
        val = getVal(valCnt);
        break;
      }
      resCell = getActiveCell(val);
      // The result is detached before compNil so that only this one value is tested.
      resCell.setnx(null);
      aType = compNil(resCell);
      if ( aType != 0 ) break;
      // The latest value is kept in the frame while arguments remain.
      if ( offsCell2 != null ) setVal(valCnt, val);
    }
    // Several values are returned as one list; a single value is linked straight to sx.
    if ( val.getnx() != null ) val = makeCell(0, 0, sx, val, 0L, 0.0, "");
    else val.setnx(sx);
    setVal(valCnt, null); valBreak[valCnt] = 0; valCnt -= 1;

    return val;
  }

  //
  // quote : wraps the evaluated argument in a list cell with fc 3
  //
  public Cell evalquote(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell;
    Cell carCell = null;

    argCell = hx;

    if (argCell != null) {
      carCell = evalSubList(argCell, lev, ofs);
      // A single non-list result is replaced by its active cell.
      if ((carCell.gettp() != 0) && (carCell.getnx() == null))
			  carCell = getActiveCell(carCell);
      // A single plain list is copied element by element, so the quoted result does not share
      // cells with it.
      if ((carCell.gettp() == 0) && (carCell.getfc() == 0) && (carCell.getnx() == null))
                          carCell = copyList(((Cell0)carCell).getpx(),0);
      argCell = makeCell(0, 3, sx, carCell, 0L, 0.0, "");
    }
    else {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      argCell = makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }

    return argCell;

  }

  //
  // break
  //
  public Cell evalbreak(int evalNo, int no, Cell sx, Cell hx, long lx,
	       double dx, String ax, int lev, int ofs) {

    int type;
    String errMsg;
    int fch;

    Cell val = null;
    Cell argCell;

    argCell = hx;

    if (argCell != null) {
      // Only the last value of the argument list is kept.
      for (val = evalSubList(argCell, lev, ofs); val.getnx() != null;
           val = val.getnx()) ;
      val = getActiveCell(val);
      type = val.gettp();
      fch = val.getfc();
      // The kept value is a copy, so relinking the returned cell to sx cannot change it.
      if (val.getnx() == null) val = copyCell(val, null);
      else {
        val = copyList(val, 0);
        if (val.getnx() != null) val = makeCell(0, 0, null, val, 0L, 0.0, "");
      }
    }
    else val = makeCell(0, 0, null, null, 0L, 0.0, "");

    // Only a frame opened by donil and not yet broken holds -1. Outside any frame (0) or after a
    // second break (1), the error is set, but the value is still stored.
    if ( valBreak[valCnt] != -1 ) {
      errMsg = "illegal assigned";
      setErrMsg(editErrNo(no, 1), errMsg, ofs);
    }
    setVal(valCnt, val); valBreak[valCnt] = 1;

    return copyCell(val, sx);

  }

  //
  // adjust : flattens the nested argument lists into one list
  //
  public Cell evaladjust(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell;
    Cell retCell, cCell;

    retCell = null;

    argCell = hx;
    if (argCell == null) {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      retCell = makeCell(0, 0, sx, retCell, 0L, 0.0, "");
    }

    cCell = evalSubList(argCell, lev, ofs);
    // subAdjust builds the flat list in reverse, so revList restores the order. Example: ((1 2) 3
    // (4)) gives 1 2 3 4.
    retCell = subAdjust(retCell, cCell, lev, ofs);
    // An empty result gives an empty list.
    if ( retCell == null ) return makeCell(0, 0, sx, null, 0L, 0.0, "");
    retCell = revList(retCell);
    if ( retCell.getnx() != null )
                    retCell = makeCell(0, 0, sx, retCell, 0L, 0.0, "");
    else retCell.setnx(sx);

    return retCell;

  }

  // pushes the atoms of arg onto res in reverse order, descending into nested lists
  public Cell subAdjust(Cell res, Cell arg, int lev, int ofs) {
    int type;
    int fc;
    Cell resCell2;
    Cell argCell, argCell2;
    Cell h, sx;

    if (arg == null) return arg;
    argCell = arg;
    sx = res;
    while (argCell != null) {
      argCell2 = argCell.getnx();
      argCell = getActiveCell(argCell);
      type = argCell.gettp();
      fc = argCell.getfc();
      if (type == 0 && fc == 0) {
        h = ((Cell0)argCell).getpx();
        if (h != null) {
          resCell2 = subAdjust(res, h, lev+1, ofs);
          sx = resCell2;
          res = resCell2;
        }
        else {
          resCell2 = makeCell(0, 0, res, null, 0L, 0.0, "");
          sx = resCell2;
          res = resCell2;
        }
      }
      else {
        resCell2 = copyCell(argCell, res);
        sx = resCell2;
        res = resCell2;
      }
      argCell = argCell2;
    }
    return sx;
  }

  //
  // connect
  //
  public Cell evalconnect(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell, argCell1, argCell2;
    Cell carCell;
    Cell resCell2, resCell3, cCell, cCell2;
    int type, fch;
    int argc = 0;

    argCell = hx;

    if (argCell != null) {
      carCell = evalSubList(argCell, lev, ofs);
      if (carCell == null) {
			  errMsg = "illegal argument";
			  setErrMsg(editErrNo(no, 1), errMsg, ofs);
			  argCell = makeCell(0, 0, sx, null, 0L, 0.0, "");
			}
      else if (carCell.getnx() == null) {
		    // A single value is returned itself, relinked to sx.
		    argCell = carCell;
		    argCell.setnx(sx);
      }
      else {
        resCell2 = resCell3 = null;
			  while (carCell != null) {
          // The successor is saved first because setnx on the active cell may overwrite this link.
          argCell2 = carCell.getnx();
          argCell1 = getActiveCell(carCell);
          type = argCell1.gettp();
          fch = argCell1.getfc();
          if (type == 0 && fch == 0) {
            cCell = ((Cell0)argCell1).getpx();
            if (cCell != null) {
              cCell2 = cCell;
              // Lists are spliced by relinking their existing cells, not by copying, so the
              // argument lists are changed in place. Example: (1 2) 3 (4) gives (1 2 3 4).
              if (resCell3 != null) resCell3.setnx(cCell2);
              else resCell2 = cCell2;
              while (cCell2 != null) {
                resCell3 = cCell2;
                cCell2 = cCell2.getnx();
                argc += 1;
              }
            }
            else {
              // An empty list or an atom is appended as the cell itself.
              if (resCell3 != null) {
                resCell3.setnx(argCell1);
                resCell3 = argCell1;
              }
              else resCell3 = resCell2 = argCell1;
            }
          }
          else {
            if (resCell3 != null) {
              resCell3.setnx(argCell1);
              resCell3 = argCell1;
            }
            else resCell3 = resCell2 = argCell1;
          }
          carCell = argCell2;
        }
        argCell = makeCell(0, 0, sx, resCell2, 0L, 0.0, "");
      }
    }
    else {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      argCell = makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }

    return argCell;

  }


  //
  // append
  //
  public Cell evalappend(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell, argCell2;
    Cell carCell, cCell1, cCell2, cCell3;
    Cell retCell;
    int type, type2, fch, fch2;

    retCell = null;
    argCell = hx;

    if (argCell != null) {
      carCell = evalSubList(argCell, lev, ofs);
      if (carCell == null) {
        errMsg = "illegal first_argument";
        setErrMsg(editErrNo(no, 1), errMsg, ofs);
        retCell = makeCell(0, 0, sx, null, 0L, 0.0, "");
      }
      else {
  			argCell2 = carCell.getnx();
        if (argCell2 == null) {
          errMsg = "second_argument nothing";
          setErrMsg(editErrNo(no, 1), errMsg, ofs);
          return makeCell(0, 0, sx, getActiveCell(carCell), 0L, 0.0, "");
	      }
	      // When the first argument is nil, the second argument is returned, wrapped in a cell
	      // with fc 17.
	      if ( compNil(carCell) == 0 )
	            return makeCell(0, 17, sx, argCell2, 0L, 0.0, "");
        cCell1 = getActiveCell(carCell);
        type2 = cCell1.gettp();
        fch2 = cCell1.getfc();
        cCell3 = getActiveCell(argCell2);
        type = cCell3.gettp();
        fch = cCell3.getfc();
	      cCell2 = null;
        if (type == 0) cCell2 = ((Cell0)cCell3).getpx();
        // The first value is put in front of the second list's contents. The second list's type
        // and fc are kept, so fc 3 stays on the result. Example: 1 (2 3) gives (1 2 3).
        if ((type == 0) && (fch == 0 || fch == 3)) {
          if (cCell2 != null) {
            cCell1.setnx(cCell2);
            retCell = makeCell(type, fch, sx, cCell1, 0L, 0.0, "");
          }
          else {
            retCell = makeCell(type, fch, sx, cCell1, 0L, 0.0, "");
          }
        }
        else retCell = makeCell(0, 0, sx, carCell, 0L, 0.0, "");
      }
    }
    else {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      retCell = makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }

    return retCell;

  }

  //
  // distl : a (l1 l2 ... ln) -> ((a l1) ... (a ln))
  //
  public Cell evaldistl(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell;
    Cell carCell, cCell1, cCell2, cCell3, cCell4, cCell5, cCell6;
    Cell retCell;
    int type, type2, fch, fch2;
    long lng1, lng2;
    double dbl1, dbl2;
    String ax2;

    retCell = null;
    argCell = hx;

    if (argCell == null) {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      return makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }

    carCell = evalSubList(argCell, lev, ofs);
    if ( carCell != null ) {
      cCell2 = carCell.getnx();
      cCell1 = getActiveCell(carCell);
      cCell3 = getActiveCell(cCell2);
      if (cCell1 == null) {
        errMsg = "illegal first_argument";
        setErrMsg(editErrNo(no, 1), errMsg, ofs);
        return makeCell(0, 0, sx, retCell, 0L, 0.0, "");
      }
      type = cCell1.gettp(); fch = cCell1.getfc();
      cCell4 = null; lng1 = 0L; dbl1 = 0.0; ax = "";
      switch (type) {
      case 0: cCell4 = ((Cell0)cCell1).getpx();
              break;
      case 1: lng1 = ((Cell1)cCell1).getlngv();
              break;
      case 2: dbl1 = ((Cell2)cCell1).getdblv();
              break;
      case 3: ax = ((Cell3)cCell1).getstrv();
              break;
      }
      if ( cCell3 != null ) {
        type2 = cCell3.gettp(); fch2 = cCell3.getfc();
        cCell5 = null; lng2 = 0L; dbl2 = 0.0; ax2 = "";
        switch (type2) {
        case 0: cCell5 = ((Cell0)cCell3).getpx();
                break;
        case 1: lng2 = ((Cell1)cCell3).getlngv();
                break;
        case 2: dbl2 = ((Cell2)cCell3).getdblv();
                break;
        case 3: ax2 = ((Cell3)cCell3).getstrv();
                break;
        }
      }
      else {
        return makeCell(0, 0, sx, retCell, 0L, 0.0, "");
      }
    }
    else {
      return makeCell(0, 0, sx, retCell, 0L, 0.0, "");
    }

    // When the second argument is not a list, the result is one pair. Example: 1 2 gives ((1 2)).
    if (type2 != 0) {
      // A list value of a is referenced through an fc 17 cell and is not copied.
      if (type == 0) cCell2 = makeCell(0, 17, null, cCell1, 0L, 0.0, "");
      else cCell2 = makeCell(type, fch, null, cCell4, lng1, dbl1, ax);
      cCell3 = makeCell(type2, fch2, cCell2, cCell5, lng2, dbl2, ax2);
      cCell2 = makeCell(0, 0, null, revList(cCell3), 0L, 0.0, "");
      return makeCell(0, 0, sx, cCell2, 0L, 0.0, "");
    }
    // Pairs are built in reverse and then turned around by revList. Example: 1 (2 3) gives ((1 2)
    // (1 3)).
    for (cCell2 = cCell5, cCell3 = null; cCell2 != null;) {
      cCell6 = cCell2.getnx();
      // The element is copied detached, so its link can take a as the pair's tail.
      cCell2 = copyCell(cCell2, null);
      if (type == 0)
        cCell2 = makeCell(0, 17, cCell2, cCell1, 0L, 0.0, "");
      else
        cCell2 = makeCell(type, fch, cCell2, cCell4, lng1, dbl1, ax);
      // Each pair takes the type and fc of the second argument.
      cCell3 = makeCell(type2, fch2, cCell3, cCell2, 0L, 0.0, "");
      cCell2 = cCell6;
    }
    cCell3 = revList(cCell3);
    return makeCell(0, 0, sx, cCell3, 0L, 0.0, "");

  }

  //
  // distr : (l1 l2 ... ln) a -> ((l1 a) ... (ln a))
  //
  public Cell evaldistr(int evalNo, int no, Cell sx, Cell hx, long lx,
	         double dx, String ax, int lev, int ofs) {

    String errMsg;
    Cell argCell;
    Cell carCell, cCell1, cCell2, cCell3, cCell4, cCell5, cCell6, cCell7, cCell8;
    Cell retCell;
    int type, type2 = 0, fch, fch2 = 0;
    long lng1, lng2 = 0L;
    double dbl1, dbl2 = 0.0;
    String ax2 = "";

    retCell = null;
    argCell = hx;

    if (argCell == null) {
      errMsg = "argument nothing";
      setErrMsg(editErrNo(no, 0), errMsg, ofs);
      return makeCell(0, 0, sx, argCell, 0L, 0.0, "");
    }

    carCell = evalSubList(argCell, lev, ofs);
    cCell2 = cCell3 = null;
    if ( carCell != null ) {
      cCell2 = carCell.getnx();
      cCell1 = getActiveCell(carCell);
      if ( cCell2 != null )
          cCell3 = getActiveCell(cCell2);
      if (cCell1 == null) {
        errMsg = "illegal first_argument";
        setErrMsg(editErrNo(no, 1), errMsg, ofs);
        return makeCell(0, 0, sx, retCell, 0L, 0.0, "");
      }
      type = cCell1.gettp(); fch = cCell1.getfc();
      // cCell2 is reused here to hold the second argument's contents, so it is cleared first.
      lng1 = 0L; dbl1 = 0.0; ax = "";cCell2 = null;cCell4 = null;
      switch (type) {
      case 0: cCell4 = ((Cell0)cCell1).getpx();
              break;
      case 1: lng1 = ((Cell1)cCell1).getlngv();
              break;
      case 2: dbl1 = ((Cell2)cCell1).getdblv();
              break;
      case 3: ax = ((Cell3)cCell1).getstrv();
              break;
      }
      if ( cCell3 != null ) {
        type2 = cCell3.gettp(); fch2 = cCell3.getfc();
        lng2 = 0L; dbl2 = 0.0; ax2 = "";cCell2 = null;
        switch (type2) {
        case 0: cCell2 = ((Cell0)cCell3).getpx();
                break;
        case 1: lng2 = ((Cell1)cCell3).getlngv();
                break;
        case 2: dbl2 = ((Cell2)cCell3).getdblv();
                break;
        case 3: ax2 = ((Cell3)cCell3).getstrv();
                break;
        }
      }
    }
    else {
      return makeCell(0, 0, sx, retCell, 0L, 0.0, "");
    }

    // When the first argument is not a list, the result is one pair. Example: 1 2 gives ((1 2)).
    // Without a second argument, the pairs hold only the elements.
    if (type != 0) {
     if ( cCell3 == null ) cCell5 = null;
     else if ( type2 == 0 )
            cCell5 = makeCell(0, 17, null, cCell3, 0L, 0.0, "");
     else cCell5 = makeCell(type2, fch2, null, cCell2, lng2, dbl2, ax2);
      cCell5 = makeCell(type, fch, cCell5, cCell4, lng1, dbl1, ax);
      cCell5 = makeCell(0, 0, null, cCell5, 0L, 0.0, "");
      return makeCell(0, 0, sx, cCell5, 0L, 0.0, "");
    }
    for (cCell6 = cCell4, cCell7 = null; cCell6 != null;) {
      cCell8 = cCell6.getnx();

     // A fresh tail cell is made for each pair, so no two pairs share one. Example: (1 2) 3 gives
     // ((1 3) (2 3)).
     if ( cCell3 == null ) cCell5 = null;
     else if ( type2 == 0 )
                  cCell5 = makeCell(0, 17, null, cCell3, 0L, 0.0, "");
     else cCell5 = makeCell(type2, fch2, null, cCell2, lng2, dbl2, ax2);

      // Each pair takes the type and fc of the first argument.
      cCell7 = makeCell(type, fch, cCell7, copyCell(cCell6, cCell5), 0L, 0.0, "");
      cCell6 = cCell8;
    }
    cCell7 = revList(cCell7);
    return makeCell(0, 0, sx, cCell7, 0L, 0.0, "");
  }


} // end of class
