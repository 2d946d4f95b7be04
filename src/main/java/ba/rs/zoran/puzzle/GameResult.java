/*
 * Holds one game's record: its level, its game number within that level and its best result, where
 * -1 marks an unsolved game. Serializable lets it travel as an Intent extra.
 */
package ba.rs.zoran.puzzle;

import java.io.Serializable;

public class GameResult implements Serializable {

    private int level;

    private int game;

    private int result;

    public GameResult(int level, int game, int result) {
        this.level = level;
        this.game = game;
        this.result = result;
    }

    public int getLevel() {
        return level;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getGame() {
        return game;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "L: " + level + "  G: " + game + "  R: " + result;
    }
}
