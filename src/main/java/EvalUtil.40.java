import java.io.BufferedReader;
import java.io.IOException;

/**
 * Built-in evaluators for file I/O, frame variables and arithmetic. Each takes its argument chain
 * in evArg. On error each reports through setErrMsg and still returns a cell from makeCell, never
 * null.
 */
class EvalUtil extends EditListUtil
{

	/**
	 * Reads one line from an open read file into a variable. Returns the read-table index as a
	 * long, or -1 at end of file.
	 */
	public Cell evalfread(int mode,int errCode,Cell curntcell,Cell evArg,
                       long lngval,double dblval,String srtval,int dist,int fac)
	{
		int f_ind=0,f_num=0,fCon=0,x_tp=0,x_fc=0;
		Cell x=null,f1=null;
		String ss="",fil_nam="";

		if (evArg==null) {
			setErrMsg(editErrNo(errCode,0),
                                  "argument nothing",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}

		x=evArg; f1=x.getnx();
		x_tp=x.gettp(); x_fc=x.getfc(); ss="";
		// The first argument may be a name or a number. A double index is truncated toward zero,
		// so 2.9 selects frame 2.
		if (x_tp==3 && (x_fc==0 || x_fc==4))
                    f_num=getFrameIndex(((Cell3)x).getstrv(),fac,0);
		else if (x_tp==1) {
                    f_num=(int)((Cell1)x).getlngv();
		}
		else if (x_tp==2) {
                    f_num=(int)((Cell2)x).getdblv();
		}
		else {
			setErrMsg(editErrNo(errCode,1),
                                  "first_argument not variable",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}
		// Indices below userFrameIn are refused, so a numeric argument cannot write into the
		// frames before it.
		if (f_num<userFrameIn) {
			setErrMsg(editErrNo(errCode,1),
                                  "first_argument not available",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}

                if (f1==null) {
                    setErrMsg(editErrNo(errCode,2),
                              "second_argument nothing",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
                }
		x=evalSubList(f1,dist,fac);
		f1=x.getnx();
		// Exactly two arguments are accepted; anything after the file name is an error.
		if (f1!=null) {
                    setErrMsg(editErrNo(errCode,3),
                              "too mutch arguments",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		fil_nam=
                    getReadFileName(getFirstCell(x),errCode,fac,4);
		// An empty name means no usable file was found, and an empty cell is returned.
		if (fil_nam.equals("")) {
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
                try{
                    f_ind=findReadFile(fil_nam,1);
                    if (f_ind<0) {
                        setErrMsg(editErrNo(errCode,5),
                                  "file="+fil_nam+" illegal",fac);
                        return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
                    }
                    ss=fReadTab[f_ind].f_id.readLine();

                    // At end of input the variable is left unchanged and -1 is returned, so
                    // callers can loop until -1.
                    if (ss==null) {
                        f1=makeCell(1,0,curntcell,
                                    null,-1L,0.0,"");
			return f1;
                    }
                    f1=makeCell(3,1,null,null,0,0.0,ss);
                    // An fc 4 name writes the frameList and any other goes through setInstance,
                    // the same split evalload uses.
                    if (x_fc==4)  {
                        frameTab[f_num].frameList=f1;
                    }
                    else {
                        setInstance(f_num,
                                    f1);
                    }
                    // fCon stays 0 when readLine throws, so an IOException returns 0.
                    fCon=f_ind;
                } catch(IOException exc){}

		return makeCell(1,0,curntcell,
                                null,fCon,0.0,"");
	}

	/**
	 * Binds the active cell of the second argument to the named variable: fc 0 goes to
	 * instanceList and fc 4 to frameList. Returns the name as a string cell.
	 */
	public Cell evalload(int mode,int errCode,Cell curntcell,Cell evArg,
                      long lngval,double dblval,String srtval,int dist,int fac)
	{
		Cell f1=null,f2=null,f3=null;
		int f_num=0,f_fc=0,x_tp=0,x_fc=0;
		String f_nam="";

		if (evArg==null) {
			setErrMsg(editErrNo(errCode,0),
                                  "argument nothing",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}
		f1=evArg;
		f2=f1.getnx();
		f1=getActiveCell(f1);

		x_tp=f1.gettp();
		x_fc=f1.getfc();

                if (x_tp!=3 || (x_fc!=0 && x_fc!=4)) {
                    setErrMsg(editErrNo(errCode,1),
                              "variable_name not found",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}

		f_nam=((Cell3)f1).getstrv();
		if (x_fc==0) f_fc=2;
		else f_fc=3;

		if (f2==null) {
                    setErrMsg(editErrNo(errCode,2),
                              "second_argument nothing",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		f3=getActiveCell(f2);

		f_num=getFrameIndex(f_nam,fac,0);
		// Frame index 0 is treated as no such variable.
		if (f_num==0) {
                    setErrMsg(editErrNo(errCode,3),
                              "second_argument illegal_variable",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		if (f_fc==2)
                    frameTab[f_num].instanceList=f3;

		if (f_fc==3)
                    frameTab[f_num].frameList=f3;

		return makeCell(3,3,curntcell,
                                null,0L,0.0,f_nam);
	}

            //*Evaluator
	public Cell evalrecord(int mode,int errCode,Cell curntcell,Cell evArg,
                        long lngval,double dblval,String srtval,int dist,int fac)
	{
                // Builds a list of name:instance pairs for the frame names in the argument.
                int f_num=0,x_tp=0,x_fc=0;
		Cell actCell=null,cel=null,coCell=null,frCell=null,resCell=null;
                String key="";
                actCell=null; cel=null; coCell=null;

		if (evArg==null) {
			setErrMsg(editErrNo(errCode,0),
                                  "argument nothing",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}

                cel=evalSubList(evArg,dist,fac);
                x_tp=cel.gettp();
                x_fc=cel.getfc();
                // A list value is walked by its elements; otherwise the walk starts at cel itself
                // and follows its chain.
                if (x_tp==0 && (x_fc==0 || x_fc==3)) {
                    cel=
                        ((Cell0)cel).getpx();
                }
                while (cel!=null) {
                    actCell=cel.getnx();
                    frCell=
                        getFirstCell(cel);
                    x_tp=
                        frCell.gettp();
                    x_fc=
                        frCell.getfc();
                    // Non-string elements and names with frame index 0 are skipped without an
                    // error.
                    if (x_tp==3) {
                        key=
                            ((Cell3)
                             frCell).getstrv();
                        f_num=
                            getFrameIndex(key,fac,0);
                        if (f_num!=0) {
                            if (frameTab[f_num].instanceList!=null)
                                coCell=copyCell(getInstance(f_num),
                                                null);
                            else
                                coCell=null;
                            // Each pair is the key string followed by its instance, or by nothing
                            // when the instance is empty. It is wrapped in a list cell whose fc is
                            // the index of ":".
                            coCell=makeCell(3,0,coCell,
                                            null,0L,0.0,key);
                            // Pairs are prepended here, so revList at the end restores input
                            // order: names a, b give (a:…, b:…).
                            resCell=makeCell(0,getFrameIndex(":",fac,1),
                                            resCell,coCell,0L,0.0,"");
                        }
                    }
                    cel=actCell;
                }
                // When no name matched, an empty cell is returned.
                if (resCell==null) {
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
                }
                return makeCell(0,3,curntcell,
                                revList(resCell),0L,0.0,"");
	}

    //**evaluate built in function
	public Cell evalfprint(int mode,int errCode,Cell curntcell,Cell evArg,
                        long lngval,double dblval,String srtval,
                        int dist,int fac)
	{
		// Prints the first argument, to standard output or to the print file named by a second
		// argument.
		Cell f1=null,fp=null;
		String str="",st="";

		if (evArg==null) {
			setErrMsg(editErrNo(errCode,0),
                                  "argument nothing",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}

		f1=evalSubList(evArg,dist,fac);
		fp=f1;
		if (fp==null) {
			setErrMsg(editErrNo(errCode,1),
                                  "illegal first_argument",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}
		f1=fp.getnx();
		// Cutting the chain here keeps the following file-name argument out of what prityString is
		// given.
		fp.setnx(null);
		str=
                    prityString(fp,dist,fac);

		// With one argument the result is an empty cell; with a file it is that file's print-table
		// index.
		if (f1==null) {
                    System.out.println(str);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		st=
                    getPrintFileName(f1,errCode,fac,1);
		if (st.equals("")) {
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		int f_ind=
                    findPrintFile(st,1);
		if (f_ind>=0) {
                    fPrintTab[f_ind].f_id.println(str);
		}
		else {
                    setErrMsg(editErrNo(errCode,5),
                              "file="+st+" not created",fac);
                    return makeCell(0,0,curntcell,
                                    null,0L,0.0,"");
		}
		return makeCell(1,0,curntcell,
                                null,f_ind,0.0,"");
	}

    //**evaluate built in function
	public Cell evalfclose(int mode,int errCode,Cell curntcell,Cell evArg,
                        long lngval,double dblval,String srtval,
                        int dist,int fac)
	{
		// Closes the file named by the argument plus fExt in both the print and read tables.
		// Returns the table index, -1 when not found, or -2 for a non-string name.
		Cell f1=null,f2=null;
		int f_ind=0,f_tp=0,f_fc=0,f_sign=0;
		String f_nam="";

		if (evArg==null) {
			setErrMsg(editErrNo(errCode,0),
                                  "argument nothing",fac);
			return makeCell(0,0,curntcell,
                                        null,0L,0.0,"");
		}

		f2=evalSubList(evArg,dist,fac);
		f2=getFirstCell(f2);
		f_tp=f2.gettp();
		f_fc=f2.getfc();
		int f_num_print=0;
		int f_num_read=0;
		if (f_tp==3) {
			String fileName=((Cell3)f2).getstrv();
			f_nam=fileName+fExt;
				f_num_print=findPrintFile(f_nam,0);
			// Only indices above 0 count as found.
			if (f_num_print>0) {
				f_ind=f_num_print;
				// file_ind 1 marks an open entry, and it is cleared before closing. An entry that
				// is already closed still counts as found.
				if (fPrintTab[f_ind].file_ind==1) {
					fPrintTab[f_ind].file_ind=0;
					fPrintTab[f_ind].fileName="";
					fPrintTab[f_ind].f_id.close();
					f_sign=1;
				}
				else {
					f_sign=1;
				}
				// When both tables hold the name, the read index assigned below replaces this
				// print index in the result.
				f_sign=f_ind;
				f1=makeCell(1,0,curntcell,
                                            null,f_sign,0.0,"");
			}
				f_num_read=findReadFile(f_nam,0);
			if (f_num_read>0) {
				f_ind=f_num_read;
				if (fReadTab[f_ind].file_ind==1) {
					fReadTab[f_ind].file_ind=0;
					fReadTab[f_ind].fileName="";
					BufferedReader f=fReadTab[f_ind].f_id;
					// A failed close is ignored, because the entry is already marked closed.
					try{
                                            f.close();
					} catch(IOException exc){}
					f_sign=1;
				}
				else {
					f_sign=1;
				}
                                f_sign=f_ind;
                                f1=makeCell(1,0,curntcell,
                                            null,f_sign,0.0,"");
			}
			if (f_num_print<=0&&f_num_read<=0) {
				setErrMsg(editErrNo(errCode,2),
                                          "file="+f_nam+" not found",fac);
                                    f1=makeCell(1,0,curntcell,
                                                null,-1L,0.0,"");
			}
		}
		else {
                    setErrMsg(editErrNo(errCode,3),
                              "illegal file_name+",fac);
                    f1=makeCell(1,0,curntcell,
                                null,-2L,0.0,"");
		}

		return f1;
	}

    //**evaluate built in function
     public Cell evalsqrt(int mode,int errCode,Cell curntcell,Cell evArg,
		   long lngval,double dblval,String srtval,
                   int dist,int fac)
     {
         Cell f1=null,f3=null;
         double dc=0.0,dbval=0.0;int sign=0,f_tp=0;
         if (evArg==null) {
             setErrMsg(editErrNo(errCode,0),
                       "argument nothing",fac);
             return makeCell(1,0,curntcell,
                             null,0L,0.0,"");
         }
         f3=evalSubList(evArg,dist,fac);
         f1=getFirstCell(f3);
         f_tp=f1.gettp();

         if (f_tp==1) { dc=(double)((Cell1)f1).getlngv(); }
         else if (f_tp==2) dc=((Cell2)f1).getdblv();
         else {
             setErrMsg(editErrNo(errCode,1),
                       "argument not digit",fac);
             // A non-number reports an error but still yields 0.0.
             dc=0.0;
         }
	 // For example, -9 gives -3.0 and 16 gives 4.0.
	 sign=1;
         // negative input yields the negated root of its absolute value
         if (dc<=0.0) { sign=-1; dc=sign*dc; }
         if (dc!=0.0) dbval=Math.sqrt(dc);
         else dbval=0.0;
         return makeCell(2,0,curntcell,
                         null,0L,dbval*sign,"");
     }

    //**evaluate built in function
     public Cell evalgcd(int mode,int errCode,Cell curntcell,Cell evArg,
                  long lngval,double dblval,String srtval,
                  int dist,int fac)
     {
         // Greatest common divisor of two numbers. Doubles are rounded with Math.rint, ties to
         // even: 2.5 becomes 2 and 3.5 becomes 4. One argument is returned unchanged, and
         // arguments after the second are ignored.
         Cell f1=null,f2=null,f3=null;
         long lc=1,lg1=0L,lg2=0L;
         int sign;

         if (evArg==null) {
	     setErrMsg(editErrNo(errCode,0),
                       "argument nothing",fac);
             return makeCell(1,0,curntcell,
                             null,0L,0.0,"");
         }
	 f3=evalSubList(evArg,dist,fac);

         if (f3!=null) {
             f2=f3.getnx();
             f1=getFirstCell(f3);
             sign=f1.gettp();
             if (sign==1) lg1=((Cell1)f1).getlngv();
             else if (sign==2) lg1=(long)Math.rint(((Cell2)f1).getdblv());
             else {
                 setErrMsg(editErrNo(errCode,1),
                           "first_argument not digit",fac);
                 return makeCell(1,0,curntcell,
                                 null,0L,0.0,"");
             }
         }
         else {
             return makeCell(1,0,curntcell,
                             null,0L,0.0,"");
         }
         if (f2!=null) {
             f1=getFirstCell(f2);
             sign=f1.gettp();
             if (sign==1) lg2=((Cell1)f1).getlngv();
             else if (sign==2) lg2=(long)Math.rint(((Cell2)f1).getdblv());
             else {
                 setErrMsg(editErrNo(errCode,2),
                           "second_argument not digit",fac);
                 return makeCell(1,0,curntcell,
                                 null,0L,0.0,"");
             }
         }
         else {
             return makeCell(1,0,curntcell,
                             null,lg1,0.0,"");
         }
         lc=subGcd(lg1,lg2);
         return makeCell(1,0,curntcell,
                         null,lc,0.0,"");
     }

     public long subGcd(long lg1,long lg2){
         // This is Euclid's algorithm: (12,18) to (18,12) to (12,6) to (6,0) gives 6. The
         // remainder keeps the dividend's sign, so (12,-18) gives -6, and (0,0) gives 0.
         if (lg2==0) return lg1;
         return subGcd(lg2,lg1%lg2);
     }

     public Cell evalcombi(int mode,int errCode,Cell curntcell,Cell evArg,
                    long lngval,double dblval,String srtval,
                    int dist,int fac)
     {
         // Binomial coefficient C(n,k), with doubles rounded as in evalgcd. A missing second
         // argument returns 0 without a message.
         Cell f1=null,f2=null,f3=null;
         long lc=1,lg1=0L,lg2=0L;
         int x_tp=0;
         if (evArg==null) {
             setErrMsg(editErrNo(errCode,0),
                       "argument nothing",fac);
             return makeCell(1,0,curntcell,
                             null,0L,0.0,"");
         }

        f3=evalSubList(evArg,dist,fac);

        if (f3!=null) {
            f2=f3.getnx();
            f1=getFirstCell(f3);
            x_tp=f1.gettp();
            if (x_tp==1) lg1=((Cell1)f1).getlngv();
            else if (x_tp==2) lg1=(long)Math.rint(((Cell2)f1).getdblv());
            else {
                setErrMsg(editErrNo(errCode,2),
                          "first_argument not digit",fac);
                return makeCell(1,0,curntcell,
                                null,0L,0.0,"");
            }
        }
        else {
            setErrMsg(editErrNo(errCode,1),
                      "illegal first_argument",fac);
            return makeCell(1,0,curntcell,
                            null,0L,0.0,"");
        }
        if (f2!=null) {
            f1=getFirstCell(f2);
            x_tp=f1.gettp();
            if (x_tp==1) lg2=((Cell1)f1).getlngv();
            else if (x_tp==2) lg2=(long)Math.rint(((Cell2)f1).getdblv());
            else {
                setErrMsg(editErrNo(errCode,3),
                          "second_argument not digit",fac);
                return makeCell(1,0,curntcell,
                                null,0L,0.0,"");
            }
        }
        else {
            return makeCell(1,0,curntcell,
                            null,0L,0.0,"");
        }

        lc=subCombi(lg1,lg2);
        return makeCell(1,0,curntcell,
                        null,lc,0.0,"");
     }

     // binomial coefficient by Pascal's rule
     public long subCombi(long f1,long f2){
        long val=0L;
        // A k outside 0..n gives 0.
        if (f2<0||f2>f1) return 0L;
        if (f2==0||f1==f2) return 1L;
        else
            val=subCombi(f1-1,f2)+subCombi((f1-1),(f2-1));
        return val;
    }

    // first argument: coefficient list, constant term first; second argument: x
    public Cell evalpolynom(int mode,int errCode,Cell curntcell,Cell evArg,
                     long lngval,double dblval,String srtval,
                     int dist,int fac)
    {
        // Evaluates the sum of c_i times x to the power i over the coefficient list.
        Cell var=null,f1=null,f4=null,v1=null,f3=null;
        int i_fc=0,x_tp=0,x_fc=0;
        long lc=0L;double dval=0.0,dd=0.0,dbval=0.0;

        if (evArg==null) {
            setErrMsg(editErrNo(errCode,0),
                      "argument nothing",fac);
            return makeCell(2,0,curntcell,
                            null,0,0.0,"");
        }

        f3=evalSubList(evArg,dist,fac);
        if (f3==null) {
            setErrMsg(editErrNo(errCode,1),
                      "first_argument nothing",fac);
            return makeCell(2,0,curntcell,
                            null,0L,0.0,"");
        }
        f1=f3.getnx();
        var=getActiveCell(f3);
        x_tp=var.gettp(); x_fc=var.getfc();

	f4=getFirstCell(f1);
        i_fc=f4.gettp(); f4.getfc();
        if (i_fc==1) dd=(double)((Cell1)f4).getlngv();
        else if (i_fc==2) dd=((Cell2)f4).getdblv();
        else {
            setErrMsg(editErrNo(errCode,2),
                      "second_argument nothing",fac);
            return makeCell(2,0,curntcell,
			                null,0L,0.0,"");
        }

        // A list is summed term by term and an empty list gives 0.0. A non-list double is returned
        // as is, and anything else gives 0.0.
        if (x_tp==0&&(x_fc==0||x_fc==3)) {
            var=((Cell0)var).getpx();
            while (var!=null) {
                f4=var.getnx();
                v1=getFirstCell(var);
                x_tp=v1.gettp(); x_fc=v1.getfc();
                if (x_tp==1) dval=(double)((Cell1)v1).getlngv();
                else if (x_tp==2) dval=((Cell2)v1).getdblv();
                else {
                    setErrMsg(editErrNo(errCode,3),
                              "first_argument illegal_value",fac);
                    return makeCell(2,0,curntcell,
                                    null,0L,0.0,"");
                }
	        // The first coefficient is the constant term, and lc is the exponent of each later
	        // term. For example, (1 2 3) with x=2 gives 1 + 2·2 + 3·4 = 17.
	        if (lc==0L) dbval=dval;
                else
                    dbval+=dval*Math.pow(dd,(double)lc);
                ++lc;
                var=f4;
            }
        }
        else if (x_tp==2) dbval=((Cell2)var).getdblv();
        else dbval=0.0;
	return makeCell(2,0,curntcell,
                        null,0L,dbval,"");
    }

}
