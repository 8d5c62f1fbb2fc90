/**
 * Evaluation helpers for stack-like variable access (pop, top), conditionals and two-value
 * comparisons; each returns a cell linked to next.
 */
class EvalUtil extends EditListUtil{

       /**
        * Removes and returns the first element of a stored value: a registry slot (mode 1), a
        * frame's instance list (mode 2) or a frame body (mode 3). The returned cell is linked to
        * next, and the slot is rewritten with what remains.
        */
       public Cell evalpop(int tp, int fc, Cell next,  Cell arg,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val = null;
         Cell val1 = null;
         Cell var = null;
         Cell sublist = null, elm = null;
         String ex1 = "";
         long lval = 0;
         double dval =0;
         String sval = "";
	 int exnum = 0;
         int mode;
         int col = 0;
         int vtp, vfc;
         String vrbl ="";

	   if (arg == null){
              exnum = editErrNo(fc, 3);
  	      ex1 = "first_argument illegal_variable";
  	      setErrMsg(exnum, ex1, pline);
              return makeCell(0, 0, next, null, 0, 0, "");
           }

    	   var = arg; val = var.getnx();
           // Dispatch uses the active cell of the first argument, not the raw argument cell.
           val  = getActiveCell(arg);

	   vtp = val.gettp();
	   vfc = val.getfc();
           lval = 0;
           dval = 0;
           sval = "";
           var  = null;
           sublist = null;

	  if(val != null){
	    if(vtp==0){
              sublist = ((Cell0)val).getpx(); //Cell0
            }else
	    if(vtp==1){
              lval =  ((Cell1)val).getlngv();  //Cell1
            }else
	    if(vtp==2){
              dval = ((Cell2)val).getdblv();  //Cell2
            }else
	    if(vtp==3){
              sval = ((Cell3)val).getstrv();  //Cell3
            }
          }
          
         mode = 0; col = 0; vrbl = "";
         // A list or string with fc 0 names an instance variable, and with fc 4 names a frame
         // body. A list is evaluated first, and its first result, if a string, supplies the name.
         if((vtp==0 || vtp==3) && (vfc==0 || vfc==4)){
             if(vfc==0)
		mode = 2;
             else
		mode = 3;

             if(vtp==0)
		sublist = ((Cell0)val).getpx(); //Cell0


	     if(sublist != null)
	         val = getFirstCell(evalSubList(sublist, cline, pline));

	     if(val.gettp() == 3)
		vrbl = ((Cell3)val).getstrv();

	 } else if ((vtp==3) &&(vfc==2)){
		vrbl = ((Cell3)val).getstrv();
	 	if(vrbl.equals("sv"))
	    	    mode = 2;
	  	else
	    	if(vrbl.equals("sb"))
	    	    mode = 3;
	  	else{
		   ex1 ="first_argument illegal_system_variable";
		   exnum = editErrNo(fc, 1);
		   setErrMsg(exnum, ex1, pline);
                   return makeCell(0, 0, next, null, 0, 0, "");
		}
                col = pline;
  		if(col == 0){
		   ex1 ="first_argument system_variable error";
		   exnum = editErrNo(fc, 2);
		   setErrMsg(exnum, ex1, pline);
                   return makeCell(0, 0, next, null, 0, 0, "");
		}
  	 }else if (vfc== 9 ){
             mode  = 1;
             if(vtp==0)  //list
	       col = (int) subReg(vtp, vfc, val1, sublist, lval, dval, sval, cline,  pline); 
             else if(vtp==1) //integer
	       col = (int) ((Cell1)val).getlngv();
             else if(vtp==2) //double
	       col = (int) Math.round(((Cell2)val).getdblv());

	       // The bound is inclusive: col == gregTabMax is accepted, so gregTab needs gregTabMax+1
	       // entries.
	       if((col > gregTabMax) || (col < 0)){
    		  exnum = editErrNo(fc, 2);
      		  ex1 = "first_argument argument out_of_range"; 
                  setErrMsg(exnum, ex1, pline);
                  return makeCell(0, 0, next, null, 0, 0, "");
	       }

               mode = 1; //Registry
        }
  	// col 0 means no frame was chosen yet, so the name is looked up.
  	if(col == 0){
   		col= getFrameIndex(vrbl, pline, 0);
  	}

  	// A failed lookup is an error only for name-based modes. The registry goes on with slot 0.
  	if((col ==0) && (mode > 1)){
   		exnum = editErrNo(fc, 4);
      		ex1 = "variable not_found"; 
                setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	}

  	if(mode ==1){     // Registry
       		val = gregTab[col];
       		if(val  == null){
           		val =  makeCell(0, 0, null, null, 0, 0, "");
	       	}

         	val.getnx();
	 	var  = getActiveCell(val);
	 	vtp = var.gettp();
	 	vfc = var.getfc();

         	// A list-valued slot gives up its first element.
         	if ((vtp == 0) && ((vfc == 0) || (vfc == 3))){
 	            sublist = ((Cell0)var).getpx(); //Cell0
		    if(sublist != null){
                       elm =  sublist;
		       // With a single element, that element is returned and the slot becomes null.
		       if(elm.getnx() == null){
		       val1 = elm;
		       elm = null;  //only one element: nothing remains
		       }else{
		       elm  = elm.getnx();    
		       // The first element is returned via copyCell. The rest is wrapped in a fresh list
		       // cell with the same tp and fc, so the slot still holds a list.
		       val1 = copyCell(sublist, null);  //copy 
		       elm = makeCell(vtp, vfc, null,  elm, 0, 0, ""); //remaining elements
		       } 
		    }
	 	    else{
		   	elm = null;
		   	var = null;
			val1 = makeCell(0, 0, null, null, 0, 0, "");
                    }
	      		// An empty list or the last element leaves the slot null, which a later pop or top
	      		// reads as empty.
	      		gregTab[col] = elm;
                        var  = val1;
		        if(var != null)
				var.setnx(next);        

	      	   return val1;


  		}else{ 
		    // A non-list value is returned whole, and the slot is reset to an empty list cell.
		    val1 = val;
	 	    val =  makeCell(0, 0, null, null, 0, 0, "");
                    gregTab[col] = val; 
                    if(val1 != null)
		    val1.setnx(next);
	 	    return val1; 
              } 

    	  }else if(mode==2){  // Instance
		val  = frameTab[col].instanceList;
        	if(val  == null){
	           val =  makeCell(0, 0, null, null, 0, 0, "");
       		}

                val.getnx();
                var = getActiveCell(val);
	 	vtp = var.gettp();
	 	vfc = var.getfc();

          	// Same pop as the registry, but the first element is detached in place rather than
          	// copied.
          	if(  (vtp == 0) && ((vfc == 0) || (vfc == 3))){

 	 		  sublist = ((Cell0)var).getpx(); //Cell0

		      	if(sublist != null){
                                val1 = sublist;
		       		elm = sublist.getnx();    
                                // A single-element instance list leaves an empty list cell behind,
                                // not null.
                                if(elm == null){
                                   elm = makeCell(0, 0, null, null, 0, 0, "");
                                }else{
                                   val1.setnx(null);  //detach the first element
                                   elm = makeCell(vtp, vfc, null,  elm, 0, 0, "");
                                }
                        }else{
	       			val1 =  makeCell(0, 0, null, null, 0, 0, "");
                                elm = null;
                        }

       				setInstance(col, elm);
	         		if(val1 != null)
				   val1.setnx(next);

                       		return val1;

	   }else{
		  val1 = val;

                  setInstance(col, null);
                  if(val1 != null)
		    val1.setnx(next);
		  return val1;
           }

    }else if (mode ==3){  // FrameTab.frameList
		val  = frameTab[col].frameList;
        	if(val  == null){
	           val =  makeCell(0, 0, null, null, 0, 0, "");
       		}

                val.getnx();
                var = getActiveCell(val);
	 	vtp = var.gettp();
	 	vfc = var.getfc();

          	if(  (vtp == 0) && ((vfc == 0) || (vfc == 3))){

 	 		  sublist = ((Cell0)var).getpx(); //Cell0

		      	if(sublist != null){
                                val1 = sublist;
				elm = sublist.getnx();    
                                // A single-element frame body leaves the body null, unlike the
                                // instance list.
                                if(elm != null){
                                   val1.setnx(null);  //detach the first element
                                   elm = makeCell(vtp, vfc, null,  elm, 0, 0, "");
                                }
                        }else{
				val1 =  makeCell(0, 0, null, null, 0, 0, "");
                                elm = null;
			}

       			setFrameBody(col, elm); 

	         	if(val1 != null) 
				val1.setnx(next);

                       	return val1;

	
	   }else{
	          val1 = val;
   
       		  val =  makeCell(0, 0, null, null, 0, 0, "");
                  setFrameBody(col, val); 

         	  if(val1 != null)
			val1.setnx(next);

                   	 return val1;

		 }
    }

        // Reached when mode stays 0 (argument kind not recognised), with no error message.
        return makeCell(0, 0, next, null, 0, 0, "");
    }


    /**
     * Returns the first element of the same stores evalpop uses, linked to next. No slot is
     * reassigned here.
     */
    public Cell evaltop(int tp, int fc, Cell next,  Cell arg,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val = null;
         Cell val1 = null;
         Cell var = null;
         Cell sublist = null;
         String ex1 = "";
         long lval = 0;
         double dval =0;
         String sval = "";
         int exnum = 0, mode = 0;
         int col = 0;
         int vtp, vfc;
         String vrbl = "";


      // A missing argument yields an empty cell without an error message, unlike evalpop.
      if(arg == null){
          val1 = makeCell(0, 0, next, null, 0, 0, "");
      }else{
   	    val = arg;  val = val.getnx();
            val  = getActiveCell(arg);

	    vtp = val.gettp();
	    vfc = val.getfc();
            lval = 0;
            dval = 0;
            sval = "";
            sublist = null;
            var = null;

	    if(val != null){
	        if(vtp==0){
                   sublist = ((Cell0)val).getpx(); //Cell0
                }else
	        if(vtp==1){
                   lval =  ((Cell1)val).getlngv();  //Cell1
                }else
	        if(vtp==2){
                   dval = ((Cell2)val).getdblv();  //Cell2
                }else
	        if(vtp==3){
                   sval = ((Cell3)val).getstrv();  //Cell3
            	}
	    }
            col = 0;
            vrbl = "";
	
	    if((vtp==0 || vtp==3) && (vfc==0 || vfc==4)){
             if(vfc==0)
	  	mode = 2;
             else
  		mode = 3;

             if(vtp==0)
                 sublist = ((Cell0)val).getpx(); //Cell0
            
	     if (sublist!= null )
             	 val = getFirstCell(evalSubList(sublist, cline,  pline));

	     if(val.gettp() == 3)
	        vrbl = ((Cell3)val).getstrv();
	    } else if ((vtp==3) &&(vfc==2)){
		    vrbl = ((Cell3)val).getstrv();
		    if(vrbl.equals("sv"))
           		mode = 2;
		    else
	    	    if(vrbl.equals("sb"))
	        	mode = 3;
	        	else{
				ex1 ="first_argument illegal_system_variable";
		    		exnum = editErrNo(fc, 1);
		    		setErrMsg(exnum, ex1, pline);
                                return makeCell(0, 0, next, null, 0, 0, "");
			}

		    col = pline;
		    if(col == 0){
			    ex1 ="first_argument system_variable error";
			    exnum = editErrNo(fc, 2);
			    setErrMsg(exnum, ex1, pline);
                            return makeCell(0, 0, next, null, 0, 0, "");
		    }
  	    }else if(vfc==9 ){
             mode = 1;

             if(vtp==0)  //list
	       col = (int) subReg(vtp, vfc, var, sublist, lval, dval, sval, cline,  pline); 
	     else 
             if(vtp==1) //integer
		col = (int) ((Cell1)val).getlngv();
	     else  if(vtp==2) //double
		col = (int) Math.round(((Cell2)val).getdblv());

	     if((col > gregTabMax) || (col < 0)){
	       exnum = editErrNo(fc, 2);
	       ex1 = "first_argument argument out_of_range";
	       setErrMsg(exnum, ex1, pline);
               return makeCell(0, 0, next, null, 0, 0, "");
	     }

             var = null;
             mode = 1; //Registry
       }else{
		ex1 = "first_argument illegal_variable";
		exnum = editErrNo(fc, 3);
		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	}

	if(col == 0){
		col= getFrameIndex(vrbl, pline, 0);
        }

	if((col == 0) && (mode > 1)){
		ex1 = "variable not_found";
   		exnum = editErrNo(fc, 4);
		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	}

	if(mode ==1){     //Registry
                
      		// An unset slot reads as an empty cell.
      		if(gregTab[col] == null)
           	    return makeCell(0, 0, next, null, 0, 0, "");
                else
           	    val =  gregTab[col];
	 	vtp = val.gettp();
	 	vfc =  val.getfc();
                   var  = getActiveCell(val);
		   
		   // For a list value the result comes from its first element, the px of the active cell.
		   if(vtp == 0)
                	var = ((Cell0)var).getpx();
		   return copyCell(var, next);
    	} else if(mode ==2){
	   		  if(frameTab[col].instanceList == null)
          			return makeCell(0, 0, next, null, 0, 0, "");
			  else
			  	val = frameTab[col].instanceList;
		  
	          vtp = val.gettp();
	          vfc = val.getfc();
		  var = getActiveCell(val);

                  if(vtp == 0)
                        var = ((Cell0)var).getpx();

		  return copyCell(var, next);
	}else if(mode ==3){
		  if(frameTab[col].frameList == null)
          		return makeCell(0, 0, next, null, 0, 0, "");
                  else
		  	val = frameTab[col].frameList;

	          vtp = val.gettp();
                  vfc  = val.getfc();
                  var = getActiveCell(val);

		  if(vtp == 0)
                        var = ((Cell0)var).getpx();

		  return copyCell(var, next);
      	}

       	val1 = makeCell(0, 0, next, null, 0, 0, "");
      }
      return val1;
    } 


    /**
     * Evaluates the first argument as a condition, then evaluates either the second argument
     * (then-branch) or the third (else-branch).
     */
    public Cell evalif(int tp, int fc, Cell next,  Cell arg,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell var, val=null, alt =null, arg2 =null;
         String ex1 = "", strv1 = "";
         int exnum = 0, contn = 0;
	 long lval = 0;
	 double dval = 0;

   	if(arg != null){
    	   val = arg; arg2 = val.getnx();
           if(arg2 != null)
              alt  = arg2.getnx();
   	}else{
	  	ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	}

      	var = null;
	tp = val.gettp();
	fc = val.getfc();
	
        if(tp==0)
           var = ((Cell0)val).getpx(); //Cell0
	else if(tp==1)
           lval =  ((Cell1)val).getlngv();  //Cell1
	else if(tp==2)
           dval = ((Cell2)val).getdblv();  //Cell2
	else if(tp==3)
           strv1 = ((Cell3)val).getstrv();  //Cell3

	val = evalCell(tp,fc, null, var, lval, dval, strv1, cline, pline);
        val = getFirstCell(val);
          
	tp = val.gettp();
        fc = val.getfc();

	// Only an integer or double with fc 0 can be true. The value is truncated, so 0.9 gives 0
	// (false), 1.5 gives 1 (true), and negatives are false. Strings and lists always take the else
	// path.
	if((tp == 1)&& (fc == 0))
           contn = (int) ((Cell1)val).getlngv();
	else if((tp == 2) && (fc == 0))
           contn = (int) ((Cell2)val).getdblv();

        var = null; lval = 0; dval = 0; strv1 = "";
	if (contn > 0){
           val = getActiveCell(arg2);
  	   tp = val.gettp();
           fc = val.getfc();

	if(tp==0)
           var = ((Cell0)val).getpx(); //Cell0
	else if(tp==1)
           lval =  ((Cell1)val).getlngv();  //Cell1
	else if(tp==2)
           dval = ((Cell2)val).getdblv();  //Cell2
	else if(tp==3)
           strv1 = ((Cell3)val).getstrv();  //Cell3

	   return  evalCell(tp, fc, next, var, lval, dval, strv1, cline, pline);
        }else if (alt != null){
           val = getActiveCell(alt);
  	   tp = val.gettp();
           fc = val.getfc();

           if(tp==0)
              var = ((Cell0)val).getpx(); //Cell0
	   else if(tp==1)
              lval =  ((Cell1)val).getlngv();  //Cell1
	   else if(tp==2)
              dval = ((Cell2)val).getdblv();  //Cell2
	   else if(tp==3)
              strv1 = ((Cell3)val).getstrv();  //Cell3

	   return  evalCell(tp, fc, next, var, lval, dval, strv1, cline, pline);
	}

   	return  makeCell(0, 0, next,  null, 0, 0, ""); //nullCell

    }

    /**
     * Evaluates the argument list and compares its first two results. compSub1 returns an integer
     * that becomes a tp 1, fc 0 cell.
     */
    public Cell evallt(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         // After evaluation an empty result counts as a missing second argument (error 2).
         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 // Fewer than two values give an empty cell, with no error.
	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         // Only the first two values are compared. Any further elements are ignored.
         val1 = getActiveCell(val1);

         // compSub1 performs the comparison selected by fc
	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
    }

    /**
     * Same steps as evallt. compSub1 picks the test from fc, so the method name alone does not
     * decide the operator.
     */
    public Cell evaleq(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         val1 = getActiveCell(val1);

	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
    }

    /**
     * Same steps as evallt, with the test chosen by fc.
     */
    public Cell evalgt(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         val1 = getActiveCell(val1);

	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
    }

    /**
     * Same steps as evallt, with the test chosen by fc.
     */
    public Cell evalle(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         val1 = getActiveCell(val1);

	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
    }

   /**
    * Same steps as evallt, with the test chosen by fc.
    */
   public Cell evalge(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         val1 = getActiveCell(val1);

	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
   }
 
   /**
    * Same steps as evallt, with the test chosen by fc.
    */
   public Cell evalne(int tp, int fc, Cell next,  Cell val,
		    long lngv, double dblv, String strv,int cline, int pline){
         Cell val1;
         String ex1 = "";
	 int exnum = 0;

         if(val == null){
		ex1 = "first_argument nothing";
   		exnum = editErrNo(fc, 1);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }

         val  = evalSubList(val, cline, pline);

         if(val== null){
		ex1 = "second_argument nothing";
   		exnum = editErrNo(fc, 2);
   		setErrMsg(exnum, ex1, pline);
                return makeCell(0, 0, next, null, 0, 0, "");
	 }
	
         val1 = val.getnx();

	 if(val1 == null)    //one element
	    return  makeCell(0, 0, next,  null, 0, 0, "");

         val =  getFirstCell(val);
         val1 = getActiveCell(val1);

	 return  makeCell(1, 0, next,  null, compSub1(fc,  val,  val1),  0,  "");
    }

}
