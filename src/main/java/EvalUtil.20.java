// List-manipulation evaluators of EvalUtil (remov, expur, first, second, third, nth, last, extract)
// and their helper subChoice.
class EvalUtil extends EditListUtil {

	//----------------------------------------------------------------------|
	//	remov
	//----------------------------------------------------------------------|
	public Cell evalremov(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {

		Cell first_arg = null;
		Cell second_arg = null;
		Cell tmpCell = null;
		Cell retCell = null;
		int first_tp = 0;
		int first_fc = 0;
		long first_iwk = 0;
		retCell = null;

		// An empty [0] list linked to Fsym is the result of every error and empty case below.
		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}

		//-- 評価
		Cell evalArg = evalSubList(Arg, ax, ErrPgmPtr);
		if (evalArg == null) {
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		second_arg = evalArg.getnx();
		first_arg = getFirstCell(evalArg);
		first_tp = first_arg.gettp();
		first_fc = first_arg.getfc();
		switch(first_tp) {
		case 1:
			first_iwk = ((Cell1) first_arg).getlngv();
			break;
		case 2:
			// The cast truncates toward zero, so 2.9 removes element 2, and -0.5 becomes 0, which
			// yields an empty result.
			first_iwk = (long) ((Cell2) first_arg).getdblv();
			break;
		default:
			setErrMsg(editErrNo(SymbPtr, 1), "illegal first_argument", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}

		second_arg.getnx();
		tmpCell = getActiveCell(second_arg);
		if (tmpCell == null) {
			setErrMsg(editErrNo(SymbPtr, 2), "second_argument nothing", ErrPgmPtr);
			return makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		// A [0] second argument supplies its inner list. Any other value is treated as a
		// one-element list, so removing position 1 from it gives an empty result.
		if (tmpCell.gettp() == 0) {
			first_arg = ((Cell0) tmpCell).getpx();
		}
		else {
			first_arg = tmpCell;
		}
		int wCnt = 0;
		if (first_iwk > 0) {
			while(first_arg != null) {
				tmpCell = first_arg.getnx();
				wCnt++;
				// skip the element at the given position
				if (wCnt == (int) first_iwk) {
					first_arg = tmpCell;
					continue;
				}
				// copyCell prepends to retCell, building the result in reverse; revList below
				// restores the order.
				retCell = copyCell(first_arg, retCell);
				first_arg = tmpCell;
			}
			// A single surviving element is returned bare with Fsym as its successor; several are
			// wrapped in a [0] list.
			if (retCell != null) {
				retCell = revList(retCell); // 逆順になっているので戻す
				if (retCell.getnx() != null) {
					// 複数要素のときは [0] で包む
					retCell = makeCell(0, 0, Fsym, retCell, 0, 0, "");
				}
				else {
					retCell.setnx(Fsym);
				}

			}
			else {
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
		}
		else {
			// A position of zero or less gives an empty list rather than the original one.
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	expur
	//----------------------------------------------------------------------|
	public Cell evalexpur(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {

		Cell first_arg = null;
		Cell second_arg = null;
		Cell third_arg = null;
		Cell tmpCell = null;
		Cell bkCell = null;
		Cell retCell = null;
		int first_tp = 0;
		int first_fc = 0;
		long first_iwk = 0;
		double first_dwk = 0;
		String first_swk = "";
		int second_tp = 0;
		int second_fc = 0;
		long second_iwk = 0;
		double second_dwk = 0;
		String second_swk = "";
		int c_tp = 0;
		int c_fc = 0;
		Cell Lbl = null;
		long longv = 0;
		double doublev = 0;
		String strdword = "";
		retCell = null;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			return makeCell(1, 0, Fsym, null, 0, 0, "");
		}

		Cell evalArg = Arg;
		if (evalArg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}

		//-- 評価
		//	   first argment
		second_arg = evalArg.getnx();
		first_arg = getActiveCell(evalArg);
		if (first_arg != null) {
			first_tp = first_arg.gettp();
			first_fc = first_arg.getfc();
			switch(first_tp) {
			case 1:
				first_iwk = ((Cell1) first_arg).getlngv();
				break;
			case 2:
				first_dwk = ((Cell2) first_arg).getdblv();
				break;
			case 3:
				first_swk = ((Cell3) first_arg).getstrv();
				break;
			}
			Lbl = null;
			if (first_tp == 0) {
				Lbl = ((Cell0) first_arg).getpx();
			}
			first_arg = evalCell(first_tp, first_fc, null, Lbl, 
					first_iwk, first_dwk, first_swk, ax, ErrPgmPtr);
			first_arg = getActiveCell(first_arg);
		}
		if (first_arg == null) {
			setErrMsg(editErrNo(SymbPtr, 1), "illegal first_argument", ErrPgmPtr);
			return retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		//	    second argument
		if (second_arg != null) {
			third_arg = second_arg.getnx();
			second_arg = getActiveCell(second_arg);
			second_tp = second_arg.gettp();
			second_fc = second_arg.getfc();

			switch(second_tp) {
			case 1:
				second_iwk = ((Cell1) second_arg).getlngv();
				break;
			case 2:
				second_dwk = ((Cell2) second_arg).getdblv();
				break;
			case 3:
				second_swk = ((Cell3)second_arg).getstrv();
				break;
			}
			Lbl = null;
			if (second_tp == 0) {
				Lbl = ((Cell0) second_arg).getpx();
			}
			second_arg = evalCell(second_tp, second_fc, null, Lbl, 
					second_iwk, second_dwk, second_swk, ax, ErrPgmPtr);
			second_arg = getActiveCell(second_arg);

		}
		else {
			setErrMsg(editErrNo(SymbPtr, 2), "second_argument nothing", ErrPgmPtr);
			return makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		//（存在するときのみ）
		//	    third argument   
		if (third_arg != null) {
			third_arg = getActiveCell(third_arg);
			c_tp = third_arg.gettp();
			c_fc = third_arg.getfc();

			switch(c_tp) {
			case 1:
				longv = ((Cell1) third_arg).getlngv();
				break;
			case 2:
				doublev = ((Cell2) third_arg).getdblv();
				break;
			case 3:
				strdword = ((Cell3)third_arg).getstrv();
				break;
			}
			Lbl = null;
			if (c_tp == 0) {
				Lbl = ((Cell0) third_arg).getpx();
			}
		}
		second_tp = second_arg.gettp();
		second_fc = second_arg.getfc();
		// fc 0 and 3 both count as a list; any other second argument is searched as a single
		// element.
		if (second_tp == 0 && (second_fc == 0 || second_fc == 3)) {
			tmpCell = ((Cell0) second_arg).getpx();
		}
		else {
			tmpCell = second_arg;
		}
		int compr = 0;
		compr = compNil(tmpCell);
		// compNil returning 0 rejects a nil second argument.
		if(compr == 0) {
			setErrMsg(editErrNo(SymbPtr, 3), "illegal second_argument", ErrPgmPtr);
			return makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		Cell resCell = null;
		while (tmpCell != null) {
			bkCell = tmpCell.getnx();
			tmpCell = getActiveCell(tmpCell);
			// compEqual returning 0 means the element equals the first argument.
			compr = compEqual(
					first_arg, tmpCell, ErrPgmPtr, ErrPgmPtr, SymbPtr, 4
					);
			if (compr == 0) {
				// a matching element is dropped unless the third argument evaluates to zero or less
				long wLv = 1;
				if (third_arg != null) {
					// The third argument is evaluated again for every match. That is why it is
					// kept unevaluated above, and it may give a different value each time.
					Cell wCell = getActiveCell(evalCell(c_tp, c_fc, null, Lbl, 
							longv, doublev, strdword, ax, ErrPgmPtr));
					second_tp = wCell.gettp();
					second_fc = wCell.getfc();
					if (second_tp == 1 && second_fc == 0) {
						wLv = ((Cell1) wCell).getlngv() ;
					}
					else if (second_tp == 2 && second_fc == 0) {
						wLv = (long) ((Cell2) wCell).getdblv() ;
					}
					else {
						wLv = 0;
					}
				}

				// Without a third argument wLv stays 1, so every match is dropped. A non-numeric
				// result, or one whose fc is not 0, counts as 0 and keeps the element.
				if (wLv > 0) {
					tmpCell = bkCell;
					continue;
				}
			}
			resCell = copyCell(tmpCell, resCell);
			tmpCell = bkCell;
		}
		if (resCell == null) {
			return retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		else if (resCell != null) {
			resCell = revList(resCell); // 逆順になっているので戻す
			if (resCell.getnx() != null) {
				// 複数要素のときは [0] で包む
				return retCell = makeCell(second_tp, second_fc, Fsym, resCell, 0, 0, "");
			}
			else {
				resCell.setnx(Fsym);
			}

		}
		return resCell;
	}

	//----------------------------------------------------------------------|
	//	first
	//----------------------------------------------------------------------|
	public Cell evalfrst(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {
		Cell first_arg = null;
		Cell second_arg = null;
		Cell retCell;
		int tp = 0;
		int fc = 0;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			return makeCell(0, 0, Fsym, null, 0, 0, "");
		}

		//-- 評価
		first_arg = evalSubList(Arg, ax, ErrPgmPtr);
		// The link to a following argument is read from the evaluated cell before getActiveCell
		// unwraps it.
		second_arg = first_arg.getnx();
		first_arg = getActiveCell(first_arg);
		if (second_arg == null) {
			tp = first_arg.gettp();
			fc = first_arg.getfc();
			// A single argument that is not a [0] list is returned as it is; only a [0] list
			// yields its first element. With several arguments the first argument itself is
			// returned.
			if (tp != 0 || fc != 0) {
				retCell = copyCell(first_arg, Fsym);
				return retCell;
			}
			first_arg = ((Cell0) first_arg).getpx();
		}
		retCell = copyCell(first_arg, Fsym);
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	second
	//----------------------------------------------------------------------|
	public Cell evalscnd(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {
		Cell first_arg = null;
		Cell second_arg = null;
		Cell retCell;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		//-- 評価
		first_arg = evalSubList(Arg, ax, ErrPgmPtr);
		second_arg = first_arg.getnx();
		if (second_arg == null) {
			// 括弧([0])を外す
			first_arg = getActiveCell(first_arg);
			int first_tp = first_arg.gettp();
			int first_fc = first_arg.getfc();
			if (first_tp == 0 && first_fc == 0) {
				// 2要素あることをチェックする
				Cell first_part = ((Cell0) first_arg).getpx();
				if (first_part == null) {
					retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				}
				else {
					Cell second_part = first_part.getnx();
					if (second_part == null) {
						retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
					}
					else {
						// 2番目の要素を返す
						retCell = copyCell(first_part.getnx(), Fsym);
					}

				}
			}
			else {
				// Unlike first, a single non-list argument gives an empty list here.
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
			return retCell;
		}
		else {
			// With several arguments the second argument itself is returned.
			second_arg = getActiveCell(second_arg);
			retCell = copyCell(second_arg, Fsym);
		}
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	third
	//----------------------------------------------------------------------|
	public Cell evalthrd(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {
		Cell first_arg = null;
		Cell second_arg = null;
		Cell retCell;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		//-- 評価
		first_arg = evalSubList(Arg, ax, ErrPgmPtr);
		second_arg = first_arg.getnx();
		if (second_arg == null) {
			// 括弧([0])を外す
			first_arg = getActiveCell(first_arg);
			int first_tp = first_arg.gettp();
			int first_fc = first_arg.getfc();
			if (first_tp == 0 && first_fc == 0) {
				// 3要素あることをチェックする
				Cell first_part = ((Cell0) first_arg).getpx();
				if (first_part == null) {
					retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
					return retCell;
				}
				Cell second_part = first_part.getnx();
				if (second_part == null || second_part.getnx() == null) {
					retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				}
				else {
					// 3番目の要素を返す
					retCell = copyCell(second_part.getnx(), Fsym);
				}

			}
			else {
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
			return retCell;
		}
		else {
			// With several arguments the third argument is returned, or an empty list when only
			// two were given.
			second_arg = second_arg.getnx();
			if (second_arg == null) {
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
			else {
				second_arg = getActiveCell(second_arg);
				retCell = copyCell(second_arg, Fsym);
			}
		}
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	nth
	//----------------------------------------------------------------------|
	public Cell evalnth(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {

		Cell first_arg = null;
		Cell second_arg = null;
		Cell tmpCell = null;
		Cell retCell = null;
		Cell nextCell = null;
		int first_tp = 0;
		int first_fc = 0;
		long first_iwk = 0;
		int second_tp = 0;
		int second_fc = 0;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		//-- 評価
		Cell evalArg = evalSubList(Arg, ax, ErrPgmPtr);
		if (evalArg != null) {
			second_arg = evalArg.getnx();
			first_arg = getFirstCell(evalArg);
			first_tp = first_arg.gettp();
			first_fc = first_arg.getfc();
			switch(first_tp) {
			case 1:
				first_iwk = ((Cell1) first_arg).getlngv();
				break;
			case 2:
				// Unlike remov, which truncates, a real position is rounded here: 2.5 selects
				// element 3 and 2.4 selects element 2.
				first_iwk = Math.round(((Cell2) first_arg).getdblv());
				break;
			default:
				setErrMsg(editErrNo(SymbPtr, 1), "illegal first_argument", ErrPgmPtr);
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				return retCell;
			}
			if (first_iwk < 0) {
				setErrMsg(editErrNo(SymbPtr, 2), "first_argument minus", ErrPgmPtr);
				return retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
			if (second_arg != null && second_arg.getnx() != null) {
				setErrMsg(editErrNo(SymbPtr, 0), "too much argument", ErrPgmPtr);
				return retCell = makeCell(0, 0, Fsym, null, 0, 0, "");			
			}
			if (second_arg == null) {
				setErrMsg(editErrNo(SymbPtr, 3), "second_argument nothing", ErrPgmPtr);
				return retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			}
			Cell wkFirst_arg = null;
			second_arg = getActiveCell(second_arg);
			tmpCell = second_arg;
			second_tp = tmpCell.gettp();
			second_fc = tmpCell.getfc();
			if (second_tp == 0 && second_fc == 0) {
				wkFirst_arg = ((Cell0) tmpCell).getpx();
			}
			else {
				wkFirst_arg = tmpCell;
			}
			if(first_iwk > 0) {
				Cell bkCell = null;
				while (wkFirst_arg != null) {
					bkCell = wkFirst_arg.getnx();
					tmpCell = getActiveCell(wkFirst_arg);

					// The counter is used up one element per step. If it is still positive after
					// the loop, the list was shorter than the position and the result is empty.
					first_iwk --;
					if (first_iwk > 0) {
						wkFirst_arg = bkCell;
						continue;
					}
					if (tmpCell != null) {
						retCell = makeCell(0, 17, Fsym, tmpCell, 0, 0, "");
					}
					// the rest of the list after the selected element
					if (bkCell != null) {
						// The rest keeps the fc of the second argument's list.
						nextCell = makeCell(0, second_fc, null, bkCell, 0, 0, "");
					}
					else {
						nextCell = makeCell(0, 0, null, null, 0, 0, "");
					}
					break;
				}

				if (first_iwk > 0) {
					retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
					nextCell = makeCell(0, 0, null, null, 0, 0, "");
				}
			}
			else {
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				// Position 0 selects nothing but hands the whole list on through nthNext.
				nextCell = makeCell(0, second_fc, null, wkFirst_arg, 0, 0, "");
			}
		}
		else {
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		if (nextCell == null) {
			nextCell = makeCell(0, 0, null, null, 0, 0, "");
		}
		// Every path that gets this far sets nthNext to the rest of the list after the chosen
		// element, or to an empty list. The early error returns above leave it as it was. Example:
		// nth 3 of (a b c d) returns c and leaves (d) here.
		nthNext = nextCell;
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	last
	//----------------------------------------------------------------------|
	public Cell evallast(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {

		Cell first_arg = null;
		Cell second_arg = null;
		Cell tmpCell = null;
		Cell bkCell = null;
		Cell retCell = null;
		int first_tp = 0;
		int first_fc = 0;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}

		//-- 評価
		first_arg = evalSubList(Arg, ax, ErrPgmPtr);
		second_arg = first_arg.getnx();
		if (second_arg == null) {
			// 括弧([0])を外す
			first_arg = getActiveCell(first_arg);
			first_tp = first_arg.gettp();
			first_fc = first_arg.getfc();
			// A single non-list argument is returned as it is. A list gives its last element, and
			// an empty list gives an empty result.
			if (!(first_tp == 0 && (first_fc == 0 || first_fc == 3))) {
				tmpCell = copyCell(first_arg, Fsym);
				return tmpCell;
			}
			tmpCell = ((Cell0) first_arg).getpx(); // リスト部
			if (tmpCell == null) {
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				return retCell;
			}
			else {
				bkCell = tmpCell;
				tmpCell = tmpCell.getnx();
				while (tmpCell != null) {
					bkCell = tmpCell;
					tmpCell = tmpCell.getnx();
				}
				retCell = copyCell(getActiveCell(bkCell), Fsym);
			}
		}
		else {
			// With several arguments the last argument is returned.
			while (second_arg != null) {
				bkCell = second_arg;
				second_arg = second_arg.getnx();
			}
			retCell = copyCell(getActiveCell(bkCell), Fsym);
		}
		return retCell;
	}

	//----------------------------------------------------------------------|
	//	extract
	//----------------------------------------------------------------------|
	public Cell evalextract(int PgmPtr, int SymbPtr, Cell Fsym,
			Cell Arg, long LVal, double DVal, String SVal, int ax, int ErrPgmPtr) {

		Cell first_arg = null;
		Cell second_arg = null;
		Cell tmpCell = null;
		Cell retCell = null;
		int first_tp = 0;
		int first_fc = 0;
		int second_tp = 0; 
		int second_fc = 0;
		int firstLen = 0; // first_arg の長さ
		int compr = 0;

		if (Arg == null) {
			setErrMsg(editErrNo(SymbPtr, 0), "argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}

		//-- 評価
		//      first argment
		Cell evalArg = evalSubList(Arg, ax, ErrPgmPtr);
		if (evalArg == null) {
			setErrMsg(editErrNo(SymbPtr, 1), "illegal first_argument", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		first_arg = evalArg;
		second_arg = first_arg.getnx();
		if (second_arg == null) {
			setErrMsg(editErrNo(SymbPtr, 2), "second_argument nothing", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		first_arg = getActiveCell(first_arg);
		first_tp = first_arg.gettp();
		first_fc = first_arg.getfc();
		if (first_tp == 0 && (first_fc == 0 || first_fc == 3)) {
			Cell tmpFirst = ((Cell0) first_arg).getpx();
			while(tmpFirst != null) {
				// An empty selector list leaves firstLen at 0, and subChoice then returns an empty
				// list.
				firstLen++;
				tmpFirst = tmpFirst.getnx();
			}
		}
		else {
			// compNil returning 0 marks a nil first argument.
			compr = compNil(evalArg);
			if (compr == 0) {
				setErrMsg(editErrNo(SymbPtr, 3), "first_argument is nil", ErrPgmPtr);
				retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
				return retCell;
			}
			tmpCell = first_arg;
			firstLen = 1;
		}
		Cell dummyCell = second_arg.getnx();
		second_arg = getActiveCell(second_arg);
		second_tp = second_arg.gettp();
		second_fc = second_arg.getfc();
		// A single selector may pick from a scalar second argument, which subChoice treats as a
		// one-element list; several selectors need a list.
		if (firstLen > 1 && 
				!(second_tp == 0 && (second_fc == 0 || second_fc == 3))) {
			setErrMsg(editErrNo(SymbPtr, 4), "second_argument not list", ErrPgmPtr);
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
			return retCell;
		}
		retCell = subChoice(first_arg, second_arg, firstLen);
		if (retCell == null) {
			retCell = makeCell(0, 0, Fsym, null, 0, 0, "");
		}
		else {	
			retCell.setnx(Fsym);
		}
		return retCell;

	}

	//------------------------------------------------------------------------------------|
	// subChoice
	//------------------------------------------------------------------------------------|
	public Cell subChoice(Cell first_arg, Cell second_arg, int firstLen) {
		Cell ret = null;
		Cell retCell = null;
		int restLen = firstLen;
		Cell wkFirst_arg = first_arg;
		int tp = wkFirst_arg.gettp();
		int fc = wkFirst_arg.getfc();
		if (tp == 0 && (fc == 0 || fc == 3)) {
			wkFirst_arg = ((Cell0) wkFirst_arg).getpx();
		}
		Cell wkSecond_arg = second_arg;
		int secFirst_tp = wkSecond_arg.gettp();
		int secFirst_fc = wkSecond_arg.getfc();
		if (secFirst_tp == 0 && (secFirst_fc == 0 || secFirst_fc == 3)) {
			wkSecond_arg = ((Cell0) wkSecond_arg).getpx();
		}

		Cell bkSecond_arg = null;
		Cell bkFirst_arg = null;
		Cell tmpCell = null;
		int first_tp = 0;
		int first_fc = 0;
		long longwk = 0;
		double doblwk = 0;
		// Selector and target are walked in step, so the walk ends at the shorter of the two lists
		// and surplus target elements are dropped.
		while(restLen > 0 && wkFirst_arg != null && wkSecond_arg != null) {
			bkFirst_arg = ((wkFirst_arg != null) ?  wkFirst_arg.getnx() : null);
			bkSecond_arg = ((wkSecond_arg != null) ? wkSecond_arg.getnx() : null);
			tmpCell = getFirstCell(wkFirst_arg);
			first_tp = tmpCell.gettp();
			first_fc = tmpCell.getfc();
			// Both values are reset for each element so a previous selector's value cannot select
			// the current element.
			longwk = 0;
			doblwk = 0.0;
			longwk = (first_tp == 1 ? ((Cell1) tmpCell).getlngv() : longwk);
			doblwk = (first_tp == 2 ? ((Cell2) tmpCell).getdblv() : doblwk);

			// a positive selector picks the element at the same position
			if (longwk > 0 || doblwk > 0) {
				// With a single selector the chosen element is returned bare rather than inside a
				// list.
				if (firstLen <= 1) {
					ret = copyCell(wkSecond_arg, null);
					return ret;
				}
				ret = copyCell(wkSecond_arg, ret);
			}
			restLen--;
			wkFirst_arg = bkFirst_arg;
			wkSecond_arg = bkSecond_arg;
		}
		// Example: selectors (1 0 1) and target (a b c) give (a c), wrapped with the target's tp
		// and fc. With no positive selector the result is an empty list.
		ret = revList(ret);
		if (ret == null) {
			retCell = makeCell(0, 0, null, null, 0, 0, "");
		}
		else {
			retCell = makeCell(secFirst_tp, secFirst_fc, null, ret, 0, 0, "");
		}
		return retCell;
	}
}
