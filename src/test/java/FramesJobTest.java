/*
 * Checks frame and variable built-ins and the frame-table limit by running /p scripts under a 20
 * second limit and looking for each expected result on a line of its own. The last test fills
 * every user slot. It then requires that := and rename report frameTabMax over while existing
 * frames keep their values.
 */
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FramesJobTest {

  /** Runs the script and checks that each expected result stands on a line of its own. */
  private static String run(Path dir, String script, String... results) throws Exception {
    String out = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> GavaRun.script(dir, script));
    for (String r : results) {
      // The newline before and the ;\n after make a result match only a whole line, so 1 cannot
      // match inside (1,2);.
      assertTrue(out.contains("\n" + r + ";\n"), r + " missing in:\n" + out);
    }
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
    return out;
  }

  @Test
  void framesAndVariablesThroughMain(@TempDir Path dir) throws Exception {
    // Expected values: &c.y finds 9 through c.?, b shows its unevaluated mult[2,3], fno gives
    // (304,305), and fname maps those numbers back to ('a,'b).
    String out = run(dir,
        "a:=0;\nb:=(1,2);\nc.x:=1;\ndef[\"c.?\",9];\n&c.y;\nb::mult[2,3];\nb;\na:5;\nvalue[\"a\"];\n"
            + "body[\"b\"];\nvar[\"a\",\"$\"];\nfno[\"a\",\"b\"];\nfname[fno[\"a\",\"b\"]];\n"
            + "dir['c.!];\ndelete[\"a\",\"zz\"];\nrecover[\"a\"];\nbind[\"a\",\"c.x\"];\nstate[\"a\"];\n"
            + "add:=1;\n",
        "9", "mult[2,3]", "5", "(1,2)", "$a", "(304,305)", "('a,'b)", "('c.x,'c.?)", "1", "2");
    assertTrue(out.contains("function_delete ...argument not found"), out);
    assertTrue(out.contains("function_:= ...function_name <add> assigned"), out);
  }

  @Test
  void resetOfGlobalFramesReturns(@TempDir Path dir) throws Exception {
    // x is redefined after y: the oldest global must not be linked in a second time.
    String out = run(dir, "x:=1;\ny:=2;\nx:=3;\nreset[\"y\"];\nreset[\"x\",\"zz\"];\nreset[\"obj\"];\n",
        "((305,304))", "((304))", "((303,305,304))");
    assertTrue(out.contains("function_reset ...2th argument, variable not found"), out);
  }

  @Test
  void dollarListDropsUnknownNames(@TempDir Path dir) throws Exception {
    String out = run(dir, "a:=0;\n$(\"a\",\"zz\");\n", "'(0,)");
    assertTrue(out.contains("function_$ ...illegal_framename"), out);
  }

  @Test
  void fullFrameTableIsAnErrorNotACrash(@TempDir Path dir) throws Exception {
    // User frames start at 304 (nil, eXitVal and obj come first); 696 of them fill the table.
    StringBuilder s = new StringBuilder();
    // Numbers 304 through 999 are then taken, so the next new name, w, finds no slot, and v5 must
    // still read 1.
    for (int i = 0; i < 696; i++) {
      s.append("v").append(i).append(":=1;\n");
    }
    String full = s.toString();
    String out = run(dir, full + "w:=1;\nv5;\n", "1");
    assertTrue(out.contains("function_:= ...frameTabMax over"), out);
    out = run(dir, full + "rename[\"v0\",\"v\",\"w\",1];\nv5;\n", "1");
    assertTrue(out.contains("function_rename ...frameTabMax over"), out);
  }
}
