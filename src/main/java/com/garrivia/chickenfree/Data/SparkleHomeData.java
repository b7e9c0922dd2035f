package com.garrivia.chickenfree.Data;

/**
 * One card of the Magic Sparkle home pager; the id picks the card's action.
 */
public class SparkleHomeData {
    private final String id, heading, subText;

    public SparkleHomeData(String id, String heading, String subText) {
        this.id = id;
        this.heading = heading;
        this.subText = subText;
    }

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubText() {
        return subText;
    }
}
