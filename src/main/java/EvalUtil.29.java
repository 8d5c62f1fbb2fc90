/**
 * Built-in functions of the evaluator. Each evalXXX method gets its unevaluated argument list in
 * ret and returns a new result cell whose nx is linked to the given nx, so the result takes the
 * call's place in the caller's list. Failures set an error message and still return a cell, never
 * null.
 */
class EvalUtil extends EditListUtil {

    /////////////////////////////////////
    // eval::{isnil}
    // cell: "isnil"
    /////////////////////////////////////

    /**
     * (isnil val)
     * Check if val is nil or not.
     * If val is nil, return 1L
     * else return 0L
     */
    public Cell evalisnil(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {
        Cell cell1, cell2;
        int cellTp,cellFc;

        if (ret != null) {
            cell1 = evalSubList(ret, bkno, sym);
            if (cell1 == null) {
                ret = makeCell(1, 0, nx, null, 1L, 0d, ""); // nil
            } else {
                // With more than one argument, all of them are wrapped in a new list cell. That
                // list is tested as a whole, not just its first element.
                if (cell1.getnx() != null) {
                    cell2 = makeCell(0, 0, null, cell1, 0, (double)0d, "");
                } else {
                    cell2 = getActiveCell(cell1);
                }
                cellTp = cell2.gettp();
                cellFc = cell2.getfc();

                // A type-3, fc 0 cell spelled "nil" is treated as nil without calling compNil.
                if (cellTp != 3 || cellFc != 0 || !((Cell3)cell2).getstrv().equals("nil")) {
                    // not "nil"
                    if (compNil(cell2) == 0) {
                        ret = makeCell(1, 0, nx, null, 1L, 0d, ""); // nil
                    } else {
                        ret = makeCell(1, 0, nx, null, 0L, 0d, ""); // not nil
                    }
                } else {
                    // "nil"
                    ret = makeCell(1, 0, nx, null, 1L, 0d, ""); //nil
                }
            }
        } else {
            // Unlike the other predicates, a missing argument is not an error here. It counts as
            // nil and returns 1.
            ret = makeCell(1, 0, nx, null, 1L, 0d, "");
        }
        return ret;
    }

    /////////////////////////////////////
    // eval::{isdigit}
    // cell: "isdigit"
    /////////////////////////////////////

    /**
     * (isdigit val)
     * Check if val is number(long, double) or not.
     * else return 0L / (not number, nil or other type)
     * If val is number, return 1L
     */
    public Cell evalisdigit(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {
        Cell px;
        Cell cell1, cell2;
        int cellTp,cellFc;
        px = null;

        if (ret != null) {
            cell1 = evalSubList(ret, bkno, sym);
            if (cell1 == null) {
                //////////////////////
                // illegal argument
                // Error
                //////////////////////
                setErrMsg(editErrNo(tp, 1), "illegal argument", sym);
                ret = makeCell(1, 0, nx, null, 0L, 0d, "");
            } else {
                // Only the first argument is examined; any further arguments are ignored.
                cell2 = getFirstCell(cell1);
                cellTp = cell2.gettp();
                cellFc = cell2.getfc();
                if(cellTp == 0) {
                    px = ((Cell0)cell2).getpx();
                }
                // Only plain long (tp 1) or double (tp 2) cells with fc 0 count as numbers.
                if ((cellTp == 1 || cellTp == 2) && cellFc == 0 && px == null) {
                    ret = makeCell(1, 0, nx, null, 1L, 0d, "");
                } else {
                    ret = makeCell(1, 0, nx, null, 0L, 0d, "");
                }
            }
        } else {
            ////////////////////
            // No argument.
            // Error
            ////////////////////
            setErrMsg(editErrNo(tp, 0), "argument nothing", sym);
            ret = makeCell(1, 0, nx, null, 0L, 0d, "");
        }
        return ret;
    }
    
    /////////////////////////////////////
    // eval::{isstr}
    // cell: "isstr"
    /////////////////////////////////////

    /**
     * (isstr val)
     * Check if val is string or not.
     * If val is string, return 1L
     * else return 0L (not string, nil or other type)
     */
    public Cell evalisstr(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {
        Cell px;
        Cell cell1, cell2;
        int cellTp,cellFc;
        px = null;

      // (isstr xx)
      if (ret != null) {
	  cell1 = evalSubList(ret, bkno, sym);
	  if (cell1 == null) {
            //////////////////////
            // illegal argument
            // Error
            //////////////////////
	      setErrMsg(editErrNo(tp, 1), "illegal argument", sym);
	      ret = makeCell(1, 0, nx, null, 0L, 0d, "");
	  } else {
	      cell2 = getFirstCell(cell1);
	      cellTp = cell2.gettp();
	      cellFc = cell2.getfc();
	      if(cellTp == 0) {
		  px = ((Cell0)cell2).getpx();
	      }
	      // Only type-3 cells with fc 1 or 3 count as strings. A type-3 cell with fc 0, such as
	      // the "nil" name tested in evalisnil, does not.
	      if (cellTp == 3 && (cellFc == 1 ||cellFc == 3) && px == null) {
		  ret = makeCell(1, 0, nx, null, 1L, 0d, "");
	      } else {
		  ret = makeCell(1, 0, nx, null, 0L, 0d, "");
	      }
	  }
      } else {
        ////////////////////
        // No argument.
        // Error
        ////////////////////
	  setErrMsg(editErrNo(tp, 0), "argument nothing", sym);
	  ret = makeCell(1, 0, nx, null, 0L, 0d, "");
      }
      return ret;
    }
    
    /////////////////////////////////////
    // eval::{islist}
    // cell: "islist"
    /////////////////////////////////////

    /**
     * (islist val)
     * Check if val is list or not.
     * If val is list, return 1L
     * else return 0L (not list, nil or other type)
     * If no argument is given, return -1L
     */
    public Cell evalislist(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {

	int cellTp, cellFc;
	Cell px, activeCell;

	if (ret == null) {
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym);
	    // A missing argument returns -1, not the 0 the other predicates use.
	    return makeCell(1, 0, nx, null, -1L, 0d, "");
        }

        activeCell = getActiveCell(evalSubList(ret, bkno, sym));
	cellFc = activeCell.getfc();
	cellTp = activeCell.gettp();

	px = null;
	if(cellTp == 0) {
	    px = ((Cell0)activeCell).getpx();
	}
	// Only a type-0 cell with fc 0 or 3 and a non-null content pointer counts. An empty list
	// therefore gives 0.
	if (cellTp == 0 && (cellFc == 0 || cellFc == 3) && px != null) {
	    ret = makeCell(1, 0, nx, null, 1L, 0d, "");
	} else {
	    ret = makeCell(1, 0, nx, null, 0L, 0d, "");
	}
        return ret;
    }

    /////////////////////////////////////
    // eval::{isupper}
    // cell: "isupper"
    /////////////////////////////////////

    /**
     * (isupper val)
     * check if val is upper case alphabet.
     * If val is upper case aphabet, return 1
     * else return 0 (not string, nil or other type)
     */
    public Cell evalisupper(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {
        Cell px;
        Cell cell1, cell2;
        int cellTp, cellFc;
        long lval = 0;
	String str;
	char ch;
        px = null;

      // (isupper xx)
      if (ret != null) {
	  cell1 = evalSubList(ret, bkno, sym);
	  if (cell1 == null) {
              //////////////////////
              // illegal argument
              // Error
              //////////////////////
	      setErrMsg(editErrNo(tp, 1), "illegal argument", sym);
	      ret = makeCell(1, 0, nx, null, 0L, 0d, "");
	  } else {
	      cell2 = getFirstCell(cell1);
	      cellTp = cell2.gettp();
	      cellFc = cell2.getfc();
	      if(cellTp == 0) {
		  px = ((Cell0)cell2).getpx();
	      }
	      if (cellTp == 3 && (cellFc == 1 ||cellFc == 3) && px == null) {
		  str = ((Cell3)cell2).getstrv();
		  // Only the first character is checked, against ASCII 'A' to 'Z'. "Abc" gives 1, "aBC"
		  // gives 0, and an empty string gives 0.
		  if (str.length() > 0) {
		      ch = str.charAt(0);
		      lval = (ch >= 'A' && ch <= 'Z')? 1L:0L; 
		  } else {
		      lval = 0L;
		  }
	      } else {
		  lval = 0L;
	      }
	      ret = makeCell(1, 0, nx, null, lval, 0d, "");
	  }
      } else {
        ////////////////////
        // No argument.
        // Error
        ////////////////////
	  setErrMsg(editErrNo(tp, 0), "argument nothing", sym);
	  ret = makeCell(1, 0, nx, null, 0L, 0d, "");
      }
      return ret;
    }
    
    /////////////////////////////////////
    // eval::{islower}
    // cell: "islower"
    /////////////////////////////////////

    /**
     * (islower val)
     * check if val is lower case alphabet.
     * If val is lower case aphabet, return 1
     * else return 0 (not string, nil or other type)
     */
    public Cell evalislower(int fc, int tp, Cell nx, Cell ret, 
                          long lngv, double dblv, String strv, int bkno, int sym) {
        Cell px;
        Cell cell1, cell2;
        int cellTp, cellFc;
        long lval = 0;
	String str;
	char ch;
        px = null;

      // (islower xx)
      if (ret != null) {
	  cell1 = evalSubList(ret, bkno, sym);
	  if (cell1 == null) {
              //////////////////////
              // illegal argument
              // Error
              //////////////////////
	      setErrMsg(editErrNo(tp, 1), "illegal argument", sym);
	      ret = makeCell(1, 0, nx, null, 0L, 0d, "");
	  } else {
	      cell2 = getFirstCell(cell1);
	      cellTp = cell2.gettp();
	      cellFc = cell2.getfc();
	      if(cellTp == 0) {
		  px = ((Cell0)cell2).getpx();
	      }
	      if (cellTp == 3 && (cellFc == 1 ||cellFc == 3) && px == null) {
		  str = ((Cell3)cell2).getstrv();
		  if (str.length() > 0) {
		      ch = str.charAt(0);
		      // Only the first character is checked, against ASCII 'a' to 'z'. "abc" gives 1,
		      // "Abc" gives 0, and an empty string gives 0.
		      lval = (ch >= 'a' && ch <= 'z')? 1L:0L; 
		  } else {
		      lval = 0L;
		  }
	      } else {
		  lval = 0L;
	      }
	      ret = makeCell(1, 0, nx, null, lval, 0d, "");
	  }
      } else {
        ////////////////////
        // No argument.
        // Error
        ////////////////////
	  setErrMsg(editErrNo(tp, 0), "argument nothing", sym);
	  ret = makeCell(1, 0, nx, null, 0L, 0d, "");
      }
      return ret;
    }
    
    /////////////////////////////////////
    // eval::{chkcf}
    // cell: "chkcf"
    /////////////////////////////////////

    /**
     * (chkcf frame_name|frame_index)
     * Check if confidence function exists in the frame.
     * Return 1 if it exists, 0 if none, -1 if it is nil.
     */
    public Cell evalchkcf(int fc, int tp, Cell nx, Cell ret, 
			  long lngv, double dblv, String strv, int bkno, int sym) {
	Cell cell1;
	Cell activeCell, firstCell, cellCfList;
	int cellTp, cellFc;
	int int_index;
	String key_str = "";

	if (ret == null) {
	    //////////////////
	    // No argument
	    //////////////////
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	cell1 = evalSubList(ret, bkno, sym);
	activeCell = cell1;  // First cell is target

	if (activeCell == null) {  // activecell has no cell
	    ////////////////////////
	    // illegal argument
	    // Error
	    ////////////////////////
	    setErrMsg(editErrNo(tp, 1), "illegal first_argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}

	firstCell = getFirstCell(activeCell);
	cellTp = firstCell.gettp();
	cellFc = firstCell.getfc();
	// Cell index
	if (cellTp == 3) { // string ... frame_name
	    key_str = ((Cell3)firstCell).getstrv();
	    int_index = getFrameIndex(key_str, sym, 0);
	} else if ((cellTp == 1 || cellTp == 2) && cellFc == 0) { // long, double std
	    if (firstCell.gettp() == 1) { // long
		int_index = (int)((Cell1)firstCell).getlngv();
	    } else { // double
		// Math.round rounds halves upward, so 2.5 selects frame 3 and -2.5 gives -2.
		int_index = (int)Math.round(((Cell2)firstCell).getdblv());
	    }
	} else if (this.tp == 0 && (this.fc == 0 || this.fc == 3)) {
	    // frame_sym_index
	    int_index = subLocalScope(cell1, bkno, sym);
	} else {
	    //////////////////////////
	    // illegal first_argument
	    // Error
	    //////////////////////////
	    setErrMsg(editErrNo(tp, 2), "illegal first_argument", sym); 
	    return makeCell(0, 0, nx, null, 0L, 0d, "");
	}
	// Only user frame slots above userFrameIn and up to userFrameMax are accepted.
	if (int_index > 0 && int_index > userFrameIn && int_index <= userFrameMax) {
	    cellCfList = frameTab[int_index].confidList;
	    // The result is 0 when the frame has no confidence list, -1 when the list is nil, and 1
	    // otherwise. Errors return an empty type-0 cell instead of a long.
	    if (cellCfList == null) {
		activeCell = makeCell(1, 0, nx, null, 0L, 0d, "");
	    } else if (compNil(cellCfList) == 0) {
		activeCell = makeCell(1, 0, nx, null, -1L, 0d, "");
	    } else {
		activeCell = makeCell(1, 0, nx, null, 1L, 0d, ""); 
	    }
	    return activeCell;
	} else {
	    //////////////////////////
	    // frame_name not found
	    // Error
	    //////////////////////////
	    setErrMsg(editErrNo(tp, 2), "illegal first_argument", sym); 
	    return makeCell(0, 0, nx, null, 0L, 0d, "");
	}
    }
    
    /////////////////////////////////////
    // eval::{evalcf}
    // cell: "evalcf"
    /////////////////////////////////////

    /**
     * (evalcf frame_name|frame_index)
     * Execute confidence function in the frame.
     * Return confidence values, that calculated from (confidence function).
     */
    public Cell evalevalcf(int fc, int tp, Cell nx, Cell ret, 
			  long lngv, double dblv, String strv, int bkno, int sym) {
	Cell activeCell;
        Cell cellCfList;
        Cell cell1;
	Cell firstCell;
	int cellTp, cellFc;
	int int_index;
	double dval = 0.0d;
	String key_str = "";

	if (ret == null) {
	    //////////////////
	    // No argument
	    //////////////////
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	cell1 = evalSubList(ret, bkno, sym);
	activeCell = cell1;  // First cell is target
	if (activeCell == null) {  // activecell has no cell
	    // 失敗
	    setErrMsg(editErrNo(tp, 1), "illegal first_argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	firstCell = getFirstCell(activeCell);
	cellTp = firstCell.gettp();
	cellFc = firstCell.getfc();
	// Cell index
	if (cellTp == 3) { // string ... frame_name
	    key_str = ((Cell3)firstCell).getstrv();
	    int_index = getFrameIndex(key_str, sym, 0);
	} else if ((cellTp == 1 || cellTp == 2) && cellFc == 0) { // long, double std
	    if (firstCell.gettp() == 1) { // long
		int_index = (int)((Cell1)firstCell).getlngv();
	    } else { // double
		int_index = (int)Math.round(((Cell2)firstCell).getdblv());
	    }
	} else if (this.tp == 0 && (this.fc == 0 || this.fc == 3)) {
	    int_index = subLocalScope(cell1, bkno, sym);
	} else {
	    // 失敗
	    setErrMsg(editErrNo(tp, 2), "illegal first_argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	if (int_index > 0 && int_index > userFrameIn && int_index <= userFrameMax) {
	    cellCfList = frameTab[int_index].confidList;
	    if (cellCfList == null) {
                cell1 = makeCell(2, 0, null, null, 0L, 1.0d, "");  // default
	    } else {
		// bquoFrameNo holds the frame index only while its confidence list is evaluated, and is
		// reset to 0 afterwards.
		bquoFrameNo = int_index;
		dval = evalConfidenceList(cellCfList, levelWs, int_index);
		// The computed value is cached in the frame. The no-list default of 1.0 is not stored.
		frameTab[int_index].confidValue = dval;
		cell1 = makeCell(2, 0, null, null, 0L, dval, "");
                bquoFrameNo = 0;
	    }
        } else {
            ////////////////////////
            // illegal first_argument
            // Error
            ////////////////////////
            cell1 = null;
        }
        if (cell1 != null) {
            // The result is a 2-list (index value). For example, frame 5 with a confidence of 0.8
            // gives (5 0.8).
            return makeCell(0, 0, nx, makeCell(1, 0, cell1, null, int_index, 0, ""), 0, 0, "");  // make 2-List
        } else {
            setErrMsg(editErrNo(tp, 2), "illegal first_argument", sym); // illegal
            return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
    }
    
    /////////////////////////////////////
    // eval::{phsnum}
    // cell: "phsnum"
    /////////////////////////////////////

    /**
     * (phsnum frame_name|frame_index)
     * Return phase number of frame.
     */
    public Cell evalphsnum(int fc, int tp, Cell nx, Cell ret, 
			  long lngv, double dblv, String strv, int bkno, int sym) {
	Cell cell1;
	Cell firstCell;
	int cellTp;
	int int_index;
	String key_str = "";

	if (ret == null) {
	    //////////////////
	    // No argument
	    //////////////////
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	cell1 = evalSubList(ret, bkno, sym);
	if (cell1 == null) {
	    ////////////////////////
	    // illegal first_argument
	    // Error
	    ////////////////////////
	    setErrMsg(editErrNo(tp, 1), "illegal first_argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}

	firstCell = getFirstCell(cell1);
	cellTp = firstCell.gettp();
	firstCell.getfc();
	if (cellTp == 3) { //  string
	    key_str = ((Cell3)firstCell).getstrv();
	    int_index = getFrameIndex(key_str, sym, 0);
	} else if ((firstCell.gettp() == 1 || firstCell.gettp() == 2)
		   && firstCell.getfc() == 0) {
	    if (firstCell.gettp() == 1) { // long
		int_index = (int)((Cell1)firstCell).getlngv();
	    } else { // double
		int_index = (int)Math.round(((Cell2)firstCell).getdblv());
	    }
	} else {
	    ////////////////////////
	    // illegal first_argument
	    // Error
	    ////////////////////////
	    setErrMsg(editErrNo(tp, 2), "illegal first_argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	if (int_index > 0 && int_index > userFrameIn && int_index <= userFrameMax) {
            // The phase number is the nesting depth plus one.
            cell1 = makeCell(1, 0, nx, null, (subphsnum(frameTab[int_index].frameName)+1L), 0, "");

	} else {
	    //////////////////////////
	    // frame_name not found
	    // Error
	    //////////////////////////
	    cell1 = makeCell(1, 0, nx, null, -2L, 0, "");
	}
	return cell1;
    }

    /**
     * Calculate the number phase nest.
     */
    public long subphsnum(String frameName) {
	int		length;
	int		i;
	long		ln;

	ln = 0L;
	length = frameName.length();
	i = 0;
	while (i <= length) {
	    i = frameName.indexOf(".", i);
	    if (i < 0) break;
	    i++;
	    if (i > 0) ln++;
	}
	return ln;
    }

    /////////////////////////////////////
    // eval::{pack}
    // cell: "pack"
    /////////////////////////////////////

    /**
     * (pack val)
     * Flatten nested lists of val into one list, leaving out nil elements.
     */
    public Cell evalpack(int fc, int tp, Cell nx, Cell ret, 
			  long lngv, double dblv, String strv, int bkno, int sym) {
	Cell		activeCell;
	Cell		cell1;
	Cell		cell2;
	Cell		cell3;
	Cell		startCell;
	int		cellTp;
	int		cellFc;

	activeCell = null;
        cell2 = null;
        cell3 = null;
        startCell = null;

	////////////
	// pack
	////////////
	if (ret == null) {
	    //////////////////
	    // No argument
	    // Error
	    //////////////////
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	// nx is reused below as the loop cursor, so the original successor is kept here. The results
	// in the multi-element branch must be linked to startCell, not to nx.
	startCell = nx;
	cell1 = evalSubList(ret, bkno, sym);  // sub list
	if (cell1 == null) {
	    //////////////////
	    // illegal argument
	    // Error
	    //////////////////
	    setErrMsg(editErrNo(tp, 1), "illegal argument", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	} else {
            if (cell1.getnx() == null) {
		activeCell = getActiveCell(cell1);  // First cell is target
		if (compNil(activeCell) == 0) {  // activecell has no cell
                    return makeCell(0, 0, nx, null, 0L, 0d, "");
		} else {
		    cellTp = activeCell.gettp();
		    cellFc = activeCell.getfc();
		    if (cellTp == 0 && (cellFc == 0 || cellFc == 3)) {
			((Cell0)activeCell).getpx();
                    }
		    cell1 = subPack(cell3, activeCell, tp, sym);
		    
		    if (cell1 == null) {
                        return makeCell(0, 0, nx, null, 0L, 0d, "");
		    } else {
			if (cell1.getnx() != null) {
			    // cell1 becomes the content of a new list cell.
			    cell1 = makeCell(cellTp, cellFc, nx, cell1, 0L, 0d, "");
			} else {
			    // connect cell1 to nx.
			    cell1.setnx(nx);
			}
		    }
		}
	    } else {
                // Each top-level element is flattened onto the front of cell2, so cell2 grows in
                // reverse order. revList then restores the argument order. Nil elements are
                // skipped.
                while (cell1 != null) {
                    nx = cell1.getnx(); // next
                    activeCell = getActiveCell(cell1); // active cell
                    if (compNil(activeCell) != 0) {
                        cell2 = subPack(cell2, activeCell, tp, sym); // make pack list
                    }
                    cell1 = nx;
                }
                cell1 = revList(cell2);  // reverse
                if (cell1 != null) {
                    // A result of one cell is linked straight to the caller's successor. Two or
                    // more cells are wrapped in a new list cell. For example, (pack (1 (2 nil) 3))
                    // becomes the list (1 2 3).
                    if (cell1.getnx() != null) {
                        return makeCell(0, 0, startCell, cell1, 0L, 0d, "");
                    } else {
                        cell1.setnx(startCell);
                        return cell1;
                    }
                } else {
                    ////////////////
                    // List is nil
                    ////////////////
                    return makeCell(0, 0, startCell, null, 0L, 0d, "");
                }
            }
        }
        return cell1;
    }

    /**
     * Flatten cell2 and link the result in front of cell1.
     */
    public Cell subPack(Cell cell1, Cell cell2, int tp, int sym) {

	int cellTp, cellFc;
	int elemTp, elemFc;
	Cell nx;
	Cell px;
	Cell elem;
	Cell next;
	Cell pack;
	Cell ret;
        Cell activeCell;

        // pack is built by prepending, both here and in the recursive call, so it holds the
        // flattened elements in reverse until revList runs. Nested lists are flattened at any
        // depth through recursion.
        pack = null;
	cellTp = cell2.gettp();
	cellFc = cell2.getfc();
        nx = cell2.getnx();
	if (cellTp == 0 && (cellFc == 0 || cellFc == 3)) {
            px = ((Cell0)cell2).getpx(); // in case of list
            if (px != null) {
                elem = px;
                while (elem != null) {
                    next = elem.getnx();
                    activeCell = getActiveCell(elem);
                    if (compNil(activeCell) != 0) {
                        elemTp = activeCell.gettp();
                        elemFc = activeCell.getfc();
                        if (elemTp == 0 && (elemFc == 0 || elemFc == 3)) {
                            ((Cell0)activeCell).getpx();
                            pack = subPack(pack, activeCell, tp, sym);
                        } else {
                            pack = copyCell(activeCell, pack);
                        }
                    }
                    elem = next;
                }
                ret = revList(pack);
                if (ret != null) {
                    // px is non-null on this branch, so this test reduces to whether cell2 had a
                    // following sibling. Only then is a single flattened cell linked directly onto
                    // cell1. Otherwise the result is wrapped in a new list cell with cell2's tp
                    // and fc.
                    if (ret.getnx() == null && (nx != null || px == null)) {
                        ret.setnx(cell1);
                    } else {
                        ret = makeCell(cellTp, cellFc, cell1, ret, 0L, 0d, "");
                    }
                }
            } else {
                ret = nx;
            }
        } else {
            // copy cell2 in front of cell1
            ret = copyCell(cell2, cell1);
        }
        return ret;
    }

    /////////////////////////////////////
    // eval::{prop}
    // cell: "prop"
    /////////////////////////////////////

    /**
     * (prop frame_name|frame_index [list])
       return property list of frame.
     * Get property list of frame, or set it when list is given.
     */
    public Cell evalprop(int fc, int tp, Cell nx, Cell ret, 
			 long lngv, double dblv, String strv, int bkno, int sym) {
	Cell cell1, cell2, propList, firstCell;
	int	int_index;
	String key_str = "";

	if (ret == null) {
	    //////////////////
	    // No argument
	    // Error
	    //////////////////
	    setErrMsg(editErrNo(tp, 0), "argument nothing", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	}
	cell1 = evalSubList(ret, bkno, sym);

	// A second argument, if present, replaces the frame's property list. Without it, the list is
	// only read.
	cell2 = cell1.getnx();
	firstCell = getFirstCell(cell1);
	if (firstCell.gettp() == 3) { // string
	    firstCell.getfc();
	    key_str = ((Cell3)firstCell).getstrv();
            int_index = getFrameIndex(key_str, sym, 0);
	} else if(firstCell.gettp() == 1) {
	    int_index = (int)((Cell1)firstCell).getlngv();
        } else {
	    ////////////////////////
	    // illegal frame_name
	    // Error
	    ////////////////////////
	    setErrMsg(editErrNo(tp, 1), "illegal frame_name", sym); // illegal
	    return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
        }
	if (int_index > userFrameIn && int_index <= userFrameMax) {
            // An empty frameName marks a slot in range that holds no frame. It is reported with
            // error number 3.
            if (frameTab[int_index].frameName.equals("")) {
                ////////////////////////
                // frame_name not found
                // Error
                ////////////////////////
                setErrMsg(editErrNo(tp, 3), "frame_name not found", sym); // frame_name not found
                return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
	    }
	    // if value is given
	    if (cell2 == null)  {
		propList = frameTab[int_index].propertyList;
	    } else {
		propList = getActiveCell(cell2);
		frameTab[int_index].propertyList = propList;
            }
	    if (propList != null) {
                // The stored list's own nx link is overwritten, so the cell kept in frameTab is
                // the same cell chained into the caller's list.
                propList.setnx(nx);
            } else {
                propList = makeCell(0, 0, nx, null, 0L, 0d, "");
            }
	    return propList;
	}
	////////////////////////
	// frame_name not found
	// Error
	////////////////////////
	setErrMsg(editErrNo(tp, 2), "frame_name not found", sym); // frame_name not found
	return makeCell(0, 0, nx, null, 0L, 0d, ""); // nil
    }
    
}
