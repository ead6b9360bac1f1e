<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<% String c = request.getParameter("case"); Object[] items = {"x"}; %>
<% if ("list".equals(c)) { %><m:leftList/><% } %>
<% if ("left".equals(c)) { %><m:mover><m:rightList/></m:mover><% } %>
<% if ("right".equals(c)) { %><m:mover><m:leftList/></m:mover><% } %>
<% if ("option".equals(c)) { %><m:option>x</m:option><% } %>
<% if ("label".equals(c)) { %><m:mover><m:leftList source="<%= items %>" option="label"/><m:rightList/></m:mover><% } %>
<% if ("value".equals(c)) { %><m:mover><m:leftList/><m:rightList source="<%= items %>" value="id"/></m:mover><% } %>
