import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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
}
