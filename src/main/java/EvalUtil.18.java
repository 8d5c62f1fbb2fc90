/**
 * Each eval method takes its arguments from px and links its result to nx. Failures call setErrMsg
 * with editErrNo(fc, k), where k numbers the failing check.
 */
class EvalUtil extends EditListUtil {  // 計算サブ

    public Cell evalrefer(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    {   Cell u1,cx,ix,rx,p=px,p0;
        long lv1; double dv1; String sv1;
        int fc1,rfc;
        int tp2=0,fc2=0; Cell p2=null; long lv2=0L; double dv2=0.0; String sv2="";
        if(p == null)
        { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
          return makeCell(0,0,nx,null,0L,0.0,"");
        }
        p = evalSubList(px,argpp,stkix);
        if( p != null)
        { cx = p.getnx();  // 2nd argument
          u1 = getFirstCell(p); 
          if(u1==null)
          { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          }
          if(u1.gettp() != 1)
          { setErrMsg(editErrNo(fc,2),"first_argument not integer",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          }
          tp= u1.gettp(); fc1=u1.getfc(); 
          p0=null; lv1=0; dv1=0.0; sv1="";
          switch(tp)
          {  case 0: p0 =((Cell0)u1).getpx(); break;
             case 1: lv1=((Cell1)u1).getlngv(); break;
             case 2: dv1=((Cell2)u1).getdblv(); break;
             case 3: sv1=((Cell3)u1).getstrv(); break;
          } 
          p = cx; // 2nd argument    
          if(p == null)
          { setErrMsg(editErrNo(fc,3),"second_argument nothing",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          }
          cx = p.getnx(); // 3rd argument 
          rx = getActiveCell(p);  // 2nd argument cell
          if(rx==null)
          {   setErrMsg(editErrNo(fc,4),"illegal second_argument",stkix);
              return makeCell(0,0,nx,null,0L,0.0,"");
          }
          if(rx.gettp() == 0) p = ((Cell0)rx).getpx();
          else p = rx;
          rfc = rx.getfc();
          ix = null;
          // A count of 0 returns the second argument's cell. It is wrapped only when it has a
          // successor, so the third argument is not returned with it.
          if(lv1 == 0)
          { if(rx.getnx() != null) rx = makeCell(0,rfc,nx,rx,0L,0.0,"");
            return rx;
          } else if(lv1 > 0)
          { while(p != null)
            { cx = p.getnx();
              tp = p.gettp();
              fc = p.getfc();
              p0=null; lv=0L; dv=0.0; sv="";
              switch(tp)
              {  case 0: p0 = ((Cell0)p).getpx(); break;
                 case 1: lv = ((Cell1)p).getlngv();break;
                 case 2: dv = ((Cell2)p).getdblv();break;
                 case 3: sv = ((Cell3)p).getstrv();break;
              }
              // Every element becomes a cell that points at that element of the second argument.
              // Only non-list elements are rebuilt from their values.
              if(tp == 0)
                  ix = makeCell(0,17,ix,p,0L,0.0,"");
              else  
                  ix = makeCell(tp,fc,ix,p0,lv,dv,sv);
              p=cx;
              lv1--;
              // A positive count n takes the first n elements. A shorter list yields all of its
              // elements.
              if(lv1 == 0) break; 
            }  
            rx = revList(ix);
          }
          else
          { while(p != null)
            { cx=p.getnx();
              p=cx;
              lv1++;
              if(lv1 == 0) break;
            }
            // tp2 is always 0 here, so every kept element is wrapped as a fc 17 cell.
            if(p != null) 
            { while(p != null)
              { cx=p.getnx();
                if(tp2 == 0) ix = makeCell(0,17,ix,p,0L,0.0,"");
                else        ix = makeCell(tp2,fc2,ix, p2, lv2, dv2, sv2);
                p=cx;
              }  
              rx = revList(ix); 
            } else
                return makeCell(0,0,nx,null,0L,0.0,"");
          } 
          // The result list keeps the fc of the second argument.
          return makeCell(0,rfc,nx,rx,0L,0.0,"");
        } else
        { return makeCell(0,0,nx,null,0L,0.0,""); 
        }
    }
  
    public Cell evalpair(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell  cx,px1,px2,px2nx,px1act,px2act;
      int gettp,getfc,gettp1,getfc1;
      if(px != null)
      { px2=evalSubList(px,argpp,stkix);
        if(px2 != null)
        { cx = px2.getnx();  
          if(cx == null) 
          { setErrMsg(editErrNo(fc,2),"second_argument nothing",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          }
          px1act = getActiveCell(px2); // 最初のリストは一つ
          gettp = px1act.gettp();
          getfc = px1act.getfc();    
          // A tp 0 cell with fc 0 or 3 and no contents counts as nil. Nil is rejected for either
          // argument.
          if(gettp == 0 && (getfc == 0 || getfc==3) && ((Cell0)px1act).getpx()==null)
          { setErrMsg(editErrNo(fc,3),"first_argument is nil",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          } 
          px2nx = cx.getnx();   // 2つ目の引数の次
          px2act = getActiveCell(cx);
          gettp1 = px2act.gettp();
          getfc1 = px2act.getfc(); 
          if(gettp1 == 0 && (getfc1 == 0 || getfc1==3) && ((Cell0)px2act).getpx()==null)
          { setErrMsg(editErrNo(fc,4),"second_argument is nil",stkix);
            return makeCell(0,0,nx,null,0L,0.0,"");
          } 
          px1 = makePairList(px1act,px2act,px2nx);  // pairsになる 
          // A pair list that came back with more than one cell is turned into nil.
          if( px1.getnx() != null)
          {  return makeCell(0,0,nx,null,0L,0.0,"");
          }
          px1.setnx(nx);
          return px1;
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
          return makeCell(0,0,nx,null,0L,0.0,"");
        }
      }else
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(0,0,nx,null,0L,0.0,"");
      }  
    }
    
  
    public Cell evaltranspos(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell cx,ix,op,p=px,p0;
      Cell p2,p2nx,p3,p3nx,block1st;
      int x,z,w,ii;
      Cell[] matary;
      int gettp,getfc,gettp1,getfc1;  
      if(p != null)
      { p = evalSubList(px,argpp,stkix);
        if(p == null)
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
          return makeCell(0,0,nx,null,0L,0.0,"");
        }

        cx = p.getnx();  // 行が短い時の埋め値
        p2 = getActiveCell(p);
        gettp = p2.gettp();
        getfc = p2.getfc();
        w = getfc;
        z = 1; //行数を保持
        // z is the length of the first row, and only when the argument is a list of lists.
        // Otherwise the argument counts as one row of one column.
        if(gettp == 0 && (getfc == 0 || getfc==3))
        { p2 = ((Cell0)p2).getpx();
          gettp = p2.gettp();
          getfc = p2.getfc();
          if(gettp == 0 && (getfc == 0 || getfc==3)) // 丸括弧に()は不要 
          { p3 = ((Cell0)p2).getpx();
            z = 0;
            while(p3 != null) 
            { p3 = p3.getnx(); z++;}
          } 
        }

        // Example: ((1 2) (3)) with fill value 0 gives z=2 and the result ((1 3) (2 0)). Slot 0
        // stays unused so that column numbers run from 1 to z.
        matary = new Cell[z+1];
        for(x =0;x<=z;x++)   matary[x] = null;  //0は不使用
        p3 = p2;
        while(p3 != null)
        { 
          p2nx = p3.getnx();
          block1st = getActiveCell(p3);
          gettp1 = block1st.gettp();
          getfc1 = block1st.getfc();
          p3=null;
          if(gettp1 == 0) p3 = ((Cell0)block1st).getpx();   
          // A row that is a non-empty list is walked element by element. Any other cell, including
          // an empty list, counts as a single element.
          if( gettp1 ==0 &&  (getfc1 == 0 || getfc1==3)  &&  p3 != null)
          { p3=((Cell0)block1st).getpx();
            p3nx = p3.getnx();
          }    
          else 
          { p3=block1st;
            p3nx=null;
          }     
          x=0;
          while(x<z) 
          { x++;
            if(p3 != null) 
            { ix = getActiveCell(p3);
              gettp = ix.gettp();
              getfc = ix.getfc();   
              p0=null;
              if(gettp == 0)   p0 = ((Cell0)ix).getpx();

              // Nested lists are copied with copyList before being prepended. Other cells go
              // through copyCell.
              if( gettp == 0 &&  (getfc==0||getfc==3)  && p0!= null)
              { p0 = ((Cell0)ix).getpx();
                p0 = copyList(p0,0);
                ix=makeCell(gettp,getfc,matary[x],p0,0L,0.0,"");
              }
              else   ix = copyCell(ix,matary[x]);
          
              p3 = p3nx;
              if(p3 != null)   p3nx = p3.getnx();
            }  
            else
            { 
              // Rows shorter than the first row are padded with a copy of the second argument.
              ix = copyCell(cx,matary[x]);
            }
            matary[x] = ix;
          }
          // A row longer than the first row fails the whole call, because only z columns exist.
          if(p3 != null) 
          { setErrMsg(editErrNo(fc,2),"first_row_size error",stkix);
              return makeCell(0,0,nx,null,0L,0.0,"");
          }
          p3 = p2nx;
        }
        op = null;  
        ii=1;
        while(ii<=z)
        { ix = revList(matary[ii]);
          op= makeCell(0,0,op,ix,0L,0.0,""); 
          ii++;
        }
        op = revList(op);
        // The result keeps the fc of the first argument's active cell.
        op = makeCell(0,w,nx,op,0L,0.0,"");
        return op;  
      }  
      else
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(0,0,nx,null,0L,0.0,"");
      }
    } 

    public Cell evalrevlist(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,ix;
      int gettp,getfc;
      if(px == null)
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);   // nilの場合何もしない
        return makeCell(0,0,nx,null,0L,0.0,"");
      }

      px1=evalSubList(px,argpp,stkix);
      // With several arguments, they are wrapped so that the argument list itself is reversed.
      if(px1.getnx() != null) px1 = makeCell(0,0,null,px1,0L,0.0,"");
      ix = getActiveCell(px1);
      gettp = ix.gettp();
      getfc = ix.getfc();       

      if(gettp==0 && (getfc==0||getfc==3) )
      { ix= ((Cell0)ix).getpx();
        // revList is applied to the list built by copyList, not to the argument's own list.
        ix= copyList(ix,0);
        ix= revList(ix);
      } 
      else 
      {
        ix = copyCell(ix,null);
      }  

      // A result of several cells is wrapped with the original tp and fc. A single cell is linked
      // to nx directly.
      if(ix.getnx() != null)  
        ix = makeCell(gettp,getfc,nx,ix,0L,0.0,"");
      else ix.setnx(nx);
      return ix;
    }


  //足し算
    public Cell evaladd(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    {
      Cell px1,px2,p,p0,p1;
      if(px != null)
      { px2 = evalSubList(px,argpp,stkix);
        if(px2 != null)  
        {
          px1 = px2.getnx();  
          p = getActiveCell(px2);
          // A single argument is returned as a copy, without calling mapFuncSub1.
          if(px1 == null) // 引数が１個の時、コピーするだけ。
          {  p = copyList(p,0);  
             p.setnx(nx);
             return  p;
          }
          else
          { p1 = px1.getnx();
            px1 = getActiveCell(px1);
            p = mapFuncSub1(fc,p,px1,nx,stkix);
          }
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
           // Errors in the arithmetic functions return integer 0 instead of nil.
           return makeCell(1,0,nx,null,0L,0.0,"");   
        }
      }
      else      // nil の場合何もしない
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }  
      // With exactly two arguments, the result of mapFuncSub1 is already linked to nx.
      if(p1==null) return p;
      px1=p;
      // The accumulator's link to nx is cut while folding and restored after the loop. Example: (1
      // 2 3) computes mapFuncSub1(mapFuncSub1(1,2),3).
      px1.setnx(null);
      while(p1 != null)
      { p0=p1.getnx();
        p = mapFuncSub1(fc,px1,getActiveCell(p1),null,stkix);
        px1 = p;
        if(p0 != null) p1=p0;
        else p1= null;
      }
      p.setnx(nx);
      return p;
    }
      //引き算
    public Cell evalsub(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,px2,p,p0,p1;
      if(px != null)
      { px2 = evalSubList(px,argpp,stkix);
        if(px2 != null)  
        {
          px1 = px2.getnx();
          p = getActiveCell(px2);
          if(px1 == null) // 引数が１個の時、コピーするだけ。
          {  p = copyList(p,0);  
             p.setnx(nx);
             return  p;
          }
          else
          { p1 = px1.getnx();
            px1 = getActiveCell(px1);
            p = mapFuncSub1(fc,p,px1,nx,stkix);
          }
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
           return makeCell(1,0,nx,null,0L,0.0,"");
        }
      }
      else      // nil の場合何もしない
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }  
      if(p1==null) return p;
      px1=p;
      px1.setnx(null);
      while(p1 != null)
      { p0=p1.getnx();
        p = mapFuncSub1(fc,px1,getActiveCell(p1),null,stkix);
        px1 = p;
        if(p0 != null) p1=p0;
        else p1= null;
      }
      p.setnx(nx);
      return p;
    }
      //かけ算
    public Cell evalmult(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,px2,p,p0,p1;
      if(px != null)
      { px2 = evalSubList(px,argpp,stkix);
        if(px2 != null)  
        {
          px1 = px2.getnx();
          p = getActiveCell(px2);
          if(px1 == null)      // 引数が一つの場合  p * 1
          { p1 = null;
            // A single argument is multiplied by integer 1, so it still goes through mapFuncSub1.
            p = mapFuncSub1(fc,p,makeCell(1,0,null,null,1L,0.0,""),nx,stkix);
          }
          else
          { p1 = px1.getnx();
            px1 = getActiveCell(px1);
            p = mapFuncSub1(fc,p,px1,nx,stkix);
          }
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
           return makeCell(1,0,nx,null,0L,0.0,"");
        }
      }
      else         // nil の場合何もしない
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }  
      // The loop is skipped when p1 is null. The cut-and-relink still ends with p linked to nx.
      px1=p;
      px1.setnx(null);
      while(p1 != null)
      { p0=p1.getnx();
        p = mapFuncSub1(fc,px1,getActiveCell(p1),null,stkix);
        px1 = p;
        if(p0 != null) p1=p0;
        else p1= null;
      }
      p.setnx(nx);
      return p;
    }
    //わり算
    public Cell evaldiv(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,px2,p,p0,p1;
      if(px != null)
      { px2 = evalSubList(px,argpp,stkix);
        if(px2 != null)  
        {
          px1 = px2.getnx();
          p = getActiveCell(px2);
          // Division needs at least two arguments. Extra arguments are folded left in turn.
          if(px1 == null)    // 引数が一つの場合はエラー
          { 
            setErrMsg(editErrNo(fc,2),"second_argument nothing",stkix);
            return makeCell(1,0,nx,null,0L,0.0,"");
          }
          else
          { p1 = px1.getnx();
            px1 = getActiveCell(px1);
            p = mapFuncSub1(fc,p,px1,nx,stkix);
          }
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
           return makeCell(1,0,nx,null,0L,0.0,"");
        }
      }
      else       // nil の場合何もしない
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }  
      if(p1==null) return p;
      px1=p;
      px1.setnx(null);
      while(p1 != null)
      { p0=p1.getnx();
        p = mapFuncSub1(fc,px1,getActiveCell(p1),null,stkix);
        px1 = p;
        if(p0 != null) p1=p0;
        else p1= null;
      }
      p.setnx(nx);
      return p;
    }
     //べき乗
    public Cell evalpow(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,px2,p,p0,p1;
      if(px != null)
      { px2 = evalSubList(px,argpp,stkix);
        if(px2 != null)  
        {
          px1 = px2.getnx();
          p = getActiveCell(px2);
          // Power needs at least two arguments. Extra arguments are folded left in turn.
          if(px1 == null)    // 引数が一つの場合はエラー
          { 
            setErrMsg(editErrNo(fc,2),"second_argument nothing",stkix);
            return makeCell(1,0,nx,null,0L,0.0,"");
          }
          else
          { p1 = px1.getnx();
            px1 = getActiveCell(px1);
            p = mapFuncSub1(fc,p,px1,nx,stkix);
          }
        }else
        { setErrMsg(editErrNo(fc,1),"illegal first_argument",stkix);
           return makeCell(1,0,nx,null,0L,0.0,"");
        }
      }
      else       // nil の場合何もしない
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }  
      if(p1==null) return p;
      px1=p;
      px1.setnx(null);
      while(p1 != null)
      { p0=p1.getnx();
        p = mapFuncSub1(fc,px1,getActiveCell(p1),null,stkix);
        px1 = p;
        if(p0 != null) p1=p0;
        else p1= null;
      }
      p.setnx(nx);
      return p;
    }
  
    public Cell evalsum(int tp, int fc, Cell nx,Cell px, long lv, double dv, String sv,int argpp,int stkix)
    { Cell px1,p,p0,ax;
      if(px != null)
      { p=null;// sumの計算が終わった値
        px1 = evalSubList(px,argpp,stkix);
        while(px1 != null)
        { p0=px1.getnx();
          ax = getActiveCell(px1);
          // List arguments are opened, so subSum receives their contents rather than the list
          // cell.
          if(ax.gettp()==0) ax=((Cell0)ax).getpx();
          p = subSum(p,ax);
          px1=p0;      
        }
      } 
      else
      { setErrMsg(editErrNo(fc,0),"argument nothing",stkix);
        return makeCell(1,0,nx,null,0L,0.0,"");
      }
      // If there is no argument to sum, the result is null and is not linked to nx.
      if(p != null) p.setnx(nx);
      return p;
  }

}
