package com.garrivia.chickenfree.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One group of chips in the remix/swap picker: a heading and its items.
 */
public class DietaryPrefsData implements Serializable {
    private final String heading;
    private final List<String> items;

    public DietaryPrefsData(String heading, List<String> items) {
        this.heading = heading;
        this.items = items;
    }

    public String getHeading() {
        return heading;
    }

    public List<String> getItems() {
        return items;
    }
}
