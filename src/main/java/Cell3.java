/**
 * Cell subclass carrying a String payload, copied on construction and on every set, so a null
 * argument throws NullPointerException.
 */
class Cell3 extends Cell {

	String strv;

	public Cell3(int tp, int fc, Cell nx, String strv) {
		this.tp = tp;
		this.fc = fc;
		this.nx = nx;
		this.strv = new String(strv);
	}

	public String getstrv() {
		return strv;
	}

	public void setstrv(String strNewv) {
		strv = new String(strNewv);
	}
}
