<%-- The annotations of one report chart (request attribute annotationsInfo), included by
     JspGenerator.annotateHtml in place of the chart's hidden Annotate div, which keeps the span up to
     before </html>. One marker per annotation, at its time on the x axis, with its text as title;
     x and y are counted from the chart's bottom left. --%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="info" value="${requestScope.annotationsInfo}"/>
<html><span class="annotations" id="Annotations${info.graphName}" style="position: absolute; left: 0px; bottom: 0px;"><c:forEach var="a" items="${info.initialAnnotations}"><span class="annotation annotationType${a.type}" style="position: absolute; left: ${info.XOrigin + adjustPinX + adjustX + (a.dateTime.time - info.startMs) * info.width / (info.endMs - info.startMs)}px; bottom: ${info.YOrigin + adjustY}px;" title="<c:out value="${a.summary}"/>">&#9650;</span></c:forEach></span></html>
