import java.io.IOException;

/**
 * Edit list: turns statement text into cell lists (MakeSubStr, MakeSubList), reads console lines
 * (subInput) and prints lists plainly (listPrint, testPrint, errPrint). Superclass of EvalUtil.
 */
class EditListUtil extends CellUtil {

  // cell types and the plain data function code
  static final int TP_ZRO = 0, TP_LNG = 1, TP_DBL = 2, TP_STR = 3;
  static final int FC_NSERV = 0;

  // operators, longest first within each level
  static final String[] LOOSE_OPS = { ":<<", ":=", "::", ":<", ":", "|^", "||", "|" };
  static final String[] TIGHT_OPS = { "===", "//^", "<=", "<>", ">=", "==", "//", "/^", "^^", "<", ">", "=", "/", "^" };

  // statement buffer and its scan state, kept across appended lines
  StringBuilder subBuf = new StringBuilder();
  int subQuote = 0;
  int subDepth = 0;
  char subLast = ' ';
  int endSW = 0;
  int errInd = 0;

  // parse position, error base and context frame of MakeSubList
  String parseStr = "";
  int parsePos = 0;
  int parseBase = 0;
  int parseFrame = 0;

  int inputEof = 0;

  /**
   * Copies line into the statement buffer at pos (0 starts a new statement) and returns where the
   * next line goes. A line break separates tokens. EndSW: 3 when the text outside strings and
   * brackets ends with ';', 2 while a string or bracket is open, 1 for unterminated text, 0 for
   * blank text.
   */
  public int MakeSubStr(String line, int pos) {
    if (pos == 0) {
      subQuote = 0;
      subDepth = 0;
      subLast = ' ';
    }
    subBuf.setLength(pos);
    subBuf.append(line).append('\n');
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (subQuote != 0) {
        if (c == '"') {
          subQuote = 0;
          subLast = c;
        }
        continue;
      }
      if (c == '"') subQuote = 1;
      else if (c == '(' || c == '[') subDepth++;
      else if (c == ')' || c == ']') subDepth--;
      if (c > ' ') subLast = c;
    }
    if (subBuf.toString().trim().equals("")) endSW = 0;
    else if (subQuote != 0 || subDepth > 0) endSW = 2;
    else if (subLast == ';') endSW = 3;
    else endSW = 1;
    return subBuf.length();
  }

  public void setEndSW(int sw) {
    endSW = sw;
  }

  public int getEndSW() {
    return endSW;
  }

  public int getErrInd() {
    return errInd;
  }

  /**
   * Parses the statement buffer. The result is the chain of top-level items linked by nx; empty
   * text or an error gives an empty list cell. Errors are recorded as editErrNo(errBase, k).
   */
  public Cell MakeSubList(int sw, Cell list, int x, int errBase, int frame) {
    errInd = 0;
    parseStr = subBuf.toString();
    parsePos = 0;
    parseBase = errBase;
    parseFrame = frame;
    Cell items = parseItems((char) 0);
    if (errInd > 0 || items == null)
      return makeCell(TP_ZRO, FC_NSERV, null, null, 0, 0.0, "");
    return items;
  }

  /**
   * Character class: 1 name, 2 digit, 3 prefix or '"', 4 bracket, 5 ": |", 6 "< = > / ^",
   * 7 separator, 8 ';', 9 '-', 0 anything else.
   */
  public int gettyp(char c) {
    if ("`'$*&@%#~?\"".indexOf(c) >= 0) return 3;
    if (c == ':' || c == '|') return 5;
    if ("<=>/^".indexOf(c) >= 0) return 6;
    if (c >= '0' && c <= '9') return 2;
    if (Character.isLetter(c) || c == '_' || c == '.' || c == '!') return 1;
    if ("()[]".indexOf(c) >= 0) return 4;
    if (c == ',' || c == ' ' || c == '\t' || c == '\n' || c == '\r') return 7;
    if (c == ';') return 8;
    if (c == '-') return 9;
    return 0;
  }

  Cell parseErr(int k, String msg) {
    if (errInd == 0) setErrMsg(editErrNo(parseBase, k), msg, parseFrame);
    errInd = 1;
    return null;
  }

  char parseChar(int pos) {
    return pos < parseStr.length() ? parseStr.charAt(pos) : '\0';
  }

  void skipBlanks() {
    while (parsePos < parseStr.length() && gettyp(parseChar(parsePos)) == 7 && parseChar(parsePos) != ',')
      parsePos++;
  }

  /**
   * Items up to the bracket close (0 for the end of the text). An empty slot beside a comma is an
   * empty list.
   */
  Cell parseItems(char close) {
    Cell head = null;
    Cell tail = null;
    Cell item;
    boolean hadItem = false;
    boolean afterComma = false;
    while (true) {
      skipBlanks();
      char c = parseChar(parsePos);
      boolean end = parsePos >= parseStr.length() || c == ')' || c == ']';
      if (end && parsePos >= parseStr.length() && close != 0)
        return parseErr(1, "bracket not closed");
      if (end && parsePos < parseStr.length() && c != close)
        return parseErr(2, "unbalanced bracket <" + c + ">");
      if (end || c == ',' || c == ';') {
        parsePos++;
        boolean slot = (c == ',' && !hadItem) || (c != ',' && afterComma);
        item = slot ? makeCell(TP_ZRO, FC_NSERV, null, null, 0, 0.0, "") : null;
        afterComma = (c == ',');
        hadItem = false;
      } else {
        item = parseExpr(true);
        if (errInd > 0) return null;
        hadItem = true;
        afterComma = false;
      }
      if (item != null) {
        if (head == null) head = item;
        else tail.setnx(item);
        tail = item;
      }
      if (end) return head;
    }
  }

  boolean atItemEnd() {
    skipBlanks();
    return parsePos >= parseStr.length() || ",;)]".indexOf(parseChar(parsePos)) >= 0;
  }

  /**
   * An operand with its operators; loose operators bind the tight terms, each level left to right.
   */
  Cell parseExpr(boolean loose) {
    Cell left = loose ? parseExpr(false) : parseOperand();
    while (errInd == 0 && !atItemEnd()) {
      String op = null;
      for (String s : loose ? LOOSE_OPS : TIGHT_OPS)
        if (op == null && parseStr.startsWith(s, parsePos)) op = s;
      // no operator of this level: the term ends here
      if (op == null) return left;
      int fc = getFrameIndex(op, parseFrame, 1);
      if (fc == 0)
        return parseErr(3, "operator <" + op + "> not found");
      parsePos += op.length();
      Cell right = atItemEnd() ? null : (loose ? parseExpr(false) : parseOperand());
      if (errInd > 0) return null;
      left.setnx(right);
      left = makeCell(TP_ZRO, fc, null, left, 0, 0.0, "");
    }
    return errInd > 0 ? null : left;
  }

  /**
   * One operand: a number, a string, a name, a call name[..], a list (..) or [..], or a prefix
   * glued to one of them.
   */
  Cell parseOperand() {
    skipBlanks();
    char c = parseChar(parsePos);
    int t = gettyp(c);
    if (c == '(' || c == '[')
      return parseList(0);
    if (c == '"') {
      int e = parseStr.indexOf('"', parsePos + 1);
      if (e < 0)
        return parseErr(4, "string not closed");
      String s = parseStr.substring(parsePos + 1, e);
      parsePos = e + 1;
      return makeCell(TP_STR, 1, null, null, 0, 0.0, s);
    }
    if (atNumber())
      return parseNumber(0);
    if (t == 1 && c != '.' && c != '!') {
      String name = parseName();
      if (parseChar(parsePos) != '[')
        return makeCell(TP_STR, FC_NSERV, null, null, 0, 0.0, name);
      int fc = getFrameIndex(name, parseFrame, 1);
      if (fc == 0 && localCheck(name) == 0) {
        // an unknown call name becomes a new user frame
        fc = getUserFrameMax();
        if (fc >= frameTabMax)
          return parseErr(5, "frameTabMax over");
        frameTab[fc].frame_No = fc;
        frameTab[fc].frameName = name;
        hashTabInsert(name, fc);
      }
      if (fc == 0)
        return parseErr(5, "frameTabMax over");
      return parseList(fc);
    }
    if (t == 3) {
      String p = parseStr.startsWith("??", parsePos) ? "??" : String.valueOf(c);
      int fc = p.equals("??") ? 12 : "`'$*&@%#~?".indexOf(c) + 2;
      parsePos += p.length();
      char d = parseChar(parsePos);
      if (d == '(' || d == '[')
        return parseList(fc);
      if (atNumber())
        return parseNumber(fc);
      if (gettyp(d) == 1 && d != '.' && d != '!')
        return makeCell(TP_STR, fc, null, null, 0, 0.0, parseName());
      return makeCell(TP_STR, fc, null, null, 0, 0.0, "");
    }
    if (t == 5 || t == 6)
      return parseErr(6, "operator <" + c + "> without left operand");
    return parseErr(7, "illegal character <" + c + ">");
  }

  /**
   * The items in the brackets at parsePos as one list cell with function code fc.
   */
  Cell parseList(int fc) {
    char open = parseChar(parsePos++);
    Cell items = parseItems(open == '(' ? ')' : ']');
    return errInd > 0 ? null : makeCell(TP_ZRO, fc, null, items, 0, 0.0, "");
  }

  boolean atNumber() {
    int t = gettyp(parseChar(parsePos));
    return t == 2 || (t == 9 && gettyp(parseChar(parsePos + 1)) == 2);
  }

  String parseName() {
    int s = parsePos;
    while (gettyp(parseChar(parsePos)) == 1 || gettyp(parseChar(parsePos)) == 2)
      parsePos++;
    return parseStr.substring(s, parsePos);
  }

  /**
   * An integer, or a real with a fraction or an exponent, as String.valueOf prints it.
   */
  Cell parseNumber(int fc) {
    int s = parsePos;
    boolean real = false;
    if (parseChar(parsePos) == '-') parsePos++;
    while (gettyp(parseChar(parsePos)) == 2) parsePos++;
    if (parseChar(parsePos) == '.' && gettyp(parseChar(parsePos + 1)) == 2) {
      real = true;
      parsePos++;
      while (gettyp(parseChar(parsePos)) == 2) parsePos++;
    }
    char e = parseChar(parsePos);
    if (e == 'E' || e == 'e') {
      int k = parsePos + 1;
      if (parseChar(k) == '-' || parseChar(k) == '+') k++;
      if (gettyp(parseChar(k)) == 2) {
        real = true;
        parsePos = k;
        while (gettyp(parseChar(parsePos)) == 2) parsePos++;
      }
    }
    String n = parseStr.substring(s, parsePos);
    try {
      if (real) return makeCell(TP_DBL, fc, null, null, 0, Double.parseDouble(n), "");
      return makeCell(TP_LNG, fc, null, null, Long.parseLong(n), 0.0, "");
    } catch (NumberFormatException ex) {
      return parseErr(8, "illegal number <" + n + ">");
    }
  }

  /**
   * Reads one console line through inputRead (mode 1). A blank line is " ", and the end of input
   * is "" every time. Other modes read nothing.
   */
  public String subInput(int mode, int eof, int level) {
    if (mode != 1 || inputEof != 0) return "";
    StringBuilder sb = new StringBuilder();
    int c = -1;
    try {
      while ((c = inputRead.read()) >= 0 && c != '\n') {
        if (c != '\r') sb.append((char) c);
      }
    } catch (IOException e) {
      c = -1;
    }
    if (c < 0 && sb.length() == 0) {
      inputEof = 1;
      return "";
    }
    return sb.toString().trim().equals("") ? " " : sb.toString();
  }

  /**
   * Dumps a list one cell a line, depth first: level, tp, fc, frame name and value. The list is
   * only read.
   */
  public void listPrint(Cell cell, int level) {
    if (level > levelMax) {
      System.out.println("level_over " + level);
      return;
    }
    for (Cell c = cell; c != null; c = c.getnx()) {
      int fc = c.getfc();
      String name = (fc > 0 && fc < frameTabMax) ? frameTab[fc].frameName : "";
      String val = "";
      if (c.gettp() == TP_LNG) val = String.valueOf(((Cell1) c).getlngv());
      else if (c.gettp() == TP_DBL) val = String.valueOf(((Cell2) c).getdblv());
      else if (c.gettp() == TP_STR) val = "\"" + ((Cell3) c).getstrv() + "\"";
      System.out.println("  ".repeat(level) + level + " tp=" + c.gettp() + " fc=" + fc + " " + name + " " + val);
      if (c.gettp() == TP_ZRO) listPrint(((Cell0) c).getpx(), level + 1);
    }
  }

  public void testPrint(String label, Cell cell) {
    System.out.println(label);
    listPrint(cell, 0);
  }

  /**
   * Prints the recorded errors 1..errMsgTab[0].errNo, one a line; the table is left as it is.
   */
  public void errPrint(int level) {
    int eNo=0;
    int eFrameNo=0;
    String strv = "";
    int eCnt = errMsgTab[0].errNo;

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
  }

  /**
   * Frame index of a function name in frame's context; a name not found records an error.
   */
  public int convFc(String name, int sw, int fc, int frame) {
    int n = getFrameIndex(name, frame, 1);
    if (n == 0)
      setErrMsg(editErrNo(fc, sw), "function_name <" + name + "> not found", frame);
    return n;
  }
}
