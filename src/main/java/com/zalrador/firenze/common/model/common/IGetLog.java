/*
 * Setters that a log request offers for a date and time window, seek bounds and paging, plus toXml
 * to render the request.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.Time;

import java.util.Date;

public interface IGetLog {

    void setDate(Date date);

    void setBeginTime(Time beginTime);

    void setEndTime(Time endTime);

    void setEndSeek(String endSeek);

    void setStartSeek(String startSeek);

    void setRecordsPerPage(String recordsPerPage);

    void setPageDetails(String pageDetails);

    String toXml();
}
