/*
 * Gson fills categories from the response; Repository.fetchCategories maps each response to this
 * list.
 */
package model;

import java.util.List;

import o2.Category;

/**
 * memory.json: the catalogue's categories.
 */
public class MemoryInfo {

    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
