/*
 * Runs scripts through GavaRun.script and checks printed results for the @, % and # registers, for
 * variable assignment and for the repetition limit set by reptmax. GavaRun.res picks results by
 * statement position, counting from one. Errors are matched by their message text.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistersJobTest {

  @Test
  void registersThroughMain(@TempDir Path dir) throws Exception {
    // The empty last element makes the joined script end with a newline after reptmax[100];.
    String out = GavaRun.script(dir, String.join("\n",
        "@3:2.6;", "@3;", "%2:4;", "%2;", "#1:(1,\"a\");", "#1;", "(@1,%1,#2):(7,2.5,\"s\");",
        "(@1,%1,#2);", "set[@(4),9];", "add[@4,@1];", "i:=5;", "@(i):11;", "@5;",
        "@((7,1,3,4),2,3):42;", "@7;", "reptmax[100];", ""));
    assertEquals("3;", GavaRun.res(out, 2)); // an x register keeps a rounded long
    assertEquals("4.0;", GavaRun.res(out, 4));
    assertEquals("(1,\"a\");", GavaRun.res(out, 6));
    assertEquals("(7,2.5,\"s\");", GavaRun.res(out, 8));
    // set stores 9 in @4, and @1 still holds 7 from statement 7, so add gives 9 + 7 = 16.
    assertEquals("16;", GavaRun.res(out, 10));
    // i:=5 makes @(i) address @5, so @5 reads back the 11 that was set through the variable.
    assertEquals("11;", GavaRun.res(out, 13));
    assertEquals("42;", GavaRun.res(out, 15)); // segment (7 1 3 4), indexes (2 3): 3 + 4*(2-1)
    assertEquals("100;", GavaRun.res(out, 16));
  }

  @Test
  void setWithoutValueGivesTheDefault(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "@3:5;", "@3:;", "@3;", "%3:1.5;", "%3:;", "%3;", "#3:1;", "#3:;", "#3;", "x:=1;", "x:;",
        "x;", "$x:;", ""));
    // A set with nothing after the colon resets the value: an @ register to 0, a % register to
    // 0.0, and a # register or a variable to ().
    assertEquals("0;", GavaRun.res(out, 3));
    assertEquals("0.0;", GavaRun.res(out, 6));
    assertEquals("();", GavaRun.res(out, 9));
    assertEquals("();", GavaRun.res(out, 12));
    // $x:; gets a frame_body error instead of a reset.
    assertTrue(GavaRun.res(out, 13).contains("2806 function_: ...illegal frame_body defined"), out);
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "@(1,2);", "@((8,1,3,4),2,3);", "@((7,1,3,4),2);", "@(\"a\");", "#300;", "%1.5;",
        "reptmax[\"a\"];", "reptmax[-1];", "reptmax[3];", "i:=0;", "while[lt[i,10],i:add[i,1]];",
        "i;", ""));
    assertTrue(GavaRun.res(out, 1).contains("708 function_@ ...register_segment not assigned"), out);
    assertTrue(GavaRun.res(out, 2).contains("701 function_@ ...register_segment, function error"), out);
    assertTrue(GavaRun.res(out, 3).contains("709 function_@ ...argument_dimension unmatch"), out);
    assertTrue(GavaRun.res(out, 4).contains("707 function_@ ...index not digit"), out);
    assertTrue(GavaRun.res(out, 5).contains("901 function_# ...argument out_of_range"), out);
    assertTrue(GavaRun.res(out, 6).contains("800 function_% ...illegal argument"), out);
    assertTrue(GavaRun.res(out, 7).contains("28802 function_reptmax ...argument not digit"), out);
    assertTrue(GavaRun.res(out, 8).contains("28804 function_reptmax ...argument minus"), out);
    // reptmax[3] takes effect after the two refused calls, so the while loop is stopped after
    // three rounds.
    assertTrue(GavaRun.res(out, 11).contains("repeat_conter over"), out);
    // The stopped loop leaves i at 3, and the statement after it still runs.
    assertEquals("3;", GavaRun.res(out, 12));
  }
}
