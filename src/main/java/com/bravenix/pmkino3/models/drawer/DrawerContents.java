/*
 * Describes a navigation drawer as an ordered list of entries and a map from group entries to
 * their children, plus a logo flag and an optional header caption. The nested builder inserts
 * entries into its list and records children for groups. build hands that same list and map to the
 * result without copying, so the map's key order keeps depending on the list.
 */
package com.bravenix.pmkino3.models.drawer;

import com.annimon.stream.Objects;
import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class DrawerContents {

    private final boolean showCinemaLogo;
    private final List<DrawerItem> sortedElements;
    /**
     * Holds only group entries as keys; entries added with addItem have none.
     */
    private final TreeMap<DrawerItem, List<DrawerItem>> map;
    private final String caption;

    public DrawerContents(List<DrawerItem> sortedElements, TreeMap<DrawerItem, List<DrawerItem>> map, boolean showCinemaLogo, String caption) {
        this.sortedElements = sortedElements;
        this.map = map;
        this.showCinemaLogo = showCinemaLogo;
        this.caption = caption;
    }

    public boolean showCinemaLogo() {
        return showCinemaLogo;
    }

    public Optional<String> getHeaderCaption() {
        return Optional.ofNullable(caption);
    }

    public DrawerItem elementAt(int position) {
        return sortedElements.get(position);
    }

    public List<DrawerItem> childrenOf(DrawerItem element) {
        // Non-group entries yield an empty list instead of null.
        return Optional.ofNullable(map.get(element)).orElse(Collections.emptyList());
    }

    public List<DrawerItem> childrenOfGroupAt(int position) {
        return childrenOf(elementAt(position));
    }

    public int count() {
        return sortedElements.size();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<DrawerItem> sortedElements = new ArrayList<>();
        /**
         * Orders entries by their index in sortedElements; an insert keeps the relative order of
         * entries already present, so the tree stays valid. An entry equal to one already listed
         * resolves to the first index, so adding it again as a group replaces the earlier
         * children.
         */
        private final Comparator<DrawerItem> comparator = (lhs, rhs) -> Objects.compareInt(sortedElements.indexOf(lhs), sortedElements.indexOf(rhs));
        private final TreeMap<DrawerItem, List<DrawerItem>> map = new TreeMap<>(comparator);
        private String caption;
        private boolean showCinemaLogo;

        Builder() {
        }

        public Builder showCinemaLogo(boolean show) {
            this.showCinemaLogo = show;
            return this;
        }

        public Builder setHeaderCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder addGroup(DrawerItem parent, List<DrawerItem> children) {
            addGroup(sortedElements.size(), parent, children);
            return this;
        }

        public Builder addGroup(int position, DrawerItem parent, List<DrawerItem> children) {
            position = getNextLocation(position);
            sortedElements.add(position, parent);
            map.put(parent, children);
            return this;
        }

        public Builder addItem(DrawerItem item) {
            addItem(sortedElements.size(), item);
            return this;
        }

        public Builder addItem(int position, DrawerItem item) {
            position = getNextLocation(position);
            sortedElements.add(position, item);
            return this;
        }

        private int getNextLocation(int position) {
            // Clamps positions past the end: 5 with 2 entries becomes 2, which is an append. A
            // negative value passes through and the list insert throws.
            return Math.min(position, sortedElements.size());
        }

        public DrawerContents build() {
            return new DrawerContents(sortedElements, map, showCinemaLogo, caption);
        }
    }
}
