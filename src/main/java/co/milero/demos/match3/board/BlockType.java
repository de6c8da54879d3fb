/*
 * Cell kinds; the board casts only NORMAL blocks to Gem.
 */
package co.milero.demos.match3.board;

public enum BlockType {
    SKULL,
    NORMAL,
    STUB
}
