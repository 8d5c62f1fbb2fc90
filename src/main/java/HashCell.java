/**
 * Entry record holding a key cell, a long value, a frame cell and an int next link.
 */
class HashCell {
  Cell hashKey = null;
  long hashValue = 0;
  Cell hashFrame = null;
  int hashNextLink = 0;

  public HashCell(final Cell hashKey, final long hashValue, final Cell hashFrame,
      final int hashNextLink) {
    this.hashKey = hashKey;
    this.hashValue = hashValue;
    this.hashFrame = hashFrame;
    this.hashNextLink = hashNextLink;
  }

}
