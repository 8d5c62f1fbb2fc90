//------------------------
//  ＊＊＊評価処理子ルーチン＊＊
//
class EvalUtil extends EditListUtil {
   
    //--------------------------
    // 論理否定
    //--------------------------
   
    public Cell evalnot(int in, int bs, Cell ths, Cell now, long lngv, double dblv, String strv, int cf, int pos) {
        Cell dummy;
        int dmint1, dmint2 = 0;
        String dmstr1, dmstr2;
        dmstr1 = dmstr2 = "";
        long dmlng = 0;
        int dmint3, dmint4, dmint5, dmint6;
        dmint3 = dmint4 = dmint5 = dmint6 = 0;
        double dmdbl, dmdbl2;
        dmdbl = dmdbl2 = 0.0;
        // Applies 1 - x to each element of the evaluated argument list, so 0 gives 1, 1 gives 0
        // and 2 gives -1.
        if (now != null) {
            dummy = evalSubList(now, cf, pos);
            if (dummy == null) {
                setErrMsg(editErrNo(bs, 1), "illegal argument", pos);
                return makeCell(0, 0, ths, null, 0, 0.0, "");
            }
            else {
                Cell rsl = null;
                while (dummy != null) {
                    Cell nn = dummy.getnx();
                    Cell d = getFirstCell(dummy);
                    dmint5 = d.gettp();
                    dmint6 = d.getfc();
                    switch (dmint5) {
                    case 1: 
                        Cell1 c2 = (Cell1)d;
                        dmlng = c2.getlngv() * -1 + 1;
                        // Each result is pushed in front of rsl, so the list is built in reverse
                        // order.
                        rsl = makeCell(1, 0, rsl, null, dmlng, 0.0, "");
                        break;
                    case 2: 
                        Cell2 c22 = (Cell2)d;
                        dmdbl2 = c22.getdblv() * -1.0 + 1.0;
                        // A double result is truncated and stored as an integer cell: 0.25 gives
                        // 0.75, stored as 0.
                        rsl = makeCell(1, 0, rsl, null, (long)dmdbl2, 0.0, "");
                        break;
                    case 3: 
                        setErrMsg(editErrNo(bs, 2), "argument, () missing?", pos);
                        // A bad element still yields a 0 cell, so the result keeps one element per
                        // argument.
                        rsl = makeCell(0, 0, rsl, null, 0, 0.0, "");
                        break;
                    default: 
                        setErrMsg(editErrNo(bs, 2), "argument, not digit", pos);
                        rsl = makeCell(0, 0, rsl, null, 0, 0.0, "");
                    }

                    dummy = nn;
                }
                // An empty evaluated list yields a single 0 cell.
                if (rsl == null) {return makeCell(0, 0, ths, null, 0, 0.0, "");}
                else {
                    if (rsl.getnx() != null) {
                        // revList restores argument order. Two or more results are wrapped in a
                        // type-0 cell whose px is the list; a single result is linked straight to
                        // ths.
                        rsl = revList(rsl);
                        rsl = makeCell(0, 0, ths, rsl, 0, 0.0, "");
                    }
                    else {rsl.setnx(ths);}
                    return rsl;
                }
            }
        }
        else {
            setErrMsg(editErrNo(bs, 0), "argument nothing", pos);
            return makeCell(0, 0, ths, null, 0, 0.0, "");
        }
    }
   
    //------------------
    // 指定された範囲にあるかどうかの判定
    //-------------------
    //   第三引数で境界の含み方を選択する
    
    public Cell evalrange(int in, int bs, Cell ths, Cell now, long lngv, double dblv, String strv, int cf, int pos) {
        
        Cell cm1, cm2, cm3, cm4, cm5;
        cm1 = cm2 = cm3 = cm4 = cm5 = null;
        long rsl, inx, rst3;
        rsl = inx = rst3 = 0;
        int x2, x3, x4 = 0;
        int rst1 = 0;
        int rst2 = 0;
        double x5 = 0.0;
        // Finds which pair of neighbouring boundaries in the second argument encloses the first
        // argument, using the third argument as the mode.
        if (now != null) {
            Cell dummy = evalSubList(now, cf, pos);
            if (dummy != null) {
                Cell nn = dummy.getnx();
                if (nn != null) {
                    Cell nn2 = nn.getnx();
                    cm1 = getFirstCell(dummy);
                    cm2 = getActiveCell(nn);
                    // Without a third argument mode 0 is used. A double mode is truncated, and an
                    // invalid one reports an error but still runs as mode 0.
                    if (nn2 == null) {rst3 = 0;}
                    else {
                        cm3 = getFirstCell(nn2);
                        if (cm3.gettp() == 1) {
                            Cell1 c2 = (Cell1)cm3;
                            rst3 = c2.getlngv();
                        }
                        else if (cm3.gettp() == 2) {
                            Cell2 c2 = (Cell2)cm3;
                            rst3 = (long)c2.getdblv();
                        }
                        else {
                            setErrMsg(editErrNo(bs, 4), "illegal third_parameter", pos);
                            rst3 = 0;
                        }
                    }
                    cm3 = cm2;
                    // The second argument must be a list cell (type 0, fc 0 or 3) holding the
                    // boundaries.
                    if ((cm3.gettp() == 0) && ((cm3.getfc() == 0) || (cm3.getfc() == 3))) {
                        cm4 = ((Cell0)cm3).getpx();
                        if (cm4 != null) {
                            cm5 = cm4.getnx();
                            // rst1 and rst2 compare the value with two neighbouring boundaries.
                            // rst2 is carried into rst1, so each boundary is compared only once.
                            rst1 = compVal(cm1, getActiveCell(cm4));
                            while (cm5 != null) {
                                Cell cm6 = cm5.getnx();
                                rst2 = compVal(cm1, getActiveCell(cm5));
                                // Mode 0 needs the first comparison >= 0 and the second < 0. Modes
                                // 1-3 make one or both bounds strict or non-strict. Modes 4-7 flip
                                // the signs for boundaries in the other order.
                                switch ((int)rst3) {
                                case 0: 
                                    if ((0 <= rst1) && (rst2 < 0)) {rsl = 1;}
                                    break;
                                case 1: 
                                    if ((0 < rst1) && (rst2 < 0)) {rsl = 1;}
                                    break;
                                case 2: 
                                    if ((0 < rst1) && (rst2 <= 0)) {rsl = 1;}
                                    break;
                                case 3: 
                                    if ((0 <= rst1) && (rst2 <= 0)) {rsl = 1;}
                                    break;
                                case 4: 
                                    if ((0 >= rst1) && (rst2 > 0)) {rsl = 1;}
                                    break;
                                case 5: 
                                    if ((0 > rst1) && (rst2 > 0)) {rsl = 1;}
                                    break;
                                case 6: 
                                    if ((0 > rst1) && (rst2 >= 0)) {rsl = 1;}
                                    break;
                                case 7: 
                                    if ((0 >= rst1) && (rst2 >= 0)) {rsl = 1;}
                                    break;
                                }

                                // inx is the 1-based number of the matching boundary pair. For
                                // boundaries (10 20 30), a hit in the 20..30 pair gives 2.
                                inx++;
                                if (rsl > 0)
                                    break;
                                rst1 = rst2;
                                cm5 = cm6;
                            }
                            // Fewer than two boundaries, a mode outside 0-7, or no hit all give 0.
                            if (rsl == 0) {inx = 0;}
                        }
                        else {
                            setErrMsg(editErrNo(bs, 5), "illegal second_parameter", pos);
                            return makeCell(0, 0, ths, null, 0, 0.0, "");
                        }
                    }
                    else {
                        setErrMsg(editErrNo(bs, 6), "illegal second_parameter", pos);
                        return makeCell(0, 0, ths, null, 0, 0.0, "");
                    }
                    return makeCell(1, 0, ths, null, inx, 0.0, "");
                }
                else {
                    setErrMsg(editErrNo(bs, 3), "third_argument nothing", pos);
                    return makeCell(0, 0, ths, null, 0, 0.0, "");
                }
            }
            else {
                setErrMsg(editErrNo(bs, 2), "second_argument nothing", pos);
                return makeCell(0, 0, ths, null, 0, 0.0, "");
            }

        }
        else {
            setErrMsg(editErrNo(bs, 1), "first_argument nothing", pos);
            return makeCell(0, 0, ths, null, 0, 0.0, "");
        }
    }
   
    //---------------
    // 候補リストから文字列の前方一致を検索
    //   最長一致を inqResultCell／inqResultLength に保存し、
    //   一致した候補の番号リストを返す
    //---------------
    
    public Cell evalinq(int in, int bs, Cell ths, Cell now, long lngv, double dblv, String strv, int cf, int pos) {
    
        Cell d1, rsl, d3;
        d1 = rsl = d3 = null;
        int frm = 0;
        int x1, x2, x3, x4 = 0;
        
        String dmstr1, dmstr2, dmstr3;
        dmstr1 = dmstr2 = dmstr3 = "";
        
        long dmlng, inx;
        dmlng = inx = 0;
        int i = 0;
        int j = 0;
        long cls = 0;

        
        if (now == null) {
            setErrMsg(editErrNo(bs, 0), "argument nothing", pos);
            return makeCell(0, 0, ths, null, 0, 0.0, "");
        }

        
        d1 = now;
        x1 = d1.gettp();
        x2 = d1.getfc();
        // The unevaluated first argument names the variable. A string is resolved with
        // getFrameIndex and an integer is the frame index itself; any other type leaves frm at 0
        // and fails the check below.
        if (x1 == 3) {
            Cell3 c2 = (Cell3)d1;
            dmstr1 = c2.getstrv();
            frm = getFrameIndex(dmstr1, pos, 0);
        }
        else if (x1 == 1) {
            Cell1 c2 = (Cell1)d1;
            frm = (int)c2.getlngv();
        }
        
        // Only frames above userFrameIn, up to userFrameMax, are accepted.
        if ((frm <= 0) || (frm <= userFrameIn) || (frm > userFrameMax)) {
			setErrMsg(editErrNo(bs, 1), "first_argument not variable", pos);
            return makeCell(0, 0, ths, null, 0, 0.0, "");
        }
        
        d1 = evalSubList(now, cf, pos);
        Cell d2 = d1.getnx();
        d1 = getActiveCell(d1);
        x1 = d1.gettp();
        x2 = d1.getfc();
        if (x1 != 3) {
			setErrMsg(editErrNo(bs, 3), "first_argument_value not string", pos);
            return makeCell(0, 0, ths, null, 0, 0.0, "");
        }
        else {
            Cell3 c2 = (Cell3)d1;
            dmstr1 = c2.getstrv();
        }
        // An empty target returns 0 before inqResultCell and inqResultLength are updated.
        if (dmstr1.length() == 0) {return makeCell(0, 0, ths, null, 0, 0.0, "");}
        
        d1 = d2;
        d1 = getActiveCell(d1);
        x1 = d1.gettp();
        x2 = d1.getfc();
        // A list cell is unwrapped to its elements; otherwise that cell and its successors are the
        // candidates.
        if ((x1 == 0) && ((x2 == 0) || (x2 == 3))) {
            Cell0 cc0 = (Cell0)d1;
            d1 = cc0.getpx();
        }
        Cell dr2 = d1;
        
        while (dr2 != null) {
            inx++;
            dr2 = dr2.getnx();
        }
        
        // Rows are 1-based and row 0 stays unused. Column 0 holds the candidate number, column 1
        // its score.
        long[][] itq = new long[(int)inx + 1][2];
        inx = j = 0;
        dr2 = d1;
        while (dr2 != null) {
            Cell dr3 = dr2.getnx();
            inx++;
            itq[(int)inx][0] = inx;
            
            itq[(int)inx][1] = 0;
            
            d3 = getFirstCell(dr2);
            
            x3 = d3.gettp();
            x4 = d3.getfc();
            if (x3 != 3) {itq[(int)inx][1] = 0;}
            else {
                String ds = null;
                Cell3 c2 = (Cell3)d3;
                ds = c2.getstrv();
                long d4 = ds.length();
                // A candidate's score is its length if it is a case-insensitive prefix of the
                // target, minus its length if it is longer than the target, and 0 otherwise.
                // Target "abcd" with ("ab" "x" "abcde" "abc") scores 2, 0, -5, 3.
                if (d4 > dmstr1.length()) {itq[(int)inx][1] =  -1 * d4;}
                else if (dmstr1.substring(0, (int)d4).equalsIgnoreCase(ds)) {itq[(int)inx][1] =  d4;}
            }
            
            
            dr2 = dr3;
        	
        }
        
        // Sorts rows by ascending score, so the last row holds the longest prefix. In the example,
        // candidate 4 with length 3 ends last.
        for (i = 1; i <= (int)inx; i++)
            for (j = i; j <= (int)inx; j++) {
                if (itq[i][1] > itq[j][1]) {
                    cls = itq[i][0];
                    itq[i][0] = itq[j][0];
                    itq[j][0] = cls;
                    dmlng = itq[i][1];
                    itq[i][1] = itq[j][1];
                    itq[j][1] = dmlng;
                }
            }
        
        long rst = 1;
        Cell hit = null;
        dr2 = d1;
        while (dr2 != null) {
            Cell dr3 = dr2.getnx();
            d3 = getActiveCell(dr2);
            // The last row is taken even when no score is positive, so inqResultLength can then be
            // 0 or negative. With no candidates, hit stays null.
            if (rst == itq[(int)inx][0]) {
                hit = d3;
                break;
            }
            rst++;
            dr2 = dr3;
        }
        if (hit != null) {
            inqResultCell = copyCell(hit, null);
            inqResultLength = itq[(int)inx][1];
        }
        else {
            inqResultCell = null;
            inqResultLength = 0;
        }
        
        Cell else1 = null;
        // Prepending in ascending score order leaves the longest match first, so the example
        // returns (4 1). With no match, a single 0 is returned.
        for (j = 1; j <= (int)inx; j++) {
            cls = itq[j][0];
            if (itq[j][1] > 0) {
                else1 = makeCell(1, 0, else1, null, cls, 0.0, "");
            }
        }
        if (else1 == null) {
            else1 = makeCell(1, 0, ths, null, 0, 0.0, "");
        }
        else {
            if (else1.getnx() != null) {
                else1 = makeCell(0, 0, ths, else1, 0, 0.0, "");
            }
            else {else1.setnx(ths);}
        }
        return else1;
    }
   
    //----------------
    // 一致
    //----------------
    // 等値 0:no 
    
    public Cell evalequal(int in, int bs, Cell ths, Cell now, long lngv, double dblv, String strv, int cf, int pos) {
    
        Cell c2, c3, c4;
        c2 = c3 = c4 = null;
        int x2 = 0;
        int x3 = 0;
        int x4 = 0;
        long b = 0;
        
        long rsl = 0;
        c2 = now;
        if (c2 == null) {
            setErrMsg(editErrNo(bs, 1), "first_argument nothing", pos);
            return makeCell(1, 0, ths, null, 0, 0.0, "");
        }
        // The next argument is read from the unevaluated node, before evalNode replaces it.
        c3 = c2.getnx();
        if (c3 == null) {
            setErrMsg(editErrNo(bs, 2), "second_argument nothing", pos);
            return makeCell(1, 0, ths, null, 0, 0.0, "");
        }
        c4 = c3.getnx();
        
        c2 = evalNode(c2, cf, pos);
        c2 = getActiveCell(c2);
        c3 = evalNode(c3, cf, pos);
        c3 = getActiveCell(c3);
        // rsl > 0 means the two values are equal.
        rsl = compListEqual(c2, c3, pos, pos, 0, bs, 3);
        
        // The third argument is evaluated only on equality and then replaces the result. Unequal
        // values keep compListEqual's result.
        if (c4 != null && rsl > 0) {
            c4 = evalNode(c4, cf, pos);
            c4 = getFirstCell(c4);
            x3 = c4.gettp();
            x4 = c4.getfc();
            if (x3 == 1 && x4 == 0) {
                Cell1 c22 = (Cell1)c4;
                rsl = c22.getlngv();
            }
            else if (x3 == 2 && x4 == 0) {
                Cell2 c22 = (Cell2)c4;
                b = (long)c22.getdblv();
                rsl = b;
            }
            else {
                setErrMsg(editErrNo(bs, 3), "illegal third_argument", pos);
                // A third argument that is not a plain number gives -1.
                return makeCell(1, 0, ths, null, -1, 0.0, "");
            }
        }
        return makeCell(1, 0, ths, null, rsl, 0.0, "");
    }
   
    //------------------------
    // inspect
    //   第二引数から第一引数に一致する部分を抽出し、
    //   一致位置を返す（抽出結果は inspectResult）
    //---------------
    
    public Cell evalinspect(int in, int bs, Cell ths, Cell now, long lngv, double dblv, String strv, int cf, int pos) {

        Cell c1, c2, c3, c4, c5, c6, c7;
        c1 = c2 = c3 = c4 = c5 = c6 = c7 =  null;
        
        int x1 = 0;
        int x2 = 0;
        int x3 = 0;
        int x4 = 0;
        
        int x11 = 0;
        int x12 = 0;
        long x41 = 0;
        long dmlng1 = 0;
        long dmlng2 = 0;
        long dmlng3 = 0;
        double dmdbl4 = 0.0;
        String dmstr1 = "";
        
        // Cleared first, so a call that finds no match leaves no earlier result behind.
        inspectResult = null;
        
        if (now == null) {
            setErrMsg(editErrNo(bs, 0), "argument nothing", pos);
            return makeCell(1, 0, ths, null, 0, 0.0, "");
        }
        
        c1 = now;
        if (c1 != null) {
            // The successor is taken before evaluation, because evalNode returns a different cell.
            c2 = c1.getnx();
            c1 = getActiveCell(evalNode(c1, cf, pos));
            
            if (c2 == null) {
                setErrMsg(editErrNo(bs, 2), "second_argument nothing", pos);
                return makeCell(0, 0, ths, null, 0, 0.0, "");
            }
            
            c3 = c2.getnx();

            c2 = getActiveCell(evalNode(c2, cf, pos));
            x1 = c2.gettp();
            x2 = c2.getfc();
            c4 = null;
            if (c3 != null) {
                c5 = c3.getnx();
                // The third argument is not evaluated here. Its type, value and px are kept so
                // evalCell can evaluate it again at every match.
                c3 = getActiveCell(c3);
                x3 = c3.gettp();
                x4 = c3.getfc();
                if (x3 == 1) {
                    Cell1 c00 = (Cell1)c3;
                    dmlng2 = c00.getlngv();
                }
                else if (x3 == 2) {
                    Cell2 c00 = (Cell2)c3;
                    dmdbl4 = c00.getdblv();
                }
                else if (x3 == 3) {
                    Cell3 c00 = (Cell3)c3;
                    dmstr1 = c00.getstrv();
                }
                
                if (x3 == 0) {
                    c7 = c3;
                    c4 = ((Cell0)c7).getpx();
                }
            
            }
            else {
                // The placeholder keeps c3 non-null for the compNil test below.
                c3 = makeCell(0, 0, null, null, 0, 0.0, "");
                c5 = null;
            }
            
            // 検索開始位置（第四引数）
            if (c5 == null) {x41 = 0;}
            else {
                c5 = getActiveCell(evalNode(c5, cf, pos));
                x11 = c5.gettp();
                // A nil fourth argument means start at the first element; a double is rounded.
                if (compNil(c5) == 0) {x41 = 0;}
                else {
                    if (x11 == 1) {
                        Cell1 c00 = (Cell1)c5;
                        x41 = (int)c00.getlngv();
                    }
                    else if (x11 == 2) {
                        Cell2 c00 = (Cell2)c5;
                        x41 = (int)Math.round(c00.getdblv());
                    }
                    else {
                        setErrMsg(editErrNo(bs, 4), "illegal forth_argument", pos);
                        return makeCell(1, 0, ths, null, 0, 0.0, "");
                    }
                }
            }
            
            long rsl = 0;
            c6 = null;
            if ((x1 == 0) && ((x2 == 0) || (x2 == 3))) {
                c6 = ((Cell0)c2).getpx();
                rsl = 0;
                // Moves c6 to element x41 and leaves rsl one below it, so the main loop reports
                // x41 for that element: x41 = 3 starts at the third element. A start past the end
                // leaves nothing to search.
                if (x41 > 0) {
                    while (c6 != null) {
                        c7 = c6.getnx();
                        rsl++;
                        if (rsl == x41) {
                            rsl--;
                            break;
                        }
                        c6 = c7;
                    }
                }
                while (c6 != null) {
                    c7 = c6.getnx();
                    rsl++;
                    // Wraps the tail from c6 in a list cell of the second argument's type, so each
                    // comparison sees the rest of the list.
                    c5 = makeCell(x1, x2, null, c6, 0, 0.0, "");
                    // A positive dmlng1 is the number of matched elements.
                    dmlng1 = compInspectEqual(c1, c5, cf, pos, pos, 0, bs, 4);
                    
                    if (dmlng1 > 0 && compNil(c3) != 0) {
                    
                        c5 = evalCell(x3, x4, null, c4, dmlng2, dmdbl4, dmstr1, cf, pos);
                        c5 = getActiveCell(c5);
                        x11 = c5.gettp();
                        x12 = c5.getfc();
                        dmlng3 = 0;
                        if ((x11 == 1) && (x12 == 0)) {
                            Cell1 cc1 = (Cell1)c5;
                            dmlng3 = cc1.getlngv();
                        }
                        else if ((x11 == 2) && (x12 == 0)) {
                            Cell2 cc1 = (Cell2)c5;
                            dmlng3 = (long)cc1.getdblv();
                        }
                        
                        // A condition result that is not a positive number rejects this match, and
                        // the search goes on.
                        if (dmlng3 <= 0) {dmlng1 = 0;}
                    } 
                    
                    if (dmlng1 <= 0) {c6 = c7;}
                    else {
                        // Copies the dmlng1 matched elements; more than one is wrapped in a list
                        // cell.
                        c6 = copyList(c6, (int)dmlng1);
                        if (c6.getnx() != null) {
                            c6 = makeCell(0, 0, null, c6, 0, 0.0, "");
                        }
                        inspectResult = c6;
                        break;
                    }
                }
                
                if (dmlng1 == 0) {rsl = 0;}
            }    
            else {
                // A non-list second argument is compared as a whole, and a match reports position
                // 1.
                rsl++;
                dmlng1 = compInspectEqual(c1, c2, cf, pos, pos, 0, bs, 4);
                if (dmlng1 > 0 && compNil(c3) != 0) {
                    c5 = evalCell(x3, x4, null, c4, dmlng2, dmdbl4, dmstr1, cf, pos);
                    c5 = getActiveCell(c5);
                    x11 = c5.gettp();
                    x12 = c5.getfc();
                    dmlng3 = 0;
                    
                    if ((x11 == 1) && (x12 == 0)) {
                        Cell1 cc1 = (Cell1)c5;
                        dmlng3 = cc1.getlngv();
                    }
                    else if ((x11 == 2) && (x12 == 0)) {
                        Cell2 cc1 = (Cell2)c5;
                        dmlng3 = (long)cc1.getdblv();
                    }
                    if (dmlng3 <= 0) {dmlng1 = 0;}
                }
                 
                if (dmlng1 > 0) {
                    c6 = copyList(c2, (int)dmlng1);
                    if (c6.getnx() != null) {
                        c6 = makeCell(0, 0, null, c6, 0, 0.0, "");
                    }
                    inspectResult = c6;
                }
                else {rsl = 0;}
            }
            // rsl is the 1-based position of the match, or 0 when there is none.
            return makeCell(1, 0, ths, null, rsl, 0.0, "");
        }
        else {
            setErrMsg(editErrNo(bs, 1), "illegal first_argument", pos);
            return makeCell(1, 0, ths, null, 0, 0.0, "");
        }
 
    
    }
 
}
