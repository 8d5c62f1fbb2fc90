/*
 * Runs the interpreter. It reads the options, builds an EvalUtil with its frame table and defines
 * the system values nil, eXitVal and obj. It then takes a script file and a console session
 * through the same cycle. Each line is turned into a list by MakeSubStr and MakeSubList, checked,
 * evaluated by evalSubList and optionally echoed with prityString. An ExitException ends only that
 * line, and its result is read from the eXitVal frame. Open read and print files and the database
 * are closed after the console ends.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Gava1_0 {

	public static void main(final String[] args) {

		int lineCount = 0, spregCount = 0;

		String fileName = "";
		String optStr = "";
		int ftabHeight = 1000; // frame table height
		int fileind = 0, eofInd = 0, objIndex = 0, eXitValIndex = 0;
		int subLevel = 0;
		int setSw;

		String outStr;

		EvalUtil evalFrame;

		Cell recordList = null, instanceList = null;

		int level = 0; // trace level

		// -----------------------------
		// parameter input
		// -----------------------------

		if (args.length > 0 && args[0] != null) {
			// An argument starting with '/' and a digit sets the frame table height, e.g. /2000
			// gives 2000; any other '/' argument becomes the option string, anything else the file
			// name, and later arguments replace earlier ones.
			for (int arguIndex = 0; arguIndex < args.length; ++arguIndex) {

				if (args[arguIndex].charAt(0) == '/') {
					if (args[arguIndex].charAt(1) >= '0' && args[arguIndex].charAt(1) <= '9') {
						ftabHeight = Integer.parseInt(args[arguIndex].substring(1));
					} else {
						optStr = args[arguIndex];
					}
				} else {
					fileName = args[arguIndex];
					fileind = 1;
				}
			}
		}

		evalFrame = new EvalUtil(); // create EvalUtil object
		evalFrame.frameTabInit(ftabHeight);

		lineCount = 1;
		char[] buf = new char[1024];

		// "/p" echoes the input, "/t" also traces the lists
		final boolean pf = optStr.equals("/p");
		final boolean ft = optStr.equals("/t");

		// The indexes initSysVal returns are kept for eXitVal and obj, whose frames are used
		// later.
		evalFrame.initSysVal("nil", "nil:=();", level, 0);
		eXitValIndex = evalFrame.initSysVal("eXitVal", "eXitVal:=();", level, 0);
		objIndex = evalFrame.initSysVal("obj", "obj:=();", level, 0);

		if (fileind == 1) {
			evalFrame.optStr = optStr;
			if (!fileName.equals("")) {
				if (new File(fileName).canRead()) {
					try {
						BufferedReader reader = new BufferedReader(new FileReader(fileName));
						evalFrame.echoInd = 0;
						if (pf || ft) {
							System.out.print(fileName + " " + lineCount + ":> ");
						}
						String str;
						while ((str = reader.readLine()) != null) {
							if (pf || ft) {
								System.out.println(str);
							}
							// Empty or single-space lines are skipped without advancing lineCount;
							// `end stops the file, and the console still runs after it.
							if (str.equals("") || str.equals(" ")) {
								// process line end
								continue;
							}
							if (str.equals("`end") || str.equals("`end;")) {
								eofInd = 1;
								break;
							}
							evalFrame.MakeSubStr(str, 0);
							setSw = 1;
							// The previous line's list goes into valTab[0] before the new one is
							// parsed.
							evalFrame.valTab[0] = recordList;
							recordList = null;
							instanceList = null;
							recordList = evalFrame.MakeSubList(setSw, recordList, 0, subLevel, objIndex);
							if (ft == true) {
								System.out.println("List_print");
							} // if
							if (ft == true) {
								evalFrame.listPrint(recordList, level);
							} // if
							if (pf || ft) {
								evalFrame.listArgsCheck(recordList, level, lineCount);
							}
							try {
								instanceList = evalFrame.evalSubList(recordList, level, objIndex);
							} catch (ExitException e) {
								instanceList = evalFrame.frameTab[eXitValIndex].instanceList;
							}
							if (pf || ft) {
								outStr = evalFrame.prityString(instanceList, level, objIndex);
								System.out.println(outStr + ";");
							}

							if (ft == true) {
								System.out.println("Eval_result");
							} // if
							if (ft == true) {
								evalFrame.listPrint(instanceList, level);
							} // if
							++lineCount;
							if (pf || ft) {
								System.out.print(fileName + " " + lineCount + ":> ");
							} // if
						} // while
						reader.close();
						if (pf || ft) {
							System.out.println("End_of_File " + fileName + ",lines=" + lineCount);
						}
						if (pf || ft) {
							System.out.println();
						}
					} catch (IOException e) {
						System.err.println(e);
					}
				} else {
					System.out.println("file=" + fileName + ",not available");
				}
			}
		} // if

		// -----------------------------
		// console input
		// -----------------------------
		lineCount = 0;
		evalFrame.echoInd = 1;

		// start
		buf[0] = ';';

		lineCount++;
		if (evalFrame.echoInd == 1) {
			System.out.print(lineCount + ":> ");
		}

		// read console input line
		evalFrame.subInput(0, eofInd, level);
		// Reset because `end in the file leaves eofInd at 1, which would skip the console loop.
		eofInd = 0;
		while (eofInd == 0) {

			String str = evalFrame.subInput(1, eofInd, level);
			// Three empty reads in a row are tolerated and the fourth ends the session: spregCount
			// goes 0, 1, 2, 3, then 3 > 2 breaks.
			if (str.equals("")) {
				if (spregCount <= 2) {
					spregCount++;
					eofInd = 0;
					continue;
				}
				eofInd = -1;
				break;
			} // if

			if (str.equals("`end") || str.equals("`end;")) {
				eofInd = -1;
				break;
			}

			// next line
			evalFrame.MakeSubStr(str, 0);

			setSw = 1; // read from console

			// Unlike the file loop, the console also stores the previous list and result in the
			// obj frame before the next parse.
			evalFrame.setFrameBody(objIndex, recordList);
			evalFrame.valTab[0] = recordList;
			evalFrame.setInstance(objIndex, instanceList);
			recordList = null;
			instanceList = null;
			recordList = evalFrame.MakeSubList(setSw, recordList, 0, subLevel, objIndex);

			if (ft == true) {
				System.out.println("List_print");
			} // if
			if (ft == true) {
				evalFrame.listPrint(recordList, level);
			} // if

			// List_args_check
			evalFrame.listArgsCheck(recordList, level, lineCount);

			try {
				instanceList = evalFrame.evalSubList(recordList, level, objIndex);
			} catch (ExitException e) {
				instanceList = evalFrame.frameTab[eXitValIndex].instanceList;
			}

			if (ft == true) {
				System.out.println("Eval_result");
			} // if
			if (ft == true) {
				evalFrame.listPrint(instanceList, level);
			} // if

			// console echo
			if (evalFrame.echoInd == 1) {

				outStr = evalFrame.prityString(instanceList, level, objIndex);
				System.out.println(outStr + ";");
			}
			if (evalFrame.echoInd == 1) {
				System.out.println();
			}

			lineCount++;
			spregCount = 0;
			if (evalFrame.echoInd == 1) {
				System.out.print(lineCount + ":> ");
			}
		} // while

		// subInput is called with first argument 0 before the loop, 1 for each line, and -1 here
		// after the loop ends.
		evalFrame.subInput(-1, eofInd, level);

		// -----------------------------
		// system terminate
		// -----------------------------

		// all file close
		evalFrame.closeReadFile();
		evalFrame.closePrintFile();
		evalFrame.subDbclose();

		System.out.println("End_of_Gava");

	}

}
