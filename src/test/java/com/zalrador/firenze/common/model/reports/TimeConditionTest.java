package com.zalrador.firenze.common.model.reports;

import static org.junit.Assert.assertEquals;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.webui.controller.reports.ReportsTestSupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class TimeConditionTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		st.execute("create table D_TestSamples (SampleTime TIMESTAMP, Val INTEGER)");
		// Monday, Tuesday and Sunday mornings, and a Monday afternoon
		ReportsTestSupport.execute(conn, "insert into D_TestSamples values (?, ?)", Timestamp.valueOf("2024-01-01 10:00:00"), 1);
		ReportsTestSupport.execute(conn, "insert into D_TestSamples values (?, ?)", Timestamp.valueOf("2024-01-02 10:00:00"), 2);
		ReportsTestSupport.execute(conn, "insert into D_TestSamples values (?, ?)", Timestamp.valueOf("2024-01-07 10:00:00"), 3);
		ReportsTestSupport.execute(conn, "insert into D_TestSamples values (?, ?)", Timestamp.valueOf("2024-01-08 15:00:00"), 4);
		RdbUtils.cleanUpJdbc(null, st, conn);
	}

	/** A report's day, hour and holiday filters select the rows of the days named, Monday = 1. */
	@Test
	public void dayHourAndHolidayFiltersSelectTheRowsNamed() throws Exception {
		DayFilter days = new DayFilter();
		Values names = new Values();
		names.setValues(new String[] { "Monday", "Sunday" });
		days.setValues(names);
		TimeFilter hours = new TimeFilter();
		hours.setStart("9");
		hours.setEnd("12");
		AbsoluteRange range = new AbsoluteRange();
		range.setStartDate("2024-01-01");
		range.setEndDate("2024-01-08");
		range.setDayFilter(days);
		range.setTimeFilter(hours);
		TimeCondition condition = new TimeCondition();
		condition.setAbsoluteRange(range);

		assertEquals("1+3", values(condition.getQueryRepresentation("SampleTime")));
		condition.setHolidays("2024-01-01");
		assertEquals("3", values(condition.getQueryRepresentation("SampleTime")));
	}

	/** An SLA report range without a day filter leaves out only the days the collection schedule skips. */
	@Test
	public void rangeWithoutDayFilterKeepsEveryScheduledDay() throws Exception {
		AbsoluteRange range = new AbsoluteRange();
		range.setStartDate("2024-01-01");
		range.setEndDate("2024-01-08");
		TimeCondition condition = new TimeCondition();
		condition.setAbsoluteRange(range);

		assertEquals("[]", condition.getInverseQueryRepresentation("").toString());
		// Monday to Friday, Sunday = 1: the weekend of 6 and 7 January is left out
		assertEquals("[2024-01-06 00:00:00;b, 2024-01-06 23:59:59;e, 2024-01-07 00:00:00;b, 2024-01-07 23:59:59;e]",
				condition.getInverseQueryRepresentation("00:00-24:00#2,3,4,5,6").toString());
	}

	private static String values(String where) throws Exception {
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("select Val from D_TestSamples where " + where + " order by Val");
		String result = "";
		while (rs.next()) {
			result += (result.length() > 0 ? "+" : "") + rs.getInt(1);
		}
		RdbUtils.cleanUpJdbc(rs, st, conn);
		return result;
	}

	/** A range of days on an event date column takes in the events of its last day too. */
	@Test
	public void eventDateRangeIncludesItsLastDay() throws Exception {
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		st.execute("create table D_TestEvents (EventDate DATE, Val INTEGER)");
		st.execute("insert into D_TestEvents values ('2024-01-01', 1), ('2024-01-02', 2), ('2024-01-03', 3)");
		AbsoluteRange range = new AbsoluteRange();
		range.setStartDate("2024-01-01 00:00:00");
		range.setEndDate("2024-01-02 23:59:59");
		TimeCondition condition = new TimeCondition();
		condition.setAbsoluteRange(range);
		ResultSet rs = st.executeQuery("select sum(Val) from D_TestEvents where " + condition.getQueryRepresentation("EventDate"));
		rs.next();
		assertEquals(3, rs.getInt(1));
		RdbUtils.cleanUpJdbc(rs, st, conn);
	}
}
