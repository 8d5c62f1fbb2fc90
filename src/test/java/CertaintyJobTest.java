/*
 * Drives the certainty-factor builtins through scripts. GavaRun.res(out, n) is read here as the
 * result of the n-th statement, counted from 1. State carries across statements: 'x|0.8 gives x
 * the certainty 0.8, and the later builtins read, weight, border, raise and lower it. A value
 * whose weighted certainty is not above the border reads as ().
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertaintyJobTest {

  @Test
  void certaintyBuiltinsThroughMain(@TempDir Path dir) throws Exception {
    // Statement 3 ('x|0.8) attaches 0.8 to x. Statements 5 and 6 set a weight of 0.5 and a border
    // of 0.5, so x reads () at statement 7.
    String out = GavaRun.script(dir, String.join("\n",
        "x:=0;", "x:5;", "'x|0.8;", "cf['x];", "cfw['x,0.5];", "bcf['x,0.5];", "x;",
        "bcf['x,0.3];", "x;", "y:=2|0.6;", "topcf[('x,'y)];", "bcf['x,0];", "topcf['x,'y];",
        "incrcf['x,0.15];", "decrcf['x,0.5];", "cf['x,0.9,0.5];", "chkcf['x];", "evalcf['x];",
        "cflist['x];", "adjust[((1,2),3,(4,(5,6)))];", ""));
    assertEquals("'x;", GavaRun.res(out, 3));
    assertEquals("0.8;", GavaRun.res(out, 4));
    assertEquals("();", GavaRun.res(out, 7)); // 0.8 * 0.5 <= border 0.5: the value reads empty
    assertEquals("5;", GavaRun.res(out, 9)); // 0.4 > border 0.3
    assertEquals("'y;", GavaRun.res(out, 11)); // weighted 0.4 < 0.6
    assertEquals("'x;", GavaRun.res(out, 13)); // border 0: weight ignored, 0.8 > 0.6
    // incrcf adds 0.15 to 0.8 and gives 0.95. decrcf then takes 0.5 off, giving 0.45.
    assertEquals("0.95;", GavaRun.res(out, 14));
    assertEquals("0.45;", GavaRun.res(out, 15));
    assertEquals("0.45;", GavaRun.res(out, 16));
    assertEquals("1;", GavaRun.res(out, 17));
    assertEquals("(304,0.8);", GavaRun.res(out, 18)); // the stored list is evaluated again
    assertEquals("0.8;", GavaRun.res(out, 19));
    // adjust flattens nested lists into one list of their leaves, keeping their order.
    assertEquals("(1,2,3,4,5,6);", GavaRun.res(out, 20));
  }

  @Test
  void confidenceListRunsOnSetAsTheSwitchSays(@TempDir Path dir) throws Exception {
    // The certainty of z is the list add[0.1,0.1], which gives 0.2 when it runs. cfsw changes
    // whether that list runs again when z is assigned.
    String out = GavaRun.script(dir, String.join("\n",
        "z:=0;", "'z|add[0.1,0.1];", "z:3;", "cf['z];", "cf['z,0.9];", "cfsw['z,-1];", "z:3;",
        "cf['z];", "z:4;", "cf['z];", "cf['z,0.9];", "cfsw['z,0];", "z:5;", "cf['z];",
        "bcf['z,0.95];", "z;", ""));
    assertEquals("0.2;", GavaRun.res(out, 4));
    assertEquals("0.9;", GavaRun.res(out, 8)); // switch -1: same value, list not run
    assertEquals("0.2;", GavaRun.res(out, 10)); // switch -1: new value, list run
    assertEquals("0.9;", GavaRun.res(out, 14)); // switch 0: never run
    assertEquals("5;", GavaRun.res(out, 16)); // switch 0: no border either
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "x:=1;", "cf[];", "cf['nosuch];", "cfw['x,\"a\"];", "bcf['x,1,\"a\"];", "defcf['x];",
        "incrcf[x,0.1];", "decrcf['x];", "chkcf['nosuch];", "adjust[];", "cf['x];", ""));
    // Each bad call records its numbered error, and the last statement still prints x's certainty.
    assertTrue(GavaRun.res(out, 2).contains("3100 function_cf ...argument nothing"), out);
    assertTrue(GavaRun.res(out, 3).contains("3101 function_cf ...illegal first_argument"), out);
    assertTrue(GavaRun.res(out, 4).contains("3403 function_cfw ...second_argument not digit"), out);
    assertTrue(GavaRun.res(out, 5).contains("3504 function_bcf ...third_argument not digit"), out);
    assertTrue(GavaRun.res(out, 6).contains("2702 function_defcf ...second_argument nothing"), out);
    assertTrue(GavaRun.res(out, 7).contains("18602 function_incrcf ...illegal variable_name"), out);
    assertTrue(GavaRun.res(out, 8).contains("18703 function_decrcf ...second_argument nothing"), out);
    assertTrue(GavaRun.res(out, 9).contains("15602 function_chkcf ...illegal first_argument"), out);
    assertTrue(GavaRun.res(out, 10).contains("8000 function_adjust ...argument nothing"), out);
    // x never got a certainty of its own, and after all the failed calls cf['x] still reads 1.0.
    assertEquals("1.0;", GavaRun.res(out, 11));
  }

  @Test
  void cflistSetsAnEmptyCertaintyList(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "b:=2;\ncflist['b,()];\nchkcf['b];\n");
    // cflist with () sets an empty certainty list, and chkcf then reports -1 for b.
    assertEquals("();", GavaRun.res(out, 2));
    assertEquals("-1;", GavaRun.res(out, 3));
  }
}
