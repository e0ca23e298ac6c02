package com.zalrador.firenze.common.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class SchedulesTableTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
	}

	@Test
	public void setScheduleTwiceKeepsOneRowWithTheLastXml() throws Exception {
		Timestamp t = new Timestamp(System.currentTimeMillis());
		SchedulesTable.setSchedule(new Schedule("TestNightly", "<Schedule Name=\"a\"/>", t, "u1", "first"), null);
		SchedulesTable.setSchedule(new Schedule("TestNightly", "<Schedule Name=\"b\"/>", t, "u2", "second"), null);

		Schedule read = SchedulesTable.getSchedule("TestNightly");
		assertEquals("<Schedule Name=\"b\"/>", read.getXml());
		assertEquals("u2", read.getLastModUser());
		assertEquals(Arrays.asList("TestNightly"), Arrays.asList(SchedulesTable.getScheduleNames("TestNight%")));

		SchedulesTable.deleteSchedule("TestNightly", null);
		assertNull(SchedulesTable.getSchedule("TestNightly"));
	}
}
