<%@ page import="java.util.*" %>
<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<%
  List fruits = new ArrayList();
  String[][] rows = {{"Apple", "apple"}, {"Banana", "banana"}, {"Cherry", "cherry"}, {"Grape", "grape"}};
  for (int i = 0; i < rows.length; i++) {
    Map fruit = new HashMap();
    fruit.put("label", rows[i][0]);
    fruit.put("code", rows[i][1]);
    fruits.add(fruit);
  }
%>
<html>
<head><title>Mover example</title></head>
<body>
<form method="get" action="index.jsp">
  <p>Fruits: select some and move them with the buttons.</p>
  <m:mover>
    <m:leftList name="fruits" source="<%= fruits %>" option="label" value="code" selectedVal="banana" multiple="true"/>
    <m:rightList name="basket" multiple="true"/>
  </m:mover>
  <p>Colours: built from option tags.</p>
  <m:mover>
    <m:leftList multiple="true" selectedInd="1">
      <m:option value="red">Red</m:option>
      <m:option value="green">Green</m:option>
      <m:option value="blue">Blue</m:option>
    </m:leftList>
    <m:rightList multiple="true">
      <m:option value="black">Black</m:option>
    </m:rightList>
  </m:mover>
</form>
</body>
</html>
