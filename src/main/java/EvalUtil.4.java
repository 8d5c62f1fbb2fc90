/**
 * ユーティリティークラス。
 * 各種の処理を行う。
 * @see EditListUtil
 */
class EvalUtil extends EditListUtil {
   
   /**
    * 入れ子リスト間の二項演算関数。通常のリスト間二項演算
    * @param OPTC	: 演算コード
    * @param list1	: 引数1
    * @param list2	: 引数2
    * @param wx	: ワークcell
    * @param cpos	: 実行位置
    * @return	: 演算結果
    */
   public Cell mapFuncSub1(int OPTC, Cell list1, Cell list2, Cell wx, int cpos) {
      long dx1 = 0; double dx2 = 0;
      long dy1 = 0; double dy2 = 0;
      int  type = 1;
      int  loopf1 = 0, endf1 = 0;
      Cell cz1 = list1, cz2 = list2;
      
      if (cz1 == null) {
      	// A null argument reports error 3 or 4 and gives a long 0 cell.
      	setErrMsg(editErrNo(OPTC,3), "argument is null", cpos);
      	return makeCell(1,0,wx,null,0,0,"");
      } else if (cz2 == null) {
      	setErrMsg(editErrNo(OPTC,4), "argument is null", cpos);
      	return makeCell(1,0,wx,null,0,0,"");
      }
      int type1 = cz1.gettp();
      cz1.getfc();
      int type2 = cz2.gettp();
      cz2.getfc();
      // If either argument is a list, the operation runs element by element. A side that runs out
      // keeps its last value, so a scalar or a shorter list is reused against the rest of the
      // longer one.
      if (type1 == 0 || type2 == 0) {
      	if (type1 == 0) cz1 = ((Cell0)cz1).getpx();
      	if (type2 == 0) cz2 = ((Cell0)cz2).getpx();
      	Cell wz1 = null, wz2 = null;
      	Cell zz1 = null;
      	// 演算結果を逆順に積むリスト
      	Cell rz = null;
         do {
            if (cz1 != null) {
               wz1 = cz1.getnx();
               zz1 = getFirstCell(cz1);
               type1 = zz1.gettp();
               zz1.getfc();
               if (type1 == 1)
               	dx2 = dx1 = ((Cell1)zz1).getlngv();
               else if (type1 == 2) {
               	dx1 = 0; dx2 = ((Cell2)zz1).getdblv();
               } else {	dx1  = 0; dx2 = 0; }
               cz1 = wz1;
            }
            if (cz1 == null) loopf1 = 1;
            // Once any double is seen, type stays 2. Later elements use double arithmetic, but
            // earlier results stay long.
            if (type < 2 && type1 == 2) type = 2;

            if (cz2 != null) {
               wz2 = cz2.getnx();
               zz1 = getFirstCell(cz2);
               type2 = zz1.gettp();
               zz1.getfc();
               if (type2 == 1)
                  dy2 = dy1 = ((Cell1)zz1).getlngv();
               else if (type2 == 2) {
                  dy1 = 0; dy2 = ((Cell2)zz1).getdblv();
               } else {   dy1 = 0; dy2 = 0; }
               cz2 = wz2;
            }
            if (cz2 == null) endf1 = 1;                  
            if (type < 2 && type2 == 2) type = 2;
            rz = mapFuncSub2(OPTC, type, dx1,dx2,dy1,dy2,rz,cpos);
         } while (loopf1 == 0 || endf1 == 0);
      	return makeCell(0, 0, wx, revList(rz), 0,0,"");
      }
      if (type1 == 1) dx2 = dx1 = ((Cell1)cz1).getlngv();
      else	if (type1 == 2) {
         dx1 = 0; dx2 = ((Cell2)cz1).getdblv();
      } else {   dx1 = 0; dx2 = 0; }
      if (type2 == 1) dy2 = dy1 = ((Cell1)cz2).getlngv();
      else if (type2 == 2) {
         dy1 = 0; dy2 = ((Cell2)cz2).getdblv();
      } else { dy1 = 0; dy2 = 0; }
      if (type1 == 2 || type2 == 2) type = 2;
      else type = 1;
      return	mapFuncSub2(OPTC, type, dx1, dx2, dy1, dy2, wx, cpos);
   }
   
   /**
    * 二項演算関数。
    * Sub1が入れ子リストを平坦化し、複数の値についてSub2を用いて演算し、以て結果を返す。
    * 演算コード 90〜94 は加減乗除・べき乗、207〜209 は論理積・論理和・排他的論理和。
    * @param optc	: 演算コード
    * @param type	: 結果の型
    * @param dx1	: 引数１、long
    * @param dx2	: 引数１。double
    * @param dy1	: 引数２、long
    * @param dy2	: 引数２。double
    * @param wx	: ワークcell
    * @param cpos	: 実行位置
    * @return	: 実行結果
    */
   public Cell mapFuncSub2
   	(int optc, int type,
   	long dx1, double dx2, long dy1, double dy2, Cell wx, int cpos) {
   	
   	long   wx1 = 0; double wx2 = 0;
   	Cell wx3;
   	
   	if (type == 1) {
   		switch(optc) {
      		case 90: wx1 = dx1+dy1;	break;
      		case 91: wx1 = dx1-dy1;	break;
      		case 92: wx1 = dx1*dy1;	break;
      		// Integer division always gives a double, for example 7/2 gives 3.5. A zero divisor
      		// reports an error and gives 0.
      		case 93: wx2 = ((double)dx1)/dy1;
            	if (dy1 == 0) {
               	setErrMsg(editErrNo(optc,5), "zero divide", cpos);
               	wx2 = 0;
            	}	break;
      		// The power is cut to a long, for example 2 to the power -1 gives 0.
      		case 94: wx1 = (long)Math.pow(dx1,dy1);	break;
				case 207: wx1 = (dx1 > 0 && dy1 > 0) ? 1 : 0; break;
      		case 208: wx1 = (dx1 > 0 || dy1 > 0) ? 1 : 0; break;
      		// Values above 0 count as true, so the result is 1 only when exactly one side is
      		// positive.
      		case 209: wx1 = ((dx1 > 0 && dy1 > 0) || (dx1 <= 0 && dy1 <= 0)) ? 0 : 1; break;
      		default: wx1 = 0;
      	}
      	if (optc == 93) 
				wx3 = makeCell(2,0,wx,null,0,wx2,"");
			else wx3 = makeCell(1,0,wx,null,wx1,0,"");
   	} else {
   		switch(optc) {
      		case 90: wx2 = dx2+dy2;	break;
      		case 91: wx2 = dx2-dy2;	break;
      		case 92: wx2 = dx2*dy2;	break;
      		case 93: if (dy2 != 0)
							wx2 = dx2/dy2;
            		else {
               		setErrMsg(editErrNo(optc,5), "zero divide", cpos);
               		wx2 = 0;
            		}break;
      		case 94: wx2 = Math.pow(dx2,dy2);	break;
      		case 207: wx1 = (dx2 > 0 && dy2 > 0) ? 1 : 0; break;
				case 208: wx1 = (dx2 > 0 || dy2 > 0) ? 1 : 0; break;
				case 209: wx1 = ((dx2 > 0 && dy2 > 0) || (dx2 <= 0 && dy2 <= 0)) ? 0 : 1; break;
      		default: wx2 = 0;
      	}
   		// Logical codes return a long 0 or 1 even when the arguments are doubles.
   		if (optc > 200)
				wx3 = makeCell(1,0,wx,null,wx1,0,"");
			else	wx3 = makeCell(2,0,wx,null,0,wx2,"");
   	}
   	return wx3;
   }
                                                                    
}
