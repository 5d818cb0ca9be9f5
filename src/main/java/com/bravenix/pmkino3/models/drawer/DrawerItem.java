/*
 * Holds a navigation drawer entry's id together with the string resource for its title and the
 * drawable resource for its icon; all three are fixed at construction.
 */
package com.bravenix.pmkino3.models.drawer;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * An entry of the navigation drawer; entries are equal when their ids are.
 */
public final class DrawerItem {

    private final int id;
    @StringRes private final int title;
    @DrawableRes private final int icon;

    public DrawerItem(int id, @StringRes int title, @DrawableRes int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        // Title and icon are ignored, so two entries with the same id but different text or icon
        // count as equal, for example in a list's contains.
        return this == o || o instanceof DrawerItem && id == ((DrawerItem) o).id;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which keeps hashCode consistent with equals.
        return id;
    }
}
