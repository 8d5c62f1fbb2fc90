/*
 * Checks the bit and byte builtins end to end. run puts the given statements into a script one a
 * line and returns each statement's printed block. Each test compares those blocks, in order, with
 * its list of expected results.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job: bit and byte operations, run through Gava1_0.main with a /p script. */
class BitsJobTest {

  /** What each script line printed after its echo (messages, then the result), frameNo dropped. */
  private static List<String> run(Path dir, String... lines) throws Exception {
    return GavaRun.blocks(GavaRun.script(dir, String.join("\n", lines) + "\n"));
  }

  @Test
  void jobScript(@TempDir Path dir) throws Exception {
    // bitconv reads bits most significant first: (1,0,1) gives 5. byteconv joins 8-bit groups:
    // 1*256+2 = 258. bitshift[-1,-60] gives 15, so the right shift fills with zeros: 64 one bits
    // shifted right 60 leave four. bytelist[258,16] splits 64 bits into four 16-bit groups.
    assertEquals(List.of("8;", "15;", "6;", "5;", "(0,1,0,1);", "-6;", "16;", "15;", "258;",
            "(0,0,0,258);"),
        run(dir, "bitand[12,10];", "bitor[12,3];", "bitxor[12,10];", "bitconv[(1,0,1)];",
            "bitlist[5,4];", "comple[5];", "bitshift[1,4];", "bitshift[-1,-60];",
            "byteconv[(1,2)];", "bytelist[258,16];"));
  }

  @Test
  void widthsAndBitRules(@TempDir Path dir) throws Exception {
    // byteconv[(15,1),4] gives 15*16+1 = 241. A width of 40 records an error and the 32-bit width
    // is used instead: 1*4294967296+2 = 4294967298. bytelist[-1,32] gives two groups that are all
    // ones.
    assertEquals(List.of("9;", "1;", "(1);", "(1,1,1);", "(4294967295,4294967295);", "241;",
            "28202 function_byteconv ...second_argument not integer\n4294967298;",
            "20605 function_bitshift ...second_argument 64 over\n1;", "8;"),
        run(dir, "bitconv[(1,0,-3,2)];", "bitconv[5];", "bitlist[5,0];", "bitlist[-1,3];",
            "bytelist[-1,32];", "byteconv[(15,1),4];", "byteconv[(1,2),40];",
            "bitshift[1,65];", "bitand[(12,3),10];"));
  }

  @Test
  void mistakesReportAndSessionGoesOn(@TempDir Path dir) throws Exception {
    // The last statement 1; printing 1 shows that each error before it left the session running.
    assertEquals(List.of("20002 function_bitand ...first_argument not integer\n0;",
            "20103 function_bitor ...second_argument not integer\n0;",
            "20200 function_bitxor ...argument nothing\n0;",
            "20301 function_bitconv ...2th_argument not integer\n5;",
            "20401 function_bitlist ...first_argument not integer\n();",
            "20501 function_comple ...argument not integer\n();",
            "20604 function_bitshift ...second_argument nothing\n1;",
            "28202 function_byteconv ...illegal first_argument\n();",
            "28302 function_bytelist ...illegal first_argument\n();", "1;"),
        run(dir, "bitand[1.5,2];", "bitor[12,2.0];", "bitxor[];", "bitconv[(1,\"a\",1)];",
            "bitlist[2.5];", "comple[1.5];", "bitshift[1];", "byteconv[()];",
            "bytelist[\"a\"];", "1;"));
  }
}
