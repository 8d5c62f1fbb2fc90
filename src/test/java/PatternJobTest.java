/*
 * Tests the pattern built-ins through /p scripts and reads each line's output with GavaRun.res,
 * which returns what script line n printed after its echo, messages included. A line holding
 * several statements, such as a:=0;b:=0;c:=0;, counts as one line. Later tests cover the binding
 * rules of unify, the numbered errors, and pursue giving its levels back after return, exit and
 * refusal.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PatternJobTest {

  @Test
  void patternBuiltinsThroughMain(@TempDir Path dir) throws Exception {
    // Traced results: ??b takes the rest, so b is (2,3,4) and `ufr is (1,(2,3,4)). parse binds c
    // to 2, and assoc matches (1,6), so c becomes 6. varcnt counts a and b, whose numbers
    // (304,305) appear in `vcn, and pursue finds 2 and 5, which sum to 7.
    String out = GavaRun.script(dir, String.join("\n",
        "a:=0;b:=0;c:=0;", "unify[(?a,??b),(1,2,3,4)];", "b;", "`ufr;", "p:=(1,?c,3);",
        "parse['p,(1,2,3)];", "c;", "inspect[(3,?c),(1,2,3,4,5)];", "`insp;",
        "assoc[(1,?c),((0,5),(1,6))];", "c;", "varcnt['(?a,(1,??b),c,$a),\"?\"];", "`vcn;",
        "pursue[nth[`psc,(1,2,3)],nth[`psc,(4,5)],if[eq[sum[`psvl],7],`psvl,()]];",
        "sq[?a]:=mult[a,a];", "sq[7];", "?a;", ""));
    assertEquals("2;", GavaRun.res(out, 2));
    assertEquals("(2,3,4);", GavaRun.res(out, 3));
    assertEquals("(1,(2,3,4));", GavaRun.res(out, 4));
    assertTrue(GavaRun.res(out, 6).endsWith("\n3;"), out);
    assertEquals("2;", GavaRun.res(out, 7));
    assertEquals("3;", GavaRun.res(out, 8));
    assertEquals("(3,4);", GavaRun.res(out, 9));
    assertEquals("2;", GavaRun.res(out, 10));
    assertEquals("6;", GavaRun.res(out, 11));
    assertEquals("2;", GavaRun.res(out, 12));
    assertEquals("(304,305);", GavaRun.res(out, 13));
    assertEquals("(2,5);", GavaRun.res(out, 14));
    assertEquals("49;", GavaRun.res(out, 16));
    assertEquals("?a;", GavaRun.res(out, 17));
  }

  @Test
  void unifyBindingRules(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "a:=0;h:=0;", "unify[(1,?a),(1,2)];", "unify[(1,?a),(1,9)];", "a;", "unify[(1,?h),(1,9),1,1];",
        "h;", "unify[(1,?h),(1,9),0];", "h;", "unify[(?a),((?a))];", ""));
    assertEquals("2;", GavaRun.res(out, 2));
    assertEquals("-1;", GavaRun.res(out, 3)); // a is bound to 2: compared, not rebound
    assertEquals("2;", GavaRun.res(out, 4));
    assertEquals("1;", GavaRun.res(out, 5));
    assertEquals("0;", GavaRun.res(out, 6)); // a positive 4th argument undoes the binding
    assertEquals("0;", GavaRun.res(out, 7));
    assertEquals("0;", GavaRun.res(out, 8)); // a 3rd argument of 0 counts as failure and undoes
    assertTrue(GavaRun.res(out, 9).contains("12704 function_unify ...mask_variable < a > recursive assigned"), out);
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "a:=0;p:=(1,?a);", "unify[];", "unify[(1,?a),(1,9),\"x\"];", "parse['p];", "parse['nosuch,(1)];",
        "inspect[(?a),(1,2),(),\"x\"];", "assoc[1];", "varcnt['(?a),5];", "pursue[];", "?zz;", "?5;",
        "a;", ""));
    assertTrue(GavaRun.res(out, 2).contains("12701 function_unify ...first_argument nothing"), out);
    assertTrue(GavaRun.res(out, 3).contains("12703 function_unify ...illegal third_argument"), out);
    assertTrue(GavaRun.res(out, 4).contains("12802 function_parse ...second_argument nothing"), out);
    assertTrue(GavaRun.res(out, 5).contains("12803 function_parse ...illegal second_argument"), out);
    assertTrue(GavaRun.res(out, 6).contains("5804 function_inspect ...illegal forth_argument"), out);
    assertTrue(GavaRun.res(out, 7).contains("5902 function_assoc ...second_argument nothing"), out);
    assertTrue(GavaRun.res(out, 8).contains("16802 function_varcnt ...illegal second_argument"), out);
    assertTrue(GavaRun.res(out, 9).contains("12900 function_pursue ...argument nothing"), out);
    assertTrue(GavaRun.res(out, 10).contains("1101 function_? ...illegal frame_name:zz"), out);
    assertTrue(GavaRun.res(out, 11).contains("1102 function_? ...illegal frame_No"), out);
    // a still reads 0 after all the failed calls above.
    assertEquals("0;", GavaRun.res(out, 12));
  }

  @Test
  void pursueLevelsAndSlotsComeBackAfterReturnExitAndRefusal(@TempDir Path dir) throws Exception {
    // h leaves pursue through return and e through exit, 40 times each. f[40] nests deeper than
    // pursue allows, so each of the 70 calls must fail exactly once with 12901. pursue[1,2] then
    // still gives 2, showing that every level taken was given back.
    StringBuilder sb = new StringBuilder("n:=0;\nh[?n]:=pursue[return[n]];\ne[?n]:=pursue[exit[n]];\n"
        + "f[?n]:=pursue[if[n>0,f[sub[n,1]],1]];\n");
    for (int i = 0; i < 40; i++) sb.append("h[1];\ne[1];\n");
    for (int i = 0; i < 70; i++) sb.append("f[40];\n");
    String out = GavaRun.script(dir, sb + "pursue[1,2];\n");
    assertEquals(70, out.split("12901 function_pursue ...level_counter max_over").length - 1);
    assertTrue(out.contains("pursue[1,2];\n2;"), out);
  }
}
