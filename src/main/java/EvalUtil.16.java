class EvalUtil extends EditListUtil {

  public Cell subEvalFunc( Cell cr,
                           int fc,
                           Cell lista,
                           int editNo,
                           int nest,
                           int level,
                           int errLine ){
    int tp, fc2;
    Cell c2;
    long lngv=0;
    double dblv=0;
    String strv="";
    Cell nxi;


    //__Evaluation
    //== simple function ==========================================//
    tp=lista.gettp();
    fc2=lista.getfc();
    nxi=lista.getnx();
    c2 = null;
    if( tp==0 ){ Cell0 celp;
      celp=(Cell0 ) lista;
      c2=celp.getpx();
    }

    //__Direct key word
    if( fc<=12 ){
      if( tp==1 ){ Cell1 celp; celp=(Cell1 ) lista;
        lngv=celp.getlngv();
      }
      if( tp==2 ){ Cell2 celp; celp=(Cell2 ) lista;
        dblv=celp.getdblv();
      }
      if( tp==3 ){ Cell3 celp; celp=(Cell3 ) lista;
        strv=celp.getstrv();
      }
      //frame name of the function (not used further)
      String frameName=frameTab[fc].frameName;

      cr=makeCell(tp, fc, cr, c2, lngv, dblv, strv );
    } else

    //__User
    if( tp==0 && (fc2==0 || fc2==3) && nxi==null &&
        (c2!=null) ){
      if( tp==0 ){
        c2=copyList(((Cell0)lista).getpx(), 0);
      }
      if( tp==1 ) lngv=((Cell1)lista).getlngv();
      if( tp==2 ) dblv=((Cell2)lista).getdblv();
      if( tp==3 ) strv=((Cell3)lista).getstrv();

      cr=makeCell(tp, fc, cr, c2, lngv, dblv, strv );
    } else{

      if( tp==1 ){ Cell1 celp; celp=(Cell1 ) lista;
        lngv=celp.getlngv();
      }
      if( tp==2 ){ Cell2 celp; celp=(Cell2 ) lista;
        dblv=celp.getdblv();
      }
      if( tp==3 ){ Cell3 celp; celp=(Cell3 ) lista;
        strv=celp.getstrv();
      }

      // Otherwise lista becomes a cell with its own code fc2, wrapped in a list cell with code fc.
      c2 = makeCell(tp, fc2, null, c2, lngv, dblv, strv );
      cr=makeCell(0, fc, cr, c2, 0, 0, "" );
    }

    return cr;
  }


  //==== reduce function
  public Cell evalreduce(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c_next, cc;
    String p_name="";

    //__Check for lista
    if( lista==null ){
      // Errors return an empty list cell linked to cr, so the caller still gets a result.
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }
    // fc is recomputed from the first argument; if that is neither a string nor a number, it stays
    // 0.
    fc=0;


    //==1st argument. function_name or frame_No
    if( (lista=evalSubList(lista, level, errLine))==null ){
      setErrMsg(editErrNo(editNo, 1),    "illegal first_argument", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    //==2nd argument. list
        //==error check
    c_next=lista.getnx();
    if( c_next==null ){
      setErrMsg(editErrNo(editNo, 2),    "second_argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    lista=getFirstCell(lista);  //Skip return-pointer.
    tp=lista.gettp();
    fc2=lista.getfc();
    if( tp==3 ){ Cell3 celp; celp=(Cell3 ) lista;
      p_name=celp.getstrv();

      // getFrameIndex gives 0 when the name is not found.
      fc=getFrameIndex(p_name, errLine, 0);
      if( fc==0 ){
        setErrMsg(editErrNo(editNo, 3),    "function_name not found", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
    } else
    if( tp==1 ){ Cell1 celp; celp=(Cell1 ) lista;
      fc=(int)celp.getlngv();

      // Frame numbers below 20 are rejected here, while ins and extend reject only 0.
      if( fc<20 ){
        setErrMsg(editErrNo(editNo, 4),    "illegal_frame_No assigned", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
    }
    //==end of function_name check


    //==list to be reduced
    lista=getActiveCell(c_next);

    tp=lista.gettp();
    fc2=lista.getfc();
    c_next=lista.getnx();
    cc = null;
    if( tp==0 ){ Cell0 celp; celp=(Cell0 ) lista;
      cc=celp.getpx();
    }

    //__if user function
    if( tp==0 && (fc2==0 || fc2==3) && c_next==null &&
          cc!=null ){ Cell cpx2, nx;
      nx=cc.getnx();
      cpx2=getActiveCell(cc);

      //__single element: a copy of it
      if( nx==null ){
        return copyCell(cpx2, cr);
      }

      //__reduce the rest first, then apply the function to the head
      cpx2.setnx( evalCell(0,
                           editNo,
                           null,
                           makeCell(1,
                                    0,
                                    makeCell(0, 0, (Cell)null, nx, 0, 0, "" ),
                                    null,
                                    (long)fc, 0.0, "" ),
                           0, 0, "",
                           level, fc2 ) );

      cr=evalCell(0, fc, cr, cpx2, 0, 0, "", level, fc2);
    }

    else{

      cr=evalCell(0, fc, cr, lista, 0, 0, "", level, errLine );

    }

    return cr;

  }


  //==== ins function
  public Cell evalinsfc(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c_next, cc;
    Cell cp1, cp2, cp3, nxs;

    //__Check lista
    if( lista==null ){
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }
    fc=0;


    //==1st argument. function_name or frame_No
    if( (lista=evalSubList(lista, level, errLine))==null ){
      setErrMsg(editErrNo(editNo, 1),    "illegal first_argument", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    //==2nd argument. list
        //==error check
    c_next=lista.getnx();
    if( c_next==null ){
      setErrMsg(editErrNo(editNo, 2),    "second_argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    lista=getFirstCell(lista);  //Skip return-pointer.
    tp=lista.gettp();
    fc2=lista.getfc();
    if( tp==3 ){ Cell3 celp; celp=(Cell3 ) lista;
      fc=getFrameIndex(celp.getstrv(), errLine, 0);
      if( fc==0 ){
        setErrMsg(editErrNo(editNo, 3),    "function_name not found", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
    } else
    if( tp==1 ){ Cell1 celp; celp=(Cell1 ) lista;
      fc=(int)celp.getlngv();

      if( fc==0 ){
        setErrMsg(editErrNo(editNo, 4),    "illegal frame_No", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
    }
    //==end of function_name check


    //==list to be processed
    lista=getActiveCell(c_next);

    tp=lista.gettp();
    fc2=lista.getfc();
    nxs=lista.getnx();
    cc = null;
    if( tp==0 ){ Cell0 celp; celp=(Cell0 ) lista;
      cc=celp.getpx();
    }

    //__if user function
    if( tp==0 && (fc2==0 || fc2==3) && nxs==null &&
          cc!=null ){

      cp1=null;
      cp2=cc;
      cp3=cp2.getnx();
      nxs=null;

      if( cp3!=null ){
        nxs=cp3.getnx();
        // Cut the link so the pair handed to subInsfc ends at cp3.
        cp3.setnx( null );
      }

      //__apply the function to each neighbouring pair
      while( cp3!=null ){
        cp1=subInsfc( cp1, fc, cp2, cp3, level, errLine );
        if( nxs==null ) break;

        cp2=cp3;
        cp3=nxs;
        nxs=cp3.getnx();
        cp3.setnx( null );
      }

      // Each result is prepended to cp1 through the cr argument of evalCell, so the chain is
      // reversed before it is wrapped.
      cr=makeCell(0, 0, cr, revList(cp1), 0, 0, "" );
    }

    else{

      // Any other second argument gives an empty list.
      cr=makeCell(0, 0, cr, null, 0, 0, "" );
    }

    return cr;
  }


  // subroutine of 'ins'function
  public Cell subInsfc( Cell cr,
                        int fc,
                        Cell cp1,
                        Cell cp2,
                        int level,
                        int errLine ){ Cell c;

    // Links the two operands into one argument list; this relinks cells of the caller's list.
    cp1.setnx( cp2 );

    c=evalCell( 0, fc, cr, cp1, 0, 0, "", level+1, fc );
    return c;
  }


  //==== extend function
  public Cell evalextend(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c_next, cc;
    String p_name="";
    Cell cp1, cp2, cp3, nxs;

    //__Check lista
    if( lista==null ){
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }
    fc=0;


    //==1st argument. function_name or frame_No
    if( (lista=evalSubList(lista, level, errLine))==null ){
      setErrMsg(editErrNo(editNo, 1),    "illegal first_argument", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    //==2nd argument. list
        //==error check
    c_next=lista.getnx();
    if( c_next==null ){
      setErrMsg(editErrNo(editNo, 2),    "second_argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    lista=getFirstCell(lista);  //Skip return-pointer.
    tp=lista.gettp();
    fc2=lista.getfc();
    if( tp==3 ){ Cell3 celp; celp=(Cell3 ) lista;
      p_name=celp.getstrv();

      fc=getFrameIndex(p_name, errLine, 0);
      if( fc==0 ){
        setErrMsg(editErrNo(editNo, 3),    "function_name not found", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
    } else
    if( tp==1 ){ Cell1 celp; celp=(Cell1 ) lista;
      fc=(int)celp.getlngv();

      if( fc==0 ){
        setErrMsg(editErrNo(editNo, 4),    "illegal frame_No", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }

    }
    //==end of function_name check


    //==list to be processed
    nxs=c_next.getnx();
    lista=getActiveCell(c_next);
    // The list is copied because the loop relinks its cells with setnx.
    lista=copyList(lista, 0);

    tp=lista.gettp();
    fc2=lista.getfc();
    cc = null;
    if( tp==0 ){ Cell0 celp; celp=(Cell0 ) lista;
      cc=celp.getpx();
    }

    //__if user function
    if( tp==0 && (fc2==0 || fc2==3) && nxs==null &&
          cc!=null ){

      cp1=null;
      cp2=cc;
      cp3=cp2.getnx();
      cp2.setnx( null );

      if( cp3!=null ){
        nxs=cp3.getnx();
        cp3.setnx( null );
      }

      //__each result is the first operand of the next call
      while( cp3!=null ){
        // Running fold: (a b c d) gives r1=f(a,b), r2=f(r1,c), r3=f(r2,d) and the result list (r1
        // r2 r3).
        cp1=subExtend( cp1, fc, cp2, cp3, level, errLine );
        // A copy is needed because cp1 heads the result chain, and subExtend relinks its first
        // operand with setnx, which would cut that chain.
        cp2=copyCell(cp1, null);
        cp3=nxs;

        if( cp3!=null ){
          nxs=cp3.getnx();
          cp3.setnx( null );
        }
      }

      cr=makeCell(0, 0, cr, revList(cp1), 0, 0, "" );
    }

    else{

      cr=makeCell(0, 0, cr, null, 0, 0, "" );
    }

    return cr;
  }


  // subroutine of 'extend'function
  public Cell subExtend( Cell cr,
                         int fc,
                         Cell cp1,
                         Cell cp2,
                         int level,
                         int errLine ){ Cell c;

    cp1.setnx( cp2 );

    c=evalCell( 0, fc, cr, cp1, 0, 0, "", level+1, errLine );
    return c;
  }


  //==== cond function.
  public Cell evalcond(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c2, c_next;
    Cell nxi, nxp, nxs;
    long v=0;
    int nexec=0;
    Cell xpr=null;

    //__Check lista
    if( lista==null ){
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    c_next=lista;

    while( c_next!=null ){
      nxi=c_next.getnx();

      lista=getActiveCell(c_next);
      tp=lista.gettp();
      fc2=lista.getfc();
      nexec=0;

      if( tp!=0 || (fc2!=0 && fc2!=3) || ((Cell0)lista).getpx()==null ){
        setErrMsg(editErrNo(editNo, 3),    "illeal_condition defined", errLine);
        cr=makeCell(0, 0, cr, null, 0, 0, "");
        return cr;
      }
      lista=((Cell0)lista).getpx();
      nxs=null;

      while( lista!=null ){
        nxs=lista.getnx();
        nxp=evalNode(lista, level, errLine);

        // A clause's last element is never tested as a condition; a clause with one element is
        // evaluated but never selected.
        if( nxs==null ){
          break;
        } else{
          c2=getFirstCell(nxp);   //Skip return_cell
          fc2=c2.getfc();
          v=0;
          // Doubles are truncated toward zero, so 0.9 counts as not positive; any other type
          // reports an error and counts as zero.
          if( (tp=c2.gettp())==1 ){ Cell1 celp; celp=(Cell1 ) c2;
            v=celp.getlngv();
          } else if( tp==2 ){ Cell2 celp; celp=(Cell2 ) c2;
            v=(long)celp.getdblv();
          } else{
            setErrMsg(editErrNo(editNo, 2),    "illegal conditional_value", errLine);
          }

          // Conditions are tested left to right; the first one that is not positive stops the
          // scan, and nexec counts those that passed.
          if( v>0 ){
            nexec++;

            if( nxs.getnx()==null ){
              break;
            }
          } else{
            break;
          }
        }

        lista=nxs;
      } //while( lista!=null ){

      if( nxs!=null && nexec>0 ){
        xpr=evalNode(nxs, level, errLine );
        xpr=getActiveCell(xpr);
      }

      //__executed
      if( nexec>0 ){
        break;
      }

      c_next=nxi;   //for next cond.
    } //while( c_next!=null )


    //==extract
    if( nexec==0 || xpr==null ){
      cr=makeCell(0, 0, cr, null, 0, 0, "" );
      return cr;
    }

    // A result of several chained cells is wrapped in one list cell so it can be linked to cr as a
    // single value.
    if( xpr.getnx()!=null ){
      xpr=makeCell(0, 0, cr, xpr, 0, 0, "" );
    } else{
      xpr.setnx(cr);
    }

    return xpr;
  }


  //==== dolist function.
  public Cell evaldolist(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c2, c_next;
    Cell nxi, nxp;
    Cell xpr=null;

    //__Check lista
    if( lista==null ){
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    // valCnt is a nesting depth; each loop owns slot valCnt in the val and valBreak arrays and
    // resets and pops it before returning. -1 marks running, 1 ends the sequence.
    valCnt++;
    setVal(valCnt, null);
    valBreak[valCnt]=-1;

    //__executed
    xpr=null;
    c_next=lista;

    edit_loop_st: while( c_next!=null ){
      nxi=c_next.getnx();

      lista=getActiveCell(c_next);
      tp=lista.gettp();
      fc2=lista.getfc();
      c2 = null;
      lngv=0; dblv=0; strv="";

      // Results are prepended onto the previous ones, so the chain is in reverse step order until
      // revList.
      nxp=xpr;


      if( tp==0 ) c2=((Cell0)lista).getpx();
      if( tp==1 ) lngv=((Cell1)lista).getlngv();
      if( tp==2 ) dblv=((Cell2)lista).getdblv();
      if( tp==3 ) strv=((Cell3)lista).getstrv();

      if( valBreak[valCnt]==1 ){
        xpr=getVal(valCnt);
        xpr.setnx(cr);
        break edit_loop_st;
      }

      //__cp* user
      if( tp==0 && fc2==0 &&
          c2!=null ){
        xpr=evalSubList(c2, level+1, errLine);

        if( xpr.getnx()!=null ){
          xpr=makeCell(0, 0, nxp, xpr, 0, 0, "" );
        } else{
          xpr.setnx(nxp);
        }

        if( valBreak[valCnt]==1 ){
          // On a break request the value from getVal replaces this step's result.
          xpr=getVal(valCnt);
          xpr.setnx(nxp);
          break edit_loop_st;
        }
      } else{
        xpr=
          evalCell(tp,
                   fc2,
                   null,
                   c2, lngv, dblv, strv,
                   level+1,
                   errLine );

        if( xpr!=null ){
          xpr.setnx(nxp);
        }

        if( valBreak[valCnt]==1 ) break edit_loop_st;
      }

      //-- set val cell if next lisp exists
      if( nxi!=null ){
        // Only a step with a successor stores its value; a copy is stored because xpr stays linked
        // into the result chain.
        setVal( valCnt, copyCell(xpr, null) );
      }

      c_next=nxi;
    }

    xpr=revList(xpr);

    //==extract
    if( xpr.getnx()!=null ){
      xpr=makeCell(0, 0, cr, xpr, 0, 0, "" );
    } else{
      xpr.setnx(cr);
    }


    // Every labeled break leaves only the inner loop, so the slot is always popped here.
    setVal( valCnt, null );
    valBreak[valCnt]=0;
    valCnt--;

    return xpr;
  }


  //==== doloop function.
  public Cell evaldoloop(
    int fc,
    int editNo,
    Cell cr,
    Cell lista,
    long lngv,
    double dblv,
    String strv,
    int level,
    int errLine ){

    int tp, fc2;
    Cell c2, c_next, cc;
    Cell nxi;
    Cell xpr=null;
    int cnt=0;

    //__Check lista
    if( lista==null ){
      setErrMsg(editErrNo(editNo, 0),    "argument nothing", errLine);
      cr=makeCell(0, 0, cr, null, 0, 0, "");
      return cr;
    }

    valCnt++;
    // cc keeps the head of the step list because lista is reused inside the step loop; it is
    // restored at the end of each round.
    while( (cc=lista)!=null ){
      cnt++;
      // More than reptMax rounds is an error; the slot is popped before an empty list is returned.
      if( cnt>reptMax ){
        setErrMsg(editErrNo(editNo, 1),    "repeat_counter over", errLine);
        setVal(valCnt, null);
        valBreak[valCnt]=0;
        valCnt--;
        return makeCell(0, 0, cr, null, 0, 0, "");
      }

      setVal(valCnt, null);
      valBreak[valCnt]=-1;

      //__executed
      c_next=lista;

      edit_loop_st: while( c_next!=null ){
        nxi=c_next.getnx();

        lista=getActiveCell(c_next);
        tp=lista.gettp();
        fc2=lista.getfc();
        c2 = null;
        lngv=0; dblv=0; strv="";


        if( tp==0 ) c2=((Cell0)lista).getpx();
        if( tp==1 ) lngv=((Cell1)lista).getlngv();
        if( tp==2 ) dblv=((Cell2)lista).getdblv();
        if( tp==3 ) strv=((Cell3)lista).getstrv();

        //__cp* user
        if( tp==0 && fc2==0 &&
            c2!=null ){
          xpr=evalSubList(c2, level+1, errLine);

          if( xpr.getnx()!=null ){
            xpr=makeCell(0, 0, null, xpr, 0, 0, "" );
          }
        } else{
          xpr=
            evalCell(tp,
                     fc2,
                     null,
                     c2, lngv, dblv, strv,
                     level+1,
                     errLine);
        }

        if( valBreak[valCnt]==1 ){
          xpr=getVal(valCnt);
          break edit_loop_st;
        }

        //-- set val cell if next lisp exists
        if( c_next.getnx()!=null ){
          // Here the stored value is the result itself, not a copy.
          setVal( valCnt, xpr );
        }

        c_next=nxi;
      } //edit_loop: while( c_next!=null ){
      if( valBreak[valCnt]==1 ) break;

      // Wrapped first so compNil sees a multi-cell result as one value.
      if( xpr.getnx()!=null ){
        xpr=makeCell(0, 0, null, xpr, 0, 0, "" );
      }

      // A nonzero result from compNil on the last step's value ends the loop; otherwise the steps
      // run again from the start.
      tp=compNil(xpr);  //compare nil or not
      if( tp!=0 ) break;

      lista=cc;
    }

    //==extract
    if( xpr.getnx()!=null ){
      xpr=makeCell(0, 0, cr, xpr, 0, 0, "" );
    } else{
      xpr.setnx(cr);
    }


    setVal( valCnt, null );
    valBreak[valCnt]=0;
    valCnt--;

    return xpr;
  }

}
