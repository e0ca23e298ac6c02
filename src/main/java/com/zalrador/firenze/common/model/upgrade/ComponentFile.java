/*
 * Public component file type; all state and XML binding come from ComponentFileImpl.
 */
package com.zalrador.firenze.common.model.upgrade;

import com.zalrador.firenze.common.model.upgrade.impl.ComponentFileImpl;

public class ComponentFile extends ComponentFileImpl {

}
