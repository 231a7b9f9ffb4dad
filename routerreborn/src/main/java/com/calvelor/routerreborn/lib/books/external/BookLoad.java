/*
 * Holds a book definition in public fields; recipe and icon entries stay raw Gson JsonObject
 * arrays instead of typed objects.
 */
package com.calvelor.routerreborn.lib.books.external;

import com.google.gson.JsonObject;

public class BookLoad {
    public String unlocalizedName, tooltip, BookIcon, LeftImage, rightImage;
    public boolean translatable;
    public BookIS[] registerItemStacks;
    public JsonObject[] smallRecipes, largeRecipes, furnaceRecipes, manualIcons;
}
