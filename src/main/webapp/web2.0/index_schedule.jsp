<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%-- Scheduled report page, opened by ExtjsScheduleReportsTask in a headless browser: reads the arguments of the
     current scheduled report, fetches its statistics and saves them as <id>.csv (or <id>.xhtml for a chart
     report, its numbers drawn as SVG) in the scheduled reports folder, or writes <id>.FAIL. --%>
<html>
<head><title>Scheduled report</title></head>
<body>
<pre id="log"></pre>
<script>
function post(url, params) {
  var body = new URLSearchParams();
  for (var k in params) body.append(k, params[k] == null ? "" : params[k]);
  return fetch(url, {method: "POST", body: body, credentials: "same-origin"}).then(function (r) { return r.text(); });
}
function log(text) { document.getElementById("log").textContent += text + "\n"; }
function csvLine(values) {
  return values.map(function (v) { v = v == null ? "" : String(v); return /[",\n]/.test(v) ? '"' + v.replace(/"/g, '""') + '"' : v; }).join(",");
}
function toCsv(stats) {
  var lines = [];
  for (var n = 0; n < Number(stats.tabCount || 0); n++) {
    var p = "tab" + n;
    if (stats[p + "stats"] == null) continue;
    lines.push(csvLine([stats[p + "chartTitle"] || stats[p + "tabName"] || p]));
    var titles = stats[p + "dataColTitles"];
    titles = typeof titles == "string" ? JSON.parse(titles) : titles;
    var rows = stats[p + "stats"];
    rows = typeof rows == "string" ? JSON.parse(rows) : rows;
    // summary rows start with the item name, which has no column title
    if (titles) lines.push(csvLine(rows.length && [].concat(rows[0]).length > titles.length ? [""].concat(titles) : titles));
    rows.forEach(function (row) { lines.push(csvLine([].concat(row))); });
  }
  return lines.join("\n") + "\n";
}
function escapeHtml(s) { return s.replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;"); }
// the chart of a graph report: per tab one plain SVG bar chart, a bar per row, of the row's first number,
// labelled with the row's first text (its item)
function toSvg(stats) {
  var charts = [];
  for (var n = 0; n < Number(stats.tabCount || 0); n++) {
    var p = "tab" + n;
    if (stats[p + "stats"] == null) continue;
    var rows = stats[p + "stats"];
    rows = typeof rows == "string" ? JSON.parse(rows) : rows;
    var bars = [];
    rows.forEach(function (row, i) {
      row = [].concat(row);
      var label = null, value = null;
      row.forEach(function (v) {
        if (value == null && v !== "" && v != null && !isNaN(Number(v))) value = Number(v);
        else if (label == null && value == null) label = String(v);
      });
      if (value != null) bars.push({label: label == null ? String(i + 1) : label, value: value});
    });
    var w = 40 + 60 * bars.length, h = 240, max = 0;
    bars.forEach(function (b) { max = Math.max(max, b.value); });
    var svg = '<svg xmlns="http://www.w3.org/2000/svg" width="' + w + '" height="' + (h + 40) + '">'
      + '<text x="4" y="14">' + escapeHtml(String(stats[p + "chartTitle"] || stats[p + "tabName"] || p)) + '</text>'
      + '<line x1="30" y1="' + h + '" x2="' + w + '" y2="' + h + '" stroke="black"/>';
    bars.forEach(function (b, i) {
      var bh = max > 0 ? Math.round(200 * b.value / max) : 0, x = 40 + 60 * i;
      svg += '<rect x="' + x + '" y="' + (h - bh) + '" width="40" height="' + bh + '" fill="steelblue"><title>'
        + escapeHtml(b.label + ": " + b.value) + '</title></rect>'
        + '<text x="' + x + '" y="' + (h - bh - 4) + '" font-size="10">' + escapeHtml(String(b.value)) + '</text>'
        + '<text x="' + x + '" y="' + (h + 14) + '" font-size="10">' + escapeHtml(b.label) + '</text>';
    });
    charts.push(svg + '</svg>');
  }
  return charts.join("");
}

var a;
post("schedule", {op: "GetCurSchedReportArgs"}).then(function (text) {
  a = JSON.parse(text).args;
  log("report " + a.filename + ": " + a.description);
  post("schedule", {op: "LogCurrentProgress", filename: a.filename, step: "started"});
  var q = {startdate: a.startdate, enddate: a.enddate, starthour: a.starthour, endhour: a.endhour, excludeddays: "",
           appname: a.appName, instanced: "false"};
  if (a.type == "Detailed") { q.op = "GetDetailedStats"; q.devicename = a.deviceName; q.instancename = ""; }
  else { q.op = "GetSummaryStats"; q.devicenamelist = a.deviceName; }
  return post("reports", q);
}).then(function (text) {
  var stats = JSON.parse(text);
  if (stats.error) throw new Error("the report query failed");
  // a report sent by mail goes from the batch sender address of the reports page
  if (a.sendEmail != "true") return [stats, {}];
  return post("reports", {op: "GetInitialLoadInfo", startdate: a.startdate, enddate: a.enddate, starthour: a.starthour,
                          endhour: a.endhour}).then(function (init) { return [stats, JSON.parse(init)]; });
}).then(function (got) {
  var stats = got[0], mail = a.sendEmail == "true";
  var csv = toCsv(stats);
  var common = {username: a.user, directoryname: a.directoryname, scheduled: "true", exportReport: a.exportReport || "false",
                exportPath: a.exportPath || "", exportFilename: a.exportFilename || "", startdate: a.startdate, enddate: a.enddate,
                starthour: a.starthour, endhour: a.endhour};
  if (a.isGraph == "true") {
    common.op = mail ? "CreateAndSendChartOrCSVFile" : "CreateChartFile"; common.filename = a.filename + ".xhtml";
    common.titleHtml = a.description || a.appName; common.svgCode = toSvg(stats); common.legendTable = "";
  } else {
    common.op = "SaveCsvToFile"; common.filename = a.filename; common.csvData = csv; common.sendEmail = mail ? "true" : "false";
  }
  if (mail) { common.toaddresses = a.email; common.fromaddress = got[1].batchFromAddress || ""; common.subject = a.description || a.appName; }
  return post("reports", common);
}).then(function (text) {
  log("saved " + text);
  return post("schedule", {op: "LogCurrentProgress", filename: a.filename, step: "done"});
}).catch(function (e) {
  log("failed: " + e);
  if (a) post("schedule", {op: "WriteFailedFile", filename: a.filename, directoryname: a.directoryname, message: String(e)});
});
</script>
</body>
</html>
