/*
 * Holds a tile place's bounds, which the tests use as a touch point (x plus half the width).
 */
package ba.rs.zoran.puzzle;

/**
 * Where a tile is drawn, and the index of that place, counted row-major from 1.
 */
public class TileRect {

    /**
     * On a board four columns wide, index 6 is row 1, column 1, counting from 0.
     */
    private int index;

    private int x;

    private int y;

    private int width;

    private int height;

    public TileRect(int index, int x, int y, int width, int height) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getIndex() {
        return index;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
