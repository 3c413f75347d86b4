package com.caldabex.blockpuzzle;

/**
 * A board cell: i is the row and j the column, as in GameScreen's cells[row][col].
 */
public class BPoint {
    private int i;
    private int j;

    public BPoint(int i, int j) {
        this.i = i;
        this.j = j;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }
}
