/**
 * Record pairing an error number and message with a frame number.
 */
class ErrMsg {

	int errNo;
	String errMsg;
	int frameNo;

	public ErrMsg(int errNo, String errMsg, int frameNo) {
		this.errNo = errNo;
		this.errMsg = errMsg;
		this.frameNo = frameNo;
	}

}
