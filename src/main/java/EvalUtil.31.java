class EvalUtil extends EditListUtil {

    /* variable_count (sub routine) */
    public int subVarcnt( Cell  Cc, int Va, int Vb, int Vc, String Sd, int[][] Na, int Ie, int Af, int Ig, int Ih ) {
        if ( Cc==null ){ return 0; }
        int FC = 0; int TP = 0; Object PX = null; Cell Cp = null; long LV=0; double RV=0.0;
        int      OP = Ie;
        int      Vd = 0;
        String   Se = "";
        // Only the outermost call passes Vb and Vc as 0, so Na and varCntCnt are cleared once;
        // nested calls pass their depth as Vb and keep the shared state.
        if ( Vb==0 && Vc==0 ) {
            for ( int ai_inx=0; ai_inx<varCntRowMax; ai_inx++ ) {
                for ( int aj_inx=0; aj_inx<varCntColMax; aj_inx++ ) {
                    Na[ai_inx][aj_inx] = 0;
                }
            }
            for ( int aj_inx=0; aj_inx<varCntColMax; aj_inx++ ) {
                varCntCnt[aj_inx] = 0;
            }
        }
        int      Vx = Va;   /* counter */
        int      Vy = Vb;   /* level */
        int      Vz = Vc;
        Vy = Vy + 1;
        // Depth indexes varCntCnt and the Na columns; reaching varCntColMax sets an error and
        // returns 0 instead of the running count.
        if ( Vy >= varCntColMax ) {
            setErrMsg( editErrNo( Af, 4 ), "list_level max_over", Ih );
            return 0;
        }
        int      Vj = 0;
        Cell     Ct = Cc;
        // At the top a plain list is entered directly, so the list itself is not counted as an
        // element of level 1.
        if ( Vb==0 && Vc==0 && ( Cc.gettp() == 0 ) ) {
            if ( ( Cc.getfc() == 0 ) ) {
                if ( ( (Cell0) Cc).getpx() != null ) {
                    Ct = ( (Cell0) Cc).getpx();
                }
            }
        }
        while ( Ct != null ) {
            Cell Ch_Ct_side = Ct.getnx();
            Cell Ct_active  = getActiveCell( Ct );
            Vj = Vj + 1;
            // varCntCnt[Vy] is the 1-based position of the current cell at this depth; levels
            // 1..Vy together form its path.
            varCntCnt[ Vy ] = varCntCnt[ Vy ] + 1;
            TP = Ct_active.gettp();
            FC = Ct_active.getfc();
            if ( TP == 0 ) {
                Cp = ( (Cell0) Ct_active).getpx();
            }
            if ( TP == 1 ) {
                LV = ( (Cell1) Ct_active).getlngv();
            }
            if ( TP == 2 ) {
                RV = ( (Cell2) Ct_active).getdblv();
            }
            if ( TP == 3 ) {
                Se = ( (Cell3) Ct_active).getstrv();
            }
            if ( TP == 0 ) {
                if ( Cp != null ) {
                    Vx = subVarcnt( Cp, Vx, Vy, 0 , Sd, Na, OP, Af, Ig, Ih );
                }
            } else {
                if ( !( Se.equals( "" ) ) ) {
                    // OP 0 keeps every name, 1 only those localCheck rates 0, 2 only those it
                    // rates 1.
                    if ( OP == 0
                         || ( OP == 1 && ( localCheck( Se ) == 0 ) )
                         || ( OP == 2 && ( localCheck( Se ) == 1 ) ) ) {
                        Vd = 1;
                        // Sd chooses which FC codes count: "@@" any listed code but 3, "" only 0,
                        // "'" 3, "$" 4, "*" 5, "&" 6, "?" 11 or 12, "??" only 12. A string equal
                        // to "nil" is never counted.
                        if ( TP == 3 && !Se.equals( "nil" )
                             && ( FC == 0 || FC == 3 || FC == 4 || FC == 5 || FC == 6 || FC == 11 || FC == 12 ) ){
                            if ( Sd.equals( "@@" ) && FC != 3 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "" ) && FC == 0 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "'" ) && FC == 3 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "$" ) && FC == 4 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "*" ) && FC == 5 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "&" ) && FC == 6 ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "?" ) &&
                                        ( FC == 11 || FC == 12 ) ) {
                                Vx = Vx + 1;
                            } else if ( Sd.equals( "??" ) && FC == 12 ) {
                                Vx = Vx + 1;
                            } else {
                                Vd = 0;
                            }
                            if ( Vd > 0 ) {
                                subVarCntName( Se, Vx, Vy, Vj, Na, Af, Ig, Ih );
                            }
                        } else if ( TP == 1 && ( FC == 11 || FC == 12 ) ) {
                            if ( LV > 0 ) {
                                Se = frameTab[( int) LV].frameName;
                            } else {
                                Se = "";
                            }
                            Vx = Vx + 1;
                            subVarCntName( Se, Vx, Vy, Vj, Na, Af, Ig, Ih );
                        }
                    }
                }
            }
            Ct = Ch_Ct_side;
        }
        // Reset so the next sibling sublist at this depth numbers its items from 1 again.
        varCntCnt[ Vy ] = 0;
        Vy = Vy - 1;
        return Vx;
    }

    /**
     * Stores one counted name in row Vb of Vi: column 0 gets its frame index, columns 1..Vc the
     * position path from varCntCnt, the rest 0. Example: the 2nd item of the 3rd top-level item,
     * Vc 2, gives row (index, 3, 2, 0, ...). Row 0 is never written; a row at or past varCntRowMax
     * sets an error and returns 0.
     */
    public int subVarCntName( String Sa, int Vb, int Vc, int Vj, int[][] Vi, int Af, int Ig, int Ih ) {
        int      Vl;
        Vl = 0;
        if ( Vb >= varCntRowMax ) {
            setErrMsg( editErrNo( Af, 3 ), "variable_name too much", Ih );
            return 0;
        }
        Vl = getFrameIndex( Sa, Ih, 1 );
        if ( Vb > 0 ) {
            Vi[ Vb ][ 0 ] = Vl;
            for ( int ai_inx = 1; ai_inx <= Vc; ai_inx++ ) {
                Vi[ Vb ][ ai_inx ] = varCntCnt[ ai_inx ];
            }
            for ( int ai_inx = Vc + 1; ai_inx < varCntColMax; ai_inx++ ) {
                Vi[ Vb ][ ai_inx ] = 0;
            }
        }
        return Vb;
    }

    /* chkval (sub routine) */
    public Cell evalchkval( int Va, int Vb, Cell Cd, Cell Ce, long LV, double RV, String SV, int Af, int Ig ) {
        Cell Cv = null;  /* main */
        int  Vi = 0; int Vj = 0; Cell Ch = null; long wk_LV=0; double wk_RV=0.0; String wk_SV=""; int Vk=0;
        if ( Ce != null ) {
            Cv = evalSubList( Ce, Af, Ig );
            if ( Cv == null ) {
                setErrMsg( editErrNo( Vb, 1 ), "illegal first_argument", Ig );
                Cv = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                return Cv;
            }
            Ch = getFirstCell( Cv );
            Vi = Ch.gettp();
            Vj = Ch.getfc();
            if ( Vi == 3 ) {
                wk_SV = ( (Cell3) Cv ).getstrv();
                wk_LV = getFrameIndex( wk_SV, Ig, 0 );
            } else if ( Vi == 1 ) {
                // Only a name or an integer is accepted; a real falls to the error below.
                wk_LV = (int) ( (Cell1) Cv ).getlngv();
            } else {
                setErrMsg( editErrNo( Vb, 2 ), "illegal first_argument", Ig );
                Cv = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                return Cv;
            }
            if ( ( wk_LV > 0 ) && wk_LV > userFrameIn && wk_LV <= userFrameMax ) {
                if ( frameTab[( int) wk_LV].instanceList == null ) {
                    Cv = makeCell( 1, 0, Cd, null, 0, 0.0, "" );
                } else {
                    Cv = makeCell( 1, 0, Cd, null, 1, 0.0, "" );
                }
            } else {
                Cv = makeCell( 1, 0, Cd, null, -2, 0.0, "" );
            }
        } else {
            setErrMsg( editErrNo( Vb, 0 ), "argument nothing", Ig );
            Cv = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
            return Cv;
        }
        return Cv;
    }

    /* sort (func) */
    public Cell evalsort( int Va, int Vb, Cell Cd, Cell Ce, long LV, double RV, String SV, int Af, int Ig ) {
        Cell     Cv;
        Cell     Ch;
        Cell     Ci = null;
        Cell     Cj = null;
        Cell     Ck = null;
        int      Vj = 1; /* sort kind */
        int      Vk = 1; /* key position */
        int      Vi = 0;
        int      Vl = 0;
        Object   Cm = null;
        Object   Cn = null;
        long     LW = 0;
        double   RW=0.0; String SW="";
        int      Vq = 0;
        Cell     Cr = null; int Vr = 0;
        if ( Ce != null ) {
            Cv = evalSubList( Ce, Af, Ig );
            Ci = Cv.getnx();
            if ( Ci != null ) {
                Cj = Ci.getnx();
                Ch = getFirstCell( Ci );
                if ( compNil( Ch ) == 0 ) {
                    Vj = 1;
                } else {
                    Vj = -1;
                    if ( Ch.gettp() == 3 ) {
                        SW = ((Cell3) Ch).getstrv();
                        if ( SW.equals( "a" ) || SW.equals ( "ascending" ) || SW.equals ( "+" ) ) {
                            Vj =  1;
                        } else if (    SW.equals( "d" ) || SW.equals( "descending" ) || SW.equals ( "-" ) ) {
                            Vj =  2;
                        }
                    }
                }
                if ( Vj < 0 ) {
                    setErrMsg( editErrNo( Vb, 1 ), "illegal second_argument ", Ig );
                    Cv = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                    return Cv;
                }
            }
            if ( Cj != null ) {
                Ck = Cj.getnx();
                Ch = getFirstCell( Cj );
                if ( compNil( Ch ) == 0 ) {
                    Vk = 1;
                } else {
                    Vi = Ch.gettp();
                    if ( Vi == 1 ) {
                        Vk = (int) ( (Cell1) Ch ).getlngv();
                    } else if ( Vi == 2 ) {
                        Vk = (int) ( (Cell2) Ch ).getdblv();
                    } else {
                        Vk = 1;
                    }
                }
            } else {
                Vk = 1;
            }
            if ( Ck != null ) {
                Ch = getFirstCell( Ck );
                if ( compNil( Ch ) == 0 ) {
                    Vl = 256;
                } else {
                    Vi = Ch.gettp();
                    if ( Vi == 1 ) {
                        Vl = (int) ( (Cell1) Ch ).getlngv();
                    } else if ( Vi == 2 ) {
                        Vl = (int) ( (Cell2) Ch ).getdblv();
                    } else {
                        Vl = 256;
                    }
                }
            } else {
                Vl = 256;
            }
            Ch = getActiveCell( Cv );
            Vq = Ch.gettp();
            Vr = Ch.getfc();
            Cr = null;
            if ( Vq != 0 ) {
                Ch = copyCell( Cv, Cd );
            } else {
                if ( Vq == 0 && ( Vr == 0 || Vr == 3 ) ) {
                    Ch = ( (Cell0) Ch ).getpx();
                }
                if ( Vl < 10 ) {
                    Vl = 10;
                }
                Cr = subSort( Ch, Vj, Vk, Ig, Vb, 2, Vl );
                Ch = makeCell( Vq, Vr, Cd, Cr, 0, 0.0, "" );
            }
        } else {
            setErrMsg( editErrNo( Vb, 0 ), "argument nothing", Ig );
            Ch = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
        }
        return Ch;
    }

    /* subSort (sub routine) */
    public Cell subSort( Cell Cc, int Va, int Vb, int Vc, int Af, int Vd, int Cn ) {
        Cell Cv = null;
        // Slots 1..Cn are used and slot 0 never, hence the extra entry.
        Cell[] Cp = new Cell[ Cn + 1 ];
        Cell[] Ch = new Cell[ Cn + 1 ];
        int  [] Vi = new int [ Cn + 1 ];
        int      Vx = 0;
        Cell     Ct;
        Cell     Ci = null;
        int      Vl = 0;
        int      Vp;
        END:
        do {
            if ( Cc == null ) {
                Cv = Cc;
                break END;
            }
            Ct = Cc;
            while ( Ct != null ) {
                Cell Ch_Ct_side = Ct.getnx();
                Cell Cj = getActiveCell( Ct );
                // Checked before storing, so at most Cn elements fit; evaluniq passes the exact
                // element count (at least 10) and never reaches this limit.
                if ( Vx >= Cn ) {
                    setErrMsg( editErrNo( Af, Vd ), "element_counter over", Vc );
                    Cv = makeCell( 0, 0, null, null, 0, 0.0, "" );
                    break END;
                }
                Vx = Vx + 1;
                Cp[ Vx ] = Cj;
                if ( Vb > 0 ) {
                    Ci = getNthCell( Cj , Vb );
                } else {
                    Ci = getLeadCell( Cj , Vb );
                }
                if ( compNil( Ci ) == 0 ) {
                    setErrMsg( editErrNo( Af, Vd ), "nil_element found", Vc );
                    Cv = makeCell( 0, 0, null, null, 0, 0.0, "" );
                    break END;
                }
                Ch[ Vx ] = Ci;
                Vi[ Vx ] = Vx;
                Ct = Ch_Ct_side;
            }
            // Insertion sort on the keys in Ch, carrying original positions in Vi. Swaps happen
            // only on a strict greater-than, so equal keys keep their input order.
            int Vk = 2;
            while ( Vk <= Vx ) {
                int Vj = Vk - 1;
                while ( Vj > 0 && compVal( Ch[ Vj ], Ch[ Vj + 1 ] ) > 0 ) {
                    Ci = Ch[ Vj ];
                    Vl = Vi[ Vj ];
                    Ch[ Vj ] = Ch[ Vj + 1 ];
                    Vi[ Vj ] = Vi[ Vj + 1 ];
                    Ch[ Vj + 1 ] = Ci;
                    Vi[ Vj + 1 ] = Vl;
                    Vj = Vj - 1 ;
                }
                Vk = Vk + 1;
            }
            Cv = null;
            Vp = Vx;
            // Rebuilds from the last sorted slot down to the first, each copy linked ahead of the
            // chain built so far.
            while ( Vp > 0 ) {
                Cv = copyCell( Cp[ Vi[ Vp ] ], Cv );
                Vp = Vp - 1;
            }
            // Descending order is the ascending result reversed, so equal keys then come out in
            // reverse input order.
            if ( Va == 2 ) {
                Cv = revList( Cv );
            }
        } while ( false );  /* END */
        return Cv;
    }

    /* getNthCell (sub routine) */
    public Cell getNthCell( Cell Cc, int Vb ) {
        Cell Ch;
        if ( Cc == null ) {
            Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
            return Ch;
        }
        if ( Vb <= 0 ) {
            Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
            return Ch;
        }
        Ch = getActiveCell( Cc );
        int Vq = Ch.gettp();
        int Vr = Ch.getfc();
        if ( Vq == 0 && ( Vr == 0 || Vr == 3 ) ) {
            Ch = ( (Cell0) Ch ).getpx();
            if ( Ch == null ) {
                Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
                return Ch;
            }
        }
        int Cnt = 0;
        Cell Ci = null;
        // Moves Vb-1 steps. Example Vb=3 on a two-item list: step to item 2 at Cnt=1, find no next
        // at Cnt=2 and stop; Cnt 2 < 3 gives the empty cell. For Vb=1 no step is taken and Ci
        // stays null, which is why Cnt<Vb is checked as well.
        while ( Cnt <= Vb ) {
            Cnt = Cnt + 1;
            if ( Cnt != Vb ) {
                Ci = Ch.getnx();
                if ( Ci == null ) {
                    break;
                } else {
                    Ch = Ci;
                }
                continue;
            }
            break;
        }
        if ( Cnt < Vb && Ci == null ) {
            Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
            return Ch;
        }
        Ch = getActiveCell( Ch );
        return Ch;
    }

    /* getLeadCell (sub routine) */
    public Cell getLeadCell( Cell Cc, int Vb ) {
        Cell Ch;
        if ( Cc == null ) {
            Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
            return Ch;
        }
        int Vc = 0;
        int Cnt = 0;
        Object Ci = null;
        if ( Vb < 0 ) {
            Vc = -Vb;
        } else {
            Vc = 1;
        }
        Ch = getActiveCell( Cc );
        int Vq = Ch.gettp();
        int Vr = Ch.getfc();
        if ( Vq == 0 && ( Vr == 0 || Vr == 3 ) ) {
            Ch = ( (Cell0) Ch ).getpx();
            if ( Ch == null ) {
                Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
                return Ch;
            }
        }
        Cell Cs = null;
        // Cnt runs 1..Vc; the inner break stops the last pass before an extra item is copied.
        while ( Cnt <= Vc ) {
            Cnt = Cnt + 1;
            if ( Cnt > Vc ) {
                break;
            }
            Cs = copyCell( Ch, Cs );
            Ci = Ch.getnx();
            if ( Ci == null ) {
                break;
            } else {
                Ch = (Cell) Ci;
            }
        }
        if ( Cs == null ) {
            Ch = makeCell( 0, 0, null, null, 0, 0.0, "" );
            return Ch;
        }
        Cs = revList( Cs );
        if ( Cs != null ) {
            Cs = makeCell( 0, 0, null, Cs, 0, 0.0, "" );
        }
        return Cs;
    }

    /* merge ( func ) */
    public Cell evalmerge( int Va, int Vb, Cell Cd, Cell Ce, long LV, double RV, String SV, int Af, int Ig ) {
        Cell Cx = null;
        Cell Cy = null;
        Cell Ci = null;  Cell Cj = null;  Cell Ch = null;
        Cell Cy_active = null;
        Cell Cx_active = null;
        int Vj = 0; int Vk = 0; int Vi = 0; int Vl = 0; long LW = 0L;
        double RW=0.0;
        Cell Cz = null;
        if ( Ce != null ) {
            Cx = evalSubList( Ce, Af, Ig );
            if ( Cx != null ) {
                Cy = Cx.getnx();
                Cx_active = getActiveCell( Cx );
                if ( Cy != null ) {
                    Ci = Cy.getnx();
                    Cy_active = getActiveCell( Cy );
                    if ( Ci != null ) {
                        Cj = Ci.getnx();
                        Ch = getFirstCell( Ci );
                        if ( compNil( Ch ) == 0 ) {
                            Vk =  1;
                        } else {
                            Vk = -1;
                            if ( Ch.gettp() == 3 ) {
                                strv = ((Cell3) Ch).getstrv();
                                if ( strv.equals( "a" ) || strv.equals( "ascending" ) || strv.equals( "+" ) ) {
                                    Vk =  1;
                                } else if (    strv.equals( "d" ) || strv.equals( "descending" ) || strv.equals( "-" ) ) {
                                    Vk =  2;
                                }
                            }
                        }
                        if ( Vk < 0 ) {
                            setErrMsg( editErrNo( Vb, 3 ), "illegal third_argument", Ig );
                            Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                            return Cz;
                        }
                    } else {
                        Vk = 1;  /* default ascending */
                    }
                    if ( Cj != null ) {
                        Ch = getFirstCell( Cj );
                        if ( compNil( Ch ) == 0 ) {
                            Vi = 1;
                        } else {
                            Vi = Ch.gettp();
                            if ( Vi == 1 ) {
                                Vi =  (int) ( (Cell1) Ch ).getlngv();
                            } else if ( Vi == 2 ) {
                                Vi =  (int) ( (Cell2) Ch ).getdblv();
                            } else {
                                Vi = 1;
                            }
                        }
                    } else {
                        Vi = 1;
                    }
                    Cz = subMerge( Cx_active, Cy_active, Vk, Vi );
                    // The merged result is kept only as a single cell with no next link; otherwise
                    // an empty cell replaces it.
                    if ( Cz.getnx() != null ) {
                        Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                    } else {
                        Cz.setnx( Cd );
                    }
                } else {
                    setErrMsg( editErrNo( Vb, 2 ), "illegal second_argument", Ig );
                    Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                }
            } else {
                setErrMsg( editErrNo( Vb, 1 ), "illegal first_argument", Ig );
                Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
            }
        } else {
            setErrMsg( editErrNo( Vb, 0 ), "argument nothing", Ig );
            Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
        }
        return Cz;
    }

    /* following routine is sub routine of merge */
    public Cell subMerge( Cell Cx, Cell Cy, int Vk, int Vi ) {
        Cell Cx_active = Cx;
        int Vx = Cx_active.gettp();
        int Vy = Cx_active.getfc();
        if ( Vx == 0
             && ( Vy == 0 || Vy == 3 ) ) {
            Cx_active = ( (Cell0) Cx ).getpx();
        }
        Cell Cy_active = Cy;
        int Vr = Cy_active.gettp();
        int Vs = Cy_active.getfc();
        if ( Vr == 0
             && ( Vs == 0 || Vs == 3 ) ) {
            Cy_active = ( (Cell0) Cy ).getpx();
        }
        Cell Cz = null;
        while ( Cx_active != null || Cy_active != null ) {
            // Next links are saved before copying; only the list that supplied the cell advances.
            Cell Ca = null;
            if ( Cx_active != null ) {
                Ca = Cx_active.getnx();
            }
            Cell Cb = null;
            if ( Cy_active != null ) {
                Cb = Cy_active.getnx();
            }
            int Vf = 0;  /* which list the next cell comes from */
            if ( Cx_active == null ) {
                Vf = 2;
                Cz = copyCell( Cy_active, Cz );
            } else if ( Cy_active == null ) {
                Vf = 1;
                Cz = copyCell( Cx_active, Cz );
            } else {
                Vf = compVal( getNthCell( Cx_active, Vi ), getNthCell( Cy_active, Vi ) );
                if ( Vk == 1 ) {
                    if ( Vf <= 0 ) {
                        Vf = 1;
                        Cz = copyCell( Cx_active, Cz );
                    } else {
                        Vf = 2;
                        Cz = copyCell( Cy_active, Cz );
                    }
                } else {
                    if ( Vf >= 0 ) {
                        Vf = 1;
                        Cz = copyCell( Cx_active, Cz );
                    } else {
                        Vf = 2;
                        Cz = copyCell( Cy_active, Cz );
                    }
                }
            }
            if ( Vf == 1 ) {
                Cx_active = Ca;
            }
            if ( Vf == 2 ) {
                Cy_active = Cb;
            }
        }
        Cz = revList( Cz );
        Cz = makeCell( Vx, Vy, null, Cz, 0, 0.0, "" );
        return Cz;
    }

    /* uniq (func) */
    public Cell evaluniq( int Va, int Vb, Cell Cd, Cell Ce, long LV, double RV, String SV, int Af, int Ig ) {
        Cell Cv = null;
        Cell Cx = null;
        Cell Ca = null;
        int Vi = 0;   int Vj = 0;  int Vx = 0;
        Cell Ci = null;   Cell Cj = null;  Cell Ch = null;
        Cell Cz = null;
        // Cleared first so an error path never leaves the counts of an earlier call.
        uniqCntIn = null;
        if ( Ce != null ) {
            Ch = evalSubList( Ce, Af, Ig );  /* list1 */
            if ( Ch.getnx() != null ) {
                /* several arguments: wrap them into one list */
                Cx = makeCell( 0, 0, null, Ch, 0, 0.0, "" );
            } else {
                Cx = Ch;
                Cx = getActiveCell( Cx );
                if ( compNil( Cx ) == 0 ) {
                    setErrMsg( editErrNo( Vb, 1 ), "illegal argument", Ig );
                    Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                    return Cz;
                }
                Vi = Cx.gettp();
                Vj = Cx.getfc();
                if ( Vi != 0 ) {
                    Cz = copyCell( Cx, Cd );
                    uniqCntIn = makeCell( 1, 0, null, null, 1, 0.0, "" );
                    return Cz;
                }
            }
            if ( Vi == 0
                 && ( Vj == 0 || Vj == 3 ) ) {
                Cx = ( (Cell0) Cx ).getpx();
            }
            if ( Cx == null || compNil( Cx ) == 0 ) {
                setErrMsg( editErrNo( Vb, 2 ), "argument is nil", Ig );
                Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
                return Cz;
            }
            Ch = Cx;
            Vx = 0;
            while ( Ch != null ) {
                Cell Ch_Ch_side = Ch.getnx();
                Vx = Vx + 1;
                Ch = Ch_Ch_side;
            }
            // The element count, at least 10, becomes the sort capacity, so subSort always has
            // room.
            if ( Vx < 10 ) { Vx = 10; }
            Cz = makeCell( Vi, Vj, Cd, subUniq( Cx, Vb, Ig, Vx, 3 ), 0L, 0.0, "" );
        } else {
            setErrMsg( editErrNo( Vb, 0 ), "argument nothing", Ig );
            Cz = makeCell( 0, 0, Cd, null, 0, 0.0, "" );
        }
        return Cz;
    }

    /* following routine is sub routine of uniq */
    public Cell subUniq( Cell Cx, int Va, int Ig, int Vn, int Vd ) {
        Cell   Cz;                 /* ret value list */
        Cell   Ca      = null;
        Cell   Ci      = null;
        Cell   Ch      = null;
        Cell   Ct      = null;
        int    Vl      = 0;        /* compare result */
        int    Vi      = 0;        /* first element already taken */
        int    Vx      = 1;
        int    Vc      = 0;
        long   Vcnt    = 0;
        uniqCntIn = null;
        if ( Cx.gettp() == 0 && ( Cx.getfc() == 0 || Cx.getfc() == 3 ) ) {
            /* pure_list case */
            Ci = ( (Cell0) Cx ).getpx();
            while ( Ci != null ) {
                Cell Ci_Ci_side = Ci.getnx();
                Vc = Vc + 1;
                Ci = Ci_Ci_side;
            }
            Vx = -Vc;
        }
        Ca = subSort( Cx, 1, Vx, Ig, Va, Vd, Vn );
        // Keeps the first of each run of equal sorted values and counts the run. Example: sorted
        // (1 1 2 3 3 3) gives (1 2 3) and counts (2 1 3).
        Cz = null;
        while ( Ca != null ) {
            Cell Ca_Ca_side = Ca.getnx();
            Cell Ca_active  = getActiveCell( Ca );
            // The first element is always kept; its count is pushed only when the next distinct
            // value starts.
            if ( Vi == 0 ) {
                Ch = copyCell( Ca_active, null );
                Vl = 1;
                Vcnt = 1;
            } else {
                Vl = compVal( Ca_active, Ch );
            }
            if ( Vl != 0 ) {
                Cz = copyCell( Ca_active, Cz );
                Ch = copyCell( Ca_active, null );
                if ( Vi >  0 ) {
                    Ct = makeCell( 1, 0, Ct, null, Vcnt, 0.0, "" );
                    Vcnt = 1;
                }
                Vi = 1;
            } else {
                Vcnt = Vcnt + 1;
            }
            Ca = Ca_Ca_side;
        }
        // Pushes the last run; Vcnt stays 0 only when the sorted chain was empty.
        if ( Vcnt >  0 ) {
            Ct = makeCell( 1, 0, Ct, null, Vcnt, 0.0, "" );
        }
        Cz = revList( Cz );
        Ct = revList( Ct );
        Ct = makeCell( 0, 0, null, Ct, 0L, 0.0, "" );
        uniqCntIn = Ct;
        return Cz;
    }

}
