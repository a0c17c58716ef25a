// The string functions of the Struts client's scripts, in their plainest form (the pages include the folder's
// scripts merged, LyFullScript.js; the answers that show a message write this one)
function trimString(text) { return text == null ? '' : String(text).replace(/^\s+|\s+$/g, ''); }
// a text shown in HTML: its markup characters escaped, its line breaks as <br/>
function htmlString(text) {
  return trimString(text).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/\n/g, '<br/>');
}
// a text with its markup (a message's text may hold <br/> or tags) as plain text
function plainString(text) {
  var div = document.createElement('div');
  div.innerHTML = text == null ? '' : String(text).replace(/<br\s*\/?>/gi, '\n');
  return div.textContent;
}
