package com.calvodex.tools.interfaces;

/**
 * Receives a tap on a tool: the index of its section and its index in that section.
 */
public interface ToolsClickListner {
    void clickedAtPosition(int mainIndex, int secondaryIndex);
}
