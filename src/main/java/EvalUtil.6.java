import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class EvalUtil extends EditListUtil {

  public void setErrSysVal(String funcName, int num, int lineNo) {
    String sname = "illegal system_variable";
    // Message form: "<funcName> is illegal system_variable".
    sname = funcName.concat(" is ").concat(sname);
    setErrMsg(editErrNo(num, 0), sname, lineNo);
    return;
  }
  
  public Cell subXbind(Cell cs) {
    int yt, zt;
    int y;
    Cell rt, yy;

    rt = null;
    // bindX[0][0] holds the row count; rows 1 to count each give a pair (bindX[row][1],
    // bindX[row][2]).
    y = bindX[0][0];
    if (y == 0) {
      rt = makeCell(0, 0, cs, null, 0L, 0.0, "");
      return rt;
    }
    // Rows are prepended from the last one back, so the list comes out in row order without a
    // reverse.
    for (yt = y; yt > 0; yt--) {
      yy = null;
      for (zt = 2; zt > 0; zt--) {
        yy = makeCell(1, 0, yy, null, bindX[yt][zt], 0.0, "");
      }
      rt = makeCell(0, 0, rt, yy, 0L, 0.0, "");
    }
    if (rt == null) {
      rt = makeCell(0, 0, cs, null, 0L, 0.0, "");
    } else {
      rt = makeCell(0, 0, cs, rt, 0L, 0.0, "");
    }
    return rt;
  }

  public Cell levelRecEditSub2(int lx, int pt1, int fc1, long lg1, double db1, String st1, Cell s3, Cell bx) {
    Cell dx,dy;
    Cell sx;
    Cell sk=null;
    int pt2;
    int fc2;
    String bs;
    
     bs = "";
     // Only a copy of bx is linked in, so bx itself stays unchanged.
     if (bx != null) sk = copyCell(bx, null);

    pt2 = 1;
    fc2 = 0;
    dx = makeCell(pt2, fc2, sk, null, lx, 0.0, "");
    dy = makeCell(pt2, fc2, dx, null, pt1, 0.0, "");
    sx = makeCell(pt2, fc2, dy, null, fc1, 0.0, "");
    if (pt1 == 1) {
      bs = String.valueOf(lg1);
    } else if (pt1 == 2) {
      bs = String.valueOf(db1);
    } else if (pt1 == 3) {
      bs = st1;
    }
    // Five fields are prepended and then reversed, giving (copy of bx, level, type, code, value);
    // the value is always stored as a string cell, e.g. lg1=42 becomes "42".
    dy = revList(makeCell(3, 1, sx, null, 0L, 0.0, bs));
    sx = makeCell(0, 0, s3, dy, 0L, 0.0, "");
    return sx;
  }

  public Cell levelRecEditSub1(Cell ax, int lx, Cell s3, Cell bx) {
    Cell sx = null;
    Cell dx = null;
    Cell nx = null;
    Cell sk = s3;
    int pt1;
    int fc1;
    long lg1;
    double db1;
    String st1;
    int ma;

    // Depth first: a node's record comes before the records of its sublist at level lx+1; records
    // are prepended, so the caller reverses them.
    sx = ax;
    while (sx != null) {
      // Past levelMax the walk stops with a message, and the rest of this level is not recorded.
      if (lx > levelMax) {
        System.out.println("level_over " + lx);
        break;
      }
      nx = sx.getnx();
      pt1 = sx.gettp();
      fc1 = sx.getfc();
      lg1 = 0L;
      db1 = 0.0;
      st1 = "";
      ma = 0;
      if (pt1 == 1) {
        lg1 = ((Cell1)sx).getlngv();
        // a frame reference is written out by its frame name
        if ((lg1 > 0L) && ((fc1 == 18) || (fc1 == 19))) {
          st1 = frameTab[(int)lg1].frameName;
          pt1 = 3;
          // A reference to the frame named nil is written as an empty record.
          if (st1.equalsIgnoreCase("nil")) ma = 1;
          if (fc1 == 18) fc1 = 4;
          else fc1 = 0;
          lg1 = 0L;
        }
        if (ma > 0) sk = levelRecEditSub2(lx, 0, 0, 0L, 0.0, "", sk, bx);
        else sk = levelRecEditSub2(lx, pt1, fc1, lg1, db1, st1, sk, bx);
      } else if (pt1 == 2) {
        db1 = ((Cell2)sx).getdblv();
        sk = levelRecEditSub2(lx, pt1, fc1, lg1, db1, st1, sk, bx);
      } else if (pt1 == 3) {
        st1 = ((Cell3)sx).getstrv();
        sk = levelRecEditSub2(lx, pt1, fc1, lg1, db1, st1, sk, bx);
      } else if (pt1 == 0) {
        sk = levelRecEditSub2(lx, pt1, fc1, lg1, db1, st1, sk, bx);
        dx = ((Cell0)sx).getpx();
        if (dx != null) sk = levelRecEditSub1(dx, lx+1, sk, bx);
      }
      sx = nx;
    }
    return sk;
  }

  public Cell levelRecEdit(Cell sx, int lx, Cell sk) {
    Cell dz;
    Cell rt;

    dz = null;
    sx = levelRecEditSub1(sx, lx, dz, sk);
    rt = sx;

    if (rt != null) {
      dz = revList(rt);
      // A single record is returned bare and cut from the chain; several are wrapped in one list
      // cell.
      if ((dz.getnx()) != null)
        rt = makeCell(0, 0, null, dz, 0L, 0.0, "");
      else {
        rt = dz;
        rt.setnx(null);
        }
    } else {
        rt = makeCell(0, 0, null, null, 0L, 0.0, "");
        }

    return rt;
  }

  public String prityString(Cell sx, int lx, int lineNo) {
    Cell dx;
    Cell nx;
    Cell ax;
    int pt1;
    int fc1;
    long lg1;
    String st1;
    String bs;
    String sb;
    String ss;
    int ma;

    sb = "";
    bs = "";
    while (sx != null) {
      nx = sx.getnx();
      ax = getActiveCell(sx);
      if (ax != null) {
        pt1 = ax.gettp();
        fc1 = ax.getfc();
      } else {
        pt1 = 0;
        fc1 = 0;
      }
      if (pt1 == 0) {
        if (ax == null) {
          bs = "nil";
        } else {
          dx = ((Cell0)ax).getpx();
          if (fc1 > 0) {
            ss = frameTab[fc1].frameName;
            if (ss.length() > 0) {
              char b2 = ss.charAt(0);
              // The first character of the frame name picks the layout: types 5 and 6 print infix,
              // type 3 prints in parentheses, anything else prints as name[args].
              if ((gettyp(b2) == 5) || (gettyp(b2) == 6)) 
                bs = nikouString(ss, nx, dx, lx, lineNo);
              else {
                if (gettyp(b2) == 3)
                  bs = kakkoString(ss, nx, dx, lx, lineNo);
                else 
                  bs = funcString(ss, nx, dx, lx, lineNo);
              }
            }
          } else if (dx != null) {
            bs = kakkoString("", nx, dx, lx, lineNo);
          } else if ((sb.equals("")) && (nx == null)) {
             bs = "()";
          } else if ((sb.endsWith(":")) || (sb.endsWith("=")) || (sb.endsWith("<")) || (sb.endsWith(">"))) {
             bs = "nil";
          } else {
             bs = "";
          }
        }
      } else if (pt1 == 1) {
        lg1 = ((Cell1)ax).getlngv();
        if (fc1 > 0) {
          ss = frameTab[fc1].frameName;
          if ((fc1 == 7) || (fc1 == 8) || (fc1 == 9) ||
            (fc1 == 18) || (fc1 == 19) || (ss.length() > 0)) {
            ma = (int)lg1;
            if (fc1 == 18) {
              dx = frameTab[ma].frameList;
              // This clears the link of the head cell stored in the frame table itself, so only
              // that cell and what hangs under it is printed.
              if (dx != null) dx.setnx(null);
              bs = prityString(dx, lx, lineNo);
            } else if (fc1 == 19) {
              dx = frameTab[ma].instanceList;
              if (dx == null)  dx  = frameTab[ma].frameList;
              if (dx != null) dx.setnx(null);
              bs = prityString(dx, lx, lineNo);
            } else {
              // Only user frames in (userFrameIn, userFrameMax] are shown by name; codes 7, 8, 9,
              // 11 and 12 show the number instead.
              if ((ma > userFrameIn) && (ma <= userFrameMax)) {
                st1 = frameTab[ma].frameName;
              } else st1 = "";
              if ((fc1 == 7) || (fc1 == 8) ||(fc1 == 9) || (fc1 == 11) || (fc1 == 12))
                st1 = String.valueOf(lg1);
              bs = ss + st1;
            }
          }
        } else {
          bs = String.valueOf(lg1);
        }
      } else if (pt1 == 2) {
        bs = String.valueOf(((Cell2)ax).getdblv());
      } else if (pt1 == 3) {
        st1 = ((Cell3)ax).getstrv();
        if (fc1 > 0) {
          ss = frameTab[fc1].frameName;
          if ((fc1 != 18) && (fc1 != 19) && (ss.length() <= 0)) {
            bs = st1;
          } else {
            ma = getFrameIndex(st1, lineNo, 0);
            if (fc1 == 18) {
              dx = frameTab[ma].frameList;
              if (dx != null) dx.setnx(null);
              bs = prityString(dx, lx, lineNo);
            } else if (fc1 == 19) {
              dx = frameTab[ma].instanceList;
              if (dx == null)  dx  = frameTab[ma].frameList;
              if (dx != null) dx.setnx(null);
              bs = prityString(dx, lx, lineNo);
            } else if (fc1 == 1) {
              // Here ss is put on both sides of the text unless the text already starts with a
              // double quote.
              if (st1.equals("")) 
                bs = ss + ss;
              else if (st1.charAt(0) != '\"')
                bs = ss + st1 + ss;
              else 
                bs = st1;
            } else {
              bs = ss + st1;
            }
          }
        } else {
          bs = st1;
        }
      }
      if (nx != null) sb = sb.concat(bs + ",");
      else sb = sb.concat(bs);
      sx = nx;
    }
    return sb;
  }

  public String nikouString(String ss, Cell sx, Cell dx, int lx, int lineNo) {
    Cell s2;
    String bs;
    String sb;

    bs = "";
    sb = "";
    // The list is copied first so that cutting off the left operand leaves dx intact; the result
    // is left + ss + right, e.g. "a" "+" "b" gives "a+b".
    s2 = copyList(dx, 0);
    if (s2 != null) {
      dx = s2.getnx();
      s2.setnx(null);
    } else return "";
    
    sb = prityString(s2, lx, lineNo);
    bs = bs.concat(sb);
    sb = bs.concat(ss);
    s2 = dx;
    bs = prityString(s2, lx, lineNo);
    bs = sb.concat(bs);
    return bs;
  }

  public String kakkoString(String ss, Cell sx, Cell dx, int lx, int lineNo) {
    Cell s2;
    String sb;
    String bs;

    sb = "";
    bs = "";
    s2 = dx;
    bs = prityString(s2, lx, lineNo);
    bs = ss + "(" + bs + ")";
    sb = sb.concat(bs);
    return sb;
  }
  
  public String funcString(String ss, Cell sx, Cell dx, int lx, int lineNo) {
    Cell s2;
    String sb;
    String bs;

    sb = "";
    bs = "";
    s2 = dx;
    if (s2 != null) {
      bs = prityString(s2, lx, lineNo);
      sb = sb.concat(ss + "[" + bs + "]");
    } else sb = sb.concat(ss + "[]");
    return sb;
  }
  
   public int listArgsCheck(Cell sx, int lx, int lineNo) {
    Cell dx,dy;
    int pt2;
    int fc2;
    int mt;
    int ma, mb;
    String ms1;
    
    dx = sx;
    mt = 0;
    while (dx != null) {
      if (lx > levelMax) {
        System.out.println("level_over " + lx);
        break;
      }
      dy = dx;
      dx = dx.getnx();
      // skip quote wrappers
      while ((dy.gettp() == 0) && (dy.getfc() == 17)) dy = ((Cell0)dy).getpx();
      dy = getActiveCell(dy);
      mt = mt +1;
      pt2 = dy.gettp();
      fc2 = dy.getfc();
      if ((pt2 == 0) && (fc2 > 0)) {
        ma = frameTab[fc2].arguMax;
        mb = listArgsCheck(((Cell0)dy).getpx(), lx+1, lineNo);
        // An arguMax of 0 means no limit; too many arguments only prints a warning and does not
        // stop the check.
        if((ma > 0) && (mb > ma)) {
          ms1 =frameTab[fc2].frameName;
          System.out.println("line " + lineNo + ", function_" + ms1 + "  is too much arguments, " + mb);
        }
      }
    }
    // Counts the elements at this level only; nested counts are checked by the recursive call.
    return mt;
  }

  public Cell makePairList(Cell bx, Cell ax, Cell sk) {
    Cell sx = null;
    Cell dy = null;
    Cell dz = null;
    int pt1;
    int fc1;
    Cell ex = null;
    Cell ey = null;
    boolean ex2, ey2;
    
    ex = bx;
    pt1 = ex.gettp();
    fc1 = ex.getfc();
    if ((pt1 == 0) && ((fc1 == 0) || (fc1 == 3))) ex = ((Cell0)ex).getpx();
    ey = ax;
    pt1 = ey.gettp();
    fc1 = ey.getfc();
    if ((pt1 == 0) && ((fc1 == 0) || (fc1 == 3))) ey = ((Cell0)ey).getpx();
    // An empty list on either side yields an empty list cell.
    if ((ex == null) || (ey == null)) return makeCell(0, 0, null, null, 0L, 0.0, "");
    ex2 = false;
    ey2 = false;
    while (!(ex2 && ey2)) {
      if ((!ex2) && (ex != null)) sx = ex.getnx();
      if ((!ey2) && (ey != null)) dy = ey.getnx();
      // Each pair is a copy of the left cell with a copy of the right cell linked after it,
      // prepended here and reversed at the end.
      dz = makeCell(0, 0, dz, copyCell(ex, copyCell(ey, null)), 0L, 0.0, "");
      if (sx == null) ex2 = true;
      if (dy == null) ey2 = true;
      // with a filler the longer list is used up, without one the shorter ends the pairing
      if (((sk != null) && ex2 && ey2) || ((sk == null) && (ex2 || ey2))) break;
      if (!ex2) ex = sx;
      else ex = sk;
      if (!ey2) ey = dy;
      else ey = sk;
    }
    
    return makeCell(0, 0, null, revList(dz), 0L, 0.0, "");
  }
  
  public Cell makeAppendList(Cell cs, Cell cs2, int mx, Cell cs5) {
    Cell sx,dx,dy;
    int pt1,fc1;
    int pt2,fc2;
    int fc3;
    Cell ex = null;
    Cell ey = null;
    Cell ez = null;
    Cell rt = null;
    int mt;

    sx = cs;
    pt1 = sx.gettp();
    fc1 = sx.getfc();
    fc3 = fc1;
    if ((pt1 == 0) && ((fc1 == 0) || (fc1 == 3)))  sx = ((Cell0)sx).getpx();

    // With no second list the result is the first mx elements of cs, padded with cs5, e.g. cs=(1
    // 2), mx=3 gives (1 2 cs5).
    if (cs2 == null) {
      ex = sx;
      mt = mx;
      rt = null;
      while (mt > 0) {
        if (ex != null) {
          sx = ex.getnx();
          rt = copyCell(ex, rt);
        } else {
          sx = null;
          rt = copyCell(cs5, rt);
        }
        ex = sx;
        mt = mt - 1;
      }
      dy = revList(rt);
      rt = makeCell(0, fc3, null, dy, 0L, 0.0, "");
      return rt;
    }

    dy = cs2;
    pt2 = dy.gettp();
    fc2 = dy.getfc();
    fc3 = fc2;
    if ((pt2 == 0) && ((fc2 == 0) || (fc2 == 3)))  dy = ((Cell0)dy).getpx();

    ex = sx;  ey = dy;
    mt = mx;
    rt = null;
    while (mt > 0) {
      if (ex != null) {
        sx = ex.getnx();
        dx = copyCell(ex, null);
      } else {
        sx = null;
        dx = copyCell(cs5, null);
      }
          
      if (ey != null) {
        dy = ey.getnx();
        pt2 = ey.gettp();
        fc2 = ey.getfc();
        // A sublist on the right is copied and spliced after the left element, e.g. (a b) with ((1
        // 2) 3) and mx=2 gives ((a 1 2)(b 3)).
        if ((pt2 == 0) && ((fc2 == 0) || (fc2 == 3))) {
          ez = ((Cell0)ey).getpx();
          ez = copyList(ez,0);
        } else ez = copyCell(ey, null);
      } else {
        dy = null;
        ez = copyCell(cs5, null);
      }
      rt = makeCell(0, 0, rt, copyCell(dx, ez), 0L, 0.0, "");
      ex = sx;
      ey = dy;
      mt = mt - 1;
    }
    dy = revList(rt);
    // The result takes the kind code fc of the second list, not of cs.
    rt = makeCell(0, fc3, null, dy, 0L, 0.0, "");
    return rt;
  }

  public boolean checkReadFile(String s1) {
    boolean rt;
    String st1;

    rt = false;
    if ((s1.equals("")) || (s1.equals(" "))) return rt;
    for (int mi = 1; mi <= fileReadTabMax; mi++) {
      st1 = fReadTab[mi].fileName;
      // Only open entries (file_ind 1) match; blank names never do.
      if ((s1.equals(st1)) && (fReadTab[mi].file_ind == 1)) return true;
    }
    return rt;
  }
  
  public int findReadFile(String s1, int ix) {
    int rt;
    int mi;
    BufferedReader bx;

    rt = -1;
    if ((s1.equals("")) || (s1.equals(" "))) return rt;
    try {
      mi = 1;
      // Only slot 1 is ever used: it returns 1 when this name is already open, 0 when ix is not 1
      // or the slot holds another file, and -1 for a blank name, no slot or an open failure.
      if (mi > fileReadTabMax) return rt;
      if ((s1.equals(fReadTab[mi].fileName)) && (fReadTab[mi].file_ind == 1)) return mi;
      if ((ix != 1) || (fReadTab[mi].file_ind != 0)) return 0;
      fReadTab[mi].file_ind = 1;
      fReadTab[mi].fileName = s1;
      bx = new BufferedReader(new FileReader(s1));
      fReadTab[mi].f_id = bx;
      return mi;
    } catch(IOException e) {
      return -1;
    }
  }

  public void closeReadFile() {
    try {
    for (int mi = 1; mi <= fileReadTabMax; mi++) {
      if (fReadTab[mi].file_ind == 1) {
        fReadTab[mi].file_ind = 0;
        fReadTab[mi].fileName = "";
            fReadTab[mi].f_id.close();
      }
    }
    } catch(IOException e) {
      return;
    }
  }

  public String getReadFileName(Cell ax, int pm, int lineNo, int smx) {
    Cell sk;
    int pt;
    int ma;
    String s1;
    String rt;
    
    rt = "";
    s1 = "";
    sk = ax; 
    sk = getFirstCell(sk);
    pt = sk.gettp();
    if (pt == 3) {
      s1 = ((Cell3)sk).getstrv();
      rt = s1 + fExt;
      // fExt is appended first; a name counts as readable if it is already open or readable on
      // disk.
      if (checkReadFile(rt) || (new File(rt).canRead())) return rt;
      s1 = "file=" + rt + ",can not read";
      ma = editErrNo(pm, smx + 2);
      setErrMsg(ma, s1, lineNo);
      return "";
    }
    s1 = "file_name not string";
    ma = editErrNo(pm, smx + 3);
    setErrMsg(ma, s1, lineNo);
    return "";
  }

  public boolean checkPrintFile(String s1) {
    boolean rt;
    String st1;

    rt = false;
    if ((s1.equals("")) || (s1.equals(" "))) return rt;
    for (int mi = 1; mi <= filePrintTabMax; mi++) {
      st1 = fPrintTab[mi].fileName;
      if ((s1.equals(st1)) && (fPrintTab[mi].file_ind == 1)) return true;
    }
    return rt;
  }

  public int findPrintFile(String s1, int ix) {
    int rt;
    int mi;
    PrintWriter bx;

    rt = -1;
    if ((s1.equals("")) || (s1.equals(" "))) return rt;
    try {
      mi = 1;
      if (mi > filePrintTabMax) return rt;
      if ((s1.equals(fPrintTab[mi].fileName)) && (fPrintTab[mi].file_ind == 1)) return mi;
      if ((ix != 1) || (fPrintTab[mi].file_ind != 0)) return 0;
      fPrintTab[mi].file_ind = 1;
      fPrintTab[mi].fileName = s1;
      // FileWriter empties an existing file, which is why getPrintFileName refuses files that
      // already exist.
      bx = new PrintWriter(new FileWriter(s1));
      fPrintTab[mi].f_id = bx;
      return mi;
    } catch(IOException e) {
      return -1;
    }
  }

  public void closePrintFile() {
    for (int mi = 1; mi <= filePrintTabMax; mi++) {
      if (fPrintTab[mi].file_ind == 1) {
        fPrintTab[mi].file_ind = 0;
        fPrintTab[mi].fileName = "";
            fPrintTab[mi].f_id.close();
      }
    }
  }

  public String getPrintFileName(Cell ax, int pm, int lineNo, int smx) {
    Cell sk;
    int pt;
    int ma;
    String s1;
    String rt;

    rt = "";
    s1 = "";
    sk = ax; 
    sk = getFirstCell(sk);
    pt = sk.gettp();
    if (pt == 3) {
      s1 = ((Cell3)sk).getstrv();
      rt = s1 + fExt;
      // An existing file is accepted only if it is already open for printing in this run; canRead
      // serves as the existence test.
      if (!checkPrintFile(rt) && (new File(rt).canRead())) {
        s1 = "file=" + rt + ",already created";
        ma = editErrNo(pm, smx + 2);
        setErrMsg(ma, s1, lineNo);
        return "";
      }
      return rt;
    }
    s1 = "file_name not string";
    ma = editErrNo(pm, smx + 3);
    setErrMsg(ma, s1, lineNo);
    return "";
  }

  public int editHashRoot(int id, int maxi, int maxj, Cell frx) {
   
    Cell sk = null; 
    if ((id < 0) || (id > hashRootMax)) return -1;
    int mi,mj,mk;
    mi = maxi;
    mj = maxj;
    HashCell hashCellLink[];
    
    // maxi + maxj + 1 slots, all starting with empty key and frame cells.
    hashCellLink = new HashCell[mi + mj + 1];
    for (int ms = 0; ms < mi + mj + 1; ms++) {
      hashCellLink[ms] = new HashCell(sk, 0L, sk, 0);
    }  
    hashRootList[id] = new HashRoot(mi, mj, hashCellLink);
    hashCellLink = hashRootList[id].hashCellLink;
    if (frx != null) 
      hashRootList[id].hashInitValue = copyCell(frx, null);
    else 
      hashRootList[id].hashInitValue = null;
    // Only a table with no overflow part (maxj 0) is pre-filled; slot k then holds key k and value
    // k, e.g. maxi=3 fills slots 0 to 3.
    if (mj != 0)  return id;

    for (mk = 0; mk <= mi; mk++) {
      hashCellLink[mk].hashKey = makeCell(1, 0, null, null, (long)mk, 0.0, ""); 
      hashCellLink[mk].hashValue = mk;
      hashCellLink[mk].hashFrame = copyCell(frx, null);
      hashCellLink[mk].hashNextLink = 0;
    }
    return id;
  }
  
  public int calcHashIndex(long ln, int mx) {
    int hx;
    
    // Java's % keeps the sign of ln, so ln=17, mx=4 gives 2, but ln=-7, mx=4 gives -2; the caller
    // must pass a non-negative key.
    hx = (int)(ln % (mx + 1));
    return hx;
  
  }
}
