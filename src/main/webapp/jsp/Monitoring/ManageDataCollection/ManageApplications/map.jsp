<%@ include file="/jsp/common/header.jspf" %>
<h2>Map</h2>
<%-- The maps MapManager keeps for the view (config/webui_maps.xml), read through DWR: an icon opens
     the map of the same name below this one, if there is one. --%>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/engine.js"></script>
<script type="text/javascript" src="${pageContext.request.contextPath}/dwr/interface/MapManager.js"></script>
<p><a href="#" onclick="showMap(view, '', ''); return false;">Top</a> <span id="mapTitle"></span></p>
<div id="map" style="position:relative"></div>
<script type="text/javascript">
var images = "${pageContext.request.contextPath}/images/";
var view = "<c:out value="${empty param.viewName ? sessionScope.webuiCurrentView.name : param.viewName}"/>";
function showMap(name, level, parent) {
  MapManager.getMapConfigDWR(name, view, level, parent, function(map) {
    var title = document.getElementById("mapTitle");
    var div = document.getElementById("map");
    title.innerHTML = "";
    if (map == null) {
      title.appendChild(document.createTextNode("No map " + name + " in view " + view));
      return;
    }
    div.innerHTML = "";
    title.appendChild(document.createTextNode(map.description == null ? map.name : map.description));
    div.style.width = map.fileWidth + "px";
    div.style.height = map.fileHeight + "px";
    div.style.backgroundImage = "url('" + images + "imageBackgrounds/" + map.iconFile + "')";
    for (var i = 0; i < map.iconConfig.length; i++) {
      var icon = map.iconConfig[i];
      var a = document.createElement("a");
      a.href = "#";
      a.style.position = "absolute";
      a.style.left = icon.XPos + "px";
      a.style.top = icon.YPos + "px";
      a.onclick = (function(child) { return function() { showMap(child, map.name, map.level); return false; }; })(icon.name);
      var img = document.createElement("img");
      img.src = images + "imageIcons/" + map.iconType;
      a.appendChild(img);
      a.appendChild(document.createTextNode(icon.name));
      div.appendChild(a);
    }
  });
}
showMap(view, "", "");
</script>
<%@ include file="/jsp/common/footer.jspf" %>
