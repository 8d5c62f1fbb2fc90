import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

class EvalUtil extends EditListUtil {

	//	関数名　：evaldecrcf()
	//	機能　　：信頼度　デクリメント　システム
	//		 decrcf (value),decrcf (LIST_NAME (n))
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：評価された引数リストの最後の要素セルのアドレス
	//	エラー　：なし

	public Cell evaldecrcf(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		int atp = 0;
		int aflk = 0;
		Cell pali = null;
		Cell cdlw2 = null;
		long lavw = 0;
		double davw = 0.0;
		String savw = "";
		int nvi = 0;
		String svi = "";
		Cell cdl;
		if (al == null) {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return makeCell(0, 0, ti, null, 0, 0.0, "");
		}
		cdl = null;
		pali = evalSubList(al, fy, pnt);
		if (pali != null) {
			cdl = pali.getnx();
			cdlw2 = getFirstCell(pali);
			atp = cdlw2.gettp();
			aflk = cdlw2.getfc();
			// The first argument must be a string cell with flag 3 or 4 that names a frame.
			if ((atp != 3)
					|| ((aflk != 3) && (aflk != 4))) {
				setErrMsg(editErrNo(base, 2), "illegal variable_name", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
			svi = ((Cell3) cdlw2).getstrv();
			nvi = getFrameIndex(svi, pnt, 0);
			// Frame index 0 is treated as "not found".
			if (nvi == 0) {
				setErrMsg(editErrNo(base, 1), "illegal variable_name " + svi, pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
			if (cdl == null) {
				setErrMsg(editErrNo(base, 3), "second_argument nothing", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			} else {
				atp = cdl.gettp();
				aflk = cdl.getfc();
				lavw = 0;
				davw = 0.0;
				if (atp == 1) {
					// An integer amount is widened to double before it is subtracted.
					davw = ((Cell1) cdl).getlngv();
				} else if (atp == 2) {
					davw = ((Cell2) cdl).getdblv();
				} else {
					setErrMsg(editErrNo(base, 4), "illegal second_argument", pnt);
					return (makeCell(0, 0, ti, null, 0, 0.0, ""));
				}
				// The result is rounded to 4 decimals so repeated decrements do not build up
				// binary noise; 0.8 minus 0.1 gives 0.7 rather than 0.7000000000000001.
				davw = Math.rint((frameTab[nvi].confidValue - davw) * 10000.0)
						/ 10000.0;
				frameTab[nvi].confidValue = davw;
				cdl = makeCell(2, 0, ti, null, 0, frameTab[nvi].confidValue,
						"");
			}
		} else {
			cdl = makeCell(0, 0, ti, null, 0, 0.0, "");
		}
		return (cdl);
	}

	//	関数名　：evalaverage()
	//	機能　　：平均　システム
	//		 average (INTEGER|REAL),average (ARRAY_NAME (i,j,k ...))
	//		 average ((INTEGER|REAL){,(INTEGER|REAL)})
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：評価された引数リストの最後の要素セルのアドレス
	//	エラー　：なし

	public Cell evalaverage(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		Cell pali = null;
		Cell cdl = null;
		Cell cdlw2 = null;
		double sum = 0.0;
		if (al != null) {
			pali = evalSubList(al, fy, pnt);
			// itemCount is a field that subAverage increments, so it must be reset here before
			// each average or counts from earlier calls would be added in.
			itemCount = 0;
			while (pali != null) {
				cdl = pali.getnx();
				cdlw2 = getActiveCell(pali);
				if (cdlw2.gettp() == 0) {
					cdlw2 = ((Cell0) cdlw2).getpx();
				}
				sum = subAverage(sum, cdlw2);
				pali = cdl;
			}
			// With no numeric items the result is 0.0, which avoids a zero division (0.0/0 would
			// be NaN).
			if (itemCount == 0) {
				setErrMsg(editErrNo(base, 1), "digit_item nothing", pnt);
				return (makeCell(2, 0, ti, null, 0, 0.0, ""));
			}
			return (makeCell(2, 0, ti, null, 0, sum / itemCount, ""));
		}
		setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
		return (makeCell(2, 0, ti, null, 0, 0.0, ""));
	}

	//	関数名　：subAverage()
	//	機能　　：平均　サブルーチン
	//		　　sumAverage = (INTEGER|REAL){+(INTEGER|REAL)}
	//	入力　　：和・評価された引数リストの(始め、あるいは次の)要素セルのアドレス
	//	出力　　：標準小数_結果	(sum + 評価された引数リストの要素セルの和)
	//	エラー　：なし

	public double subAverage(double sum, Cell pi) {
		int atp = 0;
		int aflk = 0;
		Cell cdl = null;
		Cell pali = null;
		long lavw = 0;
		double davw = 0.0;
		if (pi == null) {
			lavw = 0;
			davw = 0.0;
		} else {
			Cell p1i = null;
			p1i = pi;
			while (p1i != null) {
				cdl = p1i.getnx();
				Cell p2i = getActiveCell(p1i);
				atp = p2i.gettp();
				aflk = p2i.getfc();
				pali = null;
				// List cells are walked recursively, so nested values are averaged as flat items.
				// Strings and empty lists add nothing and are not counted.
				if (atp == 0) {
					pali = ((Cell0) p2i).getpx();
				}
				if (pali != null) {
					sum = subAverage(sum, pali);
				} else {
					switch (atp) {
					case 0:
						lavw += 0;
						davw += 0.0;
						break;
					case 1:
						lavw += ((Cell1) p2i).getlngv();
						davw += 0.0;
						itemCount++;
						break;
					case 2:
						lavw += 0;
						davw += ((Cell2) p2i).getdblv();
						itemCount++;
						break;
					default:
						lavw += 0;
						davw += 0.0;
						break;
					}
				}
				p1i = cdl;
			}
		}
		// Integers and reals are summed apart and added at the end; items 2, 3 and 1.5 give lavw 5
		// and davw 1.5, so the result is sum + 6.5.
		return (sum + (double) lavw + davw);
	}

	//	関数名　：evalround()
	//	機能　　：四捨五入　システム
	//		　round (value,after_point)
	//		　round (value,右寄せ_byte)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：評価された引数リストの要素セルのアドレス
	//	エラー　：なし

	public Cell evalround(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		Cell pali = null;
		Cell cdl = null;
		Cell cdlw2 = null;
		int vlkb = 0;
		long _lv = 0;
		double _dv = 0.0;
		long rby = 0;
		double rdv = 0.0;
		double kt = 0.0;
		double rv = 0.0;
		if (al != null) {
			pali = evalSubList(al, fy, pnt);
			if (pali != null) {
				cdl = pali.getnx();
				cdlw2 = getFirstCell(pali);
				vlkb = cdlw2.gettp();
				_lv = 0;
				_dv = 0.0;
				if (vlkb == 1) {
					_lv = ((Cell1) cdlw2).getlngv();
				} else if (vlkb == 2) {
					_dv = ((Cell2) cdlw2).getdblv();
				} else {
					setErrMsg(editErrNo(base, 2), "first_argument not digit", pnt);
					return (makeCell(2, 0, ti, null, 0, 0.0, ""));
				}
				rby = 0;
				rv = 0;
				// Without a second argument the value is rounded to a whole number.
				if (cdl == null) {
					rv = 0;
				} else {
					rdv = 0.0;
					cdlw2 = getFirstCell(cdl);
					vlkb = cdlw2.gettp();
					if (vlkb == 1) {
						rby = ((Cell1) cdlw2).getlngv();
					} else if (vlkb == 2) {
						rdv = ((Cell2) cdlw2).getdblv();
					} else {
						// A non-numeric digit count is reported, but rounding goes on with a count
						// of 0.
						setErrMsg(editErrNo(base, 3), "second_argument not digit",
								pnt);
					}
					// A real digit count is truncated toward zero, so 2.7 means 2 digits.
					if (rdv != 0.0) {
						rby = (long) rdv;
					}
					// More than 14 digits is reported and then treated as 0, i.e. rounding to a
					// whole number.
					if (rby > 14) {
						setErrMsg(editErrNo(base, 4), "second_argument too large",
								pnt);
						rby = 0;
					}
					// The sign picks the mode: positive counts digits after the point, negative
					// counts places left of it, and zero rounds to a whole number.
					if (rby < 0) {
						rv = -1;
					} else if (rby > 0) {
						rv = 1;
					} else {
						rv = 0;
					}
					if (rby < 0) {
						rby = -rby;
					}
				}
				if (rv == 0) {
					if (_lv != 0) {
						return (makeCell(1, 0, ti, null, _lv, 0.0, ""));
					} else {
						// With zero digits a real is rounded half to even, so 2.5 gives 2.0 and
						// 3.5 gives 4.0; a nonzero integer is returned unchanged.
						return (makeCell(2, 0, ti, null, 0, Math.rint(_dv), ""));
					}
				} else {
					if (_lv != 0) {
						kt = (_lv);
					} else {
						kt = _dv;
					}
					// im is 10 to the power of the digit count; 3 digits give 1000.
					long im = 10;
					for (int i = 1; i < rby; i++) {
						im = im * 10;
					}
					if (rv > 0) {
						// 丸め誤差の補正
						if (kt >= 0) {
							// The tiny nudge moves exact halves off the tie, so they round away
							// from zero rather than to even; round(0.125, 2) gives 0.13 instead of
							// 0.12, and -0.125 gives -0.13.
							kt += 9e-15;
						} else {
							kt -= 9e-15;
						}
						cdl = makeCell(2, 0, ti, null, 0, Math.rint(kt
								* (double) im)
								/ (double) im, "");
					} else {
						// A negative digit count rounds to the left of the point with no nudge, so
						// ties go to even; round(1234, -2) gives 1200 as an integer, and 1250 also
						// gives 1200.
						cdl = makeCell(1, 0, ti, null, (long) Math.rint(kt
								/ (double) im)
								* im, 0.0, "");
					}
				}
			} else {
				setErrMsg(editErrNo(base, 1), "illegal first_argument", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(0, 0, ti, null, 0, 0.0, ""));
		}
		return (cdl);
	}

	//	関数名　：evalprint()
	//	機能　　：プリント　システム
	//		print (value),print (value,flag)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：空セルのアドレス
	//	エラー　：なし

	public Cell evalprint(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		Cell cdl = null;
		Cell pali = null;
		int vlkb = 0;
		long _lv = 0;
		double _dv = 0.0;
		String s = "";
		Cell cdlw2 = null;
		int nvlk = 0;
		String sv = "";
		if (al != null) {
			pali = evalSubList(al, fy, pnt);
			if (pali != null) {
				cdl = pali.getnx();
				cdlw2 = getFirstCell(pali);
				vlkb = cdlw2.gettp();
				_lv = 0;
				_dv = 0.0;
				s = "";
				if (vlkb == 3) {
					s = ((Cell3) cdlw2).getstrv();
				} else if (vlkb == 1) {
					_lv = ((Cell1) cdlw2).getlngv();
				} else if (vlkb == 2) {
					_dv = ((Cell2) cdlw2).getdblv();
				} else {
					// Any other first argument prints as an empty string.
					vlkb = 3;
					s = "";
				}
				// With one argument the value is printed with no newline.
				if (cdl == null) {
					if (vlkb == 3) {
						System.out.print(s);
					} else if (vlkb == 1) {
						System.out.print("" + _lv);
					} else if (vlkb == 2) {
						System.out.print("" + _dv);
					}
					return (makeCell(0, 0, ti, null, 0, 0.0, ""));
				}
				cdlw2 = getFirstCell(cdl);
				nvlk = cdlw2.gettp();
				if (nvlk == 3) {
					sv = ((Cell3) cdlw2).getstrv();
				} else {
					setErrMsg(editErrNo(base, 2), "second_argument not string", pnt);
					return (makeCell(0, 0, ti, null, 0, 0.0, ""));
				}
				// "ln", "n" and "r" all end the output with a newline. Any other flag is reported
				// and nothing is printed.
				if ((sv.equals("ln")) || (sv.equals("n")) || (sv.equals("r"))) {
					if (vlkb == 3) {
						System.out.println(s);
					} else if (vlkb == 1) {
						System.out.println("" + _lv);
					} else if (vlkb == 2) {
						System.out.println("" + _dv);
					}
				} else {
					setErrMsg(editErrNo(base, 3), "illegal second_argument", pnt);
				}
			} else {
				setErrMsg(editErrNo(base, 1), "illegal first_argument", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(0, 0, ti, null, 0, 0.0, ""));
		}
		return (makeCell(0, 0, ti, null, 0, 0.0, ""));
	}

	//	関数名　：evalimport()
	//	機能　　：インポート　システム
	//		　import (file_name)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：非測定セルのアドレス・評価された引数リストの要素セルのアドレス
	//	エラー　：ファイルオープンエラー

	public Cell evalimport(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		Cell cdl = null;
		Cell cdlw2 = null;
		Cell pr = null;
		int cdlk = 0;
		long clvn = 0;
		double cdvn = 0.0;
		String csvn = "";
		String fipth = "";
		String rsvn = "";
		String fname = "";
		String fn = "";
		if (al != null) {
			cdl = evalSubList(al, fy, pnt);
			cdl = getActiveCell(cdl);
			if (cdl != null) {
				cdlk = cdl.gettp();
				if (cdlk == 3) {
					fipth = ((Cell3) cdl).getstrv();
					// fCsv is appended to the given name, so the argument is given without that
					// suffix.
					fipth = fipth + fCsv;
					File src=new File(fipth);
					if(src.canRead()){
						BufferedReader br;
						String csvdata;
						Cell dl =null;
						try {
							br = new BufferedReader(new FileReader(fipth));
							while ((csvdata = br.readLine()) != null) {
								MakeSubStr(csvdata, 0);
								pr = MakeSubList(1, null, 0, base, pnt);
								if (pr.getnx() != null) {
									// A row with more than one field is wrapped in a list cell; a
									// single-field row is linked in directly.
									dl = makeCell(0, 0, dl, pr, 0, 0.0, "");
								} else if (pr != null) {
									pr.setnx(dl);
									dl = pr;
								} else {
									dl = makeCell(0, 0, dl, null, 0, 0.0, "");
								}
							}
							br.close();
						} catch(IOException e) {
							// A read failure ends the whole process with status 1.
							System.exit(1);
						}
						cdl=dl;

						// Rows are prepended while reading, so the list is reversed here to
						// restore file order.
						cdlw2 = revList(cdl);
						// Several rows come back as one list cell in front of ti; a single row is
						// linked to ti directly.
						if (cdlw2.getnx() != null) {
							Cell ti2 = cdlw2;
							cdl = makeCell(0, 0, ti, ti2, 0, 0.0, "");
						} else if (cdlw2 != null) {
							cdlw2.setnx(ti);
							cdl = cdlw2;
						} else {
							cdl = makeCell(0, 0, ti, null, 0, 0.0, "");
						}
					}else{
						setErrMsg(editErrNo(base, 3), "file_name" + "=" + fipth + " "
								+ "can't read", pnt);
						return (makeCell(0, 0, ti, null, 0, 0.0, ""));	
					}
				} else {
					setErrMsg(editErrNo(base, 1), "illegal filename " + fname, pnt);
					return (makeCell(0, 0, ti, null, 0, 0.0, ""));
				}
			} else {
				setErrMsg(editErrNo(base, 2), "first_argument nothing", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(1, 0, ti, null, 0, 0.0, ""));
		}
		return (cdl);
	}

	//	関数名　：evalrestore()
	//	機能　　：リストア　システム
	//		restore (LIST_NAME {(n,..)},リストリソース)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：非測定セルのアドレス
	//	エラー　：なし

	public Cell evalrestore(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		Cell cdl = null;
		Cell pali = null;
		int vlkb = 0;
		long _lv = 0;
		double _dv = 0.0;
		Cell pal = null;
		int nl = 0;
		if (al != null) {
			pali = evalSubList(al, fy, pnt);
			cdl = pali.getnx();
			vlkb = getFirstCell(pali).gettp();
			if (vlkb == 3) {
				String s = ((Cell3) pali).getstrv();
				nl = getFrameIndex(s, pnt, 0);
				if (nl == 0) {
					setErrMsg(editErrNo(base, 1), "variable_name " + s + " not found",
							pnt);
					return (makeCell(1, 0, ti, null, 0, 0.0, ""));
				}
				if (cdl == null) {
					setErrMsg(editErrNo(base, 3), "restore_value nothing", pnt);
					return (makeCell(1, 0, ti, null, 0, 0.0, ""));
				} else {
					pal = copyList(cdl, 0);
					// A value with more than one cell is wrapped in a list cell, so instanceList
					// always holds a single cell.
					if (pal.getnx() != null) {
						pal = makeCell(0, 0, null, pal, 0, 0.0, "");
					}
					frameTab[nl].instanceList = pal;
					// On success the result is an integer cell holding the frame index.
					return (makeCell(1, 0, ti, null, nl, 0.0, ""));
				}
			} else {
				setErrMsg(editErrNo(base, 2), "first_argument not string", pnt);
				return (makeCell(1, 0, ti, null, 0, 0.0, ""));
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(1, 0, ti, null, 0, 0.0, ""));
		}
	}

	//	関数名　：evalreserve()
	//	機能　　：リザーブ　システム
	//		 reserve (RESOURCE_LIST)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：評価された引数リストの最後の要素セルのアドレス
	//	エラー　：なし

	public Cell evalreserve(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {
		int atp = 0;
		int aflk = 0;
		Cell pal = null;
		Cell pali = null;
		Cell p1 = null;
		Cell _pl = null;
		int nl = 0;
		String s = "";
		Cell pal1w = null;
		if (al != null) {
			pali = getActiveCell(evalSubList(al, fy, pnt));
			atp = pali.gettp();
			aflk = pali.getfc();
			pal = null;
			// A list argument is unwrapped so each element is handled as one name.
			if ((atp == 0) && ((aflk == 0) || (aflk == 3))) {
				pali = ((Cell0) pali).getpx();
			}
			while (pali != null) {
				p1 = pali.getnx();
				pal1w = getFirstCell(pali);
				atp = pal1w.gettp();
				aflk = pal1w.getfc();
				if (atp == 3) {
					s = ((Cell3) pal1w).getstrv();
					nl = getFrameIndex(s, pnt, 0);
					// Names that are not frames, and non-string elements, are skipped without an
					// error.
					if (nl != 0) {
						pal1w = null;
						if (frameTab[nl].instanceList != null) {
							pal1w = copyCell(getInstance(nl), null);
							atp = pal1w.gettp();
							aflk = pal1w.getfc();
							_pl = null;
							if (atp == 0) {
								_pl = ((Cell0) pal1w).getpx();
							}
							// A flag-0 list instance is unwrapped so the entry holds its contents
							// directly.
							if ((atp == 0) && (aflk == 0)
									&& (_pl != null)) {
								pal1w = _pl;
							}
						}
						// Each found name gives a flag-3 entry pairing the name with its value, or
						// with null when no instance is set. Entries are prepended and then
						// reversed at the end into argument order.
						pal = makeCell(0, 3, pal, makeCell(3,
								3, pal1w, null, 0, 0.0, s), 0, 0.0, "");
					}
				}
				pali = p1;
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(0, 0, ti, null, 0, 0.0, ""));
		}
		return (makeCell(0, 0, ti, revList(pal), 0, 0.0, ""));
	}

	//	関数名　：evalexport()
	//	機能　　：エクスポート　システム
	//		export (file_name,EXPORT_VALUE_LIST)
	//	入力　　：関数インデックス・引数リストセル
	//	出力　　：非測定セルのアドレス
	//	エラー　：ファイルクリエイトエラー

	public Cell evalexport(int opc, int base, Cell ti, Cell al, long lavn,
			double davn, String savn, int fy, int pnt) {

		int atp = 0;
		int aflk = 0;
		Cell pali = null;
		Cell cdl = null;
		Cell pali_ = null;
		Cell pald = null;
		Cell p1 = null;
		String rsvn = "";
		String fname = "";
		String xfname = "";
		int cnt = 0;
		if (al != null) {
			pali = evalSubList(al, fy, pnt);
			pali_ = pali.getnx();
			pali = getActiveCell(pali);
			if (pali != null) {
				atp = pali.gettp();
				if (atp == 3) {
					fname = ((Cell3) pali).getstrv();
					if (pali_ == null) {
						setErrMsg(editErrNo(base, 3), "second_argument nothing", pnt);
						return (makeCell(0, 0, ti, null, 0, 0.0, ""));
					} else {
						xfname = fname;
						xfname = xfname + fCsv;
						File dst=new File(xfname);
						// An existing readable file is never overwritten; the call is reported and
						// nothing is written.
						if(dst.canRead()){
							setErrMsg(editErrNo(base, 4), "file_name" + "=" + xfname + " "
									+ "already created", pnt);
							return (makeCell(0, 0, ti, null, 0, 0.0, ""));						
						}
						PrintWriter printwriter=null;
						try {
							printwriter = new PrintWriter(new FileWriter(xfname));
							cdl = getActiveCell(pali_);
							atp = cdl.gettp();
							aflk = cdl.getfc();
							// A list argument is written one line per element; any other value is
							// written as a single line.
							if ((atp == 0)
									&& ((aflk == 0) || (aflk == 3))) {
								pald = ((Cell0) cdl).getpx();
								while (pald != null) {
									p1 = pald.getnx();
									Cell pxd = getActiveCell(pald);
									rsvn = "";
									rsvn = subExport(rsvn, pxd);
									printwriter.println(rsvn);
									cnt++;
									pald = p1;
								}
							}else{
								rsvn="";
								rsvn = subExport(rsvn, cdl);
								printwriter.println(rsvn);
								cnt++;
							}
							printwriter.close();
						}catch(IOException e){
							System.exit(1);
						}
					}
				} else {
					setErrMsg(editErrNo(base, 1), "illegal filename ", pnt);
					return (makeCell(0, 0, ti, null, 0, 0.0, ""));
				}
			} else {
				setErrMsg(editErrNo(base, 2), "first_argument nothing", pnt);
				return (makeCell(0, 0, ti, null, 0, 0.0, ""));
			}
		} else {
			setErrMsg(editErrNo(base, 0), "argument nothing", pnt);
			return (makeCell(1, 0, ti, null, 0, 0.0, ""));
		}
		// The result is an integer cell holding the number of lines written.
		return (makeCell(1, 0, ti, null, cnt, 0.0, ""));
	}

	//	関数名　：subExport()
	//	機能　　：エクスポート　サブルーチン
	//	入力　　：転送文字列・評価された引数リストの(始め、あるいは次の)要素セルのアドレス
	//	出力　　：転送文字列+評価された引数リストの要素セル
	//	エラー　：なし
	public String subExport(String rsvn, Cell pi) {
		int k = 0;
		int atp = 0;
		Cell p1 = null;
		Cell pal = null;
		int vlkb = 0;
		long _lv = 0;
		double _dv = 0.0;
		String s = "";
		if (pi == null) {
			k = 0;
			return (rsvn);
		} else {
			Cell p1i = null;
			p1i = pi;
			while (p1i != null) {
				String spr="";
				p1 = p1i.getnx();
				// A comma is added before every field except the first one on the line; (1, 2.5,
				// "a") is written as 1,2.5,"a".
				if (rsvn.equals("")) {
					spr = "";
				} else {
					spr = ",";
				}
				Cell p2i = getActiveCell(p1i);
				atp = p2i.gettp();
				p2i.getfc();
				switch (atp) {
				// Nested lists are flattened into the same line.
				case 0:
					pal = ((Cell0) p2i).getpx();
					rsvn = subExport(rsvn, pal);
					break;
				case 1:
					vlkb = 0;
					_lv = 0;
					_dv = 0.0;
					_lv = ((Cell1) p2i).getlngv();
					rsvn = rsvn.concat(spr + _lv);
					break;
				case 2:
					vlkb = 0;
					_lv = 0;
					_dv = 0.0;
					_dv = ((Cell2) p2i).getdblv();
					rsvn = rsvn.concat(spr + _dv);
					break;
				case 3:
					vlkb = 0;
					_lv = 0;
					_dv = 0.0;
					s = ((Cell3) p2i).getstrv();
					rsvn = rsvn.concat(spr + '"' + s + '"');
					break;
				default:
					break;
				}
				p1i = p1;
			}
			return (rsvn);
		}
	}
}
