/*
 * Reuses FirenzeDateConverter unchanged and registers it for java.sql.Date values.
 */
package com.zalrador.firenze.common.xml.bind;

import java.sql.Date;

public class SqlDateConverter extends FirenzeDateConverter {
    @Override
    public Class getConversionClass() {
        return Date.class;
    }
}
