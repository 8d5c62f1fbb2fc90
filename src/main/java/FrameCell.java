/**
 * Record for one frame table entry: a number and name, Cell chains for arguments, body, instances,
 * confidences and properties, and int and double bookkeeping values. Gava1_0 reads instanceList
 * from the eXitVal entry when an ExitException ends a line.
 */
class FrameCell {

	int frame_No;
	String frameName;
	int deleteMark;
	int argSw;
	Cell argList;
	Cell frameList;
	Cell instanceList;
	Cell confidList;
	double confidValue;
	double confidWeight;
	double borderConfid;
	int confidSwitch;
	int mainLocalLink;
	int localNextLink;
	int hashLink;
	int superLink;
	int proxyLink;
	int arguMax;
	int recursiveCount;
	Cell propertyList;
	double timerValue;
	int initSysInd;
	long stateValue;
	int evalCount;

	/**
	 * Copies all 24 arguments, in order, into the fields of the same name, without checks or
	 * copies of the lists.
	 */
	public FrameCell(int frame_No, String frameName, int deleteMark, int argSw, Cell argList, Cell frameList,
			Cell instanceList, Cell confidList, double confidValue, double confidWeight, double borderConfid,
			int confidSwitch, int mainLocalLink, int localNextLink, int hashLink, int superLink, int proxyLink,
			int arguMax, int recursiveCount, Cell propertyList, double timerValue, int initSysInd, long stateValue,
			int evalCount) {
		this.frame_No = frame_No;
		this.frameName = frameName;
		this.deleteMark = deleteMark;
		this.argSw = argSw;
		this.argList = argList;
		this.frameList = frameList;
		this.instanceList = instanceList;
		this.confidList = confidList;
		this.confidValue = confidValue;
		this.confidWeight = confidWeight;
		this.borderConfid = borderConfid;
		this.confidSwitch = confidSwitch;
		this.mainLocalLink = mainLocalLink;
		this.localNextLink = localNextLink;
		this.hashLink = hashLink;
		this.superLink = superLink;
		this.proxyLink = proxyLink;
		this.arguMax = arguMax;
		this.recursiveCount = recursiveCount;
		this.propertyList = propertyList;
		this.timerValue = timerValue;
		this.initSysInd = initSysInd;
		this.stateValue = stateValue;
		this.evalCount = evalCount;
	}

}
