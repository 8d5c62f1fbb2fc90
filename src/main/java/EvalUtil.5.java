/**
 * Evaluation helpers. getSysVal maps short system variable names onto current evaluator state,
 * returned as cells.
 */
class EvalUtil extends EditListUtil {

  // Returns the value of the system variable named s, chained in front of nextPoint.
  public Cell getSysVal(String s,int level,int frameLv,int frameNo,Cell nextPoint) {
    Cell ret=null;
    Cell temp;
    int  i;
    long c;

    int  tp;
    Cell cc;
    String text;

    // s must be non-empty, since charAt(0) throws on an empty name. The first letter picks a group
    // and the full name is then compared. Every branch returns a cell whose next link is
    // nextPoint, so the result sits ahead of the rest of the caller's chain.
    switch(s.charAt(0)){
  case 'a' : if(s.equals("argm")){
               ret=makeCell(1,0,nextPoint,null,argMatchInd,0,"");
             }
             else if(s.equals("args")){
               ret=makeCell(1,0,nextPoint,null,argSwInd,0,"");
             }
             else if(s.equals("axi")){
               ret=makeCell(1,0,nextPoint,null,rectAxisX,0,"");
             }
             else if(s.equals("axj")){
               ret=makeCell(1,0,nextPoint,null,rectAxisY,0,"");
             }
             else{
               // Unknown names are reported through setErrSysVal but still return the empty cell,
               // so the caller's chain stays linked to nextPoint.
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'b' : if(s.equals("bcf")){
               ret=makeCell(2,0,nextPoint,null,0,frameTab[frameNo].borderConfid,"");
             }
             else if(s.equals("bind")){
               // bindX[0][0] holds the entry count. Each entry i becomes a two-element sublist of
               // bindX[i][1] then bindX[i][2]. Entries are prepended, so revList restores index
               // order.
               for(cc=null,i=1;i<=bindX[0][0];i++){
                 cc=makeCell(0,0,cc,makeCell(1,0,
                       makeCell(1,0,null,null,bindX[i][2],0,""),
                                          null,bindX[i][1],0,""),0,0.0D,"");
               }
               if(cc!=null){
                 ret=makeCell(0,0,nextPoint,revList(cc),0,0,"");
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'c' : if(s.equals("cf")){
               ret=makeCell(2,0,nextPoint,null,0,frameTab[frameNo].confidValue,"");
             }
             else if(s.equals("cfl")){
               ret=makeCell(0,0,nextPoint,copyCell(frameTab[frameNo].confidList,null),0,0,"");
             }
             else if(s.equals("cfw")){
               ret=makeCell(2,0,nextPoint,null,0,frameTab[frameNo].confidWeight,"");
             }
             else if(s.equals("cfsw")){
               ret=makeCell(1,0,nextPoint,null,frameTab[frameNo].confidSwitch,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'd' : if(s.equals("dv")){
               // No value exists until valCnt is positive. A positive count whose stored value is
               // null is reported as an error.
               if(valCnt<=0) {
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else if((ret=getVal(valCnt))!=null){
                 ret.setnx(nextPoint);
               }
               else{
                 setErrSysVal(s,level,frameNo);
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'e' : if(s.equals("eol")){
               ret=makeCell(1,0,nextPoint,null,cellEol,0,"");
             }
             else if(s.equals("evc")){
               ret=makeCell(1,0,nextPoint,null,frameTab[frameNo].evalCount,0,"");
             }
             else if(s.equals("ex")){
               // The argument value for the current exec level is returned itself with its next
               // link replaced. A null value gives the empty cell.
               ret=execArguValue[execCrrLevel];
               if(ret!=null) ret.setnx(nextPoint);
               else ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'f' : if(s.equals("fc")){
               ret=makeCell(1,0,nextPoint,null,cellFc,0,"");
             }
             else if(s.equals("fdx")){
               ret=makeCell(1,0,nextPoint,null,findIndex,0,"");
             }
             else if(s.equals("fno")){
               ret=makeCell(1,0,nextPoint,null,frameNo,0,"");
             }
             else if(s.equals("fnew")){
               i=getProxyIndex(level,frameNo,0);
               // A negative proxy index is reported as 0.
               if(i<0) ret=makeCell(1,0,nextPoint,null,0,0,"");
               else    ret=makeCell(1,0,nextPoint,null,i,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'g' : if(s.equals("gv")){
               if(genValue!=null) ret=copyCell(genValue,nextPoint);
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'h' : if(s.equals("hi")){
               text=frameTab[frameNo].frameName;
               for(i=text.length()-1;i>=0;i--){
                 if(text.charAt(i)=='.') break;
               }
               if(i<0){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else if((i=getFrameIndex(text.substring(0,i),frameNo,0))==0){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else if(frameTab[i].instanceList==null){
                 // The fc value tells the caller whether the parent frame has an instance list: 18
                 // when it has none, 19 when it has one.
                 ret=makeCell(1,18,nextPoint,null,i,0,"");
               }
               else{
                 ret=makeCell(1,19,nextPoint,null,i,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'i' : if(s.equals("inq")){
               ret=copyCell(inqResultCell,nextPoint);
             }
             else if(s.equals("inqn")){
               ret=makeCell(1,0,nextPoint,null,inqResultLength,0,"");
             }
             else if(s.equals("insp")){
               if(inspectResult!=null) ret=copyCell(inspectResult,nextPoint);
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'k' : if(s.equals("ky")){
               // A stored list longer than one cell is wrapped as the sublist of a new cell, so
               // its own next links stay intact. A single cell is copied instead, which lets the
               // copy point at nextPoint without touching currentKeyValue.
               if(currentKeyValue.getnx()!=null){
                 ret=makeCell(0,0,nextPoint,currentKeyValue,0,0,"");
               }
               else{
                 ret=copyCell(currentKeyValue,nextPoint);
               }
             }
             else if(s.equals("kyn")){
               ret=makeCell(1,0,nextPoint,null,currentKeyCount,0,"");
             }
             else if(s.equals("kyx")){
               ret=makeCell(1,0,nextPoint,null,currentKeyIndex,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'l' : if(s.equals("list")){
               temp=frameTab[frameNo].instanceList;
               if(temp==null) {
                 ret=makeCell(1,0,nextPoint,null,0,0,"");
               }
               else if(temp.gettp()==0 && (temp.getfc()==0 || temp.getfc()==3)){
                 ret=makeCell(1,0,nextPoint,null,1,0,"");
               }
               else{
                 ret=makeCell(1,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("lpg")){
               ret=makeCell(2,0,nextPoint,null,0,lpResult,"");
             }
             else if(s.equals("lv")){
               ret=makeCell(1,0,nextPoint,null,frameLv,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'm' : if(s.equals("maxtmr")){
               ret=makeCell(2,0,nextPoint,null,0,worldTimer,"");
             }
             else if(s.equals("mch")){
               ret=copyCell(equalsCountList,nextPoint);
             }
             else if(s.equals("mxsum")){
               ret=matrixSumList; ret.setnx(nextPoint);
             }
             else if(s.equals("mxcnt")){
               ret=makeCell(1,0,nextPoint,null,matrixSumCnt,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'n' : if(s.equals("new")){
               if((temp=InstanceNew)!=null){
                 // InstanceNew is returned itself, not copied, and its next link is overwritten
                 // with nextPoint. Any chain built by an earlier call that still holds this cell
                 // is relinked as well. The same is true of every branch that sets next on a
                 // stored cell.
                 ret=temp; ret.setnx(nextPoint);
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("nil")){
               if(frameTab[frameNo].instanceList==null){
                 ret=makeCell(1,0,nextPoint,null,1,0,"");
               }
               else{
                 ret=makeCell(1,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("nxp")){
               if((temp=nthNext)!=null){
                 ret=temp; ret.setnx(nextPoint);
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'o' : if(s.equals("obj")){
               if((temp=valTab[0])==null){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 ret=temp; ret.setnx(nextPoint);
               }
             }
             else if(s.equals("old")){
               if((temp=InstanceOld)==null){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 ret=temp; ret.setnx(nextPoint);
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'p' : if(s.equals("pf")){
               text=prefixValue;
               // An empty prefix gives the empty cell rather than a string cell.
               if(text.equals("")) {
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 ret=makeCell(3,3,nextPoint,null,0,0,text);
               }
             }
             else if(s.equals("pi")){
               ret=makeCell(2,0,nextPoint,null,0,3.141592653589793D,"");
             }
             else if(s.equals("prop")){
               if((temp=frameTab[frameNo].propertyList)==null){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 ret=temp; ret.setnx(nextPoint);
               }
             }
             else if(s.equals("prox")){
               // Only a negative proxyLink yields a value, and that value is its magnitude: -7
               // gives 7. Zero or any positive link gives 0.
               if((i=frameTab[frameNo].proxyLink)<0) i=i*-1;
               else i=0;
               ret=makeCell(1,0,nextPoint,null,i,0,"");
             }
             else if(s.equals("psa")){
               // The pursue values exist only for a level from 1 to pursueLevelMax. Outside that
               // range each of them gives the empty cell.
               if(pursueCrrLevel>0 && pursueCrrLevel<=pursueLevelMax){
                 ret=makeCell(1,0,nextPoint,null,pursueArguCount[pursueCrrLevel],0,"");
               }
               else {
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("psc")){
               if(pursueCrrLevel>0 && pursueCrrLevel<=pursueLevelMax){
                 // Slot 0 of the pursue count row holds an index into the same row, so this
                 // reports the count stored at that position.
                 i=pursueCount[pursueCrrLevel][0];
                 ret=makeCell(1,0,nextPoint,null,pursueCount[pursueCrrLevel][i],0,"");
               }
               else {
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("psn")){
               if(pursueCrrLevel>0 && pursueCrrLevel<=pursueLevelMax){
                 // Entries 1 to i-1 are gathered, and i of 1 means there are none, which yields
                 // integer 0. The list is built by prepending and then reversed to keep row order.
                 // A single entry is returned bare, not wrapped.
                 i=pursueCount[pursueCrrLevel][0];
                 if(i==1) ret=makeCell(1,0,nextPoint,null,0,0,"");
                 else{
                   for(ret=null,tp=1;tp<i;tp++){
                     ret=makeCell(1,0,ret,null,pursueCount[pursueCrrLevel][tp],0,"");
                   }
                   if(ret.getnx()!=null){
                     ret=makeCell(0,0,nextPoint,revList(ret),0,0,"");
                   }
                   else ret.setnx(nextPoint);
                 }
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("psv")){
               if(pursueCrrLevel>0 && pursueCrrLevel<=pursueLevelMax){
                 if((temp=pursuePreValue[pursueCrrLevel])==null){
                   ret=makeCell(0,0,nextPoint,null,0,0,"");
                 }
                 else {
                   ret=copyCell(temp,nextPoint);
                 }
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("psvl")){
               if(pursueCrrLevel>0 && pursueCrrLevel<=pursueLevelMax){
                 // Values from position 1 up to one below the count in slot 0 are copied,
                 // prepended, then reversed. No values give the empty cell, and a single value is
                 // returned unwrapped.
                 for(ret=null,i=1;i<pursueCount[pursueCrrLevel][0];i++){
                   ret=copyCell(pursueValueList[pursueCrrLevel][i],ret);
                 }
                 if(ret==null){
                   ret=makeCell(0,0,nextPoint,null,0,0,"");
                 }
                 else if(ret.getnx()!=null){
                   ret=makeCell(0,0,nextPoint,revList(ret),0,0,"");
                 }
                 else ret.setnx(nextPoint);
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("pvs")){
               if((temp=parseResultStart)==null) ret=makeCell(1,0,nextPoint,null,0,0,"");
               else { ret=temp; ret.setnx(nextPoint); }
             }
             else if(s.equals("px")){
               if(cellPx==null) ret=makeCell(0,0,nextPoint,null,0,0,"");
               else { ret=cellPx; ret.setnx(nextPoint); }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'r' : if(s.equals("rept")){
               // repeatCounter is indexed by frameLv, not frameNo, and ampXn under "xn" is indexed
               // the same way.
               ret=makeCell(1,0,nextPoint,null,repeatCounter[frameLv],0,"");
             }
             else if(s.equals("recur")){
               ret=makeCell(1,0,nextPoint,null,frameTab[frameNo].recursiveCount,0,"");
             }
             else if(s.equals("regmax")){
               // Reports one less than percValMax, so 10 gives 9.
               ret=makeCell(1,0,nextPoint,null,percValMax-1,0,"");
             }
             else if(s.equals("retcnt")){
               ret=makeCell(1,0,nextPoint,null,retCount,0,"");
             }
             else if(s.equals("retpnt")){
               ret=makeCell(1,0,nextPoint,null,retNextStart,0,"");
             }
             else if(s.equals("retstr")){
               ret=makeCell(3,1,nextPoint,null,0,0,retrievStr);
             }
             else if(s.equals("root")){
               if((i=frameTab[frameNo].superLink)==0){
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 while(i>0 && (tp=frameTab[i].superLink)!=0) i=tp;
                 ret=makeCell(3,3,nextPoint,null,0,0,frameTab[i].frameName);
               }
             }
             else if(s.equals("rp")){
               ret=makeCell(1,0,nextPoint,null,replaceInd,0,"");
             }
             else if(s.equals("rsx")){
               ret=makeCell(1,0,nextPoint,null,regsegX,0,"");
             }
             else if(s.equals("rsp")){
               ret=makeCell(1,0,nextPoint,null,regsegP,0,"");
             }
             else if(s.equals("rsg")){
               ret=makeCell(1,0,nextPoint,null,regsegG,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 's' : if(s.equals("sb")){
               // The frame list is copied with no next link, so only the copy's head is relinked
               // and frameList keeps its own chain.
               ret=copyCell(frameTab[frameNo].frameList,null);
               if(ret!=null) ret.setnx(nextPoint);
               else ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             else if(s.equals("size")){
               temp=frameTab[frameNo].instanceList;
               if(temp==null) temp=frameTab[frameNo].frameList;
               if(temp==null) ret=makeCell(1,0,nextPoint,null,0,0,"");
               else if(temp.gettp()==0 && (temp.getfc()==0 || temp.getfc()==3)){
                 c=0;
                 for(temp=((Cell0)temp).getpx();temp!=null;temp=cc){
                   cc=temp.getnx(); c++;
                 }
                 ret=makeCell(1,0,nextPoint,null,c,0,"");
               }
               else ret=makeCell(1,0,nextPoint,null,1,0,"");
             }
             else if(s.equals("sn")){
               ret=makeCell(3,3,nextPoint,null,0,0,frameTab[frameNo].frameName);
             }
             else if(s.equals("ssx")){
               ret=makeCell(1,0,nextPoint,null,substrStartPoint,0,"");
             }
             else if(s.equals("stv")){
               ret=makeCell(1,0,nextPoint,null,frameTab[frameNo].stateValue,0,"");
             }
             else if(s.equals("sv")){
               if((temp=frameTab[frameNo].instanceList)==null) {
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
               else{
                 ret=copyCell(temp,nextPoint);
               }
             }
             else if(s.equals("svo")){
               if((temp=InstanceOld)==null) ret=makeCell(0,0,nextPoint,null,0,0,"");
               else ret=copyCell(temp,nextPoint);
             }
             else if(s.equals("super") && (i=frameTab[frameNo].superLink)!=0){
               // An unnamed super frame is reported by its frame_No as an integer. A named one is
               // reported by its name as a string cell.
               if(frameTab[i].frameName.equals("")){
                 ret=makeCell(1,0,nextPoint,null,frameTab[i].frame_No,0,"");
               }
               else {
                 ret=makeCell(3,3,nextPoint,null,0,0,frameTab[i].frameName);
               }
             }
             else if(s.equals("scx")){
               ret=makeCell(1,0,nextPoint,null,searchIndex,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 't' : if(s.equals("tmr")) {
               ret=makeCell(2,0,nextPoint,null,0,frameTab[frameNo].timerValue,"");
             }
             else if(s.equals("tp")){
               ret=makeCell(1,0,nextPoint,null,cellTp,0,"");
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'u' : if(s.equals("uf")){
               ret=makeCell(1,0,nextPoint,null,unifValue,0,"");
             }
             else if(s.equals("ufr")){
               if(unifResult!=null) ret=copyCell(unifResult,nextPoint);
               else ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             else if(s.equals("uqc")){
               if(uniqCntIn!=null) {
                 ret=uniqCntIn;
                 // A multi-cell uniqCntIn is wrapped, not relinked, as in "ky". A single cell is
                 // relinked in place, so its stored next link changes.
                 if(ret.getnx()!=null) ret=makeCell(0,0,nextPoint,ret,0,0,"");
                 else ret.setnx(nextPoint);
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else if(s.equals("usc")){
               if(argFnSave>0){
                 ret=makeCell(3,3,nextPoint,null,0,0,frameTab[argFnSave].frameName);
               }
               else{
                 ret=makeCell(0,0,nextPoint,null,0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'v' : if(s.equals("val")){
               if((temp=cellVal)==null) ret=makeCell(0,0,nextPoint,null,0,0,"");
               else{ ret=temp; ret.setnx(nextPoint); }
             }
             else if(s.equals("ves")){
               if(invesIndex>0){
                 ret=makeCell(3,3,nextPoint,null,0,0,frameTab[invesIndex].frameName);
               }
               else ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             else if(s.equals("vesn")){
               if(invesIndexNext>0){
                 ret=makeCell(3,3,nextPoint,null,0,0,frameTab[invesIndexNext].frameName);
               }
               else ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             else if(s.equals("vcn")){
               // varCntName[0][0] is the row count and must lie in 1..varCntRowMax. Outside that
               // range integer 0 is returned rather than a list. Rows are prepended, then
               // reversed.
               if((i=varCntName[0][0])<=0 || i>varCntRowMax){
                 ret=makeCell(1,0,nextPoint,null,0,0,"");
               }
               else {
                 for(cc=null,tp=1;tp<=i;tp++){
                   cc=makeCell(1,0,cc,null,varCntName[tp][0],0,"");
                 }
                 ret=makeCell(0,0,nextPoint,revList(cc),0,0,"");
               }
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

  case 'x' : if(s.equals("xbind")){
               ret=subXbind(nextPoint);
             }
             else if(s.equals("xn")){
               ret=makeCell(3,3,nextPoint,null,0,0,ampXn[frameLv]);
             }
             else{
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             }
             break;

     default:
               setErrSysVal(s,level,frameNo);
               ret=makeCell(0,0,nextPoint,null,0,0,"");
             break;
    }
    return ret;
  }

}
