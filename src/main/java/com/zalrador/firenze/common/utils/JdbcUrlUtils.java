package com.zalrador.firenze.common.utils;

/**
 * A fixed set of JDBC URL templates and driver class names; the private constructor means only the
 * constants below exist.
 */
public class JdbcUrlUtils {

	private String displayName;
	
	private String defaultUrl;
	
	private String defaultDriverString;
	
	public String getDefaultUrl() {
		return defaultUrl;
	}

	public String getDefaultDriverString () {
		return defaultDriverString;
	}
	
	private JdbcUrlUtils (String displayName, String defaultUrl, String defaultDriverString) {
		this.displayName = displayName;
		this.defaultUrl = defaultUrl;
		this.defaultDriverString = defaultDriverString;
	}
	
	public static final JdbcUrlUtils ORACLE = new JdbcUrlUtils("Oracle", "jdbc:oracle:thin:@<server>:1521:<instance>", "oracle.jdbc.driver.OracleDriver");

	public static final JdbcUrlUtils SQLSERVER = new JdbcUrlUtils(
			"SQL Server",
			"jdbc:microsoft:sqlserver://<server>[\\<namedInstance>]:1433;databaseName=<dbname>;selectMethod=cursor;",
			"com.microsoft.jdbc.sqlserver.SQLServerDriver");

	public static final JdbcUrlUtils SYBASE = new JdbcUrlUtils("Sybase", "jdbc:sybase:Tds:<server>:2638", "com.sybase.jdbc.SybDriver");
	
	public static final JdbcUrlUtils DB2 = new JdbcUrlUtils("DB2", "jdbc:db2:<dbname>", "COM.ibm.db2.jdbc.app.DB2Driver");
	
	public static final JdbcUrlUtils MYSQL = new JdbcUrlUtils("MySQL", "jdbc:mysql://<server>:3306[/<instance>]", "com.mysql.jdbc.Driver");
	
	/**
	 * Replace values as defined by the <...> template tags.  URL strings can be of the following form: jdbc:microsoft:sqlserver://<server>[\<namedInstance>]:1433;databaseName=<dbname>;selectMethod=cursor;
	 *
	 * @param url The base URL string to create a complete URL from
	 * @param managedDeviceDns The hostname to put in place of <server>
	 * @param port The port to put in place of <port>
	 * @param instance The instance to put in place of <instance>
	 * @param namedInstance The name instance to put in place of <namedInstance>
	 * @param dbname The database name to put in place of <dbname>
	 *
	 * @return The URL with the substitutions made
	 */
	public static String performSubstitutionsInUrl(String url,
			String managedDeviceDns, String port, String instance,
			String namedInstance, String dbname) {
		
		StringBuffer urlBuff = new StringBuffer(url);
		// Only the first occurrence of each tag is replaced; the lengths passed to replace are the
		// tag lengths, e.g. 8 for "<server>".
		int ind = urlBuff.indexOf("<server>");
		if (ind > -1) {
			urlBuff.replace(ind, ind + 8, managedDeviceDns);
		}
		// The bracketed optional forms must be handled before the bare tags; otherwise the bare
		// replacement would fill in the value and leave the brackets in the URL.
		ind = urlBuff.indexOf("[:<port>]");
		if (ind > -1) {
			if (StringUtils.isWhiteSpace(port)) {
				urlBuff.replace(ind, ind + 9, "");
			} else {
				urlBuff.replace(ind, ind + 9, ":" + port);
			}
		}
		ind = urlBuff.indexOf("<port>");
		if (ind > -1) {
			urlBuff.replace(ind, ind + 6, port);
		}
		ind = urlBuff.indexOf("[/<instance>]");
		if (ind > -1) {
			if (StringUtils.isWhiteSpace(instance)) {
				urlBuff.replace(ind, ind + 13, "");
			} else {
				urlBuff.replace(ind, ind + 13, "/" + instance);
			}
		}
		ind = urlBuff.indexOf("<instance>");
		if (ind > -1) {
			urlBuff.replace(ind, ind + 10, instance);
		}
		ind = urlBuff.indexOf("[\\<namedInstance>]");
		if (ind > -1) {
			if (StringUtils.isWhiteSpace(namedInstance)) {
				urlBuff.replace(ind, ind + 18, "");
			} else {
				urlBuff.replace(ind, ind + 18, "\\" + namedInstance);
			}
		}
		ind = urlBuff.indexOf("<dbname>");
		if (ind > -1) {
			urlBuff.replace(ind, ind + 8, dbname);
		}
		return urlBuff.toString();
	}
}
