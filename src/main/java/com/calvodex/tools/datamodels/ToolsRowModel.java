package com.calvodex.tools.datamodels;

/**
 * One tool in the tools list: its name and its icon.
 */
public class ToolsRowModel {
    private final String title;
    private final int icon;

    public ToolsRowModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
