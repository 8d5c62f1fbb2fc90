/*
**　評価関数
**　リスト処理関数，ＤＯループ関数，数学関数
*/
class EvalUtil extends EditListUtil	{
//	evalint ----- 数字をRESULTに挟む
//	評価
	public Cell	evalint(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		Cell	nx, cx, rx, wc;
		long	lngRes;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0),
				"argument nothing", argo);
			return makeCell(1, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		if (cx.getnx() == null)
			cx = getActiveCell(cx);
		// A lone list cell with fc 0 is unwrapped, so its elements are converted rather than the
		// list itself.
		if (cx.getnx() == null && cx.gettp() == 0 && cx.getfc() == 0)	{
			this.px = ((Cell0)cx).getpx();
			if (this.px != null)
				cx = this.px;
		}
		rx = null;
	//	cxの上に数値があったら強制的に整数値にしてリストに突っ込む
		while (cx != null)	{
			nx = cx.getnx();
			wc = getFirstCell(cx);
			itp = wc.gettp();
			lngRes = 0;
		//	ここで，整数に丸めている
			if (itp == 1)
				lngRes = ((Cell1)wc).getlngv();
			// Doubles are truncated toward zero, so 3.7 gives 3 and -2.9 gives -2.
			if (itp == 2)
				lngRes = (long)(((Cell2)wc).getdblv());
			rx = makeCell(1, 0, rx, null, lngRes, 0, "");
			cx = nx;
		}
		// The cells were built in reverse, so more than one is reversed back into a list. A single
		// result is chained to ix directly.
		if (rx.getnx() != null)
			rx = makeCell(0, 0, ix, revList(rx), 0, 0, "");
		else
			rx.setnx(ix);
		return rx;
	}
//	evalchar ----- 文字列をRESULTに挟む
//	評価
	public Cell	evalchar(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		Cell	nx, cx, rx, wc;
		int	wsc;
		long	lx;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0),
				"argument nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		if (cx.getnx() == null)
			cx = getActiveCell(cx);
		if (cx.getnx() == null && cx.gettp() == 0 && cx.getfc() == 0)	{
			wc = ((Cell0)cx).getpx();
			if (wc != null)
				cx = wc;
		}
	//	STRに変えるための整数値を調べて数を数えておく
		wsc = 0;
		wc = cx;
		while (wc != null)	{
			wsc++;
			wc = wc.getnx();
		}
		char zstr[] = new char[wsc];
	//	cxの上の全てのリストを調べて，整数を文字に変換させる
		wsc = 0;
		while (cx != null)	{
			nx = cx.getnx();
			wc = getFirstCell(cx);
			itp = wc.gettp();
			lx = 0;
			if (itp == 1)
				lx = ((Cell1)wc).getlngv();
			if (itp == 2)
				lx = (long)(((Cell2)wc).getdblv());
			// Values of 0 or below become a space. The cast keeps only the low 16 bits, so 65 and
			// 65601 both give 'A'.
			if (lx > 0)
				zstr[wsc] = (char)lx;
			else
				zstr[wsc] = ' ';
			wsc++;
			cx = nx;
		}
		rx = makeCell(3, 1, ix, null, 0, 0, new String(zstr));
		return rx;
	}
//	evalwhile ----- ＡＬＧＯＬ風の表示
//	関数：evalwhile 寄生変数：valCnt,valBreak[]
	public Cell	evalwhile(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp, ifc, xtp;
		Cell	nx, cx, rx, wc, xwc, xcx;
		long	lngRes, wql, rcnt;
		double	dblRes;
		String	s;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
	//	先頭が条件で２番目にフォームを記述する
		cx = px;
		if (cx == null)	{
			setErrMsg(editErrNo(errNo, 1), "illegal first_argument", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
		if (cx.getnx() == null)	{
			setErrMsg(editErrNo(errNo, 2), "second_argumenet nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
	//	シンボル スタックをプッシュ
		valCnt++;
		setVal(valCnt, null);
		valBreak[valCnt] = -1;
	//	カウンタを再起コール用に設定
		repeatCounter[lPos] = 0;
		rcnt = 0;
		rx = null;
		// cx is never reassigned, so the loop ends only through a break or a return, with reptMax
		// capping the passes.
		while (cx != null)	{
		//	条件を見て条件が成り立つ間，フォームを実行する
			nx = cx.getnx();
			wc = getActiveCell(cx);
			rcnt += 1;
			repeatCounter[lPos] = rcnt;
		//	１パスごとに一回カウンタを上げて異常がないか調べる
			if (rcnt > reptMax)	{
				setErrMsg(editErrNo(errNo, 3), "repeat_conter over", argo);
				setVal(valCnt, null);
				valBreak[valCnt] = 0;
				valCnt--;
				return makeCell(0, 0, ix, null, 0, 0, "");
			}
			itp = wc.gettp();
			ifc = wc.getfc();
			xcx = null;
			lngRes = 0;
			dblRes = 0;
			s = "";
			if (itp == 0)
				xcx = ((Cell0)wc).getpx();
			if (itp == 1)
				lngRes = ((Cell1)wc).getlngv();
			if (itp == 2)
				dblRes = ((Cell2)wc).getdblv();
			if (itp == 3)
				s = ((Cell3)wc).getstrv();
			xcx = evalCell(itp, ifc, null, xcx, lngRes, dblRes, s, lPos, argo);
			xwc = getFirstCell(xcx);
			xtp = xwc.gettp();
			fc = xwc.getfc();
			if (xtp == 1)
				wql = ((Cell1)xwc).getlngv();
			else	{
				if (xtp == 2)
					wql = (long)(((Cell2)xwc).getdblv());
				else	{
					setErrMsg(editErrNo(errNo, 3),
						"first_argument not digit", argo);
					setVal(valCnt, null);
					valBreak[valCnt] = 0;
					valCnt--;
					return makeCell(0, 0, ix, null, 0, 0, "");
				}
			}
			// Any condition whose integer value is 0 or less ends the loop. A double like 0.9
			// truncates to 0 and stops it.
			if (wql <= 0)	{
			//	０以下なら強制脱出
				break;
			}
			wc = getActiveCell(nx);
			itp = wc.gettp();
			ifc = wc.getfc();
			xcx = null;
			lngRes = 0;
			dblRes = 0;
			s = "";
			if (itp == 0)
				xcx = ((Cell0)wc).getpx();
			if (itp == 1)
				lngRes = ((Cell1)wc).getlngv();
			if (itp == 2)
				dblRes = ((Cell2)wc).getdblv();
			if (itp == 3)
				s = ((Cell3)wc).getstrv();
			rx = evalCell(itp, ifc, null, xcx, lngRes, dblRes, s, lPos, argo);
			// A break inside the body sets the flag to 1. The value then returned is the one
			// stored under valCnt, not the body result of this pass.
			if (valBreak[valCnt] == 1)	{ /* BREAK */
				rx = getVal(valCnt);
				rx.setnx(null);
				break;
			}
			// Each completed pass stores a copy of its result, and a later break returns that
			// copy.
			setVal(valCnt, copyCell(rx, null)); /* RESULT */
		}
		if (rx == null)
			rx = makeCell(0, 0, null, null, 0, 0, "");
		// A multi-cell result is wrapped in one list cell so that only that cell is chained to ix.
		if (rx.getnx() != null)
			rx = makeCell(0, 0, ix, rx, 0, 0, "");
		else
			rx.setnx(ix);
		setVal(valCnt, null);
		valBreak[valCnt] = 0;
		valCnt--;
		return rx;
	}
//	evaldowhile ----- ＡＬＧＯＬ風の表示
//	関数：evaldowhile 寄生変数：valCnt,valBreak[]
	public Cell	evaldowhile(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp, ifc, xtp;
		Cell	nx, cx, rx, wc, xwc, xcx;
		long	lngRes, wql, rcnt;
		double	dblRes;
		String	s;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
	//	評価フォームが１つきていると仮定する
		cx = px;
		if (cx == null)	{
			setErrMsg(editErrNo(errNo, 1), "illegal first_argument", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
		nx = cx.getnx();
		if (nx == null)	{
			setErrMsg(editErrNo(errNo, 2), "second_argumenet nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
		// Exactly two arguments are allowed: the body first, then the condition.
		if (nx.getnx() != null)	{
			setErrMsg(editErrNo(errNo, 4), "too_much argumenets", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
	//	シンボル スタックをプッシュ
		valCnt++;
		setVal(valCnt, null);
		valBreak[valCnt] = -1;
	//	カウンタを再起コール用に設定
		repeatCounter[lPos] = 0;
		rcnt = 0;
		rx = null;
		// The body runs before the condition, so it always runs at least once. The break flag is
		// checked only after a true condition, so a break on the last pass returns the body
		// result.
		while (true)	{
			rcnt += 1;
			repeatCounter[lPos] = rcnt;
			if (rcnt > reptMax)	{
				setErrMsg(editErrNo(errNo, 5), "repeat_conter over", argo);
				setVal(valCnt, null);
				valBreak[valCnt] = 0;
				valCnt--;
				return makeCell(0, 0, ix, null, 0, 0, "");
			}
		//	フォームを実行して条件を実行する
			nx = cx.getnx();
			wc = getActiveCell(cx);
			itp = wc.gettp();
			ifc = wc.getfc();
			xcx = null;
			lngRes = 0;
			dblRes = 0;
			s = "";
			if (itp == 0)
				xcx = ((Cell0)wc).getpx();
			if (itp == 1)
				lngRes = ((Cell1)wc).getlngv();
			if (itp == 2)
				dblRes = ((Cell2)wc).getdblv();
			if (itp == 3)
				s = ((Cell3)wc).getstrv();
			rx = evalCell(itp, ifc, null, xcx, lngRes, dblRes, s, lPos, argo);
			wc = getActiveCell(nx);
			itp = wc.gettp();
			ifc = wc.getfc();
			xcx = null;
			lngRes = 0;
			dblRes = 0;
			s = "";
			if (itp == 0)
				xcx = ((Cell0)wc).getpx();
			if (itp == 1)
				lngRes = ((Cell1)wc).getlngv();
			if (itp == 2)
				dblRes = ((Cell2)wc).getdblv();
			if (itp == 3)
				s = ((Cell3)wc).getstrv();
			xcx = evalCell(itp, ifc, null, xcx, lngRes, dblRes, s, lPos, argo);
			xwc = getFirstCell(xcx);
			xtp = xwc.gettp();
			fc = xwc.getfc();
			if (xtp == 1)
				wql = ((Cell1)xwc).getlngv();
			else	{
				if (xtp == 2)
					wql = (long)(((Cell2)xwc).getdblv());
				else	{
					setErrMsg(editErrNo(errNo, 3),
						"second_argument not digit", argo);
					setVal(valCnt, null);
					valBreak[valCnt] = 0;
					valCnt--;
					return makeCell(0, 0, ix, null, 0, 0, "");
				}
			}
			if (wql <= 0)	{
				break;
			}
			if (valBreak[valCnt] == 1)	{ /* BREAK */
				rx = getVal(valCnt);
				rx.setnx(null);
				break;
			}
			setVal(valCnt, copyCell(rx, null)); /* RESULT */
		}
		if (rx == null)
			rx = makeCell(0, 0, null, null, 0, 0, "");
		if (rx.getnx() != null)
			rx = makeCell(0, 0, ix, rx, 0, 0, "");
		else
			rx.setnx(ix);
		setVal(valCnt, null);
		valBreak[valCnt] = 0;
		valCnt--;
		return rx;
	}
//	evalfold ----- ＬＩＳＰ風の表示
	public Cell	evalfold(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp, ifc;
		Cell	cx, rx, wc, xc, nx, nxx, nxt, wx, xcx;
		int	fno;

		fno = 0;
		if (px != null)	{
			cx = evalSubList(px, lPos, argo);
			rx = cx;
			if (rx != null)	{
				nx = rx.getnx();
				if (nx == null)	{
					setErrMsg(editErrNo(errNo, 2),
						"second_argument nothing", argo);
					return makeCell(0, 0, ix, null, 0, 0, "");
				}
				wc = getFirstCell(rx);
				itp = wc.gettp();
				ifc = wc.getfc();
				if (itp == 3)	{
					fno = getFrameIndex(((Cell3)wc).getstrv(), argo, 0);
					if (fno == 0)	{
						setErrMsg(editErrNo(errNo, 3),
							"function_name not found", argo);
						return makeCell(0, 0, ix, null, 0, 0, "");
					}
				}
				else	{
					if (itp == 1 || itp == 2)	{
						if (itp == 1)
							fno = (int)(((Cell1)wc).getlngv());
						else
							fno = (int)Math.round(((Cell2)wc).getdblv());
						if (fno == 0)	{
							setErrMsg(editErrNo(errNo, 4),
								"illegal frame_No", argo);
							return makeCell(0, 0, ix, null, 0, 0, "");
						}
					}
				}
			//	第３引数があれば初期値としてリストの先頭につなぎ，
			//	先頭から順に関数を適用していく
				nxx = nx.getnx();
				wc = getActiveCell(nx);
				itp = wc.gettp();
				ifc = wc.getfc();
				xcx = null;
				if (itp == 0)
					xcx = ((Cell0)wc).getpx();
				// Only a non-empty list (fc 0 or 3) is folded. Any other second argument returns
				// an empty list without setting an error.
				if (itp == 0 && (ifc == 0 || ifc == 3) && xcx != null)	{
					// With a third argument, that cell becomes the starting value and the list
					// hangs from it. For f over (1 2 3) this gives f(f(1,2),3), and with start 0
					// it gives f(f(f(0,1),2),3).
					if (nxx == null)
						wx = xcx;
					else	{
						wc = getActiveCell(nxx);
						wc.setnx(xcx);
						wx = wc;
					}
					xc = wx.getnx();
					nxt = null;
					if (xc != null)	{
						nxt = xc.getnx();
						// Each element is cut off from the rest of the list before use, so the
						// input cells are relinked in place and cannot be read again as the
						// original list.
						xc.setnx(null);
					}
					while (xc != null)	{
						rx = subFold(fno, wx, xc, lPos, argo);
						if (nxt == null)
							break;
						else	{
							wx = rx;
							xc = nxt;
							if (xc != null)	{
								nxt = xc.getnx();
								xc.setnx(null);
							}
							else	{
								nxt = null;
							}
						}
					}
					return copyCell(rx, ix);
				}
				else	{
					return makeCell(0, 0, ix, null, 0, 0, "");
				}
			}
			else	{
				setErrMsg(editErrNo(errNo, 1),
					"illegal first_argument", argo);
				return makeCell(0, 0, ix, null, 0, 0, "");
			}
		}
		else	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(0, 0, ix, null, 0, 0, "");
		}
	}
//	subFold ----- 再起コール用サブ関数
//	関数：subFold
	public Cell	subFold(int fno, Cell wx, Cell xc, int lPos, int argo)
	{
		// Linking the accumulator to the detached element forms the two-argument list that frame
		// fno is called with, one level deeper.
		wx.setnx(xc);
		return evalCell(0, fno, null, wx, 0, 0, "", lPos+1, fno);
	}
//	evalcellp ------- cellp
//	フィールドに何が入っているかを調べる
	public Cell	evalcellp(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp, ifc;
		Cell	cx, wc, xcx;

		cellEol = 0;
	//	引数不足
		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			cellEol = 1;
			return makeCell(1, 0, ix, null, -1, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		// cellEol is 1 when there are no arguments or only one, which lets callers detect the last
		// field.
		if (cx.getnx() == null)
			cellEol = 1;
		wc = getActiveCell(cx);
		ifc = wc.getfc();
		itp = wc.gettp();
		xcx = null;
		if (itp == 0)
			xcx = ((Cell0)wc).getpx();
		int val = 0;
		// A list cell with fc above 3 is recorded with fc 3 in cellPx.
		if (itp == 0 && ifc > 3)
			val = 3;
		cellFc = ifc;
		cellTp = itp;
		if (xcx != null)
			cellPx = makeCell(0, val, null, xcx, 0, 0, "");
		else
			cellPx = makeCell(0, 0, null, null, 0, 0, "");
		if (itp == 1)
			cellVal = makeCell(1, 0, null, null, ((Cell1)wc).getlngv(), 0, "");
		else	{
			if (itp == 2)
				cellVal = makeCell(2, 0, null, null, 0, ((Cell2)wc).getdblv(), "");
			else	{
				if (itp == 3)
					cellVal = makeCell(3, 1, null, null, 0, 0, ((Cell3)wc).getstrv());
				else
					cellVal = makeCell(0, 0, null, null, 0, 0, "");
			}
		}
		// The examined cell is returned inside a cell with fc 17. The other fields hold its type,
		// tag and value.
		return makeCell(0, 17, ix, wc, 0, 0, "");
	}
//		evalsin ------  sin
//	評価
	public Cell		evalsin(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		double	dx;
		Cell cx, wx;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(1, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		cx = getFirstCell(cx);
		itp = cx.gettp();
		// A non-numeric argument is treated as 0, and the angle is in radians. Errors return an
		// integer 0 cell, not a double.
		dx = 0;
		if (itp == 1)
			dx = (double)(((Cell1)cx).getlngv());
		if (itp == 2)
			dx = ((Cell2)cx).getdblv();
		double val = Math.sin(dx);
		wx = makeCell(2, 0, ix, null, 0, val, "");
		return wx;
	}
//		evalcos ------  cos
//	評価
	public Cell		evalcos(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		double	dx;
		Cell cx, wx;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(1, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		cx = getFirstCell(cx);
		itp = cx.gettp();
		dx = 0;
		if (itp == 1)
			dx = (double)(((Cell1)cx).getlngv());
		if (itp == 2)
			dx = ((Cell2)cx).getdblv();
		double val = Math.cos(dx);
		wx = makeCell(2, 0, ix, null, 0, val, "");
		return wx;
	}
//		evaltan ------  tan
//	評価
	public Cell		evaltan(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		double	dx;
		Cell cx, wx;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(1, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		cx = getFirstCell(cx);
		itp = cx.gettp();
		dx = 0;
		if (itp == 1)
			dx = (double)(((Cell1)cx).getlngv());
		if (itp == 2)
			dx = ((Cell2)cx).getdblv();
		double val = Math.tan(dx);
		wx = makeCell(2, 0, ix, null, 0, val, "");
		return wx;
	}
//		evaltodeg ------  to_deg
//	評価
	public Cell		evaltodeg(int rPos, int errNo, Cell ix, Cell px,
			long iQ, double iU, String iV, int lPos, int argo)
	{
		int	itp;
		double	dx;
		Cell cx, wx;

		if (px == null)	{
			setErrMsg(editErrNo(errNo, 0), "argument nothing", argo);
			return makeCell(1, 0, ix, null, 0, 0, "");
		}
		cx = evalSubList(px, lPos, argo);
		cx = getFirstCell(cx);
		itp = cx.gettp();
		dx = 0;
		if (itp == 1)
			dx = (double)(((Cell1)cx).getlngv());
		if (itp == 2)
			dx = ((Cell2)cx).getdblv();
		// Radians are converted to degrees, so 3.14159265 gives about 180.
		double val = Math.toDegrees(dx);
		wx = makeCell(2, 0, ix, null, 0, val, "");
		return wx;
	}
}
