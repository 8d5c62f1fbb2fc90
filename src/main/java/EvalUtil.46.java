/**
 * Numeric built-ins. Each eval method returns its result cell with cc as next, so the result is
 * pushed onto cc. After setErrMsg they still return a cell.
 */
class EvalUtil extends EditListUtil {

    /** linear programming by the simplex method.
     * first argument: constraint matrix given as a list of rows,
     * second argument: objective vector.
     * returns the list of solution values, the objective value is kept in lpResult.
     */
    public Cell  evallpg( int fc,int errorn,Cell cc,Cell  lp,  
                             long i,double sx, String sc, int locp, int locs) {
        double x_cx=0;
        long x_dx=0;
        Cell xpw=null;
        Cell xpy=null;
        Cell xpz=null;
        int con_col=0;
        int row_cnt=0;
        int col_cnt=0;
        int row_select=0;
        int col_select=0;
        if (lp != null) {
            Cell lpc=null;
            lpc=evalSubList(lp,locp,locs);
            if (lpc == null) {
                setErrMsg(editErrNo(errorn,1),"illegal first_argument",locs);
                return makeCell( 0,0,cc, null, 0,0.0,"");
            }
            xpy = lpc.getnx();
            Cell lpx = getActiveCell(lpc);
            int tp=lpx.gettp(); int fcx = lpx.getfc();
            if (tp == 0 ) xpw=((Cell0) lpx).getpx();
            if ( tp == 0 && (fcx == 0 || fcx==3) && xpw != null ) {
                Cell xpq=getActiveCell(xpw);
                int tpq=xpq.gettp(); int fcq = xpq.getfc(); Cell lpu=null;
                if (tpq == 0 ) lpu = ( (Cell0) xpq).getpx();
                if ( tpq == 0 && (fcq == 0||fcq==3) && lpu != null) {
                    for (Cell lpv = lpu;lpv != null; lpv = lpv.getnx()) col_cnt++;
                } else col_cnt=1;
                for (Cell lpv = xpw;lpv != null; lpv = lpv.getnx()) row_cnt++;
            } else { row_cnt=1; col_cnt=1;}
            if (xpy == null) {
                setErrMsg(editErrNo(errorn,2),"second_argument nothing",locs);
                return makeCell(0,0,cc, null, 0,0.0,"");
            }
            xpz = getActiveCell(xpy);
            int c_tp=xpz.gettp(); int c_fc = xpz.getfc(); Cell xey=null;
            if (c_tp == 0 ) xey=((Cell0) xpz).getpx();
            if ( c_tp == 0 && (c_fc == 0||c_fc==3) && xey != null) {
                for (Cell lpv = xey; lpv != null; lpv = lpv.getnx()) con_col++;
                row_cnt++; // one more row for the objective function
                // The objective occupies the extra last row. Short matrix rows and a short
                // objective rely on these zero defaults.
                double [] [] evallp = new double [row_cnt] [col_cnt]; 
                for (int ii=0;ii < row_cnt; ii++) 
                 for (int jj=0;jj < col_cnt; jj++) evallp[ii][jj] = 0.0;
                int ii=0;
                int tpm=lpx.gettp(); int fcm=lpx.getfc(); Cell xpm=null;
                if (tpm == 0 ) xpm=((Cell0) lpx).getpx();
                if (tpm == 0 && (fcm == 0||fcm==3) && xpm != null) {
                    Cell lpn;
                    // ii stops at row_cnt-1 so the last row stays free for the objective.
                    for (Cell lpv = xpm; lpv != null && ii < row_cnt-1 ; ii++, lpv = lpn) {
                        lpn = lpv.getnx();
                        Cell xpx = getActiveCell(lpv);
                        int tpu=xpx.gettp(); int fcu = xpx.getfc();
                        Cell psw=null;
                        if (tpu == 0 ) psw=((Cell0) xpx).getpx();
                        if (! ( tpu == 0 && (fcu == 0||fcu==3) && psw != null) )  {
                            setErrMsg(editErrNo(errorn,5),"first_argument not matrix",locs);
                            return makeCell(0,0,cc, null, 0,0.0,"");
                        }

                        // A row shorter than col_cnt stops early and keeps the zeros filled in
                        // above. A longer row leaves psw non-null and fails with error 7. col_cnt
                        // is taken from the first row only.
                        for (int jj=0 ; jj < col_cnt && psw != null; jj++ ) {
                            Cell lpu = psw.getnx();
                            Cell xsx =  getActiveCell(psw); int tpw=xsx.gettp(); int fcw = xsx.getfc();
                            if (tpw == 1 ) { x_dx =((Cell1) xsx).getlngv(); evallp[ii][jj] = x_dx;}
                            else if (tpw == 2 ) { x_cx =((Cell2) xsx).getdblv(); evallp[ii][jj] = x_cx;}
                            else {  setErrMsg(editErrNo(errorn,6),"first_argument,illegal value found",locs);
                                    return makeCell(0,0,cc, null, 0,0.0,"");
                            }
                            psw = lpu;
                        }
                        if (psw != null) {
                            setErrMsg(editErrNo(errorn,7),"first_row_size error",locs);
                            return makeCell(0,0,cc, null, 0,0.0,"");
                        }
                    }
                    Cell psw=null;
                    int tpu=xpz.gettp();int fcu=xpz.getfc();
                    if (tpu == 0 ) psw=((Cell0) xpz).getpx();
                    if (tpu == 0 && (fcu == 0||fcu==3) && psw != null) {
                        int jj=0;
                        // objective row is stored negated
                        for (Cell lpv = psw; lpv != null; jj++) {
                            Cell lpu = lpv.getnx();
                            Cell xsx =  getActiveCell(lpv); int tpw=xsx.gettp(); int fcw = xsx.getfc();
                            // The objective fills columns from 0 onward. Its length con_col also
                            // fixes how many solution values are returned.
                            if (tpw == 1 ) {  x_dx=((Cell1) xsx).getlngv();evallp[row_cnt-1][jj] = x_dx * -1.0;}
                            else if (tpw == 2 ) { x_cx=((Cell2) xsx).getdblv();evallp[row_cnt-1][jj] = x_cx * -1.0;}
                            else {  setErrMsg(editErrNo(errorn,8),"second_argument illegal_value found",locs);
                                    return makeCell(0,0,cc, null, 0,0.0,"");
                            }
                            lpv = lpu;
                        }
                        // do simplex method
                        while (true) {
                            // Only columns before the last are pivot candidates, because the last
                            // column is the right-hand side. Strict < keeps the first column on
                            // ties. When no objective entry is negative, the tableau is final.
                            double lp_w = 9999.0;
                            for (int ii3=0;ii3 < col_cnt-1; ii3++) { // pivot column: most negative in objective row
                               if (evallp[row_cnt-1][ii3] < lp_w ) { lp_w=evallp[row_cnt-1][ii3]; col_select=ii3;}
                            }
                            if (lp_w >= 0) { // optimum reached
                                // The final tableau is printed to standard output on every
                                // successful solve.
                                for (int ii4=0; ii4 < row_cnt; ii4++) {
                                    System.out.println(" result rows= "+ii4+" ( ");
                                    for (int ii5=0; ii5 < col_cnt; ii5++) {
                                      System.out.print("  "+evallp[ii4][ii5]);
                                    }
                                    System.out.println(" )");
                                }
                                Cell lpd=null; int lpe=0; int lpf=0; double lpr=0;
                                // Each variable is read from the first constraint row holding
                                // exactly 1.0 in its column, compared as an exact double. Its
                                // value is that row's last column. If any of the con_col variables
                                // has no such row, lpe falls short and the call ends in error 9.
                                for (int ii4=0; ii4 < con_col; ii4++) {
                                    lpf=0; int ii5=0;
                                    for (ii5=0; ii5 < row_cnt-1; ii5++) {
                                        if (evallp[ii5][ii4] == 1) { lpf++; break;}
                                    }
                                    if (lpf == 1) { lpr = evallp[ii5][col_cnt-1]; lpe++; }
                                    else lpr = 0.0;
                                    // Cells are prepended, so this chain comes out reversed;
                                    // revList restores objective order before returning.
                                    lpd=makeCell(2,0, lpd, null, 0,lpr,"");
                                }
                                if (con_col != lpe){ 
                                    setErrMsg(editErrNo(errorn,9),"can't solved",locs);
                                    return makeCell(0,0,cc, null, 0,0.0,"");
                                }
                                // The objective row was stored negated, so the bottom-right corner
                                // accumulates the objective value. Example: matrix ((1 4)) and
                                // objective (3) give rows [1 4] and [-3 0]. Pivoting on column 0,
                                // row 0 turns the last row into [0 12], so the result is (4) and
                                // lpResult is 12.
                                lpResult=evallp[row_cnt-1][col_cnt-1];
                                if (lpd == null) {
                                   return makeCell(2,0,cc, null, 0, 0.0,"");
                                } 
                                return makeCell(0,0,cc, revList(lpd), 0, 0.0,""); 
                            }

                            double lp_z=9999.0;
                            for (int ii2=0; ii2 < row_cnt-1; ii2++) { // pivot row: smallest positive ratio
                               // The ratio is computed before the sign test, so a zero or negative
                               // pivot-column entry can give an infinite or NaN value. The > 0
                               // check discards those rows, and ratios of 9999 or more are never
                               // chosen.
                               double lpq=evallp[ii2][col_cnt-1]/evallp[ii2][col_select];
                               if (evallp[ii2][col_select] > 0 && lpq < lp_z) {
                                   lp_z=lpq; row_select=ii2;
                               }
                            }
                            // The pivot row is scaled first so the pivot becomes 1. The
                            // elimination below subtracts multiples of this scaled row and zeroes
                            // the pivot column in every other row, the objective row included.
                            double lpp=evallp[row_select][col_select];
                            for (int ii3=0; ii3 < col_cnt; ii3++) {
                                evallp[row_select][ii3]=evallp[row_select][ii3]/lpp;
                            }
                            for (int ii3=0; ii3 < row_cnt; ii3++) {
                                if (ii3 != row_select) {
                                    double lpq=evallp[ii3][col_select];
                                    for (int ii4=0; ii4 < col_cnt; ii4++) {
                                       evallp[ii3][ii4]=evallp[ii3][ii4]-lpq*evallp[row_select][ii4];
                                    }
                                }
                            }
                        }
                    }
                    else {setErrMsg(editErrNo(errorn,3),"second_argument not vector",locs);
                          return makeCell(0,0,cc, null, 0,0.0,"");
                    }
                }
                else {setErrMsg(editErrNo(errorn,4),"first_argument not array",locs);
                      return makeCell( 0,0,cc, null, 0,0.0,"");
                }
            }
            else {setErrMsg(editErrNo(errorn,3),"second_argument not vector",locs);
                  return makeCell(0,0,cc, null, 0,0.0,"");
            }
        }
        else {
           setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
           return makeCell(0,0,cc, null, 0,0.0,"");
        }
    }
    public Cell  evallog( int fc,int errorn,Cell cc,Cell  lp,  
                             long i,double sx, String sc, int locp, int locs) {
        int c_tp=0;
        int c_fc=0;
        int x_tp=0;
        int x_fc=0;
        double x_cx=0;
        long x_dx=0;
        Cell xz=null;
        Cell lpx=null;
        Cell xb1=null;
        if (lp != null) {
            lpx = evalSubList(lp,locp,locs);
            // A lone result is unwrapped to its active cell; a longer chain is iterated as it
            // stands.
            if (lpx != null && lpx.getnx() == null) lpx = getActiveCell(lpx);
            xb1 = lpx;
            if (xb1 == null) return makeCell(0,0,cc, null, 0,0.0,"");
            c_tp=xb1.gettp(); c_fc = xb1.getfc();
            // A list argument is replaced by its elements, and an empty list yields an empty list
            // cell.
            if (c_tp == 0 ) { xb1=((Cell0) xb1).getpx();
                if (xb1 == null) return makeCell(0,0,cc, null, 0,0.0,"");
            }
            Cell xex=null;
            for (Cell xax = xb1; xax != null; xax = xb1) {
                xb1 = xax.getnx();
                Cell xay = getFirstCell( xax );
                x_tp=xay.gettp(); x_fc = xay.getfc();
                if (x_tp == 1 ) x_dx=((Cell1) xay).getlngv();
                else if (x_tp == 2 ) x_cx=((Cell2) xay).getdblv();
                else {
                     // A non-numeric element stops the whole call. Values already computed are
                     // dropped and a 0.0 double cell is returned.
                     setErrMsg(editErrNo(errorn,1),"argument not digit",locs);
                     Cell xv=makeCell(2,0, cc, null, 0,0.0,"");
                     return xv;
                }
                // Zero gives 0.0 instead of negative infinity. A negative value records error 2
                // but still contributes 0.0, and the loop continues.
                double logval=0.0;
                if (x_tp == 2) {
                   if (x_cx > 0) logval=Math.log(x_cx);
                   else if (x_cx == 0) logval=0.0;
                   else {
                      setErrMsg(editErrNo(errorn,2),"illegal argument(minus)",locs);
                   }
                } else {
                   if (x_dx > 0) logval=Math.log((double)x_dx);
                   else if (x_dx == 0) logval=0.0;
                   else {
                      setErrMsg(editErrNo(errorn,2),"illegal argument(minus)",locs);
                   }  
                }
                xex=makeCell(2,0,xex, null, 0,logval,"");
            }
            if (xex != null) {
               xz = revList(xex);
               // Several values come back wrapped in a list cell. A single value is returned bare
               // with cc as its next.
               if (xz.getnx()!= null){
                   return makeCell(0,0,cc, xz, 0,0.0,"");
                } else{ 
                   xz.setnx(cc);
                   return xz;
                }
            }
            Cell xv=makeCell(2,0, cc, null, 0,0.0,"");
            return xv;
        }
        else { setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
            Cell xv=makeCell(2,0, cc, null, 0,0.0,"");
            return xv;
        }
    }
    
    
    public Cell  evalmax( int fc,int errorn,Cell cc,Cell  lp,  
                             long i,double sx, String sc, int locp, int locs) {
        Cell xz=null;
        Cell lpx=null;
        if (lp != null) {
            lpx = evalSubList(lp,locp,locs);
            if (lpx == null) {
               setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
               return makeCell(0,0,cc, null, 0,0.0,"");
            }
            if (lpx.getnx() == null) {
                lpx = getActiveCell(lpx);
                int c_tp=lpx.gettp(); int c_fc = lpx.getfc();
                if (c_tp == 0 ) { lpx=((Cell0) lpx).getpx();
                    if (lpx== null) return makeCell(0,0,cc, null, 0,0.0,"");
                }   
            }
            // xz is still null, so subMax starts unseeded. A null result means no number was found
            // and becomes an empty list cell.
            xz = subMax(xz,lpx);
            if (xz != null) { xz.setnx(cc); }
             else xz=makeCell(0,0,cc, null, 0,0.0,"");
            return xz;
        }
        else { setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
            return makeCell(0,0,cc, null, 0,0.0,"");
        }
    }
    
    /**
     * mode -1 means no value yet, 1 means the current maximum is the long pd, and 2 means it is
     * the double px. pd and px always mirror each other. A numeric p0 seeds the comparison, yet
     * the result is null when la holds no number.
     */
    public Cell subMax( Cell p0, Cell  la ) {
        int mode=0;
        double px=0;
        long pd=0;
        if (p0 != null) {
            Cell xay=p0;
            int ctp=xay.gettp(); int cfc = xay.getfc();
            Cell xcs=null;
            if (ctp == 0) {xcs=((Cell0) xay).getpx();}
            if (ctp == 1) { pd=((Cell1) xay).getlngv(); px=pd; mode=1; }
            else if (ctp == 2) { px=((Cell2) xay).getdblv(); pd=(long) px; mode=2;}
        }
         else mode= -1;
        Cell xb1=null;
        Cell pz=null;
        for (Cell xax = la; xax != null; xax = xb1) {
            xb1 = xax.getnx();
            // Nil cells and cells whose fc is not 0 are skipped.
            Cell xay = getActiveCell(xax); if (compNil(xay) == 0) continue;
            int c_tp=xay.gettp(); int c_fc = xay.getfc();
            Cell xcs=null;
            if (c_tp == 0 ) {xcs=((Cell0) xay).getpx();}
            if (c_tp == 1 && c_fc== 0 ) { 
                long c_dx = ((Cell1) xay).getlngv();
                double cx=(double) c_dx;
                if (mode < 0) { pd=c_dx; px=cx; mode=1; }
                if (mode == 1) {
                    if (c_tp == 1) {
                       // <= lets a later equal long replace the current one.
                       if (pd <= c_dx) { pd=c_dx; px=cx; }
                     } else {
                       if (px < cx) { px=cx; pd=c_dx; mode=2; }
                     }
                }
                else if (mode == 2) {
                    if (c_tp == 1) {
                       if (px <= cx) { px=cx; pd=c_dx; mode=1; }
                    } else {
                       if (px < cx) { px=cx; pd=c_dx;}
                   }
                 }}
            else if (c_tp == 2 && c_fc== 0 ) { 
                  double cx=((Cell2) xay).getdblv();
                  long c_dx=(long) cx;
                  if (mode < 0) { pd=c_dx; px=cx; mode=2;}
                  if (mode == 1) {
                    if (c_tp == 1) {
                       if (pd <= c_dx) { pd=c_dx; px=cx; }
                     } else {
                       // A double wins over a long only when strictly greater, so (2 2.0) keeps
                       // the long 2. In mode 2 an equal long takes over, so (2.0 2) also yields
                       // the long 2.
                       if (px < cx) { pd=c_dx; px=cx;mode=2; }
                     }
                  }
                  else if (mode == 2) {
                    if (c_tp == 1) {
                       if (px <= cx) { px=cx; pd=c_dx; mode=1; }
                    } else {
                       if (px < cx) { px=cx; pd=c_dx;}
                    }
                   }}
            else if (c_tp == 0 && (c_fc == 0 ||c_fc== 3)&&  xcs != null ) { 
                  // nested list: its maximum becomes the current result
                  pz=subMax(pz, xcs);
                  if ( pz.gettp() == 1) { pd=((Cell1) pz).getlngv(); px=pd;mode=1; }
                  else if (pz.gettp() == 2 ) { px=((Cell2) pz).getdblv(); pd=(long) px;mode=2;}
                  continue;
            }
            else continue;
            // A new unlinked cell is built after each numeric element, so the caller can set its
            // next. Nested lists receive it as their seed.
            if (mode == 2) pz=makeCell(2,0,null,null,0,px,"");
            else if (mode == 1) pz=makeCell(1,0,null,null,pd,0.0,"");
        }
        return pz;
    }

    public Cell  evalmin( int fc,int errorn,Cell cc,Cell  lp,  
                             long i,double sx, String sc, int locp, int locs) {
        Cell xz=null;
        Cell lpx=null;
        if (lp != null) {
            lpx = evalSubList(lp,locp,locs);
            if (lpx == null) {
               setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
               return makeCell(0,0,cc, null, 0,0.0,"");
            }
            if (lpx.getnx() == null) {
                lpx = getActiveCell(lpx);
                int c_tp=lpx.gettp(); int c_fc = lpx.getfc();
                if (c_tp == 0 ) { lpx=((Cell0) lpx).getpx();
                    if (lpx== null) return makeCell(0,0,cc, null, 0,0.0,"");
                }   
            }
            xz = subMin(xz,lpx);
             if (xz != null) { xz.setnx(cc); } 
             else xz=makeCell(0,0,cc, null, 0,0.0,"");
            return xz;
        }
        else { setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
            return makeCell(0,0,cc, null, 0,0.0,"");
        }
    }
    /**
     * Mirrors subMax with the comparisons reversed, including the same long-over-double preference
     * on ties.
     */
    public Cell subMin( Cell p0, Cell  la ) {
        int mode=0;
        double px=0;
        long pd=0;
        if (p0 != null) {
            Cell xay=p0;
            int ctp=xay.gettp(); int cfc = xay.getfc();
            Cell xcs=null;
            if (ctp == 0) {xcs=((Cell0) xay).getpx();}
            if (ctp == 1) { pd=((Cell1) xay).getlngv(); px=pd; mode=1; }
            else if (ctp == 2) { px=((Cell2) xay).getdblv(); pd=(long) px; mode=2;}
        }
         else mode= -1;
        Cell xb1=null;
        Cell pz=null;
        for (Cell xax = la; xax != null; xax = xb1) {
            xb1 = xax.getnx();
            Cell xay = getActiveCell(xax); if (compNil(xay) == 0) continue;
            int c_tp=xay.gettp(); int c_fc = xay.getfc();
            Cell xcs=null;
            if (c_tp == 0 ) {xcs=((Cell0) xay).getpx();}
            if (c_tp == 1 && c_fc== 0 ) { 
                long c_dx = ((Cell1) xay).getlngv();
                double cx=(double) c_dx;
                if (mode < 0) { pd=c_dx; px=cx; mode=1; }
                if (mode == 1) {
                if (c_tp == 1) {
                   if (pd >= c_dx) { pd=c_dx; px=cx; }
                } else {
                   if (px > cx) { px=cx; pd=c_dx; mode=2; }
             }
            } else if (mode == 2) {
                if (c_tp == 1) {
                   if (px >= cx) { px=cx; pd=c_dx; mode=1; }
                } else {
                   if (px > cx) { px=cx; pd=c_dx;}
                 }
               }
            } else if (c_tp == 2 && c_fc== 0 ) { 
                  double cx=((Cell2) xay).getdblv();
                  long c_dx=(long) cx;
                  if (mode < 0) { pd=c_dx; px=cx; mode=2;}
                  if (mode == 1) {
                    if (c_tp == 1) {
                       if (pd >= c_dx) { pd=c_dx; px=cx; }
                    } else {
                      if (px > cx) { pd=c_dx; px=cx;mode=2; }
                   }
                  }
                  else if (mode == 2) {
                    if (c_tp == 1) {
                       if (px >= cx) { px=cx; pd=c_dx; mode=1; }
                    } else {
                       if (px > cx) { px=cx; pd=c_dx;}
                    }
                }
            } else  if (c_tp == 0 && (c_fc == 0 ||c_fc== 3) && xcs != null ) { 
                  // nested list: its minimum becomes the current result
                  pz=subMin(pz, xcs);
                 if ( pz.gettp() == 1) { pd=((Cell1) pz).getlngv(); px=pd;mode=1; }
                 else if (pz.gettp() == 2 ) { px=((Cell2) pz).getdblv(); pd=(long) px;mode=2;}
                 continue;
            } else continue;
            if (mode == 2) pz=makeCell(2,0,null,null,0,px,"");
             else if (mode == 1) pz=makeCell(1,0,null,null,pd,0.0,"");
        }
        return pz;
    }
    /**
     * Only the first argument is used. A type other than long or double yields the long 0.
     * Long.MIN_VALUE has no positive counterpart and is returned unchanged.
     */
    public Cell  evalabs( int fc,int errorn,Cell cc,Cell  lp,  
                             long i,double sx, String sc, int locp, int locs) {
        int x_tp=0;
        double x_cs=0.0;
        long x_ds=0;
        if (lp != null) {
            lp=evalSubList(lp,locp,locs);
            Cell xb1 = getFirstCell(lp);
            x_tp=xb1.gettp(); 
            if (x_tp == 1 ) { x_ds = ((Cell1) xb1).getlngv(); if (x_ds < 0) x_ds = x_ds * -1; }
            if (x_tp == 2 ) { x_cs = ((Cell2) xb1).getdblv(); if (x_cs < 0.0) x_cs = x_cs * -1.0; }
            Cell xb0=null;
            if (x_tp == 2 ) { xb0=makeCell(2,0, cc, null,0,x_cs,""); }
            else xb0=makeCell(1,0, cc, null, x_ds,0.0,"");
            return xb0;
        }
        else {
           setErrMsg(editErrNo(errorn,0),"argument nothing",locs);
           // With no argument the result is the long 0, not a list cell.
           return makeCell(1,0, cc, null, 0,0.0,"");
        }
    }
}
