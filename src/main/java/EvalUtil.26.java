/**
 * Built-in evaluators over Cell lists. Each reports argument errors through setErrMsg and returns
 * an empty or zero cell chained to head in place of a result.
 */
class EvalUtil extends EditListUtil {

    public Cell evalpursue(
            int type, int flag, Cell head, Cell sub_head,
            long lngv, double dblv, String strv, int depth, int pos) {
        Cell[] argu_table;
        Cell[] value_table_sub;
        Cell[] omit_cell;
        int[] omit_flag;
        Cell crr_pointer;
        Cell next_pointer;
        Cell argu_pointer;
        Cell result_pointer = null;
        int argu_counter;
        int num;
        int goon;
        int i;
        long lngv_work = 0;
        double dblv_work = 0;
        String strv_work = "";
        Cell crr_pointer_work = null;

        // Argument Check
        if (sub_head == null) {
            // This return happens before the value stack and nesting level are touched, so nothing
            // needs undoing.
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            result_pointer = makeCell(0, 0, head,
                    null, 0L, 0.0, "");
            return (result_pointer);
        }
        // Value stack entry for this call (-1: loop running)
        setVal(valCnt += 1, null);
        valBreak[valCnt] = -1;

        // Nesting Level Check
        if (++pursueCrrLevel > pursueLevelMax) {
            // pursueCrrLevel indexes the per-level tables; every later return path decrements it
            // again.
            setErrMsg(editErrNo(flag, 1), "level_counter max_over", pos);
            pursueCrrLevel--;
            result_pointer = makeCell(0, 0, head,
                    null, 0L, 0.0, "");
            return (result_pointer);
        }
        // Array & Pointer Definition by Number of Arguments
        num = pursueArguMax + 1;
        argu_table = new Cell[num];
        value_table_sub = new Cell[num];
        omit_flag = new int[num];
        omit_cell = new Cell[num];
        goon = 0;

        // Argument Array Generation & Allocation
        argu_table[goon] = null;
        omit_cell[goon] = null;
        value_table_sub[goon] = null;
        omit_flag[goon] = 0;
        argu_counter = goon + 1;

        // Arguments are stored unevaluated so each can be evaluated again on every pass of the
        // loop below.
        for (crr_pointer = sub_head; crr_pointer != null;
                crr_pointer = next_pointer) {
            next_pointer = crr_pointer.getnx();
            crr_pointer_work = getActiveCell(crr_pointer);
            if (argu_counter > num) {
                setErrMsg(editErrNo(flag, 2), "argument_counter max_over",
                        pos);
                pursueCrrLevel--;
                result_pointer = makeCell(0, 0, head,
                        null, 0L, 0.0, "");
                return (result_pointer);
            }
            argu_table[argu_counter] = crr_pointer_work;
            omit_cell[argu_counter] = null;
            value_table_sub[argu_counter] = null;
            omit_flag[argu_counter] = 0;
            goon = argu_counter++;
        }
        // Control &  Pursue Process Level Generation
        num = 1;
        // num is reused as the 1-based current argument index. pursueCount[level][n] counts
        // evaluations of argument n since it was last entered.
        pursueCount[pursueCrrLevel][num] = 0;
        pursuePreValue[pursueCrrLevel] = null;
        pursueValueList[pursueCrrLevel][num] = null;
        crr_pointer_work = null;
        // Backtracking loop over the arguments. Each pass re-evaluates argument num. A new non-nil
        // value advances to the next argument; a nil value, or a repeat of the previous one, backs
        // up one. The loop ends when num falls to 0, giving an empty list cell, or passes goon,
        // giving the last argument's value.
        while (num > 0 && num <= goon) {

            // Original Using Arguement Set up & Set Up Transit
            crr_pointer = argu_table[num];
            // pursueArguCount and slot 0 of pursueCount both hold the index of the argument being
            // evaluated at this level.
            pursueArguCount[pursueCrrLevel] = num;
            pursueCount[pursueCrrLevel][0] = num;

            type = crr_pointer.gettp();
            flag = crr_pointer.getfc();
            sub_head = null;
            lngv = 0;
            dblv = 0.0;
            strv = "";

            switch (type) {
                case 0:
                    sub_head = ((Cell0) crr_pointer).getpx();
                    break;
                case 1:
                    lngv = ((Cell1) crr_pointer).getlngv();
                    break;
                case 2:
                    dblv = ((Cell2) crr_pointer).getdblv();
                    break;
                case 3:
                    strv = ((Cell3) crr_pointer).getstrv();
                    break;
            }
            pursueCount[pursueCrrLevel][num]++;
            // A list cell with flag 0 and contents is evaluated as a sub-list; everything else
            // goes through evalCell.
            if (type == 0 && flag == 0 && sub_head != null) {
                argu_pointer = evalSubList(sub_head, depth + 1, pos);
                // A sub-list yielding more than one cell is wrapped in one list cell, so one
                // argument always gives one value.
                if (argu_pointer.getnx() != null) {
                    argu_pointer = makeCell(0, 0,
                            null, argu_pointer, 0L, 0.0, "");
                }
            } else {
                argu_pointer = evalCell(type, flag, null, sub_head,
                        lngv, dblv, strv, depth + 1, pos);
            }
            // Current Value of the Argument
            crr_pointer_work = getActiveCell(argu_pointer);

            // Omit Cell escape Return
            if (omit_flag[num] == 1 &&
                    compVal(crr_pointer_work, omit_cell[num]) == 0) {
                omit_flag[num] = 0;
                omit_cell[num] = null;
                value_table_sub[num] = null;
                num = num - 1;

                if (num > 0) {
                    setVal(valCnt, value_table_sub[num]);
                    // After backing up, pursuePreValue again holds the value of the argument
                    // before the current one.
                    pursuePreValue[pursueCrrLevel]
                            = value_table_sub[num - 1];
                    continue;
                } else {
                    crr_pointer_work = makeCell(0, 0, null,
                            null, 0L, 0.0, "");
                    break;
                }
            } else {
                pursueValueList[pursueCrrLevel][num] = crr_pointer_work;
            }
            // Any valBreak other than 1 keeps the search going; 1 ends it at once with the
            // remaining arguments untried.
            if (valBreak[valCnt] != 1) {
                setVal(valCnt, crr_pointer_work);
                value_table_sub[num] = crr_pointer_work;
                pursuePreValue[pursueCrrLevel] = crr_pointer_work;
                // Only a non-nil value (compNil not 0) lets the search move on. The value is kept
                // in omit_cell so the next evaluation of this argument can be compared with it.
                if (crr_pointer_work != null
                        && compNil(crr_pointer_work) != 0) {
                    omit_cell[num] = crr_pointer_work;
                    omit_flag[num] = 1;
                    num++;
                    omit_flag[num] = 0;
                    omit_cell[num] = null;
                    value_table_sub[num] = null;
                    // The next argument starts with a zero count and no remembered value, since it
                    // is entered from a new value of the one before.
                    pursueCount[pursueCrrLevel][num] = 0;
                    continue;
                } else {
                    if (--num > 0) {
                        setVal(depth, value_table_sub[num]);
                        pursuePreValue[pursueCrrLevel] =
                                value_table_sub[num - 1];
                        continue;
                    } else {
                        crr_pointer_work = makeCell(0, 0,
                                null, null, 0L, 0.0, "");
                        break;
                    }
                }
            } else {
                // Loop end requested: take the stored value
                crr_pointer_work = getVal(valCnt);
                omit_cell[num] = crr_pointer_work;
                omit_cell[num].setnx(head);
                break;
            }
        }
        pursueCrrLevel--;
        // A result that already has a successor is wrapped in a list cell before being chained to
        // head. A single cell is linked to head directly through setnx.
        if (crr_pointer_work.getnx() != null) {
            result_pointer = makeCell(0, 0,
                    head, crr_pointer_work, 0L, 0.0, "");
        } else {
            crr_pointer_work.setnx(head);
            result_pointer = crr_pointer_work;
        }
        // Pop this call's value-stack entry and reset its break marker so the entry below becomes
        // current.
        setVal(valCnt, null);
        valBreak[valCnt] = 0;
        valCnt--;
        return (result_pointer);
    }

    /**
     * Returns part of the first argument, a string, using 1-based positions. The second argument
     * gives the start: a number is truncated to long, and a string means just after its first
     * occurrence. The result keeps the first argument's type and flag.
     */
    public Cell evalsubstr(int type, int flag, Cell head, Cell sub_head,
                                  long lngv, double dblv, String strv, int depth, int pos) {
        Cell pointer = null;
        int type1 = 0;
        int flag1 = 0;
        Cell cell_work = null;
        long lngv1 = 0;
        double dblv1 = 0;
        String strv1 = "";
        Cell pointer2 = null;
        int type2 = 0;
        int flag2 = 0;
        Cell cell_work2 = null;
        long lngv2 = 0;
        double dblv2 = 0;
        String strv2 = "";
        Cell pointer3 = null;
        int type3 = 0;
        int flag3 = 0;
        Cell cell_work3 = null;
        long lngv3 = 0;
        double dblv3 = 0;
        String strv3 = "";
        String originStr = "";
        String newStr = "";
        int pointer3_used = 0;

        // Argument Check
        if (sub_head != null) {
            pointer = evalSubList(sub_head, depth, pos);
            if (pointer != null) {
                // 2nd Argument Check
                if (pointer.getnx() == null) {
                    setErrMsg(editErrNo(flag, 2), "second_argument nothing", pos);
                    return (makeCell(0, 0, head,
                            null, 0L, 0.0, ""));
                }
                pointer2 = pointer.getnx();
                cell_work = getFirstCell(pointer);
                type1 = cell_work.gettp();
                flag1 = cell_work.getfc();

                if (type1 == 3) {
                    strv1 = ((Cell3) cell_work).getstrv();
                } else {
                    setErrMsg(editErrNo(flag, 3), "first_argument not string", pos);
                    return (makeCell(0, 0, head,
                            null, 0L, 0.0, ""));
                }
                if (pointer2 != null) {
                    pointer3 = pointer2.getnx();
                    cell_work2 = getFirstCell(pointer2);
                    type2 = cell_work2.gettp();
                    if (type2 == 1) {
                        lngv2 = ((Cell1) cell_work2).getlngv();
                    }
                    if (type2 == 2) {
                        lngv2 = (long) ((Cell2) cell_work2).getdblv();
                    }
                    if (type2 == 3) {
                        strv2 = ((Cell3) cell_work2).getstrv();
                        originStr = strv2;
                        String originStr2 = strv2;
                        int originStrLength = originStr.length();
                        // Start just behind the second argument (1-based)
                        lngv2 = strv1.indexOf(originStr2) + originStrLength + 1;
                        // A third argument is read only here, when the start came from a string.
                        // It must be a string, and the result ends just before its first
                        // occurrence from the start onward.
                        if (pointer3 != null) {
                            pointer3_used = 1;
                            cell_work3 = getFirstCell(pointer3);
                            type3 = cell_work3.gettp();
                            if (type3 == 1) {
                                lngv3 = ((Cell1) cell_work3).getlngv();
                            }
                            if (type3 == 2) {
                                lngv3 = (long) ((Cell2) cell_work3).getdblv();
                            }
                            if (type3 == 3) {
                                strv3 = ((Cell3) cell_work3).getstrv();
                                newStr = strv3;
                                int newStrLength = newStr.length();
                                // For the example, indexOf(";", 5) is 9, so lngv3 is 10 and the
                                // result is "value". If the marker is absent, lngv3 is 0.
                                lngv3 = strv1.indexOf(newStr,
                                        (int) lngv2) + 1;
                            } else {
                                setErrMsg(editErrNo(flag, 3),
                                        "illegal third_argument", pos);
                                return (makeCell(0, 0,
                                        head, null, 0L, 0.0, ""));
                            }
                        }
                    } else {
                        setErrMsg(editErrNo(flag, 3),
                                "illegal second_argument", pos);
                        return (makeCell(0, 0, head,
                                null, 0L, 0.0, ""));
                    }
                } else {
                    return (makeCell(0, 0, head,
                            null, 0L, 0.0, ""));
                }
            } else {
                setErrMsg(editErrNo(flag, 1), "illegal first_argument", pos);
                return (makeCell(0, 0, head,
                        null, 0L, 0.0, ""));
            }
        } else {
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            return (makeCell(0, 0, head, null, 0L, 0.0, ""));
        }

        // Selection Range Check
        if (lngv2 <= 0 || lngv2 > strv1.length()) {
            setErrMsg(editErrNo(flag, 4), "illegal second_argument", pos);
            return (makeCell(0, 0, head, null, 0L, 0.0, ""));
        }
        // Third-argument problems record a message but do not stop the call. These are an end
        // marker not found, an end before the start, or an end past length + 1. lngv3 is zeroed
        // and the result runs to the end of the string.
        if ((pointer3_used == 1 && lngv3 <= 0)
                || (lngv3 > 0 && lngv2 > lngv3)
                || (lngv3 > 0 && lngv3 > strv1.length() + 1)) {
            setErrMsg(editErrNo(flag, 4), "illegal third_argument", pos);
            lngv3 = 0;
        }
        // Result String Setup
        if (lngv3 > 0) {
            // Equal start and end give an empty string.
            if (lngv2 == lngv3) {
                strv = "";
            } else {
                strv = strv1.substring((int) lngv2 - 1, (int) lngv3
                        - 1);
            }
        } else {
            strv = strv1.substring((int) lngv2 - 1);
        }
        pointer = makeCell(type1, flag1, head, null, 0L, 0.0, strv);

        // Store End Point
        substrStartPoint = (int) lngv3;
        return (pointer);
    }

    /**
     * Returns the 0-based position of the second string in the first as a type-1 cell, or -1 when
     * not found, per String.indexOf. An optional numeric third argument is the 0-based index to
     * search from. Worked: "abcabc", "c", 3 gives 5. Error returns are type-1 cells holding 0.
     */
    public Cell evalindexof(int type, int flag, Cell head,
                                   Cell sub_head, long lngv, double dblv, String strv, int depth,
                                   int pos) {
        Cell pointer = null;
        int type1 = 0;
        int flag1 = 0;
        Cell cell_work = null;
        long lngv1 = 0;
        double dblv1 = 0;
        String strv1 = "";
        Cell pointer2 = null;
        int type2 = 0;
        int flag2 = 0;
        Cell cell_work2 = null;
        long lngv2 = 0;
        double dblv2 = 0;
        String strv2 = "";
        Cell pointer3 = null;
        int type3 = 0;
        int flag3 = 0;
        Cell cell_work3 = null;
        long lngv3 = 0;
        double dblv3 = 0;
        String targetStr = "";
        String targetStr2 = "";

        // Argument Check
        if (sub_head != null) {
            pointer = evalSubList(sub_head, depth, pos);
            if (pointer != null) {
                pointer2 = pointer.getnx();
                cell_work = getFirstCell(pointer);
                type1 = cell_work.gettp();
                if (type1 == 3) {
                    strv1 = ((Cell3) cell_work).getstrv();
                } else {
                    setErrMsg(editErrNo(flag, 2), "first_argument not string", pos);
                    return (makeCell(1, 0, head,
                            null, 0L, 0.0, ""));
                }
                if (pointer2 != null) {
                    cell_work2 = getFirstCell(pointer2);
                    type2 = cell_work2.gettp();
                    if (type2 == 3) {
                        strv2 = ((Cell3) cell_work2).getstrv();
                        pointer3 = pointer2.getnx();
                    } else {
                        setErrMsg(editErrNo(flag, 3),
                                "second_argument not string", pos);
                        return (makeCell(1, 0,
                                head, null, 0L, 0.0, ""));
                    }
                    targetStr = strv1;
                    targetStr2 = strv2;
                    if (pointer3 != null) {
                        cell_work3 = getFirstCell(pointer3);
                        type3 = cell_work3.gettp();
                        // A third argument of any other type leaves the start at 0.
                        if (type3 == 1) {
                            lngv3 = ((Cell1) cell_work3).getlngv();
                        }
                        if (type3 == 2) {
                            lngv3 = (long) ((Cell2) cell_work3).getdblv();
                        }
                    } else {
                        lngv3 = 0;
                    }
                } else {
                    // A missing second argument returns 0 without setting a message.
                    return (makeCell(1, 0, head,
                            null, 0L, 0.0, ""));
                }
            } else {
                setErrMsg(editErrNo(flag, 1), "illegal first_argument", pos);
                return (makeCell(1, 0, head,
                        null, 0L, 0.0, ""));
            }
        } else {
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            return (makeCell(1, 0, head, null, 0L, 0.0, ""));
        }
        // A start equal to the length is allowed; indexOf then finds only an empty target.
        if (lngv3 >= 0) {
            if (lngv3 > 0) {
                if (lngv3 > targetStr.length()) {
                    setErrMsg(editErrNo(flag, 4), "illegal_third_argument", pos);
                    return (makeCell(1, 0, head, null, 0L, 0.0, ""));
                }
            }
        } else {
            setErrMsg(editErrNo(flag, 4), "illegal_third_argument", pos);
            return (makeCell(1, 0, head, null, 0L, 0.0, ""));
        }
        if (lngv3 >= 0) {
            return (makeCell(1, 0, head,
                    null, targetStr.indexOf(targetStr2, (int) lngv3), 0.0, ""));
        } else {
            return (makeCell(1, 0, head,
                    null, targetStr.indexOf(targetStr2), 0.0, ""));
        }
    }

    /**
     * String.trim strips characters up to U+0020 at both ends; full-width spaces stay. The result
     * is a type-3 cell with flag 1.
     */
    public Cell evaltrim(int type, int flag, Cell head, Cell sub_head,
                                long lngv, double dblv, String strv, int depth, int pos) {
        Cell pointer = null;
        int type1 = 0;
        int flag1 = 0;
        Cell cell_work = null;
        long lngv1 = 0;
        double dblv1 = 0;
        String strv1 = "";

        String strv_work = "";

        // Argument Check
        if (sub_head != null) {
            pointer = evalSubList(sub_head, depth, pos);
            if (pointer != null) {
                cell_work = getFirstCell(pointer);
                type1 = cell_work.gettp();
                if (type1 == 3) {
                    strv1 = ((Cell3) cell_work).getstrv();
                } else {
                    setErrMsg(editErrNo(flag, 2), "argument not string", pos);
                    return (makeCell(0, 0, head,
                            null, 0L, 0.0, strv_work));
                }
            } else {
                setErrMsg(editErrNo(flag, 1), "illegal argument", pos);
                return (makeCell(1, 0, head, null, 0L, 0.0, strv_work));
            }
        } else {
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            return (makeCell(1, 0, head, null, 0L, 0.0, strv_work));
        }
        return (makeCell(3, 1, head,
                null, 0L, 0.0, strv1.trim()));
    }

    /**
     * Converts a string to a number. A "0x" prefix gives a hex long, one decimal point gives a
     * double, and anything else gives a long. Full-width digits, minus, comma and full stop are
     * accepted like their ASCII forms. A string that is empty after trimming gives 0 with no
     * message. A non-string argument goes to copyCell unparsed.
     */
    public Cell evaltodigit(int type, int flag, Cell head,
                                   Cell sub_head, long lngv, double dblv, String strv, int depth,
                                   int pos) {
        Cell pointer = null;
        int type1 = 0;
        int flag1 = 0;
        Cell cell_work = null;
        long lngv1 = 0;
        double dblv1 = 0;
        String strv1 = "";

        String strv_work = "";
        Long lng_work = new Long(0);
        Double dbl_work = new Double(0);
        String strval;

        int count;
        char val[];
        char buff[];
        int check;
        // Count of leading minus signs
        int dot = 0;
        int digit = 0;
        int len;
        // Count of decimal points
        int point = 0;
        int point_max = 0;
        boolean error = false;
        boolean hex = false;
        int hex_counter = 0;

        // Argument Check
        if (sub_head != null) {
            pointer = evalSubList(sub_head, depth, pos);
            if (pointer != null) {
                cell_work = getFirstCell(pointer);
                type1 = cell_work.gettp();

                if (type1 == 3) {
                    strv1 = ((Cell3) cell_work).getstrv().trim();
                    len = strv1.length();
                    if (len == 0) {
                        return (makeCell(1, 0, head,
                                null, 0L, 0.0, ""));
                    }
                    val = new char[len];
                    val = strv1.toCharArray();
                    buff = new char[len];
                    // Hex mode needs at least two characters with "0x" or "0X" in front.
                    if (len > 1 && val[0] == '0' && (val[1] == 'x' || val[1] == 'X')) {
                        hex = true;
                    }
                    for (count = 0, check = 0; count < len;
                         count++) {
                        // A minus sign is accepted only as the first character.
                        if (count == 0 && (val[count] == '-' ||
                                val[count] == '\uff0d')) {
                            buff[check++] = '-';
                            dot++;
                        } else if (count > 0 && digit > 0 && (val[count]
                                == ',' || val[count] == '\uff0c')) {
                            // Thousands separator: skipped
                        } else if (count > 0 && digit > 0 && count + 1 != len
                                && (val[count] == '.' || val[count] == '\uff0e')) {
                            // A decimal point counts only after a digit and not as the last
                            // character, so ".5" and "5." are rejected. Commas also need a digit
                            // before them, e.g. "1,2,3" gives 123.
                            buff[check++] = '.';
                            point++;
                        } else if (hex == true && ((val[count] >= '0' && val[count] <= '9') ||
                                (val[count] == 'x' || val[count] == 'X') ||
                                (val[count] >= 'a' && val[count] <= 'f') ||
                                (val[count] >= 'A' && val[count] <= 'Z'))) {
                            // In hex mode every character, the "0x" included, is counted here.
                            // Digits never reach the decimal branches, so digit stays 0 and commas
                            // or points fail.
                            buff[check++] = val[count];
                            hex_counter++;
                        } else if (val[count] >= '0' && val[count] <= '9') {
                            buff[check++] = val[count];
                            digit++;
                        } else if ((int) val[count] >= 65296 &&
                                (int) val[count] <= 65305) {
                            // Full-width digit to ASCII digit
                            val[count] = (char) ((int) val[count] - 65248);
                            // e.g. U+FF15 (65301) minus 65248 is 53, the code of '5'.
                            buff[check++] = val[count];
                            digit++;
                            if (point > 0) {
                                point_max++;
                            }
                        } else {
                            error = true;
                            break;
                        }
                    }
                    if (hex == true) {
                        // Every character must have been taken by the hex branch, with at most 10
                        // in all ("0x" plus 8 digits). Worked: "0x1F" has 4 characters and parses
                        // to 31.
                        if (hex_counter < len || hex_counter > 10) {
                            setErrMsg(editErrNo(flag, 3), "first_argument illegal hexadecimal_string", pos);
                            return (makeCell(1, 0, head,
                                    null, 0L, 0.0, ""));
                        }
                    }
                    // error is set by any character no branch accepts; more than one decimal point
                    // also fails.
                    if (error || dot > 1 || point > 1) {
                        setErrMsg(editErrNo(flag, 2),
                                "first_argument not digit_string", pos);
                        return (makeCell(1, 0, head,
                                null, 0L, 0.0, ""));
                    }
                    strval = new String(buff, 0, check);
                    if (hex == true) {
                        return (makeCell(1, 0, head,
                                null, Long.parseLong(strval.substring(2), 16), 0.0, ""));
                    } else if (point > 0) {
                        return (makeCell(2, 0, head,
                                null, 0L, Double.parseDouble(strval), ""));
                    } else {
                        return (makeCell(1, 0, head,
                                null, Long.parseLong(strval), 0.0, ""));
                    }
                } else {
                    return (copyCell(cell_work, head));
                }
            } else {
                setErrMsg(editErrNo(flag, 1), "illegal first_argument", pos);
                return (makeCell(1, 0, head, null, 0L, 0.0, ""));
            }
        } else {
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            return (makeCell(1, 0, head, null, 0L, 0.0, ""));
        }
    }

    /**
     * Replaces every non-overlapping occurrence of the second string in the first with the third,
     * scanning left to right; all three must be strings. replaceInd becomes 1 when the result
     * differs from the input, else 0.
     */
    public Cell evalreplace(int type, int flag, Cell head,
                                   Cell sub_head, long lngv, double dblv, String strv, int depth,
                                   int pos) {
        Cell pointer = null;
        int type1 = 0;
        int flag1 = 0;
        Cell cell_work = null;
        long lngv1 = 0;
        double dblv1 = 0;
        String strv1 = "";
        Cell pointer2 = null;
        int type2 = 0;
        int flag2 = 0;
        Cell cell_work2 = null;
        long lngv2 = 0;
        double dblv2 = 0;
        String strv2 = "";
        Cell pointer3 = null;
        int type3 = 0;
        int flag3 = 0;
        Cell cell_work3 = null;
        long lngv3 = 0;
        double dblv3 = 0;
        String strv3 = "";
        boolean empty_flag = false;

        char val1[];
        char val2[];
        char val3[];
        char buff[];
        int len;

        // Argument Check
        if (sub_head != null) {
            pointer = evalSubList(sub_head, depth, pos);
            if (pointer != null) {
                pointer2 = pointer.getnx();
                cell_work = getFirstCell(pointer);
                type1 = cell_work.gettp();
                flag1 = cell_work.getfc();
                if (type1 == 3) {
                    strv1 = ((Cell3) cell_work).getstrv();
                    if (pointer2 != null) {
                        cell_work2 = getFirstCell(pointer2);
                        type2 = cell_work2.gettp();
                        if (type2 == 3) {
                            strv2 = ((Cell3) cell_work2).getstrv();
                            pointer3 = pointer2.getnx();
                        } else {
                            setErrMsg(editErrNo(flag, 4), "second_argument not string", pos);
                            return (makeCell(0, 0, head,
                                    null, 0L, 0.0, ""));
                        }
                        if (pointer3 != null) {
                            cell_work3 = getFirstCell(pointer3);
                            type3 = cell_work3.gettp();
                            if (type3 == 3) {
                                strv3 = ((Cell3) cell_work3).getstrv();
                            } else {
                                setErrMsg(editErrNo(flag, 6), "third_argument not string", pos);
                                return (makeCell(0, 0, head,
                                        null, 0L, 0.0, ""));
                            }
                        } else {
                            setErrMsg(editErrNo(flag, 5), "third_argument nothing", pos);
                            return (makeCell(0, 0, head,
                                    null, 0L, 0.0, ""));
                        }
                    } else {
                        setErrMsg(editErrNo(flag, 3), "second_argument nothing", pos);
                        return (makeCell(0, 0, head,
                                null, 0L, 0.0, ""));
                    }
                } else {
                    setErrMsg(editErrNo(flag, 2), "first_argument not string", pos);
                    return (makeCell(0, 0, head,
                            null, 0L, 0.0, ""));
                }
            } else {
                setErrMsg(editErrNo(flag, 1), "illegal argument", pos);
                return (makeCell(0, 0, head,
                        null, 0L, 0.0, ""));
            }
        } else {
            setErrMsg(editErrNo(flag, 0), "argument nothing", pos);
            return (makeCell(0, 0, head, null, 0L, 0.0, ""));
        }

        if (strv3.equals("")) {
            empty_flag = true;
        }
        buff = new char[256];
        len = strv1.length();
        val1 = strv1.toCharArray();
        len = strv2.length();
        val2 = strv2.toCharArray();
        len = strv3.length();
        val3 = strv3.toCharArray();

        int p1;
        int p3;
        int n;
        int u;
        // Output is built in a fixed 256-char buffer and the scan stops once 256 chars are
        // written. An input over 256 chars therefore always differs from the result and sets
        // replaceInd to 1.
        for( p1=0, p3=0; p1<val1.length && p3<256; )
        {
            // Length of the match of the search string at p1
            for( u=0; u<val2.length; u++){
                if(p1+u >= val1.length || val1[p1+u] != val2[u] ){
                    break;
                }
            }
            // An empty search string never matches, so the input is copied as is. Worked: "aaa"
            // with "aa" replaced by "b" gives "ba", since a match consumes its characters before
            // the scan resumes.
            if( val2.length > 0 && u == val2.length ){
                // An empty replacement deletes each match.
                if(!empty_flag) {
                    // The replacement is cut at the buffer end; p3 then reaches 256 and the outer
                    // loop stops.
                    for( n=0; n<val3.length && p3+n<buff.length; n++){
                        buff[p3+n] = val3[n];
                    }
                    p3 += n;
                }
                p1 += u;
            }else{
                buff[p3] = val1[p1];
                ++p1;
                ++p3;

            }
        }
        String strv_compare = String.valueOf(buff).substring(0 , p3 );
        // When nothing changed, the original string is returned.
        if( strv1.equals(strv_compare)){
            replaceInd = 0;
            return (makeCell(3, 1, head,
                    null, 0L, 0.0, strv1));
        }else{
            replaceInd = 1;
            return (makeCell(3, 1, head,
                    null, 0L, 0.0, strv_compare));
        }
    }

}
