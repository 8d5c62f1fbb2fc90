class EvalUtil extends EditListUtil {
  public int initSysVal(String sysName,String src, int flags, int ctx) {
    // Step 1: parse and evaluate the source string.
    // Step 2: mark the system frame and wrap up.

    MakeSubStr(src, 0);
    Cell initStx = MakeSubList(1, null, 0, 0, ctx);
    valTab[0] = null;
    initStx = evalSubList(initStx, flags, ctx);
    int n = getFrameIndex(sysName, ctx, 1);
    // 0 means sysName has no frame; that 0 is also the return value.
    if (n == 0)
      setErrMsg(editErrNo(n, 2), "illegal sysName= " + sysName, ctx);
    else {
      frameTab[n].initSysInd = 1;
    }
    return n;
  }

  public Cell evalSubList(Cell stx, int flags,int ctx) {
    if (stx != null) {
      int tp;
      int fc;
      Cell px = null;
      long lngv = 0;
      double dblv = 0;
      String strv = "";
      Cell newTerm = null;

      while (stx != null) {
        Cell st = stx;
        stx = st.getnx();
        Cell ca = getActiveCell(st);
        tp = ca.gettp();
        fc = ca.getfc();
        // Reset per cell so a value from the previous cell is never passed to evalCell.
        px = null;
        lngv = 0;
        dblv = 0;
        strv = "";
        switch (tp) {
        case 0:
          px = ((Cell0) ca).getpx();
          break;
        case 1:
          lngv = ((Cell1) ca).getlngv();
          break;
        case 2:
          dblv = ((Cell2) ca).getdblv();
          break;
        case 3:
          strv = ((Cell3) ca).getstrv();
          break;
        }

        switch (tp) {
        case 0: {
          if (fc == 0 && px != null) {
            // Guards against runaway nesting of sublists.
            evalSubListCnt++;
            // Past 10 levels the sublist is kept unevaluated.
            if (evalSubListCnt > 10) {
              System.out.println("EvalSublist Loop in" + ctx);
            }

            else
              px = evalSubList(px, flags, ctx);
            evalSubListCnt = 0;
            // Results are prepended, so the list is built in reverse and revList restores the
            // source order.
            newTerm = makeCell(0, 0, newTerm, px, 0, 0, "");
            break;
          }
        }
        // Type 0 cells that are not a non-null sublist with fc 0 fall through to here, since the
        // break sits inside the if.
        default: {
          Cell newTerm1 = evalCell(tp, fc, null, px, lngv, dblv, strv, flags, ctx );
          // A result with its own tail is wrapped in a type 0 cell so that setnx does not cut off
          // that tail.
          if (newTerm1.getnx() != null) {
            Cell sm = makeCell(0, 0, newTerm, newTerm1, 0, 0, "");
            newTerm = sm;
          } else {
            newTerm1.setnx(newTerm);
            newTerm = newTerm1;
          }
        }
        }
      }
      return revList(newTerm);
    } else
      return stx;
  }

  public Cell evalNode(Cell stx, int flags, int ctx) {
    if (stx != null) {
      int tp;
      int fc;
      Cell px = null;
      long lngv = 0;
      double dblv = 0;
      String strv = "";

      while (stx != null) {
        Cell st = stx;
        Cell ca =getActiveCell(st);
        tp = ca.gettp();
        fc = ca.getfc();
        px = null;
        lngv = 0;
        dblv = 0;
        strv = "";
        switch (tp) {
        case 0:
          px = ((Cell0) ca).getpx();
          break;
        case 1:
          lngv = ((Cell1) ca).getlngv();
          break;
        case 2:
          dblv = ((Cell2) ca).getdblv();
          break;
        case 3:
          strv = ((Cell3) ca).getstrv();
          break;
        }

        Cell newTerm1 = evalCell(tp, fc, null, px, lngv, dblv, strv, flags,ctx);
        // Only the first cell is evaluated; the loop never runs a second time.
        return newTerm1;
      }
    }
    return stx;
  }
}
