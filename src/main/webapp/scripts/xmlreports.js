// Script inlined into generated reports shown on screen (XmlGenerator): drill-down links open in the
// parent frame when the report is shown inside the web2.0 page.
function drillDown(query) {
  if (parent && parent.drillDown && parent != window) parent.drillDown(query);
  else window.location = "/webui/Reports/ReportRun/linkReport.do?" + query;
}
