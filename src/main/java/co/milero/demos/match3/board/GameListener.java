/*
 * Callbacks for cleared tiles and awarded match points; GameScreen implements them.
 */
package co.milero.demos.match3.board;

import co.milero.demos.match3.models.Match;

public interface GameListener {
    void onTileCleared(GemType tileType);
    void onPointsAwarded(Match match);
}
