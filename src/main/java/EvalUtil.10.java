class EvalUtil extends EditListUtil {

/*--------------------------------------------------------------------*
 *
 * evaldef 定義フレーム処理( definition function )
 *
 *--------------------------------------------------------------------*/

public Cell evaldef(
    int  fnc,            /* function hash code  */
    int  id,             /* function id  */
    Cell  cx,            /* return list pointer   */
    Cell  e,             /* argument list pointer   */
    long  lngv,          /* long value   */
    double  dblv,        /* double value  */
    String  strv,        /* string value    */
    int  nest,           /* function nest level   */
    int  ix)             /* instance index   */
    {
        int  cnt = 0;
        int  rid = 0;
        int  lx = 0;
        int  swx = 0;
        int  npx = 0;
        int  cnt1 = 0;
        Cell  f = null;
        int  tp = 0;
        String  str = "";
        Cell  x = null;
        Cell  r = null;
        if (e != null){
            tp = e.gettp();
            if ( tp == 3 ) {
                str = ((Cell3)e).getstrv();
                lx = localCheck(str);
                rid = getFrameIndex(str,ix,1);
                // A name not found gets the next user frame slot; npx marks it as new so it is
                // hashed below.
                if ( rid == 0 ){
                    rid = getUserFrameMax();
                    if ( rid > frameTabMax ) {
                        setErrMsg(editErrNo(id,1),"frameTabMax over",ix);
                        return makeCell(0,0,cx,null,0,0.,"");
                    }
                    else npx = 1;
                }
                else if ( rid <= sysframeMax ){
                    setErrMsg(editErrNo(id,2),"function_name <" + frameTab[rid].frameName + "> assigned",ix);
                    return makeCell(0,0,cx,null,0,0.,"");
                }
            }
            else if ( tp == 0 && e.getfc() > 0 ){
                rid  = e.getfc();
                str = frameTab[rid].frameName;
                lx = localCheck(str);
                // For a local name, the old definition is first unlinked from the main local
                // chain, but only if its body is null (see subDef).
                if (lx > 0 ) subDef(rid,ix);
                swx = 1;

                x = ((Cell0)e).getpx();
                if ( x != null ){
                    // An argument list with more than one element is wrapped in a new list cell so
                    // argList is one cell; a single argument is stored as is.
                    if (x.getnx() != null ) x = makeCell(0,0,null,x,0,0.,"");
                }
            }
            else{
                setErrMsg(editErrNo(id,3),"illegal frame_name",ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }

            f = e.getnx();
            // With no body after the name nothing is stored and an empty cell is returned.
            if ( f != null ){
                if ( lx > 0 )
                rid = setLocalIndex(str,rid,ix);
                // A local index of 0 means setLocalIndex gave no slot; the empty cell is returned
                // with no message set here.
                if (rid == 0){
                    return makeCell(0,0,cx,null,0,0.,"");
                }
                if ( lx == 0) {
                    // Only a new global name goes into the hash table, since an existing one is
                    // already there.
                    if (npx > 0) hashTabInsert(str,rid);
                }

                // Every field is reset here, so redefining a frame drops its instances, confidence
                // settings, super and proxy links, properties and state.
                frameTab[rid].frame_No = rid;
                frameTab[rid].frameName = str;
                frameTab[rid].argSw = swx;
                frameTab[rid].argList = x;
                frameTab[rid].frameList = f;

                frameTab[rid].instanceList  = null;
                frameTab[rid].confidList    = null;
                frameTab[rid].confidValue   = 1.0d;
                frameTab[rid].confidSwitch  = 1;

                frameTab[rid].superLink = 0;
                frameTab[rid].proxyLink = 0;

                // Each frame gets its own copy of initProp, so property changes on one frame do
                // not touch initProp itself.
                f = copyCell(initProp,null);
                frameTab[rid].propertyList = f;
                frameTab[rid].stateValue   = initState;
                frameTab[rid].evalCount  = 0;

                // A global frame whose localNextLink is still 0 is pushed onto the head of the
                // chain that starts after frame "obj", so the new frame comes right after "obj".
                if ( lx == 0 ){
                    if ( frameTab[rid].localNextLink == 0 ) {
                        cnt = getFrameIndex("obj",ix,1);
                        frameTab[rid].localNextLink = frameTab[cnt].localNextLink;
                        frameTab[cnt].localNextLink = rid;
                    }
                }

                r = makeCell(3,3,cx,null,0,0.,str);
            }
            else r = makeCell(0,0,cx,null,0,0.,"");
        }
        else{
            r = makeCell(0,0,cx,null,0,0.,"");
        }
        return r;
    }

/*--------------------------------------------------------------------*
 * 
 *  クラス定義再定義時の旧定義部分削除処理
 *
 *--------------------------------------------------------------------*/

public int subDef( int rid, int ix )
    {
        int cnt = 0;
        int sv  = 0;
        int n   = 0;
        int cid = 0;

        // The chain starts at mainLocalLink of frame "obj" and follows localNextLink; 0 ends it.
        // Returns 1 if rid was unlinked, otherwise 0.
        cid = getFrameIndex("obj",ix,1);
        n = frameTab[cid].mainLocalLink;
        if ( n == 0 )
        return 0;
        // The head is handled apart because its predecessor is the mainLocalLink field of "obj",
        // not another frame.
        if ( n == rid && frameTab[n].frameList == null ){
            frameTab[cid].mainLocalLink = frameTab[n].localNextLink;
            frameTab[n].localNextLink = 0;
            ++cnt;
            return cnt;
        }
        sv = n;
        n = frameTab[n].localNextLink;
        while ( n > 0 ) {
            if ( n == rid) {
                // rid is unlinked only while its body is null; otherwise the walk goes on and
                // nothing changes. Its own link is cleared so it can be linked again.
                if ( frameTab[n].frameList == null ){
                    frameTab[sv].localNextLink = frameTab[n].localNextLink;
                    frameTab[n].localNextLink = 0;
                    ++cnt;
                    break;
                }
            }
            sv = n;
            n = frameTab[n].localNextLink;
        }
        return cnt;
    }

/*--------------------------------------------------------------------*
 *
 * evaldefcf 信頼度定義処理( definition confidence )
 *
 *--------------------------------------------------------------------*/

public Cell evaldefcf(int  fnc,      /* function hash code  */
    int  id,             /* function id  */
    Cell  cx,            /* return list pointer   */
    Cell  e,             /* argument list pointer   */
    long  lngv,          /* long value   */
    double  dblv,        /* double value  */
    String  strv,        /* string value    */
    int  nest,           /* function nest level   */
    int  ix)             /* instance index   */
    {
        int  rid  = 0;
        int  cnt  = 0;
        Cell  r   = null;
        Cell  x   = null;
        Cell  z   = null;
        long  ld  = 0L;
        double  dd= 0.0;
        int  tp   = 0;
        int  fc   = 0;
        String  str = "";
        r = e;
        if ( r != null ){
            // The rest of the list is taken before evaluation, because the first argument is
            // replaced by its evaluated value.
            x = r.getnx();
            r = getActiveCell(r);
            
            tp = r.gettp();
            fc = r.getfc();
            switch (tp){
                case 0:
                    z = ((Cell0)r).getpx();
                    break;
                case 1:
                    ld = ((Cell1)r).getlngv();
                    break;
                case 2:
                    dd = ((Cell2)r).getdblv();
                    break;
                case 3:
                    strv = ((Cell3)r).getstrv();
                    break;
                default:
                    break;
            }
            r = evalCell(tp,fc,null,z,ld,dd,strv,nest,ix);
            r = getFirstCell(r);
            if ( r.gettp() == 3 ){
                str = ((Cell3)r).getstrv();
                rid = getFrameIndex(str,ix,0);
            }
            else if ( r.gettp() == 1 ){
                // A long first argument is used directly as a frame index.
                rid = (int)((Cell1)r).getlngv();
                str = frameTab[rid].frameName;
            }
            if ( rid == 0 ){
                setErrMsg(editErrNo(id,1),"illegal first_argument", ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }

            r = x;
            if ( r == null ){
                setErrMsg(editErrNo(id,2),"second_argument nothing", ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }
            r = x;
            // The raw second argument, with any cells chained after it, is kept as confidList;
            // confidValue takes only a number from it.
            frameTab[rid].confidList = r;
            if ( r.gettp() == 2 )
            frameTab[rid].confidValue = ((Cell2)r).getdblv();
            else if ( r.gettp() == 1 ){
                // A long counts as a value only with fc 0; any other long or type gives 1.0.
                if ( r.getfc() == 0 )
                frameTab[rid].confidValue = ((Cell1)r).getlngv();
                else frameTab[rid].confidValue = 1d;
            }
            else frameTab[rid].confidValue = 1d;

            frameTab[rid].confidSwitch = 1;
            r = makeCell(3,3,cx,null,0,0.,str);
        }
        else{
            r = makeCell(0,0,cx,null,0,0.,"");
        }
        return r;
    }

/*----------------------------------------------------------------------*
 *
 * evalset 代入処理( assignment )
 *
 *----------------------------------------------------------------------*/

public Cell evalset(int  fnc,        /* function hash code  */
    int  id,         /* function id  */
    Cell  cx,         /* return list pointer   */
    Cell  e,          /* argument list pointer   */
    long  lngv,       /* long value   */
    double  dblv,     /* double value  */
    String  strv,     /* string value    */
    int  nest,        /* function nest level   */
    int  ix)          /* instance index   */
    {
        Cell av,next;
        int  fc,tp,cnt,rid,px,rslt,m;
        av = next = null;
        fc = tp = cnt = rid = px = rslt = m = 0;

        Cell  x = null;
        Cell  z = null;
        Cell  va = null;
        Cell  val = null;
        Cell  tval = null;
        Cell  r = null;
        
/*---------------------------- (1)引数なしの場合は終了 ----------------------------*/
        if (e != null){
/*---------------------------- (2)第1引数の評価 ----------------------------*/
            tval = e;
            next = e.getnx();
            av = getActiveCell(tval);
            tp = ((Cell)av).gettp();
            fc = ((Cell)av).getfc();
            cnt = 0;
            // A plain list (fc 0 or 3) as first argument means several targets assigned in turn;
            // anything else is one target, marked by cnt = 1.
            if ( tp == 0 && (fc == 0 || fc == 3) ){
                x = ((Cell0)av).getpx();
                if ( x == null ){
                    setErrMsg(editErrNo(id,0),"illegal first_argument", ix);
                    return makeCell(0,0,cx,null,0,0.,"");
                }
            }
            else{
                x = (Cell)av;
                ++cnt;
            }

/*---------------------------- (3)第2引数の評価 ----------------------------*/
            if (next != null ) {
                val = evalSubList(next,nest,ix);

                tval = getActiveCell(val);
                av = tval;
                tp = ((Cell)av).gettp();
                fc = ((Cell)av).getfc();
                // When the value is a plain list its elements are paired with the targets one by
                // one; otherwise z is the single value.
                if ( tp == 0 && (fc == 0 || fc == 3) ){
                    z = ((Cell0)av).getpx();
                }
                else {
                    z = (Cell)av;
                }
            }
            else z = null;

/*---------------------------- (4)代入実行 ----------------------------*/
            r = copyCell(tval,cx);
            if ( cnt > 0 ){
                // A single target gets the whole value, not an element of it.
                rslt = subEvalSet(x,tval,id,cx,nest,ix,1);
            }
            else {
                for ( m = 1; x != null; ++m ){
                    av = getActiveCell(x);
                    tp = av.gettp();
                    fc = av.getfc();
                    next = x.getnx();

                    if ( z != null ){
                        // The next value is saved before getActiveCell replaces z.
                        va = z.getnx();
                        z = getActiveCell(z);
                    }
                    else va = null;

                    rslt = subEvalSet(av,z,id,cx,nest,ix,m);
                    x = next;
                    // Once values run out, the remaining targets get null, and subEvalSet gives
                    // them its default value.
                    z = va;
                }
            }

/*---------------------------- (5)処理結果 ----------------------------*/
            if (rslt < 0) r = makeCell(0,0,cx,null,0,0.,"");
        }
        else {
            setErrMsg(editErrNo(id,0),"illegal argument", ix);
            r = makeCell(0,0,cx,null,0,0.,"");
        }
        return r;
    }

public int subEvalSet( Cell x, Cell val, int id, Cell cx, int nest, int ix, int cnt ){
    int  fc,tp,rslt;
    int rid = 0;
    int vp = -1;
    long  ld   = 0L;
    long rx = 0L;
    long sx = 0L;
    long px = 0L;
    double dbl = 0.;
    Cell  z = null;
    String  str = "";
    Cell  av = null;
    Cell  label = null;
    Cell  va = null;
    Cell  n = null;

/*---------------------------- (1)第1引数の種別 ----------------------------*/
    n = x;
    if ( n != null ){
        n = n.getnx();
        av = getActiveCell(x);
        tp = av.gettp();
        fc = av.getfc();
		
        if ( tp == 0 )
        label = ((Cell0)av).getpx();
        if ( tp == 1 )ld = ((Cell1)av).getlngv();
        if ( tp == 2 )dbl = ((Cell2)av).getdblv();
        if ( tp == 3 )str = ((Cell3)av).getstrv();

        // fc 7, 8 and 9 go to three register kinds through subReg, and the index it gives is used
        // by setXregVal, setPercVal and setSharpVal.
        if(fc == 7){
            vp = 0;
            rx = subReg(tp,fc,null,label,ld,dbl,str,nest,ix);
        }
        else if(fc == 8){
            vp = 1;
            px = subReg(tp,fc,null,label,ld,dbl,str,nest,ix);
        }
        else if(fc == 9){
            vp = 4;
            sx = subReg(tp,fc,null,label,ld,dbl,str,nest,ix);
        }
        else if( (tp == 0 || tp == 3) && (fc == 0 || fc == 4) ){

            // fc 0 assigns a frame instance (vp 2); fc 4 replaces the frame body (vp 3).
            if ( fc == 0 )vp = 2;
            else vp = 3;
            // A list name is evaluated and only a string first cell supplies the name; label and
            // str are reset so no earlier value is used.
            if ( label != null ) {
                av = evalSubList(label,nest,ix);
                av = getFirstCell(av);
                label = null;
                str = "";
            }

            if ( av.gettp() == 3 )str = ((Cell3)av).getstrv();
        }
        else if ( tp == 3 && fc == 2 ){
            str = ((Cell3)av).getstrv();
            // The system variables "sv" and "sb" act on the current instance ix, so ix 0 is an
            // error.
            if ( str.equals("sv") )
            vp = 2;
            else if ( str.equals("sb") )
            vp = 3;
            else {
                str = "illegal_system_variable = " + str;
                setErrMsg(editErrNo(id,1),str, ix);
                return -1;
            }

            rid = ix;
            if ( rid == 0 ){
                setErrMsg(editErrNo(id,2),"first_argument system_variable error", ix);
                return -2;
            }
        }
        else if ( tp == 1 && fc == 0 ){
            vp = 2;
            rid = (int)ld;
            if ( rid == 0 ){
                setErrMsg(editErrNo(id,3),"first_argument illegal_frameNo error", ix);
                return -3;
            }
            // fc is reset so the name cell made below has fc 0.
            fc = 0;
            str = frameTab[rid].frameName;
        }
        else {
            setErrMsg(editErrNo(id,4),"variable_name not found", ix);
            return -4;
        }

/*---------------------------- (2)第2引数の評価 ----------------------------*/
        if (val != null ) z = (Cell)val;
        else if ( vp == 0 )z = makeCell(1,0,null,null,0,0.,"");
        else if ( vp == 1 )z = makeCell(2,0,null,null,0,0.,"");
        else if ( vp == 3 ){
            setErrMsg(editErrNo(id,6),
                "illegal frame_body defined", ix);
            return -6;
        }
        else z = makeCell(0,0,null,null,0,0.,"");

/*---------------------------- (3)代入実行 ----------------------------*/
        if (vp == 0){
        	setXregVal((int)rx,z);
        	return 0;
        }
        if (vp == 1){
        	setPercVal((int)px,z);
        	return 1;
        }
        if (vp == 4){
        	setSharpVal((int)sx,z);
        	return 4;
        }
        // A name is looked up only when the index was not already fixed by "sv", "sb" or a frame
        // number.
        if (rid == 0) rid = getFrameIndex(str,ix,0);
        if (rid == 0){
            setErrMsg(editErrNo(id,5),"illegal_variable", ix);
            return -5;
        }

        if ( vp == 2 ){
        	z = getActiveCell(z);
            setInstance(rid,z);
        }
        
        if ( vp == 3 ){
        	z = getActiveCell(z);
            frameTab[rid].frameList = z;
        }
        va = makeCell(3,fc,cx,null,0,0.,str);
    }
    else {
        va = makeCell(0,0,cx,null,0,0.,"");
    }
    return 5;
}

/*--------------------------------------------------------------------*
 *
 * evalcf フレーム信頼度算出処理( frame confidence )
 *
 *--------------------------------------------------------------------*/

public Cell evalcf(int  fnc,        /* function hash code  */
    int  id,         /* function id  */
    Cell  cx,         /* return list pointer   */
    Cell  e,          /* argument list pointer   */
    long  lngv,       /* long value   */
    double  dblv,     /* double value  */
    String  strv,     /* string value    */
    int  nest,        /* function nest level   */
    int  ix)          /* instance index   */
    {
        int  fc   = 0;
        int tp = 0;
        int  cnt = 0;
        String  str = "";
        Cell  x = null;
        Cell  z = null;
        Cell  va = null;
        Cell  r = null;
        int  next = 4;
        double dbl = 0.;
        long  ld  = 0L;

        if ( e == null ){
            setErrMsg(editErrNo(id,0),"argument nothing", ix);
            return makeCell(0,0,cx,null,0,0.,"");
        }

        x = e.getnx();
        e = evalNode(e,nest,ix);
        e = getActiveCell(e);

        z = e;
        if (z.gettp() == 3){
            fc = z.getfc();
            str = ((Cell3)z).getstrv();
            cnt = getFrameIndex(str,ix,0);
        }
        else if ( (z.gettp() == 1 || z.gettp() == 2) && z.getfc() == 0 )
        {
            // A double index is rounded, so 3.6 selects frame 4.
            if ( z.gettp() == 1 )
            cnt = (int)((Cell1)z).getlngv();
            else cnt = (int)Math.round(((Cell2)z).getdblv());
        }
        else {
    /*---------------------------- ローカルスコープ指定 ----------------------------*/
            if ( fc == 0 && (tp == 0 || tp == 3) )
            cnt = subLocalScope(z,nest,ix);
        }

        // Only user frames are accepted: userFrameIn < cnt <= userFrameMax.
        if ( cnt > 0 && cnt > userFrameIn && cnt <= userFrameMax )
        z = null;
        else {
            setErrMsg(editErrNo(id,next - 3),"illegal first_argument", ix);
            return makeCell(0,0,cx,null,0,0.,"");
        }

/*---------------------------- 第1引数のみの場合 ----------------------------*/
        r = x;
        if (r == null ){
             // With one argument the current confidValue is returned as a double.
             return makeCell(2,0,cx,null,0,frameTab[cnt].confidValue,"");
        }

/*---------------------------- 第2引数の評価 ----------------------------*/
        x = r.getnx();

/*---------------------------- 第2引数省略の場合 ----------------------------*/
        if (compNil(r) == 0 )
        dbl = frameTab[cnt].confidValue;
        else {
            r = evalNode(r,nest,ix);
            e = getFirstCell(r);

            if ( e.gettp() == 2 )
            dbl = ((Cell2)e).getdblv();
            else if ( e.gettp() == 1 )
            dbl = (double)((Cell1)e).getlngv();
            else {
                setErrMsg(editErrNo(id,3),
                    "second_argument not digit", ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }
        }
/*---------------------------- 第3引数の評価 ----------------------------*/
        if ( x != null ){

            r = evalNode(x,nest,ix);
            r = getFirstCell(r);

            // The third argument multiplies: 0.8 and 0.5 store 0.4; nil and 0.5 with a current 0.9
            // store 0.45.
            if ( r.gettp() == 2 )
            dbl = dbl * (double)((Cell2)r).getdblv();
            else if ( r.gettp() == 1 )
            dbl = dbl * (double)((Cell1)r).getlngv();
            else {
                setErrMsg(editErrNo(id,4),
                    "third_argument not digit", ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }
        }

/*---------------------------- 処理結果 ----------------------------*/
        frameTab[cnt].confidValue = dbl;

        // confidList is created only when absent; an existing list is kept as is.
        if (frameTab[cnt].confidList == null)
        frameTab[cnt].confidList = makeCell(2,0,null,null,0,dbl,"");

        va = makeCell(2,0,cx,null,0,dbl,"");
        return va;
    }

/*--------------------------------------------------------------------*
 *
 * evalcflist 信頼度リスト取得処理( frame confidence list )
 *
 *--------------------------------------------------------------------*/

public Cell evalcflist(int  fnc,    /* function hash code  */
    int  id,         /* function id  */
    Cell  cx,         /* return list pointer   */
    Cell  e,          /* argument list pointer   */
    long  lngv,       /* long value   */
    double  dblv,     /* double value  */
    String  strv,     /* string value    */
    int  nest,        /* function nest level   */
    int  ix)          /* instance index   */
    {
        int  fc   = 0;
        int tp = 0;
        int  cnt = 0;
        Cell  x = null;
        Cell  z = null;
        Cell  va = null;
        Cell r = null;
        int  next = 4;

        double dbl = 0.;

        if ( e == null ){
            setErrMsg(editErrNo(id,0),"argument nothing", ix);
            return makeCell(0,0,cx,null,0,0.,"");
        }

        x = e.getnx();
        e = evalNode(e,nest,ix);
        e = getActiveCell(e);

        z = e;
        if (z.gettp() == 3){
            fc = z.getfc();
            cnt = getFrameIndex(((Cell3)z).getstrv(),ix,0);
        }
        else if ( (z.gettp() == 1 || z.gettp() == 2) && z.getfc() == 0 ){

            if ( z.gettp() == 1 )
            cnt = (int)((Cell1)z).getlngv();
            else cnt = (int)Math.round(((Cell2)z).getdblv());
        }
        else {
    /*---------------------------- ローカルスコープ指定----------------------------*/
            if ( fc == 0 && (tp == 0 || tp == 3) )
            cnt = subLocalScope(z,nest,ix);
        }

        if ( cnt > 0 && cnt > userFrameIn && cnt <= userFrameMax )
        z = null;
        else {
            setErrMsg(editErrNo(id,next - 3),"illegal first_argument", ix);
            return makeCell(0,0,cx,null,0,0.,"");
        }


    /*---------------------------- 第1引数のみの場合 ----------------------------*/
        r = x;
        if (r == null ){
            // One argument returns a copy of the stored list, chained to cx.
            z = copyList(frameTab[cnt].confidList,0);
            z.setnx(cx);
            va = z;
            return va;
        }

     /*---------------------------- 第2引数の評価 ----------------------------*/
       r = x;
       // The second argument is evaluated with the frame index cnt as the instance index, not ix.
       z = evalNode(r,nest,cnt);
       z = getActiveCell(z);

       // fc holds the type and tp holds fc here; a single plain list is unwrapped to its contents.
       fc = z.gettp();
       tp = z.getfc();
       if ( fc == 0 && tp == 0 && z.getnx() == null )
       z = ((Cell0)z).getpx();

       // The stored list is taken before z is chained to cx below.
       frameTab[cnt].confidList = copyCell(z,null);

       va = z;

       z.setnx(cx);
       
       return va;

    }

/*--------------------------------------------------------------------*
 *
 * evalcfsw 信頼度存在フラグ参照処理( frame confidence swtich )
 *
 *--------------------------------------------------------------------*/

public Cell evalcfsw(int  fnc,      /* function hash code  */
    int  id,         /* function id  */
    Cell  cx,         /* return list pointer   */
    Cell  e,          /* argument list pointer   */
    long  lngv,       /* long value   */
    double  dblv,     /* double value  */
    String  strv,     /* string value    */
    int  nest,        /* function nest level   */
    int  ix)          /* instance index   */
    {
        int  cnt = 0;
        int fc   = 0;
        int tp   = 0;
        double  dbl = 0.;
        Cell  cx1 = null;
        Cell  va = null;
        Cell  z = null;
        String str = "";
        long ld = 0L;

        ld  = 0;
        if ( e != null ){
            z = evalSubList(e,nest,ix);
            cx1 = z.getnx();

            e = getActiveCell(z);
            if (e.gettp() == 3){
                fc = e.getfc();
                str = ((Cell3)e).getstrv();
                cnt = getFrameIndex(str,ix,0);
            }
            else if ( (e.gettp() == 1 || e.gettp() == 2) && e.getfc() == 0 ){
                if ( e.gettp() == 1 )
                cnt = (int)((Cell1)e).getlngv();
                else cnt = (int)Math.round(((Cell2)e).getdblv());
            }
            else{
    /*---------------------------- ローカルスコープ指定----------------------------*/
                if ( fc == 0 && (tp == 0 || tp == 3) )
                cnt = subLocalScope(e,nest,ix);
            }

            if ( cnt > 0 && cnt > userFrameIn && cnt <= userFrameMax )
            z = null;
            else {
                setErrMsg(editErrNo(id,1),"illegal first_argument", ix);
                return makeCell(0,0,cx,null,0,0.,"");
            }

            // With one argument the current switch is returned as a long.
            if ( cx1 == null )return makeCell(1,0,cx,null,
                frameTab[cnt].confidSwitch,0.,"");

            z = cx1;
            e = getFirstCell(z);
            fc = e.gettp();
            // A double is rounded, so 0.6 sets 1; any type other than long or double sets 0.
            if ( fc == 2 )
            ld = Math.round(((Cell2)e).getdblv());
            else if ( fc == 1 )ld = ((Cell1)e).getlngv();

            frameTab[cnt].confidSwitch = (int)ld;
            va = makeCell(1,0,cx,null,ld,0.,"");
        }
        else{
            va = makeCell(0,0,cx,null,0,0.,"");
        }
        return va;
    }

}
