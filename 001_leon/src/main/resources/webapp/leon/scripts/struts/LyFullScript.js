// The page functions that the Struts client's pages call, in their plainest form:
// requests go to the action URL in the frame they name, the display helpers do nothing.
function getLeonardiTopFrame() { return window.top; }
// a frame name that names no frame of the page (reload_frames): the hidden frame popup_view, whose answer acts on the top frame
function findTarget(from, name) { var top = window.top; return (top.frames && (top.frames[name] || top.frames['popup_view'])) || top; }
function loadUrlPage(url) { window.location.href = url; }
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
function InvokeCommand(source, url, close, check, submitted, fileError, form) {
  var f = document.forms[form];
  f._source.value = source;
  f.submit();
}
function AutoRefresh(ajax) { window.location.reload(); }
function changeStyle(element, style) { element.className = style; }
function ShowPopupView(show, title, url) {}
function showWaitDiv(show, hide) {}
function checkSizeMainView(main, resize) {}
function ResetFormFocusImmediatly(focus) {}
function rollover() {}
function UpdateRowsColors() {}
function SetSelectionStartMode(mode) {}
function callOnContextMenu() { return false; }
function PushRefresh() {}
