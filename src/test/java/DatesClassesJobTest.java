/*
 * Checks the datetime, focus, bundle, class and timer built-ins by passing statement and regex
 * pairs to GavaRun.expect. GavaRun.expect runs the pairs as one /p script and matches the last
 * line printed after each echo. Statements within a test share one session, so frames made by :=
 * early on are later named or numbered: the results show f1 as 304 and f2 as 305. The last test
 * also searches the whole output for each numbered message.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** datetime, timer, focus, bundle and class, run through Gava1_0.main with /p. */
class DatesClassesJobTest {

  /**
   * Focus lists frames by falling confidence: f3 comes first at its default 1.0, then f1 at 0.8
   * and f2 at 0.3. Bundle at 0.5 keeps f1 and f3, and bundle at 0.3 still keeps f2, whose
   * confidence is 0.3. Timer adds its third argument to the stored time, so 10 followed by nil
   * with 5 gives 15.0, and the same value is read back by number.
   */
  @Test
  void datesTimersAndClassesThroughMain(@TempDir Path dir) throws Exception {
    // Date and hour parts are matched by range rather than by exact value: year 20xx, month 1 to
    // 12, weekday 1 to 7 and hour 0 to 11.
    GavaRun.expect(dir,
        "datetime[\"yyyy\",\"mm\",\"w\"];", "\\(20\\d\\d,([1-9]|1[0-2]),[1-7]\\)",
        "datetime[\"h\"];", "([0-9]|1[01])",
        "f1:=1;", "'f1",
        "f2:=2;", "'f2",
        "f3:=3;", "'f3",
        "'f1|0.8;", "'f1",
        "'f2|0.3;", "'f2",
        "focus[(\"f1\",\"f2\",\"f3\")];", "\\(\\('f3,1\\.0\\),\\('f1,0\\.8\\),\\('f2,0\\.3\\)\\)",
        "focus[(304)];", "\\(304,0\\.8\\)",
        "bundle[(\"f1\",\"f2\",\"f3\"),0.5];", "\\('f1,'f3\\)",
        "bundle[\"f2\",0.3];", "\\('f2\\)",
        "class[\"f1\",\"f3\"];", "\\('f1,'f2,'f3\\)",
        "class[305];", "'f2",
        "timer[\"f1\",10];", "10\\.0",
        "timer[\"f1\",nil,5];", "15\\.0",
        "timer[304];", "15\\.0");
  }

  @Test
  void weightsBordersAndThresholds(@TempDir Path dir) throws Exception {
    // focus and a bundle list weigh the confidence and focus drops a frame at its border; a single
    // frame in bundle is tested unweighted, and threshold 0 matches only confidence 0.
    GavaRun.expect(dir,
        "f1:=1;", "'f1",
        "f2:=2;", "'f2",
        "'f1|0.8;", "'f1",
        "'f2|0.6;", "'f2",
        "cfw[\"f1\",0.5];", "0\\.5",
        "bcf[\"f2\",0.6];", "0\\.6",
        "focus[(\"f1\",\"f2\")];", "\\('f1,0\\.4\\)",
        "bundle[(\"f1\",\"f2\"),0.5];", "\\('f2\\)",
        "bundle[\"f1\",0.5];", "\\('f1\\)",
        "bundle[\"f1\",0];", "\\(\\)");
  }

  /**
   * Every refused call prints () after its message, and the final timer on f1, which was never set
   * in this session, gives 0.0.
   */
  @Test
  void mistakesAreReportedAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.expect(dir,
        "f1:=1;", "'f1",
        "f2:=2;", "'f2",
        "datetime[];", "\\(\\)",
        "datetime[5];", "\\(\\)",
        "datetime[\"yyyy\",\"q\"];", "\\(\\)",
        "focus[];", "\\(\\)",
        "bundle[\"f1\"];", "\\(\\)",
        "class[\"f2\",\"f1\"];", "\\(\\)",
        "class[5];", "\\(\\)",
        "class[\"zz\"];", "\\(\\)",
        "class[\"f1\",2.5];", "\\(\\)",
        "timer[\"zz\"];", "\\(\\)",
        "timer[5];", "\\(\\)",
        "timer[\"f1\",-1];", "\\(\\)",
        "timer[\"f1\",\"x\"];", "\\(\\)",
        "timer[\"f1\",1,\"x\"];", "\\(\\)",
        "timer[\"f1\"];", "0\\.0");
    for (String msg : new String[] {"21000 function_datetime ...argument nothing",
        "21001 function_datetime ...illegal_parameter", "21002 function_datetime ...illegal_string q",
        "21100 function_focus ...argument nothing", "21202 function_bundle ...second_argument nothing",
        "21310 function_class ...first_argument,second_argument out of order",
        "21305 function_class ...first_argument, out of range", "21302 function_class ...first_argument not found",
        "21307 function_class ...illegal second_argument", "28601 function_timer ...illegal frame_name",
        "28602 function_timer ...illegal frame_No", "28605 function_timer ...second_argument minus",
        "28604 function_timer ...illegal second_argument", "28606 function_timer ...illegal third_argument"}) {
      assertTrue(out.contains(msg), msg + " missing in\n" + out);
    }
  }
}
