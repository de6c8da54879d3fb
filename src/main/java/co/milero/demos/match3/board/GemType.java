package co.milero.demos.match3.board;

import java.util.HashMap;
import java.util.Map;

public enum GemType {
    RED,
    BLUE,
    ORANGE,
    GREEN,
    EYE,
    PURPLE;

    // Map for enum by index lookup
    private static final Map<Integer, GemType> byIndex = new HashMap<Integer, GemType>();
    static {
        for (GemType gemType : GemType.values()) {
            // Indices follow declaration order, 0 for RED up to 5 for PURPLE, so reordering the
            // constants changes what fromIndex returns.
            byIndex.put(byIndex.size(), gemType);
        }
    }

    /**
     * Gets gem type by index
     *
     * @param value index provided
     * @return gem type
     */
    public static GemType fromIndex(int value){
        // An index outside 0..count()-1 returns null.
        return byIndex.get(value);
    }

    /**
     * Counts all available types
     */
    public static int count() {
        return byIndex.size();
    }

}
