/*
 * Checks whether a database connection can be made and reports the result as a transaction
 * response. The constructor builds an internal JdbcInput from a new Input whose SQL transaction is
 * connect-only. getFormattedData delegates to it, maps success to status 1 and a FirenzeException
 * to status 0 with all nested messages, and returns the elapsed milliseconds.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Jdbc;
import com.zalrador.firenze.common.model.collector.SQLTransaction;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.util.Arrays;

public class SqlConnectInput extends AbstractInput {

	/**
	 * Built from a new Input, not the one given to the constructor, which only reaches super.
	 */
	private final JdbcInput jdbcInput;

	public SqlConnectInput(Input input) {
		super(input);
		Input altInput = new Input();
		Jdbc jdbc = new Jdbc();
		SQLTransaction sqlTransaction = new SQLTransaction();
		sqlTransaction.setReturnOnNoConnect("no");
		// Only connecting is configured; no statements are attached to the transaction.
		sqlTransaction.setConnectOnly(true);
		jdbc.setSQLTransaction(sqlTransaction);
		altInput.setJdbc(jdbc);
		jdbcInput = new JdbcInput(altInput);
	}

	public DataEnvelope getFormattedData(String managedDeviceDns,
										 FirenzeProperties mdProps,
										 Parameters params,
										 StateParameters stateParams,
										 boolean thorough)
			throws FirenzeException {
		long start = System.currentTimeMillis();
		int status;
		String message;
		try {
			// The returned data is discarded, and thorough is always passed as true whatever the
			// caller passed.
			jdbcInput.getFormattedData(managedDeviceDns, mdProps, params, stateParams, true);
			status = 1;
			message = "Database connection succeeded.";
		} catch(FirenzeException e) {
			status = 0;
			message = "Database connection failed. " + FirenzeUtils.allMessages(e);
		}
		// Elapsed time covers failed attempts too; a start of 1000 and an end of 1250 report 250
		// ms.
		return DataEnvelope.transactionResponse(status, message, System.currentTimeMillis() - start);
	}

	/**
	 * Loops forever, printing the first row of the response every 5000 ms, with null state
	 * parameters.
	 */
	public static void main(String[] args) throws Exception {
		SqlConnectInput input = new SqlConnectInput(new Input());
		FirenzeProperties props = new FirenzeProperties();
		props.addProperty("Vendor", "SQLServer");
		props.addProperty("DatabaseDriver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
		props.addProperty("DatabaseURL", "jdbc:microsoft:sqlserver://dbhost.example\\CS:1071;databaseName=master;selectMethod=cursor;");
		props.addProperty("DatabaseInstance", "CS");
		props.addProperty("Port", "1071");
		props.addProperty("DatabaseUser", "sa");
		props.addProperty("DatabasePassword", "<password>");
		while(true) {
			DataEnvelope result = input.getFormattedData("dbhost.example", props, new Parameters(), null, false);
			System.out.println(Arrays.asList(result.getFormattedData()[0]));
			Thread.sleep(5000);
		}
	}
}
