class EvalUtil extends EditListUtil
{
    /* (hexa x) */
    public Cell evalhexa
      (int tCode, int sno, Cell local, Cell px, long lv, double dv,
       String sv, int org, int inx)
    {
        Cell rx = null, px0 = null, sp = null;
        int xtp = 0, fc = 0;
        long llv = 0;
        double ddv = 0;
        String ssv = "";
        long xnv = 0;
        Long lobj = new Long(0);
        if (px != null)
        {
            // Only the first evaluated argument is used.
            sp = evalSubList(px, org, inx);
            if (sp == null)
            {
                setErrMsg(editErrNo(sno, 1), "illegal argument", inx);
                return(makeCell(1, 0, local, null, 0, 0.0, ""));
            }
            sp = getFirstCell(sp);
            xtp = sp.gettp();
            /* string argument */
            if (xtp == 3)
            {
                String chs = ((Cell3)sp).getstrv().trim();
                int chLen = chs.length();
                boolean err = false;
                // An all-blank string gives 0 without setting an error.
                if (chLen == 0) 
                { return(makeCell(1, 0, local, null, 0, 0.0, "")); }
                char[] h = new char[chLen];
                char[] c = chs.toCharArray();
                char[] w = new char[chLen];
                int nd = 0, wp = 0, m = 0;
                for (int i=0; i<chLen; i++)
                {
                    // A minus sign is accepted only as the first character after trimming, so
                    // "-1A" gives -26 and "1-A" is an error.
                    if (i == 0 && c[i] == '-')
                    { w[wp++] = '-'; m++; }
                    else if ( (c[i] >= '0' && c[i] <= '9') ||
                              (c[i] >= 'a' && c[i] <= 'f') ||
                              (c[i] >= 'A' && c[i] <= 'F') )
                    {
                        w[wp++] = c[i];
                        nd++;
                    } else
                    { err = true; break; }
                }
                /* at most 15 hex digits */
                if (err || nd == 0 || nd > 15)
                {
                    setErrMsg(editErrNo(sno, 2),
                                  "argument illegal hexadecimal_string", inx);
                    return(makeCell(1, 0, local, null, 0, 0.0, ""));
                } else
                {
                    String xxs = new String(w, 0, wp);
                    lv = Long.parseLong(xxs, 16);
                    return(makeCell(1, 0, local, null, lv, 0.0, ""));
                }
            } else
                return(copyCell(sp, local));
        } else
        {
            setErrMsg(editErrNo(sno, 0), "argument nothing", inx);
            return(makeCell(1, 0, local, null, 0, 0.0, ""));
        }
    }
    /* (inverse M) */
    public Cell evalinverse
      (int tCode, int sno, Cell local, Cell px, long lv, double dv,
       String sv, int org, int inx)
    {
        Cell px0 = null, px1 = null, sx = null, nx = null, xx = null,
             xp = null, npx = null, nnx = null;
        int xtp = 0, fc = 0, fe = 0;
        double det = 1, eps = 1.e-8;
        int xrow = 0, xcol = 0, ncol = 0;
        double aa[][] = null;
        if (px != null)
        {
            px = evalSubList(px, org, inx);
            if (px == null)
            {
                setErrMsg(editErrNo(sno, 1), "illegal first_argument", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            nx = px.getnx();
            px = getActiveCell(px);
            xtp = px.gettp();
            fc = px.getfc();
            fe = fc;
            /* ncol: size of the first row */
            if (xtp == 0 && (fc == 0 || fc == 3))
            {
                px = ((Cell0)px).getpx();
                px0 = getActiveCell(px);
                if (px0.gettp() == 0 &&
                      (px0.getfc() == 0 || px0.getfc() == 3))
                {
                    px1 = ((Cell0)px0).getpx();
                    while (px1 != null)
                    {
                        ncol++;
                        px1 = px1.getnx();
                    }
                } else
                { ncol = 1; }
            } else
            { ncol = 1; }
            xcol = ncol * 2;
            /* optional second argument: eps */
            if (nx != null)
            {
                xx = getFirstCell(nx);
                xtp = xx.gettp();
                fc = xx.getfc();
                if (xtp != 2 || fc != 0)
                {
                    setErrMsg(editErrNo(sno, 3),
                              "illegal second_argument", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                eps = ((Cell2)xx).getdblv();
                if (eps > 1.e-8)
                {
                    setErrMsg(editErrNo(sno, 2),
                     "second_argument not avairable", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
            }
            // Each row holds ncol matrix values followed by ncol identity values. For example,
            // [[2,0],[0,4]] becomes the rows [2,0,1,0] and [0,4,0,1], and the right half ends up
            // as [[0.5,0],[0,0.25]].
            aa = new double[ncol][xcol];
            for (int i=0; i<ncol; i++)
            {
                for (int k=0; k<xcol; k++)
                { aa[i][k] = 0.0; }
            }
            xp = px;
            while (xp != null)
            {
                nx = xp.getnx();
                if (xrow >= ncol)
                {
                    setErrMsg(editErrNo(sno, 6),
                      "first_argument not matrix", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                px1 = xp;
                px1 = getActiveCell(px1);
                xtp = px1.gettp();
                fc = px1.getfc();
                px0 = null;
                if (xtp == 0)
                { px0 = ((Cell0)px1).getpx(); }
                if (xtp == 0 && (fc == 0 || fc == 3) && px0 != null)
                {
                    px1 = ((Cell0)px1).getpx();
                    px0 = px1.getnx();
                } else
                { px0 = null; }
                /* ncol check */
                for (int i=0; i<ncol; i++)
                {
                    // A row shorter than ncol is padded with zeros. A longer row leaves px1
                    // non-null and fails as a row size error below.
                    if (px1 != null)
                    {
                        nnx = px1.getnx();
                        xx = getActiveCell(px1);
                        xtp = xx.gettp();
                        fc = xx.getfc();
                        if (xtp == 1) 
                        { dv = (double)(((Cell1)xx).getlngv()); }
                        else if (xtp == 2)
                        { dv = ((Cell2)xx).getdblv(); }
                        else
                        {
                            setErrMsg(editErrNo(sno, 4),
                              "illegal value found", inx);
                            return
                              (makeCell(0, 0, local, null, 0, 0.0, ""));
                        }
                        px1 = nnx;
                    } else
                    { dv = 0; }
                    aa[xrow][i] = dv;
                }
                if (px1 != null)
                {
                    setErrMsg(editErrNo(sno, 5),
                      "first_row_size error", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                xrow++;
                xp = nx;
            }
            /* error check and identity part */
            if (xrow != ncol)
            {
                setErrMsg(editErrNo(sno, 6),
                  "first_argument not matrix", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            for (int i=0; i<ncol; i++)
            {
                for (int k=ncol; k<xcol; k++)
                {
                    if (ncol + i == k) { dv = 1.0; }
                    else { dv = 0.0; }
                    aa[i][k] = dv;
                }
            }
            /* math */
            double prev, lw, sign = 1;
            for (int i=0; i<ncol; i++)
            {
                prev = aa[i][i];
                /* scale */
                if (Math.abs(prev) <= eps)
                {
                    for (xrow=i+1; xrow<ncol; xrow++)
                    {
                        if (Math.abs(aa[xrow][i]) >= eps)
                        { break; }
                    }
                    if (xrow < ncol)
                    {
                        /* exchange */
                        for (int m=i; m<xcol; m++)
                        {
                            dv = aa[i][m];
                            aa[i][m] = aa[xrow][m];
                            aa[xrow][m] = dv;
                        }
                        prev = aa[i][i];
                        sign = - sign;
                    }
                    if (xrow >= ncol)
                    {
                        setErrMsg(editErrNo(sno, 7),
                        "inverse not solved", inx);
                        return(makeCell(0, 0, local, null, 0, 0.0, ""));
                    }
                }
                // det collects the product of the pivots and gets the exchange sign at the end.
                // For [[2,0],[0,4]] it is 2*4 = 8.
                det = det * prev;
                /* product */
                for (int m=i; m<xcol; m++)
                { lw = aa[i][m]; aa[i][m] = lw/prev; }
                for (int m=0; m<ncol; m++)
                {
                    if (m != i)
                    {
                        prev = aa[m][i];
                        for (int k=i; k<xcol; k++)
                        {
                            lw = aa[m][k]
                                  - prev * aa[i][k];
                            aa[m][k] = lw;
                        }
                    }
                }
            }       /* finish inverse */
            det = sign * det;
            /* make return list */
            npx = null;
            for (int i=0; i<ncol; i++)
            {
                px1 = null;
                // The right half is read from the last column backwards and each cell is
                // prepended, so every row comes out in column order. Rows are prepended too, and
                // revList restores their order.
                for (int k=xcol-1; k>ncol-1; k--)
                {
                    lw = aa[i][k];
                    px0 = makeCell(2, 0, px1, null, 0, lw, "");
                    px1 = px0;
                }
                sx = makeCell(0, 0, npx, px1, 0, 0.0, "");
                npx = sx;
            }
            // The result list keeps the fc of the first argument.
            return(makeCell(0, fe, local, revList(npx), 0, 0.0, ""));
        } else
        {
            setErrMsg(editErrNo(sno, 0), "argument nothing", inx);
            return(makeCell(0, 0, local, null, 0, 0.0, ""));
        }
    }
    /* solves simultaneous linear equations given as rows of an augmented matrix */
    public Cell evalsimuleq
      (int tCode, int sno, Cell local, Cell px, long lv, double dv,
       String sv, int org, int inx)
    {
        Cell px0 = null, px1 = null, sx = null, nx = null, xx = null,
             xp = null, npx = null, nnx = null;
        int xtp = 0, fc = 0, fe = 0;
        double eps = 1.e-8;
        int xrow = 0, xcol = 0, ncol = 0;
        double aa[][] = null;
        if (px != null)
        {
            px = evalSubList(px, org, inx);
            if (px == null)
            {
                setErrMsg(editErrNo(sno, 1), "illegal first_argument", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            nx = px.getnx();
            px = getActiveCell(px);
            xtp = px.gettp();
            fc = px.getfc();
            fe = fc;
            /* xcol: size of the first row */
            if (xtp == 0 && (fc == 0 || fc == 3))
            {
                px = ((Cell0)px).getpx();
                if (px.gettp() == 0 &&
                      (px.getfc() == 0 || px.getfc() == 3))
                {
                    px1 = ((Cell0)px).getpx();
                    while (px1 != null)
                    {
                        xcol++;
                        px1 = px1.getnx();
                    }
                } else
                { xcol = 1; }
            } else
            { xcol = 1; }
            // Each row is an augmented row: ncol coefficients followed by one constant. A first
            // row of length 1 leaves no unknowns, and the row loop then fails at once as not
            // available.
            ncol = xcol - 1;
            /* optional second argument: eps */
            if (nx != null)
            {
                xx = getFirstCell(nx);
                xtp = xx.gettp();
                fc = xx.getfc();
                if (xtp != 2 || fc != 0)
                {
                    setErrMsg(editErrNo(sno, 3),
                              "illegal second_argument", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                eps = ((Cell2)xx).getdblv();
                if (eps > 1.e-8)
                {
                    setErrMsg(editErrNo(sno, 2),
                     "second_argument not available", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
            }
            aa = new double[ncol][xcol];
            for (int i=0; i<ncol; i++)
            {
                for (int k=0; k<xcol; k++)
                { aa[i][k] = 0.0; }
            }
            xp = px;
            while (xp != null)
            {
                nx = xp.getnx();
                if (xrow >= ncol)
                {
                    setErrMsg(editErrNo(sno, 6),
                      "first_argument not available", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                px1 = xp;
                px1 = getActiveCell(px1);
                xtp = px1.gettp();
                fc = px1.getfc();
                px0 = null;
                if (xtp == 0)
                { px0 = ((Cell0)px1).getpx(); }
                if (xtp == 0 && (fc == 0 || fc == 3) && px0 != null)
                {
                    px1 = ((Cell0)px1).getpx();
                    px0 = px1.getnx();
                } else
                { px0 = null; }
                /* xcol check */
                for (int i=0; i<xcol; i++)
                {
                    if (px1 != null)
                    {
                        nnx = px1.getnx();
                        xx = getActiveCell(px1);
                        xtp = xx.gettp();
                        fc = xx.getfc();
                        if (xtp == 1) 
                        { dv = (double)(((Cell1)xx).getlngv()); }
                        else if (xtp == 2)
                        { dv = ((Cell2)xx).getdblv(); }
                        else
                        {
                            setErrMsg(editErrNo(sno, 4),
                              "illegal value found", inx);
                            return(makeCell(0, 0,
                              local, null, 0, 0.0, ""));
                        }
                        px1 = nnx;
                    } else
                    { dv = 0; }
                    aa[xrow][i] = dv;
                }
                if (px1 != null)
                {
                    setErrMsg(editErrNo(sno, 5),
                      "first_row_size error", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                xrow++;
                xp = nx;
            }
            /* error check */
            if (xrow != ncol)
            {
                setErrMsg(editErrNo(sno, 6),
                  "first_argument not available", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            /* math */
            double prev, lw;
            for (int i=0; i<ncol; i++)
            {
                /* pivot: largest absolute value in column i */
                int target = i;
                double big = 0;
                // Partial pivoting picks the row with the largest absolute value in column i. If
                // even that is below eps, the system is treated as singular.
                for (int xxrow=i; xxrow<ncol; xxrow++)
                {
                    if (Math.abs(aa[xxrow][i]) > big)
                    {
                        big = Math.abs(aa[xxrow][i]);
                        target = xxrow;
                    }
                }
                if (big < eps) 
                {
                    setErrMsg(editErrNo(sno, 7),
                    "equaion not solved", inx);
                    return(makeCell(0, 0, local, null, 0, 0.0, ""));
                }
                /* exchange */
                for (int m=0; m<xcol; m++)
                {
                    dv = aa[i][m];
                    aa[i][m] = aa[target][m];
                    aa[target][m] = dv;
                }
                prev = aa[i][i];
                /* elimination */
                for (int k=i; k<xcol; k++)
                {
                    dv = aa[i][k];
                    aa[i][k] = dv/prev;
                }
                for (int m=0; m<ncol; m++)
                {
                    if (m != i)
                    {
                        prev = aa[m][i];
                        for (int k=i; k<xcol; k++)
                        {
                            lw = aa[m][k]
                                  - prev * aa[i][k];
                            aa[m][k] = lw;
                        }
                    }
                }
            }       /* finish elimination */
            /* make return list */
            npx = null;
            // The solution is the last column after elimination. For [[1,1,3],[1,-1,1]] it gives
            // the list (2.0, 1.0), that is x=2 and y=1.
            for (int i=0; i<ncol; i++)
            {
                int k = xcol - 1;
                lw = aa[i][k];
                sx = makeCell(2, 0, npx, null, 0, lw, "");
                npx = sx;
            }
            return(makeCell(0, fe, local, revList(npx), 0, 0.0, ""));
        } else
        {
            setErrMsg(editErrNo(sno, 0), "argument nothing", inx);
            return(makeCell(0, 0, local, null, 0, 0.0, ""));
        }
    }
    /* (unbind frameNo) */
    public Cell evalunbind
      (int tCode, int sno, Cell local, Cell px, long lv, double dv,
       String sv, int org, int inx)
    {
        Cell rx = null, px1 = null, sx = null, sp = null,
             xx = null, xp = null;
        int xtp = 0, fc = 0, mNo = 0;
        String ssv = "";
        if (px == null)
        {
            setErrMsg(editErrNo(sno, 0), "argument nothing", inx);
            return(makeCell(0, 0, local, null, 0, 0.0, ""));
        } else
        {
            rx = evalSubList(px, org, inx);
            if (rx != null)
            {
                xtp = rx.gettp();
                fc = rx.getfc();
                if (xtp == 0 && (fc == 0 || fc == 3))
                { sp = ((Cell0)rx).getpx(); }
            }
            // A single argument that is itself a list is unpacked, so each of its elements is
            // taken as a separate frame argument.
            if (rx != null && rx.getnx() == null && sp != null)
            { rx = sp; }
            int goodArgs = 0;
            Cell cx0 = null, cx1 = null, goodList = null;
            xp = rx;
            mNo = 0;
            while (xp != null)
            {
                xx = xp.getnx();
                mNo++;
                int frameNo = subUnbind(xp, sno, org, inx, mNo);
                // A frame number is accepted only inside the user range: above userFrameIn and at
                // most userFrameMax. subUnbind's 0 and -1 results always fail this test.
                if (frameNo > 0 && frameNo > userFrameIn && frameNo <= userFrameMax)
                {
                    cx0 = makeCell(1, 0, cx1, null, frameNo, 0.0, "");
                    cx1 = cx0;
                } else
                {
                    setErrMsg(editErrNo(sno, mNo),
                              "illegal argument", inx);
                    goodArgs++;
                }
                xp = xx;
            }
            // Despite its name, goodArgs counts rejected arguments. One bad argument cancels the
            // whole call before any frame is changed, so a call never leaves the frame table
            // partly unbound.
            if (goodArgs > 0)
            {
                setErrMsg(editErrNo(sno, 0),
                            "unbind[], not excuted", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            goodList = revList(cx1);
            /* unbinding frame */
            xx = null;
            if (goodList == null)
            {
                setErrMsg(editErrNo(sno, 0), "frameNo nothing", inx);
                return(makeCell(0, 0, local, null, 0, 0.0, ""));
            }
            xp = goodList;
            while (xp != null)
            {
                px1 = xp.getnx();
                xtp = xp.gettp();
                fc = xp.getfc();
                if (xtp == 1) 
                {
                    int frameNo = (int)(((Cell1)xp).getlngv());
                    /* unbinding */
                    if (frameTab[frameNo].proxyLink > 0)
                    {
                        int bbNo = frameTab[frameNo].proxyLink;
                        frameTab[bbNo].stateValue -- ;
                        frameTab[frameNo].proxyLink = 0;
                        cx0 = makeCell(1, 0, xx, null, frameNo, 0.0, "");
                        xx = cx0;
                    }
                }
                xp = px1;
            }
            goodList = revList(xx);
            if (goodList == null) return(makeCell(0, 0, local, null, 0, 0.0, ""));
            // The result shape depends on the count. No unbound frame gives an empty cell, one
            // gives the bare integer cell, and several are wrapped in a list.
            if (goodList.getnx() != null)
            {
                sx = makeCell(0, 0, local, goodList, 0, 0.0, "");
                return(sx);
            } else
            {
                goodList.setnx(local);
                return(goodList);
            }
        }
    }
    /* frame number of one unbind argument, -1 on error */
    public int subUnbind
      (Cell px, int sno, int org, int inx, int mNo)
    {
        int mx = 0, fm = 0;
        String ssv = "";
        // The 0 returned here is rejected by evalunbind, which requires a frame number above 0.
        if (compNil(px) == 0) return(0);
        Cell xx = getActiveCell(px);
        int xtp = xx.gettp();
        int fc = xx.getfc();
        if (xtp == 3)
        { fm = getFrameIndex(((Cell3)xx).getstrv(), inx, 1); }
        else if ((xtp == 1 || xtp == 2) && fc == 0)
        {
            if (xtp == 1) { mx = (int)(((Cell1)xx).getlngv()); }
            else { mx = (int)Math.round(((Cell2)xx).getdblv()); }
            fm = mx;
        } else
        {
            if (xtp != 0 || (fc != 0 && fc != 3))
            {
                setErrMsg(editErrNo(sno, mNo),
                            "illegal argument", inx);
                return(-1);
            }
            /* path of frame names, each looked up from the previous frame */
            Cell xpx = ((Cell0)xx).getpx();
            Cell px1 = xpx;
            Cell px0 = null;
            Cell nx = null;
            int ent = inx;
            int num = 1;
            fm = 0;
            // Each name is looked up starting from the frame found for the previous name. The walk
            // stops at the first element that is not a string and returns the frame reached so
            // far, which is 0 if that element comes first. A failed lookup returns 0 at once.
            while (px1 != null)
            {
                nx = px1.getnx();
                px0 = getFirstCell(px1);
                xtp = px0.gettp();
                fc = px0.getfc();
                if (xtp != 3) { break; }
                ssv = ((Cell3)px0).getstrv();
                fm = getFrameIndex(ssv, ent, num);
                if (fm == 0)
                {
                    return(fm);
                } else
                {
                    ent = fm;
                    px1 = nx;
                }
            }
        }
        return(fm);
    }
}
