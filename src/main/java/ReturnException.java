/**
 * Unchecked exception with an optional message, built the same way as ExitException.
 */
class ReturnException extends RuntimeException {

	ReturnException() {
		super();
	}

	ReturnException(String str) {
		super(str);
	}

}
