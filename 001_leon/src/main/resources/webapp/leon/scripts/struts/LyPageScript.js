// The page functions of the Struts client (its parts, images, colours, maps, print), in their plainest form (the
// pages include the folder's scripts merged, LyFullScript.js; the print page names this one)
// the print page prints itself; a browser that cannot shows the message
function PrintPage(message) {
  try { window.print(); } catch (e) { alert(message); }
}
// the page of a part, printed (a print tool, LyStrutsTool, LyStrutsItem): the print action's answer in the hidden frame
function InvokePrint(url, frame, controller, source) {
  if (url.charAt(0) == '/') url = _rootUrl + url;
  url += (url.indexOf('?') < 0 ? '?' : '&') + '_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(source) + '&_hidden=true';
  findTarget(null, 'popup_view').location.href = url;
}
// the parts of a page, found in the page or in the frame it names
function pageElement(frame, id) {
  var element = document.getElementById(id);
  if (!element && frame) { try { element = frameElement(frame, id); } catch (e) {} }
  return element;
}
function SetImageSrc(id, src) { var image = document.getElementById(id); if (image) image.src = src; }
function SetImageTooltip(id, text) { var image = document.getElementById(id); if (image) image.title = text; }
function SetObjectColor(frame, id, color) { var element = pageElement(frame, id); if (element) element.style.backgroundColor = color; }
function SetObjectBackgroundImage(id, image) { var element = document.getElementById(id); if (element) element.style.backgroundImage = image; }
function ChangeObjectClass(id, style) { var element = document.getElementById(id); if (element) element.className = style; }
function ChangeObjectPositionStyle(id, position) { var element = document.getElementById(id); if (element) element.style.position = position; }
function SetDivPosition(id, left, top) {
  var div = document.getElementById(id);
  if (div) { div.style.left = left + 'px'; div.style.top = top + 'px'; }
}
function SetDivSize(id, width, height) {
  var div = document.getElementById(id);
  if (div) { div.style.width = width + 'px'; div.style.height = height + 'px'; }
}
function moveDiv(frame, id, left, top) { var div = pageElement(frame, id); if (div) { div.style.left = left + 'px'; div.style.top = top + 'px'; } }
function resizeDiv(frame, id, width, height) { var div = pageElement(frame, id); if (div) { div.style.width = width + 'px'; div.style.height = height + 'px'; } }
function removeDiv(frame, id) { var div = pageElement(frame, id); if (div) div.parentNode.removeChild(div); }
// a part added to a part of the page unless the page has it (a map's new node, a node's label, the map's new images): its
// html, in a div of the id when no element of the html has it; the part of the id
function addDiv(frame, parentId, html, id) {
  var parent = pageElement(frame, parentId), div = id ? pageElement(frame, id) : null;
  if (div || !parent) return div;
  div = parent.ownerDocument.createElement('div');
  div.innerHTML = html;
  if (id && !Array.from(div.querySelectorAll('[id]')).some(function (part) { return part.id == id; })) { div.id = id; parent.appendChild(div); }
  else while (div.firstChild) parent.appendChild(div.firstChild);
  return id ? pageElement(frame, id) : null;
}
function SetDivVisibility(id, visible) { var div = document.getElementById(id); if (div) div.style.visibility = visible ? 'visible' : 'hidden'; }
function SwitchDivVisibility(id) {
  var div = document.getElementById(id);
  if (div) div.style.visibility = div.style.visibility == 'visible' ? 'hidden' : 'visible';
}
// a popup's box placed under its anchor
function SetDivAnchor(id, anchor) {
  var div = document.getElementById(id), at = document.getElementById(anchor);
  if (!div || !at) return;
  var box = at.getBoundingClientRect();
  div.style.position = 'absolute';
  div.style.left = (box.left + window.pageXOffset) + 'px';
  div.style.top = (box.bottom + window.pageYOffset) + 'px';
}
function SetDivAttribute(frame, id, name, value) { var div = pageElement(frame, id); if (div) div.setAttribute(name, value); }
function displayElement(frame, id, show) { var element = pageElement(frame, id); if (element) element.style.display = show ? '' : 'none'; }
// the toolbar of an area opened or closed: its cell shown or hidden, its image switched
function SwitchExpandBar(cellId, imageId, collapse, expand) {
  var cell = document.getElementById(cellId), image = document.getElementById(imageId);
  if (!cell) return;
  var open = cell.style.display == 'none';
  cell.style.display = open ? '' : 'none';
  if (image) image.src = open ? collapse : expand;
}
// a tab chosen: its event to the tabs' controller, whose answer reloads the frame
function SelectTab(url, index, controller, page, source, form) {
  if (form && document.forms[form]) { var f = document.forms[form]; f._source.value = source; f._type.value = 'tab'; f._index.value = index; }
  InvokeHidden(url, { _controller: controller, _source: source, _type: 'tab', _index: index, _page: page });
}
// a part of the page (tabs) reloaded: the frame's page again
function RefreshDiv(frame) { findTarget(null, frame || 'target_frame').location.reload(); }
// the sizes of the parts: the browser lays them out
function checkSizePopupView(main, resize) {}
// a splitter of two panes or more drawn: the state its page writer keeps (the last but one of its ids, the first pane's
// share) shown (splitterShow)
function addSplitterIds(ids) {
  var frame = ids[3] && findTargetByContent(null, ids[2]);
  if (frame) splitterShow(frame.document, ids[2], ids[ids.length - 2], true);
}
function placeScrollDiv() {}
function RegisterNewWindow() {}
// a selection posted to the controller (a table's select all, a map's region); a treemap's region in multiple selection
// names its item (LySelectionItem.<id>) and no controller (reload_frames): the map's (its page's _controllerId), with
// Ctrl adding to the selection
function InvokeSelection(source, value, controller, extend, url) {
  if (url && url.indexOf('/') < 0) { controller = url; url = null; }
  if (controller == 'reload_frames') {
    controller = _controllerId;
    value = value.replace(/^LySelectionItem\./, '');
    extend = extend || (window.event != null && (window.event.ctrlKey || window.event.metaKey));
  }
  InvokeHidden(url || '/selection.do', { _controller: controller, _source: source, _value: value, _extend: extend ? 'true' : 'false' });
}
// a map (LyStrutsMap) drawn in its frame: the page of the map at the frame's size, again when it changes size
var _mapSizes = {};
function InitResizeMap(frame, page, messages, url) {
  var element = document.getElementsByName(frame)[0];
  if (!element) return;
  var size = element.clientWidth + '*' + element.clientHeight;
  if (_mapSizes[frame] == size) return;
  _mapSizes[frame] = size;
  if (url.charAt(0) == '/') url = _rootUrl + url;
  element.contentWindow.location.replace(url + (url.indexOf('?') < 0 ? '?' : '&') + '_page=' + encodeURIComponent(page) + '&_frame=' + encodeURIComponent(frame + size));
}
function ResizeMap(frame, page, messages, url) { InitResizeMap(frame, page, messages, url); }
function ReinitMap() { _mapSizes = {}; }
// a map's mouse: a drag draws the rubber band of a selection or moves the map (in this form, a click selects)
function setUseRubber(frame, id, rubber) { window._mapUseRubber = rubber; }
function setMoveMapCursors(frame, move, moving) {}
function setRubberBandListener() {}
// a click on a node or a link of a map selects it (with Ctrl, adds it to the selection), not the map's background too
// (InvokeBackgroundClick, whose unselection would undo it); on an area of a treemap's image, whose arguments are the query
// parts of its selection and its unselection, its extension and its value
function InvokeMapClick(id, controller, mapId, url, event) {
  if (typeof id != 'string') {
    id._selected = !id._selected;
    findTarget(null, 'popup_view').location.href = _rootUrl + '/selection.do?_controller=' + encodeURIComponent(_controllerId)
      + (id._selected ? controller : mapId) + url + event;
    return;
  }
  if (event != null) event.stopPropagation();
  var extend = event != null && (event.ctrlKey || event.metaKey);
  InvokeHidden(url, { _controller: controller, _source: '_select', _value: id, _extend: extend ? 'true' : 'false' });
}
// a double click on an area of a map consults its object
function AreaDblClick(id, mapId, controller, url) {
  InvokeHidden(url, { _controller: controller, _source: mapId, _type: 'doubleClick', _value: id });
}
// a file of the session (an export's): its download URL, answered as an attachment, loaded in the hidden frame
function ShowFile(url, title, message, click, alternate) {
  if (url.charAt(0) == '/') url = window.location.protocol + '//' + window.location.host + url;
  findTarget(null, 'popup_view').location.href = url;
}
// a location shown in the frame of the views, or in a window of its own
function ShowLocation(url) { findTarget(null, 'target_frame').location.href = url; }
// its parameters: new Array(name, location, features, x, y, width, height, fullscreen)
function NewWindow(window_) {
  var features = window_[2] + ',left=' + window_[3] + ',top=' + window_[4] + ',width=' + window_[5] + ',height=' + window_[6];
  window.open(window_[1], window_[0], features);
}
// a double click on a node of a map consults its object, on its background the map's
function InvokeMapDblClick(id, controller, mapId, url) {
  InvokeHidden(url, { _controller: controller, _source: mapId, _type: 'doubleClick', _value: id });
}
function InvokeBackgroundClick(mapId, controller, url) { InvokeHidden(url, { _controller: controller, _source: '_unselectAll' }); }
function InvokeBackgroundDblCLick(mapId, controller, url) {
  InvokeHidden(url, { _controller: controller, _source: mapId, _type: 'doubleClick' });
}
// a Gantt chart's lines and a region's hover: their colours, the region's border
function changeLineBg(image, src) { if (image && src) image.src = src; }
function mouseOverRegion(id, over) { var region = document.getElementById(id); if (region) region.style.outline = over ? '1px solid #000' : ''; }
// the drags of a page (a window by its title bar, a map's node, view or zoom) and its wheel: none in this form, the
// page stays where it is laid out
function startMovePopup(event) {}
function startPopupMoving() {}
function movePopup() {}
function endPopupMoving() {}
function setPopupDimension() {}
function dragStart() { return false; }
// a splitter (LyStrutsSplitter): the cells of the panes on either side of a bar (their rows in a vertical splitter); its
// state, the first pane's share of both in percent, or 0% with the first pane hidden, 100% with the second, is posted to
// its page writer (event.do, _page its id, _source setSize) as it changes, which draws the page again with it; the
// share of the panes before one is hidden, kept by the top frame, is given back when it is shown
function splitterPanes(doc, firstId) {
  var first = doc.getElementById(firstId).parentNode, vertical = first.parentNode.children.length == 1;
  var row = vertical ? first.parentNode : first, bar = row.nextElementSibling, next = bar.nextElementSibling;
  var second = vertical ? next.firstElementChild : next;
  return { vertical: vertical, rows: [row, next], cells: [first, second], divs: [first.firstElementChild, second.firstElementChild],
    bar: vertical ? bar.firstElementChild : bar };
}
function splitterExtent(panes, i) {
  if (panes.rows[i].style.display == 'none') return 0;
  return panes.vertical ? panes.cells[i].offsetHeight : panes.cells[i].offsetWidth;
}
function splitterShow(doc, firstId, share, drawn) {
  var hidden = share == '0%' ? 0 : share == '100%' ? 1 : -1;
  if (hidden < 0 && !(share >= 1 && share <= 99)) return;
  var panes = splitterPanes(doc, firstId), shares = getLeonardiTopFrame()._splitterShares || (getLeonardiTopFrame()._splitterShares = {});
  var total = splitterExtent(panes, 0) + splitterExtent(panes, 1);
  if (hidden >= 0 && splitterExtent(panes, 0) > 0 && splitterExtent(panes, 1) > 0 && !(drawn && shares[firstId])) {
    shares[firstId] = Math.round(splitterExtent(panes, 0) * 100 / total);
  }
  // the bar keeps its width, the panes share the rest
  if (!panes.vertical) panes.bar.style.width = panes.bar.offsetWidth + 'px';
  for (var i = 0; i < 2; i++) {
    var size = hidden < 0 ? Math.round(total * (i == 0 ? share : 100 - share) / 100) : i == hidden ? 0 : total;
    panes.rows[i].style.display = size == 0 ? 'none' : '';
    if (panes.vertical) panes.divs[i].style.height = size + 'px';
    else panes.cells[i].style.width = panes.divs[i].style.width = size + 'px';
  }
}
function splitterPost(id, share) {
  InvokeScripts('/event.do', { _page: id, _source: 'setSize', _value: share, _ajax: 'true' });
}
// the bar dragged: the panes follow the mouse (the page's cover, hidden_splitter, over the frames of the page takes it),
// the share where it is released, in whole percents, shown and posted
function startMoveSplitter(event, parentId, firstId, secondId, coverId, movingId, vertical, id, target) {
  if (event.button != 0 || event.target.className == 'splitterArrow') return;
  event.preventDefault();
  var panes = splitterPanes(document, firstId), cover = document.getElementById(coverId);
  var from = vertical ? event.clientY : event.clientX, size = splitterExtent(panes, 0);
  var total = size + splitterExtent(panes, 1), share = null;
  cover.style.cssText += ';display:block;left:0;top:0;width:' + document.documentElement.scrollWidth + 'px;height:'
    + document.documentElement.scrollHeight + 'px;cursor:' + (vertical ? 's-resize' : 'w-resize');
  var move = function (e) {
    share = Math.min(99, Math.max(1, (size + (vertical ? e.clientY : e.clientX) - from) * 100 / total));
    splitterShow(document, firstId, share);
  };
  var release = function (e) {
    document.removeEventListener('mousemove', move, true);
    document.removeEventListener('mouseup', release, true);
    cover.style.display = 'none';
    if (share == null) return;
    splitterShow(document, firstId, Math.round(share));
    splitterPost(id, Math.round(share));
  };
  document.addEventListener('mousemove', move, true);
  document.addEventListener('mouseup', release, true);
}
// an arrow of the bar: the first hides the first pane (shows again the second one hidden), the second the second
function hideSplitter(firstId, second, id, target) {
  var panes = splitterPanes(document, firstId), hides = second ? 1 : 0;
  if (splitterExtent(panes, hides) == 0) return;
  var share = splitterExtent(panes, 1 - hides) > 0 ? (second ? '100%' : '0%') : getLeonardiTopFrame()._splitterShares[firstId] || 50;
  splitterShow(document, firstId, share);
  splitterPost(id, share);
}
function wheelMoved() {}
