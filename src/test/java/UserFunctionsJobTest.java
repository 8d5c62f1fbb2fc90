import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** User functions: arguments, recursion, return, exit, setarg getarg argval locvar, init. */
class UserFunctionsJobTest {

  /** Runs the statements (one a line) with /p; each must print the result given after it. */
  private static String run(Path dir, String... stmtAndResult) throws Exception {
    String[] quoted = stmtAndResult.clone();
    for (int i = 1; i < quoted.length; i += 2) quoted[i] = Pattern.quote(quoted[i]);
    return GavaRun.expect(dir, quoted);
  }

  @Test
  void functionsThroughMain(@TempDir Path dir) throws Exception {
    run(dir,
        "a:=0;", "'a",
        "b:=0;", "'b",
        "sq[?a]:=mult[a,a];", "'sq",
        "sq[7];", "49",
        "sq[(1,2)];", "(1,4)",
        "add2[?a,?b]:=add[a,b];", "'add2",
        "add2[3,4];", "7",
        "def[fact[?a],if[a<2,1,mult[a,fact[sub[a,1]]]]];", "'fact",
        "fact[5];", "120",
        "g[?a]:=(return[a],99);", "'g",
        "g[(1,2)];", "(1,2)",
        "h[?a]:=a^add[a,2];", "'h",
        "h[4];", "6",
        "e[?a]:=(a,exit[mult[a,2]],9);", "'e",
        "e[4];", "8",
        "eXitVal;", "8",
        "a;", "0",
        "k:=add[a,1];", "'k",
        "setarg[\"k\",(?a,?b)];", "1",
        "getarg[\"k\"];", "(?a,?b)",
        "k[5,6];", "6",
        "argval[\"k\"];", "(303,312,,)",
        "p[?a]:=(x!:=mult[a,2],y!:=1,locvar[\"p\"]);", "'p",
        "p[3];", "('x!,'y!,(314,315))",
        "c:=0;", "'c",
        "n[?a]:=(init[c:100],c:add[c,a]);", "'n",
        "n[1];", "(100,101)",
        "n[2];", "(,103)",
        "recurmax[10];", "10");
  }

  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = run(dir,
        "a:=0;", "'a",
        "b:=0;", "'b",
        "m[?a,?b]:=(a,b);", "'m",
        "m[1];", "()",
        "sq[?z]:=1;", "'sq",
        "sq[2];", "()",
        "recurmax[];", "()",
        "recurmax[\"x\"];", "0",
        "recurmax[-1];", "0",
        "return[];", "()",
        "exit[];", "()",
        "setarg[\"m\"];", "()",
        "setarg[\"zz\",1];", "()",
        "getarg[];", "()",
        "argval[\"zz\"];", "()",
        "locvar[\"add\"];", "()",
        "m[1,2];", "(1,2)");
    for (String msg : new String[] {"30606 function_m ...argument unmatch error",
        "function_sq ...illegal function_name", "28900 function_recurmax ...argument nothing",
        "28902 function_recurmax ...argument not integer", "28904 function_recurmax ...argument minus",
        "25700 function_return ...argument nothing", "25600 function_exit ...argument nothing",
        "27502 function_setarg ...second_argument nothing", "27501 function_setarg ...illegal first_argument",
        "27600 function_getarg ...argument nothing", "27701 function_argval ...illegal argument",
        "27801 function_locvar ...illegal argument"}) {
      assertTrue(out.contains(msg), msg + " missing in\n" + out);
    }
  }

  @Test
  void refusedDeepCallsRestoreTheirArguments(@TempDir Path dir) throws Exception {
    // A call refused for recursive max_over gives its argument back; recurmax sizes every buffer.
    String out = run(dir,
        "a:=0;", "'a",
        "cd[?a]:=if[a<1,0,add[1,cd[sub[a,1]]]];", "'cd",
        "recurmax[3];", "3",
        "cd[5];", "(3)",
        "a;", "0",
        "cd[2];", "2",
        "recurmax[100];", "100",
        "cd[70];", "70",
        "a;", "0");
    assertTrue(out.contains("function_cd ...recursive max_over"), out);
  }

  @Test
  void exitAndReturnLeaveNoCallBehind(@TempDir Path dir) throws Exception {
    // exit from a body keeps its value but restores the arguments and recursion counts it leaves;
    // a return out of an inner call's arguments restores that call's saved level.
    run(dir,
        "a:=0;", "'a",
        "n:=0;", "'n",
        "recurmax[2];", "2",
        "y[?a]:=exit[(a,2)];", "'y",
        "y[1];", "(1,2)",
        "y[2];", "(2,2)",
        "y[3];", "(3,2)",
        "a;", "0",
        "sq[?a]:=mult[a,a];", "'sq",
        "g[?n]:=sq[if[n<0,return[0],n]];", "'g",
        "g[-1];", "0",
        "n;", "0",
        "g[3];", "9",
        "sq[exit[4]];", "4",
        "argval[];", "(303,307,)");
    // return and exit out of a loop give back its depth slot: 70 of them would overflow valTab
    StringBuilder loops = new StringBuilder("a:=0;\nr[?a]:=while[1,return[a]];\n");
    for (int i = 0; i < 70; i++) loops.append("r[1];\nwhile[1,exit[2]];\n");
    String out = GavaRun.script(dir, loops + "do[3];\n");
    assertTrue(out.contains("do[3];\n3;"), out);
  }
}
