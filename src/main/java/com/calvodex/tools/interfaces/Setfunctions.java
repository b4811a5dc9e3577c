package com.calvodex.tools.interfaces;

/**
 * Receives the entry picked in a list popup: its text and its position in the list.
 */
public interface Setfunctions {
    void Set(String data, int pos);
}
