/*
 * Serializable holder for a diet pack's title, header image URL and recipe list, all set once in
 * the constructor and read back through getters.
 */
package packs;

import com.garrivia.chickenfree.ModelClasses.Recipe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A diet pack: its title, header image and recipes.
 */
public class DietPack implements Serializable {
    private final String title, imageUrl;
    /**
     * The list is stored as passed in and getItems returns that same object, so a caller's later
     * changes show through both ways.
     */
    private final ArrayList<Recipe> items;

    public DietPack(String title, String imageUrl, ArrayList<Recipe> items) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Recipe> getItems() {
        return items;
    }
}
