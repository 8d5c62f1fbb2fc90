/*
 * Smoke test: a script stores a list with an integer, a real and a string holding a blank, prints
 * it back unchanged, prints a sum and ends with End_of_Gava.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildTest {

  @Test
  void scriptWithEchoPrintsEachResult(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "x:=(1,2.5,\"a b\");\nx;\nadd[1,2];\n");
    assertTrue(out.contains("(1,2.5,\"a b\");"), out);
    assertTrue(out.contains("3;"), out);
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }
}
