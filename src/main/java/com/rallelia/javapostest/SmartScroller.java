package com.rallelia.javapostest;

import java.awt.Component;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Keeps a scroll pane showing its newest (bottom) line as content grows, unless the user has
 * scrolled away from the bottom; then the view stays where the user put it.
 */
public class SmartScroller implements ChangeListener
{
    /**
     * Nothing is scrolled or listened to until enableSmartScrolling is called.
     */
    public SmartScroller(JScrollPane scrollPane)
    {
        m_scrollPane = scrollPane;
    }

    public void enableSmartScrolling()
    {
        // The caret would otherwise drag the view to each insertion point, so scrolling is left to
        // this class alone.
        Component view = m_scrollPane.getViewport().getView();
        // Only a DefaultCaret has an update policy to turn off; any other view or caret is left as
        // it is.
        if (view instanceof JTextComponent
                && ((JTextComponent) view).getCaret() instanceof DefaultCaret)
        {
            ((DefaultCaret) ((JTextComponent) view).getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }
        m_scrollPane.getVerticalScrollBar().getModel().addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        BoundedRangeModel model = (BoundedRangeModel) e.getSource();

        // A new maximum means the content changed size: follow it if the view was at the bottom.
        if (model.getMaximum() != m_lastMaximum)
        {
            // Recorded before setValue, whose nested change event must not scroll again.
            m_lastMaximum = model.getMaximum();
            if (m_atBottom)
            {
                // Puts the bottom edge of the view at the end of the content, e.g. maximum 500 and
                // extent 100 give value 400.
                model.setValue(model.getMaximum() - model.getExtent());
            }
        }
        // Worked out after every change, including the user's own scrolling, so dragging away
        // stops the following and dragging back to the end resumes it.
        m_atBottom = model.getValue() + model.getExtent() >= model.getMaximum();
    }

    private final JScrollPane m_scrollPane;

    /** Whether the view was at the bottom after the last change. */
    private boolean m_atBottom = true;

    /**
     * Starts at -1 so the first event on a scroll bar whose minimum is 0 counts as a new maximum.
     */
    private int m_lastMaximum = -1;
}
