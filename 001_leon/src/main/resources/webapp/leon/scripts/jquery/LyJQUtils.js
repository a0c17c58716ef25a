// The page functions of the jQuery client's pages, in their plainest form (no library):
// the controller of the form of an element (a table's, that of the table's form)
function lyController(element) {
  while (element.tagName !== 'FORM') element = element.parentNode;
  return encodeURIComponent(element.elements['_controller'].value);
}

// a click on a header sorts its table by it (event.htm, _type sort and its index), the page shown again sorted; the
// answer marks the rank and direction of a header's sort (table/actions/headerSort.vm, headerIncreasing.vm)
function lySort(header, index) {
  var controller = lyController(header);
  lyPost('event.htm', '_controller=' + controller + '&_source=' + controller + '&_type=sort&_index=' + index);
}
function lyHeaderSort(id, sort, increasing) {
  var header = document.getElementById(id);
  if (header && sort !== null) header.setAttribute('data-sort', sort);
  if (header && increasing !== null) header.setAttribute('data-increasing', increasing);
}

// a right click on a row selects it and asks its popup menu (event.htm, _popupMenu of its table, the row as item; off
// the rows, on an empty table or its headers, the table's menu of no row, -1, as Swing's: New),
// which the answer appends to popupMenuContainer (ajax/appendToScript.vm), shown at the mouse; a click on an item
// posts its event (lyItem), a click elsewhere hides it
function lyPopup(row, event) {
  event.preventDefault();
  event.stopPropagation();
  var table = row.closest('table');
  var container = document.getElementById('popupMenuContainer');
  container.innerHTML = '';
  container.style.position = 'absolute';
  container.style.left = event.pageX + 'px';
  container.style.top = event.pageY + 'px';
  var popup = function () {
    lyPost('event.htm', '_controller=' + lyController(row) + '&_source=_popupMenu&_value='
      + encodeURIComponent(table.getAttribute('data-table')) + '&_index=' + (row === table ? -1 : encodeURIComponent(row.id))
      + '&_positionX=' + event.clientX + '&_positionY=' + event.clientY, function () {
      var items = container.querySelector('.lyMenuItems');
      if (items) items.className = 'lyMenuItems lyOpen';
    });
  };
  if (row === table || row.className === 'selectedRow') popup(); else lySelect(row, null, popup);
  return false;
}

// the message of a form field beside its input (ajax/form/field/setMessage.vm), or none
function lyFieldMessage(id, message) {
  var old = document.getElementById(id + '_message');
  if (old) old.parentNode.removeChild(old);
  var content = document.getElementById(id + '_content');
  if (message && content) content.insertAdjacentHTML('beforeend', '<span class="lyFieldMessage" id="' + id + '_message">' + message + '</span>');
}

// a command posts its form to command.htm, a tool its event to event.htm, a click on a row selects it (selection.htm),
// a Gantt chart's bar is dragged to other dates (gantt.htm); the answer's script is run (a message or question of the
// session is shown and answered to answer.htm), then the current view is shown again (home.htm). The requests go to the
// application of this script (lyRoot), also from the page of a portal that shows the portlet, which the portal shows
// again (the portlet's current view) once no dialog of the portlet is open on it.
var LY_GANTT_STEP = 20; // pixels of a step of a Gantt chart's scale
var lyAnswering = false; // a message or question posts its answer, whose end shows the view again
var lyRoot = document.currentScript.src.replace(/leon\/scripts\/jquery\/LyJQUtils\.js.*$/, '');

// the calls of the answers' scripts on the page's elements: $(element or 'body' or '#id')
function $(target) {
  var element = typeof target !== 'string' ? target : target === 'body' ? document.body : document.getElementById(target.substring(1));
  return {
    html: function (markup) { if (element) element.innerHTML = markup; },
    replaceWith: function (markup) { if (element) element.outerHTML = markup; },
    val: function (value) { if (element) element.value = value; },
    append: function (markup) { if (element) element.insertAdjacentHTML('beforeend', markup); },
    prepend: function (markup) { if (element) element.insertAdjacentHTML('afterbegin', markup); },
    after: function (markup) { if (element) element.insertAdjacentHTML('afterend', markup); },
    remove: function () { if (element) element.parentNode.removeChild(element); },
    show: function () { if (element) element.style.display = ''; },
    hide: function () { if (element) element.style.display = 'none'; }
  };
}
var jQuery = $;

// a new window (a file, a preview, a print page): the array of its name, location (relative to this application),
// features, x, y, width and height; RegisterNewWindow is the call of the engine's scripts (a session opened apart)
function lyNewWindow(p) {
  var features = (p[2] || '') + (p[5] ? ',width=' + p[5] + ',height=' + p[6] : '') + (p[3] ? ',left=' + p[3] + ',top=' + p[4] : '');
  window.open(new URL(p[1], lyRoot).href, p[0] || '_blank', features);
}
var RegisterNewWindow = lyNewWindow;

function lyRun(answer) {
  if (/^\s*</.test(answer)) {
    document.open();
    document.write(answer);
    document.close();
    return false;
  }
  try {
    new Function(answer)();
  } catch (e) {
    if (window.console) console.warn('answer script: ' + e.message);
  }
  return true;
}

function lyPost(url, body, then) {
  var request = new XMLHttpRequest();
  request.open('POST', lyRoot + url);
  request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  request.onload = function () {
    lyAnswering = false;
    if (lyRun(request.responseText) && !lyAnswering) {
      lyRichTexts();
      if (then) then();
      else if (window.location.href.indexOf(lyRoot) === 0) window.location.href = lyRoot + 'home.htm';
      else if (!document.querySelector('.lyDialog')) window.location.reload();
    }
  };
  request.send(body);
}

// a message of the session (answered OK, 1) and a question (Yes 2, No 5), shown as its text: its markup (a line break,
// the link of an object sent: LySocialBehavior) as its text, the rest as it is (a service's text, a name with HTML's
// marks); the session writes one in each answer until it is answered, so one that the page shows already (its id) is
// not shown again (in the answer of a rich text's check, posted as its editor is left for Validate), the view then
// shown at the end of its answer
function lyText(markup) {
  var element = document.createElement('div');
  return markup.replace(/<br\s*\/?>/gi, '\n').replace(/<a class=hrefLabel [^>]*>(.*?)<\/a>/g, function (link, name) {
    element.innerHTML = name;
    return element.textContent;
  });
}
var lyShown = {};
function lyShownAgain(infoId) {
  var again = infoId !== '' && lyShown[infoId] === true;
  lyShown[infoId] = true;
  if (again) lyAnswering = true;
  return again;
}

function lyMessage(text, infoId) {
  if (lyShownAgain(infoId)) return;
  alert(lyText(text));
  lyAnswer(infoId, 1);
}

function lyQuestion(text, infoId) {
  if (lyShownAgain(infoId)) return;
  lyAnswer(infoId, confirm(lyText(text)) ? 2 : 5);
}

// the link of an object (a chat's line of an object sent: LyConversation) opens it (event.htm, _type href)
function invokeHrefLink(controller, source, value) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(source)
    + '&_type=href&_value=' + encodeURIComponent(value));
}

function lyAnswer(infoId, answer) {
  lyAnswering = true;
  setTimeout(function () { lyPost('answer.htm', '_message=' + encodeURIComponent(infoId) + '&_answer=' + answer); }, 0);
}

// the answers' row scripts: a row (by id, or index) selected or not, shown, coloured
function lyRows(tableId) {
  var table = document.getElementById(tableId);
  return table ? table.tBodies[0].rows : [];
}
function lySelectRow(tableId, row, select) {
  var rows = lyRows(tableId);
  for (var i = 0; i < rows.length; i++) {
    if (row === null || rows[i].id === row || i === row) rows[i].className = select ? 'selectedRow' : '';
  }
}
function lyShowRow(tableId, row) {
  var element = document.getElementById(row);
  if (element && element.scrollIntoView) element.scrollIntoView(false);
}
function lySetRowColor(row, color) {
  var element = document.getElementById(row);
  if (element) element.style.backgroundColor = color;
}

// a click on a row selects it (Ctrl adds it to the selection) in the table's controller, that of the row's form
function lySelect(row, event, then) {
  var extend = event != null && (event.ctrlKey || event.metaKey);
  var rows = row.parentNode.rows;
  for (var i = 0; i < rows.length; i++) {
    if (!extend && rows[i] !== row) rows[i].className = '';
  }
  row.className = extend && row.className === 'selectedRow' ? '' : 'selectedRow';
  var form = row.parentNode;
  while (form.tagName !== 'FORM') form = form.parentNode;
  var controller = '_controller=' + encodeURIComponent(form.elements['_controller'].value);
  // the rows selected: with Ctrl, the row clicked added to (or, selected, taken from) the others
  var ids = [];
  for (var j = 0; j < rows.length; j++) {
    if (rows[j].className === 'selectedRow') ids.push(rows[j].id);
  }
  var select = function () {
    lyPost('selection.htm', controller + '&_source=_select&_value=' + encodeURIComponent(ids.join('__|__')) + '&_extend=' + extend, then || function () {});
  };
  // a click without Ctrl replaces the selection: the table's selection is emptied first
  if (extend) select(); else lyPost('selection.htm', controller + '&_source=_unselectAll', select);
}

// a command posts its form, a file field (its file uploaded by lyUpload) as the name of its file when the upload
// stored it under that name (data-named), else not (the upload gave the field the stored file's name)
function lyValues(form, source) {
  form.elements['_source'].value = source;
  for (var editor in window.CKEDITOR ? CKEDITOR.instances : {}) CKEDITOR.instances[editor].updateElement();
  var values = new URLSearchParams();
  new FormData(form).forEach(function (value, name) {
    // the values chosen in a multiple list go as one, joined by the engine's separator (LyWebParameterValues.HTML_SEP),
    // as a controller reads them (the preferences to delete)
    if (values.has(name) && form.elements[name].multiple) values.set(name, values.get(name) + 'MULTI_VAL_SEP' + value);
    else if (!(value instanceof File)) values.append(name, value);
    else if (form.elements[name].hasAttribute('data-named')) values.append(name, value.name);
  });
  return values;
}
function lyCommand(button, then) {
  lyPost(button.form.getAttribute('action'), lyValues(button.form, button.value).toString(), then);
}

// a rich text that is edited (its text area of class lyRichText, form/field/lyFormFieldContentTemplate.vm) is edited in
// CKEditor 4 (brought by the build under leon/scripts/jquery/jquery/form/text/ckeditor), loaded once a page has one; its
// text is put in the text area, posted with the form (lyValues), and its change, when its controller checks it, posted
// as the editor is left (lyCheck); the editor of a text area that an answer took away is ended with it. Enter breaks the
// line (<br />), as in the Struts client's editor: the engine gives back a text that has no <br /> with each of its new
// lines made a <br/> (LyTools.encodeXmlTags), which the paragraphs' text, a new line after each, would gain at each save;
// so the editor's text breaks no line around its blocks either (paragraphs pasted, lists and their items: CKEditor's
// writer puts a new line before and after each)
var lyRichTextLoading = false;
function lyRichTexts() {
  for (var name in window.CKEDITOR ? CKEDITOR.instances : {}) {
    var gone = CKEDITOR.instances[name];
    if (!document.body.contains(gone.element.$)) {
      try { gone.destroy(true); } catch (e) { CKEDITOR.remove(gone); }
    }
  }
  var areas = document.querySelectorAll('textarea.lyRichText');
  if (areas.length === 0 || lyRichTextLoading) return;
  if (!window.CKEDITOR) {
    lyRichTextLoading = true;
    var script = document.createElement('script');
    script.src = lyRoot + 'leon/scripts/jquery/jquery/form/text/ckeditor/ckeditor.js';
    script.onload = function () { lyRichTextLoading = false; lyRichTexts(); };
    document.head.appendChild(script);
    return;
  }
  for (var i = 0; i < areas.length; i++) {
    if (CKEDITOR.instances[areas[i].id]) continue;
    var editor = CKEDITOR.replace(areas[i], { versionCheck: false, enterMode: CKEDITOR.ENTER_BR, shiftEnterMode: CKEDITOR.ENTER_BR });
    editor.on('instanceReady', function () {
      var dtd = CKEDITOR.dtd, blocks = CKEDITOR.tools.extend({}, dtd.$nonBodyContent, dtd.$block, dtd.$listItem, dtd.$tableContent);
      for (var tag in blocks) {
        this.dataProcessor.writer.setRules(tag, { indent: false, breakBeforeOpen: false, breakAfterOpen: false, breakBeforeClose: false,
          breakAfterClose: false });
      }
    });
    editor.on('blur', function () {
      if (this.checkDirty() && this.element.$.onchange) {
        this.resetDirty();
        this.updateElement();
        lyCheck(this.element.$);
      }
    });
  }
}
window.addEventListener('load', lyRichTexts);

// a field that its controller checks at each change posts its form with its change (event.htm, _type _checkField: the
// field's id as the source, its new value, a check box's true or false, as the desktop views give it); the answer's
// scripts show what changes (a column hidden, the value field of the filter's field), the page is not drawn again (the
// form keeps what is typed or chosen)
function lyCheck(field) {
  var values = lyValues(field.form, field.name);
  values.append('_type', '_checkField');
  values.append('_value', field.type === 'checkbox' ? String(field.checked) : field.value);
  lyPost('event.htm', values.toString(), function () {});
}

// a tool posts its event with its form's values, as the desktop views' tools read their fields (the Gantt chart's Go to a
// date, the date typed in its date selector)
function lyTool(button) {
  lyPost('event.htm', lyValues(button.form, button.value).toString());
}

// a file chosen in a file field is uploaded (upload.htm, its controller, the field's attachment directory and handler
// in the URL: the part "<field>File" is stored in that directory and the field's value becomes the stored file),
// before the form's commands post it
function lyUpload(input) {
  var data = new FormData();
  data.append('_upload', 'true');
  data.append(input.name + 'File', input.files[0]);
  var request = new XMLHttpRequest();
  request.open('POST', lyRoot + 'upload.htm?_controller=' + encodeURIComponent(input.form.elements['_controller'].value)
    + '&directory=' + encodeURIComponent(input.getAttribute('data-directory'))
    + '&handler=' + encodeURIComponent(input.getAttribute('data-handler')));
  request.send(data);
}

// a row dragged (pressed, then released over a row of another table) is dropped on that row: event.htm of the
// target's controller, the drop of the dragged row's object (its id) on the target table's row (an object sent to the
// user of a row of the connected users)
var lyDragged = null;
function lyDrag(row) {
  lyDragged = row;
}
function lyDrop(row) {
  var dragged = lyDragged;
  lyDragged = null;
  if (dragged === null || dragged.parentNode === row.parentNode) return;
  var table = row.parentNode.parentNode;
  var form = table;
  while (form.tagName !== 'FORM') form = form.parentNode;
  lyPost('event.htm', '_controller=' + encodeURIComponent(form.elements['_controller'].value) + '&_type=drop&_source='
    + encodeURIComponent(table.getAttribute('data-table')) + '&_value=' + encodeURIComponent(row.id)
    + '&_draggedObjectId=' + encodeURIComponent(dragged.id));
}
document.addEventListener('mouseup', function () { setTimeout(function () { lyDragged = null; }, 0); });

// the menu bar of a frame: a click on a menu shows its items (beside it in a menu) and hides the other menus' ones,
// a click on an item posts its event to event.htm (its controller and id), a click elsewhere hides the items
function lyMenuHide(kept) {
  var open = document.querySelectorAll('.lyMenuItems.lyOpen');
  for (var i = 0; i < open.length; i++) if (!kept || !open[i].parentNode.contains(kept)) open[i].className = 'lyMenuItems';
}

function lyMenu(menu, event) {
  event.stopPropagation();
  var items = null;
  for (var i = 0; i < menu.children.length; i++) if (menu.children[i].className.indexOf('lyMenuItems') === 0) items = menu.children[i];
  if (items === null || items.contains(event.target)) return;
  var show = items.className !== 'lyMenuItems lyOpen';
  lyMenuHide(menu);
  items.className = show ? 'lyMenuItems lyOpen' : 'lyMenuItems';
}

function lyItem(item, event) {
  event.stopPropagation();
  lyMenuHide(null);
  lyPost('event.htm', '_controller=' + encodeURIComponent(item.getAttribute('data-controller'))
    + '&_source=' + encodeURIComponent(item.getAttribute('data-source')));
}

function lyGanttPlace(bar) {
  var begin = parseFloat(bar.getAttribute('data-begin'));
  var end = bar.hasAttribute('data-end') ? parseFloat(bar.getAttribute('data-end')) : begin;
  bar.style.left = (begin * LY_GANTT_STEP) + 'px';
  bar.style.width = (Math.max(end - begin, 1) * LY_GANTT_STEP) + 'px';
}

function lyGanttDrag(bar, controller) {
  bar.onmousedown = function (down) {
    if (down.button !== 0) return true; // a right click is the popup menu's (lyGanttPopup)
    var left = bar.offsetLeft;
    document.onmousemove = function (move) { bar.style.left = (left + move.clientX - down.clientX) + 'px'; };
    document.onmouseup = function (up) {
      document.onmousemove = document.onmouseup = null;
      var steps = Math.round((up.clientX - down.clientX) / LY_GANTT_STEP);
      if (steps === 0) {
        lyGanttPlace(bar);
        lyGanttSelect(bar, controller, up);
        return;
      }
      var body = '_controller=' + encodeURIComponent(controller) + '&_value=' + encodeURIComponent(bar.id)
        + '&_beginPos=' + (parseFloat(bar.getAttribute('data-begin')) + steps);
      if (bar.hasAttribute('data-end')) {
        body += '&_endPos=' + (parseFloat(bar.getAttribute('data-end')) + steps);
      }
      lyPost('gantt.htm', body);
    };
    return false;
  };
}

// a click on a bar (not dragged) selects its line's object in the gantt's controller (selection.htm, Ctrl adds it), whose
// answer marks the line selected (ajax/gantt/line/setLineSelected.vm); the answers' scripts of a line (LyJQLine): its
// label, image, selection, shown or hidden, the chart's lines drawn again (a line opened or closed); its bars laid out
function lyGanttSelect(bar, controller, event) {
  InvokeSelection(null, bar.id, controller, String(event.ctrlKey || event.metaKey), null);
}
// a double click on a bar opens its object (its default action: the gantt's event <controller>_gantt, the bar as value)
function lyGanttOpen(bar, controller) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(controller) + '&_source=' + encodeURIComponent(controller + '_gantt')
    + '&_value=' + encodeURIComponent(bar.id));
}
// a right click on a bar selects it and shows its popup menu (the gantt's _popupMenu, the bar as item), as a row's (lyPopup)
function lyGanttPopup(bar, controller, event) {
  event.preventDefault();
  lyPost('selection.htm', '_controller=' + encodeURIComponent(controller) + '&_source=_select&_value=' + encodeURIComponent(bar.id)
    + '&_extend=false', function () {
    lyPopupAt(event, controller, bar.closest('.lyGantt').id, bar.id);
  });
  return false;
}
// the popup menu of an item of a component (the component's id as value, the item as index: a Gantt chart's bar, a map's
// node), asked to its controller and shown at the mouse, in popupMenuContainer (ajax/appendToScript.vm)
function lyPopupAt(event, controller, component, item) {
  var container = lyElement('popupMenuContainer');
  container.innerHTML = '';
  container.style.position = 'absolute';
  container.style.left = event.pageX + 'px';
  container.style.top = event.pageY + 'px';
  lyPost('event.htm', '_controller=' + encodeURIComponent(controller) + '&_source=_popupMenu&_value=' + encodeURIComponent(component)
    + '&_index=' + encodeURIComponent(item) + '&_positionX=' + event.clientX + '&_positionY=' + event.clientY, function () {
    var items = container.querySelector('.lyMenuItems');
    if (items) items.className = 'lyMenuItems lyOpen';
  });
}
function lyGanttBars(gantt) {
  var bars = gantt.querySelectorAll('.lyInterval');
  for (var b = 0; b < bars.length; b++) {
    lyGanttPlace(bars[b]);
    lyGanttDrag(bars[b], gantt.getAttribute('data-controller'));
    bars[b].ondblclick = function () { lyGanttOpen(this, gantt.getAttribute('data-controller')); };
    bars[b].oncontextmenu = function (event) { return lyGanttPopup(this, gantt.getAttribute('data-controller'), event); };
  }
}
function lyGanttLineLabel(lineId, label) {
  var line = lyElement(lineId);
  if (line) line.querySelector('.lyGanttLabel span').textContent = label;
}
function lyGanttLineImage(lineId, url) {
  var line = lyElement(lineId);
  if (!line) return;
  var image = line.querySelector('.lyGanttLabel img');
  if (image && !url) image.parentNode.removeChild(image);
  else if (image) image.src = url;
  else if (url) line.querySelector('.lyGanttLabel').insertAdjacentHTML('afterbegin', '<img src="' + url + '"/>');
}
function lyGanttLineSelected(lineId, selected) {
  var line = lyElement(lineId);
  if (line) line.className = selected ? 'lyGanttLine lySelected' : 'lyGanttLine';
}
function lyGanttLineHidden(lineId, hidden) {
  var line = lyElement(lineId);
  if (line) line.style.display = hidden ? 'none' : '';
}
function lyGanttPlanning(ganttId, html) {
  var gantt = lyElement(ganttId);
  if (!gantt) return;
  gantt.querySelector('.lyGanttPlanning').outerHTML = html;
  lyGanttBars(gantt);
}

window.addEventListener('load', function () {
  document.addEventListener('click', function () { lyMenuHide(null); });
  var steps = document.querySelectorAll('.lyGanttStep');
  for (var i = 0; i < steps.length; i++) {
    steps[i].style.width = (parseFloat(steps[i].getAttribute('data-steps')) * LY_GANTT_STEP) + 'px';
  }
  var gantts = document.querySelectorAll('.lyGantt');
  for (var g = 0; g < gantts.length; g++) {
    lyGanttBars(gantts[g]);
    // the page scrolled to the gantt's begin date (Go to a date)
    var first = parseFloat(gantts[g].getAttribute('data-first'));
    if (first > 0) {
      var left = gantts[g].querySelector('.lyGanttBars').getBoundingClientRect().left + window.pageXOffset;
      window.scrollTo(left + first * LY_GANTT_STEP - gantts[g].querySelector('.lyGanttLabel').offsetWidth, window.pageYOffset);
    }
  }
});

// the scripts of a map (LyJQMap, its nodes, links and regions; the frame argument is this page): its elements added,
// replaced, moved, sized, removed; a click on a node selects its object (selection.htm, Ctrl adds it), a double click
// on it or on the background posts the map's event (event.htm), a right click asks the popup menu of the node
function lyElement(id) { return document.getElementById(id); }
function replaceDivInnerHtml(frame, id, html) { var e = lyElement(id); if (e) e.innerHTML = html; }
function addDiv(frame, parentId, html, id) { var p = lyElement(parentId); if (p && !lyElement(id)) p.insertAdjacentHTML('beforeend', html); }
function removeDiv(frame, id) { var e = lyElement(id); if (e) e.parentNode.removeChild(e); }
function moveDiv(frame, id, x, y) { var e = lyElement(id); if (e) { e.style.left = x + 'px'; e.style.top = y + 'px'; } }
function resizeDiv(frame, id, width, height) { SetDivSize(id, width, height); }
function SetDivSize(id, width, height) { var e = lyElement(id); if (e) { e.style.width = width + 'px'; e.style.height = height + 'px'; } }
function ChangeObjectClass(id, name) { var e = lyElement(id); if (e) e.className = name; }
function ChangeObjectPositionStyle(id, position) { var e = lyElement(id); if (e) e.style.position = position; }
function SetDivPosition(id, x, y) { moveDiv(null, id, x, y); }
function SetDivZIndex(id, z) { var e = lyElement(id); if (e) e.style.zIndex = z; }
function SetDivVisibility(id, visible) { var e = lyElement(id); if (e) e.style.visibility = visible ? 'visible' : 'hidden'; }
function SetObjectColor(frame, id, color) { var e = lyElement(id); if (e) e.style.backgroundColor = color; }
function SetImageSrc(id, src) { var e = lyElement(id); if (e) e.src = src; }
// a region under the mouse (a treemap's) is outlined
// a region pointed at is outlined and shows its tooltip (or its small image's: LyJQMapRegion.drawHtmlTooltip)
function mouseOverRegion(id, over, smallImage) {
  var e = lyElement(id), tooltip = lyElement(id + (smallImage ? '_smallimage_tooltip' : '_tooltip'));
  if (e && !smallImage) e.style.outline = over ? '1px solid #000' : '';
  if (tooltip) tooltip.style.visibility = over ? 'visible' : 'hidden';
}
// the parent of a node and the ids of the map's selected nodes, kept for the map's scripts
var lyMapParents = {}, lyMapSelections = {};
function setParentMapNode(nodeId, parentId) { lyMapParents[nodeId] = parentId; }
function addSelectionId(mapId, rowId) { (lyMapSelections[mapId] = lyMapSelections[mapId] || []).push(rowId); }
var lyMapRubber = {};
function setUseRubber(frame, mapId, use) { lyMapRubber[mapId] = use; }
// the cursors of a map that the mouse may move (translation)
function setMoveMapCursors(frame, move, moving) { lyMapCursors = [move, moving]; }
var lyMapCursors = null;
function setRubberBandListener(rubberId, listen) { }
function SetSelectionStartMode(start) { }
function InvokeSelection(source, elementId, controllerId, extend, url) {
  // a treemap's region in multiple selection names its item (LySelectionItem.<id>) and no controller (reload_frames):
  // the controller of its form, the map's; the click reaches not the regions around it
  if (controllerId === 'reload_frames') {
    if (window.event) window.event.stopPropagation();
    elementId = elementId.replace(/^LySelectionItem\./, '');
    controllerId = lyElement(elementId).closest('form').elements['_controller'].value;
  }
  lyPost('selection.htm', '_controller=' + encodeURIComponent(controllerId) + '&_source=_select&_value=' + encodeURIComponent(elementId)
    + '&_extend=' + extend, function () {});
}
// a click on a treemap's region (one argument) selects it alone; the answer marks a region selected or not (its border,
// in the map's selection colour)
function TreemapSelection(id, selected) {
  var region = lyElement(id);
  if (!region) return;
  if (selected === undefined) {
    if (window.event) window.event.stopPropagation();
    var controller = region.closest('form').elements['_controller'].value;
    lyPost('selection.htm', '_controller=' + encodeURIComponent(controller) + '&_source=_unselectAll', function () {
      InvokeSelection('_select', id, controller, 'false', null);
    });
    return;
  }
  region.style.boxSizing = 'border-box';
  region.style.borderWidth = String(selected) === 'true' ? '3px' : '0px';
}
function InvokeMapClick(nodeId, controllerId, mapId, url, event) {
  // not the click on the map's background too (InvokeBackgroundClick, which would empty the selection after it); a click
  // without Ctrl replaces the selection, emptied first, as a table's (lySelect)
  if (event != null) event.stopPropagation();
  var extend = String(event != null && (event.ctrlKey || event.metaKey));
  if (extend === 'true') InvokeSelection(null, nodeId, controllerId, extend, url);
  else lyPost('selection.htm', '_controller=' + encodeURIComponent(controllerId) + '&_source=_unselectAll', function () {
    InvokeSelection(null, nodeId, controllerId, extend, url);
  });
}
function InvokeMapDblClick(nodeId, controllerId, mapId, url) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(controllerId) + '&_source=' + encodeURIComponent(mapId) + '&_value=' + encodeURIComponent(nodeId));
}
function InvokeBackgroundClick(mapId, controllerId, url) {
  lyPost('selection.htm', '_controller=' + encodeURIComponent(controllerId) + '&_source=_unselectAll', function () {});
}
function InvokeBackgroundDblCLick(mapId, controllerId, url) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(controllerId) + '&_source=' + encodeURIComponent(mapId));
}
// a right click on a node (a treemap's region, its div's id as index) selects it alone unless it is drawn selected, as
// a row's (lyPopup), then shows its popup menu (the map's id, popupId, as the menu's source, the node as its item)
function InvokeMapPopup(nodeId, index, controllerId, mapId, popupId, url, selectionUrl, event) {
  var node = index ? lyElement(index) : null, nodes = document.querySelectorAll('[nodeid]');
  for (var i = 0; !index && i < nodes.length; i++) if (nodes[i].getAttribute('nodeid') === nodeId) node = nodes[i];
  var popup = function () { lyPopupAt(event, controllerId, popupId, nodeId); };
  if (node !== null && (node.className === 'nodeSelectedImage' || parseInt(node.style.borderWidth, 10) > 0)) { popup(); return; }
  var controller = '_controller=' + encodeURIComponent(controllerId);
  lyPost('selection.htm', controller + '&_source=_unselectAll', function () {
    lyPost('selection.htm', controller + '&_source=_select&_value=' + encodeURIComponent(nodeId) + '&_extend=false', popup);
  });
}

// a treemap drawn again (ajax/map/treeMap/treeMapRefreshScript.vm): its regions asked at its container's size, which
// the answer appends to the emptied container; a node added to a geographic map (ajax/map/addGoogleMapComponent.vm)
function lyTreeMap(containerId, controller) {
  var container = lyElement(containerId);
  if (!container) return;
  var size = Math.max(container.clientWidth, 20) + '*' + Math.max(container.clientHeight, 20);
  container.innerHTML = '';
  lyPost('event.htm', '_controller=' + encodeURIComponent(controller) + '&_source=treeMap&_value=' + encodeURIComponent(size), function () {});
}
function lyGoogleMapNode(containerId, id, controller, label, x, y) {
  var node = document.createElement('div');
  node.className = 'lyGoogleMapNode';
  node.id = id;
  node.setAttribute('data-x', x);
  node.setAttribute('data-y', y);
  node.textContent = label;
  node.onclick = function (event) { InvokeMapClick(id, controller, containerId, null, event); };
  var container = lyElement(containerId);
  if (container && !lyElement(id)) container.appendChild(node);
}

// a gauge's value (a percentage: the width of its bar) and label, each left as it is when null (gauge/actions/*.vm)
function lyGauge(id, percent, label) {
  var gauge = lyElement(id);
  if (!gauge) return;
  if (percent !== null) gauge.querySelector('.lyGaugeBar').style.width = percent + '%';
  if (label !== null) gauge.querySelector('span').textContent = label;
}

// a sticker (panel/notice/lyNoticeTemplate.vm): its close, its content typed, its bar dragged to another place, its text
// resized, each posted to its controller (event.htm: _close, the notice's id, move or resize with x|y, width|height);
// only its close shows the page again
function lySticker(element, source, value) {
  var sticker = element.closest('.lySticker');
  lyPost('event.htm', '_controller=' + encodeURIComponent(sticker.getAttribute('data-controller')) + '&_source='
    + encodeURIComponent(source) + '&_value=' + encodeURIComponent(value), source === '_close' ? null : function () {});
}
function lyStickerDrag(sticker, down) {
  if (down.target.className !== 'lyStickerBar') return true;
  var left = sticker.offsetLeft, top = sticker.offsetTop;
  document.onmousemove = function (move) {
    sticker.style.left = (left + move.clientX - down.clientX) + 'px';
    sticker.style.top = (top + move.clientY - down.clientY) + 'px';
  };
  document.onmouseup = function () {
    document.onmousemove = document.onmouseup = null;
    lySticker(sticker, 'move', sticker.offsetLeft + '|' + sticker.offsetTop);
  };
  return false;
}
function lyStickerResize(sticker) {
  if (sticker.offsetWidth !== parseInt(sticker.style.width) || sticker.offsetHeight !== parseInt(sticker.style.height)) {
    lySticker(sticker, 'resize', sticker.offsetWidth + '|' + sticker.offsetHeight);
  }
}

// a tree (tree/lyTreeTemplate.vm): a click on a node's sign opens or closes it (event.htm, _type expand), on its label
// selects it (selection.htm; Ctrl adds it to the selected ones), a double click opens its object (event.htm, the tree
// as source); the answer's scripts (ajax/tree/*.vm) change the nodes in the page, which is not drawn again
function lyTreeOf(element) {
  while (element.className !== 'lyTree') element = element.parentNode;
  return element;
}
function lyTreeNodeOf(element) {
  while (element.className !== 'lyTreeNode') element = element.parentNode;
  return element;
}
function lyTreeOpen(sign) {
  var tree = lyTreeOf(sign), controller = encodeURIComponent(tree.getAttribute('data-controller'));
  lyPost('event.htm', '_controller=' + controller + '&_source=' + controller + '&_type=expand&_value='
    + encodeURIComponent(lyTreeNodeOf(sign).getAttribute('data-node')), function () {});
}
function lyTreeSelect(label, event) {
  var tree = lyTreeOf(label), node = lyTreeNodeOf(label), ids = [node.getAttribute('data-node')];
  if (event != null && (event.ctrlKey || event.metaKey)) {
    var selected = tree.querySelectorAll('.lySelectedNode');
    for (var i = 0; i < selected.length; i++) if (lyTreeNodeOf(selected[i]) !== node) ids.push(lyTreeNodeOf(selected[i]).getAttribute('data-node'));
  }
  lyPost('selection.htm', '_controller=' + encodeURIComponent(tree.getAttribute('data-controller')) + '&_source=_select&_value='
    + encodeURIComponent(ids.join('__|__')), function () {});
}
// a right click on a node's label selects it (unless it is selected), then shows its popup menu (the tree's id as the
// menu's source, the node as its item), as a row's (lyPopup)
function lyTreePopup(label, event) {
  event.preventDefault();
  var tree = lyTreeOf(label), node = lyTreeNodeOf(label).getAttribute('data-node'), controller = tree.getAttribute('data-controller');
  var popup = function () { lyPopupAt(event, controller, tree.getAttribute('data-tree'), node); };
  if (label.className.indexOf('lySelectedNode') >= 0) popup();
  else lyPost('selection.htm', '_controller=' + encodeURIComponent(controller) + '&_source=_select&_value=' + encodeURIComponent(node), popup);
  return false;
}
function lyTreeConsult(label) {
  var tree = lyTreeOf(label);
  lyPost('event.htm', '_controller=' + encodeURIComponent(tree.getAttribute('data-controller')) + '&_source='
    + encodeURIComponent(tree.getAttribute('data-tree')) + '&_value=' + encodeURIComponent(lyTreeNodeOf(label).getAttribute('data-node')));
}
function lyTreePart(id, className) {
  var node = document.getElementById(id);
  if (!node) return null;
  for (var i = 0; i < node.children.length; i++) if (node.children[i].className.split(' ')[0] === className) return node.children[i];
  return null;
}
function lyTreeNodeLabel(id, label) { var text = lyTreePart(id, 'lyTreeLabel'); if (text) text.lastChild.textContent = label; }
function lyTreeNodeTip(id, tip) { var label = lyTreePart(id, 'lyTreeLabel'); if (label) label.title = tip; }
function lyTreeNodeSelected(id, selected) {
  var label = lyTreePart(id, 'lyTreeLabel');
  if (label) label.className = selected ? 'lyTreeLabel lySelectedNode' : 'lyTreeLabel';
}
function lyTreeNodeExpandable(id, expandable, open) {
  var sign = lyTreePart(id, 'lyTreeSign');
  if (sign) sign.textContent = expandable ? (open ? '-' : '+') : '';
}
function lyTreeNodeOpen(id, open) {
  var children = lyTreePart(id, 'lyTreeNodes'), sign = lyTreePart(id, 'lyTreeSign');
  if (children) children.style.display = open ? '' : 'none';
  if (sign && (sign.textContent !== '' || (children && children.children.length > 0))) sign.textContent = open ? '-' : '+';
}
function lyTreeNodeImage(id, url, height) {
  var label = lyTreePart(id, 'lyTreeLabel');
  if (!label) return;
  var image = label.querySelector('img');
  if (!image) {
    image = document.createElement('img');
    image.className = 'lyTreeImage';
    label.insertBefore(image, label.firstChild);
  }
  image.src = url;
  if (height) image.style.maxHeight = height + 'px';
}
function lyTreeNodeAdd(parentId, position, id, node, label, image, expandable, open) {
  var children = lyTreePart(parentId, 'lyTreeNodes');
  if (!children || document.getElementById(id)) return;
  var item = document.createElement('li');
  item.className = 'lyTreeNode';
  item.id = id;
  item.setAttribute('data-node', node);
  item.innerHTML = '<span class="lyTreeSign" onclick="lyTreeOpen(this)"></span><span class="lyTreeLabel" onclick="lyTreeSelect(this, event)"'
    + ' ondblclick="lyTreeConsult(this)"><span class="lyTreeText"></span></span><ul class="lyTreeNodes" style="display:none"></ul>';
  children.insertBefore(item, children.children[position] || null);
  lyTreeNodeLabel(id, label);
  if (image) lyTreeNodeImage(id, image, null);
  lyTreeNodeExpandable(id, expandable, open);
  if (open) lyTreeNodeOpen(id, true);
}
function lyTreeClear(treeId) {
  var tree = document.getElementById(treeId);
  if (tree) tree.firstChild.innerHTML = '';
}

// an item of a select bar (a page of a multi-page table, or its first, previous, next, last link) posts its event to the
// bar's controller (event.htm), the page drawn again with that page of rows
function lySelectItem(item) {
  var bar = item.parentNode;
  lyPost('event.htm', '_controller=' + encodeURIComponent(bar.getAttribute('data-controller')) + '&_source='
    + encodeURIComponent(item.getAttribute('data-source')));
}

// the panes of a splitter sized by their shares (ajax/splitter/setSizes.vm)
function lySplitterSizes(id, first, second) {
  var splitter = document.getElementById(id), sizes = [first, second], n = 0;
  for (var i = 0; splitter && i < splitter.children.length; i++) {
    if (splitter.children[i].className === 'lyPane') splitter.children[i].style.flex = sizes[n++];
  }
}

// a tab's label selects it (event.htm to the tabs' controller: _source _tabs, its index and id), its close mark closes it
// (_type closeTab), the page drawn again; a tab's label coloured (tabs/setTabColor.vm)
function lyTab(label) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(label.parentNode.parentNode.getAttribute('data-controller'))
    + '&_source=_tabs&_index=' + label.getAttribute('data-index') + '&_value=' + encodeURIComponent(label.getAttribute('data-tab')));
}
function lyTabClose(mark, event) {
  event.stopPropagation();
  var label = mark.parentNode;
  lyPost('event.htm', '_controller=' + encodeURIComponent(label.parentNode.parentNode.getAttribute('data-controller'))
    + '&_source=_tabs&_type=closeTab&_index=' + label.getAttribute('data-index'));
}
function lyTabColor(id, index, color) {
  var tabs = document.getElementById(id), label = tabs ? tabs.firstChild.children[index] : null;
  if (label) label.style.color = color;
}

// a tool's or command's button (by its view's id) enabled or not, pressed or not, labelled (ajax/toolbar/*.vm,
// commands/actions/*.vm); its image kept
function lyEnable(id, enabled) { var e = document.getElementById(id); if (e) e.disabled = !enabled; }
function lyPress(id, pressed) {
  var e = document.getElementById(id);
  if (e) e.className = pressed ? e.className.replace(/ lyPressed/g, '') + ' lyPressed' : e.className.replace(/ lyPressed/g, '');
}
function lyLabel(id, label) {
  var e = document.getElementById(id);
  if (!e) return;
  var text = e.lastChild;
  if (text && text.nodeType === 3) text.nodeValue = label; else e.appendChild(document.createTextNode(label));
}

// the answers' cell scripts (table/actions/*.vm): a cell (by its view's id) labelled, its tip, a class (editable,
// selected), its image before its label, a border's colour, a corner's image; a row (data-view: its view's id) its
// image, a cell replaced at a position; a section row opened or closed (the rows up to the next section)
function lyCellLabel(id, label) { var e = document.getElementById(id); if (e) e.innerHTML = label; }
function lyCellTip(id, tip) { var e = document.getElementById(id); if (e) e.title = tip; }
function lyCellClass(id, name, on) {
  var e = document.getElementById(id);
  if (e) e.className = e.className.replace(new RegExp(' ' + name, 'g'), '') + (on ? ' ' + name : '');
}
function lyCellImage(cell, url) {
  if (typeof cell === 'string') cell = document.getElementById(cell);
  if (!cell) return;
  var image = cell.querySelector('img.lyCellImage');
  if (!image) {
    image = document.createElement('img');
    image.className = 'lyCellImage';
    cell.insertBefore(image, cell.firstChild);
  }
  image.src = url;
}
function lyCellBorder(id, side, color) { var e = document.getElementById(id); if (e) e.style['border' + side + 'Color'] = color; }
function lyHeaderBorderWidth(id, width) { var e = document.getElementById(id); if (e) e.style.borderWidth = width + 'px'; }
function lyCellCorner(id, position, url) {
  var e = document.getElementById(id);
  if (e) e.style.background = 'url(' + url + ') no-repeat ' + position;
}
function lyRowOf(view) { return document.querySelector('tr[data-view="' + view + '"]'); }
function lyRowImage(view, url) { var row = lyRowOf(view); if (row && row.cells.length) lyCellImage(row.cells[0], url); }
function lyReplaceCell(view, position, markup) {
  var row = lyRowOf(view);
  if (!row) return;
  if (row.cells[position]) row.cells[position].outerHTML = markup; else row.insertAdjacentHTML('beforeend', markup);
}
function lyOpenRow(id, open) {
  var row = document.getElementById(id);
  for (row = row ? row.nextElementSibling : null; row && row.className !== 'lySection'; row = row.nextElementSibling) {
    row.style.display = open ? '' : 'none';
  }
}
