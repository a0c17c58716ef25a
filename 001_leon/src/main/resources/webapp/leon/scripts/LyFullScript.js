// the Struts and jQuery clients' page functions
