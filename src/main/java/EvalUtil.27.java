class EvalUtil extends EditListUtil {
/**
 * Strings come back lowercased with their fc type kept; any other type is returned as a copy.
 */
public Cell evaltolower(int usage_type,   int err_no_base, Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
	Cell obj_cell= null;
        int typ=0, fc_typ=0;
	long nv=0;
	double dv=0;
	String sv="";
	if(px == null){
		// Every error path records editErrNo(err_no_base, k), each with its own k, and returns an
		// empty type-0 cell so evaluation can continue.
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");

		return obj_cell;
	}
	Cell px2= evalSubList(px, st, en);
	if(px2 == null){
		setErrMsg(editErrNo(err_no_base, 1), "illegal argument" , en);
		obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
		return obj_cell;
	}
	Cell px3= getFirstCell(px2);
	typ=px3.gettp();
	fc_typ=px3.getfc();

	if( typ == 3){	// String
		sv= ((Cell3)px3).getstrv();
		obj_cell= makeCell(3, fc_typ, cx, null, 0L, 0.0, sv.toLowerCase());
	}
	else obj_cell= copyCell(px3, cx);
	return obj_cell;
}

/**
 * An optional second argument n uppercases only the first n characters: "hello",2 gives "HEllo". n
 * must be 1..length; a real n is truncated first. Non-strings are returned as copies.
 */
public Cell evaltoupper(int usage_type,   int err_no_base, Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
	Cell obj_cell= null;
        int typ=0, fc_typ=0;
        int nv=0, second= 0; double dv;
	long lvval=0;
	double dvval=0;
	String sv="";
	if(px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
		return obj_cell;
	}
	Cell  px2= evalSubList(px, st, en);
	if(px2 == null){
		setErrMsg(editErrNo(err_no_base, 1), "illegal argument" , en);
		obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
		return obj_cell;
	}
	Cell  px3= px2.getnx();
	Cell  px4= getFirstCell(px2);
	typ=px4.gettp();
	fc_typ=px4.getfc();

	if( typ == 3){	// String
		sv= ((Cell3)px4).getstrv();
		if( px3 == null) second= 0;
		else{
			Cell  px5= getFirstCell(px3);
			typ=px5.gettp();
			px5.getfc();
			if( typ == 1) lvval= ((Cell1)px5).getlngv();
			else if( typ == 2) lvval= (long)((Cell2)px5).getdblv();
			else{
				setErrMsg(editErrNo(err_no_base, 2), "illegal second_argument" , en);
				obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
				return obj_cell;
			}
			if( lvval <= 0){
				setErrMsg(editErrNo(err_no_base, 3), "second_argument not available" , en);
				obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
				return obj_cell;
			}
			second=(int)lvval;
			if( second > sv.length()){
				setErrMsg(editErrNo(err_no_base, 4), "second_argument too large" , en);
				obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
				return obj_cell;
			}
		}
		String strv2;
		// No second argument leaves second at 0, which means the whole string.
		if( second == 0) strv2= sv.toUpperCase(); 
	        else{
			String str1=sv.substring( 0, second);
			String str2= str1.toUpperCase();
			String str3= sv.substring( second);
			strv2= str2.concat(str3);
		}
		obj_cell= makeCell(3, fc_typ, cx, null, 0L, 0.0, strv2);
	}
	else obj_cell= copyCell(px4, cx);
	return obj_cell;
}

    /**
     * Returns the prefix length on a match, -1 when the string does not start with the prefix, and
     * -2 for every argument error. "abcd","ab" gives 2; an empty prefix gives 0.
     */
    public Cell evalstartswith(int usage_type, int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
	Cell obj_cell= null;
        int typ=0, fc_typ=0;
	long lvval=0;
	double dvval=0;
	String svval="";
	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
	}else{
		Cell px2= evalSubList(px, st, en);
		if(px2 == null){
			setErrMsg(editErrNo(err_no_base, 1), "illegal first_argument" , en);
		      obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
		}
		else{
			Cell px3=px2.getnx();
			Cell px4= getFirstCell(px2);
			typ=px4.gettp();
			if( typ == 3){
				String s1= ((Cell3)px4).getstrv();
				if( px3 == null){
					setErrMsg(editErrNo(err_no_base, 3), "second_argument nothing" , en);
					obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
				}
				else{
					Cell px5= getFirstCell(px3);
					typ=px5.gettp();
					if( typ == 3){
						svval= ((Cell3)px5).getstrv();
						if( s1.length() < svval.length()){
							setErrMsg(editErrNo(err_no_base, 5), "second_argument too_much length",en);
                                       			obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
						}
						else{
							if(s1.startsWith(svval)){
                                       				obj_cell= makeCell(1,0,cx,null,svval.length(),0.0,"");
                              				}else{
								obj_cell= makeCell(1,0,cx,null,-1L,0.0,"");
							}
						}
					}
					else{
						setErrMsg(editErrNo(err_no_base, 4), "second_argument not string", en);
	     	                                   obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
					}
				}
			}else{
				setErrMsg(editErrNo(err_no_base, 2), "first_argument not string", en);
	 	               obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
			}
		}
	}
	return obj_cell;
}

    /**
     * Returns the index where the suffix begins on a match, -1 on no match, and -2 for every
     * argument error. "abcd","cd" gives 4-2 = 2; an empty suffix gives the full length.
     */
    public Cell evalendswith(int usage_type, int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
	Cell obj_cell= null,px2;
        int typ=0, fc_typ=0;
	long lvval=0;
	double dvval=0;
	String svval="";
	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
	}else{
		px2= evalSubList(px, st, en);
		if(px2 == null){
			setErrMsg(editErrNo(err_no_base, 1), "illegal first_argument" , en);
		      obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
		}
		else{
			Cell px3=px2.getnx();
			Cell px4= getFirstCell(px2);
			typ=px4.gettp();
			if( typ == 3){
				String s1= ((Cell3)px4).getstrv();
				if( px3 == null){
					setErrMsg(editErrNo(err_no_base, 3), "second_argument nothing" , en);
					obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
				}
				else{
					Cell px5= getFirstCell(px3);
					typ=px5.gettp();
					if( typ == 3){
						svval= ((Cell3)px5).getstrv();
						if( s1.length() < svval.length()){
							setErrMsg(editErrNo(err_no_base, 5), "second_argument too_much length",en);
                                       			obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
						}
						else{
							if(s1.endsWith(svval)){
                                       				obj_cell= makeCell(1,0,cx,null,s1.length()-svval.length(),0.0,"");
                              				}else{
								obj_cell= makeCell(1,0,cx,null,-1L,0.0,"");
							}
						}
					}
					else{
						setErrMsg(editErrNo(err_no_base, 4), "second_argument not string", en);
	     	                                   obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
					}
				}
			}else{
				setErrMsg(editErrNo(err_no_base, 2), "first_argument not string", en);
	 	               obj_cell= makeCell(1, 0, cx, null, -2L, 0.0, "");
			}
		}
	}
	return obj_cell;
    }

    /**
     * A non-string argument gives length 0; only a missing argument gives -1.
     */
    public Cell evallength(int usage_type,   int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
        int typ=0, fc_typ=0,lval;
	long length=0;
	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		return makeCell(1,0,cx,null,-1L,0.0,"");
	}
	Cell pp2= evalSubList(px, st, en);
	Cell px3= getFirstCell(pp2);
	typ=px3.gettp();
	if( typ == 3){
		String str= ((Cell3)px3).getstrv();
		length= str.length();
	}
	return makeCell(1,0,cx,null,length,0.0,"");
    }

	/**
	 * Converts an integer, real or string to text. An optional width right-justifies it: 42,5
	 * gives "   42". A width below the text length is an error; an equal width returns the text
	 * unchanged.
	 */
	public Cell evaltostring(int usage_type,   int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
        int typ=0, fc_typ=0,lval,ii;long len2;
	long lvval=0;double dvval=0;String s1="",s2;
	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
	      return makeCell(0, 0, cx, null, 0L, 0.0, "");
	}
	Cell pp2= evalSubList(px, st, en);
	if( pp2 != null){
		Cell pp3=pp2.getnx();
		Cell px3= getFirstCell(pp2);
		typ=px3.gettp();
		fc_typ=px3.getfc();
		if( typ == 1){
			lvval= ((Cell1)px3).getlngv();
			s1= String.valueOf(lvval);
		}
		else if( typ == 2){
			dvval= ((Cell2)px3).getdblv();
			s1= String.valueOf(dvval);
		}
		else if( typ == 3){
			s1= ((Cell3)px3).getstrv();
		}
		else{
			setErrMsg(editErrNo(err_no_base, 2), "illegal first_argument" , en);
		      return makeCell(0, 0, cx, null, 0L, 0.0, "");
		}
		len2= s1.length();
		if( pp3 == null) return makeCell(3, 1, cx, null, 0L, 0.0, s1);
		Cell pp4= getFirstCell(pp3);
		typ=pp4.gettp();
		if( typ == 1) len2= ((Cell1)pp4).getlngv();
		else if( typ == 2) len2= (long)((Cell2)pp4).getdblv();
		else{
			setErrMsg(editErrNo(err_no_base, 3), "second_argument not digit" , en);
		      return makeCell(0, 0, cx, null, 0L, 0.0, "");
		}
		if( len2 < s1.length()){
			setErrMsg(editErrNo(err_no_base, 4), 
					"second_argument_size " + len2+", too small" , en);
		      return makeCell(0, 0, cx, null, 0L, 0.0, "");
		}
		// pad on the left up to the requested width
		StringBuffer strb = new StringBuffer((int)len2);
		for( ii=0; ii< len2-s1.length(); ii++) strb.insert( ii, " ");
		strb.insert( ii, s1);
		return makeCell(3, 1, cx, null, 0L, 0.0, strb.toString());
	}else{
		setErrMsg(editErrNo(err_no_base, 1), "illegal first_argument" , en);
		return makeCell(0, 0, cx, null, 0L, 0.0, "");
	}
}

	/**
	 * Trims the string, then realigns it within its original length, default right. "  ab " (5
	 * chars, 2 trimmed) gives "ab   " for l, "   ab" for r, and " ab  " for c with (5-2)/2 = 1
	 * leading space.
	 */
	public Cell evalonside(int usage_type,   int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
        int typ=0, fc_typ=0;
	int ll;
	long lvval=0;double dvval=0;
	String opt1,s2,str_value="";

	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
	      return makeCell(0, 0, cx, null, 0L, 0.0, "");
	}
	Cell pp2= evalSubList(px, st, en);
	if( pp2 != null){
		Cell pp3=pp2.getnx();	// 2つ目の引数
		Cell px3= getFirstCell(pp2);
		typ=px3.gettp();
		fc_typ=px3.getfc();
		if( typ != 3){
			setErrMsg(editErrNo(err_no_base, 2), "first_argument not string" , en);
		      return makeCell(0, 0, cx, null, 0L, 0.0, "");
		}
		String source=((Cell3)px3).getstrv();
		ll= source.length();
		s2= source.toString();
		String source2=source.trim();
		int l1= source2.length();
		int alig='r';
		if( pp3 == null) alig= 'r';
		else{
			Cell pp4= getFirstCell(pp3);
			typ=pp4.gettp();
			if( typ == 3){
				opt1=((Cell3)pp4).getstrv();
				if( opt1.equals("r") ||  opt1.equals("R"));
				else if( opt1.equals("l") ||  opt1.equals("L")) alig= 'l';
				else if( opt1.equals("c") ||  opt1.equals("C")) alig= 'c';
				else{
					setErrMsg(editErrNo(err_no_base, 4), "illegal" + "second_argument" , en);
					return makeCell(0, 0, cx, null, 0L, 0.0, "");
				}
			}
			else{
				setErrMsg(editErrNo(err_no_base, 3), "illegal" + "second_argument" , en);
	    		  return makeCell(0, 0, cx, null, 0L, 0.0, "");
			}
		}
		StringBuffer strb = new StringBuffer(ll);
		if( alig == 'l'){	//left align
			strb.insert( 0, source2);
			if(l1 < ll){
				for( int ii=l1; ii< ll; ii++) strb.insert( ii, " ");
			}
		}
		else if( alig == 'r'){	//right.
			if(l1 < ll){
				int ii;
				for( ii=0; ii< ll-l1; ii++) strb.insert( ii, " ");
				strb.insert( ii, source2);
			}else strb.insert( 0, source2);
		}
		else if( alig == 'c'){	//center
			// With a gap under 2, centring cannot move the text, so the untrimmed original is
			// returned unchanged.
			if(l1 < ll && (ll-l1)/2 >=1){
				int ii;
				for( ii=0; ii< (ll-l1)/2; ii++) strb.insert( ii, " ");
				strb.insert( ii, source2);
				for( ii=(ll-l1)/2+source2.length(); ii< ll; ii++) strb.insert( ii, " ");
			}
			else strb.insert( 0, s2);
		}
		return makeCell(3, 1, cx, null, 0L, 0.0, strb.toString());
	}else{
		setErrMsg(editErrNo(err_no_base, 1), "illegal first_argument" , en);
		return makeCell(0, 0, cx, null, 0L, 0.0, "");
	}
}

	/**
	 * Joins all elements into one string (type 3, fc 1). A non-string separator records an error
	 * but still joins with "". A missing argument yields an integer cell 0.
	 */
	public Cell evalcompress(int usage_type,   int err_no_base,  Cell cx, Cell px, long narg, double darg, String strg, int st, int en){
	String old_str="", separator, result;
	if( px == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
		return makeCell(1, 0, cx, null, 0L, 0.0, "");
	}
	Cell pp2= evalSubList(px, st, en);
	Cell pp3=pp2.getnx();	// separator argument
	Cell px3= getActiveCell(pp2);
	if( pp3 == null) separator= "";
	else{
		Cell pp4= getActiveCell(pp3);
		if( pp4.gettp() == 3) separator=((Cell3)pp4).getstrv();
		else{
			setErrMsg(editErrNo(err_no_base, 1), "second_argument not string" , en);
			separator= "";
		}
	}
	int typ=px3.gettp();
	int fc_typ=px3.getfc();
	// a list cell is joined through its elements
	if( typ == 0 && (fc_typ == 0 || fc_typ == 3)) result= subCompress(old_str, ((Cell0)px3).getpx(), separator);
	else result= subCompress(old_str, px3, separator);
	return makeCell(3, 1, cx, null, 0L, 0.0, result);
}

	    /**
	     * The separator goes in only once the accumulated text is non-empty. So a leading ""
	     * element also drops the separator before the next element: "a",1,2.5 with "," gives
	     * "a,1,2.5". Nested lists are flattened by recursion, and empty list cells are skipped.
	     */
	    public String subCompress(String old_str, Cell pp, String separator){
		Cell p1t, px=null, nxt=null; int ll, typ, fc_typ; long lvval; double dvval=0; String svval="";
		if(pp == null) return old_str;
		String str=old_str;
		for( ; pp != null; pp=nxt){
			nxt=pp.getnx();
			String cre= "";
			if(! str.equals("")) cre=separator;
			p1t=getActiveCell(pp);
			typ=p1t.gettp();
			fc_typ=p1t.getfc();
			if( typ == 0) px=((Cell0)p1t).getpx();
			if(( typ == 0) && (fc_typ == 0 || fc_typ == 3) && px == null) continue;
			switch (typ){
			case 0: str= subCompress(str, px, separator); break;
			case 1: lvval= ((Cell1)p1t).getlngv();
				str= str.concat(cre+lvval); break;
			case 2: dvval= ((Cell2)p1t).getdblv();
				str= str.concat(cre+dvval); break;
			case 3: svval= ((Cell3)p1t).getstrv();
				str= str.concat(cre+svval); break;
			}
		}
		return str;
	}

    /**
     * Returns the character codes of the first n characters as a list: "abc" gives (97 98 99) and
     * "abc",2 gives (97 98). With n = 1 the result is a single integer cell, not a list.
     */
    public Cell evalordlist(int usage_type, int err_no_base,  Cell cx, Cell px0, long narg, double darg, String strg, int st, int en){
	Cell obj_cell= null, px;
        int typ=0, fc_typ=0,lval, ll, llp;
	long lvval=0;
	double dvval=0;
	String sval="", sv0="";
	char[] strr; char[] strr2;

	if( px0 == null){
		setErrMsg(editErrNo(err_no_base, 0), "argument nothing" , en);
	      obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
	}else{
		px = evalSubList(px0, st, en);
		if(px == null){
			setErrMsg(editErrNo(err_no_base, 1), "illegal argument" , en);
		      obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
			return obj_cell;
		}
		Cell  px2= px.getnx();
		Cell  px3= getFirstCell(px);
		typ=px3.gettp();
		fc_typ=px3.getfc();
		if(typ != 3){
			setErrMsg(editErrNo(err_no_base, 2), "argument not string" , en);
		      obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
			return obj_cell;
		}
		sval= ((Cell3)px3).getstrv();
		ll=sval.length();
		if( ll <= 0){
			setErrMsg(editErrNo(err_no_base, 3), "argument illegal_string" , en);
		      obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
			return obj_cell;
		}
		if( px2 != null){
			Cell  px4= getFirstCell(px2);
			typ=px4.gettp(); fc_typ=px4.getfc();
			if(typ == 1) llp=(int)( ((Cell1)px4).getlngv());
			else if( typ == 2) llp=(int)( (long)((Cell2)px4).getdblv());
			else{
				setErrMsg(editErrNo(err_no_base, 4), "second_argument not digit" , en);
				obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
				return obj_cell;
			}

			// Keeps n within the string so strr2[ii] stays in bounds; a real n is truncated first.
			if( llp > ll){
				setErrMsg(editErrNo(err_no_base, 5), "second_argument too large" , en);
			      obj_cell= makeCell(0, 0, cx, null, 0L, 0.0, "");
				return obj_cell;
			}
			// llp個の領域をcdupにとる
		}else  llp=ll;
		strr = new char[ll];
		strr2 = sval.toCharArray();
		Cell  cdup2;
		if(llp == 1){
			obj_cell= makeCell(1,0,cx,null,strr2[0],0.0,"");
			return obj_cell;
		}
		cdup2= null;
		// Each new cell is linked in front of the previous one, so the chain comes out reversed
		// and revList restores the character order.
		for(int ii=0; ii< llp; ii++){
			cdup2= makeCell(1,0,cdup2,null,(long)strr2[ii],0.0,"");
		}
		cdup2= revList(cdup2);
		obj_cell= makeCell(0, 0, cx, cdup2, 0L, 0.0, "");
	}
	return obj_cell;
}
}
