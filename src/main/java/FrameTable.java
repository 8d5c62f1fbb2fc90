/*
 * Keeps the interpreter's global state in one object: a table of frames addressed by index, a
 * chained hash index over frame names, and fields for registers, error messages, files, database
 * results and evaluation. frameTabInit must run first. It names most indices from 0 to 299 with
 * built-in symbols and operators, blanks some of them through demoinit, builds the hash chains,
 * and fills the error, file and hash-root tables. getFrameIndex resolves a name to an index.
 * Global names go through the hash chains. Names ending in '!' go through a per-frame local chain,
 * and new user frames are taken from a counter that starts just past the built-in range. Proxy
 * links between frames are followed on lookup, and setErrMsg records errors in a small fixed-size
 * table.
 */
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * All fields are package-private and mutable. The object is usable only after frameTabInit,
 * because frameTab stays null until then and the error, file and hash-root slots are created
 * there.
 */
class FrameTable {                    //Frame Data Table, STM(GLOBAL)

    // --- FrameTab ---
    int frameTabMax = 1000;           //max=FRAME_TAB_MAX
    /**
     * Index 0 keeps an empty name, so 0 serves as the "not found" result of lookups and as the end
     * marker of hashLink, localNextLink and mainLocalLink chains. Indices 1 to 299 are built-ins,
     * and user frames are handed out from 301 upward.
     */
    FrameCell[] frameTab;         //FrameCell[FRAME_TAB_MAX] -> frameTab[0 ... FRAME_TAB_MAX - 1]

    /**
     * Bucket numbers are computed modulo hashTabMax - 1, so only buckets 0 to 1022 of the
     * 1025-slot hashTab are ever used.
     */
    int hashTabMax = 1024;
    /**
     * Each slot holds the frame index at the head of a bucket chain, or 0 for an empty bucket. The
     * rest of the chain runs through frameTab[].hashLink.
     */
    int[] hashTab = new int[hashTabMax+1];

    /**
     * Highest built-in index, set to 299 by frameTabInit. The loops in demoinit and the frame_No
     * loop stop here.
     */
    int sysframeMax;
    /**
     * Set to 300 by frameTabInit. getDeleteIndex and getBindIndex accept only indices strictly
     * above it, which matches the first index, 301, returned by getUserFrameMax.
     */
    int userFrameIn;
    /**
     * Last user index handed out. getUserFrameMax pre-increments it, so it advances even when the
     * caller then rejects the new value as too large.
     */
    int userFrameMax;

    Cell InstanceOld = null;
    Cell InstanceNew = null;
    int bquoFrameNo = 0;              //backquote frameno!

    // --- valueStack ---
    int valTabMax = 64;
    Cell[] valTab = new Cell[valTabMax+1];
    int valCnt = 0;
    int[] valBreak = new int[valTabMax+1];

    // --- &[] -> levelWs ---
    int levelMax = 64;
    int levelWs;
    String[] ampXn = new String[levelMax+1];

    // --- GavaOne Original Register
    int gregTabMax = 255;
    Cell[] gregTab = new Cell[gregTabMax+1];
    int gregTabLineMax = 100000;

    /**
     * The bound shared by xregVal and setXregMax. setXregMax overwrites it together with the
     * array, so the two always describe the same size.
     */
    int xregValMax = 1000;
    /**
     * Sized xregValMax + 1. setXregMax replaces the array, so values stored before a resize are
     * lost.
     */
    long[] xregVal = new long[xregValMax+1];
    int xregTabLineMax = 100000;

    int percValMax = 1000;
    /**
     * Sized percValMax + 1. setPregMax replaces the array and its bound together, clearing every
     * stored value.
     */
    double[] percVal = new double[percValMax+1];

    // --- Error Message ---
    int errMsgMax = 10;           //max=10
    /**
     * Slot 0 is a header whose errNo holds the count of stored messages, and entries live in slots
     * 1 to errMsgMax - 1. frameTabInit creates only slots 0 to 9, so slot 10 stays null.
     */
    ErrMsg[] errMsgTab = new ErrMsg[errMsgMax+1];   //ErrMsg[ERR_MSG_MAX] -> errMsgTab[0 ... ERR_MSG_MAX - 1]

    int genMax = 255;

    int nfMax = 2;                //max=NF_MAX
    int bindCnt = 0;
    int bindMax = 16;             //max=BIND_MAX
    int[][] bindX = new int[bindMax+1][3];

    // --- Search Frame ---
    char[] underC = new char[50];
    int findIndex = 0;                  //recursive_entry_buff
    int searchIndex = 0;
    int invesIndex = 0;                 //recursive_entry_inves
    int invesIndexNext = 0;             //recursive_entry_inves_next

    // --- Local Variable & Argument ---
    int recursiveMax = 64;
    int evalSubListCnt = 0;
    long argMatchInd = 0;
    long argSwInd = 0;
    int argMax = 15;

    /**
     * The argument save arrays have recursiveMax + 2 rows and argMax + 1 columns, which is 66 by
     * 16 with the defaults.
     */
    int[] argFromFindex = new int[recursiveMax+2];
    int[] argFindex = new int[recursiveMax+2];
    int[][] argSaveFindex = new int[recursiveMax+2][argMax+1];
    Cell[][] argSaveCell = new Cell[recursiveMax+2][argMax+1];
    int[][] argSaveProxy = new int[recursiveMax+2][argMax+1];
    double[][] argSaveTimer = new double[recursiveMax+2][argMax+1];
    double[][] argSaveConfidValue = new double[recursiveMax+2][argMax+1];
    double[][] argSaveConfidWeight = new double[recursiveMax+2][argMax+1];
    int argSaveCnt = 0;
    int argSaveCntMax = 0;
    int argMaskVarCnt = 0;          //--- mask-var Indicator
    int argFnSave = 0;

    // for ordlist_fun ...
    int replaceInd = 0;
    /**
     * setErrMsg echoes each error to the console when this is "/p" or "/t", or when echoInd is 1.
     */
    String optStr = "";

    // -echo
    int echoInd = 0;              //echo -> turn_pattern

    int[][] gyouretsuC = new int[16][2];   //---register_bangou

    // --- //{1+...}
    int reptMax = 255;
    long[] repeatCounter = new long[reptMax+1];

    // --- initState
    String prefixValue = "";
    /**
     * getProxyIndex copies this into the stateValue of each frame it creates.
     */
    long initState = 0;

    // --- Property
    Cell initProp = null;

    // --- Inspector Process ---
    int inspectValCount = 0;
    Cell[] inspectValSt = new Cell[levelMax+1];
    Cell inspectResult = null;

    // --- Input ---
    InputStreamReader inputRead = new InputStreamReader(System.in);
    char[] inputChar = new char[1024];
    String inputData = "";

    int rSw = 0;
    String fExt = ".txt";      //record_file_name
    String fCsv = ".csv";      //record_file_name

    // --- File Process ---
    int filePrintTabMax = 99;                                                //max=FILE_PRINT_TAB_MAX
    /**
     * frameTabInit loops with <=, so all 100 slots, 0 to filePrintTabMax, hold a FilePrintTab
     * after init.
     */
    FilePrintTab[] fPrintTab = new FilePrintTab[filePrintTabMax+1];              //FilePrintTab[FILE_PRINT_TAB_MAX] -> fPrintTab[100]
    int fileReadTabMax = 99;
    FileReadTab[] fReadTab = new FileReadTab[fileReadTabMax+1];

    // --- JDBC process
    int jdbcInd = 0;
    Connection sqlConnection;
    Statement sqlStatement;
    ResultSet sqlResultset;
    int sqlInd = 0;
    String sqlStr = "";
    int resultInd = 0;
    int rowMaxCount = 0;
    ResultSetMetaData sqlResultsetmetadata;
    int colMaxCount = 0;
    int dbcloseInd = 0;

    long itemCount = 0;

    // --- Hash Retrieve ---
    int hashRootMax = 99;
    /**
     * frameTabInit fills all 100 slots, 0 to hashRootMax, with HashRoot objects.
     */
    HashRoot[] hashRootList = new HashRoot[hashRootMax+1];
    int hashTabLineMax = 100000;

    Cell currentKeyValue = null;
    int currentKeyCount = 0;
    int currentKeyIndex = 0;

    // --- worldTimer ---
    double worldTimer = 0;

    // --- Compose Link ---
    int composeLevel = 0;
    int[] composeInd = new int[levelMax+1];

    // --- inq --- succ && fail result
    Cell inqResultCell = null;
    long inqResultLength = 0;

    // --- parse process ---
    Cell parseResultStart = null;

    // --- class Pursue ---
    int pursueArguMax = 64;                                          //max=PURSUE_ARGU_MAX
    int pursueLevelMax = 32;                                         //max=PURSUE_LEVEL_MAX
    int[] pursueArguCount = new int[pursueLevelMax+1];
    int[][] pursueCount = new int[pursueLevelMax+1][pursueArguMax+1];
    int pursueCrrLevel = 0;
    Cell[] pursuePreValue = new Cell[pursueLevelMax+1];              //pursuePreValue[PURSUE_LEVEL_MAX] -> pursuePreValue[1 ... 32]
    Cell[][] pursueValueList = new Cell[pursueLevelMax+1][pursueArguMax+1];

    // --- for exec process
    int execLevelMax = 32;                  //max=EXEC_LEVEL_MAX
    int execCrrLevel = 0;
    Cell[] execArguValue = new Cell[execLevelMax+1];

    // --- unify process
    int unifyLevelMax = 20;
    int varCntRowMax = 50;
    int varCntColMax = 8;
    /**
     * Sized exactly [50][8], without the +1 margin that most other tables here use. Valid indices
     * are 0 to 49 and 0 to 7.
     */
    int[][] varCntName = new int[varCntRowMax][varCntColMax];        //varCntName[VAR_CNT_ROW_MAX][VAR_CNT_COL_MAX]
    int[] varCntCnt = new int[varCntColMax];

    // --- uniq process
    Cell uniqCntIn = null;
    long rectAxisX = 0;
    long rectAxisY = 0;

    // --- sum of matrix
    Cell matrixSumList = null;
    int matrixSumCnt = 0;

    // --- id3 Rectangular
    double id3BaseVal = 0;
    double id3Entrop = 0;
    int id3RowMax = 0;
    int id3ColMax = 0;
    Cell id3MaxRezX = null;
    Cell id3MaxRezY = null;
    int id3XCnt = 0;
    int id3YCnt = 0;
    int id3EndMark = 0;

    // --- retrieve Index Method ---
    String retrievStr = "";
    long retCount = 0;
    long retNextStart = 0;

    // --- linear -programming
    double lpResult = 0;

    // --- for incrLevel(n) & decrLevel(n) & slot(n)
    long[] levelSaveWs = new long[levelMax+1];
    Cell[] levelPointWs = new Cell[levelMax+1];
    int levelCountWs = 0;
    Cell levelConsWs = null;

    // --- substr process ---
    int substrStartPoint = 1;

    // --- for equalsValue ---
    Cell equalsCountList = null;

    // --- nth process ---
    Cell nthNext = null;

    // --- cell process ---
    int cellFc = 0;
    int cellTp = 0;
    Cell cellPx = null;
    Cell cellVal = null;
    int cellEol = 0;

    // --- region Segment process ---
    int regsegX = 1;
    int regsegP = 1;
    int regsegG = 1;
    /**
     * These three 10-slot arrays are zeroed by frameTabInit next to the registers they belong to.
     */
    int[] crrRegSegX = new int[10];
    int[] crrRegSegP = new int[10];
    int[] crrRegSegG = new int[10];

    // --- genValue ---
    Cell genValue = null;

    // --- eval_entry_count ---
    int evalCountMax = 10000;

    // --- unify value ---
    int unifLevelCnt = 0;
    Cell unifResult = null;
    long unifValue = 0;

    // --- proxy[] ---
    int proxyMax = 7;
    /**
     * Head of the chain of unnamed frames created by getProxyIndex. Each new frame links to the
     * previous head through localNextLink, and 0 ends the chain. The global lookup in
     * getFrameIndex follows proxyLink for at most proxyMax (7) hops.
     */
    int proxyFrameIndexEntry = 0;

    // ---  -> return_value ---
    Cell saveReturnValue = null;

    /**
     * The argument can only raise the table size: frameTabMax becomes the larger of its current
     * value and i, so any i below 1000 keeps 1000 entries. The parameter is then reused as a loop
     * counter.
     */
    public void frameTabInit(int i){

        if(frameTabMax < i){
            frameTabMax = i;
        }

        // Allocates indices 0 to frameTabMax - 1 with fresh FrameCell entries, so a repeated call
        // drops every user frame. The table must reach past index 299 for the assignments below,
        // which the minimum of 1000 ensures.
        frameTab = new FrameCell[frameTabMax];
        for(i=0; i < frameTabMax;i++){
            frameTab[i] = new FrameCell(0,"",0,0,
                                        null,null,null,null,
                                        0.0d,1.0d,0.0d,
                                        0,0,0,0,0,
                                        0,-1,0,null,0.0d,
                                        0,0L,0);
        }

        //--- Symbol;
        frameTab[0].frameName = "";                                //EMPTY
        // Each name is tied to its index. setErrMsg turns an error number back into one of these
        // indices with eno / 100 and prints that name. Entries given no arguMax here keep whatever
        // value the FrameCell constructor set.
        frameTab[1].frameName = "\"";                              //DQ
        frameTab[2].frameName = "`";                               //BQ
        frameTab[3].frameName = "'";                               //SQ
        frameTab[4].frameName = "$";                               //DL
        frameTab[5].frameName = "*";                               //ASTR
        frameTab[5].arguMax = 1;
        frameTab[6].frameName = "&";                               //LAMP
        frameTab[6].arguMax = 1;
        frameTab[7].frameName = "@";                               //ATMK
        frameTab[8].frameName = "%";                               //PERC
        frameTab[9].frameName = "#";                               //NO
        frameTab[10].frameName = "~";                              //TIRD
        frameTab[11].frameName = "?";                              //QQ; VAR
        frameTab[12].frameName = "??";                             //QQQ; VAR_VAR

        //--- Operator;
        frameTab[13].frameName = "nop";                //nop
        frameTab[14].frameName = "body";               //body
        frameTab[14].arguMax = 2;
        frameTab[15].frameName = "value";              //value
        frameTab[15].arguMax = 2;
        frameTab[16].frameName = "fno";                //fno
        // Indices 17 to 19 get empty names, so hashTabInit skips them and no name lookup can match
        // them. Indices 181, 219, 259 and 279 are never named in this method.
        frameTab[17].frameName = "";
        frameTab[18].frameName = "";
        frameTab[19].frameName = "";
        frameTab[20].frameName = "head";               //head
        frameTab[21].frameName = "tail";               //tail
        frameTab[22].frameName = "list";               //list
        frameTab[23].frameName = "var";                //variable
        frameTab[23].arguMax = 2;
        frameTab[24].frameName = ":=";                 //setq
        frameTab[24].arguMax = 2;
        frameTab[25].frameName = "def";                //defun
        frameTab[25].arguMax = 2;
        frameTab[26].frameName = "|";                  //case
        frameTab[26].arguMax = 2;
        frameTab[27].frameName = "defcf";              //defun_cf
        frameTab[27].arguMax = 2;
        frameTab[28].frameName = ":";                  //extend setq
        frameTab[28].arguMax = 2;
        frameTab[29].frameName = "set";                //extend let
        frameTab[29].arguMax = 2;
        frameTab[30].frameName = "|^";                 //else case
        frameTab[30].arguMax = 2;
        frameTab[31].frameName = "cf";                 //control_function
        frameTab[31].arguMax = 3;
        frameTab[32].frameName = "cflist";             //control_function_list
        frameTab[32].arguMax = 2;
        frameTab[33].frameName = "cfsw";               //control_function_set
        frameTab[33].arguMax = 2;
        frameTab[34].frameName = "cfw";                //control_function_unify
        frameTab[34].arguMax = 3;
        frameTab[35].frameName = "bcf";                //bind_control_function
        frameTab[35].arguMax = 3;
        frameTab[36].frameName = "topcf";              //top_control_function
        frameTab[37].frameName = "push";               //push
        frameTab[37].arguMax = 2;
        frameTab[38].frameName = "pop";                //pop
        frameTab[38].arguMax = 1;
        frameTab[39].frameName = "top";                //top_value
        frameTab[39].arguMax = 1;
        frameTab[40].frameName = "if";                 //if
        frameTab[40].arguMax = 3;
        frameTab[41].frameName = "<";                  //small
        frameTab[41].arguMax = 2;
        frameTab[42].frameName = "lt";                 //less_than
        frameTab[42].arguMax = 2;
        frameTab[43].frameName = "=";                  //equal
        frameTab[43].arguMax = 2;
        frameTab[44].frameName = "eq";                 //equal
        frameTab[44].arguMax = 2;
        frameTab[45].frameName = ">";                  //large
        frameTab[45].arguMax = 2;
        frameTab[46].frameName = "gt";                 //great_than
        frameTab[46].arguMax = 2;
        frameTab[47].frameName = "<=";                 //le
        frameTab[47].arguMax = 2;
        frameTab[48].frameName = "le";                 //less_equal
        frameTab[48].arguMax = 2;
        frameTab[49].frameName = ">=";                 //ge
        frameTab[49].arguMax = 2;
        frameTab[50].frameName = "ge";                 //great_equal
        frameTab[50].arguMax = 2;
        frameTab[51].frameName = "<>";                 //big_small
        frameTab[51].arguMax = 2;
        frameTab[52].frameName = "ne";                 //not_equal
        frameTab[52].arguMax = 2;
        frameTab[53].frameName = "not";                //not
        frameTab[54].frameName = "range";              //range
        frameTab[54].arguMax = 3;
        frameTab[55].frameName = "inq";                //inquiry
        frameTab[55].arguMax = 2;
        frameTab[56].frameName = "==";                 //equals
        frameTab[56].arguMax = 2;
        frameTab[57].frameName = "equal";              //equal
        frameTab[57].arguMax = 3;
        frameTab[58].frameName = "inspect";            //inspector
        frameTab[58].arguMax = 4;
        frameTab[59].frameName = "assoc";              //associate
        frameTab[59].arguMax = 3;
        frameTab[60].frameName = "do";                 //do
        frameTab[61].frameName = "eval";               //eval
        frameTab[61].arguMax = 2;
        frameTab[62].frameName = "/";                  //slash quotation
        frameTab[62].arguMax = 2;
        frameTab[63].frameName = "apply";              //apply
        frameTab[63].arguMax = 2;
        frameTab[64].frameName = "//";                 //double slash quotation
        frameTab[64].arguMax = 2;
        frameTab[65].frameName = "map";                //map
        frameTab[65].arguMax = 2;
        frameTab[66].frameName = "/^";                 /*script_test*/
        frameTab[66].arguMax = 2;
        frameTab[67].frameName = "cross";              //cross_map
        frameTab[67].arguMax = 2;
        frameTab[68].frameName = "case";               //case
        frameTab[68].arguMax = 2;
        frameTab[69].frameName = "reset";              //reset
        frameTab[70].frameName = "func";               //convert_function
        frameTab[70].arguMax = 2;
        frameTab[71].frameName = "reduce";             //reduce_consist_fun
        frameTab[71].arguMax = 2;
        frameTab[72].frameName = "insfc";              //insert_control_function
        frameTab[72].arguMax = 2;
        frameTab[73].frameName = "extend";             //extend_fortran_loop
        frameTab[73].arguMax = 2;
        frameTab[74].frameName = "cond";               //condition
        frameTab[75].frameName = "dolist";             //do_list
        frameTab[76].frameName = "doloop";             //do_loop
        frameTab[77].frameName = "donil";              //do_nil
        frameTab[78].frameName = "quote";              //quote

        frameTab[79].frameName = "break";              //break
        frameTab[80].frameName = "adjust";             //adjust
        frameTab[81].frameName = "||";                 //connection
        frameTab[81].arguMax = 2;
        frameTab[82].frameName = "connect";            //connect
        frameTab[83].frameName = "append";             //append_set
        frameTab[83].arguMax = 2;
        frameTab[84].frameName = "distl";
        frameTab[84].arguMax = 2;
        frameTab[85].frameName = "distr";
        frameTab[85].arguMax = 2;
        frameTab[86].frameName = "refer";              //reference_p
        frameTab[86].arguMax = 2;
        frameTab[87].frameName = "pair";               //pair
        frameTab[87].arguMax = 3;
        frameTab[88].frameName = "transpos";           //transpos
        frameTab[88].arguMax = 2;

        frameTab[89].frameName = "revlist";            //reverse_list
        frameTab[90].frameName = "add";                //add
        frameTab[91].frameName = "sub";                //sub
        frameTab[92].frameName = "mult";               //routine
        frameTab[93].frameName = "div";                //routine
        frameTab[94].frameName = "pow";                //routine
        frameTab[95].frameName = "sum";                //routine
        frameTab[96].frameName = "incr";               //incr_var
        frameTab[96].arguMax = 2;
        frameTab[97].frameName = "decr";               //decr_var
        frameTab[97].arguMax = 2;
        frameTab[98].frameName = "remov";              //remove
        frameTab[98].arguMax = 2;
        frameTab[99].frameName = "expur";              //expurgat
        frameTab[99].arguMax = 3;
        frameTab[100].frameName = "frst";              //first
        frameTab[101].frameName = "scnd";              //second
        frameTab[102].frameName = "thrd";              //third
        frameTab[103].frameName = "nth";               //nth_element
        frameTab[103].arguMax = 2;
        frameTab[104].frameName = "last";              //last
        frameTab[105].frameName = "extract";           //extract_part
        frameTab[105].arguMax = 2;
        frameTab[106].frameName = "drop";              //drop_first
        frameTab[106].arguMax = 2;
        frameTab[107].frameName = "subst";             //substitute
        frameTab[107].arguMax = 3;
        frameTab[108].frameName = "insert";            //insert
        frameTab[108].arguMax = 3;
        frameTab[109].frameName = "change";            //change
        frameTab[109].arguMax = 3;
        frameTab[110].frameName = "compose";           //compose
        frameTab[110].arguMax = 3;
        frameTab[111].frameName = "makelist";          //make_list
        frameTab[111].arguMax = 1;
        frameTab[112].frameName = "gen";               //generate
        frameTab[112].arguMax = 4;
        frameTab[113].frameName = "steps";             //step_n
        frameTab[113].arguMax = 3;
        frameTab[114].frameName = "iota";              //iota
        frameTab[114].arguMax = 2;
        frameTab[115].frameName = "array";             //array
        frameTab[115].arguMax = 3;
        frameTab[116].frameName = "size";              //size
        frameTab[117].frameName = "pps";               //pop_push_stack
        frameTab[117].arguMax = 1;
        frameTab[118].frameName = "sep";               //separate_list
        frameTab[118].arguMax = 3;
        frameTab[119].frameName = "concat";            //concatenate
        frameTab[120].frameName = "dir";               //dir_search_name
        frameTab[120].arguMax = 3;
        frameTab[121].frameName = "^";                 //return
        frameTab[121].arguMax = 2;
        frameTab[122].frameName = "rename";            //rename
        frameTab[122].arguMax = 4;
        frameTab[123].frameName = "bind";              //bind
        frameTab[124].frameName = "search";            //search
        frameTab[124].arguMax = 3;
        frameTab[125].frameName = "inves";             //investigate
        frameTab[125].arguMax = 2;
        frameTab[126].frameName = "slot";              //slot
        frameTab[126].arguMax = 2;

        frameTab[127].frameName = "unify";             //unify
        frameTab[127].arguMax = 6;
        frameTab[128].frameName = "parse";             //parse
        frameTab[128].arguMax = 3;
        frameTab[129].frameName = "pursue";            //pursue
        frameTab[130].frameName = "substr";            //substring
        frameTab[130].arguMax = 3;
        frameTab[131].frameName = "indexof";           //indexof
        frameTab[131].arguMax = 3;
        frameTab[132].frameName = "trim";              //trim
        frameTab[132].arguMax = 1;
        frameTab[133].frameName = "todigit";           //todigit
        frameTab[133].arguMax = 1;
        frameTab[134].frameName = "replace";           //replace
        frameTab[134].arguMax = 3;
        frameTab[135].frameName = "tolower";           //tolower
        frameTab[135].arguMax = 1;
        frameTab[136].frameName = "toupper";           //toupper
        frameTab[136].arguMax = 2;
        frameTab[137].frameName = "startswith";        //startswith
        frameTab[137].arguMax = 2;
        frameTab[138].frameName = "endswith";          //endswith
        frameTab[138].arguMax = 2;
        frameTab[139].frameName = "length";            //length
        frameTab[139].arguMax = 1;
        frameTab[140].frameName = "tostring";          //tostring
        frameTab[140].arguMax = 2;
        frameTab[141].frameName = "onside";            //flatten
        frameTab[141].arguMax = 2;

        frameTab[142].frameName = "compress";          //removal_head
        frameTab[142].arguMax = 2;
        frameTab[143].frameName = "ordlist";           //order_list
        frameTab[143].arguMax = 2;
        frameTab[144].frameName = "hashord";           //hashed_ord
        frameTab[144].arguMax = 2;
        frameTab[145].frameName = "format";            //format
        frameTab[145].arguMax = 2;
        frameTab[146].frameName = "scope";             //scope
        frameTab[146].arguMax = 3;
        frameTab[147].frameName = "expand";            //expand
        frameTab[147].arguMax = 3;
        frameTab[148].frameName = "unq";               //unique_value
        frameTab[148].arguMax = 1;
        frameTab[149].frameName = "hirank";             //hirank
        frameTab[149].arguMax = 1;

        frameTab[150].frameName = "isnil";             //isnil, NULL
        frameTab[150].arguMax = 1;
        frameTab[151].frameName = "isdigit";           //isdigit
        frameTab[151].arguMax = 1;
        frameTab[152].frameName = "isstr";             //isstr
        frameTab[152].arguMax = 1;
        frameTab[153].frameName = "islist";            //islist
        frameTab[153].arguMax = 1;
        frameTab[154].frameName = "isupper";           //uppercase
        frameTab[154].arguMax = 1;
        frameTab[155].frameName = "islower";           //lowercase
        frameTab[155].arguMax = 1;
        frameTab[156].frameName = "chkcf";             //check
        frameTab[156].arguMax = 1;
        frameTab[157].frameName = "evalcf";            //eval
        frameTab[157].arguMax = 1;

        frameTab[158].frameName = "phsnum";            //phase_number
        frameTab[158].arguMax = 1;
        frameTab[159].frameName = "pack";              //pack_list
        frameTab[160].frameName = "prop";              //property
        frameTab[160].arguMax = 2;
        frameTab[161].frameName = ":<";                //matrix_prop
        frameTab[161].arguMax = 2;
        frameTab[162].frameName = "findprop";          //find_property
        frameTab[162].arguMax = 2;
        frameTab[163].frameName = "prefix";            //prefix_notation
        frameTab[163].arguMax = 3;
        frameTab[164].frameName = "reword";            //reserved_word
        frameTab[164].arguMax = 2;
        frameTab[165].frameName = "root";              //root
        frameTab[165].arguMax = 1;
        frameTab[166].frameName = "super";             //super
        frameTab[166].arguMax = 1;
        frameTab[167].frameName = "fname";             //fno->
        frameTab[168].frameName = "varcnt";            //variable_count_data
        frameTab[168].arguMax = 3;
        frameTab[169].frameName = "chkval";            //check_value
        frameTab[169].arguMax = 1;

        frameTab[170].frameName = "sort";              //sort
        frameTab[170].arguMax = 4;
        frameTab[171].frameName = "merge";             //merge
        frameTab[171].arguMax = 4;
        frameTab[172].frameName = "uniq";              //uniq
        frameTab[173].frameName = "assort";            //assort_major
        frameTab[173].arguMax = 2;
        frameTab[174].frameName = "hashtab";           // Hash Retrieve
        frameTab[174].arguMax = 4;

        frameTab[175].frameName = "hashset";           // Hash Retrieve
        frameTab[175].arguMax = 3;
        frameTab[176].frameName = "hashchk";           // Hash Retrieve
        frameTab[177].frameName = "hashread";          // Hash Retrieve
        frameTab[177].arguMax = 6;
        frameTab[178].frameName = "hashdel";           // Hash Retrieve
        frameTab[178].arguMax = 3;
        frameTab[179].frameName = "hashout";           // Hash Retrieve
        frameTab[179].arguMax = 2;
        frameTab[180].frameName = "crrkey";            // Hash Retrieve
        frameTab[182].frameName = "trunc";             //truncate
        frameTab[182].arguMax = 1;
        frameTab[183].frameName = "mod";               //modulo
        frameTab[183].arguMax = 2;
        frameTab[184].frameName = "succ";              //successor
        frameTab[184].arguMax = 1;
        frameTab[185].frameName = "pred";              //predecessor
        frameTab[185].arguMax = 1;
        frameTab[186].frameName = "incrcf";            //incr_cf
        frameTab[186].arguMax = 2;
        frameTab[187].frameName = "decrcf";            //decr_cf
        frameTab[187].arguMax = 2;

        frameTab[188].frameName = "average";           //average

        frameTab[189].frameName = "round";             //round
        frameTab[189].arguMax = 2;

        frameTab[190].frameName = "print";             //print
        frameTab[190].arguMax = 2;
        frameTab[191].frameName = "import";            //import
        frameTab[191].arguMax = 1;
        frameTab[192].frameName = "restore";           //restore
        frameTab[193].frameName = "reserve";           //reserve
        frameTab[193].arguMax = 1;
        frameTab[194].frameName = "export";            //export
        frameTab[194].arguMax = 2;
        frameTab[195].frameName = "input";             //input
        frameTab[195].arguMax = 2;
        frameTab[196].frameName = "exec";              //execute
        frameTab[196].arguMax = 4;
        frameTab[197].frameName = "ppf";               //protect_p_file
        frameTab[197].arguMax = 2;
        frameTab[198].frameName = "ppv";               //protect_p_value
        frameTab[198].arguMax = 3;
        frameTab[199].frameName = "ppp";               //protect_p_property
        frameTab[199].arguMax = 3;
        frameTab[200].frameName = "bitand";
        frameTab[200].arguMax = 2;

        frameTab[201].frameName = "bitor";
        frameTab[201].arguMax = 2;
        frameTab[202].frameName = "bitxor";
        frameTab[202].arguMax = 2;
        frameTab[203].frameName = "bitconv";
        frameTab[203].arguMax = 1;
        frameTab[204].frameName = "bitlist";
        frameTab[204].arguMax = 2;
        frameTab[205].frameName = "comple";
        frameTab[205].arguMax = 1;
        frameTab[206].frameName = "bitshift";
        frameTab[206].arguMax = 2;
        frameTab[207].frameName = "and";

        frameTab[208].frameName = "or";
        frameTab[209].frameName = "xor";
        frameTab[210].frameName = "datetime";                    //begin index 210
        frameTab[210].arguMax = 6;
        frameTab[211].frameName = "focus";
        frameTab[212].frameName = "bundle";           //begin_index 212
        frameTab[212].arguMax = 2;
        frameTab[213].frameName = "class";
        frameTab[213].arguMax = 2;

        frameTab[214].frameName = "^^";                //power
        frameTab[214].arguMax = 2;
        frameTab[215].frameName = "regseg";            //register-segment
        frameTab[215].arguMax = 3;
        frameTab[216].frameName = "regini";            //register_initialize
        frameTab[216].arguMax = 3;
        frameTab[217].frameName = "regout";            //register_print_out
        frameTab[218].frameName = "regmax";            //register_max
        frameTab[218].arguMax = 2;

        frameTab[220].frameName = "jdbc";
        frameTab[220].arguMax = 4;
        frameTab[221].frameName = "sql";
        frameTab[221].arguMax = 2;
        frameTab[222].frameName = "fetch";
        frameTab[222].arguMax = 3;
        frameTab[223].frameName = "dbclose";
        // dbclose is the only entry whose arguMax is set explicitly to 0 here.
        frameTab[223].arguMax = 0;

        // === File Process ===
        frameTab[224].frameName = "fread";     // read line
        frameTab[224].arguMax = 2;

        frameTab[225].frameName = "::";
        frameTab[225].arguMax = 2;

        frameTab[226].frameName = "load";
        frameTab[226].arguMax = 2;

        frameTab[227].frameName = "record";  // record

        frameTab[228].frameName = "fprint";  // fprint
        frameTab[228].arguMax = 2;

        frameTab[229].frameName = "fclose";  // fclose
        frameTab[229].arguMax = 1;
        // === File Process ===

        frameTab[230].frameName = "sqrt";              //sqroot
        frameTab[230].arguMax = 1;
        frameTab[231].frameName = "gcd";               //gcd
        frameTab[231].arguMax = 2;
        frameTab[232].frameName = "combi";             //combination
        frameTab[232].arguMax = 2;

        frameTab[233].frameName = "polynom";           //polynom
        frameTab[233].arguMax = 2;
        frameTab[234].frameName = "solve";             //solve
        frameTab[234].arguMax = 3;
        frameTab[235].frameName = "lagrange";          //lagrange
        frameTab[235].arguMax = 2;
        frameTab[236].frameName = "leastsqr";          //leastsquare
        frameTab[236].arguMax = 2;
        frameTab[237].frameName = "locus";             //locus
        frameTab[237].arguMax = 2;
        frameTab[238].frameName = "random";            //random

        frameTab[239].frameName = "matrix";            //matrix
        frameTab[239].arguMax = 3;

        frameTab[240].frameName = "grid";              //grid
        frameTab[240].arguMax = 2;
        frameTab[241].frameName = "//^";               /*script_test*/
        frameTab[241].arguMax = 2;
        frameTab[242].frameName = "total";             //total
        frameTab[242].arguMax = 2;
        frameTab[243].frameName = "que";               //queue
        frameTab[243].arguMax = 2;
        frameTab[244].frameName = "cp";                //cp

        frameTab[245].frameName = "levelrec";          //levelrecursive
        frameTab[245].arguMax = 2;
        frameTab[246].frameName = "fromlevel";         //fromlevel
        frameTab[246].arguMax = 2;

        frameTab[247].frameName = "match";             //match2
        frameTab[247].arguMax = 3;
        frameTab[248].frameName = "===";               //matrix_equal
        frameTab[248].arguMax = 2;
        frameTab[249].frameName = "hexa";              //hexa
        frameTab[249].arguMax = 1;
        frameTab[250].frameName = "inverse";           //inverse
        frameTab[250].arguMax = 2;
        frameTab[251].frameName = "simuleq";           //simultaneous_equation
        frameTab[251].arguMax = 2;
        frameTab[252].frameName = "unbind";            //unbind
        frameTab[253].frameName = "retriev";           //retrieval
        frameTab[253].arguMax = 3;

        frameTab[254].frameName = "repl";              //repl
        frameTab[254].arguMax = 3;
        frameTab[255].frameName = "split";             //string_split
        frameTab[255].arguMax = 2;

        frameTab[256].frameName = "exit";              //exit
        frameTab[256].arguMax = 2;                //SYSTEM_EXIT
        frameTab[257].frameName = "return";            //return
        frameTab[258].frameName = "lpg";               //lpg
        frameTab[258].arguMax = 2;
        frameTab[260].frameName = "log";               //log
        frameTab[261].frameName = "max";               //max
        frameTab[262].frameName = "min";               //min
        frameTab[263].frameName = "abs";               //abs
        frameTab[263].arguMax = 1;                //abs
        frameTab[264].frameName = "int";               //int
        frameTab[264].arguMax = 1;                //int
        frameTab[265].frameName = "char";              //char
        frameTab[266].frameName = "while";             //while program
        frameTab[266].arguMax = 2;                //while program
        frameTab[267].frameName = "dowhile";           //do-while
        frameTab[267].arguMax = 2;                //dowhile

        frameTab[268].frameName = "fold";              //fold
        frameTab[268].arguMax = 3;
        frameTab[269].frameName = "cellp";             //cellp
        frameTab[269].arguMax = 1;
        frameTab[270].frameName = "sin";               //sin
        frameTab[270].arguMax = 1;
        frameTab[271].frameName = "cos";               //cos
        frameTab[271].arguMax = 1;
        frameTab[272].frameName = "tan";               //tan
        frameTab[272].arguMax = 1;
        frameTab[273].frameName = "todeg";             //todeg
        frameTab[273].arguMax = 1;
        frameTab[274].frameName = "torad";             //torad
        frameTab[274].arguMax = 1;

        frameTab[275].frameName = "setarg";            //setarg
        frameTab[275].arguMax = 2;
        frameTab[276].frameName = "getarg";            //getarg
        frameTab[276].arguMax = 1;
        frameTab[277].frameName = "argval";            //argval
        frameTab[277].arguMax = 1;
        frameTab[278].frameName = "locvar";            //locvar
        frameTab[278].arguMax = 1;

        frameTab[280].frameName = "init";              //init
        frameTab[281].frameName = "isnull";            //isnull
        frameTab[281].arguMax = 1;
        frameTab[282].frameName = "byteconv";           //byte
        frameTab[282].arguMax = 2;
        frameTab[283].frameName = "bytelist";           //byte
        frameTab[283].arguMax = 2;

        frameTab[284].frameName = "state";
        frameTab[284].arguMax = 2;

        frameTab[285].frameName = ":<<";               //other_prop
        frameTab[285].arguMax = 2;

        frameTab[286].frameName = "timer";             //timer
        frameTab[286].arguMax = 3;
        frameTab[287].frameName = "proxy";             //proxy
        frameTab[287].arguMax = 2;
        frameTab[288].frameName = "reptmax";           //reptmax
        frameTab[288].arguMax = 1;
        frameTab[289].frameName = "recurmax";          //recurmax
        frameTab[289].arguMax = 1;

        frameTab[290].frameName = "errmsg";            // errmsg
        frameTab[290].arguMax = 2;

        frameTab[291].frameName = "errchk";            //errcheck
        frameTab[291].arguMax = 1;
        frameTab[292].frameName = "errlist";           //errlist
        frameTab[293].frameName = "errprt";            //errprint
        frameTab[294].frameName = "errclr";            //errclear
        frameTab[295].frameName = "echo";              //echo
        frameTab[295].arguMax = 1;
        frameTab[296].frameName = "tpr";               //tpr
        frameTab[296].arguMax = 4;
        frameTab[297].frameName = "delete";            //delete
        frameTab[298].frameName = "recover";           //recover
        frameTab[299].frameName = "gc";                //gc

        // sysframeMax must be set before demoinit, which loops up to it. userFrameIn and
        // userFrameMax both start at 300, so the first getUserFrameMax call returns 301.
        sysframeMax = 299;
        userFrameMax = userFrameIn = sysframeMax + 1;

        // Order matters here. demoinit blanks names before hashTabInit builds the chains, so
        // blanked frames never enter hashTab. It also runs before the frame_No loop, so those
        // frames get no frame_No.
        demoinit();
        hashTabInit();
        valTabInit();

        // Only built-ins that still have a name get frame_No equal to their index. Blanked or
        // unnamed entries keep the value the constructor gave them.
        for(i=0; i <= sysframeMax;i++){
            if(!frameTab[i].frameName.equals("")){
                frameTab[i].frame_No = i;
            }
        }

        //--- registerInit
        for(i=0; i < gregTabMax; i++){
            // Clears gregTab slots 0 to gregTabMax - 1 and leaves the last slot at gregTabMax as
            // it is. Java arrays start zeroed, so these loops matter when frameTabInit runs again
            // on the same object.
            gregTab[i] = null;
        }

        for(i=0; i < 10; i++){
            crrRegSegG[i] = 0;
        }

        //--- xregisterInit
        for(i=0; i < xregValMax; i++){
            // Zeroes xregVal slots 0 to xregValMax - 1. The same bound-minus-one range is used for
            // percVal below.
            xregVal[i] = 0;
        }
        for(i=0; i < 10; i++){
            crrRegSegX[i] = 0;
        }

        //--- pregisterInit
        for(i=0; i < percValMax; i++){
            percVal[i] = 0.0d;
        }
        for(i=0; i < 10; i++){
            crrRegSegP[i] = 0;
        }

        //--- Error Message ---
        for(i = 0; i < errMsgMax; i++){
            // Creates slots 0 to 9 only. Slot 0 is the counter header that setErrMsg reads, so
            // setErrMsg fails with a null entry if this loop has not run.
            errMsgTab[i] = new ErrMsg(0,"",0);
        }

        //--- File Process
        for(i = 0; i <= filePrintTabMax; i++){
            // Because of <=, all filePrintTabMax + 1 = 100 slots are filled. The fReadTab loop
            // below fills its 100 slots the same way.
            fPrintTab[i] = new FilePrintTab(0,"");
        }

        for(i = 0; i <= fileReadTabMax; i++){
            fReadTab[i] = new FileReadTab(0,"");
        }

        //--- Hash Retrieve
        for(i = 0; i < 100; i++){
            // The literal 100 equals hashRootMax + 1, so every slot of hashRootList gets a root.
            hashRootList[i] = new HashRoot(0,0,null);
        }
    }

    /**
     * Blanks the names of built-ins in seven index ranges: 142-144, 160-164, 174-180, 215-218,
     * 220-223, 233-237 and 270-274. Only the names are cleared, so arguMax and other fields
     * remain. Because frameTabInit calls hashTabInit afterwards, these frames cannot be found by
     * name.
     */
    public void demoinit(){
        int i = 0;

        System.out.println(" --- GavaOne Demo_Version Start! ---");

        // the demo version disables these system frames
        for(i=0; i <= sysframeMax;i++){
            if(142 <= i && i <= 144){
                frameTab[i].frameName = "";
            }

            if(160 <= i && i <= 164){
                frameTab[i].frameName = "";
            }

            if(174 <= i && i <= 180){
                frameTab[i].frameName = "";
            }

            if(215 <= i && i <= 218){
                frameTab[i].frameName = "";
            }

            if(220 <= i && i <= 223){
                frameTab[i].frameName = "";
            }

            if(233 <= i && i <= 237){
                frameTab[i].frameName = "";
            }

            if(270 <= i && i <= 274){
                frameTab[i].frameName = "";
            }

        }
    }

    /**
     * Rebuilds hashTab from scratch: buckets are emptied, then every named entry in the whole
     * table is pushed onto its bucket. Each insert prepends, so a chain runs from the highest
     * index down to the lowest. For example, if indices 40 and 90 share a bucket, the head is 90
     * and 90's hashLink is 40.
     */
    public void hashTabInit(){
        int idex = 0;
        String hstr = "";
        int i = 0;

        // Clears buckets 0 to 1023 and leaves slot 1024 untouched. No hash value reaches slot
        // 1024, since hashes stay below 1023.
        for(i = 0; i < hashTabMax; i++){
            hashTab[i] = 0;
        }

        // Scans all frameTabMax entries, so a call made after user frames exist also hashes their
        // names. Empty names are skipped because hashTabInsert reads the first and last
        // characters.
        for(i = 0; i < frameTabMax; i++){
            hstr = frameTab[i].frameName;
            if(!hstr.equals("")){
                hashTabInsert(hstr,i);
            }
        }
    }

    /**
     * The hash is evaluated left to right as (firstChar * lastChar) % 1023. For "if" this gives
     * 105 * 102 = 10710, and 10710 % 1023 = 480. For a one-character name both factors are the
     * same character: "*" gives 42 * 42 = 1764, and 1764 % 1023 = 741. Names that share their
     * first and last characters always land in the same bucket.
     */
    public void hashTabInsert(String str,int fdx){
        int hsz = str.length()-1;
        int hash = (int)str.charAt(0)*(int)str.charAt(hsz)%(hashTabMax-1);

        // The new index always becomes the bucket head and links to the old head. The two branches
        // give the same result, because an empty bucket already holds 0, which ends the chain.
        if(hashTab[hash] == 0){
            hashTab[hash] = fdx;
            frameTab[fdx].hashLink = 0;
        }else{
            frameTab[fdx].hashLink = hashTab[hash];
            hashTab[hash] = fdx;
        }
    }

    /**
     * Callers must compare the returned index against frameTabMax themselves. The counter has
     * already moved even if they reject it.
     */
    public int getUserFrameMax(){
        userFrameMax++;
        return userFrameMax;
    }

    /**
     * Resolves a name to a table index, with 0 meaning not found or no room. fnx is the frame that
     * owns local names. A nonzero ipr returns the named frame itself instead of the end of its
     * proxy chain.
     */
    public int getFrameIndex(String str,int fnx,int ipr){       //ipr=ignoreProxy
        int fdx = fnx;
        int hsz = 0;
        int hash = 0;
        int cntx = 0;

        // Empty names map to index 0, which also keeps the charAt calls below from failing on an
        // empty string.
        if(str.equals("")){
            return 0;
        }

        // Names ending in '!' are local to fnx. They are looked up only in fnx's own chain,
        // starting at mainLocalLink and continuing through localNextLink, and never in hashTab.
        if(localCheck(str) > 0){       //--- str=localFrame ?
            // fdx still equals fnx at this point, so this tests whether fnx already has a local
            // chain before the walk starts at its head.
            if(frameTab[fdx].mainLocalLink > 0){
                fdx = frameTab[fnx].mainLocalLink;
                while(fdx > 0){
                    if(frameTab[fdx].frameName.equals(str)){
                        // On a match the proxy chain is followed for up to 20 hops. Past that a
                        // message is printed and 0 is returned, so a looping chain is treated as
                        // not found.
                        if(frameTab[fdx].proxyLink > 0 && ipr == 0){
                            while(frameTab[fdx].proxyLink > 0){
                                cntx++;

                                if(cntx > 20){
                                    System.out.println("recursive binding_link? frameNo="+fdx);
                                    return 0;
                                }
                                fdx = frameTab[fdx].proxyLink;
                            }
                        }

                        return fdx;
                    }else{
                        fdx = frameTab[fdx].localNextLink;
                    }
                }
            }

            // No local match, so a new user index is reserved. This local variable shadows the
            // field, but getUserFrameMax has already advanced the field itself.
            int userFrameMax = getUserFrameMax();
            if(userFrameMax >= frameTabMax){
                return 0;
            }else{
                // Only the listed fields are reset. The others, such as localNextLink and
                // deleteMark, keep their current values, and setLocalIndex then sets localNextLink
                // when it prepends.
                frameTab[userFrameMax].frame_No = userFrameMax;
                frameTab[userFrameMax].frameName = str;
                frameTab[userFrameMax].argSw = 0;
                frameTab[userFrameMax].argList = null;
                frameTab[userFrameMax].frameList = null;
                frameTab[userFrameMax].instanceList = null;
                frameTab[userFrameMax].confidValue = 1.0d;
                frameTab[userFrameMax].confidSwitch = 1;
                frameTab[userFrameMax].proxyLink = 0;
                frameTab[userFrameMax].mainLocalLink = 0;

                // setLocalIndex links the new frame into fnx's chain. This path does not add it to
                // hashTab, so only a local lookup through fnx finds it.
                return setLocalIndex(str,userFrameMax,fnx);
            }
        }else{
            String wStr = "";
            int userWr = 0;
            int fqdq = 0;
            int result = 0;
            hsz = str.length()-1;
            // Uses the same hash as hashTabInsert, so the bucket head found here is the highest
            // index inserted into that bucket.
            hash = (int)str.charAt(0)*(int)str.charAt(hsz)%(hashTabMax-1);
            fdx = hashTab[hash];
            wStr = frameTab[fdx].frameName;

            // An empty head name means an empty bucket, because a hashTab value of 0 points at
            // index 0, whose name is empty.
            if(wStr.equals("")){
                return 0;
            }

            // Entries with a negative deleteMark count as deleted and are skipped. getDeleteIndex
            // looks for exactly those entries.
            if(frameTab[fdx].deleteMark >= 0){
                if(str.equals(wStr)){
                    result = fdx;
                }
            }

            // The walk continues even after the head matched, and stops at the first matching
            // chain entry. A later live entry with the same name therefore replaces the head as
            // the result.
            while(frameTab[fdx].hashLink > 0){
                fdx = frameTab[fdx].hashLink;
                if(frameTab[fdx].deleteMark >= 0){
                    if(str.equals(frameTab[fdx].frameName)){
                        result = fdx;
                        break;
                    }
                }
            }
            
            // Unless ipr is set, proxyLink is followed to the end of the chain, with cnt counting
            // hops. For example, with a→b→c and c unlinked: at cnt 1 the loop moves to b, at cnt 2
            // to c, and at cnt 3 it returns c. Once cnt passes proxyMax (7), the current index is
            // returned with a message.
            if(frameTab[result].proxyLink > 0 && ipr == 0){
                int cnt = 0;
                while(result > 0){
                    cnt++;

                    if(frameTab[result].proxyLink <= 0){
                        return result;
                    }else if(cnt > proxyMax){
                        System.out.println("proxy[] max_over error");
                        return result;
                    }else{
                        result = frameTab[result].proxyLink;
                    }
                }
            }

            return result;
        }
    }

    /**
     * Finds a deleted frame by name, the mirror of the global lookup: it matches only entries with
     * a negative deleteMark. The bucket head must itself be a user index, above userFrameIn and at
     * most userFrameMax. Otherwise 0 is returned without walking the chain, even if a matching
     * entry sits further down.
     */
    public int getDeleteIndex(String str){
        int fdx = 0;
        int hsz = 0;
        int hash = 0;
        String wStr = "";

        if(str.equals("")){
            return 0;
        }else{
            hsz = str.length()-1;
            hash = (int)str.charAt(0)*(int)str.charAt(hsz)%(hashTabMax-1);
            fdx = hashTab[hash];

            if(fdx > userFrameIn && fdx <= userFrameMax){
                wStr = frameTab[fdx].frameName;

                if(wStr.equals("")){
                    return 0;
                }else{
                    if(frameTab[fdx].deleteMark < 0){
                        if(str.equals(wStr)){
                            return fdx;
                        }
                    }

                    // The do-while moves to hashLink before testing, so the head is not checked
                    // twice. When a hashLink is 0 the step lands on index 0, whose empty name
                    // never equals a non-empty str.
                    do {
                        fdx = frameTab[fdx].hashLink;
                        if(frameTab[fdx].deleteMark < 0){
                            if(str.equals(frameTab[fdx].frameName)){
                                return fdx;
                            }
                        }
                    } while(frameTab[fdx].hashLink > 0);
                }
            }
        }
        return 0;
    }

    /**
     * Creates an unnamed user frame and pushes it onto the proxy chain, returning its index, or -1
     * when the table is full. On failure it records an error numbered fqdq * 100 + numx; for
     * example, fqdq 287 and numx 3 give 28703.
     */
    public int getProxyIndex(int fqdq,int fnx,int numx){
        int userFrameMax = getUserFrameMax();
        if(userFrameMax >= frameTabMax){
            setErrMsg(editErrNo(fqdq,numx),"frameTabMax over",fnx);
            return -1;
        }else{
            // Unlike the local-frame path, this resets the full set of link, list and state
            // fields, and it seeds stateValue from initState.
            frameTab[userFrameMax].frame_No = userFrameMax;
            frameTab[userFrameMax].frameName = "";
            frameTab[userFrameMax].argSw = 0;
            frameTab[userFrameMax].argList = null;
            frameTab[userFrameMax].frameList = null;
            frameTab[userFrameMax].instanceList = null;
            frameTab[userFrameMax].confidList = null;
            frameTab[userFrameMax].confidValue = 1.0d;
            frameTab[userFrameMax].confidSwitch = 1;
            frameTab[userFrameMax].mainLocalLink = 0;
            // localNextLink points to the previous proxy frame, so the frames made here form a
            // newest-first chain headed by proxyFrameIndexEntry.
            frameTab[userFrameMax].localNextLink = proxyFrameIndexEntry;
            frameTab[userFrameMax].superLink = 0;
            frameTab[userFrameMax].proxyLink = 0;
            frameTab[userFrameMax].propertyList = null;
            frameTab[userFrameMax].stateValue = initState;   //initState property
            frameTab[userFrameMax].evalCount = 0;
            proxyFrameIndexEntry = userFrameMax;
            return userFrameMax;
        }
    }

    /**
     * Returns the end of fdx's proxy chain, limited to user frames. A frame with no proxyLink
     * returns itself. A built-in or unallocated index records "illegal binding_link" and returns
     * 0, and more than 20 hops records an error and returns -1.
     */
    public int getBindIndex(int fdx,int fqdq,int fnx,int numx){
        int d = 0;
        int bfx = fdx;
        if(bfx > userFrameIn && bfx <= userFrameMax){
            while(frameTab[bfx].proxyLink > 0){
                d++;
                if(d > 20){
                    setErrMsg(editErrNo(fqdq,numx),"recursive binding_link?",fnx);
                    return -1;
                }
                bfx = frameTab[bfx].proxyLink;
            }
        }else{
            setErrMsg(editErrNo(fqdq,numx),"illegal binding_link",fnx);
            return 0;
        }
        return bfx;
    }

    /**
     * Counts proxy hops from fdx without any range check and prints each hop. It returns the hop
     * count, which is 0 when fdx has no proxyLink, or -1 after more than 20 hops. For example, a→b
     * with b unlinked prints once and returns 1.
     */
    public int bindCheck(int fdx,int fqdq,int fnx,int numx){
        int d = 0;
        int bfx = fdx;

        while(frameTab[bfx].proxyLink > 0){
            d++;
            if(d > 20){
                setErrMsg(editErrNo(fqdq,numx),"recursive binding_link?",fnx);
                return -1;
            }
            System.out.println("bindCheck() fdx="+bfx+" frameTab[fdx].proxyLink="+frameTab[bfx].proxyLink);
            bfx = frameTab[bfx].proxyLink;
        }
        return d;
    }

    /**
     * Returns 1 when the last character is '!', marking the name as local, and 0 otherwise. str
     * must be non-empty or charAt throws; getFrameIndex and globalCheck screen out empty names
     * before calling.
     */
    public int localCheck(String str){
        if(str.charAt(str.length() - 1) == '!'){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Returns 1 if the name counts as global. For fdx > 0 the stored frame decides: it must be
     * live, named, have initSysInd not equal to 1, and not end in '!'. For fdx 0 or below, str
     * decides: "", "nil", "obj" and names ending in '!' are not global. For example, fdx 0 with
     * "x" gives 1, and with "x!" gives 0.
     */
    public int globalCheck(int fdx,String str){
        if(fdx > 0){
            if((frameTab[fdx].deleteMark >= 0)
            && (!frameTab[fdx].frameName.equals(""))
            && (frameTab[fdx].initSysInd != 1)){
                if(localCheck(frameTab[fdx].frameName) > 0){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                return 0;
            }
        }else if(str.equals("")
             || str.equals("nil")
             || str.equals("obj")){
            return 0;
        }else if(localCheck(str) > 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Links slot userFrameMax into fnx's local chain. If fnx has no chain, the slot becomes its
     * head. If a frame with the same name already exists, that index is returned and the passed
     * slot stays outside the chain. Otherwise the slot is prepended, so the chain runs newest
     * first.
     */
    public int setLocalIndex(String str,int userFrameMax,int fnx){
        if(frameTab[fnx].mainLocalLink == 0){
            frameTab[fnx].mainLocalLink = userFrameMax;
        }else{
            int fdx = frameTab[fnx].mainLocalLink;
            while(fdx > 0){
                if(frameTab[fdx].frameName.equals(str)){
                    return fdx;
                }else{
                    fdx = frameTab[fdx].localNextLink;
                }
            }
            // The old head must be saved into localNextLink before mainLocalLink is overwritten.
            // Swapping these two lines would cut off the rest of the chain.
            frameTab[userFrameMax].localNextLink = frameTab[fnx].mainLocalLink;
            frameTab[fnx].mainLocalLink = userFrameMax;
        }
        return userFrameMax;
    }

    /**
     * Clears slots 0 to valTabMax - 1 (0 to 63) of valTab and valBreak. The extra slot at index
     * valTabMax is not touched.
     */
    public void valTabInit(){
        for(int i= 0; i < valTabMax;i++){
            valTab[i] = null;
            valBreak[i] = 0;
        }
    }
    /**
     * Records an error and, if echoing is on, prints it. c is the stored count read from the
     * header slot errMsgTab[0].
     */
    public void setErrMsg(int eno,String msg,int fno){
        int c = errMsgTab[0].errNo;
        int fqdq = 0;
        String console = "";

        if(echoInd == 1 || optStr.equals("/p") || optStr.equals("/t")){
            // eno / 100 recovers the frame index packed by editErrNo; for example, 28703 / 100 =
            // 287, and that frame's name is printed. A quotient of 0 prints an empty function
            // name.
            fqdq = eno / 100;
            if(fqdq > 0){
                console = frameTab[fqdq].frameName;
            }
            System.out.println(eno + " function_" + console + " ..." + msg + ", frameNo=" + fno);
        }

        // With errMsgMax at 10, messages go into slots 1 to 9. Once c reaches 9 the test 10 < 10
        // fails and further errors are dropped without notice, although the echo above still
        // happens.
        if(c+1 < errMsgMax){
            errMsgTab[++c].errNo = eno;
            errMsgTab[c].errMsg = msg;
            errMsgTab[c].frameNo = fno;
            errMsgTab[0].errNo = c;
        }
    }

    /**
     * Packs a frame index and a detail number as fqdq * 100 + numx. numx must stay below 100 for
     * setErrMsg to recover fqdq: fqdq 5 with numx 120 gives 620, which is read back as frame 6.
     */
    public int editErrNo(int fqdq, int numx){
        return  fqdq * 100 + numx;
    }

    /**
     * Replaces xregVal with a new zeroed array of max + 1 slots, dropping the old values, and
     * returns the new bound. max is narrowed with an int cast, so values outside int range wrap.
     */
    public long setXregMax(long max){
        xregValMax = (int)max;
        xregVal = new long[xregValMax+1];
        for(int i=0; i < xregValMax; i++){
            xregVal[i] = 0;
        }
        return xregValMax;
    }

    /**
     * Works like setXregMax for percVal: a fresh array of max + 1 zeroed doubles replaces the old
     * one, and the bound is returned.
     */
    public long setPregMax(long max){
        percValMax = (int)max;
        percVal = new double[percValMax+1];
        for(int i=0; i < percValMax; i++){
            percVal[i] = 0.0d;
        }
        return percValMax;
    }

    /**
     * Works like setXregMax for gregTab: a fresh array of max + 1 null cells replaces the old one,
     * so every stored register cell is dropped.
     */
    public long setGregMax(long max){
        gregTabMax = (int)max;
        gregTab = new Cell[gregTabMax+1];
        for(int i=0; i < gregTabMax; i++){
            gregTab[i] = null;
        }
        return gregTabMax;
    }
}
