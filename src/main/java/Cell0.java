/**
 * Tag-0 cell that adds px, a reference to another cell chain.
 */
class Cell0 extends Cell {

	Cell px;

	public Cell0(int tp, int fc, Cell nx, Cell px) {
		this.tp = tp;
		this.fc = fc;
		this.nx = nx;
		this.px = px;
	}

	public Cell getpx() {
		return px;
	}

	public void setpx(Cell newPx) {
		px = newPx;
	}

}
