<%-- The edit mode of the portlet: the action to show and the bars to hide, stored as preferences by processAction --%>
<%@ page contentType="text/html;charset=UTF-8" import="leon.info.LyAction,leon.info.LyInfoList" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%
  LyInfoList<LyAction> actions = (LyInfoList<LyAction>) request.getAttribute ("availableActions");
  String action = (String) request.getAttribute ("action");
  String[] hides = {"hideTitlebar", "hideToolbar", "hideCommandbar"};
%>
<form method="post" action="<portlet:actionURL/>">
  <select name="action">
<% for (int i = 0; i < actions.getSize (); i++) { String id = actions.getInfo (i).getId (); %>
    <option value="<%= id %>"<%= id.equals (action) ? " selected" : "" %>><%= id %></option>
<% } %>
  </select>
<% for (String hide : hides) { %>
  <label><input type="checkbox" name="<%= hide %>" value="yes"<%= "yes".equals (request.getAttribute (hide)) ? " checked" : "" %>/><%= hide %></label>
<% } %>
  <input type="submit" value="OK"/>
</form>
