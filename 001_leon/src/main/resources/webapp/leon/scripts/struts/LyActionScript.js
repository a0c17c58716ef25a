// The action functions of the Struts client's pages (the answer pages write them too)
// the action paths (/event.do) are under the application's root URL; a tool names its controller
function InvokeAction(source, url, frame, controller) {
  if (url == null) return;
  if (url.charAt(0) == '/') url = _rootUrl + url;
  if (controller) url += (url.indexOf('?') < 0 ? '?' : '&') + '_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(source);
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
