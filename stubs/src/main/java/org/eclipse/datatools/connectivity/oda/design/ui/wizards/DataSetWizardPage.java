/*
 * Stand-in for org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage
 * (DTP ODA designer UI, served by no registry): the wizard page on which a data source
 * extension defines a data set (its query text) over a JFace WizardPage. The design it
 * fills is the ODA design model (org.eclipse.datatools.connectivity.oda.design).
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class DataSetWizardPage extends WizardPage
{
    private DataSetDesign _initializationDesign = null;

    public DataSetWizardPage( String pageName )
    {
        super( pageName );
    }

    public DataSetWizardPage( String pageName, String title, ImageDescriptor titleImage )
    {
        super( pageName, title, titleImage );
    }

    /**
     * Creates the extension's own controls in the page.
     */
    public abstract void createPageCustomControl( Composite parent );

    public void createControl( Composite parent )
    {
        Composite pageComposite = new Composite( parent, SWT.NONE );
        pageComposite.setLayout( new FillLayout( ) );
        createPageCustomControl( pageComposite );
        setControl( pageComposite );
    }

    /**
     * Gives the page the data set design it edits, with its data source design.
     */
    public void setInitializationDesign( DataSetDesign dataSetDesign )
    {
        _initializationDesign = dataSetDesign;
    }

    /**
     * Returns the data set design the page was given.
     */
    public DataSetDesign getInitializationDesign( )
    {
        return _initializationDesign;
    }

    /**
     * Returns the data set design updated from the page.
     */
    public DataSetDesign getDataSetDesign( )
    {
        return collectDataSetDesign( _initializationDesign );
    }

    /**
     * Updates the design from the page; an extension overrides it to set its query text.
     */
    protected DataSetDesign collectDataSetDesign( DataSetDesign design )
    {
        return design;
    }
}
