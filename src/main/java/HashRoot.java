/**
 * Header over a HashCell array: the constructor stores hashSize, hashOver and the array, and sets
 * the counters, current key and initial value to zero or null.
 */
class HashRoot {
	int hashSize = 0;
	int hashOver = 0;
	int hashOverMax = 0;
	int hashRecCount = 0;
	Cell hashCurrentKey = null;
	int hashCurrentIndex = 0;
	Cell hashInitValue = null;
	HashCell[] hashCellLink = null;

	public HashRoot(int hashSize, int hashOver, HashCell[] hashCellLink) {
		this.hashSize = hashSize;
		this.hashOver = hashOver;
		this.hashOverMax = 0;
		this.hashRecCount = 0;
		this.hashCurrentKey = null;
		this.hashCurrentIndex = 0;
		this.hashInitValue = null;
		this.hashCellLink = hashCellLink;
	}

}
