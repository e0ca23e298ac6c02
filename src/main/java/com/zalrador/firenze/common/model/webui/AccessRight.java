package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.AccessRightImpl;

/**
 * A class that represents an access right configuration in the Firenze system.
 */
public class AccessRight extends AccessRightImpl {

}
