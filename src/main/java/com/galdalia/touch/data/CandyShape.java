package com.galdalia.touch.data;

/**
 * The nine candy patterns, 1 for a candy and 0 for a gap. Every call returns a fresh array,
 * because collisionLogic clears the cells that the hero eats.
 */
public class CandyShape {
	/**
	 * Each row within a pattern has the same length. Index 8 and any other value, negative
	 * included, give the 2x6 block.
	 */
	public static int[][] getShape(int index) {
		switch (index) {
		case 0:
			return new int[][] { { 1, 1, 1, 1, 1 } };
		case 1:
			return new int[][] { { 1, 1, 1 }, { 1, 1, 1 } };
		case 2:
			return new int[][] { { 0, 1, 0 }, { 1, 1, 1 }, { 0, 1, 0 } };
		case 3:
			return new int[][] { { 1, 0, 1 }, { 0, 1, 0 }, { 1, 0, 1 } };
		case 4:
			return new int[][] { { 1, 1, 1, 1 }, { 1, 0, 0, 1 }, { 1, 1, 1, 1 } };
		case 5:
			return new int[][] { { 1, 0, 0 }, { 1, 1, 0 }, { 1, 1, 1 } };
		case 6:
			return new int[][] { { 1 }, { 1 }, { 1 }, { 1 } };
		case 7:
			return new int[][] { { 0, 1, 1, 0 }, { 1, 1, 1, 1 }, { 0, 1, 1, 0 } };
		default:
			return new int[][] { { 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1 } };
		}
	}
}
