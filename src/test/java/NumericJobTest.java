/*
 * Checks matrix, inverse, simuleq and lpg on systems small enough to solve by hand, reading both
 * the printed results and the `mxsum and `lpg variables. Singular input must print a not-solved
 * message, and malformed input a numbered error. An unbounded lpg must print can't solved and give
 * ().
 */
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Numeric algorithms on small systems worked out by hand: matrix inverse simuleq lpg. */
class NumericJobTest {

  @Test
  void solvesSmallSystems(@TempDir Path dir) throws Exception {
    // Worked values: the two (a,1) entries, 5+1, make 6.0, and (b,1) with no value counts as 1.0.
    // ((1,2),(3,4)) has determinant -2, so its inverse is ((-2,1),(1.5,-0.5)), and x+y=3 with
    // x-y=1 gives (2,1). lpg maximizes 3x+5y under x<=4, 2y<=12 and 3x+2y<=18 with slack columns,
    // reaching (2,6) and 3*2+5*6=36.
    String out = GavaRun.script(dir, String.join("\n",
        "matrix[(\"a\",\"b\"),(1,2),((\"a\",1,5),(\"b\",2,3),(\"a\",1,1),(\"b\",1))];",
        "`mxsum;",
        "inverse[((1,2),(3,4))];",
        "simuleq[((1,1,3),(1,-1,1))];",
        "lpg[((1,0,1,0,0,4),(0,2,0,1,0,12),(3,2,0,0,1,18)),(3,5)];",
        "`lpg;", ""));
    assertTrue(out.contains("((6.0,0.0),(1.0,3.0));"), out);
    assertTrue(out.contains("((\"a\",1,6.0),(\"b\",1,1.0),(\"b\",2,3.0));"), out);
    assertTrue(out.contains("((-2.0,1.0),(1.5,-0.5));"), out);
    assertTrue(out.contains("(2.0,1.0);"), out);
    assertTrue(out.contains("(2.0,6.0);"), out);
    assertTrue(out.contains("`lpg;\n36.0;"), out);
  }

  @Test
  void pivotsAndSingularSystems(@TempDir Path dir) throws Exception {
    // The zero in the first pivot position must be swapped out, and systems with determinant 0 are
    // refused.
    String out = GavaRun.script(dir, String.join("\n",
        "inverse[((0,1),(1,0))];",
        "simuleq[((0,1,2),(1,0,3))];",
        "inverse[((1,2),(2,4))];",
        "simuleq[((1,1,2),(2,2,4))];", ""));
    assertTrue(out.contains("((0.0,1.0),(1.0,0.0));"), out);
    assertTrue(out.contains("(3.0,2.0);"), out);
    assertTrue(out.contains("25007 function_inverse ...inverse not solved"), out);
    assertTrue(out.contains("25107 function_simuleq ...equaion not solved"), out);
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "matrix[(\"a\"),(1)];",
        "inverse[((1,2),(3,4,5))];",
        "inverse[((1,2),(3,4)),0.1];",
        "simuleq[((1,\"a\",2),(1,1,1))];",
        "simuleq[()];",
        "lpg[((1,4))];",
        "lpg[(1,4),(3)];", ""));
    assertTrue(out.contains("23911 function_matrix ...illegal third_argument"), out);
    assertTrue(out.contains("25005 function_inverse ...first_row_size error"), out);
    assertTrue(out.contains("25002 function_inverse ...second_argument not avairable"), out);
    assertTrue(out.contains("25104 function_simuleq ...illegal value found"), out);
    assertTrue(out.contains("simuleq[()];\n();"), out);
    assertTrue(out.contains("25802 function_lpg ...second_argument nothing"), out);
    assertTrue(out.contains("25805 function_lpg ...first_argument not matrix"), out);
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }

  @Test
  void lpgReadsNonBasicVariablesAsZeroAndStopsWhenUnbounded(@TempDir Path dir) throws Exception {
    // Maximizing 3x+2y under x+y<=4 and x+3y<=6 stops at (4,0) with 12, which beats the corner
    // (3,1) at 11. The second case gives (2,0) and 6, and -x+s=1 lets x grow without bound.
    String out = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> GavaRun.script(dir, String.join("\n",
        "lpg[((1,1,1,0,4),(1,3,0,1,6)),(3,2)];", "`lpg;", "lpg[((2,1,1,0,4),(1,3,0,1,6)),(3,1)];", "`lpg;",
        "lpg[((-1,1,1)),(1)];", "")));
    assertTrue(out.contains("(4.0,0.0);\n"), out);
    assertTrue(out.contains("`lpg;\n12.0;"), out);
    assertTrue(out.contains("(2.0,0.0);\n"), out);
    assertTrue(out.contains("`lpg;\n6.0;"), out);
    GavaRun.error(out, "lpg[((-1,1,1)),(1)];", "25809 function_lpg ...can't solved", "();");
  }
}
