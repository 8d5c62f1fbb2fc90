class EvalUtil extends EditListUtil {
	// -------- eval locus --------
	public Cell evallocus(int gettp ,int getfc ,
			Cell nx ,Cell px ,
			long lngv ,double dblv ,String strv ,
			int callptr ,int errloc){

		Cell	subList;
		Cell	subNext;
		Cell	activeCell;
		Cell	firstCell;

		// check first argument
		Cell	keyField;
		if( px == null ){
			setErrMsg( editErrNo( getfc, 0 ),
			           "argument nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		Cell argCursor = px;
		if( argCursor == null ){
			setErrMsg( editErrNo( getfc, 1 ),
			           "illegal first_argument", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};

		Cell	valData;
		if(( argCursor.getnx() ) == null ){
			setErrMsg( editErrNo( getfc, 2 ),
			           "second_argumenet nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "");
		};

		// setup value-env
		valCnt++;
		// This call's value slot was just pushed; every return below must clear it, reset valBreak
		// to 0 and pop valCnt, or later calls see a shifted valCnt.
		setVal( valCnt, null );
		valBreak[valCnt] = -1;
		int         i_type;
		long        repeatCountKey = 0;
		long        dlngv;
		repeatCounter[callptr] = 0;

		// loop: evaluate the argument list again while the second value is positive
		Cell	result = null;
		// The step re-reads px, so the same argument list is evaluated again each pass until the
		// second value, a break flag or the reptMax limit stops it.
		for( argCursor=px; argCursor!=null; argCursor=px ){
			repeatCountKey++;
			// Stores the pass number, starting at 1, in the caller's slot of repeatCounter.
			repeatCounter[callptr] = repeatCountKey;
			if( repeatCountKey > reptMax ){
				setErrMsg( editErrNo( getfc, 3 ),
				           "repeat_conter over", errloc );
				setVal( valCnt, null );
				valBreak[valCnt] = 0;
				valCnt--;
				return makeCell( 0, 0, nx, null, 0, 0.0, "" );
			};
			// The sublist is evaluated one call level deeper, at callptr+1.
			subList = evalSubList( argCursor, (callptr+1), errloc );
			subNext = subList.getnx();
			activeCell = getActiveCell( subList );
			// A break flag set during evaluation ends the loop; the value kept in the slot, not
			// this pass's cell, is put in front of the collected results.
			if( valBreak[valCnt] == 1 ){
				valData = result;
				result = getVal( valCnt );
				result.setnx( valData );
				break;
			};
			// Each pass's active cell is collected in result and also kept as the slot value.
			valData = copyCell( activeCell, result );
			result = valData;
			valData = copyCell( activeCell, null );
			setVal( valCnt, valData );
			firstCell = getFirstCell( subNext );
			i_type = firstCell.gettp();
			firstCell.getfc();
			// Only a long or a double second value is accepted; a double is truncated, so 0.7 ends
			// the loop after this pass.
			if( i_type == 1 ){
				dlngv = ((Cell1)firstCell).getlngv();
			}else if( i_type == 2 ){
				dlngv = (long)((Cell2)firstCell).getdblv();
			}else{
				setErrMsg( editErrNo( getfc, 4 ),
				           "second_argument not digit", errloc );
				setVal( valCnt, null );
				valBreak[valCnt] = 0;
				valCnt--;
				return makeCell( 0, 0, nx, null, 0, 0.0, "" );
			};
			if( dlngv <= 0 ){
				break;
			};
		};
		// One value is returned bare and linked to nx; two or more are wrapped in a list cell
		// whose nx is nx.
		keyField = revList( result );
		if(( keyField.getnx() ) != null ){
			result = makeCell( 0, 0, nx, keyField,
					0, 0.0, "" );
			keyField = result;
		}else{
			keyField.setnx( nx );
			result = keyField;
		};
		setVal( valCnt, null );
		valBreak[valCnt] = 0;
		valCnt--;

		return result;
	}

	// -------- eval random --------
	public Cell evalrandom(int s_type ,int i_type ,
			Cell nx ,Cell px ,
			long lngv ,double dblv ,String strv ,
			int callptr ,int errloc){

		Cell	subList;
		Cell	argList;
		Cell	activeCell;
		Cell	result;

		// initialize
		Cell	keyField;
		int         typeKey;
		int         argType;
		long        dlngv;

		// check 'lngv' argument
		if( px != null ){
			argList = evalSubList( px, callptr, errloc );
			subList = argList.getnx();
			if( subList == null ){
				typeKey = 0;
			}else{
				typeKey = 1;
			};
			// Exactly one argument is allowed here.
			if( typeKey==1 ){
				setErrMsg( editErrNo( i_type, 1 ), "too much arguments", errloc );
				// Errors here return a type 2 cell holding 0.0 rather than an empty list cell.
				result = makeCell( 2, 0, nx, null, 0, 0.0, "" );
			}else{
				subList = argList;
				activeCell = getActiveCell( subList );
				argType = activeCell.gettp();
				activeCell.getfc();
				if( argType == 1 ){
					dlngv = ((Cell1)activeCell).getlngv();
				}else if( argType == 2 ){
					dlngv = (long)((Cell2)activeCell).getdblv();
				}else{
					setErrMsg( editErrNo( i_type, 2 ), "illegal argument", errloc );
					result = makeCell( 2, 0, nx, null, 0, 0.0, "" );
					return result;
				};
				// The count must be 1 to 10000 after truncation, so 2.9 yields two random numbers.
				if( dlngv < 1 || dlngv > (long)10000 ){
					setErrMsg( editErrNo( i_type, 3 ), "argument,out of range", errloc );
					result = makeCell( 2, 0, nx, null, 0, 0.0, "" );
				}else{
					// argument without error
						keyField = null;
						while( true ){
							if( dlngv <= 0 ){
								break;
							};
							keyField = makeCell( 2, 0, keyField, null, 0, Math.random(), "" );
							dlngv--;
						};
						result = revList( keyField );
						// A count of 1 gives a bare cell; larger counts give a list cell.
						if(( result.getnx() ) != null ){
							keyField = makeCell( 0, 0, nx, result, 0, 0.0, "" );
							result = keyField;
						}else{
							result.setnx( nx );
						};
				};
			};
		}else{
			// no argument
			result = makeCell( 2, 0, nx, null, 0, Math.random(), "" );
		};

		return result;
	}

	// -------- eval matrix --------
	public Cell evalmatrix(	int gettp ,int getfc ,
			Cell nx ,Cell px ,
			long lngv ,double dblv ,String strv ,
			int callptr ,int errloc){

		Cell	subList;
		Cell	secondArg;
		Cell	thirdArg;
		Cell	activeCell ,activeCell1 ,activeCell2 ,activeCell3 ,activeCell4;
		Cell	keyField;
		Cell	result;
		double	ldblv;
		int      key1 ,key2 ,idx1 ,idx2 ,wct ,wj ,wi;
		int      i_type ,s_type;

		// initialize
		long	valLngv = 0;
		double	valLdblv = 0;
		String	valLstrv = "";
		Cell	dummy2;

		// check first argument list
		if( px == null ){
			setErrMsg( editErrNo( getfc, 0 ), "argument nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		subList = evalSubList( px, callptr, errloc );
		if( subList==null ){
			setErrMsg( editErrNo( getfc, 1),
			           "illegal first_argument", errloc );
			return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
		}else{
			secondArg = subList.getnx();
			if( secondArg == null ){
				setErrMsg( editErrNo( getfc, 2),
				           "second_argument nothing", errloc );
				return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
			};
			activeCell = getActiveCell( subList );
			i_type = activeCell.gettp();
			s_type = activeCell.getfc();
			// A list cell is replaced by its elements, and a nil list is an error.
			if( (i_type == 0) && ((s_type == 0) || (s_type == 3)) ){
				activeCell = ((Cell0)activeCell).getpx();
				if( activeCell == null ){
					setErrMsg( editErrNo( getfc, 3 ),
							"first_argument is nil", errloc );
					return makeCell( 0, 0, nx, null, 0, 0.0, "" );
				};
			};

			// check second argument list
			thirdArg = secondArg.getnx();
			activeCell1 = getActiveCell( secondArg );
			i_type = activeCell1.gettp();
			s_type = activeCell1.getfc();
			if( (i_type == 0) && ((s_type == 0) || (s_type == 3)) ){
				activeCell1 = ((Cell0)activeCell1).getpx();
				if( activeCell1 == null ){
					setErrMsg( editErrNo( getfc, 4 ),
					           "second_argument is nil", errloc );
					return makeCell( 0, 0, nx, null, 0, 0.0, "" );
				};
			};

				// check arrys' size
				key1 = 0;
				activeCell2 = activeCell;
				while( activeCell2!=null ){
					dummy2 = activeCell2.getnx();
					key1++;
					activeCell2 = dummy2;
				};
				if( key1==0 ){
					setErrMsg( editErrNo( getfc, 5),
					           "illegal first_argument", errloc );
					return makeCell( 0, 0, nx, null, 0, 0.0, "" );
				};
				key2 = 0;
				activeCell3 = activeCell1;
				while( activeCell3!=null ){
					dummy2 = activeCell3.getnx();
					key2++;
					activeCell3 = dummy2;
				};
				if( key2==0 ){
					setErrMsg( editErrNo( getfc, 6),
					           "illegal second_argument", errloc );
					return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv);
				};

				// initialize
				// (1) copy first,second argument data for matrix index value
				//     and array index key value for result
				Cell[] matrixIdx1 = new Cell[key1+1];
				// Both key arrays leave index 0 unused; keys sit at 1..key1 and 1..key2 so they
				// line up with subMatrix positions.
				Cell[] matrixIdx2 = new Cell[key2+1];
				int[][] matrixCount = new int[key1+1][key2+1];
				double[][] matrixValue = new double[key1+1][key2+1];
				wct = 0;
				activeCell2 = activeCell;
				matrixIdx1[wct] = null;
				while( activeCell2!=null ){
					dummy2 = activeCell2.getnx();
					wct++;
					activeCell4 = copyCell( activeCell2, null );
					matrixIdx1[wct] = activeCell4;
					activeCell2 = dummy2;
				};
				wct = 0;
				activeCell3 = activeCell1;
				matrixIdx2[wct] = null;
				while( activeCell3!=null ){
					dummy2 = activeCell3.getnx();
					wct++;
					activeCell4 = copyCell( activeCell3, null );
					matrixIdx2[wct] = activeCell4;
					activeCell3 = dummy2;
				};
				// (2) array matrixValue,matrixCount zero-clear
				for( wj=0; wj<=key1; wj++ ){
					for( wi=0; wi<=key2; wi++ ){
						matrixCount[wj][wi] = 0;
						matrixValue[wj][wi] = 0;
					};
				};

				// check third arguments list
				activeCell2 = getActiveCell( thirdArg );
				// The third argument must be present and not nil.
				if( activeCell2==null || compNil( activeCell2 )==0 ){
					setErrMsg( editErrNo( getfc, 11), "illegal third_argument", errloc );
					return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
				};
				// set matrix data
				i_type = activeCell2.gettp();
				s_type = activeCell2.getfc();
				if( (i_type == 0) && ((s_type == 0) || (s_type == 3)) ){
					subList = ((Cell0)activeCell2).getpx();
					if( subList == null ){
						setErrMsg( editErrNo( getfc, 7), "third_argument nothing", errloc );
						return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
					};
					while( true ){
						if( subList==null ){
							break;
						};
						dummy2 = subList.getnx();
						activeCell3 = getActiveCell( subList );
						// check third argument arrangemant
						// 1,order-cell
						i_type = activeCell3.gettp();
						s_type = activeCell3.getfc();
						if( (i_type != 0) || ( (s_type!=0) && (s_type!=3) ) ){
							setErrMsg( editErrNo( getfc, 12), "illegal third_argument", errloc );
							return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
						};
						// An empty entry list is skipped without error.
						subList = ((Cell0)activeCell3).getpx();
						if( subList != null ){
							// 2,1st-key-cell
							thirdArg = subList.getnx();
							// Unknown first or second keys are added into the last row or column.
							idx1 = subMatrix( activeCell, getActiveCell( subList ), key1, errloc, getfc, 8 );
							if( thirdArg==null ){
								setErrMsg( editErrNo( getfc, 9), "illegal third_argument", errloc );
								return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
							};
							// 3,2nd-key-cell
							subList = thirdArg;
							thirdArg = subList.getnx();
							idx2 = subMatrix( activeCell1, getActiveCell( subList ), key2, errloc, getfc, 10 );
							// 4,value-cell
							if( thirdArg != null ){
								subList = thirdArg;
								subList = getFirstCell( subList );
								i_type = subList.gettp();
								s_type = subList.getfc();
								if( (i_type == 1) && (s_type == 0) ){
									ldblv = ((Cell1)subList).getlngv();
								}else if( (i_type == 2) && (s_type == 0) ){
									ldblv = ((Cell2)subList).getdblv();
								}else{
									ldblv = 0;
								};
							}else{
								// An entry without a value cell counts as 1, so the matrix then
								// holds occurrence counts; a value that is not a plain long or
								// double adds 0.
								ldblv = 1;
							};
							// set matrix cell
							matrixCount[idx1][idx2] += 1;
							// The count records that a cell was hit even when the added value is
							// 0, and that decides whether the cell appears in matrixSumList.
							matrixValue[idx1][idx2] += ldblv;
						};
						subList = dummy2;
					};
				};

				// caliculate result data
				matrixSumCnt = 0;
				// matrixSumCnt and matrixSumList are only reset on this path; an early error
				// return leaves their previous values.
				result = null;
				// Rows and columns are walked from the last down and prepended, so both come out
				// in key order, the first row for the first key.
				subList = null;
				// 1,matrix-loop,slice-value
				for( wj=key1; wj>0; wj-- ){
					activeCell4 = null;
					// 2,matrix-loop,(j-key)-order
					for( wi=key2; wi>0; wi-- ){
						activeCell4 = makeCell( 2, 0, activeCell4, null, valLngv, matrixValue[wj][wi], valLstrv );
						// 3,set return-cell
						if( matrixCount[wj][wi] > 0 ){
							activeCell3 = makeCell( 2, 0, null, null, valLngv, matrixValue[wj][wi], valLstrv );
							activeCell2 = copyCell( matrixIdx2[wi], activeCell3 );
							activeCell1 = copyCell( matrixIdx1[wj], activeCell2 );
							// matrixSumList gets one (row key, column key, sum) list per cell hit
							// at least once, in row-major order, and matrixSumCnt is their number.
							subList = makeCell( 0, 0, subList, activeCell1, valLngv, valLdblv, valLstrv );
							matrixSumCnt++;
						};
					};
					result = makeCell( 0, 0, result, activeCell4, valLngv, valLdblv, valLstrv );
				};
				if( subList!= null ){
					keyField = makeCell( 0, 0, null, subList, valLngv, valLdblv, valLstrv );
				}else{
					keyField = makeCell( 0, 0, null, null, valLngv, valLdblv, valLstrv );
				};
				matrixSumList = keyField;
		};
		if( result == null ){
			return makeCell( 0, 0, nx, null, valLngv, valLdblv, valLstrv );
		};
		// One row is returned bare and linked to nx; several rows are wrapped in a list cell.
		if(( result.getnx() ) != null ){
			keyField = makeCell( 0, 0, nx, result, valLngv, valLdblv, valLstrv );
			result = keyField;
		}else{
			result.setnx( nx );
		};
		return result;
	}

	/**
	 * Returns the 1-based position of mAxis in matArray, comparing each element with compEqual,
	 * where 0 means equal.
	 */
	public int subMatrix(	Cell matArray ,Cell mAxis ,
			int idxSize ,int errloc ,
			int s_type ,int pset){
		//  return:  new index value
		// get matrix index value

		int compResult;
		Cell        matElm;
		Cell        nextElm;
		Cell        dummy1;
		int        wi;

		wi = 0;
		matElm = matArray;
		while( true ){
			if( matElm==null ){
				break;
			};
			nextElm = matElm.getnx();
			dummy1 = getActiveCell( matElm );
			wi++;
			compResult = compEqual( dummy1, mAxis, errloc, errloc, s_type, pset );
			if( (wi <= idxSize) && (compResult == 0) ){
				return wi; // found and exit
			};
			if( wi > idxSize ){
				break;
			};
			matElm = nextElm;
		};

		// A key that matches no element lands on the last index, so with keys (a b c) an unknown
		// key is counted in slot 3; the walk also stops once more than idxSize elements are seen.
		return idxSize;
	}

	// -------- eval grid --------
	public Cell evalgrid(	int gettp ,int getfc ,
			Cell nx ,Cell px ,
			long lngv ,double dblv ,String strv ,
			int callptr ,int errloc){

		Cell	subList;
		Cell	secondArg;
		Cell	thirdArg;
		Cell	activeCell;
		Cell	firstCell;
		int	i_type;
		int	s_type;

		// check function argument
		if( px == null ){
			setErrMsg( editErrNo(getfc, 0), "argument nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		subList = evalSubList( px, callptr, errloc );
		if( subList==null ){
			setErrMsg( editErrNo(getfc, 1), "first_argument nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		}else{
			secondArg = subList.getnx();
			if( secondArg == null ){
				setErrMsg( editErrNo(getfc, 2), "second_argument nothing", errloc );
				return makeCell( 0, 0, nx, null, 0, 0.0, "" );
			};
		};
		subList = getFirstCell( subList );
		i_type = subList.gettp();
		subList.getfc();
		int	func_no = 0;
		String	func_name = "";
		// The function is named by a string, looked up with getFrameIndex where 0 means unknown,
		// or given by a nonzero number.
		if( i_type == 3 ){
			func_name = ((Cell3)subList).getstrv();
			func_no = getFrameIndex( func_name, errloc, 0 );
			if( func_no == 0 ){
				setErrMsg( editErrNo(getfc, 3),
				           "illegal function_name:" + func_name, errloc );
				return makeCell( 0, 0, nx, null, 0, 0.0, "" );
			};
		}else if( i_type == 1 ){
			func_no = (int)((Cell1)subList).getlngv();
			if( func_no == 0){
				setErrMsg( editErrNo(getfc, 4),
				           "illegal function", errloc );
				return makeCell( 0, 0, nx, null, 0, 0.0, "" );
			};
		}else{
			setErrMsg( editErrNo(getfc, 5),
			           "illegal function", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		// Read second argument list.
		thirdArg = secondArg.getnx();
		// Exactly two arguments are accepted.
		if( thirdArg != null ){
			setErrMsg( editErrNo(getfc, 6),
			           "too much arguments", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};

		// initialize
		Cell	keyField;
		Cell	rowList;
		Cell	dummy2;
		long	lngv1 = 0;
		double	ldblv = 0;
		// the function name is passed on as string value
		String	lstrv = func_name;
		activeCell = getActiveCell( secondArg );

		// check value argument and caliculate
		rectAxisX = 0;
		rectAxisY = 0;
		i_type = activeCell.gettp();
		s_type = activeCell.getfc();
		dummy2 = null;
		if( i_type==0 ){
			dummy2 = ((Cell0)activeCell).getpx();
		};
		if( ((i_type == 0) && ((s_type == 0) || (s_type == 3))) ){
			if( dummy2 != null ){
			 	// 1,level
				subList = dummy2;
				keyField = null;
				while( true ){
					if( subList==null ){
						break;
					};
					dummy2 = subList.getnx();
					secondArg = getActiveCell( subList );
					// rectAxisX counts top-level elements, while rectAxisY counts inner elements
					// over all rows and is not reset per row; with rows (1 2) and (3 4 5) they end
					// at 2 and 5.
					rectAxisX++;
					if( (secondArg.gettp() == 0)
					&& ((secondArg.getfc() == 0) || (secondArg.getfc() == 3))
					&& (((Cell0)secondArg).getpx() != null) ){
						// 2,list-data
						firstCell = ((Cell0)secondArg).getpx();
						rowList = null;
						while( true ){
							if( firstCell==null ){
								break;
							};
							thirdArg = firstCell.getnx();
							activeCell = getActiveCell( firstCell );
							rectAxisY++;
							// 3,call-function
							i_type = activeCell.gettp();
							s_type = activeCell.getfc();
							if( (i_type==0) && ((s_type==0) || (s_type==3)) ){
								// A list element passes its contents, not the list cell, to the
								// function.
								rowList = evalCell( 0, func_no, rowList, ((Cell0)activeCell).getpx(), 0, 0.0, "", callptr, errloc );
							}else{
								// Each call gets the results so far as nx, and revList restores
								// element order afterwards.
								rowList = evalCell( 0, func_no, rowList, activeCell, 0, 0.0, "", callptr, errloc );
							};
							firstCell = thirdArg;
						};
						keyField = makeCell( 0, 0, keyField, revList( rowList ),
								0, 0.0, "" );
					}else{
						// A row that is not a non-empty list is passed whole in a single call.
						keyField = evalCell( 0, func_no, keyField, secondArg, 0, 0.0, "", callptr, errloc );
					};
					subList = dummy2;
				};
				keyField = revList( keyField);
				dummy2 = makeCell( 0, 0, nx, keyField, 0, 0.0, "" );
			}else{
				// Reached only for an empty list, so the function is called with a null argument.
				if( i_type==1 ){
					lngv1 = ((Cell1)activeCell ).getlngv();
				};
				if( i_type==2 ){
					ldblv = ((Cell2)activeCell ).getdblv();
				};
				if( i_type==3 ){
					lstrv = ((Cell3)activeCell ).getstrv();
				};
				dummy2 = evalCell( i_type, func_no, nx, dummy2, lngv1, ldblv, lstrv,
						callptr, errloc );
			};
		}else{
			// Any non-list second argument is passed whole to the function.
			keyField = evalCell( 0, func_no, nx,
					activeCell, 0, 0.0, "", callptr, errloc );
			dummy2 = keyField;
		};

		return dummy2;
	};

	// -------- eval total --------
	public Cell evaltotal(	int gettp ,int getfc ,
			Cell nx ,Cell px ,
			long lngv ,double dblv ,String strv ,
			int callptr ,int errloc){

		Cell	subList;
		Cell	argList;
		Cell	secondArg;
		Cell	activeCell ,activeCell1 ,activeCell2;
		Cell	keyField;
		int      key1;
		int      i_type ,s_type;

		// get arguments
		if( px != null ){
			argList = evalSubList( px, callptr, errloc );
			secondArg = argList.getnx();
		}else{
			setErrMsg( editErrNo(getfc, 0), "argument nothing", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};

		// data argument
		activeCell = getActiveCell( argList );
		if( compNil( activeCell ) == 0 ){
			setErrMsg( editErrNo(getfc, 1), "illegal argument", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		i_type = activeCell.gettp();
		s_type = activeCell.getfc();
		// The first argument must be a list cell, and after unwrapping it must not be empty or
		// nil.
		if( i_type != 0 ){
			setErrMsg( editErrNo(getfc, 2), "first_argument not array_list", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		if( (i_type == 0) && ((s_type == 0) || (s_type == 3)) ){
			activeCell = ((Cell0)activeCell).getpx();
		};
		if( (activeCell==null) || compNil( activeCell )==0 ){
			setErrMsg( editErrNo(getfc, 3), "illegal argument", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};

		// second argument
		if( (secondArg==null) || compNil( secondArg )==0 ){
			setErrMsg( editErrNo(getfc, 4), "illegal second_argument", errloc );
			return makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};
		activeCell1 = getActiveCell( secondArg );
		// The second argument must be a plain long.
		if( (activeCell1.gettp() == 1) && (activeCell1.getfc() == 0) ){
			key1 = 0;
			activeCell2 = activeCell;
			while( activeCell2!=null ){
				subList = activeCell2.getnx();
				key1++;
				activeCell2 = subList;
			};
			// The size passed to subTotal is the element count but at least 10: 4 elements give
			// 10, 25 give 25.
			if( key1 < 10 ){
				key1 = 10;
			};
			// The subTotal result is wrapped in a cell with the first argument's type and flag,
			// linked to nx.
			keyField = makeCell( i_type, s_type, nx, subTotal( activeCell, activeCell1,
						getfc, errloc, key1, 6 ), 0, 0.0, "" );
		}else{
			setErrMsg( editErrNo(getfc, 5), "second_argument not integer", errloc );
			keyField = makeCell( 0, 0, nx, null, 0, 0.0, "" );
		};

		return keyField;
	};

}
