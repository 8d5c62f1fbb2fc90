class EvalUtil extends EditListUtil
{
  /**************** register segment  **********************************************
     regini[ regseg, values, fill ]
     regseg[ kind, start, n1, n2, ... ]   kind 7 = @-register, 8 = %-register, 9 = #-register
     values are stored from start on, missing ones are set to fill
  *******************************************************************************/
  public Cell evalregini(int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni )
  {
     int dmx[] = new int[10];
     int d0 = 0;
     int d1 = 0;
     int d2 = 0;
     int d3 = 0;
     int d4 = 0;
     int d5 = 0;
     int d6 = 0;
     long v0;
     double v1;
     Cell p0,p1,p2,p3,c0;

     if( lst == null )
     {     setErrMsg( editErrNo(md0,0), "argument nothing", ni );
            return makeCell( 0,0,nx,null,0l,0.0,"" );
     }
     p1 = evalSubList(lst, wid, ni);
     if( p1 == null )
     {
        setErrMsg( editErrNo(md0,1), "argument nothing", ni );
        return makeCell( 0,0,nx,null,0l,0.0,"" );
     }
     // The second argument is read here, before p1 is reassigned to the segment itself below.
     p3 = p1.getnx();   /* second argument */

     p1 = getActiveCell(p1);
     // A list cell (fc 0 or 3) is unwrapped so that both regini[ [7,0,4] ] and a name bound to
     // such a list reach the segment elements.
     if( p1.gettp() == 0
          && (p1.getfc() == 0 || p1.getfc() == 3 ) )
          {
           p1 = ((Cell0)p1).getpx();
          }
     if( p1 == null )
     {     setErrMsg( editErrNo(md0,2), "register_segment not assined", ni );
           return makeCell( 0,0,nx,null,0l,0.0,"" );
     }
     for( d0=0; d0<10; d0++ )
     {    dmx[d0] = 0;
     }
     d0 = 0;
     while( p1 != null )
     {
          p0 = p1.getnx();
          p2 = getFirstCell(p1);
          d1 =  p2.gettp();
          d2 =  p2.getfc();
          if( (d1 == 1 || d1 == 2) && d2 == 0 )
          {   if( d1 == 1 )
              {     dmx[d0] = (int)((Cell1)p2).getlngv();
              }
              else
              {     dmx[d0] = (int)((Cell2)p2).getdblv();
              }
              if( dmx[d0] <= 0 )
              {
                   setErrMsg( editErrNo(md0,4),"register_element zero or minus",ni);
                   return makeCell( 0,0,nx,null,0l,0.0,"" );
              }
          }
          else
          {
               setErrMsg( editErrNo(md0,3), "illegal register_element", ni );
               return makeCell( 0,0,nx,null,0l,0.0,"" );
          }
          // The crrRegSeg array of the kind is zeroed at the first element so that sizes from an
          // earlier, longer segment do not remain. Kinds other than 7, 8 and 9 are not recorded.
          if( dmx[0] == 7 )
          {
               if( d0 == 0 )
               {
                    for( d1= 0; d1<10; d1++ )
                    {
                         crrRegSegX[d1] = 0;
                    }
               }
               crrRegSegX[d0] = dmx[d0];
          }
          else if( dmx[0] == 8 )
          {
               if( d0 == 0 )
               {
                    for( d1= 0; d1<10; d1++ )
                    {
                         crrRegSegP[d1] = 0;
                    }
               }
               crrRegSegP[d0] = dmx[d0];
          }
          else if( dmx[0] == 9 )
          {
               if( d0 == 0 )
               {
                    for( d1= 0; d1<10; d1++ )
                    {
                         crrRegSegG[d1] = 0;
                    }
               }
               crrRegSegG[d0] = dmx[d0];
          }
          d0++;
          p1 = p0;
     }
     // The segment needs kind, start and at least one size, so d0 must be 3 or more; otherwise
     // error 5 is set at the end.
     d2 = d0 - 2;
     if( d2 > 0 )
     {
          p1 = p3;
          if( p1 == null )
          {
             setErrMsg( editErrNo(md0,6), "second_argument nothing", ni );
             return makeCell( 0,0,nx,null,0l,0.0,"" );
          }
          else
          {  p3 = p1.getnx();   /* third argument, fill value */
             p0 = subAdjust( null, p1, wid, ni );
          }
          if( p0 == null )
          {   setErrMsg( editErrNo(md0,7), "illegal second_argument", ni );
              return makeCell( 0,0,nx,null,0l,0.0,"" );
          }
          p1 = revList(p0);
          p0 = p1;
          v0 = 0l;
          v1 = 0.0;
          p2 = null;
          // Without a third argument the fill is 0 for @ and 0.0 for %. The double fill is
          // truncated toward zero for @, so 2.7 becomes 2.
          if( p3 != null )
          {    c0 = getFirstCell(p3);
               d1 = c0.gettp();
               d2 = c0.getfc();
               if( d1 == 1 )
               {    v0 = ((Cell1)c0).getlngv();
                    v1 = v0;
               }
               else if( d1 == 2 )
               {    v1 = ((Cell2)c0).getdblv();
                    v0 = (long)v1;
               }
               p2 = copyCell( c0,null );
          }
          /* number of registers of the segment */
          d2 = 1;
          // The register count is the product of all sizes. For example, regseg[7, 10, 2, 3] gives
          // 2*3 = 6 registers, indexes 10 to 15.
          for( d3 = 0; d3 < (d0-2); d3++ )
          {    d2 = d2 * dmx[d3+2];
          }
          d1 = 0;
          p1 = p0;
          while( p1 != null )
          {
               p1 = p1.getnx();
               d1 = d1+1;
          }
          d3 = 0;
          d4 = dmx[1];
          // ar0 and ar1 are reused as scratch. They start at 0 so that a leading value that is
          // neither long nor double writes 0.
          ar1 = ar0 = 0l;
          while( d3 < d2 )
          {
               d3++;
               // The first d1 registers take the given values in list order; the rest take the
               // fill value. Surplus values beyond the register count are ignored.
               if( d3 <= d1 )
               {
                    c0 =  p0.getnx();
                    d5 =  p0.gettp();
                    d6 =  p0.getfc();
                    // A value cell of another type leaves ar0/ar1 unchanged, so for @ and % it
                    // repeats the previous number.
                    if( d5 == 1 )
                    {
                              ar0 = ((Cell1)p0).getlngv();
                              ar1 = ar0;
                    }
                    else if( d5 == 2 )
                    {
                              ar1 = ((Cell2)p0).getdblv();
                              ar0 = (long)ar1;
                    }
                    // Any kind other than 7 or 8 falls into the # branch and is written to
                    // gregTab.
                    if( dmx[0] == 7 )
                    {
                              xregVal[d4] = ar0;
                    }
                    else if( dmx[0] == 8 )
                    {
                              percVal[d4] = ar1;
                    }
                    else
                    {
                              gregTab[d4] = copyCell( p0,null );
                    }
                    p0 =  c0;
               }
               else if( d3 > d1 )
               {
                    if( dmx[0] == 7 )
                    {
                              xregVal[d4] = v0;
                    }
                    else if( dmx[0] == 8 )
                    {
                              percVal[d4] = v1;
                    }
                    else
                    {
                              gregTab[d4] = copyCell( p2,null );
                    }
               }
               d4 = d4+1;
          }
          // The result is the index after the last register written. Start 10 with 6 registers
          // returns 16.
          p1 = makeCell(1, 0, nx, null, d4, 0.0, "" );
          return p1;
     }
     setErrMsg( editErrNo(md0,5), "register_segment not assigned", ni );
     return makeCell( 0,0,nx,null,0l,0.0,"" );
  }
  // end of evalregini(int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni )

  /**************************************************************************
   regmax[ kind, size ]     kind  @ = xreg, % = preg, # = greg
   sets the register size and returns the resulting maximum

  ex.    regmax[ @, 16 ]
  ***************************************************************************/
  public Cell evalregmax(int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni )
  {
       int m1,m0,m2;
       long d2;
       Cell  p1,p0,c0;
       m1 = m0 = m2 = 0;
       if( lst == null )
       {   setErrMsg(editErrNo(md0,0),"argument nothing", ni);
           c0 = makeCell( 1,0, nx,null,0l,0.0,"");
           return c0;
       }
       p1 = evalSubList( lst,wid,ni );
       if( p1 == null )
       {
           setErrMsg(editErrNo(md0,0),"illegal argument", ni);
           c0 = makeCell( 1,0, nx,null,0l,0.0,"");
           return c0;
       }
       p0 = p1.getnx();
       c0 = getFirstCell( p1 );
       m1 = c0.gettp();
       m0 = c0.getfc();
       // A first argument that is not a string leaves m2 at 0, which selects the # branch below.
       if( m1 != 3 || m0 != 1 ) { }
       else
       {
            ar2 = ((Cell3)c0).getstrv();
            if( ar2.equals("@") )
            {
              m2 = 1;
            }
            else if( ar2.equals("%") )
            {
              m2 = 2;
            }
            else if( ar2.equals("#") )
            {
              m2 = 3;
            }
            else
            {
              setErrMsg(editErrNo(md0,1),"illegal first_argument, not @ % # ", ni);
              c0 = makeCell( 1,0, nx,null,0l,0.0,"");
              return c0;
            }
       }
       p1 = p0;
       if( p1 == null  )
       {
           setErrMsg(editErrNo(md0,2),"second_argument nothing", ni);
           // Only a missing second argument returns -1; other errors return 0.
           c0 = makeCell( 1,0, nx,null,-1l,0.0,"");
           return c0;
       }
       c0 = getFirstCell( p1 );
       m0 = c0.gettp();
       m1 = c0.getfc();
       if( m0 == 1 && m1 == 0 )
       {
           d2 =  ((Cell1)c0).getlngv();
       }
       else
       {
           if( m0 == 2 && m1 == 0 )
           {
               // The double size is truncated toward zero, so 0.5 becomes 0 and is rejected below.
               d2 =  (long)((Cell2)c0).getdblv();
           }
           else
           {
               setErrMsg(editErrNo(md0,3),"second_argument not digit", ni );
               c0 = makeCell( 1,0,nx,null,0l,0.0,"");
               return c0;
           }
       }
       if(d2 <= 0l)
       {
               setErrMsg(editErrNo(md0,4),"second_argument zero or minus", ni );
               c0 = makeCell( 1,0,nx,null,0l,0.0,"");
               return c0;
       }
       m0 = (int)d2;
       if( m2  == 1)
       {
           regsegX = m0;
           // The table is only grown, never shrunk. A size within the current maximum returns that
           // maximum, not the requested size.
           if( regsegX > xregValMax )
           {
              if( regsegX > xregTabLineMax )
              {
                 setErrMsg(editErrNo(md0,9),"@ register_size too much ", ni );
                 c0 = makeCell( 1,0,nx,null,0l,0.0,"");
                 return c0;
              }
              d2 = setXregMax(regsegX );
          }
          else
          {
              d2 = xregValMax;
          }
       }
       else if( m2  == 2)
       {
          regsegP = m0;
          if( regsegP > percValMax )
          {
             if( regsegP > xregTabLineMax )
             {
                 setErrMsg(editErrNo(md0,9),"% register_size too much ", ni );
                 c0 = makeCell( 1,0,nx,null,0l,0.0,"");
                 return c0;
             }
             d2 = setPregMax(regsegP );
          }
          else
          {
             d2 = percValMax;
          }
       }
       else
       {
           regsegG = m0;
           if( regsegG > gregTabMax )
           {
             if( regsegG > gregTabLineMax )
             {
                 setErrMsg(editErrNo(md0,9),"# register_size too much ", ni );
                 c0 = makeCell( 1,0,nx,null,0l,0.0,"");
                 return c0;
             }
             d2 = setGregMax(regsegG );
           }
           else
           {
             d2 = gregTabMax;
           }
       }
       // The result is the maximum in effect for the chosen kind.
       c0 = makeCell( 1,0,nx,null,d2,0.0,"" );
       return c0;
  }
  // end of evalregmax(int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni ) {

  /********************************************************************************************
    regout[ regseg ]      regseg[ kind, start, n1, n2, ... ]
    returns the registers of the segment as nested lists
  **********************************************************************************************/
  public Cell evalregout ( int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni )
  {
        Cell p1,c0;
        Cell regout; /* return */
        int i2;
        int t0;
        int f0;
        int  dim[] = new int[10];
        int  rgx[] = new int[10];
        i2 = 0;
        regout = null;
        if( lst== null )
        {
          setErrMsg(editErrNo(md0,0),"argument nothing", ni);
          c0 = makeCell( 0,0,nx,null,i2,0.0,"" );
          return c0;
        }
        p1 = evalSubList(lst,wid,ni);
        // Only a single argument that is a non-empty list is unwrapped. An empty list cell stays
        // as it is.
        if( p1 != null && p1.getnx() == null )
        {
              t0 = p1.gettp();
              i2 = p1.getfc();
              if( t0 == 0 && i2 == 0 )
              {
                   t0 = ((Cell0)p1).getpx() != null ? 1 : t0;
                   if( t0 == 1 ) p1 = ((Cell0)p1).getpx();
              }
        }
        regout = p1;
        if( regout == null)
        {
           setErrMsg(editErrNo(md0,1),"illegal argument", ni);
           regout = makeCell( 0,0,nx,null,0l,0.0,"" );
           return regout;
        }

        for( t0=0; t0< 10; t0++)
        {
            dim[t0] = rgx[t0] =  0;
        }
        p1 = getActiveCell(regout);
        if( p1.gettp() == 0
          && ( p1.getfc() == 0 || p1.getfc() == 3 ) )
        {
           regout = ((Cell0)p1).getpx();
        }
        p1 = regout;
        if( p1 == null )
        {
          setErrMsg( editErrNo(md0,3), "illegal register_segment", ni );
          regout = makeCell( 0,0,nx,null,0l,0.0,"" );
          return regout;
        }
        i2 = 0;
        while( p1 != null )
        {
             c0 = p1.getnx();
             p1 = getFirstCell(p1);
             t0 = p1.gettp();
             f0 = p1.getfc();
             if( (t0 == 1 || t0 == 2) && f0 == 0 )
             {
                 if( t0 == 1 )
                 {
                    rgx[i2] = (int)((Cell1)p1).getlngv();
                 }
                 else
                 {
                    rgx[i2] = (int)((Cell2)p1).getdblv();
                 }
                 if( rgx[i2] <= 0 )
                 {
                      setErrMsg(editErrNo(md0,5),"regseg[], element zero or minus",ni);
                      regout = makeCell( 0,0,nx,null,0l,0.0,"" );
                      return regout;
                 }
                 // dim[0] is kept free for the dimension count, so dim[1] is the start index and
                 // dim[2..] are the sizes.
                 if( i2 > 0 )
                 {
                     dim[i2] = rgx[i2];
                 }
                 i2++;
             }
             else
             {
                setErrMsg(editErrNo(md0,4), "regseg[], illegal element", ni);
                regout = makeCell( 0,0,nx,null,0l,0.0,"" );
                return regout;
             }
             p1 = c0;
        }
        // Two elements are kind and start; at least one size must follow.
        i2 = i2 - 2;
        if( i2 <= 0 )
        {
          setErrMsg( editErrNo(md0,3), "illegal register_segment", ni );
          regout = makeCell( 0,0,nx,null,0l,0.0,"" );
          return regout;
        }
        // For regseg[7,10,2,3]: rgx = [7,10,2,3] and dim = [2,10,2,3].
        dim[0] = i2;   /* number of dimensions */
        regout = subRegOut(i2,rgx,dim);
        if( regout == null)
        {
            regout = makeCell(0,0,nx,null,0l,0.0,"");
            return regout;
        }
        // The result is linked to nx, as the error cells are, so it takes the place of the call in
        // the caller's chain.
        regout.setnx(nx);
        return regout;
  }
  // end of evalregout ( int md, int md0, Cell nx, Cell lst, long ar0, double ar1, String ar2, int wid, int ni ) {

  /* dims.lgth ==> 10     */
  public Cell subRegOut( int d0, int dims[], int ds[] )
  {
        int i,j,k,n;
        int sc[] = new int[10];
        Cell  ret,p2,c0,p0,p1;
        for( k = 0; k< 10; k++ )
        {  sc[k] = 0;
        }
        sc[0] = ds[0];  /* number of dimensions
                      1  @[ element element .. ]
                      2  @[[..][..]]              */
        sc[1] =  ds[1]; /* first register index */
        for( n = 0; n < d0; n++)  /* dimension sizes in reverse order */
        {
                  // Sizes are taken last first. With d0 = 2 and ds = [2,10,2,3], sc[2] = 3 and
                  // sc[3] = 2, so the last size is the innermost group.
                  k = d0+1 - n;
                  sc[2+n] =  ds[k];
        }
        // With one dimension the result is one list of sc[2] registers from sc[1]. An unknown kind
        // gives empty cells.
        if( sc[0] == 1 )
        {
            k  =  0;
            n = sc[1];  /* first register index */
            p1 = null;
            p2 = null;
            for(i=0;i< sc[2];i++)
            {
                p0 = p1;
                if( dims[0] == 7 )
                {
                    p1 = makeCell(1,0,null,null,xregVal[n],0.0,"" );
                }
                else if( dims[0] == 8 )
                {
                    p1 = makeCell(2,0,null,null,0l, percVal[n],"" );
                }
                else if( dims[0] == 9 )
                {
                    p1 = copyCell( gregTab[n],null );
                }
                else
                     p1 = makeCell(0,0,null,null,0l,0.0,"" );
                if( p0 != null )
                {
                   p0.setnx(p1);
                }
                if( k == 0 ) p2 = p1;
                k = k+1;
                n = n+1;
            }
            if( p2 != null)
            {
               ret = makeCell(0,0,null,p2,0l, 0.0,"" );
            }
            else
            {
              ret = makeCell(0,0,null,null,0l,0.0,"" );
            }
            return ret;
        }
        k = 1;
        // The product of all sizes is taken. Entries past the last size are zero, which stops the
        // loop.
        for( n = 0; n < 10 ;n++ )
        {
              if( sc[2+n] == 0 ) break;
              k = k * sc[2+n];
        }
        // q and r are filled from index 1, hence the length k+1.
        Cell q[] = new Cell[k+1];   /* groups of the current level  */
        Cell r[] = new Cell[k+1];   /* groups of the previous level */
        for(i=0;i< k;i++)
        {
                q[i] = null;
        }
        c0 = null;   /* result */
        p2 = null;   /* head of the current group */
        p0 = null;   /* previous element */
        p1 = null;   /* current element  */
        i = 0;       /* counter of elements in the current group */
        n = 0;       /* counter of groups */
        /***********************************************************************************/
        if( dims[0] == 7 )   /* kind of register */
        {
                    for(j=0;j< k; j++)
                    {
                            p0 = p1;
                            p1 = makeCell(1,0,null,null,xregVal[sc[1] + j],0.0,"" );
                            if( p0 != null )
                            {
                              p0.setnx(p1);
                            }
                            if( i == 0 ) p2 = p1;
                            i = i+1;
                            // A group closes after sc[2] consecutive registers. For [7,10,2,3]
                            // this gives q[1] = [x10 x11 x12] and q[2] = [x13 x14 x15].
                            if( i == sc[2] )
                            {
                               n = n+1;
                               c0 = makeCell(0,0, null,p2,0l,0.0,"" );
                               q[n] = c0;
                               i = 0;
                               // p1 is cleared so that the next group's first element is not
                               // linked to this group's last one.
                               p2 = p1 = null;
                            }
                    }
        }
        else if( dims[0] == 8 )
        {
                    for(j=0;j< k; j++)
                    {
                            p0 = p1;
                            p1 = makeCell(2,0,null,null,0l,percVal[sc[1] + j],"" );
                            if( p0 != null  )
                            {
                               p0.setnx(p1);
                            }
                            if( i == 0 ) p2 = p1;
                            i = i+1;
                            if( i == sc[2] )
                            {
                               n = n+1;
                               c0 = makeCell(0,0, null,p2,0l,0.0,"" );
                               q[n] = c0;
                               i = 0;
                               p2 = p1 = null;
                            }
                    }
        }
        else if( dims[0] == 9 )
        {
                    for(j=0; j < k; j++)
                    {
                            p0 = p1;
                            p1 = copyCell(gregTab[sc[1] + j],null);
                            if( p0 != null )
                            {
                               p0.setnx( p1 );
                            }
                            if( i == 0 ) p2 = p1;
                            i = i+1;
                            if( i == sc[2] )
                            {
                               n = n+1;
                               c0 = makeCell(0,0, null,p2,0l,0.0,"" );
                               q[n] = c0;
                               i = 0;
                               p2 = p1 = null;
                            }
                    }
        }
        if( p1 != null && p2 != null )
        {
               n = n+1;
               c0 = makeCell(0,0,null,p2,0l,0.0,"");
               q[n] = c0;
        }
        // k now holds the number of groups built at the innermost level.
        k = n;       /* keep group counter */
        /* combine the groups level by level, group size of level j is sc[3+j] */
        for(j = 0; j < (sc[0] - 1); j++)
        {
             d0= k;
             for(i=0;i< d0;i++)
             {
                   // The groups are moved to r because q is refilled with the next level's groups
                   // in the same pass.
                   r[i+1] = q[i+1];
             }
             k = 0;
             n = 0;
             q[0] = null;
             p1 = null;
             p2 = null;
             for(i=0;i< d0;i++)
             {
                   p0 = p1;
                   p1 = r[i+1];
                   if( p0 != null )
                   {
                       p0.setnx(p1);
                   }
                   if( n == 0 ) p2 = p1;
                   n = n+1;
                   // In the example, sc[3] = 2 joins q[1] and q[2] into one group [[..][..]].
                   if( n == sc[3+j] )
                   {
                         k = k+1;
                         c0 = makeCell(0,0,null,p2,0l,0.0,"");
                         q[k] = c0;
                         n = 0;
                         // The chain is cut here for the same reason as in the innermost level.
                         p1 = p2 = null;
                   }
             }
             if( p1 != null && p2 != null )
             {
                   k = k+1;
                   c0 = makeCell(0,0, null,p2,0l,0.0,"");
                   q[k] = c0;
             }
        }
        c0 = null;
        if( k > 0 )
        {
            p1 = null;
            p2 = null;
            n = 0;
            for( i=0;i< k;i++ )
            {
                   p0 = p1;
                   p1 = q[i+1];
                   if( p0 != null)  p0.setnx(p1);
                   if( n == 0 ) p2 = p1;
                   n = n+1;
            }
            // A single top-level group is returned as it is. Several groups are wrapped in one
            // more list.
            if( p2 != null && p2.getnx() != null)
            {
              c0 = makeCell(0,0,null,p2,0l,0.0,"");
            }
            else
            {
               c0 = p2;
            }
        }
        if( c0 == null )
        {
           c0 = makeCell(0,0,null,null,0l,0.0,"");
        }
        return c0;
  }
  // end of subRegOut( int d0, int dims[], int ds[] ){


} // end of class EvalUtil
