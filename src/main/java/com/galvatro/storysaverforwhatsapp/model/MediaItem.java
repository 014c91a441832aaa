/*
 * A plain mutable holder with no validation: name and path stay null until set, and selected
 * starts false. Adapters share instances with their callers, so flipping selected in one place is
 * visible to every holder of the same list.
 */
package com.galvatro.storysaverforwhatsapp.model;

/**
 * A status or saved file listed in a strip or grid: its name, its absolute path, and whether it is
 * selected for saving.
 */
public class MediaItem {

    private String name;
    private String path;
    /**
     * Changed by ImageAdapter taps and by selectAll and clearSelection; it only drives the check
     * mark and the caller's save step.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
