/*
 * Pairs a piece bitmap with its TileRect. The bitmap stays with the tile while PuzzleBoard swaps
 * rects to move pieces and reorder their indices.
 */
package ba.rs.zoran.puzzle;

import android.graphics.Bitmap;

public class Tile {

    private TileRect rect;

    private String resourceName;
	
	private Bitmap bitmap;

    public Tile(String resourceName, Bitmap bitmap, TileRect rect) {
        this.resourceName = resourceName;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    public Bitmap getBitmap() {
		return bitmap;
	}

    public void setRect(TileRect rect) {
        this.rect = rect;
    }

    public TileRect getRect() {
		return rect;
	}
}
