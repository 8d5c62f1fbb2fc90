/*
 * Runs list built-ins through /p scripts and checks each result as a whole output line through
 * has. The tests also pin edge cases. A scalar where a list is expected counts as a one-element
 * list, insert and pack are tried on empty or near-empty lists, and refused calls must print a
 * numbered message while the session goes on.
 */
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** List building and editing built-ins, run through Gava1_0.main. */
class ListsJobTest {

  private static void has(String out, String... results) {
    for (String r : results) assertTrue(out.contains("\n" + r + ";\n"), r + " missing in:\n" + out);
  }

  @Test
  void scriptBuildsAndEditsLists(@TempDir Path dir) throws Exception {
    // Worked values: connect[x,4,(5)] gives (3,1,2,4,5), and total sums the "a" rows to 1+3=4. pop
    // returns 8 and leaves s as (7), and x still reads (3,1,2) at the end, so sort and revlist
    // leave x as it was.
    String out = GavaRun.script(dir, String.join("\n",
        "x:=(3,1,2);", "head[x];", "tail[x];", "connect[x,4,(5)];", "sort[x,\"d\"];",
        "revlist[x];", "iota[4];", "distl[0,(1,2)];", "nth[3,(7,8,9)];",
        "total[((\"a\",1),(\"b\",2),(\"a\",3)),1];", "s:=();", "push[s,7];", "push[s,8];", "pop[s];",
        "s;", "sep[\"a,b\",\",\"];", "extract[(1,0,1),(7,8,9)];", "x;", ""));
    has(out, "3", "(1,2)", "(3,1,2,4,5)", "(3,2,1)", "(2,1,3)", "(1,2,3,4)", "((0,1),(0,2))", "9",
        "((\"a\",4),(\"b\",2))", "8", "(7)", "(\"a\",\"b\")", "(7,9)", "(3,1,2)");
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }

  @Test
  void changeReturnsTheChangedList(@TempDir Path dir) throws Exception {
    // A path (1,2) makes change reach into the first sublist, so ((1,2),3) becomes ((1,0),3).
    String out = GavaRun.script(dir, "change[(1,2,3),1,0];\nlist[change[(5),1,9],8];\n"
        + "change[((1,2),3),(1,2),0];\n");
    has(out, "(0,2,3)", "((9),8)", "((1,0),3)");
  }

  @Test
  void expurKeepsTheListWhenTheThirdArgumentSaysSo(@TempDir Path dir) throws Exception {
    // A third argument of 0 returns the list untouched, while 1 removes every 2.
    String out = GavaRun.script(dir, "expur[2,(1,2,3,2),0];\nexpur[2,(1,2,3,2),1];\n");
    has(out, "(1,2,3,2)", "(1,3)");
  }

  @Test
  void scalarSecondArgumentCountsAsOneElementList(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "drop[0,5];\nsubst[(1),\"a\",7];\ninsert[1,5,99];\n"
        + "insert[0,(1,2),9];\n");
    has(out, "5", "(7)", "(5,99)", "(9,1,2)");
  }

  @Test
  void mistakesGiveTheirErrorAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    // After the refused calls, remov with a list still works and gives (1,3).
    String out = GavaRun.script(dir, String.join("\n", "remov[2];", "nth[-1,(1,2)];",
        "push[zz,1];", "pair[(),(1)];", "transpos[((1),(3,4))];", "insert[5,(1,2),9];",
        "remov[2,(1,2,3)];", ""));
    for (String e : new String[] {"9802 function_remov ...second_argument nothing",
        "10302 function_nth ...first_argument minus", "3705 function_push ...variable not_found",
        "8703 function_pair ...first_argument is nil", "8802 function_transpos ...first_row_size error",
        "10805 function_insert ...first_argument too large"})
      assertTrue(out.contains(e), e + " missing in:\n" + out);
    has(out, "(1,2)", "(1,3)");
  }

  @Test
  void fromlevelRebuildsASublistFollowedByMoreItems(@TempDir Path dir) throws Exception {
    String out = assertTimeoutPreemptively(Duration.ofSeconds(20),
        () -> GavaRun.script(dir, "fromlevel[levelrec[(1,(2.5,\"s\"),4)]];\n"));
    has(out, "(1,(2.5,\"s\"),4)");
  }

  @Test
  void insertIntoAnEmptyList(@TempDir Path dir) throws Exception {
    // Inserting at index 0 into () gives the bare 5, but index 1 is past the end and is refused.
    String out = GavaRun.script(dir, "insert[0,(),5];\ninsert[1,(),5];\n");
    assertTrue(out.contains("insert[0,(),5];\n5;"), out);
    GavaRun.error(out, "insert[1,(),5];", "10805 function_insert ...first_argument too large", "();");
  }

  @Test
  void packFlattensASingleCellSublistThatHasAFollower(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "pack[1,(2,()),3];\npack[1,(2,3),4];\n");
    has(out, "(1,2,3)", "(1,(2,3),4)");
  }
}
