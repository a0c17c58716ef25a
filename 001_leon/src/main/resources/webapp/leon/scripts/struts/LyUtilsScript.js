// The frame and display functions of the Struts client's pages, in their plainest form (the engine includes every
// script of this folder in a page; the answer pages write this one and LyActionScript.js): requests go to the
// frame they name, the display helpers do nothing
function getLeonardiTopFrame() { return window.top; }
// a frame name that names no frame of the page (reload_frames): the hidden frame popup_view, whose answer acts on the top frame
function findTarget(from, name) { var top = window.top; return (top.frames && (top.frames[name] || top.frames['popup_view'])) || top; }
function loadUrlPage(url) { window.location.href = url; }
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
