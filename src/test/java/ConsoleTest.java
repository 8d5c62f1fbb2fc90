/*
 * Runs the interpreter on console input given as a string. The number before ":>" counts the input
 * lines read, the blank "\r\n" line included. `end stops the session, so nothing after it runs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConsoleTest {

  @Test
  void consoleSessionPrintsEachResultAndEnds() {
    String out = GavaRun.console("x:=2;\n\r\nmult[x,3];\n`end\nadd[1,1];\n");
    assertTrue(out.contains("1:> 'x;"), out);
    assertTrue(out.contains("3:> 6;"), out);
    assertTrue(out.trim().endsWith("4:> End_of_Gava"), out);
    // Input without a final newline still runs and ends the session at the next count.
    assertTrue(GavaRun.console("add[1,1];").trim().endsWith("2:> End_of_Gava"));
  }

  @Test
  void inputReadsTheNextConsoleLine() {
    // input prints its prompt and reads the next console line, (1,"Bob"), as the value it returns.
    String out = GavaRun.console("input[\"name? \"];\n(1,\"Bob\")\n");
    assertTrue(out.contains("1:> name? (1,\"Bob\");"), out);
  }

  @Test
  void traceLeavesTheResultUnchanged() {
    String in = "x:=(1,(2,3));\nx;\nadd[1,2];\n";
    String plain = GavaRun.console(in);
    String traced = GavaRun.console(in, "/t");
    assertTrue(traced.contains("List_print\n0 tp=0 fc=90 add \n  1 tp=1 fc=0  1\n"), traced);
    assertTrue(traced.contains("Eval_result\n0 tp=1 fc=0  3\n"), traced);
    // With /t, each statement also dumps its parsed list and its result in listPrint form: level,
    // tp, fc, frame name and value. Taking those dumps out must leave the plain output exactly as
    // it was.
    assertEquals(plain, traced.replaceAll("(List_print|Eval_result)\n( *[0-9]+ tp=.*\n)*", ""));
  }
}
