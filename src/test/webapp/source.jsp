<%@ page import="java.util.*" %>
<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<%
  List beans = new ArrayList();
  beans.add(new AbstractMap.SimpleEntry("Tom & Jerry", "t\"1"));
  Map map = new HashMap();
  map.put("label", "<b>Map</b>");
  map.put("id", "m1");
  Vector maps = new Vector();
  maps.add(map);
  Object[] array = {"x<y", "z"};
  Iterator iterator = Arrays.asList("i1", "i2").iterator();
  Enumeration enumeration = Collections.enumeration(Arrays.asList("e1", "e2"));
%>
<m:mover>
  <m:leftList id="beans" source="<%= beans %>" option="key" value="value"/>
  <m:rightList id="maps" source="<%= maps %>" option="label" value="id"/>
</m:mover>
<m:mover>
  <m:leftList id="array" source="<%= array %>"/>
  <m:rightList id="iterator" source="<%= iterator %>"/>
</m:mover>
<m:mover>
  <m:leftList id="enumeration" source="<%= enumeration %>"/>
  <m:rightList/>
</m:mover>
