/*
 * A category that Gson fills; Repository.getTextures compares its id against a filter and joins
 * its textures.
 */
package o2;

import java.util.List;

import model.TextureItem;

public class Category {

    private int id;
    private String title;
    private List<TextureItem> textures;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TextureItem> getTextures() {
        return textures;
    }
}
