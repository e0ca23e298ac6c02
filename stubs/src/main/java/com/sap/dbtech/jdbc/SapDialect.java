/*
 * Stand-in for the SQL layer of the SAP DB / MaxDB server: rewrites the MaxDB dialect that the
 * product's SQL uses into H2 SQL, and holds the MaxDB functions H2 lacks (registered as aliases).
 * Only the forms found in the product are handled; everything else is passed on unchanged.
 */
package com.sap.dbtech.jdbc;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

public final class SapDialect {

	static final int WS = 0, WORD = 1, QUOTED = 2, STRING = 3, OTHER = 4;

	/** Aliases for the MaxDB date functions that H2 has not, or has with other arguments. */
	static final String[] ALIASES = { "SAPDB_ADDDATE", "adddate", "SAPDB_SUBDATE", "subdate",
		"SAPDB_DATEDIFF", "datediff", "SAPDB_DATE", "date" };

	private SapDialect() {
	}

	static final class Tok {
		int type;
		String text;

		Tok(int type, String text) {
			this.type = type;
			this.text = text;
		}

		boolean is(String word) {
			return type == WORD && text.equalsIgnoreCase(word);
		}
	}

	/** The result of a rewrite: the H2 statement, and whether duplicates are to be ignored. */
	static final class Sql {
		String text;
		boolean ignoreDuplicates;
	}

	static List lex(String sql) {
		List toks = new ArrayList();
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int j = i + 1;
			int type;
			if (Character.isWhitespace(c)) {
				while (j < n && Character.isWhitespace(sql.charAt(j))) j++;
				type = WS;
			} else if (c == '\'' || c == '"') {
				while (j < n) {
					if (sql.charAt(j) == c) {
						if (j + 1 < n && sql.charAt(j + 1) == c) {
							j += 2;
							continue;
						}
						j++;
						break;
					}
					j++;
				}
				type = c == '\'' ? STRING : QUOTED;
			} else if (c == '-' && j < n && sql.charAt(j) == '-') {
				while (j < n && sql.charAt(j) != '\n') j++;
				type = WS;
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@') {
				while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || "_$#@".indexOf(sql.charAt(j)) >= 0
						|| (sql.charAt(j) == '.' && Character.isDigit(c)))) j++;
				type = WORD;
			} else {
				type = OTHER;
			}
			toks.add(new Tok(type, sql.substring(i, j)));
			i = j;
		}
		return toks;
	}

	/** Index of the next token at or after i that is not white space, or toks.size(). */
	static int next(List toks, int i) {
		while (i < toks.size() && ((Tok) toks.get(i)).type == WS) i++;
		return i;
	}

	static Tok tok(List toks, int i) {
		return i < toks.size() ? (Tok) toks.get(i) : new Tok(WS, "");
	}

	/** Index of the parenthesis closing the one at i. */
	static int close(List toks, int i) {
		int depth = 0;
		for (; i < toks.size(); i++) {
			String t = tok(toks, i).type == OTHER ? tok(toks, i).text : "";
			if (t.equals("(")) depth++;
			if (t.equals(")") && --depth == 0) return i;
		}
		return toks.size() - 1;
	}

	static String join(List toks, int from, int to) {
		StringBuffer sb = new StringBuffer();
		for (int i = from; i < to && i < toks.size(); i++) sb.append(tok(toks, i).text);
		return sb.toString();
	}

	/** Splits the tokens between the parentheses at open and its close at top-level commas. */
	static List split(List toks, int open) {
		List parts = new ArrayList();
		int end = close(toks, open), start = open + 1, depth = 0;
		for (int i = open + 1; i < end; i++) {
			Tok t = tok(toks, i);
			if (t.type == OTHER && t.text.equals("(")) depth++;
			if (t.type == OTHER && t.text.equals(")")) depth--;
			if (depth == 0 && t.type == OTHER && t.text.equals(",")) {
				parts.add(join(toks, start, i).trim());
				start = i + 1;
			}
		}
		parts.add(join(toks, start, end).trim());
		return parts;
	}

	static void set(List toks, int i, String text) {
		Tok t = tok(toks, i);
		t.type = OTHER;
		t.text = text;
	}

	/** Rewrites one MaxDB statement into H2 SQL; conn is used to look up primary keys. */
	static Sql rewrite(String sql, Connection conn) throws SQLException {
		List toks = lex(sql);
		Sql result = new Sql();
		int first = next(toks, 0);
		boolean ddl = tok(toks, first).is("CREATE") || tok(toks, first).is("ALTER");

		for (int i = 0; i < toks.size(); i++) {
			Tok t = tok(toks, i);
			int nx = next(toks, i + 1);
			Tok after = tok(toks, nx);
			boolean call = after.type == OTHER && after.text.equals("(");
			if (t.type == OTHER && t.text.equals("&")) {
				t.text = "||";
			} else if (t.type != WORD) {
				continue;
			} else if (t.is("FZE_GRP1") && after.text.equals(".")) {
				set(toks, i, "");
				set(toks, nx, "");
			} else if (t.is("ROWNO")) {
				t.text = "ROWNUM";
			} else if (t.is("INTERVAL") && after.type != STRING) {
				t.text = "\"INTERVAL\"";
			} else if (call && (t.is("ADDDATE") || t.is("SUBDATE") || t.is("DATEDIFF") || t.is("DATE"))) {
				t.text = "SAPDB_" + t.text.toUpperCase();
			} else if (call && t.is("DAYOFWEEK")) {
				t.text = "ISO_DAY_OF_WEEK";
			} else if (call && t.is("VALUE")) {
				t.text = "COALESCE";
			} else if (call && t.is("CURDATE")) {
				t.text = "CURRENT_DATE";
				set(toks, close(toks, nx), "");
				set(toks, nx, "");
			} else if (ddl) {
				rewriteType(toks, i, nx);
			}
		}

		for (int i = 0; i < toks.size() && !ddl; i++) {
			int open = next(toks, i + 1);
			if (tok(toks, i).is("FIXED") && tok(toks, open).text.equals("(")) {
				// fixed(x, p, s): x as a number of p digits, s of them after the point
				List args = split(toks, open);
				int end = close(toks, open);
				for (int k = open; k <= end; k++) set(toks, k, "");
				set(toks, i, "CAST(" + args.get(0) + " AS DECIMAL(" + args.get(1) + (args.size() > 2 ? ", " + args.get(2) : "") + "))");
			}
		}

		rewriteOuterJoin(toks);

		if (tok(toks, first).is("DECLARE") && tok(toks, next(toks, next(toks, first + 1) + 1)).is("CURSOR")) {
			// declare <name> cursor for <query> [for reuse]: a result table the session reads by name
			int name = next(toks, first + 1);
			int cursor = next(toks, name + 1);
			set(toks, first, "CREATE LOCAL TEMPORARY TABLE");
			set(toks, cursor, "AS");
			set(toks, next(toks, cursor + 1), "");
			dropTrailing(toks, "FOR", "REUSE");
		} else if (tok(toks, first).is("ALTER")) {
			for (int i = first; i < toks.size(); i++) {
				if (tok(toks, i).is("COLUMN") && i == next(toks, next(toks, next(toks, first + 1) + 1) + 1)) {
					// alter table T column C [not] null | default x
					int col = next(toks, i + 1);
					set(toks, i, "ALTER COLUMN");
					tok(toks, next(toks, col + 1)).text = "SET " + tok(toks, next(toks, col + 1)).text;
				}
				if (tok(toks, i).is("MODIFY")) {
					int col = next(toks, i + 1);
					set(toks, i, "ALTER COLUMN");
					if (tok(toks, col).text.equals("(")) {
						set(toks, close(toks, col), "");
						set(toks, col, "");
					}
				}
			}
		} else if (tok(toks, first).is("DROP") && tok(toks, next(toks, first + 1)).is("TABLE")) {
			// MaxDB takes a drop table without an option as CASCADE (its views go with it), H2 as RESTRICT
			int last = prev(toks, toks.size());
			if (!tok(toks, last).is("CASCADE") && !tok(toks, last).is("RESTRICT")) tok(toks, last).text += " CASCADE";
		} else if (tok(toks, first).is("UPDATE") && tok(toks, next(toks, first + 1)).is("STATISTICS")) {
			toks.clear();
			toks.add(new Tok(WORD, "ANALYZE"));
		} else if (tok(toks, first).is("UPDATE")) {
			rewriteUpdateValues(toks, first);
		} else if (tok(toks, first).is("INSERT")) {
			if (dropTrailing(toks, "IGNORE", "DUPLICATES")) {
				result.ignoreDuplicates = true;
			} else if (dropTrailing(toks, "UPDATE", "DUPLICATES") && keyGiven(toks, first, conn)) {
				set(toks, first, "MERGE");
			}
		}
		result.text = join(toks, 0, toks.size());
		return result;
	}

	/** Index of the non-blank token before i, or -1. */
	static int prev(List toks, int i) {
		for (i--; i >= 0 && (tok(toks, i).type == WS || tok(toks, i).text.equals("")); i--);
		return i;
	}

	static boolean same(Tok a, Tok b) {
		return a.text.replace("\"", "").equalsIgnoreCase(b.text.replace("\"", ""));
	}

	/**
	 * A.x = B.y (+) in the where clause of a comma join: B becomes LEFT OUTER JOIN B ON A.x = B.y,
	 * placed right after A in the from list.
	 */
	private static void rewriteOuterJoin(List toks) {
		for (int p = 0; p < toks.size(); p++) {
			int plus = next(toks, p + 1), end = next(toks, plus + 1);
			if (!tok(toks, p).text.equals("(") || !tok(toks, plus).text.equals("+") || !tok(toks, end).text.equals(")")) continue;
			int c2 = prev(toks, p), q2 = prev(toks, prev(toks, c2)), eq = prev(toks, q2);
			int c1 = prev(toks, eq), q1 = prev(toks, prev(toks, c1));
			if (q1 < 0 || !tok(toks, eq).text.equals("=")) return;
			String on = join(toks, q1, p).trim();
			Tok outer = new Tok(WORD, tok(toks, q2).text), inner = new Tok(WORD, tok(toks, q1).text);
			int before = prev(toks, q1), after = next(toks, end + 1);
			for (int k = q1; k <= end; k++) set(toks, k, "");
			if (tok(toks, before).is("AND")) set(toks, before, "");
			else if (tok(toks, after).is("AND")) set(toks, after, "");
			else set(toks, q1, "TRUE");
			int from = 0;
			while (from < toks.size() && !tok(toks, from).is("FROM")) from++;
			int innerAt = -1;
			for (int k = from + 1; k < toks.size() && !tok(toks, k).is("WHERE"); k++) {
				if (tok(toks, k).type == STRING || (tok(toks, k).type != WORD && tok(toks, k).type != QUOTED)) continue;
				if (same(tok(toks, k), outer)) {
					int table = tok(toks, prev(toks, k)).text.equals(",") || prev(toks, k) == from ? k : prev(toks, k);
					int comma = prev(toks, table);
					String text = join(toks, table, k + 1).trim();
					for (int j = table; j <= k; j++) set(toks, j, "");
					if (tok(toks, comma).text.equals(",")) set(toks, comma, "");
					else set(toks, next(toks, k + 1), "");
					outer = new Tok(WORD, text);
				} else if (same(tok(toks, k), inner)) {
					innerAt = k;
				}
			}
			if (innerAt >= 0) tok(toks, innerAt).text += " LEFT OUTER JOIN " + outer.text + " ON " + on;
			return;
		}
	}

	/** MaxDB column types in CREATE / ALTER statements. */
	private static void rewriteType(List toks, int i, int nx) {
		Tok t = tok(toks, i);
		Tok after = tok(toks, nx);
		if (t.is("FIXED")) {
			t.text = "DECIMAL";
		} else if (t.is("FOREIGN") && after.is("KEY") && tok(toks, next(toks, nx + 1)).type == QUOTED) {
			// foreign key "name" (col) references ...: the constraint name goes in front
			int name = next(toks, nx + 1);
			t.text = "CONSTRAINT " + tok(toks, name).text + " FOREIGN";
			set(toks, name, "");
		} else if (t.is("SERIAL") || (t.is("DEFAULT") && after.is("SERIAL"))) {
			int serial = t.is("SERIAL") ? i : nx;
			String identity = (t.is("SERIAL") ? "BIGINT " : "") + "GENERATED BY DEFAULT AS IDENTITY";
			int open = next(toks, serial + 1);
			if (tok(toks, open).text.equals("(")) {
				int end = close(toks, open);
				identity += "(START WITH " + join(toks, open + 1, end).trim() + ")";
				for (int k = open; k <= end; k++) set(toks, k, "");
			}
			set(toks, i, identity);
			if (serial != i) set(toks, serial, "");
		} else if (t.is("LONG") && (after.type != WORD || after.is("ASCII") || after.is("UNICODE")
				|| after.is("BYTE") || after.is("VARCHAR") || after.is("NOT") || after.is("DEFAULT"))) {
			boolean bytes = after.is("BYTE");
			if (after.is("ASCII") || after.is("UNICODE") || after.is("BYTE") || after.is("VARCHAR")) set(toks, nx, "");
			t.text = bytes ? "BLOB" : "CLOB";
		} else if ((t.is("VARCHAR") || t.is("CHAR")) && after.text.equals("(")) {
			int code = next(toks, close(toks, nx) + 1);
			if (tok(toks, code).is("BYTE")) {
				t.text = t.is("CHAR") ? "BINARY" : "VARBINARY";
				set(toks, code, "");
			} else if (tok(toks, code).is("ASCII") || tok(toks, code).is("UNICODE")) {
				set(toks, code, "");
			}
		}
	}

	/** update T (c1, c2) values (v1, v2) [where ...] becomes update T set c1 = v1, c2 = v2 [where ...]. */
	private static void rewriteUpdateValues(List toks, int first) {
		int table = next(toks, first + 1);
		int open = next(toks, table + 1);
		while (tok(toks, open).text.equals(".")) {
			table = next(toks, open + 1);
			open = next(toks, table + 1);
		}
		if (!tok(toks, open).text.equals("(")) return;
		int values = next(toks, close(toks, open) + 1);
		int vopen = next(toks, values + 1);
		if (!tok(toks, values).is("VALUES") || !tok(toks, vopen).text.equals("(")) return;
		List cols = split(toks, open), vals = split(toks, vopen);
		StringBuffer sb = new StringBuffer(" SET ");
		for (int k = 0; k < cols.size(); k++) {
			sb.append(k > 0 ? ", " : "").append(cols.get(k)).append(" = ").append(k < vals.size() ? vals.get(k) : "NULL");
		}
		int end = close(toks, vopen);
		for (int k = open; k <= end; k++) set(toks, k, "");
		set(toks, open, sb.toString() + " ");
	}

	/** Removes two trailing words (e.g. UPDATE DUPLICATES); true if they were there. */
	private static boolean dropTrailing(List toks, String w1, String w2) {
		int last = toks.size() - 1;
		while (last >= 0 && (tok(toks, last).type == WS || tok(toks, last).text.equals("") || tok(toks, last).text.equals(";"))) last--;
		int prev = last - 1;
		while (prev >= 0 && (tok(toks, prev).type == WS || tok(toks, prev).text.equals(""))) prev--;
		if (prev < 0 || !tok(toks, last).is(w2) || !tok(toks, prev).is(w1)) return false;
		set(toks, last, "");
		set(toks, prev, "");
		return true;
	}

	/**
	 * MaxDB detects duplicates on the key. H2's MERGE needs every key column in the column list; when
	 * the list leaves one out (a SERIAL key), the row can never be a duplicate and stays an INSERT.
	 */
	private static boolean keyGiven(List toks, int first, Connection conn) throws SQLException {
		int into = next(toks, first + 1);
		int table = next(toks, into + 1);
		int open = next(toks, table + 1);
		while (tok(toks, open).text.equals(".")) {
			table = next(toks, open + 1);
			open = next(toks, table + 1);
		}
		String name = tok(toks, table).text;
		name = name.startsWith("\"") ? name.substring(1, name.length() - 1) : name.toUpperCase();
		List keys = new ArrayList();
		ResultSet rs = conn.getMetaData().getPrimaryKeys(null, null, name);
		try {
			while (rs.next()) keys.add(rs.getString("COLUMN_NAME"));
		} finally {
			rs.close();
		}
		if (keys.isEmpty()) return false;
		if (!tok(toks, open).text.equals("(")) return true;
		List cols = split(toks, open);
		for (int k = 0; k < cols.size(); k++) {
			String c = (String) cols.get(k);
			keys.remove(c.startsWith("\"") ? c.substring(1, c.length() - 1) : c.toUpperCase());
		}
		return keys.isEmpty();
	}

	/** Registers the MaxDB functions on a new H2 session. */
	static void register(Connection conn) throws SQLException {
		Statement st = conn.createStatement();
		try {
			for (int i = 0; i < ALIASES.length; i += 2) {
				st.execute("CREATE ALIAS IF NOT EXISTS " + ALIASES[i] + " FOR '" + SapDialect.class.getName() + "." + ALIASES[i + 1] + "'");
			}
		} finally {
			st.close();
		}
	}

	/** MaxDB ADDDATE(date, days). */
	public static Timestamp adddate(Timestamp t, int days) {
		if (t == null) return null;
		Calendar c = Calendar.getInstance();
		c.setTime(t);
		c.add(Calendar.DAY_OF_MONTH, days);
		Timestamp r = new Timestamp(c.getTimeInMillis());
		r.setNanos(t.getNanos());
		return r;
	}

	/** MaxDB SUBDATE(date, days). */
	public static Timestamp subdate(Timestamp t, int days) {
		return adddate(t, -days);
	}

	/** MaxDB DATEDIFF(date, date): the number of days between the two, never negative. */
	public static Integer datediff(Timestamp a, Timestamp b) {
		if (a == null || b == null) return null;
		long days = ChronoUnit.DAYS.between(b.toLocalDateTime().toLocalDate(), a.toLocalDateTime().toLocalDate());
		return Integer.valueOf((int) Math.abs(days));
	}

	/** MaxDB DATE(timestamp): the date part. */
	public static Date date(Timestamp t) {
		return t == null ? null : Date.valueOf(t.toLocalDateTime().toLocalDate());
	}
}
