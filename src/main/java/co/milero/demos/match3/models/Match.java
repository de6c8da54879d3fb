/*
 * Gem list seeded by the gem a search starts from, so index 0 is that gem; Grid's line counts
 * append the others through getGems.
 */
package co.milero.demos.match3.models;

import co.milero.demos.match3.board.Gem;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of gems cleared together.
 */
public class Match {
    private final List<Gem> gems = new ArrayList<Gem>();

    public Match(Gem first) {
        gems.add(first);
    }

    /**
     * Returns the live list, not a copy, and Grid adds to it directly.
     */
    public List<Gem> getGems() {
        return gems;
    }

    public Gem get(int index) {
        return gems.get(index);
    }

    public int size() {
        return gems.size();
    }

    /**
     * Number of gems in the group, effect targets included once they have joined it.
     */
    public int getCount() {
        return gems.size();
    }

    /**
     * Appends the gems as given, with no check for gems already in the group, so getCount can
     * count a gem twice.
     */
    public void addGems(List<Gem> others) {
        gems.addAll(others);
    }
}
