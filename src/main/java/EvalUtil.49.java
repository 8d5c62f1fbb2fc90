class EvalUtil extends EditListUtil {

    // Timer System Func.
    public Cell evaltimer(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                   long lng1, double dbl1, String str1, 
                   int bindCnt, int lev) {

        Cell retCell = null;
        
        if(fxCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }


        Cell fwCell = evalSubList(fxCell, bindCnt, lev);
        if(fwCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }

        Cell svCell = fwCell.getnx();  
        fwCell=getFirstCell(fwCell);

        int type = fwCell.gettp();
        int fcSw = fwCell.getfc();

     // 1st Argument
        int frameNo =0;
        if(type==3) { 
          frameNo =getFrameIndex(((Cell3) fwCell).getstrv(),lev,0);
          if(frameNo ==0){
            setErrMsg(editErrNo(errNo,1),"illegal frame_name",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          }
        } else if(type==2){
          frameNo= ((int) Math.round(((Cell2) fwCell).getdblv()));
        } else if(type==1){
          frameNo =(int) ((Cell1)fwCell).getlngv();
        } else {
          setErrMsg(editErrNo(errNo,3),"illegal first_argument",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }
        if(frameNo < userFrameIn || frameNo > userFrameMax){
           setErrMsg(editErrNo(errNo,2),"illegal frame_No",lev);
           return makeCell(0,0,fcCell,null,0,0,"");
        }
        

        double timSave =frameTab[frameNo].timerValue;
        if(svCell==null) {
        // no second argument: return the current timer value
          retCell=makeCell(2,0,fcCell,null,0,timSave,""); 
          return retCell;
        }

        Cell spCell = svCell.getnx();
     // 2nd Argument 
        
        double dfV =0;

        fwCell=getFirstCell(svCell);

        if(compNil(fwCell)==0) {
        // nil keeps the current timer value
          dfV =frameTab[frameNo].timerValue;
        } else {
          type=fwCell.gettp();
          fcSw = fwCell.getfc();
          if(type==2){
            dfV= ((Cell2) fwCell).getdblv();
          } else if(type==1){
            dfV = (double) ((Cell1)fwCell).getlngv();
          } else {
            setErrMsg(editErrNo(errNo,4),"illegal second_argument",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          }
        }
        if(dfV < 0) {
           setErrMsg(editErrNo(errNo,5),"second_argument minus",lev);
           return makeCell(0,0,fcCell,null,0,0,""); 
        }

        if(spCell==null) {
          frameTab[frameNo].timerValue =dfV;
          worldTimer =dfV;
          retCell=makeCell(2,0,fcCell,null,0,dfV,""); 
          return retCell;
        } 

     // 3rd Argument
        double dfV3 =0;

        fwCell=getFirstCell(spCell);

        type=fwCell.gettp();
        fcSw = fwCell.getfc();
        if(type==2){
          dfV3= ((Cell2) fwCell).getdblv();
        } else if(type==1){
          dfV3 = (double) ((Cell1)fwCell).getlngv();
        } else {
          setErrMsg(editErrNo(errNo,6),"illegal third_argument",lev);
             return makeCell(0,0,fcCell,null,0,0,"");
        }
        
        dfV3 = dfV+dfV3;
        frameTab[frameNo].timerValue =dfV3;
        worldTimer =dfV3;
        
        return makeCell(2,0,fcCell,null,0,dfV3,"");
  }


   

// Proxy link function; without arguments it lists the current links.
   public Cell evalproxy(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                  long lng1, double dbl1, String str1,
                  int bindCnt, int lev) {

        Cell retCell = null;
        long linkCnt=0;
        int type = 0;
        int fcSw = 0;
        
        if(fxCell==null) {
          retCell=subProxy(fcCell);
          return retCell; 
        }

        Cell fwCell = evalSubList(fxCell, bindCnt, lev);
        if(fwCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }
        Cell firstArg = fwCell;

        Cell svCell = fwCell.getnx();  
        if(svCell==null) {
          setErrMsg(editErrNo(errNo,20),"second_argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }
        fwCell=getActiveCell(svCell);

        type=fwCell.gettp();
        fcSw = fwCell.getfc();

     // 2nd Argument
        int frameNo =0;
        if(type==3) {
          frameNo =getFrameIndex(((Cell3) fwCell).getstrv(),lev,1);
          if(frameNo ==0) {
            setErrMsg(editErrNo(errNo,21),"second_argument not found",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          }
        } else if(type==1) {
          frameNo=((int) ((Cell1)fwCell).getlngv());
          if(frameNo > userFrameIn && frameNo <=userFrameMax ) {
             if(frameTab[frameNo].frameName==null) {
               setErrMsg(editErrNo(errNo,22),"second_argument not frameNo",lev);
               return makeCell(0,0,fcCell,null,0,0,"");
             }
          } 
        } else if(compNil(fwCell)==0){
          frameNo =0;
        } else if(type==0 && (fcSw==0 || fcSw==3)){
          frameNo=subBind(fwCell,errNo,bindCnt,lev,1);
          if(frameNo<=userFrameIn || frameNo >userFrameMax) {
            setErrMsg(editErrNo(errNo,23),"illegal second_argument",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          }
        } else {
          setErrMsg(editErrNo(errNo,24),"illegal second_argument ",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        }
        int saveInd=frameNo; 

     // 1st Argument
        fwCell=getActiveCell(firstArg);

        int tp=fwCell.gettp();
        int fc=fwCell.getfc();

        Cell ns; Cell ems;
        if(tp==0 && (fc==0 || fc ==3)) {
          fwCell=( (Cell0) fwCell).getpx();
        }
        while(fwCell != null) {
          ns=fwCell.getnx();
          ems=getActiveCell(fwCell);
          type=ems.gettp();
          fcSw = ems.getfc();

          if(type==3) {
            frameNo=getFrameIndex(((Cell3)ems).getstrv(),lev,1);
          } else if(type==1) {
            frameNo=((int) ((Cell1)ems).getlngv());
          } else if(type==0 && (fcSw==0 || fcSw==3) && ((Cell0)ems).getpx() != null){
            frameNo=subBind(ems,errNo,bindCnt,lev,1);
          } else {
            setErrMsg(editErrNo(errNo,9),"illegal first_argument",lev);
            fwCell=ns; continue;
          }
          if(frameNo<=userFrameIn || frameNo >userFrameMax){
            setErrMsg(editErrNo(errNo,13),"illegal first_argument",lev);
            fwCell=ns; continue;
          } else if(frameTab[frameNo].frameName==null) {
            setErrMsg(editErrNo(errNo,10),"illegal first_argument",lev);
            fwCell=ns; continue;
          } else if(frameTab[frameNo].argSw > 0) {
             setErrMsg(editErrNo(errNo,11),"first_argument not allowed",lev);
             fwCell=ns; continue;
          } else if(frameNo==saveInd){
             setErrMsg(editErrNo(errNo,12),
                    "first_argument<"+ frameTab[frameNo].frameName+">"+
                    " is equal second_argument",lev);
             fwCell=ns; continue;
          } 
          if(frameTab[frameNo].argList != null || frameTab[saveInd].argList !=null) {
          setErrMsg(editErrNo(errNo,14),"user_function with argument,"+
          " not allowed",lev);
          fwCell=ns; continue;
          } else if(frameTab[frameNo].proxyLink > 0) {
            // Already Opened
            if(saveInd==0) {
              frameTab[frameTab[frameNo].proxyLink].stateValue--;
              frameTab[frameNo].proxyLink=0;
              linkCnt++;
            } else {
              setErrMsg(editErrNo(errNo,15),"first_argument<"+
              frameTab[frameNo].frameName +"> is already assigned",lev);
            }
          } else {
             frameTab[frameNo].proxyLink =saveInd;
             if(chkProxy(frameNo)<0){
               setErrMsg(editErrNo(errNo,16),"first_argument<"+
               frameTab[frameNo].frameName +">"+
               " is recursive assigned ?",lev);
               frameTab[frameNo].proxyLink=0;
               fwCell=ns; continue;
             } else {
               if(saveInd>0) frameTab[saveInd].stateValue++;       
               linkCnt++;
             }
          }
          fwCell=ns;
        }

        retCell=makeCell(1,0,fcCell,null,linkCnt,0,"");
        return retCell;
  }

   public Cell subProxy(Cell fcCell) {

        String strv="";

        int rCnt =0;
        Cell retList=null;
        int tsv=0;
        for(int i=userFrameMax; i>=userFrameIn; i--) { 
          if(frameTab[i].frameName.equals("")) continue;
          if(frameTab[i].initSysInd != 1 && frameTab[i].proxyLink != 0){ 
            strv=frameTab[i].frameName;
            tsv=frameTab[i].proxyLink;
            if(tsv > 0){
              retList=makeCell(0,0,retList, makeCell(3,3,
                 makeCell(3,3,null,null,0,0,frameTab[tsv].frameName),
                 null,0,0,strv),0,0,""); rCnt++; 
            }
          }
        }
        if(rCnt==0) {
          return makeCell(0,0,fcCell,null,0,0,"");
        } else {
          return makeCell(0,0,fcCell,retList,0,0,"");
        }
  }

    public int chkProxy(int frameNo){
      // stays 20 when the chain is longer than the loop limit
      int chkCnt=frameNo; int rCnt=20;
      for(int i=0; i<20;i++) {
        if(i> proxyMax ) {
          rCnt = i*(-1); break;
        } else if(frameTab[chkCnt].proxyLink > 0) {
          chkCnt=frameTab[chkCnt].proxyLink;
        } else {
           rCnt =i; break;
        }
      }
      return rCnt;
    }

    // Repeat max size
    public Cell evalreptmax(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                  long lng1, double dbl1, String str1, 
                  int bindCnt, int lev) {

        Cell retCell = null;
        long repeatMax =0;

        if(fxCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        } 

        Cell fwCell= evalSubList(fxCell, bindCnt, lev);

        fwCell=getFirstCell(fwCell);

        if(fwCell==null) {
          setErrMsg(editErrNo(errNo,1),"illegal argument",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        } 

        int type=fwCell.gettp();
        int fcSw=fwCell.getfc();
        if(type==1 && fcSw==0){
          repeatMax = ((Cell1)fwCell).getlngv();
        } else if (type==2 && fcSw==0) {
          repeatMax = (long) ((Cell2)fwCell).getdblv();
        } else {
          setErrMsg(editErrNo(errNo,2),"argument not digit",lev);
          return makeCell(1,0,fcCell,null,0,0,"");
        }
        if(repeatMax < 0){
          setErrMsg(editErrNo(errNo,4),"argument minus",lev);
          return makeCell(1,0,fcCell,null,0,0,""); 
        }
        if(repeatMax > (long) 10000) {
          // warning only, the value is still taken
          setErrMsg(editErrNo(errNo,5),"repeat_max 10000 over, warning",lev);
        }
        reptMax = (int) repeatMax;

        retCell=makeCell(1,0,fcCell,null,repeatMax,0,"");
        return retCell;
  }

   // Recursive max size; reallocates the argument save buffers
    public Cell evalrecurmax(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                  long lng1, double dbl1, String str1, 
                  int bindCnt, int lev) {

        Cell retCell = null;
        long recurCnt =0;

        if(fxCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        } 

        Cell fwCell = evalSubList(fxCell, bindCnt, lev);

        fwCell=getFirstCell(fwCell);

        if(fwCell==null) {
          setErrMsg(editErrNo(errNo,1),"illegal argument",lev);
          return makeCell(0,0,fcCell,null,0,0,"");
        } 

        int type=fwCell.gettp();
        int fcSw=fwCell.getfc();
        if(type==1 && fcSw==0){
          recurCnt = ((Cell1)fwCell).getlngv();
        } else {
          setErrMsg(editErrNo(errNo,2),"argument not integer",lev);
          return makeCell(1,0,fcCell,null,0,0,""); 
        }
        if(recurCnt < 0){
          setErrMsg(editErrNo(errNo,4),"argument minus",lev);
          return makeCell(1,0,fcCell,null,0,0,""); 
        }
        if(recurCnt > (long) Integer.MAX_VALUE - 2) {
          setErrMsg(editErrNo(errNo,5),"argument too large",lev);
          return makeCell(1,0,fcCell,null,0,0,""); 
        }
        
        recursiveMax = (int) recurCnt;
        // Buffer Allocate

        argSaveFindex=new int[recursiveMax+2][argMax+1];
        argSaveCell=new Cell[recursiveMax+2][argMax+1];

        retCell=makeCell(1,0,fcCell,null,recurCnt,0,"");
        return retCell;
  }

    // Error Message append
    public Cell evalerrmsg(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                     long lng1, double dbl1, String str1, 
                     int bindCnt, int lev) {

        // Error Table Variables
        int eCnt = errMsgTab[0].errNo;
        Cell fwCell=null;
        Cell swCell=null;
        long lgv=0;

        if(fxCell==null) {
          setErrMsg(editErrNo(errNo,0),"argument nothing",lev);
          return makeCell(1,0,fcCell,null,eCnt,0,"");
        } else {

          Cell csCell = evalSubList(fxCell, bindCnt, lev);
          swCell=csCell.getnx();
          fwCell=getActiveCell(csCell);

          int ftype=fwCell.gettp();
          int fcSw=fwCell.getfc();

          if(ftype==1 && fcSw==0){
            lgv = ((Cell1)fwCell).getlngv();
            if(swCell.getnx() != null){
              setErrMsg(editErrNo(errNo,3),"too much arguments",lev);
              return makeCell(0,0,fcCell,null,0,0,""); 
            } else {
              Cell evCell=getActiveCell(swCell);
              int type=evCell.gettp();
              int fcN=evCell.getfc();
              if(type==3) {
                String strV = ((Cell3) evCell).getstrv();
                if(lgv < 100000) {
                  setErrMsg(editErrNo(errNo,4),"errorNo too small",lev);
                  return makeCell(0,0,fcCell,null,0,0,""); 
                }
                if(eCnt +1> errMsgMax) {
                  setErrMsg(editErrNo(errNo,5),"error_max_counter over",lev);
                  return makeCell(0,0,fcCell,null,0,0,""); 
                } 
                for(int i=1; i<=errMsgMax;i++) {
                  if(errMsgTab[i].errNo ==0) {
                    errMsgTab[i].errNo =(int) lgv;
                    errMsgTab[i].errMsg =strV;
                    errMsgTab[i].frameNo =lev;
                    errMsgTab[0].errNo=i; break;
                  }
                }
                return makeCell(1,0,fcCell,null,lgv,0,""); 
              } else {
                setErrMsg(editErrNo(errNo,2),"illegal second_argument",lev);
                return makeCell(0,0,fcCell,null,0,0,""); 
              } 
            } 
          } else {
            setErrMsg(editErrNo(errNo,1),"illegal first_argument",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          } 
        }
    }


    // Check Error No List
    public Cell evalerrchk(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                     long lng1, double dbl1, String str1, 
                     int bindCnt, int lev) {

        // Error Table Variables
        int eCnt = errMsgTab[0].errNo;
        Cell fwCell=null;
        int errChk=0;
       
        if(fxCell==null) {
          return makeCell(1,0,fcCell,null,eCnt,0,"");
        } else {
          fwCell=evalSubList(fxCell,bindCnt,lev);
          fwCell=getFirstCell(fwCell);
          int type=fwCell.gettp();
          int fcSw=fwCell.getfc();
          int intv=0;
          if(type==1 && fcSw==0){
            intv = (int) ((Cell1)fwCell).getlngv();
          } else {
            setErrMsg(editErrNo(errNo,1),"illegal_argument",lev);
            return makeCell(1,0,fcCell,null,0,0,"");
          }
          for(int i=1; i<=eCnt;i++){
            if(intv ==errMsgTab[i].errNo){
              errChk=1;
              break;
            }
          }
          if(errChk==1){
            return makeCell(1,0,fcCell,null,1,0,"");
          } else {
            return makeCell(1,0,fcCell,null,0,0,"");
          }
        }
    }


    // Error Message List
    public Cell evalerrlist(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                     long lng1, double dbl1, String str1, 
                     int bindCnt, int lev) {

        Cell retCell = null; Cell retList =null;

        // Error Table Variable
        int eCnt = errMsgTab[0].errNo;


        if(eCnt==0)  return makeCell(0,0,fcCell,null,0,0,"");

        for(int i=1; i<=eCnt; i++){
           retList=makeCell(1,0,retList,null,errMsgTab[i].errNo,0,"");
        }
        retCell=makeCell(0,0,fcCell,revList(retList),0,0,"");

        return retCell;
    }

    // Error Message Table Print
    public Cell evalerrprt(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                     long lng1, double dbl1, String str1, 
                     int bindCnt, int lev) {

        // Error Table Variable
        int eNo=0;
        int eFrameNo=0;
        int eCnt = errMsgTab[0].errNo;

        String strv = "";
        
        if(eCnt >0)  System.out.println("Err_print");

        for(int i=1; i<=eCnt; i++){
          eNo=errMsgTab[i].errNo;
          eFrameNo=errMsgTab[i].frameNo;
          strv="";
          if(eFrameNo >0) strv =frameTab[eFrameNo].frameName;
          eNo=eNo/100;
          if(eNo >0 && eNo <1000){
            String strv0 =frameTab[eNo].frameName;
            System.out.println(errMsgTab[i].errNo+" function_"+strv0+
                             " ..."+errMsgTab[i].errMsg+
                             ", frameNo="+errMsgTab[i].frameNo+" "+strv);
          } else {
            System.out.println(errMsgTab[i].errNo+" "+errMsgTab[i].errMsg+
                             ", frameNo="+errMsgTab[i].frameNo+" "+strv);
          }
        }
        return makeCell(1,0,fcCell,null,eCnt,0,"");

    }

    // Error Message Table Clear
    public Cell evalerrclr(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                     long lng1, double dbl1, String str1, 
                     int bindCnt, int lev) {
        errMsgTab[0].errNo = 0;
        return makeCell(1,0,fcCell,null,0,0,"");

    }

    // Echo switch
    public Cell evalecho(int argCnt, int errNo, Cell fcCell, Cell fxCell, 
                      long lng1, double dbl1, String str1, 
                      int bindCnt, int lev) {

        long echoVal=0;

        if(fxCell==null) {
          return makeCell(1,0,fcCell,null,0,0,"");
        } else {
          Cell fwCell=evalSubList(fxCell,bindCnt,lev);
          if(fwCell==null)  return makeCell(1,0,fcCell,null,0,0,"");
          Cell fuCell=getFirstCell(fwCell);
          int type=fuCell.gettp();
          if(type==1){
            echoVal = ((Cell1)fuCell).getlngv();
          } else {
            setErrMsg(editErrNo(errNo,1),"argument not integer",lev);
            return makeCell(0,0,fcCell,null,0,0,"");
          }
          echoInd=(int) echoVal;
          return makeCell(1,0,fcCell,null,echoVal,0,"");
        }
    }
}
