class EvalUtil  extends EditListUtil  {

  // confid_frame_weight
  //
  // ( cfw frame_name ) - return current frame weight
  // ( cfw frame_name confid) - set frame weight
  // ( cfw frame_name confid1 confid2) - set frame weight = confid1 *confid2


public Cell 
evalcfw(int opcod, int tperr, Cell nx, 
                  Cell  px, long lngv, double dblv, String  strv,
                  int stind, int nullcount)
  {
   String pnamep = "";
   int oprtp=0, opflg=0;
   long lval=0L;double dval=0.0;double dval1=1.0;
   int find = 0;
   if(px != null)
    {
    Cell pits = evalSubList(px, stind, nullcount);
    Cell pitn = pits.getnx();
    Cell pit = getActiveCell(pits);
    
    if( (pit.gettp() == 3) )
      {
      pnamep =((Cell3)pit).getstrv();
      find = getFrameIndex(pnamep, nullcount, 0);
      }
    else
      if( (  (pit.gettp() == 1) || (pit.gettp() == 2) ) && (pit.getfc() == 0) )
       {
       // A double index is rounded, so 2.6 selects frame 3; numbers with a nonzero flag fall
       // through to subLocalScope.
       if(pit.gettp() == 1)find = (int)(((Cell1)pit).getlngv());
       else
         find =  (int)Math.round(((Cell2)pit).getdblv());
       }
    else
    if( (oprtp == 0) && ( (opflg == 0) || (opflg == 3) ) )
      {
      // oprtp and opflg are still 0 here, so any first argument that is neither a string nor a
      // flag-0 number is resolved through subLocalScope.
      find = subLocalScope(pit, stind, nullcount);
      }
    // Only frames above userFrameIn and up to userFrameMax can be read or set; anything else,
    // including an unknown name that leaves find at 0, gives an error and an empty type-0 cell.
    if((find > 0) && (find > userFrameIn) && (find <= userFrameMax) )
      ;
    else
      {
      setErrMsg(editErrNo(tperr, 1), "illegal first_argument", nullcount);
      return makeCell(0, 0, nx, null, 0, 0.0, "");
      }

   // With a frame argument only, this is a read and the frame is left unchanged.
   if(pitn == null)
     {
     Cell rx1 = makeCell(2, 0, nx, null, 0, frameTab[find].confidWeight, "");
     return rx1;
     }
    else
     {
     Cell pit1 = getFirstCell(pitn);
     Cell sex = pitn.getnx();
     oprtp = pit1.gettp();
     if(oprtp == 2) dval = ((Cell2)pit1).getdblv();
     else
       if(oprtp == 1) dval = ((Cell1)pit1).getlngv();
      else
        {
        setErrMsg(editErrNo(tperr, 3), "second_argument not digit", nullcount);
        return makeCell(0, 0, nx, null, 0, 0.0, "");
        }
      if(sex != null)
       {
       pit1 = getFirstCell(sex);
       oprtp = pit1.gettp();
       // The product is stored, so (cfw f 0.5 4) sets the weight to 2.0; arguments after the third
       // are never read.
       if(oprtp == 2) dval = dval *((Cell2)pit1).getdblv();
       else
         if(oprtp == 1) dval = dval * ((Cell1)pit1).getlngv();
      else
        {
        setErrMsg(editErrNo(tperr, 4), "third_argument not digit", nullcount);
        return makeCell(0, 0, nx, null, 0, 0.0, "");
        }
       }

     // No range check here, so zero or negative weights are stored; evaltopcf then ignores the
     // weight.
     frameTab[find].confidWeight  =  dval;
     Cell rx1 = makeCell(2, 0, nx, null, 0, dval, "");
     return rx1;
     }
   }
  else
   return  makeCell(0, 0, nx, null,0,  0.0, "");
  }

// border_confid_frame
//
// ( bcf frame_name ) - return current frame border_confid
// ( bcf frame_name confid) - set frame  border_confid
// ( bcf frame_name confid1 confid2) - set frame  border_confid = confid1 *confid2


public Cell 
evalbcf(int opcod, int tperr, Cell nx, 
                  Cell  px, long lngv, double dblv, String  strv,
                  int stind, int nullcount)
  {
   String pnamep = "";
   int oprtp=0, opflg=0;
   long lval=0L;double dval=0.0;double dval1=1.0;
   int find = 0;
   if(px != null)
    {
    Cell pits = evalSubList(px, stind, nullcount);
    Cell pitn = pits.getnx();
    Cell pit = getActiveCell(pits);
    
    if( (pit.gettp() == 3) )
      {
      pnamep =((Cell3)pit).getstrv();
      find = getFrameIndex(pnamep, nullcount, 0);
      }
    else
      if( (  (pit.gettp() == 1) || (pit.gettp() == 2) ) && (pit.getfc() == 0) )
       {
       if(pit.gettp() == 1)find = (int)(((Cell1)pit).getlngv());
       else
         find =  (int)Math.round(((Cell2)pit).getdblv());
       }
    else
    if( (oprtp == 0) && ( (opflg == 0) || (opflg == 3) ) )
      {
      find = subLocalScope(pit, stind, nullcount);
      }
    if((find > 0) && (find > userFrameIn) && (find <= userFrameMax) )
      ;
    else
      {
      setErrMsg(editErrNo(tperr, 1), "illegal first_argument", nullcount);
      return makeCell(0, 0, nx, null, 0, 0.0, "");
      }

   if(pitn == null)
     {
     Cell rx1 = makeCell(2, 0, nx, null, 0, frameTab[find].borderConfid, "");
     return rx1;
     }
    else
     {
     Cell pit1 = getFirstCell(pitn);
     Cell sex = pitn.getnx();
     oprtp = pit1.gettp();
     if(oprtp == 2) dval = ((Cell2)pit1).getdblv();
     else
       if(oprtp == 1) dval = ((Cell1)pit1).getlngv();
      else
        {
        setErrMsg(editErrNo(tperr, 3), "second_argument not digit", nullcount);
        return makeCell(0, 0, nx, null, 0, 0.0, "");
        }
      if(sex != null)
       {
       pit1 = getFirstCell(sex);
       oprtp = pit1.gettp();
       if(oprtp == 2) dval = dval *((Cell2)pit1).getdblv();
       else
         if(oprtp == 1) dval = dval * ((Cell1)pit1).getlngv();
      else
        {
        setErrMsg(editErrNo(tperr, 4), "third_argument not digit", nullcount);
        return makeCell(0, 0, nx, null, 0, 0.0, "");
        }
       }

     // evaltopcf applies confidWeight only while this value is above 0.0, so setting it to 0
     // disables the weight without clearing it.
     frameTab[find].borderConfid  =  dval;
     Cell rx1 = makeCell(2, 0, nx, null, 0, dval, "");
     return rx1;
     }
   }
  else
   return  makeCell(0, 0, nx, null,0,  0.0, "");
  }




// top_frame_confid
//
// ( topcf frame_list) -
// return the frame which has max confid


public Cell 
evaltopcf(int opcod, int tperr, Cell nx, 
                  Cell  px, long lngv, double dblv, String  strv,
                  int stind, int nullcount)
  {
   double dblvar = 0.0;
   String newpnamep = "";
   String pnamep = "";
   long lbest = 0;
   double best_con = 0.0;
   int find=0; int fflg;String strbest="";
   Cell rx = null,retx=null;int optp=0, opflg=0;Cell r1x, pitl;

   if(px != null)
    {
    retx = evalSubList(px, stind, nullcount);
    Cell pitrl = retx.getnx();
    // Special last element case
    if( pitrl == null)
      retx = getActiveCell(retx);
    pitl = retx;
    if(pitl == null)return makeCell(0, 0, nx, null, 0, 0.0, "");
    optp = pitl.gettp();opflg = pitl.getfc();
    // When the first item is a list, its children are scanned; otherwise the evaluated arguments
    // themselves are scanned.
    if(optp == 0)                       // ()
      {
      pitl = ((Cell0)pitl).getpx();
      if(pitl == null)return makeCell(0, 0, nx, null, 0, 0.0, "");
     }                                 // ()
      
      while(pitl !=null )
        {
        r1x = pitl.getnx();
        pitl = getActiveCell(pitl);
        optp = pitl.gettp();opflg = pitl.getfc();
        pnamep = "";find = 0;
        if(optp == 3)
           {
           pnamep =((Cell3)pitl).getstrv();
           find = getFrameIndex(pnamep, nullcount, 0);
           }
        else
         if(optp == 1)
          {
            // Only string names and long indexes are accepted; any other item leaves find at 0.
            find = (int)((Cell1)pitl).getlngv();
          }
        // One bad item aborts the whole call, even after earlier frames were scored.
        if(find == 0)
           {
           setErrMsg(editErrNo(tperr, 1), "illegal argument", nullcount);
           return makeCell(0, 0, nx, null, 0, 0.0, "");
           }
        fflg = 0;
        if(find > 0)
         {
         if((find > userFrameIn) && (find <= userFrameMax))
           fflg = 1;
         }

      // A nonzero index outside the user frame range is skipped silently, not reported.
      if(fflg == 0) find = 0;

      if(find > 0)
        {
        dblvar =  frameTab[find].confidValue;
        // Score is confidValue times confidWeight only when weight and border are both positive:
        // value 0.8, weight 0.5, border 0.1 gives 0.4; with border 0 it stays 0.8.
        if( (frameTab[find].confidWeight > 0.0) &&
            (frameTab[find].borderConfid > 0.0) )
          dblvar = dblvar*frameTab[find].confidWeight;
        // With <= a tie goes to the later frame. best_con starts at 0.0, so frames scoring below
        // zero are never chosen.
        if(best_con <= dblvar)
           {
           lbest = find;
           best_con = dblvar;
           strbest = pnamep;
           }
        }
      pitl = r1x;
    } // while()

      // A winner given by index has no name and is returned as its number; if nothing was chosen,
      // this returns the long 0.
      if(strbest.equals("") )
      {
      rx = makeCell(1, 0, nx, null, lbest, 0.0,"");
      return rx;
      }
     rx = makeCell(3, 3, nx, null, 0, 0.0, strbest);
     return rx;

   }
  else
   return  makeCell(0, 0, nx, null, 0, 0.0, "");
  }


// push_state
//
// ( push_state  system_slot_var list_r  )
// ( push_state  $n list_r  )
// ( push_state  #label list_r  )


public Cell 
evalpush(int opcod, int tperr, Cell nx, 
                  Cell  px, long lngv, double dblv, String  strv,
                  int stind, int nullcount)
  {

   int optp=0, opflg=0, oddflg=0; 
   Cell nsc,r1x,pitl, scopt = null;
   Cell pit = null, rop = null,rlp=null, rx = null;
   long lval1 = 0L;double  dval1 = 0.0;
   long lval = 0L;double  dval = 0.0;String strval="";
   int  greg_ind = 0, ind = 0, scope = 0, igreg=0;
   String  str_fname = "", ixname = "";

   pit = px;

   if(px != null)
    {
    nsc = px.getnx();
    pit = getActiveCell(px);
    optp = pit.gettp();opflg = pit.getfc();
    if(optp == 0 )
       scopt = ((Cell0)pit).getpx();
    else if (optp == 1)lval = ((Cell1)pit).getlngv();
    else if (optp == 2)dval = ((Cell2)pit).getdblv();
    else if (optp == 3)strval = ((Cell3)pit).getstrv();

    // get scope and index if possible
    // scope: 1 - greg register, 2 - instance list, 3 - frame body
    if( ( (optp == 0) || (optp == 3))  && ( (opflg == 0) || (opflg ==4)) )
       {
      if(opflg == 0)scope = 2;
      else
        scope = 3;
      if(optp ==  0)scopt = ((Cell0)pit).getpx();else scopt = null;
      if(scopt != null)
        {
        // For a list first argument, its contents are evaluated and the first resulting cell
        // supplies the frame name.
        pit = getFirstCell(evalSubList(scopt, stind, nullcount));
        }
      if(pit.gettp() == 3) ixname = ((Cell3)pit).getstrv();
        else ixname = "";
      }
    else
      if( ( (optp == 3))  && ( (opflg == 2)))
       {
       // System variables "sv" and "sb" take their frame index from nullcount, so they fail when
       // nullcount is 0.
       if(!(((Cell3)pit).getstrv().equals("sv")))
          {
          if( (((Cell3)pit).getstrv().equals("sb")))
            {
            scope = 3; ind = nullcount; ixname = "";
            }
          else
            {
            setErrMsg(editErrNo(tperr, 1), "first_argument illegal_system_variable", nullcount);
            return makeCell(0, 0, nx, null, 0, 0.0, "");
            }
          }
         else
         {
         scope = 2; ind = nullcount; ixname = "";
         }
       if(ind == 0)
        {
        setErrMsg(editErrNo(tperr, 2), "first_argument system_variable error", nullcount);
        return makeCell(0, 0, nx, null, 0, 0.0, "");
        }
      }
    else
    if(opflg == 9)   // greg_var or direct number
    {
    scope = 1;
    if(optp == 0)lval1 = subReg(optp, opflg, nsc, scopt, lval, dval, strval, stind, nullcount);
    else if(optp ==  1)lval1 = ((Cell1)pit).getlngv();
    else if(optp ==  2)lval1 = (long) Math.round(((Cell2)pit).getdblv());
    ind = (int) lval1;
    // Register indexes run from 0 to gregTabMax inclusive, and index 0 is allowed for registers.
    if( (ind > gregTabMax) ||  (ind < 0) ) 
      {
      setErrMsg(editErrNo(tperr, 2), "first_argument argument out_of_range", nullcount);
      return makeCell(0, 0, nx, null, 0, 0.0, "");
      }
    }

    else 
      {
      setErrMsg(editErrNo(tperr, 3), "first_argument illegal_variable", nullcount);
      return makeCell(0, 0, nx, null, 0, 0.0, "");
      }
          
    pitl = nsc;
    if(pitl == null)
      return makeCell(0, 0, nx, null,0,  0.0, "");
     pitl = getActiveCell(pitl);
     optp = pitl.gettp();opflg = pitl.getfc();
     // Exactly two arguments are accepted.
     if(pitl.getnx() != null) 
      {
      setErrMsg(editErrNo(tperr, 4), "too_much arguments ", nullcount);
      return makeCell(0, 0, nx, null,0,0.0, "");
      }
    // A list value has its contents evaluated and is rewrapped in a new list; any other value is
    // evaluated as a single cell.
    if( (optp == 0) && ((opflg == 0) || (opflg == 3) ) )
       {
       pitl = ((Cell0)pitl).getpx();if(pitl != null)
         rlp = makeCell(optp, opflg, null, evalSubList(pitl, stind, nullcount), 0, 0.0, "");
         else rlp = makeCell(0, 0, null, null, 0, 0.0, "");
       }
    else
           {         // atoms and other forms
           lval = 0L; dval = 0.0;strval="";
            if(optp == 1)lval = ((Cell1)pitl).getlngv();
            if(optp == 2)dval = ((Cell2)pitl).getdblv();
            if(optp == 3)strval = ((Cell3)pitl).getstrv();
           if(optp == 0) scopt = ((Cell0)pitl).getpx();
           rlp = getActiveCell(evalCell(optp, opflg,null,scopt, lval, dval, strval, stind, nullcount));
           }
    rlp = copyList(rlp, 0);
    
    }                        // px != 0
    else                     // px == 0
      return makeCell(0, 0, nx, null, 0, 0.0, "");
    
    // Named targets are resolved only after the value has been evaluated.
    if(ind == 0)ind = getFrameIndex(ixname, nullcount, 0);
    
    // check ind, if scope is 2 - or 3 run time error

    if((ind == 0) && ( scope > 1) )
       {
       setErrMsg(editErrNo(tperr, 5), "variable not_found", nullcount);
       return makeCell(0, 0, nx, null,0,0.0,"");
       }
    // else  search variable

  if(scope == 1)             // greg register
      {
        greg_ind = ind;
        rop = gregTab[greg_ind];optp = 0;rx = null;strval = "";

        if(rop == null)
          {
          rop =makeCell(0,0,null,null,0L,0.0,"");
          gregTab[greg_ind] = rop;
          }
        rop = getActiveCell(rop);
        // A stored "nil" atom is treated as an empty list.
        if(rop.gettp() == 3)
          if(rop.getfc() == 0)
            if(((Cell3)rop).getstrv().equals("nil"))
              {
              rop = makeCell(0,0,null,null,0L,0.0,"");
              }
                     
        optp = rop.gettp();opflg = rop.getfc();rx = null;
        if(optp == 0)rx = ((Cell0)rop).getpx();
        else if (optp == 3)((Cell3)rop).getstrv();
          
        if( (optp == 0) && ( (opflg == 0) || (opflg == 3) ) )
         {
          if(rx != null)
            {
              // The new value is placed at the head, ahead of the existing contents rx, and a copy
              // of the updated register is returned.
              r1x = copyCell(rlp, rx);
              ((Cell0)rop).setpx(r1x);
              gregTab[greg_ind] = rop;
              rx = rop;
              return copyCell(rx, nx);
            }
                  
           else
              {
             // Both branches are the same. An empty register, or one holding a non-list atom,
             // becomes a one-element list and any old atom is dropped.
             if(compNil(rop) == 0)
                 {
                  r1x = makeCell(0, 0, null, copyCell(rlp,null), 0, 0.0, "");
                  gregTab[greg_ind] = r1x;
                  return makeCell(0, 0, nx, rlp, 0, 0.0, "");
                 }
              else
                 {
                  r1x = makeCell(0, 0, null, copyCell(rlp,null), 0, 0.0, "");
                  gregTab[greg_ind] = r1x;
                  return makeCell(0, 0, nx, rlp, 0, 0.0, "");
                 }

              }
          }
         else                                // rop != ()
          {
          if(compNil(rop) == 0)
                 {
                  rop = makeCell(0, 0, null, copyCell(rlp,null), 0, 0.0, "");
                  gregTab[greg_ind] = rop;
                  return makeCell(0, 0, nx, rlp, 0, 0.0, "");
                 }

          else
                 {
                  r1x = makeCell(0, 0, null, copyCell(rlp,null), 0, 0.0, "");
                  gregTab[greg_ind] = r1x;
                  return makeCell(0, 0, nx, rlp, 0, 0.0, "");
                 }
          }
      }                                                  // greg_ind
     else
     if(scope == 2)                // instance list
      {
        rop = frameTab[ind].instanceList;
        if(rop == null)
          {
          rop = makeCell(0,0,null,null,0L,0.0,"");
          setInstance(ind, rop);
          }
        rop = getActiveCell(rop);
        if(rop.gettp() == 3)
          if(rop.getfc() == 0)
            if(((Cell3)rop).getstrv().equals("nil"))
              {
              rop = makeCell(0,0,null,null,0L,0.0,"");
              }

        optp = rop.gettp();opflg = rop.getfc();rx = null;
        if(optp == 0)rx = ((Cell0)rop).getpx();
        else if (optp == 3)((Cell3)rop).getstrv();

        // The instance-list result comes from setInstance, relinked to nx.
        if( (optp == 0) && ( (opflg == 0) || (opflg == 3) ) && (rx != null) )
          {
          r1x = copyCell(rlp, rx);
          ((Cell0)rop).setpx(r1x);
          r1x = setInstance(ind, rop);
          r1x.setnx(nx);
          return r1x;
          }
        if(compNil(rop) == 0)
          {
          r1x = setInstance(ind, makeCell(0, 0, null, rlp, 0, 0.0, ""));
          r1x.setnx(nx);
          return r1x;
          }
        r1x = makeCell(0, 0, null, rlp, 0, 0.0, "");
        // Unlike registers, an old non-list value is kept and chained behind the new one.
        rlp.setnx(rop);
        r1x = setInstance(ind, r1x);
        r1x.setnx(nx);
        return r1x;
      }                        // instance list
     else                      // frame body
      {
        rop = frameTab[ind].frameList;
        // A frame with no body gets a one-element body.
        if(rop == null)
          {
          r1x = setFrameBody(ind, makeCell(0, 0, null, rlp, 0, 0.0, ""));
          r1x.setnx(nx);
          return r1x;
          }
        rop = getActiveCell(rop);
        if(rop.gettp() == 3)
          if(rop.getfc() == 0)
            if(((Cell3)rop).getstrv().equals("nil"))
              {
              rop = makeCell(0,0,null,null,0L,0.0,"");
              }

        optp = rop.gettp();opflg = rop.getfc();rx = null;
        if(optp == 0)rx = ((Cell0)rop).getpx();
        else if (optp == 3)((Cell3)rop).getstrv();

        if( (optp == 0) && ( (opflg == 0) || (opflg == 3) ) && (rx != null) )
          {
          r1x = copyCell(rlp, rx);
          ((Cell0)rop).setpx(r1x);
          frameTab[ind].frameList = rop;
          // Frame-body pushes return the frame name as a type-3, flag-4 cell, not the list.
          return makeCell(3, 4, nx, null, 0, 0.0, frameTab[ind].frameName);
          }
        if(compNil(rop) == 0)
          {
          r1x = makeCell(0, 0, null, rlp, 0, 0.0, "");
          frameTab[ind].frameList = r1x;
          return makeCell(3, 4, nx, null, 0, 0.0, frameTab[ind].frameName);
          }
        r1x = makeCell(0, 0, null, rlp, 0, 0.0, "");
        rlp.setnx(rop);
        frameTab[ind].frameList = r1x;
        return makeCell(3, 4, nx, null, 0, 0.0, frameTab[ind].frameName);
      }
   }
  

}
