/*
 * Builds one game's grid from a drawable per tile, scaled to the view, and scrambles it. The tiles
 * array never reorders: each tile keeps its bitmap and slot in the array, while its TileRect holds
 * the screen position and an order index. Swapping rects moves pictures on screen. The board is
 * solved when the indices read back as 1..n in array order, which only happens when each tile
 * holds its own original rect.
 */
package ba.rs.zoran.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class PuzzleBoard {

    private Context context;

    private float widthScale;

    private float heightScale;
	
	private Tile[][] tiles;
	
	public PuzzleBoard(Context context, float widthScale, float heightScale) {
		this.context = context;
        this.heightScale = heightScale;
        this.widthScale = widthScale;
	}

	/**
	 * For each cell, swaps its rect with that of a randomly chosen cell, which may be the cell
	 * itself. The result is random but not guaranteed to differ from the solved layout.
	 */
	private void shuffleTiles() {
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                int row = (int) (Math.random() * tiles.length);
                int col = (int) (Math.random() * tiles[i].length);

                swapTiles(tiles[i][j], tiles[row][col]);
            }
        }
    }

	/**
	 * Levels outside 1-4 keep the 3x4 default grid.
	 */
	public void loadLevel(int level, int game) {
        int rows = 3;
        int cols = 4;
        switch (level) {
            case 1:
                rows = 3;
                cols = 4;
                break;
            case 2:
                rows = 4;
                cols = 5;
                break;
            case 3:
                rows = 5;
                cols = 6;
                break;
            case 4:
                rows = 6;
                cols = 8;
                break;
        }
        tiles = new Tile[rows][cols];
        int i = 0;
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                // e.g. puzzle1_34_0_2: game 1, 3x4 grid, row 0, column 2
                String resourceName = "puzzle" + game + "_" + tiles.length + tiles[row].length + "_" + row + "_" + col;
                int resID = context.getResources().getIdentifier(resourceName, "drawable", "ba.rs.example.puzzle");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resID, opts);
                // Tile size is the source size times the view scale. For example, a 200x150 source
                // at scales 2 and 1.5 becomes 400x225.
                Bitmap tileBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * widthScale), (int) (sourceBitmap.getHeight() * heightScale), false);
                // ++i numbers the rects 1..rows*cols in row-major order, which is the order
                // isSolved expects. Positions assume every tile has this tile's size.
                Tile tile = new Tile(resourceName, tileBitmap, new TileRect(++i, tileBitmap.getWidth() * col, tileBitmap.getHeight() * row, (int) (sourceBitmap.getWidth() * widthScale), (int) (sourceBitmap.getHeight() * heightScale)));
                tiles[row][col] = tile;
                // At scale 1 createScaledBitmap returns the source itself, which the tile keeps.
                if (sourceBitmap != tileBitmap) {
                    sourceBitmap.recycle();
                }
            }
        }
        // Shuffling waits until all tiles exist, because a swap can reach any cell.
        shuffleTiles();
	}
	
	/**
	 * Exchanges whole rect objects, so position and order index move together while the bitmaps
	 * stay with their tiles.
	 */
	public void swapTiles(Tile tile1, Tile tile2) {
		TileRect r = tile1.getRect();
		tile1.setRect(tile2.getRect());
		tile2.setRect(r);
	}
	
	public Tile[][] getTiles() {
		return tiles;
	}
	
	/**
	 * Searches by current rect position, so it finds the tile drawn at the point. A point on a
	 * tile edge matches nothing and returns null.
	 */
	public Tile tileAt(int x, int y) {
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				Tile t = tiles[row][col];
				if (x > t.getRect().getX() && x < (t.getRect().getX()+t.getRect().getWidth()) && 
					 y > t.getRect().getY() && y < (t.getRect().getY()+t.getRect().getHeight())) {
					return t;
				}
			}
		}
		return null;
	}

    /**
     * The indices are a permutation of 1..n, so they only rise strictly in array order when each
     * tile holds its own rect. For example, reading 1, 3, 2 stops at 2 and returns false.
     */
    public boolean isSolved() {
        int value = 0;
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                if (value >= tiles[row][col].getRect().getIndex()) {
                    return false;
                } else {
                    value = tiles[row][col].getRect().getIndex();
                }
            }
        }
        return true;
    }

    public void recycleTiles() {
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                tiles[row][col].getBitmap().recycle();
            }
        }
    }
}
