<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<m:mover>
  <m:leftList><m:option value="1">One</m:option></m:leftList>
  <m:rightList/>
</m:mover>
