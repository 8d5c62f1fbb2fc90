class EvalUtil extends EditListUtil {

  /* eval( tpr ). print an evaluated argument. */

  public Cell evaltpr(int ty, int j, Cell cx, Cell ult, long ilngv,
      double idblv, String istrv, int ug, int pfind) {
    String label = "";
    Object retp = null;
    int rettp = 0, retfc = 0;
    String retstrv = "";

    long tpXlngv = 0;
    int tpXindex = 0;
    int tpX, tpYn;
    Cell tpXYx = null;

    if (ult == null) {
      setErrMsg(editErrNo(j, 0), "argument nothing", pfind);
      retp = makeCell(0, 0, cx, null, 0, 0.0, "");
      return ((Cell) retp);
    }
    tpX = 0;
    tpYn = 0;
    Cell ucl = ult;
    Cell tpXx = ult.getnx();
    Cell tpX0 = getActiveCell(ult);
    Cell ulp1 = null;
    Cell tpXY = null;
    Cell tpX1 = null;
    // The second argument is a label. Only a string result sets it; anything else leaves it empty.
    if (tpXx != null) { // eval 2-argument. label finction.
      tpXYx = tpXx.getnx();
      ulp1 = evalNode(tpXx, ug, pfind);
      if (compNil(ulp1) == 0) {
        label = "";
      } else {
        tpXY = getFirstCell(ulp1);
        tpYn = tpXY.gettp();
        if (tpYn == 3) {
          label = ((Cell3) tpXY).getstrv();
          tpX = 3;
        }
      } // end of label.

    }
    // The third argument selects the frame in which the first argument is evaluated. It can be a
    // name, a number with fc 0 (a double is rounded, so 2.6 gives 3), or a list of names.
    if (tpXYx != null) { // eval 3-argument. frame_name finction.
      tpX1 = tpXYx.getnx();
      ulp1 = evalNode(tpXYx, ug, pfind);
      if (compNil(ulp1) == 0) {
        retstrv = "";
      } else {
        tpXY = getActiveCell(ulp1);
        tpYn = tpXY.gettp();
        retfc = tpXY.getfc();

        if (tpYn == 3) {
          tpXindex = getFrameIndex(((Cell3) tpXY).getstrv(), pfind, 0);
        } else if ((tpYn == 1 || tpYn == 2) && retfc == 0) {
          if (tpYn == 1) {
            tpXindex = (int) ((Cell1) tpXY).getlngv();
          } else {
            tpXindex = (int) Math.round(((Cell2) tpXY).getdblv());
          }
        } else if (tpYn != 0 || (retfc != 0 && retfc != 3)) {
          setErrMsg(editErrNo(j, 1), "illegal third_argument", pfind);
          return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
        } else {
          // list of frame names: each name is looked up in the frame found before it.
          Cell splc = (((Cell0) tpXY).getpx());
          Cell wx = null;
          int x = 0, y = 0;
          tpXindex = 0;
          if (splc != null) {
            wx = splc;
            x = pfind;
            // An unknown name sets y to 0. A non-string element ends the walk with the frame found
            // so far. An empty list or a non-string first element leaves y at 0.
            while (wx != null) {
              Cell wn = wx.getnx();
              Cell wa = getFirstCell(wx);
              int rt = wa.gettp();
              int rf = wa.getfc();
              if (rt == 3) {
                y = getFrameIndex(((Cell3) wa).getstrv(), x, 0);
              } else {
                break;
              }
              if (y == 0)
                break;
              else
                x = y;
              wx = wn;
            }
          }
          tpXindex = y;

        } // exp1. eval in (frameName) or (list_of_frameName) terms.
        // Index 0 means no frame was found. A found index must satisfy userFrameIn < index <=
        // userFrameMax.
        if (tpXindex == 0) {
          setErrMsg(editErrNo(j, 2), "illegal third_argument", pfind);
          return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
        } else if (tpXindex > userFrameIn && tpXindex <= userFrameMax) {
        } else {
          setErrMsg(editErrNo(j, 3), "third_argument not frame_name", pfind);
          return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
        }
      } // end of fn_name.
    } // end of 3-argument.
    // The sign of the fourth argument picks the output format. A double is truncated by the cast,
    // so 2.6 gives 2 and -2.6 gives -2. Any non-number counts as 0.
    if (tpX1 != null) {
      tpXY = getFirstCell(evalNode(tpX1, ug, pfind));
      tpYn = tpXY.gettp();
      if (tpYn == 1) {
        tpXlngv = ((Cell1) tpXY).getlngv();
      } else if (tpYn == 2) {
        tpXlngv = (long) ((Cell2) tpXY).getdblv();
      } // fourth_argument.
    } else {
      tpXlngv = 0;
    } // no fourth_argument.
    // A selected frame replaces pfind when evaluating the first argument.
    if (tpXindex == 0) {
      tpXY = evalNode(tpX0, ug, pfind); // argument normal
    } else {
      tpXY = evalNode(tpX0, ug, tpXindex); // other frame arguments.
    }
    tpX0 = getActiveCell(tpXY);
    // Negative prints the number and then the testPrint output. Positive prints number, label and
    // value. Zero prints label and value.
    if (tpXlngv < 0) {
      System.out.print(tpXlngv + " ");
      testPrint(label, tpX0);
    } else if (tpXlngv > 0) {
      System.out.print(tpXlngv + " " + label + " ");
      retstrv = prityString(tpX0, ug, pfind);
      System.out.println(retstrv);
    } else if (tpXlngv == 0) {
      System.out.print(label + " ");
      retstrv = prityString(tpX0, ug, pfind);
      System.out.println(retstrv);
    }

    retp = copyCell(tpX0, null);
    ((Cell) retp).setnx(cx);

    return ((Cell) retp);
  }

  /* eval( delete ). */

  public Cell evaldelete(int ty, int j, Cell cx, Cell ult, long ilngv,
      double idblv, String istrv, int ug, int pfind) {
    Cell ucl, ulp, ulp0, ulp1;
    Object retp = null;
    int rettp = 0, retfc = 0;
    String retstrv = "";
    long retlngv = 0;
    double retdblv = 0.0;
    int argF;

    if (ult != null) {
      ucl = evalSubList(ult, ug, pfind);
      if (ucl.getnx() == null) {
        ulp = getActiveCell(ucl);
      } else {
        ulp = ucl;
      }
    } else {
      setErrMsg(editErrNo(j, 0), "argument nothing", pfind);
      retp = makeCell(1, 0, cx, null, retlngv, retdblv, retstrv);
      return ((Cell) retp);
    } // error. no argument

    if (ulp == null) {
      rettp = 1;
      retfc = 0;
      retlngv = 0;
      retdblv = 0.0;
      retstrv = "";
      return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
    } // end of null return
    rettp = ulp.gettp();
    retfc = ulp.getfc();

    // A list result is replaced by its contents. An empty list, like null, returns number 0.
    if (rettp == 0) {
      ulp = ((Cell0) ulp).getpx();
      if (ulp == null) {
        rettp = 1;
        retfc = 0;
        retlngv = 0;
        retdblv = 0.0;
        retstrv = "";
        return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
      }
    }
    // A name is marked deleted only if it resolves to a user frame. Errors are recorded and the
    // walk continues, so the result is the count of names marked; three names with one unknown
    // return 2.
    ulp0 = ulp;
    while (ulp0 != null) {
      ulp1 = ulp0.getnx();
      ucl = getFirstCell(ulp0);
      rettp = ucl.gettp();
      retfc = ucl.getfc();

      if (rettp == 3) {
        retstrv = ((Cell3) ucl).getstrv();
        argF = getFrameIndex(retstrv, pfind, 0);
        if (argF == 0) {
          setErrMsg(editErrNo(j, 2), "argument not found", pfind);
        } else if (argF > userFrameIn && argF <= userFrameMax) {
          frameTab[argF].deleteMark = -1;
          retlngv += 1;
        } else {
          setErrMsg(editErrNo(j, 3), "argument_" + retstrv + " not delete",
              pfind);
        }
      } // label=string argument.
      else {
        // error. not string argument
        setErrMsg(editErrNo(j, 1), "argument not string", pfind);
      }
      if (ulp1 == null)
        break;
      else
        ulp0 = ulp1;

    } // end of while.

    rettp = 1;
    retfc = 0;
    retdblv = 0.0;
    retstrv = "";
    return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
  }

  /* eval( recover ). */

  public Cell evalrecover(int ty, int j, Cell cx, Cell ult, long ilngv,
      double idblv, String istrv, int ug, int pfind) {
    Cell ucl, ulp, ulp0, ulp1;
    Object retp = null;
    String retstrv = "";
    int rettp = 0, retfc = 0;

    long retlngv = 0;
    double retdblv = 0.0;
    int retind;

    if (ult != null) {
      ucl = evalSubList(ult, ug, pfind);
      if (ucl.getnx() == null) {
        ulp = getActiveCell(ucl);
      } else {
        ulp = ucl;
      }
    } else {
      setErrMsg(editErrNo(j, 0), "argument nothing", pfind);
      rettp = 1;
      retfc = 0;
      retlngv = 0; // error return 0(number)
      retdblv = 0.0;
      retstrv = "";
      return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
    } // error. no argument

    if (ulp == null) {
      rettp = 1;
      retfc = 0;
      retlngv = 0;
      retdblv = 0.0;
      retstrv = "";
      return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
    } // end of null return
    rettp = ulp.gettp();
    retfc = ulp.getfc();

    if (rettp == 0) {
      ulp = ((Cell0) ulp).getpx();
      if (ulp == null) {
        rettp = 1;
        retfc = 0;
        retlngv = 0;
        retdblv = 0.0;
        retstrv = "";
        return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
      }
    }
    ulp0 = ulp;
    while (ulp0 != null) {
      ulp1 = ulp0.getnx();
      ucl = getFirstCell(ulp0);
      rettp = ucl.gettp();
      retfc = ucl.getfc();
      if (rettp == 3) {
        retstrv = ((Cell3) ucl).getstrv();
        // A name is recovered only if a deleted frame has it and no live frame resolves the same
        // name from pfind. The result counts the frames whose deleteMark was cleared.
        retind = getDeleteIndex(retstrv);
        if (retind == 0) {
          setErrMsg(editErrNo(j, 2), "deleted_frameName not found",
              pfind);
        } else {
          if (getFrameIndex(retstrv, pfind, 0) > 0) {
            setErrMsg(editErrNo(j, 3), "deleted_frameName, already redefined",
                pfind);
          } else {
            frameTab[retind].deleteMark = 0;
            retlngv += 1;
          }
        }
      }

      else {
        // error. not string argument
        setErrMsg(editErrNo(j, 1), "argument not string", pfind);
      }

      if (ulp1 == null)
        break;
      else
        ulp0 = ulp1;

    } // end of while.

    rettp = 1;
    retfc = 0;
    retdblv = 0.0;

    retstrv = "";

    return (makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv));
  } // end of recover()

  /* eval(gc). */

  public Cell evalgc(int ty, int j, Cell cx, Cell ult, long ilngv,
      double idblv, String istrv, int ug, int pfind) {
    String retstrv;
    Object retp;
    int rettp = 0, retfc = 0;

    long retlngv = 0;
    double retdblv = 0.0;
    // Always returns number 1.
    System.gc();
    rettp = 1;
    retfc = 0;

    retlngv = 1;
    retdblv = 0.0;

    retstrv = "";
    retp = makeCell(rettp, retfc, cx, null, retlngv, retdblv, retstrv);
    return ((Cell) retp);
  }

  /* user_function. */

  public Cell evaluserfunc(int ty, int j, Cell cx, Cell ult, long ilngv,
      double idblv, String istrv, int ug, int pfind) {
    Object retp = null;
    String retstrv = "";
    int rettp = 0, retfc = 0;
    int savre = 0;
    Cell tpY, tpXY = null;
    int tpX = 0, tpXn, tpXindex;
    long tpXr = 0, tpXS;
    int myframe = 0;
    int saveargF;

    String fname = "";

    Cell argcell = null;
    Cell argevalcell = null;
    Cell argevalcell_rev = null;

    int argindex;
    tpXr = 1;
    argFnSave = pfind;
    argindex = j;

    // j serves as both the function's frame index and the error code base. It must lie in
    // userFrameIn to userFrameMax inclusive.
    if (argindex > userFrameMax || argindex < userFrameIn) {
      setErrMsg(editErrNo(j, 1), "illegal function_name", pfind);
      rettp = 0;
      retfc = 0;
      retp = makeCell(rettp, retfc, cx, null, 0, 0.0, retstrv);
      return ((Cell) retp);
    }
    // Incremented before the name check, so a call that fails on an empty name is still counted.
    frameTab[argindex].evalCount++;
    fname = frameTab[argindex].frameName;
    if (fname.equals("")) {
      setErrMsg(editErrNo(j, 2), "function_name nothing", pfind);
      rettp = 0;
      retfc = 0;
      retp = makeCell(rettp, retfc, cx, null, 0, 0.0, retstrv);
      return ((Cell) retp);
    }
    // When the function declares arguments, the state of each argument frame is saved at a new
    // level. A failed save pops that level and returns an empty cell.
    argcell = frameTab[argindex].argList;
    if (argcell != null) {
      argMaskVarCnt = 0;
      argSaveCnt += 1;
      tpX = 3;
      saveargF = argindex;
      tpXindex = argSave(argcell, argSaveCnt, argindex, j, tpX, pfind);
      argSaveCntMax = argSaveCnt;
      if (tpXindex < 0) {
        argSaveCnt -= 1;
        return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
      }
    }
    if (ult == null) {
      tpY = makeCell(0, 0, cx, null, 0, 0.0, "");
    } else
      tpY = ult;
    tpY = evalSubList(tpY, ug, pfind);
    // The evaluated arguments are copied, and several results are wrapped into one list cell.
    argevalcell = argCopy(tpY);
    if (argevalcell.getnx() != null) {
      tpY = makeCell(0, 0, null, argevalcell, 0, 0.0, "");
    } else
      tpY = argevalcell;
    argevalcell = tpY;
    // A scalar result is wrapped in a list when argSave counted more than one mask variable. A
    // scalar here is a non-list cell, or a list cell whose fc is neither 0 nor 3.
    if ((tpY.gettp() != 0) || ((tpY.getfc() != 0) && (tpY.getfc() != 3))) {
      // scalarizedLisp value format
      if (argMaskVarCnt > 1) {
        tpY = makeCell(0, 0, null, tpY, 0, 0.0, "");
      }
    }
    // eval function(macro) has a argument list.
    myframe = argindex;
    // A positive proxyLink redirects the binding to that frame and sets the target's proxyLink to
    // minus the calling frame. For example, frame 7 with proxyLink 12 binds into frame 12 and sets
    // its proxyLink to -7.
    if (frameTab[argindex].proxyLink > 0) {
      // avoid used argumen vaiable from use other another frame position.
      // if proxyLink[]=negative_value(>0), use local_value in index.
      // sample: (argument_1_(func_1)) used in (func_2(func_1)) argument_1
      argindex = frameTab[argindex].proxyLink;
      if (argindex > 0)
        frameTab[argindex].proxyLink = myframe * -1;
    }
    setInstance(argindex, argevalcell);
    saveargF = argindex;
    argMatchInd = 0;
    // With argSw positive and an argument list present, the call must match the list. On a
    // mismatch the saved level is restored and popped before the error return.
    argSwInd = (long) frameTab[(int) argindex].argSw;
    // addressEval mode definition. ";"
    if ((argSwInd > 0) && (frameTab[argindex].argList != null)) {
      argMatchInd = compListEqual(frameTab[argindex].argList, tpY, argindex,
          pfind, 0, j, 4);
      if (argMatchInd <= 0) {
        if (argcell != null) {
          // arg restoring.
          tpX = argRestore(argSaveCnt, argindex, j, 5);
          argSaveCnt -= 1;
        }
        setErrMsg(editErrNo(j, 6), "argument unmatch error", argindex);
        return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
      }
    } // end of addressEval mode.

    // Checked before recursiveCount is incremented, so a frame is active at most recursiveMax
    // times at once.
    if (frameTab[argindex].recursiveCount + 1 > recursiveMax) {
      setErrMsg(editErrNo(j, 6), "recursive max_over",
          argindex);
      return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
    }

    // Snapshot of bindX rows 0 to bindMax, taken before the body runs. bindXReswap reads row 0
    // column 0 as the pair count.
    int headX[][] = new int[bindMax + 1][3];
    for (int i = 0; i <= bindMax; i++) {
      headX[i][0] = bindX[i][0];
      headX[i][1] = bindX[i][1];
      headX[i][2] = bindX[i][2];
    } // save X_regist

    frameTab[argindex].recursiveCount += 1;
    tpY = evalFrameBody(argindex, ug, argindex, pfind);
    frameTab[argindex].recursiveCount -= 1;

    // The result is deep-copied before the argument bindings are restored below, so the returned
    // cells are new ones and not the cells of the bound instances.
    Cell res = resultCopy(tpY);
    if (res.getnx() != null) {
      tpY = makeCell(0, 0, cx, res, 0, 0.0, "");
    } else {
      res.setnx(cx);
      tpY = res;
    }
    // Teardown runs in this order: bindX pairs are swapped back, then the saved frame fields of
    // this level are restored. The level is popped even when the restore fails.
    if (argcell != null) {
      bindXReswap(headX);
      tpX = argRestore(argSaveCnt, argindex,
          j, 5);
      if (tpX >= 0) {
        argSaveCnt -= 1;
      } else {
        // swap error.
        argSaveCnt -= 1;
        return ((Cell) makeCell(0, 0, cx, null, 0, 0.0, ""));
      }
    }
    return tpY;
  }

  /**
   * Deep copy: each element is resolved with getActiveCell, and nested lists are copied
   * recursively. Cells are prepended and then reversed, so order is kept. Null gives an empty list
   * cell.
   */
  public Cell resultCopy(Cell lc) {
    if (lc == null)
      return (makeCell(0, 0, null, null, 0, 0.0, ""));
    else {
      Cell ltop = null;
      Cell ucl = lc;
      Cell ulp, ulp1, px;
      int rtp, rfc;
      String rstring = null;
      Object retp = null;

      while (ucl != null) {
        ulp1 = ucl.getnx();
        ulp = getActiveCell(ucl);
        rtp = ulp.gettp();
        rfc = ulp.getfc();
        if (ulp.gettp() == 0)
          px = ((Cell0) ulp).getpx();
        else
          px = null;
        long rlngv = 0;
        double rdblv = 0.0;
        rstring = null;
        if (rtp == 1)
          rlngv = ((Cell1) ulp).getlngv();
        if (rtp == 2)
          rdblv = ((Cell2) ulp).getdblv();
        if (rtp == 3)
          rstring = ((Cell3) ulp).getstrv();
        if ((rtp == 0) && (px != null)) {
          ltop = makeCell(rtp, rfc, ltop, resultCopy(px), rlngv, rdblv,
              rstring);
        } else {
          ltop = makeCell(rtp, rfc, ltop, px, rlngv, rdblv, rstring);

        }

        if (ulp1 == null)
          break;
        else
          ucl = ulp1;
      }
      return (revList(ltop));
    }
  }

  public Cell argCopy(Cell lc) {
    // only copy, not have binding data.
    if (lc == null)
      return (makeCell(0, 0, null, null, 0, 0.0, ""));
    else {
      Cell ltop = null;
      Cell ucl = lc;
      Cell ulp, ulp1, px;
      int rtp, rfc;
      long rlngv;
      double rdblv;
      String rstring = null;

      while (ucl != null) {
        ulp1 = ucl.getnx();
        ulp = getActiveCell(ucl);
        rtp = ulp.gettp();
        rfc = ulp.getfc();
        if (ulp.gettp() == 0)
          px = ((Cell0) ulp).getpx();
        else
          px = null;
        rlngv = 0;
        rdblv = 0.0;
        rstring = null;
        if (rtp == 1)
          rlngv = ((Cell1) ulp).getlngv();
        if (rtp == 2)
          rdblv = ((Cell2) ulp).getdblv();
        if (rtp == 3)
          rstring = ((Cell3) ulp).getstrv();
        if ((rtp == 0) && (px != null)) {
          ltop = makeCell(rtp, rfc, ltop, argCopy(px), rlngv, rdblv,
              rstring);
        } else {
          ltop = makeCell(rtp, rfc, ltop, px, rlngv, rdblv, rstring);

        }

        if (ulp1 == null)
          break;
        else
          ucl = ulp1;
      }
      return (revList(ltop));
    }
  }

  public int argSave(Cell argc, int argSaveCount, int startFindex, int errCode,
      int errNo, int pF) {

    int tpXr = 0;
    int tpX3 = 0;
    int tpXindex, errf;
    String argv = "";

    int tpX = 0, tpXn = 0;
    String tpXstrv = "";
    Object retp = null;

    int y13;
    int argCounter = 0;
    Cell a3 = argc;
    tpX = a3.gettp();
    if (tpX == 0) {
      a3 = ((Cell0) a3).getpx();
    }

    // Only mask variables are kept. subMaskvar prepends them, so revList restores declaration
    // order.
    a3 = subMaskvar(a3, null);
    a3 = revList(a3); // list_reverse!.

    argc = a3;
    errf = startFindex;
    y13 = errCode;

    // The level must lie in 1 to recursiveMax+1. Return codes are -2 and -3 for a bad level, -1
    // for a non-string entry and -4 past argMax.
    if (argSaveCount <= 0) {
      setErrMsg(editErrNo(y13, errNo), "argSave() system_error", errf);
      return (-2);
    }
    if (argSaveCount > recursiveMax + 1) {
      setErrMsg(editErrNo(y13, errNo), "recursive max_over", errf);
      return (-3);
    }

    while (argc != null) {
      a3 = argc.getnx();
      tpX = argc.gettp();

      if (tpX != 3) {
        setErrMsg(editErrNo(y13, errNo), "illegal mask_argument", errf);
        return (-1);
      } else {
        argv = ((Cell3) argc).getstrv();

        tpXr = getFrameIndex(argv, errf, 0);
        argCounter += 1;
        // Checked before any write, so argCounter never exceeds argMax as an index.
        if (argCounter > argMax) {
          setErrMsg(editErrNo(y13, errNo), "argument_counter max_over",
              errf);
          return (-4);
        }
        // Slots start at 1, and slot 0 later holds the count. argFindex[0] holds the latest level.
        // argFindex at this level stores errCode, which evaluserfunc passes as j.
        argFromFindex[argSaveCount] = pF;
        argFindex[argSaveCount] = y13;
        argSaveFindex[argSaveCount][argCounter] = (int) tpXr;
        argSaveCell[argSaveCount][argCounter] = frameTab[tpXr].instanceList;
        argSaveProxy[argSaveCount][argCounter] = frameTab[tpXr].proxyLink;
        argSaveTimer[argSaveCount][argCounter] = frameTab[tpXr].timerValue;
        argSaveConfidValue[argSaveCount][argCounter] = frameTab[tpXr].confidValue;
        argSaveConfidWeight[argSaveCount][argCounter] = frameTab[tpXr].confidWeight;

      }
      if (a3 == null)
        break;
      else
        argc = a3;
    } // list end of while cycle.
    argFindex[0] = argSaveCount;
    argSaveFindex[argSaveCount][0] = argCounter;

    return argCounter;
  } // argument_space counter up.

  /**
   * Writes back the five saved fields for each slot of the level, in order. It returns the number
   * restored, or -1 at the first index outside the user range (earlier slots stay restored), or -2
   * or -3 for a bad level.
   */
  public int argRestore(int argSaveCount, int startFindex, int errCode,
      int errNo) {
    if (argSaveCount <= 0) {
      setErrMsg(editErrNo(errCode, errNo), "argRestore() system_error",
          startFindex);

      return (-2);
    }
    if (argSaveCount > recursiveMax + 1) {
      setErrMsg(editErrNo(errCode, errNo), "recursive max_over",
          startFindex);
      return (-3);
    }
    int maxc = argSaveFindex[argSaveCount][0];
    int rc = 0;
    while (maxc > 0) {
      if (rc < maxc) {
        rc += 1;
        if (argSaveFindex[argSaveCount][rc] > userFrameMax
            || argSaveFindex[argSaveCount][rc] < userFrameIn) {
          setErrMsg(editErrNo(errCode, errNo),
              "illegal function_name", startFindex);
          return (-1);
        }
        frameTab[argSaveFindex[argSaveCount][rc]].instanceList = argSaveCell[argSaveCount][rc];
        frameTab[argSaveFindex[argSaveCount][rc]].proxyLink = argSaveProxy[argSaveCount][rc];
        frameTab[argSaveFindex[argSaveCount][rc]].timerValue = argSaveTimer[argSaveCount][rc];
        // wakeup_timer_value
        frameTab[argSaveFindex[argSaveCount][rc]].confidValue = argSaveConfidValue[argSaveCount][rc];
        frameTab[argSaveFindex[argSaveCount][rc]].confidWeight = argSaveConfidWeight[argSaveCount][rc];

      }

      else
        break;
    }
    return (rc);
  }

  /**
   * Row 0 column 0 holds the pair count n. Rows 1 to n each name two frames whose instances are
   * exchanged through copies. A row with a zero index ends the walk, and n is returned regardless.
   */
  public int bindXReswap(int bfs[][]) {
    int bindn = bfs[0][0];

    int bi, bf1, bf2;
    Cell tempb;

    if (bindn > 0) {
      for (int i = 1; i <= bindn; i++) {
        bi = 0;
        bf1 = bfs[i][1];
        bf2 = bfs[i][2];
        if (bf1 == 0 || bf2 == 0)
          break;
        else {
          tempb = copyCell(frameTab[bf1].instanceList, null);
          setInstance(bf1, copyCell(frameTab[bf2].instanceList, null));
          setInstance(bf2, tempb);
        }
      }
    }

    return bindn;
  }

  /**
   * Collects mask variables (fc 11 or 12) from a possibly nested list and prepends each to ret, so
   * the result is in reverse order. Every one found adds to argMaskVarCnt, even those not copied.
   */
  public Cell subMaskvar(Cell subx, Cell ret) {
    Cell ucl, ulp, ulp0, px = null;
    int rtp = 0, retfc = 0;
    long rlngv = 0;
    double rdblv = 0.0;
    String rstring = "";
    int frameIndex = 0;

    // Null input yields one empty list cell placed before ret.
    if (subx == null) {
      return makeCell(0, 0, ret, null, 0, 0, "");
    }
    ulp = subx;
    while (ulp != null) { // initial argument. argument weight counter.
      ulp0 = ulp.getnx();
      ucl = getActiveCell(ulp); // get vector_variable.
      rtp = ucl.gettp();
      retfc = ucl.getfc();

      if (rtp == 0)
        px = ((Cell0) ucl).getpx();
      if (rtp == 1)
        rlngv = ((Cell1) ucl).getlngv();
      if (rtp == 2)
        rdblv = ((Cell2) ucl).getdblv();
      if (rtp == 3)
        rstring = ((Cell3) ucl).getstrv();
      if ((rtp == 0 && (px != null))) { // nested agrument.
        ret = subMaskvar(px, ret);

      } else if ((retfc == 11) || (retfc == 12)) {
        argMaskVarCnt += 1;
        // A string mask becomes a plain string with fc 0. An empty string is counted but not
        // copied.
        if (rtp == 3) { // argument_name/string=call-by-name
          retfc = 0;
          if (rstring.equals(""))
            ;// skip. NOT copy => no-args.
          else // normal c/b/name
            ret = makeCell(rtp, retfc, ret, px, rlngv, rdblv, rstring);
        }
        else if (((rtp == 1) && (rlngv > 0)) || ((rtp == 2) && (rdblv > 0))) { // "&number_mask."
          // A positive number names a frame by index (a double is rounded, so 3.4 gives 3) and is
          // replaced by that frame's name. Zero or negative numbers are only counted.
          frameIndex = (rtp == 1) ? (int) rlngv : (rtp == 2) ? (int) Math.round(rdblv) : 0;
          rstring = (frameIndex > 0) ? frameTab[frameIndex].frameName : "";
          rlngv = 0;
          rdblv = 0.0;
          px = null;
          ret = makeCell(3, 0, ret, px, rlngv, rdblv, rstring);
        }
      }

      if (ulp0 == null)
        break;
      else
        ulp = ulp0;
    } // end of while.
    return ret;
  }
}
