/*
 * Concrete class that takes all its behaviour from FileParseImpl unchanged.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.FileParseImpl;

public class FileParse extends FileParseImpl {


}
