/*
 * A colored gem block whose look comes from a texture atlas. The constructor loads a normal and a
 * special region for its GemType and shows one of them through setBonus. setHighlighted starts or
 * cancels a pulsing tint-and-squash animation. Without an atlas, only the type and position are
 * kept, with no textures and no drawable.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Gem extends Block {

    private TextureRegion specialTexture;

    /**
     * Regions for bonus levels 0 and 1; both stay null when no atlas was given.
     */
    private TextureRegion normalTexture;
    private Action pulseAction;

    /**
     * Bonus level; only the values 0 and 1 change the drawable in setBonus.
     */
    private int level = 0;
    private GemType type;

    public Gem(TextureAtlas atlas, GemType type, int row, int col) {
        super(BlockType.NORMAL, row, col);
        this.type = type;

        if (atlas != null) {
            loadTextures(atlas, type);
            setBonus(level);
        }
    }

    /**
     * Each type maps to a pair of atlas regions ending in "-normal" and "-special"; EYE uses the
     * pink pair.
     */
    private void loadTextures(TextureAtlas atlas, GemType type) {
        switch (type) {
            case RED:
                normalTexture = atlas.findRegion("red-normal");
                specialTexture = atlas.findRegion("red-special");
                break;
            case BLUE:
                normalTexture = atlas.findRegion("blue-normal");
                specialTexture = atlas.findRegion("blue-special");
                break;
            case ORANGE:
                normalTexture = atlas.findRegion("orange-normal");
                specialTexture = atlas.findRegion("orange-special");
                break;
            case GREEN:
                normalTexture = atlas.findRegion("green-normal");
                specialTexture = atlas.findRegion("green-special");
                break;
            case EYE:
                normalTexture = atlas.findRegion("pink-normal");
                specialTexture = atlas.findRegion("pink-special");
                break;
            case PURPLE:
                normalTexture = atlas.findRegion("purple-normal");
                specialTexture = atlas.findRegion("purple-special");
                break;
        }
    }

    /**
     * The level is stored first, so getBonus reports any value, but levels other than 0 and 1
     * leave the current drawable in place. Each call wraps the region in a fresh Sprite.
     */
    public void setBonus(int level) {
        this.level = level;

        if (level == 0) {
            setDrawable(new TextureRegionDrawable(new Sprite(normalTexture)));
        }
        else
        if (level == 1) {
            setDrawable(new TextureRegionDrawable(new Sprite(specialTexture)));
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

    public GemType getGemType() {
        return type;
    }

    public void setHighlighted(boolean state) {
        if (state) {
            // Three rounds of one second each: the tint darkens to BBBBBB and back while the scale
            // goes to 1.2 by 0.8 and back, so a full highlight lasts three seconds.
            pulseAction = Actions.repeat(3,
                    Actions.parallel(
                            Actions.sequence(
                                    Actions.color(Color.valueOf("BBBBBB"), 0.5f),
                                    Actions.color(Color.WHITE, 0.5f)
                            ),
                            Actions.sequence(
                                    Actions.scaleTo(1.2f, 0.8f, 0.5f),
                                    Actions.scaleTo(1, 1, 0.5f)
                            )
                    )
            );
            addAction(pulseAction);
        }
        else if (pulseAction != null) {
            removeAction(pulseAction);
            pulseAction = null;
            addAction(Actions.parallel(Actions.color(Color.WHITE, 0.5f),
                    Actions.scaleTo(1, 1, 0.5f)));
        }
    }

    public int getBonus() {
        return level;
    }
}
