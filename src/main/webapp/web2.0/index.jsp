<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%-- Plain front end of the web2.0 servlets: one form per request, the JSON answer shows in the frame below. --%>
<html>
<head>
<title>Web 2.0</title>
<style>
body { font-family: sans-serif; font-size: 12px; }
fieldset { margin: 4px; display: inline-block; vertical-align: top; }
input[type=text] { width: 110px; }
iframe { width: 100%; height: 300px; border: 1px solid #888; }
</style>
</head>
<body>
<h3>Web 2.0</h3>

<fieldset><legend>Login</legend>
<form method="post" action="public/login" target="out">
Name <input type="text" name="name"> Password <input type="password" name="password">
<input type="submit" value="Log in"></form>
<form method="post" action="getUser" target="out"><input type="submit" value="Current user"></form>
<form method="post" action="logout" target="out"><input type="submit" value="Log out"></form>
</fieldset>

<fieldset><legend>Change password</legend>
<form method="post" action="changePassword" target="out">
Old <input type="password" name="old"> New <input type="password" name="new1"> Again <input type="password" name="new2">
<input type="submit" value="Change"></form>
</fieldset>

<fieldset><legend>Licence file</legend>
<form method="post" action="licenseFile" enctype="multipart/form-data" target="out">
<input type="file" name="fileName"> <input type="submit" value="Upload"></form>
</fieldset>
<br>

<fieldset><legend>Reports</legend>
<form method="post" action="reports" target="out">
Operation <select name="op">
 <option>GetInitialLoadInfo</option><option>GetAppTree</option><option>GetSummaryStats</option><option>GetDetailedStats</option>
</select><br>
From <input type="text" name="startdate" value="2026-01-01"> to <input type="text" name="enddate" value="2026-12-31">
hours <input type="text" name="starthour" value="0" style="width:30px"> - <input type="text" name="endhour" value="24" style="width:30px">
days left out <input type="text" name="excludeddays" value="" style="width:50px"><br>
Application <input type="text" name="appname" value="Unix"> user <input type="text" name="username" value="admin">
instanced <input type="text" name="instanced" value="false" style="width:40px"><br>
Computers <input type="text" name="devicenamelist"> computer <input type="text" name="devicename"> instance <input type="text" name="instancename"><br>
<input type="submit" value="Run"></form>
<form method="post" action="reports" target="out">
<input type="hidden" name="op" value="SaveCsvToFile"><input type="hidden" name="scheduled" value="false">
<input type="hidden" name="exportReport" value="false"><input type="hidden" name="sendEmail" value="false">
<input type="hidden" name="startdate" value="2026-01-01"><input type="hidden" name="enddate" value="2026-01-01">
<input type="hidden" name="starthour" value="0"><input type="hidden" name="endhour" value="24">
User <input type="text" name="username" value="admin"> file <input type="text" name="filename" value="report"><br>
CSV <textarea name="csvData" rows="2" cols="40"></textarea> <input type="submit" value="Save CSV"></form>
</fieldset>

<fieldset><legend>Scheduled reports</legend>
<form method="post" action="schedule" target="out">
<input type="hidden" name="op" value="AddReportToSchedule">
Application <input type="text" name="appName" value="Unix"> user <input type="text" name="user" value="admin">
computer <input type="text" name="deviceName"><br>
Tab <input type="text" name="tabName"> type <input type="text" name="type" value="Summary">
chart <select name="isGraph"><option>false</option><option>true</option></select>
group <input type="hidden" name="isGroup" value="false"><input type="hidden" name="isEnterprise" value="false"><br>
Description <input type="text" name="description"> past days <input type="text" name="pastNDays" value="1" style="width:30px">
hours <input type="text" name="startHour" value="0" style="width:30px"> - <input type="text" name="endHour" value="24" style="width:30px"><br>
<input type="hidden" name="sendEmail" value="false"><input type="hidden" name="exportReport" value="false">
<input type="submit" value="Add to schedule"></form>
<form method="post" action="schedule" target="out">
<select name="op"><option>GetAllScheduledReports</option><option>GetReportConfig</option><option>DeleteReportFromSchedule</option>
<option>RunScheduledReports</option><option>RunSchedulerCleanup</option><option>GetCurSchedReportArgs</option></select>
id <input type="text" name="id" style="width:250px"> <input type="submit" value="Send"></form>
</fieldset>
<br>

<fieldset><legend>Dashboard</legend>
<form method="post" action="dashboard" target="out">
<input type="hidden" name="op" value="GetWidgetData"> user <input type="text" name="user" value="admin"><br>
<textarea name="configStr" rows="3" cols="60">[{"application":"Unix","component":"FileSystem","group":"All","usesInstance":false,"usesObject":true,"objectColName":"MOUNTEDON","eventList":[],"chartStatistic":"USEDKBYTES","chartInterval":"01:00","chartSortOrder":"desc"}]</textarea>
<input type="submit" value="Widget data"></form>
</fieldset>

<fieldset><legend>Statistic dashboard</legend>
<form method="post" action="statisticDashboard" target="out">
<select name="op"><option>start</option><option>refresh</option><option>done</option></select>
application <select name="app"><option>Unix</option><option>Windows</option><option>NetworkDevice</option></select>
computer <input type="text" name="dev"> interface <input type="text" name="intf">
<input type="submit" value="Send"></form>
</fieldset>

<p><a href="../touch/index.jsp">Touch pages</a></p>
<iframe name="out"></iframe>
</body>
</html>
