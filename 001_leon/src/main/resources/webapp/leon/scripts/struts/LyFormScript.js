// The form functions of the Struts client's pages (LyStrutsForm and its fields), in their plainest form (the pages
// include the folder's scripts merged, LyFullScript.js; the print page names this one)
// the focus of a page's form: its first field that can take it
function ResetFormFocus(select) {
  var form = document.forms[0];
  if (!form) return;
  for (var i = 0; i < form.elements.length; i++) {
    var field = form.elements[i];
    if (field.type != 'hidden' && !field.disabled && field.offsetWidth > 0 && field.focus) {
      try { field.focus(); if (select && field.select) field.select(); } catch (e) {}
      return;
    }
  }
}
// a field's value set by an answer (LyStrutsText)
function SetFieldValue(form, name, value) {
  var f = findForm(form);
  if (f && f.elements[name]) f.elements[name].value = value;
}
// the widths of a field: at least the width of its text, at most its maximum (0: none)
function CheckComponentMinWidth(name, width) { CheckComponentMinMaxWidth(name, width, 0); }
function CheckComponentMinMaxWidth(name, min, max, other) {
  var names = [name, other];
  for (var n = 0; n < names.length; n++) {
    var fields = names[n] ? document.getElementsByName(names[n]) : [];
    for (var i = 0; i < fields.length; i++) {
      if (min > 0) fields[i].style.minWidth = min + 'px';
      if (max > 0) fields[i].style.maxWidth = max + 'px';
    }
  }
}
// a cell of a form spans the width of its table (the form's parts: Export, Import)
function ExtendCellToFullWidth(cellId, tableId) {
  var cell = document.getElementById(cellId), table = document.getElementById(tableId);
  if (!cell || !table) return;
  cell.style.width = '100%';
  if (cell.firstElementChild && cell.firstElementChild.tagName == 'TABLE') cell.firstElementChild.style.width = '100%';
}
// a boolean field: a click turns it checked, unchecked, then (optional) empty; its hidden value is true, false or ''
function booleanState(form, shown) { var value = form.elements[shown] ? form.elements[shown].value : ''; return value; }
function ChangeBooleanState(form, name, shown, image, text, optional, labelEmpty, labelUnchecked, labelChecked, imageEmpty, imageUnchecked, imageChecked, not) {
  var value = booleanState(form, shown);
  value = value == 'true' ? 'false' : value == 'false' && optional ? '' : 'true';
  if (form.elements[shown]) form.elements[shown].value = value;
  form.elements[name].value = value == '' ? '' : String((value == 'true') != (not == true));
  var label = document.getElementById(text), img = document.getElementById(image) || document.images[image];
  if (label) label.innerHTML = value == 'true' ? labelChecked : value == 'false' ? labelUnchecked : labelEmpty;
  if (img) img.src = value == 'true' ? imageChecked : value == 'false' ? imageUnchecked : imageEmpty;
}
function SwapBooleanImage(form, shown, image, imageEmpty, imageUnchecked, imageChecked) {
  var value = booleanState(form, shown), img = document.getElementById(image) || document.images[image];
  if (img) img.src = value == 'true' ? imageChecked : value == 'false' ? imageUnchecked : imageEmpty;
}
// a list field: its hidden value is the ids of its selected options
function UpdateList(form, name, list, separator, check, controller) {
  var ids = [], options = form.elements[list].options;
  for (var i = 0; i < options.length; i++) if (options[i].selected) ids.push(options[i].value);
  form.elements[name].value = ids.join(separator);
  if (check) FieldChange(form, form.elements[name], controller);
}
// a multiple choice (check boxes): its hidden value is the values of its checked boxes
function UpdateMultipleChoice(form, name, multiple, separator, check, controller) {
  var ids = [], boxes = form.elements[multiple];
  boxes = boxes && boxes.length != null ? boxes : boxes ? [boxes] : [];
  for (var i = 0; i < boxes.length; i++) if (boxes[i].checked) ids.push(boxes[i].value);
  if (form.elements[name]) form.elements[name].value = ids.join(separator);
  if (check) FieldChange(form, form.elements[name] || boxes[0], controller);
}
function AddSelectOption(form, list, id, label, position) {
  var f = findForm(form), select = f && f.elements[list];
  if (!select) return;
  var option = new Option(label, id);
  select.add(option, position >= 0 && position < select.options.length ? select.options[position] : null);
}
function RemoveSelectOption(form, list, id) {
  var f = findForm(form), select = f && f.elements[list];
  if (!select) return;
  for (var i = select.options.length - 1; i >= 0; i--) if (select.options[i].value == id) select.remove(i);
}
// the options of a relation's list of the selected objects moved up or down
function moveOptions(form, to, name, separator, down) {
  var select = form.elements[to], options = select.options;
  for (var i = down ? options.length - 2 : 1; down ? i >= 0 : i < options.length; i += down ? -1 : 1) {
    var option = options[i];
    if (option.selected && !options[down ? i + 1 : i - 1].selected) select.insertBefore(option, down ? options[i + 1].nextSibling : options[i - 1]);
  }
  UpdateRelationValue(form, to, name, separator);
}
function MoveUpOptions(form, to, name, separator) { moveOptions(form, to, name, separator, false); }
function MoveDownOptions(form, to, name, separator) { moveOptions(form, to, name, separator, true); }
// a link of a relation selected or not by an answer
function SelectOption(form, relation, link, selected) {
  var f = findForm(form), select = f && f.elements[relation];
  if (!select || !select.options) return;
  for (var i = 0; i < select.options.length; i++) if (select.options[i].value == link) select.options[i].selected = selected;
}
function ClickOnDisabledComponent(message) { alert(message); }
// a text area of a maximum length
function checkTextAreaLength(area, max, event) { return area.value.length < max || (event && (event.ctrlKey || event.keyCode < 32)); }
function checkTextAreaPaste(area, max) {
  setTimeout(function () { if (area.value.length > max) area.value = area.value.substring(0, max); }, 0);
  return true;
}
// a file field: its hidden value is the chosen file's name; its check box empties it
function UpdateFile(form, name, directory) {
  var field = form.elements[name + 'File'];
  if (field && field.value) form.elements[name].value = field.value.replace(/^.*[\\\/]/, '');
}
function DisableFileInput(form, name, disabled) {
  var field = form.elements[name + 'File'];
  if (field) field.disabled = disabled;
  if (disabled) form.elements[name].value = '';
}
// a file of a field with an attachment handler sent at once: the form posted, multipart, in the hidden frame, as an
// upload (_upload, in the URL for the servlet, in the body for the fields' update) for its controller (LyStrutsServlet)
function SendFile(form, controller, id, frame, message, url, enctype) {
  var action = form.action, target = form.target, type = form.enctype, upload = document.createElement('input');
  upload.type = 'hidden'; upload.name = '_upload'; upload.value = 'true';
  form.appendChild(upload);
  form._controller.value = controller;
  form._source.value = id;
  form.action = (url.charAt(0) == '/' ? _rootUrl + url : url) + (url.indexOf('?') < 0 ? '?' : '&') + '_upload=true&_controller='
    + encodeURIComponent(controller);
  form.enctype = enctype;
  form.target = 'popup_view';
  form.submit();
  form.removeChild(upload);
  form.action = action; form.target = target; form.enctype = type;
}
function CheckCKEditorFocus(form, name) {}
// a rich text's editor breaks no line around its blocks (CKEditor's writer puts a new line before and after each list,
// item, paragraph...): the engine gives back a text that has no <br /> with each of its new lines made a <br/>
// (LyTools.encodeXmlTags), which the text would gain at each save
function BreakNoLineAroundBlocks(event) {
  var dtd = CKEDITOR.dtd, blocks = CKEDITOR.tools.extend({}, dtd.$nonBodyContent, dtd.$block, dtd.$listItem, dtd.$tableContent);
  for (var tag in blocks)
    event.editor.dataProcessor.writer.setRules(tag, { indent: false, breakBeforeOpen: false, breakAfterOpen: false,
      breakBeforeClose: false, breakAfterClose: false });
}
// the answer of an image sent from a rich text's editor (its tool Leonuploadimage) puts the stored image in the editor
function SetCKEditorServerFile(name, url) {
  var editor = window.CKEDITOR && CKEDITOR.instances[name];
  if (!editor) return;
  var image = editor.document.createElement('img');
  image.setAttribute('src', url);
  editor.insertElement(image);
}
// an integer field: a value out of its bounds is refused with the message
function CheckIntegerField(form, name, min, max, message) {
  var field = form.elements[name], text = field.value.replace(/^\s+|\s+$/g, ''), value = Number(text);
  if (text.length > 0 && (!/^[-+]?\d+$/.test(text) || value < min || value > max)) {
    alert(message.replace('%1', text));
    field.value = field.previousValue != null ? field.previousValue : '';
  }
}
// a number with decimals: a value not written with its decimal separator, or out of its bounds, is refused with the message
function CheckFloatField(form, name, min, max, message, separator) {
  var field = form.elements[name], text = field.value.replace(/^\s+|\s+$/g, ''), value = Number(text.split(separator).join('.'));
  if (text.length > 0 && (!new RegExp('^[-+]?\\d*\\' + separator + '?\\d+$').test(text) || value < min || value > max)) {
    alert(message.replace('%1', text));
    field.value = field.previousValue != null ? field.previousValue : '';
  }
}
