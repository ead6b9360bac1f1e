<%@ taglib uri="urn:com.cj.mover" prefix="m" %>
<m:mover><m:leftList/><m:rightList/></m:mover>
<m:mover><m:leftList/><m:rightList/></m:mover>
