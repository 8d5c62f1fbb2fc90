/*
 * Runs the string built-ins through GavaRun.script and matches each statement's printed result by
 * the statement's text with GavaRun.result. For a mistake, GavaRun.error matches the reported
 * message together with the result that is still printed. A run ends with End_of_Gava when no
 * mistake stopped the session.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: strings, run through Gava1_0.main. */
class StringsJobTest {

  @Test
  void stringBuiltins(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, String.join("\n",
        "substr[\"key=value;rest\",\"=\",\";\"];", "indexof[\"abcabc\",\"c\",3];",
        "trim[\"  a b  \"];", "todigit[\"-1,234.5\"];", "replace[\"aaa\",\"aa\",\"b\"];",
        "tolower[(\"AbC\",\"D\")];", "toupper[\"hello\",2];", "startswith[\"abcd\",\"ab\"];",
        "endswith[\"abcd\",\"x\"];", "length[\"abcd\"];", "tostring[42,5];",
        "split[\"a1b22c\",\"[0-9]+\"];", "format[\"000\",7];", "format[\"0000\",\"abcdef\"];", "")
        + "\n");
    // Pairs each statement with its expected result: tolower on a tuple gives only "abc", toupper
    // with 2 changes only the first two letters, and format keeps the rightmost four characters of
    // "abcdef".
    String[][] expect = {
      {"substr[\"key=value;rest\",\"=\",\";\"];", "\"value\";"},
      {"indexof[\"abcabc\",\"c\",3];", "5;"}, {"trim[\"  a b  \"];", "\"a b\";"},
      {"todigit[\"-1,234.5\"];", "-1234.5;"}, {"replace[\"aaa\",\"aa\",\"b\"];", "\"ba\";"},
      {"tolower[(\"AbC\",\"D\")];", "\"abc\";"}, {"toupper[\"hello\",2];", "\"HEllo\";"},
      {"startswith[\"abcd\",\"ab\"];", "2;"}, {"endswith[\"abcd\",\"x\"];", "-1;"},
      {"length[\"abcd\"];", "4;"}, {"tostring[42,5];", "\"   42\";"},
      {"split[\"a1b22c\",\"[0-9]+\"];", "(\"a\",\"b\",\"c\");"}, {"format[\"000\",7];", "\"007\";"},
      {"format[\"0000\",\"abcdef\"];", "\"cdef\";"},
    };
    // The statement text goes along as the failure message, so a failing pair names itself.
    for (String[] e : expect) assertEquals(e[1], GavaRun.result(out, e[0]), e[0]);
  }

  /** Mended: a numeric start (and a numeric end after a string start) fell into the error branch. */
  @Test
  void substrNumericPositions(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "substr[\"abcdef\",3];\nsubstr[\"abcdef\",2.7];\n"
        + "substr[\"key=value;rest\",\"=\",10];\nsubstr[\"abc\",9];\nsubstr[\"abc\",\"a\",\"#\"];\n");
    // A numeric start counts from one: 3 begins at c, and 2.7 is cut to 2 and begins at b.
    assertEquals("\"cdef\";", GavaRun.result(out, "substr[\"abcdef\",3];"));
    assertEquals("\"bcdef\";", GavaRun.result(out, "substr[\"abcdef\",2.7];"));
    // The start string "=" begins after itself, and the end 10 stops before the tenth character,
    // the semicolon.
    assertEquals("\"value\";", GavaRun.result(out, "substr[\"key=value;rest\",\"=\",10];"));
    GavaRun.error(out, "substr[\"abc\",9];",
        "13004 function_substr ...illegal second_argument", "();");
    // A missing end string is reported, yet the text after "a" is still given.
    GavaRun.error(out, "substr[\"abc\",\"a\",\"#\"];",
        "13004 function_substr ...illegal third_argument", "\"bc\";");
  }

  /** Mended: hex mode took 'G'..'Z' as digits, and parseLong then threw. */
  @Test
  void todigitHex(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "todigit[\"0xFf\"];\ntodigit[\"0xZZ\"];\ntodigit[\"12a\"];\n");
    // Hex digits are read in either case, so 0xFf gives 255.
    assertEquals("255;", GavaRun.result(out, "todigit[\"0xFf\"];"));
    // Letters past F are refused with 0 as the result, and so is a decimal string that holds a
    // letter.
    GavaRun.error(out, "todigit[\"0xZZ\"];",
        "13303 function_todigit ...first_argument illegal hexadecimal_string", "0;");
    GavaRun.error(out, "todigit[\"12a\"];",
        "13302 function_todigit ...first_argument not digit_string", "0;");
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }

  @Test
  void mistakesRecordTheirErrorAndTheSessionGoesOn(@TempDir Path dir) throws Exception {
    String out = GavaRun.script(dir, "indexof[\"abc\",1];\nreplace[\"abc\",\"b\"];\n"
        + "toupper[\"hello\",9];\nstartswith[\"ab\",\"abc\"];\nlength[];\ntostring[12345,3];\n"
        + "split[\"abc\",\"\"];\nformat[\"0\",()];\ntrim[1];\n");
    GavaRun.error(out, "indexof[\"abc\",1];",
        "13103 function_indexof ...second_argument not string", "0;");
    GavaRun.error(out, "replace[\"abc\",\"b\"];",
        "13405 function_replace ...third_argument nothing", "();");
    GavaRun.error(out, "toupper[\"hello\",9];",
        "13604 function_toupper ...second_argument too large", "();");
    // A second argument longer than the first gives -2, which differs from the -1 of a plain miss.
    GavaRun.error(out, "startswith[\"ab\",\"abc\"];",
        "13705 function_startswith ...second_argument too_much length", "-2;");
    GavaRun.error(out, "length[];", "13900 function_length ...argument nothing", "-1;");
    // A width of 3 can't hold the five digits of 12345, so the result is ().
    GavaRun.error(out, "tostring[12345,3];",
        "14004 function_tostring ...second_argument_size 3, too small", "();");
    GavaRun.error(out, "split[\"abc\",\"\"];",
        "25506 function_split ...second_argument, size zero", "();");
    GavaRun.error(out, "format[\"0\",()];",
        "14505 function_format ...illeagal second_argument", "();");
    GavaRun.error(out, "trim[1];", "13202 function_trim ...argument not string", "();");
    // End_of_Gava at the end shows that none of these mistakes stopped the session.
    assertTrue(out.trim().endsWith("End_of_Gava"), out);
  }
}
