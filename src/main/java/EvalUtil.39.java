import java.sql.DriverManager;

 /**
  * Database functions share the connection, statement and result fields; jdbcInd is 1 while
  * connected, -1 after a failed connect and 0 after a close.
  */
 class EvalUtil extends EditListUtil {                   
   
 // SQL database related functions     
    public Cell evaljdbc(int tpx, int j, Cell px,Cell ax,long ival,double rval,String sval,int k, int pos) {
        // Opens the database connection from up to four string arguments: driver class, DSN, user
        // name and password. Returns 0 for argument errors or when a connection is already open.
        String drvs="",dsns="",unms="",pwds="",linkDSN="";
        Cell ea,bx,cx,dx,xx;
        ea=null;dx=null;String erms=""; 
        if(ax!=null) {                     
            ea=evalSubList(ax,k,pos); // evaluate the function call parameter       
            if(ea!=null) {
                bx=ea.getnx();        
                xx=getFirstCell(ea);
                if(xx.gettp()==3) {
                    drvs=((Cell3)xx).getstrv(); // set driver name                  
                    if(bx!=null) {
                        cx=bx.getnx();              
                        xx=getFirstCell(bx);
                        if(xx.gettp()==3) {
                            dsns=((Cell3)xx).getstrv(); // set DSN name                                 
                            // The fourth parameter is read from cx before cx may be replaced. A
                            // missing third argument becomes an empty string, so a two-argument
                            // call connects without credentials.
                            if(cx!=null) dx=cx.getnx();
                            else cx=makeCell(3,3,null,null,0,0,"");   
                            xx=getFirstCell(cx);
                            if(xx.gettp()==3) {
                                unms=((Cell3)xx).getstrv(); // set user name  
                                // A missing fourth argument likewise becomes an empty password.
                                if(dx==null) dx=makeCell(3,3,null,null,0,0,""); 
                                xx=getFirstCell(dx);
                                if(xx.gettp()==3) {
                                    pwds=((Cell3)xx).getstrv(); // set password  
                                    // A second connect is refused while one is open; subDbclose
                                    // resets jdbcInd to 0, which allows it again.
                                    if(jdbcInd==1) {
                                        erms="jdbc[] already executed";
                                        setErrMsg(editErrNo(j,7),erms,pos);
                                        return makeCell(1,0,px,null,0,0,"");
                                    }
                                    // For example, the DSN "sales" gives the URL
                                    // "jdbc:odbc:sales".
                                    linkDSN="jdbc:odbc:"+dsns;
                                    try {
                                        // This loads the driver class named by the first argument;
                                        // an unknown class name ends in the catch below as a
                                        // connection error.
                                        Class.forName(drvs);
                                        // Credentials are passed only when both the user name and
                                        // the password are non-empty.
                                        if(unms.equals("")==true || pwds.equals("")==true) 
                                            sqlConnection=DriverManager.getConnection(linkDSN);                                                     
                                        else 
                                            sqlConnection=DriverManager.getConnection(linkDSN,unms,pwds); 
                                        sqlStatement=sqlConnection.createStatement();
                                        sqlConnection.setReadOnly(true);
                                        jdbcInd=1; // connection valid
                                        rowMaxCount=-1;
                                        colMaxCount=0;
                                    }
                                    catch(Exception e) {
                                        erms="DataBase Connection Error";                                                 
                                        setErrMsg(editErrNo(j,8),erms,pos);
                                        System.err.println(e);
                                        // -1 is not 1, so sql[] refuses to run and subDbclose does
                                        // not try to close the connection.
                                        jdbcInd=-1;
                                        rowMaxCount=-1;
                                        colMaxCount=0;
                                    }                                            
                                    // Returns 1 after a successful connect and -1 after a failed
                                    // one.
                                    return makeCell(1,0,px,null,jdbcInd,0,"");         
                                }
                                else {
                                    // forth_argument not string
                                    erms="forth_argument not string";                                      
                                    setErrMsg(editErrNo(j,6),erms,pos);
                                    return makeCell(1,0,px,null,0,0,"");                            
                                }   
                            }
                            else {
                                // third_argument not string
                                erms="third_argument not string";                                      
                                setErrMsg(editErrNo(j,5),erms,pos);
                                return makeCell(1,0,px,null,0,0,"");                                                       
                            }                                
                        }
                        else {
                            // second_argument not string
                            erms="second_argument not string";                                      
                            setErrMsg(editErrNo(j,4),erms,pos);
                            return makeCell(1,0,px,null,0,0,"");                                                       
                        }     
                    }
                    else {
                        // illegal second_argument
                        erms="illegal second_argument";                                      
                        setErrMsg(editErrNo(j,3),erms,pos);
                        return makeCell(1,0,px,null,0,0,"");                                                       
                    }                    
                }
                else {
                    // first_argument is not string
                    erms="first_argument not string";                                      
                    setErrMsg(editErrNo(j,2),erms,pos);
                    return makeCell(1,0,px,null,0,0,"");                                                       
                }
            }
            else {
                // illegal first_argument
                erms="illegal first_argument";                                      
                setErrMsg(editErrNo(j,1),erms,pos);
                return makeCell(1,0,px,null,0,0,"");                                                                  
            }
        }
        else {
            // argument nothing                                              
            erms="argument nothing";                                      
            setErrMsg(editErrNo(j,0),erms,pos);
            return makeCell(1,0,px,null,0,0,"");                                                                 
        }  
     }

    /**
     * Runs a query on the open connection. An optional second argument names a user frame that
     * receives one entry per result column. Returns 1 on success, -1 when not connected or when
     * the query fails, and -2 for argument errors.
     */
    public Cell evalsql(int tpx, int j, Cell px,Cell ax,long ival,double rval,String sval,int k, int pos) {
        String sqls="";              
        int ifram=0;        
        int fc=0;
        String frams="";
        Cell ea,bx,cx,xx;
        ea=null;String erms=""; 
        if(ax!=null) {                     
            ea=evalSubList(ax,k,pos); // evaluate the function call parameter
            if(ea!=null) {
               bx=ea.getnx();                                           
               xx=getFirstCell(ea);
               if(xx.gettp()==3) {
                  sqls=((Cell3)xx).getstrv(); // set SQL string
                  if(bx!=null) {
                     xx=getFirstCell(bx);
                     tpx=xx.gettp(); // type of first argument of 2nd parameter
                     fc=xx.getfc(); // function class of first argument of 2nd parameter    
                     if(tpx==3 && (fc==0 || fc==3)) {
                        frams=((Cell3)xx).getstrv(); // set frame-name                      
                        ifram=getFrameIndex(frams,pos,0);
                        // Frame indexes below userFrameIn are not user frames and cannot receive
                        // the column list.
                        if(ifram<userFrameIn) {
                           // second argument is not a frame name
                           erms="second_argument not frame_name";
                           setErrMsg(editErrNo(j,4),erms,pos);
                           return makeCell(1,0,px,null,-2,0,"");                             
                        }
                    }
                    else {
                        // second argument is not string
                        erms="second_argument not string";
                        setErrMsg(editErrNo(j,3),erms,pos);
                        return makeCell(1,0,px,null,-2,0,"");                             
                     }
                  }    
                  // evaluate sql statement                                                                 
                  sqlStr=sqls.trim();
                  // sqlStr was already replaced above, so even a call rejected here changes the
                  // query that a later fetch reruns.
                  if(jdbcInd!=1) {
                     erms ="jdbc[] not executed";
                     setErrMsg(editErrNo(j,6),erms,pos);
                     return makeCell(1,0,px,null,-1,0,""); 
                  }
                  try {
                     sqlResultset=sqlStatement.executeQuery(sqlStr);
                     rowMaxCount=1;
                     sqlResultsetmetadata=sqlResultset.getMetaData();
                     colMaxCount=sqlResultsetmetadata.getColumnCount();
                     // ifram stays 0 when no second argument was given, so no frame is written.
                     if(ifram>0) { 
                        cx=null;xx=null;                                  
                        if(colMaxCount>0) {
                           // one entry per column: index, name, display size, type name
                           for(int i=1; i<=colMaxCount; i++) {
                              cx=makeCell(3,1,null,null,0,0,
                                         sqlResultsetmetadata.getColumnTypeName(i));
                              cx=makeCell(1,0,cx,null,
                                         sqlResultsetmetadata.getColumnDisplaySize(i),0,"");
                              cx=makeCell(3,1,cx,null,0,0,
                                         sqlResultsetmetadata.getColumnName(i));
                              cx=makeCell(1,0,cx,null,
                                         i,0,"");
                              xx=makeCell(0,0,xx,cx,0,0,"");
                           } 
                           // Entries were prepended, so reversal restores column order. A single
                           // column is stored without an outer list cell.
                           if(xx.getnx()!=null) {
                              xx=revList(xx);
                              xx=makeCell(0,0,null,xx,0,0,"");
                           }
                        }
                        else {
                            bx=makeCell(0,0,null,null,0,0,"");
                            xx=bx;
                        }
                        setInstance(ifram,xx);                           
                     }                                          
                     // This marks a fresh result set, so the next fetch reads it without executing
                     // the query again.
                     sqlInd=1;                          
                  }
                  catch(Exception e) {
                     erms="DataBase SQL Error";
                     setErrMsg(editErrNo(j,7),erms,pos);
                     System.err.println(e);                                   
                     rowMaxCount=-1;
                  }                                         
                  // rowMaxCount is 1 after a successful query and -1 after a failed one.
                  return makeCell(1,0,px,null,rowMaxCount,0,""); 
               }
               else {
                  // first_argument is not string
                  erms="argument not string";
                  setErrMsg(editErrNo(j,2),erms,pos);
                  return makeCell(1,0,px,null,-2,0,"");                                             
               }
            }              
            else {
               // illegal argument
               erms="illegal argument";
               setErrMsg(editErrNo(j,1),erms,pos);
               return makeCell(1,0,px,null,-2,0,"");                             
            }
        }
        else {
            // argument nothing                                              
            erms="argument nothing";
            setErrMsg(editErrNo(j,0),erms,pos);
            return makeCell(1,0,px,null,-2,0,"");                             
        }
     }

    /**
     * Reads every row of the current result into the user frame named by the first argument. The
     * optional second argument is a list of 1-based column indexes; an optional third argument
     * that is positive adds a header row of column names. Returns the number of rows built, header
     * included, -1 if none, -2 for argument errors, -3 on a read failure and 0 when there is no
     * result.
     */
    public Cell evalfetch(int tpx, int j, Cell px,Cell ax,long ival,double rval,String sval,int k, int pos) {
        Cell ea,bx,cx,xx,dx,ex,fx;
        fx=null;
        String txt=""; 
        String erms="";       
        long ibag=0;
        int ifrae=0;                       
        long iclm=0;        
        int npar=0;
        int fc=0;
        int[] icln = new int[1000];                                 
        long jv=0;
        int kk=0;
        if(rowMaxCount==0) {
            erms="result_record nothing";
            setErrMsg(editErrNo(j,8),erms,pos);
            return makeCell(1,0,px,null,0,0,"");                                                 
        }   
        if(sqlResultset==null) {
            erms="result_record nothing";
            setErrMsg(editErrNo(j,9),erms,pos);
            return makeCell(1,0,px,null,0,0,"");                                                                                             
        }         
        if(ax!=null) {                     
            ea=evalSubList(ax,k,pos); // evaluate the function call parameter     
            bx=ea.getnx(); 
            xx=getFirstCell(ea);
            tpx=xx.gettp(); // type of first argument of 1st parameter
            fc=xx.getfc(); // function class of first argument of 1st parameter                     
            if(tpx==3 && (fc==0 || fc==3)) {
               ifrae=getFrameIndex(((Cell3)xx).getstrv(),pos,0); // set frame-index                  
               if(ifrae<userFrameIn) {
                  // first argument is not a frame name
                  erms="first_argument not frame_name";                               
                  setErrMsg(editErrNo(j,2),erms,pos);
                  return makeCell(1,0,px,null,-2,0,"");                                                
               }
               if(bx!=null) fx=bx.getnx();  // third parameter 
               else fx=null;                              
               // compNil is nonzero only when the second argument is present and not nil;
               // otherwise all columns are read.
               if(bx!=null && compNil(bx)!=0) {   
                  // column list
                  dx=getActiveCell(bx);
                  tpx=dx.gettp(); // type of first argument of 2nd parameter
                  fc=dx.getfc(); // function class of first argument of 2nd parameter
                  // A list cell (type 0, class 0 or 4) is replaced by its first element, so the
                  // loop walks the list's elements.
                  if(tpx==0 && (fc==0 || fc==4)) dx=((Cell0)dx).getpx();                                          
                  // A count of 0 in icln[0] means that every column is read in result order.
                  icln[0]=0;
                  if(dx!=null) {
                     int idcm=0;
                     while(dx!=null) {
                           cx=dx.getnx(); 
                           ex=getFirstCell(dx);
                           tpx=ex.gettp(); // type of column index
                           fc=ex.getfc(); // function class of column index                        
                           if(tpx==1 && fc==0) {
                              iclm=((Cell1)ex).getlngv();                                                 
                              // Indexes are 1-based, as JDBC columns are, and may not exceed the
                              // column count of the current result.
                              if(iclm<=0 || iclm>colMaxCount) {
                                 // column_index out of range
                                 erms ="column_index out_of_range,column_index="+iclm;
                                 setErrMsg(editErrNo(j,3),erms,pos);
                                 return makeCell(1,0,px,null,-2,0,""); 
                              }                            
                              idcm++;
                              // icln[0] holds the count and slots 1 to 999 hold column indexes, so
                              // a 1000th listed column is rejected.
                              if(idcm>=1000) {
                                 // second argument is too large
                                 erms="second_argument too large";
                                 setErrMsg(editErrNo(j,3),erms,pos);
                                 return makeCell(1,0,px,null,-2,0,""); 
                              }                        
                              icln[idcm]=(int)iclm;
                              dx=cx;
                           }
                           else {
                               // argument is not integer
                               erms="argument not integer";
                               setErrMsg(editErrNo(j,3),erms,pos);
                               return makeCell(1,0,px,null,-2,0,""); 
                           }
                     } 
                     icln[0]=idcm;
                  }
               }
               else icln[0]=0;
            }
            else {
                 // first_argument is not string
                 erms="first_argument not string";                                              
                 setErrMsg(editErrNo(j,1),erms,pos);
                 return makeCell(1,0,px,null,-2,0,"");                                                 
            }
            if(fx!=null) {
               xx=getFirstCell(fx);
               tpx=xx.gettp(); // type of first argument of 3rd parameter
               fc=xx.getfc(); // function class of first argument of 3rd parameter                                
               if(tpx!=1 || fc!=0) {
                   // third_argument is not integer
                   erms="third_argument not integer";                                              
                   setErrMsg(editErrNo(j,6),erms,pos);
                   return makeCell(1,0,px,null,-2,0,"");                                
               }
               ibag=((Cell1)xx).getlngv(); // positive: add a row of column names
            }                     
            try {                      
                // sqlInd is 0 after an earlier fetch, so a repeated fetch re-executes the query
                // that the last sql[] call kept in sqlStr.
                if(sqlInd==0) {                     
                   if(sqlStr.equals("")) {
                        // SQL_statement not defined
                        erms ="SQL_statement not defined";                                  
                        setErrMsg(editErrNo(j,7),erms,pos);      
                   }
                   sqlResultset = sqlStatement.executeQuery(sqlStr);
                   rowMaxCount=1;
                   sqlResultsetmetadata=sqlResultset.getMetaData();
                   colMaxCount=sqlResultsetmetadata.getColumnCount();
                   sqlInd=1;
                }                                                  
                
                dx=null;   
                nx=null;
                cx=null;                            
                xx=null;
                jv=0;                                                                         
                // The header row is counted in jv like a data row.
                if(ibag>0) {                     
                    if(icln[0]>0) {
                       // Header names follow the selected columns in the order listed, repeats
                       // included.
                       for(int i=1; i<=icln[0]; i++) {
                          npar=icln[i];
                          cx=makeCell(3,1,xx,null,0,0,
                          sqlResultsetmetadata.getColumnName(npar));
                          xx=cx;
                       }
                    }
                    else {                
                       for(int i=1; i<=colMaxCount; i++) {                    
                       cx=makeCell(3,1,xx,null,0,0,
                          sqlResultsetmetadata.getColumnName(i));
                          xx=cx;
                       } 
                    }
                    if(xx!=null) {
                       if(xx.getnx()!=null) xx=revList(xx);
                       dx=makeCell(0,0,dx,xx,0,0,"");                             
                       jv++;
                    }                      
                }                                                              
                while(sqlResultset.next()) {  
                   xx=null;
                   txt="";                        
                   String sqlDT="";                        
                   if(icln[0]>0) {
                     for(int i=1; i<=icln[0]; i++) {
                        kk=0;
                        npar=icln[i];
                        txt =sqlResultsetmetadata.getColumnTypeName(npar);                           
                        // ibag held the header flag from the third argument and is reused here for
                        // each integer value, so the header row must be built before this loop
                        // starts.
                        ibag=0;
                        rval=0;
                        sval="";                        
                        fc=0;tpx=0;
                        // Integer-like types widen to a long in ibag, floating types go to rval as
                        // a double, and text and date types go to sval.
                        if(txt.equals("SMALLINT")==true) {
                           ibag=sqlResultset.getShort(npar);
                           kk=1; tpx=1; fc=0;
                        }                           
                        else if(txt.equals("INTEGER")==true) {
                           ibag=sqlResultset.getInt(npar);
                           kk=1; tpx=1; fc=0;
                        }
                        else if(txt.equals("LONG")==true) {
                           ibag=sqlResultset.getLong(npar);
                           kk=1; tpx=1; fc=0;
                        }   
                        else if(txt.equals("FLORT")==true) {
                           rval=sqlResultset.getFloat(npar);
                           kk=1; tpx=2; fc=0;
                        }
                        else if(txt.equals("DOUBLE")==true) {
                           rval=sqlResultset.getDouble(npar);
                           kk=1; tpx=2; fc=0;
                        }
                        else if(txt.equals("CURRENCY")==true) {
                           rval=sqlResultset.getDouble(npar);
                           kk=1; tpx=2; fc=0;
                        }
                        else if(txt.equals("DATETIME")==true) {
                           sqlDT=sqlResultset.getString(npar);
                           if(sqlDT!=null) {                                 
                              // drop a zero time part
                              int indman=sqlDT.lastIndexOf("00:00:00");
                              int lenst=sqlDT.length();
                              // The cut starts one character before the match, so the separator
                              // goes too. If "00:00:00" starts at index 11, substring(0,10) keeps
                              // the first 10 characters. A match at index 0 leaves the value as it
                              // is.
                              if(indman>0 && lenst>indman-1) {
                                  sqlDT=sqlDT.substring(0,indman-1);
                              }
                           }
                           sval=sqlDT;                            
                           kk=1; tpx=3; fc=1; 
                        }
                        else if(txt.equals("VARCHAR")==true) {
                           sval=sqlResultset.getString(npar); 
                           if(sval==null) sval="";                                   
                           kk=1; tpx=3; fc=1;                         
                        }
                        else if(txt.equals("BIT")==true) {
                           ibag=sqlResultset.getInt(npar); 
                           kk=1; tpx=1; fc=0;                         
                        }
                        else {
                           // undefined data_type
                           erms ="typename="+txt+" ,undefined data_type";
                           // The unknown type is reported, but kk stays 0, so this column is left
                           // out and the row keeps its other cells.
                           setErrMsg(editErrNo(j,10),erms,pos);
                        }
                        // getString may return null for a date column; text cells always carry a
                        // non-null string.
                        if(tpx==3 && sval==null) sval="";                             
                        if(kk>0) {                                                             
                           cx=makeCell(tpx,fc,xx,null,ibag,rval,sval);
                           xx=cx;
                        }                                
                     }
                   }
                   else {
                     for(int i=1; i<=colMaxCount; i++) {
                        kk=0;
                        txt =sqlResultsetmetadata.getColumnTypeName(i);                       
                        ibag=0;
                        rval=0;
                        sval="";                        
                        fc=0;tpx=0;
                        if(txt.equals("SMALLINT")==true) {
                           ibag=sqlResultset.getShort(i);
                           kk=1; tpx=1; fc=0;
                        }
                        else if(txt.equals("INTEGER")==true) {
                           ibag=sqlResultset.getInt(i);
                           kk=1; tpx=1; fc=0;
                        }
                        else if(txt.equals("LONG")==true) {
                           ibag=sqlResultset.getLong(i);
                           kk=1; tpx=1; fc=0;
                        } 
                        else if(txt.equals("FLORT")==true) {
                           rval=sqlResultset.getFloat(i);
                           kk=1; tpx=2; fc=0;                         
                        }
                        else if(txt.equals("DOUBLE")==true) {
                           rval=sqlResultset.getDouble(i);
                           kk=1; tpx=2; fc=0;                         
                        }
                        else if(txt.equals("CURRENCY")==true) {
                           rval=sqlResultset.getDouble(i);
                           kk=1; tpx=2; fc=0;                         
                        }
                        else if(txt.equals("DATETIME")==true) {
                           sqlDT=sqlResultset.getString(i);
                           if(sqlDT!=null) {                                
                               // drop a zero time part
                               int indman=sqlDT.lastIndexOf("00:00:00");
                               int lenst=sqlDT.length();
                               if(indman>0 && lenst>indman-1) {
                                   sqlDT=sqlDT.substring(0,indman-1);
                               }
                           }
                           sval=sqlDT;                                
                           kk=1; tpx=3; fc=1; 
                        }
                        else if(txt.equals("VARCHAR")==true) {
                           sval=sqlResultset.getString(i); 
                           if(sval==null) sval="";                                 
                           kk=1; tpx=3; fc=1;                                  
                        }                          
                        else if(txt.equals("BIT")==true) {
                           ibag=sqlResultset.getInt(i); 
                           kk=1; tpx=1; fc=0;                         
                        }
                        else {
                           // undefined data_type
                           erms ="typename="+txt+" ,undefined data_type";
                           setErrMsg(editErrNo(j,10),erms,pos);
                        }
                        if(tpx==3 && sval==null) sval="";                                            
                        if(kk>0) {                                                        
                           cx=makeCell(tpx,fc,xx,null,ibag,rval,sval);
                           xx=cx;
                        } 
                     }
                   }
                   if(xx!=null) {
                      if(xx.getnx()!=null) xx=revList(xx);
                      dx=makeCell(0,0,dx,xx,0,0,"");                                                          
                      jv++;
                   }                      
                }
                // Rows were prepended, so reversal restores result order. Only two or more rows
                // get an outer list cell; a single row is stored as built.
                if(dx!=null) {                     
                     if(dx.getnx()!=null) {
                        dx=revList(dx);    
                        dx=makeCell(0,0,null,dx,0,0,"");
                     }                                                                                                                           
                }
                // Clearing sqlInd makes the next fetch execute the stored query again, so every
                // fetch returns the whole result from the first row rather than continuing where
                // the last one stopped.
                sqlInd=0;
                // resultInd tells subDbclose to close the result set.
                resultInd=1;
            }
            catch(Exception e) {
               erms="Database Read Error";
               setErrMsg(editErrNo(j,9),erms,pos);
               System.err.println(e);
               return makeCell(1,0,px,null,-3,0,""); 
               
            }                                
            // With no rows and no header, the frame is left unchanged and -1 is returned.
            if(dx==null) return makeCell(1,0,px,null,-1,0,""); 
            setInstance(ifrae,dx);                                                              
        }
        else {
            // argument nothing                                              
            erms="argument nothing";
            setErrMsg(editErrNo(j,0),erms,pos);
            return makeCell(1,0,px,null,-2,0,""); 
        }
        return makeCell(1,0,px,null,jv,0,""); 
        
     }

    /**
     * Returns 1 when everything closed and -2 if any close threw.
     */
    public Cell evaldbclose(int tpx, int j, Cell px,Cell ax,long ival,double rval,String sval,int k, int pos) {
        subDbclose();
        if(dbcloseInd==0) return makeCell(1,0,px,null,-2,0,""); 
        else return makeCell(1,0,px,null,1,0,""); 
     }

    /**
     * Closes in dependency order: result set, statement, connection. The flags are reset only when
     * every close succeeds; after an exception they keep their values.
     */
    public void subDbclose() {
        try {                        
            if(resultInd==1) sqlResultset.close();                 
            // The statement is closed when a query ran, even if no fetch followed.
            if(resultInd==1 || sqlInd==1)  sqlStatement.close(); 
            if(jdbcInd==1) {
                sqlConnection.clearWarnings(); 
                sqlConnection.close();
            }
            jdbcInd=0;
            sqlInd=0;
            resultInd=0;
            rowMaxCount=-1;
            colMaxCount=0;
            dbcloseInd=1;
        }
        catch(Exception e) {
            System.err.println(e);
            dbcloseInd=0;
        }                                         
    }

 }
