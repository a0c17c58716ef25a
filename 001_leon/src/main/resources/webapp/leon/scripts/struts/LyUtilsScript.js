// The frame and display functions of the Struts client's pages, in their plainest form (the pages include the
// folder's scripts merged, LyFullScript.js; the answer pages write this one and LyActionScript.js): requests go to the
// frame they name; the answers, loaded in the hidden frame popup_view, act on the page of the frame they name
// the root URL of the application (the pages set it too; an answer page has only its scripts): the folder above leon/scripts/struts
var _rootUrl = (function () { var s = document.getElementsByTagName('script'); s = s[s.length - 1].src; return s.substring(0, s.indexOf('/leon/scripts/')); })();
function getLeonardiTopFrame() { return window.top; }
// a frame name that names no frame of the page (reload_frames): the hidden frame popup_view, whose answer acts on the top frame
function findTarget(from, name) { var top = window.top; return (top.frames && (top.frames[name] || top.frames['popup_view'])) || top; }
// the frame (the target frame or the popup view) whose page holds the element of an id, null if none
function findTargetByContent(from, id) {
  var frames = ['target_frame', 'popup_view'];
  for (var i = 0; i < frames.length; i++) {
    var frame = findTarget(from, frames[i]);
    if (frame.document.getElementById(id)) return frame;
  }
  return null;
}
function getLeonardiTargetFrame() { return findTarget(null, 'target_frame'); }
function loadUrlPage(url) { window.location.href = url; }
function changeStyle(element, style) { element.className = style; }
// the popup view is the second frame of the home page, shown with the popup's page or hidden
function ShowPopupView(show, title, url) {
  var frameset = window.top.document.getElementsByTagName('frameset')[0];
  if (frameset) frameset.rows = show ? '*,50%' : '*,0';
  if (show) findTarget(null, 'popup_view').location.replace(url);
}
function showWaitDiv(show, hide) {}
function checkSizeMainView(main, resize) {}
function ResetFormFocusImmediatly(focus) {}
function rollover() {}
function rollout() {}
// the selected rows of a table (of every table of the frame, when none is named) drawn in the selection colour
function UpdateRowsColors(tableId, color, frame, fontColor) {
  if (arguments.length < 4) { frame = color; color = tableId; tableId = null; }
  if (!color || color == 'null') return;
  var selections = (frame ? findTarget(null, frame) : window)._selections || {};
  for (var table in selections) {
    if (tableId && table != tableId) continue;
    var ids = selections[table].slice();
    for (var i = 0; i < ids.length; i++) selectRow(table, ids[i], color, frame);
  }
}
function SetSelectionStartMode(mode) {}
// the right click on a row: the row selected (unless it is), then the popup menu of the table (the row's index, -1 off the rows)
function callOnContextMenu(rowId, controller, tableId, table, color, url, selectionUrl, event, fontColor) {
  var row = rowId ? document.getElementById(rowId) : null;
  var index = row ? Array.prototype.indexOf.call(row.parentNode.querySelectorAll('tr[onclick]'), row) : -1;
  var popup = function () { InvokePopup(table, index, url, controller, false, event.clientX, event.clientY); };
  if (!row || getSelectionIds(tableId).indexOf(rowId) >= 0) { popup(); return false; }
  var ids = getSelectionIds(tableId).slice();
  for (var i = 0; i < ids.length; i++) unselectRow(tableId, ids[i], null);
  selectRow(tableId, rowId, color && color != 'null' ? color : '', null, 'false');
  InvokeScripts(selectionUrl, { _controller: controller, _source: '_select', _value: rowId, _extend: 'false', _ajax: 'true' }, popup);
  return false;
}
function PushRefresh() {}
// the document of a frame, the element of an id in it, the form of a name in the page or the popup
function frameDocument(frame) { return findTarget(null, frame || 'target_frame').document; }
function frameElement(frame, id) { return frameDocument(frame).getElementById(id); }
function findForm(name) {
  var frames = ['target_frame', 'popup_view'];
  for (var i = 0; i < frames.length; i++) {
    var doc = frameDocument(frames[i]);
    if (doc.forms[name]) return doc.forms[name];
  }
  return document.forms[name];
}
// an answer replaces the content of a part of the page; a tree node's or a Gantt line's markup comes with its quotes
// written &quot; (no quote left in it), the others' with their quotes
function replaceDivInnerHtml(frame, id, html) {
  var element = frameElement(frame, id);
  if (element) element.innerHTML = html.indexOf('"') < 0 ? html.replace(/&quot;/g, '"') : html;
}
function SelectCheckbox(form, name, value, checked) {
  var f = findForm(form);
  if (!f || !f.elements[name]) return;
  var fields = f.elements[name].length != null && !f.elements[name].options ? f.elements[name] : [f.elements[name]];
  for (var i = 0; i < fields.length; i++) if (value == '' || fields[i].value == value) fields[i].checked = checked;
}
function ForceFocus(form, name, select) {
  var f = findForm(form);
  var field = f && f.elements[name];
  if (!field) return;
  if (field.length != null && !field.options) field = field[0];
  try { field.focus(); if (select) field.select(); } catch (e) {}
}
// a field's value: kept when it gets the focus, a change marks its form changed
function StorePreviousValue(field) { field.previousValue = field.value; }
// a field whose controller checks it (its root controller named, not 'false') posts its form to the event action: its
// check demand (_checkField, the field's name as its source, its value as the value), whose answer's scripts update
// the page's parts; one check of a field at a time: a value changed while it is posted (arrows pressed quickly) is
// posted once its answer, which draws the field with the value checked, has come, the field given the changed value back
function FieldChange(form, field, controller) {
  if (form) form._changed = true;
  if (!form || !controller || controller == 'false' || !form._source) return;
  if (typeof field == 'string') field = form.elements[field];
  if (field && field.length != null && !field.options && !field.name) field = field[0];
  if (!field || !field.name) return;
  var checks = form._checks || (form._checks = {}), name = field.name;
  if (checks[name]) { checks[name].value = field.value; return; }
  var check = checks[name] = { posted: field.value, value: field.value };
  InvokeScripts('/event.do', { _controller: controller, _source: name, _type: '_checkField', _value: field.value, _ajax: 'true' }, function () {
    delete checks[name];
    if (check.value == check.posted) return;
    form.elements[name].value = check.value;
    FieldChange(form, name, controller);
  }, form);
}
// the hidden value of a date field is its date and time typed; a date that does not match the format is refused on leaving it,
// the field and its hidden value given back their date before
function checkDateFormat(value, format) {
  var parts = value.split(/[^0-9]+/), ranges = format.match(/\[(\d+)-(\d+)\]/g) || [];
  if (parts.length != ranges.length) return false;
  for (var i = 0; i < parts.length; i++) {
    var r = ranges[i].match(/(\d+)-(\d+)/), n = parseInt(parts[i], 10);
    if (isNaN(n) || n < parseInt(r[1], 10) || n > parseInt(r[2], 10)) return false;
  }
  return true;
}
function UpdateDateTime(form, name, dateName, timeName, part, optional, format, message, showError) {
  var field = form.elements[part], value = field.value.replace(/^\s+|\s+$/g, '');
  if (showError && message && value.length > 0 && !checkDateFormat(value, format)) {
    alert(message.replace('%1', value));
    field.value = field.previousValue != null ? field.previousValue : '';
  }
  var text = [];
  if (form.elements[dateName] && form.elements[dateName].value) text.push(form.elements[dateName].value);
  if (form.elements[timeName] && form.elements[timeName].value) text.push(form.elements[timeName].value);
  if (form.elements[timeName + '_ampm'] && text.length > 0) text.push(form.elements[timeName + '_ampm'].value);
  form.elements[name].value = text.join(' ');
  FieldChange(form, field);
}
function UpdateDateOnBlur(form, name, dateName, timeName, type, locale, optional, format, message, showError) {
  UpdateDateTime(form, name, dateName, timeName, dateName, optional, format, message, showError);
}
function UpdateTimeOnBlur(form, name, dateName, timeName, type, locale, optional, format, message, showError) {
  UpdateDateTime(form, name, dateName, timeName, timeName, optional, format, message, showError);
}
// the calendar of a date field, in its frame: a click on a day writes the date in the field's format
function ShowDateSelector(id, scriptRoot, form, name, dateName, timeName, locale) {
  var frame = document.getElementById(id), field = form.elements[dateName];
  var format = field.getAttribute('dateformat') || 'MM/dd/yyyy';
  if (frame.style.visibility == 'visible') { frame.style.visibility = 'hidden'; return; }
  var parts = field.value.split(/[^0-9]+/), order = format.match(/[Mdy]+/g), day = new Date();
  if (parts.length == 3) day = new Date(parseInt(parts[order.indexOf('yyyy')], 10), parseInt(parts[order.indexOf('MM')], 10) - 1, 1);
  var write = function (month) {
    var doc = frame.contentWindow.document, first = new Date(month.getFullYear(), month.getMonth(), 1);
    var html = '<html><body style="margin:0;font:11px sans-serif;background:#fff"><table cellspacing="0" cellpadding="2" style="width:100%;border:1px solid #888">'
      + '<tr><td><a href="#" id="prev">&lt;</a></td><td colspan="5" align="center">' + (month.getMonth() + 1) + '/' + month.getFullYear()
      + '</td><td align="right"><a href="#" id="next">&gt;</a></td></tr><tr>';
    for (var i = 0; i < first.getDay(); i++) html += '<td></td>';
    for (var d = 1; d <= new Date(month.getFullYear(), month.getMonth() + 1, 0).getDate(); d++) {
      html += '<td align="right"><a href="#" class="day">' + d + '</a></td>';
      if ((first.getDay() + d) % 7 == 0) html += '</tr><tr>';
    }
    doc.open(); doc.write(html + '</tr></table></body></html>'); doc.close();
    doc.getElementById('prev').onclick = function () { write(new Date(month.getFullYear(), month.getMonth() - 1, 1)); return false; };
    doc.getElementById('next').onclick = function () { write(new Date(month.getFullYear(), month.getMonth() + 1, 1)); return false; };
    var days = doc.getElementsByTagName('a');
    for (var k = 0; k < days.length; k++) if (days[k].className == 'day') days[k].onclick = function () {
      var two = function (n) { return n < 10 ? '0' + n : '' + n; };
      field.value = format.replace('yyyy', month.getFullYear()).replace('MM', two(month.getMonth() + 1)).replace('dd', two(parseInt(this.innerHTML, 10)));
      frame.style.visibility = 'hidden';
      UpdateDateOnBlur(form, name, dateName, timeName);
      return false;
    };
  };
  write(day);
  frame.style.visibility = 'visible';
}
function IncrementIntegerField(form, name, min, max, step, controller) {
  var field = form.elements[name], value = parseFloat(field.value);
  value = (isNaN(value) ? 0 : value) + step;
  if (value >= min && value <= max) field.value = value;
  FieldChange(form, field, controller);
}
// the arrows of a number with decimals: its text read and written with its decimal separator, as many decimals as it or
// the step has
function IncrementFloatField(form, name, min, max, step, separator, controller) {
  var field = form.elements[name], text = field.value.split(separator).join('.'), value = parseFloat(text);
  var decimals = function (t) { return t.indexOf('.') < 0 ? 0 : t.length - t.indexOf('.') - 1; };
  var digits = Math.max(decimals(isNaN(value) ? '' : text), decimals(String(step)));
  value = (isNaN(value) ? 0 : value) + step;
  if (value >= min && value <= max) field.value = value.toFixed(digits).split('.').join(separator);
  FieldChange(form, field, controller);
}
// the two lists of a relation: the hidden value is the ids of the list of the selected objects, the tools are enabled by what can move
function UpdateRelationValue(form, to, name, separator) {
  var ids = [], options = form.elements[to].options;
  for (var i = 0; i < options.length; i++) ids.push(options[i].value);
  form.elements[name].value = ids.join(separator);
}
function UpdateTools(form, name) {
  // the answer of an upload, in the hidden frame, names the form of its own page: the frame of the views'
  if (!form) form = frameDocument('target_frame').forms[0];
  var from = form.elements[name + '_from'], to = form.elements[name + '_to'];
  if (!from || !to) return;
  var enable = function (id, on) {
    var image = form.ownerDocument.getElementById(id);
    if (image) image.className = on ? '' : 'disabledTool';
  };
  enable(name + '_selectAll', from.options.length > 0);
  enable(name + '_select', from.selectedIndex >= 0);
  enable(name + '_unselect', to.selectedIndex >= 0);
  enable(name + '_unselectAll', to.options.length > 0);
}
function SelectOptions(form, from, to, selected, name, separator, crSeparator, controller, all) {
  var source = form.elements[from], target = form.elements[to];
  for (var i = 0; i < source.options.length; i++) {
    if (all === 'all' || source.options[i].selected) { target.appendChild(source.options[i]); i--; }
  }
  UpdateRelationValue(form, selected, name, separator);
  UpdateTools(form, name);
  FieldChange(form, form.elements[name], controller);
}
function SelectAllOptions(form, from, to, selected, name, separator, crSeparator, controller) {
  SelectOptions(form, from, to, selected, name, separator, crSeparator, controller, 'all');
}
// the rows of a table: the selected rows have the selection colour, the page keeps their ids by table
var _selections = {};
function getSelectionIds(table) { return _selections[table] || (_selections[table] = []); }
function addSelectionId(table, id) { var ids = getSelectionIds(table); if (ids.indexOf(id) < 0) ids.push(id); }
function removeSelectionId(table, id) { var ids = getSelectionIds(table), i = ids.indexOf(id); if (i >= 0) ids.splice(i, 1); }
function rowElement(id, frame) { return frame ? frameElement(frame, id) : document.getElementById(id); }
function selectRow(table, id, color, frame, scroll) {
  var row = rowElement(id, frame);
  if (row) { if (row.previousColor == null) row.previousColor = row.style.backgroundColor; row.style.backgroundColor = color; row.className = 'selectedRow'; }
  (frame ? findTarget(null, frame) : window).addSelectionId(table, id);
}
function unselectRow(table, id, frame) {
  var row = rowElement(id, frame);
  if (row) { row.style.backgroundColor = row.previousColor || ''; row.previousColor = null; row.className = ''; }
  (frame ? findTarget(null, frame) : window).removeSelectionId(table, id);
}
function SetRowColor(id, color, frame, even, odd) { var row = rowElement(id, frame); if (row && color) row.style.backgroundColor = color; }
function ShowActiveRow(id, frame) { var row = rowElement(id, frame); if (row && row.scrollIntoView) row.scrollIntoView(false); }
function callOnMouseOver(id, color) { var row = document.getElementById(id); if (row && row.className != 'selectedRow') row.style.backgroundColor = color; }
function setTopTitle(title) { window.top.document.title = title; }
// the menu bar of a frame (LyStrutsMenuBar, LyStrutsMenu, LyStrutsItem): a menu or an item is [image, label, url, target,
// tooltip, its items...], _cmNoClick first marks a disabled item (the cells of its row second), _cmSplit a separator;
// cmDraw writes the labels of the menus in the bar's div: a click on a label opens its items, a click on an item runs its url
var _cmSplit = '_cmSplit';
var _cmNoClick = '_cmNoClick';
var cmLeonardi = { folderRight: '&gt;' };
function CMSlidingEffect(speed) { this.speed = speed; }
// a popup menu (LyStrutsViewManager.setPopupMenu) is drawn by cmDraw as a menu bar of one hidden label, whose items
// (their box the first drawn with the id _cmIDName + count) cmShowSubMenu shows at the popup's place
var cmLeonardiPopup = { folderRight: '&gt;' };
var _cmIDName = 'cmSubMenuID', _cmIDCount = 0, cmLeonardiLastPopupMenuId = 0;
var popupDefaultLeftOffset = 0, popupDefaultTopOffset = 0, popupLeftOffset = 0, popupTopOffset = 0;
function cmShowSubMenu(label, prefix, box, info) {
  var div = document.getElementById(info.div);
  if (!box || !div) return;
  cmHide();
  div.appendChild(box);
  div.style.visibility = 'visible';
  div.style.height = div.style.width = 'auto';
  box.style.left = '0';
  box.style.top = '0';
  box.style.display = '';
}
function cmHideSubMenu(box, info) {
  box.style.display = 'none';
  var div = document.getElementById(info.div);
  if (div) div.style.visibility = 'hidden';
}
function cmHide(within) {
  var open = document.querySelectorAll('div.LeonardiMenu');
  for (var i = 0; i < open.length; i++) if (!within || !open[i].contains(within)) open[i].style.display = 'none';
}
function cmItems(parent, items, theme) {
  var box = document.createElement('div');
  box.id = _cmIDName + (++_cmIDCount);
  box.className = 'LeonardiMenu';
  box.style.cssText = 'display:none;position:absolute;z-index:1000;background:#fff;border:1px solid #888;white-space:nowrap';
  for (var i = 0; i < items.length; i++) {
    var item = items[i], row = document.createElement('div');
    if (item == _cmSplit || item == null) {
      row.innerHTML = '<hr/>';
    } else if (item[0] == _cmNoClick) {
      row.innerHTML = '<table><tr>' + item[1] + '</tr></table>';
    } else {
      row.className = 'LeonardiMenuItem';
      row.style.cssText = 'position:relative;padding:2px 6px;cursor:pointer';
      row.innerHTML = item[0] + ' <span class="LeonardiMenuItemText">' + item[1] + '</span>' + (item.length > 5 ? ' ' + theme.folderRight : '');
      row.title = item[4] || '';
      cmOpen(row, item, theme, true);
    }
    box.appendChild(row);
  }
  parent.appendChild(box);
  return box;
}
// a click on a menu opens its items (beside it in a menu), on an item runs its url
function cmOpen(element, item, theme, inMenu) {
  var box = item.length > 5 ? cmItems(element, item.slice(5), theme) : null;
  element.onclick = function (event) {
    event.stopPropagation();
    if (box && box.contains(event.target)) return;
    if (box) {
      var show = box.style.display == 'none';
      cmHide(element);
      if (show) {
        box.style.left = inMenu ? element.offsetWidth + 'px' : '0';
        box.style.top = inMenu ? '0' : element.offsetHeight + 'px';
        box.style.display = '';
      }
    } else if (item[2]) {
      cmHide();
      var url = item[2];
      if (url.indexOf('javascript:') == 0) new Function(url.substring(11))(); else window.location.href = url;
    }
  };
}
function cmDraw(id, menu, orient, theme, prefix) {
  var bar = document.getElementById(id);
  if (!bar) return;
  bar.innerHTML = '';
  bar.style.whiteSpace = 'nowrap';
  for (var i = 0; i < menu.length; i++) {
    var label = document.createElement('span');
    label.className = prefix + 'MainItem';
    label.id = prefix + 'MainItem' + i;
    label.style.cssText = 'position:relative;display:inline-block;padding:2px 8px;cursor:pointer';
    label.innerHTML = '<span class="' + prefix + 'MainItemText">' + menu[i][1] + '</span>';
    label.title = menu[i][4] || '';
    cmOpen(label, menu[i], theme, false);
    bar.appendChild(label);
  }
  document.addEventListener('click', function () { cmHide(); });
}
