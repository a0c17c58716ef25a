// The tree functions of the Struts client's pages (LyStrutsTreeNode, and the lines of a Gantt chart, LyStrutsLine), in
// their plainest form: a click on a node's sign expands or collapses it, a double click consults it (their event to
// the tree's controller, whose answer reloads the frame), a click on its label selects it (as a row of a table)
function ExpandTreeNode(id, controller, url) {
  InvokeHidden(url, { _controller: controller, _source: controller, _type: 'expand', _value: id });
}
function ConsultTreeNode(id, controller, treeId, url) {
  InvokeHidden(url, { _controller: controller, _source: treeId, _type: 'doubleClick', _value: id });
}
function InvokeTreeNodeSelection(treeId, id, controller, url, single, event) {
  var extend = !single && event != null && (event.ctrlKey || event.metaKey);
  InvokeHidden(url, { _controller: controller, _source: '_select', _value: id, _extend: extend ? 'true' : 'false' });
}
function SelectTreeNode(id, controller, url) { InvokeTreeNodeSelection('', id, controller, url, true, null); }
// the selection's colours of a node: its cell's background, its label's colour
function SetTreeNodeColor(cellId, fontId, background, color) {
  var cell = document.getElementById(cellId), font = document.getElementById(fontId);
  if (cell) cell.style.backgroundColor = background;
  if (font) font.style.color = color;
}
// a right click on a node (LyStrutsTreeNode) or a line of a Gantt chart (LyStrutsLine): the node selected, then the popup
// menu of the tree (or chart) of its id, the node as the item, as a row's (callOnContextMenu)
function InvokeTreeNodePopup(id, divId, treeId, controller, url, selectionUrl, event) {
  var x = event.clientX, y = event.clientY;
  InvokeScripts(selectionUrl, { _controller: controller, _source: '_select', _value: id, _extend: 'false', _ajax: 'true' },
    function () { InvokePopup(treeId, id, url, controller, false, x, y); });
  return false;
}
// a node of a Gantt chart's tree selected (its page's Select)
function SelectNode(form, source, prefix, node, value, refresh, controller) {
  InvokeHidden('/selection.do', { _controller: controller, _source: source, _value: node });
}
