/*
 * A serializable bean for one saved recipe, filled column by column by
 * DB_Sqlite_Operations_LOGS.queryRecipes and passed between screens in Bundles and Intents. The
 * short code is its database key. Servings is free text from which ServingsAdapter takes the first
 * number. RecipeFragment matches saved versions by the file name in imgUrl.
 */
package com.garrivia.chickenfree.ModelClasses;

import java.io.Serializable;

/**
 * A saved recipe; ingredients is a JSON array string.
 */
public class Recipe implements Serializable {
    private String shortCode, recipeName, ingredients, directions, servings, imgUrl;

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
