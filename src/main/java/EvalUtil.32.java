class EvalUtil extends EditListUtil {

    // assortment
    public Cell evalassort(int ptr, int tabNo, Cell actList, Cell actCell,
            long lngv, double dblv, String strv, int lnNum, int erpos) {
        int j, k, mode1, mode2, t, f;
        Cell v;
        Cell pp, qq, ws, wd, wh;
        Cell[] wlist;
        int[] nlist;
        int num1, num2, cm;

        if (actCell == null) {
            setErrMsg(editErrNo(tabNo, 0), "argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        wd = evalSubList(actCell, lnNum, erpos);
        if (wd == null || compNil(wd) == 0) {
            setErrMsg(editErrNo(tabNo, 1), "illegal first_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        qq = wd.getnx();
        if (qq == null || compNil(qq) == 0) {
            setErrMsg(editErrNo(tabNo, 2), "second_argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        // wd first argument

        pp = getActiveCell(wd);
        num1 = 0;
        // A type 0 cell with fc 0 or 3 is a wrapped list whose elements hang from px. Anything
        // else is taken as a bare chain linked by nx.
        if (pp.gettp() == 0 && (pp.getfc() == 0 || pp.getfc() == 3)) {
            mode1 = 0;
            pp = ((Cell0) pp).getpx();
        } else {
            mode1 = 1;
        }
        // wh keeps the element list of the first argument
        wh = pp;
        ws = pp;
        while (ws != null) {
            ws = ((Cell) ws).getnx();
            num1++;

        }
        // qq second argument

        ws = qq.getnx();
        pp = getActiveCell(qq);
        t = pp.gettp();
        f = pp.getfc();
        mode2 = 0;
        if (t == 0 && (f == 0 || f == 3)) {
            mode2 = 0;
            pp = ((Cell0) pp).getpx();
        } else {
            mode2 = 1;
        }

        // Both arguments must have the same form, since the result is built in that form.
        if (mode1 == 0 && mode2 == 0 || mode1 == 1 && mode2 == 1) {
        } else {
            setErrMsg(editErrNo(tabNo, 3), "two_argument miss_match", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        // count num2 elements

        num2 = 0;
        ws = pp;
        while (ws != null) {
            ws = ((Cell) ws).getnx();
            num2++;
        }
        // The first argument may hold at most as many elements as the second.
        if (num2 < num1) {
            setErrMsg(editErrNo(tabNo, 1), "first_argument, too much elements", erpos);

            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        // 2nd argument Cell assort

        wlist = new Cell[num2 + 1];
        nlist = new int[num2 + 1];
        ws = pp;
        wlist[0] = null; // cm==0 is null args
        cm = 0;
        while (ws != null) {
            v = ws;
            ws = ((Cell) ws).getnx();
            pp = getActiveCell(v);
            cm++;
            if (cm > num2) {
                setErrMsg(editErrNo(tabNo, 4), "second_element_counter over", erpos);
                return makeCell(0, 0, null, null, 0l, 0.0, "");
            }
            if (pp == null) {
                pp = makeCell(0, 0, null, null, 0l, 0.0, "");
            }
            wlist[cm] = pp;
        }

        // 1st argument assort number

        ws = wh;
        cm = 0;
        nlist[0] = 0;
        while (ws != null) {
            v = ws;
            ws = ((Cell) ws).getnx();
            pp = getFirstCell(v);
            cm++;
            if (cm > num2) {
                setErrMsg(editErrNo(tabNo, 5), "first_element_counter over", erpos);
                return makeCell(0, 0, null, null, 0l, 0.0, "");
            }
            // Writes the instance fields, not the parameters of the same name. A double selector
            // is truncated toward zero, so 2.9 picks element 2.
            if (pp.gettp() == 1) {
                this.lngv = ((Cell1) pp).getlngv();
            } else if (pp.gettp() == 2) {
                this.dblv = ((Cell2) pp).getdblv();
                this.lngv = (long) this.dblv;
            } else {
                setErrMsg(editErrNo(tabNo, 6), "first_argument not digit", erpos);
                return makeCell(0, 0, null, null, 0l, 0.0, "");
            }
            nlist[cm] = (int) this.lngv;
        }

        num1 = cm;
        ws = null;
        // For each selector of the first argument, picks the element of the second at that 1-based
        // position. Each pick is copied and pushed on the front, so revList restores selector
        // order: (3 1 1) with (a b c) gives (c a a).
        for (k = 1; k <= num1; k++) {
            j = nlist[k];
            // Slots 1 to num2 are always filled, so only selector 0 reaches this and yields an
            // empty cell.
            if (wlist[j] == null) {
                wlist[j] = makeCell(0, 0, null, null, 0l, 0.0, "");
            }
            qq = copyCell(wlist[j], ws);
            ws = qq;
        }

        ws = revList(ws);
        // Wrapped inputs get a new wrapping cell with the second argument's tp and fc. Bare inputs
        // link the chain straight onto actList.
        if (mode1 == 0 && mode2 == 0) {
            ws = makeCell(t, f, actList, ws, 0l, 0.0, "");
        } else {
            ws.setnx(actList);
        }
        return ws;
    }

    // hashtab creation

    public Cell evalhashtab(int ptr, int tabNo, Cell actList, Cell actCell,
            long lngv, double dblv, String strv, int lnNum, int erpos) {
        // Sets up table hashRoot (0 to hashRootMax) with hashSize lines (1 to hashTabLineMax) and
        // an overflow area.
        int t;
        Cell v;
        Cell qq, ws, wd;
        Cell act1 = null;
        int hashRoot, hashSize;
        long hashOver;
        double hashOverUnit = 0.2;
        long num;

        if (actCell == null) {
            setErrMsg(editErrNo(tabNo, 0), "argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        wd = evalSubList(actCell, lnNum, erpos);
        if (wd == null) {
            setErrMsg(editErrNo(tabNo, 1), "illegal first_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        qq = wd.getnx();

        // wd first argument

        v = getFirstCell(wd);
        t = v.gettp();
        if (t == 1) {
            num = ((Cell1) v).getlngv();
        } else if (t == 2) {
            // Doubles are truncated toward zero before the range test, so 5.9 names table 5 and
            // -0.5 passes as 0.
            num = (long) ((Cell2) v).getdblv();
        } else {
            setErrMsg(editErrNo(tabNo, 2), "first_argument not digit", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        if (num < 0 || num > hashRootMax) {
            setErrMsg(editErrNo(tabNo, 3), "first_argument out of range", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        hashRoot = (int) num;

        // get hashSize

        if (qq == null) {
            setErrMsg(editErrNo(tabNo, 4), "second_argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        ws = qq.getnx();

        v = getFirstCell(qq);
        t = v.gettp();
        if (t == 1) {
            num = ((Cell1) v).getlngv();
        } else if (t == 2) {
            num = (long) ((Cell2) v).getdblv();
        } else {
            setErrMsg(editErrNo(tabNo, 5), "second_argument not digit", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        if (num <= 0 || num > hashTabLineMax) {
            setErrMsg(editErrNo(tabNo, 6), "second_argument <=0 or >" + hashTabLineMax, erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        hashSize = (int) num;

        // ws third argument

        num = 0;
        act1 = null;
        if (ws != null) {
            act1 = ws.getnx();
            if (act1 != null) {
                act1 = getActiveCell(act1);
            }
            v = getFirstCell(ws);
            t = v.gettp();
            if (t == 1) {
                num = ((Cell1) v).getlngv();
            } else if (t == 2) {
                num = (long) ((Cell2) v).getdblv();
            } else if (compNil(v) == 0) {
                num = 0;
            } else {
                setErrMsg(editErrNo(tabNo, 7), "third_argument not digit", erpos);
                return makeCell(0, 0, actList, null, 0l, 0.0, "");
            }
        }
        // The default and floor of the overflow area is a fifth of hashSize, truncated: hashSize
        // 1000 gives 200, hashSize 4 gives 0. A missing third argument, or a nonzero one below the
        // floor (negative included), is raised to the floor; an explicit 0 or nil keeps 0.
        if (ws == null || num != 0 && num < (int) (hashSize * hashOverUnit)) {
            num = (int) (hashSize * hashOverUnit);
        }
        // A fourth argument is accepted only when the overflow area ends up 0.
        if (num != 0 && act1 != null) {
            setErrMsg(editErrNo(tabNo, 8), "forth_argument not allowed", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        hashOver = num;
        // A negative result from editHashRoot returns an empty cell with no message set here.
        if (editHashRoot(hashRoot, hashSize, (int) hashOver, act1) < 0) {
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        if (act1 != null) {
            act1 = copyCell(act1, null);
        } else {
            act1 = makeCell(3, 0, null, null, 0l, 0.0, "nil");
        }
        // Built back to front, so the list reads hashRoot, hashSize, hashOver, then the copied
        // fourth argument or a type 3 cell holding nil.
        qq = makeCell(1, 0, act1, null, hashOver, 0.0, "");
        qq = makeCell(1, 0, qq, null, (long) hashSize, 0.0, "");
        qq = makeCell(1, 0, qq, null, (long) hashRoot, 0.0, "");

        return makeCell(0, 0, actList, qq, 0l, 0.0, "");
    }

    /*-----------------------------------*/
    /* data stored to hash_table         */
    /*-----------------------------------*/
    public Cell evalhashset(int ptr, int tabNo, Cell actList, Cell actCell,
            long lngv, double dblv, String strv, int lnNum, int erpos) {
        // Stores the active cell of the third argument under the key given as the second argument
        // in table hashRoot. Returns the non-negative result of insHashCellList as an integer cell
        // before actList.
        int t;
        Cell qq, ws, wd, pp;
        Cell v;
        long k;
        long num;
        int hashRoot;

        if (actCell == null) {
            setErrMsg(editErrNo(tabNo, 0), "argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        wd = evalSubList(actCell, lnNum, erpos);
        if (wd == null) {
            setErrMsg(editErrNo(tabNo, 1), "illegal first_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        qq = wd.getnx();

        // wd first argument

        v = getFirstCell(wd);
        t = v.gettp();
        if (t == 1) {
            num = ((Cell1) v).getlngv();
        } else if (t == 2) {
            num = (long) ((Cell2) v).getdblv();
        } else {
            setErrMsg(editErrNo(tabNo, 2), "first_argument not digit", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        if (num < 0 || num > hashRootMax) {
            setErrMsg(editErrNo(tabNo, 3), "first_argument out of range", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        hashRoot = (int) num;

        // get hashKey

        if (qq == null) {
            setErrMsg(editErrNo(tabNo, 4), "second_argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        ws = qq.getnx();
        v = getFirstCell(qq);
        // A key that compNil reports as 0 is refused.
        if (v == null || compNil(v) == 0) {
            setErrMsg(editErrNo(tabNo, 5), "illegal second_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        qq = v;

        // get stored data
        if (ws != null) {
            pp = getActiveCell(ws);
        } else {
            setErrMsg(editErrNo(tabNo, 6), "third_argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        k = insHashCellList(hashRoot, qq, pp);
        // Results -2 to -5 each get their own message; any other negative is reported as not
        // accepted.
        if (k == -2) {
            setErrMsg(editErrNo(tabNo, 8), "hash_table " + hashRoot + ", not setup", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        } else if (k == -3) {
            setErrMsg(editErrNo(tabNo, 9), "hash_table " + hashRoot + ", out of hashOver_area", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        } else if (k == -4) {
            setErrMsg(editErrNo(tabNo, 10), "hash_table " + hashRoot + ", illegal hashKey", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        } else if (k == -5) {
            setErrMsg(editErrNo(tabNo, 11), "hash_table " + hashRoot + ", hashOver_area nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        } else if (k < 0) {
            setErrMsg(editErrNo(tabNo, 7), "hash_table " + hashRoot + ", not accepted", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        } else {
            ws = makeCell(1, 0, actList, null, (long) k, 0.0, "");
        }
        return ws;
    }

    /*---------------------------------*/
    /* hash_table check                */
    /* hashtab_list                    */
    /*---------------------------------*/
    public Cell evalhashchk(int ptr, int tabNo, Cell actList, Cell actCell,
            long lngv, double dblv, String strv, int lnNum, int erpos) {
        // Reports on the tables named by the arguments, or on every table with hashSize > 0 when
        // there are none. One report is linked directly onto actList; several are reversed into
        // argument order and wrapped in a list cell.
        int i, t, f;
        Cell v, qq, ws, ps, wd;
        long z;
        int argNum;

        argNum = 0;

        ps = null;
        if (actCell == null) {
            // Scans slots 0 to 99 only.
            for (i = 0; i < 100; i++) {
                if (hashRootList[i].hashSize > 0) {
                    ps = subHashchk(i, ps, tabNo, erpos, 3);
                }
            }
            if (ps == null) {
                return makeCell(0, 0, actList, null, 0l, 0.0, "");
            } else if (ps.getnx() != null) {
                ps = revList(ps);
                ps = makeCell(0, 0, actList, ps, 0l, 0.0, "");
            } else {
                ps.setnx(actList);
            }
            return ps;
        } else {
            wd = evalSubList(actCell, lnNum, erpos);
            ws = wd;
            // A single argument is unwrapped, so a list such as (1 2) is walked element by
            // element.
            if (ws.getnx() == null) {
                ws = getActiveCell(ws);
            }
            t = ws.gettp();
            f = ws.getfc();
            if (t == 0 && (f == 0 || f == 3)) {
                ws = ((Cell0) ws).getpx();
            }
            while (ws != null) {
                qq = ws.getnx();
                v = getFirstCell(ws);
                t = v.gettp();
                f = v.getfc();
                argNum++;
                if (t == 1) {
                    z = ((Cell1) v).getlngv();
                } else if (t == 2) {
                    z = (long) ((Cell2) v).getdblv();
                } else {
                    setErrMsg(editErrNo(tabNo, 1), argNum + "th_argument not digit", erpos);
                    return makeCell(0, 0, actList, null, 0l, 0.0, "");
                }
                if (z < 0 || z > hashRootMax) {
                    setErrMsg(editErrNo(tabNo, 2), argNum + "th_argument out of range", erpos);
                    return makeCell(0, 0, actList, null, 0l, 0.0, "");
                }
                // An unused table only sets a message, and scanning goes on with the next
                // argument.
                ps = subHashchk((int) z, ps, tabNo, erpos, 3);
                ws = qq;
            }
            if (ps == null) {
                return makeCell(0, 0, actList, null, 0l, 0.0, "");
            } else if (ps.getnx() != null) {
                ps = revList(ps);
                ps = makeCell(0, 0, actList, ps, 0l, 0.0, "");
            } else {
                ps.setnx(actList);
            }
            return ps;
        }
    }

    public Cell subHashchk(int num, Cell qq, int tabNo, int erpos, int classNo) {
        // Pushes the entry (table number, used-slot rate, overflow fill rate, overflow entries per
        // used slot) onto the front of qq and returns the new head. An unused table leaves qq as
        // it was.
        int i, num1;
        Cell v;
        int hashSize, hashOver, hashOverMax;
        double rate1, rate2;
        HashCell[] hashCellLink;

        num1 = num;
        hashSize = hashRootList[num].hashSize;
        hashOver = hashRootList[num].hashOver;
        hashOverMax = hashRootList[num].hashOverMax;
        hashCellLink = hashRootList[num].hashCellLink;
        if (hashCellLink == null) {
            setErrMsg(editErrNo(tabNo, classNo), "tabNo=" + num + " not used", erpos);
            return qq;
        }
        // num is reused as the used-slot counter; the table number is kept in num1.
        num = 0;
        // Reads indexes 0 through hashSize inclusive, so hashCellLink holds at least hashSize + 1
        // entries. A slot counts as used when its hashValue is nonzero.
        for (i = 0; i <= hashSize; i++) {
            if (hashCellLink[i].hashValue != 0) {
                num++;
            }
        }
        // Integer division runs before Math.rint, so the rate is cut to two decimals rather than
        // rounded: 37 used slots of 1000 give 3700/1000 = 3, stored as 0.03.
        rate1 = Math.rint(num * 100 / hashSize) / 100.0;
        if (hashOver > 0) {
            rate2 = Math.rint(hashOverMax * 100 / hashOver) / 100.0;
        } else {
            rate2 = 0.0;
        }

        v = makeCell(2, 0, null, null, 0l, Math.rint(hashOverMax * 100 / num) / 100.0, "");
        v = makeCell(2, 0, v, null, 0l, rate2, "");
        v = makeCell(2, 0, v, null, 0l, rate1, "");
        v = makeCell(1, 0, v, null, (long) num1, 0.0, "");
        qq = makeCell(0, 0, qq, v, 0l, 0.0, "");
        return qq;
    }

    /*-----------------------------*/
    /* data_read from hash_table   */
    /*-----------------------------*/
    public Cell evalhashread(int ptr, int tabNo, Cell actList, Cell actCell, long lngv, double dblv, String strv, int lnNum, int erpos) {
        // Reads from table hashTab by key. The optional third argument (nil means none), fourth
        // (upperSplit), fifth (keyCtrMax) and sixth (keyCtrStart) are passed on to subHashread.
        Cell v, w, qq, ws, ps, wd, wh;
        long hashTab = 0;
        int tp;

        Cell wxp = null;
        // Stays -1 only when there is no third argument. Otherwise it becomes 0 or a non-negative
        // integer.
        int upperSplit = -1;
        int keyCtrMax = 0;
        int keyCtrStart = 0;

        if (actCell == null) {
            setErrMsg(editErrNo(tabNo, 0), "argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        wd = evalSubList(actCell, lnNum, erpos);
        if (wd == null) {
            setErrMsg(editErrNo(tabNo, 1), "illegal first_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        // get hashTab
        ws = wd.getnx();
        v = getFirstCell(wd);
        tp = v.gettp();
        if (tp == 1) {
            hashTab = ((Cell1) v).getlngv();
        } else if (tp == 2) {
            hashTab = (long) ((Cell2) v).getdblv();
        } else {
            setErrMsg(editErrNo(tabNo, 3), "first_argument not digit", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        if (hashTab < 0 || hashTab > hashRootMax) {
            setErrMsg(editErrNo(tabNo, 4), "first_argument out of range", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        // A hashSize of 0 marks a table that was never set up.
        if (hashRootList[(int) hashTab].hashSize == 0) {
            setErrMsg(editErrNo(tabNo, 5), "table " + hashTab + " ,not defined", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        // get hashKey

        if (ws == null) {
            setErrMsg(editErrNo(tabNo, 6), "second_argument nothing", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        qq = ws.getnx();
        w = getActiveCell(ws);
        if (w == null) {
            setErrMsg(editErrNo(tabNo, 7), "illegal second_argument", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }
        tp = w.gettp();

        // third and fourth arguments

        if (qq != null) {
            wh = qq.getnx();
            qq = getActiveCell(qq);
            if (compNil(qq) == 0) {
                qq = null;
            }

            ws = wh;
            if (ws != null) {
                wxp = ws.getnx();
                v = getFirstCell(ws);
                // Only a type 1 cell is taken as a number here; anything else must be nil.
                if (v.gettp() == 1) {
                    upperSplit = (int) ((Cell1) v).getlngv();
                    if (upperSplit < 0) {
                        setErrMsg(editErrNo(tabNo, 8), "forth_argument < 0 Error", erpos);
                        return makeCell(0, 0, actList, null, 0l, 0.0, "");
                    }
                } else if (compNil(v) != 0) {
                    setErrMsg(editErrNo(tabNo, 9), "illegal forth_argument", erpos);
                    return makeCell(0, 0, actList, null, 0l, 0.0, "");
                } else {
                    upperSplit = 0;
                }
            } else {
                upperSplit = 0;
            }
        }

        // the sixth argument exists only after a fifth one
        ws = null;
        if (wxp != null) {
            ws = wxp.getnx();
            v = getFirstCell(wxp);
            // An integer is taken only when the key is of type 1 or 3. With any other key, the
            // argument must be nil.
            if (v.gettp() == 1 && (tp == 1 || tp == 3)) {
                keyCtrMax = (int) ((Cell1) v).getlngv();
            } else if (compNil(v) != 0) {
                setErrMsg(editErrNo(tabNo, 10), "illegal fifth_argument", erpos);
                return makeCell(0, 0, actList, null, 0l, 0.0, "");
            } else {
                keyCtrMax = 0;
            }
        }

        if (ws != null) {
            v = getFirstCell(ws);
            if (v.gettp() == 1 && (tp == 1 || tp == 3)) {
                keyCtrStart = (int) ((Cell1) v).getlngv();
            } else if (compNil(v) != 0) {
                setErrMsg(editErrNo(tabNo, 11), "illegal sixth_argument", erpos);
                return makeCell(0, 0, actList, null, 0l, 0.0, "");
            } else {
                keyCtrStart = 0;
            }
        }

        // Reset before the call, because the check below reads what subHashread leaves in these
        // fields.
        currentKeyValue = null;
        currentKeyCount = 0;

        // call subroutine

        ps = subHashread((int) hashTab, w, qq, upperSplit, keyCtrMax, keyCtrStart, tabNo, erpos);

        ps.setnx(actList);
        // Several collected key values are reversed into order. A null value is an error, and the
        // lookup result is dropped.
        if (currentKeyValue != null && currentKeyValue.getnx() != null) {
            currentKeyValue = revList(currentKeyValue);
        } else if (currentKeyValue == null) {
            setErrMsg(editErrNo(tabNo, 12), "illegal KeyValue", erpos);
            return makeCell(0, 0, actList, null, 0l, 0.0, "");
        }

        return ps;
    }
}
