/*
 * A serializable record of one generated recipe version: its missing ingredients, dietary list,
 * markdown text and heading. RecipeFragment.loadVersions builds one from each saved JSON item's
 * keys of the same names, and the fields never change after construction.
 */
package com.garrivia.chickenfree.Data;

import java.io.Serializable;

/**
 * One generated version of a recipe, as MarkDownActivity saves it under "magicSparkleData".
 */
public class SparkleRecipeData implements Serializable {
    private final String missingIngredients, dietaryList, markDown, recipeHeading;

    public SparkleRecipeData(String missingIngredients, String dietaryList, String markDown, String recipeHeading) {
        this.missingIngredients = missingIngredients;
        this.dietaryList = dietaryList;
        this.markDown = markDown;
        this.recipeHeading = recipeHeading;
    }

    public String getMissingIngredients() {
        return missingIngredients;
    }

    public String getDietaryList() {
        return dietaryList;
    }

    public String getMarkDown() {
        return markDown;
    }

    public String getRecipeHeading() {
        return recipeHeading;
    }
}
