import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Evaluators for input, exec and the frame printers. Each returns its result cell linked ahead of
 * fClause, and on error the empty cell.
 */
class EvalUtil extends EditListUtil {
    //
    // eval input :- user's answer string read from key-board
    //
    public Cell evalinput(int fId, int baseErrNo, Cell fClause, Cell arg, long ivalue, double dvalue, String svalue, int edDx, int iLineNo) {
        Cell x;
        Cell y;
        int tp;
        int ec;
        Cell z;
        Cell u = null;
        String sv;
        String s2;
        long readCount = 1;
        // The arguments are evaluated before use. A missing argument list, or one that evaluates
        // to null, returns the empty result linked to fClause.
        if ((x = arg) != null) {
            x = evalSubList(x, edDx, iLineNo);
            if (x == null) {
                setErrMsg(editErrNo(baseErrNo, 1), "illegal first_argument", iLineNo);
                return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            }
            z = x.getnx();
            if (z == null)
                readCount = 1;
            else {
                y = getFirstCell(z);
                tp = y.gettp();
                ec = x.getfc();
                // The count comes from the second argument, and a double is truncated toward zero,
                // so 2.9 gives 2. Only its sign is used below: zero or less skips reading.
                if (tp == 1)
                    readCount = ((Cell1) y).getlngv();
                else if (tp == 2)
                    readCount = (long) ((Cell2) y).getdblv();
                else {
                    setErrMsg(editErrNo(baseErrNo, 2), "illegal second_argument", iLineNo);
                    return makeCell(0, 0, fClause, null, 0L, 0.0, "");
                }
            }
        } else {

        /* no argument */
            setErrMsg(editErrNo(baseErrNo, 0), "argument nothing", iLineNo);
            return makeCell(0, 0, fClause, null, 0L, 0.0, "");
        }

        /* nothing is read for a non-positive count */
        if (readCount <= 0)
            return makeCell(0, 0, fClause, null, 0L, 0.0, "");

        /* get first sub-list	x points arg list
         * */
        y = getFirstCell(x);
        tp = y.gettp();
        ec = y.getfc();
        // Only a symbol first argument prompts and reads; any other type parses an empty string.
        if (tp == 3) {      /* symbol: prompt, then read the answer */
            sv = ((Cell3) y).getstrv();
            System.out.print(sv);
            s2 = subInput(1, 1, 1);
        } else
            s2 = "";

        // A lone space answer is turned into ";" before parsing.
        if (s2.equals(" "))
            s2 = ";";

        MakeSubStr(s2, 0);
        u = MakeSubList(1, u, 0, baseErrNo, iLineNo);
        // A null parse result becomes an empty cell so the answer is never null.
        if (u == null)
            u = makeCell(0, 0, null, null, 0L, 0.0, "");
        // An answer of more than one cell is wrapped in a new list cell, and a single cell is
        // linked to fClause directly, so the result is always one cell ahead of fClause.
        if (u.getnx() != null) {
            u = makeCell(0, 0, fClause, u, 0L, 0.0, "");
        } else
            u.setnx(fClause);

        return u;
    }

    //
    // eval exec:-
    // '`exec' frame
    //
    public Cell evalexec(int fId, int baseErrNo, Cell fClause, Cell arg, long ivalue, double dvalue, String svalue, int edDx, int iLineNo) {
        Cell x;
        Cell y = null;
        int tp, ec;
        String sv;
        String s2;
        Cell z, u = null;
        Cell resultArg = null;
        int printSw;
        String opt;
        int endSw, lineCounter = 1;
        char crBuf[] = new char[1024];
        int crBuf_p;
        String strin0;
        sv = "";
        if ((x = arg) != null)
            ;
        else {
            setErrMsg(editErrNo(baseErrNo, 0), "argument nothing", iLineNo);
            return makeCell(0, 0, fClause, null, 0L, 0.0, "");
        }

        //  ----- first argument file name	 -----
        if ((x = arg) != null)
            ;
        else {
            setErrMsg(editErrNo(baseErrNo, 1), "illegal first_argument", iLineNo);
            return makeCell(0, 0, fClause, null, 0L, 0.0, "");
        }

        z = x.getnx();
        // The first argument is evaluated and must yield a symbol; z keeps the rest of the
        // argument list.
        y = getFirstCell(getActiveCell(evalNode(x, edDx, iLineNo)));
        tp = y.gettp();
        ec = y.getfc();
        try {
            switch (tp) {
                case 3:      /* symbol */
                    sv = ((Cell3) y).getstrv();
                    // The symbol names the file without its extension: symbol demo reads demo.txt,
                    // resolved against the working directory.
                    sv = sv + ".txt";
                    boolean found;
                    File fp0 = new File(sv);
                    // The file is checked up front so a missing file is reported through setErrMsg
                    // instead of as an IOException.
                    found = fp0.canRead();
                    if (!found) {
                        setErrMsg(editErrNo(baseErrNo, 3), "file=" + sv + " not available", iLineNo);
                        return makeCell(0, 0, fClause, null, 0L, 0.0, "");
                    }
                    break;

                default:
                    sv = "";
                    setErrMsg(editErrNo(baseErrNo, 4), "illegal file_name+", iLineNo);
                    return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            }

            //  ----- above checking is done	     -----

            if (execCrrLevel + 1 > execLevelMax) {
                setErrMsg(editErrNo(baseErrNo, 9), "exec_level_counter max_over", iLineNo);
                return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            }

            //  second argument is the value handed to the executed file
            if (z == null) {
                resultArg = null;
                // execArguValue is indexed by the level the file will run at, one above the
                // current one. A nil second argument stores null; anything else stores a copy.
                execArguValue[execCrrLevel + 1] = null;
            } else {
                resultArg = z.getnx();
                x = getActiveCell(evalNode(z, edDx, iLineNo));
                if (compNil(x) == 0)
                    execArguValue[execCrrLevel + 1] = null;
                else
                    execArguValue[execCrrLevel + 1] = copyCell(x, null);
            }

            printSw = 0;
            opt = "";
            if (resultArg == null)
                y = null;
            else
                y = resultArg.getnx();
            // The fourth argument is an option symbol. "p" echoes each line with a prompt and its
            // result, and "t" also prints the parsed list and the result list. Any other symbol
            // sets printSw, which only lists the file without evaluating it.
            if (y != null && compNil(y) != 0) {
                y = getFirstCell(evalNode(y, edDx, iLineNo));
                tp = y.gettp();
                ec = y.getfc();
                if (tp != 3) {
                    setErrMsg(editErrNo(baseErrNo, 5), "illegal second_argument", iLineNo);
                    return makeCell(0, 0, fClause, null, 0L, 0.0, "");
                }
                opt = ((Cell3) y).getstrv();
                if (opt.equals("p") || opt.equals("t")) ;
                else
                    printSw = 1;
            }

            //  ----- above checking is done	 -----

            execCrrLevel++;
            // execCrrLevel was raised just above. Every return before that point leaves the level
            // untouched, and the single decrement near the end balances it, also after an
            // IOException, which is caught and falls through.
            FileReader fp;
            fp = new FileReader(sv);
            BufferedReader br = new BufferedReader(fp);

            endSw = 0;
            lineCounter = 1;

            if (!opt.equals("p") && !opt.equals("t")) ;
            else
                System.out.print(sv + " " + lineCounter + ":> ");

            if (!opt.equals("p") && !opt.equals("t")) {

                if (printSw > 0)
                    System.out.println(opt);

            } /* opt - end */

            /*
             *	read line from file
             */
            u = null;
            s2 = null;
            crBuf_p = 0;
            while ((s2 = br.readLine()) != null) {
                strin0 = s2;

                // In listing mode each line is printed and counted but never parsed or evaluated.
                if (printSw > 0) {
                    System.out.println(strin0);
                    lineCounter++;

                    continue;
                }
                if (opt.equals("p") || opt.equals("t"))
                    System.out.println(strin0);

                // Empty and single-space lines are skipped before the end test and before parsing.
                if (strin0.equals(""))
                    continue;
                if (strin0.equals(" "))
                    continue;

                // A line reading exactly `end or `end; stops the file early, and the remaining
                // lines are not read.
                if (strin0.equals("`end") || strin0.equals("`end;")) {
                    endSw = 1;
                    break;
                }
                // The end switch is cleared before each line so only this line's scan can mark the
                // statement complete.
                setEndSW(0);
                crBuf_p = MakeSubStr(strin0, crBuf_p);
                {

                    // Reading stops at the first recorded error, leaving the rest of the file
                    // unread.
                    if (getErrInd() > 0)
                        break;
                    // MakeSubStr appends each line at crBuf_p, so one statement may span several
                    // lines. Until getEndSW() reaches 3 the statement is unfinished and the next
                    // line is appended without parsing. Such lines, like skipped blank ones, do
                    // not advance lineCounter.
                    if (getEndSW() < 3)
                        continue;

                    // The buffer offset is reset before parsing so the next statement starts at
                    // the beginning of the buffer.
                    crBuf_p = 0;
                    u = null;
                    u = MakeSubList(1, u, 0, baseErrNo, iLineNo);

                    if (opt.equals("t"))
                        System.out.println("List_print");
                    if (opt.equals("t"))
                        listPrint(u, 0);
                    if (opt.equals("p") || opt.equals("t"))
                        listArgsCheck(u, edDx, lineCounter);

                    x = evalSubList(u, edDx, iLineNo);

                    if (opt.equals("p") || opt.equals("t")) {
                        s2 = prityString(x, edDx, iLineNo);
                        System.out.println(s2 + ";");
                    }
                    if (opt.equals("t"))
                        System.out.println("Eval_result");
                    if (opt.equals("t"))
                        listPrint(x, 0);

                }

                lineCounter++;
                if (!opt.equals("p") && !opt.equals("t")) ;
                else
                    System.out.print(sv + " " + lineCounter + ":> ");

            }

            fp.close();

            /*	*/
            if (opt.equals("p") || opt.equals("t")) {
                // Recorded errors are printed only in the p and t modes.
                if (errMsgTab[0].errNo > 0) {
                    System.out.println("Err_print");
                    errPrint(0);
                }
                // The lines count is lineCounter minus its starting value of 1.
                System.out.println("End_of_File " + sv + ",lines=" + (lineCounter - 1));

            } /* opt - end */

            if (opt.equals("p") || opt.equals("t"))
                System.out.println();
            else if (printSw > 0)
                System.out.println();
            else
                ;

        } catch (IOException e) {

            e.printStackTrace();

        }

        /*   end of processing	*/
        z = resultArg;
        // The third argument is evaluated only after the whole file has run, so it sees the values
        // the file set. Without it the result is the integer lineCounter.
        if (z != null && compNil(z) != 0) {
            x = getActiveCell(evalNode(z, edDx, iLineNo));
            if (x != null)
                x.setnx(fClause);
            else
                x = makeCell(0, 0, fClause, null, 0L, 0.0, "");
        } else
            x = makeCell(1, 0, fClause, null, lineCounter, 0.0, "");

        execCrrLevel--;
        return x;

    }

    //
    //	ppf :- print frame definitions to the console or a print file
    //
    public Cell evalppf(int fId, int baseErrNo, Cell fClause, Cell arg, long ivalue, double dvalue, String value, int edDx, int iLineNo) {
        Cell x;
        Cell h;
        int ii, tp, ec;
        Cell y = null;
        String sv;
        int frameIndex = -1, ffx;
        long recordCount;
        Cell z = null;
        String s1 = "";
        String s3 = "";
        x = arg;
        if (x != null) {
            x = evalSubList(x, edDx, iLineNo);
        } else
            x = null;

        /*	by table	*/
        h = x;
        // With no argument the selector defaults to the symbol "!", which selects every user frame
        // accepted by globalCheck.
        if (h != null) {
            y = h.getnx();
        } else
            h = makeCell(3, 3, null, null, 0L, 0.0, "!");

        x = getActiveCell(h);

        /*	select operand	*/
        tp = x.gettp();
        ec = x.getfc();
        if (tp == 3) {
            sv = ((Cell3) x).getstrv();
        } else {
            sv = "";
        }
        // A list cell used as selector is replaced by its sub-list, so each element is taken as
        // one frame name.
        if (tp == 0 && (ec == 0 || ec == 3)) {
            h = ((Cell0) x).getpx();
            if (h != null)
                x = h;
        }

        /* output file name	 */
        if (y == null)
            ;
        else {

            // The second argument names a print file, and an empty name ends the call with the
            // empty result. Without it frameIndex stays -1 and records go to the console.
            s1 = getPrintFileName(getFirstCell(y), baseErrNo, iLineNo, 1);
            if (s1.equals(""))
                return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            s3 = s1;
            frameIndex = findPrintFile(s1, 1);
        }

        recordCount = 0;

        //  by global

        if (sv.equals("!")) {
            for (ii = userFrameIn; ii <= userFrameMax; ii++) {
                if (globalCheck(ii, frameTab[ii].frameName) != 0)
                    recordCount = subPpf(baseErrNo, frameIndex, ii, s3, recordCount, edDx, iLineNo);
            }

        } else {

            // x is advanced before the body runs so that continue moves on to the next element.
            for (z = x; z != null; z = x) {
                x = z.getnx();

                h = getFirstCell(z);
                tp = h.gettp();
                ec = h.getfc();
                s1 = "";
                ffx = 0;
                switch (tp) {
                    case 3:
                        s1 = ((Cell3) h).getstrv();
                        ffx = getFrameIndex(s1, iLineNo, 0);
                        break;
                    case 1:
                        ffx = (int) ((Cell1) h).getlngv();
                        break;
                    default:
                        setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                }
                // Entries whose name is empty or a single space are passed over, and so is every
                // entry that is not a symbol, since s1 stays empty for it.
                if (s1.equals("") || s1.equals(" "))
                    continue;
                if (ffx > userFrameIn && ffx <= userFrameMax)
                    ;
                else {
                    setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                    continue;
                }

                recordCount = subPpf(baseErrNo, frameIndex, ffx, s3, recordCount, edDx, iLineNo);
            }
        }
        // Zero output records is reported as an error, but the result is still returned.
        if (recordCount == 0)
            setErrMsg(editErrNo(baseErrNo, 2), "output_record nothing", iLineNo);
        // The result is an integer cell holding the print-file index, or 0 for console output.
        if (frameIndex < 0)
            x = makeCell(1, 0, fClause, null, 0L, 0.0, "");
        else
            x = makeCell(1, 0, fClause, null, frameIndex, 0.0, "");
        return x;

    }

    public long subPpf(int baseErrNo, int frameIndex, int ii, String s3, long recordCount, int edDx, int iLineNo) {

        Cell x1 = null;
        Cell y1 = null;
        Cell h;
        String s2 = null;
        x1 = frameTab[ii].frameList;

        if (x1 != null) {
            // Clearing nx on the stored frame body detaches whatever follows it, so only that cell
            // sits behind the name. This alters the frame table entry itself.
            x1.setnx(null);
        }

        // Frames without arguments print under their name symbol. Frames with arguments print as a
        // frame cell whose sub-list is the argument list.
        if (frameTab[ii].argSw == 0)
            h = makeCell(3, 0, x1, null, 0L, 0.0, frameTab[ii].frameName);
        else {
            y1 = frameTab[ii].argList;
            if (y1.gettp() == 0 && (y1.getfc() == 0 || y1.getfc() == 3))
                y1 = ((Cell0) y1).getpx();
            if (y1 == null)
                y1 = makeCell(0, 0, null, null, 0L, 0.0, "");
            h = makeCell(0, ii, x1, y1, 0L, 0.0, "");
        }
        y1 = h;
        // The layers wrap outward: name := body, then :< with the properties if the property list
        // is not nil, then | with the confidence list if present.
        h = makeCell(0, getFrameIndex(":=", iLineNo, 1), null, y1, 0L, 0.0, "");
        y1 = h;

        if (frameTab[ii].propertyList == null)
            h = y1;
        else {
            if (compNil(frameTab[ii].propertyList) == 0)
                h = y1;
            else {
                y1.setnx(copyCell(frameTab[ii].propertyList, null));
                h = makeCell(0, getFrameIndex(":<", iLineNo, 1), null, y1, 0L, 0.0, "");
            }

        }

        // property and confidence value added
        y1 = h;
        if (frameTab[ii].confidList == null)
            h = y1;
        else {
            y1.setnx(copyCell(frameTab[ii].confidList, null));
            h = makeCell(0, getFrameIndex("|", iLineNo, 1), null, y1, 0L, 0.0, "");
        }

        // The record is counted before printing, so it counts even when nothing is written.
        recordCount++;
        s2 = prityString(h, edDx, iLineNo);
        if (s3.equals("")) {
            if (!s2.equals(""))
                System.out.println(s2 + ";");
        } else {
            // Only a positive print-file index is written to; index 0 or -1 reports the file as
            // not created.
            if (frameIndex > 0)
                fPrintTab[frameIndex].f_id.println(s2 + ";");
            else
                setErrMsg(editErrNo(baseErrNo, 5), "file=" + s3 + ",not created", iLineNo);
        }
        return recordCount;

    }

    //
    //	ppv :- print frame instance values to the console or a print file
    //
    public Cell evalppv(int fId, int baseErrNo, Cell fClause, Cell arg, long ivalue, double dvalue, String value, int edDx, int iLineNo) {

        Cell x;
        Cell h;
        int ii, tp, ec;
        Cell y = null;
        Cell z = null;
        String sv;
        int frameIndex = -1, ffx;
        long recordCount;
        String s1 = "";
        String s3 = "";
        z = null;
        x = arg;
        if (x != null) {
            x = evalSubList(x, edDx, iLineNo);
        } else
            x = null;

        /*	by table	*/
        h = x;
        if (h != null) {
            y = h.getnx();
        } else
            h = makeCell(3, 3, null, null, 0L, 0.0, "!");

        x = getActiveCell(h);

        /*	select operand	*/
        tp = x.gettp();
        ec = x.getfc();
        if (tp == 3) {
            sv = ((Cell3) x).getstrv();
        } else {
            sv = "";
        }
        if (tp == 0 && (ec == 0 || ec == 3)) {
            h = ((Cell0) x).getpx();
            if (h != null)
                x = h;
        }

        /* output file name	 */
        if (y == null)
            ;
        else {

            s1 = getPrintFileName(getFirstCell(y), baseErrNo, iLineNo, 1);
            if (s1.equals(""))
                return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            s3 = s1;
            frameIndex = findPrintFile(s1, 1);
        }

        recordCount = 0;

        //  by global

        if (sv.equals("!")) {
            for (ii = userFrameIn; ii <= userFrameMax; ii++) {
                if (globalCheck(ii, frameTab[ii].frameName) != 0)
                    recordCount = subPpv(baseErrNo, frameIndex, ii, s3, recordCount, edDx, iLineNo);
            }

        } else {

            for (z = x; z != null; z = x) {
                x = z.getnx();

                h = getFirstCell(z);
                tp = h.gettp();
                ec = h.getfc();
                s1 = "";
                ffx = 0;
                switch (tp) {
                    case 3:
                        s1 = ((Cell3) h).getstrv();
                        ffx = getFrameIndex(s1, iLineNo, 0);
                        break;
                    case 1:
                        ffx = (int) ((Cell1) h).getlngv();
                        break;
                    default:
                        setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                }
                if (s1.equals("") || s1.equals(" "))
                    continue;
                if (ffx > userFrameIn && ffx <= userFrameMax)
                    ;
                else {
                    setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                    continue;
                }

                recordCount = subPpv(baseErrNo, frameIndex, ffx, s3, recordCount, edDx, iLineNo);
            }
        }
        if (recordCount == 0)
            setErrMsg(editErrNo(baseErrNo, 2), "output_record nothing", iLineNo);
        if (frameIndex < 0)
            x = makeCell(1, 0, fClause, null, 0L, 0.0, "");
        else
            x = makeCell(1, 0, fClause, null, frameIndex, 0.0, "");
        return x;
    }

    public long subPpv(int baseErrNo, int frameIndex, int ii, String s3, long recordCount, int edDx, int iLineNo) {

        Cell x1 = null;
        Cell y1 = null;
        Cell h;
        String s2 = null;
        x1 = frameTab[ii].instanceList;

        // Frames without instances are skipped and not counted.
        if (x1 == null)
            return recordCount;
        if (x1 != null) {
            x1.setnx(null);
        }

        recordCount++;
        h = makeCell(3, 0, x1, null, 0L, 0.0, frameTab[ii].frameName);
        y1 = h;
        h = makeCell(0, getFrameIndex("::", iLineNo, 1), null, y1, 0L, 0.0, "");
        y1 = h;

        // printout by pretty format
        //  confidence value added
        if (frameTab[ii].instanceList == null)
            h = y1;
        else if (frameTab[ii].confidList == null)
            h = y1;
        else {
            // Whether confidList is present decides if confidValue is appended under "|^"; the
            // list itself is not printed.
            y1.setnx(makeCell(2, 0, null, null, 0L, frameTab[ii].confidValue, ""));
            h = makeCell(0, getFrameIndex("|^", iLineNo, 1), null, y1, 0L, 0.0, "");
        }

        s2 = prityString(h, edDx, iLineNo);
        if (s3.equals("")) {
            if (!s2.equals(""))
                System.out.println(s2 + ";");
        } else {
            if (frameIndex > 0)
                fPrintTab[frameIndex].f_id.println(s2 + ";");

            else
                setErrMsg(editErrNo(baseErrNo, 5), "file=" + s3 + ",not created", iLineNo);
        }
        return recordCount;

    }

    //
    //	ppp :- print each selected frame through subPpp
    //
    public Cell evalppp(int fId, int baseErrNo, Cell fClause, Cell arg, long ivalue, double dvalue, String value, int edDx, int iLineNo) {

        Cell x;
        Cell h;
        int ii, tp, ec;
        Cell y = null;
        String sv;
        int frameIndex = -1, ffx;
        long recordCount;
        Cell z = null;
        String s1 = "";
        String s3 = "";
        x = arg;
        if (x != null) {
            x = evalSubList(x, edDx, iLineNo);
        } else
            x = null;

        /*	by table	*/
        h = x;
        if (h != null) {
            y = h.getnx();
        } else
            h = makeCell(3, 3, null, null, 0L, 0.0, "!");
        // The argument handling matches evalppf; only the per-frame printer differs.
        x = getActiveCell(h);

        /*	select operand	*/
        tp = x.gettp();
        ec = x.getfc();
        if (tp == 3) {
            sv = ((Cell3) x).getstrv();
        } else {
            sv = "";
        }
        if (tp == 0 && (ec == 0 || ec == 3)) {
            h = ((Cell0) x).getpx();
            if (h != null)
                x = h;
        }

        /* output file name	 */
        if (y == null)
            ;
        else {

            s1 = getPrintFileName(getFirstCell(y), baseErrNo, iLineNo, 1);
            if (s1.equals(""))
                return makeCell(0, 0, fClause, null, 0L, 0.0, "");
            s3 = s1;
            frameIndex = findPrintFile(s1, 1);
        }

        recordCount = 0;

        //  by global

        if (sv.equals("!")) {
            for (ii = userFrameIn; ii <= userFrameMax; ii++) {
                if (globalCheck(ii, frameTab[ii].frameName) != 0)
                    recordCount = subPpp(baseErrNo, frameIndex, ii, s3, recordCount, edDx, iLineNo);
            }

        } else {

            for (z = x; z != null; z = x) {
                x = z.getnx();

                h = getFirstCell(z);
                tp = h.gettp();
                ec = h.getfc();
                s1 = "";
                ffx = 0;
                switch (tp) {
                    case 3:
                        s1 = ((Cell3) h).getstrv();
                        ffx = getFrameIndex(s1, iLineNo, 0);
                        break;
                    case 1:
                        ffx = (int) ((Cell1) h).getlngv();
                        break;
                    default:
                        setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                }
                if (s1.equals("") || s1.equals(" "))
                    continue;
                if (ffx > userFrameIn && ffx <= userFrameMax)
                    ;
                else {
                    setErrMsg(editErrNo(baseErrNo, 1), "illegal frame_name assigned", iLineNo);
                    continue;
                }

                recordCount = subPpp(baseErrNo, frameIndex, ffx, s3, recordCount, edDx, iLineNo);
            }
        }
        if (recordCount == 0)
            setErrMsg(editErrNo(baseErrNo, 2), "output_record nothing", iLineNo);
        if (frameIndex < 0)
            x = makeCell(1, 0, fClause, null, 0L, 0.0, "");
        else
            x = makeCell(1, 0, fClause, null, frameIndex, 0.0, "");
        return x;

    }
}
