package com.zalrador.firenze.tools.helpindex;

/**
 * Its main method does nothing when run.
 */
public class IndexHtmlFromJsp {

    /** @param args arguments passed in */
    public static void main(String[] args) {
    }
}
