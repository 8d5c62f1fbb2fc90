/**
  Program to eval Goal list.
 */
class EvalUtil extends EditListUtil {
/*
  <cross>
  ( function_name Cell0           (argument     ->function)
  )
*/
  public Cell evalcross(int tp, int nm, Cell nx, Cell px,
                        long lngv, double dblv, String strv, int level, int fcIn) {
    int ftp,fc;
    Cell f_nx, f_px, s_nx, s_px;
    int frame_ix;
    Cell tmp_cell1,tmp_cell2;
    Cell return_cell;
    Cell work_cell;
    long lngv2;
    double dblv2;
    String strv2;
    return_cell=null;
    frame_ix=0;
    tmp_cell1=null;
    tmp_cell2=null;
    work_cell=null;
    s_px=null;
    lngv2=0;dblv2=0;strv2 = "";

    // Every error path sets a message and returns an empty Cell0 linked to nx, so the caller's
    // list continues past this call.
    if (px==null) {
      setErrMsg(editErrNo(nm,0),"argument nothing",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    //
    tmp_cell1=
        evalSubList(px,level,fcIn);

    if (tmp_cell1==null) {
      setErrMsg(editErrNo(nm,1),"first_argument nothing",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    f_nx= tmp_cell1.getnx();
    if (f_nx==null) {
      setErrMsg(editErrNo(nm,2),"second_argument nothing",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    //
    work_cell= getFirstCell(tmp_cell1);
    ftp= work_cell.gettp();
    fc= work_cell.getfc();
    // The function is given by name or by number. Numbers are rounded, so 0.4 becomes 0 and is
    // rejected, and 2.6 becomes 3.
    if (ftp == 3) {
      strv2 = ((Cell3) work_cell).getstrv();
      frame_ix = getFrameIndex(strv2,fcIn,0);
      if (frame_ix == 0) {
        setErrMsg(editErrNo(nm,3),"function_name "+strv2+" , not found",fcIn);
        return makeCell(0,0,nx,null,0,0,"");
      }
    }
    else if (ftp == 1 || ftp == 2) {
      if (ftp== 1)      frame_ix = (int)
         ((Cell1) work_cell).getlngv();
      else if (ftp== 2) frame_ix = (int) Math.round(((Cell2)work_cell).getdblv());
      if (frame_ix == 0) {
        setErrMsg(editErrNo(nm,4),"illegal function",fcIn);
        return makeCell(0,0,nx,null,0,0,"");
      }
    }
    else {
      setErrMsg(editErrNo(nm,5),"illegal function",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    //
    work_cell= getActiveCell(f_nx);
    ftp= work_cell.gettp();
    fc= work_cell.getfc();
    s_nx= work_cell.getnx();
    if (ftp== 0)
      s_px=((Cell0) work_cell).getpx();

    // Only a plain list (fc 0 or 3) given as the last argument is expanded. Anything else is
    // handed whole to the function in the final evalCell call.
    if (ftp==0 && (fc==0 || fc==3) && s_nx==null) {
      if (s_px != null) {
        s_nx=s_px.getnx();
        // A list with one entry, or with three or more, maps the function over the sublist of its
        // first entry. A list of exactly two entries is crossed by subCross1.
        if (s_nx== null || s_nx.getnx()!= null) {
          /*    copy cross list start */
          tmp_cell2=null;
          {
            f_px= ((Cell0) s_px).getpx();
            while (f_px != null) {
              f_nx= f_px.getnx();
              tmp_cell1= getActiveCell(f_px);
              // Results are chained onto tmp_cell2 through nx, newest first, then reversed with
              // revList.
              tmp_cell2=
                evalCell(0,frame_ix,tmp_cell2,
                      copyCell(tmp_cell1,null),
                      0,0,"",level+1,fcIn);
              f_px=f_nx;
            }
          }
          /*    copy cross list end */
          return_cell= makeCell(0,0,nx,
            makeCell(0,0,null,revList(tmp_cell2),0,0,""),0,0,"");
        }
        else {
          return_cell=subCross1(frame_ix,
            getActiveCell(s_px),
            getActiveCell(s_nx),
            level,fcIn);
          if (return_cell!= null) {
            // Several results are wrapped in one list cell. A single result is itself linked to
            // nx.
            if (return_cell.getnx()!= null)
              return_cell= makeCell(0,0,nx,return_cell,0,0,"");
            else {
              return_cell.setnx(nx);
            }
          }
          else {
            return_cell= makeCell(0,0,nx,null,0,0,"");
          }
        }
      }
      else {
        if (work_cell.gettp() == 1)
          lngv2=((Cell1) work_cell).getlngv();
        if (work_cell.gettp() == 2)
          dblv2=((Cell2) work_cell).getdblv();
        if (work_cell.gettp() == 3)
          strv2=((Cell3) work_cell).getstrv();

        return_cell=
          evalCell(work_cell.gettp(),frame_ix,nx,s_px,
          lngv2,dblv2,strv2,level,fcIn);
      }
    }
    else {
      return_cell=
          evalCell(0,frame_ix,nx,work_cell,0,0,"",level,fcIn);
    }
    return return_cell;
  }
  //------------------
  /*      cross excute one rslt *****
      (function_name nth-value)
   */
  public Cell subCross1(int ftcIx,
                        Cell sCell,Cell f_px,int level,int mainFc) {
    Cell arg_cell;
    Cell arg_cell2;
    long lngv;
    double dblv;
    String strv;
    Cell wk_cell2;
    Cell return_cell;
    int ftp,fc;
    int vector_sw;

    Cell f_nx;
    arg_cell=null;
    arg_cell2=null;
    lngv=0;dblv=0;strv = "";
    wk_cell2=null;
    return_cell=null;
    vector_sw=0;

    if (f_px!=null) {
      arg_cell= getActiveCell(sCell);
      ftp= arg_cell.gettp();
      fc= arg_cell.getfc();
      if (ftp==0 && (fc==0 || fc==3)) {
        if (((Cell0) arg_cell).getpx() != null)
          arg_cell= ((Cell0) arg_cell).getpx();
      }
      else {
        // single value: result is wrapped as one list
        vector_sw=1;
      }
      while (arg_cell != null) {
        f_nx= arg_cell.getnx();
        // subCross2 takes the first-list element before the second list, the opposite of its own
        // parameter order. For example, first list (1 2) and second list (3 4) give one row per
        // first element: f(1,3) f(1,4), then f(2,3) f(2,4).
        arg_cell2=
          subCross2(ftcIx,getActiveCell(arg_cell),f_px,arg_cell2,level,mainFc);
        arg_cell= f_nx;
      }
      if (arg_cell2!= null)
        return_cell= revList(arg_cell2);
      else
        return_cell= makeCell(0,0,null,null,0,0,"");
      if (vector_sw > 0)
        return_cell=
          makeCell(0,0,null,return_cell,0,0,"");
      return return_cell;
    }

    arg_cell= getActiveCell(sCell);
    ftp= arg_cell.gettp();
    if (ftp==0) {
      arg_cell= ((Cell0) arg_cell).getpx();
      while (arg_cell != null) {
        f_nx= arg_cell.getnx();
        wk_cell2= getActiveCell(arg_cell);
        if (wk_cell2.gettp() == 1) lngv=((Cell1) wk_cell2).getlngv();
        if (wk_cell2.gettp() == 2) dblv=((Cell2) wk_cell2).getdblv();
        if (wk_cell2.gettp() == 3) strv=((Cell3) wk_cell2).getstrv();
        arg_cell2=
          evalCell(wk_cell2.gettp(),wk_cell2.getfc(),arg_cell2,null,
          lngv,dblv,strv,level+1,mainFc);
        arg_cell= f_nx;
      }
      return_cell= revList(arg_cell2);
      // Several results are wrapped in a Cell0 whose fc is ftcIx. A lone result takes ftcIx as its
      // own fc and loses its next link.
      if (return_cell.getnx()!= null)
        return_cell=
          makeCell(0,ftcIx,null,return_cell,0,0,"");
      else {
        return_cell.setfc(ftcIx);
        return_cell.setnx(null);
      }
    }
    else {
      if (ftp == 1) lngv=((Cell1) arg_cell).getlngv();
      if (ftp == 2) dblv=((Cell2) arg_cell).getdblv();
      if (ftp == 3) strv=((Cell3) arg_cell).getstrv();
      return_cell=
         evalCell(ftp,ftcIx,null,null,
         lngv,dblv,strv,level+1,mainFc);
    }
    return return_cell;
  }
  //------------------------
  /*         set_result vector *****
      (function_name nth-value)
   */
  public Cell subCross2(int ftcIx,
                        Cell f_px,Cell sCell,Cell arg_cell2,int level,int mainFc) {
    Cell arg_cell;
    Cell work_cell;
    Cell return_cell;

    Cell f_nx;
    arg_cell=null;
    work_cell=null;
    return_cell=null;

    if (sCell==null) {
      return evalCell(0,ftcIx,arg_cell2,copyCell(f_px,null),
              0,0,"",level+1,mainFc);
    }
    arg_cell= getActiveCell(sCell);

/*  Cell     vector      */
    if (arg_cell.gettp() == 0) {
      arg_cell= ((Cell0) arg_cell).getpx();
      while (arg_cell != null) {
        f_nx= arg_cell.getnx();
        // Each result is chained onto work_cell through the nx argument, newest first, and revList
        // below restores the order.
        work_cell=
          evalCell(0,ftcIx,work_cell,
              copyCell(f_px,
                copyCell(arg_cell,null)),
              0,0,"",level+1,mainFc);
          arg_cell= f_nx;
      }
      return_cell= revList(work_cell);
      // A row of several results becomes one Cell0 in the outer list. A lone result is linked in
      // directly, so a one-element second list yields plain values, not rows.
      if (return_cell.getnx()!= null)
        return_cell=
          makeCell(0,0,arg_cell2,return_cell,0,0,"");
      else
        return_cell.setnx(arg_cell2);
    }
    else {
      return_cell=
        evalCell(0,ftcIx,arg_cell2,
            copyCell(f_px,copyCell(arg_cell,null)),
            0,0,"",level+1,mainFc);
    }
    return return_cell;
  }
  //-------------------------
/*
  <case>
  ( function_name Cell0           (argument     ->function)
  )
*/
  public Cell evalcase(int tp, int nm, Cell nx, Cell px,
                       long lngv, double dblv, String strv, int level, int fcIn) {
    int ftp,fc;
    Cell f_nx, f_px, s_px;
    long exe_number;
    Cell work_cell;
    Cell arg_cell;
    Cell return_cell;

    exe_number=0;
    work_cell=null;
    arg_cell=null;
    return_cell=null;
    s_px=null;

    work_cell=
      evalSubList(px,level,fcIn);
    if (work_cell!=null) {
      f_nx= work_cell.getnx();
      if ((arg_cell= getFirstCell(work_cell))==null) {
        setErrMsg(editErrNo(nm,1),"first_argument nothing",fcIn);
        work_cell= makeCell(0,0,nx,null,0,0,"");
      }
      else if ((arg_cell.gettp() != 1)
               && (arg_cell.gettp() != 2)) {
        setErrMsg(editErrNo(nm,2),"first_argument not digit",fcIn);
        work_cell= makeCell(0,0,nx,null,0,0,"");
      }
      else {
        ftp= arg_cell.gettp();
        fc= arg_cell.getfc();
        if (ftp==1)
          exe_number=((Cell1) arg_cell).getlngv();
        // Math.round maps 1.5 to case 2. Zero or a negative number selects no case and gives an
        // empty Cell0.
        if (ftp==2)
          exe_number=Math.round(((Cell2) arg_cell).getdblv());
        f_px= f_nx;
        arg_cell= null;
        if (f_px != null)
          arg_cell= getActiveCell(f_px);
        if (arg_cell==null) {
          setErrMsg(editErrNo(nm,3),"second_argument nothing",fcIn);
          work_cell= makeCell(0,0,nx,null,0,0,"");
        }
        else {
          /*    select sub level */
          if (arg_cell.gettp()==0)
            arg_cell=((Cell0) arg_cell).getpx();

          /*    select nth case  */
          if (exe_number>0) {
            while (arg_cell != null) {
              f_nx=arg_cell.getnx();
              // This counts down to the nth case, starting at 1. With 2 and cases (a b c), b is
              // chosen. With 5, the loop ends with exe_number 2 and s_px on c, so the last case is
              // used.
              if ((--exe_number)==0) {
                return_cell=
                  subCase(getActiveCell(arg_cell),nx,level,fcIn);
                break;
              }
              s_px=arg_cell;
              arg_cell= f_nx;
            }
            /*  fewer cases than number: take the last one */
            if (exe_number>0) {
              return_cell=
                subCase(getActiveCell(s_px),nx,level,fcIn);
            }
            work_cell= return_cell;
          }
          else {
            /*  it is not exist Cell    */
            work_cell= makeCell(0,0,nx,null,0,0,"");
          }
        }
      }
    }
    else {
      setErrMsg(editErrNo(nm,0),"argument nothing",fcIn);
      work_cell= makeCell(0,0,nx,null,0,0,"");
    }
    return work_cell;
  }
  //----------------------------
  /*
    (case number                 -> this_fuction
    )
  */
  public Cell subCase(Cell f_px,Cell nx,int level,int mainFc) {
    Cell work_cell;
    int ftp,fc;
    long lngv;
    double dblv;
    String strv;
    Cell return_cell;

    work_cell=f_px;
    if (work_cell==null)
      return makeCell(0,0,nx,null,0,0,"");

    ftp= work_cell.gettp();
    fc= work_cell.getfc();

    lngv=0;
    dblv=0;
    strv = "";

    if (ftp==1)
      lngv=((Cell1) work_cell).getlngv();
    if (ftp==2)
      dblv=((Cell2) work_cell).getdblv();
    if (ftp==3)
      strv=((Cell3) work_cell).getstrv();
    // The chosen case is evaluated on its own. Only the value matching its tp is passed; the
    // others go in as 0 or an empty string. The result is linked to nx.
    return_cell=
        evalCell(ftp,fc,nx,null,lngv,dblv,strv,level,mainFc);
      return return_cell;
  }
//-------------------------
  /*
  <reset>
  ( frame_index or frame_name  or Cell0 (frame list) ..)
  */
  public Cell evalreset(int tp, int nm, Cell nx, Cell px,
                        long lngv, double dblv, String strv, int level, int mainFc) {
    Cell f_nx;
    Cell rslt_cell;
    Cell work_cell;
    Cell arg_cell;
    Cell sub_cell;
    int ftp,fc;
    int ix;

    int nth;
    String messg;
    f_nx=null;
    work_cell=null;
    ftp=0;fc=0;
    ix=0;
    nth=0;
    messg = "";

    rslt_cell=null;

    /*      select variable name and frame index    */
    work_cell=
      evalSubList(px,level,mainFc);
    if (work_cell==null) {
      setErrMsg(editErrNo(nm,0),"argument nothing",mainFc);
      return makeCell(0,0,nx,null,0,0,"");
    }

    nth=0;
    while (work_cell != null) {
      f_nx= work_cell.getnx();
      arg_cell= getActiveCell(work_cell);
      nth++;
      ftp=arg_cell.gettp();
      fc=arg_cell.getfc();
      if (ftp == 3) {
        ix= getFrameIndex(((Cell3) arg_cell).getstrv(),mainFc,1);
      }
      else if (ftp == 1) ix= (int) ((Cell1) arg_cell).getlngv();
      else if (ftp == 2) ix= (int) Math.round(((Cell2)arg_cell).getdblv());
      else if (ftp == 0 && (fc == 0 || fc == 3)) {
        ix= subLocalScope(arg_cell,level,mainFc);
      }
      // Only user frames above userFrameIn and up to userFrameMax are reset. A bad argument
      // records an error naming its position, and the loop goes on with the next argument.
      if (ix> 0 && (ix > userFrameIn && ix <= userFrameMax)) {
        sub_cell= subReset(ix,null,mainFc);
        if (sub_cell!= null) sub_cell= revList(sub_cell);
        rslt_cell=
          makeCell(0,0,rslt_cell,sub_cell,0,0,"");
      }
      else {
        // For example, a third argument that is out of range gives "3th argument, variable not
        // found".
        messg = ""+nth+"th argument, variable not found";
        setErrMsg(editErrNo(nm,1),messg,mainFc);
      }
      work_cell= f_nx;
    }
    // No valid argument gives an empty list. Otherwise the result holds one sublist of reset
    // indices per valid argument, in argument order.
    if (rslt_cell== null) {
      rslt_cell=
        makeCell(0,0,nx,null,0,0,"");
    }
    else
      rslt_cell=
        makeCell(0,0,nx,revList(rslt_cell),
                 0,0,"");
    return rslt_cell;
  }
  //--------------------------------
  /*
  <sub_reset>
  ( frame list)
  */
  public Cell subReset(int ix,Cell rslt_cell,int mainFc) {
    int ipx;
    Cell work_cell;

    ipx= ix;
    // This walks the frame chain through localNextLink until an index of 0 or less. Each visited
    // frame's index is prepended to rslt_cell, so the caller reverses the list.
    while (ipx > 0) {
      // frameTab confidValue update
      frameTab[ipx].instanceList= null;
      if (frameTab[ipx].confidList != null) {
        work_cell=frameTab[ipx].confidList;
        // Only a plain number (fc 0) at the head of confidList sets confidValue, and a long is
        // widened to double. Anything else falls back to 1.0.
        if (work_cell.gettp() == 2 && work_cell.getfc() == 0) {
          frameTab[ipx].confidValue =
          ((Cell2)work_cell).getdblv();
        }
        else if (work_cell.gettp() == 1 && work_cell.getfc() == 0) {
          frameTab[ipx].confidValue =
          ((Cell1)work_cell).getlngv();
        }
        else {
          frameTab[ipx].confidValue =
          1.0d;
        }
      }
      else {
        frameTab[ipx].confidValue = 1.0d;
      }
      // frameTab confidWeight  update
      frameTab[ipx].confidWeight =
      1.0d;
      // frameTab borderConfid  update
      frameTab[ipx].borderConfid =
      0.0d;
      // frameTab confid switch update
      frameTab[ipx].confidSwitch = 1;
      // clear proxy_link
      if (frameTab[ipx].proxyLink > 0) {
        // The proxy frame's stateValue is lowered before proxyLink is set to 0 below. A second
        // reset of this frame then finds proxyLink 0 and skips the decrement, unless the link was
        // set again in between.
        frameTab[frameTab[ipx].proxyLink].stateValue--;
      }
      frameTab[ipx].proxyLink = 0;
       // clear super_link
      frameTab[ipx].superLink = 0;
       // clear eval_count
      frameTab[ipx].evalCount = 0;
      rslt_cell=
      makeCell(1,0,rslt_cell,null,ipx,0,"");
      // special case : object, stop at a local frame
      if ((frameTab[mainFc].frameName).equals("obj")
          && localCheck(frameTab[ipx].frameName) > 0) {
        // The frame is already recorded in rslt_cell before stopping. Its sub-instances and the
        // rest of its localNextLink chain are not reset.
        break;
      }
      if (frameTab[ipx].mainLocalLink > 0) {
        /* sub instance check    and reset */
        ipx= frameTab[ipx].mainLocalLink;
        // The recursive call shares rslt_cell. Sub-instance indices are therefore mixed, newest
        // first, with the indices of this chain.
        rslt_cell=
           subReset(ipx,rslt_cell,mainFc);
      }
      ipx= frameTab[ipx].localNextLink;
    }// closed while
    return rslt_cell;
  }
  //--------------------------------
/*
  <func>
  ( ( framename or frameid)        (argument     ->function)
  )
*/
  public Cell evalfunc(int tp, int nm, Cell nx, Cell px,
                       long lngv, double dblv, String strv, int level, int fcIn) {
    int ftp,fc;
    Cell f_nx, f_px, s_nx, s_px;
    String wk_chars, messg;
    int frame_ix,org_no_ix;
    Cell tmp_cell,tmp_cell1,tmp_cell3;
    Cell sub_cell,sub_cell1;
    Cell work_cell;

    messg = "";
    frame_ix=0;
    org_no_ix=0;
    tmp_cell=null;
    tmp_cell1=null;
    work_cell=null;
    sub_cell=null;

    if (px==null) {
      setErrMsg(editErrNo(nm,0),"argument nothing",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    //
    tmp_cell1=
        evalSubList(px,level,fcIn);
    if ((sub_cell1=tmp_cell1) == null) {
      setErrMsg(editErrNo(nm,1),"illegal first_argument",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }

    f_nx= sub_cell1.getnx();
    if (f_nx == null) {
      setErrMsg(editErrNo(nm,2),"second_argument nothing",fcIn);
      return makeCell(0,0,nx,null,0,0,"");
    }
    //
    f_px= getActiveCell(sub_cell1);
    ftp= f_px.gettp();
    fc= f_px.getfc();
    //
    if (ftp==0 && (fc==0 || fc==3)) {
      f_px= ((Cell0) f_px).getpx();
    }
    while (f_px != null) {
      f_nx= f_px.getnx();
      tmp_cell= getFirstCell(f_px);
      ftp= tmp_cell.gettp();
      fc= tmp_cell.getfc();
      if (ftp == 3) {
        wk_chars= ((Cell3) tmp_cell).getstrv();
        // A blank name is accepted as frame index 0. An unknown name or a negative index aborts
        // the whole call before any function is evaluated.
        if (wk_chars.equals("") || wk_chars.equals(" ")) frame_ix=0;
        else {
          frame_ix = getFrameIndex(wk_chars,fcIn,0);
          if (frame_ix == 0) {
            messg = "illegal framename= " + wk_chars;
            setErrMsg(editErrNo(nm,3),messg,fcIn);
            return makeCell(0,0,nx,null,0,0,"");
          }
        }
      }
      else if (ftp!= 1 && ftp!= 2) {
        setErrMsg(editErrNo(nm,5),"illegal first_argument ",fcIn);
        return makeCell(0,0,nx,null,0,0,"");
      }
      else {

        if (ftp== 1)
          frame_ix=(int) ((Cell1) tmp_cell).getlngv();
        else if (ftp== 2)
          frame_ix=(int) Math.round(((Cell2) tmp_cell).getdblv());
        // Index 0 passes here, unlike in evalcross, where 0 is an error.
        if (frame_ix < 0 ) {
          messg = "illegal frame_index= " + frame_ix;
          setErrMsg(editErrNo(nm,4),messg,fcIn);
          return makeCell(0,0,nx,null,0,0,"");
        }
      }
      sub_cell= makeCell(1,0,sub_cell,null,frame_ix,0,"");
      f_px=f_nx;
    }
    //
    if (sub_cell!= null && sub_cell.getnx()!= null) {
      sub_cell= revList(sub_cell);
    }
    //
    tmp_cell1=
    getActiveCell(sub_cell1.getnx());
    tmp_cell3= null;
    work_cell= sub_cell;
    while (work_cell!= null) {
      s_nx= work_cell.getnx();
      s_px= getActiveCell(work_cell);
      if (s_px.gettp()== 1)
        org_no_ix=
          (int) ((Cell1) s_px).getlngv();
      else
        org_no_ix= 0;
      // The same second argument goes to subEvalFunc once per frame index, in the listed order.
      // Results accumulate newest first in tmp_cell3.
      tmp_cell3= subEvalFunc(tmp_cell3,org_no_ix,
                             tmp_cell1,nm,level,fcIn,6);
      work_cell= s_nx;
    }
    //
    if (tmp_cell3==null) {
      setErrMsg(editErrNo(nm,7),"function not created",fcIn);
      return  makeCell(0,0,nx,null,0,0,"");
    }
    if (tmp_cell3.getnx()!= null)
      tmp_cell3= makeCell(0,0,nx,revList(tmp_cell3),0,0,"");
    else
      tmp_cell3.setnx(nx);
    return tmp_cell3;
  }



}
