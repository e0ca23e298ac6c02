package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MBeanAttrImpl;

/**
 * The MBeanAttr consists of information that describes an attribute of an MBean.
 */
public class MBeanAttr extends MBeanAttrImpl {

}
