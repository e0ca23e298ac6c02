/*
 * Location model that adds nothing to the behavior it inherits from LocationImpl.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LocationImpl;

public class  Location  extends LocationImpl {

}
