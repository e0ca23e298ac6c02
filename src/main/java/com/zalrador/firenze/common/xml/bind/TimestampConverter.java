/*
 * Reuses FirenzeDateConverter unchanged and registers it for java.sql.Timestamp values.
 */
package com.zalrador.firenze.common.xml.bind;

import java.sql.Timestamp;

public class TimestampConverter extends FirenzeDateConverter {
    @Override
    public Class getConversionClass() {
        return Timestamp.class;
    }
}
