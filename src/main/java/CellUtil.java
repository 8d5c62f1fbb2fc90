/**
 * Helpers over Cell lists that build a cell of the subclass its tag chooses, read any cell into
 * the scratch fields, edit payloads, and reverse or walk chains. Tags 0 to 3 map to Cell0 (sublist
 * px), Cell1 (long), Cell2 (double) and Cell3 (String), and each cast relies on a cell's tag
 * matching its class or throws ClassCastException.
 */
class CellUtil extends FrameTable {

  /**
   * Scratch copy of the last cell read or made; payloads the tag does not use stay zero, empty or
   * null.
   */
  int tp = 0, fc = 0;
  Cell nx = null, px = null;
  long lngv = 0;
  double dblv = 0.0;
  String strv = "";

  public CellUtil() {
    super();
  }

  public void readCell(final Cell fnc) {
    // read Cell sub
    this.tp = fnc.tp;
    this.fc = fnc.fc;
    this.nx = fnc.nx;

    // Only the tag's own subclass field is copied and the others reset; an unknown tag clears
    // everything.
    switch (fnc.tp) {
    case 0:
      this.px = ((Cell0) fnc).px;
      this.lngv = 0;
      this.dblv = 0.0;
      this.strv = "";
      break;
    case 1:
      final Cell1 f1 = (Cell1) fnc;
      this.px = null;
      this.lngv = f1.lngv;
      this.dblv = 0.0;
      this.strv = "";
      break;
    case 2:
      final Cell2 f2 = (Cell2) fnc;
      this.px = null;
      this.lngv = 0;
      this.dblv = f2.dblv;
      this.strv = "";
      break;
    case 3:
      final Cell3 f3 = (Cell3) fnc;
      this.px = null;
      this.lngv = 0;
      this.dblv = 0.0;
      this.strv = f3.strv;
      break;
    default:
      this.tp = 0;
      this.fc = 0;
      this.nx = null;
      this.px = null;
      this.lngv = 0;
      this.dblv = 0.0;
      this.strv = "";
    }
  }

  public Cell makeCell(final int tpli, final int fcli, final Cell nxli, final Cell pxli, final long lngvli,
      final double dblvli, final String strvli) {
    // make Cell pointer list
    // parameter: tp,fc,nx,px,lngv,dblv,strv
    // result: Cell Pointer

    Cell fnc = null;
    this.tp = tpli;
    this.fc = fcli;
    this.nx = nxli;
    this.px = pxli;
    this.lngv = lngvli;
    this.dblv = dblvli;
    this.strv = strvli;

    // Arguments the tag does not use are dropped; an unknown tag, e.g. tp 7, yields
    // Cell0(0,0,null,null).
    switch (this.tp) {
    case 0:
      fnc = new Cell0(this.tp, this.fc, this.nx, this.px);
      break;
    case 1:
      fnc = new Cell1(this.tp, this.fc, this.nx, this.lngv);
      break;
    case 2:
      fnc = new Cell2(this.tp, this.fc, this.nx, this.dblv);
      break;
    case 3:
      fnc = new Cell3(this.tp, this.fc, this.nx, this.strv);
      break;
    default:
      fnc = new Cell0(0, 0, null, null);
    }

    return fnc;
  }

  /**
   * Reverses in place and returns the new head: A->B->C becomes C->B->A, with A's next set to
   * null.
   */
  public Cell revList(Cell fnc) {
    // reverse list

    if (fnc == null) {
      return fnc;
    }
    final Cell revL = fnc;

    fnc = revL;
    if (fnc.getnx() == null) {
      return fnc;
    }
    Cell rev = fnc;
    Cell temp = fnc.getnx();
    rev.setnx(null);

    // Each pass moves one cell: temp saves the old next before fnc is pointed back at rev.
    while (temp != null) {
      fnc = temp;
      temp = fnc.getnx();
      fnc.setnx(rev);
      rev = fnc;
    }

    return fnc;
  }

  public void edCell(final Cell fnc, final int tpli, final int fcli, final Cell nxli, final Cell pxli,
      final long lngvli, final double dblvli, final String strvli) {
    // edit Cell for fnc
    // parameter:fnc,tp,fc,nx,px,lngv,dblv,strv
    // result: None

    Cell pc = new Cell();

    pc = fnc;
    pc.settp(tpli);
    pc.setfc(fcli);
    pc.setnx(nxli);

    // The switch uses the new tag, so the cell must already be that tag's subclass; tags outside
    // 0..3 change only the common fields.
    switch (pc.gettp()) {
    case 0:
      ((Cell0) fnc).setpx(pxli);
      break;
    case 1:
      ((Cell1) fnc).setlngv(lngvli);
      break;
    case 2:
      ((Cell2) fnc).setdblv(dblvli);
      break;
    case 3:
      ((Cell3) fnc).setstrv(strvli);
      break;
    }

    return;

  }

  public void edNode(final Cell fnc, final Cell pxli) {

    // Only tag-0 cells have px; any other cell gets an error line and stays unchanged.
    if (fnc.tp != 0) {
      System.out.println("edNode() Error 1");
    } else {
      ((Cell0) fnc).setpx(pxli);
    }

  }

  public int testNode(final Cell fnc) {
    // Returns 1 only for a tag-0 cell with fc 0 and non-null px; the cast runs only after the tag
    // test passes.
    if ((fnc.tp != 0) || (fnc.fc != 0)
        || (((Cell0) fnc).px == null)) {
      return 0;
    }
    return 1;
  }

  public Cell getList(final Cell fnc) {
    if (fnc.tp != 0) {
      System.out.println("getList() Error 1");
      return null;
    }
    return ((Cell0) fnc).getpx();
  }

  public void edNext(final Cell pc, final Cell nxli) {
    pc.setnx(nxli);
  }

  public Cell getNext(final Cell fnc) {
    Cell rCell = null;

    if (fnc == null) {
      rCell = null;
    } else {
      rCell = fnc.getnx();
    }
    return rCell;
  }

}
