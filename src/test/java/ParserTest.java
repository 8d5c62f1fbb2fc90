/*
 * Checks the reader that turns input lines into statements. Console and /p runs show values,
 * operator nesting, prefixes, numbers and strings read back correctly. Bad lines are reported and
 * the session goes on, and exec joins lines until a statement ends.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParserTest {

  @Test
  void statementsAreReadAndEvaluated() {
    String out = GavaRun.console("x:=(1,2.5,\"a b\");\nx;\nadd[1,2];\n`end\n");
    assertTrue(out.contains("2:> (1,2.5,\"a b\");"), out);
    assertTrue(out.contains("3:> 3;"), out);
  }

  @Test
  void operatorsNestByLevelAndFromTheLeft(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "x:=0;\nx:5<2;\nx;\n1<2=1;\n'(a:=b<c|d);\n'(x::v|^0.8);\n'(a:(b:c));\n");
    assertTrue(out.contains("x:5<2;\n0;\n"), out); // x:(5<2), not (x:5)<2
    assertTrue(out.contains("x;\n0;\n"), out);
    assertTrue(out.contains("1<2=1;\n1;\n"), out); // (1<2)=1
    assertTrue(out.contains("\n'(a:=b<c|d);\n"), out);
    assertTrue(out.contains("\n'(x::v|^0.8);\n"), out);
    assertTrue(out.contains("\n'(a:(b:c));\n"), out);
  }

  @Test
  void slotsPrefixesNumbersAndStringsReadBack(@TempDir Path dir) throws Exception {
    // Quoted forms print back as read, except that 2.5e3 prints as 2500.0 and the blank-separated
    // $(a b) and @(1 2) come back with commas.
    String out = GavaRun.script(dir, "'((,b),f[1,,2],(a,));\n'(`x,'y,$z,*w,&v,@3,#4,?p,??q,$(a b),@(1 2),`);\n"
        + "'(-5,1.0E-4,2.5e3,\"a,;([\",a.b.c,x!);\n'(key:);\n");
    assertTrue(out.contains("\n'((,b),f[1,,2],(a,));\n"), out);
    assertTrue(out.contains("\n'(`x,'y,$z,*w,&v,@3,#4,?p,??q,$(a,b),@(1,2),`);\n"), out);
    assertTrue(out.contains("\n'(-5,1.0E-4,2500.0,\"a,;([\",a.b.c,x!);\n"), out);
    assertTrue(out.contains("\n'(key:);\n"), out);
  }

  @Test
  void errorsAreReportedAndTheSessionGoesOn() {
    String out = GavaRun.console("(a b;\n\"abc;\na ) b;\n:=a;\nx:<1;\n1 - 2;\nadd[1,2];\n`end\n");
    assertTrue(out.contains("bracket not closed"), out);
    assertTrue(out.contains("string not closed"), out);
    assertTrue(out.contains("unbalanced bracket"), out);
    assertTrue(out.contains("without left operand"), out);
    assertTrue(out.contains("operator <:<> not found"), out);
    assertTrue(out.contains("illegal character <->"), out);
    assertTrue(out.contains("7:> 3;"), out);
  }

  @Test
  void execJoinsLinesUntilTheStatementEnds(@TempDir Path dir) throws Exception {
    Path ex = Path.of("").toAbsolutePath().relativize(dir.resolve("ex"));
    // The string "a\nb" keeps its line break inside the joined statement.
    Files.writeString(dir.resolve("ex.txt"), "y:=(1,\n2,\n\"a\nb\");\nz:=add[1,\n2];\n");
    String out = GavaRun.console("exec[\"" + ex + "\"];\ny;\nz;\n`end\n");
    assertTrue(out.contains("2:> (1,2,\"a\nb\");"), out);
    assertTrue(out.contains("3:> add[1,2];"), out);
  }
}
