/**
 * Cell subclass carrying a long payload; CellUtil.makeCell builds it for tag 1.
 */
class Cell1 extends Cell {

	long lngv;

	public Cell1(int tp, int fc, Cell nx, long lngv) {
		this.tp = tp;
		this.fc = fc;
		this.nx = nx;
		this.lngv = lngv;
	}

	public long getlngv() {
		return lngv;
	}

	public void setlngv(long lngNewv) {
		lngv = lngNewv;
	}

}
