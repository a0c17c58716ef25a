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
function InvokeCommand(source, url, close, check, submitted, fileError, form) {
  var f = document.forms[form];
  f._source.value = source;
  f.submit();
}
function AutoRefresh(ajax) { window.location.reload(); }
