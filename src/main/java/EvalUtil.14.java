class EvalUtil extends EditListUtil {
  //---------------------------------------
  //  assoc(key list (value))
  //  key			: keyword: string,int,real key...
  //  list		: (list keyword ...)
  //	返り値		: 整数値 0:一致しない 0より大:一致した番目
  //---------------------------------------
  public Cell evalassoc(int tp,int fc,Cell nx,Cell px,
                        long lngv,double dblv,String strv,
                        int frame,int ctx) {
    Cell cc1,cc2,cc3=null;
    long valx = 0;
    double dblx=0D;
    long idx=0;
    Cell key = null,listCell=null,list=null,dfCell=null,dfValCell=null,result=null;
    String dfStr="";
    int kTp=0,kFc=0;
    int lTp=0,lFc=0;
    int rTp=0,rFc=0;
    long kLng=0;
    double kDbl=0D;
    cc1 = px;
    if (cc1 == null) {
      setErrMsg(editErrNo(fc,0),
        "argument nothing",ctx);
      // This error result is an integer 0, while the other argument errors below return an empty
      // list cell.
      result = makeCell(1,0,nx,null,valx,dblx,"");
      return result;
    }
    key = cc1;
//- 第1引数
    if (key == null) {
      setErrMsg(editErrNo(fc,1),"illegal first_argument",ctx);
      result = makeCell(0,0,nx,null,valx,dblx,"");
      return result;
    }
    cc1 = cc1.getnx();
    key=getActiveCell(evalNode(key,frame,ctx));
//- 第2引数
    if (cc1 == null) {
      setErrMsg(editErrNo(fc,2),"second_argument nothing",ctx);
      result = makeCell(0,0,nx,null,valx,dblx,"");
      return result;
    }
//- 第3引数
    dfCell = cc1.getnx();
    // The third argument is kept unevaluated here and evaluated only at a match.
    cc1 = getActiveCell(evalNode(cc1,frame,ctx));
    if(dfCell!=null) {
      dfCell=getActiveCell(dfCell);
      kTp=dfCell.gettp(); kFc=dfCell.getfc();
      dfValCell = null;
      if (kTp == 1) {
        kLng = ((Cell1) dfCell).getlngv();
      } else if (kTp == 2) {
        kDbl = ((Cell2) dfCell).getdblv();
      } else if (kTp == 3) {
        dfStr = ((Cell3) dfCell).getstrv();
      }
      if (kTp == 0) {
        dfValCell = ((Cell0) dfCell).getpx();
      }
    }
//- 比較開始
    lTp=cc1.gettp();
    lFc=cc1.getfc();
    valx = 0;
    idx = 0;
    if ((lTp == 0) && ((lFc == 0) || (lFc == 3))) {  //list
      for (list = ((Cell0)cc1).getpx(); list != null; list = listCell) {
        listCell = list.getnx();
        cc2 =getActiveCell(list);
        idx++;
        // idx is 1-based, so a match on the first element gives 1.
        valx = compListEqual(key,cc2,ctx,ctx,0,fc,3);
        if(valx >0) {
          if (dfCell != null) { // 戻り値の設定
            // The third argument is evaluated again on every match and its number replaces the
            // compare result; a real value is truncated, so 0.9 becomes 0 and does not count as a
            // match.
            cc3=getActiveCell(evalCell(kTp,kFc,null,dfValCell,kLng,kDbl,dfStr,frame,ctx));
            rTp=cc3.gettp();rFc=cc3.getfc();
            if ((rTp == 1) && (rFc == 0)) {
              valx = ((Cell1) cc3).getlngv();
            } else if ((rTp == 2) && (rFc == 0)) {
              valx = (long) ((Cell2) cc3).getdblv();
            } else {
              valx = 0;
            }
          }
          // A match counts only while valx stays positive, so when the third argument yields 0 or
          // a non-number, that match is skipped and the search moves on to the next element.
          if (valx > 0) {
            valx = idx;
            break;
          }
        }
      }
    } else if (compEqual(key,cc1,ctx,ctx,fc,3) == 0) {
      valx = 1;
      // Here the third argument's number itself is returned, not 1; a third argument of 5 gives 5.
      if (dfCell != null) { // 戻り値の設定
        cc3=getActiveCell(evalCell(kTp,kFc,null,dfValCell,kLng,kDbl,dfStr,frame,ctx));
        rTp=cc3.gettp();rFc=cc3.getfc();
        if ((rTp == 1) && (rFc == 0)) {
          valx = ((Cell1) cc3).getlngv();
        } else if ((rTp == 2) && (rFc == 0)) {
          valx = (long) ((Cell2) cc3).getdblv();
        } else {
          valx = 0;
        }
      }
    }
    result = makeCell(1,0,nx,null,valx,dblx,"");
    return result;
  }
  //---------------------------------------
  //  DO (expr ...)
  //
  //---------------------------------------
  public Cell evaldo(int tp,int fc,Cell nx,Cell px,
                       long lngv,double dblv,String strv,
                       int frame,int ctx) {
    Cell cc1;
    Cell cellnx;
    Cell cellp=null;
    int itp=0,ifc=0;
    double dblx=0;
    long lngx=0;
    String strx="";
    Cell result;
    if(px==null) {
      setErrMsg(editErrNo(fc,0),
        "argument nothing",ctx);
      result = makeCell(0,0,nx,null,0,0D,"");
      return result;
    }
    // Each nested do takes one slot, so nesting stops at valTabMax-1 slots.
    if((valCnt+1)>=valTabMax) {
      setErrMsg(editErrNo(fc,0),
        "do[] valTabMax over",ctx);
      result = makeCell(0,0,nx,null,0,0D,"");
      return result;
    }
    valCnt++;
    setVal(valCnt,null);
    valBreak[valCnt]=-1;
    result=null;
    for(cc1=px; cc1 !=null; cc1=cellnx) {
      cellnx=cc1.getnx();
      cc1 =getActiveCell(cc1);
      itp=cc1.gettp();ifc=cc1.getfc();
      cellp=null; lngx=0; dblx=0D; strx="";
      switch(itp) {
      case  0:   cellp = ((Cell0)cc1).getpx();   break;
      case  1:   lngx  = ((Cell1)cc1).getlngv(); break;
      case  2:   dblx  = ((Cell2)cc1).getdblv(); break;
      case  3:   strx  = ((Cell3)cc1).getstrv(); break;
      default:   break;
      }
      if((itp==0)&&(ifc==0)&&(cellp!=null)) {
        result=evalSubList(cellp,frame+1,ctx);
        // A result that is several chained cells is wrapped in one list cell so it counts as a
        // single value.
        if(result.getnx() != null) {
          result = makeCell(0,0,null,result,0,0D,"");
        }
      } else {
        result = evalCell(itp,ifc,null,cellp,lngx,dblx,strx,frame+1,ctx);
      }
      // When a form in the body sets this slot's break flag to 1, the value stored in the slot is
      // returned instead of the last result.
      if(valBreak[valCnt]==1) {
          result=getVal(valCnt);
          result.setnx(nx);
          break;
      }
      // Only results that are not from the last form are stored; the last one is returned
      // directly.
      if(cellnx!=null) setVal(valCnt,result);
    }
    if(result.getnx() != null) {
      result = makeCell(0,0,nx,result,0,0D,"");
    } else {
      result.setnx(nx);
    }
    // The slot and its break flag are reset before popping, so the next do at this depth starts
    // clean.
    setVal(valCnt,null);
    valBreak[valCnt]= 0;
    valCnt--;
    return result;
  }
  //---------------------------------------
  //  Eval  (list (frame-num ))
  //
  //---------------------------------------
  public Cell evaleval(int tp,int fc,Cell nx,Cell px,
                          long lngv,double dblv,String strv,
                          int frame,int ctx) {
    Cell cc2;
    int fn=0,ifn=0;
    int frameNo=0;
    Cell result;
    if(px==null) {
      setErrMsg(editErrNo(fc,0),
        "argument nothing",ctx);
      result = makeCell(0,0,nx,null,0,0D,"");
      return result;
    }
    cc2=px.getnx();
    if(cc2==null) {   // no frame-no
      // With no frame number, the argument is evaluated once to get the expression and again to
      // run it.
      cc2=evalNode(px,frame,ctx);
      cc2=evalNode(cc2,frame,ctx);
      cc2=getActiveCell(cc2);
      if(cc2==null) {
        result=  makeCell(0,0,nx,null,0,0D,"");
        return result;
      }
      cc2.setnx(nx);
      return cc2;
    }
    cc2=evalNode(cc2,frame,ctx);
    cc2=getActiveCell(cc2);
    fn=cc2.gettp();ifn=cc2.getfc();
    frameNo=0;
    if(fn==3) {
      frameNo = getFrameIndex(((Cell3)cc2).getstrv(),ctx,0);
    } else if(((cc2.gettp()==1)||(cc2.gettp()==2))
              && (cc2.getfc()==0)) {
      if(cc2.gettp()==1) {
        frameNo = (int)((Cell1)cc2).getlngv();
      } else {
        // Math.round is used, so 2.5 selects frame 3.
        frameNo = (int)Math.round(((Cell2)cc2).getdblv());
      }
    } else {
      if(!((fn==0)&&(ifn==0||ifn==3))) {
        setErrMsg(editErrNo(fc,1),
          "illegal second_argument",ctx);
        result =  makeCell(0,0,nx,null,0,0D,"");
        return result;
      }
      // 名前の列をたどって最後のフレーム番号を求める
      this.px=((Cell0)cc2).getpx();
      if(this.px!=null) {
        int lastFrame=ctx;
        int tmpFN=0;
        Cell ix,inx;
        for(ix = this.px; ix != null; ) {
          inx=ix.getnx();
          cc2 = getFirstCell(ix);
          int itp=cc2.gettp();
          if(itp !=3) break;
          // Each name is looked up from the frame found for the previous name; an unknown name
          // leaves tmpFN at 0, which the range check below rejects.
          tmpFN=getFrameIndex(((Cell3)cc2).getstrv(),lastFrame,0);
          if(tmpFN==0) {
            break;
          }
          lastFrame=tmpFN;
          ix=inx;
        }
        frameNo=tmpFN;
      }
    }
    // Only frames above userFrameIn and up to userFrameMax are accepted.
    if(frameNo <=0 || frameNo <=userFrameIn
       || frameNo > userFrameMax) {
      setErrMsg(editErrNo(fc,1),
        "illegal second_argument",ctx);
      result = makeCell(0,0,nx,null,0,0D,"");
      return result;
    }
    cc2=evalNode(px,frame,ctx);
    // The expression is built in the caller's context and then evaluated with the chosen frame as
    // context.
    cc2=evalNode(cc2,frame,frameNo);
    cc2=getActiveCell(cc2);
    if(cc2==null) {
        result=  makeCell(0,0,nx,null,0,0D,"");
        return result;
    }
    cc2.setnx(nx);
    return cc2;
  }
  //---------------------------------------
  //    (  apply funcName argList)
  public Cell evalapply(int tp,int fc,Cell nx,Cell px,
                 long lngv,double dblv,String strv,int frame,int ctx) {
    Cell cell1;
    Cell funcCell;
    Cell apCell=null;
    if(px==null) {
      setErrMsg(editErrNo(fc,0),
        "argument nothing",ctx);
      cell1=makeCell(0,0,nx,null,0,0D,"");
      return cell1;
    }
    funcCell= evalSubList(px,frame,ctx);
    if(funcCell ==null) {
      setErrMsg(editErrNo(fc,1),
        "first_argument nothing",ctx);
      cell1=makeCell(0,0,nx,null,0,0D,"");
      return cell1;
    }
    apCell = funcCell.getnx();
    if(apCell ==null) {
      setErrMsg(editErrNo(fc,2),
        "second_argument nothing",ctx);
      cell1=makeCell(0,0,nx,null,0,0D,"");
      return cell1;
    }
    cell1 = funcCell;
    cell1 = getActiveCell(cell1);
    int tmpTP=cell1.gettp();
    int tmpFC= cell1.getfc();
    boolean listFn=false;
    if((tmpTP==0)&&((tmpFC==0)||(tmpFC==3))) {
      listFn=true;
    }
    Cell ix,inx;
    apCell = getActiveCell(apCell);
    if (listFn==false) {
      cell1 = subApply(null, cell1, apCell, fc, frame, ctx);
    } else {
      ix = ((Cell0) cell1).getpx();
      cell1=null;
      for (; ix != null; ) {
        inx = ix.getnx();
        // Each function in the list is applied to the same arguments, and each result is chained
        // in front of the previous one.
        cell1 = subApply(cell1, getActiveCell(ix), apCell, fc, frame, ctx);
        ix = inx;
      }
      if ((cell1==null) || (compNil(cell1)==0)) {  // NIL or null
        cell1 = makeCell(0, 0, nx, null, 0, 0D, "");
        return cell1;
      }
      if(cell1.getnx()!=null) {
        // The results were built newest first, so revList restores the order of the function list.
        cell1=revList(cell1);
      }
    }
    if ((cell1==null)||(compNil(cell1)==0)) {  // == NIL or null
       cell1=makeCell(0,0,nx,null,0,0D,"");
       return cell1;
    }
    if(cell1.getnx() != null) {
       cell1 = makeCell(0, 0, nx, cell1, 0, 0D, "");
     } else {
       cell1.setnx(nx);
     }
    return(cell1);
  }
  public Cell  subApply(Cell ret,Cell nameCell,Cell argCell,int fc,
                            int frame,int ctx) {
    int fNo=0;
    Cell result=null;
    Cell cx1;
    Cell cnx;
    int tp,fc2;
    tp=nameCell.gettp();
    fNo=0;
    if(tp==3) {
      fNo  = getFrameIndex(((Cell3)nameCell).getstrv(),ctx,0);
      // A name that resolves to no frame index is an error; the nil result is still chained onto
      // ret so the caller's list stays linked.
      if(fNo==0) {
        setErrMsg(editErrNo(fc,3),
          "illegal function_name",ctx);
        result = makeCell(0,0,ret,null,0,0D,"");
        return result;
      }
    } else if((tp==1)||(tp==2)) {
      if(tp==1)  {
        fNo=(int)((Cell1)nameCell).getlngv();
      } else if(tp==2)  {
        fNo=(int)Math.round(((Cell2)nameCell).getdblv());
      }
      if(fNo==0)  {
        setErrMsg(editErrNo(fc,4),
          "illegal function",ctx);
        result = makeCell(0,0,ret,null,0,0D,"");
        return result;
      }
    } else {
      setErrMsg(editErrNo(fc,5),
        "illegal function",ctx);
      result = makeCell(0,0,ret,null,0,0D,"");
      return result;
    }
    tp  =argCell.gettp();
    fc2 =argCell.getfc();
    cnx=argCell.getnx();
    cx1=null;
    if(tp==0) cx1=((Cell0)argCell).getpx();
    // A single non-empty list argument is spread into separate arguments, except for unq, which
    // receives the list cell itself.
    if((tp==0)&&((fc2==0) || (fc2 ==3))&&(cnx==null)&&(cx1 !=null))
    {
      if (fNo != convFc("unq",0,fc,ctx)) {
        result = evalCell(0, fNo, null, cx1, 0, 0D, "", frame, ctx);
      } else {
        result = evalCell(0, fNo, null, argCell, 0, 0D, "",
            frame, ctx);
      }
      result.setnx(ret);
    } else {
      result = evalCell(0, fNo, null, argCell, 0, 0D, "",
          frame, ctx);
      result.setnx(ret);
    }
    return result;
  }
  //-------------------------------------------------------------------
  //  map関数
  //    (  map funcName argList)
  //        argList=(exp exp ... )
  public Cell evalmap(int tp,int fc,Cell nx,Cell px,
                 long lngv,double dblv,String strv,int frame,int ctx) {
    Cell list;
    String fName="";
    int fIndex=0;
    Cell cx1;
    Cell tmpCell;
    if(px==null) {
      setErrMsg(editErrNo(fc,0),
        "argument nothing",ctx);
      cx1=makeCell(0,0,nx,null,0,0D,"");
      return cx1;
    }

    list= evalSubList(px,frame,ctx);
    if(list ==null) {
      setErrMsg(editErrNo(fc,1),
        "first_argument nothing",ctx);
      cx1=makeCell(0,0,nx,null,0,0D,"");
      return cx1;
    }
    cx1 = list.getnx();
    if(cx1 ==null) {
      setErrMsg(editErrNo(fc,2),
        "second_argument nothing",ctx);
      cx1=makeCell(0,0,nx,null,0,0D,"");
      return cx1;
    }
    cx1 = list;
    cx1 = getFirstCell(cx1);
    int tmpTP=cx1.gettp();
    int tmpFC=0;
    fIndex=0;
    if(tmpTP ==3) {
      fName=((Cell3)cx1).getstrv();
      fIndex= getFrameIndex(fName, ctx, 0);
      if(fIndex==0) {
        setErrMsg(editErrNo(fc,3),
          "illegal function_name:" + fName,ctx);
        cx1=makeCell(0,0,nx,null,0,0D,"");
        return cx1;
      }
    } else if((tmpTP==1)||(tmpTP==2)) {
      if(tmpTP==1)  {
        fIndex=(int)((Cell1)cx1).getlngv();
      } else if(tmpTP==2)  {
        fIndex=(int)Math.round(((Cell2)cx1).getdblv());
      }
      if(fIndex==0)  {
        setErrMsg(editErrNo(fc,4),
          "illegal function",ctx);
        cx1=makeCell(0,0,nx,null,0,0D,"");
        return cx1;
      }
    } else {
      setErrMsg(editErrNo(fc,5),
        "illegal function",ctx);
      cx1=makeCell(0,0,nx,null,0,0D,"");
      return cx1;
    }

    // map takes exactly two arguments, a function and one list.
    if(list.getnx().getnx()!=null) {
        setErrMsg(editErrNo(fc,6),
          "too much arguments",ctx);
        cx1=makeCell(0,0,nx,null,0,0D,"");
        return  cx1;
    }

    cx1 = list.getnx();
    cx1 =getActiveCell(cx1);
    tmpTP= cx1.gettp();tmpFC=cx1.getfc();
    list=null;
    if (tmpTP==0) list=((Cell0)cx1).getpx();
    if((tmpTP==0) && ((tmpFC==0)||(tmpFC==3))) {
      if(list != null) {
        Cell tmpCx=null;
        Cell listCell1;
        Cell cellx1;
        for(; list != null; ) {
          listCell1 = list.getnx();
          cellx1 =getActiveCell(list);
          tmpTP= cellx1.gettp();tmpFC=cellx1.getfc();
          // A non-empty sublist element supplies its contents as the arguments, except for unq,
          // which gets the element itself; any other element is passed as the single argument.
          if((tmpTP==0) && ((tmpFC==0)||(tmpFC==3))
             && (((Cell0)cellx1).getpx() != null)) {
            if(fIndex != convFc("unq",0,fc,ctx)) {
              tmpCell=((Cell0)cellx1).getpx();
              // Results are chained through nx newest first and reversed at the end.
              tmpCx=evalCell(0,fIndex,tmpCx,tmpCell,0,0D,"",frame,ctx);
            } else {
              tmpCell=cellx1;
              tmpCx=evalCell(0,fIndex,tmpCx,tmpCell,0,0D,"",frame,ctx);
            }
          } else {
            tmpCx=evalCell(0,fIndex,tmpCx,cellx1,0,0D,"",frame,ctx);
          }
          list=listCell1;
        }
        cx1=makeCell(0,0,nx,revList(tmpCx),0,0D,"");
        return cx1;
      } else {
        // 空リストの場合 (関数名があれば文字列値として渡す)
        int vtp=tmpTP;
        long vlngx=0;
        double vdblx=0D;
        String vstrx=fName;
        if (tmpTP==1) vlngx=((Cell1)cx1).getlngv();
        if (tmpTP==2) vdblx=((Cell2)cx1).getdblv();
        if (tmpTP==3) vstrx=((Cell3)cx1).getstrv();
        // For an empty list the function is called once with no list arguments and the function
        // name as the string value.
        Cell result=evalCell(vtp,fIndex,nx,list,vlngx,vdblx,vstrx,frame,ctx);
        return result;
      }
    } else {
      Cell rx;
      // A non-list second argument is passed once to the function, and its result is not wrapped
      // in a list.
      rx= evalCell(0,fIndex,nx,cx1,0,0D,"",frame,ctx);
      return rx;
    }
  }
}
