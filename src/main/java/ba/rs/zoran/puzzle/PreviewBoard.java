/*
 * Builds the nine thumbnails of one level's games. Each is decoded from a drawable named after its
 * game number and the level's grid code, scaled to a third of the preview's scaled size, and laid
 * out edge to edge in a 3x3 grid. tileIndexAt maps a touch point to the game number 1-9 under it,
 * or 0.
 */
package ba.rs.zoran.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.util.Random;

public class PreviewBoard {

    private Context context;

    private float widthScale;

    private float heightScale;

    private Tile[][] tiles;

    public PreviewBoard(Context context, float widthScale, float heightScale) {
        this.context = context;
        this.heightScale = heightScale;
        this.widthScale = widthScale;
    }

    public int tileIndexAt(int x, int y) {
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                Tile t = tiles[row][col];
                // The bounds are strict, so a point exactly on a thumbnail's edge hits none and
                // the method falls through to 0.
                if (x > t.getRect().getX() && x < (t.getRect().getX() + t.getRect().getWidth()) &&
                        y > t.getRect().getY() && y < (t.getRect().getY() + t.getRect().getHeight())) {
                    // Same row-major numbering as LevelSelectView: row 2, column 0 gives 2 * 3 + 0
                    // + 1 = 7.
                    return row * tiles[row].length + col + 1;
                }
            }
        }
        return 0;
    }

    public void loadTiles(int gridCode) {
        // The preview is 3x3 whatever the level. gridCode only chooses which images are loaded.
        int rows = 3;
        int cols = 3;
        tiles = new Tile[rows][cols];
        Random rand = new Random();
        int i = 0;
        for (int row = 0; row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                // e.g. puzzle1_34: game 1 of the 3x4 level
                i++;
                String resourceName = "puzzle" + i + "_" + gridCode;
                int resID = context.getResources().getIdentifier(resourceName, "drawable", "ba.rs.example.puzzle");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resID, opts);
                // For example, a 400-px-wide source on an 800-wide view: the scale is 2, so the
                // width is (int)(400 * 2 / 3) = 266.
                Bitmap tileBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (sourceBitmap.getWidth() * widthScale/3), (int) (sourceBitmap.getHeight() * heightScale/3), false);
                // Position is column or row times this thumbnail's size, so the grid is laid out
                // assuming all thumbnails match in size.
                Tile tile = new Tile(resourceName, tileBitmap, new TileRect(i, tileBitmap.getWidth() * col, tileBitmap.getHeight() * row, tileBitmap.getWidth(), tileBitmap.getHeight()));
                tiles[row][col] = tile;
                // At scale 1 createScaledBitmap returns the source itself, which the tile keeps.
                if (sourceBitmap != tileBitmap) {
                    sourceBitmap.recycle();
                }
            }
        }
    }

    public Tile[][] getTiles() {
        return tiles;
    }

}
