package ru.melteno.keywords.keywords;

/**
 * A cell of a puzzle: one of the grid or one of the key row.
 */
public class Cell {
    public static final int TYPE_CW = 0;
    public static final int TYPE_KEY = 1;
}
