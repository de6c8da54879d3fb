/*
 * Base tile drawn as an Image that tracks its grid row and column, a marked flag, and a
 * SequenceAction container where animation steps wait until the board collects and runs them.
 * queueAction() sets the ready flag and initContainer() replaces the container and clears that
 * flag, so callers read isReady() and getContainer() between the two calls. Subclasses decide
 * whether a block is movable or breakable.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public abstract class Block extends Image {
    private SequenceAction container;
    private BlockType type;
    private boolean marked;
    private int row;
    private int col;
    private boolean ready;

    /**
     * The container is created here, so actions can be queued as soon as the block exists.
     */
    public Block(BlockType type, int r, int c) {
        this.type = type;
        row = r;
        col = c;
        initContainer();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Recomputed on every sizeChanged() from half of getWidth() and getHeight(); for example 64 by 48 gives 32, 24.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // When touchable is requested, only a block whose getTouchable() is Touchable.enabled can be hit.
        if (touchable && getTouchable() != Touchable.enabled) {
            return null;
        } else {
            // Half-open bounds: x equal to getWidth() is outside, so two neighbouring tiles never both
            // claim their shared edge.
            boolean within = (x >= 0 && x < getWidth()) && (y >= 0 && y < getHeight());
            return within ? this : null;
        }
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public BlockType getType() {
        return type;
    }

    public abstract boolean isMovable();

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public abstract boolean isBreakable();

    public void highlight() {
    }

    /**
     * Sets ready; addEffect() below appends without doing so, so a block holding only effects
     * reads as not ready.
     */
    public void queueAction(Action action) {
        container.addAction(action);
        ready = true;
    }

    public void addEffect(DelayAction effect) {
        container.addAction(effect);
    }

    public SequenceAction getContainer() {
        return container;
    }

    /**
     * Actions queued so far stay in the old sequence and can no longer be reached through
     * getContainer().
     */
    public void initContainer() {
        container = Actions.sequence();
        container.setActor(this);
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Copies size, position, row and column only; type, marked state and the action container keep
     * their own values.
     */
    public void copyFrom(Block other) {
        setSize(other.getWidth(), other.getHeight());
        setPosition(other.getX(), other.getY());
        setRow(other.getRow());
        setCol(other.getCol());
    }
}
