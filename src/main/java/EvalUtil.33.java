import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class EvalUtil extends EditListUtil {

	/**
	 * Resolves each key in the argument list to a hash cell. Keys containing '!' or '_', or with
	 * fc 11 or 12, are only looked up; other string keys go through getHashCell with "from". Nil
	 * results are skipped. One hit is returned bare, several come wrapped in a list cell, and none
	 * gives nil.
	 */
	public Cell subHashread(int kind, Cell arg, Cell link, int hashBase, int from, int level, int errBase, int lineNo) {
		int gettp, i, getfc;
		int count = 0;
		String s;
		Cell rp, rq, sp, sq, ic;

		ic = arg; gettp = ic.gettp(); getfc = ic.getfc();
		if (gettp == 3 && (getfc == 1 || getfc == 3 || getfc == 11 || getfc == 12)) {
			s = ((Cell3)ic).getstrv();
			i = s.indexOf('!');
			if (i < 0) i = s.indexOf('_');
			if (i >= 0 || getfc == 11 || getfc == 12)
				return findHashCell(kind, ic, link, hashBase, level, errBase, lineNo, 12);
			return getHashCell(kind, ic, link, hashBase, from, level, errBase, lineNo, 12);
			}
		if (gettp == 1 && (getfc == 11 || getfc == 12))
			return findHashCell(kind, ic, link, hashBase, level, errBase, lineNo, 13);
		if (gettp == 0 && (getfc == 0 || getfc == 3))
			ic = ((Cell0)ic).getpx();
		if (ic == null)
			return makeCell(0, 0, null, null, 0, 0d, "");
		rp = null;
		for (; ic != null; ic = rq) {
			rq = ic.getnx();
			if ((sp = getFirstCell(ic)) == null) {
				setErrMsg(editErrNo(errBase, 7), "illegal second_argument", lineNo);
				return makeCell(0, 0, null, null, 0, 0d, "");
				}
			gettp = sp.gettp(); getfc = sp.getfc();
			if (gettp != 3 || getfc != 1 && getfc != 3 && getfc != 11 && getfc != 12) {
				if (gettp != 1 || getfc != 11 && getfc != 12) {
					setErrMsg(editErrNo(errBase, 7), "illegal second_argument", lineNo);
					return makeCell(0, 0, null, null, 0, 0d, "");
					}
				findHashCell(kind, sp, link, hashBase, level, errBase, lineNo, 12);
				continue;
				}
			s = ((Cell3)sp).getstrv();
			i = s.indexOf('!');
			if (i < 0) i = s.indexOf('_');
			if (i >= 0 || getfc == 11 || getfc == 12) {
				sq = findHashCell(kind, sp, link, hashBase, level, errBase, lineNo, 12);
				}
			else
				sq = getHashCell(kind, sp, link, hashBase, from, level, errBase, lineNo, 12);
			if (sq == null || compNil(sq) == 0) continue;	// nilは集計対象にしない
			// Prepending reverses the order, so the results come out in the opposite order to the
			// keys.
			sq.setnx(rp); rp = sq; count++;
			}
		if (rp == null) return makeCell(0, 0, null, null, 0, 0d, "");
		if (rp.getnx() != null) rp = makeCell(0, 0, null, rp, 0, 0d, "");
		return rp;
	}

	/**
	 * The first argument is the table number; a double is truncated by the cast, so 2.9 gives
	 * table 2. The valid range is 0 to hashRootMax inclusive. An optional third argument is passed
	 * on as an active cell, or as null.
	 */
	public Cell evalhashdel(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp, tabNo;
		long n;
		Cell rp, rq;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);		// tabNo 評価
		if (rp == null) {
			setErrMsg(editErrNo(errBase, 1), "illegal first_argument", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rq = rp.getnx();							// rq:indexCell
		rp = getFirstCell(rp);
		if ((gettp = rp.gettp()) == 1)
			n = ((Cell1)rp).getlngv();
		else if (gettp == 2)
			n = (long)((Cell2)rp).getdblv();
		else {
			setErrMsg(editErrNo(errBase, 2), "first_argument not digit", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		if (n < 0L || n > hashRootMax) {
			setErrMsg(editErrNo(errBase, 3), "first_argument out of range", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		tabNo = (int)n;
		if (rq == null) {
			setErrMsg(editErrNo(errBase, 4), "second_argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rp = rq;									// rp:indexCell
		rq = rq.getnx();							// rq:１つ右のcell
		if ((rp = getFirstCell(rp)) == null) {
			setErrMsg(editErrNo(errBase, 5), "illegal second_argument", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		if (rq != null)
			rq = getActiveCell(rq);
		return makeCell(1, 0, link, null, delHashCell(tabNo, rp, rq, errBase, lineNo, 6), 0d, "");
	}

	/**
	 * The first argument is one table number or a list of them. With no second argument the tables
	 * go to standard output; otherwise the second argument is a file name, with fExt appended.
	 */
	public Cell evalhashout(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int i, tabNo, usedCount, outCount, asize, hashSize, gettp, getfc;
		PrintWriter out;
		String s = "";
		Cell rp, rq, sp, sq;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);		// 第1引数:格納系番号
		if (rp == null) {
			setErrMsg(editErrNo(errBase, 1), "first_argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rq = rp.getnx();							// 第2引数:ファイル名
		rp = getActiveCell(rp);
		gettp = rp.gettp(); getfc = rp.getfc();
		if (gettp == 0 && (getfc == 0 || getfc == 3))
			rp = ((Cell0)rp).getpx();
		if ((asize = rq != null ? 1 : 0) > 0) {	// 第2引数あり
			sp = getActiveCell(rq);
			if (sp.gettp() != 3) {
				setErrMsg(editErrNo(errBase, 2), "illegal filename " + s, lineNo);
				return makeCell(0, 0, link, null, 0L, 0d, "");
				}
			s = ((Cell3)sp).getstrv();
			}
		tabNo = 0;
		usedCount = 0;							// 使用中の格納系の数
		// Every table number is checked before anything is written, so one bad number produces no
		// output at all.
		for (sp = rp; sp != null; sp = sq) {
			sq = sp.getnx();
			Cell ac = getActiveCell(sp);
			if (ac.gettp() != 1) {
				setErrMsg(editErrNo(errBase, 5), "tabNo=" + tabNo + " is illegal", lineNo);
				return makeCell(0, 0, null, null, 0L, 0d, "");
				}
			tabNo = (int)((Cell1)ac).getlngv();
			if (tabNo < 0 || tabNo > hashRootMax) {
				setErrMsg(editErrNo(errBase, 4), "tabNo=" + tabNo + " out of range", lineNo);
				return makeCell(0, 0, null, null, 0L, 0d, "");
				}
			if (hashRootList[tabNo].hashCellLink != null) usedCount++;
			}
		if (usedCount == 0) {
			setErrMsg(editErrNo(errBase, 6), "tabNo, not used", lineNo);
			return makeCell(0, 0, null, null, 0L, 0d, "");
			}
		outCount = 0;
		if (asize == 0) {						// 標準出力へ出力
			sq = rp;
			while (sq != null) {
				sp = sq.getnx();
				if ((sq = getActiveCell(sq)).gettp() == 1) {
					if (hashRootList[tabNo = (int)((Cell1)sq).getlngv()].hashCellLink == null) {
						sq = sp; continue;
						}
					// The bound is inclusive, so slots 0 through hashSize are all visited.
					for (i = 0, hashSize = hashRootList[tabNo].hashSize; i <= hashSize; i++)
						outCount = subHashout(0, null, outCount, tabNo, i, from, lineNo);
					}
				sq = sp;
				}
			return makeCell(1, 0, link, null, outCount, 0d, "");
			}
		s = s + fExt;
		// An existing readable file is reported as an error and is not overwritten.
		if (new File(s).canRead()) {
			setErrMsg(editErrNo(errBase, 7), "file_name=" + s + " already created", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		try {
			out = new PrintWriter(new FileWriter(s));
			sq = rp;
			while (sq != null) {
				sp = sq.getnx();
				if ((sq = getActiveCell(sq)).gettp() == 1) {
					if (hashRootList[tabNo = (int)((Cell1)sq).getlngv()].hashCellLink == null) {
						sq = sp; continue;
						}
					for (i = 0, hashSize = hashRootList[tabNo].hashSize; i <= hashSize; i++)
						outCount = subHashout(1, out, outCount, tabNo, i, from, lineNo);
					}
				sq = sp;
				}
			out.close();
			}
		catch (IOException e) {
			// An I/O failure ends the whole process with status 1; no error cell is returned.
			System.exit(1);
			}
		return makeCell(1, 0, link, null, outCount, 0d, "");
	}

	/**
	 * Prints one slot and its chain and returns the running count ct. The chained slots are
	 * printed first, so they appear before this slot's own entry. A link of 0 ends the chain. The
	 * recursion depth equals the chain length.
	 */
	public int subHashout(int kind, PrintWriter out, int ct, int tabNo, int hrp, int from, int lineNo) {
		HashCell[] hcList;
		int nx;
		String hashPrint;
		Cell hashKey, rp, h;
		long hashValue;

		hcList = hashRootList[tabNo].hashCellLink; nx = hcList[hrp].hashNextLink;
		if (nx != 0)							// 連結先を先に出力
			ct = subHashout(kind, out, ct, tabNo, nx, from, lineNo);
		hashKey = hcList[hrp].hashKey; hashValue = hcList[hrp].hashValue;
		rp = hcList[hrp].hashFrame;
		// Only entries with a non-negative value and a frame are printed.
		if (hashValue >= 0L && rp != null) {
			h = copyCell(hashKey, rp);
			hashPrint = prityString(
				makeCell(0, 0, null, makeCell(1, 0, h, null, tabNo, 0d, ""), 0L, 0d, ""),
				from, lineNo);
			if (!hashPrint.equals("")) {
				hashPrint += ";";
				subHashPrt(kind, out, hashPrint);
				ct++;
				}
			// Clears the next link that copyCell set on the key copy once the text is produced.
			h.setnx(null);
			}
		return ct;
	}

	public void subHashPrt(int kind, PrintWriter o, String s0) {
		if (kind == 0)
			System.out.println(s0);
		else
			o.println(s0);
		return;
	}

	/**
	 * For each table number that has a current key, adds (copy of the key followed by the current
	 * index, tagged with the table number). Tables with no current key are skipped silently.
	 */
	public Cell evalcrrkey(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp, getfc, tabNo;
		Cell rc, rp, rq, sp, sq;
		long n;
		int  i;

		rc = null;
		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);
		// A single argument is unwrapped, so a list value can supply several table numbers.
		if (rp.getnx() == null) rp = getActiveCell(rp);
		gettp = rp.gettp(); getfc = rp.getfc();
		if (gettp == 0 && (getfc == 0 || getfc == 3))
			rp = ((Cell0)rp).getpx();
		i = 0;
		while (rp != null) {
			rq = rp.getnx();
			sp = getFirstCell(rp);
			gettp = sp.gettp();
			sp.getfc();
			i++;
			if ((gettp != 1) && (gettp != 2)) {
				setErrMsg(editErrNo(errBase, 1), i + "th_argument not digit", lineNo);
				return makeCell(0, 0, link, null, 0L, 0d, "");
				}
			if (gettp == 1) n = ((Cell1)sp).getlngv();
			else n = (long)((Cell2)sp).getdblv();
			if (n < 0L || n > hashRootMax) {
				setErrMsg(editErrNo(errBase, 2), i + "th_argument out of range", lineNo);
				return makeCell(0, 0, link, null, 0L, 0d, "");
				}
			tabNo = (int)n;
			sq = hashRootList[tabNo].hashCurrentKey;
			if (sq != null) {					// (現キー+位置, 格納系番号) を追加
				sp = copyCell(sq,
					makeCell(1, 0, null, null, hashRootList[tabNo].hashCurrentIndex, 0d, ""));
				sp = makeCell(1, 0, sp, null, tabNo, 0d, "");
				rc = makeCell(0, 0, rc, sp, 0L, 0d, "");
				}
			rp = rq;
			}
		if (rc == null) return makeCell(0, 0, link, null, 0L, 0d, "");
		// rc was built by prepending, so revList restores the argument order.
		if (rc.getnx() != null) rc = makeCell(0, 0, link, revList(rc), 0L, 0d, "");
		else rc.setnx(link);
		return rc;
	}

	public Cell evaltrunc(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp;
		long rn;
		Cell rp;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);
		rp = getFirstCell(rp);
		// floor rounds toward negative infinity: -2.5 gives -3. A non-numeric argument is reported
		// and yields 0.
		if ((gettp = rp.gettp()) == 1)
			rn = ((Cell1)rp).getlngv();
		else if (gettp == 2)
			rn = (long)Math.floor(((Cell2)rp).getdblv());
		else {
			setErrMsg(editErrNo(errBase, 1), "argument not digit", lineNo);
			rn = 0L;
			}
		return makeCell(1, 0, link, null, rn, 0d, "");
	}

	public Cell evalmod(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp1, gettp2;
		long rn1, rn2;
		double rd1, rd2;
		Cell rp, rq;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);
		if (rp == null) {
			setErrMsg(editErrNo(errBase, 1), "illegal first_argument", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rq = rp.getnx();
		if (rq == null) {
			setErrMsg(editErrNo(errBase, 2), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = getFirstCell(rp);
		rn1 = 0L; rd1 = 0d;
		// Each operand is held both as a long and as a double. A double is rounded for the long
		// form.
		if ((gettp1 = rp.gettp()) == 1)
			rd1 = (rn1 = ((Cell1)rp).getlngv());
		if (gettp1 == 2)
			rn1 = Math.round(rd1 = ((Cell2)rp).getdblv());
		rq = getFirstCell(rq);
		rn2 = 0L; rd2 = 0d;
		if ((gettp2 = rq.gettp()) == 1)
			rd2 = (rn2 = ((Cell1)rq).getlngv());
		if (gettp2 == 2)
			rn2 = Math.round(rd2 = ((Cell2)rq).getdblv());
		// Both forms must be non-zero, so a divisor of 0.4 (which rounds to 0) counts as a zero
		// divide. A non-numeric divisor leaves both forms at 0 and lands here as well.
		if (rn2 != 0L && rd2 != 0d) {
			if (gettp1 == 1 && gettp2 == 1) {
				// The long remainder takes the sign of the dividend: -7 % 3 gives -1.
				this.lngv = rn1 % rn2;
				return makeCell(1, 0, link, null, this.lngv, 0d, "");
				}
			if (gettp1 == 2 || gettp2 == 2)
				return makeCell(2, 0, link, null, 0L, rd1 % rd2, "");
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		setErrMsg(editErrNo(errBase, 2), "zero divide", lineNo);
		return makeCell(1, 0, link, null, 0L, 0d, "");
	}

	public Cell evalsucc(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp;
		long nn;
		double dn;
		Cell rp;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);
		rp = getFirstCell(rp);
		nn = 0L; dn = 0d;
		// A non-numeric argument silently yields integer 0. Long.MAX_VALUE + 1 wraps to
		// Long.MIN_VALUE.
		if ((gettp = rp.gettp()) == 1)
			nn = ((Cell1)rp).getlngv() + 1L;
		if (gettp == 2)
			dn = ((Cell2)rp).getdblv() + 1d;
		return  (gettp == 2) ? makeCell(2, 0, link, null, 0L, dn, "") :
			makeCell(1, 0, link, null, nn, 0d, "");
	}

	public Cell evalpred(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp;
		long nn;
		double dn;
		Cell rp;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(1, 0, link, null, 0L, 0d, "");
			}
		rp = evalSubList(arg, from, lineNo);
		rp = getFirstCell(rp);
		nn = 0L; dn = 0d;
		// Same rules as evalsucc: a non-numeric argument yields 0, and Long.MIN_VALUE - 1 wraps to
		// Long.MAX_VALUE.
		if ((gettp = rp.gettp()) == 1)
			nn = ((Cell1)rp).getlngv() - 1L;
		if (gettp == 2)
			dn = ((Cell2)rp).getdblv() - 1d;
		return  (gettp == 2) ? makeCell(2, 0, link, null, 0L, dn, "") :
			makeCell(1, 0, link, null, nn, 0d, "");
	}

	public Cell evalincrcf(int kind, int errBase, Cell link, Cell arg, long lngv, double dblv, String strv, int from, int lineNo) {
		int gettp, getfc;
		int i = 0;
		double n;
		String s = "";
		Cell rp, rq;

		if (arg == null) {
			setErrMsg(editErrNo(errBase, 0), "argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		rq = evalSubList(arg, from, lineNo);
		if (rq == null)
			return makeCell(0, 0, link, null, 0L, 0d, "");
		rp = rq.getnx();
		rq = getFirstCell(rq);
		gettp = rq.gettp(); getfc = rq.getfc();
		if (gettp != 3 || getfc != 3 && getfc != 4) {
			setErrMsg(editErrNo(errBase, 2), "illegal variable_name", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		s = ((Cell3)rq).getstrv();
		i = getFrameIndex(s, lineNo, 0);
		// getFrameIndex returns 0 when the name has no frame entry.
		if (i == 0) {
			setErrMsg(editErrNo(errBase, 1), "illegal variable_name " + s, lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		if(rp == null) {
			setErrMsg(editErrNo(errBase, 3), "second_argument nothing", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		gettp = rp.gettp();
		rp.getfc();
		if (gettp == 1)
			n = (double)((Cell1)rp).getlngv();
		else if (gettp == 2)
			n = ((Cell2)rp).getdblv();
		else {
			setErrMsg(editErrNo(errBase, 4), "illegal second_argument", lineNo);
			return makeCell(0, 0, link, null, 0L, 0d, "");
			}
		// 確信度を加算し小数点以下4桁に丸める
		n = Math.rint((n + frameTab[i].confidValue) * 10000d) / 10000d;
		frameTab[i].confidValue = n;
		return makeCell(2, 0, link, null, 0L, frameTab[i].confidValue, "");
	}

}
