/**
 * Unchecked exception that main catches to take the line's result from the eXitVal frame.
 */
class ExitException extends RuntimeException {

	ExitException() {
		super();
	}

	ExitException(String str) {
		super(str);
	}

}
