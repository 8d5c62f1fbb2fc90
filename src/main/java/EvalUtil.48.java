/**
 * Built-in function evaluators share one signature. Each builds its result cell with nx as the
 * next link, so the value is spliced into the caller's chain. On an error, each returns an empty
 * list cell or a zero cell instead of null.
 */
class EvalUtil extends EditListUtil {

    // セル型 tp: 0=Cell0(リスト), 1=Cell1(整数), 2=Cell2(実数), 3=Cell3(文字列)

    public Cell evaltorad(             // 関数toradの評価
            int fnum,                  // 関数番号
            int efn,                   // エラ−番号ベ−ス
            Cell nx,
            Cell apx,
            long ia,
            double da,
            String ta,
            int env,
            int le) {

        Cell p1;
        Cell p2;
        int tp;
        double dk;
        double dk2;

        // With no argument, an error is set and integer 0 is returned. An argument that is neither
        // integer nor real converts as 0.0. For example, 180 gives a real of about 3.14159.
        if (apx != null) {
            p1 = evalSubList(apx, env, le);
            p2 = getFirstCell(p1);
            tp = p2.gettp();
            dk = 0.0;

            if (tp == 1) {
                dk = ((Cell1) p2).getlngv();
            } else if (tp == 2) {
                dk = ((Cell2) p2).getdblv();
            }

            dk2 = Math.toRadians(dk);

            p2 = makeCell(2, 0, nx, null, 0, dk2, "");
        } else {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(1, 0, nx, null, 0, 0, "");
        }
        return p2;
    }

    public Cell evalsetarg(int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        Cell p1;
        Cell p2;
        Cell p3;
        Cell p5;
        int tp;
        int fc;
        String text = "";
        int fn;

        fn = 0;
        // The first argument names the frame, either by string name or by number. A result of 0
        // means no frame was found.
        p1 = evalSubList(apx, env, le);
        if (p1 != null) {
            p2 = p1.getnx();
            p3 = getFirstCell(p1);
            tp = p3.gettp();
            fc = p3.getfc();
            if (tp == 3) {
                fn = getFrameIndex(((Cell3)p3).getstrv(), le, 0);
            } else if (tp == 1) {
                fn = (int) ((Cell1) p3).getlngv();
                text = frameTab[fn].frameName;
            } else if (tp == 2) {
                fn = (int) Math.round(((Cell2) p3).getdblv());
                text = frameTab[fn].frameName;
            }

            if (fn == 0) {
                setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
            if (p2 == null) {
                setErrMsg(editErrNo(efn, 2), "second_argument nothing", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
            p3 = getActiveCell(p2);
            p5 = null;
            // A non-nil second argument is stored as the frame's argument list with argSw 1. Nil
            // clears both fields. The integer result, 1 or 0, reports which case happened.
            if (compNil(p3) != 0) {
                frameTab[fn].argSw = 1;
                frameTab[fn].argList = p3;
                p5 = makeCell(1, 0, null, null, 1, 0, "");
            } else {
                frameTab[fn].argSw = 0;
                frameTab[fn].argList = null;
                p5 = makeCell(1, 0, null, null, 0, 0, "");
            }
            return p5;
        } else {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
        }
        return p2;
    }


    public Cell evalgetarg(int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        Cell p1;
        Cell p2;
        Cell p3;
        Cell p4;
        int tp;
        int fc;
        String text = "";
        int fn;

        fn = 0;
        p1 = evalSubList(apx, env, le);

        if (p1 != null) {
            p2 = p1.getnx();
            p3 = getFirstCell(p1);
            tp = p3.gettp();
            fc = p3.getfc();

            if (tp == 3) {
                fn = getFrameIndex(((Cell3)p3).getstrv(), le, 0);
            } else if (tp == 1) {
                fn = (int) ((Cell1) p3).getlngv();
                text = frameTab[fn].frameName;
            } else if (tp == 2) {
                fn = (int) Math.round(((Cell2) p3).getdblv());
                text = frameTab[fn].frameName;
            } else if (tp == 0 && (fc == 0 || fc == 3)) {
                fn = subLocalScope(p3, env, le);
            }

            if (fn == 0) {
                setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                p1 = makeCell(0, 0, nx, null, 0, 0, "");
                return p1;
            }
            // A frame with no stored list, or with argSw not 1, yields an empty list without an
            // error.
            if (frameTab[fn].argSw != 1 || frameTab[fn].argList == null) {
                p4 = makeCell(0, 0, nx, null, 0, 0, "");
                return p4;
            }
            p4 = copyList(frameTab[fn].argList, 0);
            // A single cell can take nx directly. For a longer chain, setnx would cut off the
            // tail, so the chain is wrapped in a list cell instead. The same rule applies wherever
            // this check appears below.
            if (p4.getnx() != null) {
                p4 = makeCell(0, 0, nx, p4, 0, 0, "");
            } else {
                p4.setnx(nx);
            }
            return p4;
        } else {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
        }
        return p2;
    }

    public Cell evalargval(int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        Cell p1;
        Cell p2;
        Cell p3;
        int tp;
        int fc;
        String text = "";
        int fn;

        fn = 0;
        // With no argument or nil, fn 0 makes subArgval1 return every saved entry instead of
        // filtering by frame.
        if (apx == null || compNil(apx) == 0) {
            p1 = subArgval1(0, nx, env, le);
            return p1;
        } else {
            p1 = evalSubList(apx, env, le);
            if (p1 == null) {
                setErrMsg(editErrNo(efn, 0), "argument nothing", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
            p2 = p1.getnx();
            p3 = getFirstCell(p1);
            tp = p3.gettp();
            fc = p3.getfc();

            if (tp == 3) {
                fn = getFrameIndex(((Cell3)p3).getstrv(), le, 0);
            } else if (tp == 1) {
                fn = (int) ((Cell1) p3).getlngv();
                text = frameTab[fn].frameName;
            } else if (tp == 2) {
                fn = (int) Math.round(((Cell2) p3).getdblv());
                text = frameTab[fn].frameName;
            } else if (tp == 0 && (fc == 0 || fc == 3)) {
                fn = subLocalScope(p3, env, le);
            }

            if (fn == 0) {
                setErrMsg(editErrNo(efn, 1), "illegal argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
            p3 = subArgval1(fn, nx, env, le);
            return p3;
        }
    }

        public Cell subArgval1(
                int fn,
                Cell ns,
                int env,
                int le) {
            int i19;
            Cell p10 = null;
            Cell p11;
            int i20;

            // With nothing saved, the result is an empty list.
            if (argSaveCntMax == 0) {
                p10 = makeCell(0, 0, ns, null, 0, 0, "");
                return p10;
            }

            i19 = argSaveCntMax + 1;

            // Slots run from 1 to argSaveCntMax, and slot 0 is never read. Each match is pushed
            // onto the front, so the last saved entry comes first in the result.
            for (i20 = 1; i20 < i19; i20++) {
                int k10 = argFromFindex[i20];
                int k11 = argFindex[i20];
                if (fn == 0) {
                    p11 = subArgval2(k10, k11, i20);
                } else if (argFindex[i20] == fn) {
                    p11 = subArgval2(k10, k11, i20);
                } else {
                    continue;
                }
                p10 = makeCell(0, 0, p10, p11, 0, 0, "");
            }

            // A single match is a list cell whose nx is still null, so it takes ns directly.
            // Several matches are wrapped in one more list cell.
            if (p10 == null) {
                p10 = makeCell(0, 0, ns, null, 0, 0, "");
            } else if (p10.getnx() != null) {
                p10 = makeCell(0, 0, ns, p10, 0, 0, "");
            } else {
                p10.setnx(ns);
            }
            return p10;
        }

        public Cell subArgval2(
        int frm,            // 元のフレーム番号
        int in,
        int i20) {
            Cell p6;
            Cell p7;
            Cell p8;
            int wn;
            int i18;

            // Element 0 of the row holds the count of saved cells, and the cells sit at indexes 1
            // to that count.
            i18 = argSaveFindex[i20][0];
            p8 = makeCell(1, 0, null, null, frm, 0, "");
            p7 = makeCell(1, 0, p8, null, in, 0, "");
            // Each cell is pushed onto the front of the chain. A null slot becomes an empty list
            // cell, so positions are kept.
            for (wn = 1; wn <= i18; wn++) {
                p8 = argSaveCell[i20][wn];
                if (p8 != null) {
                    p7 = copyCell(p8, p7);
                } else {
                    p6 = makeCell(0, 0, p7, null, 0, 0, "");
                    p7 = p6;
                }
            }

            // Reversing gives the order frm, in, then saved cells 1 to count.
            p7 = revList(p7);

            return p7;
        }

    public Cell evallocvar(int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        Cell p1;
        Cell p2;
        Cell p3;
        int tp;
        int fc;
        int fn;

        fn = 0;
        p1 = evalSubList(apx, env, le);
        if (p1 != null) {
            p2 = p1.getnx();
            p3 = getActiveCell(p1);
            tp = p3.gettp();
            fc = p3.getfc();

            if (tp == 3) {
                fn = getFrameIndex(((Cell3)p3).getstrv(), le, 1);
            } else if (tp == 1) {
                fn = (int) ((Cell1) p3).getlngv();
            } else if (tp == 2) {
                fn = (int) Math.round(((Cell2) p3).getdblv());
            } else if (tp == 0 && (fc == 0 || fc == 3)) {
                fn = subLocalScope(p3, env, le);
            }

            // Only user frames are accepted, meaning numbers above userFrameIn and up to
            // userFrameMax.
            if (fn <= 0 || fn <= userFrameIn || fn > userFrameMax) {
                setErrMsg(editErrNo(efn, 1), "illegal argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }

            p2 = subLocVar(null, fn);
            if (p2.getnx() != null) {
                p2 = makeCell(0, 0, nx, p2, 0, 0, "");
            } else {
                p2.setnx(nx);
            }

            return p2;
        } else {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
        }
        return p2;
    }

        /**
         * Lists the frame numbers of all local frames nested under fm. The walk starts at
         * mainLocalLink for the first child and follows localNextLink for each sibling, recursing
         * into any child that has its own children. Numbers are pushed onto the front of p3, so
         * the result is in reverse visiting order. A frame with no locals gives an empty list.
         */
        public Cell subLocVar(
                Cell p3,
                int fm)
        {
            Cell p6;
            int i35;

            p6 = p3;
            i35 = frameTab[fm].mainLocalLink;
            if (i35 > 0) {
                while (i35 > 0) {
                    p6 = makeCell(1, 0, p6, null, i35, 0, "");
                    if (frameTab[i35].mainLocalLink > 0) {
                        p6 = subLocVar(p6, i35);
                    }
                    i35 = frameTab[i35].localNextLink;
                }
                if (p6 == null) {
                    p6 = makeCell(0, 0, null, null, 0, 0, "");
                }
            } else {
                p6 = makeCell(0, 0, null, null, 0, 0, "");
            }
            return p6;
        }


    public Cell evalinit( int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        int i33, i34;
        Cell p1,p2,p5;

        // le is the frame being evaluated. A value of 0 or below means init[] was called outside a
        // frame body.
        i33 = le;
        if (i33 <= 0) {
            setErrMsg(editErrNo(efn, 0), "init[], not excuted in frame_body", le);
            p1 = makeCell(0, 0, nx, null, 0, 0, "");
            return p1;
        }

        i34 = le;

        if (i34 <= 0) {
            setErrMsg(editErrNo(efn, 0), "init[], not excuted in frame_body", le);
            p1 = makeCell(0, 0, nx, null, 0, 0, "");
            return p1;
        }

        // The arguments are evaluated only on the frame's first evaluation (evalCount 1) or when
        // env is 1. Otherwise they are skipped and an empty list is returned.
        if (frameTab[i34].evalCount != 1 && env != 1) {
            p1 = makeCell(0, 0, nx, null, 0, 0, "");
            return p1;
        }

        if (apx != null) {
            p2 = evalSubList(apx, env, le);

            // Walks to the last cell of the evaluated chain, so only the value of the last
            // argument is returned.
            for ( ; p2 != null; ) {
                p5 = p2.getnx();
                if (p5 == null) {
                    break;
                }
                p2 = p5;
            }

            p1 = getActiveCell(p2);
            if (p1 == null) {
                p1 = makeCell(0, 0, nx, null, 0, 0, "");
                return p1;
            }
            if (p1.getnx() != null) {
                p1 = makeCell(0, 0, nx, p1, 0, 0, "");
            } else {
                p1.setnx(nx);
            }
        } else {
            p1 = makeCell(0, 0, nx, null, 0, 0, "");
        }
        return p1;
    }

    public Cell evalisnull( int fnum, int efn, Cell nx, Cell apx, long ia, double da, String ta, int env, int le) {
        Cell p1;
        Cell p2;
        Cell p3;

        // Returns integer 1 when there is no argument, when evaluation gives null, or when the
        // active cell is null. Returns 0 otherwise.
        if (apx != null) {
            p1 = evalSubList(apx, env, le);
            if (p1 == null) {
                p2 = makeCell(1, 0, nx, null, 1, 0, "");
                return p2;
            }

            p3 = getActiveCell(p1);
            if (p3 == null) {
                p2 = makeCell(1, 0, nx, null, 1, 0, "");
            } else {
                p2 = makeCell(1, 0, nx, null, 0, 0, "");
            }
            return p2;
        }

        p2 = makeCell(1, 0, nx, null, 1, 0, "");
        return p2;
    }
 
    public Cell evalbyteconv(             // 関数byteconvの評価
            int fnum,                  // 関数番号
            int efn,                   // エラ−番号ベ−ス
            Cell nx,
            Cell apx,
            long ia,
            double da,
            String ta,
            int env,
            int le) {

        Cell p1;
        Cell p2;
        Cell p3;
        Cell p5;
        int tp;
        int fc;
        long k;
        long ik1;
        long mask;
        int j,kn,vsn4;

        mask = 0;
        k = 0;
        ik1 = 0;
        p1 = apx;
        p2 = null;
        if (p1 == null) {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        p1 = evalSubList(apx, env, le);
        if (p1 == null) {
            setErrMsg(editErrNo(efn, 1), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        p3 = p1.getnx();
        p2 = getActiveCell(p1);
        // The field width defaults to 8. An integer second argument is clamped to the range 1 to
        // 32, with an error set when it falls outside. Any other type falls back to 8.
        if (p3 == null) {
            vsn4 = 8;
        } else {
            p1 = getFirstCell(p3);
            tp = p1.gettp();
            fc = p1.getfc();

            if (tp == 1) {
                vsn4 = (int) ((Cell1) p1).getlngv();
                if (vsn4 <= 0) {
                    vsn4 = 8;
                    setErrMsg(editErrNo(efn, 3), "second_argument not plus", le);
                } else if (vsn4 > 32) {
                    vsn4 = 32;
                    setErrMsg(editErrNo(efn, 2), "second_argument not integer", le);
                }
            } else {
                vsn4 = 8;
                setErrMsg(editErrNo(efn, 4), "second_argument not integer", le);
            }
        }

        // Sets the low vsn4 bits. For example, a width of 8 gives 0xFF, and 32 gives 0xFFFFFFFF.
        mask = 0;
        for (j = 0; j < vsn4; ) {
            mask += 1;
            j += 1;
            if (j < vsn4) {
                mask = mask << 1;
            }
        }

        tp = p2.gettp();
        fc = p2.getfc();

        // When the first argument is a list expression, its elements are the values to pack.
        if (tp == 0 && (fc == 0 || fc == 3)) {    // 引数=式の場合
            p2 = ((Cell0) p2).getpx();                      // 引き数リスト
            if (p2 == null) {
                setErrMsg(editErrNo(efn, 2), "illegal first_argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
        }
        // The first element ends up in the highest field. With width 8, the elements (1, 2) give
        // 0x0102, which is 258. Each value is masked to the width. A non-integer element sets an
        // error but still takes a field, with value 0.
        j = 0;                                              // 詰めたビット数
        kn = 0;
        for (; p2 != null; ) {
            p3 = p2.getnx();
            p5 = getFirstCell(p2);
            tp = p5.gettp();
            fc = p5.getfc();
            ik1 = 0;
            kn += 1;
            if (tp == 1 && fc == 0) {
                ik1 = ((Cell1) p5).getlngv();
            } else {
                setErrMsg(editErrNo(efn, 5), "" + kn + "th_argument not integer", le);
            }
            // Packing stops, with an error, once another field would go past 64 bits.
            if ((j + vsn4) > 64) {
                setErrMsg(editErrNo(efn, 6), "" + kn + "th_argument too much", le);
                break;
            } else {
                k = k | (ik1 & mask);
                if (p3 == null) {
                    break;
                }
                k = k << vsn4;
                j = j + vsn4;
                p2 = p3;
            }
        }

        p2 = makeCell(1, 0, nx, null, k, 0, "");
        return p2;
    }

    public Cell evalbytelist(             // 関数bytelistの評価
            int fnum,                  // 関数番号
            int efn,                   // エラ−番号ベ−ス
            Cell nx,
            Cell apx,
            long ia,
            double da,
            String ta,
            int env,
            int le) {

        Cell p1;
        Cell p2;
        Cell p3;
        Cell p4;
        Cell p5;
        int tp;
        int fc;
        long ik;
        long mask;
        int j, vsn4,vsn3;

        mask = 0;
        p1 = apx;
        p2 = null;
        if (p1 == null) {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        p1 = evalSubList(apx, env, le);
        if (p1 == null) {
            setErrMsg(editErrNo(efn, 1), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        p3 = p1.getnx();
        p2 = getFirstCell(p1);
        // Width handling is the same as in evalbyteconv: default 8, clamped to 1 to 32.
        if (p3 == null) {
            vsn4 = 8;
        } else {
            p1 = getFirstCell(p3);
            tp = p1.gettp();
            fc = p1.getfc();

            if (tp == 1) {
                vsn4 = (int) ((Cell1) p1).getlngv();
                if (vsn4 <= 0) {
                    vsn4 = 8;
                    setErrMsg(editErrNo(efn, 3), "second_argument not plus", le);     // 引数2は正
                } else if (vsn4 > 32) {
                    vsn4 = 32;
                    setErrMsg(editErrNo(efn, 2), "second_argument not integer", le);    // 引数2は32以下
                }
            } else {
                vsn4 = 8;
                setErrMsg(editErrNo(efn, 4), "second_argument not integer", le);        // 引数2は整数
            }
        }

        mask = 0;
        for (j = 0; j < vsn4; ) {
            mask += 1;
            j += 1;
            if (j < vsn4) {
                mask = mask << 1;
            }
        }

        tp = p2.gettp();
        fc = p2.getfc();

        // Splits the 64-bit value into fields of width bits, starting from the low end. Each field
        // is pushed onto the front, so the most significant field comes first. With width 8,
        // 0x0102 gives eight cells: 0,0,0,0,0,0,1,2. A width that does not divide 64 adds one
        // more, partial top field, so width 3 gives 22 cells.
        if (tp == 1) {                          // 引数1が整数の場合
            ik = ((Cell1) p2).getlngv();
            p4 = null;
            vsn3 = 64;
            while (vsn3 > 0) {
                p5 = makeCell(1, 0, p4, null, (ik & mask), 0, "");
                p4 = p5;
                vsn3 = vsn3 - vsn4;
                // >> is an arithmetic shift, so the upper fields of a negative value are filled
                // with one bits.
                ik = ik >> vsn4;
            }
            if (p4 == null) {
                p4 = makeCell(1, 0, nx, null, 0, 0, "");
            } else if (p4.getnx() != null) {
                p4 = makeCell(0, 0, nx, p4, 0, 0, "");
            } else {
                p4.setnx(nx);
            }
            return p4;
        } else {
            setErrMsg(editErrNo(efn, 2), "illegal first_argument", le);
            p4 = makeCell(0, 0, nx, null, 0, 0, "");
            return p4;
        }
    }

    public Cell evalstate(             // 関数stateの評価
            int fnum,                  // 関数番号
            int efn,                   // エラ−番号ベ−ス
            Cell nx,
            Cell apx,
            long ia,
            double da,
            String ta,
            int env,
            int le) {

        Cell p1;
        Cell p2;
        Cell p3;
        int tp;
        int fc;
        long ik;
        int f_no;
        long state;
        String text;

        ik = 0;
        text = "";
        p1 = apx;
        p2 = null;
        if (p1 == null) {
            setErrMsg(editErrNo(efn, 0), "argument nothing", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        p1 = evalSubList(apx, env, le);

        p3 = p1.getnx();
        p2 = getFirstCell(p1);
        tp = p2.gettp();

        // A string is looked up as a frame name. An integer must be a plain integer (fc 0) in the
        // user frame range, and its frame must have a non-empty name.
        if (tp == 3) {                  // オブジェクト名が文字列
            fc = p2.getfc();
            f_no = getFrameIndex(((Cell3) p2).getstrv(), le, 0);
            if (f_no == 0) {
                setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
        } else if (tp == 1) {             // オブジェクト通し番号が整数
            if (p2.getfc() == 0) {
                f_no = (int) ((Cell1) p2).getlngv();
                if (f_no > userFrameIn && f_no <= userFrameMax) {
                    text = frameTab[f_no].frameName;
                    if (text.equals("")) {
                        setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                        p2 = makeCell(0, 0, nx, null, 0, 0, "");
                        return p2;
                    }
                } else {                                // オブジェクト通し番号が適用範囲外
                    setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                    p2 = makeCell(0, 0, nx, null, 0, 0, "");
                    return p2;
                }
            } else {
                setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
        } else {                                        // オブジェクト名が文字列でも数値でもない
            setErrMsg(editErrNo(efn, 1), "illegal first_argument", le);
            p2 = makeCell(0, 0, nx, null, 0, 0, "");
            return p2;
        }

        // A missing or nil second argument reads the stored state. An integer second argument
        // overwrites the state and returns the new value.
        if (p3 == null || compNil(p3) == 0) {
            state = frameTab[f_no].stateValue;
        } else {
            p2 = getFirstCell(p3);
            tp = p2.gettp();
            fc = p2.getfc();
            if (tp == 1) {
                ik = ((Cell1) p2).getlngv();
            } else {
                setErrMsg(editErrNo(efn, 3), "second_argument not integer", le);
                p2 = makeCell(0, 0, nx, null, 0, 0, "");
                return p2;
            }
            state = ik;
            frameTab[f_no].stateValue = ik;
        }

        p2 = makeCell(1, 0, nx, null, state, 0, "");
        return p2;
    }


}
