/**
 * Base node of a singly linked list: an int type tag tp, an int fc, and the next cell nx.
 */
class Cell {
	int tp;
	int fc;
	Cell nx;

	public Cell() {
		super();
	}

	public int gettp() {
		return tp;
	}

	public void settp(int newTp) {
		tp = newTp;
	}

	public int getfc() {
		return fc;
	}

	public void setfc(int newFc) {
		fc = newFc;
	}

	public Cell getnx() {
		return nx;
	}

	public void setnx(Cell newNx) {
		nx = newNx;
	}

}
