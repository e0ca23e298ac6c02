/*
 * Returns a new list holding a collection's elements in reverse iteration order, e.g. [a, b, c]
 * gives [c, b, a].
 */
package com.zalrador.firenze.webui.taglib;

import java.util.ArrayList;
import java.util.Collection;

public class ReverseCollectionTag {
    public static void main(String[] args) {

    }

    public static Collection reverse(Collection col) {
        ArrayList oldCol = new ArrayList(col);
        ArrayList newCol = new ArrayList();
        int size = col.size();
        for (int i=0; i < size; i++) {
            newCol.add(oldCol.get(size-i-1));
        }
        return newCol;
    }



}
