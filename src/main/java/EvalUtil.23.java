/**
 * Built-in functions working on cell lists and the frame table. Each one evaluates its argument
 * list with evalSubList and returns a new cell built with lcll as its link. Failures are reported
 * through setErrMsg with editErrNo(startErrNo, n), where n numbers the failure within the
 * function, and a cell is still returned.
 */
class EvalUtil extends EditListUtil {

	// *** to determine the number of cell components of the given argument ***
	// evalsize
	public Cell evalsize(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngv,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		long out = 0;
		if (argListCll == null) {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 0), "argument nothing", lineNo);
			return makeCell(1, 0, lcll, null, 0, 0, "");
		}
		Cell src = evalSubList(argListCll, frameIx, lineNo);
		if (src == null) {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 1), "illegal argument", lineNo);
			return makeCell(1, 0, lcll, null, 0, 0, "");
		}
		// Only a lone argument is unwrapped: a single list counts its elements, while two or more
		// arguments are counted themselves. A lone non-list argument counts as 1.
		if (src.getnx() == null) {
			Cell src2 = getActiveCell(src);
			int srcTp = src2.gettp();
			int srcFc = src2.getfc();
			Cell srcCll = null;
			if (srcTp == 0 && (srcFc == 0 || srcFc == 3)) {
				srcCll = ((Cell0)src2).getpx();
			}
			if (srcCll == null) {
				return makeCell(1, 0, lcll, null, 1, 0, "");
			}
			else {
				src = srcCll;
			}
		}
		while (src != null) {
			out++;
			src = src.getnx();
		}
		return makeCell(1, 0, lcll, null, out, 0, "");
	}

	// *** to make the human-readable string of the given argument ***
	// evalpps
	public Cell evalpps(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngv,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		String out = "";
		if (argListCll != null) {
			Cell src = evalSubList(argListCll, frameIx, lineNo);
			Cell src2 = getActiveCell(src);
			out = prityString(src2, frameIx, lineNo);
			return makeCell(3, 1, lcll, null, 0, 0, out);
		}
		else {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 0), "argument nothing", lineNo);
			return makeCell(0, 0, lcll, null, 0, 0, "");
		}
	}
			

	// *** to separate the 1st argument string to small pieces specified by the 2nd argument ***
	// evalsep
	public Cell evalsep(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngv,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		int srcTp = 0, srcFc = 0;
		String srcStr = "";
		Cell src = null;
		if (argListCll != null) {
			src = evalSubList(argListCll, frameIx, lineNo);
			if (src != null) {
				Cell s1_Node = null;
				Cell s2_Node = null;
				Cell s3_Node = null;
				s1_Node = src;
				s2_Node = s1_Node.getnx();
				Cell s1_Src = getFirstCell(s1_Node);
				srcTp = s1_Src.gettp();
				srcFc = s1_Src.getfc();
				if (srcTp == 3) {
					srcStr = ((Cell3)s1_Src).getstrv();
					if (s2_Node != null) {
						s3_Node = s2_Node.getnx();
					}
					else {
						s2_Node = null;
						s3_Node = null;
					}
					String splitStr = "";
					// A missing or nil second argument means an empty separator.
					if (s2_Node == null) {
						splitStr = "";
					}
					else {
						Cell s2_Split = getFirstCell(s2_Node);
						if (compNil(s2_Split) == 0) {
							splitStr = "";
						}
						else if (s2_Split.gettp() == 3) {
							splitStr = ((Cell3)s2_Split).getstrv();
						}
						else {
							// *** error ***
							setErrMsg(editErrNo(startErrNo, 3), "illegal second_argument", lineNo);
							return makeCell(0, 0, lcll, null, 0, 0, "");
						}
					}
					int po = 0;
					if (s3_Node != null) {
						Cell s3_Skip = getFirstCell(s3_Node);
						int skipTp = s3_Skip.gettp();
						// The start position is stored in the field this.lngv, not the lngv
						// parameter, so the field is overwritten.
						if (skipTp == 1) {
							this.lngv = ((Cell1)s3_Skip).getlngv();
						}
						else if (skipTp == 2) {
							this.lngv = (long)((Cell2)s3_Skip).getdblv();
						}
						else {
							// *** error ***
							setErrMsg(editErrNo(startErrNo, 4), "illegal third_argument", lineNo);
							return makeCell(0, 0, lcll, null, 0, 0, "");
						}
						if (this.lngv < 0) {
							// *** error ***
							setErrMsg(editErrNo(startErrNo, 4), "illegal third_argument", lineNo);
							return makeCell(0, 0, lcll, null, 0, 0, "");
						}
						// The position is 1-based: 3 on "abcdef" leaves "cdef". Both 0 and 1 start
						// at the first character, and a position past the end leaves the string
						// whole.
						po = (int)this.lngv;
						if (po > 0) {
							po--;
						}
					}
					int srcStrMax = srcStr.length();
					if (po > 0 && po < srcStrMax) {
						srcStr = srcStr.substring(po, srcStrMax);
					}
					int splitStrMax = splitStr.length();
					int removeSpace = 0;
					String s2 = "";
					// A single-space separator trims the string and every remainder, so runs of
					// spaces between words collapse: "a   b" gives "a" and "b".
					if (splitStr.equals(" ")) {
						removeSpace = 1;
						s2 = srcStr.trim();
					}
					else {
						s2 = srcStr;
					}
					srcStrMax = s2.length();
					srcStr = s2;
					Cell out0 = null;
					if (splitStrMax == 0) {
						// *** no separator: one piece per character ***
						int srcPo = 0;
						while (srcPo < srcStrMax) {
							// Each piece keeps the first argument's type and fc. Pieces are
							// prepended, so revList restores source order.
							out0 = makeCell(srcTp, srcFc, out0, null, 0, 0, srcStr.substring(srcPo, srcPo + 1));
							srcPo++;
						}
						return makeCell(0, 0, lcll, revList(out0), 0, 0, "");
					}
					int pointer = 0;
					int found = srcStr.indexOf(splitStr);
					// Splitting needs the separator past index 0; otherwise the string comes back
					// as a single string cell, not a list. "a,b,c" with "," gives the list "a",
					// "b", "c".
					if (found > 0 && srcStrMax > 0) {
						while (true) {
							out0 = makeCell(srcTp, srcFc, out0, null, 0, 0, srcStr.substring(0, found));
							pointer = found + splitStrMax;
							if (pointer > srcStr.length()) {
								srcStr = "";
								break;
							}
							srcStr = srcStr.substring(pointer);
							if (removeSpace == 1) {
								srcStr = srcStr.trim();
							}
							found = srcStr.indexOf(splitStr);
							if (found <= 0) {
								break;
							}
						}
						if (srcStr.length() > 0) {
							out0 = makeCell(srcTp, srcFc, out0, null, 0, 0, srcStr);
						}
						return makeCell(0, 0, lcll, revList(out0), 0, 0, "");
					}
					return makeCell(srcTp, srcFc, lcll, null, 0, 0, srcStr);
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 2), "first_argument not string", lineNo);
					return makeCell(0, 0, lcll, null, 0, 0, "");
				}
			}
			else {
				// *** error ***
				setErrMsg(editErrNo(startErrNo, 1), "illegal first_argument", lineNo);
				return makeCell(0, 0, lcll, null, 0, 0, "");
			}
		}
		else {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 0), "argument nothing", lineNo);
			return makeCell(0, 0, lcll, null, 0, 0, "");
		}
	}

	// *** to concatenate the values of the arguments into a single string ***
	// evalconcat
	public Cell evalconcat(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngv,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		String out = "";
		if (argListCll != null) {
			Cell out2 = evalSubList(argListCll, frameIx, lineNo);
			out = subConcat(out, out2);
			return makeCell(3, 1, lcll, null, 0, 0, out);
		}
		else {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 0), "argument nothing", lineNo);
			return makeCell(0, 0, lcll, null, 0, 0, "");
		}
	}
				

	// *** to append the values of the cell list (sub lists included) to the given string ***
	public String subConcat(
			String		out,
			Cell		src
			) {
		int srcTp = 0, srcFc = 0;
		Cell s2Node = null, srcCll = null;
		long tmpLngv = 0;
		double tmpDblv = 0d;
		String tmpStrv = "";
		while (true) {
			if (src == null) {
				return out;
			}
			s2Node = src.getnx();
			src = getActiveCell(src);
			srcTp = src.gettp();
			srcFc = src.getfc();
			if (srcTp == 0) {
				srcCll = ((Cell0)src).getpx();
			}
			// Empty lists (fc 0 or 3 with no content) add nothing.
			if (srcTp == 0) {
				if ((srcFc == 0 || srcFc == 3)) {
					if (srcCll == null) {
						src = s2Node;
						continue;
					}
				}
			}
			switch (srcTp) {
				case 0:
					// Sublists are flattened recursively into the same string.
					out = subConcat(out, srcCll);
					break;
				case 1:
					tmpLngv = ((Cell1)src).getlngv();
					// Numbers use Java's default text form, so a double 2 appears as "2.0". Types
					// other than 0 to 3 add nothing.
					out = out.concat("" + tmpLngv);
					break;
				case 2:
					tmpDblv = ((Cell2)src).getdblv();
					out = out.concat("" + tmpDblv);
					break;
				case 3:
					tmpStrv = ((Cell3)src).getstrv();
					out = out.concat(tmpStrv);
					break;
			}
			src = s2Node;
		}
	}

	// *** to list the frame names matching the mask ***
	public Cell evaldir(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngv,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		String maskStr = "";
		Cell arg = null, argNode = null, mask = null, maskNode = null, maskArg = null, locOut = null, out0 = null;
		int maskTp = 0, maskFc = 0;
		String targetFrame = "";
		int maskTarget = 0;
		if (argListCll != null) {
			arg = evalSubList(argListCll, frameIx, lineNo);
		}
		argNode = arg;
		if (argNode != null) {
			maskNode = argNode.getnx();
		}
		else {
			// With no arguments the mask defaults to "!".
			argNode = makeCell(3, 3, null, null, 0, 0, "!");
			maskNode = null;
		}
		mask = getFirstCell(argNode);
		maskTp = mask.gettp();
		maskFc = mask.getfc();
		if (maskTp == 3) {
			maskStr = ((Cell3)mask).getstrv();
		}
		else if (maskTp == 1 && (maskFc == 11 || maskFc == 12))   {
			maskTarget = (int)((Cell1)mask).getlngv();
		}
		else if (maskTp == 0 && maskFc == 0) {
			// A tp 0 fc 0 first argument also selects "!" and discards any further arguments.
			mask = makeCell(3, 3, null, null, 0, 0, "!");
			maskNode = null;
		}
		else {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 1), "illegal mask_characters", lineNo);
			return makeCell(0, 0, lcll, null, 0, 0, "");
		}
		if (maskNode != null) {
			maskArg = maskNode.getnx();
			maskNode = getFirstCell(maskNode);
		}
		else {
			maskArg = null;
		}
		int maskSw = 0;
		// A missing or nil second argument gives maskSw 0, which compares whole names. A
		// non-integer reports an error and continues with 1.
		if (compNil(maskNode) != 0 && maskNode != null) {
			int maskFixTp = maskNode.gettp();
			int maskFixFc = maskNode.getfc();
			if (maskFixTp == 1) {
				maskSw = (int)((Cell1)maskNode).getlngv();
			}
			else {
				// *** error ***
				setErrMsg(editErrNo(startErrNo, 2), "illegal start_phrase_pointer", lineNo);
				maskSw = 1;
			}
		}
		else {
			maskSw = 0;
		}
		locOut = null;
		// Without a third argument every user frame passing globalCheck is examined; otherwise
		// only the frames named or indexed there.
		if (maskArg == null) {
			for (int i = userFrameIn;  i <= userFrameMax;  i++) {
				String frameName = frameTab[i].frameName;
				if (globalCheck(i, frameName) != 0) {
					locOut = subEvalDir(locOut, mask, frameName, maskSw, lineNo, startErrNo, 3);
				}
			}
		}
		else {
			maskNode = getActiveCell(maskArg);
			maskTp = maskNode.gettp();
			maskFc = maskNode.getfc();
			Cell targetNode = null;
			if (maskTp == 0 && (maskFc == 0 || maskFc == 3)) {
				targetNode = ((Cell0)maskNode).getpx();
			}
			else {
				targetNode = maskNode;
			}
			while (targetNode != null) {
				Cell targetArg = targetNode.getnx();
				Cell targetItem = getFirstCell(targetNode);
				int targetTp = targetItem.gettp();
				int targetFc = targetItem.getfc();
				if (targetTp == 1) {
					int p = (int)((Cell1)targetItem).getlngv();
					// An out-of-range index, or a target that is neither string nor integer,
					// yields "", which subEvalDir never lists.
					if (p > userFrameIn && p <= userFrameMax) {
						targetFrame = frameTab[p].frameName;
					}
					else {
						// *** error ***
						setErrMsg(editErrNo(startErrNo, 1), "third_argument out of range", lineNo);
						targetFrame = "";
					}
				}
				else if (targetTp == 3) {
					targetFrame = ((Cell3)targetItem).getstrv();
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 1), "illegal third_argument", lineNo);
					targetFrame = "";
				}
				locOut = subEvalDir(locOut, mask, targetFrame, maskSw, lineNo, startErrNo, 3);
				targetNode = targetArg;
			}
		}
		if (locOut != null) {
			out0 = makeCell(0, 0, lcll, revList(locOut), 0, 0, "");
		}
		else {
			out0 = makeCell(0, 0, lcll, null, 0, 0, "");
		}
		return out0;
	}

	// *** to add the frame name to the list when the segments selected by maskSw match the mask ***
	public Cell subEvalDir(
			Cell				locOut,
			Cell				mask,
			String				frameName,
			int					maskSw,
			int					lineNo,
			int					startErrNo,
			int					matchType
			) {
		int	segmentCount = 0;
		String out1 = "";
		String tmpFrameName = frameName;
		// A maskSw of n > 1 drops the first n-1 segments: 2 turns "a.b.c" into "b.c" and 3 turns
		// it into "c". Running out of dots leaves "", so the name is not listed.
		if (maskSw > 1) {
			segmentCount = maskSw - 1;
			while (segmentCount > 0) {
				int idx = tmpFrameName.indexOf('.');
				// A dot at index 0 is treated as no dot.
				if (idx > 0) {
					out1 = tmpFrameName.substring(idx + 1);
					tmpFrameName = out1;
					out1 = "";
					segmentCount--;
				}
				else {
					tmpFrameName = out1;
					break;
				}
			}
		}
		else if (maskSw == 1) {
			int idx = tmpFrameName.indexOf('.');
			if (idx > 0) {
				out1 = "";
			}
			else {
				tmpFrameName = out1;
			}
		}
		else if (maskSw == -1) {
			int idx = tmpFrameName.lastIndexOf('.');
			if (idx > 0) {
				out1 = frameName.substring(idx + 1);
				tmpFrameName = out1;
				out1 = "";
			}
			else {
				tmpFrameName = out1;
			}
		}
		else if (maskSw < -1) {
			// A maskSw of -n keeps the last n dot-separated segments. On "a.b.c", -2 strips once
			// to "a.b", finds the dot at 1 and yields "b.c". With -3 the name reaches "a", which
			// has no dot, so the whole name is kept. A name with fewer than n segments becomes ""
			// and is dropped.
			maskSw = maskSw * (-1);
			int sw = 0;
			segmentCount = 0;
			while (maskSw > 0) {
				maskSw--;
				// Truncation only shortens the name from the right, so a dot index found in
				// tmpFrameName is the same index in frameName, which the substring of frameName
				// below relies on.
				segmentCount = tmpFrameName.lastIndexOf('.');
				if (segmentCount > 0) {
					if (maskSw != 0) {
						tmpFrameName = tmpFrameName.substring(0, segmentCount);
					}
					else {
						sw = 1;
						break;
					}
				}
				else {
					sw = 2;
					break;
				}
			}
			if (maskSw == 0 && !tmpFrameName.equals("")) {
				if (sw == 1) {
					out1 = frameName.substring(segmentCount + 1);
					tmpFrameName = out1;
				}
				else if (sw == 2) {
					tmpFrameName = frameName;
				}
				else {
					tmpFrameName = "";
				}
			}
			else {
				tmpFrameName = out1;
			}
		}
		// Empty names, "nil" and "obj" are never listed, nor are names for which localCheck is
		// positive.
		if (!tmpFrameName.equals("") && !tmpFrameName.equals("nil") && !tmpFrameName.equals("obj")) {
			if (localCheck(tmpFrameName) > 0) {
				return locOut;
			}
		}
		else {
			return locOut;
		}
		Cell strCll = makeCell(3, 3, null, null, 0, 0, tmpFrameName);
		// The mask is matched against the selected segment, but the full frame name is what gets
		// listed. compEqual returning 0 means a match.
		if (compEqual(mask, strCll, lineNo, lineNo, startErrNo, matchType) == 0) {
			locOut = makeCell(3, 3, locOut, null, 0, 0, frameName);
		}
		return locOut;
	}

	// *** to rename frames by replacing the 2nd argument pattern with the 3rd argument in their names ***
	public Cell evalrename(
			int				pmode,
			int				startErrNo,
			Cell			lcll,
			Cell			argListCll,
			long			lngNew,
			double			dblv,
			String			strv,
			int				frameIx,
			int				lineNo
			) {
		Cell src = null;
		Cell s1_Node = null;
		Cell s2_Node = null;
		Cell s3_Node = null;
		Cell s4_Node = null;
		Cell s2_Src = null;
		Cell s3_Src = null, s4_Mod = null;
		String fromPattern = "", toPattern = "";
		Cell renameOut = null;
		if (argListCll != null) {
			src = evalSubList(argListCll, frameIx, lineNo);
			if (src != null) {
				s1_Node = src;
				s2_Node = s1_Node.getnx();
				s1_Node = getActiveCell(src);
				int s1_Tp = s1_Node.gettp();
				int s1_Fc = s1_Node.getfc();
				if (s2_Node != null) {
					s3_Node = s2_Node.getnx();
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 2), "second_argument nothing", lineNo);
					return makeCell(0, 0, lcll, null, 0, 0, "");
				}
				s2_Src = getFirstCell(s2_Node);
				int s2_Tp = s2_Src.gettp();
				int s2_Fc = s2_Src.getfc();
				if (s2_Tp == 3) {
					fromPattern = ((Cell3)s2_Src).getstrv();
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 3), "second_argument not string", lineNo);
					return makeCell(0, 0, lcll, null, 0, 0, "");
				}
				if (s3_Node != null) {
					s4_Node = s3_Node.getnx();
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 4), "third_argument nothing", lineNo);
					return makeCell(0, 0, lcll, null, 0, 0, "");
				}
				s3_Src = getFirstCell(s3_Node);
				int s3_Tp = s3_Src.gettp();
				int s3_Fc = s3_Src.getfc();
				if (s3_Tp == 3) {
					toPattern = ((Cell3)s3_Src).getstrv();
				}
				else {
					// *** error ***
					setErrMsg(editErrNo(startErrNo, 5), "third_argument not string", lineNo);
					return makeCell(0, 0, lcll, null, 0, 0, "");
				}
				int proc = 0;
				if (s4_Node != null) {
					s4_Mod = getFirstCell(s4_Node);
					int s4_Tp = s4_Mod.gettp();
					int s4_Fc = s4_Mod.getfc();
					if (s4_Tp != 1) {
						// *** error ***
						setErrMsg(editErrNo(startErrNo, 6), "forth_argument not integer", lineNo);
						return makeCell(0, 0, lcll, null, 0, 0, "");
					}
					else {
						proc = (int)((Cell1)s4_Mod).getlngv();
					}
				}
				renameOut = null;
				// The first argument may be a list of frames or a single frame, each given by name
				// or by index.
				if (s1_Tp == 0 && (s1_Fc == 0 || s1_Fc == 3)) {
					src = ((Cell0)s1_Node).getpx();
				}
				else {
					src = s1_Node;
				}
				while (src != null) {
					Cell src0 = src, srcCll = null;
					int srcTp = 0, srcFc = 0;
					String frameName = "";
					src0 = src.getnx();
					srcCll = getFirstCell(src);
					srcTp = srcCll.gettp();
					srcFc = srcCll.getfc();
					int frameNameOrgIndex = 0;
					String s1 = "";
					if (srcTp == 3) {
						frameName = ((Cell3)srcCll).getstrv();
						frameNameOrgIndex = getFrameIndex(frameName, lineNo, 0);
					}
					else if (srcTp == 1) {
						frameNameOrgIndex = (int)((Cell1)srcCll).getlngv();
					}
					// Names or indices that do not resolve to a user frame are skipped silently,
					// as are frames whose name the pattern leaves unchanged.
					if (frameNameOrgIndex > 0 && frameNameOrgIndex > userFrameIn && frameNameOrgIndex <= userFrameMax) {
						String frameNameOrg2 = frameTab[frameNameOrgIndex].frameName;
						// replaceAll treats the second argument as a regular expression and the
						// third as a replacement string, so "." matches any character and "$" or
						// "\" in the replacement are special.
						String frameNameTo2 = frameNameOrg2.replaceAll(fromPattern, toPattern);
						s1 = frameNameOrg2;
						if (!s1.equals(frameNameTo2)) {
							int idx = frameNameOrgIndex;
							int toIndex = getFrameIndex(frameNameTo2, lineNo, 0);
							// A target name that already exists reports an error, but the
							// remaining frames are still processed.
							if (toIndex <= 0) {
								// Only a positive fourth argument changes the frame table;
								// otherwise the rename is only reported in the result.
								if (proc > 0) {
									// *** register the renamed frame as a new frame ***
									int newFrameNo = getUserFrameMax();
									if (newFrameNo > frameTabMax) {
										setErrMsg(editErrNo(startErrNo, 9), "frameTabMax over", lineNo);
										return makeCell(0, 0, lcll, null, 0, 0, "");
									}
									else {
										// The new frame records the old name (fc 5) and the old
										// index (fc 19), and is added to the hash table so
										// getFrameIndex can find it by its new name.
										frameTab[newFrameNo].frameName = frameNameTo2;
										frameTab[newFrameNo].frameList = makeCell(3, 5, null, null, 0, 0, s1);
										frameTab[newFrameNo].instanceList = makeCell(1, 19, null, null, idx, 0, "");
										frameTab[newFrameNo].confidList = null;
										frameTab[newFrameNo].confidValue = 1d;
										frameTab[newFrameNo].confidSwitch = 1;
										frameTab[newFrameNo].superLink = 0;
										hashTabInsert(frameNameTo2, newFrameNo);
									}
								}
								Cell locSrc1 = makeCell(3, 3, null, null, 0, 0, s1);
								// Each result element is a sublist of the new name followed by the
								// old name.
								Cell locSrc2 = makeCell(3, 3, locSrc1, null, 0, 0, frameNameTo2);
								renameOut = makeCell(0, 0, renameOut, locSrc2, 0, 0, "");
							}
							else {
								// *** error ***
								setErrMsg(editErrNo(startErrNo, 7), "frameName=" + frameNameTo2 + ", already defined", lineNo);
							}
						}
					}
					src = src0;
				}
				if (renameOut == null) {
					renameOut = makeCell(0, 0, lcll, null, 0, 0, "");
				}
				return makeCell(0, 0, lcll, revList(renameOut), 0, 0, "");
			}
			else {
				// *** error ***
				setErrMsg(editErrNo(startErrNo, 1), "illegal first_argument", lineNo);
				return makeCell(0, 0, lcll, null, 0, 0, "");
			}
		}
		else {
			// *** error ***
			setErrMsg(editErrNo(startErrNo, 0), "argument nothing", lineNo);
			return makeCell(0, 0, lcll, null, 0, 0, "");
		}
	}

}

/*
	evalsize
	evalpps
	evalsep
	evalconcat
	subConcat
	evaldir
	subEvalDir
	evalrename
*/
