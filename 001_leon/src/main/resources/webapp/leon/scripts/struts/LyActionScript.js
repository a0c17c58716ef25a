// The action functions of the Struts client's pages (the answer pages write them too)
// the action paths (/event.do) are under the application's root URL; a tool names its controller, whose form's fields go
// with it (not the form's own parameters, _source...), as the desktop views' tools read them: the Gantt chart's Go to a
// date, the date typed in its date field
function InvokeAction(source, url, frame, controller) {
  if (url == null) return;
  if (url.charAt(0) == '/') url = _rootUrl + url;
  if (controller) url += (url.indexOf('?') < 0 ? '?' : '&') + '_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(source);
  if (controller && document.forms[controller]) new FormData(document.forms[controller]).forEach(function (value, name) {
    if (name.charAt(0) != '_' && typeof value == 'string') url += '&' + encodeURIComponent(name) + '=' + encodeURIComponent(value);
  });
  var target = findTarget(null, frame || 'target_frame');
  target.location.href = url + (url.indexOf('?') < 0 ? '?' : '&') + '_frame=' + encodeURIComponent(frame || '');
}
function InvokeHeaderClick(controller, index, url, event) {
  InvokeAction(controller, url + '?_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(controller)
    + '&_type=sort&_index=' + index, 'target_frame');
}
// a form's command posts the form; in AJAX mode its answer (scripts acting on the page) goes to the hidden frame
function InvokeCommand(source, url, close, check, submitted, fileError, form) {
  var f = document.forms[form];
  f._source.value = source;
  if (typeof AJAX_MODE == 'undefined' || AJAX_MODE != 'false') f.target = 'popup_view';
  // a file field's file is sent when it is chosen (SendFile, the upload request): the command posts its other fields
  var files = f.querySelectorAll('input[type=file]:not([disabled])');
  for (var i = 0; i < files.length; i++) files[i].disabled = true;
  f.submit();
  for (var i = 0; i < files.length; i++) files[i].disabled = false;
}
function AutoRefresh(ajax) { window.location.reload(); }
// a request whose answer is scripts, loaded in the hidden frame
function InvokeHidden(url, parameters) {
  if (url.charAt(0) == '/') url = _rootUrl + url;
  var query = [];
  for (var name in parameters) query.push(name + '=' + encodeURIComponent(parameters[name]));
  findTarget(null, 'popup_view').location.href = url + (url.indexOf('?') < 0 ? '?' : '&') + query.join('&');
}
// a click on a row selects it (with Ctrl, adds it to the selection of a multiple selection table)
function InvokeRowClick(rowId, controller, tableId, color, url, single, event, fontColor) {
  var extend = !single && event != null && (event.ctrlKey || event.metaKey);
  if (!extend) {
    var ids = getSelectionIds(tableId).slice();
    for (var i = 0; i < ids.length; i++) if (ids[i] != rowId) unselectRow(tableId, ids[i], null);
  }
  selectRow(tableId, rowId, color, null, 'false');
  // the table's controller selects the ids it is sent: with Ctrl, all the selected rows' (separated by __|__)
  InvokeHidden(url, { _controller: controller, _source: '_select', _value: extend ? getSelectionIds(tableId).join('__|__') : rowId,
    _extend: extend ? 'true' : 'false' });
}
function InvokeRowDoubleClick(tableId, controller, rowId, color, column, separator, url) {
  InvokeHidden(url, { _controller: controller, _source: tableId, _type: 'doubleClick', _value: rowId, _index: column });
}
// a message: shown, then answered, which removes it from the messages to show
function ShowMessage(text, infoId) {
  alert(text);
  if (!infoId) return;
  var request = new XMLHttpRequest();
  request.open('GET', _rootUrl + '/answer.do?_ajax=true&_answer=0&_message=' + encodeURIComponent(infoId));
  request.send();
}
// a question: Yes answers 2, No 5
function AskQuestion(text, infoId, url) {
  var yes = confirm(text);
  InvokeHidden(url, { _message: infoId, _answer: yes ? 2 : 5 });
}
// the print page of a print tool (LyStrutsPrintAction): loaded in the frame of the answer, the hidden one, where it prints
// itself (a window opened by a script of no click is refused by browsers: the message tells it)
function OpenPrintPopup(url, message) { window.location.replace(url); }
// an action's URL (its query made), its answer in the hidden frame: a table's or a Gantt chart's expansion or consultation
function InvokeLink(url, frame, hidden) {
  if (url.charAt(0) == '/') url = _rootUrl + url;
  findTarget(null, 'popup_view').location.href = url;
}
// a cell's link, a row's status image, a row's expansion: their event to the table's controller
function InvokeHRefClick(objectId, controller, url) {
  InvokeHidden(url, { _controller: controller, _source: controller, _type: 'href', _value: objectId });
}
function InvokeStatusClick(rowId, controller, url, event) {
  InvokeHidden(url, { _controller: controller, _source: controller, _type: 'status', _value: rowId });
}
function InvokeExpandRowClick(rowId, controller, url) {
  InvokeHidden(url, { _controller: controller, _source: controller, _type: 'expand', _value: rowId });
}
// all the rows of a table selected or not by an answer
function selectAllInTable(tableId, frame, select, color, fontColor) {
  var table = frameElement(frame || 'target_frame', tableId);
  if (!table) return;
  var rows = table.querySelectorAll('tr[onclick]');
  for (var i = 0; i < rows.length; i++) {
    if (!rows[i].id) continue;
    if (select) selectRow(tableId, rows[i].id, color, frame); else unselectRow(tableId, rows[i].id, frame);
  }
}
// a request whose answer's scripts act on this page (a popup menu's, written with this page's document in mind): run here;
// with a form, the form's fields (its files aside) posted with the parameters
function InvokeScripts(url, parameters, then, form) {
  if (url.charAt(0) == '/') url = _rootUrl + url;
  var query = new URLSearchParams();
  if (form) for (var i = 0; i < form.elements.length; i++) {
    var field = form.elements[i];
    if (!field.name || field.disabled || field.type == 'file' || ((field.type == 'checkbox' || field.type == 'radio') && !field.checked)) continue;
    if (field.options && field.multiple) { for (var k = 0; k < field.options.length; k++) if (field.options[k].selected) query.append(field.name, field.options[k].value); }
    else if (!(field.name in parameters)) query.append(field.name, field.value);
  }
  for (var name in parameters) query.append(name, parameters[name]);
  var request = new XMLHttpRequest();
  request.open(form ? 'POST' : 'GET', form ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query.toString());
  if (form) request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  request.onload = function () {
    var scripts = new DOMParser().parseFromString(request.responseText, 'text/html').querySelectorAll('script:not([src])');
    for (var i = 0; i < scripts.length; i++) window.eval(scripts[i].text);
    if (then) then();
  };
  request.send(form ? query.toString() : null);
}
// the popup menu of a component (a table's rows, its headers, a field's caption): its controller builds it at the
// position of the click (its menu demand, _popupMenu; with Ctrl, _popupMenuExtend), the answer draws it (cmShowSubMenu)
function InvokePopup(source, index, url, controller, extend, x, y) {
  InvokeScripts(url, { _controller: controller, _source: extend ? '_popupMenuExtend' : '_popupMenu', _value: source, _index: index, _ajax: 'true',
    _positionX: x, _positionY: y });
  return false;
}
// a right click on a node of a map (LyStrutsMapNode) or a region of a treemap (LyStrutsMapRegion, its div's id second): the
// node selected alone unless it is drawn selected, then the map's popup menu of it (the map's id as the source, the node
// as the item), as a row's (callOnContextMenu); a treemap, in a frame of its own, shows the menu in the page of its frame
function InvokeMapPopup(id, divId, controller, mapId, source, url, selectionUrl, event) {
  var node = divId ? document.getElementById(divId) : null, nodes = document.querySelectorAll('[nodeid]');
  for (var i = 0; !divId && i < nodes.length; i++) if (nodes[i].getAttribute('nodeid') == id) node = nodes[i];
  var selected = node != null && (node.className == 'nodeSelectedImage' || parseInt(node.style.borderWidth, 10) > 0);
  var at = window, x = event.clientX, y = event.clientY;
  if (window.parent != window.top) {
    var box = window.parent.document.getElementsByName(window.name)[0].getBoundingClientRect();
    at = window.parent; x = Math.round(x + box.left); y = Math.round(y + box.top);
  }
  var popup = function () { at.InvokePopup(source, id, url, controller, false, x, y); };
  if (selected) popup();
  else InvokeScripts(selectionUrl, { _controller: controller, _source: '_select', _value: id, _extend: 'false', _ajax: 'true' }, popup);
  return false;
}
function hidePopupView(frame) { ShowPopupView(false); }
