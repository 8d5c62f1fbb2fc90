/*
 * Checks control flow and functions used as values through main with /p. The run helper takes
 * statements and expected results in pairs and writes the statements into one script. It then
 * finds each statement's echo and the block printed before the next prompt. Only the last printed
 * line has to match, so error messages may come first. Variables carry from one pair to the next,
 * so i counts on from earlier statements.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Control flow and functions as values, run through Gava1_0.main with /p. */
class ControlFlowJobTest {

  /** Runs the statements (one a line); the last line printed for each statement must be its result. */
  private static String run(Path dir, String... stmtAndResult) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < stmtAndResult.length; i += 2) sb.append(stmtAndResult[i]).append('\n');
    String out = GavaRun.script(dir, sb.toString());
    for (int i = 0; i < stmtAndResult.length; i += 2) {
      String echo = ":> " + stmtAndResult[i] + "\n";
      // indexOf finds the first echo of a statement, so a statement used twice, such as i:=0;, is
      // checked against its first output. Both uses here expect the same 'i.
      int at = out.indexOf(echo);
      assertTrue(at >= 0, "no echo of " + echo + " in\n" + out);
      // The block runs up to the next ":> ", which is the following statement's echo or the
      // End_of_Gava prompt.
      String part = out.substring(at + echo.length(), out.indexOf(":> ", at + echo.length()));
      // Cuts the unfinished last line, the counter digits in front of the next prompt, so "3;\n12"
      // becomes "3;\n".
      part = part.substring(0, part.lastIndexOf('\n') + 1);
      assertTrue(part.endsWith(stmtAndResult[i + 1] + ";\n"), echo + " gave " + part);
    }
    return out;
  }

  @Test
  void controlFlowAndFunctionValues(@TempDir Path dir) throws Exception {
    // i is 6 after dowhile, so do[i:add[i,1],mult[i,2]] adds 1 to make 7 and gives 14. fold starts
    // at 10: 10-1-2-3 = 4. extend keeps the running sums 3, 6, 10. insfc applies sub to
    // neighbours: 10-3, 3-2, 2-1.
    run(dir,
        "x:=5;", "'x",
        "if[x>3,\"big\",\"small\"];", "\"big\"",
        "cond[(x<3,\"s\"),(x<10,\"m\"),(1,\"b\")];", "\"m\"",
        "case[2,(\"a\",\"b\",\"c\")];", "\"b\"",
        "i:=0;", "'i",
        "while[i<3,(i:add[i,1],`rept)];", "(3,3)",
        "dowhile[i:add[i,1],i<6];", "6",
        "do[i:add[i,1],mult[i,2]];", "14",
        "dolist[add[1,2],(3,4),\"x\"];", "(3,(3,4),\"x\")",
        "donil[(),(),7,8];", "7",
        "z:=add[1,2];", "'z",
        "eval[z];", "3",
        "quote[1,2];", "'(1,2)",
        "'add/(4,5);", "9",
        "apply[(\"add\",\"mult\"),(2,3)];", "(5,6)",
        "'sqrt//(4,9);", "(2.0,3.0)",
        "'add/^((1,2),(10,20));", "((11,21),(12,22))",
        "'sqrt//^((4,9),(16));", "((2.0,3.0),(4.0))",
        "func[(\"add\",\"mult\"),(2,3)];", "(add[2,3],mult[2,3])",
        "reduce[\"sub\",(10,3,2)];", "9",
        "fold[\"sub\",(1,2,3),10];", "4",
        "extend[\"add\",(1,2,3,4)];", "(3,6,10)",
        "insfc[\"sub\",(10,3,2,1)];", "(7,1,1)");
  }

  @Test
  void breakLeavesTheInnermostLoopWithItsValue(@TempDir Path dir) throws Exception {
    // break ends the innermost loop and returns its argument. A break outside any loop, the last
    // statement here, records 7901 and gives 5.
    String out = run(dir,
        "i:=0;", "'i",
        "while[1,if[i>3,break[\"out\"],i:add[i,1]]];", "\"out\"",
        "i:=0;", "'i",
        "doloop[i:add[i,1],if[i>4,break[\"bk\"],()]];", "\"bk\"",
        "do[1,break[7],2];", "7",
        "dolist[1,break[9],3];", "(1,9)",
        "break[5];", "5");
    assertTrue(out.contains("7901 function_break ...illegal assigned"), out);
  }

  @Test
  void caseEvaluatesAChosenListOrCallWithItsItems(@TempDir Path dir) throws Exception {
    // An index past the end picks the last item, and 0 gives ().
    run(dir,
        "case[2,((1,2),(3,4))];", "(3,4)",
        "case[1,(func[\"add\",(1,2)])];", "3",
        "case[5,(\"a\",\"b\",\"c\")];", "\"c\"",
        "case[0,(10,20)];", "()");
  }

  @Test
  void foldOfOneElementIsThatElement(@TempDir Path dir) throws Exception {
    // fold over a one-item list without a start value gives that item. With start 100 over x,
    // 100+1+2+3 = 106, and x still reads (1,2,3) after the fold.
    run(dir,
        "fold[\"add\",(7)];", "7",
        "fold[\"add\",(7),10];", "17",
        "x:=(1,2,3);", "'x",
        "fold[\"add\",x,100];", "106",
        "x;", "(1,2,3)");
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    // reptmax[5] lowers the repeat limit, so while[1,1] stops with the repeat-over error instead
    // of looping on.
    String out = run(dir,
        "if[];", "()",
        "case[\"x\",(1,2)];", "()",
        "cond[5];", "()",
        "while[\"x\",1];", "()",
        "dowhile[1,2,3];", "()",
        "reptmax[5];", "5",
        "while[1,1];", "()",
        "apply[\"nosuch\",(1,2)];", "()",
        "map[\"add\"];", "()",
        "cross[0,(1,2)];", "()",
        "reduce[5,(1,2)];", "()",
        "fold[\"nosuch\",(1)];", "()",
        "add[1,2];", "3");
    // Each message must appear somewhere in the output. The final add[1,2] giving 3 shows that the
    // session survived every error.
    for (String msg : new String[] {
        "4001 function_if ...first_argument nothing",
        "6802 function_case ...first_argument not digit",
        "7403 function_cond ...illeal_condition defined",
        "26603 function_while ...first_argument not digit",
        "26704 function_dowhile ...too_much argumenets",
        "26603 function_while ...repeat_conter over",
        "6303 function_apply ...illegal function_name",
        "6502 function_map ...second_argument nothing",
        "6704 function_cross ...illegal function",
        "7104 function_reduce ...illegal_frame_No assigned",
        "26803 function_fold ...function_name not found"}) {
      assertTrue(out.contains(msg), msg + " missing in\n" + out);
    }
  }
}
