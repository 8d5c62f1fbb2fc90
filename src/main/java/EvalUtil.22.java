class EvalUtil extends EditListUtil {

  // Rebuilds the list xs: elements equal to fn are replaced by fGyou (evaluated first
  // when cond is given and evaluates to a positive number); sublists are handled recursively.
  public Cell subCompose(Cell fn, Cell xs, Cell fGyou, Cell cond,
			 int argno, int depth, int tableno) {
    long flg,condig;
    Cell rxs = null;
    Cell xp,xn,rxp,x,ret,sxs;

    for(xp=xs;xp!=null;xp=xn) {
       xn=xp.getnx();
       x=getActiveCell(xp);
       rxp=null;
       if(x.gettp()==0) { rxp=((Cell0)x).getpx(); }
       if(rxp!=null) {
	  if(composeLevel+1>levelMax) {
	     setErrMsg(editErrNo(argno,9),"compose[], depth_level over",tableno);
	     // On depth overflow the partial result is dropped and an empty list is returned.
	     return(makeCell(0,0,null,null,0l,0,""));
	  }
	  composeInd[composeLevel]++;
	  sxs=subCompose(fn,rxp,fGyou,cond,argno,depth,tableno);
	  // An empty rebuilt sublist is stored as null rather than as an empty cell.
	  if(compNil(sxs)==0) ((Cell0) x).setpx(null); else ((Cell0) x).setpx(sxs);
       }

       flg=compListEqual(fn,x,tableno,tableno,0,argno,0x06);
       // Without a condition the replacement is inserted unevaluated.
       if(flg<=0 || cond==null) {
	  ret=fGyou;
       } else {
	  ret=getActiveCell(evalNode(cond,depth,tableno));
	  condig=0;
	  if(ret.gettp()==1 && ret.getfc()==0) condig=((Cell1)ret).getlngv();
	  if(ret.gettp()==2 && ret.getfc()==0) condig=(long)((Cell2)ret).getdblv();
	  // the condition decides whether the element is replaced
	  flg=condig;
	  if(condig>0) {
	     ret=getActiveCell(evalNode(fGyou,depth,tableno));
	  } else {
	     ret=fGyou;
	  }
       }

       if(flg>0) {
	  // Results accumulate in rxs and are restored to input order by revList.
	  rxs=copyCell(ret, rxs);
       } else {
	  rxs=copyCell(x, rxs);
       }

    }
    if(rxs==null) {
       return(makeCell(0, 0, null, null,0L,0,""));
    } else {
       return(revList(rxs));
    }
  }

  // Builds a list from a string argument; other arguments give an empty list.
  public Cell evalmakelist(int ty,int argno, Cell hed, Cell fn,long ig,double dg,String ch,int depth, int tableno)
  {
    Cell arg0=null;
    Cell X;

    if(fn!=null) {
       arg0=evalSubList(fn,depth,tableno);
       X=getFirstCell(arg0);
       switch(X.gettp()) {
	case 3:
	  MakeSubStr(((Cell3)X).getstrv(),0);
	  X=MakeSubList(1,null,0,argno,tableno);
	  // A multi-element result is wrapped in a new list cell; a single cell is returned itself
	  // with hed linked after it.
	  if (X.getnx()!=null) {
	    arg0=makeCell(0, 0,hed,X,0L, 0, "");
	  } else {
	    X.setnx(hed);
	    arg0=X;
	  }
	  break;
	default:
	  arg0=makeCell(0,0,hed,null,0L, 0, "");
	  break;
       }
       return(arg0);
    } else {
      setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
      return(makeCell(0, 0, hed, null,0L,0,""));
    }
  }

  // gen: as many elements as the second argument says; without a step the first argument
  // is repeated, with a numeric third argument it is counted up by that step.
  // A fourth argument is evaluated for each element and keeps it only when positive.
  public Cell evalgen(int ty,int argno, Cell hed, Cell fn,long ig,double dbg,String ch,int depth, int tableno)
  {
    int         argc,i,flg,cnt;
    long        ul,l,step,linc;
    double      dbl,dblstep,dinc;
    Cell        arg0=null,arg1=null, arg2=null;
    Cell        X,X0,X1,X2;
    Cell        rxs = null;

    step=0;dblstep=0;
    // genValue is cleared so a value from an earlier call is never seen.
    genValue=null;

    if(fn==null) {
       setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
       return(makeCell(0, 0, hed, null,0L,0,""));
    }
    if(fn!=null) {
       arg0=fn;
       arg1=arg0.getnx();
       X0=getActiveCell(evalNode(arg0,depth,tableno));
       // With a single argument an empty list is returned and no error is set.
       if(arg1==null) return(makeCell(0, 0, hed, null,0L,0,""));
       arg2=arg1.getnx();
       X=getFirstCell(evalNode(arg1,depth,tableno));
       switch(X.gettp()) {
	case 1:
	  l=((Cell1)X).getlngv();
	  break;
	case 2:
	  l=(long)((Cell2)X).getdblv();
	  break;
	default:
	  l=0;
	  break;
       }
       // A real count is truncated, so 3.7 gives 3 elements.
       i=(int)l;
       if(i>genMax) {
	 setErrMsg(editErrNo(argno,1),"gen[] Max 255 Over",tableno);
	 return(makeCell(0, 0, hed, null,0L,0,""));
       }
       // A zero or negative count gives an empty list with no error.
       if(i<=0) {
	 return(makeCell(0, 0, hed, null,0L,0,""));
       }

       // A missing third argument becomes an empty cell, which selects repeat mode and leaves no
       // filter.
       if(arg2==null) {
	 arg2=makeCell(0, 0, null,null,0L,0,"");
	 X2=makeCell(0, 0, null,null,0L,0,"");
       } else {
	 X2=getActiveCell(arg2.getnx());
       }
       if(compNil(arg2)==0) {
	  // genValue holds a copy of the repeated value while the filter is evaluated.
	  genValue=copyCell(X0,null);
	  while(i>0) {
	    cnt=0;
	    if(compNil(X2)!=0) {
	       X1=getActiveCell(evalNode(X2,depth,tableno));
	       ul=0;dbl=0;
	       switch(X1.gettp()) {
	       case 1:
		 ul=((Cell1)X1).getlngv();
		 break;
	       case 2:
		 dbl=((Cell2)X1).getdblv();
		 break;
	       default:
		 break;
	       }
	       // Only a positive integer or real result keeps the element; any other type drops it.
	       if(ul>0 || dbl>0.0) cnt=1;
	    } else {
	       cnt=1;
	    }
	    if(cnt>0) rxs=copyCell(X0,rxs);
	    i--;
	  }
	  return(makeCell(0, 0,hed,revList(rxs),0L,0,""));
       } else {
	  ul=0;argc=0;dbl=0;
	  switch(X0.gettp()) {
	  case 1:
	    ul=((Cell1)X0).getlngv();
	    argc=1;
	    break;
	  case 2:
	    dbl=((Cell2)X0).getdblv();
	    argc=2;
	    break;
	  default:
	    break;
	  }
	  if(argc==0) {
	    setErrMsg(editErrNo(argno,2),"first_argument, not digit",tableno);
	    return(makeCell(0, 0,hed,null,0L,0,""));
	  }
	  // The third argument is taken as it stands, without evalNode.
	  X1=getActiveCell(arg2);

	  linc=0;flg=0;dinc=0;
	  switch(X1.gettp()) {
	  case 1:
	    linc=((Cell1)X1).getlngv();
	    flg=1;
	    break;
	  case 2:
	    dinc=((Cell2)X1).getdblv();
	    flg=2;
	    break;
	  default:
	    break;
	  }
	  if(flg==0) {
	    setErrMsg(editErrNo(argno,3),"third_argument, not digit",tableno);
	    return(makeCell(0, 0,hed,null,0L,0,""));
	  }

	 // In integer mode step holds the running value; an integer start with a real step switches to
	 // real values, so gen[1,3,0.5] gives 1.0,1.5,2.0.
	 if(argc==1&&flg==1) step=ul;
	 else if(argc==1) dblstep=ul;
	 else dblstep=dbl;

	 while(i>0) {
	    cnt=0;
	    if(compNil(X2)!=0) {
	       if(argc==1&&flg==1) {
		  // genValue exposes the current value to the filter as a real cell, even in integer mode.
		  genValue = makeCell(2, 0,null,null,0L,step,"");
	       } else {
		  genValue = makeCell(2, 0,null,null,0L,dblstep,"");
	       }
	       X1=getActiveCell(evalNode(X2,depth,tableno));
	       ul=0;dbl=0;
	       switch(X1.gettp()) {
	       case 1:
		 ul=((Cell1)X1).getlngv();
		 break;
	       case 2:
		 dbl=((Cell2)X1).getdblv();
		 break;
	       default:
		 break;
	       }
	       if(ul>0 || dbl>0.0) cnt=1;
	    } else {
	       cnt=1;
	    }
	    // the value advances even when the element is filtered out
	    if(argc==1&&flg==1) {
	       X = makeCell(1, 0,null,null,step,0,"");
	       step=step+linc;
	    }
	    if(argc==1&&flg==2) {
	       X = makeCell(2, 0,null,null,0l,dblstep,"");
	       dblstep=dblstep+dinc;
	    }
	    if(argc==2&&flg==1) {
	       X = makeCell(2, 0,null,null,0l,dblstep,"");
	       dblstep=dblstep+linc;
	    }
	    if(argc==2&&flg==2) {
	       X = makeCell(2, 0,null,null,0l,dblstep,"");
	       dblstep=dblstep+dinc;
	    }
	    if(cnt>0) rxs=copyCell(X,rxs);
	    i--;
	 }
	 return(makeCell(0, 0,hed,revList(rxs),0L,0,""));
       }
    } else {
       setErrMsg(editErrNo(argno,1),"illegal first_argument",tableno);
       return(makeCell(0, 0,hed,null,0L,0,""));
    }
  }

  // steps: numbers from the first argument up to the second by the third (default 1).
  public Cell evalsteps(int ty,int argno, Cell hed, Cell fn,long ig,double dbg,String ch,int depth, int tableno)
  {
    int cnt,flag;
    long l1,l2,l3;
    double db1,db2,db3;
    Cell arg0=null,arg1=null, arg2=null;
    Cell X,X1,X2;
    Cell rxs = null;

    cnt=0;

    if(fn!=null) {
	arg0=evalSubList(fn,depth,tableno);
	if(arg0!=null) {
	  arg1=arg0.getnx();
	  db1=0;l1=0;
	  X=getFirstCell(arg0);
	  if(X.gettp()==1) {
	     l1=((Cell1)X).getlngv();
	     db1=l1;
	  }
	  if(X.gettp()==2) {
	     db1=((Cell2)X).getdblv();
	     l1=(long)db1;
	  }

	  if(arg1!=null) {
	     arg2=arg1.getnx();
	     db2=0;l2=0;
	     X1=getFirstCell(arg1);
	     if(X1.gettp()==1) {
		l2=((Cell1)X1).getlngv();
		db2=l2;
	     }
	     if(X1.gettp()==2) {
		db2=((Cell2)X1).getdblv();
		l2=(long)db2;
	     }
	     l3=1;db3=1;flag=1;
	     if(arg2!=null) {
		X2=getFirstCell(arg2);
		l3=0;db3=0;flag=0;
		if(X2.gettp()==1) {
		   l3=((Cell1)X2).getlngv();
		   db3=l3;
		   flag=1;
		}
		if(X2.gettp()==2) {
		   db3=((Cell2)X2).getdblv();
		   l3=(long)db3;
		}
	     }
	     // The start must be strictly below the end and the step positive, so steps[3,3] is an
	     // error; a non-numeric third argument gives step 0 and fails here.
	     if(db1>=db2 || db3<=0 ) {
	       setErrMsg(editErrNo(argno,2),"illegal_arguments",tableno);
	       return(makeCell(1, 0, hed, null,0L,0,""));
	     }
	     rxs=null;
	     // The integer loop runs only when start, end and step are all integers; steps[1,10,3]
	     // gives 1,4,7,10.
	     if(X.gettp()==1&&X1.gettp()==1&&flag==1) {
	       // The do-while always emits at least one element, and the genMax check runs after
	       // adding, so a run can keep genMax+1 elements; the error is set but the partial list is
	       // still returned.
	       do {
		 // New cells are chained in front of rxs and put back in order by revList after the loops.
		 X=makeCell(1, 0, rxs,null,l1,0,"");
		 rxs=X;
		 cnt++;
		 if(cnt>genMax) {
		    setErrMsg(editErrNo(argno,3),"genMax over",tableno);
		    break;
		 }
		 l1=l1+l3;
	       } while(l1<=l2);
	     } else {
	       do {
		 X=makeCell(2, 0, rxs,null,0,db1,"");
		 rxs=X;
		 cnt++;
		 if(cnt>genMax) {
		    setErrMsg(editErrNo(argno,3),"genMax over",tableno);
		    break;
		 }
		 db1=db1+db3;
	       } while(db1<=db2);
	     }
	  } else {
	    // With only one argument a non-list cell is returned and no error is set.
	    return(makeCell(1, 0, hed, null,0L,0,""));
	  }
	} else {
	   setErrMsg(editErrNo(argno,1),"illegal first_argument",tableno);
	   return(makeCell(1, 0, hed, null,0L,0,""));
	}
    } else {
       setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
       return(makeCell(1, 0, hed, null,0L,0,""));
    }
    rxs=revList(rxs);
    return(makeCell(0, 0, hed, rxs,0L,0,""));
  }

  // iota: as many consecutive numbers as the first argument says, starting at the second (default 1).
  public Cell evaliota(int ty,int argno, Cell hed, Cell fn,long ig,double dbg,String ch,int depth, int tableno)
  {
    int f;
    long l1,l2;
    double db1,db2;
    Cell arg0=null,arg1=null;
    Cell X,X1;
    Cell rxs = null;

    f=0;

    if(fn!=null) {
	arg0=evalSubList(fn,depth,tableno);
	if(arg0!=null) {
	   arg1=arg0.getnx();
	   X=getFirstCell(arg0);
	   if(X.gettp()==1) {
	      l1=((Cell1)X).getlngv();
	      db1=l1;
	   } else if(X.gettp()==2) {
	     db1=((Cell2)X).getdblv();
	     l1=(long)db1;
	     f=1;
	   } else {
	     setErrMsg(editErrNo(argno,1),"illegal first_argument",tableno);
	     return(makeCell(1, 0, hed, null,0L,0,""));
	   }
	   if(arg1==null) {
	     l2=1;
	     db2=1;
	   } else {
	     X1=getFirstCell(arg1);
	     if(X1.gettp()==1) {
		l2 =((Cell1)X1).getlngv();
		db2=l2;
	     } else if(X1.gettp()==2) {
	       db2=((Cell2)X1).getdblv();
	       l2=(long)db2;
	       f=1;
	     } else {
	       setErrMsg(editErrNo(argno,2),"illegal second_argument",tableno);
	       return(makeCell(1, 0, hed, null,0L,0,""));
	     }
	   }
	   if(db1>genMax) {
	      setErrMsg(editErrNo(argno,1),"genMax over",tableno);
	      return(makeCell(1, 0, hed, null,0L,0,""));
	   }
	   rxs=null;
	   // The start may not exceed the count, so iota[3,5] is an error while iota[5,2] gives 2..6.
	   if(f==0) {
	      if(l2>l1) {
		 setErrMsg(editErrNo(argno,2),"illegal_second_argument",tableno);
		 return(makeCell(1, 0, hed, null,0L,0,""));
	      }
	   } else {
	      if(db2>db1) {
		 setErrMsg(editErrNo(argno,2),"illegal_second_argument",tableno);
		 return(makeCell(2, 0, hed, null,0L,0,""));
	      }
	   }
	   if(f==0) {
	     // The count is decremented after each element and the loop is a do-while; iota[2.5] gives
	     // 1.0,2.0,3.0 because the count goes 2.5, 1.5, 0.5 before dropping below zero.
	     do {
	       X=makeCell(1, 0, rxs,null,l2,0,"");
	       rxs=X;
	       l2++;
	       l1--;
	     } while(l1>0);
	   } else {
	     do {
	       X=makeCell(2, 0, rxs,null,0L,db2,"");
	       rxs=X;
	       db2=db2+1;
	       db1=db1-1;
	     } while(db1>0);
	   }
	} else {
	   setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
	   return(makeCell(1, 0, hed, null,0L,0,""));
	}
    } else {
       setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
       return(makeCell(1, 0, hed, null,0L,0,""));
    }
    rxs=revList(rxs);
    return(makeCell(0, 0, hed, rxs,0L,0,""));
  }

  // array: splits a list argument into rows of the given length, padded with the third
  // argument; any other first argument gives a list of that length filled with the third argument.
  public Cell evalarray(int ty,int argno, Cell hed, Cell fn,long ig,double dbg,String ch,int depth, int tableno)
  {
    int tp,fc;
    long nth,j;
    Cell arg0=null,arg1=null, arg2=null, arg3=null,xp,xn;
    Cell X;
    Cell rxs = null,rxp=null,row=null;

    if(fn!=null) {
	arg0=evalSubList(fn,depth,tableno);
	if(arg0!=null) {
	   arg1=arg0.getnx();
	   if(arg1!=null) {
	      arg2=arg1.getnx();
	      arg3=getActiveCell(arg0);
	      tp=arg3.gettp();
	      fc=arg3.getfc();
	      if(tp==0) {
		 rxp=((Cell0)arg3).getpx();
	      }
	      X=getFirstCell(arg1);
	      switch(X.gettp()) {
	       case 1:
		    nth=((Cell1)X).getlngv();
		    break;
	       case 2:
		    nth=(long)((Cell2)X).getdblv();
		    break;
	       default:
	    		setErrMsg(editErrNo(argno,3),"second_argument not digit",tableno);
			return(makeCell(0, 0, hed,null,0L,0,""));
	      }
	      if(nth<=0) {
	    	setErrMsg(editErrNo(argno,4),"illegal second_argument",tableno);
	    	return(makeCell(0, 0, hed,null,0L,0,""));
	      }
	      if(nth>genMax) {
	    	setErrMsg(editErrNo(argno,4),"genMax over",tableno);
	    	return(makeCell(0, 0, hed,null,0L,0,""));
	      }
	      if(arg2!=null) {
		 arg2=getActiveCell(arg2);
	      }
	      // Only a non-empty list with flag 0 or 3 is split into rows.
	      if(tp==0 && (fc==0||fc==3) && rxp!=null) {
		 xp=rxp;
		 j=nth;
		 // Each time j reaches 0 a row is closed, and j is reset only while source elements
		 // remain, so the last row is padded with the third argument; array[(1,2,3,4,5),2,0] gives
		 // (1,2),(3,4),(5,0).
		 while(j>0) {
		   if(xp!=null) {
		      xn=xp.getnx();
		      row=copyCell(getActiveCell(xp), row);
		      xp=xn;
		   } else {
		      row=copyCell(arg2, row);
		   }
		   j--;
		   if(j==0) {
		      row=revList(row);
		      rxs=makeCell(0,0,rxs,row,0L,0,"");
		      if(xp!=null) {
			 j=nth;
			 row=null;
		      }
		   }
		 }
		 // The result keeps the type and flag of the first argument.
		 rxs=makeCell(tp,fc,hed,revList(rxs),0L,0,"");
	      } else {
		 // The first argument is copied on the final pass and the padding on all other passes, and
		 // the row is not reversed afterwards.
		 j=nth;
		 while(j>0) {
		   if(j==1) {
		      row=copyCell(arg3, row);
		   } else {
		      row=copyCell(arg2, row);
		   }
		   j--;
		 }
		 rxs=makeCell(0,0,hed,row,0L,0,"");
	      }
	   } else {
	     setErrMsg(editErrNo(argno,2),"second_argument nothing",tableno);
	     return(makeCell(0, 0, hed, null,0L,0,""));
	   }
	} else {
	   setErrMsg(editErrNo(argno,1),"illegal first_argument",tableno);
	   return(makeCell(0, 0, hed, null,0L,0,""));
	}
    } else {
       setErrMsg(editErrNo(argno,0),"argument nothing",tableno);
       return(makeCell(0, 0, hed, null,0L,0,""));
    }
    return(rxs);
  }

}
