// The page functions of the jQuery client's pages, in their plainest form (no library):
// a command posts its form to command.htm, a tool its event to event.htm, a Gantt chart's bar is dragged to other dates (gantt.htm);
// then the current view is shown again (home.htm).
var LY_GANTT_STEP = 20; // pixels of a step of a Gantt chart's scale

function lyPost(url, body) {
  var request = new XMLHttpRequest();
  request.open('POST', url);
  request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  request.onload = function () { window.location.href = 'home.htm'; };
  request.send(body);
}

function lyCommand(button) {
  var form = button.form;
  form.elements['_source'].value = button.value;
  lyPost(form.action, new URLSearchParams(new FormData(form)).toString());
}

function lyTool(button) {
  lyPost('event.htm', '_controller=' + encodeURIComponent(button.form.elements['_controller'].value)
    + '&_source=' + encodeURIComponent(button.value));
}

function lyGanttPlace(bar) {
  var begin = parseFloat(bar.getAttribute('data-begin'));
  var end = bar.hasAttribute('data-end') ? parseFloat(bar.getAttribute('data-end')) : begin;
  bar.style.left = (begin * LY_GANTT_STEP) + 'px';
  bar.style.width = (Math.max(end - begin, 1) * LY_GANTT_STEP) + 'px';
}

function lyGanttDrag(bar, controller) {
  bar.onmousedown = function (down) {
    var left = bar.offsetLeft;
    document.onmousemove = function (move) { bar.style.left = (left + move.clientX - down.clientX) + 'px'; };
    document.onmouseup = function (up) {
      document.onmousemove = document.onmouseup = null;
      var steps = Math.round((up.clientX - down.clientX) / LY_GANTT_STEP);
      if (steps === 0) {
        lyGanttPlace(bar);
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

window.addEventListener('load', function () {
  var steps = document.querySelectorAll('.lyGanttStep');
  for (var i = 0; i < steps.length; i++) {
    steps[i].style.width = (parseFloat(steps[i].getAttribute('data-steps')) * LY_GANTT_STEP) + 'px';
  }
  var gantts = document.querySelectorAll('.lyGantt');
  for (var g = 0; g < gantts.length; g++) {
    var bars = gantts[g].querySelectorAll('.lyInterval');
    for (var b = 0; b < bars.length; b++) {
      lyGanttPlace(bars[b]);
      lyGanttDrag(bars[b], gantts[g].getAttribute('data-controller'));
    }
  }
});
