<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<m:mover>
  <m:leftList selectedInd="1" selectedVal="c">
    <m:option value="a">A</m:option>
    <m:option value="b">B</m:option>
    <m:option value="c">C1</m:option>
    <m:option value="c">C2</m:option>
  </m:leftList>
  <m:rightList selectedInd="3"><m:option>X</m:option><m:option>Y</m:option></m:rightList>
</m:mover>
