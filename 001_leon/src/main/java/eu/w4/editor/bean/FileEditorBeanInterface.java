package eu.w4.editor.bean;

import eu.w4.editor.viewers.FileEditorGraphicalObjectInterface;

/**
 * All Beans about Text components can implement this interface to have a File
 * Editor component. It offers the access to the Graphical Editor provided.
 */
public interface FileEditorBeanInterface {

    /**
     * Returns the graphical editor component.
     * 
     * @return a File Editor component
     */
    public FileEditorGraphicalObjectInterface getFileEditor();
}
