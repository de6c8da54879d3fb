/*
 * Runs one match-three board: it builds blocks from the level's tile codes, lays them out top-down
 * in equal cells, turns drags into swaps of adjacent gems, and turns matched groups into one
 * animation of removals, falls and spawns. Each move first updates the block's row and column and
 * hands it to the Grid, and only then queues the motion, so the Grid is final while blocks are
 * still sliding. Gems and skulls sit in two layers over a backdrop, and a Timer repeats a hint
 * while the Grid reports a possible move.
 */
package co.milero.demos.match3.board;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.models.Grid;
import co.milero.demos.match3.models.Level;
import co.milero.demos.match3.models.Match;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.List;

public class GameBoard extends Group implements InputProcessor {
    /**
     * Gems go here; touches pass through to its children.
     */
    private Group primaryLayer;
    /**
     * Skulls and explosion effects go here, drawn above the gems and never hit-tested.
     */
    private Group secondaryLayer;
    /**
     * The level's tile codes indexed [row][col]; code 0 places a skull, any other value a random
     * gem.
     */
    private int[][] tileTypes;
    private Actor backdrop;
    private TextureAtlas atlas;
    private TextureRegion explosionRegion;
    /**
     * Per-column count of gems spawned in the current fall, used to stack new gems above the
     * board.
     */
    private int[] spawnCounts;
    /**
     * While true, all three touch handlers return false at once; swapTiles() sets it.
     */
    boolean locked;
    Match hintMatch;
    Grid grid;

    private GameListener listener;

    private Gem selected;
    private Timer timer;

    public GameBoard(Texture boardTexture, Level level, GameListener listener) {
        tileTypes = level.getTiles();
        // Only the first row is checked, and its length is used as the column count for every row.
        if (tileTypes == null || tileTypes.length == 0 || tileTypes[0].length == 0) {
            throw new IllegalArgumentException("Level tiles can't be empty");
        }
        this.listener = listener;
        timer = new Timer();
        // The atlas must already be loaded in the shared AssetService, or get() throws.
        atlas = AssetService.getInstance().get("match/blocks.atlas", TextureAtlas.class);
        explosionRegion = atlas.findRegion("explosion");
        backdrop = new Image(boardTexture);
        spawnCounts = new int[tileTypes[0].length];
        grid = new Grid();
        primaryLayer = new Group();
        secondaryLayer = new Group();
        addActor(backdrop);
        addActor(primaryLayer);
        addActor(secondaryLayer);
        // Tiles are built before setSize(...) copies the backdrop's getWidth() and getHeight() onto the board.
        fillBoard();
        // Setting the size fires sizeChanged(), which stretches the backdrop and lays out every
        // tile.
        setSize(backdrop.getWidth(), backdrop.getHeight());
        // The board replaces whatever input processor was set before.
        Gdx.input.setInputProcessor(this);
        // With these flags hit() can only reach blocks in primaryLayer, never skulls, explosions
        // or the backdrop.
        setTouchable(Touchable.childrenOnly);
        primaryLayer.setTouchable(Touchable.childrenOnly);
        backdrop.setTouchable(Touchable.disabled);
        secondaryLayer.setTouchable(Touchable.disabled);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        backdrop.setSize(getWidth(), getHeight());
        positionTiles();
    }

    private void fillBoard() {
        grid.setBlocks(new Block[tileTypes.length][tileTypes[0].length]);
        Block block;
        // Rows are filled from the bottom and columns from the right, so the cells below and to
        // the right already hold blocks when createTile() inspects them.
        for (int r = grid.getRows() - 1; r >= 0; r--) {
            for (int c = grid.getCols() - 1; c >= 0; c--) {
                if (tileTypes[r][c] == 0) {
                    block = new SkullTile(atlas, r, c);
                    addToLayer(block, true);
                } else {
                    block = createTile(r, c);
                    addToLayer(block, false);
                }
                grid.put(block);
            }
        }
        // If the Grid finds no possible move on the new board, every gem is rerolled.
        if (!updateHint()) {
            dropTiles();
        }
    }

    /**
     * Replaces every NORMAL block with a freshly picked gem, keeping the other types, and repeats
     * until the Grid reports a possible move; each reroll adds one level of recursion.
     */
    final void dropTiles() {
        Block block;
        for (int r = grid.getRows() - 1; r >= 0; r--) {
            for (int c = grid.getCols() - 1; c >= 0; c--) {
                block = grid.get(r, c);
                if (block.getType() == BlockType.NORMAL) {
                    // The old gem leaves the layer so only the new one is drawn in this cell.
                    primaryLayer.removeActor(block);
                    block = createTile(r, c);
                    addToLayer(block, false);
                }
                grid.put(block);
            }
        }
        positionTiles();
        if (!updateHint()) {
            dropTiles();
        }
    }

    /**
     * Splits the board into equal cells with row 0 at the top: with height 400 and 8 rows each
     * cell is 50 high, row 0 sits at y 350 and row 7 at y 0.
     */
    private void positionTiles() {
        int rows = grid.getRows();
        int cols = grid.getCols();
        float tileWidth = getWidth() / cols;
        float tileHeight = getHeight() / rows;
        Block block;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                block = grid.get(r, c);
                block.setSize(tileWidth, tileHeight);
                block.setPosition(c * tileWidth, getHeight() - r * tileHeight - tileHeight);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Clips child drawing to the board's rectangle, which hides gems spawned above the top
        // edge until they fall in.
        Rectangle clipBounds = new Rectangle();
        Rectangle scissorArea = new Rectangle(getX(), getY(), getWidth(), getHeight());
        ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), scissorArea, clipBounds);
        // Flushing first draws sprites batched earlier without this clip.
        batch.flush();
        ScissorStack.pushScissors(clipBounds);
        super.draw(batch, parentAlpha);
        ScissorStack.popScissors();
    }

    /**
     * Picks a colour for cell (r, c) that does not extend a run: if the gem below already has a
     * vertical match count above zero its colour is excluded, and likewise the gem in column c + 1
     * for horizontal matches; other block types and edge cells exclude nothing.
     */
    private Gem createTile(int r, int c) {
        GemType bottomType = null;
        GemType leftType = null;
        Gem gem;
        if (r < grid.getRows() - 1 && grid.get(r + 1, c).getType() == BlockType.NORMAL) {
            gem = (Gem) grid.get(r + 1, c);
            if (grid.countVerticalMatches(null, gem) > 0) {
                bottomType = gem.getGemType();
            }
        }
        if (c < grid.getCols() - 1 && grid.get(r, c + 1).getType() == BlockType.NORMAL) {
            gem = (Gem) grid.get(r, c + 1);
            if (grid.countHorizontalMatches(null, gem) > 0) {
                leftType = gem.getGemType();
            }
        }
        GemType type = pickColor(bottomType, leftType);
        return new Gem(atlas, type, r, c);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (locked) {
            return false;
        }
        // Screen y grows downward, so getY() + getHeight() - screenY flips it into board space.
        Actor actor = hit(screenX - getX(), getY() + getHeight() - screenY, true);
        if (actor != null) {
            // The cast holds because every block in primaryLayer is created as a Gem.
            selected = (Gem) actor;
        }
        // Any touch stops the hint timer and hides the shown hint, whether or not a gem was hit.
        cancelHint();
        if (hintMatch != null) {
            setGroupHighlight(hintMatch, false);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (locked) {
            return false;
        }
        selected = null;
        // Releasing restarts the hint countdown, but only while a possible move is stored.
        scheduleHint();
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (locked) {
            return false;
        }
        Actor actor = hit(screenX - getX(), getY() + getHeight() - screenY, true);
        // A swap starts as soon as the pointer enters another cell; off the board the actor is
        // null, which swapTiles() ignores, yet the selection is still cleared.
        if (selected != null && actor != selected) {
            swapTiles(selected, (Gem) actor, true);
            selected = null;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Swaps two adjacent gems in the Grid at once, locks input, and animates both over 0.25 s,
     * after which SwapTask runs with the undo flag.
     */
    public void swapTiles(final Gem source, final Gem destination, boolean undo) {

        /*
         * Ensure valid params
         */
        if (source == null || destination == null) {
            return;
        }

        int sourceRow = source.getRow();
        int sourceCol = source.getCol();
        float sourceX = source.getX();
        float sourceY = source.getY();
        int sourceZ = source.getZIndex();

        int destRow = destination.getRow();
        int destCol = destination.getCol();
        float destX = destination.getX();
        float destY = destination.getY();
        int destZ = destination.getZIndex();

        /* Draw the source above the destination */
        source.setZIndex(Math.max(sourceZ, destZ));
        destination.setZIndex(Math.min(sourceZ, destZ));

        /* Only neighbouring tiles in the same row or column can be swapped */
        if (!(sourceRow == destRow && Math.abs(sourceCol - destCol) == 1) &&
            !(sourceCol == destCol && Math.abs(sourceRow - destRow) == 1)) {
            // Example: (2, 3) with (2, 4) or (3, 3) passes; (2, 3) with (3, 4) is diagonal and
            // returns without touching the Grid.
            return;
        }

        /* Swap the grid references to logically swap tiles */
        destination.setRow(sourceRow);
        // Each block takes the other's saved row and column before grid.put() stores it, so the
        // Grid holds the swapped layout before any animation starts.
        destination.setCol(sourceCol);
        grid.put(destination);

        source.setRow(destRow);
        source.setCol(destCol);
        grid.put(source);

        // Nothing in this method clears the lock.
        locked = true;
        source.addAction(Actions.moveTo(destX, destY, 0.25f));

        // The destination covers the offset in two halves of 0.125 s, shrinking to half size and
        // growing back, so it arrives with the source; SwapTask then runs.
        Action seq1 = Actions.sequence(
            Actions.parallel(
                Actions.moveBy((sourceX - destX) / 2, (sourceY - destY) / 2, 0.125f),
                Actions.scaleTo(0.5f, 0.5f, 0.125f)
            ),
            Actions.parallel(
                Actions.moveBy((sourceX - destX) / 2, (sourceY - destY) / 2, 0.125f),
                Actions.scaleTo(1f, 1f, 0.125f)
            ),
            Actions.run(new SwapTask(this, undo, source, destination))
        );

        destination.addAction(seq1);
    }

    /**
     * All groups are marked and scored before the fall is built, because createFallAction() reads
     * every block's marked flag; CascadeTask runs after the whole fall animation.
     */
    void animateMatches(List groups) {

        for (Match group : (List<Match>) groups) {
            processGroup(group);
        }

        addAction(Actions.sequence(createFallAction(),
            Actions.run(new CascadeTask(this))
        ));
    }

    /**
     * Stores the Grid's possible move, starts the hint timer for it, and returns whether one
     * exists; fillBoard() and dropTiles() reroll the board on false.
     */
    final boolean updateHint() {
        hintMatch = grid.findPossibleMatch();
        scheduleHint();
        return hintMatch != null;
    }

    private void scheduleHint() {
        if (hintMatch != null) {
            // First HintTask after 5 s, then every 10 s until cancelHint() clears it.
            timer.scheduleTask(new HintTask(this), 5f, 10);
            timer.start();
        }
    }

    private void cancelHint() {
        // Stopping and clearing means the next scheduleHint() starts a fresh 5 s countdown.
        timer.clear();
        timer.stop();
    }

    void setGroupHighlight(Match group, boolean highlight) {
        for (Gem gem : group.getGems()) {
            gem.setHighlighted(highlight);
        }
    }

    /**
     * Updates the Grid to its post-fall layout at once and returns the matching animation: all
     * removals run in parallel first, then all falls, spawns and squashes in parallel.
     */
    private Action createFallAction() {
        // Reset so spawn heights start again from the board's top edge for each fall.
        spawnCounts = new int[grid.getCols()];
        int rows = grid.getRows();
        int cols = grid.getCols();
        boolean dropped = true;
        boolean firstPass = true;
        ParallelAction moveActions = Actions.parallel();
        ParallelAction transposeActions = Actions.parallel();
        // Passes repeat until one moves nothing, so a block can fall several rows, each step
        // queued as another 0.18 s move in its container.
        while (dropped) {
            dropped = false;
            boolean spawned = false;
            // Rows run bottom to top so lower gaps are resolved before blocks above are tested.
            for (int y = rows - 1; y >= 0; y--) {
                for (int x = 0; x < cols; x++) {
                    Block target = grid.get(y, x);

                        /*
                         *  On the first pass, shrink and remove every
                         *  marked block that is not a stub.
                         */
                    if (firstPass) {
                        // The finished sequence goes to moveActions and the block gets a new
                        // container, so removals stay apart from later moves.
                        if (target.isMarked() && target.getType() != BlockType.STUB) {
                            target.queueAction(Actions.scaleTo(0f, 0f, 0.15f));
                            target.queueAction(Actions.removeActor(target));
                            moveActions.addAction(target.getContainer());
                            target.initContainer();
                        }
                    }

                        /*
                         *  The bottom row has nothing below it to fall into
                         */
                    if (y == grid.getRows() - 1) {
                        // Bottom-row blocks have no cell below, so findFallSource() is never
                        // called for them.
                        continue;
                    }

                        /*
                         *  Start moving one tile row down
                         */
                    if (!target.isMarked() && target.isBreakable()) {

                            /*  Look for a cleared cell below the target,
                             *  straight down or diagonal
                             */
                        Block source = findFallSource(target);
                        if (source == null) {
                            // Once any block in this pass finds nothing to fall into, later
                            // top-row spawns in the same pass wait 0.18 s.
                            spawned = true;
                            /*
                             *  Nothing to fall into yet; the block waits
                             */
                            target.queueAction(Actions.delay(0.25f));
                            // A waiting block is unmarked, so skipping the top-row check here
                            // loses no spawn.
                            continue;
                        } else {
                            dropped = true;
                            // The vacated cell may now be a gap for the block above, so another
                            // pass is needed.
                            moveTileDown(target, source);
                        }
                    }

                        /*
                         *  Fill top row with new tiles
                         */
                    if (y == 0) {
                        // Re-read because moveTileDown() may have put a BlankTile into this cell
                        // during this pass.
                        target = grid.get(0, x);
                        if (target.isMarked()) {
                            // A spawn also forces another pass so the new gem can keep falling.
                            dropped = true;
                            /*
                             *  Delay the spawn while blocks below are waiting
                             */
                            if (spawned) {
                                target.queueAction(Actions.delay(0.18f));
                            }

                            spawnNewTile(target);
                        }
                    }
                }
            }
            firstPass = false;
        }

        /*
         * Finish blocks that received actions with a squash and stretch
         */
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                Block block = grid.get(r, c);
                SequenceAction container = block.getContainer();
                /*
                 * Blocks that received actions in this fall cycle
                 */
                if (block.isReady()) {
                    // peek() gives the last queued action; a trailing 0.25 s wait is dropped so
                    // the squash plays straight after the block's moves.
                    Action effect = container.getActions().peek();
                    // Only an exact DelayAction class matches here; subclasses are kept.
                    if (effect.getClass().equals(DelayAction.class)) {
                        container.getActions().pop();
                    }
                    // Squash to 1.1 by 0.9 and back, 0.15 s each, ends every block that got
                    // actions this round.
                    container.addAction(Actions.scaleTo(1.1f, 0.9f, 0.15f));
                    container.addAction(Actions.scaleTo(1f, 1f, 0.15f));
                    transposeActions.addAction(container);
                }
                /*
                 * Reset the block's action container
                 */
                block.initContainer();
            }
        }
        // moveActions holds only removals and transposeActions the falls, so every cleared block
        // vanishes before any block starts moving.
        return Actions.sequence(moveActions, transposeActions);
    }

    /**
     * Puts a random gem into the target's top-row cell and queues its fall: the nth spawn in a
     * column starts n - 1 tile heights above the top edge and takes n × 0.18 s, so with 50-high
     * tiles the second starts at getHeight() + 50 and lands after 0.36 s.
     */
    private void spawnNewTile(Block target) {
        int row = target.getRow();
        int col = target.getCol();
        Block newBlock = new Gem(atlas, pickColor(null, null), row, col);
        newBlock.setSize(target.getWidth(), target.getHeight());
        newBlock.setPosition(target.getX(), getHeight() + spawnCounts[col] * target.getHeight());
        addToLayer(newBlock, false);
        grid.put(newBlock);
        spawnCounts[col]++;
        newBlock.queueAction(Actions.moveTo(
            target.getX(),
            getHeight() - target.getHeight(),
            spawnCounts[col] * 0.18f
        ));
    }

    /**
     * Leaves a BlankTile with the target's bounds in its old cell, moves the target into the
     * source's row and column, replacing the source in the Grid, and queues a 0.18 s move to the
     * position the Grid gives for that cell.
     */
    private void moveTileDown(Block target, Block source) {
        Block stub = new BlankTile(target.getRow(), target.getCol());
        stub.setPosition(target.getX(), target.getY());
        stub.setSize(target.getWidth(), target.getHeight());
        grid.put(stub);

        target.setRow(source.getRow());
        target.setCol(source.getCol());
        grid.put(target);

        target.queueAction(Actions.moveTo(
            grid.getBlockX(target),
            grid.getBlockY(target),
            0.18f
        ));
    }

    /**
     * Picks the cell the target falls into: straight below if marked; past movable blocks to the
     * first other block, if marked; otherwise a marked, non-movable diagonal neighbour below, left
     * before right, for which isColumnFree() returns false. Returns null when none fits; the
     * target must not be on the bottom row.
     */
    private Block findFallSource(Block target) {
        int row = target.getRow();
        int col = target.getCol();

        Block source = null;
        Block below = grid.get(row + 1, col);
        if (below.isMarked()) {
            return below;
        } else if (below.isMovable()) {
            source = findFirstFilled(below);
            if (source != null) {
                return source;
            }
        } else {
            /*
             * Otherwise try the marked cells diagonally next to it
             */
            if (col > 0) {
                below = grid.get(row + 1, col - 1);
                if (below.isMarked() && !below.isMovable() && !isColumnFree(below)) {
                    return below;
                }
            }
            if (col < grid.getCols() - 1) {
                below = grid.get(row + 1, col + 1);
                if (below.isMarked() && !below.isMovable() && !isColumnFree(below)) {
                    return below;
                }
            }
        }
        return null;
    }

    /**
     * Walks up from the cell to row 0 and returns isBreakable() of the first unmarked block, or
     * true if all are marked; a non-breakable block above gives false, letting findFallSource()
     * fill the cell diagonally.
     */
    private boolean isColumnFree(Block source) {
        int row = source.getRow();
        int col = source.getCol();

        for (int r = row; r >= 0; r--) {
            Block above = grid.get(r, col);
            if (!above.isMarked()) {
                return above.isBreakable();
            }
        }
        return true;
    }

    /**
     * Scans down, skipping movable blocks, and returns the first other block only if it is marked;
     * an unmarked block or the bottom edge gives null.
     */
    private Block findFirstFilled(Block target) {
        int row = target.getRow();
        int col = target.getCol();

        Block source = null;
        for (int r = row; r < grid.getRows(); r++) {
            Block gap = grid.get(r, col);
            /* Skip movable blocks and stop at the first other one */
            if (gap.isMovable()) {
                continue;
            }
            if (gap.isMarked()) {
                source = gap;
            }
            break;
        }
        return source;
    }

    /**
     * Builds one action per NORMAL block, each attached with setActor(block): (1, 1) when bright, (0, 0)
     * otherwise, over 0.25 s.
     */
    Action createColorAction(boolean bright) {

        Action colorAction;
        ParallelAction actions = new ParallelAction();

        for (int r = 0; r < grid.getRows(); r++) {
            for (int c = 0; c < grid.getCols(); c++) {
                Block block = grid.get(r, c);
                if (block.getType() == BlockType.NORMAL) {
                    if (!bright) {
                        colorAction = Actions.scaleTo(0f, 0f, 0.25f);
                    } else {
                        colorAction = Actions.scaleTo(1f, 1f, 0.25f);
                    }
                    colorAction.setActor(block);
                    actions.addAction(colorAction);
                }
            }
        }
        return actions;
    }

    /**
     * Marks a matched group, fires its bonus gems, turns one gem of a match longer than three into
     * a surviving bonus gem, adds every block the bonuses hit, highlights the neighbours and
     * reports the points.
     */
    private void processGroup(Match group) {

        int size = group.size();
        for (Gem match : group.getGems()) {
            match.setMarked(true);
        }

        List targets = new ArrayList();

        // Bonuses fire before the new special is chosen, so a gem given bonus 1 below waits for a
        // later match to fire.
        for (Gem match : group.getGems()) {
            if (match.getBonus() == 1) {
                targets.addAll(triggerTileEffect(match));
            }
        }

        if (size > 3) {
            // Example: in a group of four the random pick is kept unless it already has bonus 1;
            // then the first gem without one replaces it, and if all have bonus 1 the pick stays.
            Gem special = group.get(MathUtils.random(0, group.size() - 1));
            if (special.getBonus() == 1) {
                for (Gem match : group.getGems()) {
                    if (match.getBonus() != 1) {
                        special = match;
                        break;
                    }
                }
            }
            // Unmarked so the fall leaves this gem in place while the rest are removed.
            special.setMarked(false);
            special.setBonus(1);
            special.addAction(Actions.parallel(
                Actions.rotateBy(360f, 0.25f, Interpolation.linear),
                Actions.sequence(
                    Actions.scaleTo(1.5f, 1.5f, 0.125f),
                    Actions.scaleTo(1f, 1f, 0.125f)
                )
            ));
        }

        // Targets join the group before scoring, so the listener also counts blocks cleared by
        // bonuses.
        group.addGems(targets);
        markAdjacent(group);

        if (listener != null) {
            listener.onPointsAwarded(group);
        }
    }

    /**
     * Queues a 0.375 s pulse on the bonus gem, reports its colour to the listener, and returns the
     * blocks its pattern marks.
     */
    private List triggerTileEffect(Gem gem) {
        gem.queueAction(Actions.scaleTo(1.5f, 1.5f, 0.125f));
        gem.queueAction(Actions.scaleTo(1.7f, 1.3f, 0.125f));
        gem.queueAction(Actions.scaleTo(1.5f, 1.5f, 0.125f));
        if (listener != null) {
            listener.onTileCleared(gem.getGemType());
        }
        return collectSpecialTargets(gem);
    }

    /**
     * Calls highlight() once on each block that touches a group member on one of four sides and is
     * not in the group; found holds the group plus blocks already highlighted.
     */
    private void markAdjacent(Match group) {
        List found = new ArrayList();
        found.addAll(group.getGems());
        for (Gem gem : group.getGems()) {
            int row = gem.getRow();
            int col = gem.getCol();

            if (col > 0) {
                Block block = grid.get(row, col - 1);
                if (!found.contains(block)) {
                    block.highlight();
                    found.add(block);
                }
            }
            if (row > 0) {
                Block block = grid.get(row - 1, col);
                if (!found.contains(block)) {
                    block.highlight();
                    found.add(block);
                }
            }
            if (col < grid.getCols() - 1) {
                Block block = grid.get(row, col + 1);
                if (!found.contains(block)) {
                    block.highlight();
                    found.add(block);
                }
            }
            if (row < grid.getRows() - 1) {
                Block block = grid.get(row + 1, col);
                if (!found.contains(block)) {
                    block.highlight();
                    found.add(block);
                }
            }
        }
    }

    /**
     * Returns the blocks a bonus gem's colour pattern newly marks: GREEN the four diagonals at
     * distances one and two, BLUE the eight surrounding cells, ORANGE its row, PURPLE its column;
     * other colours return an empty list, and bounds checks skip cells off the board.
     */
    private List collectSpecialTargets(Gem gem) {
        int row = gem.getRow();
        int col = gem.getCol();
        List found = new ArrayList();

        if (gem.getGemType() == GemType.GREEN) {

            if (row > 0 && col > 0) {
                addTarget(found, grid.get(row - 1, col - 1));
            }
            if (row > 0 && col < grid.getCols() - 1) {
                addTarget(found, grid.get(row - 1, col + 1));
            }
            if (row < grid.getRows() - 1 && col < grid.getCols() - 1) {
                addTarget(found, grid.get(row + 1, col + 1));
            }
            if (row < grid.getRows() - 1 && col > 0) {
                addTarget(found, grid.get(row + 1, col - 1));
            }

            if (row > 1 && col > 1) {
                addTarget(found, grid.get(row - 2, col - 2));
            }
            if (row > 1 && col < grid.getCols() - 2) {
                addTarget(found, grid.get(row - 2, col + 2));
            }
            if (row < grid.getRows() - 2 && col < grid.getCols() - 2) {
                addTarget(found, grid.get(row + 2, col + 2));
            }
            if (row < grid.getRows() - 2 && col > 1) {
                addTarget(found, grid.get(row + 2, col - 2));
            }

        } else if (gem.getGemType() == GemType.BLUE) {

            if (row > 0 && col > 0) {
                addTarget(found, grid.get(row - 1, col - 1));
            }
            if (row > 0 && col < grid.getCols() - 1) {
                addTarget(found, grid.get(row - 1, col + 1));
            }
            if (row < grid.getRows() - 1 && col < grid.getCols() - 1) {
                addTarget(found, grid.get(row + 1, col + 1));
            }
            if (row < grid.getRows() - 1 && col > 0) {
                addTarget(found, grid.get(row + 1, col - 1));
            }

            if (col > 0) {
                addTarget(found, grid.get(row, col - 1));
            }
            if (row > 0) {
                addTarget(found, grid.get(row - 1, col));
            }
            if (col < grid.getCols() - 1) {
                addTarget(found, grid.get(row, col + 1));
            }
            if (row < grid.getRows() - 1) {
                addTarget(found, grid.get(row + 1, col));
            }

        } else if (gem.getGemType() == GemType.ORANGE) {
            // The gem's own cell is included; it gets an explosion but, being marked already, is
            // not added.
            for (int c = 0; c < grid.getCols(); c++) {
                addTarget(found, grid.get(row, c));
            }
        } else if (gem.getGemType() == GemType.PURPLE) {
            for (int r = 0; r < grid.getRows(); r++) {
                addTarget(found, grid.get(r, col));
            }
        }
        return found;
    }

    /**
     * Every pattern cell is highlighted and gets an explosion, but only an unmarked NORMAL block
     * is marked and collected; marking before recursing keeps chains from revisiting a gem, so an
     * ORANGE bonus hitting a PURPLE bonus also takes that gem's column.
     */
    private void addTarget(List found, Block block) {
        block.highlight();
        explodeTile(block);
        if (!block.isMarked() && block.getType() == BlockType.NORMAL) {
            block.setMarked(true);
            found.add(block);
            if (((Gem) block).getBonus() == 1) {
                found.addAll(triggerTileEffect((Gem) block));
            }
        }
    }

    /**
     * Lays a pulsing explosion image over the block in the front layer, with the block's size,
     * position and cell.
     */
    private void explodeTile(Block block) {
        PulsingTile explode = new PulsingTile(
            explosionRegion,
            block.getRow(),
            block.getCol());
        explode.copyFrom(block);
        addToLayer(explode, true);
        explode.pulse();
    }

    private GemType pickColor(GemType bottomType, GemType leftType) {
        // A collision steps forward past the excluded colours, wrapping to 0 once the index
        // passes max.
        int max = GemType.count() - 1;
        // Example: with bottomType ordinal 2, leftType ordinal 3 and a draw of 2, the index steps
        // to 3, then 4, which is used if it does not exceed max.
        int index = MathUtils.random(0, max);
        if (bottomType != null || leftType != null) {
            while ((bottomType != null && bottomType.ordinal() == index)
                   || (leftType != null && leftType.ordinal() == index)) {
                index++;
                if (index > max) {
                    index = 0;
                }
            }
        }
        return GemType.fromIndex(index);
    }

    /**
     * front selects the untouchable layer drawn over the gems; other blocks go where hit tests
     * reach them.
     */
    private void addToLayer(Block block, boolean front) {
        if (!front) {
            primaryLayer.addActor(block);
        } else {
            secondaryLayer.addActor(block);
        }
    }
}
