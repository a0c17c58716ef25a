// The editor plugin leonuploadimage of the Struts client's rich text fields (LyStrutsText.getRichTextConfig, beside the
// editor that the build brings): its tool Leonuploadimage chooses an image file and sends it to the servlet as an
// upload (_upload, _ckeditor: LyStrutsServlet stores it in the application's files folder), in the hidden frame
// popup_view; the answer (LyStrutsServlet.generateCKEditorScript) puts the stored image in the editor named by
// _formName (SetCKEditorServerFile of LyFormScript.js); the editor's content filter allows the tool's images, so that a
// text reopened keeps them
CKEDITOR.plugins.add('leonuploadimage', {
  init: function (editor) {
    editor.addCommand('leonuploadimage', {
      allowedContent: 'img[!src,alt,width,height]',
      requiredContent: 'img[src]',
      exec: function (editor) {
        var doc = editor.element.getDocument().$, form = doc.createElement('form'), file = doc.createElement('input');
        form.method = 'post';
        form.enctype = 'multipart/form-data';
        form.target = 'popup_view';
        form.action = _rootUrl + '/event.do?_upload=true&_ckeditor=true&_formName=' + encodeURIComponent(editor.name);
        form.style.display = 'none';
        file.type = 'file';
        file.name = editor.name + 'File';
        file.accept = 'image/*';
        file.onchange = function () {
          if (file.value) form.submit();
          doc.body.removeChild(form);
        };
        form.appendChild(file);
        doc.body.appendChild(form);
        file.click();
      }
    });
    editor.ui.addButton('Leonuploadimage', { label: editor.lang.common.image, command: 'leonuploadimage', icon: 'image' });
  }
});
