/*
 * Plain holder that libGDX Json fills by field name; GameBoard reads the tile rows and refuses an
 * empty set.
 */
package co.milero.demos.match3.models;

/**
 * Level read from its JSON file: the rows of tile values, 0 a skull cell, any other value a gem.
 */
public class Level {
    private int[][] tiles;

    public int[][] getTiles() {
        return tiles;
    }
}
