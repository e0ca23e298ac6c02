package com.zalrador.firenze.engine.rdb;

import java.sql.Timestamp;

/*
 * Definition of the result of the RuleTable so that we can keep
 * the xml the way it was when we started.
 */
public class RuleRecord
{
	/**
	 * The rule XML is kept as read from the table, not rebuilt.
	 */
	private String ruleXml;
	private Timestamp lastExecution;

	public RuleRecord(String ruleXml, Timestamp lastExecution)
	{
		this.ruleXml = ruleXml;
		this.lastExecution = lastExecution;
	}
	
	public String getRuleXml()
	{
		return ruleXml;
	}

	public Timestamp getLastExecution()
	{
		return lastExecution;
	}
}
