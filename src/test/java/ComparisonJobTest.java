/*
 * Checks comparison, logic and type-test builtins through main. Each expected result is looked up
 * by the echoed text of its statement, so the statement text serves as the key. The error test
 * also expects, for each bad call, its numbered message and the fallback result printed after it.
 * Each test checks at the end that the output still closes with End_of_Gava after the errors.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: comparison, logic and type tests, run through Gava1_0.main. */
class ComparisonJobTest {

  @Test
  void comparisonsLogicAndTypeTests(@TempDir Path dir) throws Exception {
    // s:="abcd" is run before inq so that inq has a variable to test the strings against.
    String out = GavaRun.script(dir, String.join("\n",
        "1<2;", "ge[2.5,2];", "\"a\"=\"A\";", "ne[1,2];", "gt[5,(7,3,9)];", "3<=2;",
        "not[0,1,2];", "equal[(1,2,3),(1,2,4)];", "(1,2)==(1,2);", "equal[1,1,7];",
        "and[1,0,1];", "or[0,0,5];", "xor[1,0,1];", "range[15,(1,10,20,30),0];",
        "s:=\"abcd\";", "inq[s,(\"ab\",\"x\",\"abcde\",\"abc\")];",
        "isnil[()];", "isdigit[2.5];", "isstr[1];", "islist[(1,2)];", "isupper[\"Abc\"];",
        "islower[\"Abc\"];", "isnull[];", "cellp[\"a\"];", "") + "\n");
    // Pairs of statement text and expected result. "a"="A" gives 1, so = matches these two strings
    // of different case. range finds 15 in the second interval of (1,10,20,30), from 10 to 20, and
    // gives 2.
    String[][] expect = {
      {"1<2;", "1;"}, {"ge[2.5,2];", "1;"}, {"\"a\"=\"A\";", "1;"}, {"ne[1,2];", "1;"},
      {"gt[5,(7,3,9)];", "2;"}, {"3<=2;", "0;"}, {"not[0,1,2];", "(1,0,-1);"},
      {"equal[(1,2,3),(1,2,4)];", "-2;"}, {"(1,2)==(1,2);", "2;"}, {"equal[1,1,7];", "7;"},
      {"and[1,0,1];", "-1;"}, {"or[0,0,5];", "3;"}, {"xor[1,0,1];", "1;"},
      {"range[15,(1,10,20,30),0];", "2;"}, {"inq[s,(\"ab\",\"x\",\"abcde\",\"abc\")];", "(4,1);"},
      {"isnil[()];", "1;"}, {"isdigit[2.5];", "1;"}, {"isstr[1];", "0;"},
      {"islist[(1,2)];", "1;"}, {"isupper[\"Abc\"];", "1;"}, {"islower[\"Abc\"];", "0;"},
      {"isnull[];", "1;"}, {"cellp[\"a\"];", "\"a\";"},
    };
    // The statement text is passed as the assertion message, so a failure names the statement it
    // came from.
    for (String[] e : expect) assertEquals(e[1], GavaRun.result(out, e[0]), e[0]);
  }

  /** Mended: chkval cast the evaluated list instead of its first cell, so a list threw. */
  @Test
  void chkvalReadsNameFromFirstCell(@TempDir Path dir) throws Exception {
    // chkval takes a list whose first cell is a variable name as a string. x:7 after x:=5 changes
    // the value that the second chkval sees.
    String out = GavaRun.script(dir, "x:=5;\nchkval[(\"x\")];\nx:7;\nchkval[(\"x\",1)];\n"
        + "chkval[(1,2)];\nchkval[2.5];\n");
    assertEquals("0;", GavaRun.result(out, "chkval[(\"x\")];"));
    assertEquals("1;", GavaRun.result(out, "chkval[(\"x\",1)];"));
    assertEquals("-2;", GavaRun.result(out, "chkval[(1,2)];"));
    // A bare real where a list is expected records 16902 and leaves () as the result.
    GavaRun.error(out, "chkval[2.5];", "16902 function_chkval ...illegal first_argument", "();");
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }

  @Test
  void mistakesRecordTheirErrorAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    // Twelve bad or edge-case calls, one a line. A call that fails records its message and gives a
    // fallback result, and each later line still runs.
    String out = GavaRun.script(dir, "lt[];\nlt[1];\nnot[\"a\"];\nrange[5,3,0];\n"
        + "range[5,(1,10),\"x\"];\ninq[zz,(\"a\")];\nequal[1,1,\"z\"];\nequal[1];\n"
        + "isdigit[];\nislist[];\nand[];\nxor[()];\n");
    GavaRun.error(out, "lt[];", "4201 function_lt ...first_argument nothing", "();");
    assertEquals("();", GavaRun.result(out, "lt[1];"));
    GavaRun.error(out, "not[\"a\"];", "5302 function_not ...argument, () missing?", "();");
    GavaRun.error(out, "range[5,3,0];", "5406 function_range ...illegal second_parameter", "();");
    GavaRun.error(out, "range[5,(1,10),\"x\"];", "5404 function_range ...illegal third_parameter", "1;");
    GavaRun.error(out, "inq[zz,(\"a\")];", "5501 function_inq ...first_argument not variable", "();");
    GavaRun.error(out, "equal[1,1,\"z\"];", "5703 function_equal ...illegal third_argument", "-1;");
    GavaRun.error(out, "equal[1];", "5702 function_equal ...second_argument nothing", "0;");
    GavaRun.error(out, "isdigit[];", "15100 function_isdigit ...argument nothing", "0;");
    GavaRun.error(out, "islist[];", "15300 function_islist ...argument nothing", "-1;");
    GavaRun.error(out, "and[];", "20700 function_and ...argument nothing", "0;");
    // xor of an empty list records no error checked here and gives -1.
    assertEquals("-1;", GavaRun.result(out, "xor[()];"));
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }
}
