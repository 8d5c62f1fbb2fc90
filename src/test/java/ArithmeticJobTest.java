/*
 * Checks the arithmetic builtins end to end: each test writes statements one a line, runs them
 * through run and compares what each statement printed as text. A result keeps its trailing ';',
 * and an integer prints as "6;" while a real prints as "6.5;", so the expected strings fix when a
 * builtin keeps a long and when it widens to a double. A failing call is expected to print its
 * error line and then a fallback result. A later statement still printing shows that the session
 * goes on after an error.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: arithmetic and numbers, run through Gava1_0.main with a /p script. */
class ArithmeticJobTest {

  /** What each script line printed after its echo (messages, then the result), frameNo dropped. */
  private static List<String> run(Path dir, String script) throws Exception {
    return GavaRun.blocks(GavaRun.script(dir, script));
  }

  @Test
  void jobScript(@TempDir Path dir) throws Exception {
    // The last element "" makes String.join end the script with a newline. x:=5 prints 'x and
    // stores 5, so incr[x,2.5] gives 7.5 and the following decr[x] works on that stored 7.5 and
    // gives 6.5.
    List<String> r = run(dir, String.join("\n", "add[1,2,3.5];", "sub[(5,6),1.5];",
        "mult[2,3,4];", "div[7,2];", "pow[2,10];", "2^^0.5;", "sum[(1,(2,3)),4];", "x:=5;",
        "incr[x,2.5];", "decr[x];", "mod[-7,3];", "trunc[-2.5];", "succ[2.5];", "pred[5];",
        "round[3.14159,2];", "abs[-3];", "int[(1.5,-2.9,4)];", "max[1,7.5,3];",
        "min[(5,(1,2)),4];", "log[1];", "average[(1,2.5),(3,(4))];", "sqrt[2.25];",
        "gcd[12,18];", "combi[5,2];", "hexa[\"-ff\"];", "char[(72,105)];", "~5;", ""));
    // sum reaches into nested lists, so 1+2+3+4 gives 10. average does the same: (1+2.5+3+4)/4 =
    // 2.625. round[3.14159,2] keeps two places and gives 3.14.
    assertEquals(List.of("6.5;", "(3.5,4.5);", "24;", "3.5;", "1024;", "1.4142135623730951;",
        "10;", "'x;", "7.5;", "6.5;", "-1;", "-3;", "3.5;", "4;", "3.14;", "3;", "(1,-2,4);",
        "7.5;", "1;", "0.0;", "2.625;", "1.5;", "6;", "10;", "-255;", "\"Hi\";", "-4;"), r);
  }

  @Test
  void listsAreMappedAndFolded(@TempDir Path dir) throws Exception {
    List<String> r = run(dir, String.join("\n", "add[(1,2,3),(10,20)];", "add[10,(1,2)];",
        "add[(1,2),(3,4),(5,6)];", "mult[(1,2.5),2];", "div[(10,20),(2,0)];", "pow[2,-1];",
        "add[5];", "(1,2)^^2;", "random[3];", ""));
    // A list and a list are added item by item, and items the shorter list lacks pass through:
    // (1+10, 2+20, 3) gives (11,22,23). A number is added to each item of a list.
    assertEquals("(11,22,23);", r.get(0));
    assertEquals("(11,12);", r.get(1));
    // Three lists fold item by item: 1+3+5 and 2+4+6 give (9,12).
    assertEquals("(9,12);", r.get(2));
    assertEquals("(2,5.0);", r.get(3));
    // 10/2 gives 5.0, and 20/0 records the zero-divide error and leaves 0.0 in its place.
    assertEquals("9305 function_div ...zero divide\n(5.0,0.0);", r.get(4));
    assertEquals("0;", r.get(5));
    assertEquals("5;", r.get(6));
    assertEquals("(1,4);", r.get(7));
    // random[3] prints a list of three reals below 1; the pattern also allows the exponent form,
    // such as 1.0E-4.
    assertTrue(r.get(8).matches("\\((0\\.\\d+(E-\\d+)?,){2}0\\.\\d+(E-\\d+)?\\);"), r.get(8));
  }

  @Test
  void mistakesReportAndSessionGoesOn(@TempDir Path dir) throws Exception {
    List<String> r = run(dir, String.join("\n", "add[];", "div[5];", "2^^;", "mod[7,0];",
        "round[\"a\"];", "log[-1];", "gcd[\"a\",3];", "random[0];", "hexa[\"xyz\"];",
        "incr[zz];", "incr[3];", "x:=1;", "incr[x,\"a\"];", "~(\"a\",4);", "1;", ""));
    // The leading number divided by 100 is the function's frame index, which is how errPrint finds
    // the name: 9000/100 = 90 is add, and ConsoleTest shows add with fc=90.
    assertEquals(List.of("9000 function_add ...argument nothing\n0;",
        "9302 function_div ...second_argument nothing\n0;",
        "9402 function_pow ...second_argument nothing\n0;",
        "18302 function_mod ...zero divide\n0;",
        "18902 function_round ...first_argument not digit\n0.0;",
        "26002 function_log ...illegal argument(minus)\n0.0;",
        "23101 function_gcd ...first_argument not digit\n0;",
        "23803 function_random ...argument,out of range\n0.0;",
        "24902 function_hexa ...argument illegal hexadecimal_string\n0;",
        "9606 function_incr ...frame_name not found\n();",
        "9604 function_incr ...illegal variable_name\n();", "'x;",
        "9605 function_incr ...second_argument not digit\n();",
        "1002 function_~ ...argument, () missing?\n(,-3);", "1;"), r);
  }

  @Test
  void incrDecrStoreWhereTheyPoint(@TempDir Path dir) throws Exception {
    List<String> r = run(dir, String.join("\n", "x:=4;", "incr[x];", "add[x];", "incr[@3,4];",
        "decr[@3];", "@3;", "incr[%2,1.5];", "decr[%2];", ""));
    // incr[@3,4] stores 4 where @3 points, decr[@3] lowers it to 3, and reading @3 afterwards
    // gives that 3.
    assertEquals(List.of("'x;", "5;", "5;", "4;", "3;", "3;", "1.5;", "0.5;"), r);
  }

  @Test
  void roundingRules(@TempDir Path dir) throws Exception {
    List<String> r = run(dir, String.join("\n", "round[2.5];", "round[0.125,2];",
        "round[1250,-2];", "~2.7;", "~(2.7);", "~(1,2.5);", ""));
    // A negative digit count rounds to the left of the point: 1250 at -2 gives 1200.
    assertEquals(List.of("2.0;", "0.13;", "1200;", "-1;", "-2;", "(0,-1);"), r);
  }

  @Test
  void maxMinSkipNestedListWithoutNumber(@TempDir Path dir) throws Exception {
    // Was a NullPointerException that ended the session.
    List<String> r = run(dir, String.join("\n", "max[1,(\"a\",\"b\")];", "min[((\"a\"),3)];",
        "max[(1,(\"a\")),0];", "max[(\"a\")];", ""));
    // A list that has no number anywhere in it gives () as the result.
    assertEquals(List.of("1;", "3;", "1;", "();"), r);
  }

  @Test
  void sqrtNegatesOnlyBelowZero(@TempDir Path dir) throws Exception {
    // sqrt[0] printed -0.0.
    assertEquals(List.of("0.0;", "-3.0;"), run(dir, "sqrt[0];\nsqrt[-9];\n"));
  }
}
