/*
 * Tests the file built-ins through /p scripts and console runs, checking both the printed results
 * and the files on disk. Paths go into scripts without an extension, and the built-ins add .txt or
 * .csv, as the checks on o.txt, defs.txt and empty.csv show. Within one session only one print
 * file and one read file can be open at a time; a second is refused until fclose.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files, printing and reading back: print fprint fread fclose load record export import reserve restore exec input pp* echo. */
class FilesJobTest {

  /**
   * Backslashes become slashes so that a Windows path holds no backslash inside the script's
   * quoted string.
   */
  private static String base(Path dir, String name) {
    return dir.resolve(name).toString().replace('\\', '/');
  }

  @Test
  void writesFilesAndReadsThemBack(@TempDir Path dir) throws Exception {
    // Trace: fprint writes (1,2.5,"a") as one line. The first fread stores that line in v as a
    // string and gives 1, and the second finds no more lines and gives -1. export returns its row
    // count, 2, and import reads the same rows back.
    String o = base(dir, "o"), e = base(dir, "e");
    String out = GavaRun.script(dir, String.join("\n",
        "print[12,\"ln\"];",
        "fprint[(1,2.5,\"a\"),\"" + o + "\"];",
        "fclose[\"" + o + "\"];",
        "v:=0;",
        "fread[v,\"" + o + "\"];",
        "v;",
        "fread[v,\"" + o + "\"];",
        "export[\"" + e + "\",((1,2.5,\"a\"),(3,4))];",
        "import[\"" + e + "\"];",
        "load[v,(7,8)];",
        "record[(\"v\")];",
        "restore[\"v\",9];",
        "reserve[\"v\"];",
        "print[1,2];", ""));
    assertTrue(out.contains("\n12\n();"), out);
    assertEquals("(1,2.5,\"a\")\n", Files.readString(dir.resolve("o.txt")).replace("\r", ""));
    assertTrue(out.contains("fread[v,\"" + o + "\"];\n1;\n"), out);
    assertTrue(out.contains("v;\n\"(1,2.5,\"a\")\";"), out);
    assertTrue(out.contains("-1;"), out);
    assertTrue(out.contains("((1,2.5,\"a\"),(3,4))];\n2;"), out);
    assertTrue(out.contains("import[\"" + e + "\"];\n((1,2.5,\"a\"),(3,4));"), out);
    assertTrue(out.contains("'(v:(7,8));"), out);
    assertTrue(out.contains("('('v,9));"), out);
    assertTrue(out.contains("second_argument not string"), out);
  }

  @Test
  void ppfAndPpvWriteWhatExecReadsBack(@TempDir Path dir) throws Exception {
    String d = base(dir, "defs");
    // ppf writes the user function and ppv writes the variables, with a confidence added as |0.8
    // after the plain value. exec must then read the file back so that sq[3] gives 9 and w gives
    // (3,4).
    GavaRun.script(dir, "a:=0;\nsq[?a]:=mult[a,a];\nw:=0;\nw::(3,4)|^0.8;\n"
        + "ppf[\"!\",\"" + d + "\"];\nppv[\"!\",\"" + d + "\"];\nfclose[\"" + d + "\"];\n");
    assertEquals("a:=0;\nsq[?a]:=mult[a,a];\nw:=0|0.8;\nw::(3,4)|^0.8;\n",
        Files.readString(dir.resolve("defs.txt")).replace("\r", ""));
    String out = GavaRun.console("exec[\"" + d + "\"];\nsq[3];\nw;\nppv[\"w\"];\n`end\n");
    assertTrue(out.contains("1:> 5;"), out);
    assertTrue(out.contains("2:> 9;"), out);
    assertTrue(out.contains("3:> (3,4);"), out);
    assertTrue(out.contains("w::(3,4)|^0.8;"), out);
  }

  @Test
  void secondFileIsRefusedWithAMessage(@TempDir Path dir) throws Exception {
    // p1 stays open, so p2 is not created, and r1 is open, so r2 is refused. After fclose of r1,
    // r2 is read and v holds "two".
    Files.writeString(dir.resolve("r1.txt"), "one\n");
    Files.writeString(dir.resolve("r2.txt"), "two\n");
    String out = GavaRun.script(dir, String.join("\n",
        "fprint[1,\"" + base(dir, "p1") + "\"];",
        "fprint[2,\"" + base(dir, "p2") + "\"];",
        "v:=0;",
        "fread[v,\"" + base(dir, "r1") + "\"];",
        "fread[v,\"" + base(dir, "r2") + "\"];",
        "fclose[\"" + base(dir, "r1") + "\"];",
        "fread[v,\"" + base(dir, "r2") + "\"];",
        "v;", ""));
    assertTrue(out.contains("p2.txt not created"), out);
    assertTrue(out.contains("r2.txt illegal"), out);
    assertFalse(Files.exists(dir.resolve("p2.txt")));
    assertTrue(out.contains("v;\n\"two\";"), out);
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }

  @Test
  void emptyCsvAndListNameForRestore(@TempDir Path dir) throws Exception {
    // An empty csv imports as (), export refuses a file that already exists, and restore accepts a
    // one-name list and gives c the values (5,6).
    Files.writeString(dir.resolve("empty.csv"), "");
    String out = GavaRun.script(dir, String.join("\n",
        "import[\"" + base(dir, "empty") + "\"];",
        "export[\"" + base(dir, "empty") + "\",1];",
        "c:=0;",
        "restore[(\"c\"),(5,6)];",
        "c;",
        "restore[\"qq\",1];", ""));
    assertTrue(out.contains("empty\"];\n();"), out);
    assertTrue(out.contains("empty.csv already created"), out);
    assertTrue(out.contains("c;\n(5,6);"), out);
    assertTrue(out.contains("variable_name qq not found"), out);
  }

  @Test
  void execOptionsInputAndEcho(@TempDir Path dir) throws Exception {
    // sub.txt stops at `end, so q:=5 is never run. `ex carries exec's second argument, which makes
    // tpr print got 7. Option p echoes each line and l prints the file text, while echo[0] hides
    // the 3 of add[1,2].
    Files.writeString(dir.resolve("sub.txt"), "m:=(1,\n2);\ntpr[`ex,\"got\"];\n`end\nq:=5;\n");
    String s = base(dir, "sub");
    String out = GavaRun.console(String.join("\n",
        "exec[\"" + s + "\",7,m,\"p\"];",
        "exec[\"" + s + "\",(),(),\"l\"];",
        "exec[\"" + s + "\",(),(),5];",
        "input[\"ask? \"];",
        "(1,\"z\")",
        "echo[0];",
        "add[1,2];",
        "echo[1];",
        "`end", ""));
    assertTrue(out.contains("sub.txt 1:> m:=(1,\n2);\n'm;"), out);
    assertTrue(out.contains("got 7"), out);
    assertTrue(out.contains("End_of_File " + s + ".txt,lines=2\n\n(1,2);"), out);
    assertTrue(out.contains("l\nm:=(1,\n2);\ntpr[`ex,\"got\"];\n`end\nq:=5;\n\n6;"), out);
    assertTrue(out.contains("illegal second_argument"), out);
    assertTrue(out.contains("ask? (1,\"z\");"), out);
    assertFalse(out.contains("\n3;\n"), out);
    assertTrue(out.contains("8:> End_of_Gava"), out);
  }
}
