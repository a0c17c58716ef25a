/*
 * Stand-in for org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceEditorPage
 * (DTP ODA designer UI, served by no registry): the property page on which a data source
 * extension edits the properties of an existing data source, over a JFace PreferencePage.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import java.util.Properties;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DataSourceEditorPage extends PreferencePage
{
    private static final String TEST_CONNECTION = "Test Connection...";

    private Properties _dataSourceProperties = new Properties( );

    public DataSourceEditorPage( )
    {
        super( );
    }

    /**
     * Creates the extension's own controls, initialized from the data source properties.
     */
    protected abstract void createAndInitCustomControl( Composite parent, Properties profileProps );

    /**
     * Returns the edited data source properties, updated from the page.
     */
    public abstract Properties collectCustomProperties( Properties profileProps );

    /**
     * Gives the page the properties of the data source it edits.
     */
    public void setInitialProperties( Properties dataSourceProps )
    {
        _dataSourceProperties = dataSourceProps;
    }

    /**
     * Returns the data source properties, as collected by the last performOk.
     */
    public Properties getDataSourceProperties( )
    {
        return _dataSourceProperties;
    }

    protected Control createContents( Composite parent )
    {
        Composite pageComposite = new Composite( parent, SWT.NONE );
        pageComposite.setLayout( new GridLayout( 1, false ) );
        createAndInitCustomControl( pageComposite, _dataSourceProperties );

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
        return pageComposite;
    }

    /**
     * Stores the edited properties when the page is accepted.
     */
    public boolean performOk( )
    {
        _dataSourceProperties = collectCustomProperties( _dataSourceProperties );
        return true;
    }

    /**
     * Run by the test connection button; an extension overrides it to check the
     * properties entered.
     */
    protected void testConnection( )
    {
    }
}
