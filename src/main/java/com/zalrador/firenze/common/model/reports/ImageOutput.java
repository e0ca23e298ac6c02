/*
 * Public reports type adding only a no-argument constructor to ImageOutputImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ImageOutputImpl;

public class ImageOutput extends ImageOutputImpl {
    public ImageOutput() {
    }
}
