<% response.sendRedirect(request.getContextPath() + "/public/index.do"); %>
