/*
 * Stand-in for org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceWizardPage
 * (DTP ODA designer UI, served by no registry): the wizard page on which a data source
 * extension collects its connection properties, over a JFace WizardPage.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class DataSourceWizardPage extends WizardPage
{
    private static final String TEST_CONNECTION = "Test Connection...";

    public DataSourceWizardPage( String pageName )
    {
        super( pageName );
    }

    public DataSourceWizardPage( String pageName, String title, ImageDescriptor titleImage )
    {
        super( pageName, title, titleImage );
    }

    /**
     * Creates the extension's own controls in the page.
     */
    public abstract void createPageCustomControl( Composite parent );

    /**
     * Gives the page the properties the data source starts with.
     */
    public abstract void setInitialProperties( Properties dataSourceProps );

    /**
     * Returns the data source properties entered on the page, stored in the design on finish.
     */
    public abstract Properties collectCustomProperties( );

    /**
     * Builds the page: the extension's controls, then the button testing the connection.
     */
    public void createControl( Composite parent )
    {
        Composite pageComposite = new Composite( parent, SWT.NONE );
        pageComposite.setLayout( new GridLayout( 1, false ) );
        createPageCustomControl( pageComposite );

        Button testButton = new Button( pageComposite, SWT.PUSH );
        testButton.setText( TEST_CONNECTION );
        testButton.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_END ) );
        testButton.addSelectionListener( new SelectionAdapter( )
        {
            public void widgetSelected( SelectionEvent event )
            {
                testConnection( );
            }
        } );
        setControl( pageComposite );
    }

    /**
     * Run by the test connection button; an extension overrides it to check the
     * properties entered.
     */
    protected void testConnection( )
    {
    }
}
