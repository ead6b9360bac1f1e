<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<% String[] items = {"s"}; %>
<m:mover>
  <m:leftList source="<%= items %>">
    <m:option value="v1">  First  </m:option>
    <m:option selected="true">Second</m:option>
  </m:leftList>
  <m:rightList/>
</m:mover>
