/*
 * Answers the question of whether to convert a column into a choice column. On yes, it creates the
 * choice object for the column through a DatabaseDiscovery built for the column's base, then
 * converts the column's type with ChoiceColumnConverter. Any other client data, or a no, does
 * nothing.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;

import leon.control.LyController;
import leon.data.LyObject;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * Handles the answer to the question whether a column should be converted into a choice column,
 * creating the choice object and converting the column when accepted.
 *
 */
public class QuestionConvert implements LyQuestionAnswerInterface
{
    protected LyController _controller;

    public QuestionConvert(LyController controller)
    {
        super();
        _controller = controller;
    }

    public void questionAnswer(boolean result, Object clientData)
    {
        if (clientData instanceof LyObject)
        {
            LyObject column = (LyObject) clientData;
            if (result)
            {
                try
                {
                    // The column's table and the table's base are each taken as the first object
                    // of their relations, so both relations must be filled.
                    LyObject table = column.getRelationValue("column_table").getObjectList().getObject(0);
                    LyObject base = table.getRelationValue("table_base").getObjectList().getObject(0);
                    DatabaseDiscovery databaseDiscovery = new DatabaseDiscovery(base, _controller.getSession());
                    databaseDiscovery.createChoiceObject(table, column);

		    // The conversion runs after the choice object exists, which the converted column
		    // relies on.
		    ChoiceColumnConverter choiceColumnConverter = new ChoiceColumnConverter(_controller);
		    choiceColumnConverter.inTypeChoice(column);
                }
                catch (Exception e)
                {
                    // Errors are only printed, so a failure part way through can leave a choice
                    // object created without the column being converted.
                    e.printStackTrace();
                }
            }
        }
    }
}
