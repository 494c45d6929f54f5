/*
 * Map keys for the name and address entries of each link-list row.
 */
package com.qualaren.bgiakhbar;

public class Constant {

    public static final String FIRST_COLUMN = "First";
    public static final String SECOND_COLUMN = "Second";
}
