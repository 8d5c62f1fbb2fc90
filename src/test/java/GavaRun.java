import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Runs Gava1_0.main as a user does: console input through System.in, output read from System.out. */
class GavaRun {

  static String console(String input, String... args) {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try {
      System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
      System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
      Gava1_0.main(args);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    return buf.toString(StandardCharsets.UTF_8).replace("\r", "");
  }

  /**
   * Writes the script into dir and runs it with /p, with no console input. The path is given
   * relative, since an argument starting with '/' is an option.
   */
  static String script(Path dir, String text) throws IOException {
    Path file = dir.resolve("script.txt");
    Files.writeString(file, text);
    return console("", "/p", Path.of("").toAbsolutePath().relativize(file).toString());
  }

  /** What script line n printed after its echo: error lines, then the result. */
  static String res(String out, int n) {
    int s = out.indexOf('\n', out.indexOf(" " + n + ":> ")) + 1;
    return out.substring(s, out.indexOf(" " + (n + 1) + ":> ", s)).replaceAll("\n[^\n]*$", "").trim();
  }

  /** What the script printed for one statement: error lines, then the result line. */
  static String result(String out, String stmt) {
    int i = out.indexOf(":> " + stmt + "\n");
    assertTrue(i >= 0, stmt + " not echoed in\n" + out);
    StringBuilder b = new StringBuilder();
    for (String line : out.substring(i + stmt.length() + 4).split("\n")) {
      if (line.contains(":> ")) break;
      b.append(b.length() > 0 ? "\n" : "").append(line);
    }
    return b.toString();
  }

  /** The statement printed msg first and value last. */
  static void error(String out, String stmt, String msg, String value) {
    String r = result(out, stmt);
    assertTrue(r.startsWith(msg) && r.endsWith("\n" + value), stmt + " gave\n" + r);
  }

  /** What each script line printed after its echo (messages, then the result), frameNo dropped. */
  static List<String> blocks(String out) {
    List<String> blocks = new ArrayList<>();
    StringBuilder b = null;
    for (String line : out.split("\n")) {
      if (line.contains("script.txt ") && line.contains(":> ")) {
        if (b != null) blocks.add(b.toString().trim());
        if (line.contains("End_of_File")) return blocks;
        b = new StringBuilder();
      } else if (b != null) {
        b.append(line.replaceAll(", frameNo=\\d+", "")).append('\n');
      }
    }
    throw new AssertionError("script did not end:\n" + out);
  }

  /** Runs the statements (one a line) with /p; each result must match the regex given after it. */
  static String expect(Path dir, String... stmtAndResult) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < stmtAndResult.length; i += 2) sb.append(stmtAndResult[i]).append('\n');
    String out = GavaRun.script(dir, sb.toString());
    int from = 0;
    for (int i = 0; i < stmtAndResult.length; i += 2) {
      String echo = ":> " + stmtAndResult[i] + "\n";
      int at = out.indexOf(echo, from);
      assertTrue(at >= 0, "no echo of " + echo + " in\n" + out);
      from = at + echo.length();
      String part = out.substring(from, out.indexOf(":> ", from));
      part = part.substring(0, part.lastIndexOf('\n'));
      String[] lines = part.split("\n");
      String result = lines[lines.length - 1];
      assertTrue(Pattern.matches(stmtAndResult[i + 1] + ";", result), echo + " gave " + part);
    }
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
    return out;
  }
}
