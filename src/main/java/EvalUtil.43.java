class EvalUtil extends EditListUtil {

  /**
   * Realizes the total function between (Cell0(tp=0) p) and ( n).
   *
   * @param argument p = (a_1 ... a_k b_1 ... b_m) in Cell0(tp=0)
   * @param nn       n, the number of key cells in Cell1(tp=1)
   * @return List_1 = (a_1 ... a_k (SUM b_1) ... (SUM b_m)) in Cell0(tp=0)
   */
  public Cell subTotal(Cell argument, Cell nn, int err_no_, int from_level, int sort_comp, int eval_level) {
    long        lngx, lngw;
    double      dblw;
    Cell        c1 = null;
    boolean     key_check = false;
    int         res, j, p = 0, x_tp, x_fc, nnx = 0;
    Cell        lny = null, x, x1, x1x;

    Cell        p1, p2, front, argument1;

    // measure argument length
    p1 = ((Cell0)argument).getpx();
    while (p1 != null) {
        p2 = p1.getnx();
        p++;
        p1 = p2;
    }
    if (nn.gettp() == 1) {
            // get given number of keys
        nnx = (int) ((Cell1)nn).getlngv();
        // The key count must lie in 1..p. Without a Cell1, one key cell is assumed.
        if (nnx > p | nnx <= 0) {
            setErrMsg(editErrNo(err_no_, eval_level), "second_argument not available", from_level);
            return null;
        }
    }  else {
        nnx = 1;
    }

    long[]       la = new long[p + 1];
    double[]     da = new double[p + 1];
    for (int k = 0; k <= p; k++) {
        la[k] = 0;
        da[k] = 0.0;
    }
    // initial sorting,  adjust key to comparable parts
    argument = subSort( argument, 1, nnx * -1, from_level, err_no_, eval_level, sort_comp);

    /* output copy saves to front pointer */
    front = null;
    lny = argument;

    c1 = null;
    lngx = 0;
    while (lny != null) {
        final Cell curx = lny.getnx();
        x = getActiveCell(lny);
        x_tp = x.gettp();
        x_fc = x.getfc();
        argument = null;
        if ((x_tp == 0) && ((x_fc == 0) || (x_fc == 3))) {
                // list(and string)  have to be divided to key and value
            argument = ((Cell0)x).getpx();
            x1 = argument;
            j = 0;
            while (x1 != null) {
                x1x = x1.getnx();
                j++;
                if (j == nnx) {
                    // Cutting the chain after nnx cells splits the element in place: the element
                    // keeps only its key cells, and x1 goes on to the first value cell.
                    x1.setnx(null);
                    x1 = x1x;
                    break;
                }
                x1 = x1x;
            }
            // A fresh cell with no successor holds the key, so that comparing and copying see this
            // element alone.
            if (x.getnx() != null) {
                x = makeCell(x_tp, x_fc, null, argument, 0, 0.0, "");
            }
        }  else {
            argument = null;
            x1 = null;
        }
        if (key_check == false) {
            c1 = copyCell(x, null);
            key_check = true;
        }
        res = compVal(x, c1);
        if (res != 0) {
            // A key change closes the previous group: its totals are emitted and the accumulators
            // restart with this element.
            front = editTotal(c1, nnx, la, da, p, lngx, front);
            for (j = 0; j <= p; j++) {
                la[j] = 0;
                da[j] = 0.0;
            }
            lngx = 0;
            // the current cell starts the next group
            c1 = copyCell(x, null);
        }

        lngx++;
        j = nnx;
        // add value to total
        while (x1 != null) {
            x1x = x1.getnx();
            j++;
            // Value columns above p have no slot in la and da and are skipped.
            if (j > p) {
                x1 = x1x;
                continue;
            }
            x_tp = x1.gettp();
            x_fc = x1.getfc();
            // Only plain integers and doubles are summed, in separate arrays. Other cells in a
            // value column add nothing.
            if (x_tp == 1 && x_fc == 0) {
                        // integer
                lngw = ((Cell1)x1).getlngv();
                la[j] = la[j] + lngw;
            }  else if (x_tp == 2 && x_fc == 0) {
                        // double
                dblw = ((Cell2)x1).getdblv();
                da[j] = da[j] + dblw;
            }

            x1 = x1x;
        }
        lny = curx;
    }

    // An empty input never sets lngx, so no total is emitted for it.
    if (lngx > 0) {
        front = editTotal(c1, nnx, la, da, p, lngx, front);
    }
    // Totals were prepended, so reversing restores the sorted order.
    argument1 = revList(front);

    return argument1;
  }

  public Cell editTotal(Cell p1, int k, long[] lngv, double[] dblv, int p, long lngx, Cell term) {
    double      dblw, dblz;
    int         j, cell_tp, cell_fc;
    Cell        argument, lny, lnyx, w, w2;

    w = p1;
    cell_tp = w.gettp();
    cell_fc = w.getfc();
    if (cell_tp == 0) { // p is Cell0
        if ((cell_fc == 0) || (cell_fc == 3)) {
            w = ((Cell0)w).getpx();
        }
    }
    w2 = w;

    if (w2 == null) {
        argument = makeCell(0, 0, term, null, 0, 0.0, "");
    }
    else if (compNil(w2) == 0) {
        argument = makeCell(0, 0, term, null, 0, 0.0, "");
    }  else {
        // copy the key cells
        lny = null;
        while (w2 != null) {
            lnyx = w2.getnx();
            lny = copyCell(getActiveCell(w2), lny);
            w2 = lnyx;
        }
        if (k < p) {
            // append one total per value column
            for (j = k + 1; j <= p; j++) {
                // A column with no double part stays an integer. Otherwise the integer and double
                // sums are merged, e.g. 2, 3 and 1.5 give 6.5. A double sum that cancels to 0.0 is
                // also written as an integer.
                if (dblv[j] == 0) {
                    lny = makeCell(1, 0, lny, null, lngv[j], 0.0, "");
                }
                else {
                    dblz = lngv[j];
                    dblw = dblz + dblv[j];
                    lny = makeCell(2, 0, lny, null, 0, dblw, "");
                }
            }
        }  else if (k == p) {
            // no value columns: append the group count
            lny = makeCell(1, 0, lny, null, lngx, 0.0, "");
        }
        argument = revList(lny);
        // A single result cell is linked to term directly, without a list wrapper.
        if (argument.getnx() != null) {
            argument = makeCell(cell_tp, cell_fc, term, argument, 0, 0.0, "");
        }
        else {
            argument.setnx(term);
        }
    }

    return argument;
  }

  // end edittotal

    /**
     * This method 'evalque' evaluates first argument(queue_cells) and makes queue information to pointers.
     * This has effect to next pointer of last cell of second argument.
     * @param argument original argument in {@link Cell0} style
     * @return queue information in {@link Cell0} style
     */
    public Cell evalque(int c_tp, int err_no_, Cell term, Cell argument, long c_lng, double c_dbl,
            String c_str, int eval_level, int from_level)  {
        Cell   w, w1, w3, w5, w5x, z;
        int    x_tp, x_fc, w1_tp, w1_fc;

    if(argument == null){
        setErrMsg ( editErrNo( err_no_, 0 ), "argument nothing", from_level );
        return makeCell(0, 0, term, null, 0, 0.0, "");
    }
            z = evalSubList(argument, eval_level, from_level);
            w = z;
      if (w == null) {
        setErrMsg ( editErrNo( err_no_, 1 ), "illegal first_argument", from_level);
        return makeCell(0, 0, term, null, 0, 0.0, "");
      }
            w1 = w.getnx();

            if (w1 == null) {
                setErrMsg ( editErrNo( err_no_, 1 ), "second_argument nothing", from_level);
                return makeCell(0, 0, term, getActiveCell(w), 0, 0.0, "");
            }
            w = getActiveCell(w);
            // A nil first argument, whether empty or the string "nil", yields a cell with fc 17
            // that points to the unevaluated rest.
            if (compNil(w) == 0) {
                return makeCell(0, 17, term, w1, 0, 0.0, "");
            }

            x_tp = w.gettp();
            x_fc = w.getfc();
            if (x_tp == 3 && x_fc == 0 && ((Cell3)w).getstrv().equals("nil")) {
        return makeCell(0, 17, term, w1, 0, 0.0, "");
            }

      w1 = getActiveCell(w1);
      w1_tp = w1.gettp();
      w1_fc = w1.getfc();

      w3 = null;
            if (w1_tp == 0) {
                w3 = ((Cell0)w1).getpx();
            }

            if ((w1_tp == 0) && ((w1_fc == 0) || (w1_fc == 3))) {
                        // append the first argument to the end of the list
                if (w3 != null) {
                    w5 = w3;
                    while (w5 != null) {
          w5x = w5.getnx();
          if (w5x == null) {
                            w5.setnx(w);
                            break;
                        }
                        w5 = w5x;
                    }
          return makeCell(w1_tp, w1_fc, term, w3, 0, 0.0, "");
                }  else {
                    return makeCell(w1_tp, w1_fc, term, w, 0, 0.0, "");
                }
            }  else {
        // When the second argument is not a list, the evaluated arguments are returned in reverse
        // order.
        z = revList(z);
        return makeCell(0, 0, term, z, 0, 0.0, "");
            }
    }

  /**
   * This method 'evalcp' duplicates first argument(cell) and makes duplicated information to pointers.
   * @param argument original argument in {@link Cell0} style
   * @return duplicated Cell struct information in {@link Cell0} style
   */
  public Cell evalcp (int c_tp, int err_no_, Cell term, Cell argument, long c_lng, double c_dbl,
      String c_str, int eval_level, int from_level) {
    Cell   w, w1;

    if(argument == null){
      setErrMsg ( editErrNo( err_no_, 0 ), "argument nothing", from_level );
      return makeCell(0, 0, term, null, 0, 0.0, "");
    }
    w = evalSubList(argument, eval_level, from_level);
    // Several evaluated values are wrapped in one list so that all of them are copied.
    if (w.getnx() != null) {
      w = makeCell(0, 0, null, w, 0, 0.0, "");
    }
        else {
            w = getActiveCell(w);
        }

    w1 = argCopy(w);

    w1.setnx(term);

    return w1;
  }

  /**
   * This method 'evallevelrec' copy recursively first argument list and
   * overwrite 2nd argument to every cell's fan value.
   * @param c_tp,c_lng,c_dbl,c_str : directives from upper level
   * @param argument original 1st argument in {@link Cell0} style
   *                 2nd argument in {@link Cell1} style
   * @return duplicated Cell struct information in {@link Cell0} style
   */
  public Cell evallevelrec (int c_tp, int err_no_, Cell term, Cell argument, long c_lng, double c_dbl,
      String c_str, int eval_level, int from_level) {
    long        lnx;
    String      strx;
    double      dblx;
    Cell   w, w1, w2 = null;
    int         w2_tp, w2_fc;

    if(argument == null){
      setErrMsg ( editErrNo( err_no_, 0 ), "argument nothing", from_level );
      return makeCell(0, 0, term, null, 0, 0.0, "");
    }
    w = evalSubList(argument, eval_level, from_level);
    w1 = getActiveCell(w);

    if (w.getnx() != null) {
      w2 = w.getnx();
      w2 = getFirstCell(w2);
      w2_tp = w2.gettp();
      w2_fc = w2.getfc();
      lnx = 0;
      dblx = 0;
      strx = "";
      if (w2_tp == 1) {
        lnx = ((Cell1)w2).getlngv();
      } else if (w2_tp == 2) {
        dblx = ((Cell2)w2).getdblv();
      } else if (w2_tp == 3) {
        strx = ((Cell3)w2).getstrv();
      }
      // Only the type, fc and value of the second argument's first cell are kept, as a cell with
      // no links.
      w2 = makeCell(w2_tp, w2_fc, null, null, lnx, dblx, strx);
    }

    argument = levelRecEdit(w1, 0, w2);
    if (argument == null) {
        argument = makeCell(0, 0, term, null, 0, 0.0, "");
    } else {
        argument.setnx(term);
    }

    return argument;
  }

  /**
   * This method 'evalfromlevel' do same work for cons_property of fan_value of 1st argument with
   * fromlevel
   * @param c_tp,c_lng,c_dbl,c_str : directives from upper level
   * @param argument original 1st argument in {@link Cell0} style
   *                 optional 2nd argument: only entries whose first cell equals it are used
   * @return duplicated Cell struct information in {@link Cell0} style
   */
  public Cell evalfromlevel (int c_tp, int err_no_, Cell term, Cell argument, long c_lng, double c_dbl,
      String c_str, int eval_level, int from_level) {
    Cell  w, w1, w2, w3, w1x, w2x;
    int         w_tp, w_fc;

    if (argument == null) {
        setErrMsg ( editErrNo( err_no_, 0 ), "argument nothing", from_level );
        return makeCell(0, 0, term, null, 0, 0.0, "");
    }

    w = evalSubList(argument, eval_level, from_level);
    w1 = getActiveCell(w);

    w_tp = w1.gettp();
    w_fc = w1.getfc();
    w3 = null;
    if (w_tp == 0) {
        if (w_fc >= 0) {
            w3 = ((Cell0)w1).getpx();
        }
    }
    if (w3 == null) {
        return makeCell(0, 0, term, null, 0, 0.0, "");
    }
    w1x = w3;

    // An optional second argument becomes the filter that fromlevelsub1 applies to each entry's
    // first cell.
    if (w.getnx() == null) {
            levelConsWs = null;
    } else {
        w2 = w.getnx();
        w2x = getActiveCell(w2);
        levelConsWs = w2x;
    }
    levelCountWs = 0;
    // levelSaveWs and levelPointWs need at least levelMax + 1 slots. Every level is cleared before
    // the tree is built.
    while (levelCountWs < levelMax + 1) {
          levelSaveWs[levelCountWs] = 0;
          levelPointWs[levelCountWs] = null;
          levelCountWs = levelCountWs + 1;
      }
    levelCountWs = 0;

    argument = fromlevelsub1(w1x, eval_level, from_level, err_no_);

    if (argument.getnx() == null) {
        argument.setnx(term);
    } else {
        argument = makeCell(0, 0, term, argument, 0, 0.0, "");
    }

    return argument;
  }

  // builds the level tree from every entry of the list
  public Cell fromlevelsub1 (Cell argument, int eval_level, int from_level, int err_no_) {
    Cell   b, bx, w, w1, w2;
    int         b_tp, b_fc, c;

    b = argument;
    while (b != null) {
        bx = b.getnx();
        b = getActiveCell(b);
        b_tp = b.gettp();
        b_fc = b.getfc();
        w = null;
        if (b_tp == 0) {
            if (b_fc >= 0) {
                w = ((Cell0)b).getpx();
            }
        }
        if (w != null) {
              if (levelConsWs != null) {
                w1 = w.getnx();
                c = compEqual(getActiveCell(w), levelConsWs, from_level, from_level, err_no_, 9);
                // A matching entry loses its filter cell before it is built. Entries that do not
                // match, and entries that are not lists, are skipped.
                if (c == 0) {
                    w = w1;
                }  else {
                    b = bx;
                    continue;
                }

            }
        }
        if (w != null) {
                fromlevelsub2(w, eval_level, from_level, err_no_);
        }
        b = bx;
    }
    // The result is the cell held at level 0, or an empty list when no entry made one.
    w2 = levelPointWs[0];
    if (w2 == null) {
        w2 = makeCell(0, 0, null, null, 0, 0.0, "");
    }

    return w2;
  }

  // makes one cell from (level type fan value) and links it into the level tree
  public Cell fromlevelsub2 (Cell argument, int eval_level, int from_level, int err_no_) {
    long        einframe = 0;
    double      edblframe = 0.0;
    Cell   bw, w, wx, w2;
    int         bw_tp, bw_fc, typenum = 0, fannum = 0, dis, total = 0;
    long        framenum = 0;
    String      s = "";
    char        ch;

    w = argument;
    while (w != null) {
        wx = w.getnx();
        bw = getActiveCell(w);
        total = total + 1;

        bw_tp = bw.gettp();
        bw_fc = bw.getfc();
        if (bw_tp == 1) {
            if (bw_fc == 0) {
                // Integer cells are taken by position among all cells: the first is the frame
                // number, the second the type and the third the fan.
                if (total == 1) {
                    framenum = ((Cell1)bw).getlngv();
                }
                if (total == 2) {
                    typenum = (int) ((Cell1)bw).getlngv();
                }
                if (total == 3) {
                    fannum = (int) ((Cell1)bw).getlngv();
                }
            }
        } else if (bw_tp == 3) {
            s = ((Cell3)bw).getstrv();
            dis = s.length();
            // The type number comes from the second integer cell, so it has to come before the
            // string in the entry for the string to be parsed.
            if ((dis > 0) && ((typenum == 1) || (typenum == 2))) {
                ch = s.charAt(0);
                // Only the first character is checked, so the whole string must still parse, or
                // Long.parseLong or Double.parseDouble throws NumberFormatException. A '.'
                // anywhere selects the double form. A parsed string is cleared so the cell carries
                // only the number.
                if (((ch >= 0x30) && (ch <= 0x39)) || (ch == 0x2d)) {
            if (s.indexOf(".") >= 0) {
            edblframe = Double.parseDouble(s);
                } else {
                        einframe = Long.parseLong(s);
                }
                }
                s = "";
          }
      }
        w = wx;
    }
    // end loop
    w2 = makeCell(typenum, fannum, null, null, einframe, edblframe, s);

    // An entry one level deeper than the current one becomes the px child of the current level's
    // cell, which must then be a Cell0. The depth grows by only one step, however large the jump
    // in frame number. The three checks run in turn against the updated levelCountWs.
    if (framenum > levelSaveWs[levelCountWs]) {
        ((Cell0)levelPointWs[levelCountWs]).setpx(w2);
        levelCountWs = levelCountWs + 1;
        levelPointWs[levelCountWs] = w2;
    }
    // For a shallower entry, each level above it is cut off from further siblings and the depth
    // climbs until the saved frame number is no longer larger. The new cell is then linked as a
    // sibling there.
    if (framenum < levelSaveWs[levelCountWs]) {
        while (framenum < levelSaveWs[levelCountWs]) {
            levelPointWs[levelCountWs].setnx(null);
            levelCountWs = levelCountWs - 1;
        }
        if (levelCountWs > 0) {
            levelPointWs[levelCountWs].setnx(w2);
        }
        levelPointWs[levelCountWs] = w2;
    }
    if (framenum == levelSaveWs[levelCountWs]) {
        if (levelCountWs > 0) {
            levelPointWs[levelCountWs].setnx(w2);
        }
        levelPointWs[levelCountWs] = w2;
    }
    levelSaveWs[levelCountWs] = framenum;

    return w2;
  }

    /**
     * This method 'evalmatch' gets list that composed of two lists 1st key list and argument list.
     * 1st key list is list of lists, 2nd argument is key_list or key_list_structure.
     * 2nd argument can be index-list or list
     * @param argument original 1st argument in {@link Cell0} style
     *     2nd argument in {@link Cell0} style {@link Cell18} {@link Cell1}
     *     3rd argument in {@link Cell0} style {@link Cell1} {@link Cell2}
     */
    public Cell evalmatch(int c_tp, int err_no_, Cell term, Cell argument, long c_lng, double c_dbl,
            String c_str, int eval_level, int from_level)  {
        long lnx = 0;
        long matchCount = 0;

        Cell a0, a1, a2, a2x, a2x2, a3 = null;
        Cell p2, p2x, p2x1, p_new_2 = null, func_match_count_list = null;
        Cell x;
        int a2_tp = 0, a2_fc = 0, a_tp, a_fc, x_tp, x_fc;
        long a_int = 0;
        double a_dbl = 0;
        String a_str = "";

        if (argument == null ) {
            setErrMsg ( editErrNo( err_no_, 0 ), "argument nothing", from_level );
            return makeCell(1, 0, term, null, 0, 0.0, "");
        }
        a0 = argument;
        if(a0!=null) {
        a1 = a0.getnx();
        if(a0!=null) {
        a0 = getActiveCell(evalNode(a0, eval_level, from_level));
        }
        if(a1!=null) {
        a2 = a1.getnx();
        a1 = getActiveCell(evalNode(a1, eval_level, from_level));
        if(a2!=null) {
        a2x = getActiveCell(a2);
        a2_tp = a2x.gettp();
        a2_fc = a2x.getfc();
        a3 = null;
        if (a2_tp == 1) {
          a_int = ((Cell1)a2x).getlngv();
        } else if (a2_tp == 2) {
          a_dbl = ((Cell2)a2x).getdblv();
        } else if (a2_tp == 3) {
          a_str = ((Cell3)a2x).getstrv();
        }
        if (a2_tp == 0) {
          a3 = ((Cell0)a2x).getpx();
        }
        }

        x_tp = a1.gettp();
        x_fc = a1.getfc();
        if ((x_tp == 0) && ((x_fc == 0) || (x_fc == 3))) {
                p2 = ((Cell0)a1).getpx();
                while (p2 != null) {
                  p2x = p2.getnx();
                  p2x1 = getActiveCell(p2);
        // matchCount counts every element, matched or not. It is the 1-based position stored for
        // kept elements, and above 0 it only means the list was not empty.
        matchCount = matchCount + 1;
        // compListEqual marks a match with a positive result, while compEqual below marks equality
        // with 0.
        lnx = compListEqual(a0, p2x1, from_level, from_level, 0, err_no_, 3);
        if (lnx > 0) {
          if(a2 != null){
            // The third argument is evaluated again for every matching element. Its integer value,
            // or its double truncated toward zero, must be above 0 to keep the element. For
            // example, 0.9 rejects it.
            a2x2 = evalCell(a2_tp, a2_fc, null, a3, a_int, a_dbl, a_str, eval_level, from_level);
            a2x2 = getActiveCell(a2x2);
            a_tp = a2x2.gettp();
            a_fc = a2x2.getfc();
            if ((a_tp == 1) && (a_fc == 0)) {
              lnx = ((Cell1)a2x2).getlngv();
            } else if ((a_tp == 2) && (a_fc == 0)) {
              lnx = (long)((Cell2)a2x2).getdblv();
            } else {
              lnx = 0;
            }
          }
          if (lnx > 0) {
          p_new_2 = copyCell(p2x1, p_new_2);
          func_match_count_list = makeCell(1, 0, func_match_count_list, null, matchCount, 0.0, "");
          } else {
          func_match_count_list = makeCell(1, 0, func_match_count_list, null, 0, 0.0, "");
          }
        } else {
          func_match_count_list = makeCell(1, 0, func_match_count_list, null, 0, 0.0, "");
        }
          p2 = p2x;
          }
                if ( matchCount > 0 ) {
          x = makeCell(x_tp, x_fc, term, revList(p_new_2), 0, 0.0, "");
          // equalsCountList holds one entry per element: the position for kept elements and 0 for
          // the rest.
          equalsCountList = makeCell(0, 0, null, revList(func_match_count_list), 0, 0.0, "");
        } else {
          x = makeCell(0, 0, term, null, 0, 0.0, "");
          equalsCountList = makeCell(1, 0, null, null, 0, 0.0, "");
        }

                return x;
        } else {
                lnx = compEqual(a0, a1, from_level, from_level, err_no_, 3);
                  if (lnx != 0) {
                      x = makeCell(0, 0, term, null, 0, 0.0, "");
        equalsCountList = makeCell(1, 0, null, null, 0, 0.0, "");
        return x;
        }
        lnx = 1;
        if (a2 != null) {
            a2x2 = evalCell(a2_tp, a2_fc, null, a3, a_int, a_dbl, a_str, eval_level, from_level);
            a2x2 = getActiveCell(a2x2);
              a_tp = a2x2.gettp();
              a_fc = a2x2.getfc();
              if ((a_tp == 1) && (a_fc == 0)) {
                lnx = ((Cell1)a2x2).getlngv();
            } else if ((a_tp == 2) && (a_fc == 0)) {
                lnx = (long)((Cell2)a2x2).getdblv();
            } else {
                  lnx = 0;
              }
          }

        if (lnx > 0) {
          // A single non-list value that equals the key is copied whole, with a count of 1.
          x = copyList(a1, 0);
          x.setnx(term);
          equalsCountList = makeCell(1, 0, null, null, 1, 0.0, "");
        } else {
          x = makeCell(0, 0, term, null, 0, 0.0, "");
          equalsCountList = makeCell(1, 0, null, null, 0, 0.0, "");
        }
        return x;
    }
    } else{
      setErrMsg(editErrNo(err_no_, 2), "second_argument nothing", from_level);
          return makeCell(0,0,term,null,0,0.0, "");
    }
    }else {
      setErrMsg(editErrNo(err_no_, 1), "illegal first_argument", from_level);
      x = makeCell(0,0,term,null,0,0.0, "");
      return x;
    }
  }

}
