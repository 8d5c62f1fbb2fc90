/**
 * Cell subclass carrying a double payload; CellUtil.makeCell builds it for tag 2.
 */
class Cell2 extends Cell {

	double dblv;

	public Cell2(int tp, int fc, Cell nx, double dblv) {
		this.tp = tp;
		this.fc = fc;
		this.nx = nx;
		this.dblv = dblv;
	}

	public double getdblv() {
		return dblv;
	}

	public void setdblv(double dblNewv) {
		dblv = dblNewv;
	}
}
