/*
 * Exercises the error-message built-ins through /p scripts. Each refused call adds its number to a
 * session list. errlist returns that list in order, errprt prints it together with the frame each
 * entry came from, and errclr empties it. The second test fills the list and checks that further
 * entries are refused until it is cleared.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Error messages and tracing: errmsg errchk errlist errprt errclr tpr and setErrMsg. */
class ErrorsJobTest {

  @Test
  void recordsListsChecksPrintsAndClears(@TempDir Path dir) throws Exception {
    // Trace: errchk["x"] records 29101 and errmsg adds 100001, so errlist gives (29101,100001).
    // errprt then prints both and returns 2, and errclr returns 0 and leaves ().
    String out = GavaRun.script(dir, String.join("\n",
        "errchk[\"x\"];",
        "errmsg[100001,\"my message\"];",
        "errchk[100001];",
        "errchk[29101];",
        "errchk[5];",
        "errlist[];",
        "errprt[];",
        "errclr[];",
        "errlist[];",
        "tpr[add[1,2],\"lab\",(),1];",
        "tpr[(1,2),\"lab\",(),-1];",
        "tpr[1,\"l\",\"nosuch\"];", ""));
    assertTrue(out.contains("29101 function_errchk ...illegal_argument"), out);
    assertTrue(out.contains("\"my message\"];\n100001;"), out);
    assertTrue(out.contains("errchk[100001];\n1;"), out);
    assertTrue(out.contains("errchk[29101];\n1;"), out);
    assertTrue(out.contains("errchk[5];\n0;"), out);
    assertTrue(out.contains("errlist[];\n(29101,100001);"), out);
    assertTrue(out.contains("Err_print\n29101 function_errchk ...illegal_argument, frameNo=303 obj\n"
        + "100001 my message, frameNo=303 obj\n2;"), out);
    assertTrue(out.contains("errclr[];\n0;"), out);
    assertTrue(out.contains("errlist[];\n();"), out);
    // tpr in mode 1 prints its label and value on one line, while mode -1 prints the list cell by
    // cell, as the expected tp and fc lines show.
    assertTrue(out.contains("1 lab 3\n3;"), out);
    assertTrue(out.contains("-1 lab\n0 tp=0 fc=0  \n  1 tp=1 fc=0  1\n  1 tp=1 fc=0  2\n(1,2);"), out);
    assertTrue(out.contains("29602 function_tpr ...illegal third_argument"), out);
  }

  @Test
  void errmsgMistakesFullTableAndClearedSlots(@TempDir Path dir) throws Exception {
    // Nine entries fill the list: 29002, 29001, 29003 and six of 29004. errmsg[100003] then gets
    // 29005 and is not listed, and after errclr, 100004 is accepted and listed alone.
    StringBuilder s = new StringBuilder("errmsg[100001];\nerrmsg[\"x\",\"y\"];\nerrmsg[100002,\"a\",\"b\"];\n");
    for (int i = 0; i < 6; i++) {
      s.append("errmsg[5,\"small\"];\n");
    }
    s.append("errmsg[100003,\"tenth\"];\nerrlist[];\nerrclr[];\nerrmsg[100004,\"after\"];\nerrlist[];\n");
    String out = GavaRun.script(dir, s.toString());
    assertTrue(out.contains("29002 function_errmsg ...illegal second_argument"), out);
    assertTrue(out.contains("29001 function_errmsg ...illegal first_argument"), out);
    assertTrue(out.contains("29003 function_errmsg ...too much arguments"), out);
    assertTrue(out.contains("29004 function_errmsg ...errorNo too small"), out);
    assertTrue(out.contains("29005 function_errmsg ...error_max_counter over"), out);
    assertTrue(out.contains("(29002,29001,29003,29004,29004,29004,29004,29004,29004);"), out);
    assertTrue(out.contains("\"after\"];\n100004;\n"), out);
    assertTrue(out.contains("errlist[];\n(100004);"), out);
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }
}
