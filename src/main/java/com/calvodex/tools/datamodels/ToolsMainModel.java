package com.calvodex.tools.datamodels;

import java.util.ArrayList;

/**
 * A titled section of the tools list and its tools.
 */
public class ToolsMainModel {
    private final String header;
    private final ArrayList<ToolsRowModel> rows;

    public ToolsMainModel(String header, ArrayList<ToolsRowModel> rows) {
        this.header = header;
        this.rows = rows;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<ToolsRowModel> getRows() {
        return rows;
    }
}
