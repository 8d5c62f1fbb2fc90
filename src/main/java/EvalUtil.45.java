import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EvalUtil extends EditListUtil {

 /**
  * Matches the second argument as a regex against the first. With a start position it returns one
  * match as a string cell. Without one it returns the groups of the first match as a list. Either
  * way it sets retCount, retrievStr and retNextStart.
  */
 public Cell evalretriev(int nodect,int errno_base,Cell ksave,
    Cell loffset,long lcount,double dbcount,String strc,
    int linect,int ictf) {
  String              expr,pattn;
  Pattern             pp;
  Matcher             m;
  Cell                dst,st,n,owr,retb,carg;
  int                 i,num123,num2,num3;
  int                 grpmode=0;
  if (loffset == null) {
   setErrMsg(editErrNo(errno_base,0),"argument nothing",ictf);
   return makeCell(1,0,ksave,null,-2L,0.0,"");
  }
  carg=evalSubList(loffset,linect,ictf);
  if (carg == null) {
   setErrMsg(editErrNo(errno_base,1),"illegal argument",ictf);
   return makeCell(1,0,ksave,null,-2L,0.0,"");
  }
  n=carg.getnx();
  retb=carg;
  carg=getFirstCell(retb);
  num2=carg.gettp();
  num3=carg.getfc();
  // The subject must be a non-empty cell of type 3, fc 1.
  if (num2 == 3 && num3 == 1) {
   expr=((Cell3)carg).getstrv();
   num123=expr.length();
   if(num123 == 0) {
    setErrMsg(editErrNo(errno_base,3),"illegal first_argument",ictf);
    return makeCell(1,0,ksave,null,-2L,0.0,"");
   }
	if (n != null) {
	 owr=n;
	 retb=n.getnx();
	 carg=getFirstCell(owr);
	 num2=carg.gettp();
   	 num3=carg.getfc();
	 if (num2 == 3 && num3 == 1) {
     pattn=((Cell3)carg).getstrv();
     num2=pattn.length();
     if(num2 == 0) {
      setErrMsg(editErrNo(errno_base,6),
               "second_argument, size zero",ictf);
      return makeCell(1,0,ksave,null,-2L,0.0,"");
     }

     if (retb != null) {
     	// When compNil gives 0, the third argument counts as position 1.
     	if (compNil(retb) == 0) {
        num3=1;
      } else {
       carg=getFirstCell(retb);
       num2=carg.gettp();
       num3=carg.getfc();
       if (num2 == 1 && num3 == 0) {
        num3=(int)(((Cell1)carg).getlngv());
       } else {
        if (num2 == 2 && num3 == 0) {
         // A real start position is rounded, so 2.5 becomes 3.
         num3=(int)Math.round(((Cell2)carg).getdblv());
        } else {
         setErrMsg(editErrNo(errno_base,7),
                   "illegal third_argument",ictf);
         return makeCell(1,0,ksave,null,-2L,0.0,"");
        }
       }
       // A start equal to the subject length is still accepted. This error returns -1 instead of
       // the -2 used by the other argument errors.
       if (num3 > num123) {
        setErrMsg(editErrNo(errno_base,8),"illegal third_argument",ictf);
        return makeCell(1,0,ksave,null,-1L,0.0,"");
       }
      }
     } else {
      // without a third argument the groups of the first match are returned
      num3=1;
      grpmode=1;
     }
     try {
     pp=Pattern.compile(pattn);
     m=pp.matcher(expr);
     // The third argument is a 1-based start position, while find(int) resets the matcher and
     // takes a 0-based index.
     num3 -= 1;
     if ( grpmode > 0 ) {
      if (m.find()) {
       st=null;
       for (i=1 ;i<=m.groupCount();i++) {
        // Each group cell is linked in front of st, so revList puts the groups back in order.
        st=makeCell(3,1,st,null,0L,0.0,m.group(i));
       }
       if ( st != null) {
       	dst=makeCell(0,0,ksave,revList(st),0L,0.0,"");
       } else {
        dst=makeCell(0,0,ksave,null,0L,0.0,"");
       }
       retCount=m.groupCount();
       retrievStr="";
       // m.end() is the 0-based end of the match, so adding 1 gives the 1-based position just
       // after it. For example, "abcabc" with "b" from start 1 gives end 2 and retNextStart 3.
       retNextStart=m.end()+1;
      } else {
       retCount=0;
       dst=makeCell(3,1,ksave,null,0L,0.0,"");
       retrievStr="";
       // With no match, m.end() throws IllegalStateException, so this branch ends in the catch
       // below, which replaces dst with an empty list cell.
       retNextStart=m.end()+1;
      }
     } else {
      if (m.find(num3)) {
       retCount=1;
       retrievStr=m.group();
       dst=makeCell(3,1,ksave,null,0L,0.0,retrievStr);
       retNextStart=m.end()+1;
      } else {
       retCount=0;
       dst=makeCell(3,1,ksave,null,0L,0.0,"");
       retrievStr="";
       retNextStart=m.end()+1;
      }
     }
     return dst;
     } catch (IllegalStateException e2) {
      retCount=0;
      dst=makeCell(0,0,ksave,null,0L,0.0,"");
      retrievStr="";
      // num3 is already 0-based here, so start 3 on a 6-character subject gives 2+6+1 = 9, one
      // past the last 1-based position.
      retNextStart=num3+num123+1;
      return dst;
     }
    } else {
     setErrMsg(editErrNo(errno_base,5),
               "second_argument not retrieve_pattern_string",ictf);
     return makeCell(1,0,ksave,null,-2L,0.0,"");
    }
   } else {
    setErrMsg(editErrNo(errno_base,4),"second_argument nothing",ictf);
    return makeCell(1,0,ksave,null,-2L,0.0,"");
   }
  } else {
   setErrMsg(editErrNo(errno_base,2),"first_argument not sentence",ictf);
   return makeCell(1,0,ksave,null,-2L,0.0,"");
  }
 }


 public Cell evalrepl(int nodect,int errno_base,Cell ksave,
    Cell loffset,long lcount,double dbcount,String strc,
    int linect,int ictf) {
  String              expr,pattn,repl;
  Pattern             pp;
  Matcher             m;
  Cell                n,owr,retb,carg;
  int                 num123,num2,num3;
  if (loffset == null) {
   setErrMsg(editErrNo(errno_base,0),"argument nothing",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
  carg=evalSubList(loffset,linect,ictf);
  if (carg == null) {
   setErrMsg(editErrNo(errno_base,1),"illegal argument",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
  n=carg.getnx();
  retb=carg;
  carg=getFirstCell(retb);
  num2=carg.gettp();
  num3=carg.getfc();
  if (num2 == 3 && num3 == 1) {
   expr=((Cell3)carg).getstrv();
   num123=expr.length();
   if(num123 == 0) {
    setErrMsg(editErrNo(errno_base,3),"illegal first_argument",ictf);
    return makeCell(0,0,ksave,null,0L,0.0,"");
   }
	if (n != null) {
	 owr=n;
	 retb=n.getnx();
	 carg=getFirstCell(owr);
	 num2=carg.gettp();
   	 num3=carg.getfc();
	 if (num2 == 3 && num3 == 1) {
     pattn=((Cell3)carg).getstrv();
     num2=pattn.length();
     if(num2 == 0) {
      setErrMsg(editErrNo(errno_base,6),
               "second_argument, size zero",ictf);
      return makeCell(0,0,ksave,null,0L,0.0,"");
     }
     if (retb != null) {
       carg=getFirstCell(retb);
  	   num2=carg.gettp();
 	   num3=carg.getfc();
 	   // The replacement may be a cell with fc 1 or 3, and it may be empty.
 	   if (num2 == 3 && (num3 == 1 || num3 == 3)) {
 	    repl=((Cell3)carg).getstrv();
 	   } else {
        setErrMsg(editErrNo(errno_base,8),"illegal third_argument",ictf);
 	    return makeCell(0,0,ksave,null,0L,0.0,"");
 	   }
     } else {
     setErrMsg(editErrNo(errno_base,7),
               "third_argument nothing",ictf);
     return makeCell(0,0,ksave,null,0L,0.0,"");
    }
     try {
      pp=Pattern.compile(pattn);
      m=pp.matcher(expr);
      // replaceAll reads $ and backslash in the replacement as group references and escapes, so a
      // literal dollar must be escaped in the third argument.
      return makeCell(3,1,ksave,null,0L,0.0,m.replaceAll(repl));
     } catch (IllegalStateException e2) {
      return makeCell(3,1,ksave,null,0L,0.0,expr);
     }
   } else {
    setErrMsg(editErrNo(errno_base,5),
               "second_argument not retrieve_pattern_string",ictf);
    return makeCell(0,0,ksave,null,0L,0.0,"");
   }
  } else {
   setErrMsg(editErrNo(errno_base,4),"second_argument nothing",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
 } else {
   setErrMsg(editErrNo(errno_base,2),"first_argument not sentence",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
 }

 public Cell evalsplit(int nodect,int errno_base,Cell ksave,
    Cell loffset,long lcount,double dbcount,String strc,
    int linect,int ictf) {
  String              expr,pattn,ret[];
  Cell                dst,st,n,owr,retb,carg;
  int                 num123,num2,num3;
  if (loffset == null) {
   setErrMsg(editErrNo(errno_base,0),"argument nothing",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
  carg=evalSubList(loffset,linect,ictf);
  if (carg == null) {
   setErrMsg(editErrNo(errno_base,1),"illegal argument",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
  n=carg.getnx();
  retb=carg;
  carg=getFirstCell(retb);
  num2=carg.gettp();
  num3=carg.getfc();
  if (num2 == 3 && num3 == 1) {
   expr=((Cell3)carg).getstrv();
   num123=expr.length();
   if(num123 == 0) {
    setErrMsg(editErrNo(errno_base,3),"illegal first_argument",ictf);
    return makeCell(0,0,ksave,null,0L,0.0,"");
   }
 	if (n != null) {
	 owr=n;
	 retb=n.getnx();
	 carg=getFirstCell(owr);
	 num2=carg.gettp();
   	 num3=carg.getfc();
	 if (num2 == 3 && num3 == 1) {
     pattn=((Cell3)carg).getstrv();
     num2=pattn.length();
     if(num2 == 0) {
      setErrMsg(editErrNo(errno_base,6),
               "second_argument, size zero",ictf);
      return makeCell(0,0,ksave,null,0L,0.0,"");
     }
     // Split takes exactly two arguments.
     if (retb != null) {
      setErrMsg(editErrNo(errno_base,7),"too much arguments",ictf);
      return makeCell(0,0,ksave,null,0L,0.0,"");
 	 }

	 st=null;
	 // String.split drops trailing empty strings, so ":" split on ":" gives no elements and an
	 // empty list cell is returned.
	 ret= expr.split(pattn);
	 for (String s : ret) {
	  st=makeCell(3,1,st,null,0L,0.0,s);
	 }
	 if ( st != null) {
	 	dst=makeCell(0,0,ksave,revList(st),0L,0.0,"");
	 } else {
     	dst=makeCell(0,0,ksave,null,0L,0.0,"");
     }
     return dst;
    } else {
     setErrMsg(editErrNo(errno_base,5),
               "second_argument not retrieve_pattern_string",ictf);
     return makeCell(0,0,ksave,null,0L,0.0,"");
    }
  } else {
    setErrMsg(editErrNo(errno_base,4),"second_argument nothing",ictf);
    return makeCell(0,0,ksave,null,0L,0.0,"");
   }
  } else {
   setErrMsg(editErrNo(errno_base,2),"first_argument not sentence",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
 }


 public Cell evalexit(int nodect,int errno_base,Cell ksave,
    Cell loffset,long lcount,double dbcount,
 			   String strc,int linect,int ictf) {

  Cell       carg,owr;
  int        num2,num3,i;

  if (loffset != null) {
   carg=evalSubList(loffset,linect,ictf);
   // Only the last evaluated argument is used, and earlier values are discarded.
   for (owr=carg ; owr.getnx() != null ; owr=owr.getnx()) {
   }
   owr=getActiveCell(owr);
   num2=owr.gettp();
   num3=owr.getfc();
   if (owr.getnx() == null) {
    carg=copyCell(owr,null);
   } else {
    carg=copyList(owr,0);
    // A list of more than one cell is wrapped in a type 0 cell so that the exit value is a single
    // cell.
    if (carg.getnx() != null) {
   	 carg=makeCell(0,0,null,carg,0L,0.0,"");
	}
   }
   // The value is stored in the eXitVal frame entry before ExitException unwinds.
   i=getFrameIndex("eXitVal",ictf,1);
   frameTab[i].instanceList=carg;
   throw new ExitException();
  } else {
   setErrMsg(editErrNo(errno_base,0),"argument nothing",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
 }

 public Cell evalreturn(int nodect,int errno_base,Cell ksave,
    Cell loffset,long lcount,double dbcount,
 			   String strc,int linect,int ictf) {

  Cell       carg,owr,zr1;
  int        num2,num3;

  if (loffset != null) {
   carg=evalSubList(loffset,linect,ictf);
   for (owr=carg ; owr.getnx() != null ; owr=owr.getnx()) {
   }
   owr=getActiveCell(owr);
   num2=owr.gettp();
   num3=owr.getfc();
   if (owr.getnx() == null) {
    zr1=copyCell(owr,null);
   } else {
    zr1=copyList(owr,0);
    if (zr1.getnx() != null) {
   	 zr1=makeCell(0,0,null,zr1,0L,0.0,"");
	}
   }
   // Only the last argument's cell is copied, linked to ksave, into saveReturnValue before
   // ReturnException unwinds.
   saveReturnValue=copyCell(owr,ksave);
   throw new ReturnException();
  } else {
   setErrMsg(editErrNo(errno_base,0),"argument nothing",ictf);
   return makeCell(0,0,ksave,null,0L,0.0,"");
  }
 }
}
