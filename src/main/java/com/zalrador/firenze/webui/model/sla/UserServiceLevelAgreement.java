/*
 * Service level agreement that owns an ordered list of service conditions, numbers them from its
 * own sequence and links each back to itself through setSla. A new agreement starts with minimum
 * good time 95, minimum good-or-degraded time 98 and maximum consecutive down time 10. An added
 * condition keeps its number unless it has none, and a replacing condition gets a new number when
 * its application differs from the one it replaces.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.sla.impl.UserServiceLevelAgreementImpl;

import java.io.Serializable;

public class UserServiceLevelAgreement extends UserServiceLevelAgreementImpl implements Serializable
{
	public static final long serialVersionUID = 1L;

	private String currentState; // dynamic field

	private SequenceGenerator userScSequence = new SequenceGenerator();

	private static final double DEFAULT_MIN_GOOD_TIME = 95.0;
	private static final double DEFAULT_MIN_DEGRADED_TIME = 98.0;
	private static final double DEFAULT_MAX_DOWN_TIME = 10.0;
	
	/**
	 * Only the accessors read or write this flag; nothing in this class sets it.
	 */
	private boolean wasChanged = false;
	

	/**
	 * Constructor creates a SLA with default minimum time values.
	 */
	public UserServiceLevelAgreement()
	{
		this.setMinGoodTime(DEFAULT_MIN_GOOD_TIME);
		this.setMinGoodDegradedTime(DEFAULT_MIN_DEGRADED_TIME);
		this.setMaxConsecutiveDownTime(DEFAULT_MAX_DOWN_TIME);
	}

	public void setName(String name)
	{
		super.setName(name.trim());
	}

	public void addUserServiceCondition(UserServiceCondition userServiceCondition)
	{
		addServiceCondition(userServiceCondition);
	}

	/**
	 * Nothing checks for a condition already in the list, so adding it again appends it again.
	 */
	public void addServiceCondition(UserServiceCondition tempSc)
	{
		userServiceConditions.add(tempSc);
		if (tempSc.getScNumber() == null)
		{
			tempSc.setScNumber(userScSequence.next());
		}
		tempSc.setSla(this);
	}

	/**
	 * Example: replacing a condition for application X with one for Y draws a new number. If both
	 * applications are equal or both null, the incoming condition keeps its own number.
	 */
	public void updateServiceCondition(int tempScIndex, UserServiceCondition tempSc)
	{
		UserServiceCondition oldSc = userServiceConditions.get(tempScIndex);
		userServiceConditions.set(tempScIndex, tempSc);
		tempSc.setSla(this);
		if (!StringUtils.equalsNullSafe(oldSc.getApplication(), tempSc.getApplication()))
		{
			tempSc.setScNumber(userScSequence.next());
		}
	}

	public String getCurrentState()
	{
		return currentState;
	}

	public void setCurrentState(String currentState)
	{
		String oldVal = this.currentState;
		this.currentState = currentState;
	}

	public UserServiceCondition getUserServiceConditionByIndex(int tempScIndex)
	{
		return userServiceConditions.get(tempScIndex);
	}

	public void removeServiceCondition(int tempScIndex)
	{
		userServiceConditions.remove(tempScIndex);
	}

	public void updateModel()
	{
	}

	public int getServiceConditionSequenceNext()
	{
		return userScSequence.next();
	}

	public void setServiceConditionSequenceNext(int serviceConditionSequenceNext)
	{
		this.userScSequence = new SequenceGenerator(serviceConditionSequenceNext);
	}

	/**
	 * super.clone gives a field-by-field copy, and then the source, the copy and this class are
	 * passed to CloneUtil.autoClone. A CloneNotSupportedException is rethrown unchecked.
	 */
	public UserServiceLevelAgreement clone()
	{
		UserServiceLevelAgreement obj = null;
		try
		{
			obj = (UserServiceLevelAgreement) super.clone();
			CloneUtil.autoClone(this, obj, UserServiceLevelAgreement.class);
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
		return obj;
	}

	public boolean getWasChanged() 
	{
		return wasChanged;
	}

	public void setWasChanged(boolean wasChanged)
	{
		this.wasChanged = wasChanged;
	}
}
