class EvalUtil extends EditListUtil {

    // unification
    public Cell evalunify(int fctn, int emno, Cell cx, Cell lx, long lngv, double dblv, String strv, int frameL, int caseBlv) {
        Cell r,r1,r2,r3,r4;
        int mskvars1[][] = new int[unifyLevelMax][2];
        int mskvars2[][] = new int[unifyLevelMax][2];
        Cell savevars1[] = new Cell[unifyLevelMax];
        Cell savevars2[] = new Cell[unifyLevelMax];
        int varcnt1[][] = new int[varCntRowMax][varCntColMax];
        int varcnt2[][] = new int[varCntRowMax][varCntColMax];
        Cell ax,cx1;
        String masklabel = "?";
        String wk;
        int stopdo, stopth, stopfo, stopfi;
        stopdo = 0;
        int caseBlv2, scp1, scp3;
        scp1 = caseBlv;
        caseBlv2 = caseBlv;
        r2 = null;
        r3 = null;
        r4 = null;
        for(int i=0;i<varCntRowMax;i++){
            for(int j=0;j<varCntColMax;j++) varcnt1[i][j] = 0;
        }
        for(int i=0;i<varCntRowMax;i++){
            for(int j=0;j<varCntColMax;j++) varcnt2[i][j] = 0;
        }
        // 1st
        ax = lx;  // argument lx <- 1st of 2 or more
        if(ax == null){
            // A missing argument returns an integer cell; an illegal scope below returns a nil
            // cell.
            setErrMsg(editErrNo(emno,1),"first_argument nothing",caseBlv);
            return makeCell(1,0,cx,null,0L,0.0,"");
        }
        cx1 = ax.getnx();
        ax = evalNode(ax,frameL,caseBlv);
        ax = getActiveCell(ax);
        // 2nd
        if(cx1 == null){
            setErrMsg(editErrNo(emno,2),"second_argument nothing",caseBlv);
            return makeCell(1,0,cx,null,0L,0.0,"");
        }
        r = cx1.getnx();             //arg3
        r1 = evalNode(cx1,frameL,caseBlv);
        r1 = getActiveCell(r1);
        // optional arguments; a nil argument counts as absent
        if(r != null){
            r2 = r.getnx();          //arg4
            if(compNil(r) == 0) r = null;
        }
        if(r2 != null){
            r3 = r2.getnx();         //arg5
            if(compNil(r2) == 0) r2 = null;
        }
        // The sixth argument is read only when the fifth is present and not nil. The fifth sets
        // the lookup frame for the first side's mask variables, the sixth for the second side;
        // both default to caseBlv, and 0 from subLocalScope is an error.
        if(r3 != null && compNil(r3) != 0){
            r4 = r3.getnx();         //arg6
            scp3 = subLocalScope(getActiveCell(evalNode(r3,frameL,caseBlv)),frameL,caseBlv);
            if(scp3 == 0){
                setErrMsg(editErrNo(emno,5),"illegal 5th_argument",caseBlv);
                return makeCell(0,0,cx,null,0L,0.0,"");
            } else if(scp3 > 0) scp1 = scp3;
        }
        if(r4 != null && compNil(r4) != 0){
            scp3 = subLocalScope(getActiveCell(evalNode(r4,frameL,caseBlv)),frameL,caseBlv);
            if(scp3 == 0){
                setErrMsg(editErrNo(emno,6),"illegal 6th_argument",caseBlv);
                return makeCell(0,0,cx,null,0L,0.0,"");
            } else if(scp3 > 0) caseBlv2 = scp3;
        }
        stopth = 0;
        stopfo = subVarcnt(ax,0,0,0,masklabel,varcnt1,0,emno,frameL,caseBlv);
        stopfi = subVarcnt(r1,0,0,0,masklabel,varcnt2,0,emno,frameL,caseBlv);
        // a mask variable shared by both sides must not be assigned recursively
        if(stopfo > 0 && stopfi > 0){
            for(int i=1;i<=stopfo;i++){
                stopth = 0;
                for(int j=1;j<=stopfi;j++){
                    stopth = 0;
                    // Both tables are scanned as if ordered by column 1: a larger key on the first
                    // side skips ahead, and a smaller one ends the inner scan. Rows start at index
                    // 1.
                    if(varcnt1[i][1] > varcnt2[j][1]) continue;
                    if(varcnt1[i][1] < varcnt2[j][1]) break;
                    // Rows with the same frame index in column 0 must have zero and nonzero
                    // entries in the same columns; the scan stops at the first column that is zero
                    // on both sides. Only the first matching pair is compared, then stopth ends
                    // both loops.
                    if(varcnt1[i][0] == varcnt2[j][0]) stopth = 1;
                    if(stopth == 1){
                        for(int k=1; k<varCntColMax; k++){
                            if((varcnt1[i][k] == 0 && varcnt2[j][k] != 0)
                               || (varcnt1[i][k] != 0 && varcnt2[j][k] == 0)){
                                wk = "mask_variable < ".concat(frameTab[varcnt1[i][0]].frameName)
                                        .concat(" > recursive assigned");
                                setErrMsg(editErrNo(emno,4),wk,caseBlv);
                                return makeCell(1,0,cx,null,0L,0.0,"");
                            }
                            if(varcnt1[i][k] == 0 && varcnt2[j][k] == 0) break;
                        }
                        break;
                    }
                }
                if(stopth == 1) break;
            }
        }
        unifLevelCnt += 1;
        // Both sides' mask-variable bindings are saved before compListEqual, so a failed match or
        // a later undo can restore instanceList and proxyLink. unifLevelCnt goes up only after
        // every early return, and every later path reaches its decrement.
        subUnifySave(mskvars1,savevars1,ax,emno,frameL,scp1,0);
        subUnifySave(mskvars2,savevars2,r1,emno,frameL,caseBlv2,0);
        // unify !
        long oknum = compListEqual(ax,r1,scp1,caseBlv2,0,emno,3);
        if(oknum > 0){
            r1 = subUnifResult(ax,frameL,scp1);
        } else{
            r1 = makeCell(0,0,null,null,0L,0.0,"");
            // The bindings are restored here and again below because oknum is not positive; both
            // times the same saved values are written, so the result is the same.
            subUnifyRestore(mskvars1,savevars1,emno,frameL,scp1,0);
            subUnifyRestore(mskvars2,savevars2,emno,frameL,caseBlv2,0);
        }
        // unifResult is set before the third and fourth arguments are read, so it keeps the
        // unified form even when those arguments undo the bindings.
        unifResult = r1;
        unifValue = oknum;
        if(oknum > 0 && r != null){
            r1 = evalNode(r,frameL,caseBlv);
            r1 = getActiveCell(r1);
            int tp,fc;
            tp = r1.gettp();
            fc = r1.getfc();
            // The third argument replaces the match count as the result; a double is truncated, so
            // 0.9 gives 0 and counts as failure, and a non-numeric value gives -1; both undo the
            // bindings.
            if(tp == 1 && fc == 0){
                oknum = ((Cell1)r1).getlngv();
            } else if(tp == 2 && fc == 0){
                oknum = (long) ((Cell2)r1).getdblv();
            } else{
                setErrMsg(editErrNo(emno,3),"illegal third_argument",caseBlv);
                oknum = -1;
            }
            unifValue = oknum;
        }
        if(oknum <= 0) stopdo = 1;
        // 4th argument: a positive value undoes the bindings
        if(r2 != null){
            r1 = evalNode(r2,frameL,caseBlv);
            r1 = getActiveCell(r1);
            int tp,fc;
            // Stays -1 unless the fourth argument is an integer or double, so any other value
            // keeps the bindings.
            long lng = -1;
            tp = r1.gettp();
            fc = r1.getfc();
            if(tp == 1 && fc == 0){
                lng = ((Cell1)r1).getlngv();
            } else if(tp == 2 && fc == 0){
                lng = (long) ((Cell2)r1).getdblv();
            }
            if(lng > 0) stopdo = 1;
        }

        if(stopdo > 0){
            subUnifyRestore(mskvars1,savevars1,emno,frameL,scp1,0);
            subUnifyRestore(mskvars2,savevars2,emno,frameL,caseBlv2,0);
        }
        unifLevelCnt -= 1;
        r = makeCell(1,0,cx,null,unifValue,0.0,"");
        return r;
    }
    /**
     * A name is looked up in caseBlv. A number is used as the index, with doubles rounded (3.6
     * gives 4). A list is a path of names. Anything outside (userFrameIn, userFrameMax] becomes 0,
     * which callers treat as invalid.
     */
    public int subLocalScope(Cell nx,int scope,int caseBlv) {
        int subsc,lv,fc,ij;
        Cell np,npp;
        subsc = 0;
        Cell nx1 = getActiveCell(evalNode(nx,scope,caseBlv));
        lv = nx1.gettp();
        fc = nx1.getfc();
        if(lv == 3){
            String frnm = ((Cell3)nx1).getstrv();
            subsc = getFrameIndex(frnm,caseBlv,0);
        } else if((lv == 1 || lv == 2) && fc == 0){
            if(lv == 1) subsc = (int) ((Cell1)nx1).getlngv();
            else subsc = (int) Math.round(((Cell2)nx1).getdblv());
        } else if(lv == 0 && (fc == 0 || fc == 3)){
            np = ((Cell0)nx1).getpx();
            ij = 0;
            if(np != null){
                Cell cx3 = np;
                int pp = caseBlv;
                Cell cx1;
                // follow the path of frame names, each one looked up in the previous frame
                while(cx3 != null){
                    npp = cx3.getnx();
                    cx1 = getFirstCell(cx3);
                    lv = cx1.gettp();
                    fc = cx1.getfc();
                    if(lv == 3){
                        String frnm = ((Cell3)cx1).getstrv();
                        ij = getFrameIndex(frnm,pp,0);
                        if(ij != 0) pp = ij;
                        else break;
                    } else break;
                    cx3 = npp;
                }
                subsc = ij;
            }
        }
        if(subsc <= userFrameIn || subsc > userFrameMax) subsc = 0;
        return subsc;
    }
    /**
     * Builds a new list in reverse and reverses it at the end. Mask variables (tp 1 or 3 with fc
     * 11 or 12) are replaced by their instances, and nested lists are resolved recursively.
     */
    public Cell subUnifResult(Cell nl, int scope, int caseBlv) {
        int fc, lv, kk;
        Cell rr = null;
        Cell cx = null;
        if(nl == null){
            rr = makeCell(0,0,null,null,0L,0.0,"");
            return rr;
        }
        while(nl != null){
            cx = nl.getnx();
            Cell cx1 = getActiveCell(nl);
            Cell p;p=null;
            String strv;strv=null;
            long lngv;lngv=0;
            double dblv;dblv=0.0;
            lv = cx1.gettp();
            fc = cx1.getfc();
            if(lv == 0) p = ((Cell0)cx1).getpx();
            if(lv == 1) lngv = ((Cell1)cx1).getlngv();
            if(lv == 2) dblv = ((Cell2)cx1).getdblv();
            if(lv == 3) strv = ((Cell3)cx1).getstrv();
            if(lv == 0 && p != null){
                rr = makeCell(lv,fc,rr,subUnifResult(p,scope,caseBlv),lngv,dblv,strv);
            }else if((lv == 1 || lv == 3) && (fc == 11 || fc == 12)){
                // mask variable: replace it with its bound instance
                if(lv != 3){
                    kk = (int) lngv;
                    int rel_n;
                    rel_n = 0;
                    // Only positive proxyLink values are followed, so the negative marks set by
                    // evalparse end the chain. After 20 hops a warning is printed and the frame
                    // reached is used.
                    while(frameTab[kk].proxyLink > 0){
                        rel_n += 1;
                        if(rel_n > 20){
                            System.out.println("unify[] recursive_link?");
                            break;
                        }
                        kk = frameTab[kk].proxyLink;
                    }
                } else{
                    kk = getFrameIndex(strv,caseBlv,0);
                }
                Cell p1 = frameTab[kk].instanceList;
                int ij1 = compNil(p1);
                // A nil instance becomes a nil cell; a single-cell instance is copied, and a
                // longer one is wrapped in a list cell.
                if(ij1 <= 0){
                    rr = makeCell(0,0,rr,null,0L,0.0,"");
                } else{
                    lv = p1.gettp();
                    fc = p1.getfc();
                    if(lv == 0 && fc == 0){
                        p = ((Cell0)p1).getpx();
                        if(p != null){
                            p1 = subUnifResult(p,scope,caseBlv);
                        }
                    }
                    if(p1 == null || p1.getnx() == null){
                        rr = copyCell(p1,rr);
                    } else{
                        rr = makeCell(lv,fc,rr,copyList(p1,0),0L,0.0,"");
                    }
                }
            } else{
                rr = makeCell(lv,fc,rr,p,lngv,dblv,strv);
            }
            nl = cx;
        }
        rr = revList(rr);
        return rr;
    }
    /**
     * Row 0, column 0 holds the count and entries start at index 1, so at most unifyLevelMax - 1
     * variables fit. Only name cells with fc 0 or 3 that resolve to a frame are saved.
     */
    public int subUnifySave(int mskvars[][],Cell savevars[],Cell lx1,int emno,int caseBlv,int caseBlv2,int pp) {
        int opk,lv,fc,kk;
        opk = 0;
        Cell mlx = subMaskvar(lx1,null);
        while(mlx != null){
            Cell nx2 = mlx.getnx();
            lv = mlx.gettp();
            fc = mlx.getfc();
            if(lv == 3 && (fc == 0 || fc == 3)){
                String frnm = ((Cell3)mlx).getstrv();
                kk = getFrameIndex(frnm,caseBlv2,0);
                if(kk > 0){
                    opk += 1;
                    if(opk >= unifyLevelMax){
                        // On overflow the count in row 0 is not written; with evalunify's fresh
                        // arrays it stays 0, so the paired restore does nothing.
                        setErrMsg(editErrNo(emno,pp),"unifyLevelMax Over",caseBlv2);
                        return 0;
                    }
                    mskvars[opk][0] = kk;
                    mskvars[opk][1] = frameTab[kk].proxyLink;
                    savevars[opk] =  frameTab[kk].instanceList;
                }
            }
            mlx = nx2;
        }
        mskvars[0][0] = opk;
        return opk;
    }

    /**
     * Returns count + 1 on success, or 0 when nothing was saved or an index is out of range.
     * Entries before the bad one are already restored.
     */
    public int subUnifyRestore(int mskvars[][],Cell savevars[],int emno,int caseBlv,int caseBlv2,int pp) {
        int opk;
        opk = mskvars[0][0];
        if(opk == 0) return 0;
        int k = 1;
        while(k <= opk){
            int kk = mskvars[k][0];
            if(kk <= 0 || kk <= userFrameIn || kk > userFrameMax){
                setErrMsg(editErrNo(emno,pp),"illegal mask_variable",caseBlv2);
                return 0;
            }
            frameTab[kk].instanceList = savevars[k];
            frameTab[kk].proxyLink = mskvars[k][1];
            k += 1;
        }
        return k;
    }

    /**
     * Matches the second argument against the frame list of each frame named in the first. Returns
     * each frame's match count, 0 for none, in argument order; a single frame gives a bare integer
     * cell.
     */
    public Cell evalparse(int fctn, int emno, Cell cx, Cell lx, long lngv, double dblv, String strv, int frameL, int caseBlv) {
        Cell r1;
        Cell bx,nx,wnx;
        Cell wbx,wwbx,ax;
        Cell p,pp,p1;
        String frnm;
        frnm = "";
        int lv,fc,ij,ijx,cpm;
        int frk;
        long sum,nw;
        // argument 1st
        if(lx != null){
            ax = evalSubList(lx,frameL,caseBlv);}
        else{
            setErrMsg(editErrNo(emno,0),"argument nothing",caseBlv);
            return makeCell(0,0,cx,null,0L,0.0,"");
        }
        if(ax == null){
            setErrMsg(editErrNo(emno,1),"illegal first_argument",caseBlv);
            return makeCell(0,0,cx,null,0L,0.0,"");
        }
        // argument 2nd
        nx = ax.getnx();
        bx = getActiveCell(ax);
        lv = bx.gettp();
        fc = bx.getfc();
        if(nx == null){
            setErrMsg(editErrNo(emno,2),"second_argument nothing",caseBlv);
            return makeCell(0,0,cx,null,0L,0.0,"");
        }
        wnx = nx.getnx();
        wbx = getActiveCell(nx);
        int wlv = wbx.gettp();
        int wfc = wbx.getfc();
        sum = 0L;
        // argument 3rd: start position in the second argument
        cpm = 0;
        if(wnx == null){
            cpm = 1;
        }else{
            wwbx = getActiveCell(wnx);
            int wwlv = wwbx.gettp();
            int wwfc = wwbx.getfc();
            if(wwlv == 1){
                cpm = (int) ((Cell1)wwbx).getlngv();
            }else if(wwlv == 2){
                cpm = (int) ((Cell2)wwbx).getdblv();
            }else{
                setErrMsg(editErrNo(emno,4),"illegal third_argument",caseBlv);
                return makeCell(1,0,cx,null,0L,0.0,"");
            }
        }
        // Skips to element cpm of a list, e.g. cpm 3 on (a b c d) starts at c. A list shorter than
        // cpm returns -1.
        if(cpm > 1 && wlv == 0 && (wfc == 0 || wfc == 3)){
            p1 = ((Cell0)wbx).getpx();
            pp = p1;
            ij = 1;
            while(pp != null){
                nx = pp.getnx();
                pp = nx;
                ij += 1;
                if(ij == cpm) break;
            }
            if(pp == null){
                r1 = makeCell(1,0,cx,null,(long)-1,0.0,"");
                return r1;
            }else{
                wbx = makeCell(wlv,wfc,null,pp,0L,0.0,"");
            }
        }
        pp = null;
        p = null;
        if(lv != 0 || (fc != 0 && fc != 3)){
            ax = bx;
        }else{
            p1 = ((Cell0)bx).getpx();
            ax = p1;
        }
        while(ax != null){
            nx = ax.getnx();
            ax = getFirstCell(ax);
            lv = ax.gettp();
            fc = ax.getfc();
            frnm = "";
            frk = 0;
            if(lv == 3){
                frnm = ((Cell3)ax).getstrv();
                frk = getFrameIndex(frnm,caseBlv,0);
            }else if(lv == 1 || lv == 2){
                if(lv == 1) frk = (int) ((Cell1)ax).getlngv();
                else frk = (int) Math.round(((Cell2)ax).getdblv());
            }
            if(frk <= 0 || frk <= userFrameIn || frk > userFrameMax){
                setErrMsg(editErrNo(emno,3),"illegal second_argument",caseBlv);
                return makeCell(1,0,cx,null,0L,0.0,"");
            }
            // a proxied frame is matched against its proxy's frame list
            ij = frameTab[frk].proxyLink;
            ijx = frk;
            if(ij > 0) ijx = ij;
            wnx = frameTab[ijx].frameList;
            if(ij > 0) frameTab[ij].proxyLink = frk * -1;
            sum = compInspectEqual(wnx,wbx,frameL,caseBlv,caseBlv,1,emno,1);
            if(sum > 0){
                r1 = copyList(wbx,(int)sum);
                if(r1.getnx() != null){r1 = makeCell(0,0,null,r1,0L,0.0,"");}
                setInstance(frk,r1);
                // A frame with confidValue 0 or less keeps its new instance but counts as no
                // match.
                if(frameTab[frk].confidValue <= 0.0){sum = 0L;}
            }
            if(sum > 0){
                int plv = 1;
                p = makeCell(1,0,p,null,sum,0.0,"");
                p1 = makeCell(plv,0,null,null,ijx,0.0,"");
                // Each match adds a pair (sum + cpm, frame), e.g. sum 2 from position 3 gives 5.
                nw = sum + cpm;
                wwbx = makeCell(plv,0,p1,null,nw,0.0,"");
                pp = makeCell(0,0,pp,wwbx,0L,0.0,"");
            }else{
                p = makeCell(1,0,p,null,0L,0.0,"");
            }
            ax = nx;
        }
        if(pp == null){
            pp = makeCell(1,0,null,null,0L,0.0,"");
        }else if(pp.getnx() != null){
            // More than one pair is sorted by subSort; with no match, parseResultStart is a single
            // 0 cell.
            pp = makeCell(0,0,null,subSort(pp,2,1,caseBlv,emno,4,256),0L,0.0,"");
        }
        parseResultStart = pp;
        p = revList(p);
        nx = p.getnx();
        if(nx != null){
            p = makeCell(0,0,cx,p,0L,0.0,"");
        }else p.setnx(cx);
        return p;
    }

}
