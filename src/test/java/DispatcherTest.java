/*
 * Runs short scripts with /p and checks that each statement's echo is followed directly by its
 * result. This shows that each operator, prefix form and user function reaches its own evaluation.
 * A refused function number must print a message and (), and the next statement must still run.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DispatcherTest {

  @Test
  void operatorsPrefixesAndUserFunctionsReachTheirEvaluators(@TempDir Path dir) throws Exception {
    // Traced examples: 90/(1,2) gives 3, 90//((1,2),(3,4)) gives one value per row, (3,7), and
    // g[4] runs the user function to give 5.
    String out = GavaRun.script(dir, "x:=5;\nx::7;\nx:9;\n\"x\":<<3;\n\"x\"|^;\n90/(1,2);\n90//((1,2),(3,4));\n"
        + "90/^((1,2),(10,20));\n(1,2)||(3,4);\ng[?x]:=(0^add[x,1],99);\ng[4];\n2^^10;\n1==1;\n"
        + "$x;\n@1:4;\n%1:2.5;\n~3;\n'q;\n?x;\n`rept;\n");
    for (String line : new String[] {"x::7;\n'x;", "x:9;\n9;", "\"x\":<<3;\n3;", "\"x\"|^;\n1.0;", "90/(1,2);\n3;",
        "90//((1,2),(3,4));\n(3,7);", "90/^((1,2),(10,20));\n((11,21),(12,22));", "(1,2)||(3,4);\n(1,2,3,4);",
        "g[4];\n5;", "2^^10;\n1024;", "1==1;\n1;", "$x;\n5;", "@1:4;\n4;", "%1:2.5;\n2.5;", "~3;\n-2;",
        "'q;\n'q;", "?x;\n?x;", "`rept;\n0;"})
      assertTrue(out.contains(line), line + "\n" + out);
  }

  @Test
  void comparisonTwinsKeepTheirOperation(@TempDir Path dir) throws Exception {
    // Operators that share a first character must stay apart: 5<=5 gives 1 while 4>=5 gives 0.
    String out = GavaRun.script(dir, "3<5;\n5<=5;\n4>=5;\n4<>5;\n4=5;\n5>4;\n2^^3;\n");
    for (String line : new String[] {"3<5;\n1;", "5<=5;\n1;", "4>=5;\n0;", "4<>5;\n1;", "4=5;\n0;", "5>4;\n1;", "2^^3;\n8;"})
      assertTrue(out.contains(line), line + "\n" + out);
  }

  @Test
  void blankedBuiltInIsRefusedAlsoByNumber(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "apply[270,(1)];\nmap[174,(1,2)];\nsin[1];\n");
    assertTrue(out.contains("27002 function_ ...function_name nothing"), out);
    assertTrue(out.contains("17402 function_ ...function_name nothing"), out);
    assertTrue(out.contains("sin[1];\n();"), out);
    assertFalse(out.contains("0.84"), out);
  }

  @Test
  void numberPastTheFrameTableIsRefusedLikeABlankSlot(@TempDir Path dir) throws Exception {
    // Number 1000 lies past the table and fails like a blank slot, and the following 1; still
    // prints 1.
    String out = GavaRun.script(dir, "apply[1000,(1)];\n1;\n");
    GavaRun.error(out, "apply[1000,(1)];", "2 function_ ...function_name nothing", "();");
    assertTrue(out.contains("1;\n1;"), out);
  }
}
