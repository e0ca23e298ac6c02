<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- Layout of the Jsp-type report UnixDiskSpace (LiveJspGenerator): the rows of its query DiskSpace and
     its chart DiskSpaceChart, both request attributes, written to UnixDiskSpace.html beside the chart. --%>
<html>
<head><title><c:out value="${REPORT_TEMPLATE.description}"/></title></head>
<body>
<h1><c:out value="${REPORT_TEMPLATE.description}"/></h1>
<p>Time range: <c:out value="${TIME_RANGE_DESCRIPTION}"/><br/>Generated: <c:out value="${REPORT_RUNTIME}"/></p>
<c:if test="${not empty DiskSpaceChart}"><img src="<c:out value='${DiskSpaceChart.name}'/>" width="500" height="300" alt="DiskSpaceChart"/></c:if>
<table class="dataTable">
<tr><th>Computer:mounted on</th><th>Available KBytes</th></tr>
<c:forEach var="row" items="${DiskSpace.rows}"><tr><td><c:out value="${row.FILESYSTEM}"/></td><td><c:out value="${row.AVAILABLEKBYTES}"/></td></tr></c:forEach>
</table>
</body>
</html>
