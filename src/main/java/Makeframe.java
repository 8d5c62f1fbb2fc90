/**
 * Converts an expression string into postfix order with a priority table and an operator stack,
 * storing each token's start position beside it. Makeframe() has a void return, so it is an
 * ordinary method and must be called to fill prio and reset the counters before MakePolish.
 */
class Makeframe {

	String[] stack = new String[256];
	int[] stackp = new int[256];
	String[] polish = new String[256];
	int[] polishp = new int[256];
	int[] prio = new int[256];
	int sp;
	int ps;

	public void Makeframe() {

		sp = 0;
		stack[0] = null;
		stackp[0] = 0;
		polish[0] = null;
		ps = 0;
		// Every char code 0..255 defaults to 3 and the brackets and five symbols override it, so
		// input chars must be below 256.
		for (int i = 0; i <= 255; i++) {
			prio[i] = 3; // prio_table set
		}
		prio['('] = 4; // priority
		prio[')'] = 0; // low
		prio['['] = 4; // priority
		prio[']'] = 0; // low
		{
			prio['/'] = 2;
			prio['^'] = 2;
			prio['>'] = 2;
			prio['='] = 2;
			prio['<'] = 2;

		}

	}

	public int MakePolish(final String mpstr) {
		// make polish list

		int i = 0, j = 0, ss = 0, pb = 0, pe = 0, sList_index = 0;
		boolean insideQuotesInd = false;

		char[] polishCharArray = new char[1024];
		// The local sp holds the token text; this.sp is the stack top index.
		String sp = "";

		char[] MpStr = mpstr.toCharArray();

		// skip leading spaces
		for (i = 0; i < MpStr.length; i++) {
			if (MpStr[i] != ' ') {
				pb = i;
				break;
			}
		}

		for (i = 0; i < MpStr.length; i++) {
			if ((MpStr[i] == '"') && (insideQuotesInd == true)) {
				insideQuotesInd = false;
				continue;
			}
			if ((MpStr[i] == '"') && (insideQuotesInd == false)) {
				insideQuotesInd = true;
				ss = 0;
			}
			// inside quotes ?
			if (insideQuotesInd == false) {
				if ((MpStr[i] == ',') || (MpStr[i] == ' ')) {
					ss++;
				}
				if (ss > 0) { // space continue...

					continue;
				}
				// ------------------------
				if (ss == 0) {
					pe++;
				}
			} else {
				pe++;
			}

			// A token ends at a ';' or where the priority of its first char differs from the char
			// at pe; the pe < length test keeps that lookup in range.
			if ((ss > 0) || (pe < MpStr.length && prio[MpStr[pb]] != prio[MpStr[pe]]) || (MpStr[i] == ';')) {
				sp = mpstr.substring(pb, pe);
				char firstChar = sp.charAt(0);

				while (prio[firstChar] <= stackp[this.sp] && stack[this.sp].equals("(") == false
						&& stack[this.sp].equals("[") == false) {

					polish[++this.ps] = stack[this.sp];
					polishp[this.ps] = stackp[this.sp--];
				}

				// Opening brackets go straight to the output, and every other token is pushed
				// after the pops above.
				if ((firstChar == '(') || firstChar == '[') {
					polish[++this.ps] = sp;
					polishp[this.ps] = pb;
				} else {
					stack[++this.sp] = sp;
					stackp[this.sp] = pb;
				}
			}
			pb = pe;
			ss = 0;
		}
		// Leftover entries move to the output top first; output starts at index 1, and ps carries
		// over between calls unless Makeframe() resets it.
		for (j = this.sp; j > 0; j--) {
			polish[++this.ps] = stack[j];
			polishp[this.ps] = stackp[j];
		}

		return this.ps;
	}

}
