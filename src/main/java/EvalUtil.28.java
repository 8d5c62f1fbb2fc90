import java.text.DecimalFormat;

class EvalUtil extends EditListUtil {


	public Cell evalhashord(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint){
		Cell
		a1hd=null;
		int
		a1tp=0, a1fc=0, kek=0;
		String
		gmsg="", a1strv="";
		Cell3
		    temCll = null;
		Cell1
		    temCll1 = null;
		String
		    gstr;
		int
		    nb, gi, gj;
		long
		    gval;
		double
		    gdbl;
		long
		    cks1,cks2;
		if (cellx!=null){
		Cell
		a1 = evalSubList(cellx, freex, fpoint);
		if(a1==null){
		gmsg="illegal argument";
		setErrMsg(editErrNo(exeTp,1),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		Cell
		temC=a1.getnx();
		a1 = getFirstCell(a1);
		a1tp=a1.gettp();a1fc=a1.getfc();
		if(a1tp==3){
			gstr=((Cell3)a1).getstrv();
		}else{
		gmsg="argument not string";
		setErrMsg(editErrNo(exeTp,2),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		if((gi=gstr.length())<=0){
		gmsg="argument illegal_string";
		setErrMsg(editErrNo(exeTp,3),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		if(temC!=null){
		a1=getFirstCell(temC);
		a1tp=a1.gettp();a1fc=a1.getfc();
		if(a1tp==1){
			gi=(int)((Cell1)a1).getlngv();
		}else
		if(a1tp==2){
			// A double count is truncated toward zero, so 2.9 counts 2 characters.
			gi=(int)(long)((Cell2)a1).getdblv();
		}else{
		gmsg="second_argument not digit";
		setErrMsg(editErrNo(exeTp,4),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		// The second argument counts how many leading characters take part. It must be 1 to the
		// string length.
		if((gi<=0)||(gi>gstr.length())){
		gmsg="second_argument out of range";
		setErrMsg(editErrNo(exeTp,5),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		}else{
		gi=gstr.length();
		}
		char[] cef=new char[gstr.length()];
		char[] ssa=gstr.toCharArray();
		// A one-character prefix returns its character code, which is the same value the loop
		// would give.
		if(gi==1){
		return(makeCell(1,0,resetCell,null,ssa[0],0.0,""));
		}else{
		temCll = null;temCll1= null;cks1=0;cks2=0;
		// running sum of position-weighted characters, summed again
		for(int ii=0; ii<gi; ii++){
		// For "AB" (65, 66): cks1 goes 65, 197 and cks2 goes 65, 262, so the result is 262.
		cks1 = cks1 + (long)ssa[ii]*(ii+1);
		cks2 = cks2 + cks1;
		}
		return(makeCell(1,0,resetCell,null,cks2,0.0,""));
		}

		}else{
		gmsg="argument nothing";
		setErrMsg(editErrNo(exeTp,0),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
	}
	public Cell evalformat(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint){
		Cell
		a1hd=null;
		int
		a1tp=0, a1fc=0, kek=0;
		long
		a1lgv=0;
		double
		a1dbv=0;
		String
		gmsg="", gstr="", a1strv="";
		Cell
		    temCll = null;
		Cell1
		    temCll1 = null;
		int
		    nb, gi, gj;
		if (cellx!=null){
		Cell
		a1 = evalSubList(cellx, freex, fpoint);
		if(a1==null){
		gmsg="illegal argument";
		setErrMsg(editErrNo(exeTp,1),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		Cell
		temC=a1.getnx();
		a1 = getFirstCell(a1);
		a1tp=a1.gettp();a1fc=a1.getfc();
		if(a1tp==3){
		gstr=((Cell3)a1).getstrv();
		}else{
		gmsg="argument not string";
		setErrMsg(editErrNo(exeTp,2),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}


		if((gi=gstr.length())<=0){
		gmsg="argument illegal_string";
		setErrMsg(editErrNo(exeTp,3),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		StringBuffer sff = new StringBuffer(gi);
		if(temC==null){
		gmsg="second_argument nothing";
		setErrMsg(editErrNo(exeTp,4),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		DecimalFormat dec = new DecimalFormat();
		// The pattern is applied before the second argument's type is checked. A pattern
		// DecimalFormat rejects throws even when a string is being aligned.
		dec.applyPattern(gstr);
		a1=getFirstCell(temC);
		a1tp=a1.gettp();a1fc=a1.getfc();
		if(a1tp==1){
		a1lgv=((Cell1)a1).getlngv();
			temCll=makeCell(3,1,resetCell,null,0,0.0,dec.format(a1lgv));
		}else
		if(a1tp==2){
		a1dbv=((Cell2)a1).getdblv();
			temCll=makeCell(3,1,resetCell,null,0,0.0,dec.format(a1dbv));
		}else
		if(a1tp==3){
		// Surrounding blanks are dropped before the length is compared.
		a1strv=((Cell3)a1).getstrv().trim();
		// Strings are fitted to the pattern length. A longer one keeps its rightmost characters,
		// so pattern "0000" turns "abcdef" into "cdef".
		if(a1strv.length()>gi){
			temCll=makeCell(3,1,resetCell,null,0,0.0,a1strv.substring(a1strv.length()-gi,a1strv.length()));
		}else
		if(a1strv.length()<gi){
			// right-align the string to the pattern length
			for(gj=0; gj<(gi-a1strv.length()); gj++) sff.insert(gj," ");
			// Spaces fill the left, so pattern "0000" turns "ab" into "  ab".
			sff.insert((gi-a1strv.length()),a1strv);
			temCll=makeCell(3,1,resetCell,null,0,0.0,sff.toString());
		}else{
			temCll=makeCell(3,1,resetCell,null,0,0.0,a1strv);
		}
		}else{
		gmsg="illeagal second_argument";
		setErrMsg(editErrNo(exeTp,5),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		return(temCll);
		}else{
		gmsg="argument nothing";
		setErrMsg(editErrNo(exeTp,0),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		}

	public Cell evalscope(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint){
		Cell
		a1hd=null;
		int
		a1tp=0, a1fc=0;
		String
		gmsg="", gstr="", a1strv="";
		Cell1
		temCll1 = null;
		Cell2
		temCll2 = null;
		Cell3
		temCll3 = null;
		Cell0
		newCll0 = null;
		Cell
	    fshy=null, temC=null,aa1=null, aa2=null, aa3=null;
		int
		gi, gj, gl;
		long
		gval;
		double
		gdbl;
		if (cellx!=null){
		a1hd = evalSubList(cellx, freex, fpoint);
		if(a1hd==null){
			gmsg="illegal first_argument";
			setErrMsg(editErrNo(exeTp,1),gmsg,fpoint);
			return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		if(a1hd.getnx()!=null){
			aa2=a1hd.getnx();
			if(aa2!=null){
				// The third argument is reached through the unresolved second cell. It has to be
				// read before aa2 is replaced by its active cell.
				aa3=aa2.getnx();
				if(aa3!=null) aa3=getActiveCell(aa3);
			}
			if(aa2!=null){
				aa2=getActiveCell(aa2);
			}

		}
		aa1=getActiveCell(a1hd);
		if(aa1==null) return(makeCell(0,0,resetCell,null,0,0.0,""));
		a1tp=aa1.gettp(); a1fc=aa1.getfc();
		// A list as first argument means its elements are the frames. An empty list gives an empty
		// result.
		if(aa1.gettp()==0)
		if((aa1=((Cell0)aa1).getpx())==null){
			return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		if(aa2==null){
			// A missing or nil second argument selects every kind ("@@").
			gstr="@@";
		}else{
		a1tp=aa2.gettp();a1fc=aa2.getfc();
		if((a1tp==0)&&(a1fc==0)){
			gstr= "@@";
		}else
		if((a1tp==3) && ((a1fc==1)||(a1fc==3))){
			gstr=((Cell3)aa2).getstrv();
			// Only these selector strings are accepted. The empty string is a selector of its own,
			// not "all".
			if((gstr.equals(""))||(gstr.equals("$"))||(gstr.equals("*"))||(gstr.equals("&"))||(gstr.equals("?"))||(gstr.equals("??"))){
			}else{
				gmsg="illegal second_argument";
				setErrMsg(editErrNo(exeTp,2),gmsg,fpoint);
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}
		}else{
			gmsg="illegal second_argument";
			setErrMsg(editErrNo(exeTp,2),gmsg,fpoint);
			return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		}
		if(aa3!=null){
		gl=0;
		a1tp=aa3.gettp();a1fc=aa3.getfc();
		// A third argument that is not a number is taken as 0, which means all four lists.
		if(a1tp==1){
			gl=(int)((Cell1)aa3).getlngv();
		}else
		if(a1tp==2){
			gl=(int)((Cell2)aa3).getdblv();
		}
		if((gl<0) || (gl>4)){
		gmsg="illegal third_argument";
		setErrMsg(editErrNo(exeTp,3),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		}else{
		// Without a third argument, -1 limits the search to frameList and confidList.
		gl=-1;
		}
		while(aa1!=null){
		aa2=aa1.getnx();
		fshy=subScope1(getFirstCell(aa1),fshy,gstr,gl,fpoint);
		aa1=aa2;
		}
		// Results are prepended while collecting, so they are reversed back into encounter order.
		return(makeCell(0,0,resetCell,revList(fshy),0,0.0,""));
		}else{
		gmsg="argument nothing";
		setErrMsg(editErrNo(exeTp,0),gmsg,fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
	}
	/**
	 * Adds to fshy the matching entries of one frame, given by name or index.
	 */
	public Cell subScope1(Cell curCell,Cell fshy,String str1,int gl,int fpoint){
		Cell
		aa1=null;
		int
		a1tp=0, a1fc=0, gi, gj, gk, parent;
		long
		gval;
		double
		gdbl;
		String
		gstr="", a1strv="",chlfnm="", gmsg="";
		Cell0
		a1hd=null;
		aa1=curCell;
		a1tp=aa1.gettp();
		if((a1tp==3)) {
			gstr=((Cell3)aa1).getstrv();
			gi=getFrameIndex(gstr,fpoint,parent=0);
		}
		else if(a1tp==1){
			gk=(int)((Cell1)aa1).getlngv();
			gi=gk;
		}
		else
			gi=0;
		// Only user frames, with indices above userFrameIn and up to userFrameMax, are searched.
		// Unknown names and other indices add nothing.
		if((gi>0)&&(gi>userFrameIn)&&(gi<=userFrameMax)){
		if(localCheck(frameTab[gi].frameName)!=0){
		}else{
			// gl selects the list: 0 all four, 1 frameList, 2 instanceList, 3 confidList, 4
			// propertyList.
			if(gl>=0){
				if(((aa1=(frameTab[gi].frameList))!=null) &&
				((gl==0)||(gl==1))) fshy=subScope2(aa1,fshy,str1);
				if(((aa1=(frameTab[gi].instanceList))!=null) &&
				((gl==0)||(gl==2))) fshy=subScope2(aa1,fshy,str1);
				if(((aa1=(frameTab[gi].confidList))!=null) &&
				((gl==0)||(gl==3))) fshy=subScope2(aa1,fshy,str1);
				if(((aa1=(frameTab[gi].propertyList))!=null) &&
				((gl==0)||(gl==4))) fshy=subScope2(aa1,fshy,str1);
			}else{
				if((aa1=(frameTab[gi].frameList))!=null) fshy=subScope2(aa1,fshy,str1);
				if((aa1=(frameTab[gi].confidList))!=null) fshy=subScope2(aa1,fshy,str1);
			}
		}
		}
		return(fshy);
	}
	public Cell subScope2(Cell curCell,Cell fshy,String str1){
		int
		a1tp=0, a1fc=0, gi, gj, gk, parent;
		Cell
		aa1=null, aa2=null;
		Cell0
		a1hd=null;
		aa1=curCell;
		if(aa1==null) return(fshy);
		a1tp=aa1.gettp();
		// Nested lists are walked recursively, and each non-list element goes to subScope3.
		if(a1tp==0){
			aa1=((Cell0)aa1).getpx();
			while(aa1!=null){
				aa2=aa1.getnx();
				if(aa1.gettp()==0)
					fshy=subScope2(aa1,fshy,str1);
				else
					fshy=subScope3(aa1,fshy,str1);
				aa1=aa2;
			}
		}else{
			fshy=subScope3(aa1,fshy,str1);
		}
		return(fshy);
	}
	public Cell subScope3(Cell curCell,Cell fshy,String str1){
		int
		a1tp=0, a1fc=0, gi, gj, gk, parent;
		long
		gval;
		double
		gdbl;
		Cell
		aa1=null;
		Cell
		a1hd=null;
		String
		gstr="", a1strv="", gmsg="";
		aa1=curCell;
		a1tp=aa1.gettp(); a1fc=aa1.getfc();
		gval=0;gdbl=0;gstr="";
		if(a1tp==0) if ((a1hd=((Cell0)aa1).getpx())!=null) fshy = subScope3(a1hd,fshy,str1);
		if(a1tp==1){
			gval=((Cell1)aa1).getlngv();
		}
		if(a1tp==2){
			gdbl=((Cell2)aa1).getdblv();
		}
		if(a1tp==3){
			gstr=((Cell3)aa1).getstrv();
		}
		// Strings equal to "nil" never match. Otherwise selector "" matches fc 0, "$" 4, "*" 5,
		// "&" 6, "?" 11 and "??" 12, and "@@" matches all of them.
		if((a1tp==3)&&(!gstr.equals("nil"))&&((a1fc==0)||(a1fc==4)||(a1fc==5)||(a1fc==6)||(a1fc==11)||(a1fc==12))){
		if((str1.equals("@@"))&&(a1fc!=3)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals(""))&&(a1fc==0)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals("$"))&&(a1fc==4)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals("*"))&&(a1fc==5)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals("&"))&&(a1fc==6)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals("?"))&&(a1fc==11)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}else if((str1.equals("??"))&&(a1fc==12)){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, gstr);
		}
		}else if(a1tp==1){
		// Integer cells with fc 11 or 12 are frame indices, and the frame's name is added in their
		// place.
		if((str1.equals("@@")||str1.equals(""))&&((a1fc==11)||(a1fc==12))){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, frameTab[(int)gval].frameName);
		}else if((str1.equals("?")&&(a1fc==11))||(str1.equals("??")&&(a1fc==12))){
			fshy=makeCell(3, 3, fshy, null, 0, 0.0, frameTab[(int)gval].frameName);
		}
		}
		return(fshy);
	}
	//*******************************************************************************
	//                            EXPAND                                            *
	//*******************************************************************************
	public Cell evalexpand(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint) {
		Cell
			a1head=null,a2head=null,a3head=null, axx=null, ayy=null;
		String  gmsg="";
		if(cellx!=null){
			a1head=evalSubList(cellx, freex, fpoint);
			if(a1head!=null){
				if((ayy=a1head.getnx())==null){
					setErrMsg(editErrNo(exeTp,2),"second_argument nothing",fpoint);
					return(makeCell(0,0,resetCell,null,0,0.0,""));
				}else{
				if((axx=ayy.getnx())!=null){
					a3head=getActiveCell(a1head);
					a2head=getActiveCell(ayy);
					// A nil third argument is treated as if it were missing, so the filler is an
					// empty list.
					if((axx!=null)&&(compNil(axx)!=0)){
						a1head=getActiveCell(axx);
					}else{
						a1head=makeCell(0,0,null,null,0,0.0,"");
					}
					a1head=subExpand(a3head,a2head,a1head);
				}else{
					a3head=getActiveCell(a1head);
					a2head=getActiveCell(ayy);
					a1head=makeCell(0,0,null,null,0,0.0,"");
					a1head=subExpand(a3head,a2head,a1head);
				}
				if(a1head==null){
					a1head=makeCell(0,0,resetCell,null,0,0.0,"");
				}else{
					a1head.setnx(resetCell);
				}
				return(a1head);
				}
			}else{
				setErrMsg(editErrNo(exeTp,1),"illegal first_argument",fpoint);
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}
		}else{
			setErrMsg(editErrNo(exeTp,0),"argument nothing",fpoint);
			return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
	}
	/**
	 * Builds a new list shaped by the mask aa3, drawing from the values aa2 and the filler cell1.
	 * List wrappers of type 0 with fc 0 or 3 are opened first.
	 */
	public Cell subExpand(Cell aa3, Cell aa2, Cell cell1) {
		Cell
			aa1=null, aa4=null;
		int
			aa1tp=0, aa1fc=0, aa2tp=0, aa2fc=0, aa3tp=0, aa3fc=0;
		aa3tp=aa3.gettp();aa3fc=aa3.getfc();
		if((aa3tp==0)&&((aa3fc==0)||(aa3fc==3))){
			aa3=((Cell0)aa3).getpx();
		}
		aa2tp=aa2.gettp();aa2fc=aa2.getfc();
		if((aa2tp==0)&&((aa2fc==0)||(aa2fc==3))){
			aa2=((Cell0)aa2).getpx();
		}
		aa4=getActiveCell(cell1);
		aa1tp=aa2tp;aa1fc=aa2fc;
		Cell
			temCll=null, tem1=null, fstCll=null;
		long
			gv1;
		double
			gd1;
		// aa3 is the mask: a positive entry takes the next value of aa2, any other takes the filler aa4
		while(aa3!=null){
			if(aa3!=null){
			tem1=aa3.getnx();
			}else{
			tem1=null;
			}
			if((compNil(aa3))!=0){
				fstCll=getFirstCell(aa3);
				aa3tp=fstCll.gettp();
				aa3fc=fstCll.getfc();
				gv1=0; gd1=0;
				if(aa3tp==1)
					gv1+=((Cell1)fstCll).getlngv();
				if(aa3tp==2)
					gd1+=((Cell2)fstCll).getdblv();
				// Only a number above zero selects a value. Strings, zero and negative entries
				// take the filler.
				if((gv1+gd1)>0.0){
					if(aa2!=null){
					aa1=aa2.getnx();
					// Detaching the value from its successor makes copyCell copy this one cell,
					// not the rest of the list. This cuts the links of the evaluated values list
					// in place.
					aa2.setnx(null);
					}else{
					aa1=null;
					}
					temCll=copyCell(aa2,temCll);
					// When the values run out, aa2 stays on the last value, so further positive
					// mask entries repeat it. Mask (1 0 1 1), values (a b), filler x gives (a x b
					// b).
					if(aa1!=null){
						aa2=aa1;
					}
				}else{
					temCll=copyCell(aa4,temCll);
				}
			}else{
					temCll=copyCell(aa4,temCll);
			}
			aa3=tem1;
		}
		temCll=revList(temCll);
		// An empty mask gives an empty list. The result is wrapped as a list when the values
		// argument was a list or more than one cell was produced. Otherwise the single cell is
		// returned bare.
		if(temCll==null){
			temCll=makeCell(0,0,null,null,0,0.0,"");
		}else
		if((aa1tp==0)&&((aa1fc==0)||(aa1fc==3))&&(temCll!=null)){
			temCll=makeCell(aa1tp,aa1fc,null,temCll,0,0.0,"");
		}else
		if((temCll!=null)&&(temCll.getnx()!=null)){
			temCll=makeCell(0,0,null,temCll,0,0.0,"");
		}
		return(temCll);
	}
	//*******************************************************************************
	//                            UNQ                                               *
	//*******************************************************************************
	public Cell evalunq(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint){
		if(cellx==null){
		setErrMsg(editErrNo(exeTp,0),"argument nothing",fpoint);
		return(makeCell(0,0,resetCell,null,0,0.0,""));
		}
		Cell temC1 = subUnq(null, evalSubList(cellx, freex, fpoint));
		// A result of several cells is wrapped in a list cell. A single cell is returned directly,
		// linked to resetCell.
		if(temC1.getnx()!=null){
			temC1=makeCell(0,0,resetCell,temC1,0,0.0,"");
		}else{
			((Cell)temC1).setnx(resetCell);
		}
		return(temC1);
	}
	/**
	 * Copies the list aa1 onto cellw in reverse and then reverses the whole, so the result keeps
	 * the input order.
	 */
	public Cell subUnq(Cell cellw, Cell aa1){
		Cell temC1=cellw;
		int ii;
		Cell aa4=null,aa2=null;
		int a1tp, a1fc;
		while(aa1!=null){
			aa2=aa1.getnx();
			aa4=getActiveCell(aa1);
			a1tp=aa4.gettp();a1fc=aa4.getfc();
			if((a1tp==0)&&((a1fc==0)||(a1fc==3))){
				if((aa4=((Cell0)aa4).getpx())==null){
					temC1=makeCell(0,0,temC1,null,0,0.0,"");
				}else{
					temC1=makeCell(0,0,temC1,subUnq(null, aa4),0,0.0,"");
				}
			}else
			if((a1tp==3)&&((a1fc==0))){
				// Strings with fc 0 are copied as fc 3 strings. Nested lists are rebuilt
				// recursively, and other cells are copied unchanged.
				temC1=makeCell(3,3,temC1,null,0,0.0,((Cell3)aa4).getstrv());
			}else{
				temC1=copyCell(aa4, temC1);
			}
			aa1=aa2;
		}
		return(revList(temC1));
	}
	//****************************************************************************
	//          HIRANK                                                           *
	//****************************************************************************

	public Cell evalhirank(int cellTp, int exeTp, Cell resetCell,Cell cellx,long lngv, double dblv, String strv, int freex, int fpoint) {
		int
			a1tp=0, a1fc=0, ii, gi;
		Cell
			a1=null, temC;
		String
			gstr="", gmsg="";
		if(cellx!=null){
			a1=evalSubList(cellx, freex, fpoint);
			if(a1==null){
			gmsg="illegal argument";
			setErrMsg(editErrNo(exeTp,1),gmsg,fpoint);
			return(makeCell(1,0,resetCell,null,0,0.0,""));
			}
			temC=a1;
			a1=getFirstCell(a1);
			a1tp=a1.gettp();a1fc=a1.getfc();
			if(!((a1tp==3)&&((a1fc==1)||(a1fc==3)))){
				gmsg="argument not string";
				setErrMsg(editErrNo(exeTp,1),gmsg,fpoint);
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}else{
				gstr=((Cell3)a1).getstrv();
			}
			gi=getFrameIndex(gstr,fpoint,0);
			if(gi==0){
				gstr="frame_name not found";
				setErrMsg(editErrNo(exeTp,2),gstr,fpoint);
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}
			// the parent frame name is everything before the last '.'
			for(gi=(gstr.length()-1);(gi>=0) && (gstr.charAt(gi)!='.'); gi--);
			// A name without '.' has no parent and gives an empty list without an error.
			if(gi<0){
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}
			gstr=gstr.substring(0,gi);
			gi=getFrameIndex(gstr,fpoint,0);
			if(gi==0){
				gmsg="supper_frame_name not found";
				setErrMsg(editErrNo(exeTp,3),gmsg,fpoint);
				return(makeCell(0,0,resetCell,null,0,0.0,""));
			}
			return(makeCell(3,3,resetCell,null,0,0.0,gstr));
		}else{
			gstr="argument nothing";
			setErrMsg(editErrNo(exeTp,0),gstr,fpoint);
			return(makeCell(1,0,resetCell,null,0,0.0,""));
		}
	}
}
