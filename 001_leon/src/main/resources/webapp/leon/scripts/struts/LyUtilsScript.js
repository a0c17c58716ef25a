// The frame functions of the Struts client's pages (the part of LyFullScript.js that the answer pages load)
function getLeonardiTopFrame() { return window.top; }
// a frame name that names no frame of the page (reload_frames): the hidden frame popup_view, whose answer acts on the top frame
function findTarget(from, name) { var top = window.top; return (top.frames && (top.frames[name] || top.frames['popup_view'])) || top; }
function loadUrlPage(url) { window.location.href = url; }
