<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%-- Plain touch front end: each form calls the gzip servlet, the JSON answer shows in the frame below. --%>
<html>
<head><title>Touch</title><meta name="viewport" content="width=device-width">
<style>body { font-family: sans-serif; } iframe { width: 100%; height: 320px; border: 1px solid #888; }</style>
</head>
<body>
<form method="post" action="<%= request.getContextPath() %>/web2.0/public/login" target="out">
Name <input type="text" name="name" size="8"> Password <input type="password" name="password" size="8"> <input type="submit" value="Log in"></form>
<h3>Events</h3>
<form method="get" action="gzip" target="out">
<input type="hidden" name="method" value="events">
Type <select name="type"><option>Application</option><option>WindowsEventLog</option><option>SyslogLog</option><option>SnmpTrapLog</option></select>
last <input type="text" name="hours" value="24" size="3"> hours,
severities <input type="text" name="severity" value="Critical,Major,Minor,Warning,Informational" size="30">
at most <input type="text" name="maxEvents" value="50" size="3">
from event <input type="text" name="minEventID" value="0" size="5">
<input type="submit" value="Events"></form>

<h3>Collections</h3>
<form method="get" action="gzip" target="out"><input type="hidden" name="method" value="collections"><input type="submit" value="Collections"></form>

<h3>Reports</h3>
<form method="get" action="gzip" target="out"><input type="hidden" name="method" value="reportTypes"><input type="submit" value="Report types"></form>
<form method="get" action="gzip" target="out">
<input type="hidden" name="method" value="runReport">
Report <input type="text" name="name" value="UnixComprehensiveDisk"><br>
Parameters <input type="text" name="params" value="{}" size="40"><br>
Time <input type="text" name="timeCondition" size="80"
 value='{"relativeRange":{"count":1,"type":"LastNDays","timeFilter":{"start":"0","end":"24"},"dayFilter":{"values":{"count":7,"values":["Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"]}}}}'><br>
<input type="submit" value="Run report"></form>

<iframe name="out"></iframe>
</body>
</html>
