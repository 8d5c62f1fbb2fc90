/**
 * List-editing built-ins. A cell with tp 0 and fc 0 or 3 is a list whose contents start at
 * getpx(). tp 1 holds a long and tp 2 a double.
 */
class EvalUtil extends EditListUtil {

    /**
     * Arguments are the flag list and the list to filter, as in subDrop. Like the other eval
     * methods here, an error calls setErrMsg and returns a nil cell chained onto tl0 instead of a
     * result.
     */
    public Cell evaldrop(int prty, int prno, Cell tl0, Cell s0, long lng, double dbl, String str,
                         int pn, int list_id_top)
    {
        Cell   s1,s2;
        Cell   cp0,cp1,dr0;

        if (s0 != null) {
            s0 = evalSubList(s0, pn, list_id_top);
            if (s0 != null) {
                s1 = s0.getnx();
                if (s1 == null) {
                    setErrMsg(editErrNo(prno,2),
                               "second_argument nothing", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
                cp0 = getActiveCell(s0);
                s2 = s1.getnx();

                cp1 = getActiveCell(s1);
                dr0 = subDrop(cp0, cp1);
            }
            else {
                setErrMsg(editErrNo(prno,1),
                           "illegal first_argument", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            if (dr0 == null) {
                dr0 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            else {
                dr0.setnx(tl0);
            }
        }
        else {
            setErrMsg(editErrNo(prno,0),
                       "argument nothing", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        return  dr0;
    }

    /**
     * Keeps each element of s1 whose flag in s0 is not positive. Elements past the end of s0 are
     * always kept. A flag is the first cell of its element: an integer, a double rounded by
     * Math.round, or anything else counted as 0. Example: flags (1 0.4 0.5) and list (a b c d)
     * give (b d), because 0.4 rounds to 0 and 0.5 to 1.
     */
    public Cell subDrop(Cell s0, Cell s1)
    {
        Cell   sv0,sv1,cps,cpt,cp0,cp1;
        int    tp0, tp1, fc0, fc1;
        long   l0;
        Cell drp;
        drp = null;
        cps = s0;
        tp0 = cps.gettp();
        fc0 = cps.getfc();
        // A list cell is replaced by its contents. Any other cell is walked through its own nx
        // links.
        if ((tp0 == 0) && (fc0 == 0 || fc0 == 3)) {
            cps = ((Cell0)cps).getpx();
        }
        sv0 = cps;

        cps = s1;
        // tp1 and fc1 are read before unwrapping and decide the type of the result.
        tp1 = cps.gettp();
        fc1 = cps.getfc();
        if ((tp1 == 0) && (fc1 == 0 || fc1 == 3)) {
            cps = ((Cell0)cps).getpx();
        }
        sv1 = cps;

        // keep the elements of s1 whose flag in s0 is not positive
        while (sv1 != null) {
            if (sv0 != null) cps = sv0.getnx();
            else cps = null;
            cpt = sv1.getnx();
            if (sv0 != null) {
                cp0 = getFirstCell( sv0 );
                tp0 = cp0.gettp();
                fc0 = cp0.getfc();
                l0 = 0;
                if (tp0 == 1){
                    l0 = ((Cell1)cp0).getlngv();
                }
                else if (tp0 == 2) {
                    l0 = Math.round(((Cell2)cp0).getdblv());
                }
                if (l0 <= 0) {
                    // drp is built newest first, and revList at the end restores the original
                    // order.
                    drp = copyCell(sv1, drp);
                }
            }
            else {
                drp = copyCell(sv1, drp);
            }
            sv1 = cpt;
            sv0 = cps;
        }
        cp1 = revList(drp);
        if (cp1 == null) {
            return  makeCell(0,0, (Cell)null, (Cell)null, 0, 0.0, "");
        }
        // A plain list (fc 0) that shrinks to one element is returned as that element itself.
        // Other results keep the second argument's tp and fc.
        if (tp1 == 0 && fc1 == 0) {
            if (cp1.getnx() == null) {
                return  cp1;
            }
        }
        return  makeCell(tp1, fc1, (Cell)null, cp1, 0, 0.0, "");
    }

    /**
     * Inserts the third argument after the element at the first argument's position in the second
     * argument's list. Position 0 inserts in front. Example: position 2, list (a b c) and value x
     * give (a b x c). A negative position gives nil. A position past the end sets an error but
     * still returns the copied list without the insertion.
     */
    public Cell evalinsert(int prty, int prno, Cell tl0, Cell s0, long lng, double dbl, String str,
                           int pn, int list_id_top) {
        Cell   a0,a1,cps1,cpl, cpt, r0;
        Cell   drp;
        int    tp0, tp1, fc0, fc1;
        long   l0;

        r0 = drp = cps1 = cpt = null;
        tp0 = fc0 = tp1 = fc1 = 0;
        l0 = 0;
        if (s0 == null) {
            setErrMsg(editErrNo(prno,0),
                     "argument nothing",list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        cpl = evalSubList(s0, pn, list_id_top);
        if (cpl != null) {
            a1 = cpl.getnx();
            a0 = getFirstCell( cpl );
            if (a0 == null ) {
                setErrMsg(editErrNo(prno, 1),
                        "illegal first_argument", list_id_top);
                return  makeCell(0, 0, tl0, (Cell)null, 0, 0.0, "");
            }
            tp1 = a0.gettp();
            // Only an integer position is accepted, so a double fails here.
            if (tp1 != 1) {
                setErrMsg(editErrNo(prno,2),
                    "first_argument not integer", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            tp0 = a0.gettp();
            fc0 = a0.getfc();
            l0 = 0;
            if (tp0 == 1){
                l0 = ((Cell1)a0).getlngv();
            }
            else if (tp0 == 2) {
                l0 = (long)((Cell2)a0).getdblv();
            }
            else {
                setErrMsg(editErrNo(prno,3),
                    "first_argument not digit", list_id_top);
                return makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            if (a1 == null) {
                setErrMsg(editErrNo(prno,4),
                    "second_argument nothing", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            cpt = a1.getnx();
            cps1 = getActiveCell(a1);
            tp1 = cps1.gettp();
            fc1 = cps1.getfc();
            if (cps1 == null) {
                setErrMsg(editErrNo(prno, 5),
                         "illegal second_argument", list_id_top);
                return  makeCell(0, 0, tl0, (Cell)null, 0, 0.0, "");
            }
            if (tp1 == 0) {
                cpl = ((Cell0)cps1).getpx();
            }
            else {
                cpl = cps1;
            }
            cpt = (cpt == null) ? null : getActiveCell(cpt);
            if (l0 >= 0) {
                drp = null;
                if (l0 == 0) {
                    drp = copyCell(cpt, (Cell)null);
                }
                // build the result in reverse, inserting cpt after the l0-th element
                while (cpl != null) {
                    cps1 = cpl.getnx();
                    // l0 reaches 0 right after the element at that position is copied, so the
                    // value lands after it. l0 then goes negative, so the insertion happens once.
                    // For position 0 it is already negative after the first element, so only the
                    // copy placed in front applies.
                    l0--;
                    r0 = copyCell(cpl, (Cell)null);
                    r0.setnx(drp);
                    cpl = cps1;
                    if (l0 == 0) {
                        if (cpt != null) {
                            r0 = copyCell(cpt, r0);
                        }
                    }
                    drp = r0;
                }
                if (l0 > 0) {
                    setErrMsg(editErrNo(prno,5),
                        "first_argument too large", list_id_top);
                }
                drp = revList(r0);
                // A result of more than one element is wrapped in a cell with the second
                // argument's tp and fc. A single element is returned bare and chained onto tl0.
                if (drp.getnx() != null) {
                    r0 = makeCell(tp1, fc1, tl0, drp, 0, 0.0, "");
                }
                else {
                    drp.setnx(tl0);
                    r0 = drp;
                }
            }
            else {
                r0 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
        }
        else {
            r0 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
    return r0;
    }

    /**
     * Arguments are the flag list, the list to change and an optional replacement list, as in
     * subSubst.
     */
    public Cell evalsubst(int prty, int prno, Cell tl0, Cell s0, long lng, double dbl, String str,
                          int pn, int list_id_top)
    {
        Cell   a0,a1,a2,cps0,cps1, r0,cp0;

        r0 = null;
        if (s0 != null) {
            a0 = evalSubList(s0, pn, list_id_top);
            if (a0 != null) {

                a1 = a0.getnx();
                if (a1 == null) {
                    setErrMsg(editErrNo(prno,2),
                               "second_argument nothing", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
                cp0 = getActiveCell(a0);
                a2 = a1.getnx();

                cps0 = getActiveCell(a1);
                if (a2 == null) {
                    cps1 = null;
                }
                else {
                    cps1 = getActiveCell(a2);
                }
                r0 = subSubst(cp0, cps0, cps1);
                if (r0.getnx() != null) {
                    r0 = makeCell(0, 0, tl0, (Cell)null, 0, 0.0, "");
                }
                else
                {
                    r0.setnx(tl0);
                }
            }
            else {
                r0 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                setErrMsg(editErrNo(prno,1),
                         "illegal first_argument", list_id_top);
            }
        }
        else {
            r0 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            setErrMsg(editErrNo(prno,0),
                     "argument nothing", list_id_top);
        }
        return r0;
    }

    /**
     * Replaces each element of s1 whose flag in s0 is positive with the current replacement from
     * s2, and keeps the others. Unlike subDrop, doubles are not rounded, so any value above 0.0,
     * such as 0.4, counts. Replacements advance one per use, and the last one is reused once they
     * run out. Example: flags (0 1 1 1), list (a b c d) and replacements (x y) give (a x y y).
     */
    public Cell subSubst(Cell s0, Cell s1, Cell s2)
    {
        Cell   cps0,cps1,cps2,cpl,cpt, r0,cp0;
        Cell   drp;
        int    tp0, tp1, tp2, fc0, fc1, fc2;
        long   l0;
        double  dm0;

        drp = null;
        cps0 = s0;
        tp0 = cps0.gettp();
        fc0 = cps0.getfc();
        if (tp0 == 0 && (fc0 == 0 || fc0 == 3)) {
            cps0 = ((Cell0)cps0).getpx();
        }
        cps1 = s1;
        tp1 = cps1.gettp();
        fc1 = cps1.getfc();
        if (tp1 == 0 && (fc1 == 0 || fc1 == 3)) {
            cps1 = ((Cell0)cps1).getpx();
            // An empty second list becomes a single nil element, so the loop still runs once and
            // the result has one element.
            if (cps1 == null) {
                cps1 = makeCell(0, 0, (Cell)null, (Cell)null, 0, 0.0, "");
            }
        }
        // empty list -> nil
        cps2 = s2;
        if (cps2 != null) {
            tp2 = cps2.gettp();
            fc2 = cps2.getfc();
            if (tp2 == 0 && (fc2 == 0 || fc2 == 3)) {
                cps2 = ((Cell0)cps2).getpx();
                if (cps2 == null) {
                    cps2 = makeCell(0, 0, (Cell)null, (Cell)null, 0, 0.0, "");
                }
            }
        }
        else {
            // no replacement given: substitute nil
            cps2 = makeCell(0, 0, (Cell)null, (Cell)null, 0, 0.0, "");
        }

        while (cps1 != null) {
            if (cps0 != null) cpl = cps0.getnx();
            else cpl = null;
            cpt = cps1.getnx();
            if (cps0 != null) {
                cp0 = getFirstCell( cps0 );
                tp0 = cp0.gettp();
                fc0 = cp0.getfc();
                l0 = 0;
                dm0 = 0.0;
                if (tp0 == 1){
                    l0 = ((Cell1)cp0).getlngv();
                }
                 if (tp0 == 2) {
                    dm0 = ((Cell2)cp0).getdblv();
                }
                if (l0 <= 0 && dm0 <= 0.0) {
                    drp = copyCell(cps1, drp);
                }
                else {
                    drp = copyCell(cps2, drp);
                    // Staying on the last replacement makes it serve every further positive flag.
                    if (cps2.getnx() != null) {
                        cps2 = cps2.getnx();
                    }
                }
            }
            else {
               drp = copyCell(cps1, drp);
            }
            cps1 = cpt;
            cps0 = cpl;
        }

        // reverse
        drp = revList(drp);
        // wrap in a cell of the second argument's type
        r0 = makeCell(tp1, fc1, (Cell)null, drp, 0, 0.0, "");

        return r0;
    }

    /**
     * Replaces the element reached by the index path in the second argument with a copy of the
     * third argument. The first argument's list is modified in place, and no copy of it is made.
     */
    public Cell evalchange(int prty, int prno, Cell tl0, Cell s0, long lng, double dbl, String str,
                           int pn, int list_id_top)
    {
        Cell   a0,a1,cps1,cps2, r0,cp0,lcp;
        int    tp0, tp1, fc0, fc1;
        int    crd1;
        int[]   b1;

        b1 = new int[10];
        r0 = null;
        if (s0 == null) {
            setErrMsg( editErrNo(prno,0), "argument nothing", list_id_top);
            return makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        a0 = evalSubList(s0, pn, list_id_top);
        if (a0 == null) {
            setErrMsg(editErrNo(prno,1), "illegal first_argument", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        a1 = a0.getnx();
        if (a1 == null) {
            setErrMsg(editErrNo(prno,2),
                 "second_argument nothing", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        cps1 = getActiveCell(a0);
        if (compNil(cps1) == 0) {
            setErrMsg(editErrNo(prno,3),
                 "first_argument, value is nil", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        tp1 = cps1.gettp();
        fc1 = cps1.getfc();
        if (tp1 != 0 || (fc1 != 0 && fc1 != 3)) {
            setErrMsg(editErrNo(prno,4),
                     "first_argument, not list", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        cp0 = cps1;
        a0 = a1;
        if (a0 == null) {
            setErrMsg(editErrNo(prno,5),
                 "illegal second_argument", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        a1 = a0.getnx();
        for (crd1 = 0; crd1 < 10; crd1++) {
            b1[crd1] = 0;
        }
        // b1[0] holds the number of indices, b1[1..] the index path
        cps1 = getActiveCell(a0);
        tp1 = cps1.gettp();
        fc1 = cps1.getfc();
        // A single number is a one-level path. A list gives one index per nesting level, and the
        // cast truncates each double toward zero.
        if (tp1 == 1) {
            b1[1] = (int)((Cell1)cps1).getlngv();
            b1[0] = 1;
        }
        else if (tp1 == 2) {
            b1[1] = (int)(long)((Cell2)cps1).getdblv();
            b1[0] = 1;
        }
        else if(tp1 == 0 && (fc1 == 0 || fc1 == 3) ) {
            lcp = ((Cell0)cps1).getpx();
            crd1 = 0;
            while (lcp != null) {
                a0 = lcp.getnx();
                crd1++;
                if (crd1 > 10) {
                    setErrMsg(editErrNo(prno,7),
                        "second_argument,too much elements", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
                cps2 = getActiveCell(lcp);
                tp0 = cps2.gettp();
                fc0 = cps2.getfc();
                if (tp0 == 1) {
                    b1[crd1] = (int)((Cell1)cps2).getlngv();
                }
                else if (tp0 == 2) {
                    b1[crd1] = (int)(long)(((Cell2)cps2).getdblv());
                }
                else {
                    setErrMsg(editErrNo(prno,8),
                      "second_argument not digit", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
                lcp = a0;
            }
            b1[0] = crd1;
        }
        else {
            setErrMsg(editErrNo(prno,6),
                         "illegal second_argument", list_id_top);
            return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        if (a1 != null) {
            cps1 = copyCell(a1, (Cell)null);
        }
        else {
            // Without a third argument the element is set to the integer 1.
            cps1 = makeCell(1,0,(Cell)null, (Cell)null, 1, 0.0, "");
        }
        cps2 = cps1;
        r0 = cp0;
        if (cp0.gettp() == 0 &&
            (cp0.getfc() == 0 || cp0.getfc() == 3) &&
            ((Cell0)cp0).getpx() != null)  {
            r0 = ((Cell0)cp0).getpx();
            crd1 = 1;
            // search
            subChange(r0, 1, cps2, cp0, 1, b1, crd1);
        }
        else {
            setErrMsg(editErrNo(prno,8),
                         "first_argument not array", list_id_top);
            b1[0] = -1;
        }
        // b1[0] holds the index count, at least 1, before the search. Any value other than 0 here
        // therefore means nothing was replaced, including an index past the end of the list.
        if (b1[0] != 0) {
            setErrMsg(editErrNo(prno,9),
                        "element not changed", list_id_top);
        }

        cp0.setnx(tl0);
        return r0;
    }

    /**
     * Walks one level of the index path, starting at b1[lvx]. Indices are 1-based, and an index of
     * 1 or less picks the first element. sr is the list cell that owns s0. res == 1 means the
     * predecessor is still that owner, so the first element is replaced through setpx rather than
     * setnx. Setting b1[0] to 0 reports success. A value of -1 means the path ran into a non-list,
     * and an index past the end leaves b1[0] unchanged.
     */
    public void subChange(Cell s0, int crd0, Cell s1, Cell sr, int res, int[] b1, int lvx)
    {
        Cell   cp0, lcp, nxt;
        int    tp0, fc0, crd, crdf;

        crd = crd0;
        crdf = res;
        lcp = sr;
        cp0 = s0;
        while(cp0 != null) {
            nxt = cp0.getnx();
            tp0 = cp0.gettp();
            fc0 = cp0.getfc();
            if (crd < b1[lvx]) {
                lcp = cp0;
                cp0 = nxt;
                crd++;
                crdf = 0;
                continue;
            }
            // The entry after the current index decides whether to descend. b1 is zero-filled past
            // the path, so the last index replaces. A zero or negative entry inside the path also
            // stops there.
            if (b1[lvx + 1] > 0) {
                if (tp0 == 0 && (fc0 == 0 || fc0 == 3)) {
                    // descend into the nested list for the next index
                    subChange(((Cell0)cp0).getpx(), 1, s1, cp0, 1, b1, lvx+1);
                } else {
                    b1[0] = -1;
                }
            } else {
                // replace
                if (crdf == 1) {
                    ((Cell0)lcp).setpx(s1);
                }
                else {
                    lcp.setnx(s1);
                }
                // The new cell takes over the old element's successor, so the rest of the list is
                // kept. The cell s1 itself is linked in rather than a copy, and the list is
                // changed in place.
                s1.setnx(nxt);
                b1[0] = 0;
            }
            break;
        }
        return;
    }

    /**
     * Evaluates its arguments one at a time with evalNode. The first three must be non-nil, and
     * any further argument goes to subCompose as its active cell.
     */
    public Cell evalcompose(int prty, int prno, Cell tl0, Cell s0, long lng, double dbl, String str,
                            int pn, int list_id_top)
    {
        Cell   s1,s2;
        Cell   cps0,cps1, cp0,cp1;
        int    tp0, tp1, fc0, fc1;

        s1 = s2 = null;
        if(s0 == null) {
            setErrMsg( editErrNo(prno,0), "argument nothing", list_id_top);
            return makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        s1 = s0;
        if ( s1 != null ) {
            s2 = s1.getnx();
            cp0 = getActiveCell(evalNode(s1,pn,list_id_top));
            tp0 = cp0.gettp();
            fc0 = cp0.getfc();
            if (compNil(cp0) == 0) {
                setErrMsg( editErrNo(prno,1), "illegal first_argument", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            if(s2 != null) {
                s1 = s2;
                s2 = s1.getnx();
                cps0 =  getActiveCell(evalNode(s1,pn,list_id_top));
                if (compNil(cps0) == 0) {
                    setErrMsg( editErrNo(prno,3), "second_argument is nil", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
                tp1 = cps0.gettp();
                fc1 = cps0.getfc();
            }
            else {
                setErrMsg(editErrNo(prno,2), "illegal second_argument", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            if(s2 != null) {
                s1 = s2;
                s2 = s1.getnx();
                cps1 = getActiveCell(evalNode(s1,pn,list_id_top));
                if (compNil(cps1) == 0) {
                    setErrMsg(editErrNo(prno,5), "illegal third_argument", list_id_top);
                    return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
                }
            }
            else {
                setErrMsg(editErrNo(prno,4), "third_argument nothing", list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            if (s2 != null) {
                s2 = getActiveCell(s2);
            }
            if (composeLevel + 1 > levelMax) {
                setErrMsg(editErrNo(prno,9), "compose[], depth_level over",list_id_top);
                return  makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            // Nothing returns between this increment and the decrement below, so composeLevel
            // stays balanced. The check above keeps it within levelMax.
            composeLevel++;
            composeInd[composeLevel] = 0;
            cp1 = subCompose(cp0, cps0, cps1, s2, prno,pn,list_id_top);

            if (compNil(cp1) == 0 ) {
                cp1 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            else {
                if (cp1.getnx() != null) cp1 = makeCell(tp1, fc1, tl0, cp1, 0, 0.0, "");
                else cp1.setnx(tl0);
            }
            // Unless composeInd for this level was raised above 0 during subCompose, the result is
            // discarded and nil returned.
            if (composeInd[composeLevel] <= 0) {
                cp1 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
            }
            composeLevel--;
        }
        else {
           setErrMsg( editErrNo(prno,1), "illegal first_argument", list_id_top);
           cp1 = makeCell(0,0, tl0, (Cell)null, 0, 0.0, "");
        }
        return cp1;
    }

}
