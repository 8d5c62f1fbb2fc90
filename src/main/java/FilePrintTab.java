/*
 * Pairs a file index and name with a PrintWriter the constructor leaves null.
 */
import java.io.PrintWriter;

class FilePrintTab {

	int file_ind;
	String fileName;
	PrintWriter f_id;

	public FilePrintTab(int file_ind, String fileName) {
		this.file_ind = file_ind;
		this.fileName = fileName;
	}

}
