package co.milero.demos.match3.board;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.v;
import com.badlogic.gdx.graphics.g2d.x;

/**
 * Breakable, immovable block of one fixed GemType. Level 0 shows the normal texture and level 1
 * the special one.
 */
public class Gem extends Block {

    private ae specialTexture;

    private ae normalTexture;
    private a_2 pulseAction;

    private int level = 0;
    private GemType type;

    public Gem(x atlas, GemType type, int col, int row) {
        super(BlockType.NORMAL, col, row);
        this.type = type;

        // A null atlas skips textures and the image, leaving a typed gem with nothing to show.
        if (atlas != null) {
            loadTextures(atlas, type);
            setBonus(level);
        }
    }

    private void loadTextures(x atlas, GemType type) {
        // Each type maps to a pair of atlas regions, and EYE uses the pink pair. A type without a
        // case leaves both textures null.
        switch (type) {
            case RED:
                normalTexture = atlas.a("red-normal");
                specialTexture = atlas.a("red-special");
                break;
            case BLUE:
                normalTexture = atlas.a("blue-normal");
                specialTexture = atlas.a("blue-special");
                break;
            case ORANGE:
                normalTexture = atlas.a("orange-normal");
                specialTexture = atlas.a("orange-special");
                break;
            case GREEN:
                normalTexture = atlas.a("green-normal");
                specialTexture = atlas.a("green-special");
                break;
            case EYE:
                normalTexture = atlas.a("pink-normal");
                specialTexture = atlas.a("pink-special");
                break;
            case PURPLE:
                normalTexture = atlas.a("purple-normal");
                specialTexture = atlas.a("purple-special");
                break;
        }
    }

    /**
     * Levels other than 0 and 1 are stored, but the previous image stays.
     */
    public void setBonus(int level) {
        this.level = level;

        if (level == 0) {
            a(new com.badlogic.gdx.f.a.c.f(new v(normalTexture)));
        }
        else
        if (level == 1) {
            a(new com.badlogic.gdx.f.a.c.f(new v(specialTexture)));
        }
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isBreakable() {
        return true;
    }

    /**
     * The type is set only in the constructor. SwapTask compares it with ==, which is sound for
     * enum constants.
     */
    public GemType getGemType() {
        return type;
    }

    public void setHighlighted(boolean state) {
        if (state) {
            // The action is kept in pulseAction so that the off branch can remove this exact
            // action.
            pulseAction = com.badlogic.gdx.f.a.a.a.a(3,
                    com.badlogic.gdx.f.a.a.a.b(
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.a("BBBBBB"), 0.5f),
                                    com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.c, 0.5f)
                            ),
                            com.badlogic.gdx.f.a.a.a.a(
                                    com.badlogic.gdx.f.a.a.a.c(1.2f, 0.8f, 0.5f),
                                    com.badlogic.gdx.f.a.a.a.c(1, 1, 0.5f)
                            )
                    )
            );
            b(pulseAction);
        }
        else if (pulseAction != null) {
            // Turning off acts only if a pulse was started. It then queues the plain color and 1,
            // 1 values again, so the gem does not stay at an in-between value.
            c(pulseAction);
            pulseAction = null;
            b(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.graphics.b.c, 0.5f),
                    com.badlogic.gdx.f.a.a.a.c(1, 1, 0.5f)));
        }
    }

    public int getBonus() {
        return level;
    }
}
