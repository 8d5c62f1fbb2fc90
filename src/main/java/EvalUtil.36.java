import java.util.GregorianCalendar;

class EvalUtil extends EditListUtil{

  // pppT関数
  public long subPpp(int func_grp,int igrp,int k,String fn,long cnt,int dch,int sn) {
    Cell s;
    String sr;
    s = frameTab[k].propertyList;
    if (s != null && compNil(s) != 0) {
      // The link after the property list head is cut, so only this list is printed.
      s.setnx(null);
      cnt++;
      // The list is wrapped with the frame name and a ":<" head cell before printing.
      s = makeCell(3,TP_STR,s,null,0L,0.0,frameTab[k].frameName);
      sr = prityString(makeCell(0,getFrameIndex(":<",sn,1),null,s,0L,0.0,""),dch,sn);
      if (fn.equals("")) {
        // An empty print result writes nothing to standard output, but cnt has already been
        // counted.
        if (!sr.equals("")) System.out.println(sr+";");
      }
      else if (igrp > 0) {
        // A positive igrp selects an open output file. Otherwise fn names a file that was not
        // opened, which is reported.
        fPrintTab[igrp].f_id.println(sr+";");
      }
      else {
        setErrMsg(editErrNo(func_grp,5),"file="+fn+",not created",sn);
      }
    }
    // cnt comes back increased by one for each frame that had a property list.
    return(cnt);
  }

  // bitandT関数
  public Cell evalbitand(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    Cell a2;
    int at1;
    int at2;
    long ret = 0;
    long i1;
    long i2 = 0;
    if (a != null) {
      xx = evalSubList(a,n,sn);
      if (xx == null) {
        setErrMsg(editErrNo(func_grp,1),"illegal first_argument",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0L,0.0,""));
      }
      aa = xx.getnx();
      // 第1引数の処理
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      // Only the type is checked here, not the fc value as in bitlist.
      if (at1 == TP_LNG) {
        i1 = ((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,2),"first_argument not integer",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
      }
      // 第2引数の処理
      if (aa != null) {
        a2 = getFirstCell(aa);
        at2 = a2.gettp();
        if (at2 == TP_LNG) {
          i2 = ((Cell1)a2).getlngv();
        }
        else {
          setErrMsg(editErrNo(func_grp,3),"second_argument not integer",sn);
          return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
        }
      }
      ret = i1 & i2;
      xx = makeCell(TP_LNG,FC_NSERV,nx,null,ret,0.0,"");
    }
    else {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
          return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
    }
    return(xx);
  }

  // bitorT関数
  public Cell evalbitor(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    Cell a2;
    int at1;
    int at2;
    long ret = 0;
    long i1;
    long i2 = 0;
    if (a != null) {
      xx = evalSubList(a,n,sn);
      if (xx == null) {
        setErrMsg(editErrNo(func_grp,1),"illegal first_argument",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0L,0.0,""));
      }
      aa = xx.getnx();
      // 第1引数の処理
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      if (at1 == TP_LNG) {
        i1 = ((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,2),"first_argument not integer",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
      }
      // 第2引数の処理
      if (aa != null) {
        a2 = getFirstCell(aa);
        at2 = a2.gettp();
        if (at2 == TP_LNG) {
          i2 = ((Cell1)a2).getlngv();
        }
        else {
          setErrMsg(editErrNo(func_grp,3),"second_argument not integer",sn);
          return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
        }
      }
      ret = i1 | i2;
      xx = makeCell(TP_LNG,FC_NSERV,nx,null,ret,0.0,"");
    }
    else {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
    }
    return(xx);
  }

  // bitxorT関数
  public Cell evalbitxor(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    Cell a2;
    int at1;
    int at2;
    long ret = 0;
    long i1;
    long i2 = 0;
    if (a != null) {
      xx = evalSubList(a,n,sn);
      if (xx == null) {
        setErrMsg(editErrNo(func_grp,1),"illegal first_argument",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0L,0.0,""));
      }
      aa = xx.getnx();
      // 第1引数の処理
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      if (at1 == TP_LNG) {
        i1 = ((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,2),"first_argument not integer",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
      }
      // 第2引数の処理
      if (aa != null) {
        a2 = getFirstCell(aa);
        at2 = a2.gettp();
        if (at2 == TP_LNG) {
          i2 = ((Cell1)a2).getlngv();
        }
        else {
          setErrMsg(editErrNo(func_grp,3),"second_argument not integer",sn);
          return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
        }
      }
      ret = i1 ^ i2;
      xx = makeCell(TP_LNG,FC_NSERV,nx,null,ret,0.0,"");
    }
    else {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
    }
    return(xx);
  }

  // bitconvT関数
  public Cell evalbitconv(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    int at1,af1;

    long ret = 0;
    long i1;
    int ap = 0;

    if (a == null) {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_ZRO,FC_NSERV,nx,null,0L,0.0,""));
    }
    else {
      aa = evalSubList(a,n,sn);
      a = aa.getnx();
  // 第1引数のチェック
      aa = getActiveCell(aa);
      at1 = aa.gettp();
      af1 = aa.getfc();
    }
    // すべての引数が数値データかチェック必要
    if (at1 == TP_ZRO && (af1 == FC_NSERV || af1 == 3)) {
      // 第1引数がリストの場合の処理
      xx = ((Cell0)aa).getpx();
      if (xx == null) {
        return(makeCell(TP_ZRO,FC_NSERV,nx,null,0L,0.0,""));
      }
      while (xx != null) {
        aa = xx.getnx();
  // 要素のチェック
        a1 = getFirstCell(xx);
        at1 = a1.gettp();
        af1 = a1.getfc();
        i1 = 0;
        ap++;
        if (at1 == TP_LNG && af1 == FC_NSERV) {
          i1 = ((Cell1)a1).getlngv();
        }
        else {
          setErrMsg(editErrNo(func_grp,1),""+ap+"th_argument not integer",sn);
        }
        // The count check runs after the element is read, so at most 64 bits are packed and a 65th
        // element stops the loop before it is added.
        if (ap > 64) {
          setErrMsg(editErrNo(func_grp,2),""+ap+"th_argument too much",sn);
          break;
        }
        // Each element gives one bit, 1 only when it is positive; zero, negative and non-integer
        // elements give 0. Bits are packed first-element-highest, e.g. (1 0 1) gives 5.
        if (i1 > 0) ret = ret | 1L;
        // The last element is not followed by a shift, so the final bit stays in position 0.
        if (aa == null) break;
        ret = ret << 1;
        xx = aa;
      }
    }
    else {
      // A single non-list argument yields 1 if it is positive and 0 otherwise.
      i1 = 0;
      ap++;
      if (at1 == TP_LNG && af1 == FC_NSERV) {
        i1 = ((Cell1)aa).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,3),""+ap+"th_argument not integer",sn);
      }
      if (i1 > 0) ret = ret | 1L;
    }
    return(makeCell(TP_LNG,FC_NSERV,nx,null,ret,0.0,""));
  }

  // bitlistT関数
  public Cell evalbitlist(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    Cell a2;
    int at1,af1;
    int at2,af2;
    long i1 = 0;
    long bt = 0;
    // ビットマスク
    long bm = 1;
    long max = 1;
    Cell b;
    Cell c;
    // 大きさ（既定は64、64ビットを超えては取り出さない）
    long sz = 64;
    if (a == null) {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_ZRO,FC_NSERV,nx,null,0L,0.0,""));
    }
    else {
      xx = evalSubList(a,n,sn);
      aa = xx.getnx();
      // 第1引数の処理
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      af1 = a1.getfc();
      if (at1 == TP_LNG && af1 == FC_NSERV) {
        i1 = ((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,1),"first_argument not integer",sn);
        return(makeCell(TP_ZRO,FC_NSERV,nx,null,0,0.0,""));
      }
      // 第2引数の処理
      if (aa != null) {
        a2 = getFirstCell(aa);
        at2 = a2.gettp();
        af2 = a2.getfc();
        if (at2 == TP_LNG && af2 == FC_NSERV) {
          sz = ((Cell1)a2).getlngv();
        }
        else {
          setErrMsg(editErrNo(func_grp,2),"second_argument not integer",sn);
        }
      }
      b = null;
      // Bits are read from bit 0 upwards, and each new cell becomes the head of the list, so the
      // result lists the highest extracted bit first. E.g. 5 with size 4 gives (0 1 0 1).
      while (max <= 64) {
        bt = i1 & bm;
        // The mask stays 1 and the value is shifted instead, so this test only sees bit 0.
        if (bt == 1) {
          b = makeCell(TP_LNG,FC_NSERV,b,null,1L,0.0,"");
        }
        else {
          b = makeCell(TP_LNG,FC_NSERV,b,null,0L,0.0,"");
        }
        i1 = i1 >> 1;
        max++;
        // The size is checked after a bit is taken, so a size of 0 or less still yields one bit,
        // and sizes above 64 are capped by the loop condition.
        if (max > sz) break;
      }
      c = makeCell(TP_ZRO,FC_NSERV,nx,b,0L,0.0,"");
    }
    return(c);
  }

  // compleT関数
  public Cell evalcomple(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell a1;
    int at1,af1;
    long i1 = 0;
    if (a == null) {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_ZRO,FC_NSERV,nx,null,0L,0.0,""));
    }
    else {
      xx = evalSubList(a,n,sn);
      // a1を作業用に使うためxxは別にしておく
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      af1 = a1.getfc();
      if (at1 == TP_LNG && af1 == FC_NSERV) {
        // This is bitwise complement, e.g. 5 gives -6.
        i1 = ~((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,1),"argument not integer",sn);
        return(makeCell(TP_ZRO,FC_NSERV,nx,null,0,0.0,""));
      }
    return(makeCell(TP_LNG,FC_NSERV,nx,null,i1,0.0,""));
    }
  }

  // bitshiftT関数
  public Cell evalbitshift(int func1,int func_grp,Cell nx,Cell a,long lng,double dbl,String str,int n,int sn) {
    Cell xx;
    Cell aa;
    Cell a1;
    Cell a2;
    int at1;
    int at2;
    long i1,i2;
    int ln;
    if (a != null) {
      xx = evalSubList(a,n,sn);
      if (xx == null) {
        setErrMsg(editErrNo(func_grp,1),"illegal first_argument",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0L,0.0,""));
      }
      aa = xx.getnx();
        // 第1引数の処理
      a1 = getFirstCell(xx);
      at1 = a1.gettp();
      if (at1 == TP_LNG) {
        i1 = ((Cell1)a1).getlngv();
      }
      else {
        setErrMsg(editErrNo(func_grp,2),"first_argument not integer",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
      }
      // 第2引数の処理
      if (aa != null) {
        a2 = getFirstCell(aa);
        at2 = a2.gettp();
        if (at2 == TP_LNG) {
          i2 = ((Cell1)a2).getlngv();
          ln = (int)i2;
          // Java uses only the low six bits of a long shift count, so a shift of 64 or -64 leaves
          // the value unchanged.
          if (ln > 64 || ln < -64) {
            setErrMsg(editErrNo(func_grp,5),"second_argument 64 over",sn);
            // On each error path the first argument is returned unshifted.
            return(makeCell(TP_LNG,FC_NSERV,nx,null,i1,0.0,""));
          }
          else if (ln > 0) {
            i1 = i1 << ln;
          }
          else if (ln < 0) {
            ln = ln * -1;
            // A negative count shifts right with zero fill, so the sign is not kept, e.g. -1
            // shifted by -60 gives 15.
            i1 = i1 >>> ln;
          }
        }
        else {
          setErrMsg(editErrNo(func_grp,3),"second_argument not integer",sn);
          return(makeCell(TP_LNG,FC_NSERV,nx,null,i1,0.0,""));
        }
      }
      else {
        setErrMsg(editErrNo(func_grp,4),"second_argument nothing",sn);
        return(makeCell(TP_LNG,FC_NSERV,nx,null,i1,0.0,""));
      }
    }
    else {
      setErrMsg(editErrNo(func_grp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,nx,null,0,0.0,""));
    }
  return(makeCell(TP_LNG,FC_NSERV,nx,null,i1,0.0,""));
  }

  ////////////////////////
  // 拡張論理演算用組み込み関数 //
  ////////////////////////
  // ViC論理積
  public Cell evaland(int i,int igrp,Cell s,Cell t,long xx,double dx,String sx,int k,int sn) {
    Cell a;
	Cell a1;
	Cell a2,a2n;
    int ai,af;
    long kt;
    kt = 0;
    if (t == null) {
    // 関数FUNC_ANDは無限の引数が想定されるが、一応チェックは行う
      setErrMsg(editErrNo(igrp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,s,null,0L,0.0,""));
    }
    a1 = t;
	// 引数ループ(偽が出た時点で以降の引数は評価しない)
    while (a1 != null) {
      a2n = a1.getnx();
      kt++;
      a2 = getActiveCell(a1);
      ai = a2.gettp();
      af = a2.getfc();
      a = null;
      if (ai == TP_ZRO) a = ((Cell0)a2).getpx();
      xx = 0L;
      dx = 0.0;
      sx = "";
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      if (ai == TP_DBL) dx = ((Cell2)a2).getdblv();
      if (ai == TP_STR) sx = ((Cell3)a2).getstrv();
	  
      a2 = evalCell(ai,af,null,a,xx,dx,sx,k,sn);
	  // An argument that evaluates to nil ends the loop with 0, without checking the remaining
	  // arguments.
	  if (compNil(a2) == 0) {
        return(makeCell(TP_LNG,FC_NSERV,s,null,0L,0.0,""));
	  }
	  a2 = getFirstCell(a2);
      ai = a2.gettp();
      af = a2.getfc();
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      else if (ai == TP_DBL) xx = Math.round(((Cell2)a2).getdblv());
      else xx = 0L;

      // 0以下の場合は偽と判断
      if (xx <= 0) {
        // On the first false argument the result is the negated count of true arguments before it.
        // E.g. with the second of three false, kt is 2 and the result is -1. If all are true, the
        // result is the argument count.
        kt = (kt-1)*-1;
        break;
      }
	  a1 = a2n;
    }
    return(makeCell(TP_LNG,FC_NSERV,s,null,kt,0.0,""));
  }

  // ViC論理和
  public Cell evalor(int i,int igrp,Cell s,Cell t,long xx,double dx,String sx,int k,int sn) {
    Cell a;
	Cell a1;
	Cell a2,a2n;
    int ai,af;
    long kt;
    kt = 0;
    if (t == null) {
    // この関数は無限の引数が想定されるが、一応チェックは行う
      setErrMsg(editErrNo(igrp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,s,null,0L,0.0,""));
    }
    a1 = t;
	// 引数ループ(真が出た時点で以降の引数は評価しない)
    while (a1 != null) {
      a2n = a1.getnx();
      kt++;
      a2 = getActiveCell(a1);
      ai = a2.gettp();
      af = a2.getfc();
      a = null;
      if (ai == TP_ZRO) a = ((Cell0)a2).getpx();
      xx = 0L;
      dx = 0.0;
      sx = "";
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      if (ai == TP_DBL) dx = ((Cell2)a2).getdblv();
      if (ai == TP_STR) sx = ((Cell3)a2).getstrv();
	  
      a2 = evalCell(ai,af,null,a,xx,dx,sx,k,sn);
	  if (compNil(a2) == 0) {
        return(makeCell(TP_LNG,FC_NSERV,s,null,0L,0.0,""));
	  }
	  a2 = getFirstCell(a2);
      ai = a2.gettp();
      af = a2.getfc();
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      else if (ai == TP_DBL) xx = Math.round(((Cell2)a2).getdblv());
      else xx = 0L;

      // 正の場合は真と判断
      if (xx > 0) {
        break;
      }
	  a1 = a2n;
    }
    // If no argument was true, the result is minus the argument count, e.g. (0 0) gives -2.
    // Otherwise it is the 1-based position of the first true argument, e.g. (0 0 5) gives 3.
    if (xx <= 0) {
      kt = kt*-1;
    }
    return(makeCell(TP_LNG,FC_NSERV,s,null,kt,0.0,""));
  }

  // ViC排他的論理和
  public Cell evalxor(int i,int igrp,Cell s,Cell t,long xx,double dx,String sx,int k,int sn) {
    Cell a;
	Cell a1;
	Cell a2,a2n;
    int ai,af;
    long xi,prei,res;
    int cnt;
    a1 = null;
    xi = 0;
    prei = 0;
    res = 0;
    cnt = 0;
    if (t == null) {
    // 関数FUNC_XORは無限の引数が想定されるが、一応チェックは行う
      setErrMsg(editErrNo(igrp,0),"argument nothing",sn);
      return(makeCell(TP_LNG,FC_NSERV,s,null,0L,0.0,""));
    }
    a1 = t;
	// 引数ループ(同じ真偽が続いた時点で以降の引数は評価しない)
    while (a1 != null) {
      a2n = a1.getnx();
      a2 = getActiveCell(a1);
      ai = a2.gettp();
      af = a2.getfc();
      a = null;
      if (ai == TP_ZRO) a = ((Cell0)a2).getpx();
      xx = 0L;
      dx = 0.0;
      sx = "";
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      if (ai == TP_DBL) dx = ((Cell2)a2).getdblv();
      if (ai == TP_STR) sx = ((Cell3)a2).getstrv();
	  
      a2 = evalCell(ai,af,null,a,xx,dx,sx,k,sn);
	  if (compNil(a2) == 0) {
        // For this function, nil gives -1, while and/or give 0.
        return(makeCell(TP_LNG,FC_NSERV,s,null,-1L,0.0,""));
	  }
	  a2 = getFirstCell(a2);
      ai = a2.gettp();
      af = a2.getfc();
      if (ai == TP_LNG) xx = ((Cell1)a2).getlngv();
      else if (ai == TP_DBL) xx = Math.round(((Cell2)a2).getdblv());
      else xx = 0L;
      // 真偽を1/-1に変換
      if (xx > 0) {
        xi = 1;
      }
      else {
        xi = -1;
      }
      // 2回目以降は前回の値と照合する
      if (++cnt > 1) {
        // 前回と同じ場合=0をセットし終了
        if (prei == xi) {
          res = 0;
          break;
        }
        // 前回と異なる場合=1をセットする。
        res = 1;
      }
      prei = xi;
	  a1 = a2n;
    }
    // The result is 1 only when at least two arguments alternate true/false all the way through. A
    // single argument, or two equal neighbours, gives 0.
    return(makeCell(TP_LNG,FC_NSERV,s,null,res,0.0,""));
  }

  // ViC日付時刻取得
  // 引数 取得項目（文字列のリスト）
  // 数値で返す
  public Cell evaldatetime(int i,int igrp,Cell s,Cell t,long xx,double dx,String sx,int k,int sn) {
    Cell a,xs;
    Cell a2,a2n;
    int ai,af;
    GregorianCalendar gre = new GregorianCalendar();
    long[] date = new long[10];
    String env_str = "";
    int kt;
    int idx;
    kt = 0;
    if (t == null) {
    // 取得項目の指定は必須
      setErrMsg(editErrNo(igrp,0),"argument nothing",sn);
      return(makeCell(TP_ZRO,FC_NSERV,s,null,0L,0.0,""));
    }
    a = evalSubList(t,k,sn);
	// 引数ループ
    while (a != null) {
      a2n = a.getnx();
      a2 = getFirstCell(a);
      ai = a2.gettp();
      af = a2.getfc();
	  if (ai != TP_STR) {
        setErrMsg(editErrNo(igrp,1),"illegal_parameter",sn);
        return(makeCell(TP_ZRO,FC_NSERV,s,null,0,0.0,""));
	  }
      env_str = ((Cell3)a2).getstrv();
	  if (env_str.equals("yyyy")) {
	    // The slots are filled from index 1 in argument order. kt ends as the number of items
	    // requested.
	    date[++kt] = (long)gre.get(GregorianCalendar.YEAR);
	  }
	  else if (env_str.equals("yy")) {
	    date[++kt] = ((long)gre.get(GregorianCalendar.YEAR))%100;
	  }
	  else if (env_str.equals("mm")) {
	    // Calendar months count from 0, so 1 is added to give 1 to 12.
	    date[++kt] = (long)gre.get(GregorianCalendar.MONTH)+1;
	  }
	  else if (env_str.equals("dd")) {
	    date[++kt] = (long)gre.get(GregorianCalendar.DAY_OF_MONTH);
	  }
	  else if (env_str.equals("h")) {
	    // HOUR is the 12-hour field, so this is 0 to 11.
	    date[++kt] = (long)gre.get(GregorianCalendar.HOUR);
	  }
	  else if (env_str.equals("m")) {
	    date[++kt] = (long)gre.get(GregorianCalendar.MINUTE);
	  }
	  else if (env_str.equals("s")) {
	    date[++kt] = (long)gre.get(GregorianCalendar.SECOND);
	  }
	  // 曜日（日=1〜土=7）
	  else if (env_str.equals("w")) {
	    date[++kt] = (long)gre.get(GregorianCalendar.DAY_OF_WEEK);
	  }
	  else {
        setErrMsg(editErrNo(igrp,2),"illegal_string "+env_str,sn);
        return(makeCell(TP_ZRO,FC_NSERV,s,null,0L,0.0,""));
	  }
	  a = a2n;
	}
	xs = null;
    for (idx=1;idx<=kt ;idx++ ) {
      xs = makeCell(TP_LNG,FC_NSERV,xs,null,date[idx],0.0,"");
	}
	
	// The cells were built by prepending, so the list is reversed to restore argument order.
	a = revList(xs);
	// A single item is returned as a bare number linked to s. Two or more are wrapped in a list.
	if(a.getnx()!=null) {
	  a = makeCell(TP_ZRO,FC_NSERV,s,a,0L,0.0,"");
	}
	else{
	  a.setnx(s);
	}
    return(a);
  }


}
