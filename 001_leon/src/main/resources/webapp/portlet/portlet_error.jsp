<%-- The error page of the portlet: the message LyPortletManager set --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<div class="portlet-msg-error"><%= request.getAttribute ("message") %></div>
