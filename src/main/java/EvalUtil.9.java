/*
　EvalUtilクラスでは評価機能関連のメソッドを扱う。

・構成
EditListUtil	:スーパークラス
　|
EvalUtil	:評価機能を行う。組込み関数を含む

　評価関数はevalxxx()の形で定義されている。
*/
class EvalUtil extends EditListUtil{
	/**
	 * Builds a frame reference from a literal or an evaluated argument. A literal number may equal
	 * userFrameIn, but an evaluated argument must be strictly above it.
	 */
	public	Cell	evalques		(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=type;
		int		ff=cmd;
		Cell	aa=arg;
		long	ll=lngVal;
		double	dd=dblVal;
		String	ss=strVal;
		int		level=10;
		int		regNo=0;
		Cell	cell=null;
		if(tt==3){
			// An empty name is not looked up and is returned as an empty string cell.
			if(ss.equals("")){
				regNo=0;
			}else{
				regNo=getFrameIndex(ss,pos,0);
				if(regNo<userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,1),("illegal frame_name:"+ss),pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
			}
		}else{
			if(tt==1||tt==2){
				regNo=0;
				if(tt==1){regNo=(int)lngVal;}
				// A real is rounded to the nearest frame number and from then on treated as an
				// integer, so 3.6 refers to frame 4.
				if(tt==2){regNo=(int)Math.round(dd);  tt=1;}
				if(regNo<userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,2),"illegal frame_No",pos);
					// An out-of-range number is reset to 0 so that the check below returns the
					// empty cell.
					regNo=0;
				}
				if(regNo==0){
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
			}else{
				if(aa==null){
					setErrMsg(editErrNo(ff,4),"illegal argument",pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				cell=evalSubList(aa,scope,pos);
				// Binding runs one level deeper than the caller's base level of 10.
				level=level+1;
				regNo=subBind(cell,ff,scope,pos,level);
				if(regNo<=userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,3),"illegal second_argument",pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
				tt=1;
			}
		}
		Cell	ret;
		switch(tt){
		case 0:
			ret=makeCell(tt,ff,owner,aa,0L,0.0,"");
			break;
		case 1:
			ret=makeCell(tt,ff,owner,null,ll,0.0,"");
			break;
		case 2:
			ret=makeCell(tt,ff,owner,null,0L,dd,"");
			break;
		case 3:
			ret=makeCell(tt,ff,owner,null,0L,0.0,ss);
			break;
		default:
			ret=makeCell(tt,ff,owner,aa,0L,0.0,"");
		}
		return ret;
	}
	/**
	 * Follows the same rules as evalques.
	 */
	public	Cell	evalquess	(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=type;
		int		ff=cmd;
		Cell	aa=arg;
		long	ll=lngVal;
		double	dd=dblVal;
		String	ss=strVal;
		int		level=10;
		int		regNo=0;
		Cell	cell=null;
		if(tt==3){
			if(ss.equals("")){
				regNo=0;
			}else{
				regNo=getFrameIndex(ss,pos,0);
				if(regNo<userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,1),("illegal frame_name:"+ss),pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
			}
		}else{
			if(tt==1||tt==2){
				regNo=0;
				if(tt==1){regNo=(int)lngVal;}
				if(tt==2){regNo=(int)Math.round(dd);  tt=1;}
				if(regNo<userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,2),"illegal frame_No",pos);
					regNo=0;
				}
				if(regNo==0){
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
			}else{
				if(aa==null){
					setErrMsg(editErrNo(ff,4),"illegal argument",pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				cell=evalSubList(aa,scope,pos);
				level=level+1;
				regNo=subBind(cell,ff,scope,pos,level);
				if(regNo<=userFrameIn || regNo>userFrameMax){
					setErrMsg(editErrNo(ff,3),"illegal second_argument",pos);
					return makeCell(0,0,owner,null,0L,0.0,"");
				}
				ll=regNo;
				tt=1;
			}
		}
		Cell	ret;
		switch(tt){
		case 0:
			ret=makeCell(tt,ff,owner,aa,0L,0.0,"");
			break;
		case 1:
			ret=makeCell(tt,ff,owner,null,ll,0.0,"");
			break;
		case 2:
			ret=makeCell(tt,ff,owner,null,0L,dd,"");
			break;
		case 3:
			ret=makeCell(tt,ff,owner,null,0L,0.0,ss);
			break;
		default:
			ret=makeCell(tt,ff,owner,aa,0L,0.0,"");
		}
		return ret;
	}
	/**
	 * Returns a copy of the argument. A single element is linked straight to owner, while several
	 * are wrapped in a list cell.
	 */
	public Cell evalnop(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		if(arg==null){return makeCell(0,0,owner,null,0L,0.0,"");}
		Cell	cell=copyList(arg,0);
		if(cell.getnx()!=null){
			cell=makeCell(0,0,owner,cell,0L,0.0,"");
		}else{
			cell.setnx(owner);
		}
		return cell;
	}
	/**
	 * With one argument this reads the frame body. With a second element, that element replaces
	 * frameList and is also returned.
	 */
	public	Cell	evalbody(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=0;
		int		ff=0;
		Cell	cell=null;
		Cell	res=null;
		int		regNo=0;
		if(arg==null){
			setErrMsg(editErrNo(cmd,0),"argument nothing",pos);
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
		cell=evalSubList(arg,scope,pos);
		res=cell.getnx();
		cell=getActiveCell(cell);
		tt=cell.gettp();
		ff=cell.getfc();
		if(tt==3){
			regNo=getFrameIndex(((Cell3)cell).getstrv(),pos,0);
		}else{
			if(tt==1){ regNo=(int)((Cell1)cell).getlngv(); }
			else{
				if(tt==2){ regNo=(int)Math.round(((Cell2)cell).getdblv()); }
				else{
					if(tt==0&&(ff==0||ff==3)){ regNo=subLocalScope(cell,scope,pos); }
				}
			}
		}
		// The frame must be strictly above userFrameIn. Non-numeric, non-list arguments leave
		// regNo at 0 and fail here.
		if(regNo<=0||regNo<=userFrameIn||regNo>userFrameMax){
			setErrMsg(editErrNo(cmd,1),"illegal first_argument",pos);
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
		if(res==null){
			res=copyCell(frameTab[regNo].frameList,owner);
		}else{
			cell=getActiveCell(res);
			// The stored copy has no owner, so later reads attach their own owner.
			frameTab[regNo].frameList=copyCell(cell,null);
			res=copyCell(cell,owner);
		}
		return res;
	}
	/**
	 * Reads the instance value of a frame, falling back to frameList. A second element is
	 * evaluated and stored as instanceList.
	 */
	public	Cell	evalvalue(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=0;
		int		ff=0;
		Cell	cell=null;
		Cell	res=null;
		int		regNo=0;
		if(arg==null){
			setErrMsg(editErrNo(cmd,0),"argument nothing",pos);
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
		// The second element is taken before evaluation, so only the first element names the
		// frame.
		res=arg.getnx();
		cell=getActiveCell(evalNode(arg,scope,pos));
		tt=cell.gettp();
		ff=cell.getfc();
		if(tt==3){
			regNo=getFrameIndex(((Cell3)cell).getstrv(),pos,0);
		}else{
			if(tt==1){ regNo=(int)((Cell1)cell).getlngv(); }
			else{
				if(tt==2){ regNo=(int)Math.round(((Cell2)cell).getdblv()); }
				else{
					if(tt==0&&(ff==0||ff==3)){ regNo=subLocalScope(cell,scope,pos); }
				}
			}
		}
		if(regNo<=0||regNo<=userFrameIn||regNo>userFrameMax){
			setErrMsg(editErrNo(cmd,1),"illegal first_argument",pos);
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
		if(res==null){
			if(frameTab[regNo].instanceList!=null){
				res=copyCell(frameTab[regNo].instanceList,owner);
			}else{
				res=copyCell(frameTab[regNo].frameList,owner);
			}
		}else{
			cell=getActiveCell(evalNode(res,scope,regNo));
			frameTab[regNo].instanceList=copyCell(cell,null);	
			res=copyCell(cell,owner);
		}
		return res;
	}
	/**
	 * Turns frame names, possibly in nested lists, into a list of frame numbers. A failure returns
	 * an integer cell 0.
	 */
	public Cell evalfno(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		if(arg==null){
			setErrMsg(editErrNo(cmd,0),"argument nothing",pos);
			return makeCell(1,0,owner,null,0L,0.0,"");
		}
		Cell	cell=evalSubList(arg,scope,pos);
		int		tt=cell.gettp();
		int		ff=cell.getfc();
		Cell	cell2=null;
		if(tt==0&&(ff==0||ff==3)){
			cell2=((Cell0)cell).getpx();
		}
		// A single list argument is unwrapped so that its elements are converted one by one.
		if(cell!=null&&cell.getnx()==null&&cell2!=null){
			cell=cell2;
		}
		cell2=null;
		Cell	cell3=null;
		while(cell!=null){
			cell3=cell.getnx();
			cell2=subFno(cell,cell2,cmd,pos);
			cell=cell3;
		}
		// subFno prepends each result, so the list is reversed to restore argument order.
		cell2=revList(cell2);
		if(cell2==null){
			setErrMsg(editErrNo(cmd,4),"frameNo nothing",pos);
			return makeCell(1,0,owner,null,0L,0.0,"");
		}
		if(cell2.getnx()!=null){
			cell2=makeCell(0,0,owner,cell2,0L,0.0,"");
		}else{
			cell2.setnx(owner);
		}
		return cell2;
	}
	/**
	 * Prepends the frame number for cell onto the list cell2 and returns the new head. A nested
	 * list is walked recursively, giving a flat result.
	 */
	public	Cell	subFno(Cell cell,Cell cell2,int cmd,int pos){
		Cell	cell3=cell;
		Cell	cell4=cell2;
		Cell	cell5=cell2;
		int		tt=0;
		int		ff=0;
		cell3=getActiveCell(cell3);
		tt=cell3.gettp();
		ff=cell3.getfc();
		if (tt==3){
			int ll=getFrameIndex(((Cell3)cell3).getstrv(),pos,0);
			cell5=makeCell(1,0,cell5,null,ll,0.0,"");
		}else{
			if(tt==0&&(ff==0||ff==3)){
				cell3=((Cell0)cell3).getpx();
				if(cell3==null){
					setErrMsg(editErrNo(cmd,2),"frame_name is nil",pos);
					// On error a 0 is prepended, so numbers already collected are kept.
					return makeCell(1,0,cell2,null,0L,0.0,"");
				}
				Cell	cell6=null;
				while(cell3!=null){
					cell6=cell3.getnx();
					cell5=subFno(cell3,cell5,cmd,pos);
					cell3=cell6;
				}
			}else{
				setErrMsg(editErrNo(cmd,3),"illegal frame_name",pos);
				return makeCell(1,0,cell2,null,0L,0.0,"");
			}
		}
		return cell5;
	}
	public	Cell	evalcelllink(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=0;
		int		ff=0;
		Cell	cell=null;
		Cell	px=null;
		long	ll=0L;
		double	dd=0.0;
		String	ss=null;
		// Copies only the head cell's type, function code and value. The rest of the argument list
		// is not followed.
		if(arg==null){return makeCell(0,0,owner,null,0L,0.0,"");}
		cell=arg;
		tt=cell.gettp();
		ff=cell.getfc();
		switch (tt){
		case 0:
			px=((Cell0)cell).getpx();
			break;
		case 1:
			ll=((Cell1)cell).getlngv();
			break;
		case 2:
			dd=((Cell2)cell).getdblv();
			break;
		case 3:
			ss=((Cell3)cell).getstrv();           
			break;
		default:
			break;
		}
		return makeCell(tt,ff,owner,px,ll,dd,ss);
	}
	public	Cell	evalframelink(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		regNo=0;
		if(type==3){
			regNo=getFrameIndex(strVal,pos,0);
		}else{
			if(type==1){
				regNo=(int)lngVal;
				// Only one proxy step is followed.
				if(frameTab[regNo].proxyLink>0){
					regNo=frameTab[regNo].proxyLink;
				}
			}
		}
		Cell	ret=null;
		if(regNo==0){
			ret=makeCell(0,0,owner,null,0L,0.0,"");
		}else{
			ret=copyCell(frameTab[regNo].frameList,owner);
		}
		return ret;
	}
	public	Cell	evalinstancelink(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int	regNo=0;
		if(type==3){
			regNo=getFrameIndex(strVal,pos,0);
		}else{
			if(type==1){
				regNo=(int)lngVal;
				if(frameTab[regNo].proxyLink>0){
					regNo=frameTab[regNo].proxyLink;
				}
			}
		}
		Cell	ret=null;
		if(regNo==0){
			ret=makeCell(0,0,owner,null,0L,0.0,"");
		}else{
			// Falls back to the frame definition when no instance value has been set.
			if(frameTab[regNo].instanceList==null){
				ret=copyCell(frameTab[regNo].frameList,owner);
			}else{
				ret=copyCell(frameTab[regNo].instanceList,owner);
			}
		}
		return ret;
	}
	/**
	 * Returns the first element and records it through subHead. cellEol is 1 when nothing follows
	 * that element.
	 */
	public Cell evalhead(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		cellEol=0;
		if(arg==null){
			subHead(null);
			cellEol=1;
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
		Cell	cell=evalSubList(arg,scope,pos);
		Cell	cell2=null;
		if(cell.getnx()!=null){
			// Several evaluated values are returned whole as a list with function code 17.
			cell2=makeCell(0,17,owner,cell,0L,0.0,"");
			subHead(cell);
		}else{
			cellEol=1;
			cell=getActiveCell(cell);
			int		tt=cell.gettp();
			int		ff=cell.getfc();
			cell2=null;
			if(tt==0&&(ff==0||ff==3)){
				cell2=((Cell0)cell).getpx();
				// The list has more elements, so the end is not reached.
				if(cell2!=null&&cell2.getnx()!=null){cellEol=0;}
				if(cell2!=null){
					cell=cell2;
					cell2=getActiveCell(cell);
					// This relinks the first element of the argument list itself to owner.
					cell2.setnx(owner);
					subHead(cell);
				}else{
					cell2=makeCell(0,0,owner,null,0L,0.0,"");
					subHead(null);
				}
			}else{
				cell2=makeCell(0,17,owner,cell,0L,0.0,"");
				subHead(cell);
			}
		}
		return cell2;
	}
	/**
	 * Stores the type, function code, list part and value of cell in the cellXxx fields. A null
	 * cell stores empty cells with code 0.
	 */
	public void	subHead(Cell cell){
		if(cell==null){
			cellFc=0;
			cellTp=0;
			cellPx=makeCell(0,0,null,null,0L,0.0,"");
			cellVal=makeCell(0,0,null,null,0L,0.0,"");
		}else{
			int		ff=cell.getfc();
			int		tt=cell.gettp();
			Cell	cell2=null;
			int		fc=0;
			if(tt==0){  cell2=((Cell0)cell).getpx();  }
			// List cells with a code above 3 are recorded as code 3.
			if(tt==0&&ff>3){  fc=3;  }
			cellFc=ff;
			cellTp=tt;  
			cellPx=makeCell(0,fc,null,cell2,0L,0.0,"");
			if(tt==1){
				cellVal=makeCell(1,0,null,null,((Cell1)cell).getlngv(),0.0,"");
			}else{
				if(tt==2){
					cellVal=makeCell(2,0,null,null,0L,((Cell2)cell).getdblv(),"");
				}else{
					if(tt==3){
						cellVal=makeCell(3,1,null,null,0L,0.0,((Cell3)cell).getstrv());
					}else{
						cellVal=makeCell(0,0,null,null,0L,0.0,"");
					}
				}
			}
		}
	}
	/**
	 * Several evaluated values yield everything after the first. A single list yields its own tail
	 * with the same function code.
	 */
	public	Cell	evaltail(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		if(arg==null){return makeCell(0,0,owner,null,0L,0.0,"");}
		Cell	cell=evalSubList(arg,scope,pos);
		Cell	cell2=cell.getnx();
		if(cell2!=null){return makeCell(0,0,owner,cell2,0L,0.0,"");}
		cell=getActiveCell(cell);
		int		tt=cell.gettp();
		int		ff=cell.getfc();
		if(tt==0&&(ff==0||ff==3)){
			cell=((Cell0)cell).getpx();
			if(cell==null){return makeCell(0,0,owner,null,0L,0.0,"");}
			if(cell.getnx()!=null){
				return makeCell(0,ff,owner,cell.getnx(),0L,0.0,"");
			}else{
				return makeCell(0,0,owner,null,0L,0.0,"");
			}
		}else{
			return makeCell(0,0,owner,null,0L,0.0,"");
		}
	}
	public Cell evallist(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		Cell	cell=null;
		if(arg==null){return makeCell(0,0,owner,null,0L,0.0,"");}
		cell=evalSubList(arg,scope,pos);
		if(cell==null){
			return makeCell(0,0,owner,null,0L,0.0,"");
		}else{
			return makeCell(0,0,owner,cell,0L,0.0,"");
		}
	}
	/**
	 * The first element names the variable: a string as is, a frame number as frameName, anything
	 * else as "nil". The first character of the second element selects the tag.
	 */
	public	Cell	evalvar(int type,int cmd,Cell owner,Cell arg,long lngVal,double dblVal,String strVal,int scope,int pos){
		int		tt=0;
		long	ll=0L;
		double	dd=0.0;
		String	ss="";
		int		regNo=0;
		Cell	cell=null;
		if(arg==null){
			return makeCell(0,0,owner,null,0L,0.0,"");
		}else{
			cell=evalSubList(arg,scope,pos);
		}
		Cell	cell2=cell.getnx();
		cell=getFirstCell(cell);
		if(cell.gettp()==3){
			ss=((Cell3)cell).getstrv();
		}else{
			if(cell.gettp()==1){
				regNo=(int)((Cell1)cell).getlngv();
				if(regNo<userFrameIn || regNo>userFrameMax){ 
					ss="nil";
				}else{
					ss=frameTab[regNo].frameName;
				}
			}else{
				ss="nil";
			}
		}
		if(cell2==null){
			return makeCell(3,0,owner,null,0L,0.0,ss);
		}
		cell2=getFirstCell(cell2);
		if(cell2.gettp()==3){
			String	sss=((Cell3)cell2).getstrv();
			char	chh=sss.charAt(0);
			switch (chh){
			case 39	:	tt=3;	break;			// '
			case 96	:	tt=2;	break;			// `
			case 63	:	tt=11;					// ?
				// "??" selects tag 12 and a single "?" selects tag 11.
				if(sss.length()>1 && sss.charAt(1)==63){
					tt=12;
				}
				break;				
			case 126	:	tt=10;	break;		// ~
			case 36	:	tt=4;	break;			// $
			case 42	:	tt=5;	break;			// *
			case 38	:	tt=6;	break;			// &
			case 64	:	tt=7;	break;			// @
			case 37	:	tt=8;	break;			// %
			case 35	:	tt=9;	break;			// #
			default	:	
				setErrMsg(editErrNo(cmd,1),"illegal second_argument",pos);
				// An unknown prefix still produces a string cell, tagged 0.
				tt=0;
			}
		}else{
			setErrMsg(editErrNo(cmd,2),"illegal second_argument",pos);
			tt=0;
		}
		// Register tags 7, 8 and 9 need a number from 0 up to the matching maximum inclusive, or a
		// list, which is copied.
		if(tt==7||tt==8||tt==9){
			if(cell.gettp()==1){
				if(tt==7 && (regNo>xregValMax||regNo<0)){
					setErrMsg(editErrNo(cmd,3),"index_register range_over",pos);
					cell=makeCell(0,0,owner,null,0L,0.0,"");
				}else{
					if(tt==8 && (regNo>percValMax||regNo<0)){
						setErrMsg(editErrNo(cmd,4),"arithmetic_register range_over",pos);
						cell=makeCell(0,0,owner,null,0L,0.0,"");
					}else{
						if(tt==9 && (regNo>gregTabMax||regNo<0)){
							setErrMsg(editErrNo(cmd,5),"general_register range_over",pos);
							cell=makeCell(0,0,owner,null,0L,0.0,"");
						}else{
							cell=makeCell(1,tt,owner,null,regNo,0.0,"");
						}
					}
				}
			}else{
				if(cell.gettp()==0){
					cell=makeCell(0,tt,owner,copyList(((Cell0)cell).getpx(),0),0L,0.0,"");
				}else{
					setErrMsg(editErrNo(cmd,6),"illegal register_defined",pos);
					cell=makeCell(0,0,owner,null,0L,0.0,"");
				}
			}
		}else{
			cell=makeCell(3,tt,owner,null,0L,0.0,ss);
		}
		return cell;
	}
	
}
