// The message window of the Struts client (LyStrutsMessageWindow), in its plainest form: the browser's own window.
// A message with one command is shown by alert, one with several by confirm (OK answers the first command, Cancel
// the second); the answer goes to the answer URL in the hidden frame, which removes it from the messages to show.
function ShowMessageWindow(title, icon, text, values, labels, images, infoId, answerUrl, left, leftOver, right, rightOver, target, position) {
  var message = plainString(text);
  var answer = values && values.length > 0 ? values[0] : 0;
  if (values && values.length > 1) {
    answer = confirm(message) ? values[0] : values[1];
  } else {
    alert(message);
  }
  if (answerUrl && answerUrl != 'null') InvokeHidden(answerUrl, { _message: infoId, _answer: answer });
}
// the window of the browser closes itself: nothing stays shown
function HideMessageWindow(id, frame) {}
