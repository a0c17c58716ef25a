/*
 * Form built on LyFormBase that is never scrollable, takes its name from the root controller until
 * one is set, and passes content resets to its internal view.
 */
package leon.view;

import leon.view.setinterface.LyResetContentInterface;

public class LyForm extends LyFormBase
{
  public static final String __VERSION = "$Id: LyForm.java 30840 2011-05-06 16:47:19Z jdoe $";
  String _name;

  protected LyForm()
  {
  }

  public LyForm(String id)
  {
    super(id);
  }

  protected LyForm(LyViewNode node)
  {
    super(node);
  }

  /**
   * A form is never scrollable.
   */
  public boolean isScrollable()
  {
    return false;
  }

  public String getName()
  {
    // On the first call without a name, getRootController()'s result is stored; if that is null,
    // it is looked up again next time.
    if (_name == null)
      _name = getRootController();
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void removeFormField(int index)
  {
    if (index < 0 || index >= _formFields.size())
      return;

    LyFormField formField = getFormField(index);
    if (formField != null)
      formField.setParent(null);

    _formFields.remove(index);
  }

  public void resetContent()
  {
    resetContent(/* full= */false);
  }

  public void resetContent(boolean full)
  {
    // Only an internal view implementing LyResetContentInterface is reset; otherwise nothing
    // happens.
    Object internalView = getInternalView(false);
    if (internalView instanceof LyResetContentInterface)
      ((LyResetContentInterface) internalView).resetContent(full);
  }

}
