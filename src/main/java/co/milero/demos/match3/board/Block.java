package co.milero.demos.match3.board;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a.d;
import com.badlogic.gdx.f.a.a.o;
import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.j;

/**
 * A grid cell with its own row and column and a replaceable container of queued actions.
 */
public abstract class Block extends com.badlogic.gdx.f.a.b.b {
    private o container;
    private BlockType type;
    private boolean marked;
    private int row;
    private int col;
    private boolean ready;

    public Block(BlockType type, int r, int c) {
        this.type = type;
        row = r;
        col = c;
        initContainer();
    }

    @Override
    protected void a() {
        super.a();
        // Recomputed on every a() from half of x() and y(); for example 64 by 48 gives 32, 24.
        d(x() / 2, y() / 2);
    }

    @Override
    public b_2 a(float x, float y, boolean touchable) {
        // When touchable is requested, only a block whose t() is j.enabled can be hit.
        if (touchable && t() != j.enabled) {
            return null;
        } else {
            // Half-open bounds: x equal to x() is outside, so two neighbouring tiles never both
            // claim their shared edge.
            boolean within = (x >= 0 && x < x()) && (y >= 0 && y < y());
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

    public void addAction(a_2 action) {
        container.a(action);
        // Any queued action sets ready, and GameBoard's fall pass uses that flag to pick blocks
        // for the squash effect.
        ready = true;
    }

    public void addEffect(d effect) {
        container.a(effect);
    }

    public o getContainer() {
        return container;
    }

    public void initContainer() {
        // Replaces the container and clears ready; take the old container with getContainer()
        // before calling this.
        container = a.b();
        container.a(this);
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void copyFrom(Block other) {
        // Copies geometry, row and column only; type and marked stay as they were.
        c(other.x(), other.y());
        a(other.v(), other.w());
        setRow(other.getRow());
        setCol(other.getCol());
    }
}
