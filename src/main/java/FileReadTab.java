/*
 * Pairs a file index and name with a BufferedReader the constructor leaves null.
 */
import java.io.BufferedReader;

class FileReadTab {

	int file_ind;
	String fileName;
	BufferedReader f_id;

	public FileReadTab(int file_ind, String fileName) {
		this.file_ind = file_ind;
		this.fileName = fileName;
	}

}
