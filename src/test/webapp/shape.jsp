<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<m:mover>
  <m:leftList name="picked" id="l" size="8" multiple="true" style="width:9em" className="wide"/>
  <m:rightList id="r"/>
</m:mover>
