class EvalUtil extends EditListUtil{

  // ********** compListEqual **************
  // Compares two lists element by element. Returns the number of matched
  // elements, negated when an element does not match.
  public long
  compListEqual(Cell c1,Cell c2,int ub1,int ub2,int sign4,
		int pt1_l1,int pt1_l2) {
    Cell c_0 = null;
    int getvK;
    int getvD;
    int gettK;
    int gettD;
    Cell kx = null;
    Cell dx = null;
    Cell l1 = null;
    Cell l2 = null;
    int sign3 = 0;
    long ret = 0;
    long bagSign = 0;
    // Reset at each call, including recursive ones, so bindX holds only the pairs recorded since
    // the last reset.
    bindCnt = 0;
    bindX[0][0] = 0;
    gettK = c1.gettp();
    getvK = c1.getfc();
    gettD = c2.gettp();
    getvD = c2.getfc();
    if (gettK==0 &&
	(getvK==0 || getvK==3) &&
	gettD==0 &&
	(getvD==0 || getvD==3))
    {
      kx = (Cell)((Cell0)c1).getpx();
      dx = (Cell)((Cell0)c2).getpx();
      while(kx!=null) {
	if(kx!=null) l1 = kx.getnx();
	if(dx!=null) l2 = dx.getnx(); else { l2 = c_0; dx = c_0; }
	bagSign=0;
	// The active cell may be another cell, so its next link is reset to keep the walk on this
	// list.
	c1=getActiveCell(kx); c1.setnx(l1);
	gettK = c1.gettp();
	getvK = c1.getfc();
	if(dx!=null) {
	  // The next link is reset on the active cell so it still leads to the remaining elements.
	  dx=getActiveCell(dx); dx.setnx(l2);
	  gettD = dx.gettp();
	  getvD = dx.getfc();
	  // both elements are lists: compare recursively
	  if(gettK==0 &&
	     (getvK == 0 || getvK == 3) &&
	     gettD == 0 &&
	     (getvD == 0 || getvD == 3))
	  {
	    ((Cell0)c1).getpx();
	    ((Cell0)dx).getpx();
	    if(compListEqual(c1,dx,ub1,ub2,0,pt1_l1,pt1_l2) > 0) sign3 = 0; else sign3 = -1;
	  }
	  else {
	    sign3 = compEqual(c1,dx,ub1,ub2,pt1_l1,pt1_l2);
	  }
	}
	else {
	  sign3 = +1;
	}
	if(sign3 == 0) {}
	else {
	  // A mismatch negates the count so far, e.g. two matches then a mismatch gives -2; a mismatch
	  // on the first element still gives 0.
	  ret *= -1;
	  break;
	}
	ret += 1;
	if(c1.getfc()==12||dx.getfc()==12) {
	  bagSign = 1;
	  break;
	}
	else {
	  kx = l1;
	  dx = l2;
	  // one side ran out while the other holds a frame code 12 element
	  if(kx==null && dx!=null && dx.getfc() == 12) {
	    // The left side is padded with an empty list cell so the frame code 12 element on the
	    // right can still bind; the decrement cancels the count added for the padding. Example:
	    // [a] against [a, fc12] ends at 1.
	    kx = makeCell(0,0,c_0,c_0,0,0.,"");
	    ret -= 1;
	    continue;
	  }
	  if(dx==null && kx!=null && kx.getfc() == 12) {
	    dx = makeCell(0,0,c_0,c_0,0,0.,"");
	    ret -= 1;
	    continue;
	  }
	}
      } // while(kx!=null) {
    }
    else {
      sign3 = -1;
      if(compEqual(getActiveCell(c1),getActiveCell(c2),
		   ub1,ub2,pt1_l1,pt1_l2)==0) ret = 1;
      else ret = 0;
    }
    // Reported only for the top call; recursive calls pass sign4 as 0.
    if(ret>0 && bagSign==0 && sign4>0) {
      setErrMsg(editErrNo(pt1_l1,pt1_l2),"pattern_matching ??xxx nothing",ub1);
    }
    return(ret);
  }

  // *********** compInspectEqual  ************
  // Like compListEqual, but records the result on the inspect value stack.
  public long
  compInspectEqual(Cell c1,Cell c2,int unifAct,int ub1,int ub2,
		   int sign4,int pt1_l1,int pt1_l2)
  {
    Cell kx = null;
    Cell dx = null;
    Cell l1 = null;
    Cell l2 = null;
    Cell act = null;
    int sign3 = 0;
    long ret = 0;
    long bagSign = 0;
    int gettt1 = 0;
    int getvv1 = 0;
    int gettt2 = 0;
    int getvv2 = 0;

    ret = 0;
    bindCnt = 0;

    // Pushes a slot for this level; the result is stored there before the pop, so it stays just
    // above the top.
    inspectValCount += 1;
    inspectValSt[inspectValCount] = null;

    gettt1=c1.gettp();
    getvv1=c1.getfc();
    gettt2=c2.gettp();
    getvv2=c2.getfc();

    if(gettt1==0 &&
       (getvv1==0||getvv1==3) &&
       gettt2==0&&
       (getvv2==0||getvv2==3) )
    {
      kx = (Cell)(((Cell0)(c1)).getpx());
      dx = (Cell)(((Cell0)(c2)).getpx());
      while( kx != null ) {
	if(kx != null) {
	  l1 = ((Cell)(kx)).getnx();
	}
	if(dx != null) {
	  l2 = ((Cell)(dx)).getnx();
	} else {
          l2 = null;
	  dx = null;
	}
	bagSign = 0;
	act=getActiveCell(kx);
	gettt1=act.gettp();
	getvv1=act.getfc();
	if(dx!=null) {
	  dx=getActiveCell(dx);
	  dx.setnx(l2);
	  gettt2=dx.gettp();
	  getvv2=dx.getfc();
	  if(gettt1==0 &&
	     (getvv1==0||getvv1==3) &&
	     gettt2==0 &&
	     (getvv2==0||getvv2==3) )
	  {
	    ((Cell0)(c1)).getpx();
	    ((Cell0)(c2)).getpx();
	    if(compInspectEqual(act,dx,unifAct,ub1,ub2,0,pt1_l1,pt1_l2) > 0) {
	      sign3 = 0;
	    } else {
	      sign3 = -1;
	    }
	  }
	  else {
	    // The overflow is only reported; the comparison still runs.
	    if(inspectValCount>=levelMax) {
	      setErrMsg(editErrNo(pt1_l1,pt1_l2),"pattern_matching inspectValCount MaxOver",ub1);
	    }
	    sign3 = compEqual(act,dx,ub1,ub2,pt1_l1,pt1_l2);
	  }
	}
	else {
	  if(inspectValCount>=levelMax) {
	    setErrMsg(editErrNo(pt1_l1,pt1_l2),"pattern_matching inspectValCount MaxOver",ub1);
	  }
	  // dx is null here, so compEqual gives -1 and only a frame code 11 element escapes the
	  // mismatch.
	  sign3 = compEqual(act,dx,ub1,ub2,pt1_l1,pt1_l2);
	}
	// an unmatched element with frame code 11 is skipped
	if(sign3 != 0 && act.getfc()==11) {
	  kx = l1;
	  continue;
	}
	if(sign3 == 0) {
	}
	else {
	  // Unlike compListEqual, a mismatch here gives 0, not a negated count.
	  ret=0;
	  break;
	}
	ret = ret+1;
	if(act.getfc()==12) {
	  bagSign=1;
	  // The frame code 12 element itself is not counted when its type is above 0.
	  if(act.gettp()>0) ret-=1;
	  break;
	}
	else {
	  kx = l1;
	  dx = l2;
	}
      } //  while( kx != null )
    }
    else {
      sign3 = -1;
      if(inspectValCount>=levelMax) {
	setErrMsg(editErrNo(pt1_l1,pt1_l2),"pattern_matching inspectValCount MaxOver",ub1);
      }
      sign3 = compEqual(c1,c2,ub1,ub2,pt1_l1,pt1_l2);
      if(sign3==0) ret=1;
      else ret=0;
    }

    if(ret>0 && bagSign==0 && sign4>0) {
      setErrMsg(editErrNo(pt1_l1,pt1_l2),"pattern_matching ??xxx nothing",ub1);
    }
    inspectValSt[inspectValCount] = makeCell(1,0,null,null,ret,0.,"");
    inspectValCount -= 1;
    return(ret);
  }


  // Compares two cells. Mask variables (frame code 11/12) are bound to the
  // other side. Returns 0 on a match.
  public int
  compEqual(Cell c1,Cell c2,int ub1,int ub2,int pt1_l1,int pt1_l2)
  {
    int i1 = 0;
    Cell cx1 = null;
    long l1 = 0;
    double d1 = 0.;
    String str1 = "";
    Cell cx2 = null;
    long l2 = 0;
    double d2 = 0.;
    String str2 = "";
    double dd = 0.;
    int frmK = 0;
    int frmD = 0;
    int gettK = 0;
    int gettD = 0;
    int getvK = 0;
    int getvD = 0;
    int bagSign = 0;
    int bindK = 0;
    int bindD = 0;
    Cell st1 = null;

    // 127 selects binding mode
    if(pt1_l1 == 127) bagSign=1;

    // A null left side gives -4, and a null right side gives -1 before any mask handling.
    if(c1==null)
      return(-4);
    cx1 = c1;
    gettK=cx1.gettp();
    getvK=cx1.getfc();
    if(c2==null)
      return(-1);
    cx2 = c2;
    gettD=cx2.gettp();
    getvD=cx2.getfc();

    // left side is a mask variable
    if(getvK == 11 || getvK == 12) {
      if(gettK==1) {
	l1=((Cell1)cx1).getlngv();
	frmK=((int)l1);
      }
      else if(gettK==3) {
	str1=((Cell3)cx1).getstrv();
	if(str1.equals("")) frmK=0;
        else {
	  frmK=getFrameIndex(str1,ub1,1);
	  if(frmK==0) setErrMsg(editErrNo(pt1_l1,pt1_l2),"illegal frame_name:"+str1,ub1);
        }
      }
      else frmK=0;
      if(frmK > userFrameIn &&
         frmK <= userFrameMax)
      {
      }
      else {
	// An empty name or index 0 matches anything; an index outside (userFrameIn, userFrameMax]
	// gives -2.
	if(frmK==0) return 0;
	else return(-2);
      }
      if(getvD != 11 && getvD != 12) {

	if(getvK == 11) {
	  if(cx2==null) {
	    cx2 = makeCell(0,0,null,null,0,0.,"");
	  }
	  else {
	    cx2 = (Cell)(copyCell(cx2,null));
	  }
          if(bagSign==0) {
	    setInstance(frmK,cx2);
	  }
          else {
	    frmK = getBindIndex(frmK,pt1_l1,ub1,pt1_l2);
            if(frmK>0) {
	      // When the binding frame already holds a value, the new side is compared with it instead
	      // of being rebound.
	      if(compNil(frameTab[frmK].instanceList) > 0)
		return
		  compEqual(frameTab[frmK].instanceList,cx2,ub1,ub2,pt1_l1,pt1_l2);
	      setInstance(frmK,(Cell)(unifCopyCell(cx2,null,ub1)));
            }
            else return -1;
          }
	}
	// Frame code 12 binds a new list cell built from a copy of this cell and what follows it.
	if(getvK == 12) {
	  if(cx2==null)
	    cx2 = makeCell(0,0,null,null,0,0.,"");
	  else
	    cx2 = makeCell(0,0,null,copyList(cx2,0),0,0.,"");
          if(bagSign==0) {
	    setInstance(frmK,cx2);
	  }
          else {
	    frmK = getBindIndex(frmK,pt1_l1,ub1,pt1_l2);
            if(frmK>0) {
	      if(compNil(frameTab[frmK].instanceList) > 0)
	      return
		  compEqual(frameTab[frmK].instanceList,cx2,ub1,ub2,pt1_l1,pt1_l2);
	      setInstance(frmK,(Cell)((Cell)unifCopyCell(cx2,null,ub1)));
            }
            else return -1;
          }
	}
        // Confidence check: with the switch on, the value, times the weight when the weight is
        // positive, must exceed the border. Example: 0.8 * 0.5 = 0.4 against a border of 0.5 gives
        // -1.
        if(frameTab[frmK].confidSwitch==0) return 0;
        dd=frameTab[frmK].confidValue;
        if(frameTab[frmK].confidWeight > 0.) {
          dd *= frameTab[frmK].confidWeight; }
        if(dd>frameTab[frmK].borderConfid) return 0;
        else return -1;
      }
    }

    // right side is a mask variable
    if(getvD == 11 || getvD == 12) {
      if(gettD==1) {
	l2=((Cell1)cx2).getlngv();
	frmD=((int)l2);
      }
      else if(gettD==3) {
	str2=((Cell3)cx2).getstrv();
	if(str2.equals("")) frmD=0;
        else {
	  frmD=getFrameIndex(str2,ub2,1);
	  if(frmD==0) setErrMsg(editErrNo(pt1_l1,pt1_l2),"illegal frame_name:"+str2,ub2);
        }
      }
      else frmD=0;
      if(frmD > userFrameIn &&
         frmD <= userFrameMax) {
      }
      else {
	if(frmD==0) return 0;
	else return(-2);
      }
      if(getvK != 11 && getvK != 12) {

	if(getvD == 11) {
	  if(cx1==null)
	    cx1 = makeCell(0,0,null,null,0,0.,"");
	  else
	    cx1 = (Cell)(copyCell(cx1,null));
          if(bagSign==0) {
	    setInstance(frmD,cx1);
	  }
          else {
	    frmD = getBindIndex(frmD,pt1_l1,ub2,pt1_l2);
            if(frmD>0) {
	      if(compNil(frameTab[frmD].instanceList) > 0)
	      return
		  compEqual(frameTab[frmD].instanceList,cx1,ub1,ub2,pt1_l1,pt1_l2);
	      setInstance(frmD,(Cell)(unifCopyCell(cx1,null,ub2)));
            }
            else return -1;
	  }
	}
	if(getvD == 12) {
	  if(cx1==null)
	    cx1 = makeCell(0,0,null,null,0,0.,"");
	  else
	    cx1 = makeCell(0,0,null,copyList(cx1,0),0,0.,"");
          if(bagSign==0) {
	    setInstance(frmD,cx1);
	  }
          else {
	    frmD = getBindIndex(frmD,pt1_l1,ub2,pt1_l2);
            if(frmD>0) {
	      if(compNil(frameTab[frmD].instanceList) > 0)
	      return
		  compEqual(frameTab[frmD].instanceList,cx1,ub1,ub2,pt1_l1,pt1_l2);
	      setInstance(frmD,(Cell)(unifCopyCell(cx1,null,ub2)));
            }
            else return -1;
          }
	}
        if(frameTab[frmD].confidSwitch==0) return 0;
        dd=frameTab[frmD].confidValue;
        if(frameTab[frmD].confidWeight>0.) {
          dd *= frameTab[frmD].confidWeight; }
        if(dd>frameTab[frmD].borderConfid) return 0;
        else return -1;
      }
    }

    // both sides are mask variables of the same kind
    if((getvK == 11 && getvD == 11) || (getvK == 12 && getvD == 12)) {
      if(frmK!=frmD) {
        // Outside binding mode the two frames swap their instances, using the frame list where no
        // instance is set.
        if(bagSign==0) {
	  if(frameTab[frmK].instanceList!=null)
	    st1=(Cell)(copyCell(frameTab[frmK].instanceList,null));
          else
	    st1=(Cell)(copyCell(frameTab[frmK].frameList,null));
	  if(frameTab[frmD].instanceList!=null)
	    setInstance(frmK,(Cell)(copyCell(frameTab[frmD].instanceList,null)));
          else
	    setInstance(frmK,(Cell)(copyCell(frameTab[frmD].frameList,null)));
	  setInstance(frmD,st1);
	}
	else {
	  bindK = getBindIndex(frmK,pt1_l1,ub1,pt1_l2);
	  bindD = getBindIndex(frmD,pt1_l1,ub2,pt1_l2);
          if(bindK<=0 || bindD<=0) return -1;
	  // When both are unbound they share one proxy index; when one is bound, the unbound one links
	  // to it; when both are bound, their instances are compared.
	  if(compNil(frameTab[bindK].instanceList)<=0 &&
	     compNil(frameTab[bindD].instanceList)<=0) {
	    i1=getProxyIndex(pt1_l1,ub1,pt1_l2);
	    if(i1<0) {
	      setErrMsg(editErrNo(pt1_l1,pt1_l2),"compEqual() bind_error ",ub1);
	      frameTab[bindK].proxyLink=0;
 	      return -1;
	    }
	    frameTab[bindK].proxyLink=i1;
            frameTab[bindD].proxyLink=i1;
	  }
	  else if(compNil(frameTab[bindK].instanceList)<=0 &&
		  compNil(frameTab[bindD].instanceList)>0) {
	    frameTab[bindK].proxyLink=bindD;
	  }
	  else if(compNil(frameTab[bindK].instanceList)>0 &&
		  compNil(frameTab[bindD].instanceList)<=0) {
	    frameTab[bindD].proxyLink=bindK;
	  }
	  else {
	    return compEqual(frameTab[bindK].instanceList,
	                     frameTab[bindD].instanceList,ub1,ub2,pt1_l1,pt1_l2);
	  }
        }
      }
      // Every same-kind pair counts toward bindMax, even when both name the same frame.
      bindCnt += 1;
      if(bindCnt>bindMax) {
	setErrMsg(editErrNo(pt1_l1,pt1_l2),"compEqual() bindCnt_over ",ub1);
	return -4;
      }
      // Pairs go into bindX only when both confidence values are positive; bindX[0][0] holds the
      // last index written.
      if(frameTab[frmK].confidValue>0. &&
	 frameTab[frmD].confidValue>0.) {
	bindX[bindCnt][1] = frmK;
	bindX[bindCnt][2] = frmD;
	bindX[0][0] = bindCnt;
      }
      return 0;
    }

    // mask variables of different kinds on both sides
    if((getvK == 11 || getvK == 12) &&
       (getvD == 11 || getvD == 12))
    {
      setErrMsg(editErrNo(pt1_l1,pt1_l2),"same mask_variable not allowed",ub1);
      return -1;
    }

    // compare plain values
    else {
      switch(gettK) {
	case 0:
	  cx1 = ((Cell0)(cx1)).getpx();
	break;
	case 1: l1=((Cell1)cx1).getlngv();
	  d1 = l1;
	break;
	case 2: d1=((Cell2)cx1).getdblv();
	break;
	case 3: str1=((Cell3)cx1).getstrv();
	  break;
	default:
      }
      switch(gettD) {
	case 0: cx2 = ((Cell0)cx2).getpx();
	break;
	case 1: l2=((Cell1)cx2).getlngv();
	  d2 = l2;
	break;
	case 2: d2=((Cell2)cx2).getdblv();
	break;
	case 3: str2=((Cell3)cx2).getstrv();
	  break;
	default:
      }
      // both are lists
      if(gettK==0&&gettD==0&&
	 (getvK==0||getvK==3)&&(getvD==0||getvD==3) )
      {
	if(compListEqual(c1,c2,ub1,ub2,0,pt1_l1,pt1_l2)>0) return(0);
	else return(-1);
      }
      // Frame codes are ordered before values; equal codes above 0 on two list cells compare their
      // contents as lists.
      if((getvK > 0) || (getvD > 0)) {
	if(getvK<getvD) return(-1);
	if(getvK>getvD) return(+1);
	if(gettK==0&&gettD==0) {
	  if(compListEqual(makeCell(0,0,null,cx1,0,0.,""),makeCell(0,0,null,cx2,0,0.,""),
			   ub1,ub2,0,pt1_l1,pt1_l2)>0) return(0);
	  else return(-1);
	}
      }
      // both are integers
      if(gettK==1&&gettD==1) {
	if(l1<l2) return -1;
	if(l1==l2) return 0;
	if(l1>l2) return 1;
      }
      // both are numbers
      if((gettK==1||gettK==2)&&(gettD==1||gettD==2)) {
	if(d1<d2) return -1;
	if(d1==d2) return 0;
	if(d1>d2) return 1;
      }
      // both are strings
      if(gettK==3&&gettD==3) {
	// Frame code 1 strings: equal ignoring case, otherwise ordered case-sensitively.
	if(getvK == 1) {
	  if(str1.equalsIgnoreCase(str2)) return 0;
          else if(str1.compareTo(str2)>0) return 1;
          else if(str1.compareTo(str2)<0) return -1;
          else return -2;
        }
	// "!" matches anything
	if(str1.equals("!")) return 0;
	// '_' in the pattern matches the character at the same position
	i1=-1;
	// underC is a shared field, so this is not reentrant. Example: "a_c" against "abc" becomes
	// "abc" and matches.
	if(str1.indexOf("_")>=0) {
	  underC = str1.toCharArray();
	  for(i1=0;i1<str1.length();i1++) {
	    if(i1<str2.length() && underC[i1]=='_') {
	      underC[i1]=str2.charAt(i1);
	    }
	  }
	  str1=String.valueOf(underC);
	}
	// a trailing '!' makes a prefix match
	i1=-1;
	// Example: "ab!" against "abxyz" compares "ab" with "ab" and gives 0; a right side shorter
	// than the prefix gives -2.
	i1=str1.lastIndexOf("!");
	if(i1<0) {
	  if(str1.equalsIgnoreCase(str2)) return(0);
	  else if(str1.compareTo(str2)<0) return(-1);
	  else return(+1);
	}
	else if(i1<=str2.length()) {
	  String str21 =
	      str1.substring(0,i1);
	  String str22 =
	      str2.substring(0,i1);
	  if(str21.equalsIgnoreCase(str22)) return 0;
	  else if(str21.compareTo(str22)<0) return -1;
	  else return +1;
	} else return(-2);
      }
    }
    // -3 means the two kinds are not comparable, such as a number against a string.
    return -3;
  } // compEqual()

  // Copies a cell for unification; mask variables given by name become
  // frame index references (frame code 19).
  public Cell
  unifCopyCell(Cell c1,Cell c2,int ub)
  {
    Cell ret1 = null;
    int gettK = 0;
    int getvK = 0;
    Cell cx1 = null;
    Cell cx2 = null;
    Cell st1 = null;
    long l1 = 0;
    double d1 = 0.;
    String str1 = "";
    // c2 becomes the next link of the copy, which lets unifCopyList prepend.
    if(c1==null) return(makeCell(0,0,c2,null,0,0.,""));
    cx1=c1;
    // skip indirection cells (frame code 17)
    while(cx1.gettp()==0 && cx1.getfc()==17) cx1=((Cell0)cx1).getpx();
    gettK=cx1.gettp();
    getvK=cx1.getfc();
    st1=c2;
    switch(gettK) {
      case 0: cx2=((Cell0)cx1).getpx();
      if(cx2!=null) {
	cx2=unifCopyList(cx2,ub);
      }
      break;
      case 1: l1=((Cell1)cx1).getlngv();
        break;
      case 2: d1=((Cell2)cx1).getdblv();
        break;
      case 3: str1=((Cell3)cx1).getstrv();
        break;
      default:
    }
    if(getvK==11||getvK==12) {
      getvK=19;
      if(gettK==3) {
        // A name not found gives an empty list cell in place of the mask.
        l1 = getFrameIndex(str1,ub,0);
	if(l1==0) return (makeCell(0,0,st1,null,0,0.,""));
	else {
	  gettK=1;
	  d1=0.;
	  str1="";
	}
      }
    }
    ret1 = (makeCell(gettK,getvK,st1,cx2,l1,d1,str1));
    return ret1;
  }

  // Copies a list for unification, element by element.
  public Cell
  unifCopyList(Cell c1,int ub)
  {
    Cell ret1 = null;
    Cell p1 = null;
    Cell p2 = null;
    Cell c0 = null;
    Cell st1 = null;
    int i1 = 0;
    int gettK = 0;
    int getvK = 0;
    Cell cx1 = null;

    if(c1==null) return(makeCell(0,0,null,null,0,0.,""));
    p1=null;
    c0=c1;
    while(c0!=null) {
      // The next link is taken before skipping indirection cells, so the walk follows the original
      // list.
      cx1=c0.getnx();
      i1=0;
      // skip indirection cells (frame code 17)
      while(i1==0) {
        if(c0.gettp()==0&&c0.getfc()==17) { c0=((Cell0)c0).getpx();}
	else i1=1;
      }
      gettK=c0.gettp();
      getvK=c0.getfc();
      st1=null;
      if(gettK==0) { st1=((Cell0)c0).getpx(); }
      if(gettK==0&&st1!=null) {
	p2=unifCopyList(st1,ub);
        p1=makeCell(gettK,getvK,p1,p2,0,0.,"");
      }
      else {
	p1=unifCopyCell(c0,p1,ub);
      }
      c0=cx1;
    }
    // Cells were prepended while walking, so the list is reversed back into order.
    ret1=revList(p1);
    return ret1;
  }

};
