/*
 * Shared predefined wait and default cursors for reuse across the studio.
 */
package com.zalrador.firenze.studio;

import java.awt.Cursor;

public interface Cursors
{
    public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
    public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
}
