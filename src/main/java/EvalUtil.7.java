@SuppressWarnings("serial")
class EvalUtil extends EditListUtil {
	public long insHashCellList( int tabNo , Cell key , Cell frame ) {
		long hashValue = getHashValue( key );
		if( tabNo >= 0 && tabNo <= hashRootMax){
			;
		}else{
			return -1;
		}
		int hashSize = hashRootList[tabNo].hashSize;
		int hashOver = hashRootList[tabNo].hashOver;
		int hashOverMax = hashRootList[tabNo].hashOverMax;
		int hashIndex = 0;
		int hashInsIndex = 0;
		HashCell hashCellLink[] = hashRootList[tabNo].hashCellLink;
		if( hashCellLink == null ) {
			return -2;
		}
		if( hashValue  < 0 ) {
			return -4;
		}
		if( hashOver == 0 && key.gettp()!=1 && key.gettp()!=2 ) {
			return -5;				//オーバーヘッドセル未定義の場合、キーは一定長の数値型が必要
		}
		// Without overflow cells only a numeric key whose hash is at most hashSize is accepted, so
		// each key maps to its own root cell and no chain is ever needed.
		if( hashOver > 0 || (int)hashValue <= hashSize ) {
			;						//オーバーヘッドセル定義・数値型キー下位4byteがhashSize以内
		}else{
			return -5;				//数値型下位固定byte長がhashSize＞オーバーヘッドセル未定義
		}
		hashIndex = calcHashIndex( hashValue, hashSize );
		hashRootList[tabNo].hashRecCount++;
		// A root cell counts as empty only when both its hash value is 0 and it has no frame.
		if( hashCellLink[hashIndex].hashValue==0 && hashCellLink[hashIndex].hashFrame==null ) {
			hashCellLink[hashIndex].hashKey = key;
			hashCellLink[hashIndex].hashValue = hashValue;
			hashCellLink[hashIndex].hashFrame = frame;
			hashCellLink[hashIndex].hashNextLink = 0;
			return (long)tabNo;
		}
		// Without overflow cells, a key with the same hash value replaces the root entry instead
		// of chaining.
		if( hashOver == 0 && hashCellLink[hashIndex].hashValue==hashValue ) {
			hashCellLink[hashIndex].hashKey = key;
			hashCellLink[hashIndex].hashFrame = frame;
			hashCellLink[hashIndex].hashNextLink = 0;
			return (long)tabNo;
		}
		// Overflow cells sit after the root cells, at hashSize+1 up to hashSize+hashOver;
		// hashOverMax is the last one used.
		hashOverMax++;
		if( hashOverMax > hashOver ) {
			return -3;
		}
		hashInsIndex = hashSize + hashOverMax;
		//既存のルートセルの内容を作業用セルに退避
		hashCellLink[hashInsIndex].hashKey = hashCellLink[hashIndex].hashKey;
		hashCellLink[hashInsIndex].hashValue = hashCellLink[hashIndex].hashValue;
		hashCellLink[hashInsIndex].hashFrame = hashCellLink[hashIndex].hashFrame;
		hashCellLink[hashInsIndex].hashNextLink = hashCellLink[hashIndex].hashNextLink;
		//再登録対象セルをルートセルに登録
		hashCellLink[hashIndex].hashKey = key;
		hashCellLink[hashIndex].hashValue = hashValue;
		hashCellLink[hashIndex].hashFrame = frame;
		hashCellLink[hashIndex].hashNextLink = hashInsIndex;
		hashRootList[tabNo].hashOverMax = hashOverMax;
		return (long)tabNo;
	}
	/**
	 * String keys are hashed case-insensitively, using a running sum of position-weighted
	 * character codes. For "ab": 97, then 97+98*2=293, so the total is 97+293=390. Numeric keys
	 * hash to their value, and a double is truncated, so 2.9 gives 2. Any other type hashes to 0.
	 */
	public long getHashValue( Cell arg ) {
		Cell arg1 = null;
		int argtp = 0;
		int argfc = 0;
		long argv = 0;
		double dblargv = 0.0d;
		String strView = "";
		int hashLast = 0;
		long hashCode = 0;
		long hashTotalCode = 0;
		arg1 = getFirstCell( arg );
		argtp = arg1.gettp();
		argfc = arg1.getfc();
		if( argtp == 3 ) {
			strView = ((Cell3)arg1).getstrv();
			strView = strView.toLowerCase();
			hashLast = strView.length();
			if( hashLast > 0 ) {
				char chr[] = new char[hashLast];
				chr = strView.toCharArray();
				for( int i=0; i<hashLast; i++ ) {
					hashCode = hashCode + ((long)chr[i] * (i+1));
					hashTotalCode = hashTotalCode + hashCode;
				}
			}else{
				hashTotalCode = 0;
			}
			return hashTotalCode;
		}else if( argtp == 1 ) {
			argv = ((Cell1)arg1).getlngv();
			return argv;
		}else if( argtp == 2 ) {
			dblargv = ((Cell2)arg1).getdblv();
			return (long)dblargv;
		}else{
			return 0;
		}
	}
	public Cell getHashCell( int tabNo , Cell key , Cell frame , int compCount , int hashIndex , int readEdit , int errGroup , int errFrame , int errSub ) {
		Cell arg2 = null;
		Cell rec = null;
		HashCell hashCellLink[] = null;
		int hashIndexMax = 0;
		long hashValue = 0;
		int argtp = 0;
		int argfc = 0;
		String strView = "";
		if( tabNo >= 0 && tabNo <= hashRootMax){
			;
		}else{
			setErrMsg( editErrNo(errGroup,errSub) , "tabNo=" + tabNo + " out of range" , errFrame );
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		int hashSize = hashRootList[tabNo].hashSize;
		int hashOverMax = hashRootList[tabNo].hashOverMax;
		if( hashRootList[tabNo].hashCellLink == null ) {
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		hashRootList[tabNo].hashCurrentKey = null;
		hashCellLink = hashRootList[tabNo].hashCellLink;
		hashIndexMax = hashSize + hashOverMax;
		argtp = key.gettp();
		argfc = key.getfc();
		if( argtp == 3 ){
			strView = ((Cell3)key).getstrv();
		}
		// A negative hashIndex with a string key does a longest-prefix lookup: "abc" tries "abc",
		// then "ab", then "a", and stops at the first prefix with a match.
		if( hashIndex < 0 && strView.equals("") == false ) {
			int strViewLen = strView.length();
			while( strViewLen > 0 ) {
				Cell keyWk = makeCell( 3, 1, null, null, 0 , 0, strView );
				hashValue = getHashValue( keyWk );
				hashIndex = calcHashIndex( hashValue , hashSize );
				if( hashCellLink[hashIndex].hashFrame != null ) {
					rec = subFindHashCell( rec , tabNo , keyWk , hashIndex , frame , compCount , readEdit , errGroup , errFrame , errSub );
					if( rec != null ) {
						break;	//レコード取得
					}
				}
				if( strViewLen > 1 ) {
					strViewLen--;
					strView = strView.substring( 0 , strViewLen );
				}else{
					rec = null;
					break;	//レコード未登録
				}
			}
		}else if( hashIndex > 0 && strView.equals("") == false ){
			int compResult = -1;
			if( hashIndex < 0 || hashIndex > hashIndexMax ) {
				setErrMsg( editErrNo(errGroup,errSub) , "hashindex=" + hashIndex + " out of range" , errFrame );
				return makeCell( 0, 0, null, null, 0 , 0, "" );
			}
			compResult = compEqual( key , (Cell)hashCellLink[hashIndex].hashKey , errFrame , errFrame , errGroup , errSub );
			Cell hashFrame = hashCellLink[hashIndex].hashFrame;
			if( hashFrame != null && compResult == 0 ) {
				rec = hashReadEdit( tabNo , (Cell)hashCellLink[hashIndex].hashKey , hashFrame , readEdit );
				setCrrKeyValue( tabNo , hashIndex );
			}else{
				setErrMsg( editErrNo(errGroup,errSub) , "illegal hashindex " + hashIndex + " used" , errFrame );
				return makeCell( 0, 0, null, null, 0 , 0, "" );
			}
		}else {
			hashValue = getHashValue( key );
			hashIndex = calcHashIndex( hashValue , hashSize );
			if( hashCellLink[hashIndex].hashFrame != null ) {
				rec = subFindHashCell( rec , tabNo , key , hashIndex , frame , compCount , readEdit , errGroup , errFrame , errSub );
			}
		}
		if( rec == null ) {
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		//レコードが複数の場合、リスト構造とする
		if( rec.getnx() == null ) {
			//do nothing;
		}else{
			arg2 = rec;
			rec = makeCell( 0, 0, null, arg2 , 0 , 0, "" );
		}
		return rec;
	}
	/**
	 * readEdit selects the result shape. With 3, the key is copied together with the whole frame
	 * and placed under a type-1 cell carrying tabNo. With 2, the key is copied together with the
	 * frame's inner list under that tabNo cell. With 1, the same key-and-list copy has no tabNo
	 * cell. Any other value returns just a copy of the frame.
	 */
	public Cell hashReadEdit ( int tabNo , Cell key , Cell frame , int readEdit ) {
		Cell frameWk = null;
		frameWk = copyCell( frame , null );
		if( readEdit == 3 ) {
			frameWk = makeCell( 0, 0, null, makeCell( 1, 0, copyCell( key , frameWk ), null , tabNo , 0, "" ), 0 , 0, "" );
		}else if( readEdit == 2 ) {
			Cell pxLink = ((Cell0)frameWk).getpx();
			Cell cellWk = copyCell( key , pxLink );
			frameWk = makeCell( 0, 0, null, makeCell( 1, 0, (Cell)cellWk , null , tabNo , 0, "" ), 0 , 0, "" );
		}else if( readEdit == 1 ) {
			Cell pxLink = ((Cell0)frameWk).getpx();
			frameWk = makeCell( 0, 0, null, (Cell)copyCell( key , pxLink ), 0 , 0, "" );
		}
		return (Cell)frameWk;
	}
	/**
	 * Returns 0 on a match and -1 otherwise. For a list, at most compCount elements are compared;
	 * a count of zero or less never matches.
	 */
	public int compHashCell( Cell obj , Cell objList , int compCount , int errGroup , int errFrame , int errSub ) {
		Cell objListLink = null;
		Cell crrList = null;
		int objtp = 0;
		int objfc = 0;
		int rc = -1;
		long rcWk = 0;
		int cmpCount = compCount;
		objtp = objList.gettp();
		objfc = objList.getfc();
		if( objtp == 0 && (objfc == 0 || objfc == 3)) {
			;
		}else{
			if(compListEqual( obj , objList , errFrame , errFrame , 0 , errGroup , errSub )>0) {
				rc = 0;
			}
			return rc;
		}
		objListLink = ((Cell0)objList).getpx();
		if( cmpCount < 0 ) {
			cmpCount = 0;
		}
		if( cmpCount > 0 ) {
			;
		}else{
			return rc;
		}
		crrList = objListLink;
		while( crrList != null ) {
			objListLink = crrList.getnx();
			rcWk = compListEqual( obj , getActiveCell(crrList) , errFrame , errFrame , 0 , errGroup , errSub );
			if( rcWk > 0 ) {
				rc = 0;
				return rc;
			}
			cmpCount--;
			if( cmpCount == 0 ) {
				return rc;
			}
			crrList = objListLink;
		}
		return rc;
	}
	/**
	 * Records the hit as the current key for both the table and the evaluator. currentKeyValue is
	 * reused as the copy target once it exists, and every hit increments currentKeyCount.
	 */
	public void setCrrKeyValue( int tabNo , int keyIndex ) {
		HashCell hashCellLink[] = null;
		hashCellLink = hashRootList[tabNo].hashCellLink;
		hashRootList[tabNo].hashCurrentKey = hashCellLink[keyIndex].hashKey;
		if( currentKeyValue == null) {
			currentKeyValue = copyCell(hashCellLink[keyIndex].hashKey, null);
		}else{
			currentKeyValue = copyCell(hashCellLink[keyIndex].hashKey, currentKeyValue);
		}
		hashRootList[tabNo].hashCurrentIndex = keyIndex;
		currentKeyIndex = keyIndex;
		currentKeyCount++;
	}
	/**
	 * Scans every root cell from 0 to hashSize inclusive. Overflow cells are reached only through
	 * the chains of these roots.
	 */
	public Cell findHashCell( int tabNo , Cell key , Cell frame , int compCount , int readEdit , int errGroup , int errFrame , int errSub ) {
		Cell rec = null;
		int hashSize = 0;	//インデックス最大値保持用
		if( tabNo >= 0 && tabNo <= hashRootMax){
			hashSize = hashRootList[tabNo].hashSize;
		}else{
			setErrMsg( editErrNo(errGroup,errSub) , "tabNo=" + tabNo + " out of range" , errFrame );
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		if( hashRootList[tabNo].hashCellLink == null ) {
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		hashRootList[tabNo].hashCurrentKey = null;
		HashCell hashCellLink[] = null;
		hashCellLink = hashRootList[tabNo].hashCellLink;
		for( int i = 0; i <= hashSize; i++ ){
			if( hashCellLink[i].hashFrame != null ){
				rec = subFindHashCell( rec , tabNo , key , i , frame , compCount , readEdit , errGroup , errFrame , errSub );
			}
		}
		if( rec == null ) {
			return makeCell( 0, 0, null, null, 0 , 0, "" );
		}
		//キー順
		Cell arg2 = revList( rec );
		//レコードが複数の場合、リスト構造とする
		if( arg2.getnx() == null ) {
			rec = arg2;
		}else{
			rec = makeCell( 0, 0, null, arg2 , 0 , 0, "" );
		}
		return rec;
	}
	/**
	 * Checks the root cell, then every chained overflow cell, and accumulates each matching record
	 * onto rec. A null frame accepts any key match; otherwise the stored frame must also match,
	 * limited to compCount elements when that count is positive.
	 */
	public Cell subFindHashCell( Cell rec , int tabNo , Cell key , int hashIndex , Cell frame , int compCount , int readEdit , int errGroup , int errFrame , int errSub ) {
		Cell arg2 = null;
		int hashNextLink = 0;
		HashCell hashCellLink[] = null;
		hashCellLink = hashRootList[tabNo].hashCellLink;
		Cell hashKey = hashCellLink[hashIndex].hashKey;
		//同一列の検索と転記
		if( compEqual( key , (Cell)hashKey , errFrame , errFrame , errGroup , errSub ) == 0 ) {
			arg2 = hashReadEdit( tabNo , (Cell)hashKey , hashCellLink[hashIndex].hashFrame , readEdit );
			//同一キー同一リスト
			if( frame == null && arg2 != null ) {
				setCrrKeyValue( tabNo , hashIndex );
				rec = copyCell( (Cell)arg2 , rec );
			}else if( frame != null && arg2 != null ) {
				int rcWk = 1;
				if( compCount > 0 ) {
					rcWk = compHashCell( frame , (Cell)arg2 , compCount , errGroup , errFrame , errSub );
				}else{
					rcWk = compEqual( frame , (Cell)arg2 , errFrame , errFrame , errGroup , errSub );
				}
				if( rcWk == 0 ) {
					setCrrKeyValue( tabNo , hashIndex );
					rec = copyCell( (Cell)arg2 , rec );
				}
			}
		}
		hashNextLink = hashCellLink[hashIndex].hashNextLink;
		while( hashNextLink != 0 ) {
			if( compEqual( key , (Cell)hashCellLink[hashNextLink].hashKey , errFrame , errFrame , errGroup , errSub ) == 0 ) {
				arg2 = hashReadEdit( tabNo , (Cell)hashKey , hashCellLink[hashNextLink].hashFrame , readEdit );
				//同一列の次の登録
				if( frame == null && arg2 != null ) {
					setCrrKeyValue( tabNo , hashNextLink );
					rec = copyCell( (Cell)arg2 , rec );
				}else if( frame != null && arg2 != null ) {
					int rcWk = 1;
					if( compCount > 0 ) {
						rcWk = compHashCell( frame , (Cell)arg2 , compCount , errGroup , errFrame , errSub );
					}else{
						rcWk = compEqual( frame , (Cell)arg2 , errFrame , errFrame , errGroup , errSub );
					}
					if( rcWk == 0 ) {
						setCrrKeyValue( tabNo , hashNextLink );
						rec = copyCell( (Cell)arg2 , rec );
					}
				}
			}
			hashNextLink = hashCellLink[hashNextLink].hashNextLink;
		}
		
		return rec;
	}
	/**
	 * Deletion never unlinks a cell. It replaces the frame with a copy of the table's init value,
	 * which is null if none is set, so chains stay walkable. Returns the number of cleared
	 * records, -1 for a bad tabNo, and 0 when the table has no cells.
	 */
	public long delHashCell( int tabNo , Cell key , Cell frame , int errGroup , int errFrame , int errSub ) {
		Cell initValue = null;
		long rc = 0l;
		int hashSize = 0;	//インデックス最大値保持用
		if( tabNo >= 0 && tabNo <= hashRootMax){
			hashSize = hashRootList[tabNo].hashSize;
		}else{
			setErrMsg( editErrNo(errGroup,errSub) , "tabNo=" + tabNo + " out of range" , errFrame );
			return -1;
		}
		if( hashRootList[tabNo].hashCellLink == null ) {
			return 0;
		}
		HashCell hashCellLink[] = null;
		hashCellLink = hashRootList[tabNo].hashCellLink;
		if( hashRootList[tabNo].hashInitValue != null ) {
			initValue = copyCell( hashRootList[tabNo].hashInitValue , null );
		}
		long hashValue = getHashValue( key );
		int i = calcHashIndex( hashValue , hashSize );
		//---先頭セル
		//同一列の検索と転記
		Cell hashFrame = hashCellLink[i].hashFrame;
		// The hash value is compared before the key, which skips the full comparison for entries
		// that only share a bucket.
		if( hashCellLink[i].hashValue==hashValue && compVal( key , (Cell)hashCellLink[i].hashKey ) == 0 ) {
			if( frame == null && hashFrame != null ) {
				hashCellLink[i].hashFrame = initValue;
				rc++;
			}else if( frame != null && hashFrame != null ) {
				hashFrame = hashCellLink[i].hashFrame;
				long rc1 = compListEqual( frame , hashFrame , errFrame , errFrame , 0 , errGroup , errSub );
				if( rc1 > 0 ) {
					hashCellLink[i].hashFrame = initValue;
					rc++;
				}
			}
		}
			//---関連セル
			int nextLink = hashCellLink[i].hashNextLink;
			while( nextLink != 0 ) {
				//同一列の検索と転記
				if( hashCellLink[nextLink].hashValue==hashValue && compVal( key , (Cell)hashCellLink[nextLink].hashKey ) == 0 ) {
					hashFrame = hashCellLink[nextLink].hashFrame;
					if( frame == null && hashFrame != null ) {
						hashCellLink[nextLink].hashFrame = initValue;
						rc++;
					}else if( frame != null && hashFrame != null ) {
						long rc2 = compListEqual( frame , hashFrame , errFrame , errFrame , 0 , errGroup , errSub );
						if( rc2 > 0 ) {
							hashCellLink[nextLink].hashFrame = initValue;
							rc++;
						}
					}
				}
				nextLink = hashCellLink[nextLink].hashNextLink;
			}
		// The record count drops by exactly the number of cleared entries.
		hashRootList[tabNo].hashRecCount = (int)(hashRootList[tabNo].hashRecCount-rc);
		return rc;
	}
	public Cell evalnil( int argtp , int argfc , Cell arg , Cell arg1 , long argv , double dblargv , String strView , int frameNo , int eLine ){
		int frameIndex = 0;
		Cell wk = null;
		if( argtp == 0 ) {
				if( arg1 != null ) {
					arg1 = evalSubList( arg1 , frameNo , eLine );
					wk = makeCell( argtp , argfc , arg , arg1 , 0L , 0 , "" );
				}else{
					wk = makeCell( argtp , argfc , arg , arg1 , argv , dblargv , strView );
				}
		}else if( argtp == 1 ) {
			wk = makeCell( argtp , argfc , arg , null , argv , 0 , "" );
		}else if( argtp == 2 ) {
			wk = makeCell( argtp , argfc , arg , null , 0L , dblargv , "" );
		}else if( argtp == 3 ) {
			// An index of 0 means the name is unknown, and indexes up to sysframeMax are reserved,
			// so neither may be used as a variable.
			frameIndex = getFrameIndex( strView , eLine , 0 );
			if( frameIndex == 0 ) {
				setErrMsg( editErrNo(argfc, 1) , "variable_name<" + strView + "> not found" , eLine );
				wk = makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
			}else if( frameIndex <= sysframeMax ) {
				setErrMsg( editErrNo(argfc, 2) , "illegal variable_name,function_name<" + strView + "> assigned" , eLine );
				wk = makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
			}else{
				//リテラル対応
				Cell insList = frameTab[frameIndex].instanceList;
				// A frame without instances yields a copy of its value list; a frame with
				// instances yields a type-1 cell with fc 19 that holds the frame index.
				if( insList == null ){
					wk = copyCell( frameTab[frameIndex].frameList , arg);
				}else if(insList != null){
					wk = makeCell( 1 , 19  , arg , null , frameIndex , 0 , "" );
				}else{
					wk = makeCell( 1 , 18  , arg , null , frameIndex , 0 , "" );
				}
			}
		}else{
			wk = makeCell( argtp , argfc , arg , arg1 , 0L , 0 , "" );
		}
		return wk;
	}
	public Cell evaldquo( int argtp , int argfc , Cell arg , Cell arg1 , long argv , double dblargv , String strView ,int frameNo , int eLine ){
		Cell wk = null;
		if( arg1 != null ) {
			wk = makeCell( 0 , argfc , arg , copyList( arg1 , 0 ) , 0L , 0 , "" );
		}else{
			wk = makeCell( argtp , argfc , arg , null , 0L , 0 , strView );
		}
		return wk;
	}
	public Cell evalbquo( int argtp , int argfc , Cell arg , Cell arg1 , long argv , double dblargv , String strView ,int frameNo , int eLine ){
		Cell wk = null;
		int frameNoWk = 0;
		if( this.bquoFrameNo > 0 ) {
			frameNoWk = this.bquoFrameNo;
		}else{
			//bquoFrameNoが0以下の場合は、現在フレーム指定
			frameNoWk = eLine;
		}
		// An empty name is rejected before any system value lookup.
		if( strView.equals("") ) {
			setErrMsg( editErrNo(argfc , 0) , "illegal argument" , eLine );
			return makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
		}
		if( argtp == 3 ) {
			wk = getSysVal( strView , argfc , frameNo , frameNoWk , arg );
		}else{
			wk = makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
		}
		return wk;
	}
	public Cell evalquo( int argtp , int argfc , Cell arg , Cell arg1 , long argv , double dblargv , String strView ,int frameNo , int eLine ){
		Cell wk = null;
		if( arg1 != null ) {
			wk = makeCell( 0 , argfc , arg , copyList( arg1 , 0 ) , 0L , 0 , "" );
		}else{
			wk = makeCell( argtp , argfc , arg , null , 0L , 0 , strView );
		}
		return wk;
	}
	public Cell evaldoll( int argtp , int argfc , Cell arg , Cell arg1 , long argv , double dblargv , String strView ,int frameNo , int eLine ){
		int frameIndex = 0;
		Cell wk = null;
		if( argtp == 3 ) {
			// A bare name becomes a frame reference with fc 18 and no check of the index.
			frameIndex = getFrameIndex( strView , eLine , 0 );
			wk = makeCell( 1 , 18 , arg , null , frameIndex , 0 , "" );
		}else if( arg1 != null ) {
			wk = evalSubList( arg1 , frameNo , eLine );
			wk = subDoll( wk , arg , argfc , frameNo , eLine );
		}else{
			setErrMsg( editErrNo(argfc,1) , "framename nothing" , eLine );
			wk = makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
		}
		return wk;
	}
	/**
	 * Converts each element into a frame reference cell. Names are resolved through the frame
	 * table, and numbers must lie in userFrameIn+1 to userFrameMax. A double is rounded, so 2.5
	 * becomes frame 3.
	 */
	public Cell subDoll( Cell arg1 , Cell arg , int argfc , int frameNo , int errFrame ) {
		Cell wk = null;
		if( arg1 == null ) {
			return makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
		}
		int frameIndex = 0;
		wk = null;
		//1要素かつリストである場合、最外殻のリストを除去
		if( arg1 != null && arg1.getnx() == null ) {
			//ラップの可能性あり
			arg1 = getActiveCell( arg1 );
			int argtpWk = arg1.gettp();
			int argfcWk = arg1.getfc();
			Object argWk = null;
			if( argtpWk == 0 && (argfcWk == 0 || argfcWk == 3) ){
				//リスト、またはAPPENDである場合
				argWk = ((Cell0)arg1).getpx();
				if( argWk != null ) {
					arg1 = (Cell)argWk;
				}else{
					//引数なしリスト
					arg1 = null;
				}
			}
		}
		// makeCell with wk as its link prepends each new cell, so the results build up in reverse
		// order.
		while( arg1 != null ) {
			Object argWk = arg1.getnx();
			arg1 = getFirstCell( arg1 );
			int argtpWk = arg1.gettp();
			int argfcWk = arg1.getfc();
			if( argtpWk == 3 && (argfcWk == 1 || argfcWk == 3) ) {
				frameIndex = getFrameIndex( ((Cell3)arg1).getstrv() , errFrame , 0 );
				if( frameIndex == 0 ) {
					setErrMsg( editErrNo(argfc,2) , "illegal_framename" , errFrame );
					wk = makeCell( 0 , 0 , wk , null , 0L , 0 , "" );
				}
				wk = makeCell( 1 , 18 , wk , null , frameIndex , 0 , "" );
			}else if( (argtpWk == 1 || argtpWk==2) && argfcWk == 0 ) {
				if( argtpWk == 1 ) {
					frameIndex = (int)(((Cell1)arg1).getlngv());
				}else if( argtpWk == 2 ) {
					frameIndex = (int)(Math.round(((Cell2)arg1).getdblv()));
				}
				// A rejected number yields an empty cell in place of its reference, which keeps
				// positions aligned with the arguments.
				if( frameIndex <= userFrameIn || frameIndex > userFrameMax ) {
					setErrMsg( editErrNo(argfc,3) , "illegal_frameNo" , errFrame );
					wk = makeCell( 0 , 0 , wk , null , 0L , 0 , "" );
				}else{
					wk = makeCell( 1 , 18 , wk , null , frameIndex , 0 , "" );
				}
			}else{
				setErrMsg( editErrNo(argfc,4) , "illegal_framename" , errFrame );
				wk = makeCell( 0 , 0 , wk , null , 0L , 0 , "" );
			}
			arg1 = (Cell)argWk;
		}
		if( wk == null ) {
			wk = makeCell( 0 , 0 , arg , null , 0L , 0 , "" );
		}else{
			//逆順
			Cell argWk1 = revList( wk );
			//要素が2つ以上の場合、リスト扱い
			Cell wkWk1 = argWk1;
			// One result is returned linked to arg. Two or more are wrapped in a list cell with fc
			// 3.
			if( wkWk1.getnx() != null ) {
				wkWk1 = makeCell( 0 , 3 , arg , argWk1 , 0 , 0 , "" );
			}else{
				wkWk1.setnx( arg );
			}
			wk = wkWk1;
		}
		return wk;
	}
}
