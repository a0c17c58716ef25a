/*
 * Refreshes a wait view in the background: on each pass it pushes the latest label and value to
 * the view on the GUI thread, then sleeps for _timeSleep ms, which is 500 by default. The setters
 * only store values, and the next pass picks them up. The loop runs until end() is called, and
 * end() also frees the controller.
 */
package eu.w4.ac.tools.metadata.utils;

import leon.app.behavior.LyWaitBehavior;
import leon.control.LyWaitController;
import leon.view.LyViewManager;

public class Wait implements Runnable
{
    protected LyWaitController _waitContr;
    protected LyWaitBehavior _behavior;

    protected String _label;
    protected int _value;
    /**
     * This is volatile, so a call to end() from another thread is seen by the loop.
     */
    protected volatile boolean _end = false;
    protected int _timeSleep = 500;

    public Wait(LyWaitController waitController)
    {
        super();

        _waitContr = waitController;
        _behavior = (LyWaitBehavior) _waitContr.getBehavior();
    }

    public void run()
    {
        while (!_end)
        {
            LyViewManager viewManager = _waitContr.getViewManager();
            viewManager.execGui(new Runnable(){
                    public void run(){
                        _behavior.setWaitLabel(_waitContr, _label);
                        _behavior.setWaitValue(_waitContr, _value);
                    }
                });

            try
            {
                // An interrupt is ignored, and only _end stops the loop.
                Thread.sleep(_timeSleep);
            }
            catch (InterruptedException e){}
        }
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    public void setValue(int value)
    {
        _value = value;
    }

    public void setIcon(String prefix)
    {
        _behavior.setWaitIcon(_waitContr, _waitContr.getImageFromPrefix(prefix));
    }

    public void setTimeSleep(int timeSleep)
    {
        _timeSleep = timeSleep;
    }

    public void end()
    {
        _end = true;

        // The controller is freed only if it is not already freed, so calling end() twice does not
        // free it twice.
        if (_waitContr != null && !_waitContr.isFreed())
            _waitContr.free();
    }
}
