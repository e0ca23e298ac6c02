/*
 * Serializable collection of agreements that adds nothing to UserServiceLevelAgreementsImpl.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.UserServiceLevelAgreementsImpl;

import java.io.Serializable;

public class UserServiceLevelAgreements extends UserServiceLevelAgreementsImpl implements Serializable
{
}
