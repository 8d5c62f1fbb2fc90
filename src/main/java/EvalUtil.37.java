class EvalUtil extends EditListUtil {

	// Collects the frames whose (weighted) confidence exceeds their border confidence,
	// paired with that confidence and sorted.
	public Cell  evalfocus(int ix, int er, Cell px, Cell p2, long lx, double dx,
						   String s, int from, int to){
		Cell p1, p3, p4, p5, p6, sfocus;
		int frt, fc;
		String strx;
		Cell a=null, fex;
		int fix;
		double dfrnum, dfwt, dfbcf;
		Cell nfex=null, nfex2= null;

		if(p2 == null) {
	   	    setErrMsg(editErrNo(er,0),"argument nothing",to);
		    return makeCell(0,0, px, null, 0,0.0, "");
		}

		// The sublist can be either a list cell whose elements are the frames or a single frame
		// given directly; both reach the loop below.
		p1=evalSubList(p2, from, to);
		if(p1.getnx() == null) {
			p1=getActiveCell(p1);
		}
		frt=p1.gettp(); fc= p1.getfc();
		sfocus= null;
		if(frt==0 && (fc == 0 || fc == 3)){
			p1= ((Cell0)p1).getpx();
		}

		while(p1!= null){
			p6= p1.getnx();
			a=getActiveCell(p1);
			fex= sfocus;
			frt=a.gettp();
			fc= a.getfc();
			strx="";
			fix=0;
			if(frt == 3){
				strx= ((Cell3)a).getstrv();
				fix=getFrameIndex(strx, to, 0);
			}else if(frt == 1){
				fix=(int)(((Cell1)a).getlngv());
			}else if(frt == 2){
				fix=(int)(((Cell2)a).getdblv());
			}
			if(fix != 0){
				dfrnum= frameTab[fix].confidValue;
				dfwt= frameTab[fix].confidWeight;
				dfbcf= frameTab[fix].borderConfid;
				// A weight of 0 or below leaves the raw confidence in use. For example, confidence
				// 0.8 with weight 0.5 gives 0.4, which is kept only when the border confidence is
				// below 0.4.
				if(dfwt > 0.0) dfrnum=dfrnum * dfwt;
				if(dfrnum > dfbcf){
					// A frame named by string keeps its name; a frame given by number keeps the
					// index.
					if(strx.equals("")){
					  p3= makeCell(1,0,null,null,fix,0.0,"");
					}else{
					  p3= makeCell(3,3,null,null,0,0.0,strx);
					}
					// Each entry is built as confidence followed by frame, and entries are
					// prepended.
					p4= makeCell(2,0,p3, null, 0,dfrnum,"");
					p5= makeCell(0,0,fex,p4, 0,0.0,"");
					sfocus= p5;
				}
			}
			p1=p6;
		}
		// Sorts the collected entries; the confidence is the first cell of each pair at this
		// point.
		nfex= subSort(sfocus,2, 1, to, er, 1, 256);
		fex= nfex;
		while(nfex!= null){
			nfex2= nfex.getnx();
			p4= null;
			frt= nfex.gettp();
			fc= nfex.getfc();
			if(frt == 0 && (fc == 0 || fc == 3)){
				p4= ((Cell0)nfex).getpx();
			}
			// Reversing each pair turns it into frame followed by confidence for the caller.
			p4= revList(p4);
			((Cell0)nfex).setpx(p4);
			nfex= nfex2;
		}
		if(fex != null){
			// Several entries get a wrapping list cell. A single entry is already a list cell, so
			// px is chained onto it directly.
			if(fex.getnx() != null){
				p5= makeCell(0,0,px,fex, 0,0.0,"");
				return p5;
			}else( fex).setnx(px);
		}else{
			fex= makeCell(0,0,px,null,0,0.0,"");
		}
		return fex;
	}

	// Collects the user frames whose confidence reaches the threshold given as second argument.
	public Cell evalbundle(int ix, int er, Cell px, Cell p2,
							   long lx, double dx, String s,
							   int from, int to){
	Cell nfex, px2;
	Cell p1, p3, p4, p5;
	String strx="", fstr="";
	double dfrnum=0.0, fcf;
	int frt, fc, fix;

	if(p2 == null) {
	   	setErrMsg(editErrNo(er,0),"argument nothing",to);
		return  makeCell(0,0,px, null, 0,0.0, "");
	}
	p1=evalSubList(p2, from, to);
	if(p1 == null){
	   	setErrMsg(editErrNo(er,1),"illegal first_argument",to);
		return makeCell(0,0,px, null, 0,0.0, "");
	}
	p2= p1.getnx();
	if(p2 == null){
	   	setErrMsg(editErrNo(er,2),"second_argument nothing",to);
		return makeCell(0,0, px, null, 0,0.0, "");
	}

	// If the threshold is neither long nor double, it stays 0.0.
	px2= getFirstCell(p2);
	frt=px2.gettp();
	if(frt == 2){
		dfrnum= ((Cell2)px2).getdblv();
	}else if(frt == 1){
		dfrnum= (double)(((Cell1)px2).getlngv());
	}
	p1=getActiveCell(p1);
	frt=p1.gettp();
	fc=p1.getfc();

	nfex= null;
	if(frt == 0 && (fc == 0 || fc == 3)){
		p1= ((Cell0)p1).getpx();
		while(p1!= null){
			p4= p1.getnx();
			px2= getFirstCell(p1);
			frt=px2.gettp();
			fc=px2.getfc();
			fix=0;
			strx="";
			if(frt == 3){
				strx= ((Cell3)px2).getstrv();
				fix=getFrameIndex(strx, to, 0);
			}else if(frt == 1){
				fix=(int)(((Cell1)px2).getlngv());
			}
			// Only user frames count: the index must lie above userFrameIn and at or below
			// userFrameMax.
			if(fix <=0 || fix <= userFrameIn || fix > userFrameMax){
				p1=p4; continue;
			}
			// Unlike evalfocus, any nonzero weight, negative ones included, scales the confidence
			// here.
			if(frameTab[fix].confidWeight == 0.0){
				fcf= frameTab[fix].confidValue;
			}else{
				fcf= frameTab[fix].confidValue
					* frameTab[fix].confidWeight;
			}
			if(fcf < dfrnum){
				p1=p4; continue;
			}
			if(strx.equals("")){
				nfex= makeCell(1,0,nfex,null,fix,0.0,"");
			}else{
			    nfex= makeCell(3,3,nfex,null,0,0.0,strx);
			}
			p1=p4;
		}
		// Entries were prepended, so reversing restores the input order.
		nfex = revList(nfex);
		p5= makeCell(0,0,px,nfex,0,0.0,"");
		return p5;
	}else{
		fstr="";
		fix=0;
		if(frt == 3){
			fstr= ((Cell3)p1).getstrv();
			fix=getFrameIndex(fstr, to, 0);
		}else if(frt == 1){
			fix=(int)(((Cell1)p1).getlngv());
		}
		if(fix <=0 || fix <= userFrameIn || fix > userFrameMax){
			nfex = makeCell(0,0,px, null, 0,0.0,"");
			return nfex;
		}
		// A single frame is tested on its unweighted confidence. A threshold of 0 matches only a
		// confidence of exactly 0, and a negative threshold matches nothing.
		if((dfrnum > 0.0 && frameTab[fix].confidValue >= dfrnum) ||
		   (dfrnum == 0.0 && frameTab[fix].confidValue == 0.0)){
			if(fstr.equals("")){
				p3=makeCell(1,0,null,null,fix,0.0,"");
			}else{
				p3=makeCell(3,3,null,null,0,0.0,fstr);
			}
			p5=makeCell(0,0,px,p3,0,0.0,"");
			nfex=p5;
		}else{
			p5=makeCell(0,0,px,null,0,0.0,"");
			nfex=p5;
		}
	}
	return nfex;
}

	// Names of the frames from the first to the second argument that pass globalCheck.
	public Cell evalclass(int ix, int er, Cell px, Cell p2,
						  long lx, double dx, String s, int from, int to){
		Cell p1, p3;
		String strx;
		int frt, fc, fix, fix2, fix3, fix4;

		if(p2 == null) {
		   	setErrMsg(editErrNo(er,0),"argument nothing",to);
			return makeCell(0,0,px, null, 0,0.0, "");
		}
		p1=evalSubList(p2, from,to);    ///cell
		if(p1 == null){
		   	setErrMsg(editErrNo(er,1),"illegal first_argument", to);
			return makeCell(0,0,px, null,0,0.0, "");
		}
		p3 = p1.getnx();      ///cell
		p1= getFirstCell(p1); ;   ///cell
		frt = p1.gettp(); ;fc= p1.getfc(); ;

		if(frt == 3){
			fix=getFrameIndex(((Cell3)p1).getstrv(),to,0);
			if(fix == 0){
				setErrMsg(editErrNo(er,2),"first_argument not found",to);
				return makeCell(0,0,px, null, 0,0.0, "");
			}
		}else if(frt == 1){
			fix=(int)(((Cell1)p1).getlngv());
		}else{
			setErrMsg(editErrNo(er,3),"illegal first_argument", to);
			return makeCell(0,0,px, null, 0,0.0, "");
		}
		if(fix > userFrameIn && fix <= userFrameMax){
			if(frameTab[fix].frameName == null){
				setErrMsg(editErrNo(er,4),
						  "first_argument not frameNo",to);
				return makeCell(0,0,px, null, 0,0.0, "");
			}
		}else if(fix == 0){
			// frame 0 is accepted
		}else{
		   	setErrMsg(editErrNo(er,5),
					  "first_argument, out of range",to);
			return makeCell(0,0,px, null, 0,0.0, "");
		}
		// Without a second argument, the range is the first frame alone.
		fix2=fix;
		if(p3 != null){
			p1= getFirstCell(p3);
			frt = p1.gettp(); ;fc= p1.getfc(); ;
			if(frt == 3){
				fix2=getFrameIndex(((Cell3)p1).getstrv(),to,0);
				if(fix2 == 0){
					setErrMsg(editErrNo(er,6),
							  "second_argument not found", to);
					return makeCell(0,0,px, null, 0,0.0, "");
				}
			}else if(frt == 1){
				fix2=(int)(((Cell1)p1).getlngv());
			}else{
				setErrMsg(editErrNo(er,7),
						  "illegal second_argument", to);
				return makeCell(0,0,px, null, 0,0.0, "");
			}
			if(fix2 > userFrameIn && fix2 <= userFrameMax){
				if(frameTab[fix2].frameName == null){
					setErrMsg(editErrNo(er,8),
							  "second_argument not frameNo",to);
					return makeCell(0,0,px, null, 0,0.0, "");
				}
			}else if(fix2 == 0){
				// frame 0 is accepted
			}else{
				setErrMsg(editErrNo(er,9),
						  "second_argument, out of range", to);
				return makeCell(0,0,px, null, 0,0.0, "");
			}
		}
		if(fix > fix2){
			setErrMsg(editErrNo(er,10),
					  "first_argument,second_argument out of order",to);
			return makeCell(0,0,px, null, 0,0.0, "");
		}
		p3=null;
		for(fix3=fix; fix3<=fix2; fix3++){
			strx= frameTab[fix3].frameName;
			if(strx == null)continue;
			fix4= globalCheck(fix3, strx);
			if(fix4 == 0)continue;
			// Frames without a name, or rejected by globalCheck, are skipped. Prepending and then
			// reversing keeps the names in ascending index order.
			p3=makeCell(3,3,p3,null,0,0.0,frameTab[fix3].frameName);
		}
		if(p3 == null){
			p3= makeCell(0,0,px,null,0,0.0,"");
			return p3;
		}
		if(p3.getnx() != null){
			p3=makeCell(0,0,px,revList(p3),0,0.0,"");
		}else(p3).setnx(px);
		return p3;
	}

	// Sets up a register segment for @, % or # with the given dimensions and grows the
	// register table when needed.
   	public Cell evalregseg(int ix, int er, Cell px, Cell p2,
						long lx, double dx, String s, int from, int to){
		Cell p3, p4, p6, p7, nx, fex;
		String strx;
		fex= null;

   	 int regsign, frt, fc, lof, regsize, ef, dimno, dimsize;
		long len;
		int[] regdim = new int[10];
				regsign = 0;
		len = 0;
		lof = 0;
		dimno = 0;
		dimsize = 1;
		regsize=1;
		for(ef = 0; ef < 10; ef++){
			regdim[ef] = 0;
		}
		nx= null;
		if(p2== null){
   			setErrMsg(editErrNo(er,0),"argument nothing", to);
			return makeCell(1,0,px,null, 0,0.0, "");
		}
		p3=evalSubList(p2, from,to);
		if(p3 == null){
 			setErrMsg(editErrNo(er,0),"illegal argument", to);
			return makeCell(1,0,px,null, 0,0.0, "");
		}
		nx=p3.getnx();
		p3=getFirstCell(p3);
		frt= p3.gettp();
		fc=p3.getfc();
		// If the first cell is not a one-char string, regsign stays 0. The final size update then
		// uses the # segment.
		if(frt== 3 && fc == 1){
			p6= p3;
			strx= ((Cell3)p6).getstrv();
			if(strx.equals("@")){
				regsign=1;
				lof=7;
				crrRegSegX[0] = 7;
			}else if(strx.equals("%")){
				regsign = 2;
				lof=8;
				crrRegSegP[0] = 8;
			}else if(strx.equals("#")){
				regsign = 3;
				lof = 9;
				crrRegSegG[0] = 9;
			}else{
	   			setErrMsg(editErrNo(er,1),
				"illegal first_argument, not @ % # ",to);
				return makeCell(1,0,px,null, 0,0.0, "");
			}
		}
		p7= nx;
		if(p7 == null){
	   		setErrMsg(editErrNo(er,2),
			"second_argument nothing", to);
			// Error results are a Cell1 holding -1 for a missing or empty dimension list, -2 for
			// too many dimensions and 0 otherwise.
			p3= makeCell(1,0,px,null, -1,0.0, "");
			return p3;
		}
		p4= p7.getnx();
		if(p4== null){
			// When the third argument is omitted, the current size of the chosen segment is
			// reused.
			if(regsign == 1){
				regsize = regsegX;
			}else if(regsign == 2){
				regsize=regsegP;
			}else if(regsign == 3){
				regsize=regsegG;
			}else{
				regsize=1;
			}
		}else{
			p6 = getFirstCell(p4);
			frt=p6.gettp();
			fc=p6.getfc();
			if(frt == 1 && fc == 0){
				len = ((Cell1)(p6)).getlngv();
			}else if(frt == 2 && fc == 0){
				len =(long)(((Cell2)(p6)).getdblv());
			}else{
	   			setErrMsg(editErrNo(er,5),
				"third_argument not digit",to);
				return makeCell(1,0,px,null, 0,0.0,"");
			}
			if(len <= 0){
	   			setErrMsg(editErrNo(er,6),
				"third_argument zero or minus",to);
				return makeCell(1,0,px,null, 0,0.0,"");
			}else regsize = (int)len;
			if(regsign == 1){
				crrRegSegX[1] = (int)len;
			}else if(regsign == 2){
				crrRegSegP[1] = (int)len;
			}else if(regsign == 3){
				crrRegSegG[1] = (int)len;
			}
		}
		// Result before reversal: dimensions prepended onto regsize, then lof (7, 8 or 9). After
		// revList it reads lof, regsize, dim1, dim2, and so on.
		fex= makeCell(1,0,makeCell(1,0,null,null,lof,0.0, ""),
							null,regsize, 0.0, "");
		p7=getActiveCell(p7);
		p4=p7;
		frt= p4.gettp(); ;fc= p4.getfc();
		if(frt == 0 && (fc == 0 || fc == 3)){
			// This writes the field px, not the parameter px, which stays the continuation of the
			// result.
			this.px= ((Cell0)p4).getpx();
			if(this.px == null){
				setErrMsg(editErrNo(er,3),
						  "illegal second_argument",to);
				return makeCell(1,0,px,null,-1,0.0,"");
			}
			p6 = this.px;
			dimno = 0;
			while(p6!= null){
				p4= p6.getnx();
				// At most 7 dimensions. They land in slots 2 to 8 of crrRegSeg*, while slot 1
				// holds the third argument.
				if(++dimno > 7){
					setErrMsg(editErrNo(er,3),
							  "too much dimension", to);
					return makeCell(1,0,px,null,-2,0.0,"");
				}
				p7= getFirstCell(p6);
				frt=p7.gettp(); ;fc=p7.getfc();
				if(frt == 1 && fc == 0){
					len = ((Cell1)(p7)).getlngv();
				}else if(frt == 2 && fc == 0){
					len =(long)(((Cell2)(p7)).getdblv());
				}else{
			 		setErrMsg(editErrNo(er,4),
							  dimno+"th argument not digit", to);
					return makeCell(1,0,px,null,0,0.0,"");
				}
				fex= makeCell(1,0,fex,null,len,0.0,"");
				ef= (int) len;
				if(regsign == 1){
					crrRegSegX[dimno+1] = ef;
				}else if(regsign == 2){
					crrRegSegP[dimno+1] = ef;
				}else if(regsign == 3){
					crrRegSegG[dimno+1] = ef;
				}
				dimsize = dimsize * ef;
				p6 = p4;
			}
		}else{
			if(frt == 1 && fc == 0){
				len = ((Cell1)(p7)).getlngv();
			}else if(frt == 2 && fc == 0){
				len =(long)(((Cell2)(p7)).getdblv());
			}else{
		 		setErrMsg(editErrNo(er,2),dimno+"th argument not digit",to);
				return makeCell(1,0,px,null,0,0.0, "");
			}
			fex= makeCell(1,0,fex,null,len,0.0, "");
			dimsize = (int)len;
			dimno++;
		}
		// Example: dimensions 3 and 4 with regsize 10 give dimsize 12 and a segment end of 22. If
		// 22 exceeds xregValMax, the @ table is grown to 23.
		lof= dimsize + regsize;
		if(regsign == 1){
			regsegX = lof;
			if(lof > xregValMax){
				if(lof > xregTabLineMax){
					setErrMsg(editErrNo(er,9),
					dimno+"register_size too much ", to);
					return makeCell(1,0,px,null,0,0.0, "");
				}else{
					setXregMax(regsegX + 1);
				}
			}
		}else if(regsign == 2){
			regsegP = lof;
			if(lof > percValMax){
				// The % segment is limited by xregTabLineMax, the same bound as @.
				if(lof > xregTabLineMax){
					setErrMsg(editErrNo(er,9),
					dimno+"register_size too much ", to);
					return makeCell(1,0,px,null,0,0.0,"");
				}else{
					setPregMax(regsegP + 1);
				}
			}
		}else{
			regsegG = lof;
			if(lof > gregTabMax){
				if(lof > gregTabLineMax){
					setErrMsg(editErrNo(er,9),
					dimno+"register_size too much ", to);
					return makeCell(1,0,px,null,0,0.0, "");
				}else{
					setGregMax(regsegG + 1);
				}
			}
		}
		fex = revList(fex);
		if(fex != null){
			fex= makeCell(0,0,px,fex,0,0.0, "");
		}else{
			fex= makeCell(0,0,px,null,0,0.0, "");
		}
		return fex;
	}

}
